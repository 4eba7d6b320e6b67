/*
 * Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect; not served; a sign-in
 * service): only what the app calls, written from its callers. login() starts the QQ app's
 * authorisation screen for a result; the QQ app hands back the authorisation (openid,
 * access_token, expires_in, ret) and the user's profile as the result Intent's extras, and
 * onActivityResultData() turns that result into what the listener gets. Where QQ is absent, a run
 * plays it by handing back that result.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.AUTHORIZE";
    /**
     * Result extras for a failed authorisation: the error code, its message and detail.
     */
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_ERROR_MSG = "error_msg";
    public static final String EXTRA_ERROR_DETAIL = "error_detail";

    private static final Map<String, JSONObject> HANDED_BACK = new HashMap<>();
    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("client_id", appId).putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * What the QQ app handed back with the authorisation of that openid, or null.
     */
    public static synchronized JSONObject handedBack(String openId) {
        return HANDED_BACK.get(openId);
    }

    /**
     * Turns the QQ app's result into onComplete (the extras as a JSONObject), onCancel or
     * onError. False when the result is not a login result.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != Activity.RESULT_OK || extras == null) {
            listener.onCancel();
        } else if (extras.containsKey(EXTRA_ERROR)) {
            listener.onError(new UiError(extras.getInt(EXTRA_ERROR), extras.getString(EXTRA_ERROR_MSG),
                    extras.getString(EXTRA_ERROR_DETAIL)));
        } else {
            JSONObject json = new JSONObject();
            try {
                for (String key : extras.keySet()) {
                    json.put(key, extras.get(key));
                }
            } catch (JSONException e) {
                listener.onError(new UiError(-2, e.getMessage(), null));
                return true;
            }
            synchronized (Tencent.class) {
                HANDED_BACK.put(json.optString("openid"), json);
            }
            listener.onComplete(json);
        }
        return true;
    }
}
