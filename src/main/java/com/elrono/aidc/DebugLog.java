package com.elrono.aidc;

/**
 * Debug log hook; does nothing in this build.
 */
class DebugLog {
	/**
	 * Messages are discarded; callers still pay for building the strings they pass.
	 */
	public static void log(String tag, String msg) {
	}
}
