/*
 * Full-screen dialog that announces a coupon gift amount and offers a button to claim it.
 * newInstance stores the amount, user type and link in the arguments, and onCreate reads them
 * back. initView picks the texts by user type, enlarges the amount inside the message and wires
 * the button. The button passes the user type and link to PurchasingClickUtil.click and then
 * dismisses.
 */
package com.brivavik.bizranking.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.FullScreenDialogFragment;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;

public class CouponGiftExchangedDialogFragment extends FullScreenDialogFragment {

    private float mGiftAmount;
    private int mPlatformUserType;
    private String mLink;

    public static CouponGiftExchangedDialogFragment newInstance(float giftAmount, int userType,
            String link) {
        CouponGiftExchangedDialogFragment fragment = new CouponGiftExchangedDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("extra_gift_amount", giftAmount);
        bundle.putInt("extra_platform_user_type", userType);
        bundle.putString("extra_link", link);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupon_gift_exchanged_dialog;
    }

    @Override
    protected void initView(View view) {
        TextView giftAmountTv = (TextView) view.findViewById(R.id.gift_amount_tv);
        // Formatted once, then used both as a format argument and to measure the enlarged span.
        String giftAmountStr = BizrankingTextUtil.getRmbPriceWithTwoDecimal(mGiftAmount);
        // The button text is the claim text followed by the gift label chosen below.
        StringBuilder confirmBuilder = new StringBuilder(getString(R.string.get_coupon_now));
        SpannableString spannableString;
        // user type 101 uses the jx texts, 0 and 1 the tb texts, anything else the generic ones
        if (mPlatformUserType == 101) {
            spannableString = new SpannableString(getString(
                    R.string.string_format_jxlj, giftAmountStr));
            confirmBuilder.append(getString(R.string.jx_gift));
        } else if (mPlatformUserType == 0
                || mPlatformUserType == 1) {
            spannableString = new SpannableString(getString(
                    R.string.string_format_tlj, giftAmountStr));
            confirmBuilder.append(getString(R.string.tb_gift));
        } else {
            spannableString = new SpannableString(getString(
                    R.string.string_format_lj, giftAmountStr));
            confirmBuilder.append(getString(R.string.gift));
        }
        // Enlarges the amount to 40 dp, assuming it starts at index 1 of the message in all three
        // formats; a 6-character amount string covers indices 1 to 7.
        spannableString.setSpan(new AbsoluteSizeSpan(40, true), 1,
                giftAmountStr.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        giftAmountTv.setText(spannableString);

        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        confirmTv.setText(confirmBuilder);
        confirmTv.setOnClickListener(v -> {
            // The context is taken from getContext() at click time, not captured when the view is
            // built.
            PurchasingClickUtil.click(getContext(), mPlatformUserType, mLink, 0);
            dismissAllowingStateLoss();
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys give 0 for the amount and the user type and null for the link; a user type
        // of 0 then selects the tb texts.
        mGiftAmount = getArguments().getFloat("extra_gift_amount");
        mPlatformUserType = getArguments().getInt("extra_platform_user_type");
        mLink = getArguments().getString("extra_link");
    }
}
