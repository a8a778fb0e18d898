/*
 * Shows a confirmation dialog about a coupon gift. newInstance builds it from an amount, a cost
 * and a user-type code, and onCreate reads them back out of the arguments. initView formats both
 * prices, picks a gift label from the type code, and builds the message with the cost and amount
 * in red and bold. The confirm button runs the optional runnable set through setOnConfirmRunnable
 * before dismissing, while cancel only dismisses. The runnable is a plain field and is not stored
 * in the arguments, so a recreated instance has none until it is set again.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

/**
 * 优惠券赠送提示dialog
 */

public class CouponGiftTipsDialogFragment extends FullScreenDialogFragment {

    /**
     * Filled only in onCreate from the arguments, so initView relies on onCreate having run first.
     */
    private float mGiftAmount, mGiftCost;
    private int mPlatformUserType;
    private Runnable mOnConfirmRunnable;

    /**
     * Public so the framework can recreate the fragment; other code builds instances through
     * newInstance, which supplies the arguments that onCreate reads.
     */
    public CouponGiftTipsDialogFragment() {
    }

    public static CouponGiftTipsDialogFragment newInstance(float giftAmount, float giftCost, int platformUserType) {
        Bundle bundle = new Bundle();
        bundle.putFloat("extra_gift_amount", giftAmount);
        bundle.putFloat("extra_gift_cost", giftCost);
        bundle.putInt("extra_platform_user_type", platformUserType);
        CouponGiftTipsDialogFragment fragment = new CouponGiftTipsDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        TextView contentTv = rootView.findViewById(R.id.content_tv);
        String giftAmountText = BizrankingTextUtil.getRmbPriceWithTwoDecimal(mGiftAmount);
        String giftCostText = BizrankingTextUtil.getRmbPriceWithTwoDecimal(mGiftCost);
        String giftType;
        // Codes 0 and 1 share one label and 101 has its own; any other value falls back to the
        // generic gift label.
        switch (mPlatformUserType) {
            case 0:
            case 1:
                giftType = getString(R.string.tb_gift);
                break;
            case 101:
                giftType = getString(R.string.jx_gift);
                break;
            default:
                giftType = getString(R.string.gift);
        }
        SpannableString spannableString = new SpannableString(getString(R.string.coupon_gift_tips_content_format, giftCostText, giftAmountText, giftType));
        // The offsets are fixed positions in the formatted text. They mark the prices only if the
        // format string puts the cost at index 16 and the amount four characters after the cost
        // ends, so editing that string resource means revisiting them. For example, a 6-character
        // cost text spans 16 to 22, and the amount then starts at 26.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sub_red)),
                16, 16 + giftCostText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 16, 16 + giftCostText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.sub_red)),
                20 + giftCostText.length(), 20 + giftCostText.length() + giftAmountText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 20 + giftCostText.length(), 20 + giftCostText.length() + giftAmountText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTv.setText(spannableString);
        rootView.findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            // With no runnable set, confirm behaves like cancel and only closes the dialog.
            if (mOnConfirmRunnable != null) {
                mOnConfirmRunnable.run();
            }
            dismissAllowingStateLoss();
        });
        rootView.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must carry arguments, as newInstance sets them, because they are read here
        // without a null check.
        mGiftAmount = getArguments().getFloat("extra_gift_amount");
        mGiftCost = getArguments().getFloat("extra_gift_cost");
        mPlatformUserType = getArguments().getInt("extra_platform_user_type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupon_gift_tips_dialog;
    }

    public void setOnConfirmRunnable(Runnable onConfirmRunnable) {
        this.mOnConfirmRunnable = onConfirmRunnable;
    }
}
