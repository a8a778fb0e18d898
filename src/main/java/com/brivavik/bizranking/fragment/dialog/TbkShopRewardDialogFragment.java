/*
 * Dialog announcing a shop reward amount. newInstance stores the amount in the arguments; onCreate
 * applies the dialog theme and reads the amount back. init shows the amount and wires two taps:
 * the content area opens MyRedEnvelopeActivity and closes the dialog, and the close icon only
 * dismisses.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MyRedEnvelopeActivity;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

public class TbkShopRewardDialogFragment extends BaseDialogFragment {
    /**
     * Amount in hundredths; it stays 0 when the arguments are missing.
     */
    private int rewardAmount = 0;

    private void init(View view) {
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.content_rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started before the dialog is dismissed.
                MyRedEnvelopeActivity.start(getActivity());
                dismiss();
            }
        });

        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView restAmountTv = (TextView) view.findViewById(R.id.reward_amount_tv);
        // The amount is divided by 100 as a float, so 1250 becomes 12.5; it is then formatted with
        // the float_format_two_decimal string and passed to PlatformUtil.subZeroAndDot.
        restAmountTv.setText(PlatformUtil.subZeroAndDot(getString(R.string.float_format_two_decimal, rewardAmount / 100f)));
    }

    public static TbkShopRewardDialogFragment newInstance(int rewardAmount) {
        TbkShopRewardDialogFragment fragment = new TbkShopRewardDialogFragment();
        Bundle args = new Bundle();
        args.putInt("reward_amount", rewardAmount);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the theme applies when the dialog is created, before onCreateView.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);

        if (getArguments() != null) {
            rewardAmount = getArguments().getInt("reward_amount", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_tbk_shop_reward, container, false);
        init(view);
        return view;
    }
}
