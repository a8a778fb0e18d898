/*
 * Lets the user pull the layout's content downward, using negative scrollY. On release, a pull
 * past a 150dp threshold animates the content away below and reports idel(false); a shorter pull
 * springs back to 0 and reports idel(true). show() scrolls the content back using the remembered
 * exit distance. A Scroller drives both animations through computeScroll, and interception is left
 * to the listener when one is set.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brivavik.bizranking.utils.PlatformUtil;

public class PullToExitLinearLayout extends LinearLayout {
    private final int TOUCH_SLOP = PlatformUtil.dip2px(150f);
    private OnPullListener mOnPullListener;
    private Scroller mScroller;
    /**
     * Distance of the last exit scroll, kept so show() can return by the same amount.
     */
    private int mMoveY;
    private int mLastY;

    public PullToExitLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToExitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToExitLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);

    }

    @Override
    public void computeScroll() {
        // Each frame copies the scroller's position and posts another frame until the scroll
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the down position here, because once a gesture is intercepted onTouchEvent
            // may receive only the moves.
            mLastY = (int) ev.getY();
        }
        return mOnPullListener != null ? mOnPullListener.shouldIntercept(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            mLastY = y;
            break;
        }
        case MotionEvent.ACTION_MOVE:

            // deltaY is positive when the finger moves down, and scrolling by -deltaY moves the
            // content down.
            int deltaY = (int) (event.getY() - mLastY);
            // Keeps scrollY at or below 0. Example: scrollY -20 and deltaY -50 would give 30, so
            // this scrolls by +20 to land exactly on 0.
            if (getScrollY() - deltaY > 0) {
                this.scrollBy(0, -Math.min(getScrollY(), 0));
            } else {
                this.scrollBy(0, -deltaY);
            }
            mLastY = y;
            break;
        case MotionEvent.ACTION_UP:
            if (Math.abs(getScrollY()) > TOUCH_SLOP) {
                // Example: scrollY -500 and height 1200 give mMoveY 1700, so the scroll ends at
                // -500 - 1700 = -2200, past the layout's height.
                mMoveY = Math.abs(getScrollY()) + getMeasuredHeight();
                smoothScrollTo(0, getScrollY(), 0, -mMoveY, 1000);
                if (mOnPullListener != null)
                    mOnPullListener.idel(false);
            } else {
                // dy of -scrollY ends the spring-back at exactly 0.
                smoothScrollTo(0, getScrollY(), 0, -getScrollY(), 500);
                if (mOnPullListener != null)
                    mOnPullListener.idel(true);
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnPullListener(OnPullListener l) {
        this.mOnPullListener = l;
    }

    public void show() {
        // Starts from -mMoveY regardless of the current scroll and ends at 0; if no exit has
        // happened yet, mMoveY is 0 and nothing moves.
        smoothScrollTo(0, -mMoveY, 0, mMoveY, 1000);
        if (mOnPullListener != null)
            mOnPullListener.idel(true);
    }

    /**
     * startScroll only records the target; the invalidate leads to a draw, which calls
     * computeScroll to move step by step.
     */
    public void smoothScrollTo(int startX, int startY, int dx, int dy, int duration) {
        mScroller.startScroll(startX, startY, dx, dy, duration);
        invalidate();
    }

    /**
     * shouldIntercept decides interception for every event. idel(true) means the content is
     * heading back to rest, and false means it is leaving.
     */
    public interface OnPullListener {
        public boolean shouldIntercept(MotionEvent ev);

        public void idel(boolean idel);

    }

}
