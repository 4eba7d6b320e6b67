/*
 * Generic ListView adapter that keeps its items in one list and renders each one through a
 * BaseViewHolder. New rows get their holder from the subclass's getViewHolder, while recycled rows
 * get it back from the view tag that autoFind set. Every bind passes the position and the item.
 * Each edit to the list calls notifyDataSetChanged so the ListView redraws. After reLoadList,
 * subclasses that opt in have one holder told that the data set was replaced.
 */
package com.braterix.weather.base;

import android.view.View;
import android.view.ViewGroup;

import com.braterix.weather.adapter.IAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView
 */
public abstract class BaseAdapter<E, H extends BaseViewHolder> extends android.widget.BaseAdapter implements IAdapter<E> {
    private List<E> dataStore = new ArrayList<>();
    private BaseFragment fragment;
    /**
     * Set by reLoadList and cleared by the getView call that forwards it.
     */
    boolean isNotify;

    public BaseAdapter(BaseFragment f) {
        this.fragment = f;
        isNotify = false;
    }

    public void updateItem(int pos, E e) {
        dataStore.set(pos, e);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataStore.size();
    }

    @Override
    public Object getItem(int position) {
        return dataStore.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when earlier items are removed.
        return position;
    }

    @Override
    public void addItem(E item) {
        this.dataStore.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void reLoadList(List<E> newList) {
        // Clearing and adding fire two notifications; the flag is set after both and is read by
        // the next getView call.
        this.clear();
        this.addList(newList);
        this.isNotify = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<E> vh;
        if (convertView == null) {
            vh = getViewHolder(parent, fragment);
        } else {
            vh = (BaseViewHolder<E>) convertView.getTag();
        }
        vh.onBindViewHolder(position, dataStore.get(position));
        // Only one holder, the first one bound after a reload, receives the notification, because
        // the flag is reset at once.
        if (isNotify && isOpenDataSourceChangeNotifyViewHolder()) {
            vh.notifyDataSetChange();
            isNotify = false;
        }
        return vh.getItemView();
    }

    public boolean isOpenDataSourceChangeNotifyViewHolder() {
        return false;
    }

    public abstract BaseViewHolder<E> getViewHolder(ViewGroup parent, BaseFragment f);

    @Override
    public void addList(List<E> newList) {
        this.dataStore.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int pos) {
        dataStore.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(E e) {
        dataStore.remove(e);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        dataStore.clear();
        notifyDataSetChanged();
    }

    @Override
    public List<E> getDataSource() {
        // Returns the live list; changing it directly skips notifyDataSetChanged.
        return dataStore;
    }
}
