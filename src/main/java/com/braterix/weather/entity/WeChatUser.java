/*
 * Bean for a WeChat user profile held in data: ids, nickname, sex, location, avatar URL, a
 * privilege list and a union id.
 */
package com.braterix.weather.entity;

import com.braterix.weather.base.BaseEntity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class WeChatUser extends BaseEntity.BaseBean {
    public UserData data;

    public class UserData implements Serializable {
        public String user_id;
        public String openid;
        public String nickname;
        public String sex;
        public String province;
        public String country;
        public String city;
        public String headimgurl;
        public List<String> privilege;
        public String unionid;

        @Override
        public String toString() {
            // Concatenates every field into one string; privilege must be non-null here because
            // toArray is called on it directly, while the other fields print as null when unset.
            return "{ user_id " +
                    user_id +
                    ", openid : " +
                    openid +
                    ", nickname : " +
                    nickname +
                    ", sex : " +
                    sex +
                    ", province : " +
                    province +
                    ", country : " +
                    country +
                    ", city : " +
                    city +
                    ", headimgurl : " +
                    headimgurl +
                    ", privilege : " +
                    Arrays.toString(privilege.toArray()) +
                    ", unionid : " +
                    unionid +
                    " }";
        }
    }
}
