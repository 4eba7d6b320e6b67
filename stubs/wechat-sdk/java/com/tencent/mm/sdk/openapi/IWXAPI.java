/*
 * Stand-in for the WeChat open SDK (not served; a sign-in and share service): see
 * openapi/WXAPIFactory.java.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * Hands the request to the WeChat app; false when it can't be reached.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's answer from the Intent into the response of its type and calls onResp;
     * false when the Intent holds no answer.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
