/*
 * Holds shared response-state codes and BaseBean, a serializable base for data objects that
 * carries a state code and a message, converts to and from JSON through Gson and prints its fields
 * by reflection.
 */
package com.braterix.weather.base;

import com.google.gson.Gson;
import com.braterix.weather.common.util.StrUtil;

import java.io.Serializable;
import java.lang.reflect.Field;

public interface BaseEntity {

    int STATE_FAIL = 0;
    int STATE_SUCCESS = 1;
    int STATE_LOGIN_LOSE = 2;
    int STATE_FAKE = 3;

    class BaseBean implements Serializable {

        public int state;
        public String msg;

        @Override
        public String toString() {
            // getDeclaredFields lists only the runtime class's own fields, so a subclass's output
            // leaves out state and msg.
            Field[] fields = this.getClass().getDeclaredFields();
            StringBuilder sb = new StringBuilder("toString : [ ");
            for (Field f : fields) {
                String name = f.getName();
                try {
                    f.setAccessible(true);
                    Object o = f.get(this);
                    sb.append(name + " : " + (o == null ? "" : o.toString()) + ", ");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Drops the last character, the space after the final comma; with no fields the result
            // is "toString : [".
            return sb.substring(0, sb.length() - 1);
        }

        public String toJson() {
            Gson g = new Gson();
            return g.toJson(this);
        }

        public static <B extends BaseBean> B toBean(String jsonStr, Class<B> clazz) {
            // Empty input returns null without calling Gson; malformed JSON makes Gson throw.
            if (StrUtil.isEmpty(jsonStr)) {
                return null;
            }
            Gson g = new Gson();
            return g.fromJson(jsonStr, clazz);
        }

    }

}
