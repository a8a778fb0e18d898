/*
 * Dialog that shows the user's personal cashback amount and reports whether they confirmed. The
 * amount arrives through the arguments and is shown as plain text. Tapping the background
 * dismisses without confirming, while tapping confirm sets the flag first and then dismisses.
 * onDismiss passes the flag to the listener, so the listener gets false unless confirm was tapped.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;

public class ComparePriceCheckFragment extends BaseDialogFragment {

    private float personalCashback = 0;
    private boolean confirmed = false;
    private OnConfirmListener onConfirmListener;


    public static ComparePriceCheckFragment newInstance(float personalCashback) {
        ComparePriceCheckFragment fragment = new ComparePriceCheckFragment();
        Bundle args = new Bundle();
        args.putFloat("personal_cashback", personalCashback);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        if (getArguments() != null) {
            personalCashback = getArguments().getFloat("personal_cashback", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_compare_price_check, container, false);
        View bgView = contentView.findViewById(R.id.bg_view);
        TextView cashBackTv = contentView.findViewById(R.id.cash_back_tv);
        TextView confirmTv = contentView.findViewById(R.id.confirm_tv);

        // String.valueOf on a float prints its plain decimal form, e.g. 5.0 for 5, with no
        // currency sign or rounding.
        cashBackTv.setText(String.valueOf(personalCashback));
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismissing because onDismiss reads it.
                confirmed = true;
                dismissAllowingStateLoss();
            }
        });
        return contentView;
    }

    /**
     * The listener is held only in a field, so it is null after the fragment is recreated unless
     * it is set again, and then the result goes unreported.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 监听事件
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(confirmed);
        }
        super.onDismiss(dialog);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(boolean confirmed);
    }
}
