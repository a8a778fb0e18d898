/*
 * A LinearLayout that, when its scrollable child is at its top and the user drags down, grows the
 * top margin of another child with 0.3 damping. As the margin crosses zero it tells the listener
 * which state (normal or release) to show. On release the margin animates back to -44dp, and
 * onBackTop fires first if it had reached zero. dispatchTouchEvent edits the margin params cached
 * by onLayout, so the first layout must have run before a move or a release arrives.
 */
package com.brivavik.bizranking.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class PullDownBackLinearLayout extends LinearLayout {
    private static final float DAMPING_RATIO = 0.3f;
    /**
     * When false, dispatchTouchEvent rejects every event, so neither this layout nor its children
     * get touches.
     */
    private boolean bDispatched = true;
    /**
     * Raw Y of the previous event, updated after every action, so each delta covers one event, not
     * the whole gesture.
     */
    private int mLastY;
    private OnPullDownListener mListener;
    /**
     * 判定状态改变的位移值
     */
    private int mPullDownSlop;
    /**
     * Platform touch slop; from rest, a single move must exceed it to start the pull.
     */
    private int mMoveSlop;
    /**
     * Cached once and edited in place; each change is pushed back with setLayoutParams so the
     * child is laid out again.
     */
    private ViewGroup.MarginLayoutParams mTipsParams;
    private boolean bLayouted;
    //偏移的子View Index
    private int mOffsetChildIndex;
    //可滚动的child
    private int mScrollChildIndex;

    public PullDownBackLinearLayout(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The resting top margin, 44dp above the offset child's normal spot, and the value a
        // release animates back to.
        mPullDownSlop = -PlatformUtil.dip2px(44);
        mMoveSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PullDownBackLinearLayout);
        //偏移的子View Index
        mOffsetChildIndex = ta.getInteger(R.styleable.PullDownBackLinearLayout_offsetChildIndex, 0);
        //可滚动的child
        mScrollChildIndex = ta.getInteger(R.styleable.PullDownBackLinearLayout_scrollChildIndex, 1);
        ta.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!bDispatched) {
            return false;
        }
        boolean intercept = false;
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastY;
                // Starts only when the scroll child is at its top and this move goes down by more
                // than the slop; once the margin is above rest, every move, up or down, keeps
                // adjusting it.
                if ((getChildAt(mScrollChildIndex).getScrollY() == 0 && deltaY > 0 && deltaY > mMoveSlop) || mTipsParams.topMargin > mPullDownSlop) {
                    // A claimed event makes dispatch return true without passing it to the
                    // children.
                    intercept = true;
                    // At 3 px per dp the rest margin is -132px; a 40px downward move adds 12px, so
                    // about 440px of total drag reaches 0 and the release state.
                    int backMargin = (int) (mTipsParams.topMargin + deltaY * DAMPING_RATIO);
                    if (mListener != null) {
                        if (backMargin >= 0) {
                            mListener.onShowReleaseState();
                        } else {
                            mListener.onShowNormalState();
                        }
                    }
                    mTipsParams.topMargin = backMargin;
                    getChildAt(mOffsetChildIndex).setLayoutParams(mTipsParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTipsParams.topMargin == mPullDownSlop) {
                } else {
                    intercept = true;
                    // onBackTop fires only for a release at or past margin 0, before the return
                    // animation starts.
                    if (mTipsParams.topMargin >= 0 && mListener != null) {
                        mListener.onBackTop();
                    }
                    // Any other margin, including one an upward drag pushed below rest, returns to
                    // rest over 300ms.
                    ValueAnimator animator = ValueAnimator.ofInt(mTipsParams.topMargin, mPullDownSlop);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mTipsParams.topMargin = (int) animation.getAnimatedValue();
                            getChildAt(mOffsetChildIndex).setLayoutParams(mTipsParams);
                        }
                    });
                    animator.setDuration(300).start();
                }
                break;
        }
        mLastY = y;
        //如果 event 没被消费就调用父布局的 dispatchTouchEvent 把 event 继续分发给子布局
        return intercept || super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Cached on the first layout that changes bounds; later layouts keep the same object the
        // touch code edits.
        if (changed && !bLayouted) {
            mTipsParams = (MarginLayoutParams) getChildAt(mOffsetChildIndex).getLayoutParams();
            bLayouted = true;
        }
    }

    public void setDispatched(boolean dispatched) {
        bDispatched = dispatched;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mListener = listener;
    }

    public void setScrollChildIndex(int index) {
        mScrollChildIndex = index;
    }

    public PullDownBackLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PullDownBackLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public interface OnPullDownListener {
        void onShowNormalState();

        void onShowReleaseState();

        void onBackTop();
    }
}
