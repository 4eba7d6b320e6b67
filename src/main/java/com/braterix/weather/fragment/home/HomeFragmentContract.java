/*
 * Defines the home screen's model, view and presenter types. The view adds city-keyed refresh
 * start and finish callbacks, and the base presenter's onStart does nothing.
 */
package com.braterix.weather.fragment.home;

import com.braterix.weather.base.BaseModel;
import com.braterix.weather.base.BasePresenter;
import com.braterix.weather.base.BaseView;

public interface HomeFragmentContract {
    interface Model extends BaseModel {

    }

    interface View extends BaseView {
        void refresh(String city);

        void refreshComplete(String city);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }
    }
}
