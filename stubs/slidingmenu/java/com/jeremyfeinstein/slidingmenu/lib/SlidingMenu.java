/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves: only the members the app calls, written from its callers. The menu view sits behind the
 * content; toggle() shows it (the content moves aside, leaving the behind offset of it in view) or
 * hides it, and calls the open or close listener. No drag gestures: the app turns touch off.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;

    private View mMenu;
    private View mContent;
    private boolean mSlidingEnabled = true;
    private boolean mMenuShowing;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadow;
    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        menu.setVisibility(INVISIBLE);
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSlidingEnabled(boolean enabled) {
        if (!enabled && mMenuShowing) {
            showContent();
        }
        mSlidingEnabled = enabled;
    }

    /**
     * Only LEFT is shown: the menu is always on the left.
     */
    public void setMode(int mode) {
    }

    /**
     * No drag gestures here, so every touch mode is TOUCHMODE_NONE.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadow = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    /**
     * The menu opens without a slide, so there is nothing to fade.
     */
    public void setFadeDegree(float degree) {
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (!mSlidingEnabled || mMenu == null || mContent == null) {
            return;
        }
        mMenuShowing = true;
        mMenu.setVisibility(VISIBLE);
        mContent.setTranslationX(getWidth() - mBehindOffset);
        invalidate();
        if (mOpenListener != null) {
            mOpenListener.onOpen();
        }
    }

    public void showContent() {
        if (!mMenuShowing) {
            return;
        }
        mMenuShowing = false;
        mMenu.setVisibility(INVISIBLE);
        mContent.setTranslationX(0);
        invalidate();
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mMenuShowing && mShadow != null && mShadowWidth > 0) {
            int left = (int) mContent.getTranslationX();
            mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
            mShadow.draw(canvas);
        }
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
