/*
 * Wraps the Tencent QQ SDK for login. The static qqLogin and qqLogout calls go to a lazily created
 * TencentSDK singleton, which holds the Tencent client. When no valid session exists, login starts
 * the SDK's login with a BaseUiListener. On success that listener stores the openid, access token
 * and expiry in static fields, hands them to the client, then requests the user's profile. The
 * profile, an error or a cancel reaches the single static OnResultListener, which each login call
 * replaces, so callbacks from an earlier login go to whichever listener was set last.
 */
package com.braterix.weather.common.util.helper;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.braterix.weather.App;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.entity.Data.ReqQQUserData;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtherSDK {

    private OtherSDK() {

    }

    /**
     * The context matters only on the first call, when it creates the singleton; later calls reuse
     * the first context and return the same instance.
     */
    public static TencentSDK qqLogin(Context context, Activity act, OnResultListener listener) {
        return TencentSDK.getInstance(context).login(act, listener);
    }

    public static TencentSDK qqLogout(Context context) {
        return TencentSDK.getInstance(context).logout();
    }

    public static class TencentSDK {
        /**
         * Created on the first getInstance call and kept for the life of the process.
         */
        private static TencentSDK instance = null;
        private Context context;
        private Tencent tencent;
        private final static String APP_ID = "YOUR_QQ_APP_ID";
        private final static String SCOPE = "all";
        /**
         * Set only when a login response has ret 0; null before that, and logout leaves them
         * unchanged.
         */
        public static String openId, accessToken, expires;
        /**
         * Shared by both SDK callbacks below; each login overwrites it.
         */
        private static OnResultListener listener;

        /**
         * Runs once, via getInstance, and builds the SDK client with APP_ID and the given context.
         */
        private TencentSDK(Context context) {
            this.context = context;
            LogUtil.d("TencentSDK is init~!");
            this.tencent = Tencent.createInstance(APP_ID, context);
        }

        /**
         * Synchronized so that concurrent first calls still build exactly one instance.
         */
        public static synchronized TencentSDK getInstance(Context context) {
            if (instance == null) {
                instance = new TencentSDK(context);
            }
            return instance;
        }

        public TencentSDK login(Activity activity, OnResultListener listener) {
            TencentSDK.listener = listener;
            LogUtil.d("TencentSDK login");
            // With a session that is already valid, no login UI opens and the stored listener gets
            // no callback from this call.
            if (!tencent.isSessionValid()) {
                LogUtil.d("TencentSDK login open");
                tencent.login(activity, SCOPE, new BaseUiListener());
            }
            return instance;
        }

        public TencentSDK logout() {
            // Ends the SDK session using the context stored when the singleton was built.
            tencent.logout(context);
            return instance;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getExpires() {
            return expires;
        }

        /**
         * Receives the SDK's login result, turns it into stored credentials, and passes failures
         * to the static listener.
         */
        public static class BaseUiListener implements IUiListener {
            @Override
            public void onComplete(Object o) {
                if (o == null) {
                    if (listener != null) {
                        listener.onError("login no result!");
                    }
                } else {
                    // the login response carries the access token, so it is not logged
                    LogUtil.d("onComplete");
                    try {
                        // A result that is not a JSONObject, or a missing key, throws; the catch
                        // below forwards the exception message as an error.
                        JSONObject jsonResponse = (JSONObject) o;
                        int ret = jsonResponse.getInt("ret");
                        // Only ret 0 counts as success; for example, ret -1 gives onError(" ret
                        // not is 0").
                        if (ret == 0) {
                            openId = jsonResponse.getString("openid");
                            accessToken = jsonResponse.getString("access_token");
                            expires = jsonResponse.getString("expires_in");
                            // The client must hold the openid and token before getUserInfo,
                            // because the profile request is built from the client's QQ token.
                            TencentSDK.getInstance(App.getAppContext()).tencent.setOpenId(openId);
                            TencentSDK.getInstance(App.getAppContext()).tencent.setAccessToken(accessToken, expires);
                            getUserInfo();
                        } else if (listener != null) {
                            listener.onError(" ret not is 0");
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    listener.onError(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            /**
             * Builds a UserInfo from the client's current token and requests the profile,
             * converting the JSON reply to ReqQQUserData.
             */
            private void getUserInfo() {
                UserInfo info = new UserInfo(App.getAppContext(), TencentSDK.getInstance(App.getAppContext()).tencent.getQQToken());
                // This local variable hides the static field, so the outer listener is reached as
                // TencentSDK.listener.
                IUiListener listener = new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        if (o == null) {
                            if (TencentSDK.listener != null) {
                                TencentSDK.listener.onError("getUserInfo no result!");
                            }
                        } else {
                            LogUtil.d("onComplete:" + o.toString());
                            JSONObject enty = (JSONObject) o;
                            ReqQQUserData data = new ReqQQUserData();
                            try {
                                // If any of these keys is missing, a JSONException sets data to
                                // null, and the listener then gets onComplete(null), not onError.
                                data.is_lost = enty.getString("is_lost");
                                data.nickname = enty.getString("nickname");
                                data.gender = enty.getString("gender");
                                data.province = enty.getString("province");
                                data.city = enty.getString("city");
                                data.figureurl_qq_1 = enty.getString("figureurl_qq_1");
                                data.figureurl_qq_2 = enty.getString("figureurl_qq_2");
                                // The openid comes from the stored login response, not from the
                                // profile reply.
                                data.openid = openId;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                data = null;
                            }
                            if (TencentSDK.listener != null) {
                                TencentSDK.listener.onComplete(data);
                            }
                        }

                    }

                    @Override
                    public void onError(UiError uiError) {
                        if (TencentSDK.listener != null) {
                            TencentSDK.listener.onError(uiError.errorMessage);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (TencentSDK.listener != null) {
                            TencentSDK.listener.onCancel();
                        }
                    }
                };
                info.getUserInfo(listener);
            }

        }

    }

    /**
     * onComplete may receive null when the profile reply lacked an expected field.
     */
    public interface OnResultListener {
        void onComplete(ReqQQUserData o);

        void onError(String msg);

        void onCancel();
    }

    public static class WeChat {
    }
}
