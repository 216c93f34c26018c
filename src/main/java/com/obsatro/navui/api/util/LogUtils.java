/*
 * Turns the static boolean switches of Log on or off by reflection, looking each field up by its
 * exact name. setupLogs builds the enable-file directory and, for eight optional switches, sets a
 * switch to true when a file named after it exists there; it never turns a switch off. Lookup
 * failures are logged only while Log.E is true and are otherwise ignored.
 */
package com.obsatro.navui.api.util;

import android.annotation.SuppressLint;

import java.io.File;

public class LogUtils {
    /**
     * Sets the named Log switch to enableLog. logFlag must match a declared field name exactly,
     * e.g. "V"; an unknown name changes no switch.
     */
    public static void enableLog(final String logFlag, final boolean enableLog) {
        try {
            // A null target works because the Log switches are static.
            Log.class.getDeclaredField(logFlag).setBoolean(null, enableLog);
        } catch (NoSuchFieldException e) {
            // Checked first because Log.e reports an error, or throws when INVALID_LOG_EXCEPTION
            // is set, if error logging is off.
            if (Log.E) {
                Log.e("LogUtils", "Cannot enable log field: " + logFlag + "in class: " + Log.class.getSimpleName()
                        + ". Field does not exist.");
            }
        } catch (IllegalAccessException e) {
            if (Log.E) {
                Log.e("LogUtils", "Cannot enable log field: " + logFlag + "in class: " + Log.class.getSimpleName()
                        + ". Field cannot be modified due to IllegalAccessException.");
            }
        }
    }

    /**
     * Enables the logging of which the level is defined by logFlag when the corresponding enable file is present.
     * 
     * @param classType
     *            the class to set the logging in
     * @param logFlag
     *            the logging level to enable
     * @param directory
     *            the directory to look in for presence of the logging enable files
     */
    public static void enableLogFromFilePresence(final Class<?> classType, final String logFlag, final File directory) {
        // The file name is the class's simple name, a dot and the flag, e.g. "Log.MEM".
        final String requiredFilePath = classType.getSimpleName() + "." + logFlag;
        final File requiredFile = new File(directory, requiredFilePath);
        // Only the file's presence counts, not its contents, and a missing file leaves the field
        // unchanged.
        if (requiredFile.exists()) {
            try {
                classType.getDeclaredField(logFlag).setBoolean(null, true);
            } catch (NoSuchFieldException e) {
                if (Log.E) {
                    Log.e("LogUtils", "Cannot enable log field: " + logFlag + "in class: " + classType.getSimpleName()
                            + ". Field does not exist.");
                }
            } catch (IllegalAccessException e) {
                if (Log.E) {
                    Log.e("LogUtils", "Cannot enable log field: " + logFlag + "in class: " + classType.getSimpleName()
                            + ". Field cannot be modified due to IllegalAccessException.");
                }
            }
        }
    }

    /**
     * Returns false both when the switch is off and when the field is missing or unreadable.
     */
    public static boolean logEnabled(final String logFlag) {
        try {
            return Log.class.getDeclaredField(logFlag).getBoolean(null);

        } catch (NoSuchFieldException e) {
            if (Log.E) {
                Log.e("LogUtils", "Cannot enable log field: " + logFlag + "in class: " + Log.class.getSimpleName()
                        + ". Field does not exist.");
            }
        } catch (IllegalAccessException e) {
            if (Log.E) {
                Log.e("LogUtils", "Cannot enable log field: " + logFlag + "in class: " + Log.class.getSimpleName()
                        + ". Field cannot be modified due to IllegalAccessException.");
            }
        }
        return false;
    }

    /**
     * Enables the optional log levels whose enable file is present.
     */
    public static void setupLogs() {
        final File logDir = new File(getLogDirectory(), "/NavAppLogEnable/");

        // D, E, I, W and MSC are not listed, so their defaults change only through enableLog or
        // direct assignment.
        enableLogFromFilePresence(Log.class, "V", logDir);
        enableLogFromFilePresence(Log.class, "P", logDir);
        enableLogFromFilePresence(Log.class, "MEM", logDir);
        enableLogFromFilePresence(Log.class, "ENTRY", logDir);
        enableLogFromFilePresence(Log.class, "EXIT", logDir);
        // Once enabled, logging at a disabled level throws instead of reporting.
        enableLogFromFilePresence(Log.class, "INVALID_LOG_EXCEPTION", logDir);
        enableLogFromFilePresence(Log.class, "JSON", logDir);
        enableLogFromFilePresence(Log.class, "REFLECTION_VERBOSE", logDir);
    }

    @SuppressLint("SdCardPath")
    private static String getLogDirectory() {
        return "/mnt/sdcard/ttndata/files/";
    }
}
