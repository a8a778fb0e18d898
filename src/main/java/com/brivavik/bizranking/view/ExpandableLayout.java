/*
 * Animates its own height between 0 and a stored target height, driving the change with a float
 * animator that runs from 0 to 1. setUpAnimator has to be called first: it fixes the target
 * height, can collapse the view to 0, and builds the animator, so expand and close do nothing
 * before it. Each animation frame sets the height to target × fraction and reports that fraction
 * to the optional listener. setExpanded jumps straight to either end without animating and reports
 * 1 or 0.
 */
package com.brivavik.bizranking.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class ExpandableLayout extends LinearLayout {

    private ValueAnimator animator;
    private int layoutHeight;

    private onExpandListener mOnExpandListener;


    /**
     * Shared by the forward and reversed runs. Fraction goes 0→1 on expand and 1→0 on close, so
     * with layoutHeight 300 a fraction of 0.5 gives height 150; the int cast truncates.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float fraction = (float) valueAnimator.getAnimatedValue();
            getLayoutParams().height = (int) (layoutHeight * fraction);
            requestLayout();

            if (mOnExpandListener != null) {
                mOnExpandListener.onExpanding(fraction);
            }
        }
    };

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays the animator backwards so the height shrinks from layoutHeight to 0; skipped when the
     * height is already 0 or setUpAnimator has not run.
     */
    public void close() {
        if (animator != null && getLayoutParams().height != 0) {
            animator.reverse();
        }
    }

    /**
     * Sets the height directly: layoutHeight is not changed and the listener is not told.
     */
    public void expanNoAnimation(int h){
        getLayoutParams().height = h;
        requestLayout();
    }

    /**
     * Starts only from a fully collapsed height of 0; a partly open layout is not animated.
     */
    public void expand() {
        if (animator != null && getLayoutParams().height == 0) {
            animator.start();
        }
    }

    public void setExpanded(boolean expanded) {
        if (expanded) {
            getLayoutParams().height = layoutHeight;
        } else {
            getLayoutParams().height = 0;
        }
        requestLayout();

        if (mOnExpandListener != null) {
            mOnExpandListener.onExpanding(expanded ? 1f : 0f);
        }
    }

    /**
     * Later frames and setExpanded read this value, so the animator needs no rebuild when it
     * changes.
     */
    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    public void setOnExpandListener(onExpandListener onExpandListener) {
        this.mOnExpandListener = onExpandListener;
    }

    /**
     * A height of 0 or less falls back to getHeight(), which is 0 until the view has been laid
     * out.
     */
    public void setUpAnimator(long duration, int height, boolean expanded) {
        if (height > 0) {
            this.layoutHeight = height;
        } else {
            this.layoutHeight = getHeight();
        }

        if (!expanded) {
            getLayoutParams().height = 0;
        }

        // Animates a fraction rather than pixels, so each frame scales whatever layoutHeight holds
        // at that moment.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
    }

    public interface onExpandListener {
        void onExpanding(float fraction);
    }
}
