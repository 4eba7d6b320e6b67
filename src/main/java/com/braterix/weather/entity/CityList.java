package com.braterix.weather.entity;

import com.braterix.weather.base.BaseEntity;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Bean whose data holds city entries as string maps.
 */
public class CityList extends BaseEntity.BaseBean {
    /**
     * LinkedHashMap keeps each entry's keys in insertion order.
     */
    public List<LinkedHashMap<String, String>> data;
}
