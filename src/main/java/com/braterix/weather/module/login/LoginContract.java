/*
 * Groups the login screen's model, view and presenter types. The model runs the WeChat and QQ
 * login requests and stores the current user, the view can close itself, and the presenter base
 * gives an empty onStart so login presenters need not override it.
 */
package com.braterix.weather.module.login;

import com.braterix.weather.base.BaseEntity;
import com.braterix.weather.base.BaseModel;
import com.braterix.weather.base.BasePresenter;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.entity.Data.ReqQQUserData;
import com.braterix.weather.entity.QQUser;
import com.braterix.weather.entity.WeChatUser;

import rx.Observable;

public interface LoginContract {

    interface Model extends BaseModel {

        Observable<WeChatUser> wxLogin(String code);

        Observable<QQUser> qqLogin(ReqQQUserData requestBaseEntity);

        void updateCurUser(BaseEntity.BaseBean baseBean);
    }

    interface View extends BaseView {
        void activityFinish();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }
    }
}
