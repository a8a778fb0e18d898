/*
 * Shows the details of one shopping order and lets the user act on it. onCreate reads the order id
 * from the launch extras, initView binds views and disables every action control, and
 * loadOrderDetail requests the order. orderDetailCallback hands the result to bindOrder, which
 * maps the server status to a display state, sets which buttons show, fills the address, invoice,
 * item rows and prices, and starts a one-second countdown while the order is unpaid. Cancel,
 * confirm and delete go through ShoppingService; their callbacks reload the order or finish the
 * page, and post an EventBus refresh message. Requests carry TAG so onDestroy can cancel them, and
 * countdownRunning is the flag CountdownHandler checks on each tick.
 */
package com.brivavik.bizranking.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.bean.ExpressInfoPair;
import com.brivavik.bizranking.network.bean.OrderSku;
import com.brivavik.bizranking.network.bean.ShoppingDiscountInfo;
import com.brivavik.bizranking.network.bean.ShoppingOrder;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CancelOrderByUserResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ShoppingOrderResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every network call here goes through ShoppingService with TAG, and each result arrives in one of
 * the callback fields declared below.
 */
public class SpuOrderDetailActivity extends BizrankingBaseToolbarActivity {

    /**
     * Serves as the request tag for every ShoppingService call, and onDestroy passes the same
     * value to cancelByTag to drop the calls still in flight.
     */
    private static final String TAG = "SpuOrderDetailActivity";
    /**
     * Key of the order id extra; both static start methods write it and onCreate reads it back.
     */
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * Display state from the last bindOrder, one of the STATE_ values. It starts at STATE_NONE, so
     * the first bind never shows a transition toast. The cancel click also checks it.
     */
    private int currentStatus = 0;
    /**
     * These are page display states produced by mapOrderStatus, not the server's raw status codes;
     * several raw codes can map to one state.
     */
    private static final int STATE_PENDING_PAYMENT = 1;
    private static final int STATE_PENDING_DELIVERY = 2;
    private static final int STATE_PENDING_RECEIPT = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_NONE = 0;
    private static final int STATE_CANCELLED = 5;
    private static final int STATE_REFUNDED = 6;

    private ScrollView detailScrollView;
    private RelativeLayout orderStateLayout;
    private TextView orderStateTv;
    private TextView orderPayTimeTv;
    private RelativeLayout expressInfoLayout;
    private TextView expressTitleTv;
    private TextView expressTimeTv;
    private TextView recipientTv;
    private TextView recipientAddressTv;
    private RelativeLayout invoiceLayout;
    private TextView invoiceHeaderTv;
    private TextView invoiceCodeTitleTv;
    private TextView invoiceCodeTv;
    private TextView platformTv;
    private LinearLayout orderSkuLayout;
    private TextView orderNumberTv;
    private TextView copyOrderNumberTv;
    private TextView orderTimeTv;
    private LinearLayout payTypeLayout;
    private TextView payTypeTv;
    private TextView commodityTotalTv;
    private LinearLayout commodityFullReductionLayout;
    private TextView fullReductionTv;
    private LinearLayout commodityPreferentialLayout;
    private TextView preferentialTv;
    private TextView fareTotalTv;
    private TextView actuallyPriceTv;
    private TextView onlineCustomerServiceTv;
    private TextView phoneCustomerServiceTv;
    private TextView cancelOrderTv;
    private TextView deleteOrderTv;
    private TextView requestRefundTv;
    private TextView requestAfterSaleTv;
    private TextView goToPayTv;
    private TextView confirmReceiptTv;
     private TextView evaluateTv;

    /**
     * Stays null until the first successful load. The click handlers dereference it, which is why
     * initView disables every action control until bindOrder runs.
     */
    private ShoppingOrder order;
    /**
     * Taken from the order on each bind, or from an EventBus event of type 36. Null means the
     * pending-delivery cancel button reads order_cancel; otherwise it reads order_cancel_progress.
     */
    private Integer cancelRequestId;

    // 支付倒计时数据
    private static final long PAYMENT_TIMEOUT_MS = 1000 * 60 * 30L;
    /**
     * Epoch milliseconds at which the unpaid order times out, set to submit time plus
     * PAYMENT_TIMEOUT_MS (1000 * 60 * 30 = 1,800,000 ms). It is recomputed on every bind while the
     * state is pending payment.
     */
    private long paymentDeadline;
    /**
     * While true, CountdownHandler keeps rescheduling itself. Setting it false stops the loop at
     * the next tick instead of removing queued messages.
     */
    private boolean countdownRunning;

