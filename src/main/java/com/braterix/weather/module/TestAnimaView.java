/*
 * Turns vertical drags into a two-page pager with pull-to-refresh on the first page. On each move,
 * the current page is laid out offset by half the finger's travel. On release, it slides away to
 * switch pages, rests below the header to refresh, or springs back. normal holds the page's rest
 * rectangle while a drag is in progress. tmp keeps that rectangle after release, so the next
 * touch-down or refreshComplete can put the page back. Page changes and refreshes reach callers
 * through the two listener interfaces.
 */
package com.braterix.weather.module;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.braterix.weather.R;
import com.braterix.weather.common.util.LogUtil;
import com.braterix.weather.view.layout.IRefreshAction;

public class TestAnimaView extends RelativeLayout implements IRefreshAction {
    private View inner;

    private View mFc;

    View[] mPages;

    /**
     * positon is the page the current gesture is heading for, curPosition is the page on screen,
     * and prePositon is the one shown before the last change.
     */
    int positon, prePositon;
    int curPosition;
    /**
     * normal stays empty until the first counted move of a gesture, and isNeedAnima uses that to
     * decide whether a release animates.
     */
    private Rect normal = new Rect();
    private Rect tmp = new Rect();
    private int mHeadHeight;

    private View mHead;

    /**
     * offsetY adds up the halved move deltas since touch-down; positive means the finger moved up.
     */
    float downY, moveY, offsetY;

    private OnPageChangedListener mOnPageChangedListener;

    private OnRefreshListener mOnRefreshing;
    private Object data;

    public TestAnimaView(Context context) {
        super(context);
    }

    public TestAnimaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestAnimaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children, and the first must be a ViewGroup whose first child is the
        // header holding the refresh icon.
        View page1 = getChildAt(0);
        View page2 = getChildAt(1);
        mPages = new View[2];
        mPages[0] = page1;
        mHead = ((ViewGroup) page1).getChildAt(0);
        // Both measure specs of 0 are UNSPECIFIED, so mHeadHeight is the header's natural height
        // before any layout.
        mHead.measure(0, 0);//先测量它，才能取得它的高度
        mFc = mHead.findViewById(R.id.iv_home_refresh_fc);
        mHeadHeight = mHead.getMeasuredHeight();
        mPages[1] = page2;
        inner = this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inner != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 当下
                    downY = event.getY();
                    init();
                    break;
                case MotionEvent.ACTION_MOVE:// 滑动
                    moveY = event.getY();
                    // downY is reset to the current point below, so each delta counts only the
                    // travel since the previous move event.
                    float detaY = downY - moveY;

