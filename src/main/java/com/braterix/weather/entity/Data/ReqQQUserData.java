/*
 * QQ profile fields, which OtherSDK fills from the profile reply, with openid taken from the login
 * response.
 */
package com.braterix.weather.entity.Data;

public class ReqQQUserData {
    public String is_lost;
    public String nickname;
    public String gender;
    public String province;
    public String city;
    public String figureurl_qq_1;
    public String figureurl_qq_2;
    public String openid;
}
