/*
 * Builds the menu screen's city requests. Each call forwards its argument, plus the platform,
 * channel, mac, version, OS version and network-type fields of the app's request entity, to the
 * API service. It composes the result with the io_main scheduler transformer. updateCityList
 * stores a list both in the App instance and as JSON in preferences.
 */
package com.braterix.weather.fragment.menu;

import com.braterix.weather.Api;
import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.common.util.helper.RxSchedulers;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.entity.Data.RequestBaseEntity;
import com.braterix.weather.entity.Empty;

import rx.Observable;

public class MenuFragmentModel implements MenuFragmentContract.Model {
    /**
     * Taken once at construction, so every request reuses the entity object App returned at that
     * moment.
     */
    private final RequestBaseEntity entity;

    public MenuFragmentModel() {
        this.entity = App.getEntity();

    }

    public Observable<CitySearch> citySearch(String query_key) {
        return Api.getInstance().apiService.citySearch(query_key, entity.platform, entity.channel_id, entity.mac, entity.v, entity.os_version, entity.nettype).compose(RxSchedulers.io_main());
    }

    public Observable<Empty> addCity(CitySearch.CitySearchData data) {
        // Only the areacode of the chosen search result is sent.
        return Api.getInstance().apiService.addCity(data.areacode, entity.platform, entity.channel_id, entity.mac, entity.v, entity.os_version, entity.nettype).compose(RxSchedulers.io_main());
    }

    public Observable<CityList> cityList() {
        return Api.getInstance().apiService.cityList(entity.platform, entity.channel_id, entity.mac, entity.v, entity.os_version, entity.nettype).compose(RxSchedulers.io_main());
    }

    private RequestBaseEntity getBaseUrlParams() {
        return new RequestBaseEntity();
    }

    public Observable<Empty> delCity(String areacode) {
        return Api.getInstance().apiService.delCity(areacode, entity.platform, entity.channel_id, entity.mac, entity.v, entity.os_version, entity.nettype).compose(RxSchedulers.io_main());

    }


    @Override
    public void updateCityList(CityList cityList) {
        // Updates the in-memory copy first, then saves it as JSON under the disk key; cityList
        // must be non-null because toJson is called on it.
        App.getInstance().cityList = cityList;
        PrefsUtil.putString(AppConfig.KEY_DISK_CITY_LIST, cityList.toJson());
    }
}
