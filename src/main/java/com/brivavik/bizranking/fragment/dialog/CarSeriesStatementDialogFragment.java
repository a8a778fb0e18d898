/*
 * Full-screen dialog showing a single summary text passed through newInstance. It supplies its
 * layout through getLayoutResId, and a click on the root layout dismisses it. onCreate reads the
 * arguments without a null check, so instances must come from newInstance.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

public class CarSeriesStatementDialogFragment extends FullScreenDialogFragment {

    private String mSummary;

    public CarSeriesStatementDialogFragment() {
    }

    public static CarSeriesStatementDialogFragment newInstance(String summary) {
        Bundle args = new Bundle();
        args.putString("extra_summary", summary);
        CarSeriesStatementDialogFragment fragment = new CarSeriesStatementDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments set by newInstance are present; getArguments() is not
        // null-checked.
        mSummary = getArguments().getString("extra_summary");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_series_statement_dialog;
    }

    @Override
    protected void initView(View rootView) {
        RelativeLayout rootLayout = rootView.findViewById(R.id.root_layout);
        // The click on the root layout is the only dismiss path wired here.
        rootLayout.setOnClickListener(view -> dismissAllowingStateLoss());

        TextView summaryTv = rootView.findViewById(R.id.summary_tv);
        // Lets any clickable spans in the summary receive taps.
        summaryTv.setMovementMethod(LinkMovementMethod.getInstance());
        summaryTv.setText(mSummary);
    }
}
