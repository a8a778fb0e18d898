/*
 * Shows the detail of one shopping-subsidy order and lets the user open the item, delete the
 * order, copy its number or read the arrival rules. The caller passes the order as a serialized
 * MemberOrderDisplayView plus an account flag, and onCreate reads both back. initView then finds
 * the views and bindOrderData fills them from the order. Only when the order reports refund
 * records does loadRefundRecords fetch them, and refundRecordsCallback then builds one row per
 * record. Every request carries requestTag so onDestroy can cancel them, and deleting returns the
 * order id to the starting activity as its result.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.MemberOrderDisplayView;
import com.brivavik.bizranking.network.bean.TbkRefundRecord;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.TbkRefundRecordListResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShoppingSubsidyOrderActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag attached to every request this screen sends. It comes from this instance's toString, so
     * it differs per activity instance and onDestroy cancels only this screen's calls.
     */
    private final String requestTag = this.toString();
    private MemberOrderDisplayView displayView;
    /**
     * Read from the launch extras. Its only use is choosing the status value passed to the arrival
     * rules page: "2" when true, "1" otherwise.
     */
    private boolean accountException;
    private ImageView cashStatusIv;
    private TextView cashStatusTv;
    private TextView cashTv;
    private CImageView photoIv;
    private TextView titleTv;
    private TextView orderTimeTv;
    private TextView orderNumberTv;
    private TextView copyTv;
    private TextView orderAmountTv;
    private TextView orderStatusTv;
    private TextView allowanceTv;
    private TextView redEnvelopeStatusTv;
    private TextView redEnvelopeAllowanceTv;
    private ImageView redEnvelopeAllowanceIv;
    private TextView arrivalTimeTv;
    private TextView arrivalRulesTv;
    private RelativeLayout refundDetailLayout;
    private TextView allowanceDeductionTv;
    private View refundDetailDivider;
    private LinearLayout refundLayout;

    /**
     * Packs the order and the account flag under the same keys onCreate reads back, so the key
     * strings must match in both places. Starting for a result lets the caller receive RESULT_OK
     * with the deleted order id under extra_order.
     */
    public static void start(Activity activity, int requestCode, MemberOrderDisplayView displayView, boolean accountException) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_display_view", displayView);
        bundle.putBoolean("extra_is_account_exception", accountException);
        BaseActivity.startActivityForResult(activity, bundle, requestCode, ShoppingSubsidyOrderActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read before initView and bindOrderData, because both dereference
        // displayView. A missing boolean extra defaults accountException to false.
        displayView = (MemberOrderDisplayView) getIntent().getSerializableExtra("extra_display_view");
        accountException = getIntent().getBooleanExtra("extra_is_account_exception", false);

        setContentView(R.layout.activity_shopping_subsidy_order);

        initView();
        bindOrderData();
        // Uses the same condition under which bindOrderData shows refundDetailLayout, so the rows
        // land in a visible section. The order id string is parsed with Long.parseLong, so a
        // non-numeric id throws NumberFormatException here.
        if (displayView.isExistRefundRecord()) {
            loadRefundRecords(Long.parseLong(displayView.getOrderId()), displayView.getScene());
        }
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installing the toolbar as the action bar makes its up arrow arrive as android.R.id.home,
        // which onOptionsItemSelected handles.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView deleteTv = findViewById(R.id.delete_tv);
        deleteTv.setOnClickListener(clickListener);
        cashStatusIv = findViewById(R.id.cash_status_iv);
        cashStatusTv = findViewById(R.id.cash_status_tv);
        cashTv = findViewById(R.id.cash_tv);
        photoIv = findViewById(R.id.photo_iv);
        titleTv = findViewById(R.id.title_tv);
        orderTimeTv = findViewById(R.id.order_time_tv);
        orderNumberTv = findViewById(R.id.order_number_tv);
        copyTv = findViewById(R.id.copy_tv);
        orderAmountTv = findViewById(R.id.order_amount_tv);
        orderStatusTv = findViewById(R.id.order_status_tv);
        allowanceTv = findViewById(R.id.allowance_tv);
        redEnvelopeStatusTv = findViewById(R.id.red_envelope_status_tv);
        redEnvelopeAllowanceTv = findViewById(R.id.red_envelope_allowance_tv);
        redEnvelopeAllowanceIv = findViewById(R.id.red_envelope_allowance_iv);
        arrivalTimeTv = findViewById(R.id.arrival_time_tv);
        arrivalRulesTv = findViewById(R.id.arrival_rules_tv);
        refundDetailLayout = findViewById(R.id.refund_detail_layout);
        allowanceDeductionTv = findViewById(R.id.allowance_deduction_tv);
        refundDetailDivider = findViewById(R.id.refund_detail_divider);
        refundLayout = findViewById(R.id.refund_layout);

        TextView buyTv = findViewById(R.id.buy_tv);
        // With no item link the buy button is hidden and never gets the listener. The buy_tv
        // branch of clickListener therefore only runs for orders with a non-empty link.
        if (TextUtils.isEmpty(displayView.getItemLink())) {
            buyTv.setVisibility(View.GONE);
        } else {
            buyTv.setVisibility(View.VISIBLE);
            buyTv.setOnClickListener(clickListener);
        }
    }

    /**
     * Sends the ignore request for this order. A true result shows a toast, returns the order id
     * under extra_order with RESULT_OK, and closes the screen. A null or false result does
     * nothing, leaving the user on the screen with no message. A failure shows the exception
     * message as a toast.
     */
    private void deleteOrder(String orderId, String tpwd, int scene, int userType) {
        MemberOrderService.ignoreOrder(orderId, tpwd, scene, userType, requestTag, new ResponseCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                // Returns early when shouldCancelAsyncWorker reports true, so no toast, result or
                // finish happens for that response.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.isResult()) {
                    ToastUtils.showToast(ShoppingSubsidyOrderActivity.this, R.string.order_deleted, 0);
                    Intent intent = new Intent();
                    intent.putExtra("extra_order", displayView.getOrderId());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(customException.getMessage());
            }
        });
    }

    /**
     * Fills every synchronous part of the screen from displayView; the refund rows are added later
     * by refundRecordsCallback. The invalid and settled flags together choose the header image,
     * icons, texts and amount styling. They also choose the red envelope status, so both areas
     * always agree.
     */
    private void bindOrderData() {
        photoIv.setImage(displayView.getItemPhoto(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        String userType = UserTypeMap.getUserTypeName(displayView.getUserType());
        // The title text is the user type name followed by the item title. The rounded badge span
        // covers only indexes 0 to userType.length(). For example, a two-character type name
        // before "Shoes" gets the badge over indexes 0 to 2, and the title stays plain.
        SpannableString spannableString = new SpannableString(userType + displayView.getItemTitle());
        spannableString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(this, R.color.C_EF4135),
                        PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(3f), ContextCompat.getColor(this, R.color.C_EF4135_a10),
                        PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(this, R.color.C_FF3615_A30)),
                0, userType.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleTv.setText(spannableString);
        // The creation date uses dots as separators; the arrival date further down uses dashes.
        String orderTime = new SimpleDateFormat("yyyy.MM.dd").format(displayView.getCreateTime());
        orderTimeTv.setText(getString(R.string.order_time_format, orderTime));
        orderNumberTv.setText(getString(R.string.order_number_string_format, displayView.getOrderId()));
        copyTv.setOnClickListener(clickListener);
        if (displayView.isExistRefundRecord()) {
            refundDetailLayout.setVisibility(View.VISIBLE);
            // The deduction is the estimate fee minus the cashback amount. For example, an
            // estimate of 5.00 and a cashback of 3.50 passes 1.50 to the format string.
            allowanceDeductionTv.setText(getString(R.string.allowance_deduction_rmb_format, displayView.getEstimateFee() - displayView.getCashbackAmount()));
        } else {
            refundDetailLayout.setVisibility(View.GONE);
        }
        String extraAllowanceTitle = getString(R.string.extra_allowance_colon);
        SpannableStringBuilder extraAllowanceStrBuilder = new SpannableStringBuilder(extraAllowanceTitle);
        extraAllowanceStrBuilder.append(getString(R.string.rmb_float_format_two_decimal, displayView.getCashbackAmount()));
        // Both spans start at the end of the label, so only the appended amount turns red and bold
        // while the label keeps the view's default style.
        extraAllowanceStrBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), extraAllowanceTitle.length(), extraAllowanceStrBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        extraAllowanceStrBuilder.setSpan(new StyleSpan(Typeface.BOLD), extraAllowanceTitle.length(), extraAllowanceStrBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        allowanceTv.setText(extraAllowanceStrBuilder);
        // A pay price of exactly 0 hides the paid-amount line rather than showing a zero amount.
        if (displayView.getFloatPayPrice() == 0) {
            orderAmountTv.setVisibility(View.GONE);
        } else {
            orderAmountTv.setVisibility(View.VISIBLE);
            orderAmountTv.setText(getString(R.string.actually_paid_rmb_format, displayView.getFloatPayPrice()));
        }
        // The invalid flag is checked before settled, so an invalid order shows as invalid
        // whatever its settle state. Its amount area becomes grey, 14sp, regular weight, and shows
        // a reason text instead of an amount.
        if (displayView.isInvalid()) {
            cashStatusIv.setImageResource(R.drawable.my_income_image_order_invalid_324);
            cashStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_invalid_gray_48, 0, 0, 0);
            cashStatusTv.setSelected(false);
            cashStatusTv.setText(R.string.invalid_order);
            cashTv.setTextColor(ContextCompat.getColor(this, R.color.black_secondary));
            cashTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cashTv.setTypeface(Typeface.DEFAULT);
            cashTv.setText(R.string.invalid_order_reason);
            orderStatusTv.setText(R.string.invalid_order);
        } else {
            // For valid orders, settled selects the accounted image, icon and texts, and unsettled
            // selects the accounting ones. Both cases then share the red, 24sp, bold amount
            // styling set below.
            cashStatusTv.setSelected(true);
            if (displayView.isSettle()) {
                cashStatusIv.setImageResource(R.drawable.my_income_image_order_complete_324);
                cashStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_complete_red_48, 0, 0, 0);
                cashStatusTv.setText(R.string.accounted);
                orderStatusTv.setText(R.string.accounted);
            } else {
                cashStatusIv.setImageResource(R.drawable.my_income_image_order_wait_324);
                cashStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.my_income_icon_order_wait_red_48, 0, 0, 0);
                cashStatusTv.setText(R.string.accounting);
                orderStatusTv.setText(R.string.accounting);
            }
            cashTv.setTextColor(ContextCompat.getColor(this, R.color.sub_red));
            cashTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cashTv.setTypeface(Typeface.DEFAULT_BOLD);
            String cash = getString(R.string.cash_red_envelope_colon);
            SpannableStringBuilder spanString2 = new SpannableStringBuilder(cash);
            spanString2.append(getString(R.string.rmb_float_format_two_decimal, displayView.getCashbackAmount()));
            // The size span's dip flag makes the label 16 dip while the amount after it keeps the
            // 24sp set on cashTv. For example, a label and "3.50" render with the label smaller
            // than the number.
            spanString2.setSpan(new AbsoluteSizeSpan(16, true), 0, cash.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            cashTv.setText(spanString2);
        }
        // The red envelope row appears only for a positive event reward; a zero or negative reward
        // hides its status, icon and text. Its status uses the same precedence as the cash area:
        // expired if invalid, then accounted if settled, else accounting.
        if (displayView.getEventReward() > 0) {
            redEnvelopeAllowanceIv.setVisibility(View.VISIBLE);
            redEnvelopeAllowanceTv.setVisibility(View.VISIBLE);
            String redEnvelopeAllowance = getString(R.string.red_envelope_allowance_colon);
            SpannableStringBuilder redEnvelopeAllowanceStrBuilder = new SpannableStringBuilder(redEnvelopeAllowance);
            redEnvelopeAllowanceStrBuilder.append(getString(R.string.rmb_float_format_two_decimal, displayView.getEventReward()));
            redEnvelopeAllowanceStrBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sub_red)), redEnvelopeAllowance.length(), redEnvelopeAllowanceStrBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            redEnvelopeAllowanceStrBuilder.setSpan(new StyleSpan(Typeface.BOLD), redEnvelopeAllowance.length(), redEnvelopeAllowanceStrBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            redEnvelopeAllowanceTv.setText(redEnvelopeAllowanceStrBuilder);
            redEnvelopeStatusTv.setVisibility(View.VISIBLE);
            if (displayView.isInvalid()) {
                redEnvelopeStatusTv.setText(R.string.has_expired);
            } else if (displayView.isSettle()) {
                redEnvelopeStatusTv.setText(R.string.accounted);
            } else {
                redEnvelopeStatusTv.setText(R.string.accounting);
            }
        } else {
            redEnvelopeStatusTv.setVisibility(View.GONE);
            redEnvelopeAllowanceIv.setVisibility(View.GONE);
            redEnvelopeAllowanceTv.setVisibility(View.GONE);
        }
        // The actual settle time is preferred whenever getGuiderankSettleTime is non-null, and
        // gets its own label. Otherwise the estimated settle time is shown with the estimate
        // label. Both values are wrapped in new Date, so they are treated as epoch milliseconds.
        if (displayView.isExistArrival()) {
            arrivalTimeTv.setVisibility(View.VISIBLE);
            arrivalRulesTv.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (displayView.getGuiderankSettleTime() != null) {
                arrivalTimeTv.setText(getString(R.string.arrival_time_format, sdf.format(new Date(displayView.getGuiderankSettleTime()))));
            } else {
                arrivalTimeTv.setText(getString(R.string.estimate_arrival_time_format, sdf.format(new Date(displayView.getEstimateSettleTime()))));
            }
            arrivalRulesTv.setOnClickListener(clickListener);
        } else {
            arrivalTimeTv.setVisibility(View.GONE);
            arrivalRulesTv.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches refund records for this order and scene under requestTag. The response is handled by
     * refundRecordsCallback, so onDestroy can cancel it.
     */
    private void loadRefundRecords(long orderId, int scene) {
        TbkMemberRequests.listRefundRecords(orderId, scene, requestTag, refundRecordsCallback);
    }

    /**
     * Any non-empty record list shows the divider and list and rebuilds the rows. A null response,
     * a null list or an empty list hides both instead.
     */
    private ResponseCallBack<TbkRefundRecordListResponse> refundRecordsCallback =
            new ResponseCallBack<TbkRefundRecordListResponse>() {
                @Override
                public void onSuccess(TbkRefundRecordListResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (response != null && response.getRecords() != null && response.getRecords().size() > 0) {
                        refundDetailDivider.setVisibility(View.VISIBLE);
                        refundLayout.setVisibility(View.VISIBLE);
                        // Clears earlier rows so a repeated response replaces the list instead of
                        // appending duplicates.
                        refundLayout.removeAllViews();
                        List<TbkRefundRecord> records = response.getRecords();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
                        for (int i = 0; i < records.size(); i++) {
                            // Inflating against refundLayout without attaching gives the row the
                            // parent's layout params. The row is then added explicitly at the end
                            // of each iteration.
                            View view = getLayoutInflater().inflate(R.layout.item_view_order_income_detail_refund_list, refundLayout, false);
                            TextView refundAmountTV = view.findViewById(R.id.refund_amount_tv);
                            TextView refundTimeTV = view.findViewById(R.id.refund_time_tv);
                            View divider = view.findViewById(R.id.refund_divider);
                            TbkRefundRecord record = records.get(i);
                            refundAmountTV.setText(getString(R.string.refund_rmb_format, record.getRefundFee()));
                            refundTimeTV.setText(sdf.format(record.getRefundTime()));
                            // Only the last row hides its divider, and it uses INVISIBLE so the
                            // row keeps the same height. For example, three records leave dividers
                            // visible for i = 0 and 1 and invisible for i = 2.
                            if (i == records.size() - 1) {
                                divider.setVisibility(View.INVISIBLE);
                            } else {
                                divider.setVisibility(View.VISIBLE);
                            }
                            refundLayout.addView(view);
                        }
                    } else {
                        refundDetailDivider.setVisibility(View.GONE);
                        refundLayout.setVisibility(View.GONE);
                    }
                }

                // On failure the message is toasted and the list area is hidden.
                // refundDetailLayout, shown by bindOrderData, stays visible with its deduction
                // text.
                @Override
                public void onError(CustomException customException) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    showToast2(customException.getMessage());
                    refundDetailDivider.setVisibility(View.GONE);
                    refundLayout.setVisibility(View.GONE);
                }
            };


    /**
     * One listener serves the buy, delete, copy and arrival-rules views and dispatches by view id.
     * Ids not listed fall through without action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buy_tv:
                    // User types 0 and 1 go through GeneratePlatformGoodsUrlManager with
                    // parameters built from the order. Every other type hands the raw item link to
                    // checkGoodsLink.
                    if (displayView.getUserType() == 0 || displayView.getUserType() == 1) {
                        GeneralUrlParams params = new GeneralUrlParams.Builder()
                                .userType(displayView.getUserType())
                                .link(displayView.getItemLink())
                                .spuId(displayView.getItemId())
                                .cashback(displayView.getCashbackAmount())
                                .tbAdzoneId(110783150492L)
                                .build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(ShoppingSubsidyOrderActivity.this, params, requestTag);
                    } else {
                        checkGoodsLink(displayView.getItemLink(), false);
                    }
                    break;
                case R.id.delete_tv:
                    deleteOrder(displayView.getOrderId(), displayView.getItemId(), displayView.getScene(), displayView.getUserType());
                    break;
                case R.id.copy_tv:
                    // Copies the order id to the clipboard and passes the copied string as the
                    // confirmation text.
                    BizrankingTextUtil.copyTextToClipboard(ShoppingSubsidyOrderActivity.this, displayView.getOrderId(), getString(R.string.copied));
                    break;
                case R.id.arrival_rules_tv:
                    // The status value passed with the rules page is "1" by default and "2" when
                    // the screen was opened with the account-exception flag.
                    String isAbnormalStatus = "1";
                    if (accountException) {
                        isAbnormalStatus = "2";
                    }
                    BizrankingWebviewActivity.openWebPage(ShoppingSubsidyOrderActivity.this, "https://h5.app.example/somePage/arrivalRule?status=", false, null, null, isAbnormalStatus, false);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this instance's requestTag, so no refund or
        // delete response arrives for the destroyed screen.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes without setting a result, so the caller sees no RESULT_OK and
            // no deleted order id.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
