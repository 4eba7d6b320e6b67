package com.braterix.weather;

import com.braterix.weather.module.guide.GuidePage;
import com.braterix.weather.module.home.HomePage;
import com.braterix.weather.module.splash.SplashPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final Run run = new Run();

    @Test
    public void firstStartLocatesAddsTheCityFirstAndOpensTheGuide() {
        run.server.addDeviceCity(run.mac(), "101020100");
        SplashPage splash = run.launch();
        run.until(splash::isFinishing);
        run.follow(GuidePage.class);
        assertEquals("北京", run.app.currentCity);
        assertEquals("北京", run.app.cityList.data.get(0).get("003"));
        assertEquals("上海", run.app.cityList.data.get(1).get("003"));
        assertEquals(1, run.server.requests("Collect/ActiveUser/index").size());
        assertEquals("1.0", run.app.config.data.lateset_version);
        assertFalse(run.app.isFirstStart());
    }
}
