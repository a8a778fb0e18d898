/*
 * Shows a paged list of JD products for a keyword and an optional category, ten per page. onCreate
 * requests page 0, and the list's load-more listener requests each later page using the page
 * field. productCallback advances page only when a page comes back non-empty. An empty page or an
 * error turns load-more off. Requests carry a per-instance tag, which onDestroy cancels.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.DiscountDetailProductLinearRecyclerAdapter;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DiscountViewListResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class JdHotSaleActivity extends BizrankingBaseNoToolbarActivity {
    private final String tag = toString();

    private LoadMoreRecycleView hotSaleList;
    private DiscountDetailProductLinearRecyclerAdapter productAdapter;

    private String keyword;

    /**
     * 类目
     */
    private Long catLeafId;
    private final int pageSize = 10;

    /**
     * Starts at 0 by default and counts the non-empty pages received, so it is also the index of
     * the next page to request.
     */
    private int page;

    private ResponseCallBack<DiscountViewListResponse> productCallback = new ResponseCallBack<DiscountViewListResponse>() {
        @Override
        public void onSuccess(DiscountViewListResponse response) {
            if (shouldCancelAsyncWorker()) return;

            hotSaleList.setLoadMoreComplete();
            if (response != null && response.getDiscounts() != null && response.getDiscounts().size() > 0) {
                productAdapter.setData(response.getDiscounts());
                // Only a non-empty result moves page on. An empty one leaves page unchanged and
                // stops further loads.
                page++;
                hotSaleList.setCanLoadMore(true);
            } else {
                hotSaleList.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast2(e.getMessage());
            hotSaleList.setLoadMoreComplete();
            hotSaleList.setCanLoadMore(false);
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Passes the current field values, so each load-more asks for the page after the last
            // one received.
            fetchProducts(keyword, catLeafId, page, pageSize);
        }
    };

    private void initView() {
        hotSaleList = findViewById(R.id.jd_hot_sale_rv);
        productAdapter = new DiscountDetailProductLinearRecyclerAdapter(false);
        hotSaleList.setLayoutManager(new LinearLayoutManager(this));
        hotSaleList.setOnLoadMoreListener(loadMoreListener);
        hotSaleList.setAdapter(productAdapter);
    }

    public static void start(Context context, String keyword, Long catLeafId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_input", keyword);
        // A Bundle long cannot hold null, so a missing category is stored as -1 and turned back
        // into null in onCreate. A category id of -1 is therefore read as no category.
        bundle.putLong("extra_cat_leaf_id", catLeafId == null ? -1 : catLeafId);
        BaseActivity.startActivity(context, bundle, JdHotSaleActivity.class);
    }

    private void fetchProducts(String keyword, Long catLeafId, int page, int pageSize) {
        TbkMemberRequests.queryJdGoodsForCashback(keyword, 4, page, pageSize, false, false, false, false, false, false, catLeafId, tag, productCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("extra_input");
        catLeafId = getIntent().getLongExtra("extra_cat_leaf_id", -1);
        if(catLeafId == -1){
            catLeafId = null;
        }
        updateStatusBar(true, R.color.window_background);
        setContentView(R.layout.activity_jd_hot_sale);
        initView();
        fetchProducts(keyword,catLeafId, page, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(tag);
    }
}
