/*
 * Full-screen dialog showing a title and a summary, both passed to newInstance and kept in the
 * fragment arguments. It supplies its layout id and view setup to FullScreenDialogFragment.
 * onCreate copies the arguments into fields that initView then writes into the views, and tapping
 * anywhere on the root layout closes the dialog.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

public class CarRankingIndicatorDialogFragment extends FullScreenDialogFragment {

    private String mTitle;
    private String mSummary;

    public static CarRankingIndicatorDialogFragment newInstance(String title, String content) {
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_summary", content);
        CarRankingIndicatorDialogFragment fragment = new CarRankingIndicatorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_ranking_indicator_dialog;
    }

    @Override
    protected void initView(View view) {
        FrameLayout rootLayout = view.findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(v -> dismissAllowingStateLoss());
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText(mTitle);
        TextView summaryTv = view.findViewById(R.id.summary_tv);
        // The link movement method makes any link spans in the summary respond to taps instead of
        // acting as inert text.
        summaryTv.setMovementMethod(LinkMovementMethod.getInstance());
        summaryTv.setText(mSummary);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance. onCreate comes before view creation, which fills the fields before initView
        // reads them.
        mTitle = getArguments().getString("extra_title");
        mSummary = getArguments().getString("extra_summary");
    }
}
