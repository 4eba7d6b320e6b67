/*
 * Base activity for the app's pages, built on the sliding-menu activity. onCreate sets up the menu
 * and title, installs the content view from a layout id or a view, binds ButterKnife and gets the
 * presenter and model from TUtil, then calls init and the state-recovery hook in that order.
 * Subclasses supply initView and initPresenter and may override the content, title and menu hooks.
 * The base also reports resume and pause to Umeng analytics, handles double-back exit on HomePage,
 * plays a closing transition for some pages and releases the presenter, bindings and location
 * listener on destroy.
 */
package com.braterix.weather.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.braterix.weather.R;
import com.braterix.weather.common.util.StatusBarUtil;
import com.braterix.weather.common.util.TUtil;
import com.braterix.weather.common.util.helper.BDLocationManager;
import com.braterix.weather.module.home.HomePage;
import com.braterix.weather.module.login.LoginPage;
import com.braterix.weather.module.logout.LogoutPage;
import com.braterix.weather.module.web.WebPage;

public abstract class BasePage<P extends BasePresenter, M extends BaseModel> extends SlidingFragmentActivity {
    public static final String TAG = BasePage.class.getSimpleName();
    public P mPresenter;
    public M mModel;
    public View mRoot;
    public Context mContext;
    public Activity mActivity;
    /**
     * Time of the last back press on HomePage; it starts at 0, so the first press always shows the
     * prompt.
     */
    private long mExitTime;
    public SlidingMenu mMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        boolean noTitle = requestNoTitle();
        // Window features must be requested before setContentView, so the title and menu setup
        // comes first.
        if (noTitle) {
            if (!isMenuPage()) {
                // Pages without a menu get an empty hidden view behind the content and have
                // sliding turned off, so no menu can be dragged out.
                LinearLayout ll = new LinearLayout(this);
                ll.setVisibility(View.GONE);
                setBehindContentView(ll);
                getSlidingMenu().setSlidingEnabled(false);
            } else {
                getSlidingMenu().setSlidingEnabled(true);
            }
            setSlidingActionBarEnabled(false);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        int res = this.contentViewByResId();
        // A positive layout id wins; the default -1 falls through to contentView(), which must
        // then supply the view.
        if (res > 0) {
            this.mRoot = View.inflate(this, res, null);
        } else {
            this.mRoot = this.contentView();
        }
        setContentView(this.mRoot);
        // Bound after setContentView so that the annotated views exist in the hierarchy.
        ButterKnife.bind(this);
        this.mContext = this;
        this.mPresenter = TUtil.getT(this, 0);
        this.mModel = TUtil.getT(this, 1);
        // Presenter init runs before initView and initPresenter, and saved state is offered only
        // after all of them.
        this.init();
        onActivityStateRecover(savedInstanceState);
    }

    public boolean isMenuPage() {
        return false;
    }

    public void onSaveActivityState(Bundle bundle) {

    }

    public void onActivityStateRecover(Bundle bundle) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveActivityState(outState);
    }

    public void init() {
        if (this.mPresenter != null) {
            this.mPresenter.init();
        }
        this.initView();
        initPresenter();
    }

    private void setTitleBarPaddingTop() {
        final View decorView = this.getWindow().getDecorView();
        // The listener removes itself on its first call, so the status bar height is added to the
        // title bar's top padding only once; left, right and bottom padding become 0.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View v = mRoot.findViewById(R.id.rl_title_bar);
                if (v != null) {
                    int paddingTop = v.getPaddingTop();
                    int height = StatusBarUtil.getStatusBarHeight(mActivity);
                    v.setPadding(0, paddingTop + height, 0, 0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the exact HomePage class is handled; subclasses and other pages get the default
        // back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && HomePage.class == this.getClass()) {
            // A press more than 2000 ms after the last prompt shows the prompt again and restarts
            // the timer. A press 1500 ms after the prompt finishes the activity, while one 2500 ms
            // after it only prompts again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            // Returning true consumes the key, so the default back handling never runs for
            // HomePage.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden right after finish, which is when Android applies a pending
        // transition.
        if (this.anim()) {
            this.overridePendingTransition(R.anim.page_down_up_close_enter,
                    R.anim.page_down_up_close_exit);
        }
    }

    public abstract void initPresenter();

    public abstract void initView();

    public boolean requestNoTitle() {
        return false;
    }

    @LayoutRes
    public int contentViewByResId() {
        return -1;
    }

    public View contentView() {
        return null;
    }

    public enum PageChangeAnimation {
        DOWN_UP,
        UP_DOWN,
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    private boolean anim() {
        // These are exact class checks, so only LogoutPage, LoginPage and WebPage play the closing
        // animation.
        return this.getClass() == LogoutPage.class || this.getClass() == LoginPage.class || this.getClass() == WebPage.class;
    }

    public void registerMenu(SlidingMenu menu) {
        // Only stores the menu for later use; it does not change how the sliding menu is set up.
        this.mMenu = menu;
    }

    public void onNoTitleBar() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mPresenter != null) {
            this.mPresenter.onDestroy();
        }
        ButterKnife.unbind(this);
        // Every page, on destroy, unregisters the location listener held by
        // BDLocationManager.instance().
        BDLocationManager.instance().unRegisterLocationListener();
    }

}
