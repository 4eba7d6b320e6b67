/*
 * Empty marker type that bounds the model type parameter of pages, fragments and presenters.
 */
package com.braterix.weather.base;

public interface BaseModel {
}
