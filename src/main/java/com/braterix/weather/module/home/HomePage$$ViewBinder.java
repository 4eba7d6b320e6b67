/*
 * Connects HomePage's mViewPager field to the required view_pager view when binding. On unbind it
 * sets the field back to null, so the page no longer holds the view.
 */
package com.braterix.weather.module.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.braterix.weather.R;

// Generated code from Butter Knife. Do not modify!
public class HomePage$$ViewBinder<T extends HomePage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
