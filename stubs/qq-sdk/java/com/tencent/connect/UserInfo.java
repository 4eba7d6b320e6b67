/*
 * Stand-in for the QQ open SDK (not served; a sign-in service): see com/tencent/tauth/Tencent.java.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers with the profile the QQ app handed back for the token's openid; an error without a
     * valid session.
     */
    public void getUserInfo(IUiListener listener) {
        JSONObject profile = token.isSessionValid() ? Tencent.handedBack(token.getOpenId()) : null;
        if (profile == null) {
            listener.onError(new UiError(100030, "no valid session", null));
        } else {
            listener.onComplete(profile);
        }
    }
}
