/*
 * Shows a lazily loaded, paged recommendation list. loadData requests the page data, and its
 * callback hands the whole response to the adapter, marks the first load done and moves mOffset
 * forward. After that, each load-more event from the list calls listOverseaNewsFeed with the
 * current mOffset and LIMIT, and its callback appends the returned items. Both callbacks share
 * mOffset and the list's load-more state, and both return early once shouldCancelAsyncWorker
 * reports true. Every request carries TAG so that onDestroy can cancel them all together.
 */
package com.brivavik.bizranking.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.NewOverseaRecommendRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.OverseaApi;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetOverseaPageDataResponse;
import com.brivavik.bizranking.network.response.ListOverseaNewsFeedResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class NewOverseaRecommendFragment extends LazyLoadFragment {
    /**
     * Tag attached to every request this fragment makes; onDestroy cancels requests by it.
     */
    private final String TAG = NewOverseaRecommendFragment.class.toString();
    /**
     * Page size, sent as the limit and also used as the step mOffset moves by after each non-empty
     * page.
     */
    private final int LIMIT = 10;

    private LoadMoreRecycleView mRecommendRv;
    private NewOverseaRecommendRecyclerAdapter mAdapter;

    /**
     * Offset for the next load-more request; it starts at 0 and changes only in the success
     * callbacks. Example: once the page data returns feeds it becomes 10, so the first load-more
     * asks for offset 10, limit 10.
     */
    private int mOffset;

    private ResponseCallBack<GetOverseaPageDataResponse> mGetOverseaPageDataCb = new ResponseCallBack<GetOverseaPageDataResponse>() {
        @Override
        public void onSuccess(GetOverseaPageDataResponse response) {
            if(shouldCancelAsyncWorker()) {
                return;
            }

            bFirstLoadDone = true;

            // Ends the list's loading state first, so a later scroll can trigger another load
            // whatever the response holds.
            mRecommendRv.setLoadMoreComplete();

            // A missing or empty feed list turns further loading off; a non-empty one moves
            // mOffset by LIMIT, not by the number of items received.
            if(response != null && response.getNewsFeeds() != null && response.getNewsFeeds().size() > 0) {
                if(response.getNewsFeeds().size() > 0) {
                    mOffset += LIMIT;
                    mRecommendRv.setCanLoadMore(true);
                } else {
                    mRecommendRv.setCanLoadMore(false);
                }
            } else {
                mRecommendRv.setCanLoadMore(false);
            }

            // The adapter receives the response even when it is null or holds no feeds.
            mAdapter.setPageData(response);
        }

        @Override
        public void onError(CustomException e) {
            if(shouldCancelAsyncWorker()) {
                return;
            }

            // The first load also counts as done when it fails.
            bFirstLoadDone = true;

            showToast(e.getMessage());

            mRecommendRv.setLoadMoreComplete();
        }
    };

    private ResponseCallBack<ListOverseaNewsFeedResponse> mListOverseaNewsFeedCb = new ResponseCallBack<ListOverseaNewsFeedResponse>() {
        @Override
        public void onSuccess(ListOverseaNewsFeedResponse response) {
            if(shouldCancelAsyncWorker()) {
                return;
            }

            mRecommendRv.setLoadMoreComplete();

            if(response != null && response.getNewsFeeds() != null && response.getNewsFeeds().size() > 0) {
                // New items go after those already shown.
                mAdapter.appendNewsFeeds(response.getNewsFeeds());

                if(response.getNewsFeeds().size() > 0) {
                    mOffset += LIMIT;
                    mRecommendRv.setCanLoadMore(true);
                } else {
                    mRecommendRv.setCanLoadMore(false);
                }
            } else {
                mRecommendRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if(shouldCancelAsyncWorker()) {
                return;
            }

            // On failure mOffset and the can-load-more flag stay as they were, so the next
            // load-more asks for the same offset again.
            showToast(e.getMessage());

            mRecommendRv.setLoadMoreComplete();
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Reads the shared mOffset, so each request picks up where the last successful one
            // stopped.
            listOverseaNewsFeed(mOffset, LIMIT);
        }
    };

    private void getOverseaPageData() {
        OverseaApi.getOverseaPageData(TAG, mGetOverseaPageDataCb);
    }

    private void listOverseaNewsFeed(int offset, int limit) {
        OverseaApi.listOverseaNewsFeed(offset, limit, TAG, mListOverseaNewsFeedCb);
    }

    public static NewOverseaRecommendFragment newInstance() {
        NewOverseaRecommendFragment fragment = new NewOverseaRecommendFragment();

        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_oversea_recommend;
    }

    @Override
    protected void initView(View view) {
        mRecommendRv = view.findViewById(R.id.recommend_rv);
        mRecommendRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecommendRv.setOnLoadMoreListener(mOnLoadMoreListener);

        mAdapter = new NewOverseaRecommendRecyclerAdapter(getChildFragmentManager());
        mRecommendRv.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        getOverseaPageData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels, after the base class teardown, every request still tagged with TAG.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
