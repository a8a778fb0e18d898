/*
 * Shows one local-life subsidy order passed in through the intent and lets the user delete it.
 * launchForResult stores the order view as a serializable extra; onCreate reads it, wires the
 * views and binds it once. Deleting sends ignoreOrder tagged with TAG, and a true result returns
 * RESULT_OK carrying the order id before closing. The order is shown as invalid, settled or
 * pending, and only the pending state makes the status text open an explanation dialog.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.InstructionDialog;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.LifeActivityOrderDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;

/**
 * 本地生活补贴订单详情页面
 */
public class LocalLifeSubsidyOrderActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Tag for this screen's delete request; onDestroy cancels requests sent with it.
     */
    private final String TAG = toString();
    /**
     * Read from the intent in onCreate and never reassigned; every binding and the delete request
     * dereference it, so the screen needs a non-null extra.
     */
    private LifeActivityOrderDisplayView orderView;

    private ImageView cashStatusIv;
    private TextView cashStatusTv;
    private TextView cashTv;
    private CImageView channelIv;
    private TextView channelTv;
    private TextView titleTv;
    private TextView orderTimeTv;
    private TextView orderNumberTv;
    private TextView orderAmountTv;
    private TextView orderStatusTv;
    private TextView orderSubsidyTv;

    /**
     * Only a non-null response with a true result closes the screen, returning the order id under
     * "extra_order" with RESULT_OK. A false result leaves the screen open with no message, and
     * answers are dropped when shouldCancelAsyncWorker() reports true.
     */
    private ResponseCallBack<BooleanResultResponse> deleteCallback = new ResponseCallBack<BooleanResultResponse>() {

        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.isResult()) {
                ToastUtils.showToast(getApplicationContext(), R.string.order_deleted, Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                intent.putExtra("extra_order", orderView.getOrderId());
                setResult(RESULT_OK, intent);
                finish();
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
     * delete_tv always routes here; order_status_tv gets this listener only while the order is
     * pending, and bindViews clears it in the other states.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.delete_tv) {
                deleteOrder(orderView.getOrderId(), orderView.getItemId(), orderView.getScene(), orderView.getUserType());
            } else if (id == R.id.order_status_tv) {
                InstructionDialog.newInstance(null, "CommingAccountIllustrate").show(getSupportFragmentManager(), "InstructionDialog");
            }
        }
    };

    /**
     * The layout's toolbar becomes the action bar so the home arrow can be enabled; its presses
     * arrive in onOptionsItemSelected.
     */
    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView delteTv = (TextView) findViewById(R.id.delete_tv);
        delteTv.setOnClickListener(clickListener);
        cashStatusIv = (ImageView) findViewById(R.id.cash_status_iv);
        cashStatusTv = (TextView) findViewById(R.id.cash_status_tv);
        cashTv = (TextView) findViewById(R.id.cash_tv);
        channelTv = (TextView) findViewById(R.id.channel_tv);
        channelIv = (CImageView) findViewById(R.id.channel_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        orderAmountTv = (TextView) findViewById(R.id.order_amount_tv);
        orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
        orderSubsidyTv = (TextView) findViewById(R.id.order_subsidy_tv);
    }

    /**
     * Passes the order id, item id, scene and user type through unchanged, tagged so that
     * onDestroy can cancel the request.
     */
    private void deleteOrder(String orderNumber, String itemId, int scene, int userType) {
        MemberOrderService.ignoreOrder(orderNumber, itemId, scene, userType, TAG, deleteCallback);
    }

    /**
     * Fills every view from orderView once. Amounts are compared to exactly zero, and a zero
     * amount hides its row.
     */
    private void bindViews() {
        channelIv.setImage(orderView.getActIcon());
        channelTv.setText(orderView.getActTitle());
        titleTv.setText(orderView.getItemTitle());
        // The pattern prints year, month and day separated by dots, using the default locale.
        String orderTime = new SimpleDateFormat("yyyy.MM.dd").format(orderView.getCreateTime());
        orderTimeTv.setText(getString(R.string.order_time_format, orderTime));
        orderNumberTv.setText(getString(R.string.order_number_string_format, orderView.getOrderId()));

        if (orderView.getCashbackAmount() == 0) {
            orderSubsidyTv.setVisibility(View.GONE);
        } else {
            orderSubsidyTv.setVisibility(View.VISIBLE);
            String title = getString(R.string.extra_allowance_colon);
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.append(getString(R.string.rmb_float_format_two_decimal, orderView.getCashbackAmount()));
            // The colour and bold spans run from the end of the label to the end of the text, so
            // only the amount is styled; e.g. a 5-character label followed by a 6-character amount
            // gets spans over 5 to 11.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), title.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), title.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            orderSubsidyTv.setText(builder);
        }

        if (orderView.getFloatPayPrice() == 0) {
            orderAmountTv.setVisibility(View.GONE);
        } else {
            orderAmountTv.setVisibility(View.VISIBLE);
            orderAmountTv.setText(getString(R.string.actually_paid_rmb_format, orderView.getFloatPayPrice()));
        }

        // The invalid check comes before settlement, so an invalid order never shows as settled:
        // the banner shows the invalid image, cashTv switches to a 14sp regular reason, and the
        // status row loses its icon and click.
        if (orderView.isInvalid()) {
            cashStatusIv.setImageResource(R.drawable.my_income_image_order_invalid_324);
            cashStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_invalid_gray_48, 0, 0, 0);
            cashStatusTv.setSelected(false);
            cashStatusTv.setText(getString(R.string.invalid_order));
            cashTv.setTextColor(ContextCompat.getColor(this, R.color.black_secondary));
            cashTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cashTv.setTypeface(Typeface.DEFAULT);
            cashTv.setText(R.string.invalid_order_reason);

            orderStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            orderStatusTv.setText(getString(R.string.invalid_order));
            orderStatusTv.setOnClickListener(null);
        } else {
            // The selected state is false only for invalid orders; both valid branches set it true
            // here.
            cashStatusTv.setSelected(true);
            // Settled orders show the accounted state with no rule icon, while pending ones show a
            // red rule icon on the right and become clickable.
            if (orderView.isSettle()) {
                cashStatusIv.setImageResource(R.drawable.my_income_image_order_complete_324);
                cashStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_complete_red_48, 0, 0, 0);
                cashStatusTv.setText(getString(R.string.accounted));

                orderStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                orderStatusTv.setText(getString(R.string.accounted));
                orderStatusTv.setOnClickListener(null);
            } else {
                cashStatusIv.setImageResource(R.drawable.my_income_image_order_wait_324);
                cashStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_wait_red_48, 0, 0, 0);
                cashStatusTv.setText(getString(R.string.accounting));

                orderStatusTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_rule_red_36, 0);
                orderStatusTv.setText(getString(R.string.accounting));
                orderStatusTv.setOnClickListener(clickListener);
            }

            // For valid orders, cashTv is hidden when there is no cashback; otherwise it is styled
            // as 24sp bold red text.
            if (orderView.getCashbackAmount() == 0) {
                cashTv.setVisibility(View.GONE);
            } else {
                cashTv.setVisibility(View.VISIBLE);
                cashTv.setTextColor(ContextCompat.getColor(this, R.color.sub_red));
                cashTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cashTv.setTypeface(Typeface.DEFAULT_BOLD);
                String title = getString(R.string.cash_red_envelope_colon);
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                builder.append(getString(R.string.rmb_float_format_two_decimal, orderView.getCashbackAmount()));
                // Shrinks only the label to 16dp (the true flag means density-independent units),
                // so the amount keeps the 24sp size set above.
                builder.setSpan(new AbsoluteSizeSpan(16, true), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cashTv.setText(builder);
            }
        }
    }

    /**
     * Starts this screen for a result; the caller receives RESULT_OK and the deleted order id once
     * deletion succeeds.
     */
    public static void launchForResult(Activity activity, int requestCode, LifeActivityOrderDisplayView orderView) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_display_view", orderView);
        BaseActivity.startActivityForResult(activity, bundle, requestCode, LocalLifeSubsidyOrderActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and used without a null check by bindViews.
        orderView = (LifeActivityOrderDisplayView) getIntent().getSerializableExtra("extra_display_view");
        setContentView(R.layout.activity_local_life_subsidy_order);

        initView();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tagged TAG are cancelled when the screen is destroyed.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in initView closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
