/*
 * Dialog that shows a subsidy amount and, when it is nonzero, a red-envelope amount, then opens
 * the matching activity when one of its images is tapped. newInstance packs the three values into
 * the fragment arguments, and onCreate reads them back into fields. onCreateView then inflates the
 * layout and hands it to initView, which picks one of two layouts by the red-envelope amount and
 * attaches the shared click listener.
 */
package com.brivavik.bizranking.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MyRedEnvelopeActivity;
import com.brivavik.bizranking.activity.ShoppingSubsidyActivity;

public class AllowanceDialog extends DialogFragment {

    private double mAllowance;
    private double mRedEnvelope;
    private int mOrderType;

    /**
     * Relies on the fields that onCreate has already filled, since it is only called from
     * onCreateView.
     */
    private void initView(View view) {
        TextView aMoneyTv = view.findViewById(R.id.allowance_tv);
        SpannableString aMoney = new SpannableString(getString(R.string.rmb_float_format_two_decimal, mAllowance));
        // Enlarges only the first character of the formatted text (span 0 to 1) to 24; the true
        // flag makes that size in dp.
        aMoney.setSpan(
                new AbsoluteSizeSpan(24, true),
                0, 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        aMoneyTv.setText(aMoney);

        ImageView bgIv = view.findViewById(R.id.bg_iv);

        TextView redEnvelopeTitleTv = view.findViewById(R.id.red_envelope_title_tv);
        TextView redEnvelopeTv = view.findViewById(R.id.red_envelope_tv);

        ImageView allowanceIv = view.findViewById(R.id.view_allowance_iv);
        ImageView redEnvelopeIv = view.findViewById(R.id.view_red_envelope_iv);

        // This is an exact comparison: only 0.0 gives the single-amount layout, where the whole
        // background is the tap target. Any other value, even 0.001, shows both amounts with two
        // separate buttons.
        if (mRedEnvelope == 0) {
            bgIv.setImageResource(R.drawable.allowance_image_dialog_bg1);
            bgIv.setOnClickListener(mOnClickListener);

            redEnvelopeTitleTv.setVisibility(View.GONE);
            redEnvelopeTv.setVisibility(View.GONE);

            allowanceIv.setVisibility(View.GONE);
            redEnvelopeIv.setVisibility(View.GONE);
        }
        else {
            bgIv.setImageResource(R.drawable.allowance_image_dialog_bg2);

            redEnvelopeTitleTv.setVisibility(View.VISIBLE);
            redEnvelopeTv.setVisibility(View.VISIBLE);

            allowanceIv.setVisibility(View.VISIBLE);
            redEnvelopeIv.setVisibility(View.VISIBLE);

            SpannableString redEnvelope = new SpannableString(getString(R.string.rmb_float_format_two_decimal, mRedEnvelope));
            // Same first-character enlargement as the allowance amount, here at 20 dp.
            redEnvelope.setSpan(
                    new AbsoluteSizeSpan(20, true),
                    0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            redEnvelopeTv.setText(redEnvelope);

            allowanceIv.setOnClickListener(mOnClickListener);
            redEnvelopeIv.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Create the dialog through this factory. onCreate reads the arguments without a null check,
     * so a dialog built with the plain constructor would fail there.
     */
    public static AllowanceDialog newInstance(double allowance, double redEnvelope, int orderType) {
        AllowanceDialog allowanceDialog = new AllowanceDialog();

        Bundle bundle = new Bundle();
        bundle.putDouble("extra_allowance", allowance);
        bundle.putDouble("extra_red_envelope", redEnvelope);
        bundle.putInt("extra_order_type", orderType);
        allowanceDialog.setArguments(bundle);

        return allowanceDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAllowance = getArguments().getDouble("extra_allowance");
        mRedEnvelope = getArguments().getDouble("extra_red_envelope");
        mOrderType = getArguments().getInt("extra_order_type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout's own images show around
        // the content.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        View content = inflater.inflate(R.layout.dialog_allowance, container, false);
        initView(content);

        return content;
    }

    /**
     * Shared by up to three views. The id of the tapped view chooses the target activity, and each
     * branch dismisses the dialog after launching it.
     */
    private View.OnClickListener mOnClickListener = v -> {

        if (v.getId() == R.id.bg_iv || v.getId() == R.id.view_allowance_iv) {
            // An order type of 1 opens tab 1; any other value, such as 0 or 2, opens tab 0.
            ShoppingSubsidyActivity.launchWithTab(getContext(), mOrderType == 1 ? 1 : 0, 536870912);
            dismiss();
        }

        else if (v.getId() == R.id.view_red_envelope_iv) {
            MyRedEnvelopeActivity.startWithType(getContext(), 536870912);
            dismiss();
        }
    };
}
