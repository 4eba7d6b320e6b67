/*
 * Implements the splash model as thin wrappers over the API service and preferences. Each request
 * sends the same six device fields from one request entity and goes through RxSchedulers.io_main,
 * so callers just subscribe. Config and city list are stored as JSON strings under AppConfig keys.
 * Location runs on the shared AndroidLocationManager, with its result relayed to the caller's
 * listener.
 */
package com.braterix.weather.module.splash;

import android.graphics.Bitmap;

import com.braterix.weather.Api;
import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.NetWorkUtil;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.common.util.helper.AndroidLocationManager;
import com.braterix.weather.common.util.helper.RxSchedulers;
import com.braterix.weather.entity.Area;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.entity.Config;
import com.braterix.weather.entity.Data.RequestBaseEntity;
import com.braterix.weather.entity.Empty;

import rx.Observable;

public class SplashModel implements SplashContract.Model {
    /**
     * Taken from App once in the constructor; every request method reads its platform, channel_id,
     * mac, v, os_version and nettype fields from it.
     */
    private final RequestBaseEntity entity;

    public SplashModel() {
        entity = App.getEntity();
    }

    @Override
    public boolean isConnectNetWork() {
        return NetWorkUtil.isNetConnected();
    }

    @Override
    public Bitmap loadImag() {
        return null;
    }

    @Override
    public Observable<Config> getServerConfig() {
        return Api.getInstance().apiService
                .serverConfig(entity.platform, entity.channel_id, entity.mac, entity.v, entity.os_version, entity.nettype)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Config getLocalConfig() {
        // Reads the config held in App memory, not preferences; the presenter fills that field
        // from App.getLocalConfig at startup.
        return App.getInstance().config;
    }

    @Override
    public void saveConfig(Config config) {
        // A null config is skipped, so the stored JSON keeps its previous value.
        if (config != null) {
            PrefsUtil.putString(AppConfig.KEY_DISK_CONFIG, config.toJson());
        }
    }

    @Override
    public void location(OnLocationResultListener listener) {
        AndroidLocationManager locationManager = AndroidLocationManager.getInstance(App.getAppContext());
        locationManager.setOnLocationListener(new AndroidLocationManager.OnLocationListener() {
            @Override
            public void onResult(AndroidLocationManager locationManager1, boolean isDb, AndroidLocationManager.LocationResultEntry entry) {
                // A null listener is tolerated: location still starts, but its results are
                // dropped.
                if (listener != null) {
                    listener.onResult(locationManager1, isDb, entry);
                }
            }
        });
        // The listener is installed before location starts, so the first result has somewhere to
        // go.
        locationManager.startLocation();
    }

    @Override
    public Observable<Empty> addCity(String areacode) {
        // The area code comes first, ahead of the shared device fields that every request here
        // sends.
        return Api.getInstance().apiService
                .addCity(areacode,
                        entity.platform, entity.channel_id,
                        entity.mac, entity.v, entity.os_version, entity.nettype)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<CityList> getCityList() {
        return Api.getInstance().apiService
                .cityList(entity.platform, entity.channel_id,
                        entity.mac, entity.v, entity.os_version, entity.nettype)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<Area> getAreaInfo(String city) {
        // The city name is the lookup key; the presenter passes its located or cached current
        // city.
        return Api.getInstance().apiService
                .area(city,
                        entity.platform, entity.channel_id,
                        entity.mac, entity.v, entity.os_version, entity.nettype)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public void saveCity(CityList cityList) {
        // A null list is skipped, so a failed or empty fetch does not overwrite the stored city
        // list.
        if (cityList != null) {
            LogUtil.d("save city");
            PrefsUtil.putString(AppConfig.KEY_DISK_CITY_LIST, cityList.toJson());
        }
    }

    @Override
    public Observable<CitySearch> search(String currentCity) {
        // Searches by the current city name; the presenter uses the first result's name and code
        // to put the located city in the list.
        return Api.getInstance().apiService
                .citySearch(currentCity,
                        entity.platform, entity.channel_id,
                        entity.mac, entity.v, entity.os_version, entity.nettype)
                .compose(RxSchedulers.io_main());
    }
}
