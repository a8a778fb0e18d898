/*
 * Full-screen dialog that shows a title and a summary passed through newInstance. It supplies its
 * layout through getLayoutResId and binds the views in initView. There is no close button; a click
 * on the root layout dismisses it. onCreate reads the arguments without a null check, so instances
 * must come from newInstance.
 */
package com.brivavik.bizranking.fragment.dialog;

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

    public CarRankingIndicatorDialogFragment() {
    }

    public static CarRankingIndicatorDialogFragment newInstance(String title, String summary) {
        Bundle args = new Bundle();
        args.putString("extra_title", title);
        args.putString("extra_summary", summary);
        CarRankingIndicatorDialogFragment fragment = new CarRankingIndicatorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments set by newInstance are present; getArguments() is not
        // null-checked.
        mTitle = getArguments().getString("extra_title");
        mSummary = getArguments().getString("extra_summary");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_car_ranking_indicator_dialog;
    }

    @Override
    protected void initView(View rootView) {
        FrameLayout rootLayout = rootView.findViewById(R.id.root_layout);
        // The root layout's click listener is the only dismiss path wired here.
        rootLayout.setOnClickListener(view -> dismissAllowingStateLoss());

        TextView titleTv = rootView.findViewById(R.id.title_tv);
        titleTv.setText(mTitle);

        TextView summaryTv = rootView.findViewById(R.id.summary_tv);
        // Makes any clickable spans in the summary tappable; the movement method is set before the
        // text.
        summaryTv.setMovementMethod(LinkMovementMethod.getInstance());
        summaryTv.setText(mSummary);
    }
}
