/*
 * Full-screen dialog that shows one summary text passed to newInstance, on the same pattern as the
 * title-and-summary dialog. onCreate moves the summary from the arguments into mSummary, initView
 * puts it in a link-aware TextView, and a tap on the root layout dismisses the dialog.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

public class CarSeriesStatementDialogFragment extends FullScreenDialogFragment {

    private String mSummary;

    public static CarSeriesStatementDialogFragment newInstance(String summary) {
        Bundle args = new Bundle();
        args.putString("extra_summary", summary);
        CarSeriesStatementDialogFragment fragment = new CarSeriesStatementDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_series_statement_dialog;
    }

    @Override
    protected void initView(View view) {
        RelativeLayout rootLayout = view.findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(v -> dismissAllowingStateLoss());
        TextView summaryTv = view.findViewById(R.id.summary_tv);
        summaryTv.setMovementMethod(LinkMovementMethod.getInstance());
        summaryTv.setText(mSummary);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must have been set through newInstance, because getArguments() is used
        // here without a null check.
        mSummary = getArguments().getString("extra_summary");
    }
}
