/*
 * Shows a paged grid of guide attitudes, requested 12 at a time: onCreate asks for offset 0, and
 * each scroll to the bottom asks for the next page. Every reply goes through the one callback into
 * handleResponse. It clears the adapter for the first page, appends the items, moves the offset on
 * and turns off load-more once a page comes back short or empty. Tapping an item opens its detail
 * screen with that attitude id and the componentId from the launching intent. Requests are tagged
 * with the simple class name so onDestroy can cancel the ones still running.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.GuideAttitudeAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListGuideAttitudeByRoleResponse;
import com.brivavik.bizranking.widget.LoadMoreGridView;

/**
 * 获取所有推导态度的内容
 */

public class ListGuideAttitudesActivity extends BaseActivity3 {

    /**
     * Request tag; the same string is passed to cancelRequest in onDestroy.
     */
    private final String simpleName = getClass().getSimpleName();
    private LoadMoreGridView gridView;
    private GuideAttitudeAdapter adapter;
    private int pageSize = 12;
    /**
     * Index of the next item to request; after each non-empty page it grows by pageSize, e.g. 0,
     * 12, 24.
     */
    private int offset;
    /**
     * componentId
     */
    private String componentId;


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's items; componentId is null when the intent
            // carried no extras.
            GuideAttitudeDetailActivity.start(ListGuideAttitudesActivity.this,
                    adapter.getItemAt(position).getAttitudeId(), componentId);
        }
    };

    /**
     * 滑动到底部的监听
     */
    private LoadMoreGridView.OnLoadMoreListener loadMoreListener = new LoadMoreGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Reads the offset field, so the next page starts right after the last page that was
            // appended.
            loadAttitudes(offset, pageSize);
        }
    };

    /**
     * 请求返回的回调
     */
    private ResponseCallback<ListGuideAttitudeByRoleResponse> callback = new ResponseCallback<ListGuideAttitudeByRoleResponse>() {
        @Override
        public void onSuccess(ListGuideAttitudeByRoleResponse response) {
            handleResponse(response);
        }

        @Override
        public void onError(ApiError error) {
            showMessage(error.getMessage());
            // On failure the footer is released and load-more is switched off, so reaching the
            // bottom again does not re-send the request.
            gridView.setLoadMoreComplete();
            gridView.setCanLoadMore(false);
        }
    };


    /**
     * 加载评论内容
     */
    private void loadAttitudes(int offset, int pageSize) {
        // The reply comes back through callback; componentId is not part of this request.
        ApiClient.getInstance().listGuideAttitudeByRole(offset, pageSize, simpleName, callback);
    }


    /**
     * 设置View
     */
    private void initViews() {
        gridView = (LoadMoreGridView) findViewById(R.id.attitudes_gv);
        adapter = new GuideAttitudeAdapter();
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);
        gridView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_guide_attitudes);
        setTitle("全部内容");
        // Without extras the read is skipped and componentId stays null.
        if (getIntent().getExtras() != null){
            componentId = getIntent().getStringExtra("componentId");
        }
        initViews();
        // A zero offset makes handleResponse treat the reply as the first page and clear the
        // adapter.
        offset = 0;
        loadAttitudes(offset, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequest(simpleName);
    }

    /**
     * 刷新评论
     */
    private void handleResponse(ListGuideAttitudeByRoleResponse response) {
        // The footer is released before the null checks, so a null response does not leave it
        // busy.
        gridView.setLoadMoreComplete();
        if (response != null && response.getGuideAttitudes() != null) {
            // The first page replaces whatever the adapter held.
            if (offset == 0) {
                adapter.clearItems();
            }
            if (response.getGuideAttitudes().size() > 0) {
                adapter.addItems(response.getGuideAttitudes());
                offset += pageSize;
                // Example: a first page of 12 items moves offset to 12 and keeps load-more on; a
                // next page of 5 moves offset to 24 and turns it off.
                gridView.setCanLoadMore(response.getGuideAttitudes().size() == pageSize);
            } else {
                // An empty page ends paging and leaves offset as it was.
                gridView.setCanLoadMore(false);
            }
        }
    }
}
