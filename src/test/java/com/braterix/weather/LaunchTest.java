/*
 * Starts the app from its splash page under the Run rule, then checks where each start ends up and
 * what it leaves in App and in the preferences. Before launching, each test sets up one case: a
 * first start, a saved login, a server failure, no network or location, the guide pager, or a
 * newer splash image in the config. It then follows the started page.
 */
package com.braterix.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.braterix.weather.common.util.FileUtil;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.entity.WeChatUser;
import com.braterix.weather.module.guide.GuidePage;
import com.braterix.weather.module.home.HomePage;
import com.braterix.weather.module.splash.SplashPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final Run run = new Run();

    @Test
    public void firstStartLocatesAddsTheCityFirstAndOpensTheGuide() {
        run.server.addDeviceCity(run.mac(), "101020100");
        SplashPage splash = run.launch();
        // A first start must end the splash page and go to the guide, not to home.
        run.until(splash::isFinishing);
        run.follow(GuidePage.class);
        assertEquals("北京", run.app.currentCity);
        assertEquals("北京", run.app.cityList.data.get(0).get("003"));
        assertEquals("上海", run.app.cityList.data.get(1).get("003"));
        // One active-user report is sent for the start.
        assertEquals(1, run.server.requests("Collect/ActiveUser/index").size());
        // The config fetched at start carries the server's version, here 1.0, the same as the
        // app's.
        assertEquals("1.0", run.app.config.data.lateset_version);
        assertFalse(run.app.isFirstStart());
    }

    @Test
    public void laterStartRestoresTheSavedUserAndOpensHome() {
        // The saved login takes two steps: the login-key preference names the key under which the
        // user's JSON is stored.
        String user = "{\"state\":1,\"msg\":\"\",\"data\":{\"user_id\":\"7\",\"nickname\":\"甲\"}}";
        PrefsUtil.putString(AppConfig.KEY_DISK_LOGIN_KEY, "k");
        PrefsUtil.putString("k", user);
        // User type 0 makes the restored user a WeChatUser.
        PrefsUtil.putInt(AppConfig.KEY_DISK_CUR_USER_TYPE, 0);
        run.home();
        assertEquals("甲", ((WeChatUser) run.app.user).data.nickname);
        // The active-user report carries the restored user's id.
        assertEquals("7", run.server.requests("Collect/ActiveUser/index").get(0).get("user_id"));
    }

    @Test
    public void aCityListTheServerFailsToGiveKeepsTheSavedCities() {
        run.server.addDeviceCity(run.mac(), "101020100");
        run.home();
        // Broken only after a first start has saved the list, so the second start has saved cities
        // to keep.
        run.server.breakRequests("App/Index/cityList", null);
        SplashPage splash = run.launch();
        run.until(splash::isFinishing);
        assertEquals(2, run.app.cityList.data.size());
        assertEquals("北京", run.app.cityList.data.get(0).get("003"));
        assertEquals("上海", run.app.cityList.data.get(1).get("003"));
        assertTrue(PrefsUtil.getString(AppConfig.KEY_DISK_CITY_LIST).contains("上海"));
    }

    @Test
    public void withoutNetworkOrPlaceItSaysSoAndUsesTheDefaultCity() {
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network here, and no position on the next line.
        shadowOf(cm).setActiveNetworkInfo(null);
        run.place(null);
        PrefsUtil.putBoolean(AppConfig.KEY_DISK_IS_FIRST_START, false);
        SplashPage splash = run.launch();
        // Both failures are reported by toast before the app moves on.
        run.until(() -> splash.isFinishing() && ShadowToast.showedToast(App.getResString(R.string.location_error)));
        assertTrue(ShadowToast.showedToast(App.getResString(R.string.network_error)));
        HomePage home = run.follow(HomePage.class);
        run.until(() -> home.getSupportFragmentManager().getFragments().size() > 1);
        // With no known place, the default city heads the list.
        assertEquals("广州", run.app.cityList.data.get(0).get("003"));
    }

    @Test
    public void guideShowsTheButtonOnTheLastPageOnlyAndOpensHome() {
        GuidePage guide = run.open(GuidePage.class, new Intent(run.app, GuidePage.class));
        ViewPager pager = guide.findViewById(R.id.view_pager_guide);
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.btn_go_home).getVisibility());
        pager.setCurrentItem(1);
        // Lets the page change settle before the second page's button is read.
        run.idle(500);
        View button = pager.getChildAt(1).findViewById(R.id.btn_go_home);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(guide.isFinishing());
        run.follow(HomePage.class);
    }

    @Test
    public void newerSplashImageIsDownloadedAndShownOnTheNextStart() {
        PrefsUtil.putBoolean(AppConfig.KEY_DISK_IS_FIRST_START, false);
        // The saved config has splash version 1 and the server offers 2.
        PrefsUtil.putString(AppConfig.KEY_DISK_CONFIG, "{\"state\":1,\"data\":{\"timestamp\":\"1\",\"load_version\":\"1\"}}");
        run.server.setConfig("load_version", "2");
        SplashPage first = run.launch();
        // Waits until the new image's cache name is saved and its cached file holds data.
        run.until(() -> first.isFinishing() && !PrefsUtil.getString(AppConfig.KEY_DISK_SPLASH).isEmpty()
                && FileUtil.getFile2Cache(PrefsUtil.getString(AppConfig.KEY_DISK_SPLASH)).length() > 0);
        // A second launch must show the downloaded image as a bitmap.
        SplashPage next = run.launch();
        ImageView image = next.findViewById(R.id.iv_splash);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }
}
