/*
 * ListView adapter whose rows each show one LinkedHashMap of String to String through a
 * MenuUserCityViewHolder that is linked back to this adapter.
 */
package com.braterix.weather.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.braterix.weather.App;
import com.braterix.weather.base.BaseAdapter;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.view.viewholder.MenuUserCityViewHolder;

import java.util.LinkedHashMap;

public class MenuUserCityAdapter extends BaseAdapter<LinkedHashMap<String, String>, MenuUserCityViewHolder> {

    public MenuUserCityAdapter(BaseFragment f) {
        super(f);
    }

    @Override
    public BaseViewHolder<LinkedHashMap<String, String>> getViewHolder(ViewGroup parent, BaseFragment f) {
        MenuUserCityViewHolder vh = new MenuUserCityViewHolder(f);
        // Linking the holder to this adapter also calls its notifyDataSetChange right away, before
        // the row views are found.
        vh.setAdapter(this);
        View view = App.getLayoutInflater().inflate(vh.getType(), parent, false);
        vh.autoFind(view);
        return vh;
    }

    /**
     * Opting in makes the first row bound after reLoadList call notifyDataSetChange on its holder.
     */
    @Override
    public boolean isOpenDataSourceChangeNotifyViewHolder() {
        return true;
    }
}
