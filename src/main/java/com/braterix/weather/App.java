/*
 * Application subclass that holds process-wide state for the weather app and offers static helpers
 * for context, resources, navigation and request parameters. onCreate stores the instance in a
 * static field before any other setup, so getInstance, getAppContext and the context-based helpers
 * work only after the platform has created the application. Public mutable fields such as area,
 * user, userType, config and cityList are shared by every caller. Disk lookups go through
 * PrefsUtil and turn stored JSON back into entities with BaseEntity.BaseBean.toBean. activite
 * sends an activation request asynchronously with OkHttp, using the parameters built by getEntity.
 */
package com.braterix.weather;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;

import com.umeng.analytics.MobclickAgent;
import com.braterix.weather.base.BaseEntity;
import com.braterix.weather.common.util.Convert;
import com.braterix.weather.common.util.DeviceUtil;
import com.braterix.weather.common.util.FileUtil;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.PackageUtil;
import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.common.util.StrUtil;
import com.braterix.weather.common.util.SystemServiceManager;
import com.braterix.weather.common.util.helper.BDLocationManager;
import com.braterix.weather.common.util.helper.CrashHandler;
import com.braterix.weather.entity.Area;
import com.braterix.weather.entity.CityList;
import com.braterix.weather.entity.Config;
import com.braterix.weather.entity.Data.RequestBaseEntity;
import com.braterix.weather.entity.QQUser;
import com.braterix.weather.entity.WeChatUser;
import com.braterix.weather.module.web.WebPage;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class App extends Application {

    /**
     * Set in onCreate; static accessors called before then see null.
     */
    private static App mApp;
    public Area area;
    public int currVersion;
    /**
     * Default city name used until another value is assigned.
     */
    public String currentCity = "广州";
    public int width;
    public int height;
    public boolean isLocSuccess = false;
    public List<String> userCityList;
    public BaseEntity.BaseBean user;
    public Area locArea;
    public CityList cityList;
    public boolean isFirstStart = false;
    public boolean isShowDot;
    public Config config;
    public String curChannelId;
    /**
     * Login type copied from preferences by loadLoginUser and compared against
     * DataConfig.KEY_DISK_CUR_USER_QQ and KEY_DISK_CUR_USER_WECHAT in activte.
     */
    public int userType;
    public String selectCity;
    /**
     * Created while the application object is constructed, which Android does on the main thread,
     * so posted work runs there.
     */
    public final Handler handler = new Handler();

    public static App getInstance() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup calls so getInstance and getAppContext are valid from here on;
        // BDLocationManager is given getAppContext, which would otherwise be null.
        mApp = this;
        BDLocationManager.instance().init(getAppContext());
        CrashHandler.getInstance().init(this);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        // Version code and the UMENG_CHANNEL manifest meta-data are cached once; getEntity sends
        // curChannelId as channel_id with each request.
        currVersion = PackageUtil.getVersionCode();
        curChannelId = PackageUtil.getMetaDataByApp("UMENG_CHANNEL");
        width = DeviceUtil.getWidth();
        height = DeviceUtil.getHeight();
        FileUtil.makeDir();
    }

    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * The stored flag defaults to true when never saved, and a true value is flipped to false on
     * disk, so only the first call on a fresh install returns true and later calls return false;
     * the result is also mirrored into the isFirstStart field.
     */
    public boolean isFirstStart() {
        boolean fristStart = PrefsUtil.getBoolean(AppConfig.KEY_DISK_IS_FIRST_START, true);
        if (fristStart) {
            PrefsUtil.putBoolean(AppConfig.KEY_DISK_IS_FIRST_START, !fristStart);
        }
        App.getInstance().isFirstStart = fristStart;
        return fristStart;
    }

    public String loadLoginKey() {
        return PrefsUtil.getString(AppConfig.KEY_DISK_LOGIN_KEY);
    }

    /**
     * Reads the JSON saved under loginKey and picks QQUser when the stored type is 1 or WeChatUser
     * when it is 0, records that type in userType for activte, then deserializes; with no stored
     * type, getUserType gives -1 and tClass stays null.
     */
    public BaseEntity.BaseBean loadLoginUser(String loginKey) {
        String loginDate = PrefsUtil.getString(loginKey);
        Class tClass = null;
        int userType = getUserType();
        if (userType == AppConfig.DataConfig.KEY_DISK_CUR_USER_QQ) {
            tClass = QQUser.class;
        } else if (userType == AppConfig.DataConfig.KEY_DISK_CUR_USER_WECHAT) {
            tClass = WeChatUser.class;
        }
        App.getInstance().userType = userType;
        return BaseEntity.BaseBean.toBean(loginDate, tClass);
    }

    /**
     * Stored login type, or -1 when none has been saved.
     */
    public int getUserType() {
        return PrefsUtil.getInt(AppConfig.KEY_DISK_CUR_USER_TYPE, -1);
    }

    /**
     * Chooses the user_id by userType, so the cast assumes user's class matches userType; when
     * user is null or the type matches neither branch, an empty user_id is reported.
     */
    public void activte() {
        String userId = "";
        if (user != null) {
            if (userType == AppConfig.DataConfig.KEY_DISK_CUR_USER_QQ) {
                QQUser qqUser = (QQUser) user;
                userId = qqUser.data.user_id;
            } else if (userType == AppConfig.DataConfig.KEY_DISK_CUR_USER_WECHAT) {
                WeChatUser weChatUser = (WeChatUser) user;
                userId = weChatUser.data.user_id;
            }
        }
        activite(userId);
    }

    void activite(String userId) {
        RequestBaseEntity entity = getEntity();
        // Query names and order match ApiService.activeUser, with the shared device fields from
        // getEntity and the same server address as AppConfig.SERVER_BASE_URL.
        String url = new StringBuilder().append("http://api.weather.example/").append("Collect/ActiveUser/index?").append("user_id=").append(userId).append("&device=").append(entity.platform).append("&channel_id=").append(entity.channel_id).append("&mac=").append(entity.mac).append("&v=").append(entity.v).append("&os_version=").append(entity.os_version).append("&nettype=").append(entity.nettype).toString();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        // Runs off the calling thread; the response body is not read, only closed so the
        // connection is released.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }


    /**
     * Cached city list from preferences, or null when nothing non-empty has been stored.
     */
    public CityList getLocalCity() {
        String lcLocal = PrefsUtil.getString(AppConfig.KEY_DISK_CITY_LIST);
        CityList bean = null;
        if (StrUtil.notEmpty(lcLocal)) {
            bean = BaseEntity.BaseBean.toBean(lcLocal, CityList.class);
        }
        return bean;
    }



    /**
     * Common parameters for every request: the fixed platform code, cached channel id, MAC
     * address, OS version, version code as text and network type; reads curChannelId through
     * getInstance, so it needs onCreate to have run.
     */
    public static RequestBaseEntity getEntity() {
        RequestBaseEntity entity = new RequestBaseEntity();
        entity.platform = AppConfig.DataConfig.KEY_DATA_PLATFORM;
        entity.channel_id = App.getInstance().curChannelId;
        entity.mac = DeviceUtil.getMacAddress(getAppContext());
        entity.os_version = DeviceUtil.getOsVersion();
        entity.v = Convert.toString(PackageUtil.getVersionCode());
        entity.nettype = DeviceUtil.getNetWorkType();
        LogUtil.d(entity);
        return entity;
    }

    public void startService(Class<? extends Service> tClass) {
        Intent is = new Intent(getAppContext(), tClass);
        getAppContext().startService(is);
    }


    /**
     * Same pattern as getLocalCity for the stored server Config: null for an empty value,
     * otherwise the deserialized JSON.
     */
    public Config getLocalConfig() {
        String local = PrefsUtil.getString(AppConfig.KEY_DISK_CONFIG);
        Config bean = null;
        if (StrUtil.isEmpty(local)) {
            bean = null;
        } else {
            bean = BaseEntity.BaseBean.toBean(local, Config.class);
        }
        return bean;
    }


    public static Context getAppContext() {
        return mApp;
    }

    public static Resources getAppResources() {
        return mApp.getResources();
    }

    public static String getResString(@StringRes int resId) {
        return getAppResources().getString(resId);
    }

    /**
     * Looks up the resource string and then formats it; a resource "%s°" with argument 25 gives
     * "25°".
     */
    public static String getResString(@StringRes int resId, Object... formatArgs) {
        String s = getResString(resId);
        return getFormatString(s, formatArgs);
    }

    public static String getFormatString(CharSequence format, Object... args) {
        return String.format(format.toString(), args);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
     * rather than an activity.
     */
    public static void startActivity(Class<? extends Activity> tClass) {
        getAppContext().startActivity(new Intent(getAppContext(), tClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    /**
     * Resolves an activity class by its fully qualified name; an unknown name only prints the
     * stack trace and starts nothing.
     */
    public static void startActivity(String className) {
        try {
            Class<? extends Activity> tClass = (Class<Activity>) Class.forName(className);
            startActivity(tClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller activity so the result returns to it, with requestCode identifying this
     * request.
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> tClass, int requestCode) {
        activity.startActivityForResult(new Intent(getAppContext(), tClass), requestCode);
    }

    /**
     * Opens the URI in whatever app handles ACTION_VIEW; the new-task flag is needed since the
     * start comes from the application context.
     */
    public static void startBrowser(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public static void startBrowser(String uri) {
        startBrowser(Uri.parse(uri));
    }

    /**
     * Opens the in-app WebPage activity with the address passed in the "url" extra.
     */
    public static void startWeb(String url) {
        Intent intent = new Intent(getAppContext(), WebPage.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public static LayoutInflater getLayoutInflater() {
        return SystemServiceManager.getLayoutInflater();
    }


}
