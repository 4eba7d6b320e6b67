/*
 * Reads the system status bar height in pixels from the platform's dimen resource.
 */
package com.braterix.weather.common.util;

import android.app.Activity;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the resource id is not found.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
