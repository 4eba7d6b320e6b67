/*
 * Hosts the splash activity, which binds a background layout and an image view and shows messages
 * as toasts. It wires itself and its model into the presenter, then follows the presenter's calls.
 * When told to, it opens the chosen page and finishes, so the splash leaves the back stack.
 */
package com.braterix.weather.module.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.StringRes;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.braterix.weather.R;
import com.braterix.weather.base.BasePage;
import com.braterix.weather.common.util.ToastUtil;

public class SplashPage
        extends BasePage<SplashPresenter, SplashModel>
        implements SplashContract.View {

    @Bind(R.id.layout_splash_background)
    RelativeLayout mLayoutSplashBackground;
    @Bind(R.id.iv_splash)
    ImageView ivSplash;


    @Override
    public int contentViewByResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model; every mView and mModel call the presenter
        // makes depends on this step.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public boolean requestNoTitle() {
        return true;
    }

    @Override
    public void showActionDialog(int type) {

    }

    @Override
    public void startNextActivity(Class<? extends BasePage> nextActivity) {
        Intent intent = new Intent(this, nextActivity);
        startActivity(intent);
        // Finishing after startActivity means pressing back on the next page doesn't return to the
        // splash.
        finish();
    }

    @Override
    public void reLoadImag(Bitmap bitmap) {
        // Receives the bitmap the presenter decoded from the cached splash file.
        ivSplash.setImageBitmap(bitmap);
    }

    @Override
    public void showMsg(@StringRes int resMsg) {
        ToastUtil.show(resMsg);
    }

    @Override
    public void showMsg(String strMsg) {
        ToastUtil.show(strMsg);
    }
}
