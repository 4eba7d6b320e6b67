/*
 * Shows one area's weather page. BaseFragment is given the memory key for Area data and a
 * HomeViewHolder to render it. The presenter is wired to this view and its model. Refresh start
 * and finish events carry a city name and reach the view holder only when they name this
 * fragment's city.
 */
package com.braterix.weather.fragment.home;

import android.support.annotation.StringRes;

import com.braterix.weather.AppConfig;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.common.util.ToastUtil;
import com.braterix.weather.entity.Area;
import com.braterix.weather.view.viewholder.HomeViewHolder;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter, HomeFragmentModel, Area> implements HomeFragmentContract.View {

    @Override
    protected String getDataKey() {
        return AppConfig.KEY_MEMORY_AREA;
    }

    @Override
    protected BaseViewHolder<Area> onCreateViewHolder() {
        return new HomeViewHolder(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {
        // Gives the presenter this fragment as its view and the inherited mModel as its model.
        mPresenter.setVM(this, mModel);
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
    public void refresh(String city) {
        // Only the matching city triggers the view holder, so events for other cities are ignored;
        // the argument must be non-null because equals is called on it.
        if (city.equals(this.city)) {
            vh.refresh();
        }
    }

    @Override
    public void refreshComplete(String city) {
        if (city.equals(this.city)) {
            vh.refreshComplete();
        }
    }
}
