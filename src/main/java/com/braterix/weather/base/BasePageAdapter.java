/*
 * Base pager adapter that serves fragments from its own list, with every list edit notifying the
 * pager. Reloading the list is left to subclasses through IAdapter.
 */
package com.braterix.weather.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braterix.weather.adapter.IAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageAdapter<F extends BaseFragment> extends FragmentStatePagerAdapter implements IAdapter<F> {

    private final List<F> dataStore = new ArrayList<>();

    public BasePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return dataStore.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on each notification, so
        // removed or reordered fragments are dropped and the pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance instead of creating a new fragment on each call.
        return dataStore.get(position);
    }

    @Override
    public void addItem(F f) {
        dataStore.add(f);
        notifyDataSetChanged();
    }

    @Override
    public void addList(List<F> newList) {
        dataStore.addAll(newList);
        notifyDataSetChanged();
    }

    public List<F> getDataSource() {
        return dataStore;
    }

    public int getIndex(F f) {
        // Returns -1 when the fragment is not in the list.
        return dataStore.indexOf(f);
    }

    @Override
    public void removeItem(int pos) {
        dataStore.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(F f) {
        dataStore.remove(f);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        dataStore.clear();
        notifyDataSetChanged();
    }
}
