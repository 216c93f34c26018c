/*
 * Appends timestamped lines to a rotating set of three log files under
 * /log/logmanager/autocollect, each kept to about 1 MiB. Public writers build a line from a caller
 * prefix, a type tag and details, then pass it to writeLogFileAuthority. With the system uid the
 * line is written here: getFileName picks the current file from which files exist, checkFileSize
 * moves on when that file is full, and writeFileString appends under a file lock. Without the
 * system uid the line is sent to the service through IApkInstallAPI, and it is dropped when no API
 * object was given.
 */
package com.mellerix.bhtsdk.apkinstall;

import android.content.Context;

import com.mellerix.apkinstallservice.IApkInstallAPI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** ログクラス.
 * <p>
 * ログの出力を行う<br>
 */
class LogUtil {
	//コンテキスト
	private Context								mContext				= null;
	//システムUIDフラグ
	private boolean								mSystemUidFlg			= false;
	//APK配信サービスからのAPIオブジェクト
	private IApkInstallAPI						mIApkInstallAPI			= null;
	//ログディレクトリパス
	private String								mDirPath				= null;
	//呼び出し元識別文字列
	private String								mCaller				= "";

	//ログファイル情報
	private static final String					FILE_NAME1				= "ApkInstallService1.log";
	private static final String					FILE_NAME2				= "ApkInstallService2.log";
	private static final String					FILE_NAME3				= "ApkInstallService3.log";
	/**
	 * 1 * 1024 * 1024 = 1048576 bytes. A file rotates only once it is strictly larger than this,
	 * so the last write can push it past the limit.
	 */
	private static final long					FILE_SIZE_MAX			= 1 * 1024 * 1024;
	private static final String					SERVICE_PACKAGE_NAME	= "com.mellerix.apkinstallservice";
	private static final String					SERVICE_NAME			= "ApkInstallService";

	//ログ内容情報
	public static final String					HEAD_ERROR				= "Error:";
	public static final String					LOG_STATUS_END			= "Status End";
	public static final String					LOG_SUCCESS				= "Success";
	public static final String					LOG_THREAD_START		= "Thread Start";
	public static final String					LOG_THREAD_END			= "Thread End";
	public static final String					LOG_SERVICE_START		= "Service Start";
	public static final String					LOG_SERVICE_END			= "Service End";
	public static final String					LOG_INSTALL				= "Install";
	public static final String					LOG_UNINSTALL			= "Uninstall";
	public static final String					LOG_GET					= "Get";

	// ログタイプ情報
	public static final String					TYPE_RECEIVER			= "Receiver:";
	public static final String					TYPE_GET_RESULT_DATA	= "GetResultData:";
	public static final String					TYPE_INSTALL			= "Install:";
	public static final String					TYPE_UNINSTALL			= "Uninstall:";
	public static final String					TYPE_EXECUTE			= "Execute:";
	public static final String					TYPE_CLEAN_INSTALL		= "CleanInstall:";

	//コンストラクタ.
	public LogUtil(Context context, IApkInstallAPI iApkInstallAPI) {
		mContext = context;
		mIApkInstallAPI = iApkInstallAPI;
		mSystemUidFlg = CmnUtil.isSystemUid();
		// The directory is created only with the system uid; other callers forward their lines to
		// the service and never write here.
		mDirPath = "/log/logmanager/autocollect";
		//ログディレクトリ作成
		if (mSystemUidFlg) {
			CmnUtil.createDirs("/log/logmanager/autocollect");
		}
		getCallerPackageName();
	}

	//コンストラクタ(APIオブジェクトなし）.
	public LogUtil(Context context) {
		// No API object is kept, so with a non-system uid every write through this instance is
		// dropped.
		mContext = context;
		mSystemUidFlg = CmnUtil.isSystemUid();
		mDirPath = "/log/logmanager/autocollect";
		//ログディレクトリ作成
		if (mSystemUidFlg) {
			CmnUtil.createDirs("/log/logmanager/autocollect");
		}
		getCallerPackageName();
	}

	//ファイルサイズチェックと削除.
	//引数：現在設定中のファイル名
	//戻り：新しい書き込み設定対象のファイル名を返す
	private String checkFileSize(String currentName) {
		String ret = currentName;

		// Rotation example: if file 1 is over the limit, writing moves to file 2 and file 3 is
		// deleted. Once 2 is full, writing moves to 3 and 1 is deleted. The file removed is the
		// one after the new target in the 1-2-3 cycle.
		if (FILE_SIZE_MAX < CmnUtil.getFileSize(mDirPath + "/" + currentName)) {
			//ファイルサイズ1M越えのために最も古いファイルを削除する
			switch (currentName) {
				case FILE_NAME1:
					ret = FILE_NAME2;
					CmnUtil.deleteFile(mDirPath + "/" + FILE_NAME3);
					break;
				case FILE_NAME2:
					ret = FILE_NAME3;
					CmnUtil.deleteFile(mDirPath + "/" + FILE_NAME1);
					break;
				case FILE_NAME3:
					ret = FILE_NAME1;
					CmnUtil.deleteFile(mDirPath + "/" + FILE_NAME2);
					break;
				// Other names are returned unchanged; getFileName only returns the three fixed
				// names.
				default:
					break;
			}
		}

		return ret;
	}

