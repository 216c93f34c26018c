package com.obsatro.navui.api.util;

/**
 * This is a simple wrapper around the Android logging API. With this class you can selectively enable/disable
 * system logging.
 * <p>
 * Logging configuration will be handled in the following way:
 * <ol>
 * <li>
 * If <code>LogUtils.setupLogs()</code> has been called, the optional log levels are enabled for which a file is
 * present with the path ttndata/files/NavAppLogEnable/&lt;classname&gt;.&lt;logLevel&gt;.</li>
 * <li>
 * The correct log level has to be enabled to log in that log level. The static fields D, E, I, P, V and W set the
 * present log level. If a log is made when its level is disabled, an error is reported; when INVALID_LOG_EXCEPTION is
 * enabled an IllegalStateException will be thrown instead. The message itself is logged in either case where no
 * exception is thrown.</li>
 * </ol>
 */
@SuppressWarnings("NAVUI_NO_CLASS_USE_ANDROID_UTIL_LOG")
public final class Log {
    /**
     * Reports a call made while its level flag is off. With INVALID_LOG_EXCEPTION set the caller
     * gets an IllegalStateException and its message is never logged; otherwise the report goes to
     * the error log under LOG_INTERNAL_TAG and the caller goes on to log as usual.
     */
    private static void reportError(final String message) {
        if (INVALID_LOG_EXCEPTION) {
            throw new IllegalStateException(message);
        } else {
            android.util.Log.e(LOG_INTERNAL_TAG, message);
        }
    }

    /**
     * Tag used for the internal reports written by reportError.
     */
    public static final String LOG_INTERNAL_TAG = "Log";

    /**
     * Only static members; construction always throws, which also stops reflection from creating
     * an instance.
     */
    private Log() {
        // Prevents construction
        throw new AssertionError();
    }

    /**
     * Whether debug logging is active. Default enabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean D = true;

    /**
     * Whether error logging is active. Default enabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean E = true;

    /**
     * Whether general logging is active. Default enabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean I = true;

    /**
     * Whether programming error logging is active. Default disabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean P;

    /**
     * Whether verbose logging is active. Default disabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean V;

    /**
     * Whether warning logging is active. Default enabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean W = true;

    /**
     * Whether methods boundaries logging is active. Default disabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean ENTRY;

    /**
     * Whether methods boundaries logging is active. Default disabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean EXIT;

    /**
     * Whether MEM logging is active. Default disabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean MEM;

    /**
     * Whether message sequence diagram logging is active. Default enabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean MSC = true;

    /**
     * Whether JSON logging is active. Default disabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean JSON;

    /**
     * Whether the log functionality throws an exception when attempting to log for a log type that has not been
     * enabled. This is disabled by default.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean INVALID_LOG_EXCEPTION;

    /**
     * Whether verbose reflection logging is active. Default disabled.
     */
    @SuppressWarnings({"MS_SHOULD_BE_FINAL", "MS_CANNOT_BE_FINAL"})
    public static boolean REFLECTION_VERBOSE;

