/*
 * Empty model for the web page; it holds no data and makes no calls.
 */
package com.braterix.weather.module.web;

public class WebModel implements WebContract.Model {

}
