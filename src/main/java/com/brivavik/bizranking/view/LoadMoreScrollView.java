/*
 * Scroll view that calls onLoadMore once when the content is scrolled exactly to its bottom.
 * isLoading blocks further calls until completeLoad is called, and setCanLoadMore(false) stops
 * triggering altogether.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;

public class LoadMoreScrollView extends CustomScrollView {

    private OnLoadMoreListener onLoadMoreListener;

    private boolean isLoading = false;
    private boolean canLoadMore = true;

    public LoadMoreScrollView(Context context) {
        super(context);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called after each load finishes, or no further load is ever requested.
     */
    public void completeLoad() {
        isLoading = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Compares the last child's bottom with the visible window's bottom, e.g. child bottom
        // 2000, height 800 and scrollY 1200 give 0. Only an exact 0 triggers, and at least one
        // child must exist.
        if (getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY()) == 0 && canLoadMore) {
            if (!isLoading && onLoadMoreListener != null) {
                isLoading = true;
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
