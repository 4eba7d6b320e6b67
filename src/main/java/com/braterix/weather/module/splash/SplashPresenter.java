/*
 * Runs splash startup as a chain of asynchronous steps. onStart restores user, config and city
 * list into App, shows any cached splash image, checks the network and starts location. The
 * location callback then chains area info, the city list, a search that puts the located city
 * first, and server config. Only after the config answer does it open the guide or home page. Each
 * step's error handler also moves on, so failures lose data but never stop navigation. App fields
 * carry state between steps, and every subscription is added to mRxManage.
 */
package com.braterix.weather.module.splash;

import android.graphics.BitmapFactory;

import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.base.BasePage;
import com.braterix.weather.common.util.Convert;
import com.braterix.weather.common.util.FileUtil;
import com.braterix.weather.common.util.ImageUtil;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.common.util.StrUtil;
import com.braterix.weather.common.util.helper.BDLocationManager;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.module.guide.GuidePage;
import com.braterix.weather.module.home.HomePage;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashPresenter extends SplashContract.Presenter {

    private static final String TAG = SplashPresenter.class.getSimpleName();

    @Override
    public void onStart() {
        LogUtil.d("SplashPresenter onStart");
        //判断是否是第一次开启应用
        first();
        //获取App缓存,本地区域列表
        mApp.config = mApp.getLocalConfig();
        // Cached config and list are loaded before any network step, so later steps can fall back
        // on them when requests fail.
        mApp.cityList = mApp.getLocalCity();
        mApp.activte();

        //加载缓存的启动页图片
        String splash = PrefsUtil.getString(AppConfig.KEY_DISK_SPLASH);
        // The stored value is a cache file name written by loadImage; an empty value means no
        // image has been downloaded yet.
        if (StrUtil.notEmpty(splash)) {
            byte[] bytes = ImageUtil.getBytes(FileUtil.getFile2Cache(splash));
            // Null or empty bytes skip decoding, so the splash keeps its layout image when the
            // cached file is missing.
            if (bytes != null && bytes.length > 0) {
                mView.reLoadImag(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        }
        //加载本地启动页
        mModel.loadImag();

        // The result is ignored here: offline only shows a message, and the location chain below
        // still runs.
        checkNetWork();

        //获取定位
        BDLocationManager.instance().registerLocationListener();
        localtion();
    }

    private boolean checkNetWork() {
        if (!mModel.isConnectNetWork()) {
            mView.showMsg(R.string.network_error);
            return false;
        }
        return true;
    }

    /**
     * 判断是否第一次启动
     */
    private void first() {
        // Called for its side effect of setting mApp.isFirstStart, which is read just below and
        // again when choosing the next page.
        mApp.isFirstStart();
        if (!mApp.isFirstStart) {
            //加载本地使用过的用户信息
            String key = mApp.loadLoginKey();
            // An empty key means no saved login, and mApp.user is left as it was.
            if (StrUtil.notEmpty(key)) {
                mApp.user = mApp.loadLoginUser(key);
            }
        }
    }

    /**
     * 定位
     */
    private void localtion() {
        BDLocationManager.instance()
                .on(city -> {
                    if (StrUtil.notEmpty(city)) {
                        BDLocationManager.instance().ignore(false);
                        // Drops the city suffix, so a name like 北京市 becomes 北京 before the area
                        // lookup.
                        mApp.currentCity = city.replace("市", "");
                        areaInfoForCity(mApp.currentCity);
                    } else {
                        mView.showMsg(R.string.location_error);
                        // On failed location, the chain still continues using whatever currentCity
                        // App already held.
                        areaInfoForCity(mApp.currentCity);
                    }
                })
                .ignore(true);
    }

    /**
     * 请求区域 信息.
     */
    private void areaInfoForCity(String city) {
        LogUtil.d("current city:" + city);
        mRxManage.add(mModel.getAreaInfo(city)
                .subscribe(area -> {
                    // A state of 1 marks a usable answer here and in the later responses; anything
                    // else leaves mApp.area unchanged.
                    if (area != null && area.state == 1) {
                        LogUtil.d("area", area.toString());
                        // The area's city is set to the located name, so the area matches
                        // currentCity.
                        area.city = mApp.currentCity;
                        mApp.area = area;
                    }
                    // Both success and error branches go on to getUserCity, so a failed area
                    // request does not stall startup.
                    getUserCity();
                }, e -> {
                    getUserCity();
                    mView.showMsg(R.string.get_area_info_error);
                }));
    }

    /**
     * 查询出关注地区 到 APP缓存,
     * 再添加定位城市
     */
    private void getUserCity() {
        mRxManage.add(mModel.getCityList()
                .subscribe(cityList -> {
                    boolean isOk = true;
                    // A null list or a state other than 1 counts as unusable, and the server list
                    // is not stored.
                    if (cityList == null || cityList.state != 1) {
                        isOk = false;
                    }
                    if (isOk) {
                        mApp.cityList = cityList;
                        mModel.saveCity(mApp.cityList);
                    }
                    // addLocCity runs asynchronously and starts initConfig once the located city
                    // is in the list. An unusable answer leaves the cached list to build on.
                    addLocCity(mApp.cityList, isOk);
                }, e -> {
                    // On a failed request the cached list is passed but marked not OK, so
                    // addLocCity builds a fresh list from it.
                    addLocCity(mApp.cityList, false);

                    LogUtil.d("get city list error....");
                }));
    }

    /**
     * 添加定位城市到 城市列表首位
     */
    private void addLocCity(CityList cityList, boolean isOk) {
        mRxManage.add(mModel.search(mApp.currentCity)
                .subscribe(citySearch -> {
                    // A failed or unusable search leaves the list as it was, and config loading
                    // still follows.
                    if (citySearch != null && citySearch.state == 1) {
                        CityList entity = cityList;
                        // When the server list isn't usable, a new list with state 3 is built
                        // from the cached one's cities, less its entry for the located city,
                        // rather than editing the cached one.
                        if (!isOk) {
                            entity = new CityList();
                            entity.state = 3;
                            entity.data = new LinkedList<>();
                            entity.msg = "";
                            if (cityList != null) {
                                for (LinkedHashMap<String, String> city : cityList.data) {
                                    // Key 003 holds the area name and 004 the area code, as set
                                    // below. Matching by name drops the located city, e.g. cached
                                    // [A, X, B] with X located becomes [A, B], then [X, A, B] once
                                    // X is inserted at the front.
                                    if (!citySearch.data.get(0).areaname.equals(city.get("003"))) {
                                        entity.data.add(city);
                                    }
                                }
                            }
                        }
                        CitySearch.CitySearchData data = citySearch.data.get(0);
                        LinkedHashMap<String, String> citys = new LinkedHashMap<>();
                        citys.put("003", data.areaname);
                        citys.put("004", data.areacode);

                        // Index 0 puts the located city at the head of the list.
                        entity.data.add(0, citys);

                        mApp.cityList = entity;
                        mModel.saveCity(mApp.cityList);
                    }
                    initConfig();
                }, e -> {
                    LogUtil.d("addLocCity search city error....");
                    initConfig();
                }));
    }

    /**
     * 初始化App配置文件
     */
    public void initConfig() {
        mRxManage.add(mModel.getServerConfig()
                .subscribe(config -> {
                    // A non-1 state shows the server message instead of updating, and navigation
                    // still follows.
                    if (config.state == 1) {
                        LogUtil.d("config:" + config);
                        //判断是否需要更新配置
                        boolean update = mApp.config == null ? true : (Convert.toInt32(mApp.config.data.timestamp) < Convert.toInt32(config.data.timestamp));
                        if (update) {
                            if (mApp.config == null) {
                                // With no local config it is set to the server one first, so the
                                // version checks below compare equal and neither the download nor
                                // the dot is triggered.
                                mApp.config = config;
                            }
                            //下载启动页图片
                            if (Convert.toInt32(mApp.config.data.load_version) < Convert.toInt32(config.data.load_version)) {
                                loadImage(config.data.preload_image);
                            }
                            //显示小红点
                            if (Convert.toInt32(mApp.config.data.icon_version) < Convert.toInt32(config.data.icon_version)) {
                                mApp.isShowDot = true;
                            }


                            // Replaced only after both version checks, since they need the old
                            // values.
                            mApp.config = config;
                            mModel.saveConfig(config);
                        }

                        LogUtil.d(mApp.config);
                    } else {
                        mView.showMsg(config.msg);
                    }

                    // Reached on every server answer, so the user moves on whatever the state.
                    startNextActivity();
                }, e -> {
                    startNextActivity();
                    LogUtil.e(TAG, "get Config error!");
                }));
    }

    /**
     * 下载启动页图片.
     */
    private void loadImage(String imgUrl) {
        // A new client is built for each download.
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(imgUrl)
                .build();
        Call call = httpClient.newCall(request);
        // The download is queued without waiting, so navigation goes ahead and the new image only
        // shows on a later launch, when onStart reads the stored name.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("下载失败.............");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A random UUID hashed with MD5 gives a fresh cache file name for each download.
                String file = UUID.randomUUID().toString();
                file = StrUtil.encoderForMd5(file);
                // 保存文件到缓存目录
                PrefsUtil.putString(AppConfig.KEY_DISK_SPLASH, file);
                FileUtil.save2Cache(file, response.body().bytes());
            }
        });
    }

    /**
     * 跳转到下个页面
     */
    private void startNextActivity() {
        Class<? extends BasePage> nextActivity;
        // The first-start flag was set in first() during onStart: the guide opens on first start,
        // home otherwise.
        if (mApp.isFirstStart) {
            nextActivity = GuidePage.class;
        } else {
            nextActivity = HomePage.class;
        }
        mView.startNextActivity(nextActivity);
    }
}
