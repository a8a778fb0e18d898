/*
 * Dialog that shows a city ranking alert's title and scrollable content, taken from the arguments
 * set by newInstance. Every button click dismisses it. "Not alert" turns city ranking notices off
 * in preferences, and "confirm" stores this ranking id in preferences.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.bean.CityRankingAlert;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class CityRankingAlertFragment extends BaseDialogFragment {

    private CityRankingAlert cityRankingAlert;
    private String rankingId;


    /**
     * Dismisses after any click, including ids the switch does not match.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.not_alert_tv: {
                    // A single preference flag, not tied to this ranking id.
                    BizrankingPreHelper.putCityRankingNotice(false);
                    break;
                }
                case R.id.confirm_tv: {
                    // Only this rankingId is stored, via the not-notice-rankings preference.
                    BizrankingPreHelper.putCityRankingNotNoticeRankings(rankingId);
                    break;
                }
            }
            dismiss();
        }
    };


    private void initView(View rootView) {
        TextView titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        TextView contentTv = (TextView) rootView.findViewById(R.id.content_tv);
        // Lets long content scroll inside the TextView.
        contentTv.setMovementMethod(new ScrollingMovementMethod());
        TextView notAlertTv = (TextView) rootView.findViewById(R.id.not_alert_tv);
        TextView confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);

        titleTv.setText(cityRankingAlert.getTitle());
        contentTv.setText(cityRankingAlert.getContent());
        notAlertTv.setOnClickListener(onClickListener);
        confirmTv.setOnClickListener(onClickListener);
    }

    public static CityRankingAlertFragment newInstance(CityRankingAlert notice, String rankingId) {

        Bundle args = new Bundle();
        args.putSerializable("city_ranking_alert", notice);
        args.putString("ranking_id", rankingId);
        CityRankingAlertFragment fragment = new CityRankingAlertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set, as newInstance does, because getArguments is dereferenced
        // without a check.
        cityRankingAlert = (CityRankingAlert) getArguments().getSerializable("city_ranking_alert");
        rankingId = getArguments().getString("ranking_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title and makes the window background transparent before returning the view,
        // so only the inflated layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View rootView = inflater.inflate(R.layout.view_city_ranking_alert, container, false);
        initView(rootView);
        return rootView;
    }
}
