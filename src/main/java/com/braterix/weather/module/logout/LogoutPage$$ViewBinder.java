/*
 * Connects LogoutPage's six view fields to views in its layout for ButterKnife. bind looks up each
 * id as a required view, casts it to the field's type and assigns it. unbind sets each of those
 * fields back to null, so the page no longer holds its views.
 */
package com.braterix.weather.module.logout;

import android.view.View;

import butterknife.ButterKnife;

import com.braterix.weather.R;

public class LogoutPage$$ViewBinder<T extends LogoutPage>  implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The string passed with each lookup names the field in the error ButterKnife raises when
        // the view is missing or of the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'");
        target.ivHeadIcon = finder.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'");

        view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
        target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");


        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName'");
        target.tvNickName = finder.castView(view, R.id.tv_nickname, "field 'tvNickName'");

        view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tv_app_version'");
        target.tv_app_version = finder.castView(view, R.id.tv_app_version, "field 'tv_app_version'");

        view = finder.findRequiredView(source, R.id.tv_app_copyright, "field 'tv_app_copyright'");
        target.tv_app_copyright = finder.castView(view, R.id.tv_app_copyright, "field 'tv_app_copyright'");

        view = finder.findRequiredView(source, R.id.rl_btn_cancel, "field 'rl_btn_cancel'");
        target.rl_btn_cancel = finder.castView(view, R.id.rl_btn_cancel, "field 'rl_btn_cancel'");
    }

    /**
     * Must mirror bind: a field added there needs a matching null here.
     */
    @Override
    public void unbind(T target) {
        target.ivHeadIcon = null;
        target.btnLogout = null;
        target.tvNickName = null;
        target.tv_app_version = null;
        target.tv_app_copyright = null;
        target.rl_btn_cancel = null;
    }

}
