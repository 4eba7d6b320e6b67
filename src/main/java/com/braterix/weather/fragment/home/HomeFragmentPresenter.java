/*
 * Connects the home screen to app-wide events. Once started, it subscribes to refresh events and
 * relays each city name to the view. It posts city-change events and shares a snapshot of a view
 * through WeChat, reporting the outcome as a toast.
 */
package com.braterix.weather.fragment.home;

import android.graphics.Bitmap;
import android.view.View;

import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.StrUtil;
import com.braterix.weather.entity.Data.JsonData;
import com.braterix.weather.wxapi.WeixinShareManager;

public class HomeFragmentPresenter extends HomeFragmentContract.Presenter {

    /**
     * Overrides the contract's empty onStart, so the event handlers are registered when the
     * presenter starts.
     */
    public void onStart() {
        registerEvent();
    }

    private void registerEvent() {
        // Each payload becomes a city name through toString and goes to the view, which keeps only
        // its own city.
        mRxManage.on(AppConfig.EVENT_HOME_REFRESH_COMPLETE, value -> {
            mView.refreshComplete(value.toString());
        });
        mRxManage.on(AppConfig.EVENT_HOME_REFRESH, value -> {
            mView.refresh(value.toString());
        });
    }

    // Captures the view as a bitmap and shares it via WeChat
    public void shared(View v) {
        v.setDrawingCacheEnabled(false);
        v.buildDrawingCache();
        // The bitmap comes from the cache built just above; the cache is destroyed only after the
        // share request has been issued.
        Bitmap img = v.getDrawingCache();
        WeixinShareManager.ShareContentPic sharePic = new WeixinShareManager.ShareContentPic(img);
        WeixinShareManager.getInstance(App.getAppContext())
                .shareByWeixin(sharePic, 1)
                .on(mRxManage, AppConfig.EVENT_WX_SHARED, result -> {
                    LogUtil.d("shared result----------");
                    // A null result, or one whose msg is empty, falls back to the generic
                    // shared_error string; otherwise the server's own message is shown.
                    JsonData data = (JsonData) result;
                    if (data != null) {
                        if (StrUtil.notEmpty(data.msg)) {
                            mView.showMsg(data.msg);
                        } else {
                            mView.showMsg(R.string.shared_error);
                        }
                    } else {
                        mView.showMsg(R.string.shared_error);
                    }
                });
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
    }

    public void refreshData(String city) {
        // Publishes the city on the city-changed event; this presenter registers no handler for
        // it.
        mRxManage.post(AppConfig.EVENT_CITY_CHANGED, city);
    }
}
