/*
 * Full-screen tips dialog with a title, a message, a confirm button and an optional cancel button.
 * newInstance stores the four strings in the arguments, onCreate copies them into fields, and
 * initView fills the views from those fields. Each button tells the optional OnBtnClickListener
 * which one was pressed and then dismisses the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.FullScreenDialogFragment;

public class CommonTipsDialogFragment extends FullScreenDialogFragment {

    private String mTitle;
    private String mContent;
    private String mConfirm;
    private String mCancel;

    private OnBtnClickListener mOnBtnClickListener;

    /**
     * The public no-arg constructor is required by the framework to recreate the fragment;
     * other classes should build it through newInstance, which always sets the arguments.
     */
    public CommonTipsDialogFragment() {}

    /**
     * Passes a null cancel label, so the cancel button is hidden.
     */
    public static CommonTipsDialogFragment newInstance(String title, String content, String confirmBtn) {
        return newInstance(title, content, confirmBtn, null);
    }

    public static CommonTipsDialogFragment newInstance(String title, String content, String confirmBtn,
            String cancelBtn) {
        CommonTipsDialogFragment fragment = new CommonTipsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_content", content);
        bundle.putString("extra_confirm", confirmBtn);
        bundle.putString("extra_cancel", cancelBtn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the fragment having been built with newInstance; without arguments
        // getArguments() returns null and these reads throw.
        mTitle = getArguments().getString("extra_title");
        mContent = getArguments().getString("extra_content");
        mConfirm = getArguments().getString("extra_confirm");
        mCancel = getArguments().getString("extra_cancel");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_tips_dialog;
    }

    @Override
    protected void initView(View view) {
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv);

        titleTv.setText(mTitle);
        contentTv.setText(mContent);

        // A null or empty cancel text hides the cancel button entirely, so onNegativeClick can
        // only fire when a label was given.
        if (TextUtils.isEmpty(mCancel)) {
            cancelTv.setVisibility(View.GONE);
        } else {
            cancelTv.setVisibility(View.VISIBLE);
            cancelTv.setText(mCancel);
            // The cancel click handler is attached only in this branch.
            cancelTv.setOnClickListener(v -> {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onNegativeClick();
                }
                dismissAllowingStateLoss();
            });
        }
        confirmTv.setText(mConfirm);

        // Confirm is always shown and always dismisses, even when no listener is set.
        confirmTv.setOnClickListener( v -> {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onPositiveClick();
            }
            dismissAllowingStateLoss();});
    }

    /**
     * Held only in this field, not in the arguments, so it must be set again on a recreated
     * fragment.
     */
    public void setOnBtnClickListener(
            OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }
}
