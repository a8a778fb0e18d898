/*
 * Shows a success dialog after a coupon gift has been redeemed. It displays the gift amount in
 * large text and a confirm button that opens the given link. The platform user type picks the
 * format string for the amount and the suffix of the button label. That same type and the link are
 * passed to PurchasingClickUtil.click when the user confirms, and the dialog is then dismissed.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;

/**
 * @Description: 线券礼包兑换成功弹窗
 */
public class CouponGiftExchangedDialogFragment extends FullScreenDialogFragment {

    /**
     * The gift amount, which is formatted with two decimals through getRmbPriceWithTwoDecimal.
     */
    private float mGiftAmount;

    /**
     * Selects the text resources in initView and is forwarded to PurchasingClickUtil.click.
     */
    private int mPlatformUserType;
    private String mLink;

    public static CouponGiftExchangedDialogFragment newInstance(float giftAmount, int platformUserType, String link) {
        CouponGiftExchangedDialogFragment dialogFragment = new CouponGiftExchangedDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("extra_gift_amount", giftAmount);
        args.putInt("extra_platform_user_type", platformUserType);
        args.putString("extra_link", link);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected void initView(View rootView) {

        TextView giftAmountTv = (TextView) rootView.findViewById(R.id.gift_amount_tv);
        // giftAmountStr is reused below as the length of the enlarged span.
        String giftAmountStr = BizrankingTextUtil.getRmbPriceWithTwoDecimal(mGiftAmount);
        SpannableString giftAmountSpannalStr = null;
        StringBuilder descBuilder = new StringBuilder(
                getString(R.string.get_coupon_now));

        // Type 101 uses string_format_jxlj with jx_gift. Types 0 and 1 use string_format_tlj with
        // tb_gift. Every other value falls back to string_format_lj with gift.
        if (mPlatformUserType == 101) {
            giftAmountSpannalStr = new SpannableString(
                    getString(R.string.string_format_jxlj, giftAmountStr));
            descBuilder.append(getString(R.string.jx_gift));

        } else if (mPlatformUserType == 0 ||
                mPlatformUserType == 1) {
            giftAmountSpannalStr = new SpannableString(
                    getString(R.string.string_format_tlj, giftAmountStr));
            descBuilder.append(getString(R.string.tb_gift));

        } else {
            giftAmountSpannalStr = new SpannableString(getString(R.string.string_format_lj, giftAmountStr));
            descBuilder.append(getString(R.string.gift));
        }
        // The span assumes the formatted string places the amount right after a single leading
        // character. It covers indexes start through start + giftAmountStr.length(); for example,
        // a 5-character amount enlarges indexes 1 to 5.
        int start = 1;
        // The true argument makes 40 a dip size rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(40, true);
        giftAmountSpannalStr.setSpan(sizeSpan, start, start + giftAmountStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        giftAmountTv.setText(giftAmountSpannalStr);

        TextView confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);
        // The label is the get_coupon_now text followed by the suffix chosen above.
        confirmTv.setText(descBuilder);
        confirmTv.setOnClickListener(v -> {
            // The link is opened with a fixed 0.0F as the last argument.
            PurchasingClickUtil.click(getContext(),
                    mPlatformUserType, mLink, 0.0F);
            dismissAllowingStateLoss();
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields must be set here, before initView reads them.
        mGiftAmount = getArguments().getFloat("extra_gift_amount");
        mPlatformUserType = getArguments().getInt("extra_platform_user_type");
        mLink = getArguments().getString("extra_link");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupon_gift_exchanged_dialog;
    }
}
