/*
 * Central constants shared across the app: the server base address, login SDK settings, request
 * codes, preference keys and event names. Nothing here has behavior; other classes store data
 * under these strings or compare against these numbers. Changing a preference key string means
 * data saved under the old string is no longer found.
 */
package com.braterix.weather;

public class AppConfig {

    /**
     * App.activite writes this same address literally instead of reading the constant, so both
     * places change together.
     */
    public static final String SERVER_BASE_URL = "http://api.weather.example/";

    public interface SDKConfig {
        String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
        String TENCENT_SCOPE = "all";
    }

    public interface DataConfig {

        /**
         * Platform code sent as platform, or as device for activation, in each request built from
         * App.getEntity.
         */
        String KEY_DATA_PLATFORM = "2";

        /**
         * Values stored under KEY_DISK_CUR_USER_TYPE; App.loadLoginUser maps 1 to QQUser and 0 to
         * WeChatUser, and getUserType returns -1 when neither has been saved.
         */
        int KEY_DISK_CUR_USER_QQ = 1;
        int KEY_DISK_CUR_USER_WECHAT = 0;

        /**
         * Codes for current conditions; they reuse the same strings as the forecast codes below,
         * for example "001" appears in both groups, so a code only has meaning together with the
         * group it is looked up in.
         */
        String KEY_CUR_WEATHER = "001";
        String KEY_CUR_TEMPERATURE = "002";
        String KEY_CUR_WIND_POWER = "003";
        String KEY_CUR_WIND_DIRECTION = "004";
        String KEY_CUR_HUMIDITY = "005";
        String KEY_CUR_PRECIPITION = "006";
        String KEY_CUR_AIR_PRESSURE = "007";
        String KEY_CUR_DATE = "008";
        String KEY_AIR_QUALITY = "011";

        String KEY_ICON_URL = "009";
        String KEY_JUMP_URL = "010";
        String KEY_PUB_DATE = "000";
        String KEY_FORECAST_DAYTIME_WEATHER = "001";
        String KEY_FORECAST_NIGHT_WEATHER = "002";
        String KEY_FORECAST_DAYTIME_TEMPERATURE = "003";
        String KEY_FORECAST_NIGHT_TEMPERATURE = "004";
        String KEY_FORECAST_DAYTIME_WIND_POWER = "005";
        String KEY_FORECAST_NIGHT_WIND_POWER = "006";
        String KEY_FORECAST_DAYTIME_WIND_DIRECTION = "007";
        String KEY_FORECAST_NIGHT_WIND_DIRECTION = "008";
        String KEY_FORECAST_WEEK = "009";
        String KEY_FORECAST_DATE = "010";
    }

    public static final String KEY_MEMORY_MENU_USER_CITY_CHECKED_STATE = "cityCheckState";
    public static final String KEY_MEMORY_MENU_USER_CITY_CHECKED_NAME = "cityCheckName";
    /**
     * Preference key read and written by App.isFirstStart; its exact spelling is what is on disk,
     * so renaming it would make every existing install report a first start again.
     */
    public static final String KEY_DISK_IS_FIRST_START = "isFristStart";
    public static final String KEY_DISK_CUR_USER_TYPE = "userType";
    public static final String KEY_DISK_LOGIN_KEY = "loginKey";
    public static final String KEY_DISK_APK_FILE = "apk";
    public static final String KEY_DISK_HOME_ADV_DOT = "advDot";
    /**
     * Request code for the WeChat login result, with 400 and 800 as the matching success and
     * failure result codes.
     */
    public static final int REQUEST_CODE_WX_LOGIN = 200;
    public static final int RESULT_CODE_WX_LOGIN_SUCCESS = 400;
    public static final int RESULT_CODE_WX_LOGIN_FAILED = 800;
    public static final String EVENT_WX_LOGIN_ONRESULT = "wxLoginOnResult";
    public static final String KEY_DATA_WX_LOGIN_CODE = "code";

    public static final String EVENT_CITY_ADD = "cityAdd";
    public static final String EVENT_CITY_REMOVED = "menuCityRemoved";
    public static final String EVENT_CITY_SELECT = "citySelect";
    public static final String EVENT_CHANGE_SELECTED_CITY = "selectedCityChange";
    public static final String EVENT_WX_SHARED = "wxShared";
    public static final String EVENT_HOME_REFRESH = "homeRefresh";
    public static final String EVENT_QUERY_CITY_RESULT = "queryCityResult";
    public static final String EVENT_NOTIFY_MENU_LOC_CITY = "notifyLocCity";
    public static final String EVENT_MENU_TOGGLE_STATE_CHANGE = "menuToggleStateChange";
    /**
     * Preference keys for the cached city list and server config, read back by App.getLocalCity
     * and App.getLocalConfig.
     */
    public static final String KEY_DISK_CITY_LIST = "cityList";
    public static final String KEY_DISK_SPLASH = "splash";
    public static final String KEY_DISK_CONFIG = "config";
    public static final String TAG_MENU_FRAGMENT = "menu";
    public static final String EVENT_CITY_CHANGED = "cityChanged";
    public static final String KEY_MEMORY_AREA = "area";
    public static final String KEY_MEMORY_MENU_DATA = "menuData";
    public static final String EVENT_HOME_REFRESH_COMPLETE = "refreshComplete";
    public static final String EVENT_USER_CITY_CONFIM = "userCityConfim";

    public static final String EVENT_CITY_REMOVED_HOME = "homeCityRemoved";
    public static final String EVENT_USER_LOGOUT = "userLogout";
    public static final String EVENT_REFRESH_USER = "refreshUser";
}
