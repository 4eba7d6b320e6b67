/*
 * Receives the results that the WeChat app returns after a login or share request. The shared
 * IWXAPI from WXManager parses each incoming intent and calls back onResp. onResp turns the error
 * code into JSON-like text and hands it to login or shared. Those methods close the text and post
 * a JsonData through WXManager or WeixinShareManager, and then the activity finishes.
 */
package com.braterix.weather.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.braterix.weather.App;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.StrUtil;
import com.braterix.weather.entity.Data.JsonData;

/**
 * 从微信客服端回调后的第一个页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXManager.getInstance().api;
        try {
            api.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        // Storing the new intent keeps getIntent in step with the intent just handled when the
        // activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        LogUtil.d("onResp:" + (type == 1 ? "login" : "shared") + " error :" + resp.errCode
                + ", msg:" + resp.errStr);
        String msg;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = "%1$s被拒绝";
                break;
            case BaseResp.ErrCode.ERR_OK:
                msg = "%1$s成功!";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "%1$s取消!";
                break;
            default:
                msg = "%1$s错误";
                break;
        }
        // The text has no closing brace yet and still holds the %1$s placeholder; login and shared
        // fill the placeholder and close it. For errCode 0 it starts as { 'code' : '0', 'msg' :
        // '%1$s...'.
        msg = "{ 'code' : '" + resp.errCode + "', 'msg' : '" + msg + "'";
        // 1: 登录, 2: 分享
        if (type == 1) {
            login(resp, msg);
        } else if (type == 2) {
            shared(resp, msg);
        }
        // The activity finishes for every response type, including types other than 1 and 2, so it
        // only lives for the callback.
        finish();
    }

    /**
     * 登录微信
     */
    private void login(BaseResp resp, String msg) {
        msg = String.format(msg, "登录");
        //登录回调
        SendAuth.Resp response = (SendAuth.Resp) resp;
        //用户code的接收
        String code = response.code;
        LogUtil.d("code:" + code);
        // A code that StrUtil.isEmpty reports as empty is written as an empty arg2. Gson's lenient
        // parsing accepts the single-quoted text.
        msg += ", 'arg2' : '" + (StrUtil.isEmpty(code) ? "" : code) + "' }";
        LogUtil.d(msg);
        WXManager.getInstance().post(new Gson().fromJson(msg, JsonData.class));
    }

    /**
     * 分享
     */
    private void shared(BaseResp resp, String msg) {
        msg = String.format(msg, "分享");
        msg += "}";
        LogUtil.d(msg);
        WeixinShareManager.getInstance(App.getAppContext()).post(new Gson().fromJson(msg, JsonData.class));
    }
}
