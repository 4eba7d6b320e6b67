/*
 * Refresh actions a layout exposes: start one, optionally with data, and end it.
 */
package com.braterix.weather.view.layout;

public interface IRefreshAction {

    void refreshComplete();

    void refresh();

    void refresh(Object data);

}
