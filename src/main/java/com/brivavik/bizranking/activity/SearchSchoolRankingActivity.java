/*
 * Pages through school ranking search results. They are filtered by the optional province and city
 * ids and the keyword from launch(), and by the adcode of the last located city read from
 * preferences in onCreate. onCreate requests page 0, and each load-more event requests the current
 * page field. A non-empty page is appended and page advances, while a null or empty response or an
 * error turns load-more off. Requests carry this instance's tag and are cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.SearchSchoolRankingRecyclerAdapter;
import com.brivavik.bizranking.network.API.SchoolRequests;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SchoolRankingSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class SearchSchoolRankingActivity extends BizrankingBaseNoToolbarActivity {
    private final String requestTag = this.toString();
    private SearchSchoolRankingRecyclerAdapter adapter;
    private LoadMoreRecycleView listView;

    //省id
    private Integer provinceId;

    //市id
    private Integer cityId;

    //城市code
    private String adcode;

    //输入内容
    private String keyword;

    private int page;
    private static final int PAGE_SIZE = 10;

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView titleTextView = findViewById(R.id.title_tv);
        titleTextView.setText(R.string.school_ranking);

        listView = findViewById(R.id.ranking_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        // The arguments are read from the fields when the listener fires, so each load-more uses
        // the current page.
        listView.setOnLoadMoreListener(() -> loadRankings(provinceId,cityId,adcode,keyword,page));
        adapter = new SearchSchoolRankingRecyclerAdapter();
        listView.setAdapter(adapter);
    }

    public static void launch(Context context, Integer provinceId,Integer cityId, String query) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_province_id", provinceId);
        arguments.putSerializable("extra_city_id", cityId);
        arguments.putString("extra_input", query);
        SearchSchoolRankingActivity.startActivity(context, arguments, SearchSchoolRankingActivity.class);
    }

    /**
     * The parameters shadow the fields, so the success path qualifies with the outer class to
     * advance the field page rather than the parameter.
     */
    private void loadRankings(Integer provinceId,Integer cityId,String adcode,String keyword,int page) {
        SchoolRequests.searchSchoolRankings(provinceId, cityId, adcode, keyword, page, 10, requestTag, new RetrofitCallBack<SchoolRankingSearchDisplayViewDataPageResponse>() {
            @Override
            public void onSuccess(SchoolRankingSearchDisplayViewDataPageResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                listView.setLoadMoreComplete();

                // Two full pages of ten are appended, moving page to 2; an empty third page then
                // disables load-more and leaves page at 2.
                if (response == null || response.getPage().isEmpty()) {
                    listView.setCanLoadMore(false);
                } else {
                    listView.setCanLoadMore(true);
                    adapter.appendData(response.getPage().getDataList());
                    SearchSchoolRankingActivity.this.page++;
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Unlike the success path, page is left unchanged here and load-more is switched
                // off.
                showToast2(e.getMessage());
                listView.setLoadMoreComplete();
                listView.setCanLoadMore(false);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        provinceId = (Integer) getIntent().getSerializableExtra("extra_province_id");
        cityId = (Integer) getIntent().getSerializableExtra("extra_city_id");
        keyword = getIntent().getStringExtra("extra_input");
        adcode = BizrankingPreHelper.getLastLocatedCityAdcode(false);
        setLightStatusBar(true);
        setContentView(R.layout.activity_search_school_ranking);
        initView();
        // page is 0 here, so the first page is fetched.
        loadRankings(provinceId,cityId,adcode,keyword,page);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
