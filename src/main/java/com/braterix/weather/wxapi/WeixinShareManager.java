package com.braterix.weather.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.braterix.weather.base.RxManage;
import com.braterix.weather.common.util.LogUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Shares pictures to WeChat. WeChat's answer comes back through WXEntryActivity, which hands it to
 * post(); it reaches the listener given to on().
 */
public final class WeixinShareManager {
    private static WeixinShareManager instance;
    private final IWXAPI api;
    private RxManage mManage;
    private String mEvent;
    private Subscription mListener;

    private WeixinShareManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, WXManager.APP_ID, false);
        api.registerApp(WXManager.APP_ID);
    }

    public static synchronized WeixinShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinShareManager(context);
        }
        return instance;
    }

    /**
     * shareWay 1 shares to a chat, any other value to the moments.
     */
    public WeixinShareManager shareByWeixin(ShareContentPic content, int shareWay) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = new WXMediaMessage(new WXImageObject(content.picture));
        req.scene = shareWay == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        return this;
    }

    /**
     * Only one manager, event and listener are kept; a later call replaces them.
     */
    public WeixinShareManager on(RxManage manage, String event, Action1<Object> action) {
        mManage = manage;
        mEvent = event;
        if (mListener != null) {
            mListener.unsubscribe();
        }
        mListener = mManage.on(event, action);
        return this;
    }

    public WeixinShareManager post(Object content) {
        LogUtil.d("post " + mEvent);
        mManage.post(mEvent, content);
        return this;
    }

    public static class ShareContentPic {
        private final Bitmap picture;

        public ShareContentPic(Bitmap picture) {
            this.picture = picture;
        }
    }
}