    /**
     * Send a debug log message.
     * 
     * @param log_tag
     *            Used to identify the source of a log message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void d(final String log_tag, final String log_message) {
        // The flag does not suppress the message. Callers are expected to test D themselves before
        // calling, and this check only reports calls that skipped that test.
        if (!D) {
            reportError("Trying to log when DEBUG is disabled");
        }
        // Reached whenever reportError did not throw, so the message is logged even when D is
        // false.
        android.util.Log.d(log_tag, log_message);
    }

    /**
     * Send an error log message.
     * 
     * @param log_tag
     *            Used to identify the source of a error message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void e(final String log_tag, final String log_message) {
        if (!E) {
            reportError("Trying to log when ERROR is disabled");
        }
        android.util.Log.e(log_tag, log_message);
    }

    /**
     * Send a debug log message which indicates method entry.
     * 
     * @param log_tag
     *            Used to identify the source of a entry message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void entry(final String log_tag, final String log_message) {
        // Entry and exit messages are written at debug level, so ENTRY and EXIT decide only
        // whether a misuse is reported, not the Android priority.
        if (!ENTRY) {
            reportError("Trying to log when ENTRY is disabled");
        }
        // The "[>] " prefix marks method entry, and the "[<] " prefix in exit marks method exit.
        android.util.Log.d(log_tag, "[>] " + log_message);
    }

    /**
     * Send a debug log message which indicates method exit.
     * 
     * @param log_tag
     *            Used to identify the source of a exit message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void exit(final String log_tag, final String log_message) {
        if (!EXIT) {
            reportError("Trying to log when EXIT is disabled");
        }
        android.util.Log.d(log_tag, "[<] " + log_message);
    }

    /**
     * Send an informational log message.
     * 
     * @param log_tag
     *            Used to identify the source of a informational message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void i(final String log_tag, final String log_message) {
        if (!I) {
            reportError("Trying to log when INFO is disabled");
        }
        android.util.Log.i(log_tag, log_message);
    }

    /**
     * Send a debug log message which indicates memory usage.
     * 
     * @param log_tag
     *            Used to identify the source of a memory message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void mem(final String log_tag, final String log_message) {
        // mem writes the same "[<] " prefix as exit, so in the output memory lines look the same
        // as exit lines and can be told apart only by their text.
        if (!MEM) {
            reportError("Trying to log when MEM is disabled");
        }
        android.util.Log.d(log_tag, "[<] " + log_message);
    }

    /**
     * Send a message sequence diagram log message.
     * 
     * @param log_tag
     *            Used to identify the source of a log message.
     * @param log_from
     *            The location the message is coming from, e.g. "Java".
     * @param log_to
     *            The where the message is going to, e.g. "Native".
     * @param log_message
     *            The message you would like logged.
     */
    public static final void msc(final String log_tag, final String log_from, final String log_to, final String log_message) {
        // MSC is on by default, so this check reports only after MSC has been cleared at run time.
        if (!MSC) {
            reportError("Trying to log when MSC is disabled");
        }
        // The thread id and name go inside the label so that lines from several threads can be
        // placed on separate lanes of the diagram.
        final Thread currentThread = Thread.currentThread();
        // Output shape, for example "msc: Java => Native [label=\"msg[12,main]\"];". Quotes or
        // brackets inside log_message are not escaped.
        android.util.Log.d(log_tag, "msc: " + log_from + " => " + log_to + " [label=\"" + log_message + "[" + currentThread.getId()
                + "," + currentThread.getName() + "]" + "\"];");

    }

    /**
     * Send a programming error log message at warning level.
     * 
     * @param log_tag
     *            Used to identify the source of a programming error message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void p(final String log_tag, final String log_message) {
        // Programming error messages go out at warning priority; P, which is off by default, only
        // controls whether misuse is reported.
        if (!P) {
            reportError("Trying to log when PROGRAMMING ERROR is disabled");
        }
        android.util.Log.w(log_tag, log_message);
    }

    /**
     * Send a verbose log message.
     * 
     * @param log_tag
     *            Used to identify the source of a verbose message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void v(final String log_tag, final String log_message) {
        if (!V) {
            reportError("Trying to log when VERBOSE is disabled");
        }
        android.util.Log.v(log_tag, log_message);
    }

    /**
     * Send a warning log message.
     * 
     * @param log_tag
     *            Used to identify the source of a warning message.
     * @param log_message
     *            The message you would like logged.
     */
    public static final void w(final String log_tag, final String log_message) {
        if (!W) {
            reportError("Trying to log when WARNING is disabled");
        }
        android.util.Log.w(log_tag, log_message);
    }

