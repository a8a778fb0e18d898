// Stand-in for SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel). The served 2.0.5 and 2.1.0
// are built against the old support library (the layout implements android.support.v4.view
// .NestedScrollingParent and uses android.support.design.widget.AppBarLayout), which this androidx build
// does not have, so the served class cannot load. This layout holds one content view: when the content can
// scroll no further up and the user drags down (no further down and drags up), the content follows the
// finger; a release past the header height refreshes (loads more) when that is enabled, and
// finishRefresh/finishLoadMore bring the content back to rest. The multi listener hears every step.
package com.scwang.smart.refresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    /** Header and footer height: how far the content must be pulled to refresh or load more. */
    private final int mHeaderHeight;
    private final int mMaxDragHeight;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private OnRefreshLoadMoreListener mRefreshLoadMoreListener;
    private OnMultiListener mMultiListener;
    private RefreshState mState = RefreshState.None;
    private boolean mIsDragging;
    /** 1 while the header is pulled out, -1 while the footer is. */
    private int mSide;
    private float mLastY;
    /** How far the content is moved: down for the header, up for the footer. */
    private float mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mMaxDragHeight = mHeaderHeight * 2;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnMultiListener(OnMultiListener listener) {
        mMultiListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            if (mMultiListener != null) {
                // Header and footer callbacks get null here, where SmartRefreshLayout passes its
                // header or footer view; this stub has neither and only moves the content.
                mMultiListener.onHeaderFinish(null, true);
            }
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            if (mMultiListener != null) {
                mMultiListener.onFooterFinish(null, true);
            }
            animateTo(0);
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first child is taken as the content. SmartRefreshLayout tells the content apart
        // from header and footer views and also follows nested scrolling, which this stub does not
        // handle.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (mIsDragging) {
                    mLastY = ev.getY();
                    float offset = mOffset + mSide * dy / 2;
                    moveTo(Math.max(0, Math.min(mMaxDragHeight, offset)), true);
                    if (mSide > 0) {
                        setState(mOffset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        setState(mOffset >= mHeaderHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    return true;
                }
                if (content == null || mState != RefreshState.None) {
                    break;
                }
                if (dy > 0 && content.canScrollVertically(-1) || dy < 0 && content.canScrollVertically(1)) {
                    // The content still scrolls this way itself.
                    mLastY = ev.getY();
                } else if (dy > mTouchSlop && mEnableRefresh || dy < -mTouchSlop && mEnableLoadMore) {
                    mIsDragging = true;
                    mSide = dy > 0 ? 1 : -1;
                    mLastY = ev.getY();
                    setState(mSide > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mMultiListener != null) {
                mMultiListener.onHeaderReleased(null, mHeaderHeight, mMaxDragHeight);
            }
            animateTo(mHeaderHeight);
            // Here the state goes straight from ReleaseToRefresh to Refreshing and onRefresh is
            // called at once; SmartRefreshLayout reports RefreshReleased between them.
            setState(RefreshState.Refreshing);
            if (mMultiListener != null) {
                mMultiListener.onHeaderStartAnimator(null, mHeaderHeight, mMaxDragHeight);
                mMultiListener.onRefresh(this);
            }
            if (mRefreshLoadMoreListener != null) {
                mRefreshLoadMoreListener.onRefresh(this);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mMultiListener != null) {
                mMultiListener.onFooterReleased(null, mHeaderHeight, mMaxDragHeight);
            }
            animateTo(mHeaderHeight);
            setState(RefreshState.Loading);
            if (mMultiListener != null) {
                mMultiListener.onFooterStartAnimator(null, mHeaderHeight, mMaxDragHeight);
                mMultiListener.onLoadMore(this);
            }
            if (mRefreshLoadMoreListener != null) {
                mRefreshLoadMoreListener.onLoadMore(this);
            }
        } else {
            animateTo(0);
        }
    }

    /** Moves the content to {@code offset}; back at 0 the layout is at rest again. */
    private void animateTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> moveTo((float) animation.getAnimatedValue(), false));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && offset == 0) {
                    setState(RefreshState.None);
                }
            }
        });
        mAnimator.start();
    }

    private void moveTo(float offset, boolean isDragging) {
        mOffset = offset;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(mSide * offset);
        }
        if (mMultiListener != null) {
            if (mSide > 0) {
                mMultiListener.onHeaderMoving(null, isDragging, offset / mHeaderHeight, (int) offset, mHeaderHeight, mMaxDragHeight);
            } else {
                mMultiListener.onFooterMoving(null, isDragging, offset / mHeaderHeight, (int) offset, mHeaderHeight, mMaxDragHeight);
            }
        }
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState != state) {
            mState = state;
            if (mMultiListener != null) {
                mMultiListener.onStateChanged(this, oldState, state);
            }
        }
    }
}
