/*
 * Supplies HomeFragment pages to a pager, with all list handling inherited from BasePageAdapter.
 */
package com.braterix.weather.adapter;

import android.support.v4.app.FragmentManager;

import com.braterix.weather.base.BasePageAdapter;
import com.braterix.weather.fragment.home.HomeFragment;

import java.util.List;

public class HomePageAdapter extends BasePageAdapter<HomeFragment> {

    public HomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Reloading is a no-op here, so the page list changes only through add, remove or clear.
     */
    @Override
    public void reLoadList(List<HomeFragment> newList) {}
}
