/*
 * Shows a confirm/cancel dialog whose texts come from the argument Bundle. The cancel button
 * appears only when a negative label was given. initView sets the texts and wires both buttons.
 * Each button first calls its matching method on the optional OnBtnClickListener and then
 * dismisses the dialog. The listener lives only in a field set through setOnBtnClickListener.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

/**
 * @Package: com.brivavik.bizranking.fragment.dialog
 * @ClassName: CommonPositiveNegativeDialogFragment
 * @Description: 双按钮对话框
 */
public class CommonPositiveNegativeDialogFragment extends FullScreenDialogFragment {

    private String mTitle;
    private String mContent;
    private String mConfirm;
    private String mCancel;

    /**
     * Receives the button callbacks. When it is null, either button simply dismisses the dialog.
     */
    private OnBtnClickListener mOnBtnClickListener;

    public CommonPositiveNegativeDialogFragment() {

    }

    /**
     * This overload passes a null negative label, which leaves only the confirm button visible.
     */
    public static CommonPositiveNegativeDialogFragment newInstance(String title, String content,
                                                                   String positive) {
        return newInstance(title, content, positive, null);
    }

    public static CommonPositiveNegativeDialogFragment newInstance(String title, String content,
                                                                   String positive, String negative) {
        CommonPositiveNegativeDialogFragment dialogFragment = new CommonPositiveNegativeDialogFragment();
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_content", content);
        args.putString("extra_confirm", positive);
        args.putString("extra_cancel", negative);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected void initView(View rootView) {

        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) rootView.findViewById(R.id.content_tv);
        TextView confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);
        TextView cancelTv = (TextView) rootView.findViewById(R.id.cancel_tv);

        titleTv.setText(mTitle);
        contentTv.setText(mContent);
        // TextUtils.isEmpty is true for both null and "", so either value hides the cancel button,
        // and no click listener is attached to it.
        if (TextUtils.isEmpty(mCancel)) {
            cancelTv.setVisibility(View.GONE);
        } else {
            cancelTv.setVisibility(View.VISIBLE);
            cancelTv.setText(mCancel);
            cancelTv.setOnClickListener(v -> {
                if (null != mOnBtnClickListener) {
                    mOnBtnClickListener.onNegativeClick();
                }
                dismissAllowingStateLoss();
            });
        }

        confirmTv.setText(mConfirm);
        // The confirm button is always shown and wired, whatever the cancel label is.
        confirmTv.setOnClickListener(v -> {
            if (null != mOnBtnClickListener) {
                mOnBtnClickListener.onPositiveClick();
            }
            dismissAllowingStateLoss();
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString("extra_title");
        mContent = getArguments().getString("extra_content");
        mConfirm = getArguments().getString("extra_confirm");
        // Absent from the Bundle only if stored as null; getString then returns null, and the
        // cancel button is hidden.
        mCancel = getArguments().getString("extra_cancel");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_positive_negative_dialog;
    }

    public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
        this.mOnBtnClickListener = btnClickListener;
    }

    /**
     * A caller must implement both methods, even when the dialog shows only the confirm button.
     */
    public interface OnBtnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
