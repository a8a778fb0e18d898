/*
 * Slides the attached view down out of sight when a vertical RecyclerView scroll moves content
 * down far enough, and back when it moves the other way. onStartNestedScroll accepts only purely
 * vertical nested scrolls. onNestedScroll then registers one scroll listener on the scrolling
 * RecyclerView, replacing any earlier one. That listener updates the shared distance and visible
 * fields to decide when to animate.
 */
package com.brivavik.bizranking.widget.behavior;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动列表时底部View自动进行切换显示的效果<br>
 *
 */

public class ViewScrollWithRecyclerViewBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Scroll accumulated toward the opposite state; reset to 0 at each toggle.
     */
    private int distance = 0;
    /**
     * Starts true, so the view counts as shown until a downward scroll hides it.
     */
    private boolean visible = true;
    private RecyclerView scrolledView;
    private RecyclerView.OnScrollListener scrollListener;

    public ViewScrollWithRecyclerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void hideLayout(View view) {
        // Translating by its full height moves the view just below its laid-out bottom edge.
        ObjectAnimator moveY = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("TranslationY", view.getHeight()));
        moveY.setDuration(100);
        moveY.start();
    }

    private void showLayout(View view) {
        ObjectAnimator moveY = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("TranslationY", 0));
        moveY.setDuration(100);
        moveY.start();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public void onNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        RecyclerView recyclerView = (RecyclerView) target;
        // onNestedScroll fires repeatedly during a scroll, so the old listener is removed first to
        // keep only one registered.
        if (scrolledView != null && scrollListener != null) {
            scrolledView.removeOnScrollListener(scrollListener);
        }
        scrolledView = recyclerView;
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is twice the touch slop and is checked before this callback's dy
                // is added, so a toggle lands on the callback after it is crossed: with slop 8, dy
                // 10 then 10 reach 20, and the third callback hides.
                if (distance < -ViewConfiguration.getTouchSlop() * 2 && !visible) {
                    showLayout(child);
                    distance = 0;
                    visible = true;
                } else if (distance > ViewConfiguration.getTouchSlop() * 2 && visible) {
                    hideLayout(child);
                    distance = 0;
                    visible = false;
                }

                // Only movement toward the other state counts; scrolling back does not reduce
                // distance.
                if ((dy > 0 && visible) || (dy < 0 && !visible)) {
                    distance += dy;
                }
            }

        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) == 0;
    }
}
