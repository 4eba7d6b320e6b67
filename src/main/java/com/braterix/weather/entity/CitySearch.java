/*
 * Bean for city search results; each entry carries an id, an area code and an area name.
 */
package com.braterix.weather.entity;

import com.braterix.weather.base.BaseEntity;

import java.util.List;

public class CitySearch extends BaseEntity.BaseBean {
    public List<CitySearchData> data;

    public static class CitySearchData{
        public String id;
        public String areacode;
        public String areaname;

        @Override
        public String toString() {
            // Builds a readable one-line form of the entry for logging.
            return "{ id "+id+"areacode : " + areacode +
                    ", areaname : " + areaname +
                    " }";
        }
    }
}
