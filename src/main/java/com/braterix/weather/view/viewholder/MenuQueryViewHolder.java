/*
 * Binds a plain city-name row in the query list. The row is tinted with the R.color.use colour
 * when the name already appears among the saved entries in App.cityList, and black otherwise. A
 * tap refuses the app's current city with a toast. Any other name goes as a string to the
 * MenuFragment presenter's cityConfimByString.
 */
package com.braterix.weather.view.viewholder;

import android.view.View;
import android.widget.TextView;

import com.braterix.weather.App;
import com.braterix.weather.R;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.common.util.ToastUtil;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.fragment.menu.MenuFragment;

import java.util.LinkedHashMap;
import java.util.List;

public class MenuQueryViewHolder extends BaseViewHolder<String> {

    TextView tv_item_city;

    public MenuQueryViewHolder(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    public int getType() {
        return R.layout.item_query;
    }

    @Override
    public void onBindViewHolder(int position, final String obj) {
        tv_item_city.setText(obj);

        CityList cityList = App.getInstance().cityList;

        // When cityList or its data is null or empty, no colour is set at all, so the row keeps
        // whatever colour its view already had.
        if (cityList != null && cityList.data != null && cityList.data.size() > 0) {
            if (isUse(cityList.data, obj)) {
                tv_item_city.setTextColor(App.getAppResources().getColor(R.color.use));
            } else
                tv_item_city.setTextColor(App.getAppResources().getColor(R.color.black));
        }


        root.setOnClickListener(v ->
                {
                    // The check is by name equality, so currentCity must be set before any tap.
                    if (App.getInstance().currentCity.equals(obj)) {
                        ToastUtil.show(R.string.add_city_invalid);
                    } else {

                        MenuFragment fragment = (MenuFragment) mFragment;
                        fragment.mPresenter.cityConfimByString(obj);
                    }
                }
        );
    }

    /**
     * Linear scan that returns true at the first map whose "003" entry equals city. For example,
     * with data [{"003":"A"},{"003":"B"}] and city "B" it returns true on the second map. A map
     * without that key yields null, which never equals a non-null city.
     */
    private boolean isUse(List<LinkedHashMap<String, String>> data, String city) {
        for (LinkedHashMap<String, String> map : data) {
            if (city.equals(map.get("003"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onFragmentResume() {

    }

    @Override
    protected void onFragmentPause() {

    }
}
