/*
 * Concrete presenter for the web page; it adds nothing to the contract.
 */
package com.braterix.weather.module.web;

public class WebPresenter extends WebContract.Presenter {

}
