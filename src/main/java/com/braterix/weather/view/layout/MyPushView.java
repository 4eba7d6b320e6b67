/*
 * Stacks two child pages and switches between them with a vertical drag. Dragging page 0 up far
 * enough moves to page 1, and dragging page 1 down, once its inner scroll view is at the top,
 * moves back to page 0. A shorter pull down on page 0 acts as pull-to-refresh: a spinner in page
 * 0's header rotates, and a release with the page below header height leaves the header exposed
 * and calls the refresh listener. During a drag the current page is laid out again by half the
 * finger distance. On release, start() animates the page to its final place and, when the
 * animation ends, swaps page visibility and notifies the page listener; the bounds kept in normal
 * and tmp let the next touch or refreshComplete put the page back.
 */
package com.braterix.weather.view.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.braterix.weather.R;
import com.braterix.weather.common.util.LogUtil;

public class MyPushView extends RelativeLayout implements IRefreshAction {

    /**
     * Header at the top of page 0 that holds the refresh spinner; its measured height is the
     * offset the page rests at while a refresh is shown.
     */
    private View mHead;
    /**
     * The two pages, index 0 and 1, taken from the first two children in onFinishInflate;
     * curPosition indexes into this array.
     */
    View[] mPages;
    /**
     * Rest bounds of the current page, captured on the first move of a drag; while it is empty,
     * isNeedAnima skips the release animation.
     */
    private Rect normal = new Rect();
    private int mHeadHeight;

    private View inner;

    private ScrollView mScroll_view;

    int curPosition;

    public int getCurPosition() {
        return curPosition;
    }

    /**
     * downY holds the last y seen, so each move yields only the step since the previous event;
     * offsetY sums the halved steps over the drag and is positive when the page was pushed up.
     */
    float downY, moveY, offsetY;

    /**
     * Target page for the current drag, decided during moves and applied on release.
     */
    int positon;

    int prePositon;

    /**
     * Set when a release or refresh(Object) asks for a refresh; refreshData clears it after
     * calling the listener.
     */
    boolean isRefresh;

    private OnPageChangedListener mOnPageChangedListener;
    private OnRefreshListener mOnRefreshing;
    /**
     * Bounds to put the current page back to; start and refresh(Object) save them here, and
     * goZearo restores them and empties the rect.
     */
    private Rect tmp = new Rect();
    private View mFc;
    /**
     * Stops startRotating from restarting a spin that is already running.
     */
    boolean rotating;


    public MyPushView(Context context) {
        super(context);
    }

