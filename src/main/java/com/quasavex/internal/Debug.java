package com.quasavex.internal;

import android.util.Log;

/**
 * Internal use only. Debug class is used for logging purposes
 * Class is based on Android's Log class
 */
public class Debug {

    /**
     * Lower Android levels are more verbose, so a message is logged when debugLevel is at or below
     * its level; the default INFO suppresses debug and verbose output.
     */
    public static int debugLevel = Log.INFO;

    public static void debug(String tag, String msg) {
        if (debugLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugLevel <= Log.DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    /**
     * Gated on VERBOSE, but still written with Log.d, so it shows at debug priority in logcat.
     */
    public static void verbose(String tag, String msg) {
        if (debugLevel <= Log.VERBOSE) {
            Log.d(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (debugLevel <= Log.VERBOSE) {
            Log.d(tag, msg, tr);
        }
    }

    /**
     * Recurses once for each chunk, so content of 10000 characters gives debug calls of 4000, 4000
     * and 2000; a null content throws.
     */
    public static void largeLog(String tag, String content) {
        // Log long content in chunks of at most 4000 characters
        final int charLimit = 4000;

        if (content.length() > charLimit) {
            debug(tag, content.substring(0, charLimit));
            largeLog(tag, content.substring(charLimit));
        } else {
            debug(tag, content);
        }
    }
}
