/*
 * Response bean that adds no fields to BaseBean.
 */
package com.braterix.weather.entity;

import com.braterix.weather.base.BaseEntity;

public class Empty extends BaseEntity.BaseBean {
}
