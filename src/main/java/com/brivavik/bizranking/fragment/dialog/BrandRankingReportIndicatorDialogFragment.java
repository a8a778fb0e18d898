/*
 * Full-screen dialog that shows a title and a summary passed through newInstance, closed by a
 * close text. It supplies its layout through getLayoutResId and binds the views in initView, as
 * FullScreenDialogFragment requires. onCreate reads the arguments without a null check, so
 * instances must come from newInstance.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

public class BrandRankingReportIndicatorDialogFragment extends FullScreenDialogFragment {

    private String mTitle;
    private String mSummary;

    public BrandRankingReportIndicatorDialogFragment() {
        // Required empty public constructor
    }

    public static BrandRankingReportIndicatorDialogFragment
    newInstance(String title, String summary) {
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_summary", summary);
        BrandRankingReportIndicatorDialogFragment fragment = new BrandRankingReportIndicatorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not null-checked here, so creating the fragment with the plain
        // constructor would fail at this line.
        mTitle = getArguments().getString("extra_title");
        mSummary = getArguments().getString("extra_summary");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_brand_ranking_report_indicator_dialog;
    }

    @Override
    protected void initView(View rootView) {
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        titleTv.setText(mTitle);

        TextView summaryTv = rootView.findViewById(R.id.summary_tv);
        // Makes any clickable spans in the summary respond to taps, and lets the text scroll.
        summaryTv.setMovementMethod(LinkMovementMethod.getInstance());
        summaryTv.setText(mSummary);

        TextView closeTv = rootView.findViewById(R.id.close_tv);
        // dismissAllowingStateLoss does not throw when the host's state has already been saved.
        closeTv.setOnClickListener(view -> dismissAllowingStateLoss());
    }
}
