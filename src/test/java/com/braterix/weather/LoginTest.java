/*
 * Drives login, logout and sharing through the home page, answering on behalf of WeChat and QQ. A
 * WeChat answer arrives by opening WXEntryActivity with an intent built by wx. A QQ answer arrives
 * through qq, which hands a result to the authorisation that the screen started. Each test then
 * checks the menu's user views, the userType and loginKey preferences, the requests the server
 * saw, and App.user. The last three tests cover the chart and QQ test screens and the reading of a
 * saved QQ user.
 */
package com.braterix.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braterix.weather.common.util.PrefsUtil;
import com.braterix.weather.entity.QQUser;
import com.braterix.weather.module.TestActivity;
import com.braterix.weather.module.TestLoginActivity;
import com.braterix.weather.module.home.HomePage;
import com.braterix.weather.module.login.LoginPage;
import com.braterix.weather.module.logout.LogoutPage;
import com.braterix.weather.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final Run run = new Run();

    @Test
    public void weChatLoginSendsTheAuthRequestAndLogsInWithTheCode() {
        HomePage home = run.home();
        LoginPage login = loginPage(home);
        login.findViewById(R.id.btn_wechat_login).performClick();
        // This second tap comes before any answer; the single weixin_login request counted at the
        // end shows that it starts no second login.
        login.findViewById(R.id.btn_wechat_login).performClick();
        // The auth request must carry the WeChat request action and the snsapi_userinfo scope.
        Intent req = shadowOf(run.app).getNextStartedActivity();
        assertEquals(WXAPIFactory.ACTION_REQUEST, req.getAction());
        assertEquals("snsapi_userinfo", req.getStringExtra(SendAuth.EXTRA_SCOPE));
        // Plays WeChat's successful answer, carrying an auth code.
        run.open(WXEntryActivity.class, wx(SendAuth.TYPE, BaseResp.ErrCode.ERR_OK).putExtra(SendAuth.EXTRA_CODE, "wx-code-1"));
        TextView nick = menu(home).findViewById(R.id.tv_nickname);
        run.until(() -> "微信用户甲".contentEquals(nick.getText()));
        assertEquals(VISIBLE, nick.getVisibility());
        assertEquals(GONE, menu(home).findViewById(R.id.btn_no_login).getVisibility());
        // userType 0 marks a WeChat user, while the QQ test expects 1.
        assertEquals(0, PrefsUtil.getInt("userType", -1));
        assertFalse(PrefsUtil.getString("loginKey").isEmpty());
        assertTrue(login.isFinishing());
        // Gives any late second login time to reach the server before the requests are counted.
        run.idle(200);
        assertEquals(1, run.server.requests("App/User/weixin_login").size());
    }

    @Test
    public void weChatAnswersWithoutAUserShowTheirMessageAndDoNotLogIn() {
        LoginPage login = loginPage(run.home());
        login.findViewById(R.id.btn_wechat_login).performClick();
        // A denied answer and a cancelled answer each show their own toast and send nothing to the
        // server.
        run.open(WXEntryActivity.class, wx(SendAuth.TYPE, BaseResp.ErrCode.ERR_AUTH_DENIED));
        run.until(() -> "登录被拒绝".equals(Run.toast()));
        run.open(WXEntryActivity.class, wx(SendAuth.TYPE, BaseResp.ErrCode.ERR_USER_CANCEL));
        run.until(() -> "登录取消!".equals(Run.toast()));
        // The server answers this code with a failure message; it is the one weixin_login request
        // counted below, and no user is kept.
        run.open(WXEntryActivity.class, wx(SendAuth.TYPE, BaseResp.ErrCode.ERR_OK).putExtra(SendAuth.EXTRA_CODE, "wx-code-9"));
        run.until(() -> "微信登录失败：授权码无效".equals(Run.toast()));
        assertEquals(1, run.server.requests("App/User/weixin_login").size());
        assertNull(run.app.user);
        assertEquals(-1, PrefsUtil.getInt("userType", -1));
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqLoginLogsInWithTheHandedBackProfile() {
        HomePage home = run.home();
        LoginPage login = loginPage(home);
        qq(login, Activity.RESULT_OK, qqAnswer("qq-openid-1", "QQ用户丙"));
        TextView nick = menu(home).findViewById(R.id.tv_nickname);
        run.until(() -> "QQ用户丙".contentEquals(nick.getText()));
        assertEquals(GONE, menu(home).findViewById(R.id.btn_no_login).getVisibility());
        assertEquals(1, PrefsUtil.getInt("userType", -1));
        // The openid handed back by QQ is sent in the server's qqLogin request.
        assertEquals("qq-openid-1", run.server.requests("App/User/qqLogin").get(0).get("openid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void qqCancelAndErrorShowTheirMessages() {
        LoginPage login = loginPage(run.home());
        // A cancelled result carries no data.
        qq(login, Activity.RESULT_CANCELED, null);
        run.until(() -> run.app.getString(R.string.oauth_cancel).equals(Run.toast()));
        // A RESULT_OK that carries an error extra must still be treated as an error.
        qq(login, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_ERROR, 110406)
                .putExtra(Tencent.EXTRA_ERROR_MSG, "denied"));
        run.until(() -> run.app.getString(R.string.oauth_error).equals(Run.toast()));
        assertNull(run.app.user);
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutFromTheAvatarTellsTheServerAndCancelKeepsTheUser() {
        HomePage home = run.home();
        qq(loginPage(home), Activity.RESULT_OK, qqAnswer("qq-openid-2", "QQ用户戊"));
        // The QQ login finishes later, so the test waits for the user before reading its id.
        run.until(() -> run.app.user != null);
        String userId = ((QQUser) run.app.user).data.user_id;
        ActivityController<LogoutPage> page = logoutPage(home);
        assertEquals("QQ用户戊", ((TextView) page.get().findViewById(R.id.tv_nickname)).getText().toString());
        // Cancel closes the logout page and keeps the QQ user.
        page.get().findViewById(R.id.rl_btn_cancel).performClick();
        closed(page);
        assertTrue(run.app.user instanceof QQUser);
        page = logoutPage(home);
        page.get().findViewById(R.id.btn_logout).performClick();
        closed(page);
        View noLogin = menu(home).findViewById(R.id.btn_no_login);
        run.until(() -> noLogin.getVisibility() == VISIBLE);
        assertEquals(GONE, menu(home).findViewById(R.id.tv_nickname).getVisibility());
        // The server is told which user logged out.
        assertEquals(userId, run.server.requests("App/User/logout").get(0).get("user_id"));
        assertNull(run.app.user);
        // A fresh home start must not bring the user back, so the saved login is gone as well.
        HomePage later = run.home();
        assertNull(run.app.user);
        assertEquals(VISIBLE, menu(later).findViewById(R.id.btn_no_login).getVisibility());
    }

    @Test
    public void shareSendsThePagePictureToWeChatAndShowsItsAnswerOnce() {
        run.server.addDeviceCity(run.mac(), "101020100");
        HomePage home = run.home();
        // A first share from page 0; its request is cleared below, so the checks read the second
        // page's request.
        page(home).findViewById(R.id.ll_icon_shared).performClick();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        run.idle(500);
        shadowOf(run.app).clearNextStartedActivities();
        View page = page(home);
        page.findViewById(R.id.ll_icon_shared).performClick();
        run.until(() -> shadowOf(run.app).peekNextStartedActivity() != null);
        Intent req = shadowOf(run.app).getNextStartedActivity();
        assertEquals(WXAPIFactory.ACTION_REQUEST, req.getAction());
        assertEquals(SendMessageToWX.TYPE, req.getIntExtra(BaseResp.EXTRA_TYPE, 0));
        byte[] png = req.getByteArrayExtra(SendMessageToWX.EXTRA_IMAGE);
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The picture sent is the page, captured at its full size.
        assertEquals(page.getWidth(), picture.getWidth());
        assertEquals(page.getHeight(), picture.getHeight());
        run.open(WXEntryActivity.class, wx(SendMessageToWX.TYPE, BaseResp.ErrCode.ERR_OK));
        run.until(() -> "分享成功!".equals(Run.toast()));
        run.idle(200);
        // The success answer is shown once, and the first share adds no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void chartScreenLabelsShowItsLowsAndHighs() {
        TestActivity chart = run.open(TestActivity.class, new Intent(run.app, TestActivity.class));
        ViewGroup bars = chart.findViewById(R.id.ll_chat);
        // Each data row is a pair of temperatures in either order; the bar labels the smaller one
        // as low and the larger one as high, so {3, -2} reads -2C° and 3C°.
        for (int i = 0; i < TestActivity.data.length; i++) {
            int[] d = TestActivity.data[i];
            View bar = bars.getChildAt(i);
            assertEquals(Math.min(d[0], d[1]) + "C°", text(bar, R.id.tv_min_temperature));
            assertEquals(Math.max(d[0], d[1]) + "C°", text(bar, R.id.tv_max_temperature));
        }
    }

    @Test
    public void qqLoginScreenGreetsTheUserByNickname() {
        TestLoginActivity screen = run.open(TestLoginActivity.class, new Intent(run.app, TestLoginActivity.class));
        // This test screen starts the QQ authorisation itself, so qq taps nothing on it.
        qq(screen, Activity.RESULT_OK, qqAnswer("qq-openid-3", "QQ用户丁"));
        run.until(() -> "你好，QQ用户丁".equals(Run.toast()));
    }

    @Test
    public void savedQqUserIsReadAsAQqUser() {
        PrefsUtil.putString("k", "{\"state\":1,\"data\":{\"user_id\":\"7\",\"nick_name\":\"丙\"}}");
        PrefsUtil.putInt("userType", 1);
        // Type 1 makes loadLoginUser read the JSON as a QQUser, and it also sets App.userType.
        assertEquals("丙", ((QQUser) run.app.loadLoginUser("k")).data.nick_name);
        assertEquals(1, run.app.userType);
    }

    private LoginPage loginPage(HomePage home) {
        // The user icon opens the menu, whose no-login button starts the login page.
        page(home).findViewById(R.id.ll_icon_user).performClick();
        menu(home).findViewById(R.id.btn_no_login).performClick();
        return run.follow(LoginPage.class);
    }

    private ActivityController<LogoutPage> logoutPage(HomePage home) {
        menu(home).findViewById(R.id.iv_menu_user_head_icon).performClick();
        // The avatar tap must start LogoutPage, which is then built from that same intent and
        // brought up to resumed.
        Intent next = shadowOf(run.app).getNextStartedActivity();
        assertEquals(LogoutPage.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LogoutPage.class, next).setup();
    }

    /** A finished page is paused, stopped and destroyed, as Android does. */
    private void closed(ActivityController<LogoutPage> page) {
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    /** Plays the QQ app: the authorisation the screen started comes back with this result. */
    private void qq(Activity screen, int result, Intent data) {
        // Only LoginPage needs a tap; other screens have already started the request.
        if (screen instanceof LoginPage) {
            screen.findViewById(R.id.btn_qq_login).performClick();
        }
        IntentForResult auth = shadowOf(screen).getNextStartedActivityForResult();
        // The authorisation must have been started with the QQ SDK's login request code.
        assertEquals(Tencent.REQUEST_LOGIN, auth.requestCode);
        // Delivered straight to the screen as its activity result.
        shadowOf(screen).receiveResult(auth.intent, result, data);
    }

    private static Intent qqAnswer(String openid, String nickname) {
        // Mimics the fields of a successful QQ login answer, with ret 0 and the given openid and
        // nickname; both avatar fields point at a file on the server.
        return new Intent().putExtra("ret", 0).putExtra("openid", openid).putExtra("access_token", "t")
                .putExtra("expires_in", "7776000").putExtra("is_lost", "0").putExtra("nickname", nickname)
                .putExtra("gender", "男").putExtra("province", "广东").putExtra("city", "深圳")
                .putExtra("figureurl_qq_1", "http://api.weather.example/files/avatar.png")
                .putExtra("figureurl_qq_2", "http://api.weather.example/files/avatar.png");
    }

    private Intent wx(int type, int errCode) {
        // Targets WXEntryActivity by class name and carries the SDK's type and error-code extras,
        // as a WeChat answer does.
        return new Intent().setClassName(run.app, WXEntryActivity.class.getName())
                .putExtra(BaseResp.EXTRA_TYPE, type).putExtra(BaseResp.EXTRA_ERR_CODE, errCode);
    }

    private static View menu(HomePage home) {
        // Throws NullPointerException if home has no fragment tagged "menu".
        return home.getSupportFragmentManager().findFragmentByTag("menu").getView();
    }

    /** The visible city page. */
    private static View page(HomePage home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Returns the view of the fragment at the pager's current item.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
