/*
 * RecyclerView for a staggered grid that asks for more data when a downward scroll comes to rest
 * with the last item visible. Only a BaseLoadMoreGridAdapter is accepted; any other adapter is
 * logged and not set. mIsLoadingMore blocks repeat requests until setLoadMoreComplete is called,
 * and turning off mCanLoadMore stops new requests. The layout manager has to be a
 * StaggeredGridLayoutManager, since the scroll listener casts to it.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brivavik.bizranking.adapter.BaseLoadMoreGridAdapter;

public class LoadMoreRecyclerViewWithStaggeredGrid extends RecyclerView {

    private StaggeredGridLayoutManager mLayoutManager;

    private boolean mIsLoadingMore = false;

    private boolean mCanLoadMore = true;

    private OnLoadMoreListener mLoadMoreListener;

    private BaseLoadMoreGridAdapter mAdapter;

    public LoadMoreRecyclerViewWithStaggeredGrid(Context context) {
        super(context);
    }

    public LoadMoreRecyclerViewWithStaggeredGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerViewWithStaggeredGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Picks the largest per-span last-visible position, e.g. [7, 9] gives 9; an empty array gives
     * Integer.MIN_VALUE.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }

    /**
     * 添加headerview
     *
     */
    public void addHeaderView(View headerView) {
        // Headers are held by the adapter, so setAdapter has to be called first.
        if (mAdapter != null) {
            mAdapter.addHeaderView(headerView);
        } else {
            Log.e("test", "请先设置Adapter");
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter never reaches super.setAdapter, so the view keeps whatever adapter it
        // had before.
        if (adapter instanceof BaseLoadMoreGridAdapter) {
            mAdapter = (BaseLoadMoreGridAdapter) adapter;
            super.setAdapter(mAdapter);
        } else {
            Log.e("test", "请继承BaseLoadMoreGridRecycleViewAdapter");
        }

    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /**
     * 完成加载更多数据
     */
    public void setLoadMoreComplete() {
        // Clears the in-flight flag so the next scroll to the end can trigger again, and takes the
        // adapter out of its loading state.
        mIsLoadingMore = false;
        if (mAdapter != null) {
            mAdapter.setLoading(false);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        // Each call registers another scroll listener alongside any earlier ones.
        addOnScrollListener(new RecyclerListScrollListener());
    }

    // Listener
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private class RecyclerListScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Reflects only the most recent onScrolled call: true when dy was positive.
         */
        boolean isSlidingToLast = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            mLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // One entry per span, each filled with the last visible position in that span.
                int[] lastVisiblePos = new int[mLayoutManager.getSpanCount()];
                lastVisiblePos = mLayoutManager.findLastVisibleItemPositions(lastVisiblePos);
                int lastVisibleItem = getMaxElem(lastVisiblePos);

                int totalItemCount = mLayoutManager.getItemCount();

                // Example: 20 items with spans reporting 18 and 19 gives max 19 == 20 - 1, and if
                // the last scroll moved down a load starts.
                if ((lastVisibleItem == totalItemCount - 1) && isSlidingToLast) {
                    if (!mIsLoadingMore) {
                        if (mCanLoadMore) {
                            if (mAdapter != null) {
                                // The adapter enters its loading state before the listener runs,
                                // and the view then scrolls to position getDataCount() - 1.
                                mAdapter.setLoading(true);
                                mLayoutManager.scrollToPosition(mAdapter.getDataCount() - 1);
                            }
                            mIsLoadingMore = true;
                            if (mLoadMoreListener != null)
                                mLoadMoreListener.onLoadMore();
                        } else {
                            // With loading turned off, reaching the end only makes sure the
                            // adapter is not left in its loading state.
                            if (mAdapter != null) {
                                mAdapter.setLoading(false);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A dy of 0 counts as not sliding toward the end.
            if (dy > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    }
}
