/*
 * Shows the details of one exposure-subsidy payment order and lets the user delete it. start packs
 * the order and a special id into a Bundle and launches this screen for a result. onCreate reads
 * both back, initView finds the views, and bindOrder fills them from the order, choosing among
 * invalid, settled and pending looks. The delete button sends a request tagged with requestTag; a
 * true result returns RESULT_OK and closes the screen, and onDestroy cancels any request still
 * pending under that tag.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.ChannelOrderApi;
import com.brivavik.bizranking.network.bean.MemberOrderView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.text.SimpleDateFormat;

/**
 * 曝光补贴支付订单详情界面
 */
public class ExposureSubsidyOrderActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Each instance uses its own toString as the tag, so onDestroy cancels only this screen's
     * requests and leaves those of other screens alone.
     */
    private final String requestTag = toString();
    private ImageView cashStatusImage;
    private TextView cashStatusText;
    private TextView cashText;
    private CImageView photoImage;
    private TextView titleText;
    private TextView orderTimeText;
    private TextView orderAmountText;
    private TextView orderStatusText;
    private TextView allowanceText;

    /**
     * Read once in onCreate and never reassigned; bindOrder and the delete click both read it
     * without a null check.
     */
    private MemberOrderView orderView;
    /**
     * Falls back to 0 when the extra is missing, and is sent as the channel id when deleting.
     */
    private long specialId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extra keys must match the ones written in start, or both fields come back null or
        // 0.
        orderView = (MemberOrderView) getIntent().getSerializableExtra("extra_order_view");
        specialId = getIntent().getLongExtra("extra_special_id", 0);
        // The layout must be set before initView looks up views, and initView must run before
        // bindOrder writes to them.
        setContentView(R.layout.activity_exposure_subsidy_order);
        initView();
        bindOrder();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the home arrow; the tap arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView deleteText = findViewById(R.id.delete_tv);
        // Only the delete button is wired here; order_status_tv gets the same listener later, and
        // only when bindOrder shows a pending order.
        deleteText.setOnClickListener(clickListener);

        cashStatusImage = findViewById(R.id.cash_status_iv);
        cashStatusText = findViewById(R.id.cash_status_tv);
        cashText = findViewById(R.id.cash_tv);
        photoImage = findViewById(R.id.photo_iv);
        titleText = findViewById(R.id.title_tv);
        orderTimeText = findViewById(R.id.order_time_tv);
        orderAmountText = findViewById(R.id.order_amount_tv);
        orderStatusText = findViewById(R.id.order_status_tv);
        allowanceText = findViewById(R.id.allowance_tv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops in-flight delete requests so their callbacks are not delivered after the screen is
        // gone; the callbacks also check shouldCancelAsyncWorker as a second guard.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One listener serves both clickable views and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_tv:
                    // specialId goes in as the channel id and the order's trade id as the order
                    // id.
                    deleteOrder(specialId, orderView.getTradeId());
                    break;
                case R.id.order_status_tv:
                    // Opens the instruction dialog with a null first argument and a fixed key
                    // string; this runs only for pending orders.
                    InstructionDialog.newInstance(null, "CommingAccountIllustrate").show(getSupportFragmentManager(), "InstructionDialog");
                    break;
            }
        }
    };

    private void deleteOrder(long channelId, long orderId) {
        ChannelOrderApi.deleteOrder(channelId, orderId, requestTag, deleteCallback);
    }

    /**
     * Runs when the delete request finishes; a null response or a false result does nothing at
     * all, so the screen stays open with no message.
     */
    private ResponseCallBack<BooleanResultResponse> deleteCallback = new ResponseCallBack<BooleanResultResponse>() {

        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.isResult()) {
                ToastUtils.showToast(ExposureSubsidyOrderActivity.this, R.string.order_deleted, Toast.LENGTH_SHORT);
                // Tells the caller that launched this screen for a result that the order was
                // deleted, and passes no data Intent.
                setResult(RESULT_OK, null);
                finish();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On failure the exception's message is shown and the order stays on screen.
            showToast2(exception.getMessage());
        }

    };

    /**
     * Fills every view from orderView. Which status images, texts and listener appear depends on
     * the order's invalid and settle flags.
     */
    private void bindOrder() {
        photoImage.setImage(orderView.getItemPhoto(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        String identityStr = UserTypeMap.getUserTypeName(orderView.getUserType());
        // The user-type label comes before the item title, and the rounded badge span covers only
        // the label. For example, a 2-character label with title "Shop" gets the span on [0, 2).
        SpannableString identityString = new SpannableString(identityStr + orderView.getItemTitle());
        RoundCornerTextSpan identitySpan = new RoundCornerTextSpan(ContextCompat.getColor(this, R.color.C_EF4135), PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(3), ContextCompat.getColor(this, R.color.C_EF4135_a10), PlatformUtil.dip2px(16), PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(this, R.color.C_FF3615_A30));
        identityString.setSpan(identitySpan, 0, identityStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleText.setText(identityString);

        // Formats the creation time as year, month and day separated by dots.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd");
        String orderTime = simpleDate.format(orderView.getCreateTime());
        orderTimeText.setText(getString(R.string.order_time_format, orderTime));
        // A pay price of exactly 0 hides the amount line. Any other value is formatted into the
        // paid-amount string.
        if (orderView.getfloatPayPrice() == 0) {
            orderAmountText.setVisibility(View.GONE);
        } else {
            orderAmountText.setVisibility(View.VISIBLE);
            orderAmountText.setText(getString(R.string.actually_paid_rmb_format, orderView.getfloatPayPrice()));
        }

        // A null or empty cashback amount hides the allowance line.
        if (TextUtils.isEmpty(orderView.getCashbackAmount())) {
            allowanceText.setVisibility(View.GONE);
        } else {
            allowanceText.setVisibility(View.VISIBLE);
            String exposureRewardStr = getString(R.string.exposure_reward_colon);
            SpannableStringBuilder span = new SpannableStringBuilder(exposureRewardStr);
            span.append(getString(R.string.rmb_string_format, orderView.getCashbackAmount()));
            // The colour and bold spans start at the end of the label, so only the appended amount
            // is red and bold.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), exposureRewardStr.length(), span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), exposureRewardStr.length(), span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            allowanceText.setText(span);
        }

        /*<==Invalid==>*/
        if (orderView.getInvalid()) {
            // Invalid orders use the gray invalid image and icon, with the selected state cleared;
            // valid orders set it to true further down.
            cashStatusImage.setImageResource(R.drawable.my_income_image_order_invalid_324);
            cashStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_invalid_gray_48, 0, 0, 0);
            cashStatusText.setSelected(false);
            cashStatusText.setText(getString(R.string.invalid_order));

            cashText.setTextColor(ContextCompat.getColor(this, R.color.black_secondary));
            // The invalid reason is shown at 14sp in a regular secondary colour, unlike the 24sp
            // bold red reward shown for valid orders.
            cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cashText.setTypeface(Typeface.DEFAULT);
            cashText.setText(R.string.invalid_order_reason);

            orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            orderStatusText.setText(getString(R.string.invalid_order));
            // Removes the listener so tapping the status text does nothing for invalid orders.
            orderStatusText.setOnClickListener(null);
        } else {
            // Valid orders mark the status text selected, then the settle flag picks settled or
            // pending.
            cashStatusText.setSelected(true);
            /*<==settle状态==>*/
            if (orderView.getSettle()) {
                // Settled orders show the complete image and the accounted text, and have no rule
                // icon and no click action.
                cashStatusImage.setImageResource(R.drawable.my_income_image_order_complete_324);
                cashStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_complete_red_48, 0, 0, 0);
                cashStatusText.setText(getString(R.string.accounted));

                orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                orderStatusText.setText(getString(R.string.accounted));
                orderStatusText.setOnClickListener(null);
            } else {
                // Pending orders show the wait image. The status text gets a rule icon at its end
                // and opens the instruction dialog when tapped.
                cashStatusImage.setImageResource(R.drawable.my_income_image_order_wait_324);
                cashStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_wait_red_48, 0, 0, 0);
                cashStatusText.setText(getString(R.string.accounting));

                orderStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_rule_red_36, 0);
                orderStatusText.setText(getString(R.string.accounting));
                orderStatusText.setOnClickListener(clickListener);
            }

            // With no cashback amount the large reward line is hidden, while the status above it
            // still shows.
            if (TextUtils.isEmpty(orderView.getCashbackAmount())) {
                cashText.setVisibility(View.GONE);
            } else {
                cashText.setVisibility(View.VISIBLE);
                cashText.setTextColor(ContextCompat.getColor(this, R.color.sub_red));
                cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cashText.setTypeface(Typeface.DEFAULT_BOLD);

                String cashbackAmountStr = getString(R.string.exposure_reward_colon);
                SpannableStringBuilder span = new SpannableStringBuilder(cashbackAmountStr);
                span.append(getString(R.string.rmb_string_format, orderView.getCashbackAmount()));
                // The label is shrunk to 16dp (AbsoluteSizeSpan with dip set to true), while the
                // amount keeps the 24sp size set above.
                span.setSpan(new AbsoluteSizeSpan(16, true), 0, cashbackAmountStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cashText.setText(span);
            }
        }
    }

    /**
     * Passes the order and special id under the keys onCreate reads, and starts the screen for a
     * result so deleting can report RESULT_OK.
     */
    public static void start(Activity context, int requestCode, MemberOrderView orderView, long specialId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_order_view", orderView);
        bundle.putLong("extra_special_id", specialId);
        BaseActivity.startActivityForResult(context, bundle, requestCode, ExposureSubsidyOrderActivity.class);
    }

}
