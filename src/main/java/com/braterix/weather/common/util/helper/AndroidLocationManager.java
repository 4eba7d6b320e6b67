/*
 * One shared instance holds the listener, the pending fix listener and the timeout for every
 * caller. startLocation first cancels any earlier attempt, then looks for a last known location
 * from GPS, then network; if one exists it goes straight to geocoding with isDb true. Otherwise it
 * asks the first enabled provider for updates and arms a timeout. Whichever comes first, the fix
 * or the timeout, calls stopLocation, which removes the other. Geocoding runs on its own thread,
 * and its city is posted back to the main-thread handler before deliver reads the listener.
 */
package com.braterix.weather.common.util.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.braterix.weather.common.util.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device once per startLocation() with Android's LocationManager (the last known
 * location, else one fresh fix) and turns the place into a city name with the Geocoder. The one
 * result reaches the listener on the main thread; its city is "" when locating failed.
 */
public class AndroidLocationManager {
    /**
     * A fix not received within 15000 ms (15 s) ends with city "" and isDb false.
     */
    private static final long FIX_TIMEOUT_MS = 15000;
    private static AndroidLocationManager instance;
    /**
     * Bound to the main looper, so timeouts and geocoding results run on the main thread. The
     * timeout is also removed through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private OnLocationListener listener;
    private LocationListener fixListener;
    private final Runnable timeout = () -> {
        stopLocation();
        deliver(false, "");
    };

    public static synchronized AndroidLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidLocationManager();
        }
        // Each call replaces the stored context with the application context, so the shared
        // instance keeps no activity alive.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        // Clearing any earlier request first keeps at most one fix listener and one timeout
        // pending.
        stopLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            String provider = null;
            // Last known locations are tried GPS first. The fix provider is the first enabled one
            // in the same order, chosen during the same scan. Example: no cached locations, GPS
            // off and network on gives the network provider.
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = lm.getLastKnownLocation(p);
                if (last != null) {
                    geocode(last, true);
                    return;
                }
                if (provider == null && lm.isProviderEnabled(p)) {
                    provider = p;
                }
            }
            if (provider == null) {
                // With nothing cached and no provider enabled, an empty city is delivered at once,
                // synchronously on the caller's thread.
                deliver(false, "");
                return;
            }
            fixListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Stopping first removes the timeout and this listener, so neither later
                    // updates nor the timeout can produce a second result.
                    stopLocation();
                    geocode(location, false);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // A minimum time and distance of zero ask for updates as soon as possible. Passing the
            // main looper makes onLocationChanged run on the main thread.
            lm.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
            handler.postDelayed(timeout, FIX_TIMEOUT_MS);
        } catch (SecurityException e) {
            LogUtil.e(e);
            deliver(false, "");
        }
    }

    /**
     * Ends a fix that is still awaited; no result comes for it.
     */
    public void stopLocation() {
        handler.removeCallbacks(timeout);
        if (fixListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(fixListener);
            fixListener = null;
        }
    }

    private void geocode(final Location location, final boolean isDb) {
        new Thread(() -> {
            String city = "";
            try {
                // Geocoder lookups block, hence the separate thread. Locale.CHINA asks for place
                // names in Chinese, and only the first address's locality is used.
                List<Address> list = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                    city = list.get(0).getLocality();
                }
            } catch (IOException | IllegalArgumentException e) {
                LogUtil.e(e);
            }
            final String result = city;
            handler.post(() -> deliver(isDb, result));
        }).start();
    }

    private void deliver(boolean isDb, String city) {
        // The listener is read when the result arrives, so one set after startLocation still
        // receives it. With no listener set, the result is dropped.
        if (listener != null) {
            listener.onResult(this, isDb, new LocationResultEntry(city));
        }
    }

    public interface OnLocationListener {
        /**
         * isDb is true when the place came from the last known location rather than a new fix.
         */
        void onResult(AndroidLocationManager locationManager, boolean isDb, LocationResultEntry entry);
    }

    public static class LocationResultEntry {
        /**
         * The located city as the geocoder names it (e.g. 北京市), or "" when locating failed.
         */
        public final String city;

        public LocationResultEntry(String city) {
            this.city = city;
        }
    }
}
