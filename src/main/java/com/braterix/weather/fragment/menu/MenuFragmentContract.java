/*
 * Defines the menu screen's contract. The model exposes observable calls to search, add, delete
 * and list cities, plus a setter that stores a new city list. The view can install an APK file.
 * The presenter base adds abstract city-confirm and home-pager notification steps and leaves
 * onStart empty.
 */
package com.braterix.weather.fragment.menu;

import com.braterix.weather.base.BaseModel;
import com.braterix.weather.base.BasePresenter;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.entity.Empty;

import java.io.File;

import rx.Observable;

public interface MenuFragmentContract {
    interface Model extends BaseModel {
        Observable<Empty> delCity(String areacode);

        Observable<CitySearch> citySearch(String query_key);

        Observable<Empty> addCity(CitySearch.CitySearchData data);

        Observable<CityList> cityList();

        void updateCityList(CityList cityList);
    }

    interface View extends BaseView {
        void installApk(File file);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        public abstract void cityConfimByEntity(CitySearch.CitySearchData cityInfo);

        public abstract void cityConfimByString(String cityInfo);

        public abstract void notifyHomeViewPager(String city);
    }
}
