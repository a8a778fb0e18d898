/*
 * Loads clothing-search evaluation results one page at a time into a RecyclerView that can load
 * more. loadData sends the request for page 0 when the lazy-loading base asks for data, and the
 * load-more listener sends the same request with the current page. The shared callback hands each
 * non-empty page to the adapter, advances the page counter and enables further loading only while
 * the server reports more pages. The empty message appears only when the first page is empty or
 * fails. Requests carry the class name as a tag, and onStop uses that tag to cancel them.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchResultClothesEvaluationsAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.ClothesSearchRequests;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class SearchResultClothesEvaluationsFragment extends LazyLoadFragment {
    /**
     * This name is passed to the adapter with the search input, brand and category.
     */
    private static final String PAGE_NAME = "服装搜索结果页";
    private final String TAG = SearchResultClothesEvaluationsFragment.class.getSimpleName();
    LoadMoreRecycleView evaluationsRv;

    TextView emptyResultTv;

    private SearchBean mSearchBean;
    private SearchResultClothesEvaluationsAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The page size sent with every request.
     */
    private static int SIZE = 10;
    /**
     * The index of the next page to request, starting at 0. It advances only in the success branch
     * that hands data to the adapter.
     */
    private int page = 0;

    public static SearchResultClothesEvaluationsFragment newInstance(SearchBean searchBean) {
        SearchResultClothesEvaluationsFragment fragment = new SearchResultClothesEvaluationsFragment();
        final Bundle args = new Bundle();
        args.putSerializable("search_bean", searchBean);
        fragment.setArguments(args);
        return fragment;
    }

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> {
        searchBatchWithParams();
    };

    private final ResponseCallBack<SearchWithParamsResponse> searchBatchWithParamsCb =
            new ResponseCallBack<SearchWithParamsResponse>() {
                @Override
                public void onSuccess(SearchWithParamsResponse response) {
                    // When the base reports that async work should be dropped, the callback
                    // returns before touching any view.
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    evaluationsRv.setLoadMoreComplete();
                    if (response != null && response.getEvaluationAndVideoAndLightComments() != null) {
                        // An empty list shows the empty message only on the first page; for later
                        // pages the empty list still goes to the adapter and page still advances.
                        if (page == 0 && response.getEvaluationAndVideoAndLightComments().getDataList().isEmpty()) {
                            emptyResultTv.setVisibility(View.VISIBLE);
                        } else {
                            mAdapter.setData(response.getEvaluationAndVideoAndLightComments().getDataList());
                            page++;
                        }

                        // Loading continues while the total page count is greater than the pages
                        // already loaded. With 3 total pages, loading stays on after pages 1 and 2
                        // (page becomes 1, then 2) and stops after the third, when page becomes 3.
                        evaluationsRv.setCanLoadMore(response.getEvaluationAndVideoAndLightComments().getTotalPage() > page);
                    } else {
                        if (page == 0) {
                            emptyResultTv.setVisibility(View.VISIBLE);
                        }
                        evaluationsRv.setCanLoadMore(false);
                    }
                }

                @Override
                public void onError(CustomException ex) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // A failure shows the error text and turns off further loading, so the user
                    // cannot retry by scrolling.
                    showToast(ex.getMessage());
                    evaluationsRv.setLoadMoreComplete();
                    evaluationsRv.setCanLoadMore(false);
                    if (page == 0) {
                        emptyResultTv.setVisibility(View.VISIBLE);
                    }
                }
            };

    private void searchBatchWithParams() {
        // The page and page size come from the fields above, and TAG is what onStop uses to cancel
        // the request.
        ClothesSearchRequests.searchBatchWithParams(mSearchBean, 1024 * 1024 * 4l, page, SIZE, false, true, TAG, searchBatchWithParamsCb);
    }

    @Override
    protected void initView(View v) {
        emptyResultTv = v.findViewById(R.id.empty_result_tv);
        emptyResultTv.setVisibility(View.GONE);
        evaluationsRv = v.findViewById(R.id.evaluations_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        evaluationsRv.setLayoutManager(linearLayoutManager);
        evaluationsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());
        // initView reads mSearchBean, so onCreate must already have loaded it from the arguments.
        mAdapter = new SearchResultClothesEvaluationsAdapter(getActivity(), mSearchBean.getInput(), mSearchBean.getBrandId(), mSearchBean.getCategoryId(), PAGE_NAME);
        evaluationsRv.setAdapter(mAdapter);
        evaluationsRv.setOnLoadMoreListener(onLoadMoreListener);
    }

    @Override
    protected void loadData() {
        // The flag is set before the request goes out, so it stays set even if the request later
        // fails.
        bFirstLoadDone = true;
        searchBatchWithParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so this fragment must be created through
        // newInstance.
        mSearchBean = (SearchBean) getArguments().getSerializable("search_bean");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests still running are cancelled by tag when the fragment stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_clothes_evaluations;
    }

}
