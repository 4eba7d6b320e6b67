/*
 * Sends a logout request for a user id with device and app fields from the shared request entity,
 * and applies RxSchedulers.io_main() to the result.
 */
package com.braterix.weather.module.logout;

import com.braterix.weather.Api;
import com.braterix.weather.App;
import com.braterix.weather.common.util.helper.RxSchedulers;
import com.braterix.weather.entity.Data.RequestBaseEntity;
import com.braterix.weather.entity.Empty;

import rx.Observable;

public class LogoutModel implements LogoutContract.Model{
    /**
     * Read once in the constructor, so every call of this model reuses the same entity instance.
     */
    private final RequestBaseEntity entity;
    public LogoutModel() {
        this.entity = App.getEntity();
    }
    @Override
    public Observable<Empty> logout(String user_id) {
        return Api.getInstance().apiService.logout( user_id,
            entity.platform, entity.channel_id,
            entity.mac, entity.v, entity.os_version, entity.nettype)
            .compose(RxSchedulers.io_main());
    }
}
