/*
 * Shows a full-screen dialog telling the user that the account cannot use the buyer service. The
 * message is either the text passed in or a default string. newInstance stores a non-empty message
 * in the arguments, and onCreate turns the arguments into errMsg. onCreateView puts errMsg into
 * the text view and closes the dialog when the background layout is tapped.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;

/**
 * 通知账户不支持买家服务dialog
 */
public class NotSupportBuyerRequestDialog extends BaseDialogFragment {
    public String errMsg;

    public static NotSupportBuyerRequestDialog newInstance(String errMsg) {
        NotSupportBuyerRequestDialog fragment = new NotSupportBuyerRequestDialog();
        // A null or empty message leaves the arguments unset, so onCreate falls back to the
        // default string.
        if (!TextUtils.isEmpty(errMsg)) {
            Bundle bundle = new Bundle();
            bundle.putString("err_msg", errMsg);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        if (getArguments() != null) {
            // The default also covers arguments that exist without this key, as Bundle.getString
            // returns the fallback for a missing or null value.
            errMsg = getArguments().getString("err_msg", getString(R.string.buyer_default_not_support_msg));
        } else {
            errMsg = getString(R.string.buyer_default_not_support_msg);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_not_support_buyer_request, container, false);
        TextView errMsgTv = view.findViewById(R.id.err_msg_tv);
        // errMsg is always set by this point because onCreate runs before onCreateView.
        errMsgTv.setText(errMsg);
        RelativeLayout maskRl = view.findViewById(R.id.bg_rl);
        // Tapping the full-screen background layout closes the dialog.
        maskRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
