/*
 * Declares a city bean type with no fields or behavior.
 */
package com.braterix.weather.entity;

public class CityBean {
}
