/*
 * Turns dip values into pixels for the app's screen density.
 */
package com.braterix.weather.common.util;

import com.braterix.weather.App;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(int dip) {
        float density = App.getAppResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: 3 × 1.5 + 0.5 = 5 px.
        return (int) (dip * density + 0.5f);
    }
}
