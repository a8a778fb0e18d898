/*
 * Loads a clothes search's posts page by page into a two-column staggered grid. loadData sends the
 * first request, and each later page is asked for by the list's load-more listener with the same
 * bean and the shared page counter. The callback moves page forward only when a non-empty page
 * arrives, shows the empty text only when page 0 comes back empty or fails, and turns load-more
 * off once page reaches the server's total page count or a request fails. Every request carries
 * this class's tag, and onStop cancels them all by that tag.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchResultClothesShortPostsAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.ClothesSearchRequests;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

public class SearchResultClothesShortPostsFragment extends LazyLoadFragment {

    /**
     * The same tag is passed with each request and used in onStop to cancel them.
     */
    private final String TAG = SearchResultClothesShortPostsFragment.class.getSimpleName();

    /**
     * Page size sent with every request.
     */
    private static int SIZE = 10;

    private SearchBean mSearchBean;

    private TextView emptyResultTv;
    private LoadMoreRecycleView shortPostsRv;

    private SearchResultClothesShortPostsAdapter mAdapter;

    /**
     * Zero-based index of the next page to ask for; it only grows after a page with data arrives.
     */
    private int page = 0;

    private final ResponseCallBack<SearchWithParamsResponse> searchBatchWithParamsCb =
            new ResponseCallBack<SearchWithParamsResponse>() {
                @Override
                public void onSuccess(SearchWithParamsResponse responseData) {
                    // When the base class says async work should be dropped, the response is
                    // ignored before any view is touched.
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    // Ends the list's loading state before deciding whether more can load.
                    shortPostsRv.setLoadMoreComplete();
                    // A null response or null post block counts as the end of the results.
                    if (responseData == null || responseData.getDressMatchings() == null) {
                        if (page == 0) {
                            emptyResultTv.setVisibility(View.VISIBLE);
                        }
                        shortPostsRv.setCanLoadMore(false);
                    } else {
                        // Example with totalPage 3: after the first page page is 1 and 3 > 1 keeps
                        // loading on; after the third page 3 > 3 is false and loading stops. An
                        // empty page 0 leaves page at 0.
                        if (page == 0 && responseData.getDressMatchings().getDataList().isEmpty()) {
                            emptyResultTv.setVisibility(View.VISIBLE);
                        } else {
                            mAdapter.setData(responseData.getDressMatchings().getDataList());
                            page++;
                        }
                        shortPostsRv.setCanLoadMore(responseData.getDressMatchings().getTotalPage() > page);
                    }
                }

                @Override
                public void onError(CustomException exception) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // The error message is shown, then loading stops for good and the empty text
                    // appears only if nothing was loaded yet.
                    showToast(exception.getMessage());

                    shortPostsRv.setLoadMoreComplete();
                    shortPostsRv.setCanLoadMore(false);

                    if (page == 0) {
                        emptyResultTv.setVisibility(View.VISIBLE);
                    }
                }
            };

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> searchBatchWithParams();


    public static SearchResultClothesShortPostsFragment newInstance(SearchBean searchBean) {
        SearchResultClothesShortPostsFragment fragment = new SearchResultClothesShortPostsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("search_bean", searchBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void searchBatchWithParams() {
        // Sends the current page and SIZE together with the search bean and the fixed flags;
        // results come back through the shared callback.
        ClothesSearchRequests.searchBatchWithParams(mSearchBean,
                32768L,
                page, SIZE, false, true, TAG, searchBatchWithParamsCb);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_clothes_short_posts;
    }

    @Override
    protected void initView(View rootView) {
        emptyResultTv = (TextView) rootView.findViewById(R.id.empty_result_tv);
        // Hidden at first; only the callback makes it visible.
        emptyResultTv.setVisibility(View.GONE);
        shortPostsRv = (LoadMoreRecycleView) rootView.findViewById(R.id.short_posts_rv);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        shortPostsRv.setLayoutManager(layoutManager);
        StaggeredDividerItemDecoration decoration = new StaggeredDividerItemDecoration(getActivity(), 12, 16, 12, false);
        shortPostsRv.addItemDecoration(decoration);
        // mSearchBean must already be set here; onCreate reads it from the arguments.
        mAdapter = new SearchResultClothesShortPostsAdapter(getActivity(),
                mSearchBean.getInput(), mSearchBean.getBrandId(), mSearchBean.getCategoryId());
        shortPostsRv.setAdapter(mAdapter);
        shortPostsRv.setOnLoadMoreListener(onLoadMoreListener);
        // With gap handling off, items are not moved to fill gaps on their own; the idle scroll
        // listener below does that work.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Re-layout the staggered spans once scrolling stops to close gaps
        shortPostsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Sets the base class's first-load flag before the first request is sent.
        bFirstLoadDone = true;
        searchBatchWithParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the key "search_bean", which has to match the key newInstance writes; arguments are
        // assumed to be present.
        mSearchBean = (SearchBean) getArguments().getSerializable("search_bean");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every request still pending under this fragment's tag.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
