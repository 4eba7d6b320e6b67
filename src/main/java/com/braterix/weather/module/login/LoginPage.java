package com.braterix.weather.module.login;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.tauth.Tencent;
import com.braterix.weather.App;
import com.braterix.weather.R;
import com.braterix.weather.base.BasePage;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.PackageUtil;
import com.braterix.weather.common.util.ToastUtil;
import com.braterix.weather.common.util.helper.OtherSDK;

public class LoginPage extends BasePage<LoginPresenter, LoginModel>
        implements LoginContract.View {

    /**
     * Fields stay package-visible because LoginPage$$ViewBinder assigns them directly.
     */
    @Bind(R.id.btn_wechat_login)
    RelativeLayout mBtnWechatLogin;
    @Bind(R.id.btn_qq_login)
    RelativeLayout mBtnQQLogin;
    @Bind(R.id.tv_app_copyright)
    TextView mTvAppCopyright;
    @Bind(R.id.tv_app_version)
    TextView mTvAppVersion;
    @Bind(R.id.rl_btn_cancel)
    RelativeLayout rl_btn_cancel;


    @Override
    public int contentViewByResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mTvAppCopyright.setText(String.format(App.getResString(R.string.login_app_copyright), App.getResString(R.string.app_company)));
        mTvAppVersion.setText(
                String.format(App.getResString(R.string.login_app_version), PackageUtil.getVersionName()));
        mBtnWechatLogin.setOnClickListener(v -> mPresenter.weChartLogin());
        rl_btn_cancel.setOnClickListener(v -> finish());
        mBtnQQLogin.setOnClickListener(v -> mPresenter.qqLogin(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each activity result to the Tencent SDK with a fresh listener, so a QQ login reply
        // reaches the SDK's callback.
        Tencent.onActivityResultData(requestCode, resultCode, data, new OtherSDK.TencentSDK.BaseUiListener());
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this page as its view and to the page's model.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public boolean requestNoTitle() {
        return true;
    }

    @Override
    public void showMsg(@StringRes int resMsg) {
        ToastUtil.show(resMsg);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showActionDialog(int action) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("qq logout---------");
        // Logs out of QQ on every destroy, whether or not a QQ login took place.
        mPresenter.qqLogout();
    }

    @Override
    public void activityFinish() {
        // Lets the presenter close this page through the view interface.
        finish();
    }
}
