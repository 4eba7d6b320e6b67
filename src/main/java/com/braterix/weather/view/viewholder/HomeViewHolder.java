/*
 * Binds one Area's weather data onto the two-page home layout. It sets the title, the page
 * background, the current observation fields, two forecast strips, a temperature range chart and a
 * grid of weather indexes. The data maps are keyed by numeric string codes: "001" is the weather,
 * and "003" and "004" are the two temperatures of a day. onBindViewHolder runs initEvent, then
 * bindView, then tranAnima, and then attaches the share, pull-to-refresh, page-change and menu
 * listeners. titleForWeather is set in bindView and read by the page-change listener. The bobbing
 * arrow animation exists only after a bind, and onFragmentResume and onFragmentPause start and
 * stop it.
 */
package com.braterix.weather.view.viewholder;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.common.util.Convert;
import com.braterix.weather.common.util.DisplayUtil;
import com.braterix.weather.common.util.ImageUtil;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.common.util.StrUtil;
import com.braterix.weather.common.util.ToastUtil;
import com.braterix.weather.entity.Area;
import com.braterix.weather.fragment.home.HomeFragment;
import com.braterix.weather.util.Utils;
import com.braterix.weather.view.layout.MyPushView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import butterknife.Bind;

/**
 * View holder for the whole home fragment layout, bound to a single Area rather than to a list
 * row.
 */
