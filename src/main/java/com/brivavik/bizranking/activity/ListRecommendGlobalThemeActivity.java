/*
 * Shows recommended global themes in a grid, filled by a single request without paging that is
 * sent in onCreate. Each reply, whether data or error, switches load-more off and releases the
 * footer, and a successful reply appends the themes. The item click listener is attached only
 * after a non-null list arrives, so taps before that do nothing. A tap opens the follow-brands
 * screen with the theme's recommend id. Requests are tagged with the simple class name and
 * cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.RecommendGlobalThemeAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListRecommendGlobalThemeResponse;
import com.brivavik.bizranking.widget.LoadMoreGridView;

public class ListRecommendGlobalThemeActivity extends BaseActivity3 {
    /**
     * Request tag, used again by cancelRequest in onDestroy.
     */
    private final String simpleName = getClass().getSimpleName();
    private RecommendGlobalThemeAdapter adapter;
    private LoadMoreGridView gridView;

    private ResponseCallback<ListRecommendGlobalThemeResponse> callback = new ResponseCallback<ListRecommendGlobalThemeResponse>() {
        @Override
        public void onSuccess(ListRecommendGlobalThemeResponse response) {
            handleResponse(response);
        }

        @Override
        public void onError(ApiError error) {
            gridView.setLoadMoreComplete();
            // No further pages exist, so the footer is released and load-more stays off on failure
            // too.
            gridView.setCanLoadMore(false);
            showMessage(error.getMessage());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ToFollowBrandsActivity.start(ListRecommendGlobalThemeActivity.this, adapter.getItemAt(position).getRecommendId());
        }
    };

    private void loadThemes() {
        // No offset or page size is sent; the whole list comes from this one call.
        ApiClient.getInstance().listRecommendGlobalThemes(simpleName, callback);
    }

    private void handleResponse(ListRecommendGlobalThemeResponse response) {
        gridView.setLoadMoreComplete();
        // This screen never sets a load-more listener, so these calls only keep the footer idle.
        gridView.setCanLoadMore(false);
        if (response != null && response.getRecommendGlobalThemes() != null) {
            // Items are appended without clearing, since the list is loaded only once.
            adapter.addItems(response.getRecommendGlobalThemes());
            // Clicks are enabled only once items exist for getItemAt to return.
            gridView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_recommend_global_theme);
        setTitle(R.string.recommended_concern);
        gridView = (LoadMoreGridView) findViewById(R.id.themes_gv);
        adapter = new RecommendGlobalThemeAdapter();
        gridView.setAdapter(adapter);
        loadThemes();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request with this screen's tag that is still pending when the activity is
        // destroyed.
        ApiClient.getInstance().cancelRequest(simpleName);
    }
}