                    downY = moveY;
                    if (isNeedMove()) {
                        if (normal.isEmpty()) {// 第一次获取正常位置
                            // 规定的块的范围
                            normal.set(mPages[curPosition].getLeft(), mPages[curPosition].getTop(),
                                    mPages[curPosition].getRight(), mPages[curPosition].getBottom());
                        }
                        // Halving damps the drag: a 30 px finger move shifts the page by 15 px.
                        int move = (int) (detaY / 2);
                        offsetY += move;
                        LogUtil.d("offsetY：" + offsetY);
                        // With a height of 1000 px, offsetY must pass 150 px either way to count
                        // as a page change.
                        boolean isChangePage = Math.abs(offsetY) > inner.getHeight() * 0.15;// 超出高度的15%则换页
                        positon = curPosition;

                        if (offsetY > 0) {// 向上滑动
                            if (isChangePage) {
                                // next
                                LogUtil.d("Next！！！！！！！！");
                                // Past the threshold the target is page 1 whatever the current
                                // page, so dragging up on page 1 leaves positon equal to
                                // curPosition and no change happens.
                                positon = 1;
                            }
                        } else {// 向下滑动
                            if (isChangePage) {
                                // pre
                                LogUtil.d("Pre！！！！！！！！");
                                positon = 0;
                            } else {
                                // This runs on every small pull-down on page 0; the rotating flag
                                // in startRotating keeps the spin from restarting each time.
                                if (positon == 0)
                                    // 刷新
                                    startRotating(500);
                            }

                        }
                        // 移动view 随着偏移量移动
                        LogUtil.d("move->" + (mPages[curPosition].getTop() - move));
                        // Shifting by -move makes the page follow the finger, since move is
                        // positive when the finger goes up.
                        mPages[curPosition].layout(mPages[curPosition].getLeft(),
                                mPages[curPosition].getTop() - move, mPages[curPosition].getRight(),
                                mPages[curPosition].getBottom() - move);
                    }
                    break;
                case MotionEvent.ACTION_UP:// 松开结束动画
                    // Without a counted move since touch-down, normal is empty and release does
                    // nothing.
                    if (isNeedAnima())
                        start(!(positon == curPosition), positon);
                    break;
                default:
                    break;
            }
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    private void startRotating(int duration) {
        // rotating blocks a restart while the icon spins; refreshData clears it to restart with a
        // shorter period.
        if (!rotating) {
            LogUtil.d("rotating..............");
            mFc.clearAnimation();
            RotateAnimation ra = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(duration);
            ra.setFillAfter(true);
            ra.setInterpolator(new LinearInterpolator());
            ra.setRepeatCount(RotateAnimation.INFINITE);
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

    public boolean isNeedMove() {
        //View是否滑动到边界内的情况
        int offset = mPages[curPosition].getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return 0 == scrollY || scrollY == offset;
    }

    boolean isRefresh, rotating;

    /**
     * 开始动画
     */
    private void start(boolean change, int position) {
        View mPage = mPages[curPosition];
        mPage.clearAnimation();
        int locY = 0;
        int height = mPage.getHeight();
        int duration = 100;
        // locY is the page's final top: -height slides it off upward, height slides it off
        // downward, mHeadHeight leaves the header showing, and 0 springs back.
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
        // The page is laid out at locY below, and the animation starts shifted by top - locY. With
        // top 300 and header 120, the page sits at 120 but starts drawn 180 px lower, so it seems
        // to glide from 300 to 120.
        TranslateAnimation ta = new TranslateAnimation(0, 0, mPage.getTop() - locY, 0);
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
                // If the page did not change, the spin stops, and refreshData calls back only if
                // start set isRefresh.
                if (isChange(position)) {
                    mPage.setVisibility(View.GONE);
                    mPages[position].setVisibility(View.VISIBLE);
                    prePositon = curPosition;
                    curPosition = position;
                    if (mOnPageChangedListener != null) {
                        mOnPageChangedListener.onChange(mPages[curPosition], curPosition, prePositon);
                    }
                } else {
                    // 刷新
                    mFc.clearAnimation();
                    refreshData();
                }
            }
        });
        mPage.layout(normal.left, locY, normal.right, normal.bottom + locY);
        // 记下这个位置
        tmp.set(normal.left, normal.top, normal.right, normal.bottom);
        // Emptying normal makes isNeedAnima false until the next gesture records a move.
        normal.setEmpty();
    }

    private void refreshData() {
        if (mOnRefreshing != null && isRefresh) {
            // Clearing rotating lets startRotating restart the icon at 100 ms per turn while the
            // listener works.
            rotating = false;
            startRotating(100);
            // 发送一个回调
            mOnRefreshing.onRefresh(this, data);
            isRefresh = false;
        }
    }

    public void setOnRefreshing(OnRefreshListener l) {
        mOnRefreshing = l;
    }

    public interface OnRefreshListener {
        public void onRefresh(IRefreshAction refreshAction, Object data);// /做相应的改变
    }

    private void init() {
        // 恢复默认位置
        normal.setEmpty();
        isRefresh = false;
        rotating = false;
        mFc.clearAnimation();
        offsetY = 0;
        positon = curPosition;
        // A page left offset by the last release, such as one resting below the header, snaps back
        // to its saved rectangle here.
        goZearo();
    }

    private void goZearo() {
        if (!tmp.isEmpty()) {
            mPages[curPosition].layout(tmp.left, tmp.top, tmp.right, tmp.bottom);
            tmp.setEmpty();
        }
    }

    @Override
    public void refreshComplete() {
        // Skipped while isRefresh is still set. Otherwise the page animates up from one header
        // height and goZearo restores its saved position.
        if (!isRefresh) {
            mFc.clearAnimation();
            mPages[curPosition].clearAnimation();
            TranslateAnimation ta = new TranslateAnimation(0, 0, mHeadHeight, 0);
            ta.setDuration(100);
            mPages[curPosition].startAnimation(ta);
            goZearo();
        }
    }

    @Override
    public void refresh() {
        refresh(null);
    }

    private boolean isCustomRefrsh = false;

    @Override
    public void refresh(Object data) {
        // data is handed to the listener by refreshData, which runs right away at the end of this
        // method.
        this.data = data;
        isRefresh = true;
        isCustomRefrsh = true;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The first layout callback after this call is skipped and only clears the flag.
                // The next one saves the page's rectangle in tmp, moves the page down by the
                // header height and removes the listener, so refreshComplete can later lift it
                // back.
                if (!isCustomRefrsh) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tmp.set(mPages[curPosition].getLeft(), mPages[curPosition].getTop(),
                            mPages[curPosition].getRight(), mPages[curPosition].getBottom());
                    mPages[curPosition].layout(tmp.left, tmp.top + mHeadHeight, tmp.right,
                            tmp.bottom + mHeadHeight);
                }
                isCustomRefrsh = false;
            }

        });

        refreshData();
    }

    public void setOnPageChangedLisener(OnPageChangedListener l) {
        mOnPageChangedListener = l;
    }

    public interface OnPageChangedListener {
        public void onChange(View page, int position, int prePosition);
    }
}
