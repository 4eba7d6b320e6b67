/*
 * Contract that presenters use to show messages and action dialogs, with dialog type codes such as
 * CHECK_UPDATE.
 */
package com.braterix.weather.base;

import android.support.annotation.StringRes;

public interface BaseView {

    int CHECK_UPDATE = 2000;
    int REFRESHING = 4000;
    int CONFIM = 4001;

    void showMsg(String msg);

    void showMsg(@StringRes int resId);

    void showActionDialog(int type);
}
