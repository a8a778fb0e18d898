/*
 * Lists brand manufacturers with paging. onCreate wires the adapter and listeners and requests the
 * first page at offset 0. The list asks for more pages through the load-more listener, and a tap
 * opens the detail screen for that manufacturer. The callback clears the adapter on the first
 * page, appends rows and advances the offset, and paging continues until a page comes back empty
 * or fails.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.BrandManufacturerAdapter;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListBrandManufacturersResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

public class BrandManufacturersActivity extends BizrankingBaseToolbarActivity {

    private final String requestTag = getClass().getSimpleName();

    private LoadMoreListView listView;
    private BrandManufacturerAdapter manufacturerAdapter;
    /**
     * Index of the next page, advanced by pageSize on every non-null response.
     */
    private int offset = 0;
    private int pageSize = 10;

    /**
     * Arguments are passed as (pageSize, offset), the order listBrandManufacturers takes.
     */
    private void loadManufacturers(int pageSize, int offset) {
        YanXuanApi.listBrandManufacturers(pageSize, offset, requestTag, responseCallback);
    }

    private ResponseCallBack<ListBrandManufacturersResponse> responseCallback = new ResponseCallBack<ListBrandManufacturersResponse>() {

        @Override
        public void onSuccess(ListBrandManufacturersResponse data) {
            handleResponse(data);
        }

        public void handleResponse(ListBrandManufacturersResponse data) {
            // The load-more state ends first, so the footer is released even when the response has
            // no list.
            listView.setLoadMoreComplete();
            if (data == null || data.getBrandManufacturers() == null) {
                // A missing list stops paging for good, since nothing turns it back on later.
                listView.setCanLoadMore(false);
                return;
            }
            if (offset == 0) {
                manufacturerAdapter.clear();
            }
            // The offset grows by a whole page whatever the row count: 4 rows returned at offset 0
            // still move it to 10.
            offset += pageSize;
            manufacturerAdapter.addAll(data.getBrandManufacturers());
            // Paging stops only when a page comes back empty; after those 4 rows, one more request
            // is made at offset 10.
            listView.setCanLoadMore(data.getBrandManufacturers().size() > 0);
        }

        @Override
        public void onError(CustomException error) {
            listView.setLoadMoreComplete();
            // After an error, no further pages are requested while this screen lives.
            listView.setCanLoadMore(false);
            showToast2(error.getMessage());
        }
    };

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadManufacturers(pageSize, offset);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's item object at the tapped position is handed straight to the detail
            // screen.
            ManufacturerDetailActivity.start(BrandManufacturersActivity.this,
                    manufacturerAdapter.getItem(position));
        }
    };


    public static void start(Context context) {
        startActivity(context, BrandManufacturersActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.yanxuan_manufacturers);
        setContentView(R.layout.activity_brand_manufacturers);
        listView = (LoadMoreListView) findViewById(R.id.manufacturers_lv);
        manufacturerAdapter = new BrandManufacturerAdapter(this);
        listView.setAdapter(manufacturerAdapter);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnItemClickListener(itemClickListener);
        // The first page loads once, at creation; there is no reload on resume.
        loadManufacturers(pageSize, offset);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests in flight are cancelled when the page is destroyed.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

}