    /**
     * Send a debug log message.
     *
     * @param log_tag
     *            Used to identify the source of a debug message.
     * @param log_message
     *            The message you would like logged.
     * @param tr
     *            An exception to log.
     */
    public static final void d(final String log_tag, final String log_message, final Throwable tr) {
        if (!D) {
            reportError("Trying to log when DEBUG is disabled");
        }
        android.util.Log.d(log_tag, log_message, tr);
    }

    /**
     * Send an error log message.
     *
     * @param log_tag
     *            Used to identify the source of a error message.
     * @param log_message
     *            The message you would like logged.
     * @param tr
     *            An exception to log.
     */
    public static final void e(final String log_tag, final String log_message, final Throwable tr) {
        if (!E) {
            reportError("Trying to log when ERROR is disabled");
        }
        android.util.Log.e(log_tag, log_message, tr);
    }

    /**
     * Send an informational log message.
     *
     * @param log_tag
     *            Used to identify the source of a informational message.
     * @param log_message
     *            The message you would like logged.
     * @param tr
     *            An exception to log.
     */
    public static final void i(final String log_tag, final String log_message, final Throwable tr) {
        if (!I) {
            reportError("Trying to log when INFO is disabled");
        }
        android.util.Log.i(log_tag, log_message, tr);
    }

    /**
     * Send a verbose log message.
     *
     * @param log_tag
     *            Used to identify the source of a verbose message.
     * @param log_message
     *            The message you would like logged.
     * @param tr
     *            An exception to log.
     */
    public static final void v(final String log_tag, final String log_message, final Throwable tr) {
        if (!V) {
            reportError("Trying to log when VERBOSE is disabled");
        }
        android.util.Log.v(log_tag, log_message, tr);
    }

    /**
     * Send a warning log message.
     *
     * @param log_tag
     *            Used to identify the source of a warning message.
     * @param log_message
     *            The message you would like logged.
     * @param tr
     *            An exception to log.
     */
    public static final void w(final String log_tag, final String log_message, final Throwable tr) {
        if (!W) {
            reportError("Trying to log when WARNING is disabled");
        }
        android.util.Log.w(log_tag, log_message, tr);
    }

    /**
     * Evaluates whether this call should log. This uses an exponential back-off algorithm, to prevent log-spamming
     * when errors in code occur that will log for every iteration.
     * 
     * @param iteration
     *            The current iteration that has been executing without output. Its sign bit is ignored.
     * @param maxTimesNotExponentially
     *            Specifies the number of iterations for which this method must return true before exponential back-off
     *            starts to happen.
     * @param maxTimesBeforeAlwaysTrue
     *            Specifies the number of iterations after which this method returns true only for multiples of this
     *            value.
     * @return Indication of logging.
     */
    public static final boolean logWithBackoff(final int iteration, final int maxTimesNotExponentially,
            final int maxTimesBeforeAlwaysTrue) {
        // For example, with limits 5 and 1000: iterations 1 to 5 log, 8, 16, 32 up to 512 log, and
        // from 1000 on only 1000, 2000 and so on log.
        boolean result;
        // Clearing the sign bit keeps a counter that has wrapped past Integer.MAX_VALUE
        // non-negative. It is not the absolute value: -1 becomes 0x7FFFFFFF.
        final int absIteration = 0x7FFFFFFF & iteration;

        // An iteration of 0 always logs here when maxTimesNotExponentially is not negative.
        if (absIteration <= maxTimesNotExponentially) {
            result = true;
        } else if (absIteration < maxTimesBeforeAlwaysTrue) {
            // True only for powers of two, because n & (n - 1) clears the lowest set bit. Zero
            // also passes this test.
            result = (absIteration & (absIteration - 1)) == 0;
        } else {
            // maxTimesBeforeAlwaysTrue must not be zero here, or the modulo throws
            // ArithmeticException. Reaching this branch with 0 needs a negative
            // maxTimesNotExponentially.
            result = absIteration % maxTimesBeforeAlwaysTrue == 0;
        }

        return result;
    }
}
