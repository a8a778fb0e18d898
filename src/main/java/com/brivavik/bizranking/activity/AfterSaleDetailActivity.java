/*
 * Shows one after-sale request, fetched by the request id from the launch bundle, and lays out its
 * screen from the status the record returns. onCreate binds the views and loadAfterSale asks
 * ApiClient for the record; loadCallback passes it to bindAfterSale, which shows one status
 * layout, labels the action buttons, and fills the service type, reason, photos, remark and one
 * row per SKU. For statuses 1 and 3 with a deadline still ahead, a CountdownHandler re-renders the
 * remaining time every second and switches to the overtime layout once the deadline passes. The
 * buttons either cancel the request through cancelCallback, which moves the screen to the
 * cancelled state and posts a bus event, or open the express-info or cancel-order screen. onPause
 * cancels tagged requests and pauses the countdown, and onResume reloads if the first load never
 * finished and restarts the tick.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.OrderSku;
import com.brivavik.bizranking.network.bean.ShoppingAfterSale;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetAfterSaleResponse;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.SquareLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfterSaleDetailActivity extends BaseActivity3{
    
    /**
     * Tag attached to every ApiClient call here, so onPause can cancel the load and a pending
     * cancel with one call.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Read from the "request_id" extra in onCreate; it stays 0 when the intent carries no extras
     * and is reused for the reload in onResume.
     */
    private int requestId;
    /**
     * Copy of the record's status, set by bindAfterSale and overwritten with 4 after a successful
     * cancel; the click listener, onResume and CountdownHandler branch on it, so it must change
     * together with the visible layout.
     */
    private int status;
    /**
     * Null until the first load succeeds; onPause uses that to decide whether a reload is needed,
     * and the click listener and CountdownHandler dereference it.
     */
    private ShoppingAfterSale afterSale;
    private LinearLayout requestLayout;
    private LinearLayout finishOnlyRefundedLayout;
    /**
     * Created only by bindAfterSale for status 1 or 3 with time left and null otherwise, which is
     * why every use checks it first.
     */
    private CountdownHandler countdownHandler;
    /**
     * Set in onPause when the record had not arrived yet; onResume clears it and repeats the load.
     */
    private boolean loadCancelled;
    private LinearLayout rejectRequestLayout;
    private JustifyCustomFontTextView rejectReasonText;
    private JustifyCustomFontTextView refundReapplyTimeText;
    private LinearLayout waitForRefundedLayout;
    private JustifyCustomFontTextView expressAddressText;
    private JustifyCustomFontTextView expressTimeText;
    private TextView writeExpressInfoText;
    private LinearLayout userRefundedLayout;
    private TextView expressNameText;
    private TextView expressNoText;
    private LinearLayout finishRefundedLayout;
    private TextView refundPriceText;
    private LinearLayout overTimeLayout;
    private LinearLayout refundFailLayout;
    private JustifyCustomFontTextView refundFailReasonText;
    private LinearLayout userCancelLayout;
    private LinearLayout overTimeApplyLayout;
    
    private LinearLayout skusContainer;
    private TextView refundWayDetailText;
    private TextView refundReasonText;
    private LinearLayout remarkLayout;
    private TextView refundRemarkText;
    private LinearLayout photosLayout;
    private SquareLayout photoLayout1;
    private CImageView photoImage1;
    private SquareLayout photoLayout2;
    private CImageView photoImage2;
    private SquareLayout photoLayout3;
    private CImageView photoImage3;
    
    private LinearLayout bottomLayout;
    private TextView actionText1;
    private TextView actionText2;
    
    /**
     * A null response or one without a record leaves the screen unbound; errors only show their
     * message.
     */
    private ResponseCallback<GetAfterSaleResponse> loadCallback = new ResponseCallback<GetAfterSaleResponse>() {
        
        @Override
        public void onSuccess(GetAfterSaleResponse response) {
            if (response != null && response.getAfterSale() != null) {
                bindAfterSale(response.getAfterSale());
            }
        }
        
        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }
    };
    
    /**
     * After a successful cancel the screen is switched to the cancelled state locally rather than
     * by reloading the record.
     */
    private ResponseCallback<BooleanResultResponse> cancelCallback = new ResponseCallback<BooleanResultResponse>() {
        
        @Override
        public void onSuccess(BooleanResultResponse response) {
            requestLayout.setVisibility(View.GONE);
            rejectRequestLayout.setVisibility(View.GONE);
            waitForRefundedLayout.setVisibility(View.GONE);
            userRefundedLayout.setVisibility(View.GONE);
            overTimeLayout.setVisibility(View.GONE);
            refundFailLayout.setVisibility(View.GONE);
            overTimeApplyLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            userCancelLayout.setVisibility(View.VISIBLE);
            // 4 is the value bindAfterSale maps to the cancelled layout, so later clicks, onResume
            // and ticks see the same state the screen shows.
            status = 4;
            // Stops the tick loop; with status now 4 a pending tick would match neither branch yet
            // keep re-posting itself every second while time remains.
            if (countdownHandler != null) {
                countdownHandler.removeMessages(0);
            }
            // Posts event type 67 on the default bus for other subscribers.
            EventBus.getDefault().post(new BusEvent(67));
        }
        
        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }
    };
    
    /**
     * Shared by both action buttons and the write-express link; what the second button does
     * depends on status, since bindAfterSale labels it modify only in status 3.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.action_tv_1:
                    // The first button is made visible only in status 3, where it is labelled
                    // cancel.
                    cancelAfterSale(afterSale.getRequestId());
                    break;
                
                case R.id.action_tv_2:
                    // In status 3 the second button means modify: with SKU rows the user goes to
                    // write refund express info for this request, without them to the cancel-order
                    // screen for the order; in any other status it cancels.
                    if (status == 3) {
                        if (afterSale.getOrderSkuViews() != null) {
                            WriteRefundExpressInfoActivity.start(AfterSaleDetailActivity.this, afterSale.getRequestId());
                        } else {
                            ApplyCancelOrderActivity.start(AfterSaleDetailActivity.this, afterSale.getOrderId());
                        }
                    } else {
                        cancelAfterSale(afterSale.getRequestId());
                    }
                    break;
                
                // Same routing as the modify button, choosing the screen by whether the record has
                // SKU rows.
                case R.id.write_express_info_tv:
                    if (afterSale.getOrderSkuViews() != null) {
                        WriteRefundExpressInfoActivity.start(AfterSaleDetailActivity.this, afterSale.getRequestId());
                    } else {
                        ApplyCancelOrderActivity.start(AfterSaleDetailActivity.this, afterSale.getOrderId());
                    }
                    break;
                
                default:
                    break;
            }
        }
    };
    
    /**
     * The result arrives in loadCallback; the tag lets onPause cancel it.
     */
    private void loadAfterSale(int requestId) {
        ApiClient.getInstance().getAfterSale(requestId, tag, loadCallback);
    }
    
    /**
     * Opens this screen for one request id, stored under the key onCreate reads back.
     */
    public static void launch(Context context, int reqeustId) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_id", reqeustId);
        launchActivity(context, bundle, AfterSaleDetailActivity.class);
    }
    
    /**
     * Same as the launch above, also forwarding checkOrderExist to launchActivity.
     */
    public static void launch(Context context, int reqeustId, boolean checkOrderExist) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_id", reqeustId);
        launchActivity(context, bundle, AfterSaleDetailActivity.class, checkOrderExist);
    }
    
    /**
     * Renders a loaded record; it makes views visible but does not hide the layouts of other
     * statuses, so they start as the layout file sets them, and it appends SKU rows without
     * clearing the container first.
     */
    private void bindAfterSale(ShoppingAfterSale afterSale) {
        this.afterSale = afterSale;
        status = afterSale.getStatue();
        // Statuses not listed here, such as 5, leave every status layout and the bottom bar as the
        // layout file sets them.
        switch (status) {
            case 0:
                requestLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                actionText1.setVisibility(View.GONE);
                actionText2.setText(R.string.refund_cancel);
                break;
            
            case 1:
                // Milliseconds left before the deadline; e.g. an end time 90,000 ms after now
                // gives 90,000 and the waiting layout, while an end time already past gives zero
                // or less and the overtime layout with no buttons.
                long refundEndTime = afterSale.getRefundEndTime() - System.currentTimeMillis();
                if (refundEndTime > 0) {
                    waitForRefundedLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    actionText1.setVisibility(View.GONE);
                    
                    actionText2.setText(R.string.refund_cancel);
                    
                    if(afterSale.getRefundReceiver() != null){
                        expressAddressText.setText(getString(R.string.refund_express_address, afterSale.getRefundReceiver().toString()));
                    }
                    
                    // The four strings from TimeUtil fill the four placeholders of the format; the
                    // same call runs again on each tick.
                    String[] timeArray = TimeUtil.getFormatTimeDay(refundEndTime);
                    expressTimeText.setText(getString(R.string.refund_express_time, timeArray[0], timeArray[1], timeArray[2], timeArray[3]));
                    
                    // The first tick comes a second from now because the text was just rendered
                    // with the current remainder.
                    countdownHandler = new CountdownHandler();
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    
                    // Wired only here, so the write-express link responds only in this waiting
                    // state.
                    writeExpressInfoText.setOnClickListener(actionClickListener);
                }else{
                    overTimeLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
                break;
            
            case 2:
                userRefundedLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                actionText1.setVisibility(View.GONE);
                actionText2.setText(R.string.refund_cancel);
                
                expressNameText.setText(getString(R.string.refund_express_name, afterSale.getRefundExpressCompany()));
                expressNoText.setText(getString(R.string.refund_express_no, afterSale.getRefundExpressNo()));
                break;
            
            case 3:
                // Status 3 uses the same refund end time as its reapply deadline; once past it the
                // overtime-apply layout replaces the reject layout and the buttons are hidden.
                long rejectEndTime = afterSale.getRefundEndTime() - System.currentTimeMillis();
                if (rejectEndTime > 0) {
                    rejectRequestLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    actionText1.setVisibility(View.VISIBLE);
                    actionText1.setText(R.string.refund_cancel);
                    actionText2.setText(R.string.refund_modify);
                    
                    rejectReasonText.setText(getString(R.string.refund_reject_reason, afterSale.getResponse()));
                    String[] timeArray = TimeUtil.getFormatTimeDay(rejectEndTime);
                    refundReapplyTimeText.setText(getString(R.string.refund_apply_remaining_time, timeArray[0], timeArray[1],
                            timeArray[2], timeArray[3]));
                    
                    countdownHandler = new CountdownHandler();
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }else{
                    overTimeApplyLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
                break;
            
            case 4:
                userCancelLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;
            
            case 6:
                finishOnlyRefundedLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;
            
            case 7:
                finishRefundedLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                actionText1.setVisibility(View.GONE);
                // The refund amount fills the refund_price format; the bottom bar stays hidden in
                // this finished state.
                refundPriceText.setText(getString(R.string.refund_price, afterSale.getRefundAmount()));
                break;
            
            case 8:
                refundFailLayout.setVisibility(View.VISIBLE);
                refundFailReasonText.setText(getString(R.string.refund_fail_reason, afterSale.getResponse()));
                bottomLayout.setVisibility(View.GONE);
                break;
        }
        
        // service type 0 hides the bottom bar and falls through to the refund-only label
        switch (afterSale.getServiceType()) {
            case 0:
                bottomLayout.setVisibility(View.GONE);
            case 1:
                refundWayDetailText.setText("仅退款");// 仅退款
                break;
            case 2:
                refundWayDetailText.setText("退货退款");// 退货退款
                break;
            default:
                break;
        }
        
        // Codes outside 4 to 14 leave the reason text as the layout sets it.
        switch (afterSale.getReasonType()) {
            case 4:
                refundReasonText.setText("其他");//其他
                break;
            case 5:
                refundReasonText.setText("商品破损/少件");//商品破损/少件
                break;
            case 6:
                refundReasonText.setText("商家发错货");//商家发错货
                break;
            case 7:
                refundReasonText.setText("商品描述不符");//商品描述不符
                break;
            case 8:
                refundReasonText.setText("拍错/拍多");//拍错/拍多
                break;
            case 9:
                refundReasonText.setText("质量问题");//质量问题
                break;
            case 10:
                refundReasonText.setText("不想买了");//不想买了
                break;
            case 11:
                refundReasonText.setText("商品买错（颜色、尺寸选错）");//商品买错（颜色、尺寸选错）
                break;
            case 12:
                refundReasonText.setText("地址写错");//地址写错
                break;
            case 13:
                refundReasonText.setText("忘记使用优惠券");//忘记使用优惠券
                break;
            case 14:
                refundReasonText.setText("预售商品发货时间太长");//预售商品发货时间太长
                break;
            default:
                break;
        }
        
        // At most three photos are shown; with more than three URLs only the first three are used,
        // and a null or empty list hides the section.
        if (afterSale.getPhotoUrls() != null && afterSale.getPhotoUrls().size() != 0) {
            photosLayout.setVisibility(View.VISIBLE);
            List<String> photoUrls = afterSale.getPhotoUrls();
            if (photoUrls.size() == 1) {
                photoLayout1.setVisibility(View.VISIBLE);
                photoLayout2.setVisibility(View.GONE);
                photoLayout3.setVisibility(View.GONE);
                photoImage1.setImage(photoUrls.get(0));
            } else if (photoUrls.size() == 2) {
                photoLayout1.setVisibility(View.VISIBLE);
                photoLayout2.setVisibility(View.VISIBLE);
                photoLayout3.setVisibility(View.GONE);
                photoImage1.setImage(photoUrls.get(0));
                photoImage2.setImage(photoUrls.get(1));
            } else {
                photoLayout1.setVisibility(View.VISIBLE);
                photoLayout2.setVisibility(View.VISIBLE);
                photoLayout3.setVisibility(View.VISIBLE);
                photoImage1.setImage(photoUrls.get(0));
                photoImage2.setImage(photoUrls.get(1));
                photoImage3.setImage(photoUrls.get(2));
            }
        } else {
            photosLayout.setVisibility(View.GONE);
        }
        
        // TextUtils.isEmpty treats null and "" alike, so either one hides the remark section.
        if (!TextUtils.isEmpty(afterSale.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            refundRemarkText.setText(afterSale.getRemark());
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
        
        // One inflated row per non-null SKU; null entries are skipped but still count toward the
        // list index.
        if (afterSale.getOrderSkuViews() != null && !afterSale.getOrderSkuViews().isEmpty()) {
            for (int i = 0; i < afterSale.getOrderSkuViews().size(); i++) {
                OrderSku orderSku = afterSale.getOrderSkuViews().get(i);
                if (orderSku != null) {
                    // Inflated with the container as parent so its layout params apply, but not
                    // attached until addView below.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_view_refund_sku_info, skusContainer, false);
                    CImageView photo = (CImageView) view.findViewById(R.id.photo_iv);
                    TextView name = (TextView) view.findViewById(R.id.name_tv);
                    TextView style = (TextView) view.findViewById(R.id.style_tv);
                    TextView price = (TextView) view.findViewById(R.id.price_tv);
                    TextView count = (TextView) view.findViewById(R.id.count_tv);
                    
                    View divider = view.findViewById(R.id.divider);
                    // Hides the divider under the last list entry so the list ends without a
                    // trailing line.
                    if (i == afterSale.getOrderSkuViews().size() - 1) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                    
                    photo.setImage(orderSku.getSku().getPhotoUrl());
                    // Every row shows the record's title, not a per-SKU name.
                    name.setText(afterSale.getTitle());
                    StringBuilder sb = new StringBuilder();
                    // Joins the specification values with a space after each one, e.g. ["Red",
                    // "XL"] becomes "Red XL ".
                    for (int index = 0; index < orderSku.getSku().getSpecification().size(); index++) {
                        sb.append(orderSku.getSku().getSpecification().get(index)).append(" ");
                    }
                    style.setText(sb.toString());
                    price.setText(getString(R.string.rmb_float_format, orderSku.getAfterDiscountPrice()));
                    count.setText(getString(R.string.item_count, orderSku.getSaleCount()));
                    
                    skusContainer.addView(view);
                }
            }
        }
    }
    
    /**
     * Must run after setContentView, since it looks views up, and before the first load, since
     * loadCallback writes into them.
     */
    private void initViews() {
        requestLayout = (LinearLayout) findViewById(R.id.request_ll);
        finishOnlyRefundedLayout = (LinearLayout) findViewById(R.id.finish_only_refunded_ll);
        rejectRequestLayout = (LinearLayout) findViewById(R.id.reject_request_ll);
        rejectReasonText = (JustifyCustomFontTextView) findViewById(R.id.reject_reason_tv);
        refundReapplyTimeText = (JustifyCustomFontTextView) findViewById(R.id.refund_re_apply_time_tv);
        waitForRefundedLayout = (LinearLayout) findViewById(R.id.wait_for_refunded_merchandise_ll);
        expressAddressText = (JustifyCustomFontTextView) findViewById(R.id.express_address_tv);
        expressTimeText = (JustifyCustomFontTextView) findViewById(R.id.express_time_tv);
        writeExpressInfoText = (TextView) findViewById(R.id.write_express_info_tv);
        userRefundedLayout = (LinearLayout) findViewById(R.id.user_refunded_merchandise_ll);
        expressNameText = (TextView) findViewById(R.id.express_name_tv);
        expressNoText = (TextView) findViewById(R.id.express_no_tv);
        finishRefundedLayout = (LinearLayout) findViewById(R.id.finish_refunded_with_merchandise_ll);
        refundPriceText = (TextView) findViewById(R.id.refund_price_tv);
        overTimeLayout = (LinearLayout) findViewById(R.id.over_time_ll);
        refundFailLayout = (LinearLayout) findViewById(R.id.refund_fail_ll);
        refundFailReasonText = (JustifyCustomFontTextView) findViewById(R.id.refund_fail_reason_tv);
        userCancelLayout = (LinearLayout) findViewById(R.id.user_cancel_ll);
        overTimeApplyLayout = (LinearLayout) findViewById(R.id.over_time_apply_ll);
        
        skusContainer = (LinearLayout) findViewById(R.id.skus_container_ll);
        // Clears any rows the layout file holds, so only bound SKU rows appear.
        skusContainer.removeAllViews();
        refundWayDetailText = (TextView) findViewById(R.id.refund_way_detail_tv);
        refundReasonText = (TextView) findViewById(R.id.refund_reason_tv);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_ll);
        refundRemarkText = (TextView) findViewById(R.id.refund_remark_tv);
        photosLayout = (LinearLayout) findViewById(R.id.photos_ll);
        photoLayout1 = (SquareLayout) findViewById(R.id.photo_layout_1);
        photoImage1 = (CImageView) findViewById(R.id.photo_iv_1);
        photoLayout2 = (SquareLayout) findViewById(R.id.photo_layout_2);
        photoImage2 = (CImageView) findViewById(R.id.photo_iv_2);
        photoLayout3 = (SquareLayout) findViewById(R.id.photo_layout_3);
        photoImage3 = (CImageView) findViewById(R.id.photo_iv_3);
        
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        actionText1 = (TextView) findViewById(R.id.action_tv_1);
        actionText2 = (TextView) findViewById(R.id.action_tv_2);
        
        // write_express_info_tv is wired separately, only in bindAfterSale.
        actionText1.setOnClickListener(actionClickListener);
        actionText2.setOnClickListener(actionClickListener);
    }
    
    private void cancelAfterSale(int requestId) {
        ApiClient.getInstance().cancelAfterSale(requestId, tag, cancelCallback);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the load so onLoopBack can close the screen; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        setTitle(R.string.refund_detail);
        setContentView(R.layout.activity_refund_detail);
        // Without extras requestId stays 0 and the load is still sent with that id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            requestId = getIntent().getExtras().getInt("request_id");
        }
        initViews();
        loadAfterSale(requestId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels in-flight calls carrying this screen's tag.
        ApiClient.getInstance().cancelRequests(tag);
        // True only if the record never arrived, so the load cancelled just above is repeated on
        // resume; a cancel request cancelled here is not reissued.
        loadCancelled = afterSale == null;
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reissues the load cancelled in onPause.
        if (loadCancelled) {
            loadCancelled = false;
            loadAfterSale(requestId);
        }
        // Restarts the countdown at once so the text catches up with the time spent paused;
        // removing first keeps a single tick chain.
        if (countdownHandler != null && (status == 1 || status == 3)) {
            countdownHandler.removeMessages(0);
            countdownHandler.sendEmptyMessage(0);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        switch (event.getType()) {
            case 39:
                finish();
                break;
            
            default:
                break;
        }
    }
    
    // Ticks once per second, updating the remaining time until the refund deadline passes
    private class CountdownHandler extends Handler {
        
        /**
         * Both statuses count down to the same refund end time; status picks which text updates,
         * or which layouts switch when time runs out.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the clock on every tick instead of decrementing a counter, so late messages do
            // not make the display drift.
            long remainingTime = afterSale.getRefundEndTime() - System.currentTimeMillis();
            if (remainingTime > 0) {
                String[] timeArray = TimeUtil.getFormatTimeDay(afterSale.getRefundEndTime() - System.currentTimeMillis());
                if(status == 3){
                    refundReapplyTimeText.setText(getString(R.string.refund_apply_remaining_time, timeArray[0], timeArray[1], timeArray[2], timeArray[3]));
                }else if(status == 1){
                    expressTimeText.setText(getString(R.string.refund_express_time, timeArray[0], timeArray[1], timeArray[2], timeArray[3]));
                }
                this.sendEmptyMessageDelayed(0, 1000);
            } else {
                // No further message is posted, which ends the loop; a status other than 1 or 3
                // changes nothing on screen.
                this.removeMessages(0);
                if(status == 3){
                    rejectRequestLayout.setVisibility(View.GONE);
                    overTimeApplyLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }else if(status == 1){
                    waitForRefundedLayout.setVisibility(View.GONE);
                    overTimeLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
