/*
 * Calls the WeChat and QQ login endpoints with the user's data plus device fields read once from
 * App.getEntity(), and saves the logged-in user in preferences.
 */
package com.braterix.weather.module.login;

import com.braterix.weather.Api;
import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.base.BaseEntity;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.common.util.StrUtil;
import com.braterix.weather.common.util.helper.RxSchedulers;
import com.braterix.weather.entity.Data.ReqQQUserData;
import com.braterix.weather.entity.Data.RequestBaseEntity;
import com.braterix.weather.entity.QQUser;
import com.braterix.weather.entity.WeChatUser;

import rx.Observable;

public class LoginModel implements LoginContract.Model {

    /**
     * Shared request fields read once at construction; both login calls append the same six of
     * them.
     */
    private final RequestBaseEntity entity;

    public LoginModel() {
        entity = App.getEntity();
    }

    @Override
    public Observable<WeChatUser> wxLogin(String code) {
        return Api.getInstance().apiService
                .wxLogin(code, entity.platform, entity.channel_id, entity.mac, entity.v, entity.os_version, entity.nettype)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<QQUser> qqLogin(ReqQQUserData data) {
        return Api.getInstance().apiService
                .qqLogin(
                        data.is_lost, data.nickname, data.gender, data.province, data.city,
                        data.figureurl_qq_1, data.figureurl_qq_2, data.openid,
                        entity.platform, entity.channel_id, entity.mac, entity.v, entity.os_version, entity.nettype)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public void updateCurUser(BaseEntity.BaseBean baseBean) {
        String user = baseBean.toJson();
        // The MD5 of the JSON is the storage key. The saved user is found by reading
        // KEY_DISK_LOGIN_KEY and then reading the entry stored under that value.
        String key = StrUtil.encoderForMd5(user);
        // Stays -1 for any bean that is neither a QQ nor a WeChat user, and that -1 is still
        // stored as the user type.
        int utype = -1;
        if (baseBean instanceof QQUser) {
            utype = AppConfig.DataConfig.KEY_DISK_CUR_USER_QQ;
        } else if (baseBean instanceof WeChatUser) {
            utype = AppConfig.DataConfig.KEY_DISK_CUR_USER_WECHAT;
        }
        LogUtil.d("user->key:" + key + ",user->type:" + utype);
        PrefsUtil.putInt(AppConfig.KEY_DISK_CUR_USER_TYPE, utype);
        PrefsUtil.putString(AppConfig.KEY_DISK_LOGIN_KEY, key);
        // The JSON itself goes under its own hash, beside the type and key written just above.
        saveUser(key, user);
    }

    /**
     * 存储用户信息
     *
     * @param key  为用户Json串的MD5值
     * @param user 为用户对象转换后的Json串
     */
    private void saveUser(String key, String user) {
        PrefsUtil.putString(key, user);
    }
}
