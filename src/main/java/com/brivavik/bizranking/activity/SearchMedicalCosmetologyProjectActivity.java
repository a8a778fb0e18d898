/*
 * Pages through medical cosmetology projects matching the keyword passed to launch(). onCreate
 * requests the first page, and each load-more event from the list requests the page held in the
 * page field, which advances only after a non-empty page has been appended. A null or empty
 * response switches load-more off. An error only ends the loading state, so the next load-more
 * retries the same page. Requests carry this instance's tag and are cancelled in onDestroy.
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
import com.brivavik.bizranking.adapter.SearchMedicalCosmetologyAllProjectRecyclerAdapter;
import com.brivavik.bizranking.network.API.MedicalCosmetologyService;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MedicalCosmetologyProjectSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class SearchMedicalCosmetologyProjectActivity extends BizrankingBaseNoToolbarActivity {
    private final String requestTag = this.toString();
    private SearchMedicalCosmetologyAllProjectRecyclerAdapter adapter;
    private LoadMoreRecycleView listView;

    //输入内容
    private String keyword;

    /**
     * Zero-based index of the next page to request; it starts at 0 by field default.
     */
    private int page;
    private static final int PAGE_SIZE = 10;

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView titleTextView = findViewById(R.id.title_tv);
        titleTextView.setText(R.string.medical_cosmetology_project);

        listView = findViewById(R.id.ranking_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        // The lambda reads keyword and page each time it fires, so it asks for the current next
        // page.
        listView.setOnLoadMoreListener(() -> loadProjects(keyword, page));
        adapter = new SearchMedicalCosmetologyAllProjectRecyclerAdapter();
        listView.setAdapter(adapter);
    }

    public static void launch(Context context, String query) {
        Bundle arguments = new Bundle();
        arguments.putString("extra_input", query);
        SearchMedicalCosmetologyProjectActivity.startActivity(context, arguments, SearchMedicalCosmetologyProjectActivity.class);
    }

    /**
     * The parameters shadow the fields of the same names, which is why the success path increments
     * page through the outer-class qualifier.
     */
    private void loadProjects(String keyword, int page) {
        MedicalCosmetologyService.searchProjects(keyword, page, 10, requestTag, new RetrofitCallBack<MedicalCosmetologyProjectSearchDisplayViewDataPageResponse>() {
            @Override
            public void onSuccess(MedicalCosmetologyProjectSearchDisplayViewDataPageResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Cleared before the result is inspected, so the list leaves its loading state on
                // both branches.
                listView.setLoadMoreComplete();

                // Pages 0 and 1 each append ten items and move page to 2; if page 2 comes back
                // empty, load-more is disabled and page stays at 2.
                if (response == null || response.getProjectPage().isEmpty()) {
                    listView.setCanLoadMore(false);
                } else {
                    listView.setCanLoadMore(true);
                    adapter.appendProjects(response.getProjectPage().getDataList());
                    SearchMedicalCosmetologyProjectActivity.this.page++;
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // canLoadMore is left as it was, and page was not incremented, so scrolling again
                // retries the same page.
                listView.setLoadMoreComplete();
                showToast2(e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keyword = getIntent().getStringExtra("extra_input");
        setLightStatusBar(true);
        setContentView(R.layout.activity_search_medical_cosmetology_all);
        initView();

        // page is still 0 here, so this fetches the first page.
        loadProjects(keyword, page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
