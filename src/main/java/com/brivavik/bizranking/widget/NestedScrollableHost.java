/*
 * Wraps one scrolling child inside a ViewPager2, so drags the child can still handle stay with it
 * and drags it cannot take pass to the pager. On attach it finds the nearest ViewPager2 ancestor.
 * While intercepting, it blocks ancestor interception on touch down and lifts that block when a
 * drag leaves the child's reach, runs across the pager's axis, or the gesture ends. Its own
 * interception result is left to FrameLayout.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {
    private int touchSlop;
    private float initialX;
    private float initialY;
    private ViewPager2 parentViewPager;

    public NestedScrollableHost(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    private boolean canChildScrollHorizontally(int deltaX) {
        // Only the first child is checked; with no child both checks report false, so any drag
        // along the pager's axis releases the pager.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollHorizontally(deltaX);
    }

    private boolean canChildScrollVertically(int deltaY) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(deltaY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks up until it meets a ViewPager2 or runs out of parents; if none is found the field
        // stays null and interception falls back to FrameLayout's.
        while (parent != null && !(parent instanceof ViewPager2)) {
            parent = parent.getParent();
        }
        parentViewPager = (ViewPager2) parent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentViewPager == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                // Blocking ancestors on down lets the child see the first moves; the MOVE branch
                // decides later whether to hand the gesture back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - initialX;
                float dy = ev.getY() - initialY;
                // With a slop of 16 px on a horizontal pager, dx 40 and dy 10 is a horizontal
                // drag. If the child cannot scroll toward -1 the pager gets it; otherwise the
                // block stays and the child scrolls.
                boolean isHorizontal = parentViewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL;
                float scaledDx = Math.abs(dx);
                float scaledDy = Math.abs(dy);
                // A drag along the pager's axis counts only once it passes the slop and dominates
                // the other axis; a drag across it past the slop releases the ancestors. A
                // positive dx checks scrolling toward -1, and the
                // pager is released when the child is at that edge.
                if (isHorizontal && scaledDx > touchSlop && scaledDx > scaledDy) {
                    if (dx > 0 && !canChildScrollHorizontally(-1)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (dx < 0 && !canChildScrollHorizontally(1)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (!isHorizontal && scaledDy > touchSlop && scaledDy > scaledDx) {
                    if (dy > 0 && !canChildScrollVertically(-1)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (dy < 0 && !canChildScrollVertically(1)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Ending or cancelling the gesture lifts the block, so the next gesture starts
                // from default handling.
                getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
