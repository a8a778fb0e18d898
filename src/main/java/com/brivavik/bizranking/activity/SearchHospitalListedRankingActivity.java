/*
 * Shows the rankings a single hospital is listed on. launch() packs the hospital id and name into
 * the start arguments, and onCreate reads them back, builds the toolbar and list, then sends one
 * request through loadRanking. The response is flattened into one list, with the general ranking
 * first and the department rankings after it, and handed to the adapter in one call. There is no
 * paging, and the request carries this instance's tag so onDestroy can cancel it.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.SearchHospitalListedRankingRecyclerAdapter;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListRankingByHospitalIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询医院在榜列表
 */
public class SearchHospitalListedRankingActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Built from this instance's toString(), so the tag follows the activity instance and
     * onDestroy cancels the calls issued with it.
     */
    private final String requestTag = this.toString();
    private SearchHospitalListedRankingRecyclerAdapter adapter;

    //医院名称
    private String hospitalName;

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout; the
     * adapter starts empty and is filled later by loadRanking.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView titleTextView = findViewById(R.id.title_tv);
        titleTextView.setText(hospitalName);

        RecyclerView recyclerView = findViewById(R.id.ranking_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        adapter = new SearchHospitalListedRankingRecyclerAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The key strings written here must match the ones onCreate reads back.
     */
    public static void launch(Context context, int hospitalId, String hospitalName){
        Bundle arguments = new Bundle();
        arguments.putInt("extra_hospital_id", hospitalId);
        arguments.putString("extra_hospital_name", hospitalName);
        SearchHospitalListedRankingActivity.startActivity(context, arguments, SearchHospitalListedRankingActivity.class);
    }

    private void loadRanking(int hospitalId) {
        HospitalRequests.listRankingsByHospital(hospitalId, requestTag, new RetrofitCallBack<ListRankingByHospitalIdResponse>() {
            @Override
            public void onSuccess(ListRankingByHospitalIdResponse response) {
                // When the base class's cancellation check is true, the callback returns before
                // touching any view.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null response leaves the list as it was, and no toast is shown.
                if (response != null) {
                    // A general ranking plus three department rankings gives four items, with the
                    // general ranking at index 0; either part may be absent.
                    List<Object> data = new ArrayList<>();
                    if (response.getGeneralRanking() != null) {
                        data.add(response.getGeneralRanking());
                    }
                    if (response.getDepartmentRankings() != null) {
                        data.addAll(response.getDepartmentRankings());
                    }
                    adapter.setData(data);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is absent, and that 0 is then sent as the id.
        int hospitalId = getIntent().getIntExtra("extra_hospital_id", 0);
        hospitalName = getIntent().getStringExtra("extra_hospital_name");
        setLightStatusBar(true);
        setContentView(R.layout.activity_search_hospital_listed_ranking);
        initView();

        // Called after initView so the adapter exists when the callback calls setData.
        loadRanking(hospitalId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
