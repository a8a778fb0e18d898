/*
 * Shows a one-button dialog whose title, content and button text arrive through the argument
 * Bundle and are read back in onCreate. initView puts the three strings into their TextViews. A
 * button press runs the optional Runnable set by setOnBtnRunnbale and then dismisses the dialog.
 * The Runnable is held only in a field, not in the arguments.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

/**
 * @Package: com.brivavik.bizranking.fragment.dialog
 * @ClassName: CommonPositiveDialogFragment
 * @Description: 单按钮对话框
 */
public class CommonPositiveDialogFragment extends FullScreenDialogFragment {

    private String mTitle;
    private String mContent;
    private String mConfirm;
    /**
     * Optional action for the button; when it is null, the button only dismisses.
     */
    private Runnable mRunnable;

    public CommonPositiveDialogFragment() {

    }

    /**
     * The three strings are stored under extra_title, extra_content and extra_confirm, the same
     * keys onCreate reads.
     */
    public static CommonPositiveDialogFragment newInstance(String title, String content, String positive) {
        CommonPositiveDialogFragment dialogFragment = new CommonPositiveDialogFragment();
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_content", content);
        args.putString("extra_confirm", positive);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected void initView(View rootView) {

        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) rootView.findViewById(R.id.content_tv);
        TextView confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);

        titleTv.setText(mTitle);
        contentTv.setText(mContent);
        confirmTv.setText(mConfirm);
        // The action runs before dismissal, so it executes while the fragment is still attached.
        confirmTv.setOnClickListener(v -> {
            if (null != mRunnable) {
                mRunnable.run();
            }
            dismissAllowingStateLoss();

        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments that initView later displays.
        mTitle = getArguments().getString("extra_title");
        mContent = getArguments().getString("extra_content");
        mConfirm = getArguments().getString("extra_confirm");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_common_positive_dialog;
    }

    public void setOnBtnRunnbale(Runnable runnbale) {
        this.mRunnable = runnbale;
    }
}
