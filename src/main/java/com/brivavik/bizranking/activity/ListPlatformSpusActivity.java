/*
 * Shows the products of one platform in a grid, 10 per page, with the platform id taken from the
 * "platform" int extra. onCreate asks for the first page, and each scroll to the bottom asks for
 * the next one at the current offset. handleResponse clears the adapter and sets the title to the
 * platform name for the first page. It then appends the items and leaves load-more on while pages
 * are non-empty. Tapping an item opens its detail screen by id, and requests are cancelled by tag
 * in onPause.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.PlatformSpuAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.widget.LoadMoreGridView;

public class ListPlatformSpusActivity extends BaseActivity3 {

    private final String simpleName = getClass().getSimpleName();
    private LoadMoreGridView gridView;
    private PlatformSpuAdapter adapter;
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Read once in onCreate and sent with every page request.
     */
    private int platformId;


    private ResponseCallback<ListSpusResponse> callback = new ResponseCallback<ListSpusResponse>() {
        @Override
        public void onSuccess(ListSpusResponse response) {
            handleResponse(response);
        }

        @Override
        public void onError(ApiError error) {
            showMessage(error.getMessage());
            // After an error the footer is released and load-more is disabled.
            gridView.setLoadMoreComplete();
            gridView.setCanLoadMore(false);
        }
    };

    private LoadMoreGridView.OnLoadMoreListener loadMoreListener = new LoadMoreGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadSpus(offset, pageSize);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SpuDetailActivity.start(ListPlatformSpusActivity.this, adapter.getItemAt(position).getSpuId());
        }
    };

    private void loadSpus(int offset, int pageSize) {
        // The API takes page size before offset, while loadSpus takes offset first.
        ApiClient.getInstance().listPlatformSpus(platformId, pageSize, offset, simpleName, callback);
    }

    private void handleResponse(ListSpusResponse response) {
        gridView.setLoadMoreComplete();
        if (response != null && response.getSpus() != null) {
            if (offset == 0) {
                adapter.clearItems();
                // The title comes from the first reply, not from the intent.
                setTitle(response.getPlatformName());
            }
            // Offset grows by pageSize for any non-null list, e.g. 0 to 10 to 20. An empty page
            // also switches load-more off below.
            offset += pageSize;
            adapter.addItems(response.getSpus());
            gridView.setCanLoadMore(response.getSpus().size() > 0);
        } else {
            gridView.setCanLoadMore(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_platform_spus);
        // getExtras() must not be null here; a missing key gives Bundle's default int 0.
        platformId = getIntent().getExtras().getInt("platform");
        gridView = (LoadMoreGridView) findViewById(R.id.items_gv);
        adapter = new PlatformSpuAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnLoadMoreListener(loadMoreListener);
        gridView.setOnItemClickListener(itemClickListener);
        // offset starts at 0, so the first reply clears the adapter and sets the title.
        loadSpus(offset, pageSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApiClient.getInstance().cancelRequest(simpleName);
    }
}
