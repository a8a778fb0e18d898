/*
 * Lets the user pick one of two payment platforms and reports the choice as an int. Tapping the
 * Alipay layout passes 0 to OnDismissCallback.onPayPlatformSelected, and tapping the WeChat layout
 * passes 1; the dialog then closes. A tap outside also closes it, but without any callback, so the
 * caller sees no selection in that case.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;

public class ChoosePayPlatformDialogFragment extends BaseDialogFragment {

    private ChoosePayPlatformDialogFragment.OnDismissCallback onDismissCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.fragment_choose_pay_platform_dialog, container, false);

        FrameLayout aliPayLayout = view.findViewById(R.id.ali_pay_layout);
        FrameLayout wechatPayLayout = view.findViewById(R.id.wechat_pay_layout);
        aliPayLayout.setOnClickListener(onClickListener);
        wechatPayLayout.setOnClickListener(onClickListener);

        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // dismiss comes after the switch, so any click handled here closes the dialog even
            // when no callback is set.
            switch (v.getId()) {
                case R.id.ali_pay_layout:
                    if (onDismissCallback != null) {
                        // 0 stands for Alipay and 1 for WeChat Pay, and the receiver must use the
                        // same mapping.
                        onDismissCallback.onPayPlatformSelected(0);
                    }
                    break;
                case R.id.wechat_pay_layout:
                    if (onDismissCallback != null) {
                        onDismissCallback.onPayPlatformSelected(1);
                    }
                    break;
            }
            dismiss();
        }
    };

    public void setOnDismissCallback(ChoosePayPlatformDialogFragment.OnDismissCallback onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }

    public interface OnDismissCallback {
        void onPayPlatformSelected(int payPlatform);
    }
}
