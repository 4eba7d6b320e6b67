/*
 * Requests an Area for a city from the Api service. Each request sends the city together with the
 * platform, channel, mac, version, OS version and network type fields of the app's shared request
 * entity, which is read once at construction. The result passes through RxSchedulers.io_main, and
 * saveAreaInfos does nothing.
 */
package com.braterix.weather.module.home;

import com.braterix.weather.Api;
import com.braterix.weather.App;
import com.braterix.weather.common.util.helper.RxSchedulers;
import com.braterix.weather.entity.Area;
import com.braterix.weather.entity.Data.RequestBaseEntity;

import java.util.List;

import rx.Observable;

public class HomeModel implements HomeContract.Model {
	private final RequestBaseEntity entity;

	public HomeModel() {
		entity = App.getEntity();
	}

	@Override
	public Observable<Area> getAreaInfo(String city) {
		return Api.getInstance().apiService.area(
				city, entity.platform,
				entity.channel_id,
				entity.mac,
				entity.v,
				entity.os_version,
				entity.nettype)
				.compose(RxSchedulers.io_main());
	}

	@Override
	public void saveAreaInfos(List<Area> area) {

	}
}
