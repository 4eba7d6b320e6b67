/*
 * Runs the city menu: it searches cities, adds a chosen city on the server, then fetches the
 * user's city list, puts the current location entry at its head, saves it and posts it as an
 * event. A by-name confirm chains citySearch, then cityConfimByEntity with the first match, then
 * addCity, then updateCityList. Each server reply counts as success only when its state is 1;
 * otherwise its msg is shown, while a null reply or an error shows a string resource. Every
 * subscription goes through mRxManage.add, and the shared city name set and list live on mApp.
 */
package com.braterix.weather.fragment.menu;

import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.entity.Empty;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuFragmentPresenter extends MenuFragmentContract.Presenter {
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void cityConfimByEntity(final CitySearch.CitySearchData obj) {
        mRxManage.add(mModel.addCity(obj)
                .subscribe(
                        (Empty empty) -> {
                            if (empty != null) {
                                LogUtil.d("empty:" + empty.toString());
                                if (empty.state == 1) {
                                    LogUtil.d("add city :" + empty.toString());
                                    // The list is refetched only after the server accepts the add,
                                    // so the fetched list already holds the new city.
                                    updateCityList(obj);
                                } else {
                                    mView.showMsg(empty.msg);
                                }
                            } else {
                                mView.showMsg(R.string.add_city_faild);
                            }
                        },
                        (Throwable e) -> {
                            mView.showMsg(R.string.add_city_error);
                        }
                )
        );
    }

    private void updateCityList(CitySearch.CitySearchData obj) {
        mRxManage.add(mModel.cityList().subscribe(
                (CityList cityList) -> {
                    if (cityList != null) {
                        LogUtil.d("cityList:" + cityList.toString());
                        if (cityList.state == 1) {
                            // The current location city always comes first in the list
                            LinkedHashMap locMap = new LinkedHashMap();
                            // The location entry reuses the list's key layout: key "003" holds the
                            // city name, the same key removeNotifyHomeViewPager reads as the name.
                            Map<String, String> mobs = mApp.locArea.data.observe;
                            locMap.put("000", mobs.get("000"));
                            locMap.put("001", mobs.get("001"));
                            locMap.put("002", mobs.get("002"));
                            locMap.put("003", mApp.currentCity);
                            // Inserting at index 0 shifts every server entry by one, e.g. a server
                            // list of two cities becomes three entries with the location at
                            // position 0.
                            cityList.data.add(0, locMap);
                            // The list is saved locally first and then posted whole to listeners
                            // of EVENT_USER_CITY_CONFIM.
                            mModel.updateCityList(cityList);
                            mRxManage.post(AppConfig.EVENT_USER_CITY_CONFIM, cityList);
                        } else {
                            mView.showMsg(cityList.msg);
                        }
                    } else {
                        mView.showMsg(R.string.query_user_city_faild);
                    }
                },
                (Throwable e) -> {
                    mView.showMsg(R.string.query_user_city_error);
                }
        ));
    }

    @Override
    public void cityConfimByString(String city) {
        mRxManage.add(
                mModel.citySearch(city).subscribe(
                        (CitySearch citySearch) -> {
                            if (citySearch != null) {
                                LogUtil.d("citySearch:" + citySearch.toString());
                                // Only the first match is confirmed; e.g. a search returning three
                                // cities adds just the first.
                                if (citySearch.state == 1)
                                    cityConfimByEntity(citySearch.data.get(0));
                                else
                                    mView.showMsg(citySearch.msg);
                            } else {
                                mView.showMsg(R.string.query_city_faild);
                            }
                        },
                        (Throwable e) -> {
                            mView.showMsg(R.string.query_city_error);
                        }
                )
        );
    }

    @Override
    protected void installApk(File file) {
        // Installation is left entirely to the view.
        mView.installApk(file);
    }

    @Override
    public void notifyHomeViewPager(String checkedCity) {
    }

    /**
     * Posts the event only, with no server call here; listeners of EVENT_CITY_REMOVED do the work.
     */
    public void removeItem(LinkedHashMap<String, String> cityItem) {
        mRxManage.post(AppConfig.EVENT_CITY_REMOVED, cityItem);
    }

    /**
     * Only posts the raw name; no search or server add happens in this method.
     */
    public void addCity(String city) {
        mRxManage.post(AppConfig.EVENT_CITY_ADD, city);
    }

    /**
     * Unlike cityConfimByString, a successful search adds nothing; the whole result is posted for
     * listeners to show.
     */
    public void searchCity(String queryKey) {
        mRxManage.add(
                mModel.citySearch(queryKey).subscribe(
                        (CitySearch citySearch) -> {
                            if (citySearch != null) {
                                LogUtil.d("citySearch:" + citySearch.toString());
                                if (citySearch.state == 1)
                                    mRxManage.post(AppConfig.EVENT_QUERY_CITY_RESULT, citySearch);
                                else
                                    mView.showMsg(citySearch.msg);
                            } else {
                                mView.showMsg(R.string.query_city_faild);
                            }
                        },
                        (Throwable e) -> {
                            mView.showMsg(R.string.query_city_error);
                        }
                )
        );
    }

    public void selectCity(String s) {
        mRxManage.post(AppConfig.EVENT_CITY_SELECT, s);
    }

    /**
     * Local state changes first (name set, list, saved copy), then the server delete is sent, so
     * the menu and home pages update even if that request fails. Its result or error is only
     * logged.
     */
    public void removeNotifyHomeViewPager(Map<String, String> city) {
        // Key "003" is the display name kept in userCityList, and key "004" is the value passed to
        // delCity.
        String name = city.get("003");
        mApp.userCityList.remove(name);
        // Removal matches by map equality, so an entry with the same keys and values is dropped
        // even if it is a different map object.
        mApp.cityList.data.remove(city);
        mModel.updateCityList(mApp.cityList);
        mRxManage.add(mModel.delCity(city.get("004")).subscribe(empty -> LogUtil.d(empty), e -> LogUtil.d(e.getMessage())));
        mRxManage.post(AppConfig.EVENT_CITY_REMOVED_HOME, name);
    }

    /**
     * Returns the index of the first map holding location as any value, not only under the name
     * key, or -1 when none does; e.g. maps [{"003":"A"}, {"003":"B"}] with "B" gives 1.
     */
    private int find(List<Map<String, String>> maps, String location) {
        for (int i = 0; i < maps.size(); i++) {
            Map<String, String> map = maps.get(i);
            if (map.containsValue(location)) return i;
        }
        return -1;

    }
}
