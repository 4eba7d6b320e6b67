/*
 * Shows short toasts from string resources, strings or any object's string form.
 */
package com.braterix.weather.common.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.braterix.weather.App;

/**
 * Short toasts, from any thread: the toast is always shown on the main thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(@StringRes int resId) {
        show(App.getResString(resId));
    }

    public static void show(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, the call reposts itself to the main looper, where the first
            // branch then shows it. The lambda captures msg for that later run.
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }

    public static void show(Object obj) {
        show(String.valueOf(obj));
    }
}
