/*
 * Static helpers for file checks, deletion and directory creation, running external commands,
 * sleeping, APK package lookup and uid checks. Failures are mostly logged to logcat and turned
 * into a false, zero or no-op result rather than thrown.
 */
package com.mellerix.bhtsdk.apkinstall;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import java.io.File;

/** 共通操作クラス.
*/
class CmnUtil {

	// ディレクトリ作成要求
	public static boolean createDirs(String filePath) {

		// A path that already exists counts as success, without checking that it is a directory;
		// otherwise the result is whatever mkdirs returns.
		boolean result = true;

		// ファイル存在チェック
		if (!existPath(filePath)) {

			File file = new File(filePath);
			result = file.mkdirs();
		}

		return result;
	}

	// ファイル削除要求
	public static boolean deleteFile(String filePath) {

		// A missing path also returns true, so the method returns false only when an existing file
		// could not be deleted.
		boolean result = true;

		// ファイル存在チェック
		if (existPath(filePath)) {

			try {
				File file = new File(filePath);
				result = file.delete();

			} catch(Exception e) {
				LogcatUtil.writeLogcat(LogcatUtil.LogcatLevel.ERROR.getInt(),e.getMessage());
				result = false;
			}
		}

		return result;
	}

	// ランタイム実行
	public static void execRuntime(String[] commandLine) {

		Process process = null;

		try {
			process = Runtime.getRuntime().exec(commandLine);
			// The method waits for the command to finish before destroy, so the process is cleaned
			// up rather than cut short; the exit code is not examined.
			process.waitFor();

		} catch(Exception e) {
			LogcatUtil.writeLogcat(LogcatUtil.LogcatLevel.ERROR.getInt(),e.getMessage());

		} finally {

			if (null != process) {
				process.destroy();
			}
		}
	}

	// ファイル存在チェック
	public static boolean existPath(String filePath) {

		File file = new File(filePath);
		return file.exists();
	}

	// ファイルサイズ要求
	public static long getFileSize(String filePath) {

		// File.length gives 0 for a missing file, so a file that does not exist never looks over a
		// size limit.
		long fileSize = 0;

		try {
			File file = new File(filePath);
			fileSize = file.length();

		} catch(Exception e) {
			LogcatUtil.writeLogcat(LogcatUtil.LogcatLevel.ERROR.getInt(),e.getMessage());
		}

		return fileSize;
	}

	/**
	 * Android標準APIを使用してapkのパッケージ名を取得.
	 */
	public static String getPackageNameApk(Context context, String filePath) {

		String packageName = null;

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		if (null != packageInfo) {
			packageName = packageInfo.packageName;
		}

		return packageName;
	}

	// スレッドのスリープ要求
	public static void sleep(long sleepTime){

		try {
			Thread.yield();
			// The thread yields before it sleeps; an interruption is only logged, so the sleep may
			// end early.
			Thread.sleep(sleepTime);
		} catch(Exception e){
			LogcatUtil.writeLogcat(LogcatUtil.LogcatLevel.ERROR.getInt(),e.getMessage());
		}
	}

	//IPCシステムUID判定
	public static boolean isBinderSystemUid() {

		// Modulo 100000 strips the Android per-user offset, so uid 1000, the system uid, matches
		// in any user. This method checks the IPC caller, while isSystemUid checks this process.
		return (1000 == (Binder.getCallingUid() % 100000));
	}

	//システムUID判定
	public static boolean isSystemUid() {

		return (1000 == (android.os.Process.myUid() % 100000));
	}

	// パーミッション設定
	public static void permissionDirs(String filePath, String permission) {

		// Permissions are changed recursively through the chmod command, and the call blocks until
		// it finishes.
		String[] commandLine = {"chmod", "-R", permission, filePath};
		execRuntime(commandLine);
	}
}
