/*
 * Lists outfit matchings for a search passed in as a SearchBean. Results come page by page (search
 * type 32768, 10 per page) into a two-column staggered grid, and the next page loads when the list
 * asks for more. A non-empty response advances currentPage and keeps load-more on while
 * currentPage is below the total page count. Empty or failed responses stop paging. Requests carry
 * this activity's tag so onDestroy can cancel them, and both callbacks return early once
 * shouldCancelAsyncWorker is true.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.SearchResultClothesShortPostsAdapter;
import com.brivavik.bizranking.network.API.ClothesSearchRequests;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

public class ClothesCollocationsActivity extends BizrankingBaseToolbarActivity {

    /**
     * The tag is this instance's toString value. It marks every request so cancelByTag can drop
     * them in onDestroy.
     */
    private final String tag = toString();

    private SearchBean searchBean;
    /**
     * The page index starts at 0, so the first request asks for page 0. With totalPage 3, pages 0,
     * 1 and 2 load; after page 2, currentPage becomes 3 and load-more turns off.
     */
    private int currentPage;// 当前页
    //加载更多列表
    private LoadMoreRecycleView collocationList;

    private SearchResultClothesShortPostsAdapter collocationAdapter;
    /**
     * 搭配搜索回调
     */
    private ResponseCallBack<SearchWithParamsResponse> searchCallback = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The loading state is cleared before the checks, so it clears on every path.
            collocationList.setLoadMoreComplete();
            // A null or empty result leaves currentPage unchanged and ends paging.
            if (response != null && response.getDressMatchings() != null && !response.getDressMatchings().isEmpty()) {
                currentPage = currentPage + 1;
                collocationAdapter.setData(response.getDressMatchings().getDataList());
                if (currentPage < response.getDressMatchings().getTotalPage()) {
                    collocationList.setCanLoadMore(true);
                } else {
                    collocationList.setCanLoadMore(false);
                }
            } else {
                collocationList.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            collocationList.setLoadMoreComplete();
            collocationList.setCanLoadMore(false);
        }
    };

    private void initView() {
        setTitle(R.string.all_collocation);
        collocationList = (LoadMoreRecycleView) findViewById(R.id.collocation_rv);
        // Two columns with vertical scrolling.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        collocationList.setLayoutManager(staggeredGridLayoutManager);
        StaggeredDividerItemDecoration decoration = new StaggeredDividerItemDecoration(this, 12, 16, 12,false);
        collocationList.addItemDecoration(decoration);

        // The adapter receives the search input, brand ID and category ID from the SearchBean.
        collocationAdapter = new SearchResultClothesShortPostsAdapter(this, searchBean.getInput(), searchBean.getBrandId(), searchBean.getCategoryId());
        collocationList.setAdapter(collocationAdapter);
        // currentPage is read when the listener fires, so each load asks for the page after the
        // last one that succeeded.
        collocationList.setOnLoadMoreListener(() -> loadCollocations(searchBean, currentPage));
        // With gap handling off, the grid does not move items on its own. The scroll listener
        // below instead recomputes span assignments and redraws the decorations whenever scrolling
        // stops.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        collocationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });
    }

    /**
     * 启动当前activity
     */
    public static void start(Context context, SearchBean searchBean) {
        Bundle bundle = new Bundle();
        // The same literal key is read back in onCreate.
        bundle.putSerializable("extra_search_bean", searchBean);
        BaseActivity.startActivity(context, bundle, ClothesCollocationsActivity.class);
    }

    // 搜索类型 32768，每页 10 条
    private void loadCollocations(SearchBean searchBean, int page) {
        // The activity tag goes with the request so onDestroy can cancel it.
        ClothesSearchRequests.searchWithParams(searchBean, 32768L, page, 10, tag, searchCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchBean must be set before initView, which reads its fields for the adapter.
        searchBean = (SearchBean) getIntent().getSerializableExtra("extra_search_bean");
        setContentView(R.layout.activity_clothes_collocations);
        initView();
        // The first load uses page 0, the initial value of currentPage.
        loadCollocations(searchBean, currentPage);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any request still in flight is cancelled once the activity is torn down.
        ApiClient.getInstance().cancelByTag(tag);
    }

}
