/*
 * Pages through medical cosmetology ranking search results. The city id and keyword come from
 * launch(), and the adcode of the last located city is read from preferences in onCreate. onCreate
 * fetches page 0, each load-more event fetches the current page field, and a non-empty page is
 * appended before page advances. A null or empty response disables load-more, and an error also
 * switches load-more off after showing the message.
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
import com.brivavik.bizranking.adapter.SearchMedicalCosmetologyRankingRecyclerAdapter;
import com.brivavik.bizranking.network.API.MedicalCosmetologyService;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MedicalCosmetologyRankingSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class SearchMedicalCosmetologyRankingActivity extends BizrankingBaseNoToolbarActivity {
    private final String requestTag = this.toString();
    private SearchMedicalCosmetologyRankingRecyclerAdapter adapter;
    private LoadMoreRecycleView listView;

    /**
     * Read from the start arguments; it is 0 when the extra was not supplied.
     */
    private int cityId;
    private String keyword;
    /**
     * Read once in onCreate and reused unchanged for every page request.
     */
    private String adcode;

    private int page;

    private static final int PAGE_SIZE = 10;

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView titleTextView = findViewById(R.id.title_tv);
        titleTextView.setText(R.string.medical_cosmetology_ranking);

        listView = findViewById(R.id.ranking_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        // cityId, keyword, adcode and page are read when the listener fires, so each request uses
        // the current next page.
        listView.setOnLoadMoreListener(() -> loadRankings(cityId, keyword, adcode, page));
        adapter = new SearchMedicalCosmetologyRankingRecyclerAdapter();
        listView.setAdapter(adapter);
    }

    public static void launch(Context context, int cityId, String query) {
        Bundle arguments = new Bundle();
        arguments.putInt("extra_city_id", cityId);
        arguments.putString("extra_input", query);
        SearchMedicalCosmetologyRankingActivity.startActivity(context, arguments, SearchMedicalCosmetologyRankingActivity.class);
    }

    /**
     * The parameters shadow the fields, so the page advance after a success goes through the
     * outer-class qualifier to reach the field.
     */
    private void loadRankings(int cityId, String keyword, String adcode, int page) {
        MedicalCosmetologyService.searchRankings(cityId, keyword, adcode, page, 10, requestTag, new RetrofitCallBack<MedicalCosmetologyRankingSearchDisplayViewDataPageResponse>() {
            @Override
            public void onSuccess(MedicalCosmetologyRankingSearchDisplayViewDataPageResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                listView.setLoadMoreComplete();

                // A first page of ten items is appended and page becomes 1; a null response or an
                // empty page at index 1 then disables load-more and leaves page at 1.
                if (response == null || response.getRankingPage().isEmpty()) {
                    listView.setCanLoadMore(false);
                } else {
                    listView.setCanLoadMore(true);
                    adapter.addRankings(response.getRankingPage().getDataList());
                    SearchMedicalCosmetologyRankingActivity.this.page++;
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
                // The loading state ends and load-more is switched off; page is not advanced.
                listView.setLoadMoreComplete();
                listView.setCanLoadMore(false);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cityId = getIntent().getIntExtra("extra_city_id", 0);
        keyword = getIntent().getStringExtra("extra_input");
        // Taken from preferences once, before the first request is sent.
        adcode = BizrankingPreHelper.getLastLocatedCityAdcode(false);
        setLightStatusBar(true);
        setContentView(R.layout.activity_search_medical_cosmetology_all);
        initView();

        loadRankings(cityId, keyword, adcode, page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
