/*
 * Base holder that owns a row or page view, fills its fields from that view and binds an item to
 * it. Adapters and fragments inflate getType(), call autoFind and then onBindViewHolder. Fragments
 * forward resume and pause through register and unregister.
 */
package com.braterix.weather.base;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.braterix.weather.common.util.ViewUtil;

public abstract class BaseViewHolder<E> {
    public BaseFragment mFragment;

    public BaseViewHolder(BaseFragment fragment) {
        this.mFragment = fragment;
    }

    public BaseAdapter mAdapter;

    protected View root;

    @LayoutRes
    protected abstract int getType();

    protected abstract void onFragmentResume();

    protected abstract void onFragmentPause();

    public BaseViewHolder<E> autoFind(View v) {
        this.root = v;
        ViewUtil.autoFind(this, v);
        // The tag lets BaseAdapter.getView recover this holder from a recycled row.
        root.setTag(this);
        return this;
    }

    public abstract void onBindViewHolder(int pos, E item);

    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        // Linking an adapter calls notifyDataSetChange at once.
        notifyDataSetChange();
    }

    public void notifyDataSetChange() {
    }

    public void refresh() {
    }

    public void refreshComplete() {
    }

    public void register() {
        onFragmentResume();
    }

    public void unregister() {
        onFragmentPause();
    }

    public View getItemView() {
        return root;
    }
}
