/*
 * Empty model for the home contract; it adds no data or calls.
 */
package com.braterix.weather.fragment.home;

public class HomeFragmentModel implements HomeFragmentContract.Model {

}