    /**
     * Reloads always go through here, so every fresh copy of the order ends in bindOrder through
     * orderDetailCallback.
     */
    private void loadOrderDetail(String orderId) {
        ShoppingService.getShoppingOrder(orderId, TAG, orderDetailCallback);
    }

    /**
     * Sends the order id with an empty string and 0 as the other arguments; cancelCallback gets
     * the result.
     */
    private void cancelOrder(String orderId) {
        ShoppingService.cancelOrderByUser(orderId, "", 0, TAG, cancelCallback);
    }

    private void deleteOrder(String orderId) {
        ShoppingService.deleteOrder(orderId, TAG, deleteCallback);
    }

    private void confirmReceipt(String orderId) {
        ShoppingService.confirmOrder(orderId, TAG, confirmReceiptCallback);
    }

    /**
     * Only the order id crosses to the new page; everything else is fetched again in onCreate.
     */
    public static void startOrderDetail(Context context, String orderId) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_ORDER_ID, orderId);
        BaseActivity.startActivity(context, extras, SpuOrderDetailActivity.class);
    }

    /**
     * Same as startOrderDetail, with withOption passed on to BaseActivity.startActivity.
     */
    public static void startOrderDetailWithOption(Context context, String orderId, boolean withOption) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_ORDER_ID, orderId);
        BaseActivity.startActivity(context, extras, SpuOrderDetailActivity.class, withOption);
    }

    /**
     * Posts an EventMessage of type 33 with no payload. Cancel, confirm, delete and countdown
     * expiry all call it so other subscribers can refresh.
     */
    private void postRefreshEvent() {
        EventMessage eventMessage = new EventMessage(33);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Runs on every successful load, including reloads after cancel or confirm. Each status branch
     * therefore sets the visibility of all seven action buttons, and the item rows are rebuilt
     * from scratch, so no state from an earlier bind leaks through.
     */
    private void bindOrder(final ShoppingOrder order) {
        this.order = order;

        cancelRequestId = order.getCancelRequestId();

        // 恢复可点击状态
        expressInfoLayout.setEnabled(true);
        // Controls are enabled only here, once this.order is non-null, because every click path
        // reads order.
        copyOrderNumberTv.setEnabled(true);
        onlineCustomerServiceTv.setEnabled(true);
        phoneCustomerServiceTv.setEnabled(true);
        deleteOrderTv.setEnabled(true);
        cancelOrderTv.setEnabled(true);
        requestAfterSaleTv.setEnabled(true);
        requestRefundTv.setEnabled(true);
        goToPayTv.setEnabled(true);
        confirmReceiptTv.setEnabled(true);
        evaluateTv.setEnabled(true);

        // getOrderStatus is unboxed into mapOrderStatus's int parameter, so the order must carry a
        // non-null status.
        int mappedOrderStatus = mapOrderStatus(order.getOrderStatus());

        // Compares the previous display state with the new one, so a toast appears only on a
        // reload that shows the change. For example, pending payment (raw 0) before and cancelled
        // (raw 7) now shows cancel_order_success.
        if (currentStatus == STATE_PENDING_PAYMENT && mappedOrderStatus == STATE_CANCELLED) {
            showToastRes(R.string.cancel_order_success);
        } else if (currentStatus == STATE_PENDING_RECEIPT && mappedOrderStatus == STATE_COMPLETED) {
            showToastRes(R.string.confirm_receipt_success);
        }
        currentStatus = mappedOrderStatus;
        // A STATE_NONE result matches no case, so the buttons keep whatever visibility they had
        // before.
        switch (mappedOrderStatus) {
            case STATE_PENDING_PAYMENT:
                orderStateLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.sub_red));
                orderStateTv.setText(R.string.pending_payment);
                cancelOrderTv.setVisibility(View.VISIBLE);
                goToPayTv.setVisibility(View.VISIBLE);
                requestRefundTv.setVisibility(View.GONE);
                requestAfterSaleTv.setVisibility(View.GONE);
                evaluateTv.setVisibility(View.GONE);
                deleteOrderTv.setVisibility(View.GONE);
                confirmReceiptTv.setVisibility(View.GONE);
                break;
            case STATE_PENDING_DELIVERY:
                orderStateLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.sub_red));
                orderStateTv.setText(R.string.pending_delivered);
                deleteOrderTv.setVisibility(View.VISIBLE);
                requestRefundTv.setVisibility(View.GONE);
                cancelOrderTv.setVisibility(View.VISIBLE);
                // The cancel button stays visible in this state, but the click handler acts only
                // for pending payment. Here only its label reflects whether a cancel request
                // exists.
                if (cancelRequestId == null) {
                    cancelOrderTv.setText(R.string.order_cancel);
                } else {
                    cancelOrderTv.setText(R.string.order_cancel_progress);
                }
                requestAfterSaleTv.setVisibility(View.GONE);
                evaluateTv.setVisibility(View.GONE);
                confirmReceiptTv.setVisibility(View.GONE);
                goToPayTv.setVisibility(View.GONE);
                break;
            case STATE_PENDING_RECEIPT:
                orderStateLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.sub_red));
                orderStateTv.setText(R.string.pending_received);
                deleteOrderTv.setVisibility(View.VISIBLE);
                confirmReceiptTv.setVisibility(View.VISIBLE);
                // Refund shows only while the current time is at or before the order's expiration
                // time; one millisecond later it is hidden until the next bind.
                if (System.currentTimeMillis() <= order.getExpirationTime()) {
                    requestRefundTv.setVisibility(View.VISIBLE);
                } else {
                    requestRefundTv.setVisibility(View.GONE);
                }
                cancelOrderTv.setVisibility(View.GONE);
                requestAfterSaleTv.setVisibility(View.GONE);
                evaluateTv.setVisibility(View.GONE);
                goToPayTv.setVisibility(View.GONE);
                break;
            case STATE_COMPLETED:
                orderStateLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.sub_red));
                orderStateTv.setText(R.string.transaction_success);
                deleteOrderTv.setVisibility(View.VISIBLE);
                // Uses the same expiration test as refund, here for the after-sale button.
                if (System.currentTimeMillis() <= order.getExpirationTime()) {
                    requestAfterSaleTv.setVisibility(View.VISIBLE);
                } else {
                    requestAfterSaleTv.setVisibility(View.GONE);
                }
                // Raw codes 5 and 6 both map to STATE_COMPLETED. Only 6 hides the evaluate button;
                // 5 shows it.
                if (order.getOrderStatus().intValue() == 6) {
                    evaluateTv.setVisibility(View.GONE);
                } else {
                    evaluateTv.setVisibility(View.VISIBLE);
                }
                cancelOrderTv.setVisibility(View.GONE);
                goToPayTv.setVisibility(View.GONE);
                requestRefundTv.setVisibility(View.GONE);
                confirmReceiptTv.setVisibility(View.GONE);
                break;
            case STATE_CANCELLED:
                orderStateLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_yellow));
                orderStateTv.setText(R.string.cancelled);
                deleteOrderTv.setVisibility(View.VISIBLE);
                requestAfterSaleTv.setVisibility(View.GONE);
                evaluateTv.setVisibility(View.GONE);
                cancelOrderTv.setVisibility(View.GONE);
                goToPayTv.setVisibility(View.GONE);
                requestRefundTv.setVisibility(View.GONE);
                confirmReceiptTv.setVisibility(View.GONE);
                break;
            case STATE_REFUNDED:
                orderStateLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.sub_red));
                orderStateTv.setText(R.string.refunded);
                deleteOrderTv.setVisibility(View.VISIBLE);
                requestAfterSaleTv.setVisibility(View.GONE);
                evaluateTv.setVisibility(View.GONE);
                cancelOrderTv.setVisibility(View.GONE);
                goToPayTv.setVisibility(View.GONE);
                requestRefundTv.setVisibility(View.GONE);
                confirmReceiptTv.setVisibility(View.GONE);
                break;
        }
        // Example: a submit time of 1,000,000 ms gives a deadline of 2,800,000 ms. On a reload
        // while still unpaid, the running loop picks up the new deadline, and the countdownRunning
        // check keeps a second handler loop from starting.
        if (mappedOrderStatus == STATE_PENDING_PAYMENT) {
            paymentDeadline = order.getSubmitTime() + PAYMENT_TIMEOUT_MS;
            if (!countdownRunning) {
                orderPayTimeTv.setVisibility(View.VISIBLE);
                countdownRunning = true;
                CountdownHandler handler = new CountdownHandler(this);
                handler.sendMessage(Message.obtain());
            }
        } else {
            // Clearing the flag lets a running countdown stop itself at its next tick.
            countdownRunning = false;
            orderPayTimeTv.setVisibility(View.GONE);
        }
        // Express info shows only when the order has a last express entry and the state is pending
        // receipt or completed; in every other case the block is hidden.
        ExpressInfoPair lastExpressInfo = order.getLastExpressInfo();
        if (lastExpressInfo == null) {
            expressInfoLayout.setVisibility(View.GONE);
        } else {
            if (mappedOrderStatus == STATE_PENDING_RECEIPT || mappedOrderStatus == STATE_COMPLETED) {
                expressInfoLayout.setVisibility(View.VISIBLE);
                expressTitleTv.setText(lastExpressInfo.getContext());
                expressTimeTv.setText(lastExpressInfo.getTime());
            } else {
                expressInfoLayout.setVisibility(View.GONE);
            }
        }
        // Name and mobile go into one formatted string resource.
        recipientTv.setText(getString(R.string.receiver_space_phone_number, order.getReceiverName(), order.getReceiverMobile()));
        // Province, city, district and detail are joined with no separator between them.
        recipientAddressTv.setText(order.getReceiverProvince() + order.getReceiverCity() + order.getReceiverDistrict() + order.getReceiverAddressDetail());
        // -1 hides the invoice block, 0 shows only the title, and 1 also shows the tax number row.
        // Any other value leaves the block as the previous bind left it.
        switch (order.getInvoiceType()) {
            case -1:
                invoiceLayout.setVisibility(View.GONE);
                break;
            case 0:
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceHeaderTv.setText(order.getInvoiceTitle());
                invoiceCodeTitleTv.setVisibility(View.GONE);
                invoiceCodeTv.setVisibility(View.GONE);
                break;
            case 1:
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceHeaderTv.setText(order.getInvoiceTitle());
                invoiceCodeTitleTv.setVisibility(View.VISIBLE);
                invoiceCodeTv.setVisibility(View.VISIBLE);
                invoiceCodeTv.setText(order.getInvoiceTaxNumber());
                break;
        }
        platformTv.setText(order.getPlatform());
        List<OrderSku> orderSkuList = order.getOrderSkus();
        // Clearing first keeps a reload from appending a second set of rows. An empty or null list
        // leaves the section empty.
        orderSkuLayout.removeAllViews();
        if (orderSkuList != null && orderSkuList.size() > 0) {
            for (OrderSku orderSku : orderSkuList) {
                // Inflated with attachToRoot false so the row can be filled before addView adds it
                // below.
                View itemView = getLayoutInflater().inflate(R.layout.item_view_create_purchasing_order_list, orderSkuLayout, false);
                CImageView coverIv = (CImageView) itemView.findViewById(R.id.cover_iv);
                TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
                TextView styleTv = (TextView) itemView.findViewById(R.id.style_tv);
                TextView countTv = (TextView) itemView.findViewById(R.id.count_tv);
                TextView priceTv = (TextView) itemView.findViewById(R.id.price_tv);
                TextView giftTv = (TextView) itemView.findViewById(R.id.gift_tv);

                final Sku skuDetail = orderSku.getSku();
                coverIv.setImage(skuDetail.getPhotoUrl());
                nameTv.setText(skuDetail.getSpuTitle());
                // Each specification value gets a trailing space and trim drops the last one. For
                // example, red and XL give "red XL"; a null or empty list gives an empty string.
                StringBuilder styleBuilder = new StringBuilder();
                List<String> specification = skuDetail.getSpecification();
                if (specification != null && specification.size() > 0) {
                    for (String style : specification) {
                        styleBuilder.append(style).append(" ");
                    }
                }
                styleTv.setText(styleBuilder.toString().trim());
                // The row price comes from the Sku's getActPrice given the order's submit time,
                // not from a stored order price field.
                priceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, skuDetail.getActPrice(order.getSubmitTime())));
                // A present price of exactly 0 marks the row as a gift.
                if (skuDetail.getPresentPrice() == 0) {
                    giftTv.setVisibility(View.VISIBLE);
                } else {
                    giftTv.setVisibility(View.GONE);
                }
                countTv.setText(getString(R.string.item_count, orderSku.getSaleCount()));
                // skuDetail is final so the anonymous listener can capture it; a tap opens that
                // item's product page.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpuDetailActivity.start(SpuOrderDetailActivity.this, skuDetail.getSpuId());
                    }
                });
                orderSkuLayout.addView(itemView);
            }
        }
        orderNumberTv.setText(order.getOrderId());
        // A new formatter is built on each bind. The pattern has a space after the colon, so times
        // show as hours, colon, space, minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH: mm");
        String formatOrderTime = format.format(order.getSubmitTime());
        orderTimeTv.setText(formatOrderTime);
        // Pay type is hidden while unpaid or when the server sends none. Code 0 shows ali_pay_type
        // and 1 shows wechat_pay; any other code leaves the previous text.
        if (mappedOrderStatus == STATE_PENDING_PAYMENT || order.getPayType() == null) {
            payTypeLayout.setVisibility(View.GONE);
        } else {
            payTypeLayout.setVisibility(View.VISIBLE);
            if (order.getPayType().intValue() == 0) {
                payTypeTv.setText(R.string.ali_pay_type);
            } else if (order.getPayType().intValue() == 1) {
                payTypeTv.setText(R.string.wechat_pay);
            }
        }
        commodityTotalTv.setText(getString(R.string.rmb_space_float_format_two_decimal, order.getRealTotalPrice()));
        ShoppingDiscountInfo discountInfo = order.getDiscountInfo();
        // With no discount info both rows are hidden. Otherwise each row shows only when its own
        // amount is above zero, so a 0 or negative amount hides it.
        if (discountInfo == null) {
            commodityFullReductionLayout.setVisibility(View.GONE);
            commodityPreferentialLayout.setVisibility(View.GONE);
        } else {
            if (discountInfo.getRankDiscountAmount() <= 0) {
                commodityFullReductionLayout.setVisibility(View.GONE);
            } else {
                commodityFullReductionLayout.setVisibility(View.VISIBLE);
                fullReductionTv.setText(getString(R.string.rmb_price_minus, discountInfo.getRankDiscountAmount()));
            }

            if (discountInfo.getCouponDiscountAmount() <= 0) {
                commodityPreferentialLayout.setVisibility(View.GONE);
            } else {
                commodityPreferentialLayout.setVisibility(View.VISIBLE);
                preferentialTv.setText(getString(R.string.rmb_price_minus, discountInfo.getCouponDiscountAmount()));
            }
        }
        fareTotalTv.setText(getString(R.string.rmb_space_float_format_two_decimal, order.getExpressFee()));
        // The paid total shown here is order.getPrice(), the same value the countdown text and the
        // pay screen receive.
        actuallyPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, order.getPrice()));
    }

    /**
     * Must run after setContentView. It binds every view, disables the action controls until an
     * order is bound, and attaches one shared click listener.
     */
    private void initView() {
        detailScrollView = (ScrollView) findViewById(R.id.order_detail_sv);
        orderStateLayout = (RelativeLayout) findViewById(R.id.order_state_layout);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);
        orderPayTimeTv = (TextView) findViewById(R.id.order_pay_time_tv);
        expressInfoLayout = (RelativeLayout) findViewById(R.id.express_info_layout);
        expressTitleTv = (TextView) findViewById(R.id.express_title_tv);
        expressTimeTv = (TextView) findViewById(R.id.express_time_tv);
        recipientTv = (TextView) findViewById(R.id.recipient_tv);
        recipientAddressTv = (TextView) findViewById(R.id.recipient_address_tv);
        invoiceLayout = (RelativeLayout) findViewById(R.id.invoice_layout);
        invoiceHeaderTv = (TextView) findViewById(R.id.invoice_header_tv);
        invoiceCodeTitleTv = (TextView) findViewById(R.id.invoice_code_title_tv);
        invoiceCodeTv = (TextView) findViewById(R.id.invoice_code_tv);
        platformTv = (TextView) findViewById(R.id.platform_tv);
        orderSkuLayout = (LinearLayout) findViewById(R.id.order_sku_layout);
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        copyOrderNumberTv = (TextView) findViewById(R.id.copy_order_number_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        payTypeLayout = (LinearLayout) findViewById(R.id.pay_type_layout);
        payTypeTv = (TextView) findViewById(R.id.pay_type_tv);
        commodityTotalTv = (TextView) findViewById(R.id.commodity_total_tv);
        commodityFullReductionLayout = (LinearLayout) findViewById(R.id.commodity_full_reduction_layout);
        fullReductionTv = (TextView) findViewById(R.id.full_reduction_tv);
        commodityPreferentialLayout = (LinearLayout) findViewById(R.id.commodity_preferential_layout);
        preferentialTv = (TextView) findViewById(R.id.preferential_tv);
        fareTotalTv = (TextView) findViewById(R.id.fare_total_tv);
        actuallyPriceTv = (TextView) findViewById(R.id.actually_price_tv);
        onlineCustomerServiceTv = (TextView) findViewById(R.id.online_customer_service_tv);
        phoneCustomerServiceTv = (TextView) findViewById(R.id.phone_customer_service_tv);
        cancelOrderTv = (TextView) findViewById(R.id.cancel_order_tv);
        deleteOrderTv = (TextView) findViewById(R.id.delete_order_tv);
        requestRefundTv = (TextView) findViewById(R.id.request_refund_tv);
        requestAfterSaleTv = (TextView) findViewById(R.id.request_after_sale_tv);
        evaluateTv = (TextView) findViewById(R.id.evaluate_tv);
        goToPayTv = (TextView) findViewById(R.id.go_to_pay_tv);
        confirmReceiptTv = (TextView) findViewById(R.id.confirm_receipt_tv);

        // 初始化不可点击
        expressInfoLayout.setEnabled(false);
        copyOrderNumberTv.setEnabled(false);
        onlineCustomerServiceTv.setEnabled(false);
        phoneCustomerServiceTv.setEnabled(false);
        deleteOrderTv.setEnabled(false);
        cancelOrderTv.setEnabled(false);
        requestAfterSaleTv.setEnabled(false);
        requestRefundTv.setEnabled(false);
        goToPayTv.setEnabled(false);
        confirmReceiptTv.setEnabled(false);
        evaluateTv.setEnabled(false);

        // All controls share clickListener, which dispatches on view id, so a new button needs
        // both a listener line here and a case there.
        expressInfoLayout.setOnClickListener(clickListener);
        copyOrderNumberTv.setOnClickListener(clickListener);
        onlineCustomerServiceTv.setOnClickListener(clickListener);
        phoneCustomerServiceTv.setOnClickListener(clickListener);
        deleteOrderTv.setOnClickListener(clickListener);
        cancelOrderTv.setOnClickListener(clickListener);
        requestAfterSaleTv.setOnClickListener(clickListener);
        requestRefundTv.setOnClickListener(clickListener);
        goToPayTv.setOnClickListener(clickListener);
        confirmReceiptTv.setOnClickListener(clickListener);
        evaluateTv.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the load request means an event of type 36 that arrives while the
        // order loads is still received.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_spu_order_detail);
        setTitle(R.string.order_detail);
        initView();
        Intent intent = getIntent();
        // No null check is made on the extra; the string is passed straight to the request.
        loadOrderDetail(intent.getStringExtra(EXTRA_ORDER_ID));
    }

    /**
     * Callbacks return early when shouldCancelAsyncWorker reports true. A null response or order
     * is ignored with no message.
     */
    private ResponseCallBack<ShoppingOrderResponse> orderDetailCallback = new ResponseCallBack<ShoppingOrderResponse>() {
        @Override
        public void onSuccess(ShoppingOrderResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getOrder() != null) {
                bindOrder(response.getOrder());
                // Each successful bind scrolls back to the top, including reloads after a cancel
                // or confirm.
                detailScrollView.scrollTo(0, 0);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing countdownRunning makes any queued countdown message return without touching
        // views. Cancelling by TAG drops requests whose callbacks would otherwise arrive after the
        // page is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        countdownRunning = false;
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Runs on the main thread. Only events of type 36 are handled: the payload is cast to Integer
     * and stored as the cancel request id, and the button label changes without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        if (message.getEventType() == 36) {
            cancelRequestId = (Integer) message.getPayload();
            cancelOrderTv.setText(R.string.order_cancel_progress);
        }
    }

    /**
     * Handles the cancel request started from the pending-payment cancel button.
     */
    private ResponseCallBack<CancelOrderByUserResponse> cancelCallback = new ResponseCallBack<CancelOrderByUserResponse>() {

        @Override
        public void onSuccess(CancelOrderByUserResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                // A successful cancel reloads the order, and bindOrder then shows the cancel toast
                // when the state moves from pending payment to cancelled.
                if (response.getResult().isSuccess()) {
                    loadOrderDetail(order.getOrderId());
                }
            }
            // Posted whenever the page is still active, even when the response is null or reports
            // failure.
            postRefreshEvent();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Handles the confirm-receipt request.
     */
    private ResponseCallBack<BooleanResultResponse> confirmReceiptCallback = new ResponseCallBack<BooleanResultResponse>() {

        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                if (response.isResult()) {
                    // The reload can add a second toast: bindOrder shows confirm_receipt_success
                    // if the state moves from pending receipt to completed, besides
                    // confirm_order_receive shown here.
                    loadOrderDetail(order.getOrderId());
                    showToastRes(R.string.confirm_order_receive);
                }
            }
            postRefreshEvent();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Handles the delete request that the confirmation dialog sends.
     */
    private ResponseCallBack<BooleanResultResponse> deleteCallback = new ResponseCallBack<BooleanResultResponse>() {

        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                if (response.isResult()) {
                    // Uses the application context because finish() follows at once and the toast
                    // must outlive this activity.
                    ToastUtils.showToast(BizrankingApp.getContext(), R.string.order_deleted, 0);
                    postRefreshEvent();
                    finish();
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Every case reads order; the disabled state set in initView is what keeps these clicks from
     * running before a bind.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.copy_order_number_tv:
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", order.getOrderId());
                    if (cmb != null) {
                        cmb.setPrimaryClip(clip);
                        showToastRes(R.string.have_copied_to_clipboard);
                    }
                    break;
                case R.id.delete_order_tv:
                    // Status is mapped again from the current order rather than read from
                    // currentStatus. Example: raw 5 maps to completed, which selects
                    // delete_order_content_none_after_sale.
                    int orderStatus = mapOrderStatus(order.getOrderStatus());
                    int stateContentRes = 0;
                    switch (orderStatus) {
                        case STATE_PENDING_DELIVERY:
                            stateContentRes = R.string.delete_order_content_none_refund_or_after_sale;
                            break;
                        case STATE_PENDING_RECEIPT:
                            stateContentRes = R.string.delete_order_content_none_refund_or_after_sale;
                            break;
                        case STATE_COMPLETED:
                            stateContentRes = R.string.delete_order_content_none_after_sale;
                            break;
                        default:
                            break;
                    }
                    // 0 means no extra warning applies (pending payment, cancelled, refunded or
                    // none), so a plain dialog is shown; otherwise the dialog also shows the
                    // selected warning text.
                    if (stateContentRes == 0) {
                        DialogUtil.createNormalContentDialog(SpuOrderDetailActivity.this,
                                R.string.confirm_delete_order,
                                R.string.delete,
                                R.string.cancel,
                                optionClick).show();
                    } else {
                        DialogUtil.createNormalContentDialogWithTitle(SpuOrderDetailActivity.this,
                                R.string.confirm_delete_order,
                                stateContentRes,
                                R.string.delete,
                                R.string.cancel,
                                optionClick).show();
                    }
                    break;
                case R.id.cancel_order_tv:
                    // The button is also visible while pending delivery, but there the click does
                    // nothing here.
                    if (currentStatus == STATE_PENDING_PAYMENT) {
                        cancelOrder(order.getOrderId());
                    }
                    break;
                case R.id.go_to_pay_tv:
                    // Passes the order id, receiver info, both prices and the submit time, then
                    // finishes; returning to this order means opening a new detail page.
                    ChoosePayPlatformActivity.start(SpuOrderDetailActivity.this, order.getOrderId(), order.getReceiverInfo(), order.getPrice(), order.getRealTotalPrice(), order.getSubmitTime());
                    finish();
                    break;
                case R.id.confirm_receipt_tv:
                    confirmReceipt(order.getOrderId());
                    break;
                case R.id.evaluate_tv:
                    // Collects the Sku of every item into a new list; if the order has no items,
                    // nothing opens.
                    List<OrderSku> orderSkuList = order.getOrderSkus();
                    if (orderSkuList != null && orderSkuList.size() > 0) {
                        List<Sku> skuList = new ArrayList<>();
                        for (OrderSku orderSku : orderSkuList) {
                            skuList.add(orderSku.getSku());
                        }
                        AddShoppingCommentActivity.start(SpuOrderDetailActivity.this, skuList, order.getOrderId());
                    }
                    break;
                case R.id.online_customer_service_tv:
                    // Opens customer service with the constant 55 and the order id.
                    MyCustomerServiceActivity.startWithTarget(SpuOrderDetailActivity.this, 55, order.getOrderId());
                    break;
                case R.id.phone_customer_service_tv:
                    // The number comes from the stored init data. If that data is null nothing
                    // happens; if no app can handle the dial intent, a toast says so.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    GetInitDataResponse initData = BizrankingPreHelper.getInitData();
                    if (initData != null) {
                        Uri data = Uri.parse("tel:" + initData.getKfTel());
                        intent.setData(data);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            showToastRes(R.string.the_device_do_not_support_dial);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Only the positive choice acts, by sending the delete request; the negative and neutral
     * choices just let the dialog close.
     */
    private DialogUtil.OptionClick optionClick = new DialogUtil.OptionClick() {
        @Override
        public void onPositiveClick() {
            deleteOrder(order.getOrderId());
        }

        @Override
        public void onNegativeClick() {

        }

        @Override
        public void onNeutralClick() {

        }
    };

    // Maps the server's order status code to the page's display state
    private int mapOrderStatus(int status) {
        // Raw codes 1 to 3 share pending delivery, 5 and 6 share completed, 7, 8, 9 and 17 mean
        // cancelled, and 11 and 14 mean refunded. Any other code, such as 10 or 12, falls to
        // STATE_NONE.
        switch (status) {
            case 0:
                return STATE_PENDING_PAYMENT;
            case 1:
            case 2:
            case 3:
                return STATE_PENDING_DELIVERY;
            case 4:
                return STATE_PENDING_RECEIPT;
            case 5:
            case 6:
                return STATE_COMPLETED;
            case 7:
            case 8:
            case 9:
            case 17:
                return STATE_CANCELLED;
            case 11:
            case 14:
                return STATE_REFUNDED;
            default:
                return STATE_NONE;
        }
    }

    /**
     * Ticks once per second while countdownRunning is true. It is static and holds the activity
     * through a WeakReference, so queued delayed messages do not keep a destroyed activity from
     * being collected.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<SpuOrderDetailActivity> activityRef;

        private CountdownHandler(SpuOrderDetailActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns if the activity has been collected, and also if countdownRunning was cleared
            // by onDestroy or by a bind to another state.
            SpuOrderDetailActivity activity = activityRef.get();

            if(activity == null){
                return;
            }

            if (!activity.countdownRunning) {
                return;
            }
            long now = System.currentTimeMillis();
            // Example: a deadline 90,500 ms away passes 90,500 to TimeUtil.getFormatTime, whose
            // three parts are joined with colons into the remaining-time text.
            if (now < activity.paymentDeadline) {
                String[] split = TimeUtil.getFormatTime(activity.paymentDeadline - now);
                String displayTime = split[0] + ":" + split[1] + ":" + split[2];
                // The text shows the order price and the remaining time, so order must be bound
                // before the first tick; bindOrder sets it before starting the loop.
                String finalText = activity.getString(R.string.pending_payment_title_format, activity.order.getPrice(), displayTime);
                activity.orderPayTimeTv.setText(finalText);
                // The next tick is queued 1000 ms after this one runs, so the interval can drift
                // slightly; the remaining time is recalculated from the clock on each tick.
                sendMessageDelayed(Message.obtain(), 1000);
            } else {
                // At timeout the page switches itself to the cancelled look, matching the
                // STATE_CANCELLED branch in bindOrder, without reloading. currentStatus is left as
                // pending payment, and the refresh event is posted.
                activity.countdownRunning = false;
                activity.orderPayTimeTv.setVisibility(View.GONE);
                activity.orderStateLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary_yellow));
                activity.orderStateTv.setText(R.string.cancelled);
                activity.deleteOrderTv.setVisibility(View.VISIBLE);
                activity.requestAfterSaleTv.setVisibility(View.GONE);
                activity.evaluateTv.setVisibility(View.GONE);
                activity.cancelOrderTv.setVisibility(View.GONE);
                activity.goToPayTv.setVisibility(View.GONE);
                activity.requestRefundTv.setVisibility(View.GONE);
                activity.confirmReceiptTv.setVisibility(View.GONE);
                activity.postRefreshEvent();
            }
        }
    }
}
