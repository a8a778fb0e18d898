/*
 * Shows all crowd tests as a list that loads page by page. onCreate wires the list view to the
 * adapter and requests the first page. When the user scrolls to the end, loadMoreListener asks for
 * the next page at the current offset. responseCallBack appends each page, advances the offset and
 * decides whether more can load. Every request carries the screen's tag so onDestroy can cancel
 * whatever is still pending.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.CrowdTestListAdapter;
import com.brivavik.bizranking.network.API.CrowdTestService;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCrowdTestResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

/**
 * 众测总列表
 */
public class PreviousCrowdTestsActivity extends BizrankingBaseToolbarActivity {

    private final String tag = PreviousCrowdTestsActivity.class.getSimpleName();
    private LoadMoreListView crowdTestsListView;
    private CrowdTestListAdapter adapter;
    /**
     * Count of items already requested; 0 means the next response replaces the list instead of
     * extending it.
     */
    private int offset = 0;
    private int pageSize = 10;

    public static void launch(Context context) {
        BaseActivity.startActivity(context, PreviousCrowdTestsActivity.class);
    }

    private void loadCrowdTests(int pageSize, int offset) {
        CrowdTestService.listCrowdTests(pageSize, offset, tag, responseCallBack);
    }

    private ResponseCallBack<ListCrowdTestResponse> responseCallBack = new ResponseCallBack<ListCrowdTestResponse>() {
        @Override
        public void onSuccess(ListCrowdTestResponse response) {
            // Ends the loading state before anything else, so the list is ready for another load
            // whether or not data came back.
            crowdTestsListView.setLoadMoreComplete();
            if (null != response && null != response.getCrowdTests()) {
                if (offset == 0) {
                    adapter.clear();
                }
                // Grows by the requested page size, not by the number returned. After the first
                // page of 10, offset is 10 and the next request asks for items 10 to 19.
                offset += pageSize;
                adapter.appendTests(response.getCrowdTests());
                // Loading continues while a page is non-empty, so a short final page still leads
                // to one more request, whose empty result stops further loads.
                crowdTestsListView.setCanLoadMore(response.getCrowdTests().size() > 0);
            } else {
                crowdTestsListView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(final CustomException e) {
            // An error stops further paging, so the list does not request again on its own.
            crowdTestsListView.setLoadMoreComplete();
            crowdTestsListView.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };
    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadCrowdTests(pageSize, offset);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the detail screen for the clicked test, passing a fixed source label.
            CrowdTestDetailActivity.start(PreviousCrowdTestsActivity.this, adapter.getItem(position).getTestId(), "app:crowdTestPage");
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.white);
        setTitle(R.string.previous_crowd_tests);
        setContentView(R.layout.activity_previous_crowd_tests);

        crowdTestsListView = (LoadMoreListView) findViewById(R.id.crowd_tests_lv);
        adapter = new CrowdTestListAdapter(this);
        adapter.setHasHeader(true);
        crowdTestsListView.setAdapter(adapter);
        crowdTestsListView.setOnLoadMoreListener(loadMoreListener);
        crowdTestsListView.setOnItemClickListener(itemClickListener);
        // The first request runs with offset 0, so its response clears the adapter before filling
        // it.
        loadCrowdTests(pageSize, offset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops requests still pending under this screen's tag when the screen goes away.
        ApiClient.getInstance().cancelByTag(tag);
    }


}
