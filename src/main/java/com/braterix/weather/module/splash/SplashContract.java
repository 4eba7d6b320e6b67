/*
 * Defines the splash screen's view, model and presenter roles. The presenter tells the view to
 * open the next page or show a splash bitmap. The model checks connectivity and loads or saves
 * config and the city list. It also starts location through a callback, and returns the server
 * calls (config, city list, area info, city search, add city) as Observables for the presenter to
 * subscribe to.
 */
package com.braterix.weather.module.splash;

import android.graphics.Bitmap;

import com.braterix.weather.base.BaseModel;
import com.braterix.weather.base.BasePage;
import com.braterix.weather.base.BasePresenter;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.common.util.helper.AndroidLocationManager;
import com.braterix.weather.entity.Area;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.entity.Config;
import com.braterix.weather.entity.Empty;

import rx.Observable;

public interface SplashContract {

    interface View extends BaseView {
        /**
         * Takes a page class, so the presenter picks the destination and the view only builds and
         * starts the navigation.
         */
        void startNextActivity(Class<? extends BasePage> nextActivity);

        void reLoadImag(Bitmap bitmap);
    }

    interface Model extends BaseModel {

        boolean isConnectNetWork();

        /** 加载本地启动页图片 */
        Bitmap loadImag();

        /** 请求后台 配置信息 */
        Observable<Config> getServerConfig();

        /** 获取本地配置信息 */
        Config getLocalConfig();

        /** 保存本地配置信息 */
        void saveConfig(Config config);

        /** 定位 */
        void location(OnLocationResultListener listener);

        /**
         * Carries a location result back to the caller; the model passes the manager, isDb flag
         * and entry through unchanged.
         */
        interface OnLocationResultListener {
            void onResult(AndroidLocationManager locationManager, boolean isDb,
                          AndroidLocationManager.LocationResultEntry entry);
        }

        /** 添加城市 */
        Observable<Empty> addCity(String areacode);

        /** 请求城市列表信息 */
        Observable<CityList> getCityList();

        /** 请求区域 信息 */
        Observable<Area> getAreaInfo(String city);

        /** 保存城市列表 */
        void saveCity(CityList cityList);

        /** 查询城市 信息 */
        Observable<CitySearch> search(String currentCity);
    }

    /**
     * The empty onStart default lets a concrete presenter override only what it needs; the splash
     * presenter replaces it with its whole startup chain.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {}
    }
}
