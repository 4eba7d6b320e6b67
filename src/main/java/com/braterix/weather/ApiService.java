package com.braterix.weather;

import com.braterix.weather.entity.Area;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.CitySearch;
import com.braterix.weather.entity.Config;
import com.braterix.weather.entity.Empty;
import com.braterix.weather.entity.QQUser;
import com.braterix.weather.entity.WeChatUser;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 调用接口定义
 */
public interface ApiService {

    //新装用户激活
    @GET("Collect/ActiveUser/index")
    Observable<Empty> activeUser(@Query("user_id") String userId,
                                 @Query("device") String platform,
                                 @Query("channel_id") String channelId,
                                 @Query("mac") String mac,
                                 @Query("v") String v,
                                 @Query("os_version") String osVersion,
                                 @Query("nettype") String netType);

    // 用户添加城市
    @GET("App/Index/addCity")
    Observable<Empty> addCity(@Query("areacode") String areaCode,
                              @Query("platform") String platform,
                              @Query("channel_id") String channelId,
                              @Query("mac") String mac,
                              @Query("v") String v,
                              @Query("os_version") String osVersion,
                              @Query("nettype") String netType);


    // 获取天气数据（能返回当前城市天气以及其相关信息）
    @GET("App/Index/index")
    Observable<Area> area(@Query("areaname") String areaCode,
                          @Query("platform") String platform,
                          @Query("channel_id") String channelId,
                          @Query("mac") String mac,
                          @Query("v") String v,
                          @Query("os_version") String osVersion,
                          @Query("nettype") String netType
    );


    // 城市列表
    @GET("App/Index/cityList")
    Observable<CityList> cityList(@Query("platform") String platform,
                                  @Query("channel_id") String channelId,
                                  @Query("mac") String mac,
                                  @Query("v") String v,
                                  @Query("os_version") String osVersion,
                                  @Query("nettype") String netType);

    // 搜索城市
    @GET("App/Index/citySearch")
    Observable<CitySearch> citySearch(@Query("areaname") String areaCode,
                                      @Query("platform") String platform,
                                      @Query("channel_id") String channelId,
                                      @Query("mac") String mac,
                                      @Query("v") String v,
                                      @Query("os_version") String osVersion,
                                      @Query("nettype") String netType);

    // 删除用户城市
    @GET("App/Index/delCity")
    Observable<Empty> delCity(@Query("areacode") String areaCode,
                              @Query("platform") String platform,
                              @Query("channel_id") String channelId,
                              @Query("mac") String mac,
                              @Query("v") String v,
                              @Query("os_version") String osVersion,
                              @Query("nettype") String netType);

    // 用户登出
    @GET("App/User/logout")
    Observable<Empty> logout(@Query("user_id") String userId,
                                 @Query("platform") String platform,
                                 @Query("channel_id") String channelId,
                                 @Query("mac") String mac,
                                 @Query("v") String v,
                                 @Query("os_version") String osVersion,
                                 @Query("nettype") String netType);

    // QQ登录
    @GET("App/User/qqLogin")
    Observable<QQUser> qqLogin(@Query("is_lost") String isLost,
                               @Query("nickname") String nickName,
                               @Query("gender") String gender,
                               @Query("province") String province,
                               @Query("city") String city,
                               @Query("figureurl_qq_1") String figUrlQq1,
                               @Query("figureurl_qq_2") String figUrlQq2,
                               @Query("openid") String openId,
                               @Query("platform") String platform,
                               @Query("channel_id") String channelId,
                               @Query("mac") String mac,
                               @Query("v") String v,
                               @Query("os_version") String osVersion,
                               @Query("nettype") String netType);

    // 应用配置JSON
    @GET("App/Index/config_json")
    Observable<Config> serverConfig(@Query("platform") String platform,
                                    @Query("channel_id") String channelId,
                                    @Query("mac") String mac,
                                    @Query("v") String v,
                                    @Query("os_version") String osVersion,
                                    @Query("nettype") String netType);

    // 微信登录
    @GET("App/User/weixin_login")
    Observable<WeChatUser> wxLogin(@Query("code") String code,
                                           @Query("platform") String platform,
                                           @Query("channel_id") String channelId,
                                           @Query("mac") String mac,
                                           @Query("v") String v,
                                           @Query("os_version") String osVersion,
                                           @Query("nettype") String netType);

}
