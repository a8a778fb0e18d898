package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;

/*****************************************************
 * @describe : 能上拉加载更多的RecyclerView
 ******************************************************/

public class LoadMoreRecycleView extends RecyclerView {

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoadingMore = false;
    // 是否可以加载更多
    private boolean mCanLoadMore = true;
    /**
     * Set only for a BaseLoadMoreRecycleViewAdapter, which holds the header, footer and loading
     * rows. Any other adapter is shown as it is.
     */
    private BaseLoadMoreRecycleViewAdapter mLoadMoreAdapter;

    public LoadMoreRecycleView(Context context) {
        super(context);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mLoadMoreAdapter = adapter instanceof BaseLoadMoreRecycleViewAdapter ? (BaseLoadMoreRecycleViewAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a scroll toward the end counts, so a layout pass or a scroll back up never loads.
        if (dx <= 0 && dy <= 0) {
            return;
        }
        if (mOnLoadMoreListener == null || mIsLoadingMore || !mCanLoadMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        // This is true once the last item is visible. For example, last position 29 of 30 items.
        if (totalItemCount > 0 && getLastVisiblePosition(layoutManager) >= totalItemCount - 1) {
            // The flag blocks repeats until setLoadMoreComplete is called.
            mIsLoadingMore = true;
            if (mLoadMoreAdapter != null) {
                // The adapter may not change while the list is scrolling, so the loading row is
                // added on the next frame.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsLoadingMore && mLoadMoreAdapter != null) {
                            mLoadMoreAdapter.setLoadingMore(true);
                        }
                    }
                });
            }
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * A staggered grid reports one last position per span, and the largest one is the furthest
     * item. Layout managers of other kinds give -1, so they never load.
     */
    private int getLastVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = -1;
            for (int position : positions) {
                if (position > last) {
                    last = position;
                }
            }
            return last;
        }
        return -1;
    }

    /**
     * 添加headerview，需先设置Adapter
     */
    public void addHeaderView(View headerView) {
        if (mLoadMoreAdapter != null) {
            mLoadMoreAdapter.addHeaderView(headerView);
        } else {
            Log.e("LoadMoreRecycleView", "请先设置BaseLoadMoreRecycleViewAdapter");
        }
    }

    /**
     * 添加footerview，需先设置Adapter
     */
    public void addFooterView(View footerView) {
        if (mLoadMoreAdapter != null) {
            mLoadMoreAdapter.addFooterView(footerView);
        } else {
            Log.e("LoadMoreRecycleView", "请先设置BaseLoadMoreRecycleViewAdapter");
        }
    }

    /***
     * 设置为true时可以上拉加载更多
     * @param canLoadMore
     */
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public boolean canLoadMore() {
        return mCanLoadMore;
    }

    /**
     * 完成加载更多数据。This must be called after every load, including a failed one, or
     * onLoadMore never fires again.
     */
    public void setLoadMoreComplete() {
        mIsLoadingMore = false;
        if (mLoadMoreAdapter != null) {
            mLoadMoreAdapter.setLoadingMore(false);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {

        /**
         * Called when the list is scrolled to the last item. It is called
         * only once until setLoadMoreComplete is called after the loading
         * is done.
         */
        void onLoadMore();

    }
}
