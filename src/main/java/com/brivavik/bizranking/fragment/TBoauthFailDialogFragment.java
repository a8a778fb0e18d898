/*
 * Shows a transparent dialog that reports a login failure using the message and code passed
 * through newInstance. Close and customer service both dismiss it, and customer service also opens
 * MyCustomerServiceActivity. A to-buy row, shown only when isDoLogin is false, dismisses it as
 * well. Whatever closes the dialog, onDismiss tells the registered OnDismissListener whether the
 * to-buy row was chosen.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MyCustomerServiceActivity;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

public class TBoauthFailDialogFragment extends BaseDialogFragment {
    private boolean isCashback = false;
    private String errMsg;
    private int errCode;
    private boolean isDoLogin;
    private String clickUrl;
    /**
     * Set before each dismiss so onDismiss can report it. It stays false when the dialog closes
     * through back or an outside tap.
     */
    private boolean toBuy = false;
    private OnDismissListener onDismissListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_tv: {
                    toBuy = false;
                    dismiss();
                }
                break;
                case R.id.customer_service_tv: {
                    MyCustomerServiceActivity.start(getActivity());
                    toBuy = false;
                    dismiss();
                }
                break;
                case R.id.to_buy_ll: {
                    toBuy = true;
                    dismiss();
                }
                break;
            }
        }
    };

    /**
     * Called on every dismissal, with true only after the to-buy row was tapped.
     */
    public interface OnDismissListener {
        void onDismissed(boolean toBuy);
    }

    public static TBoauthFailDialogFragment newInstance(boolean isDoLogin, String errMsg, int
            errCode, String clickUrl, boolean isCashback) {
        TBoauthFailDialogFragment fragment = new TBoauthFailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errCode);
        bundle.putString("err_msg", errMsg);
        bundle.putBoolean("is_do_login", isDoLogin);
        bundle.putString("click_url", clickUrl);
        bundle.putBoolean("is_cashback", isCashback);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If is_do_login is missing it defaults to true, which hides the to-buy row.
            isDoLogin = getArguments().getBoolean("is_do_login", true);
            errMsg = getArguments().getString("err_msg");
            clickUrl = getArguments().getString("click_url", null);
            errCode = getArguments().getInt("error_code");
            isCashback = getArguments().getBoolean("is_cashback");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the dialog cancels it, and the dismissal then reports toBuy as false.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_taobao_login_fail, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the base dismissal, for every way the dialog closes.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismissed(toBuy);
        }
    }

    private void initView(View view) {
        LinearLayout containerLl = (LinearLayout) view.findViewById(R.id.container_ll);
        // Width is the first value from getScreenDisplayMetrics minus twice dip2px(40). For
        // example, 1080 and 120 give 840.
        int width = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(40) * 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        containerLl.setLayoutParams(params);

        TextView failReasonTv = (TextView) view.findViewById(R.id.fail_reason_tv);
        TextView customerServiceTv = (TextView) view.findViewById(R.id.customer_service_tv);
        LinearLayout toBuyLl = (LinearLayout) view.findViewById(R.id.to_buy_ll);
        TextView closeTv = (TextView) view.findViewById(R.id.close_tv);

        if (!TextUtils.isEmpty(errMsg)) {
            // Formats the message and the code into the tb_login_fail string. An empty message
            // keeps whatever text the layout sets.
            failReasonTv.setText(getString(R.string.tb_login_fail, errMsg, errCode));
        }

        if (isDoLogin) {
            // The to-buy row is offered only when the failure did not come from a login attempt.
            toBuyLl.setVisibility(View.GONE);
        } else {
            toBuyLl.setVisibility(View.VISIBLE);
        }

        customerServiceTv.setOnClickListener(onClickListener);
        toBuyLl.setOnClickListener(onClickListener);
        closeTv.setOnClickListener(onClickListener);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
