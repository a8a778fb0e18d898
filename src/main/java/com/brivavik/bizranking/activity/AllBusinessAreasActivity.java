/*
 * Lists the business areas of one city-page component in a grid, fetching them twelve at a time.
 * onCreate reads the component id and type from the launch bundle and requests the first page;
 * each later page is requested by the grid's load-more listener at nextOffset. itemsCallback
 * appends each non-empty page to the adapter and advances the offset, while an empty or missing
 * page turns load-more off. Tapping an item opens that area's detail screen.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.adapter.BusinessAreaAdapter;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.BusinessArea;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetCityPageComponentItemsResponse;
import com.brivavik.bizranking.widget.LoadMoreGridView;

import java.util.List;

public class AllBusinessAreasActivity extends BaseActivity3 {
    
    /**
     * Sent as the max count of each request, and also the step added to nextOffset after each
     * non-empty page.
     */
    private final int pageSize = 12;
    
    private LoadMoreGridView areaGrid;
    private BusinessAreaAdapter areaAdapter;
    
    private String componentId;
    private int componentType;
    /**
     * Starts at 0 and grows by pageSize per non-empty page, e.g. 0, then 12, then 24; errors leave
     * it unchanged, so the next load asks for the same page again.
     */
    private int nextOffset;
    
    public static void launch(Context context, String componentId, int componentType) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_component_id", componentId);
        bundle.putInt("extra_component_type", componentType);
        launchActivity(context, bundle, AllBusinessAreasActivity.class);
    }
    
    private ResponseCallback<GetCityPageComponentItemsResponse> itemsCallback = new ResponseCallback<GetCityPageComponentItemsResponse>() {
        
        @Override
        public void onSuccess(GetCityPageComponentItemsResponse response) {
            areaGrid.setLoadMoreComplete();
            if (response != null && response.getItems() != null && response.getItems().size() != 0) {
                nextOffset += pageSize;
                areaGrid.setCanLoadMore(true);
                Gson gson = new Gson();
                // Re-serializes the items to JSON and parses them back as a BusinessArea list,
                // converting whatever type the response holds.
                List<BusinessArea> areas = gson.fromJson(gson.toJson(response.getItems()), new TypeToken<List<BusinessArea>>() {
                }.getType());
                areaAdapter.addItems(areas);
            } else {
                // An empty or null page turns load-more off, so the listener stops requesting
                // further pages.
                areaGrid.setCanLoadMore(false);
            }
        }
        
        // On error, the message is shown, the offset stays and the grid ends its load-more and
        // stays able to load again.
        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
            areaGrid.setLoadMoreComplete();
            areaGrid.setCanLoadMore(true);
        }
    };
    
    private LoadMoreGridView.OnLoadMoreListener loadMoreListener = new LoadMoreGridView.OnLoadMoreListener() {
        
        @Override
        public void onLoadMore() {
            loadAreas(componentId, componentType, nextOffset, pageSize);
        }
    };
    
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            BusinessArea area = (BusinessArea) adapterView.getAdapter().getItem(i);
            // Casts the adapter item to BusinessArea and opens its detail screen with the source
            // "app" and false.
            BusinessAreaDetailActivity.start(AllBusinessAreasActivity.this, area.getAreaId(), "app", false);
        }
    };
    
    private void loadAreas(String componentId, int componentType, int offset, int maxCount) {
        // The literal tag matches the one onDestroy cancels with.
        ApiClient.getInstance().getCityPageComponentItems(componentId, componentType, maxCount, offset, "AllBusinessAreasActivity", itemsCallback);
    }
    
    private void initViews() {
        areaGrid = (LoadMoreGridView) findViewById(R.id.all_business_areas_gv);
        areaAdapter = new BusinessAreaAdapter();
        
        areaGrid.setOnLoadMoreListener(loadMoreListener);
        areaGrid.setOnItemClickListener(itemClickListener);
        areaGrid.setAdapter(areaAdapter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentId = getIntent().getStringExtra("extra_component_id");
        // The component type falls back to 103 when the extra is missing.
        componentType = getIntent().getIntExtra("extra_component_type", 103);
        setContentView(R.layout.activity_all_business_areas);
        setTitle(R.string.all_business_areas);
        
        initViews();
        
        loadAreas(componentId, componentType, nextOffset, pageSize);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending page requests under the same tag used in loadAreas.
        ApiClient.getInstance().cancelRequests("AllBusinessAreasActivity");
        
    }
}
