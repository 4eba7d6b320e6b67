package com.braterix.weather.entity;

import com.braterix.weather.base.BaseEntity;

import java.io.Serializable;

/**
 * QQ user bean whose data holds a user id, a logo URL and a nickname, with a static type constant
 * of 1.
 */
public class QQUser extends BaseEntity.BaseBean {
    public QQUserData data;
    /**
     * Static, so it belongs to the class and is shared by every instance.
     */
    public static final int type = 1;

    public class QQUserData implements Serializable {
        public String user_id;
        public String user_logo_url;
        public String nick_name;

        @Override
        public String toString() {
            // nick_name is not part of this string.
            return "{ 'user_id' : " +
                    user_id +
                    ",'user_logo_url' : " +
                    user_logo_url +
                    " }";
        }
    }
}
