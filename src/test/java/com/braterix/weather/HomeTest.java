/*
 * Runs the home page in a started app and checks what its city pages show and how they react to
 * touches, keys and server changes. Each test scripts the server held by the Run rule and opens
 * home. It then finds a city's page by its fragment's city name and reads that page's views by id.
 * drag feeds a scroll view a synthetic touch stream, and texts joins several views' text with
 * single spaces so that a whole row can be compared in one assertion. The last test checks the
 * Utils lookups directly.
 */
package com.braterix.weather;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braterix.weather.adapter.HomePageAdapter;
import com.braterix.weather.base.RxManage;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.fragment.home.HomeFragment;
import com.braterix.weather.module.home.HomePage;
import com.braterix.weather.module.web.WebPage;
import com.braterix.weather.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's jobs J3, J4, J5, J15 and J17 of ../shared/JOBS.md, then the Utils rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final Run run = new Run();

    @Test
    public void cityPagesFollowTheListAndShowTheServersWeather() {
        // The located city comes first and the city saved for the device follows, giving two pages
        // in that order.
        run.server.addDeviceCity(run.mac(), "101020100");
        HomePage home = run.home();
        List<String> cities = new ArrayList<>();
        // The pager's adapter holds its HomeFragments in page order.
        for (HomeFragment f : ((HomePageAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter()).getDataSource()) {
            cities.add(f.city);
        }
        assertEquals(Arrays.asList("北京", "上海"), cities);
        assertEquals("上海 12°", texts(page(home, "上海"), R.id.tv_title_loc_city, R.id.tv_temperature));
        View p = page(home, "北京");
        assertEquals("北京 晴 5° 风向 西北风3级 湿度 30% 空气质量 良", texts(p, R.id.tv_title_loc_city, R.id.tv_weather_tip,
                R.id.tv_temperature, R.id.tv_home_wind, R.id.tv_home_humidity, R.id.rl_home_air_txt_level));
        // Child 4 of the bottom forecast row is the fifth day, four days after today; its children
        // 0 and 2 hold the weekday label and the high/low pair.
        ViewGroup day5 = (ViewGroup) ((ViewGroup) p.findViewById(R.id.ll_bottom_weather)).getChildAt(4);
        // Built from today's date so that the assertion holds on any day the test runs.
        String weekday = "周" + LocalDate.now().plusDays(4).getDayOfWeek().getDisplayName(TextStyle.NARROW, Locale.CHINA);
        assertEquals(weekday + " 4°/-7°", ((TextView) day5.getChildAt(0)).getText() + " " + ((TextView) day5.getChildAt(2)).getText());
        View bar5 = ((ViewGroup) p.findViewById(R.id.ll_chat)).getChildAt(4);
        assertEquals("4C° -7C°", texts(bar5, R.id.tv_max_temperature, R.id.tv_min_temperature));
        // Row 1, cell 1 of the index grid: with three cells to a row that is 1×3+1 = 4, the fifth
        // index.
        View fishing = ((ViewGroup) ((ViewGroup) p.findViewById(R.id.gv_exp)).getChildAt(1)).getChildAt(1);
        assertEquals("运动指数", texts(fishing, R.id.tv_exp_name));
    }

    @Test
    public void pullDownFetchesTheCityAgainRebindsItsPageAndEnds() {
        run.server.setIndexCount(2);
        HomePage home = run.home();
        ViewGroup grid = page(home, "北京").findViewById(R.id.gv_exp);
        // With two indexes, the second grid row stays hidden.
        assertEquals(View.GONE, grid.getChildAt(1).getVisibility());
        // Six indexes fill both rows of three, as the loop below checks, once the pull-down has
        // fetched them again.
        run.server.setIndexCount(6);
        List<Object> completed = new ArrayList<>();
        RxManage bus = new RxManage();
        bus.on("refreshComplete", completed::add);
        // Counted before the drag so that the wait below needs a request made by the pull-down
        // itself.
        int asked = run.server.requests("App/Index/index").size();
        run.server.setObserve("北京", "002", "30");
        // Dragging from 10% to 90% of the scroll view's height is a pull downward.
        drag(page(home, "北京"), 0.1f, 0.9f);
        // The three waits cover the new request, the rebind that shows the new 30° observation,
        // and the refreshComplete event carrying the city name.
        run.until(() -> run.server.requests("App/Index/index").size() > asked);
        run.until(() -> texts(page(home, "北京"), R.id.tv_temperature).equals("30°"));
        run.until(() -> completed.contains("北京"));
        bus.clear();
        for (int row = 0; row < 2; row++) {
            assertEquals(View.VISIBLE, grid.getChildAt(row).getVisibility());
            for (int cell = 0; cell < 3; cell++) {
                assertEquals(View.VISIBLE, ((ViewGroup) grid.getChildAt(row)).getChildAt(cell).getVisibility());
            }
        }
    }

    @Test
    public void aCityWhoseWeatherFailsLeavesTheOtherPages() {
        run.server.addDeviceCity(run.mac(), "101020100");
        // Every index request for 上海 fails while 北京 still answers.
        run.server.breakRequests("App/Index/index", "上海");
        // Not a first start, so the splash page goes to home rather than to the guide.
        PrefsUtil.putBoolean(AppConfig.KEY_DISK_IS_FIRST_START, false);
        // The method reference evaluates run.launch() once, so the wait polls that one splash
        // page.
        run.until(run.launch()::isFinishing);
        ViewPager pager = run.follow(HomePage.class).findViewById(R.id.view_pager);
        // The failing city's page is dropped, leaving a single page.
        run.until(() -> pager.getAdapter().getCount() == 1);
        assertEquals("北京", ((HomePageAdapter) pager.getAdapter()).getDataSource().get(0).city);
        assertEquals(App.getResString(R.string.get_area_info_error), Run.toast());
    }

    @Test
    public void chartBarsStandOnTheWeeksLowestTemperature() {
        run.server.addDeviceCity(run.mac(), "101220101");
        // A flat forecast for 北京, checked at the end with both of its labels at 5.
        run.server.setForecast("北京", "晴/晴/5/5");
        HomePage home = run.home();
        ViewGroup bars = page(home, "合肥").findViewById(R.id.ll_chat);
        int lowest = Integer.MAX_VALUE;
        for (int i = 0; i < 5; i++) {
            // Each bar is lifted by its bottom margin, and no margin may be negative.
            int margin = ((ViewGroup.MarginLayoutParams) bars.getChildAt(i).getLayoutParams()).bottomMargin;
            assertTrue(margin >= 0);
            lowest = Math.min(lowest, margin);
        }
        // The lowest margin is zero, so the coldest bar sits on the chart's base.
        assertEquals(0, lowest);
        View flat = ((ViewGroup) page(home, "北京").findViewById(R.id.ll_chat)).getChildAt(0);
        assertEquals("5C° 5C°", texts(flat, R.id.tv_max_temperature, R.id.tv_min_temperature));
    }

    @Test
    public void dragUpShowsTheSecondPageAndDragDownBringsTheFirstBack() {
        HomePage home = run.home();
        View p = page(home, "北京");
        View page1 = p.findViewById(R.id.rl_home_page1);
        View page2 = p.findViewById(R.id.rl_home_page2);
        View bar = p.findViewById(R.id.rl_title_bar);
        // Going up to 10% and back down to 85% ends near the starting point, which must leave the
        // first page in place; the idle lets any settling finish.
        drag(p, 0.9f, 0.1f, 0.85f);
        run.idle(500);
        assertEquals(View.VISIBLE, page1.getVisibility());
        assertEquals(View.GONE, page2.getVisibility());
        // A full upward drag swaps in the second page.
        drag(p, 0.9f, 0.1f);
        run.until(() -> page2.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page1.getVisibility());
        // The title bar's background follows the page: brown here, and the sunshine one once the
        // first page is back.
        assertEquals(R.mipmap.navbarbg_brown, shadowOf(bar.getBackground()).getCreatedFromResId());
        View today = ((ViewGroup) page2.findViewById(R.id.ll_page_bottom)).getChildAt(0);
        // The first day in the second page's bottom row shows today's date as MM-dd.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")), ((TextView) ((ViewGroup) today).getChildAt(1)).getText().toString());
        drag(p, 0.1f, 0.9f);
        run.until(() -> page1.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page2.getVisibility());
        assertEquals(R.mipmap.navbarbg_sunshine, shadowOf(bar.getBackground()).getCreatedFromResId());
    }

    @Test
    public void adIconWithItsDotOpensTheWebPageAndTheDotStaysOff() {
        // The saved config has icon version 1 and the server offers 2, so the newer icon is
        // fetched and its dot is shown.
        PrefsUtil.putString(AppConfig.KEY_DISK_CONFIG, "{\"state\":1,\"data\":{\"timestamp\":\"1\",\"icon_version\":\"1\"}}");
        run.server.setConfig("icon_version", "2");
        run.server.setConfig("icon_img", "files/ad_icon.png");
        run.server.setConfig("icon_url", "files/ad.html");
        HomePage home = run.home();
        View p = page(home, "北京");
        View ad = p.findViewById(R.id.rl_home_adv);
        View dot = p.findViewById(R.id.iv_home_adv_dot);
        run.until(() -> ad.getVisibility() == View.VISIBLE);
        // The icon image is downloaded exactly once.
        assertEquals(1, run.server.requests("files/ad_icon.png").size());
        assertEquals(View.VISIBLE, dot.getVisibility());
        ad.performClick();
        assertEquals(View.GONE, dot.getVisibility());
        // The click hides the dot and stores advDot as false.
        assertFalse(PrefsUtil.getBoolean("advDot", true));
        // The server's base address joined with the icon_url path; it must reach both the started
        // intent's url extra and the WebView.
        String url = "http://api.weather.example/files/ad.html";
        assertEquals(url, shadowOf(run.app).peekNextStartedActivity().getStringExtra("url"));
        WebPage web = run.follow(WebPage.class);
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
        List<Object> completed = new ArrayList<>();
        RxManage bus = new RxManage();
        bus.on("refreshComplete", completed::add);
        // A pull-down binds the page again; after the refresh and a settle, the dot must still be
        // hidden.
        drag(page(home, "北京"), 0.1f, 0.9f);
        run.until(() -> completed.contains("北京"));
        run.idle(500);
        bus.clear();
        assertEquals(View.GONE, page(home, "北京").findViewById(R.id.iv_home_adv_dot).getVisibility());
    }

    @Test
    public void backTwiceLeavesTheHomePage() {
        HomePage home = run.home();
        // The first back only warns with a toast, and a second back finishes the page.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", Run.toast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void weatherTextTakesTheFirstKeywordAndUnknownIndexesHaveNoIcon() {
        // "雨夹雪" holds both a rain word and a snow word, and must give the rain icon, the keyword
        // met first.
        assertEquals(R.mipmap.icon_bottom_rain, Utils.getIconForWeather1("雨夹雪"));
        assertEquals(R.mipmap.icon_bottom_haze, Utils.getIconForWeather1("雾"));
        // Fog has its own bottom icon, yet it gets the sunshine background.
        assertEquals(R.mipmap.bg_sunshine, Utils.getBgForWeather("雾"));
        assertEquals(R.mipmap.bg_cloudy, Utils.getBgForWeather("多云"));
        // Cloudy weather has its own background, yet it gets the sunshine title bar.
        assertEquals(R.mipmap.navbarbg_sunshine, Utils.getTitleForWeather("多云"));
        // An index name with no icon maps to -1.
        assertEquals(-1, Utils.getIconByExp("舒适度指数"));
    }

    /**
     * Searches all of home's fragments, not just the current pager item, and fails the test when
     * no page has that city.
     */
    private static View page(HomePage home, String city) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && city.equals(((HomeFragment) f).city)) {
                return ((HomeFragment) f).root;
            }
        }
        throw new AssertionError("no page for " + city);
    }

    /**
     * Each id must name a TextView, or the cast throws ClassCastException.
     */
    private static String texts(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** A finger drag on the page's scroll_view, through fractions of its height in turn. */
    private static void drag(View page, float... at) {
        // The events go to the scroll view itself, at its horizontal centre.
        View v = page.findViewById(R.id.scroll_view);
        // For example, at = {0.1f, 0.9f} on a view 1000 pixels high: down at y 100, ten moves at
        // 180, 260 … 900, and up at 900.
        float x = v.getWidth() / 2f, y = v.getHeight() * at[0];
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int leg = 1; leg < at.length; leg++) {
            float y0 = y, y1 = v.getHeight() * at[leg];
            // Each leg is cut into ten equal moves, each stamped 16 ms after the one before.
            for (int i = 1; i <= 10; i++) {
                y = y0 + (y1 - y0) * i / 10;
                v.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // The up event lands where the last move ended, 16 ms later, so the speed of the gesture
        // is set by the moves.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, y, 0));
    }
}