	//呼び出し元のパッケージ名を取得.
	private void getCallerPackageName() {

		// Without a context the prefix is empty. The service's own package gets the fixed
		// SERVICE_NAME in place of its package name.
		if (null == mContext) {
			mCaller = "";
		} else if (mContext.getPackageName().equals(SERVICE_PACKAGE_NAME)) {
			mCaller = SERVICE_NAME + ":";
		} else {
			mCaller = mContext.getPackageName() + ":";
		}
	}

	//日付と時間の文字列作成.
	private String getDateTimeStr() {
		Date date = new Date(System.currentTimeMillis());
		// A new formatter is built on each call; Locale.US keeps digits and separators fixed,
		// giving a time part such as 09:05:03.007.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
		return format.format(date);
	}

	//設定するファイル名を取得.
	private String getFileName() {
		// Existence table: none, file 1 only, or files 1 and 3 use 1; file 2 only, or 1 and 2, use
		// 2; file 3 only, or 2 and 3, use 3. When two files exist, the one that comes later in the
		// 1-2-3 cycle is chosen.
		String fileName = FILE_NAME1;
		boolean file1 = CmnUtil.existPath(mDirPath + "/" + FILE_NAME1);
		boolean file2 = CmnUtil.existPath(mDirPath + "/" + FILE_NAME2);
		boolean file3 = CmnUtil.existPath(mDirPath + "/" + FILE_NAME3);

		//ファイル2のみ、またはファイル1と2がある場合、ファイル2を使用する
		if (((!file1) && (file2) && (!file3)) || ((file1) && (file2) && (!file3))) {
			fileName = FILE_NAME2;
		}
		//ファイル3のみ、またはファイル2と3がある場合、ファイル3を使用する
		else if (((!file1) && (!file2) && (file3)) || ((!file1) && (file2) && (file3))) {
			fileName = FILE_NAME3;
		}
		//3ファイルある場合はファイル1を削除してファイル3を使用する
		else if (file1 && file2 && file3) {
			// When all three files exist, file 1 is removed to return to the two-file state of 2
			// and 3, and writing continues in 3.
			CmnUtil.deleteFile(mDirPath + "/" + FILE_NAME1);
			fileName = FILE_NAME3;
		}
		//それ以外（ファイルなし、ファイル1のみ、ファイル1と3）はファイル1を使用する

		return fileName;
	}

	//出力するファイルのパスを取得.
	private String getFilePath() {
		String fileName = getFileName();
		// The size check runs after the choice, so a full file is switched away from before
		// anything is appended to it.
		fileName = checkFileSize(fileName);
		return mDirPath + "/" + fileName;
	}

