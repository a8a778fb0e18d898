/*
 * Shows a dialog with a user's avatar, nickname and an invitation reward amount, from which the
 * user can open the income page or close it. newInstance stores the user and the reward as an
 * integer in the arguments, onCreate reads them back and sets the dialog style, and init fills the
 * views and wires one shared click listener to the income link, the close icon and the background
 * view.
 */
package com.brivavik.bizranking.fragment;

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
    private User user;
    /**
     * Reward in hundredths, as passed to newInstance; stays 0 when the fragment has no arguments.
     */
    private int inviteReward = 0;

    public static ReceiveInvitationRewardDialogFragment newInstance(User user, int reward) {
        ReceiveInvitationRewardDialogFragment rDialog = new ReceiveInvitationRewardDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        args.putInt("reward", reward);
        rDialog.setArguments(args);
        return rDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which DialogFragment does after
        // onCreate, so it sits here rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable("user");
            inviteReward = getArguments().getInt("reward", 0);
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
        CircleAvatarView userAvatarView = (CircleAvatarView) view.findViewById(R.id.user_avatar_view);
        TextView nickNameTv = (TextView) view.findViewById(R.id.nick_name_tv);
        TextView rewardTv = (TextView) view.findViewById(R.id.reward_tv);
        TextView myIncomeTv = (TextView) view.findViewById(R.id.my_income_tv);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
        View bgView = view.findViewById(R.id.bg_view);

        // 填充数据
        if (user != null) {
            // When no user was passed, the avatar and nickname views keep what the layout gives
            // them.
            userAvatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_80_WITHOUT_BORDER, user.getAvatarUrl());
            nickNameTv.setText(user.getNickname());
        }
        // Divides by 100.0f and keeps two decimals: 1250 becomes 12.50, 5 becomes 0.05 and 0
        // becomes 0.00. String.format uses the default locale here, so the decimal separator
        // follows the device setting.
        rewardTv.setText(String.format("%.2f", inviteReward / 100.0f));
        myIncomeTv.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
        // Tapping the background view closes the dialog the same way the close icon does.
        bgView.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from any view other than these three ids are ignored.
            switch (v.getId()) {
                case R.id.my_income_tv:
                    NewMyIncomeActivity.start(getActivity());
                    // falls through: the dialog is dismissed after opening the income page
                case R.id.bg_view:
                case R.id.close_iv:
                    dismiss();
                    break;
            }
        }
    };
}
