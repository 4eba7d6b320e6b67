/*
 * Binds one city search result to a list row: it shows the area name and keeps the area code as
 * the text view's tag. A tap on the row compares the name with the app's current city. If they
 * match, only a toast is shown. Otherwise the whole result goes to the owning MenuFragment's
 * presenter through cityConfimByEntity.
 */
package com.braterix.weather.view.viewholder;

import android.view.View;
import android.widget.TextView;

import com.braterix.weather.App;
import com.braterix.weather.R;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.common.util.ToastUtil;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.fragment.menu.MenuFragment;

public class MenuQueryResultViewHolder extends BaseViewHolder<CitySearch.CitySearchData> {

    TextView tv_item_city;

    public MenuQueryResultViewHolder(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public int getType() {
        // The layout resource id doubles as this holder's view type.
        return R.layout.item_query_result;
    }

    @Override
    public void onBindViewHolder(int position, final CitySearch.CitySearchData obj) {
        tv_item_city.setText(obj.areaname);
        tv_item_city.setTag(obj.areacode);
        root.setOnClickListener(v -> {
            // Matching is by display name, not area code, so any result whose name equals
            // currentCity is refused; currentCity must be non-null by the time of a tap.
            if (App.getInstance().currentCity.equals(obj.areaname)) {
                ToastUtil.show(R.string.add_city_invalid);
            } else {
                // The owning fragment must be a MenuFragment, or this cast throws
                // ClassCastException on tap.
                MenuFragment fragment = (MenuFragment) mFragment;
                fragment.mPresenter.cityConfimByEntity(obj);
            }
        });
    }

    @Override
    protected void onFragmentResume() {

    }

    @Override
    protected void onFragmentPause() {

    }
}
