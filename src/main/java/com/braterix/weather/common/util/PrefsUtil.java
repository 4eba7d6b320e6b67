/*
 * Reads and writes booleans, strings and ints in the private preferences file named "weather",
 * fetching that file through the context on each call.
 */
package com.braterix.weather.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braterix.weather.App;

/**
 * The app's stored values, in one preferences file.
 */
public final class PrefsUtil {

    private PrefsUtil() {
    }

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates memory at once and disk in the background. A following get therefore
        // sees the new value, but a crash just after the call may lose it. The other put methods
        // behave the same.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
