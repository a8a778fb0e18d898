/*
 * Shows paged evaluation results for one search in a lazily loaded list. newInstance stores the
 * SearchBean in the arguments, onCreate restores it, and initView builds the list and an adapter
 * from the bean's input, brand id and category id. The first load (loadData) and each
 * scroll-triggered load call searchEvaluations with mPage. The shared callback advances mPage,
 * switches between the list and the empty-state text, and decides whether more pages may be
 * requested. onDestroy cancels the requests sent under TAG and releases the video players.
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
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class SearchResultEvaluationFragment extends LazyLoadFragment {
    /**
     * The request tag is taken from this instance's toString(). Every search is sent under it, so
     * onDestroy can cancel just this fragment's requests.
     */
    private final String TAG = toString();
    private LoadMoreRecycleView mEvaluationRv;
    private SearchResultClothesEvaluationsAdapter mAdapter;

    private SearchBean mSearchBean;

    /**
     * Zero-based index of the next page to request. It grows only after a non-empty page, so 0
     * still means nothing has been shown.
     */
    private int mPage;
    private TextView mDefaultTv;
    private LinearLayoutManager linearLayoutManager;

    public static SearchResultEvaluationFragment newInstance(SearchBean searchBean){
        SearchResultEvaluationFragment fragment = new SearchResultEvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_search_bean",searchBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_evaluation;
    }

    @Override
    protected void initView(View rootView) {
        mEvaluationRv = (LoadMoreRecycleView) rootView.findViewById(R.id.evaluation_rv);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mEvaluationRv.setLayoutManager(linearLayoutManager);
        mEvaluationRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mEvaluationRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        // Relies on mSearchBean having been read in onCreate, which runs before the view is built.
        mAdapter = new SearchResultClothesEvaluationsAdapter(getContext(),mSearchBean.getInput(),mSearchBean.getBrandId(),mSearchBean.getCategoryId(),"搜索结果页");
        mEvaluationRv.setAdapter(mAdapter);

        mDefaultTv = (TextView) rootView.findViewById(R.id.default_tv);
    }

    @Override
    protected void loadData() {
        searchEvaluations(mSearchBean, mPage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments getArguments()
        // returns null and this line throws.
        mSearchBean = (SearchBean) getArguments().getSerializable("extra_search_bean");
    }

    private ResponseCallBack<SearchWithParamsResponse> mSearchEvaluationsRCb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse searchWithParamsResponse) {
            // When shouldCancelAsyncWorker() is true, the reply is dropped before any view or
            // field is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Set on error as well, so a failed first load also counts as done.
            bFirstLoadDone = true;
            mEvaluationRv.setLoadMoreComplete();
            if (searchWithParamsResponse != null && searchWithParamsResponse.getEvaluationAndVideoAndLightComments() != null
                    && !searchWithParamsResponse.getEvaluationAndVideoAndLightComments().isEmpty()) {

                // Visibility is switched only on the first page; later pages leave the list as it
                // is shown.
                if (mPage == 0){
                    mEvaluationRv.setVisibility(View.VISIBLE);
                    mDefaultTv.setVisibility(View.GONE);
                }
                mAdapter.setData(searchWithParamsResponse.getEvaluationAndVideoAndLightComments().getDataList());

                mPage++;


                // Example: with totalPage 3, mPage becomes 1, 2 and 3 after each page, so loading
                // stays on after pages one and two and turns off after page three.
                mEvaluationRv.setCanLoadMore(!(mPage >= searchWithParamsResponse.getEvaluationAndVideoAndLightComments().getTotalPage()));

            } else {
                // A null or empty result stops paging. The empty text replaces the list only when
                // no page has been shown yet.
                mEvaluationRv.setCanLoadMore(false);
                if (mPage == 0){
                    mDefaultTv.setVisibility(View.VISIBLE);
                    mEvaluationRv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // mPage is not advanced and loading is turned off, so scrolling does not retry a
            // failed page.
            showToast(exception.getMessage());
            bFirstLoadDone = true;
            mEvaluationRv.setLoadMoreComplete();
            mEvaluationRv.setCanLoadMore(false);
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            searchEvaluations(mSearchBean, mPage);
        }
    };

    public void searchEvaluations(SearchBean searchBean, int offset){
        // mPage goes in as the offset argument, with a page size of 10.
        AccurateSearchService.searchWithParamsAndPage(searchBean, 268435456L, offset, 10, true, false, TAG, mSearchEvaluationsRCb);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
        // Releases every player held by GSYVideoManager, not only the ones started from this list.
        GSYVideoManager.releaseAllVideos();
    }


}
