/*
 * A ScrollView that can be dragged on past its bottom: the whole view moves upward with 0.3
 * damping, and the listener is told the normal or release state around a 20dp threshold. A release
 * beyond the threshold calls onViewMore, and the view then animates back to zero translation.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.brivavik.bizranking.utils.PlatformUtil;

public class PullUpViewMoreScrollView extends ScrollView {
    private static final float DAMPING_RATIO = 0.3f;
    private boolean bDispatched = true;
    private int mStateSlop;
    private OnPullUpListener mListener;
    private float mLastY;
    private int mMoveSlop;

    public PullUpViewMoreScrollView(Context context) {
        super(context);
        init(context);
    }

    public PullUpViewMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullUpViewMoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mStateSlop = PlatformUtil.dip2px(20);
        mMoveSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean isScrollToBottom() {
        // True when the single content child fits within the scrolled window, which also holds for
        // content shorter than the view.
        return getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!bDispatched) {
            return false;
        }
        boolean intercept = false;
        // Raw screen Y, because translating this view shifts its local coordinates and would feed
        // back into the delta.
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - mLastY;
                // Starts on an upward move past the slop at the bottom; while the view is
                // translated, every move keeps adjusting it.
                if ((isScrollToBottom() && deltaY < 0 && Math.abs(deltaY) > mMoveSlop) || getTranslationY() < 0) {
                    intercept = true;
                    // At 3 px per dp the threshold is 60px; each 10px upward move adds 3px, so
                    // 200px of drag reaches the release state.
                    float tY = getTranslationY() + deltaY * DAMPING_RATIO;
                    setTranslationY(tY);
                    if (mListener != null) {
                        if (Math.abs(tY) < mStateSlop) {
                            mListener.onShowNormalState();
                        } else {
                            mListener.onShowReleaseState();
                        }
                    }
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                float translationY = getTranslationY();
                // Any leftover offset is consumed and animated back, so children don't get this
                // release.
                if (translationY != 0) {
                    intercept = true;
                    if (mListener != null && Math.abs(translationY) >= mStateSlop) {
                        mListener.onViewMore();
                    }
                    animate().translationY(0).setDuration(300).start();
                }
                break;
        }
        //如果 event 没被消费就调用父布局的 dispatchTouchEvent 把 event 继续分发给子布局
        return intercept || super.dispatchTouchEvent(event);
    }


    public void setDispatched(boolean dispatched) {
        bDispatched = dispatched;
    }

    public interface OnPullUpListener {
        void onShowNormalState();

        void onShowReleaseState();

        void onViewMore();
    }

    public void setOnPullUpListener(OnPullUpListener listener) {
        mListener = listener;
    }
}
