/*
 * Shows the line items of one order so the user can pick one to refund, then opens the refund-form
 * screen with that item, the order id and the order status. onCreate reads the id and status from
 * the launch extras, wires the views and requests the items. The callback switches between the
 * list and an empty-state layout. The skusPending and reloadSkusOnResume flags let onPause cancel
 * a request in flight and let onResume repeat it. The screen closes on home-up or when a bus event
 * of type 39 arrives.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.OrderSkuAdapter;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListOrderSkusResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseRefundSkuActivity extends BaseActivity2 {
    /**
     * This is the class's simple name, so every instance of this screen uses the same request tag.
     */
    private final String tag = getClass().getSimpleName();

    private String orderId;
    private int orderStatus;
    /**
     * True from the moment the request is sent until one of the two callbacks runs.
     */
    private boolean skusPending;
    /**
     * Set in onPause when a request was cut off, and consumed by the next onResume.
     */
    private boolean reloadSkusOnResume;

    private LinearLayout contentLayout;
    private ListView skusListView;
    private OrderSkuAdapter skuAdapter;
    private LinearLayout emptyLayout;
    private TextView nextTv;

    /**
     * onCreate reads these extras back under the same keys.
     */
    public static void start(Context context, String orderId, int orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putInt("order_status", orderStatus);
        launchActivity(context, bundle, ChooseRefundSkuActivity.class);
    }

    private ResponseCallback<ListOrderSkusResponse> skusCallback = new ResponseCallback<ListOrderSkusResponse>() {

        @Override
        public void onError(ApiError error) {
            skusPending = false;
            showToast(error.getMessage());
        }

        @Override
        public void onSuccess(ListOrderSkusResponse response) {
            skusPending = false;
            handleResponse(response);
        }

        private void handleResponse(ListOrderSkusResponse response) {
            // A null response, a null list and an empty list all end with the empty layout shown
            // and the next button hidden. Only a non-empty list gets an adapter and a next-button
            // listener.
            if (response != null && response.getOrderSkus() != null) {
                nextTv.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                if (response.getOrderSkus().size() > 0) {
                    skuAdapter = new OrderSkuAdapter(ChooseRefundSkuActivity.this, response.getOrderSkus());
                    skusListView.setAdapter(skuAdapter);
                    //下一步
                    nextTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The adapter's selection is read when the button is clicked, so the
                            // item chosen at that moment is the one passed on together with the
                            // order id and status.
                            WriteRefundInfoActivity.start(ChooseRefundSkuActivity.this, skuAdapter.getSelectedSku(), orderId, orderStatus);
                        }
                    });
                } else {
                    nextTv.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                nextTv.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private void loadOrderSkus(String orderId) {
        skusPending = true;
        ApiClient.getInstance().getOrderSkus(orderId, tag, skusCallback);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        nextTv = (TextView) findViewById(R.id.next_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a type 39 event can close this screen
        // for its whole life, even while later screens cover it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_choose_refund_sku);
        // Without extras, orderId stays null and orderStatus stays 0, and the request below is
        // still sent with the null id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString("order_id");
            orderStatus = getIntent().getExtras().getInt("order_status");
        }
        initViews();
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        TextView emptyMsgTv = (TextView) findViewById(R.id.empty_msg_tv);
        emptyMsgTv.setText(R.string.no_sku_to_refund);
        skusListView = (ListView) findViewById(R.id.skus_lv);
        loadOrderSkus(orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent busEvent) {
        switch (busEvent.getType()) {
            // Type 39 closes this screen. All other bus events are ignored.
            case 39:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadSkusOnResume) {
            reloadSkusOnResume = false;
            // Repeats the request that onPause cancelled, using the same order id.
            loadOrderSkus(orderId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A request still pending when the screen pauses is dropped, and requested again on resume.
        reloadSkusOnResume = skusPending;
        // Cancels requests under this class's tag. The pending flag was already read above, so a
        // request cut off here is still recorded for the reload.
        ApiClient.getInstance().cancelRequests(tag);
    }
}
