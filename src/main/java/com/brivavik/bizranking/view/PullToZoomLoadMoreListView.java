package com.brivavik.bizranking.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.brivavik.bizranking.widget.LoadMoreListView;

/**
 * 可下拉放大头部的加载更多列表
 * <p>
 * The zoom header is the first header of the list. Pulling down while it is fully shown makes it
 * taller (half the finger distance), and on release it springs back to its own height.
 */
public class PullToZoomLoadMoreListView extends LoadMoreListView {

    /**
     * 回弹动画时长
     */
    private static final long RESTORE_DURATION_MILLSECONDS = 200L;

    private View mZoomHeaderView;
    /**
     * The header's height when it is not pulled, read on the first pull.
     */
    private int mZoomHeaderHeight = -1;
    private float mLastY = -1;
    private ValueAnimator mRestoreAnimator;

    public PullToZoomLoadMoreListView(Context context) {
        super(context);
    }

    public PullToZoomLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToZoomLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置可放大的头部，需在其它header之前设置
     */
    public void setZoomHeaderView(View zoomHeaderView) {
        this.mZoomHeaderView = zoomHeaderView;
        addHeaderView(zoomHeaderView, null, false);
    }

    public View getZoomHeaderView() {
        return mZoomHeaderView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomHeaderView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                if (mRestoreAnimator != null) {
                    mRestoreAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getY();
                }
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Only while the header is fully shown at the top of the list.
                if (getFirstVisiblePosition() == 0 && mZoomHeaderView.getTop() >= 0) {
                    if (mZoomHeaderHeight < 0) {
                        mZoomHeaderHeight = mZoomHeaderView.getHeight();
                    }
                    int height = mZoomHeaderView.getHeight();
                    if (dy > 0 || height > mZoomHeaderHeight) {
                        setZoomHeaderHeight(Math.max(mZoomHeaderHeight, (int) (height + dy / 2)));
                        // While the header is pulled the list itself does not scroll.
                        if (mZoomHeaderView.getLayoutParams().height > mZoomHeaderHeight) {
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                restoreZoomHeader();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mZoomHeaderView.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        mZoomHeaderView.setLayoutParams(params);
    }

    private void restoreZoomHeader() {
        if (mZoomHeaderHeight < 0 || mZoomHeaderView.getHeight() <= mZoomHeaderHeight) {
            return;
        }
        mRestoreAnimator = ValueAnimator.ofInt(mZoomHeaderView.getHeight(), mZoomHeaderHeight);
        mRestoreAnimator.setDuration(RESTORE_DURATION_MILLSECONDS);
        mRestoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeaderHeight((int) animation.getAnimatedValue());
            }
        });
        mRestoreAnimator.start();
    }

    /**
     * The load-more listener of this list, under its own name.
     */
    public interface OnLoadMoreListener extends LoadMoreListView.OnLoadMoreListener {
    }
}
