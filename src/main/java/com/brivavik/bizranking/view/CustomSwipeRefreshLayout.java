/*
 * Keeps horizontal drags from being taken as a pull-to-refresh. On each move it measures the
 * travel since the last recorded touch point and declines to intercept when that travel is mostly
 * sideways and past the touch slop. Otherwise it records the point and defers to
 * SwipeRefreshLayout.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 解决swipeRefresh与。。。的滑动冲突问题
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private int mLastX;
    private int mLastY;
    private int mTouchSlop;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean b = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int deltaX = Math.abs(x - mLastX);
                int deltaY = Math.abs(y - mLastY);
                // With last point (100, 200), current point (130, 210) and a slop of 24, deltaX 30
                // beats both deltaY 10 and the slop, so the event is not intercepted.
                b = deltaX > Math.abs(deltaY) && deltaX > mTouchSlop;

                break;
        }

        // The recorded point is not updated on this branch, so later moves are still measured from
        // the last point handed to the parent.
        if (b) return false;

        mLastX = x;
        mLastY = y;

        return super.onInterceptTouchEvent(event);
    }
}
