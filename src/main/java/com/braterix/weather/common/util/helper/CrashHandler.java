/*
 * Installs itself as the default uncaught-exception handler. Each crash's thread name and stack
 * trace are logged before the crash is passed to the earlier handler.
 */
package com.braterix.weather.common.util.helper;

import android.content.Context;
import android.util.Log;

import com.braterix.weather.common.util.LogUtil;

/**
 * The default uncaught-exception handler: logs the crash, then hands it on to the handler that
 * was there before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when this handler is already installed keeps a second init from saving it as
        // previous, which would make it call itself forever.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("CrashHandler", "crash in " + thread.getName() + ": " + Log.getStackTraceString(ex));
        // With no earlier handler, the crash is only logged and nothing here ends the process.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
