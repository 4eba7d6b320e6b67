package com.braterix.weather.module.logout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braterix.weather.R;

public class LogoutPage$$ViewBinder<T extends LogoutPage>  implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id. The field string only names the
        // field in that error.
        view = (View)finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon'");
        target.ivHeadIcon = (ImageView)finder.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'");

        view = (View)finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
        target.btnLogout = (TextView)finder.castView(view, R.id.btn_logout, "field 'btnLogout'");


        view = (View)finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName'");
        target.tvNickName = (TextView)finder.castView(view, R.id.tv_nickname, "field 'tvNickName'");

        view = (View)finder.findRequiredView(source, R.id.tv_app_version, "field 'tv_app_version'");
        target.tv_app_version = (TextView)finder.castView(view, R.id.tv_app_version, "field 'tv_app_version'");

        view = (View)finder.findRequiredView(source, R.id.tv_app_copyright, "field 'tv_app_copyright'");
        target.tv_app_copyright = (TextView)finder.castView(view, R.id.tv_app_copyright, "field 'tv_app_copyright'");

        view = (View)finder.findRequiredView(source, R.id.rl_btn_cancel, "field 'rl_btn_cancel'");
        target.rl_btn_cancel = (RelativeLayout)finder.castView(view, R.id.rl_btn_cancel, "field 'rl_btn_cancel'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the page's references to its views after unbinding.
        target.ivHeadIcon = null;
        target.btnLogout = null;
        target.tvNickName = null;
        target.tv_app_version = null;
        target.tv_app_copyright = null;
        target.rl_btn_cancel = null;
    }

}
