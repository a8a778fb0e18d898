/*
 * The dialog shows a user's avatar and nickname together with an invite reward. The reward arrives
 * as an integer in hundredths and is shown with two decimals. Tapping the get-reward view sets
 * getReward to true, calls onGetRewardClick and dismisses. Tapping close sets it to false and
 * dismisses. onDismiss then reports getReward through onRewardResult, so a listener receives
 * onGetRewardClick first and onRewardResult(true) after it.
 */
package com.brivavik.bizranking.fragment.dialog;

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
 * 新用户填写邀请码奖励
 */
public class NewUserSerialCodeRewardDialogFragment extends BaseDialogFragment {

    private User user;
    private int inviteReward;
    /**
     * Starts false, so a dismissal by back press or by an outside touch reports false unless
     * get-reward was tapped.
     */
    private boolean getReward = false;

    private OnGetRewardClickListener onGetRewardClickListener;

    private void init(View view) {
        CircleAvatarView userAvatarView = (CircleAvatarView) view.findViewById(R.id.user_avatar_view);
        TextView nickNameTv = (TextView) view.findViewById(R.id.nick_name_tv);
        TextView inviteRewardTv = (TextView) view.findViewById(R.id.reward_tv);
        TextView inviteRewardInfoTv = (TextView) view.findViewById(R.id.invite_reward_info_tv);
        TextView getRewardTv = (TextView) view.findViewById(R.id.get_reward_tv);
        ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);

        // With no user, the avatar and nickname views keep whatever the layout gives them.
        if (user != null) {
            userAvatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_80_WITHOUT_BORDER, user.getAvatarUrl());
            nickNameTv.setText(user.getNickname());
        }

        // The hundredths are divided by 100: for example, 150 becomes 1.5 and is formatted as
        // "1.50". String.format uses the default locale, so the decimal separator can be a comma.
        inviteRewardTv.setText(String.format("%.2f", inviteReward / 100f));
        inviteRewardInfoTv.setText(getString(R.string.invite_reward_info, inviteReward / 100f));

        getRewardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReward = true;

                if (onGetRewardClickListener != null) {
                    onGetRewardClickListener.onGetRewardClick();
                }

                // dismiss leads to onDismiss, which reports the true value set above.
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
        NewUserSerialCodeRewardDialogFragment newUserSerialCodeRewardDialogFragment = new NewUserSerialCodeRewardDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        args.putInt("reward", inviteReward);
        newUserSerialCodeRewardDialogFragment.setArguments(args);
        return newUserSerialCodeRewardDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);

        // Without arguments, user stays null and inviteReward stays 0, so "0.00" is shown.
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
        // The result is reported on every dismissal, whatever caused it, as long as a listener is
        // set.
        super.onDismiss(dialog);

        if (onGetRewardClickListener != null) {
            onGetRewardClickListener.onRewardResult(getReward);
        }
    }

    /**
     * The listener lives only in this field, so a dialog recreated by the system reports nothing.
     */
    public void setOnGetRewardClickListener(OnGetRewardClickListener onGetRewardClickListener) {
        this.onGetRewardClickListener = onGetRewardClickListener;
    }

    public interface OnGetRewardClickListener {

        void onRewardResult(boolean getReward);

        void onGetRewardClick();

    }

}
