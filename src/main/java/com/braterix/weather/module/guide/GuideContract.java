/*
 * Defines the guide screen's contract: a view that receives a Config to show, an empty model, and
 * a presenter whose default onStart does nothing.
 */
package com.braterix.weather.module.guide;

import com.braterix.weather.base.BaseModel;
import com.braterix.weather.base.BasePresenter;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.entity.Config;

public interface GuideContract {
    interface View extends BaseView {
        void showGuide(Config config);
    }

    interface Model extends BaseModel {
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
    }
}
