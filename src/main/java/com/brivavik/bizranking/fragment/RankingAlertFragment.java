/*
 * Shows a ranking alert as a dialog with its title, scrollable content, a confirm button that
 * closes it, and an optional row that opens the alert's target. The arguments carry the alert plus
 * an optional target id and type, which onCreate unpacks into fields for initView and the click
 * listener to read. Opening the target takes one of two paths: a generated goods URL built from
 * the extra target fields, or a direct page start from the alert's own target. Either path then
 * dismisses the dialog.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.RankingAlert;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.OpenTargetManager;

public class RankingAlertFragment extends DialogFragment {

    private RankingAlert rankingAlert;
    private String targetId;
    /**
     * Stays 0 when the one-argument newInstance is used.
     */
    private int targetType;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirm_tv:
                    dismiss();
                    break;
                case R.id.open_target_ll:
                    // Both conditions must hold: the alert's target type is 102 and a target id
                    // was passed in. The one-argument newInstance passes null, so alerts created
                    // that way always take the startPage branch.
                    if (rankingAlert.getTargetType()==102&&targetId!=null){
                        // Combines the fragment's own target type and id with the alert's target
                        // id, which goes in as the link.
                        GeneralUrlParams params=new GeneralUrlParams.Builder().targetType(targetType)
                                .targetId(targetId).link(rankingAlert.getTargetId()).build();
                        GeneratePlatformGoodsUrlManager.getInstance().
                                generateUrl(getContext(),params,getClass().toString());
                    }else {
                        // Opens the target directly from the alert's type and id, with the source
                        // label "app:ranking".
                        OpenTargetManager.startPage(getContext(), rankingAlert.getTargetType(), rankingAlert.getTargetId(), null, "app:ranking");
                    }
                    // Dismisses after either branch, so the dialog never stays open behind the
                    // page it launched.
                    dismiss();
                    break;
            }
        }
    };

    private void initView(View view) {
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView contentTv = view.findViewById(R.id.content_tv);
        // Lets long content scroll inside the fixed-size TextView instead of being cut off.
        contentTv.setMovementMethod(new ScrollingMovementMethod());
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        LinearLayout openTargetLl = view.findViewById(R.id.open_target_ll);
        confirmTv.setOnClickListener(onClickListener);
        openTargetLl.setOnClickListener(onClickListener);

        titleTv.setText(rankingAlert.getTitle());
        contentTv.setText(rankingAlert.getContent());
        // The open row is shown only when the alert allows it, so the listener's open_target_ll
        // case fires only for such alerts.
        if (rankingAlert.canOpenTarget()) {
            openTargetLl.setVisibility(View.VISIBLE);
        } else {
            openTargetLl.setVisibility(View.GONE);
        }
    }

    public static RankingAlertFragment newInstance(RankingAlert rankingAlert) {
        // Passes a null id and type 0, so the 102 branch in the click listener can never be taken.
        return newInstance(rankingAlert,null,0);
    }

    public static RankingAlertFragment newInstance(RankingAlert rankingAlert,String targetId,int targetType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_ranking_alert", rankingAlert);
        bundle.putString("extra_target_id",targetId);
        bundle.putInt("extra_target_type",targetType);
        RankingAlertFragment fragment = new RankingAlertFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankingAlert = (RankingAlert) getArguments().getSerializable("extra_ranking_alert");
        // Null when the one-argument newInstance was used, because putString stored null.
        targetId = (String) getArguments().getString("extra_target_id");
        targetType = getArguments().getInt("extra_target_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's title bar and makes the window background transparent, so only the
        // inflated layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View rootView = inflater.inflate(R.layout.view_ranking_alert, container, false);
        initView(rootView);
        return rootView;
    }
}
