/*
 * Shows one ranking's overseas products in a grid and passes a tapped product's channel data to
 * PurchasingClickUtil. onCreate reads ranking_id from the intent and requests the list. On
 * success, a new OverseasChannelAdapter is built from the response and set on the grid together
 * with a click listener that reads from it. An image in the layout opens a fixed web page in
 * WebViewActivity, and pending requests under this activity's tag are cancelled in onPause.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.OverseasChannelAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.request.ApiClient;
import com.brivavik.bizranking.network.request.ResponseCallback;
import com.brivavik.bizranking.network.response.ListPurchasingViewResponse;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.widget.GridViewInScrollView;

/**
 * <p>Description : 海淘商品页</p>
 */
public class OverseaProductsInProductSetActivity extends BaseActivity3 {

    /**
     * Tag attached to the product request, so onPause can cancel it.
     */
    private final String tag = getClass().getSimpleName();
    private GridViewInScrollView gridView;

    private void loadProducts(String rankingId) {
        ApiClient.getInstance().listPurchasingView(rankingId, tag, productsCallback);
    }

    private ResponseCallback<ListPurchasingViewResponse> productsCallback = new ResponseCallback<ListPurchasingViewResponse>() {
        @Override
        public void onSuccess(ListPurchasingViewResponse response) {
            // A null response leaves the grid without an adapter, and errors only show a message.
            if (response != null) {
                // The adapter and the click listener are created together on each success, so
                // clicks always read from the adapter currently shown.
                final OverseasChannelAdapter adapter = new OverseasChannelAdapter(OverseaProductsInProductSetActivity.this, response.getOverseasChannels());
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Passes the clicked channel's user type, click URL, item id, target id,
                        // the fixed source "app", and its target type.
                        PurchasingClickUtil.click(OverseaProductsInProductSetActivity.this, adapter.getChannel(position).getUserType(), adapter.getChannel(position).getClickUrl(),
                                adapter.getChannel(position).getNumIid(), adapter.getChannel(position).getTargetId(), "app",adapter.getChannel(position).getTargetType());
                    }
                });
            }
        }

        @Override
        public void onError(ApiError error) {
            showErrorMessage(error.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_products_in_product_set);
        setTitle(R.string.overseas_product);
        // getStringExtra returns null when the extra is missing, and that value is passed on
        // unchanged.
        String rankingId = getIntent().getStringExtra("ranking_id");
        gridView = (GridViewInScrollView) findViewById(R.id.items_gv);
        ImageView imageView = (ImageView) findViewById(R.id.intro_oversea_iv);
        imageView.setOnClickListener(introClickListener);
        loadProducts(rankingId);
    }

    private View.OnClickListener introClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens a fixed page in WebViewActivity, with the remaining arguments passed exactly
            // as written.
            WebViewActivity.startWithAttachment(OverseaProductsInProductSetActivity.this, "https://h5.shop.example/poster8/#/aboutSeaAmoy", false, null, null, null, true);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Requests are cancelled every time the screen pauses, and loadProducts is called only
        // from onCreate.
        ApiClient.getInstance().cancelRequests(tag);
    }
}
