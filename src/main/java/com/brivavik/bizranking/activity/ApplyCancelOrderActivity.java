/*
 * Lets the user choose a cancellation reason for one order and submit the cancel request. onCreate
 * reads the order id from the "order_id" extra. Tapping the reason row opens RefundReasonDialog,
 * and its choice is stored in refundWayIndex and shown in the detail text. Submit shows a toast
 * until a reason is chosen, and after that it calls ApiClient under the screen's tag. A successful
 * result with a remark posts two EventBus events, parses the remark as an integer to open
 * AfterSaleDetailActivity, and closes this screen.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.CancelOrderByUserResponse;
import com.brivavik.bizranking.ui.RefundReasonDialog;

import org.greenrobot.eventbus.EventBus;

public class ApplyCancelOrderActivity extends BaseActivity2 {
    /**
     * The simple class name tags every request made here, so onStop can cancel those requests with
     * one call.
     */
    private final String tag = getClass().getSimpleName();
    private TextView refundWayDetailTv;
    private String orderId;
    /**
     * -1 means no reason has been chosen yet. The submit branch checks for it, and the dialog's
     * onSelect replaces it with the chosen refund type.
     */
    private int refundWayIndex = -1;

    /**
     * Stores the order id under the same "order_id" key that onCreate reads back.
     */
    public static void start(Context context, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        launch(context, bundle, ApplyCancelOrderActivity.class);
    }

    private ResponseCallback<CancelOrderByUserResponse> cancelOrderCallback = new ResponseCallback<CancelOrderByUserResponse>() {
        @Override
        public void onSuccess(CancelOrderByUserResponse response) {
            // A null response or a null result is ignored, with no toast and no navigation.
            if (response != null && response.getResult() != null) {
                // Success alone is not enough. An empty remark falls to the message toast, because
                // the remark is the value parsed into the id used by the next screen.
                if (response.getResult().isSuccess() && !TextUtils.isEmpty(response.getResult().getRemark())) {
                    EventBus.getDefault().post(new BusEvent(67));
                    EventBus.getDefault().post(new BusEvent(71, Integer.parseInt(response.getResult().getRemark())));
                    AfterSaleDetailActivity.launch(ApplyCancelOrderActivity.this, Integer.parseInt(response.getResult().getRemark()));
                    // Finishing after the launch takes this form off the back stack, so Back from
                    // the after-sale screen does not return to it.
                    finish();
                } else {
                    showToast(response.getResult().getMessage());
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            showToast(error.getMessage());
        }
    };

    private void cancelOrder(String id, int type) {
        // The second argument is always an empty string. type is the reason index taken from the
        // dialog.
        ApiClient.getInstance().cancelOrderByUser(id, "", type, tag, cancelOrderCallback);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit_tv:
                    if (refundWayIndex == -1) {
                        showToast(R.string.choose_cancel_reason);
                    } else {
                        cancelOrder(orderId, refundWayIndex);
                    }
                    break;
                case R.id.refund_way_ll:
                    // The argument 1 is passed to RefundReasonDialog as is. The listener writes
                    // the chosen type and its label back into this activity's state.
                    RefundReasonDialog reasonDialog = new RefundReasonDialog(ApplyCancelOrderActivity.this, 1,
                            new RefundReasonDialog.OnSelectListener() {
                        @Override
                        public void onSelect(int refundType, String name) {
                            refundWayIndex = refundType;
                            refundWayDetailTv.setText(name);
                        }
                    });
                    reasonDialog.show();
                    break;
                default:

            }
        }
    };

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView submitTv = (TextView ) findViewById(R.id.submit_tv);
        LinearLayout refundWayLl = (LinearLayout) findViewById(R.id.refund_way_ll);
        refundWayDetailTv = (TextView) findViewById(R.id.refund_way_detail_tv);

        submitTv.setOnClickListener(clickListener);
        refundWayLl.setOnClickListener(clickListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before initView, so it is set before any click can reach cancelOrder.
        orderId = getIntent().getStringExtra("order_id");
        setContentView(R.layout.activity_apply_cancel_order_activity);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        //返回的id是R.id.home
        switch (item.getItemId()) {
            // The up arrow enabled in initView arrives as android.R.id.home and only closes the
            // screen.
            case android.R.id.home:
                finish();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs every time the screen stops, so a cancel request still pending under tag is
        // cancelled, including when another screen simply covers this one.
        ApiClient.getInstance().cancelRequests(tag);
    }

}
