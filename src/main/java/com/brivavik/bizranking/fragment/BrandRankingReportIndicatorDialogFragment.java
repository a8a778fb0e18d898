/*
 * Full-screen dialog that shows a title and a summary given to newInstance. It uses the
 * FullScreenDialogFragment hooks: the layout comes from getLayoutResId and the views are bound in
 * initView. onCreate reads both strings from the arguments, so they are set before initView writes
 * them into the views.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

public class BrandRankingReportIndicatorDialogFragment extends FullScreenDialogFragment {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUMMARY = "extra_summary";

    private String mTitle;
    private String mSummary;

    public static BrandRankingReportIndicatorDialogFragment newInstance(
            String title,
            String summary
    ) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_SUMMARY, summary);
        BrandRankingReportIndicatorDialogFragment fragment = new BrandRankingReportIndicatorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText(mTitle);

        TextView summaryTv = view.findViewById(R.id.summary_tv);
        // LinkMovementMethod lets any clickable link spans in the summary text respond to taps.
        summaryTv.setMovementMethod(LinkMovementMethod.getInstance());
        summaryTv.setText(mSummary);

        TextView closeTv = view.findViewById(R.id.close_tv);
        // dismissAllowingStateLoss closes the dialog even after the activity's state has been
        // saved, where a plain dismiss would throw.
        closeTv.setOnClickListener(view1 -> dismissAllowingStateLoss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getArguments().getString(EXTRA_TITLE);
        mSummary = getArguments().getString(EXTRA_SUMMARY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_brand_ranking_report_indicator_dialog;
    }
}
