/*
 * Reports whether Android sees an active network that is connected.
 */
package com.braterix.weather.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braterix.weather.App;

public final class NetWorkUtil {

    private NetWorkUtil() {
    }

    public static boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false, and so does a network that is still connecting.
        return info != null && info.isConnected();
    }
}
