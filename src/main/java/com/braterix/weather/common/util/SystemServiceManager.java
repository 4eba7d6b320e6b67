/*
 * Gives a LayoutInflater bound to the application context, so inflated views take the application
 * theme.
 */
package com.braterix.weather.common.util;

import android.view.LayoutInflater;

import com.braterix.weather.App;

public final class SystemServiceManager {

    private SystemServiceManager() {
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(App.getAppContext());
    }
}
