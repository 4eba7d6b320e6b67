/*
 * Holds a single IWXAPI, created and registered with APP_ID, that sends WeChat login requests and
 * reads the callbacks in WXEntryActivity. One RxManage subscription, set by on, receives whatever
 * post is given. Login results therefore flow from the callback activity through post to the
 * registered action, and on must run before post.
 */
package com.braterix.weather.wxapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.braterix.weather.App;
import com.braterix.weather.base.RxManage;
import com.braterix.weather.common.util.LogUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description : 微信操作统一入口
 */
public final class WXManager {
    /**
    * 微信APP_ID 授权时使用
    */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    public IWXAPI api;
    private static WXManager mWXManager;
    private RxManage mManage;
    private SendAuth.Req req;
    public static final String WEIXIN_SCOPE = "snsapi_userinfo";
    public static final String WEIXIN_LOGIN_STATE = "login_state";
    private String mEvent;
    private Subscription mListener;

    private WXManager() {
        api = WXAPIFactory.createWXAPI(App.getAppContext(), APP_ID, false);
        api.registerApp(APP_ID);
    }

    /**
     * Synchronized lazy creation makes every caller share one registered api.
     */
    public static synchronized WXManager getInstance() {
        if (mWXManager == null) {
            mWXManager = new WXManager();
        }
        return mWXManager;
    }

    /**
     * 向微信平台发送授权请求
     */
    public WXManager sendAuth() {
        LogUtil.d("sendAuth");
        req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        req.state = WEIXIN_LOGIN_STATE;
        api.sendReq(req);
        return mWXManager;
    }

    /**
     * Only one manager, event and listener are kept; a later call replaces them for every post.
     */
    public WXManager on(RxManage manage, String event, Action1<Object> action) {
        mManage = manage;
        mEvent = event;
        // Dropping the earlier subscription means only the latest action receives posts.
        if (mListener != null) {
            mListener.unsubscribe();
        }
        mListener = mManage.on(event, action);
        return mWXManager;
    }

    public WXManager post(Object content) {
        LogUtil.d("post " + mEvent);
        // mManage and mEvent are set only by on, so a post before any on call has no manager to
        // post to.
        mManage.post(mEvent, content);
        return mWXManager;
    }

    /**
     * 获取微信appId
     */
    public String getAppId() {
        return APP_ID;
    }
}
