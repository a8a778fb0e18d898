/*
 * Shows a waiting-status dialog whose message comes from a string passed to newInstance, with the
 * first run of digits drawn bold in a highlight colour. newInstance stores the string in the
 * arguments under "waiting_count", onCreate reads it back into waitingCountStr, and onCreateView
 * builds the styled text from it. A tap on the product-name link notifies the optional listener,
 * opens InputProductNameActivity and then closes the dialog. The listener must be set through the
 * setter before that tap for it to be called.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.InputProductNameActivity;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;

public class BuyerRequestWaitingDialog extends BaseDialogFragment {
    /**
     * Stays null when the fragment has no arguments, and then the message view keeps whatever text
     * the layout gives it.
     */
    private String waitingCountStr;
    private OnComparisonByProductNameListener onComparisonByProductNameListener;

    /**
     * The text goes into the arguments rather than a field so that it survives the system
     * recreating the fragment, since onCreate reads it back from there.
     */
    public static BuyerRequestWaitingDialog newInstance(String waitingCountStr) {
        BuyerRequestWaitingDialog buyerRequestWaitingDialog = new BuyerRequestWaitingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("waiting_count", waitingCountStr);
        buyerRequestWaitingDialog.setArguments(bundle);
        return buyerRequestWaitingDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the theme is customised.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        if (getArguments() != null) {
            waitingCountStr = getArguments().getString("waiting_count");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buyer_request_waiting, container, false);
        final TextView waitingMsgTv = view.findViewById(R.id.waiting_msg_tv);

        if (!TextUtils.isEmpty(waitingCountStr)) {
            // highlight the first run of digits in the message
            int digitStartIndex = -1;
            int digitCharCount = 0;
            // The scan stops at the first non-digit after a digit, so only the first group is
            // found. For "Waiting: 12 ahead" it ends with digitStartIndex 9 and digitCharCount 2.
            // Character.isDigit also accepts non-ASCII digits.
            int i = 0;
            while (i < waitingCountStr.length()) {
                char c = waitingCountStr.charAt(i);
                if (Character.isDigit(c)) {
                    if (digitStartIndex == -1) {
                        digitStartIndex = i;
                    }
                    digitCharCount++;
                    i++;
                } else {
                    // Non-digits before any digit are skipped, while the first non-digit after a
                    // digit ends the loop.
                    if (digitCharCount > 0) {
                        break;
                    }
                    i++;
                }
            }

            // If the text has no digits at all, it is shown plain and unstyled.
            if (digitStartIndex > -1 && digitCharCount > 0) {
                SpannableString spannableString = new SpannableString(waitingCountStr);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.C_008FED));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // The span end is exclusive, so in the example the range 9 to 11 covers just "12".
                // Colour and bold share the same range.
                spannableString.setSpan(foregroundColorSpan, digitStartIndex, digitStartIndex + digitCharCount, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(styleSpan, digitStartIndex, digitStartIndex + digitCharCount, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                waitingMsgTv.setText(spannableString);
            } else {
                waitingMsgTv.setText(waitingCountStr);
            }
        }

        TextView requestByProductNameTv = view.findViewById(R.id.request_by_product_name_tv);
        requestByProductNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified before the activity starts and before the dialog goes
                // away. dismissAllowingStateLoss lets the dismissal proceed even if the host's
                // state was already saved.
                if (onComparisonByProductNameListener != null) {
                    onComparisonByProductNameListener.onClick();
                }
                InputProductNameActivity.start(getActivity());
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public interface OnComparisonByProductNameListener {
        void onClick();
    }

    /**
     * The listener is not kept in the arguments, so a fragment the system recreates has no
     * listener until this is called again.
     */
    public void setOnComparisonByProductNameListener(OnComparisonByProductNameListener onComparisonByProductNameListener) {
        this.onComparisonByProductNameListener = onComparisonByProductNameListener;
    }
}
