/*
 * Declares the logout screen's parts: a model that logs a user id out and emits Empty, a view that
 * shows a user and its type, and a presenter base with an empty onStart.
 */
package com.braterix.weather.module.logout;

import com.braterix.weather.base.BaseEntity;
import com.braterix.weather.base.BaseModel;
import com.braterix.weather.base.BasePresenter;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.entity.Empty;

import rx.Observable;

public interface LogoutContract {


    interface Model extends BaseModel {
        Observable<Empty> logout(String user_id);
    }


    interface View extends BaseView {
        void bindView(BaseEntity.BaseBean user, int userType);
    }


    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }
    }
}
