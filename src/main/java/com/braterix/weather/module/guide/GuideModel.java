/*
 * Empty model for the guide screen; it adds no data methods.
 */
package com.braterix.weather.module.guide;

public class GuideModel implements GuideContract.Model {
}
