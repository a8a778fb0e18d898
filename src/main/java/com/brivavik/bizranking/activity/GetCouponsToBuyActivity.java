/*
 * Shows the items (Spu) that can be bought with the coupon whose id arrives in the launch bundle.
 * They are paged by offset and pageSize in a load-more list. The first page is requested in
 * onCreate, and each later page is requested by the load-more listener with the current offset.
 * The success handler clears the adapter when offset is 0, then appends the page and advances
 * offset. Loading stops after an empty page, a null response or an error. Requests are tagged with
 * the simple class name and cancelled in onPause.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SpuAdapter2;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.SpuListResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class GetCouponsToBuyActivity extends BaseActivity3 {
    private LoadMoreRecycleView itemsView;
    private SpuAdapter2 adapter;
    private final String className = getClass().getSimpleName();
    /**
     * This counts the items requested so far. It grows by pageSize per successful page, not by the
     * number of items returned; after two pages it is 20.
     */
    private int offset = 0;
    private int pageSize = 10;
    private String couponId;

    private ResponseCallback<SpuListResponse> spuCallback = new ResponseCallback<SpuListResponse>() {

        @Override
        public void onSuccess(SpuListResponse data) {
            handleSpuList(data);
        }

        private void handleSpuList(SpuListResponse response) {
            itemsView.setLoadMoreComplete();
            boolean canLoadMore = false;
            if (response != null && response.getSpus() != null) {
                // An offset of 0 marks the first page, so the adapter's old items are replaced
                // instead of extended.
                if (offset == 0) {
                    adapter.clearItems();
                }
                offset += pageSize;
                adapter.addItems(response.getSpus());
                // More loading is allowed whenever the page is non-empty. A short page, such as 4
                // items, still permits one more request, and that request returns empty and stops
                // loading.
                canLoadMore = response.getSpus().size() > 0;
                itemsView.setCanLoadMore(canLoadMore);
            } else {
                // A null response or a null item list turns loading off without touching offset or
                // the adapter.
                itemsView.setCanLoadMore(canLoadMore);
            }
        }

        @Override
        public void onError(ApiError e) {
            itemsView.setLoadMoreComplete();
            // After an error, loading stays off; only the first page request in onCreate does not
            // go through the load-more listener.
            itemsView.setCanLoadMore(false);
            showMessage(e.getMessage());
        }

    };
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            loadSpus(offset, pageSize);
        }
    };

    private SpuAdapter2.OnSpuClickListener spuClickListener = new SpuAdapter2.OnSpuClickListener() {

        @Override
        public void onSpuClick(Spu spu) {
            // A tap opens the detail screen with the tapped item's spu id.
            SpuDetailActivity.start(GetCouponsToBuyActivity.this, spu.getSpuId());
        }
    };

    /**
     * 加载商品数据列表
     */
    private void loadSpus(int offset, int pageSize) {
        // The client takes pageSize before offset, the reverse of this method's parameter order.
        ApiClient.getInstance().getSpusByCoupon(couponId, pageSize, offset, className, spuCallback);
    }

    /**
     * 开启商品页面
     */
    public static void start(Context context, String couponId) {
        Bundle bundle = new Bundle();
        // The key "coupon_id" must match the one read in onCreate.
        bundle.putString("coupon_id", couponId);
        launch(context, bundle, GetCouponsToBuyActivity.class, new int[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.get_coupons_to_buy);
        setContentView(R.layout.activity_get_coupons_to_buy);

        couponId = getIntent().getStringExtra("coupon_id");
        itemsView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        adapter = new SpuAdapter2(this, spuClickListener);

        itemsView.setLayoutManager(new LinearLayoutManager(this));
        itemsView.setAdapter(adapter);
        itemsView.setOnLoadMoreListener(loadMoreListener);
        // The first page is requested with offset 0, so the success handler clears the adapter
        // before adding items.
        loadSpus(offset, pageSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests tagged with className are cancelled each time the screen pauses, not only when
        // it closes.
        ApiClient.getInstance().cancelRequests(className);
    }

}
