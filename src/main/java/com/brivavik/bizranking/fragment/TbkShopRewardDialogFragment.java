/*
 * Shows a reward dialog whose amount comes from the factory argument: newInstance stores it in the
 * arguments, onCreate reads it back and sets the dialog theme, and onCreateView inflates the
 * layout and wires it through init. Tapping the content opens MyRedEnvelopeActivity and closes the
 * dialog, while the close icon or a tap outside only closes it.
 */
package com.brivavik.bizranking.fragment;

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
     * Amount in hundredths of the shown value, left at 0 when the argument is absent.
     */
    private int rewardAmount = 0;

    private void init(View rootView) {
        RelativeLayout contentRl = (RelativeLayout) rootView.findViewById(R.id.content_rl);
        contentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyRedEnvelopeActivity.start(getActivity());
                dismiss();
            }
        });

        ImageView closeIv = (ImageView) rootView.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView amountTv = (TextView) rootView.findViewById(R.id.reward_amount_tv);
        // Divides by 100 before formatting, so 250 becomes 2.5, which is rendered with the
        // two-decimal format string and then passed through PlatformUtil.subZeroAndDot.
        amountTv.setText(PlatformUtil.subZeroAndDot(getString(R.string.float_format_two_decimal, rewardAmount / 100f)));
    }

    public static TbkShopRewardDialogFragment newInstance(int rewardAmount) {
        TbkShopRewardDialogFragment fragment = new TbkShopRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("reward_amount", rewardAmount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the theme to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        if (getArguments() != null) {
            rewardAmount = getArguments().getInt("reward_amount", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.fragment_tbk_shop_reward, container, false);
        init(rootView);
        return rootView;
    }
}
