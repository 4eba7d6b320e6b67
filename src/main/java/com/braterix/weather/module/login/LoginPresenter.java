/*
 * Drives the login screen for two third-party sign-ins. For WeChat it starts an auth request and
 * waits for an EVENT_WX_LOGIN_ONRESULT event whose arg2 holds a code, which mModel.wxLogin trades
 * for a user. For QQ it hands a listener to OtherSDK and sends the returned profile through
 * mModel.qqLogin. When the server answers with state 1, both paths store the user and its type on
 * mApp, save it with updateCurUser, post EVENT_REFRESH_USER with a MenuData and finish the
 * activity. Subscriptions are kept in mRxManage, and failures show a message through mView; the QQ
 * error, cancel and failed-request branches also call qqLogout.
 */
package com.braterix.weather.module.login;

import android.app.Activity;

import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.StrUtil;
import com.braterix.weather.common.util.helper.OtherSDK;
import com.braterix.weather.entity.Data.JsonData;
import com.braterix.weather.entity.Data.MenuData;
import com.braterix.weather.entity.Data.ReqQQUserData;
import com.braterix.weather.wxapi.WXManager;

public class LoginPresenter extends LoginContract.Presenter{

    public void weChartLogin() {
        // The callback is registered with mRxManage under EVENT_WX_LOGIN_ONRESULT, so the auth
        // result arrives later as that event's param rather than as a return value.
        WXManager.getInstance().sendAuth()
            .on(mRxManage, AppConfig.EVENT_WX_LOGIN_ONRESULT, param -> {
                LogUtil.d("on-----------------------");
                JsonData jsonData = (JsonData) param;
                LogUtil.d("code=" + jsonData.arg2);
                // An empty arg2 means no code came back; the SDK's msg is shown if it has one,
                // otherwise the generic oauth_error string.
                if (StrUtil.isEmpty(jsonData.arg2)) {
                    if (StrUtil.isEmpty(jsonData.msg)) {
                        mView.showMsg(R.string.oauth_error);
                    } else {
                        mView.showMsg(jsonData.msg);
                    }
                } else {
                    getUserInfo(jsonData);
                }
            });
    }

    /**
     * Trades the WeChat code for a user, keeping the subscription in mRxManage. State 1 logs the
     * user in, any other state shows user.msg, a null user shows login_failed and an error shows
     * login_error.
     */
    private void getUserInfo(JsonData jsonData) {
        mRxManage.add(mModel.wxLogin(jsonData.arg2)
            .subscribe(user -> {
                LogUtil.d("login---------------------");
                if (user != null) {
                    if (user.state == 1) {
                        LogUtil.d("user :" + user.toString());
                        MenuData menuData = new MenuData();
                        menuData.user = user;
                        menuData.userType = AppConfig.DataConfig.KEY_DISK_CUR_USER_WECHAT;
                        // mApp is updated and the user saved before EVENT_REFRESH_USER is posted
                        // and the activity finished.
                        mApp.user = user;
                        mApp.userType = menuData.userType;
                        mModel.updateCurUser(user);
                        mRxManage.post(AppConfig.EVENT_REFRESH_USER, menuData);
                        mView.activityFinish();
                    } else {
                        mView.showMsg(user.msg);
                    }
                } else {
                    LogUtil.d("server execpation~");
                    mView.showMsg(R.string.login_failed);
                }
            }, throwable ->{
                LogUtil.d("login error" + throwable.getMessage());
                mView.showMsg(R.string.login_error);
            })
        );
    }

    public void qqLogout()
    {
        OtherSDK.qqLogout(App.getAppContext());
    }
    public void qqLogin(Activity activity)
    {

        // The app context and the calling activity both go to the SDK; the listener below receives
        // the result.
        OtherSDK.qqLogin(App.getAppContext(), activity, new OtherSDK.OnResultListener() {
            @Override
            public void onComplete(ReqQQUserData result) {
                // A null result from the SDK is handled as an auth failure, not passed to the
                // server.
                if (result != null) {
                    mRxManage.add(mModel.qqLogin(result)
                            .subscribe(user -> {
                                if (user != null) {
                                    LogUtil.d(user.toJson());
                                    if (user.state == 1) {
                                        MenuData menuData = new MenuData();
                                        // The nickname and the figureurl_qq_2 avatar from the QQ
                                        // result overwrite the server's values, so the stored and
                                        // posted user carries the QQ profile's name and image.
                                        user.data.nick_name = result.nickname;
                                        user.data.user_logo_url = result.figureurl_qq_2;
                                        menuData.user = user;
                                        menuData.userType = AppConfig.DataConfig.KEY_DISK_CUR_USER_QQ;
                                        mApp.user = user;
                                        mApp.userType = menuData.userType;
                                        mModel.updateCurUser(user);
                                        mRxManage.post(AppConfig.EVENT_REFRESH_USER, menuData);
                                        mView.activityFinish();
                                    }
                                } else {
                                    LogUtil.d("server execpation~");
                                    // Clears the QQ SDK session before reporting the failure, as
                                    // the error, cancel and null-result branches below also do.
                                    qqLogout();
                                    mView.showMsg(R.string.login_failed);
                                }
                            }, throwable ->{
                                qqLogout();
                                LogUtil.d("login error" + throwable.getMessage());
                                mView.showMsg(R.string.login_error);
                            })
                    );
                }
                else {
                    qqLogout();
                    mView.showMsg(R.string.oauth_error);
                }
            }

            @Override
            public void onError(String errorMsg) {
                qqLogout();
                LogUtil.d(errorMsg);
                mView.showMsg(R.string.oauth_error);
            }

            @Override
            public void onCancel() {
                qqLogout();
                // Cancelling shows oauth_cancel, unlike the oauth_error shown on an SDK error.
                mView.showMsg(R.string.oauth_cancel);
            }
        });

    }
}
