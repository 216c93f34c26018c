/*
 * Writes debug messages under the shared tag MYINFO and splits long messages into chunks of at
 * most 4000 characters.
 */
package com.tool.log;

import com.honeywell.rfidservice.utils.Log;

public class LogD {

	public static String TAG = "MYINFO";

	public static void LOGD_long(String msg) {
		int max_show_num = 4000; // 只能打印超长字符中的一部分。
		int start = 0;
		int end = msg.length();
		// Only the first chunk carries the total length. For example, 9000 characters log as
		// chunks of 4000, 4000 and 1000.
		String strShow = " L:" + msg.length() + " ";

		if (end > max_show_num) {
			end = max_show_num;
		}

		// Logs the message in chunks of at most max_show_num characters
		while (true) {
			Log.d(TAG, strShow + (end - start) + " " + msg.substring(start, end));
			if (end >= msg.length()) {
				return;
			}
			int next = msg.length();
			if (next - end > max_show_num) {
				next = end + max_show_num;
			}
			start = end;
			end = next;
			strShow = "";
		}
	}

	public static void LOGD(String msg) {
		Log.d(TAG, msg);
	}
}
