package com.braterix.weather.module.logout;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.R;
import com.braterix.weather.base.BaseEntity;
import com.braterix.weather.base.BasePage;
import com.braterix.weather.common.util.ImageUtil;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.PackageUtil;
import com.braterix.weather.entity.QQUser;
import com.braterix.weather.entity.WeChatUser;

public class LogoutPage extends BasePage<LogoutPresenter, LogoutModel> implements LogoutContract.View{


    @Bind(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @Bind(R.id.btn_logout)
    TextView btnLogout;
    @Bind(R.id.tv_nickname)
    TextView tvNickName;
    @Bind(R.id.tv_app_version)
    TextView tv_app_version;
    @Bind(R.id.tv_app_copyright)
    TextView tv_app_copyright;
    @Bind(R.id.rl_btn_cancel)
    RelativeLayout rl_btn_cancel;
    @Override
    public void initView() {
        // Cancel only closes the page; nothing is logged out.
        rl_btn_cancel.setOnClickListener(v->finish());
    }

    @Override
    public boolean requestNoTitle() {
        return true;
    }

    @Override
    public int contentViewByResId() {
        return R.layout.activity_logout;
    }


    @Override
    public void initPresenter() {
        // Gives the presenter this view and the model, which it uses in onStart and logout.
        mPresenter.setVM(this, mModel);
    }

    /**
     * The message and dialog callbacks are empty, so any message sent to this page is dropped.
     */
    @Override
    public void showMsg(@StringRes int resMsg) {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void showActionDialog(int action) {

    }

    @Override
    public void bindView(BaseEntity.BaseBean user, int type) {
        LogUtil.d("bindView");
        tv_app_version.setText(String.format(
                App.getResString(R.string.login_app_version), PackageUtil.getVersionName()));
        tv_app_copyright.setText(String.format( App.getResString(R.string.login_app_copyright),
                App.getResString(R.string.app_company)));

        // The fields start empty, so a type matching neither account kind shows an empty name and
        // passes an empty id to logout.
        String userId = "";
        String imgUrl = "";
        String nickName = "";
        // type 1 is a QQ account, type 0 a WeChat account
        if(type == AppConfig.DataConfig.KEY_DISK_CUR_USER_QQ)
        {
            // The cast relies on the type matching the object's class; a mismatched pair throws
            // ClassCastException.
            QQUser qqUser = (QQUser)user;
            imgUrl = qqUser.data.user_logo_url;
            nickName = qqUser.data.nick_name;
            userId = qqUser.data.user_id;
        }
        else if(type == AppConfig.DataConfig.KEY_DISK_CUR_USER_WECHAT)
        {
            WeChatUser weChatUser = (WeChatUser)user;
            imgUrl = weChatUser.data.headimgurl;
            nickName = weChatUser.data.nickname;
            userId = weChatUser.data.user_id;
        }
        LogUtil.d("imgUrl" + imgUrl);

        ImageUtil.loadRoundImg(ivHeadIcon, imgUrl);
        tvNickName.setText(nickName);
        // Copied into a final local because the lambda can only capture effectively final
        // variables, and userId is reassigned above.
        final String temp = userId;
        btnLogout.setOnClickListener(v->{
            LogUtil.d("btnLogout:click");
            mPresenter.logout(temp);
            finish();
        });
    }

}
