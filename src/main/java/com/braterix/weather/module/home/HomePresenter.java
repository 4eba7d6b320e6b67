/*
 * Loads weather area info for each of the user's cities and passes the resulting Area lists to the
 * view's pager. On start it reads the saved city list, makes the first city the selected one, and
 * requests every city at once. Startup replies are buffered in tmp and counted, and once every
 * city has replied they are put into user-list order and bound together. Later city-changed or
 * city-added events fetch a single city and bind it straight away. Select, remove, refresh and
 * selection-change events are relayed to the view or the event bus.
 */
package com.braterix.weather.module.home;

import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.entity.Area;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter extends HomeContract.Presenter {

    /**
     * Areas last passed to bindViewPager: rebuilt in city order after startup, or holding only the
     * one fetched city after an event.
     */
    private List<Area> list = new ArrayList<>();
    /**
     * Entries keyed by string; sortMap returns them in ascending key order.
     */
    private Map<String, Area> mTemp = new HashMap<>();
    /**
     * Startup buffer holding Area replies in arrival order, which getList then reorders into list.
     */
    private List<Area> tmp = new ArrayList<>();
    /**
     * Count of startup replies, successes and failures alike; reset to 0 in initCityHome.
     */
    private int replies;

    @Override
    public void onStart() {
        bindUserCityListArea();
    }

    private void copy(List<LinkedHashMap<String, String>> data, List<String> li) {
        for (LinkedHashMap<String, String> map : data) {
            li.add(map.get("003"));
        }
    }

    /**
     * 绑定viewpager
     */
    private void bindUserCityListArea() {
        List<String> l = new ArrayList<>();
        // A null city list leaves l empty, so initCityHome sends no request and the pager is never
        // bound.
        if (mApp.cityList != null) copy(mApp.cityList.data, l);
        // Replaced before any request goes out, since replied compares this list's size with the
        // reply count.
        mApp.userCityList = l;
        initCityHome(l);
    }

    private void initCityHome(List<String> cityList) {

        int iLen = cityList.size();
        list.clear();
        tmp.clear();
        // Reset before the requests go out so that a second start counts from zero.
        replies = 0;

        for (int i = 0; i < iLen; i++) {

            if (i == 0) {
                mApp.selectCity = cityList.get(0);
            }

            String cityName = cityList.get(i);

            // Every startup request uses mode true, so the final ordered bind passes true.
            areaInfoForCity(cityName, true, "init", i);
        }

    }

    /**
     * 注册事件监听
     */
    @Override
    public void registerEvent() {

        mRxManage.on(AppConfig.EVENT_CITY_CHANGED, arg -> {
            //已选择的城市
            boolean bExist = false;
            int idx = -1;
            //比对添加的城市是否已经添加
            for (int i = 0, iLen = mApp.userCityList.size(); i < iLen; i++) {
                if (arg.equals(mApp.userCityList.get(i))) {
                    bExist = true;
                    idx = i;
                    break;
                }
            }
            //清除已经存在的缓存
            tmp.clear();
            list.clear();
            // With list cleared, the view is bound with only this one area; idx stays -1 when the
            // city is not in the user list.
            areaInfoForCity(arg.toString(), !bExist, "event", idx);
        });

        mRxManage.on(AppConfig.EVENT_CITY_SELECT, arg -> {

            mView.selectCity(arg.toString());

        });

        mRxManage.on(AppConfig.EVENT_CITY_ADD, arg -> {

            tmp.clear();
            list.clear();
            // An added city is always fetched with mode true, so no refresh-complete event is
            // posted for it.
            areaInfoForCity(arg.toString(), true, "event", -1);


        });

        mRxManage.on(AppConfig.EVENT_CITY_REMOVED_HOME, arg -> {

            mView.removePager(arg.toString());

        });
    }

    private void areaInfoForCity(String city, boolean mode, String event, int index) {
        mRxManage.add(mModel.getAreaInfo(city)
                .subscribe(area -> {
                    // A null reply or a state other than 1 is dropped without any message, but
                    // still counts as a startup reply.
                    if (area != null && area.state == 1) {
                        LogUtil.d("area", area.toString());
                        // The requested name is stored on the area so that getList can match it
                        // against userCityList.
                        area.city = city;
                        if ("init".equals(event)) {
                            fill(area);
                        } else {
                            list.add(area);
                        }

                        if (!"init".equals(event)) {
                            mView.bindViewPager(list, mode);
                        }

                        if ("event".equals(event) && !mode) {
                            // Only a refresh of a city already in the user list posts completion,
                            // carrying the city name.
                            mRxManage.post(AppConfig.EVENT_HOME_REFRESH_COMPLETE, city);
                        }

                    }
                    replied(event, mode);
                }, e -> {
                    e.printStackTrace();
                    mView.showMsg(R.string.get_area_info_error);
                    replied(event, mode);
                }));
    }

    /**
     * 所有城市都加载完成后再按用户城市顺序绑定. A failed city counts as loaded, so it doesn't keep
     * the others from being bound.
     */
    private void replied(String event, boolean mode) {
        // Example: with three cities, the third reply, whatever its outcome, makes replies 3,
        // equal to the size, and triggers the single ordered bind; non-init replies never count.
        if ("init".equals(event) && mApp.userCityList.size() == ++replies) {
            getList();
            mView.bindViewPager(list, mode);
        }
    }

    private synchronized void getList() {
        for (String city : mApp.userCityList) {
            for (Area area : tmp) {
                // Walking cities in user order makes the pager follow that order whatever the
                // arrival order, so replies C, A, B become A, B, C. The contains check stops an
                // area from being added twice when a city name repeats in userCityList.
                if (city.equals(area.city) && !list.contains(area)) {
                    LogUtil.d("city!!!!!!!!!!!" + city);
                    list.add(area);
                }
            }
        }
    }

    /**
     * 按key对Map内所有条目进行排序
     */
    private List<Map.Entry<String, Area>> sortMap() {
        List<Map.Entry<String, Area>> ls = new ArrayList<Map.Entry<String, Area>>(mTemp.entrySet());
        Collections.sort(ls, new Comparator<Map.Entry<String, Area>>() {

            @Override
            public int compare(Map.Entry<String, Area> lhs, Map.Entry<String, Area> rhs) {
                // Plain String order compares keys character by character, so "10" sorts before
                // "9".
                return (lhs.getKey()).compareTo(rhs.getKey());
            }
        });
        return ls;
    }

    @Override
    protected void installApk(File file) {
        mView.installApk(file);
    }

    private void fill(Area area) {
        tmp.add(area);
    }

    public void notifyChangeSelected(int position) {
        mRxManage.post(AppConfig.EVENT_CHANGE_SELECTED_CITY, position);
    }

    public void refresh(String city) {
        mRxManage.post(AppConfig.EVENT_HOME_REFRESH, city);
    }
}
