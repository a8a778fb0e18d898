/*
 * Shows a price breakdown dialog for a cashback purchase: the list price struck through, an
 * optional coupon saving, the cashback subsidy, the final price and a highlighted summary
 * sentence. newInstance packs the user type and the three amounts into the arguments, onCreate
 * reads them back into fields, and onCreateView inflates the layout and passes it to initView,
 * which formats every text from those fields. Tapping the confirm text notifies an optional
 * OnConfirmListener and then dismisses; tapping the background dismisses without notifying.
 */
package com.brivavik.bizranking.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.UserTypeMap;

public class CashbackInstructionsDialogFragment extends BaseDialogFragment {

    private float couponPrice;
    private float oriPrice;
    private float cashback;
    /**
     * Set in onCreate: a missing "user_type" key gives -1, but with no arguments at all it stays
     * 0, like the three amounts.
     */
    private int userType;

    private OnConfirmListener onConfirmListener;
    /**
     * The background view and the confirm text share this one listener, which tells them apart by
     * view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_tv:
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                    // falls through: confirming also dismisses the dialog
                case R.id.bg_view:
                    dismissAllowingStateLoss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userType = bundle.getInt("user_type", -1);
            oriPrice = bundle.getFloat("ori_price", 0);
            couponPrice = bundle.getFloat("coupon_price", 0);
            cashback = bundle.getFloat("cashback", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Lets a tap outside the content cancel the dialog, in addition to the explicit bg_view
        // click handling.
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.fragment_cashback_instructions, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        View bgView = view.findViewById(R.id.bg_view);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        TextView orgPriceTv = (TextView) view.findViewById(R.id.org_price_tv);
        TextView couponPriceTv = (TextView) view.findViewById(R.id.coupon_price_tv);
        TextView subsidyPriceTv = (TextView) view.findViewById(R.id.subsidy_price_tv);
        TextView actPriceTv = (TextView) view.findViewById(R.id.act_price_tv);
        TextView priceDescTv = (TextView) view.findViewById(R.id.price_desc_tv);

        bgView.setOnClickListener(onClickListener);
        confirmTv.setOnClickListener(onClickListener);

        String typeName = UserTypeMap.getUserTypeName(userType);
        SpannableString orgPriceSpan = new SpannableString(getString(R.string.format_org_price_rmb_price_format, typeName, oriPrice));
        // The strike starts typeName.length() + 3 characters into the formatted text and runs to
        // its end; with a two-character type name it covers index 5 onward, so the format's text
        // before the price must keep that length.
        orgPriceSpan.setSpan(new StrikethroughSpan(), typeName.length() + 3, orgPriceSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        orgPriceTv.setText(orgPriceSpan);

        // Exact float comparison: only a coupon price of exactly 0, which is also the default for
        // a missing argument, hides the coupon line.
        if (couponPrice == 0) {
            couponPriceTv.setVisibility(View.GONE);
        } else {
            couponPriceTv.setVisibility(View.VISIBLE);
            couponPriceTv.setText(getString(R.string.coupon_save_rmb_price_format, couponPrice));
        }

        subsidyPriceTv.setText(getString(R.string.subsidy_save_rmb_price_format, cashback));
        // The final price is clamped at zero: 100 - 20 - 30 shows 50, while 10 - 20 - 30 would be
        // -40 and shows 0.
        actPriceTv.setText(getString(R.string.rmb_space_float_format_two_decimal, Math.max(oriPrice - couponPrice - cashback, 0)));

        // The summary uses the price after the coupon but before the cashback, not the clamped
        // final price.
        String orgPriceStr = getString(R.string.rmb_space_float_format_two_decimal, oriPrice - couponPrice);
        String couponsWithSpaceStr = getString(R.string.rmb_space_float_format_two_decimal, cashback);
        SpannableString detailInstructSpan = new SpannableString(getString(R.string.discount_detail_allowance_price_desc_format,
                orgPriceStr, couponsWithSpaceStr));
        // Both spans for the first amount assume it starts at index 8 of the formatted sentence;
        // with a 7-character orgPriceStr they cover indices 8 to 15.
        detailInstructSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.sub_red)), 8,
                orgPriceStr.length() + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        detailInstructSpan.setSpan(new StyleSpan(Typeface.BOLD), 8, orgPriceStr.length() + 8,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The second amount is assumed to start 4 characters after the first one ends (12 + first
        // length); with a 7-character first amount and a 6-character cashback string it spans 19
        // to 25.
        detailInstructSpan.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getActivity(), R.color.C_7A29FF)), 12 + orgPriceStr.length(),
                12 + orgPriceStr.length() + couponsWithSpaceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        detailInstructSpan.setSpan(new StyleSpan(Typeface.BOLD), 12 + orgPriceStr.length(),
                12 + orgPriceStr.length() + couponsWithSpaceStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceDescTv.setText(detailInstructSpan);
    }

    /**
     * rebateDking is stored under "cashback", the key that onCreate reads into the cashback field.
     */
    public static CashbackInstructionsDialogFragment newInstance(int type, float orgPrice,
            float couponPrice, float rebateDking) {
        Bundle bundle = new Bundle();
        bundle.putInt("user_type", type);
        bundle.putFloat("ori_price", orgPrice);
        bundle.putFloat("coupon_price", couponPrice);
        bundle.putFloat("cashback", rebateDking);
        CashbackInstructionsDialogFragment cashbackInstructionsDialogFragment = new CashbackInstructionsDialogFragment();
        cashbackInstructionsDialogFragment.setArguments(bundle);
        return cashbackInstructionsDialogFragment;
    }

    /**
     * The listener lives only in this field, not in the arguments, so a recreated fragment has
     * none until it is set again.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
