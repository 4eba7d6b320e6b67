/*
 * Reads the screen size in pixels, the OS release, the Wi-Fi MAC address and the active network
 * type from Android resources and system services.
 */
package com.braterix.weather.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.braterix.weather.App;

/**
 * Device facts sent with every request.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * Comes from the current display metrics, so the width follows the orientation that the
     * resources report.
     */
    public static int getWidth() {
        return App.getAppResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return App.getAppResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The Wi-Fi MAC address, or "" when the device gives none.
     */
    public static String getMacAddress(Context context) {
        // The Wi-Fi service, its connection info and the address can each be null. Each step
        // carries the null on, so a single check at the end turns it into "".
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "wifi", "mobile" and so on, or "none" when the device names none.
     */
    public static String getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, or a null type name, falls through to "none".
        NetworkInfo info = cm.getActiveNetworkInfo();
        String name = info == null ? null : info.getTypeName();
        // getTypeName gives names such as "WIFI" or "MOBILE", and lower-casing turns them into
        // "wifi" or "mobile".
        return name == null ? "none" : name.toLowerCase();
    }
}
