/*
 * SwipeRefreshLayout that gives up a gesture once it moves sideways by more than the touch slop.
 * From then until the next down event it stops intercepting, so the touches go to the child, for
 * example a horizontally scrolling list.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private int mTouchSlop;
    private float mPrevX;
    private boolean mDeclined;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start x and clears mDeclined, so each gesture is judged afresh.
                mPrevX = MotionEvent.obtain(event).getX();
                mDeclined = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                // Only horizontal distance from the down point counts; vertical movement is left
                // to the default handling.
                float xDiff = Math.abs(eventX - mPrevX);

                // once a horizontal drag is detected, stop intercepting for the rest of the gesture
                if (mDeclined || xDiff > mTouchSlop) {
                    mDeclined = true;
                    return false;
                }
        }

        // Down events, small moves and every other action get the default refresh handling.
        return super.onInterceptTouchEvent(event);

    }
}
