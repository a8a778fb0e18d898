/*
 * Shows paged stock-taking goods results for one search in a lazily loaded list. The SearchBean
 * travels through the arguments from newInstance to onCreate. loadData and the load-more listener
 * both call searchStockTakingGoods, which reads the current mPage itself rather than taking it as
 * a parameter. The callback hands each page to the adapter, advances mPage, switches between the
 * list and the empty text on the first page, and turns loading off once mPage reaches the reported
 * page total. onDestroy cancels the requests sent under TAG.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchResultStockTakingGoodsRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class SearchResultStockTakingGoodsFragment extends LazyLoadFragment {

    /**
     * Per-instance request tag taken from toString(). It is used both when sending requests and
     * when cancelling them in onDestroy.
     */
    private final String TAG = toString();
    private LoadMoreRecycleView mStockTakingGoodsRv;
    private SearchResultStockTakingGoodsRecyclerAdapter mAdapter;

    private SearchBean mSearchBean;

    /**
     * Zero-based index of the next page. It stays 0 until a non-empty page arrives, which is what
     * the first-page visibility checks rely on.
     */
    private int mPage;
    private TextView mDefaultTv;

    public static SearchResultStockTakingGoodsFragment newInstance(SearchBean searchBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_search_bean",searchBean);
        SearchResultStockTakingGoodsFragment fragment = new SearchResultStockTakingGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_stock_taking_goods;
    }

    @Override
    protected void initView(View inflate) {
        mStockTakingGoodsRv = (LoadMoreRecycleView) inflate.findViewById(R.id.stock_taking_goods_rv);
        mStockTakingGoodsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mStockTakingGoodsRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mStockTakingGoodsRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        mAdapter = new SearchResultStockTakingGoodsRecyclerAdapter(true);
        mStockTakingGoodsRv.setAdapter(mAdapter);

        mDefaultTv = (TextView) inflate.findViewById(R.id.default_tv);
    }

    @Override
    protected void loadData() {
        searchStockTakingGoods(mSearchBean);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; otherwise getArguments() is null and this
        // line throws.
        mSearchBean = (SearchBean) getArguments().getSerializable("extra_search_bean");
    }

    private void searchStockTakingGoods(SearchBean searchBean){
        // Uses a page size of 10. mPage is read when the request is built, and only the success
        // callback advances it.
        AccurateSearchService.searchWithParamsAndPage(searchBean, 1073741824L, mPage, 10, true, false, TAG, mSearchStockTakingGoodsRcb);
    }

    private ResponseCallBack<SearchWithParamsResponse> mSearchStockTakingGoodsRcb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse searchWithParamsResponse) {
            // Replies that arrive while shouldCancelAsyncWorker() is true are ignored entirely,
            // including the flag and the load-more state.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mStockTakingGoodsRv.setLoadMoreComplete();
            if (searchWithParamsResponse != null && searchWithParamsResponse.getStockTakingGoods() != null
                    && !searchWithParamsResponse.getStockTakingGoods().isEmpty()) {

                if (mPage == 0){
                    mStockTakingGoodsRv.setVisibility(View.VISIBLE);
                    mDefaultTv.setVisibility(View.GONE);
                }
                mAdapter.addItems(searchWithParamsResponse.getStockTakingGoods().getDataList());

                mPage++;


                // Example: with totalPage 2, mPage is 1 after the first page, and 1 < 2 keeps
                // loading on. After the second page mPage is 2 and loading ends. If totalPage is
                // 0, the first page already ends loading.
                mStockTakingGoodsRv.setCanLoadMore(!(mPage >= searchWithParamsResponse.getStockTakingGoods().getTotalPage()));

            } else {
                // Null or empty goods end paging. The empty text replaces the list only before any
                // page has been shown.
                mStockTakingGoodsRv.setCanLoadMore(false);
                if (mPage == 0){
                    mDefaultTv.setVisibility(View.VISIBLE);
                    mStockTakingGoodsRv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // An error shows the message, leaves mPage unchanged and disables further loading, so
            // scrolling will not retry.
            showToast(exception.getMessage());
            bFirstLoadDone = true;
            mStockTakingGoodsRv.setLoadMoreComplete();
            mStockTakingGoodsRv.setCanLoadMore(false);
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            searchStockTakingGoods(mSearchBean);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the outstanding requests under this tag are cancelled here.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
