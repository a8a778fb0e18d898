/*
 * Shows a title and a summary passed through newInstance, with a close button that dismisses.
 * onCreate copies the two strings out of the arguments, and initView puts them into their views.
 * The summary view gets LinkMovementMethod so that link spans in its text respond to taps.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

/**
 * 说明弹窗
 */

public class DescriptionDialogFragment extends FullScreenDialogFragment {

    private String mTitle, mSummary;

    public static DescriptionDialogFragment newInstance(String title, String summary) {
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read with getString; this works because String is
        // Serializable and getString returns any stored String value.
        bundle.putSerializable("extra_title", title);
        bundle.putSerializable("extra_summary", summary);
        DescriptionDialogFragment fragment = new DescriptionDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        TextView titleTv = rootView.findViewById(R.id.title_tv);
        titleTv.setText(mTitle);
        TextView summaryTv = rootView.findViewById(R.id.summary_tv);
        summaryTv.setMovementMethod(LinkMovementMethod.getInstance());
        summaryTv.setText(mSummary);
        rootView.findViewById(R.id.close_tv).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, as newInstance ensures, because they are read without a null
        // check.
        mTitle = getArguments().getString("extra_title");
        mSummary = getArguments().getString("extra_summary");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_description_dialog;
    }
}
