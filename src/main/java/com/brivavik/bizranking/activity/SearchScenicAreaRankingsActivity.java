/*
 * Searches scenic area rankings by keyword, with optional province and city ids, and pages through
 * the results in a list whose items open CityServiceCategoryActivity. loadRankings sets the
 * loading flag and sends the current page. The shared responseCallback clears that flag, hands the
 * rows to the adapter and works out from the reported total page count whether more pages exist.
 * Requests are cancelled in onStop, so a request cut off while the screen is stopped leaves
 * loading true and is sent again from onRestart.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.ScenicAreaSearchRankingsAdapter;
import com.brivavik.bizranking.network.API.ScenicAreaApiClient;
import com.brivavik.bizranking.network.bean.ScenicAreaRankingSearchDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchScenicAreaRankingResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Description  : 搜索景点在榜列表.
 */
public class SearchScenicAreaRankingsActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * The tag is the class's simple name, so it is the same for each instance of this screen.
     */
    private final String requestTag = SearchScenicAreaRankingsActivity.this
            .getClass().getSimpleName();

    private ScenicAreaSearchRankingsAdapter adapter;

    private LoadMoreRecycleView listView;

    /**
     * Zero-based index of the next page to request.
     */
    private int page = 0;

    /**
     * True from the moment a request is sent until either callback runs; onRestart reads it.
     */
    private boolean loading;

    private String keyword;

    /**
     * Boxed so that an absent id stays null; both ids travel as Serializable extras and are cast
     * back in onCreate.
     */
    private Integer provinceId;

    private Integer cityId;

    public static void launch(Context context, String keyword, Integer provinceId, Integer cityId){
        Bundle arguments = new Bundle();
        arguments.putString("extra_input", keyword);
        arguments.putSerializable("extra_province_id", provinceId);
        arguments.putSerializable("extra_city_id", cityId);
        SearchScenicAreaRankingsActivity.startActivity(context, arguments, SearchScenicAreaRankingsActivity.class);
    }

    /**
     * One callback object is reused for every page request.
     */
    private final ResponseCallBack<SearchScenicAreaRankingResponse> responseCallback = new ResponseCallBack<SearchScenicAreaRankingResponse>() {

        @Override
        public void onSuccess(SearchScenicAreaRankingResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loading = false;
            listView.setLoadMoreComplete();
            // A null response or a null page object disables load-more without touching the
            // adapter or page.
            if (response == null || response.getScenicAreaRankingDataPage() == null) {
                listView.setCanLoadMore(false);
            } else {
                adapter.setData(response.getScenicAreaRankings());
                page++;
                // With totalPage 3, successive successes move page to 1, 2 and 3, which gives
                // true, true and then false.
                listView.setCanLoadMore(response.getScenicAreaRankingDataPage().getTotalPage() > page);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // page is not advanced on error, and load-more is turned off.
            loading = false;
            showToast2(e.getMessage());
            listView.setLoadMoreComplete();
            listView.setCanLoadMore(false);
        }
    };

    private void loadRankings() {
        // Set before the call so that a request cut off by onStop is sent again from onRestart.
        loading = true;
        ScenicAreaApiClient.searchScenicAreaRanking(keyword, provinceId, cityId, page, 10, requestTag, responseCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_search_scenic_area_rankings);
        keyword = getIntent().getStringExtra("extra_input");
        provinceId = (Integer) getIntent().getSerializableExtra("extra_province_id");
        cityId = (Integer) getIntent().getSerializableExtra("extra_city_id");

        ConstraintLayout rootLayout = findViewById(R.id.root_layout);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // The top padding is the status bar height plus 8dp, which keeps the content below the
        // status bar.
        rootLayout.setPadding(0,PlatformUtil.getStatusBarHeight(this)+PlatformUtil.dip2px(8.0F),0,0);
        findViewById(R.id.back_iv).setOnClickListener(this::onBackClick);
        listView = findViewById(R.id.rankings_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12.0F))
                .colorResId(R.color.transparent)
                .build());
        adapter = new ScenicAreaSearchRankingsAdapter(this, 1);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(clickListener);
        listView.setOnLoadMoreListener(this::loadRankings);
        loadRankings();
    }

    final private void onBackClick(View view){
        finish();
    }

    final private ScenicAreaSearchRankingsAdapter.OnScenicAreaRankingClickListener clickListener = new ScenicAreaSearchRankingsAdapter.OnScenicAreaRankingClickListener() {
        @Override
        public void onItemClick(ScenicAreaRankingSearchDisplayView screenicAreaRankingSearchDisplayView) {
            if(screenicAreaRankingSearchDisplayView != null){
                // Opens the city service category screen with the fixed value 4, the ranking's
                // province id, two nulls and the ranking id; a null item opens nothing.
                CityServiceCategoryActivity.start(
                        SearchScenicAreaRankingsActivity.this,
                        4,
                        screenicAreaRankingSearchDisplayView.getProvinceId(),
                        null,
                        null,
                        screenicAreaRankingSearchDisplayView.getRankingId());
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends a request again only when one was still in flight at onStop; a load that finished
        // or failed has cleared the flag, so returning to the screen does not refetch.
        if (loading) {
            loadRankings();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling in onStop rather than onDestroy means that leaving for another screen also
        // drops an in-flight page request.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
