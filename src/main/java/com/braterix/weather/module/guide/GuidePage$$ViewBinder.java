/*
 * Connects the guide screen's pager field to its layout. bind looks up the required
 * view_pager_guide view and casts it into the field, and unbind sets the field back to null.
 */
package com.braterix.weather.module.guide;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.braterix.weather.R;

// Generated code from Butter Knife. Do not modify!
public class GuidePage$$ViewBinder<T extends GuidePage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_guide, "field 'view_pager_guide'");
    target.view_pager_guide = finder.castView(view, R.id.view_pager_guide, "field 'view_pager_guide'");
  }

  @Override public void unbind(T target) {
    target.view_pager_guide = null;
  }
}
