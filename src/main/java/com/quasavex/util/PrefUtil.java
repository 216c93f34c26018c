/*
 * Reads and writes single settings in the private SharedPreferences file CDSDK_Settings, with one
 * store overload and one getter each for boolean, int and String. Each method reopens the file by
 * name, so all calls share one store. A value must be read back with the getter that matches the
 * type it was stored as.
 */
package com.quasavex.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PrefUtil {
    public static final String TAG = "PrefUtil";


    public static void storeSettingsToPreferences(@NonNull Context context, @NonNull String key, boolean value) {
        // MODE_PRIVATE keeps the file accessible only to this app.
        SharedPreferences sharedPref = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value, but a failed disk write is not reported.
        editor.apply();
    }

    public static void storeSettingsToPreferences(@NonNull Context context, @NonNull String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void storeSettingsToPreferences(@NonNull Context context, @NonNull String key, @NonNull String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean getStoredSettingsFromPreferencesBoolean(@NonNull Context context,
                                                                  @NonNull String key, boolean defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE);
        // If the key holds another type, such as an int saved by the int overload, getBoolean
        // throws ClassCastException instead of returning the default.
        return sharedPref.getBoolean(key, defaultValue);
    }

    public static int getStoredSettingsFromPreferencesInt(@NonNull Context context,
                                                                  @NonNull String key, int defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE);
        return sharedPref.getInt(key, defaultValue);
    }

    public static String getStoredSettingsFromPreferencesString(@NonNull Context context,
                                                                @NonNull String key, @NonNull String defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences("CDSDK_Settings", Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultValue);
    }
}
