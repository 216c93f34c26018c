// Stand-in for com.honeywell.rfidservice.utils.Log (Honeywell RFID service SDK internal, not served by any registry); written from its callers.
package com.honeywell.rfidservice.utils;

public class Log {
    /** Lowest android.util.Log priority that is printed. */
    public static int level = 4;

    public static void d(String tag, String msg) {
        if (level <= android.util.Log.DEBUG) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= android.util.Log.INFO) android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (level <= android.util.Log.WARN) android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (level <= android.util.Log.ERROR) android.util.Log.e(tag, msg);
    }

    public static void hexViewer(String tag, byte[] data) {
        if (data == null) return;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02X ", b));
        d(tag, sb.toString());
    }
}
