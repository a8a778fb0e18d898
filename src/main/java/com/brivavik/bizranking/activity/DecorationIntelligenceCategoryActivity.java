/*
 * Shows a paged list of intelligence third categories. onCreate builds the list, then requests
 * page 0. Each successful reply advances currentPage and gives its items to the adapter. The
 * list's load-more listener requests the next page, and an empty page or an error turns load-more
 * off. Tapping an item opens DecorationCategoryMarketInformationActivity with the category and
 * item. Requests are tagged and cancelled in onStop.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.DecorationIntelligenceCategoryAdapter;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageIntelligenceThirdCategoryResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class DecorationIntelligenceCategoryActivity extends BaseActivity {
    private final String TAG = DecorationIntelligenceCategoryActivity.class.getSimpleName();
    private LoadMoreRecycleView itemsView;
    private DecorationIntelligenceCategoryAdapter categoryAdapter;
    /**
     * Zero-based index of the next page to request. It advances only on a non-null successful
     * reply.
     */
    private int currentPage = 0;
    private final int pageSize = 10;

    public static void start(Context context) {
        startActivity(context, DecorationIntelligenceCategoryActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_intellegence_category);
        initView();
        loadNextPage();
    }

    private void loadNextPage() {
        // Requests page currentPage of pageSize items, with null as the first argument; the reply
        // goes to itemsCallback.
        DecorationApiCalls.pageIntelligenceThirdCategory(null, currentPage, pageSize, TAG, itemsCallback);
    }

    private void initView() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.header_bg_view).getLayoutParams();
        lp.height = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(90);
        LinearLayout contentLayout = findViewById(R.id.content_ll);
        contentLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.back_iv).setOnClickListener(view -> finish());

        itemsView = findViewById(R.id.items_rv);
        itemsView.setLayoutManager(new LinearLayoutManager(this));
        itemsView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        itemsView.setOnLoadMoreListener(loadMoreListener);
        categoryAdapter = new DecorationIntelligenceCategoryAdapter(this);
        itemsView.setAdapter(categoryAdapter);
        categoryAdapter.setCategoryClickListener(categoryClickListener);
    }

    private final ResponseCallBack<PageIntelligenceThirdCategoryResponse> itemsCallback = new ResponseCallBack<PageIntelligenceThirdCategoryResponse>() {
        @Override
        public void onSuccess(PageIntelligenceThirdCategoryResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Loading is marked complete before the response is checked, so the load-more state
            // resets whatever the reply holds.
            itemsView.setLoadMoreComplete();
            if (response != null) {
                currentPage++;
                categoryAdapter.setData(response.getItems());
                // Only an empty page stops further loading. A short page, such as 5 of 10 items,
                // still allows one more request.
                itemsView.setCanLoadMore(!response.getItems().isEmpty());
            } else {
                // A null response also turns load-more off, without advancing currentPage.
                itemsView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            itemsView.setLoadMoreComplete();
            // After an error no more pages are requested, because the list no longer triggers the
            // load-more listener.
            itemsView.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };

    /**
     * Each load-more request asks for the page at the current currentPage.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> loadNextPage();

    private final DecorationIntelligenceCategoryAdapter.OnDecorationCategoryClickListener categoryClickListener
            = (category, item) -> DecorationCategoryMarketInformationActivity.start(this, category, item);

    @Override
    protected void onStop() {
        super.onStop();
        // Any pending page request is cancelled when the activity stops, so its callback never
        // runs.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
