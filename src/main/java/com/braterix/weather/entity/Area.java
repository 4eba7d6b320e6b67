/*
 * Weather response bean for one city: the city name plus AreaData, which holds forecast entries,
 * the current observation and index entries as generic maps.
 */
package com.braterix.weather.entity;

import com.braterix.weather.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Area extends BaseEntity.BaseBean {
    public String city;
    public AreaData data;

    /**
     * A non-static inner class, so each AreaData instance is tied to an enclosing Area.
     */
    public class AreaData implements Serializable {
        public List<Map<String, String>> forecast;
        public Map<String, String> observe;
        public List<Map<String, Object>> index;

        @Override
        public String toString() {
            // Null lists print as [], so toString does not throw when forecast or index is absent.
            return "{ forecast : " +
                    Arrays.toString(forecast == null ? new ArrayList().toArray() : forecast.toArray()) +
                    ", observe : " +
                    observe +
                    ", index : " +
                    Arrays.toString(index == null ? new ArrayList().toArray() : index.toArray()) +
                    " }";
        }
    }

}
