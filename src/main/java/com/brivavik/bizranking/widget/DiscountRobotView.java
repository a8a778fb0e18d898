/*
 * Shows a floating banner with an expanded form and a collapsed form, switched by scroll deltas
 * that the host passes to onScrollChanged. setData fills the title and slides the whole view in
 * from the left, but only for product counts from 2 to 50. Either close icon sets mIsClosed and
 * hides the view, and nothing in this class clears that flag. The slide-in reads mIsClosed before
 * showing the view. mIsAnimating is raised by the slide-in and makes onScrollChanged ignore deltas
 * until it clears.
 */
package com.brivavik.bizranking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class DiscountRobotView extends FrameLayout {

    private ConstraintLayout mExpandLayout;
    private ConstraintLayout mCollapseLayout;
    private TextView mTitleTv;

    private int mScrollSlop;
    /**
     * Set true in the animator's start callback and false in its end callback; while true, scroll
     * deltas do not switch layouts.
     */
    private boolean mIsAnimating;
    /**
     * Once a close icon sets this, the slide-in no longer makes the view visible, so a closed
     * banner stays hidden.
     */
    private boolean mIsClosed;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both close icons share this listener, so both ids fall into the same branch; any
            // other id does nothing.
            switch (v.getId()) {
                case R.id.collapse_close_iv:
                case R.id.expand_close_iv:
                    mIsClosed = true;
                    setVisibility(GONE);
                    break;

                default:
                    break;
            }
        }
    };

    public DiscountRobotView(@NonNull Context context) {
        this(context, null);
    }

    public DiscountRobotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountRobotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Smallest absolute scroll delta in pixels that switches layouts; with dip2px(2) returning
        // 4, a delta of 3 is ignored and a delta of -10 expands.
        mScrollSlop = PlatformUtil.dip2px(2);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Because this view is passed as the root, the layout is attached here and the returned
        // view is this FrameLayout, so the later findViewById calls search the same tree.
        View contentView = inflater.inflate(R.layout.view_discount_robot, this);
        mExpandLayout = contentView.findViewById(R.id.expand_layout);
        mCollapseLayout = contentView.findViewById(R.id.collapse_layout);
        mTitleTv = contentView.findViewById(R.id.title_tv);

        ImageView expandCloseIv = (ImageView) findViewById(R.id.expand_close_iv);
        ImageView collapseCloseIv = (ImageView) findViewById(R.id.collapse_close_iv);
        expandCloseIv.setOnClickListener(mOnClickListener);
        collapseCloseIv.setOnClickListener(mOnClickListener);
    }

    public void onScrollChanged(int deltaY) {
        if (mIsAnimating || getVisibility() == GONE) {
            return;
        }

        int absDeltaY = Math.abs(deltaY);
        if (absDeltaY < mScrollSlop) {
            return;
        }

        // Positive deltas show the collapsed form and negative deltas show the expanded form;
        // INVISIBLE keeps the hidden form's space in the layout.
        if (deltaY > 0) {
            mExpandLayout.setVisibility(INVISIBLE);
            mCollapseLayout.setVisibility(VISIBLE);
        } else {
            mExpandLayout.setVisibility(VISIBLE);
            mCollapseLayout.setVisibility(INVISIBLE);
        }
    }

    public void setData(int productNum, String username) {
        // Only counts from 2 to 50 inclusive set the title and start the slide-in, so 1 or 51
        // leaves the text and the visibility unchanged.
        if (productNum >= 2 && productNum < 51) {
            String title = getContext().getString(R.string.discount_robot_title_format, productNum, username);
            mTitleTv.setText(title);

            animateIn();
        }
    }

    private void animateIn() {
        // Slides from 118 dp left of the resting position back to 0 over 300 ms, starting after a
        // 1000 ms delay.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", -PlatformUtil.dip2px(118), 0);
        animator.setStartDelay(1000);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
                // A view closed before the slide starts stays GONE, even though the animation
                // still runs and still raises mIsAnimating.
                if (!mIsClosed) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
            }
        });
        animator.start();
    }
}
