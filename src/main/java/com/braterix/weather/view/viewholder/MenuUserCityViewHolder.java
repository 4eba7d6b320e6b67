/*
 * Binds one saved-city row in a swipeable menu list. Each entry is a LinkedHashMap whose "003"
 * value serves as both the shown name and the identity compared with App.selectCity and
 * App.currentCity. The "002" and "001" values feed the temperature text and the weather icon.
 * Tapping the content refreshes the adapter, stores the selection in App, toggles the menu and,
 * 400 ms later, asks the presenter to select the city. Tapping the trash area removes the entry
 * through the presenter, unless the entry is the current city.
 */
package com.braterix.weather.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.braterix.weather.App;
import com.braterix.weather.R;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.fragment.menu.MenuFragment;
import com.braterix.weather.util.Utils;

import java.util.LinkedHashMap;

public class MenuUserCityViewHolder extends BaseViewHolder<LinkedHashMap<String, String>> {

    private String mCurrentCheckName;

    SwipeLayout swipe_layout_menu_city;
    TextView tv_menu_city;
    TextView tv_menu_temperature_txt;
    ImageView iv_menu_temperature_icon;
    ImageView iv_menu_checked;
    RelativeLayout rl_city_trash;
    RelativeLayout rl_city_content;

    public MenuUserCityViewHolder(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public void notifyDataSetChange() {
        initFlag();
    }

    @Override
    public int getType() {
        return R.layout.item_user_city;
    }

    @Override
    public void onBindViewHolder(final int position, final LinkedHashMap<String, String> obj) {

        LogUtil.d("position" + position + ", " + obj.get("003"));


        MenuFragment menuFragment = (MenuFragment) mFragment;
        // The swipe layout is looked up from root only once; later bindings of the same holder
        // reuse that reference.
        if (swipe_layout_menu_city == null)
            swipe_layout_menu_city = root.findViewById(R.id.swipe_layout_menu_city);



        rl_city_content.setOnClickListener(
                v -> {

                    // selectCity is the value every bind compares against to decide which row
                    // shows the check mark.
                    mAdapter.notifyDataSetChanged();
                    App.getInstance().selectCity = obj.get("003");

                    menuFragment.mPage.mMenu.toggle();
                    // The presenter call is posted to App's handler with a 400 ms delay after the
                    // menu toggle, and it uses the obj captured when this row was bound.
                    App.getInstance().handler.postDelayed(() -> menuFragment.mPresenter.selectCity(obj.get("003")), 400);
                }
        );

        rl_city_trash.setOnClickListener(v -> {

            // Deleting the current city is refused with only a log line; no message reaches the
            // user.
            if (App.getInstance().currentCity.equals(obj.get("003"))) {
                LogUtil.d("不允许删除当前定位城市..........");
            } else {
                menuFragment.mPage.mMenu.toggle();
                menuFragment.mPresenter.removeItem(obj);
            }

        });

        // Closing without animation resets a reused row, so it does not appear swiped open for the
        // new entry.
        swipe_layout_menu_city.close(false);

        if (obj != null) {

            // selectCity must be non-null here; the check mark is INVISIBLE rather than GONE, so
            // row layout keeps the same space.
            if (App.getInstance().selectCity.equals(obj.get("003"))) {
                iv_menu_checked.setVisibility(View.VISIBLE);
                LogUtil.d("checked................" + App.getInstance().selectCity);
            } else {
                iv_menu_checked.setVisibility(View.INVISIBLE);
            }
            tv_menu_city.setText(obj.get("003"));
            // The "002" value gets a suffix added, so "21" is shown as "21C°".
            tv_menu_temperature_txt.setText(obj.get("002") + "C°");

            // The "001" value is mapped to a drawable resource id by Utils.getIconForWeather2.
            iv_menu_temperature_icon.setImageResource(Utils.getIconForWeather2(obj.get("001")));
        }


    }

    private void initFlag() {
    }

    @Override
    protected void onFragmentResume() {

    }

    @Override
    protected void onFragmentPause() {

    }


}
