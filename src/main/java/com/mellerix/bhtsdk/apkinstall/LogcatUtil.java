/*
 * Writes a message to Android logcat under one fixed tag, prefixed with the calling method's
 * simple class name and method name, and picks the Log call from an integer level.
 */
package com.mellerix.bhtsdk.apkinstall;

import android.util.Log;

/** Logcat出力ユーティリティ.
 *
 */
class LogcatUtil {

	/** Logcatタグ定義.
	 *
	 */
	private static final String LOGCAT_TAG = "BHTSDK_ApkInstall";

	/**
	 * Logcatログレベル.
	 */
	public enum LogcatLevel {
		DEBUG(1),
		INFO(2),
		WARNING(3),
		ERROR(4);

		private final int id;

		LogcatLevel(int id) {
			this.id = id;
		}

		/**
		 * Returns null when no level has the given number, such as 0 or 5.
		 */
		public static LogcatLevel getType(int id) {
			for (LogcatLevel level : LogcatLevel.values()) {
				if (level.getInt() == id) {
					return level;
				}
			}

			return null;
		}

		public int getInt() {
			return this.id;
		}

	}

	/** Logcatに文字列を出力します.
	 *
	 * @param level ログレベル（LogcatLevelの数値）
	 * @param sData 出力文字列
	 */
	public static void writeLogcat(int level, String sData) {
		try {
			StackTraceElement[] trace = Thread.currentThread().getStackTrace();
			// Index 3 is taken as the caller of writeLogcat; "com.example.Foo" with method "run"
			// gives "Foo:run:msg".
			String sMsg = trace[3].getClassName().substring(
					trace[3].getClassName().lastIndexOf(".") + 1)
					+ ":" + trace[3].getMethodName() + ":" + sData;

			LogcatLevel enLevel = LogcatLevel.getType(level);

			// A null level makes this switch throw, so the catch below handles unknown levels.
			switch (enLevel) {
			case DEBUG:
				Log.d(LOGCAT_TAG, sMsg);
				break;
			case INFO:
				Log.i(LOGCAT_TAG, sMsg);
				break;
			case WARNING:
				Log.w(LOGCAT_TAG, sMsg);
				break;
			case ERROR:
				Log.e(LOGCAT_TAG, sMsg);
				break;
			default:
				break;
			}
		}
		catch (Exception e) {
			// Logs the raw text at error level with the exception class and message, without the
			// caller prefix.
			Log.e(LOGCAT_TAG, sData + " ("
					+ e.getClass().getName() + ":" + e.getMessage() + ")");
		}
	}

}
