/*
 * Shows the result of an order payment in one of three states: paid, awaiting payment with a
 * countdown in minutes, or cancelled because the 30-minute payment window has passed. start packs
 * the order details into a Bundle, and onCreate reads them back, picks the state from pay_success
 * and the minutes left since submitTime, and fills in the receiver and price fields. In the
 * awaiting state a CountdownHandler ticks once a minute, lowering remainMinutes and switching the
 * screen to cancelled when it reaches zero. A grid of top SPUs is loaded in every state, and
 * tapping an item opens SpuDetailActivity.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SpuAdapter3;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.bean.ReceiverInfo;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.request.ApiClient;
import com.brivavik.bizranking.network.request.ResponseCallback;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Description : 订单支付结果</p>
 */
public class OrderPayStatusActivity extends BaseActivity3 {

    /**
     * The Bundle keys used here must match the ones onCreate reads back.
     */
    public static void start(Context context, String orderId, boolean paySuccess, ReceiverInfo info, float totalPrice, float skuPrice, long submitTime) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putBoolean("pay_success", paySuccess);
        bundle.putSerializable("receiver_info", info);
        bundle.putFloat("total_price", totalPrice);
        bundle.putFloat("sku_price", skuPrice);
        bundle.putLong("submit_time", submitTime);
        startActivity(context, bundle, OrderPayStatusActivity.class);
    }


    /**
     * The activity's toString() value is used as the request tag, and onDestroy cancels requests
     * by this tag.
     */
    private final String requestTag = toString();
    private LinearLayout paySuccessLayout;
    private TextView receiverNameView;
    private TextView receiverMobileView;
    private TextView addressView;
    private TextView skuPriceView;
    private TextView totalPriceView;
    private LinearLayout waitToPayLayout;
    private LinearLayout cancelledLayout;
    private LinearLayout topSpusLayout;
    private GridViewInScrollView topSpusGrid;
    private SpuAdapter3 topSpusAdapter;
    private String orderId;
    private ReceiverInfo receiverInfo;
    private float skuPrice;
    private float totalPrice;
    /**
     * Defaults to 30 and is overwritten in onCreate when extras are present.
     */
    private int remainMinutes = 30;
    private CountdownHandler countdownHandler;
    private long submitTime;

    private void loadTopSpus() {
        ApiClient.getInstance().listTopSpus(requestTag, topSpusCallback);
    }

    private ResponseCallback<ListSpusResponse> topSpusCallback = new ResponseCallback<ListSpusResponse>() {
        @Override
        public void onSuccess(ListSpusResponse response) {
            // A null response, a null or empty list and an error all hide the top SPUs section.
            if (response == null) {
                topSpusLayout.setVisibility(View.GONE);
                return;
            }
            if (response.getSpus() == null || response.getSpus().size() == 0) {
                topSpusLayout.setVisibility(View.GONE);
                return;
            }
            topSpusLayout.setVisibility(View.VISIBLE);
            topSpusAdapter.setSpus(response.getSpus());
        }

        @Override
        public void onError(ApiError error) {
            topSpusLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new BusEvent(39));
        setContentView(R.layout.activity_order_pay_status);
        paySuccessLayout = (LinearLayout) findViewById(R.id.pay_success_ll);
        TextView checkDetailTV = (TextView) findViewById(R.id.check_order_detail_tv);
        TextView backHomePage = (TextView) findViewById(R.id.to_main_page_tv);
        receiverNameView = (TextView) findViewById(R.id.receiver_name_tv);
        receiverMobileView = (TextView) findViewById(R.id.receiver_mobile_tv);
        addressView = (TextView) findViewById(R.id.address_tv);
        skuPriceView = (TextView) findViewById(R.id.sku_price_tv);
        totalPriceView = (TextView) findViewById(R.id.total_price_tv);
        waitToPayLayout = (LinearLayout) findViewById(R.id.wait_to_pay_ll);
        TextView remainTimeTV = (TextView) findViewById(R.id.remain_pay_time_tv);
        TextView checkDetailTV_1 = (TextView) findViewById(R.id.check_order_detail_tv_1);
        TextView toPayTV = (TextView) findViewById(R.id.to_pay_tv);
        cancelledLayout = (LinearLayout) findViewById(R.id.cancelled_ll);
        TextView checkDetailTV_2 = (TextView) findViewById(R.id.check_order_detail_tv_2);
        topSpusLayout = (LinearLayout) findViewById(R.id.top_spus_ll);
        topSpusGrid = (GridViewInScrollView) findViewById(R.id.top_spus_gv);
        topSpusAdapter = new SpuAdapter3(this);
        topSpusGrid.setAdapter(topSpusAdapter);
        topSpusGrid.setOnItemClickListener(itemClickListener);

        checkDetailTV.setOnClickListener(buttonClickListener);
        checkDetailTV_1.setOnClickListener(buttonClickListener);
        checkDetailTV_2.setOnClickListener(buttonClickListener);
        backHomePage.setOnClickListener(buttonClickListener);
        toPayTV.setOnClickListener(buttonClickListener);
        // Without extras, no state layout is chosen here and only the top SPUs load.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean paySuccess = getIntent().getExtras().getBoolean("pay_success");
            orderId = getIntent().getExtras().getString("order_id");
            receiverInfo = (ReceiverInfo) getIntent().getExtras().getSerializable("receiver_info");
            skuPrice = getIntent().getExtras().getFloat("sku_price");
            totalPrice = getIntent().getExtras().getFloat("total_price");
            submitTime = getIntent().getExtras().getLong("submit_time");
            // The deadline is submitTime plus 30 minutes, and the remaining time is converted to
            // whole minutes plus 1. For example, 1,770,000 ms left gives 29 + 1 = 30. Integer
            // division truncates toward zero, so a deadline less than a minute past gives 0 + 1 =
            // 1, and one exactly a minute past gives -1 + 1 = 0.
            remainMinutes = (int) ((submitTime + 30 * 60 * 1000 - System.currentTimeMillis()) / 60 / 1000 + 1);

            // Checks run in order: paid first, then expired (remainMinutes ≤ 0), and otherwise the
            // countdown.
            if (paySuccess) {
                setTitle(R.string.order_pay_success);
                paySuccessLayout.setVisibility(View.VISIBLE);
                waitToPayLayout.setVisibility(View.GONE);
            } else if (remainMinutes <= 0) {
                setTitle(R.string.order_pay_status_cancelled);
                paySuccessLayout.setVisibility(View.GONE);
                waitToPayLayout.setVisibility(View.GONE);
                cancelledLayout.setVisibility(View.VISIBLE);
            } else {
                setTitle(R.string.order_need_pay);
                paySuccessLayout.setVisibility(View.GONE);
                waitToPayLayout.setVisibility(View.VISIBLE);

                remainTimeTV.setText(getString(R.string.order_pay_remain_time, remainMinutes));
                countdownHandler = new CountdownHandler(remainTimeTV);
                // The first tick (message 0) runs 60 s after the screen opens.
                countdownHandler.sendEmptyMessageDelayed(0, 60 * 1000);
            }


            // The receiver and price fields are filled only when receiver info was passed in.
            if (receiverInfo != null) {
                receiverNameView.setText(receiverInfo.getReceiverName());
                receiverMobileView.setText(receiverInfo.getMobile());
                addressView.setText(receiverInfo.toString());
                skuPriceView.setText(getString(R.string.rmb_float_format, skuPrice));
                totalPriceView.setText(getString(R.string.rmb_float_format, totalPrice));
            }
        }
        // Runs in every case, including when there are no extras.
        loadTopSpus();
    }


    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three detail buttons open the order detail and close this screen, and the home
            // button also closes it. The pay button keeps this screen in the back stack.
            switch (v.getId()) {
                case R.id.check_order_detail_tv:
                case R.id.check_order_detail_tv_1:
                case R.id.check_order_detail_tv_2:
                    SpuOrderDetailActivity.start(OrderPayStatusActivity.this, orderId);
                    finish();
                    break;
                case R.id.to_main_page_tv:
                    MainPageActivity.start(OrderPayStatusActivity.this, false, false);
                    finish();
                    break;
                case R.id.to_pay_tv:
                    ChoosePayPlatformActivity.start(OrderPayStatusActivity.this, orderId, receiverInfo, totalPrice, skuPrice, submitTime);
                    break;
                default:
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the clicked position to look up the SPU in the adapter, then opens its detail
            // page.
            SpuDetailActivity.start(OrderPayStatusActivity.this, topSpusAdapter.getSpu(position).getSpuId());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(requestTag);
        if (countdownHandler != null) {
            // Removes pending type 0 tick messages, so no further ticks run after destroy.
            countdownHandler.removeMessages(0);
        }
    }


    /**
     * Handles two message types: 0 is a one-minute tick, and 1 switches the screen to the
     * cancelled state. As an inner class it reads and writes the activity's remainMinutes and
     * layouts.
     */
    private class CountdownHandler extends Handler {
        /**
         * Holds the countdown label weakly; once the label is cleared, messages are ignored and no
         * further tick is scheduled.
         */
        private WeakReference<TextView> viewRef;

        private CountdownHandler(TextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView view = viewRef.get();
            if (view != null) {
                // Decremented on every message, type 1 included. Starting from 2: the first tick
                // shows 1, the next shows 0 and sends type 1, which lowers the value to -1 and
                // shows the cancelled layout.
                remainMinutes--;
                if (msg.what == 0) {
                    view.setText(getString(R.string.order_pay_remain_time, remainMinutes));
                } else if (msg.what == 1) {
                    setTitle(R.string.order_pay_status_cancelled);
                    paySuccessLayout.setVisibility(View.GONE);
                    waitToPayLayout.setVisibility(View.GONE);
                    cancelledLayout.setVisibility(View.VISIBLE);
                }

                // 订单取消后停止计时
                if (msg.what == 0) {
                    if (remainMinutes <= 0) {
                        countdownHandler.sendEmptyMessage(1);
                    } else {
                        countdownHandler.sendEmptyMessageDelayed(0, 60 * 1000);
                    }
                }
            }
        }
    }
}
