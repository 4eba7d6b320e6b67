/*
 * Defines the home screen's contract. The view adds, refreshes, removes and selects city pages and
 * installs a downloaded APK file. The model returns an Area per city as an Observable. The
 * presenter must supply registerEvent.
 */
package com.braterix.weather.module.home;

import com.braterix.weather.base.BaseModel;
import com.braterix.weather.base.BasePresenter;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.entity.Area;

import java.io.File;
import java.util.List;

import rx.Observable;

public interface HomeContract {
	interface View extends BaseView {
		void bindViewPager(List<Area> area, boolean isAdd);

		void removePager(String city);

		void installApk(File file);

		void selectCity(String city);
	}

	interface Model extends BaseModel {
		Observable<Area> getAreaInfo(String city);

		void saveAreaInfos(List<Area> area);
	}

	abstract class Presenter extends BasePresenter<Model, View> {

		@Override
		public void onStart() {

		}

		public abstract void registerEvent();
	}
}
