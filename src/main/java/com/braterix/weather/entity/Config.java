/*
 * Bean for the app configuration response: version and timestamp, preload image, download link,
 * change log, and icon and load version strings.
 */
package com.braterix.weather.entity;

import com.braterix.weather.base.BaseEntity;

public class Config extends BaseEntity.BaseBean {
    public ConfigData data;

    public class ConfigData {
        public String lateset_version;
        public String timestamp;
        public String preload_image;
        public String download_url;
        public String change_log;
        public String icon_img;
        public String icon_version;
        public String icon_url;
        public String load_version;

        @Override
        public String toString() {
            // Only the first five fields appear in the string; the icon fields and load_version
            // are left out.
            return "{ lateset_version : " +
                    lateset_version +
                    ", timestamp : " +
                    timestamp +
                    ", preload_image : " +
                    preload_image +
                    ", download_url : " +
                    download_url +
                    ", change_log : " +
                    change_log +
                    " }";
        }
    }
}
