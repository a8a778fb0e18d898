/*
 * Grid view that asks its OnLoadMoreListener for more data when the user scrolls to the last item.
 * It registers itself as the grid's scroll listener and forwards every event to any listener set
 * through setOnScrollListener, tracking the scroll state along the way. mIsLoadingMore blocks
 * repeat requests until setLoadMoreComplete is called, and setCanLoadMore(false) stops new
 * requests.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

/*****************************************************
 * @describe : 能上拉加载更多的gridview
 ******************************************************/

public class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollListener mOnScrollListener;
    /**
     * Set when a load is requested and cleared only by setLoadMoreComplete.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Starts at 0, which is SCROLL_STATE_IDLE, so scroll callbacks during layout cannot trigger a
     * load before the user first scrolls.
     */
    private int mCurrentScrollState;
    // 是否可以加载更多
    private boolean mCanLoadMore = true;

    public LoadMoreGridView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Calls the parent's setter directly, because the overridden setOnScrollListener only
        // stores an outside listener.
        super.setOnScrollListener(this);
    }

    private void onLoadMore() {
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        if (mOnLoadMoreListener != null) {
            // True once the last item is on screen, e.g. a first visible item of 10 plus 6 visible
            // items reaches a total of 16.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

            // Requires touch scrolling or a fling in progress, so reaching the end through layout
            // alone requests nothing.
            if (!mIsLoadingMore && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
                // While loading is disabled the flag stays clear, so after re-enabling, the next
                // scroll to the end can request a load.
                if (!mCanLoadMore) {
                    return;
                }
                mIsLoadingMore = true;
                onLoadMore();
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Recorded before forwarding, so onScroll can tell whether the user is moving the grid.
        mCurrentScrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /***
     * 设置为true时可以上拉加载更多
     * @param canLoadMore
     */
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }
    
    /**
     * add EmptyTips
     * @param tips
     */
    public void setEmptyTips(String tips) {
        TextView tv = new TextView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        tv.setLayoutParams(lp);
        tv.setText(tips);
        // The parent must already be a ViewGroup. The tip is inserted right after this grid, and
        // each call adds another one.
        ViewGroup vg = (ViewGroup) getParent();
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (vg.getChildAt(i) == this) {
                vg.addView(tv, i + 1);
                break;
            }
        }
        setEmptyView(tv);
    }

    public void setLoadMoreComplete() {
        // Must be called after each load finishes, or no further load is requested.
        mIsLoadingMore = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public interface OnLoadMoreListener {

        /**
         * Called when the grid is scrolled to the last item. It is called
         * only once until setLoadMoreComplete is called after the loading
         * is done.
         */
        public void onLoadMore();

    }
}
