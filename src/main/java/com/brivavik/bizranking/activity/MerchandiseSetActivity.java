/*
 * Shows the products of one set in a grid that loads more items as the user reaches its end.
 * onCreate reads the set id and title from the intent, wires the grid and requests the first page
 * at offset 0. The load-more listener requests each later page at the current loadOffset.
 * spusCallback adds each page to the grid, advances the offset and decides whether more loading is
 * allowed.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.adapter.SpuAdapter3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.widget.LoadMoreGridView;

public class MerchandiseSetActivity extends BaseActivity3 {
    private final String tag = getClass().getSimpleName();
    private LoadMoreGridView gridView;
    private SpuAdapter3 adapter;
    /**
     * Offset of the next page to request; it advances only on a successful response.
     */
    private int loadOffset;
    private int pageSize = 10;
    private String setId;
    private String title;

    private ResponseCallback<ListSpusResponse> spusCallback = new ResponseCallback<ListSpusResponse>() {
        @Override
        public void onSuccess(ListSpusResponse response) {
            // The load-more state is finished before any check, so it is released whether or not
            // items came back.
            gridView.setLoadMoreComplete();
            if (response != null && response.getSpus() != null) {
                // Offset 0 marks a first load, which replaces the grid contents instead of
                // appending to them.
                if (loadOffset == 0) {
                    adapter.clear();
                }
                // The offset grows by pageSize, not by the number of items received: 0 becomes 10,
                // then 20, even if a page held fewer than 10.
                loadOffset = loadOffset + pageSize;
                adapter.addSpus(response.getSpus());
                // Loading stops only once a page comes back empty or the response has no list.
                gridView.setCanLoadMore(response.getSpus().size() > 0);
            } else {
                gridView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
            gridView.setLoadMoreComplete();
            // After an error, scrolling requests no further pages.
            gridView.setCanLoadMore(false);
        }

    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            SpuDetailActivity.start(MerchandiseSetActivity.this, adapter.getSpu(position).getSpuId());

        }
    };
    private LoadMoreGridView.OnLoadMoreListener loadMoreListener = new LoadMoreGridView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadSpus(setId, loadOffset, pageSize);
        }
    };

    public static void start(Context context, String setId,String title) {
        Bundle bundle = new Bundle();
        bundle.putString("set_id", setId);
        bundle.putString("title", title);
        launch(context, bundle, MerchandiseSetActivity.class, new int[0]);
    }

    private void loadSpus(String setId, int offset, int size) {
        ApiClient.getInstance().listSpusBySet(setId, offset, size, tag, spusCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setId = getIntent().getStringExtra("set_id");
        title = getIntent().getStringExtra("title");
        setTitle(title);

        setContentView(R.layout.activity_merchandise_set);
        gridView = (LoadMoreGridView) findViewById(R.id.items_gv);

        adapter = new SpuAdapter3(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);

        gridView.setOnLoadMoreListener(loadMoreListener);
        // Reset here so the first response clears the adapter before adding.
        loadOffset = 0;
        loadSpus(setId, loadOffset, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(tag);
    }
}
