/*
 * Common request parameters: OS version, network type, MAC, version, platform and channel.
 */
package com.braterix.weather.entity.Data;

import com.google.gson.Gson;

public class RequestBaseEntity {

    public String os_version;
    public String nettype;
    public String mac;
    public String v;
    public String platform;
    public String channel_id;

    @Override
    public String toString() {
        // By default Gson skips null fields, so parameters that are unset are absent from the JSON
        // string.
        return new Gson().toJson(this, this.getClass());
    }
}
