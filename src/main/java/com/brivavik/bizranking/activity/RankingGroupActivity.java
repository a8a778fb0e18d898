/*
 * Loads a ranking group by target id, lists its rankings and opens the target of a tapped row. A
 * request still running when the screen pauses is cancelled and flagged, and onResume sends it
 * again, so the list is still fetched after the user returns.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.adapter.RankingItemAdapter;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.RankingGroupResponse;
import com.brivavik.bizranking.utils.OpenTargetManager;

public class RankingGroupActivity extends BaseActivity3 {
    /**
     * Tag for this screen's requests, used both to send them and to cancel them.
     */
    private final String pageTag = getClass().getName();
    private String targetId;

    private RankingItemAdapter adapter;
    /**
     * True from loadGroup until either callback runs; onPause reads it to decide whether a reload
     * is needed.
     */
    private boolean loading;
    private boolean reloadOnResume;

    public static void start(Context context, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        startActivity(context, bundle, RankingGroupActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_group);
        if (getIntent().getExtras() != null) {
            // Without extras, targetId stays null and is still passed to loadGroup.
            targetId = getIntent().getStringExtra("target_id");
        }
        ListView listView = (ListView) findViewById(R.id.items_lv);
        adapter = new RankingItemAdapter(this);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        loadGroup(targetId);
    }

    private void loadGroup(String targetId) {
        loading = true;
        ApiClient.getInstance().getRankingGroup(targetId, pageTag, callback);
    }

    private ResponseCallback<RankingGroupResponse> callback = new ResponseCallback<RankingGroupResponse>() {
        @Override
        public void onSuccess(RankingGroupResponse response) {
            loading = false;
            if (response != null && response.getRankingGroup() != null) {
                adapter.setItems(response.getRankingGroup().getRankings());
                setTitle(response.getRankingGroup().getTitle());
            }
        }

        @Override
        public void onError(ApiError apiError) {
            loading = false;
            showToast(apiError.getMessage());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SimpleTargetView simpleTargetView = adapter.getTargetView(position);
            // Opens the page that matches the row's target type and id.
            OpenTargetManager.startPage(RankingGroupActivity.this, simpleTargetView.getTargetType(), simpleTargetView.getTargetId(), null, "app");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before reloading, so one pause triggers at most one extra load.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadGroup(targetId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cancel below drops the running load, so it is marked to run again on resume.
        if (loading) {
            reloadOnResume = true;
        }
        ApiClient.getInstance().cancelRequests(pageTag);
    }
}
