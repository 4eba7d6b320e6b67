/*
 * ListView adapter for String items that builds each new row from a MenuQueryViewHolder.
 */
package com.braterix.weather.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.braterix.weather.App;
import com.braterix.weather.base.BaseAdapter;
import com.braterix.weather.base.BaseFragment;
import com.braterix.weather.base.BaseViewHolder;
import com.braterix.weather.view.viewholder.MenuQueryViewHolder;

public class MenuQueryAdapter extends BaseAdapter<String, MenuQueryViewHolder> {

    public MenuQueryAdapter(BaseFragment f) {
        super(f);
    }

    @Override
    public BaseViewHolder<String> getViewHolder(ViewGroup parent, BaseFragment f) {
        MenuQueryViewHolder vh = new MenuQueryViewHolder(f);
        // Inflating with attachToRoot false lets the ListView add the row itself, and autoFind
        // then tags the row with its holder so BaseAdapter can reuse it.
        View view = App.getLayoutInflater().inflate(vh.getType(), parent, false);
        vh.autoFind(view);
        return vh;
    }
}
