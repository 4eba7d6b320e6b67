package com.braterix.weather.common.util.helper;

import android.content.Context;

/**
 * The app's location entry: registerLocationListener() locates the device once through
 * AndroidLocationManager, and the city name reaches the callback given to on(), even when that
 * callback is attached after the result came. The name is "" when locating failed.
 */
public final class BDLocationManager {
    private static final BDLocationManager INSTANCE = new BDLocationManager();
    private Context context;
    private OnCityListener callback;
    private String pending;
    private boolean registered;
    private boolean delivered;
    private boolean ignore;

    private BDLocationManager() {
    }

    public static BDLocationManager instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener() {
        registered = true;
        delivered = false;
        pending = null;
        AndroidLocationManager manager = AndroidLocationManager.getInstance(context);
        manager.setOnLocationListener((locationManager, isDb, entry) -> onLocated(entry.city));
        manager.startLocation();
    }

    public void unRegisterLocationListener() {
        registered = false;
        callback = null;
        pending = null;
        if (context != null) {
            AndroidLocationManager.getInstance(context).stopLocation();
        }
    }

    public BDLocationManager on(OnCityListener callback) {
        this.callback = callback;
        deliver();
        return this;
    }

    /**
     * While set, results that come after the one already delivered are dropped.
     */
    public BDLocationManager ignore(boolean ignore) {
        this.ignore = ignore;
        return this;
    }

    private void onLocated(String city) {
        if (!registered || (delivered && ignore)) {
            return;
        }
        pending = city;
        deliver();
    }

    private void deliver() {
        if (callback != null && pending != null) {
            String city = pending;
            pending = null;
            delivered = true;
            callback.onCity(city);
        }
    }

    public interface OnCityListener {
        void onCity(String city);
    }
}
