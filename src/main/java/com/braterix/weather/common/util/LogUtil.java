/*
 * Logs any object's string form to Logcat at debug or error level. It uses the "weather" tag
 * unless a tag is given.
 */
package com.braterix.weather.common.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "weather";

    private LogUtil() {
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        // String.valueOf turns null into "null", so Log always gets a message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
