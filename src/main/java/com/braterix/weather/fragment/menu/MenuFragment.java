/*
 * Hosts the menu screen. BaseFragment gets the menu-data memory key and a MenuViewHolder, and the
 * presenter is bound to this view and model. For the update action, it shows a dialog with the
 * configured change log, whose confirm button asks the presenter to download the APK. installApk
 * hands a file to the system installer through a view intent.
 */
package com.braterix.weather.fragment.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.braterix.weather.AppConfig;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseView;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.common.util.ToastUtil;
import com.braterix.weather.entity.Data.MenuData;
import com.braterix.weather.view.viewholder.MenuViewHolder;

import java.io.File;

public class MenuFragment extends BaseFragment<MenuFragmentPresenter, MenuFragmentModel, MenuData> implements MenuFragmentContract.View {
    /**
     * Holds the most recent update dialog; each CHECK_UPDATE request replaces it with a new one.
     */
    private AlertDialog dialog;

    @Override
    protected String getDataKey() {
        return AppConfig.KEY_MEMORY_MENU_DATA;
    }

    @Override
    protected BaseViewHolder<MenuData> onCreateViewHolder() {
        return new MenuViewHolder(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void showMsg(int resMsg) {
        ToastUtil.show(resMsg);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.show(msg);
    }


    @Override
    public void showActionDialog(int action) {
        // CHECK_UPDATE: ask the user whether to download the new version
        if (action == BaseView.CHECK_UPDATE) {
            dialog = new AlertDialog.Builder(mPage)
                    .setTitle("有新版本更新！")
                    .setMessage(mPresenter.mApp.config.data.change_log)
                    .setCancelable(false)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before the download starts, so it is gone
                            // while the presenter works.
                            dialog.dismiss();
                            mPresenter.downLoadApk();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    @Override
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.fromFile gives a file URI, and the package-archive MIME type lets the system
        // installer open it.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

}
