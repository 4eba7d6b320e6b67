package com.braterix.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.braterix.weather.common.util.DeviceUtil;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.common.util.helper.OtherSDK;
import com.braterix.weather.module.splash.SplashPage;
import com.braterix.weather.module.home.HomePage;
import com.braterix.weather.wxapi.WXManager;
import com.braterix.weather.wxapi.WeixinShareManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A run of the app under Robolectric: the weather server stand-in reached through the proxy
 * setting, the device at a place the geocoder names, and pages started by Intent as Android
 * would. Activities it opened are destroyed after the test.
 */
public class Run extends ExternalResource {
    public WeatherServer server;
    public App app;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        server = WeatherServer.start();
        server.reset();
        server.useAsProxy();
        app = (App) RuntimeEnvironment.getApplication();
        for (Object[] single : new Object[][]{{WXManager.class, "mWXManager"},
                {WeixinShareManager.class, "instance"}, {OtherSDK.TencentSDK.class, "instance"}}) {
            java.lang.reflect.Field f = ((Class<?>) single[0]).getDeclaredField((String) single[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        place("北京市");
    }

    /** Pages are closed, and a crash that the app's CrashHandler logged fails the test, as it ends the app. */
    @Override
    protected void after() {
        Collections.reverse(opened);
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
        idle(200);
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("CrashHandler"));
    }

    /**
     * The device's last known location, and the locality the geocoder gives for it (null: none).
     */
    public void place(String locality) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        DeviceGeocoder.locality = locality;
    }

    public String mac() {
        return DeviceUtil.getMacAddress(app);
    }

    public <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(page, intent);
        opened.add(c);
        return c.setup().get();
    }

    /**
     * Opens the page that the app asked Android to start last; it must be of that class.
     */
    public <T extends Activity> T follow(Class<T> page) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", next);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return open(page, next);
    }

    /**
     * Starts the launcher page as Android does and waits for the page it moves on to.
     */
    public SplashPage launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashPage.class.getName());
        return open(SplashPage.class, launcher);
    }

    /**
     * A later start (not the first) through the splash to the home page with its city pages.
     */
    public HomePage home() {
        PrefsUtil.putBoolean(AppConfig.KEY_DISK_IS_FIRST_START, false);
        SplashPage splash = launch();
        until(splash::isFinishing);
        HomePage home = follow(HomePage.class);
        ViewPager pager = home.findViewById(R.id.view_pager);
        until(() -> app.cityList != null && pager.getAdapter().getCount() == app.cityList.data.size());
        return home;
    }

    /**
     * Runs the main looper, moving its clock on, until cond holds (15 s of real time at most: the
     * sandbox's System clock is the looper's).
     */
    public void until(BooleanSupplier cond) {
        Instant end = Instant.now().plusSeconds(15);
        while (!cond.getAsBoolean()) {
            if (Instant.now().isAfter(end)) {
                fail("timed out");
            }
            idle(50);
        }
    }

    public void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The device's geocoding service: it names the locality set by place().
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static String locality;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> list = new ArrayList<>();
            if (locality != null) {
                Address address = new Address(Locale.CHINA);
                address.setLocality(locality);
                list.add(address);
            }
            return list;
        }
    }
}
