/*
 * Shows a paged list of hospital department rankings for a city id, an optional keyword and an
 * optional department id, all passed in through launch. onCreate reads the extras and the last
 * located city adcode, then loads the first page, and the list's load-more callback asks for each
 * later page. pageNumber moves forward only when a page comes back non-empty. Every request
 * carries requestTag, so onDestroy cancels whatever is still in flight.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.SearchHospitalDepartmentRankingRecyclerAdapter;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.HospitalDepartmentRankingSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class SearchHospitalDepartmentRankingActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Number of rankings requested per page.
     */
    private static final int PAGE_SIZE = 10;
    private static final String EXTRA_CITY_ID = "extra_city_id";
    private static final String EXTRA_DEPARTMENT_ID = "extra_department_id";
    private static final String EXTRA_INPUT = "extra_input";
    private LoadMoreRecycleView rankingListView;
    private SearchHospitalDepartmentRankingRecyclerAdapter rankingAdapter;
    private int cityId;
    private String cityAdcode;
    /**
     * May be null: launch stores it as a Serializable, so a missing department stays null instead
     * of becoming 0.
     */
    private Integer departmentId;
    private String keyword;
    /**
     * Index of the next page to request. It starts at 0 and rises by one after each non-empty
     * page, so the first load-more after page 0 asks for page 1.
     */
    private int pageNumber;
    /**
     * Built from this instance's toString; it is sent with every request and used in onDestroy to
     * cancel them.
     */
    private final String requestTag = toString();

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.hospital_ranking);

        rankingListView = (LoadMoreRecycleView) findViewById(R.id.ranking_rv);
        rankingListView.setLayoutManager(new LinearLayoutManager(this));
        rankingListView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        // Load-more repeats the stored filters with the current pageNumber.
        rankingListView.setOnLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRanking(cityId, keyword, departmentId, cityAdcode, pageNumber);
            }
        });
        rankingAdapter = new SearchHospitalDepartmentRankingRecyclerAdapter();
        rankingListView.setAdapter(rankingAdapter);
    }

    public static void launch(Context context, int cityId, @Nullable String keyword, @Nullable Integer departmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CITY_ID, cityId);
        bundle.putString(EXTRA_INPUT, keyword);
        bundle.putSerializable(EXTRA_DEPARTMENT_ID, departmentId);
        BaseActivity.startActivity(context, bundle, SearchHospitalDepartmentRankingActivity.class);
    }

    /**
     * The value passed in as doctorLabelsId is the departmentId extra; pageNumber is sent together
     * with PAGE_SIZE.
     */
    private void loadRanking(int cityId, String keyword,
                             Integer doctorLabelsId, String cityAdcode,
                             int pageNumber) {
        HospitalRequests.searchHospitalDepartmentRankings(cityId, keyword,
                doctorLabelsId, cityAdcode, pageNumber, PAGE_SIZE, requestTag,
                new RetrofitCallBack<HospitalDepartmentRankingSearchDisplayViewDataPageResponse>() {

                    @Override
                    public void onSuccess(HospitalDepartmentRankingSearchDisplayViewDataPageResponse result) {
                        // When shouldCancelAsyncWorker reports true, the result is dropped before
                        // any view is touched.
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        // The load-more state ends first in both branches. A non-empty page
                        // appends its items and advances pageNumber, while a null result or an
                        // empty page turns load-more off.
                        rankingListView.setLoadMoreComplete();
                        if (result != null && !result.getHospitalDepartmentRankingDataPage().isEmpty()) {
                            rankingListView.setCanLoadMore(true);
                            rankingAdapter.addData(result.getHospitalDepartmentRankingDataPage().getDataList());
                            SearchHospitalDepartmentRankingActivity.this.pageNumber++;
                        } else {
                            rankingListView.setCanLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        // On error the message is shown and load-more is turned off, so no further
                        // pages are requested from the list.
                        showToast2(e.getMessage());
                        rankingListView.setLoadMoreComplete();
                        rankingListView.setCanLoadMore(false);
                    }

                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityId = getIntent().getIntExtra(EXTRA_CITY_ID, 0);
        keyword = getIntent().getStringExtra(EXTRA_INPUT);
        departmentId = (Integer) getIntent().getSerializableExtra(EXTRA_DEPARTMENT_ID);
        // The adcode is read once here and sent with every page request.
        cityAdcode = BizrankingPreHelper.getLastLocatedCityAdcode(false);
        setLightStatusBar(true);
        setContentView(R.layout.activity_search_hospital_department_ranking);
        initView();
        loadRanking(cityId, keyword, departmentId, cityAdcode, pageNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending ranking requests that carry this screen's tag.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

}
