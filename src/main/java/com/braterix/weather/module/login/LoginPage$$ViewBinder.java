/*
 * Connects LoginPage's five view fields to the views in its layout and clears them again on
 * unbind.
 */
package com.braterix.weather.module.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braterix.weather.R;

// Generated code from Butter Knife. Do not modify!
public class LoginPage$$ViewBinder<T extends com.braterix.weather.module.login.LoginPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, and castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.btn_wechat_login, "field 'mBtnWechatLogin'");
    target.mBtnWechatLogin = finder.castView(view, R.id.btn_wechat_login, "field 'mBtnWechatLogin'");
    view = finder.findRequiredView(source, R.id.btn_qq_login, "field 'mBtnQQLogin'");
    target.mBtnQQLogin = finder.castView(view, R.id.btn_qq_login, "field 'mBtnQQLogin'");
    view = finder.findRequiredView(source, R.id.tv_app_copyright, "field 'mTvAppCopyright'");
    target.mTvAppCopyright = finder.castView(view, R.id.tv_app_copyright, "field 'mTvAppCopyright'");
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'mTvAppVersion'");
    target.mTvAppVersion = finder.castView(view, R.id.tv_app_version, "field 'mTvAppVersion'");
    view = finder.findRequiredView(source, R.id.rl_btn_cancel, "field 'rl_btn_cancel'");
    target.rl_btn_cancel = finder.castView(view, R.id.rl_btn_cancel, "field 'rl_btn_cancel'");
  }

  /**
   * Nulling the fields lets the page drop its view references once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mBtnWechatLogin = null;
    target.mBtnQQLogin = null;
    target.mTvAppCopyright = null;
    target.mTvAppVersion = null;
    target.rl_btn_cancel = null;
  }
}
