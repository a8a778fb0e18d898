/*
 * Reward dialog shown after a new user enters an invite code, with the user's avatar and nickname
 * and the reward amount. The amount arrives as an int and is shown divided by 100 with two
 * decimals. The get-reward button sets getReward, calls onGetRewardClick and dismisses, and the
 * close icon clears getReward and dismisses. onDismiss then reports getReward through
 * onRewardResult, so any dismissal, including by back or an outside touch, ends with an
 * onRewardResult call when a listener is set.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.view.CircleAvatarView;

/**
 * 新用户填写邀请码后的奖励弹窗
 */
public class NewUserSerialCodeRewardDialogFragment extends BaseDialogFragment {
    /**
     * Result passed to onRewardResult; it stays false unless the get-reward button was tapped.
     */
    private boolean getReward = false;
    /**
     * Reward in hundredths of the displayed amount; it is 0 when arguments are missing.
     */
    private int inviteReward;
    /**
     * May be null, and then the avatar and nickname stay as the layout defines them.
     */
    private User user;

    private OnGetRewardClickListener onGetRewardClickListener;

    private void init(View view) {
        CircleAvatarView userAvatarView = view.findViewById(R.id.user_avatar_view);
        TextView nickNameTv = view.findViewById(R.id.nick_name_tv);
        TextView rewardTv = view.findViewById(R.id.reward_tv);
        TextView inviteRewardInfoTv = view.findViewById(R.id.invite_reward_info_tv);
        TextView getRewardTv = view.findViewById(R.id.get_reward_tv);
        ImageView closeIv = view.findViewById(R.id.close_iv);

        if (user != null) {
            userAvatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_80_WITHOUT_BORDER, user.getAvatarUrl());
            nickNameTv.setText(user.getNickname());
        }
        // Example: an inviteReward of 150 shows 1.50; the format uses the default locale.
        rewardTv.setText(String.format("%.2f", inviteReward / 100.f));
        // The same divided value is the format argument for the invite_reward_info string.
        inviteRewardInfoTv.setText(getString(R.string.invite_reward_info, inviteReward / 100.f));
        getRewardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so that onDismiss reports true; onGetRewardClick therefore
                // fires before onRewardResult.
                getReward = true;
                if (onGetRewardClickListener != null) {
                    onGetRewardClickListener.onGetRewardClick();
                }
                dismiss();
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReward = false;
                dismiss();
            }
        });
    }

    public static NewUserSerialCodeRewardDialogFragment newInstance(User user, int inviteReward) {
        NewUserSerialCodeRewardDialogFragment fragment = new NewUserSerialCodeRewardDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putInt("reward", inviteReward);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the dialog theme before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);

        // Without arguments, user stays null and inviteReward stays 0.
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable("user");
            inviteReward = getArguments().getInt("reward");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_user_serial_code_reward, container, false);

        init(view);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every way of dismissing, so the listener learns the outcome even when the dialog
        // closes by back or an outside touch.
        if (onGetRewardClickListener != null) {
            onGetRewardClickListener.onRewardResult(getReward);
        }
    }

    public void setOnGetRewardClickListener(OnGetRewardClickListener onGetRewardClickListener) {
        this.onGetRewardClickListener = onGetRewardClickListener;
    }

    public interface OnGetRewardClickListener {
        void onRewardResult(boolean isGetReward);
        void onGetRewardClick();
    }
}
