/*
 * Looks up the app's own package info and application meta-data through the PackageManager.
 * Nothing is cached, so every call queries again.
 */
package com.braterix.weather.common.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.braterix.weather.App;

/**
 * Facts from the app's own manifest.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    private static PackageInfo packageInfo() {
        try {
            return App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the running app's own package name is not expected to miss.
            // NameNotFoundException is therefore rethrown unchecked instead of being handed to
            // callers.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /**
     * The application's meta-data value under key, or null when there is none.
     */
    public static String getMetaDataByApp(String key) {
        try {
            ApplicationInfo info = App.getAppContext().getPackageManager()
                    .getApplicationInfo(App.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. getString returns null for
            // a missing key or for a value that is not a string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
