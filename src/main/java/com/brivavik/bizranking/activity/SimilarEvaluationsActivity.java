/*
 * Lists evaluations in one external category, ten at a time, under three sort orders. onCreate
 * reads the launch extras, and then initView builds the views, selects the time-descending sort
 * and requests offset 0. loadedCount is the offset for the next request and is reset to 0 on a
 * sort change. loadEvaluations drops any response whose sort type or offset no longer matches the
 * current state. evaluationsCallBack clears the list at offset 0 and appends otherwise. The sort
 * tabs appear only when totalCount is at least 5.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.EvaluationsRecycAdapter;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.FindByExternalCategoryResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 同款评测
 */
public class SimilarEvaluationsActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Sort keys sent to findByExternalCategory and compared in selectSort and in the click
     * handler.
     */
    private static final String SORT_CREATE_TIME_DESC = "createTimeDesc";
    private static final String SORT_PRICE_DESC = "priceDesc";
    private static final String SORT_PRICE_ASC = "priceAsc";
    /**
     * Amount added to loadedCount for every page that arrives with a list, whatever its size.
     */
    private static final int PAGE_SIZE = 10;
    private String TAG = SimilarEvaluationsActivity.class.getSimpleName();

    //外部类目ID
    private long externalCategoryId;
    //排序类型
    private String sortType;
    //已加载条数
    private int loadedCount;
    //总评测数
    private int totalCount;
    //类目名称
    private String catLeafName = "";

    //控件
    private TextView timeSortTv;
    private View timeIndicator;
    private TextView priceDescSortTv;
    private View priceDescIndicator;
    private TextView priceIncSortTv;
    private View priceIncIndicator;
    private LoadMoreRecycleView evaluationsRecyclerView;
    private EvaluationsRecycAdapter adapter;
    /**
     * Passed unchanged to findByExternalCategory.
     */
    private int userType;

    /**
     * Must run after the extras are read, since the title, tab visibility and first request use
     * catLeafName, totalCount, userType and externalCategoryId.
     */
    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(getString(R.string.similar_evaluations_title, catLeafName));
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(clickListener);
        //排序
        LinearLayout tabLL = (LinearLayout) findViewById(R.id.tabs_ll);
        timeSortTv = findViewById(R.id.time_sort_tv);
        timeIndicator = findViewById(R.id.time_indicator);
        priceDescSortTv = findViewById(R.id.price_desc_sort_tv);
        priceDescIndicator = findViewById(R.id.price_desc_indicator);
        priceIncSortTv = findViewById(R.id.price_inc_sort_tv);
        priceIncIndicator = findViewById(R.id.price_inc_indicator);
        // Called before the first request so that sortType is set; it also needs the six tab views
        // found just above.
        selectSort(SORT_CREATE_TIME_DESC);
        // Fewer than 5 evaluations hides the tabs and leaves them without click listeners, so the
        // sort stays time-descending.
        if (totalCount >= 5) {
            tabLL.setVisibility(View.VISIBLE);
            timeSortTv.setOnClickListener(clickListener);
            priceDescSortTv.setOnClickListener(clickListener);
            priceIncSortTv.setOnClickListener(clickListener);
        } else {
            tabLL.setVisibility(View.GONE);
        }

        evaluationsRecyclerView = (LoadMoreRecycleView) findViewById(R.id.evaluations_rv);
        // Drops the 20dp top padding when the tabs are hidden.
        if (tabLL.getVisibility() == View.GONE) {
            evaluationsRecyclerView.setPadding(0, 0, 0, PlatformUtil.dip2px(8));
        } else {
            evaluationsRecyclerView.setPadding(0, PlatformUtil.dip2px(20), 0, PlatformUtil.dip2px(8));
        }
        evaluationsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        evaluationsRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        adapter = new EvaluationsRecycAdapter(this, false);
        evaluationsRecyclerView.setAdapter(adapter);
        evaluationsRecyclerView.setOnLoadMoreListener(loadMoreListener);
        loadEvaluations(loadedCount, sortType);
    }

    private void loadEvaluations(final int offset, final String sortType) {
        // offset and sortType are captured per request so the callback can tell whether the
        // request is still current. For example, switching to priceDesc while a time-sorted page
        // at offset 10 is in flight makes that page's sortType differ, so it is dropped.
        EvaluationApiClient.findByExternalCategory(userType, externalCategoryId, offset, PAGE_SIZE, sortType, TAG, new ResponseCallBack<FindByExternalCategoryResponse>() {
            @Override
            public void onSuccess(FindByExternalCategoryResponse response) {
                // Only the page for the current sort and offset is applied.
                if (!sortType.equals(SimilarEvaluationsActivity.this.sortType) || offset != loadedCount) return;
                evaluationsCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                // Errors from requests that are no longer current are dropped the same way, so no
                // toast appears for them.
                if (!sortType.equals(SimilarEvaluationsActivity.this.sortType) || offset != loadedCount) return;
                evaluationsCallBack.onError(e);
            }
        });
    }

    private ResponseCallBack<FindByExternalCategoryResponse> evaluationsCallBack = new ResponseCallBack<FindByExternalCategoryResponse>() {
        @Override
        public void onSuccess(FindByExternalCategoryResponse response) {
            if (shouldCancelAsyncWorker()) return;
            evaluationsRecyclerView.setLoadMoreComplete();
            if (response != null) {
                if (response.getEvaluationList() != null) {
                    // Offset 0 means a first page or a new sort, so the old rows are cleared
                    // before appending.
                    if (0 == loadedCount) {
                        adapter.clearData();
                    }
                    // Advances by the full page size even when fewer rows arrive; for example,
                    // after two pages loadedCount is 20.
                    loadedCount += PAGE_SIZE;
                    adapter.addEvaluations(0 + "", response.getEvaluationList());
                    // Loading stays enabled until a response arrives with an empty list.
                    evaluationsRecyclerView.setCanLoadMore(response.getEvaluationList().size() > 0);
                } else {
                    // A missing list or response stops paging without changing loadedCount.
                    evaluationsRecyclerView.setCanLoadMore(false);
                }
            } else {
                evaluationsRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            // An error stops paging for the current sort; picking another tab resets loadedCount
            // and requests again.
            showToast2(e.getMessage());
            evaluationsRecyclerView.setLoadMoreComplete();
            evaluationsRecyclerView.setCanLoadMore(false);
        }
    };

    /**
     * The extras keys here must match the ones onCreate reads.
     */
    public static void start(Context context, String catLeafName, int userType, long externalCategoryId, int totalCount) {
        Bundle bundle = new Bundle();
        bundle.putString("cat_leaf_name", catLeafName);
        bundle.putInt("user_type", userType);
        bundle.putLong("external_category_id", externalCategoryId);
        bundle.putInt("total_count", totalCount);
        BaseActivity.startActivity(context, bundle, SimilarEvaluationsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.C_F6F6F6);
        setContentView(R.layout.activity_similar_evaluations);
        if (getIntent() != null) {
            catLeafName = getIntent().getStringExtra("cat_leaf_name");
            userType = getIntent().getExtras().getInt("user_type");
            externalCategoryId = getIntent().getExtras().getLong("external_category_id");
            totalCount = getIntent().getExtras().getInt("total_count");
        }
        // Starts from offset 0, which initView uses for the first request.
        loadedCount = 0;
        initView();
    }

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The next page starts at loadedCount, which the last page that arrived has already
            // advanced.
            loadEvaluations(loadedCount, sortType);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.time_sort_tv:
                    // Tapping the active tab does nothing. Another tab updates sortType, resets
                    // loadedCount and requests offset 0, and the adapter is cleared only when that
                    // response arrives.
                    if (!SORT_CREATE_TIME_DESC.equals(sortType)) {
                        selectSort(SORT_CREATE_TIME_DESC);
                        loadedCount = 0;
                        loadEvaluations(loadedCount, sortType);
                    }
                    break;
                case R.id.price_desc_sort_tv:
                    if (!SORT_PRICE_DESC.equals(sortType)) {
                        selectSort(SORT_PRICE_DESC);
                        loadedCount = 0;
                        loadEvaluations(loadedCount, sortType);
                    }
                    break;
                case R.id.price_inc_sort_tv:
                    if (!SORT_PRICE_ASC.equals(sortType)) {
                        selectSort(SORT_PRICE_ASC);
                        loadedCount = 0;
                        loadEvaluations(loadedCount, sortType);
                    }
                    break;
            }
        }
    };

    /**
     * Marks one tab as selected and bold with a visible indicator; a key equal to none of the
     * three leaves all of them unselected.
     */
    private void selectSort(String sortType) {
        this.sortType = sortType;
        timeSortTv.setSelected(SORT_CREATE_TIME_DESC.equals(sortType));
        timeSortTv.setTypeface(SORT_CREATE_TIME_DESC.equals(sortType) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        timeIndicator.setVisibility(SORT_CREATE_TIME_DESC.equals(this.sortType) ? View.VISIBLE : View.INVISIBLE);
        priceDescSortTv.setSelected(SORT_PRICE_DESC.equals(sortType));
        priceDescSortTv.setTypeface(SORT_PRICE_DESC.equals(sortType) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        priceDescIndicator.setVisibility(SORT_PRICE_DESC.equals(this.sortType) ? View.VISIBLE : View.INVISIBLE);
        priceIncSortTv.setSelected(SORT_PRICE_ASC.equals(sortType));
        priceIncSortTv.setTypeface(SORT_PRICE_ASC.equals(sortType) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        priceIncIndicator.setVisibility(SORT_PRICE_ASC.equals(this.sortType) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending requests tagged with TAG when the screen stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
