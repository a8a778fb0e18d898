package com.brivavik.bizranking.fragment;

import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.dialog.FullScreenDialogFragment;

/**
 * Notice shown as a full-screen dialog through the FullScreenDialogFragment hooks. The layout
 * comes from getLayoutResId, and the know_tv button is the only way it wires up to close.
 */
public class BuyerConsultationReportReuseDialogFragment extends FullScreenDialogFragment {

    public static BuyerConsultationReportReuseDialogFragment newInstance() {
        return new BuyerConsultationReportReuseDialogFragment();
    }

    @Override
    protected void initView(View view) {
        TextView knowTv = (TextView) view.findViewById(R.id.know_tv);
        knowTv.setOnClickListener(mOnClickListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_buyer_consultation_report_reuse_dialog;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // dismissAllowingStateLoss does not throw if the activity's state was already saved.
            dismissAllowingStateLoss();
        }
    };
}
