/*
 * Defines the web screen's MVP contract: marker View and Model interfaces and an abstract
 * Presenter whose start hook does nothing.
 */
package com.braterix.weather.module.web;

import com.braterix.weather.base.BaseModel;
import com.braterix.weather.base.BasePresenter;
import com.braterix.weather.base.BaseView;

/**
 * 用来管理Model/View/Pressenter层的契约
 */
public interface WebContract {
    interface View extends BaseView {

    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

    }

}
