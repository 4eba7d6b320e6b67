/*
 * ListView adapter for CitySearch.CitySearchData items; each new row gets a
 * MenuQueryResultViewHolder inflated from the holder's own layout.
 */
package com.braterix.weather.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.braterix.weather.App;
import com.braterix.weather.base.BaseAdapter;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.view.viewholder.MenuQueryResultViewHolder;

public class MenuQueryResultAdapter extends BaseAdapter<CitySearch.CitySearchData, MenuQueryResultViewHolder> {

    public MenuQueryResultAdapter(BaseFragment f) {
        super(f);
    }

    @Override
    public BaseViewHolder<CitySearch.CitySearchData> getViewHolder(ViewGroup parent, BaseFragment f) {
        MenuQueryResultViewHolder vh = new MenuQueryResultViewHolder(f);
        View view = App.getLayoutInflater().inflate(vh.getType(), parent, false);
        vh.autoFind(view);
        return vh;
    }
}
