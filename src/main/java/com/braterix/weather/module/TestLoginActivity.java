/*
 * Signs in through the Tencent SDK as soon as the activity is created. Login results come back
 * through onActivityResult, which forwards them to the SDK and on to BaseUiListener. On success
 * the listener stores the open id and token on the shared Tencent instance, then fetches the
 * user's profile and posts that profile, URL-encoded, to the app's server. The same method also
 * answers a second login request code from AppConfig with a toast.
 */
package com.braterix.weather.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.braterix.weather.App;
import com.braterix.weather.AppConfig;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.common.util.ToastUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class TestLoginActivity extends AppCompatActivity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 申请Tencent接口
      mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
      login();
   }
   Tencent mTencent;
   String mScope = "all";
   private UserInfo mUserInfo;

   public void login() {
      LogUtil.d("login--------------------");
      // A login screen opens only when the stored session is not valid, so a signed-in user sees
      // nothing more here.
      if (!mTencent.isSessionValid()) {
         mTencent.login(this, mScope, new BaseUiListener());
      }
   }

   public void logout() {
      LogUtil.d("logout--------------------");
      mTencent.logout(this);
   }

   // 重写onActivityResult，必须重写，否则不会回调onComplete接口
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {


      // This request code is handled on its own with a toast. The result is still forwarded to the
      // SDK below in every case.
      if (AppConfig.REQUEST_CODE_WX_LOGIN == requestCode) {
         if (AppConfig.RESULT_CODE_WX_LOGIN_SUCCESS == resultCode)
            ToastUtil.show(App.getInstance().user);//登录成功
         else
            ToastUtil.show("取消");//取消登录
      }

      // The SDK reads the login result from the intent and calls a fresh BaseUiListener, so that
      // listener holds no state from before.
      Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
   }

   private class BaseUiListener implements IUiListener {
      protected void doComplete(JSONObject values) {
      }

      @Override
      public void onComplete(Object response) {
         // 返回数据含有access_token，不记录内容
         LogUtil.d("onComplete");
         System.out.println("有数据返回..");
         if (null != response) {
            try {
               JSONObject jo = (JSONObject) response;
               // getInt and getString throw if a key is missing; the catch then skips the rest of
               // the parsing, and the profile request still runs.
               int ret = jo.getInt("ret");
               System.out.println("ret=" + ret);
               if (ret == 0) {
                  Toast.makeText(TestLoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                  // 解析数据
                  String openID = jo.getString("openid");
                  String accessToken = jo.getString("access_token");
                  String expires = jo.getString("expires_in");
                  // Setting the open id and token on mTencent lets getQQToken below sign the
                  // profile request; if ret is not 0, whatever token was there before is used.
                  mTencent.setOpenId(openID);
                  mTencent.setAccessToken(accessToken, expires);

               }
            } catch (Exception e) {
            }
            mUserInfo = new UserInfo(TestLoginActivity.this, mTencent.getQQToken());
            mUserInfo.getUserInfo(new IUiListener() {
               @Override
               public void onComplete(Object o) {
                  LogUtil.d("onComplete:" + String.valueOf(o));
                  if (o != null) {
                     try {

                        JSONObject jo = (JSONObject) o;
                        // If ret or gender is missing, the exception skips the post and the
                        // greeting.
                        jo.getInt("ret");
                        System.out.println("json=" + jo);
                        String nickName = jo.getString("nickname");
                        jo.getString("gender");
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        // The whole profile JSON is URL-encoded as UTF-8 and sent as the single
                        // form field data.
                        String encode = URLEncoder.encode(jo.toString(),"UTF-8");
                        params.put("data", encode);
                        // The server's reply or error is only logged, and the greeting below is
                        // shown without waiting for it.
                        client.post("https://api.weather.example/App/WeChatUser/qqLogin",params, new JsonHttpResponseHandler(){
                           @Override
                           public void onSuccess(JSONObject response) {
                              LogUtil.d(response.toString());
                           }

                           @Override
                           public void onFailure(Throwable e, JSONObject errorResponse) {
                              LogUtil.d(e.getMessage());
                           }
                        });
                        Toast.makeText(TestLoginActivity.this, "你好，" + nickName, Toast.LENGTH_LONG).show();
                     } catch (Exception e) {
                     }
                  }

               }

               @Override
               public void onError(UiError uiError) {

               }

               @Override
               public void onCancel() {

               }
            });

         }
      }

      @Override
      public void onError(UiError e) {
         LogUtil.e("onError->code:" + e.errorCode + ", msg:"
                 + e.errorMessage + ", detail:" + e.errorDetail);
      }

      @Override
      public void onCancel() {
         LogUtil.d("onCancel:");
      }
   }
}
