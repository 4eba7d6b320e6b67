/*
 * Fills WebPage's five view fields and clears them again: bind looks each id up in source, casts
 * the view to the field's type and assigns it, and unbind sets every field back to null.
 */
package com.braterix.weather.module.web;

import android.view.View;

import butterknife.ButterKnife;

import com.braterix.weather.R;

public class WebPage$$ViewBinder<T extends WebPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so every one of
    // these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.web_view_container, "field 'web_view_container'");
    target.web_view_container = finder.castView(view, R.id.web_view_container, "field 'web_view_container'");
    view = finder.findRequiredView(source, R.id.rl_web_title, "field 'rl_web_title'");
    target.rl_web_title = finder.castView(view, R.id.rl_web_title, "field 'rl_web_title'");
    view = finder.findRequiredView(source, R.id.tv_web_title, "field 'tv_web_title'");
    target.tv_web_title = finder.castView(view, R.id.tv_web_title, "field 'tv_web_title'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  /**
   * After unbind the page's view fields are null, so they must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.web_view_container = null;
    target.rl_web_title = null;
    target.tv_web_title = null;
    target.progress_bar = null;
    target.iv_back = null;
  }
}