	//対象のファイルに文字列を追記.
	private void writeFileString(String logFilePath, String strLogData) {
		FileOutputStream fos = null;
		FileChannel fcBuf = null;
		FileLock lock = null;
		BufferedWriter bw = null;
		try {
			fos = new FileOutputStream(new File(logFilePath), true);
			fcBuf = fos.getChannel();
			// The exclusive lock on the channel serialises appends with other processes that write
			// the same file; finally releases it before the streams are closed.
			lock = fcBuf.lock();
			bw = new BufferedWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8));
			bw.write(strLogData);
			bw.flush();
			fos.flush();
			// The writer is flushed, then the stream, and then the descriptor is synced, so the
			// line reaches storage before the lock is released.
			fos.getFD().sync();
		} catch (java.lang.RuntimeException e) {
			LogcatUtil.writeLogcat(LogcatUtil.LogcatLevel.ERROR.getInt(),e.getMessage());
		}catch (Exception e) {
			LogcatUtil.writeLogcat(LogcatUtil.LogcatLevel.ERROR.getInt(),e.getMessage());
		} finally {
			if (null != lock) {
				try {
					lock.release();
				} catch (Exception e) {
				}
			}
			if (null != fcBuf) {
				try {
					fcBuf.close();
				} catch (Exception e) {
				}
			}
			if (null != bw) {
				try {
					bw.close();
				} catch (Exception e) {
				}
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	//対象のファイルに文字列を追記(パスと文字列がnullの場合は処理しない）.
	private void writeLogFileLine(String logFilePath, String strLogData) {
		if ((null != logFilePath) && (null != strLogData)) {
			// Each entry ends with the platform line separator, so one call writes exactly one
			// line.
			String logLine = strLogData + System.lineSeparator();
			writeFileString(logFilePath, logLine);
		}
	}

	/**
	 * ログファイルにログを出力する.
	 * <p>
	 * 1行ずつログファイルに書き込む<br>
	 * ログファイルは最大で3つまでで、最大サイズを超えるとローテーションする<br>
	 * 使用するファイルはファイルの存在で判定する<br>
	 *
	 * @param data ログファイルに出力する文字列(nullの場合は処理しない)
	 */
	public void writeLogFile(String data) {
		//ログファイルへの記入は排他をかけてから行う
		if (null != data) {
			//ファイルから書き込み対象のファイルを取得
			String logFilePath = getFilePath();

			//ログ行を生成
			String timeStr = getDateTimeStr();

			// Each line is the timestamp, a comma, and then the data built by the caller.
			StringBuilder sb = new StringBuilder();
			sb.append(timeStr);
			sb.append(",");
			sb.append(data);

			//ファイルに書き込み
			writeLogFileLine(logFilePath, sb.toString());
		}
	}

	//サービス用のログ出力.
	public void writeLogFileAuthority(String strLogData) {
		// Any exception, whether from a direct write or from the service call, is ignored, so
		// logging never fails the caller.
		try {
			//システムUIDの時の記入を行う
			if (mSystemUidFlg) {
				writeLogFile(strLogData);
			}
			//サービスにログ記入を呼出し
			else {
				// APIオブジェクトがnullではない場合はログを書き込む
				if (null != mIApkInstallAPI) {
					mIApkInstallAPI.writeLogFile(strLogData);
				}
			}
		} catch (Exception e) {
		}
	}

	//エラーログの出力.
	// エラーフォーマットよりエラーメッセージを作成してログファイルに出力する
	public void writeLogFileError(String type, String msg, String rid, String packageName) {
		// Example body: caller prefix, type, "Error:", the message, then the request id in
		// parentheses (or the package name when rid is null), such as
		// Pkg:GetResultData:Error:msg(pkg).
		StringBuilder sb = new StringBuilder();
		sb.append(mCaller);
		sb.append(type);
		sb.append(LogUtil.HEAD_ERROR);
		sb.append(msg);
		sb.append("(");
		if (null != rid) {
			sb.append(rid);
		} else {
			sb.append(packageName);
		}
		sb.append(")");

		writeLogFileAuthority(sb.toString());
	}

	// 拡張処理ログの出力.
	public void writeLogFileExecute(String exec, String arg, String result) {
		// exec, arg and result follow the Execute: tag as comma-separated fields; a null argument
		// is written as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append(mCaller);
		sb.append(LogUtil.TYPE_EXECUTE);
		sb.append(exec);
		sb.append(",");
		sb.append(arg);
		sb.append(",");
		sb.append(result);

		writeLogFileAuthority(sb.toString());
	}

	// 結果データ取得ログの出力.
	public void writeLogFileGetResultData(String packageName) {
		StringBuilder sb = new StringBuilder();
		sb.append(mCaller);
		sb.append(LogUtil.TYPE_GET_RESULT_DATA);
		sb.append(packageName);

		writeLogFileAuthority(sb.toString());
	}

	// インストールログの出力.
	public void writeLogFileInstall(String packageName, String installPath, String installMode, String uninstallPackage, boolean flg) {
		StringBuilder sb = new StringBuilder();
		sb.append(mCaller);
		sb.append(LogUtil.TYPE_INSTALL);
		sb.append(packageName);
		sb.append(",");
		sb.append(installPath);
		sb.append(",");
		sb.append(installMode);
		sb.append(",");
		sb.append(uninstallPackage);
		sb.append(",");
		// The flag is written as the text true or false.
		sb.append(String.valueOf(flg));

		writeLogFileAuthority(sb.toString());
	}

	// 状態ログの出力.
	public void writeLogFileType(String type, String status, String rid, String packageName) {
		// Produces caller, type, the request id or package name, a colon and the status, for
		// example a GetResultData entry ending in pkg:Status End.
		StringBuilder sb = new StringBuilder();
		sb.append(mCaller);
		sb.append(type);
		if (null != rid) {
			sb.append(rid);
		} else {
			sb.append(packageName);
		}
		sb.append(":");

		sb.append(status);
		writeLogFileAuthority(sb.toString());
	}

	// アンインストールログの出力.
	public void writeLogFileUninstall(String packageName) {
		StringBuilder sb = new StringBuilder();
		sb.append(mCaller);
		sb.append(LogUtil.TYPE_UNINSTALL);
		sb.append(packageName);

		writeLogFileAuthority(sb.toString());
	}

}