    public MyPushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPushView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expected layout: child 0 is a ViewGroup whose first child is the header containing
        // iv_home_refresh_fc, and child 1 contains my_scrollview.
        View page1 = getChildAt(0);
        View page2 = getChildAt(1);
        mPages = new View[2];
        mPages[0] = page1;
        mHead = ((ViewGroup) page1).getChildAt(0);
        // Measuring with 0 specs (unspecified) gives the header's natural height before any layout
        // pass, which mHeadHeight needs.
        mHead.measure(0, 0);
        mScroll_view = page2.findViewById(R.id.my_scrollview);
        mFc = mHead.findViewById(R.id.iv_home_refresh_fc);
        mHeadHeight = mHead.getMeasuredHeight();
        mPages[1] = page2;
        inner = this;
    }

    private float mInterDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                offsetY = 0;
                mInterDownY = ev.getY();
                LogUtil.d("onInterceptTouchEvent-> down" + ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d("onInterceptTouchEvent-> move"+mScroll_view.getScrollY());
                float interMoveY = ev.getY();
                // Takes over the gesture only on page 1, when the finger moves down and the scroll
                // view is at its top, so page 1's content scrolls normally otherwise.
                if (curPosition == 1
                        && (interMoveY - mInterDownY) > 0
                        && mScroll_view.getScrollY() == 0) {
                    LogUtil.d("拦截~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                    // onTouchEvent never sees the DOWN of an intercepted gesture, so downY is
                    // seeded with the intercepted down point; offsetY was already zeroed on that
                    // DOWN.
                    downY = mInterDownY;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == inner) {

        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    // A new touch clears the previous drag and returns a page left at an offset to
                    // its saved bounds.
                    init();

                    break;
                case MotionEvent.ACTION_UP:
                    if (isNeedAnima()) {
                        start((positon != curPosition), positon);
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    moveY = event.getY();
                    float detaY = downY - moveY;
                    // Storing the current y makes detaY incremental: a finger moving up gives a
                    // positive detaY.
                    downY = moveY;

                    if (isNeedMove()) {
                        if (normal.isEmpty()) {
                            normal.set(mPages[curPosition].getLeft(),
                                    mPages[curPosition].getTop(),
                                    mPages[curPosition].getRight(),
                                    mPages[curPosition].getBottom());
                        }

                        // The page follows at half the finger speed, and the int cast truncates
                        // toward zero, so a 7px step moves 3px and a -7px step moves -3px.
                        int move = (int) (detaY / 2);


                        offsetY += move;


                        LogUtil.d("offsetY：" + offsetY);

                        // A switch needs the summed offset to exceed 20% of this view's height:
                        // for a 1000px view that is more than 200px of page movement, about 400px
                        // of finger travel.
                        boolean isChangePage = Math.abs(offsetY) > inner.getHeight() * 0.2;
                        // The target page follows the drag as it stands now, so a drag that goes
                        // back under the threshold stays on the current page.
                        positon = curPosition;

                        // Pushed up past the threshold targets page 1, and pulled down past it
                        // targets page 0. A shorter pull down while on page 0 is a refresh pull
                        // and starts the spinner at 500ms per turn.
                        if (offsetY > 0) {
                            if (isChangePage) {
                                LogUtil.d("Next！！！！！！！！");
                                positon = 1;
                            }
                        } else {
                            if (isChangePage) {
                                LogUtil.d("Pre！！！！！！！！");
                                positon = 0;
                            } else if (positon == 0) {
                                startRotating(500);
                            }
                        }
                        LogUtil.d("move->" + (mPages[curPosition].getTop() - move));

                        // Shifting by -move moves the page with the finger: a pull down gives a
                        // negative move, which increases top and bottom and moves the page down.
                        mPages[curPosition].layout(
                                mPages[curPosition].getLeft(),
                                mPages[curPosition].getTop() - move,
                                mPages[curPosition].getRight(),
                                mPages[curPosition].getBottom() - move);

                    }
                    break;

                default:
                    break;
            }

        }

        // Always consuming the event keeps the later MOVE and UP events of the gesture coming
        // here.
        return true;
    }

    private void startRotating(int duration) {
        if (!rotating) {
            LogUtil.d("rotating..............");
            mFc.clearAnimation();
            // Spins the header image around its centre without end, one turn per duration in ms,
            // until clearAnimation stops it.
            RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(duration);
            ra.setFillAfter(true);
            ra.setInterpolator(new LinearInterpolator());
            ra.setRepeatCount(Animation.INFINITE);
            mFc.startAnimation(ra);
            rotating = true;
        }
    }

    public boolean isNeedAnima() {

        return !normal.isEmpty();

    }

    public boolean isChange(int position) {
        return position != curPosition;
    }

    public boolean isNext(int position) {
        return isChange(position) && position > curPosition;
    }

    public boolean isPre(int position) {
        return isChange(position) && position < curPosition;
    }

    /**
     * Dragging is allowed only while this view's own scroll offset is 0 or equals the current
     * page's measured height minus this view's height.
     */
    public boolean isNeedMove() {
        int offset = mPages[curPosition].getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }

    private void start(boolean change, final int position) {
        TranslateAnimation ta;
        int duration;
        final View mPage = mPages[curPosition];
        mPage.clearAnimation();


        int height = mPage.getHeight();
        int locY = 0;

        duration = 100;

        // On a page change the page is placed a full height away, above it for next and below it
        // for previous. Otherwise, on page 0 pulled further down than the header, it rests at
        // header height and a refresh is marked; in any other case locY stays 0 and the page snaps
        // back.
        if (change) {
            if (isNext(position)) {
                locY = -height;
            } else {
                locY = height;
            }
        } else {
            if (position == 0 && mPage.getTop() > mHeadHeight) {
                locY = mHeadHeight;
                isRefresh = true;
                LogUtil.d("refresh...........");
            }
        }

        // The page is laid out at locY below, and the animation starts from its drag position
        // relative to that: with top 300 and a 120px header, locY is 120 and fromY 180, so it
        // slides from 300 to 120 in 100ms and fillAfter holds it there.
        ta = new TranslateAnimation(0, 0, mPage.getTop() - locY, 0);
        ta.setDuration(duration);
        ta.setFillAfter(true);
        mPage.startAnimation(ta);

        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // On a change the old page is hidden, the target page is shown, and the listener
                // receives the old and new index.
                if (isChange(position)) {
                    mPage.setVisibility(View.GONE);
                    mPages[position].setVisibility(View.VISIBLE);
                    prePositon = curPosition;
                    curPosition = position;
                    if (mOnPageChangedListener != null) {
                        mOnPageChangedListener.onChange(MyPushView.this, prePositon,
                                curPosition);
                    }

                } else {
                    //刷新
                    mFc.clearAnimation();
                    // The drag spinner has just been stopped; refreshData restarts it only when a
                    // refresh was marked, so a plain snap-back leaves it stopped.
                    refreshData();
                }
            }

        });

        // The rest top is taken as 0 here: the new top is locY and the new bottom is normal.bottom
        // plus locY.
        mPage.layout(normal.left, locY, normal.right, normal.bottom + locY);

        // tmp keeps the rest bounds so the next touch or refreshComplete can lay the page back
        // there; emptying normal ends the drag.
        tmp.set(normal.left, normal.top, normal.right, normal.bottom);

        // 复位
        normal.setEmpty();

    }

    private void refreshData() {
        // Acts only with a listener set and a refresh marked. Resetting rotating lets
        // startRotating restart the spin at 100ms per turn while the listener works. data is
        // whatever the last refresh call stored, so later gesture refreshes pass that same value.
        if (mOnRefreshing != null && isRefresh) {
            rotating = false;

            startRotating(100);

            mOnRefreshing.onRefresh(this, data);

            isRefresh = false;

        }

    }

    private Object data;
    private boolean isCustomRefrsh = false;

    public void setOnRefreshing(
            OnRefreshListener l) {
        this.mOnRefreshing = l;
    }

    private void init() {
        // Runs on every ACTION_DOWN: it clears the drag state, stops the spinner and restores the
        // page from tmp, so each gesture starts from rest.
        normal.setEmpty();

        isRefresh = false;
        rotating = false;
        mFc.clearAnimation();

        offsetY = 0;
        positon = curPosition;

        goZearo();
    }

    private void goZearo() {
        // Lays the page out only when bounds were saved; emptying tmp makes a second call do
        // nothing.
        if (!tmp.isEmpty()) {
            mPages[curPosition].layout(tmp.left, tmp.top, tmp.right, tmp.bottom);
            tmp.setEmpty();
        }
    }

    /**
     * Does nothing on page 1 or while a refresh is still pending. Otherwise it stops the spin and
     * slides the page from head height back to rest.
     */
    public void refreshComplete() {
        if (!isRefresh && curPosition == 0) {
            mFc.clearAnimation();
            mPages[curPosition].clearAnimation();
            // The animation starts at header height while goZearo below moves the layout back to
            // rest, so the page slides up from the header; if tmp is empty the layout is not
            // moved.
            TranslateAnimation ta = new TranslateAnimation(0, 0, mHeadHeight, 0);
            ta.setDuration(100);
            mPages[curPosition].startAnimation(ta);
            goZearo();
        }
    }

    @Override
    public void refresh() {
        // Passing null also replaces any data stored by an earlier refresh(Object).
        refresh(null);
    }

    public void refresh(Object data) {
        this.data = data;
        // Programmatic refresh: on page 0 the current bounds go into tmp and the page is pushed
        // down by the header height to expose the spinner. If no listener is set, isRefresh stays
        // true and refreshComplete is ignored until the next touch clears it.
        isRefresh = true;
        isCustomRefrsh = true;
        if (curPosition == 0) {
            tmp.set(mPages[curPosition].getLeft(),
                    mPages[curPosition].getTop(),
                    mPages[curPosition].getRight(),
                    mPages[curPosition].getBottom());
            mPages[curPosition].layout(tmp.left, tmp.top + mHeadHeight, tmp.right, tmp.bottom + mHeadHeight);
        }
        refreshData();
    }

    public interface OnPageChangedListener {
        void onChange(View view, int prePosition, int curPosition);
    }

    public interface OnRefreshListener {
        void onRefresh(IRefreshAction view, Object data);
    }

    public void setOnPageChangedLisener(OnPageChangedListener l) {
        this.mOnPageChangedListener = l;
    }


}
