/*
 * Shows a dialog announcing an invitation reward, with the inviting user's avatar and nickname and
 * the reward amount. newInstance packs the user and the amount into the fragment arguments,
 * onCreate reads them back, and onCreateView inflates the layout and fills it through init.
 * Tapping the income link, the close icon or the background dismisses the dialog, and the income
 * link first opens NewMyIncomeActivity.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.NewMyIncomeActivity;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.view.CircleAvatarView;

public class ReceiveInvitationRewardDialogFragment extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreate. If it stays null, init leaves the avatar and nickname
     * as the layout defines them.
     */
    private User user;
    /**
     * Reward in hundredths, as stored under "reward". It stays 0 when there are no arguments or no
     * such key.
     */
    private int inviteReward = 0;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_income_tv:
                    NewMyIncomeActivity.start(getActivity());
                    // falls through to dismiss the dialog
                case R.id.bg_view:
                case R.id.close_iv:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * The keys "user" and "reward" must match the ones read in onCreate.
     */
    public static ReceiveInvitationRewardDialogFragment newInstance(User user,int reward) {
        ReceiveInvitationRewardDialogFragment fragment = new ReceiveInvitationRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putInt("reward",reward);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // and not later.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        if (getArguments() != null) {
            this.user = (User) getArguments().getSerializable("user");
            inviteReward = getArguments().getInt("reward",0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_invitation_reward, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        CircleAvatarView userAvatarView = view.findViewById(R.id.user_avatar_view);
        TextView nickNameTv = view.findViewById(R.id.nick_name_tv);
        TextView rewardTv = view.findViewById(R.id.reward_tv);
        TextView myIncomeTv = view.findViewById(R.id.my_income_tv);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        View bgView = view.findViewById(R.id.bg_view);
        if (user != null){
        	userAvatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_80_WITHOUT_BORDER,user.getAvatarUrl());
        	nickNameTv.setText(user.getNickname());
        }
        // Float division keeps the fraction: 1234 shows as 12.34 and 5 as 0.05. String.format uses
        // the default locale, so the decimal separator can differ by device.
        rewardTv.setText(String.format("%.2f",inviteReward/100f));
        myIncomeTv.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
        bgView.setOnClickListener(onClickListener);
    }
}
