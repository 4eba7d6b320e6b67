/*
 * Works the home page's sliding menu and the city list behind it. start registers cities on the
 * server for this device, opens home, and keeps its pager and the menu's root view in fields that
 * every helper reads. page gives the current pager item's view, row a laid-out row of the user's
 * city list, and item a view freshly made by a list's adapter. Tests tap menu views, then check
 * the pager, the server's city names for the device, the saved city list and toasts, ending with
 * the update check.
 */
package com.braterix.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.fragment.home.HomeFragment;
import com.braterix.weather.fragment.menu.MenuFragment;
import com.braterix.weather.module.home.HomePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sliding menu of the home page: city select, add from the grid, search, delete, update.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public final Run run = new Run();
    /**
     * Set by start, which each test calls first.
     */
    private HomePage home;
    private ViewPager pager;
    private View menu;

    private void start(String... areaCodes) {
        for (String code : areaCodes) {
            run.server.addDeviceCity(run.mac(), code);
        }
        home = run.home();
        pager = home.findViewById(R.id.view_pager);
        // The menu fragment is found by its "menu" tag, and its root holds both the user layout
        // and the search layout.
        menu = ((MenuFragment) home.getSupportFragmentManager().findFragmentByTag("menu")).root;
    }

    private View page() {
        return ((HomeFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem())).root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The shown row of the user's city list for that city.
     */
    private View row(String city) {
        // Lets the list lay out its rows after a change, since only laid-out children are
        // searched.
        run.idle(100);
        ListView list = menu.findViewById(R.id.lv_menu_user_city);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (city.equals(text(list.getChildAt(i), R.id.tv_menu_city))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + city);
    }

    /**
     * The item view that the list's adapter makes for that city name.
     */
    private static View item(AdapterView<?> list, String city) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every item, so items that are off screen are
            // found too.
            View view = list.getAdapter().getView(i, null, list);
            if (city.equals(text(view, R.id.tv_item_city))) {
                return view;
            }
        }
        throw new AssertionError("no item " + city);
    }

    private int pages() {
        return pager.getAdapter().getCount();
    }

    @Test
    public void userIconOpensTheMenuAndACityTapMovesThePagerThereAndRefreshesIt() {
        start("101020100");
        page().findViewById(R.id.ll_icon_user).performClick();
        assertTrue(home.getSlidingMenu().isMenuShowing());
        // Each menu row shows its city's temperature with a C° suffix, and the current city's row
        // shows a check mark.
        assertEquals("5C°", text(row("北京"), R.id.tv_menu_temperature_txt));
        assertEquals(View.VISIBLE, row("北京").findViewById(R.id.iv_menu_checked).getVisibility());
        assertEquals("12C°", text(row("上海"), R.id.tv_menu_temperature_txt));
        run.server.setObserve("上海", "002", "15");
        // Tapping 上海's row closes the menu, moves the pager to index 1 and refreshes the page,
        // which then shows the new 15° observation.
        row("上海").findViewById(R.id.rl_city_content).performClick();
        assertFalse(home.getSlidingMenu().isMenuShowing());
        run.until(() -> pager.getCurrentItem() == 1 && "15°".equals(text(page(), R.id.tv_temperature)));
        assertEquals("上海", text(page(), R.id.tv_title_loc_city));
    }

    @Test
    public void gridAddsAHotCityButNotTheCurrentOne() {
        start();
        menu.findViewById(R.id.iv_add_city).performClick();
        AdapterView<?> grid = menu.findViewById(R.id.gv_all_city);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The current city cannot be added again and is refused with a toast.
        item(grid, "北京").performClick();
        assertEquals(App.getResString(R.string.add_city_invalid), Run.toast());
        item(grid, "郑州").performClick();
        run.until(() -> pages() == 2);
        // The server keeps only the added city for the device; the located city is not among its
        // names.
        assertEquals(Collections.singletonList("郑州"), run.server.cityNames(run.mac()));
        assertTrue(PrefsUtil.getString(AppConfig.KEY_DISK_CITY_LIST).contains("郑州"));
        assertEquals(View.GONE, menu.findViewById(R.id.rl_search_layout).getVisibility());
        row("郑州");
        // An added city's grid item turns to the used colour.
        assertEquals(home.getResources().getColor(R.color.use),
                ((TextView) item(grid, "郑州").findViewById(R.id.tv_item_city)).getCurrentTextColor());
    }

    @Test
    public void searchListsTheServersMatchesOrItsMessageAddsOneAndTheClearButtonClearsThenCloses() {
        start();
        menu.findViewById(R.id.iv_add_city).performClick();
        EditText box = menu.findViewById(R.id.et_enter_city);
        AdapterView<?> results = menu.findViewById(R.id.lv_search_result);
        box.setText("州");
        // "州" must give five matches from the server.
        run.until(() -> results.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, results.getVisibility());
        item(results, "杭州").performClick();
        run.until(() -> pages() == 2);
        assertEquals(Arrays.asList("杭州"), run.server.cityNames(run.mac()));
        menu.findViewById(R.id.iv_add_city).performClick();
        box.setText("火星");
        // A name with no match shows the not-found message.
        run.until(() -> "没有找到该城市".equals(Run.toast()));

        menu.findViewById(R.id.iv_add_city).performClick();
        box.setText("杭");
        // The first clear tap empties the box and shows the grid again; the second closes the
        // search and returns to the user layout.
        menu.findViewById(R.id.ll_clear_enter).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.gv_all_city).getVisibility());
        menu.findViewById(R.id.ll_clear_enter).performClick();
        assertEquals(View.GONE, menu.findViewById(R.id.rl_search_layout).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_user_layout).getVisibility());
    }

    @Test
    public void trashDeletesACityEverywhereButNotTheLocatedOne() {
        start("101020100");
        // The tap on the located city's trash is refused, so only 上海 leaves: two pages and two
        // rows become one of each, and the server's list becomes empty.
        row("北京").findViewById(R.id.rl_city_trash).performClick();
        row("上海").findViewById(R.id.rl_city_trash).performClick();
        run.until(() -> pages() == 1 && run.server.cityNames(run.mac()).isEmpty());
        assertEquals(1, ((ListView) menu.findViewById(R.id.lv_menu_user_city)).getAdapter().getCount());
        row("北京");
        assertFalse(PrefsUtil.getString(AppConfig.KEY_DISK_CITY_LIST).contains("上海"));
        assertEquals("北京", text(page(), R.id.tv_title_loc_city));
    }

    @Test
    public void trashWhileTheServerFailsStillTakesThePageAway() {
        start("101020100");
        // Deleting fails on the server.
        run.server.breakRequests("App/Index/delCity", null);
        row("上海").findViewById(R.id.rl_city_trash).performClick();
        // The page goes at once; after a settle, the server still lists 上海.
        run.until(() -> pages() == 1 && run.server.requests("App/Index/delCity").size() == 1);
        run.idle(500);
        assertEquals(Collections.singletonList("上海"), run.server.cityNames(run.mac()));
    }

    @Test
    public void newerVersionAsksAtStartAndFromTheMenuAndInstallsTheDownload() {
        // A server version of 1.1 against the app's 1.0 brings up the dialog at start.
        run.server.setConfig("lateset_version", "1.1");
        start();
        AlertDialog atStart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(atStart.isShowing());
        // Declining at start does not stop the menu's check from asking again.
        atStart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        menu.findViewById(R.id.tv_check_update).performClick();
        AlertDialog fromMenu = (AlertDialog) ShadowDialog.getLatestDialog();
        fromMenu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it took off the queue.
        run.until(() -> (install[0] = shadowOf(run.app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install intent opens the downloaded file as an APK, and that file must hold data.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }

    @Test
    public void aDownloadTheServerRefusesSaysSoAndInstallsNothing() {
        run.server.setConfig("lateset_version", "1.1");
        // Points the download at a file that the server does not have.
        run.server.setConfig("download_url", "files/missing.apk");
        start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.until(() -> App.getResString(R.string.down_load_error).equals(Run.toast()));
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }

    @Test
    public void sameVersionAsksNothingAtStartAndTheMenuSaysItIsNew() {
        start();
        // The server's default version equals the app's, so no dialog opens at start.
        assertNull(ShadowDialog.getLatestDialog());
        menu.findViewById(R.id.tv_check_update).performClick();
        assertEquals(App.getResString(R.string.new_version), Run.toast());
    }
}
