/*
 * AppBarLayout behaviour that ignores stop-nested-scroll events while a fling is running.
 * onNestedFling raises the flag, and the next non-touch pre-scroll clears it. onStopNestedScroll
 * passes the event to the base behaviour only while the flag is clear.
 */
package com.brivavik.bizranking.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FlingAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private boolean isFlinging = false;

    public FlingAppBarLayoutBehavior() {
    }

    public FlingAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        isFlinging = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // TYPE_NON_TOUCH pre-scrolls come from fling movement rather than a finger, and receiving
        // one clears the flag.
        if (type == androidx.core.view.ViewCompat.TYPE_NON_TOUCH) {
            isFlinging = false;
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        if (!isFlinging) super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }
}