public class HomeViewHolder extends BaseViewHolder<Area> {
    public static final String TAG = HomeViewHolder.class.getSimpleName();
    @Bind(R.id.iv_home_xia)
    ImageView iv_home_xia;
    @Bind(R.id.tv_refresh_tip)
    TextView tv_refresh_tip;
    @Bind(R.id.iv_home_weather_icon)
    ImageView iv_home_weather_icon;
    @Bind(R.id.tv_temperature)
    TextView tv_temperature;
    @Bind(R.id.tv_home_wind)
    TextView tv_home_wind;
    @Bind(R.id.tv_home_humidity)
    TextView tv_home_humidity;
    @Bind(R.id.iv_home_air_icon_level)
    ImageView iv_home_air_icon_level;
    @Bind(R.id.rl_home_air_txt_level)
    TextView rl_home_air_txt_level;
    @Bind(R.id.rl_weather_anim)
    RelativeLayout rl_weather_anim;
    @Bind(R.id.ll_bottom_weather)
    LinearLayout ll_bottom_weather;
    @Bind(R.id.rl_drawer_menu)
    RelativeLayout rl_drawer_menu;
    @Bind(R.id.tv_weather_tip)
    TextView tv_weather_tip;
    @Bind(R.id.tv_title_loc_city)
    TextView tv_title_loc_city;
    @Bind(R.id.tv_home_date)
    TextView tv_home_date;
    @Bind(R.id.rl_content)
    RelativeLayout rl_content;
    @Bind(R.id.rl_title_bar)
    RelativeLayout rl_title_bar;
    @Bind(R.id.ll_icon_user)
    LinearLayout ll_icon_user;
    @Bind(R.id.ll_icon_shared)
    LinearLayout ll_icon_shared;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.rl_home_page1)
    RelativeLayout rl_home_page1;
    @Bind(R.id.rl_home_page2)
    RelativeLayout rl_home_page2;
    @Bind(R.id.ll_home_air)
    LinearLayout ll_home_air;
    @Bind(R.id.ll_chat)
    LinearLayout ll_chat;
    @Bind(R.id.ll_page_bottom)
    LinearLayout ll_page_bottom;
    @Bind(R.id.gv_exp)
    LinearLayout gv_exp;
    @Bind(R.id.iv_home_adv_icon)
    ImageView iv_home_adv_icon;
    @Bind(R.id.iv_home_adv_dot)
    ImageView iv_home_adv_dot;
    @Bind(R.id.rl_home_adv)
    RelativeLayout rl_home_adv;
    @Bind(R.id.scroll_view)
    MyPushView scroll_view;
    /**
     * Built by tranAnima on every bind, and started or cleared by the fragment resume and pause
     * hooks.
     */
    private TranslateAnimation mBraterixAnima;
    /**
     * Title bar drawable picked for the current weather, kept so the page-change listener can
     * restore it when the user scrolls back to the first page.
     */
    private int titleForWeather;
    boolean refreshTag;
    boolean customRefresh;
    public HomeViewHolder(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public int getType() {
        return R.layout.fragment_home;
    }

    @Override
    public void onBindViewHolder(int position, Area obj) {
        // initEvent runs before bindView, so the menu is told about the located city even when the
        // bind itself fails later. tranAnima must run before onFragmentResume can start the
        // animation.
        initEvent(obj);
        bindView(obj);
        tranAnima();

        // Swaps the first child of the bottom bar for the second while sharing. shared(root) runs
        // on the app handler 10 ms after the swap, and the original children are restored right
        // after it returns.
        ll_icon_shared.setOnClickListener(v -> {
            ll_bottom.getChildAt(0).setVisibility(View.GONE);
            ll_bottom.getChildAt(1).setVisibility(View.VISIBLE);
            mFragment.mPresenter.mApp.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((HomeFragment) mFragment).mPresenter.shared(root);
                    ll_bottom.getChildAt(0).setVisibility(View.VISIBLE);
                    ll_bottom.getChildAt(1).setVisibility(View.GONE);
                }
            },10);

        });
        scroll_view.setOnRefreshing((scroll, mode) -> {
            // A refresh of this page still waiting is dropped, so pulls within 300 ms run one.
            mFragment.mPresenter.mApp.handler.removeCallbacksAndMessages(this);
            // The city is read from the fragment when the delayed task runs, not when the pull
            // happens.
            mFragment.mPresenter.mApp.handler.postAtTime(() -> {
                HomeFragment fragment = (HomeFragment) mFragment;
                fragment.mPresenter.refreshData(fragment.city);
            }, this, SystemClock.uptimeMillis() + 300);
        });

        scroll_view.setOnPageChangedLisener((scroll, prePage, curPage) -> {
            LogUtil.d("change:"+prePage+","+curPage);
            // A higher page index means the user moved down to the second page, which always gets
            // the brown bar. Moving back restores the weather bar.
            if (prePage < curPage) {
                rl_title_bar.setBackgroundResource(R.mipmap.navbarbg_brown);
            } else {
                rl_title_bar.setBackgroundResource(titleForWeather);
            }
        });
        ll_icon_user.setOnClickListener(v ->{
            mFragment.mPage.mMenu.toggle();
        });
    }

    /**
     * Acts only when the area carries an observation map and its city equals the app's current
     * city. That area is then stored as the located area and its observation is posted on the menu
     * location event.
     */
    private void initEvent(Area obj) {
        if (obj != null && obj.data != null && obj.data.observe != null) {
            if (obj.city.equals(App.getInstance().currentCity)) {
                App.getInstance().locArea = obj;
                mFragment.mPresenter.mRxManage.post(AppConfig.EVENT_NOTIFY_MENU_LOC_CITY, obj.data.observe);
            }
        }
    }

    /**
     * State 1 with non-null data counts as success. Any other state only shows the area's message
     * as a toast, and a null area changes nothing.
     */
    private void bindView(Area obj) {
        refreshTag = false;
        customRefresh = false;
        if (obj != null) {
            if (obj.state == 1 && obj.data != null) {
                tv_title_loc_city.setText(obj.city);
                String weather = obj.data.observe.get("001");
                rl_home_page1.setBackgroundResource(Utils.getBgForWeather(weather));
                titleForWeather = Utils.getTitleForWeather(weather);

                // The title bar follows the page the scroll view is on, so a rebind while the
                // second page is showing keeps the brown bar.
                if (scroll_view.getCurPosition() == 0) {
                    rl_title_bar.setBackgroundResource(titleForWeather);
                } else {
                    rl_title_bar.setBackgroundResource(R.mipmap.navbarbg_brown);
                }
                // Order matters only for titleForWeather, which must be set before the page-change
                // listener can fire.
                bindObserve(obj.data.observe);
                bindBottomForecast(ll_bottom_weather, true, obj.data.forecast);
                bindTemperature(obj);
                bindPageHide(obj);
            } else {
                ToastUtil.show(obj.msg);
            }
        }
    }

    /**
     * Draws one vertical bar per forecast day in ll_chat, in two passes over the forecast. The
     * first pass finds the overall highest and lowest temperature. The second sizes each bar to
     * its day's range and lifts it by its distance above the overall minimum.
     */
    private void bindTemperature(Area obj) {
        List<Map<String, String>> forecast = obj.data.forecast;
        int max = 0;
        int min = 0;
        boolean first = true;
        for (Map<String, String> map : forecast) {
            String x = map.get("003");
            String y = map.get("004");
            if (StrUtil.isEmpty(x) && StrUtil.isEmpty(y)) {//如果为空跳过此项
                continue;
            }
            // The two temperature fields are not ordered, so each pair is sorted into a high and a
            // low before comparing.
            int m = Convert.toInt32(x);
            int n = Convert.toInt32(y);
            int _max = 0;
            int _min = 0;

            if (m > n) {
                _max = m;
                _min = n;
            } else {
                _max = n;
                _min = m;
            }
            if (_max > max) {
                max = _max;
            }
            if (_min < min) {
                min = _min;
            }
            // max and min start at 0, so the first non-empty day sets both to its own pair. For a
            // first day of 25/18, max becomes 25 but min stays 0, so both are reset to 25/18.
            if (first) {
                max = _max;
                min = _min;
                first = false;
            }
        }
        LogUtil.d("grobal:max:" + max + ",min:" + min);
        // Counts only days that were not skipped, so the n-th non-empty day fills the n-th child
        // of ll_chat.
        int index = 0;
        LinearLayout.LayoutParams chatLayoutParams = (LinearLayout.LayoutParams) ll_chat.getLayoutParams();
        // Usable chart height is 150 dp minus ll_chat's top and bottom margins.
        int height = DisplayUtil.dip2px(150) - chatLayoutParams.bottomMargin - chatLayoutParams.topMargin;
        // Each degree becomes rate pixels, scaled to 60% of the chart height. With height 300 px,
        // max 30 and min 15: 300 / 15 = 20 (integer division), 20 * 0.6 + 0.5 = 12.5, cast to 12
        // px per degree. A range of 0 (every day alike, or none) counts as 1 degree.
        int rate = (int) (height / Math.max(max - min, 1)*0.6+0.5);
        for (Map<String, String> map : forecast) {

            String m = map.get("003");
            String n = map.get("004");
            if (StrUtil.isEmpty(m) && StrUtil.isEmpty(n)) {
                continue;
            }
            int x = Convert.toInt32(m);
            int y = Convert.toInt32(n);
            int _max = 0;
            int _min = 0;

            if (x > y) {
                _max = x;
                _min = y;
            } else {
                _max = y;
                _min = x;
            }

            // Assumes ll_chat has at least as many children as there are non-empty days.
            View item = ll_chat.getChildAt(index);
            View wd = item.findViewById(R.id.v_temperature);
            TextView tv_min_temperature = item.findViewById(R.id.tv_min_temperature);
            TextView tv_max_temperature = item.findViewById(R.id.tv_max_temperature);
            tv_min_temperature.setText(_min + "C°");
            tv_max_temperature.setText(_max + "C°");
            LogUtil.d("cur:max:" + max + ",min:" + min);

            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) wd.getLayoutParams();
            // With rate 12 and an overall min of 15, a day of 18/25 gets a bar 7 * 12 = 84 px tall
            // and a bottom margin of 3 * 12 = 36 px.
            itemParams.height = (_max - _min) * rate;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            layoutParams.bottomMargin = (_min - min) * rate;
            index++;
        }
    }

    /**
     * Fills the second page: the forecast strip that includes dates, and the index grid.
     */
    private void bindPageHide(Area obj) {
        bindBottomForecast(ll_page_bottom, false, obj.data.forecast);
        bindExp(obj);
    }

    private void bindExp(Area obj) {
        LogUtil.d(obj);
        // Only the first map in data.index is used. Its entries are sorted and filtered before
        // they reach the grid.
        Map<String, Object> stringObjectMap = obj.data.index.get(0);
        Set<Map.Entry<String, Object>> entries = stringObjectMap.entrySet();
        List<Map.Entry<String, Object>> list = sortExpList(entries);
        builderGrid(list);
    }

    /**
     * Fills the grid row by row, left to right, with index running across rows. Cells past the end
     * of the list become INVISIBLE, so they keep their space. A row becomes GONE only when every
     * cell in it is invisible.
     */
    private void builderGrid(List<Map.Entry<String, Object>> list) {
        int index = 0;
        for (int row = 0; row < gv_exp.getChildCount(); row++) {
            ViewGroup group = (ViewGroup) gv_exp.getChildAt(row);
            int childCount = group.getChildCount();
            int invisible = 0;
            for (int column = 0; column < childCount; column++) {
                if (index > list.size() - 1) {
                    group.getChildAt(column).setVisibility(View.INVISIBLE);
                    ++invisible;
                    if(invisible == childCount){
                        group.setVisibility(View.GONE);
                    }
                } else {
                    View view = group.getChildAt(column);
                    // A cell or row that an earlier bind with fewer entries hid is shown again.
                    view.setVisibility(View.VISIBLE);
                    group.setVisibility(View.VISIBLE);
                    ImageView expLogo = view.findViewById(R.id.iv_exp_logo);
                    TextView expName = view.findViewById(R.id.tv_exp_name);
                    TextView expPre = view.findViewById(R.id.tv_exp_pre);
                    Map.Entry<String, Object> item = list.get(index);
                    String key = item.getKey();
                    // Each index entry's value is itself a map. Sorted by key, its first value is
                    // the index code used for both icon and label, and its second is the
                    // descriptive text. That makes at least two inner entries a precondition.
                    Set<Map.Entry<String, String>> setMap = ((Map) item.getValue()).entrySet();
                    List<Map.Entry<String, String>> entryList = new ArrayList<>(setMap);
                    Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
                        @Override
                        public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                            return lhs.getKey().compareTo(rhs.getKey());
                        }
                    });
                    String exp = entryList.get(0).getValue();
                    String pre = entryList.get(1).getValue();
                    expLogo.setImageResource(Utils.getIconByExp(exp));
                    expName.setText(Utils.getExpForFilter(exp));
                    expPre.setText(pre);
                    index++;
                }
            }
        }
    }

    // 按键排序，去掉第一项，只保留有图标的指数
    private List<Map.Entry<String, Object>> sortExpList(Set<Map.Entry<String, Object>> entities) {

        List<Map.Entry<String, Object>> tmp = new ArrayList<>(entities);
        Collections.sort(tmp, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> lhs, Map.Entry<String, Object> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        // The sort runs before the removal, so the entry dropped is the one with the lowest key,
        // not whichever the set returned first.
        tmp.remove(0);
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object> item : tmp) {
            Map<String, String> map = (Map<String, String>) item.getValue();
            Set<Map.Entry<String, String>> entries = map.entrySet();
            List<Map.Entry<String, String>> empList = new ArrayList<>(entries);
            Collections.sort(empList, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                    return lhs.getKey().compareTo(rhs.getKey());
                }
            });
            // The inner map is sorted the same way builderGrid sorts it, so the code checked here
            // is the one the grid will show. An icon id of 0 or less drops the entry. Kept entries
            // stay in outer key order.
            Map.Entry<String, String> entry = empList.get(0);
            if (Utils.getIconByExp(entry.getValue()) > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Delegates to the pull-to-refresh scroll view, which in turn fires the debounced refresh
     * listener set in onBindViewHolder.
     */
    @Override
    public void refresh() {
        scroll_view.refresh();
    }

    @Override
    public void refreshComplete() {
        scroll_view.refreshComplete();
    }

    /**
     * Writes each forecast day into the child of layout at the same index. The home strip holds
     * week, icon and temperature at children 0 to 2. The other strip has a date at child 1, which
     * shifts the icon and temperature to 2 and 3. A field whose key is missing keeps the text from
     * the previous bind.
     */
    private void bindBottomForecast(ViewGroup layout, boolean isHome, List<Map<String, String>> forecast) {
        if (forecast != null && forecast.size() > 0) {
            int index = 0;
            for (Map<String, String> m : forecast) {
                ViewGroup group = Utils.findByChild(layout, index);
                // -9999 marks that neither temperature of the day has been seen yet. The first of
                // "003" or "004" is stored, and the second writes the text, so map iteration order
                // does not matter.
                int x = -9999;
                for (Map.Entry<String, String> entity : m.entrySet()) {
                    String value = entity.getValue();
                    switch (entity.getKey()) {
                        case "009":
                            TextView weekTv = Utils.findByChild(group, 0);
                            weekTv.setText(value);
                            break;
                        case "001":
                            ImageView weatherImg = Utils.findByChild(group, isHome ? 1 : 2);
                            weatherImg.setImageResource(Utils.getIconForWeather1(value));
                            break;
                        case "003":
                        case "004":
                            if (x == -9999) {
                                if (StrUtil.isEmpty(value)) {
                                    value = "0";
                                }
                                x = Convert.toInt32(value);
                            } else {
                                if (StrUtil.isEmpty(value)) {
                                    value = "0";
                                }
                                int y = Convert.toInt32(value);
                                TextView temperatureTv = Utils.findByChild(group, isHome ? 2 : 3);
                                // The higher value always comes first: "003"=18 and "004"=25 give
                                // "25°/18°". An empty value counts as 0, and a day with only one
                                // of the two keys gets no text.
                                if (x > y) {
                                    temperatureTv.setText(x + "°/" + y + "°");
                                } else {
                                    temperatureTv.setText(y + "°/" + x + "°");
                                }
                            }
                            break;
                        case "010": //非主页有时间
                            if (!isHome) {
                                TextView tvDate = Utils.findByChild(group, 1);
                                tvDate.setText(value);
                            }
                            break;
                    }
                }
                index++;
            }
        }

    }

    @Override
    protected void onFragmentResume() {
        LogUtil.d(TAG, "onFragmentResume");
        // Relies on mBraterixAnima from a previous onBindViewHolder.
        iv_home_xia.startAnimation(mBraterixAnima);
    }

    @Override
    protected void onFragmentPause() {
        LogUtil.d(TAG, "onFragmentPause");
        iv_home_xia.clearAnimation();
    }

    private void tranAnima() {
        // Moves the arrow from its place to 20 px lower over one second. REVERSE with INFINITE
        // repeat makes it bob up and down until cleared.
        mBraterixAnima = new TranslateAnimation(0, 0, 0, 20);
        mBraterixAnima.setDuration(1000);
        mBraterixAnima.setRepeatCount(Animation.INFINITE);
        mBraterixAnima.setRepeatMode(Animation.REVERSE);
    }

    final void showDot() {
        // Either the in-memory flag or the stored preference is enough to show the dot. The
        // preference defaults to true, so the dot shows until the first successful open clears it.
        if (mFragment.mPresenter.mApp.isShowDot || PrefsUtil.getBoolean(AppConfig.KEY_DISK_HOME_ADV_DOT, true)) { //如果没有点击过显示小红点
            iv_home_adv_dot.setVisibility(View.VISIBLE);
        } else {
            iv_home_adv_dot.setVisibility(View.GONE);
        }
    }


    /**
     * The advert block is made visible only after its icon has loaded, and the dot and click
     * handler are set up only then. A failed load hides the dot but leaves the block's visibility
     * as it was. Returning false from both callbacks lets Glide apply its default handling of the
     * target.
     */
    private void bindAdv() {
        if (StrUtil.notEmpty(App.getInstance().config.data.icon_img)) {
            ImageUtil.loadImagOnListener(iv_home_adv_icon, App.getInstance().config.data.icon_img, new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    iv_home_adv_dot.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    rl_home_adv.setVisibility(View.VISIBLE);
                    showDot();
                    rl_home_adv.setOnClickListener(v -> {

                        String url = "";
                        if (StrUtil.notEmpty(App.getInstance().config.data.icon_url)) {
                            url = App.getInstance().config.data.icon_url;
                        }
                        // The click does nothing when no URL is configured. Only a real open
                        // clears the dot flags, so the dot stays until then.
                        if (StrUtil.notEmpty(url)) {
                            App.startWeb(url);
                            PrefsUtil.putBoolean(AppConfig.KEY_DISK_HOME_ADV_DOT, false);
                            App.getInstance().isShowDot = false;
                            iv_home_adv_dot.setVisibility(View.GONE);
                        }

                    });

                    return false;
                }
            });
        } else {
            rl_home_adv.setVisibility(View.GONE);
        }

    }

    private void bindObserve(Map<String, String> observe) {
        // Runs on every bind, so a changed icon in the app config is picked up on refresh.
        bindAdv();
        LogUtil.d(TAG, "bindObserve");
        // Each known code sets one view. Unknown codes are ignored, and fields absent from the map
        // keep their earlier text.
        if (observe != null && observe.size() > 0) {
            for (Map.Entry<String, String> entity : observe.entrySet()) {
                String value = entity.getValue();
                switch (entity.getKey()) {
                    case "001":
                        tv_weather_tip.setText(value);
                        iv_home_weather_icon.setImageResource(Utils.getIconForWeather1(value));
                        break;
                    case "002":
                        tv_temperature.setText(value + "°");
                        break;
                    case "003":
                        // The wind text is built in two steps. "003" fills home_wind with its
                        // value preceded by a "%1$s" placeholder, and "004" then formats that
                        // text, putting its own value into the placeholder. "004" therefore needs
                        // "003" to have been handled earlier in the map's iteration order.
                        tv_home_wind.setText(App.getResString(R.string.home_wind, "%1$s" + value));
                        break;
                    case "004":
                        tv_home_wind.setText(App.getFormatString(tv_home_wind.getText(), value));
                        break;
                    case "005":
                        tv_home_humidity.setText(App.getResString(R.string.home_humidity, value + "%"));
                        break;
                    case "008":
                        tv_home_date.setText(value);
                        break;
                    case "011":
                        // The same air quality value picks both the label text and the level icon.
                        rl_home_air_txt_level.setText(App.getResString(R.string.home_air_quality, value));
                        iv_home_air_icon_level.setImageResource(Utils.getIconForAir(value));
                        break;
                    case "000":
                        // The observation's publish time is shown behind a fixed prefix.
                        tv_refresh_tip.setText("发布于 " + value);
                        break;
                }
            }
        }
    }

}
