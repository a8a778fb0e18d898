/*
 * Lists the user's prize records in a ListView, loading them each time the screen resumes;
 * requests by this tag are cancelled in onPause. A response with records shows the list, and
 * anything else shows the empty layout. Tapping a record whose remark parses to 3 shows an expired
 * toast; any other record opens OrderDetailActivity with its targetId.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.PrizeAdapter;
import com.brivavik.bizranking.network.API.MallRequests;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListMyPrizeRecordResponse;

/**
 * 我的奖品
 */

public class MyPrizesActivity extends BizrankingBaseToolbarActivity {

    private final String requestTag = MyPrizesActivity.class.getSimpleName();

    private LinearLayout emptyLayout;
    private ListView prizesListView;
    private PrizeAdapter prizesAdapter;

    private void loadPrizes() {
        MallRequests.loadMyPrizeRecords(requestTag, recordsCallback);
    }

    /**
     * On error only a toast appears, and both views keep their previous visibility.
     */
    private ResponseCallBack<ListMyPrizeRecordResponse> recordsCallback = new ResponseCallBack<ListMyPrizeRecordResponse>() {
        @Override
        public void onSuccess(ListMyPrizeRecordResponse records) {
            if (records != null && records.getRecords() != null && records.getRecords().size() > 0) {
                prizesAdapter.setPrizes(records.getRecords());
                emptyLayout.setVisibility(View.GONE);
                prizesListView.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                prizesListView.setVisibility(View.GONE);

            }
        }

        @Override
        public void onError(CustomException ce) {
            showToast2(ce.getMessage());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //点击了过期的订单
            if (Integer.parseInt(prizesAdapter.getItem(position).getRemark()) == 3) {
                showToastRes(R.string.order_expired);
            } else {
                OrderDetailActivity.start(MyPrizesActivity.this, prizesAdapter.getItem(position).getTargetId());
            }

        }
    };


    public static void start(Context context) {
        BaseActivity.startActivity(context, MyPrizesActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prizes);
        setTitle(R.string.my_prizes);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_content_layout);
        // Hidden until the first response decides between the empty state and the list.
        emptyLayout.setVisibility(View.GONE);

        prizesListView = (ListView) findViewById(R.id.prizes_lv);

        prizesAdapter = new PrizeAdapter(this);
        prizesListView.setAdapter(prizesAdapter);
        prizesListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending load when the screen leaves the foreground.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from OrderDetailActivity.
        loadPrizes();
    }
}
