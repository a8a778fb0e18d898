/*
 * A dialog with three choices: open a fixed store page, open NewFeedbackActivity, or dismiss while
 * turning the wizard flag off. Building the view already stores the flag as false through
 * BizrankingPreHelper, and every tap, including the store choice with an empty URL, ends in
 * dismiss(). onStart sizes the window before the dialog is shown.
 */
package com.brivavik.bizranking.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.NewFeedbackActivity;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class WizardFragment extends BaseDialogFragment implements View.OnClickListener{

    private String marketUrl;

    private void initView(View rootView) {
        TextView toMarketTv = (TextView) rootView.findViewById(R.id.to_market_tv);
        TextView toFeedbackTv = (TextView) rootView.findViewById(R.id.to_feedback_tv);
        TextView dismissTv = (TextView) rootView.findViewById(R.id.dismiss_tv);

        toMarketTv.setOnClickListener(this);
        toFeedbackTv.setOnClickListener(this);
        dismissTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.to_market_tv:
                // With an empty URL nothing is launched and the dialog only closes.
                if(!TextUtils.isEmpty(marketUrl)){
                    Uri uri = Uri.parse(marketUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            case R.id.to_feedback_tv:
                NewFeedbackActivity.start(getActivity());
                break;
            case R.id.dismiss_tv:
                BizrankingPreHelper.putShowWizard(false);
                break;
        }
        // Runs after every branch, and also for any other view id.
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_wizard_dialog, container, false);

        initView(rootView);
        // Stored as soon as the view is built, so the flag is already false even if no button is
        // ever tapped.
        BizrankingPreHelper.putShowWizard(false);
        marketUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brivavik.bizranking";
        return rootView;
    }

    @Override
    public void onStart() {
        // Width is the screen width in pixels less dip2px(64) and height a fixed dip2px(300); both
        // are set before super.onStart, which shows the dialog, so its first layout uses them.
        getDialog().getWindow().getAttributes().width = (int) getResources().getDisplayMetrics().widthPixels - PlatformUtil.dip2px(64);
        getDialog().getWindow().getAttributes().height = PlatformUtil.dip2px(300);
        super.onStart();
    }
}
