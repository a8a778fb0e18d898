/*
 * Slides a view out of sight while a RecyclerView scrolls toward its end, and slides it back while
 * the list scrolls the other way. Only vertical nested scrolls are accepted, so onNestedScroll
 * sees the list. The first such call hooks a scroll listener onto the list. That listener tallies
 * scroll distance in the shared fields and switches between the hide and show animations.
 */
package com.brivavik.bizranking.view.behavior;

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

public class ViewScrollWithRecyclerViewBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Pixels scrolled toward the pending change: end-ward while shown, start-ward while hidden.
     * Reset to 0 on each toggle.
     */
    private int distance = 0;
    /**
     * Starts true, so the view counts as shown until a downward scroll hides it.
     */
    private boolean visible = true;
    /**
     * The RecyclerView that already carries this behavior's scroll listener.
     */
    private RecyclerView scrollTarget;

    public ViewScrollWithRecyclerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hideLayout(View child){
        // Animates translationY to the view's own height over 100 ms, moving it down by exactly
        // its height.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(child,PropertyValuesHolder.ofFloat("TranslationY",((float) child.getHeight())));
        objectAnimator.setDuration(100).start();
    }

    private void showLayout(View child){
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(child,PropertyValuesHolder.ofFloat("TranslationY",0));
        objectAnimator.setDuration(100).start();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public void onNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final View child, @NonNull View target,
                               int dxConsumed, final int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        RecyclerView recyclerView = (RecyclerView) target;
        // Nested scroll events keep arriving, so this return keeps one listener per RecyclerView.
        // The target must be a RecyclerView because of the cast.
        if (recyclerView == scrollTarget) {
            return;
        }
        scrollTarget = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is checked before this event's dy is added. If getTouchSlop()
                // returned 8, the threshold is 16: end-ward dy of 10 per call gives 10, then 20,
                // and the third call hides the view.
                if (distance < -ViewConfiguration.getTouchSlop()*2 && !visible){
                    showLayout(child);
                    distance = 0;
                    visible = true;
                }else if (distance > ViewConfiguration.getTouchSlop()*2 && visible){
                    hideLayout(child);
                    distance = 0;
                    visible = false;

                }
                // Only movement toward the pending change counts. A reverse scroll is not
                // subtracted, so partial progress is kept.
                if ((dy > 0 && visible) || (dy < 0 && !visible)){
                    distance += dy;
                }
            }
        });

    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Nested scrolls that include the horizontal axis are refused, and onNestedScroll is then
        // not called for them.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) == 0;
    }
}
