package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brivavik.bizranking.R;

/*****************************************************
 * @describe : 能上拉加载更多的listview
 ******************************************************/

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollListener mOnScrollListener;
    /**
     * The loading footer, shown only while a load is pending.
     */
    private View mLoadingView;
    private boolean mIsLoadingMore = false;
    private int mCurrentScrollState;
    // 是否可以加载更多
    private boolean mCanLoadMore = true;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.view_list_loading_more, this, false);
        mLoadingView.setVisibility(GONE);
        // A null data object and isSelectable false keep the footer from being clicked like an
        // item.
        addFooterView(mLoadingView, null, false);

        // Registering through super keeps this class receiving scroll events. Callers' listeners
        // go through the override below and are forwarded.
        super.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        if (mOnLoadMoreListener != null) {
            // True once the last row (the footer included) is visible.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

            // Only a scroll by the user triggers loading, and mIsLoadingMore blocks repeats until
            // setLoadMoreComplete is called.
            if (!mIsLoadingMore && loadMore && mCanLoadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
                mIsLoadingMore = true;
                mLoadingView.setVisibility(VISIBLE);
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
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
        if (!canLoadMore) {
            mLoadingView.setVisibility(GONE);
        }
    }

    /**
     * 完成加载更多数据。This must be called after every load, including a failed one, or
     * onLoadMore never fires again.
     */
    public void setLoadMoreComplete() {
        mIsLoadingMore = false;
        mLoadingView.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // The listener is stored instead of replacing the registered one, so load-more detection
        // keeps running.
        this.mOnScrollListener = onScrollListener;
    }

    public interface OnLoadMoreListener {

        /**
         * Called when the list is scrolled to the last item. It is called
         * only once until setLoadMoreComplete is called after the loading
         * is done.
         */
        public void onLoadMore();

    }
}
