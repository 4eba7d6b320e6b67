package com.braterix.weather.module.logout;

import com.braterix.weather.AppConfig;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.PrefsUtil;

public class LogoutPresenter extends LogoutContract.Presenter{

    @Override
    public void onStart() {


        LogUtil.d("LogoutPresenter:onStart--------");
        // Requires mApp.user and mApp.userType to have been set together by login.
        mView.bindView(mApp.user, mApp.userType);
    }
    public void logout(String user_id)
    {
        LogUtil.d("logout:->" + user_id);
        // The local user and the saved login are cleared only when the server confirms. On error
        // the user stays signed in locally and the error is only logged. The page finishes at
        // once, so the answer is not tied to its mRxManage, which onDestroy clears.
        mModel.logout(user_id).subscribe(empty -> {
            mApp.user = null;
            mApp.userType = 0;
            PrefsUtil.putString(AppConfig.KEY_DISK_LOGIN_KEY, "");
            LogUtil.d("post->EventuserLogout");
            mRxManage.post(AppConfig.EVENT_USER_LOGOUT, 0);
        }, throwable ->
            LogUtil.d(throwable.getMessage())
        );
    }
}
