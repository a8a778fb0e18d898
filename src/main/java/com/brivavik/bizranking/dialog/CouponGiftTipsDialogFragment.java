/*
 * Full-screen dialog that shows a gift cost and a gift amount, both in bold red, with confirm and
 * cancel buttons. newInstance stores the amount, cost and user type in the arguments, onCreate
 * reads them, and initView builds the message. It picks the gift label by user type in the same
 * way as the exchanged-gift dialog. Confirm runs an optional Runnable and dismisses; cancel only
 * dismisses.
 */
package com.brivavik.bizranking.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.FullScreenDialogFragment;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

/**
 * 领取优惠券
 */

public class CouponGiftTipsDialogFragment extends FullScreenDialogFragment {

    private float mGiftAmount;
    private float mGiftCost;
    private int mPlatformUserType;

    /**
     * Held only in this field, not in the arguments, so a recreated fragment has none until
     * setOnConfirmRunnable is called again.
     */
    private Runnable mOnConfirmRunnable;

    /**
     * The public no-arg constructor lets the framework recreate the fragment; the arguments still
     * come from newInstance.
     */
    public CouponGiftTipsDialogFragment() {}

    public static CouponGiftTipsDialogFragment newInstance(float giftAmount, float giftCost, int userType) {
        Bundle bundle = new Bundle();
        bundle.putFloat("extra_gift_amount", giftAmount);
        bundle.putFloat("extra_gift_cost", giftCost);
        bundle.putInt("extra_platform_user_type", userType);
        CouponGiftTipsDialogFragment fragment = new CouponGiftTipsDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupon_gift_tips_dialog;
    }

    @Override
    protected void initView(View view) {
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        String giftAmountStr = BizrankingTextUtil.getRmbPriceWithTwoDecimal(mGiftAmount);
        String giftCostStr = BizrankingTextUtil.getRmbPriceWithTwoDecimal(mGiftCost);

        String giftPlatformName;
        // Same mapping as the exchanged-gift dialog: 101 selects the jx label, 0 and 1 the tb
        // label, and any other type the generic one.
        if (mPlatformUserType == 101) {
            giftPlatformName = getString(R.string.jx_gift);
        } else if (mPlatformUserType == 0
                || mPlatformUserType == 1) {
            giftPlatformName = getString(R.string.tb_gift);
        } else {
            giftPlatformName = getString(R.string.gift);
        }

        // The cost is the first format argument and the amount the second; the span offsets below
        // depend on that order.
        SpannableString contentSpan = new SpannableString(getString(R.string.coupon_gift_tips_content_format, giftCostStr, giftAmountStr, giftPlatformName));
        // The cost styling assumes it starts at index 16 of the formatted message; a 6-character
        // cost string covers indices 16 to 22.
        contentSpan.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.sub_red)),
                16, 16 + giftCostStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new StyleSpan(Typeface.BOLD), 16,
                16 + giftCostStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The amount is assumed to start 4 characters after the cost ends (20 + cost length); with
        // a 6-character cost and a 7-character amount it covers 26 to 33.
        contentSpan.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.sub_red)),
                20 + giftCostStr.length(), 20 + giftCostStr.length() + giftAmountStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new StyleSpan(Typeface.BOLD), 20 + giftCostStr.length(),
                20 + giftCostStr.length() + giftAmountStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTv.setText(contentSpan);

        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        // The runnable runs before the dismiss call.
        confirmTv.setOnClickListener((v) -> {
            if (mOnConfirmRunnable != null) {
                mOnConfirmRunnable.run();
            }
            dismissAllowingStateLoss();
        });

        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener((v) -> dismissAllowingStateLoss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as 0, and a user type of 0 selects the tb label.
        mGiftAmount = getArguments().getFloat("extra_gift_amount");
        mGiftCost = getArguments().getFloat("extra_gift_cost");
        mPlatformUserType = getArguments().getInt("extra_platform_user_type");
    }

    public void setOnConfirmRunnable(Runnable onConfirmRunnable) {
        mOnConfirmRunnable = onConfirmRunnable;
    }
}
