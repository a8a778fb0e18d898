/*
 * Shows a reward record dialog. The recipient gets a live countdown to the reward's end time, and
 * anyone else gets a prompt to switch login. The record arrives through the arguments, and
 * initView chooses the layout by comparing the current user's id with the recipient's. The
 * countdown reschedules itself: updateRemainTime draws the remaining time and posts a message one
 * second later to CountDownHandler, which calls it again until the end time has passed. onDestroy
 * removes the pending message, and the login prompt logs out any current user and passes the
 * recipient's app id to a listener the host sets.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.network.bean.TbkPrivilegedRewardRecord;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CircleAvatarView;

public class PushAwakeRewardDialogFragment extends BaseDialogFragment {
    /**
     * The message code used both to schedule a tick and to remove pending ticks.
     */
    private static int MSG_COUNT_DOWN = 1;
    private TbkPrivilegedRewardRecord mRewardRecord;
    private TextView hourTv;
    private TextView minuteTv;
    private TextView secondTv;
    /**
     * Compared against System.currentTimeMillis(), so the record's end time must be epoch
     * milliseconds.
     */
    private long rewardEndTime;
    private CountDownHandler mHandler;
    /**
     * Set only through the setter and not stored in the arguments. When null, the login click
     * still logs out and dismisses but notifies no one.
     */
    private OnSwitchLoginListener onSwitchLoginListener;

    public interface OnSwitchLoginListener {
        void onSwitchLogin(int marketAppId);
    }

    public static PushAwakeRewardDialogFragment newInstance(TbkPrivilegedRewardRecord rewardRecord) {
        PushAwakeRewardDialogFragment dialogFragment = new PushAwakeRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("reward_record", rewardRecord);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_DialogFragment);
        // The record may be missing, in which case initView fills no content and starts no
        // countdown.
        if (getArguments() != null) {
            mRewardRecord = (TbkPrivilegedRewardRecord) getArguments().getSerializable("reward_record");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_awake_reward, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        View bgView = view.findViewById(R.id.bg_view);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        bgView.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);

        LinearLayout isLoginLayout = view.findViewById(R.id.is_login_ll);
        LinearLayout notLoginLayout = view.findViewById(R.id.not_login_ll);
        CircleAvatarView avatarView = view.findViewById(R.id.user_avatar_view);
        TextView contentTv = view.findViewById(R.id.awake_reward_record_content_tv);
        TextView toUserTv = view.findViewById(R.id.to_user_tv);
        TextView loginTv = view.findViewById(R.id.login_to_get_awake_reward_record_tv);
        hourTv = view.findViewById(R.id.hour_tv);
        minuteTv = view.findViewById(R.id.minute_tv);
        secondTv = view.findViewById(R.id.second_tv);

        if (mRewardRecord != null) {
            rewardEndTime = mRewardRecord.getEndTime();

            // The logged-in layout appears only when a user is signed in and is the record's
            // recipient. checkLogin runs first, so getCurrentUser() is not dereferenced when it is
            // null.
            if (checkLogin() && UserRepository.getCurrentUser().getUserId().equals(mRewardRecord.getToUser().getUserId())) {
                isLoginLayout.setVisibility(View.VISIBLE);
                notLoginLayout.setVisibility(View.GONE);
            } else {
                isLoginLayout.setVisibility(View.GONE);
                notLoginLayout.setVisibility(View.VISIBLE);
            }

            avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_80_WITHOUT_BORDER, mRewardRecord.getFromUser().getAvatarUrl());
            contentTv.setText(getString(R.string.awake_reward_record_content, mRewardRecord.getPercent()));
            // The countdown starts only for the recipient, while everyone else gets the notice
            // text and a clickable login prompt.
            if (isLoginLayout.getVisibility() == View.VISIBLE) {
                updateRemainTime();
            } else if (notLoginLayout.getVisibility() == View.VISIBLE) {
                toUserTv.setText(getString(R.string.awake_reward_record_not_login_notice, mRewardRecord.getToUser().getNickname()));
                loginTv.setOnClickListener(onClickListener);
            }
        }
    }

    private void updateRemainTime() {
        long nowMillis = System.currentTimeMillis();
        // At or past the end time the display freezes at 00:00:00, and any pending tick is
        // removed, which ends the loop.
        if (nowMillis >= rewardEndTime) {
            hourTv.setText("00");
            minuteTv.setText("00");
            secondTv.setText("00");
            if (mHandler != null) {
                mHandler.removeMessages(MSG_COUNT_DOWN);
            }
        } else {
            // The remaining milliseconds are formatted by TimeUtil, and elements 0, 1 and 2 are
            // read as hours, minutes and seconds.
            String[] remainTimeArray = TimeUtil.getFormatTime(rewardEndTime - nowMillis);
            hourTv.setText(remainTimeArray[0]);
            minuteTv.setText(remainTimeArray[1]);
            secondTv.setText(remainTimeArray[2]);

            // The handler is created on the first tick and reused, and each call posts the next
            // tick one second later, so the display refreshes about once a second.
            if (mHandler == null) {
                mHandler = new CountDownHandler();
            }
            Message message = Message.obtain();
            message.what = MSG_COUNT_DOWN;
            mHandler.sendMessageDelayed(message, 1000);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The background and close views fall through to dismiss, and the login prompt logs
            // out, notifies and dismisses. Any other id returns without dismissing.
            switch (v.getId()) {
                case R.id.bg_view:
                case R.id.close_iv:
                    break;
                case R.id.login_to_get_awake_reward_record_tv:
                    if (checkLogin()) {
                        BizrankingApp.logout(true);
                    }
                    if (onSwitchLoginListener != null) {
                        onSwitchLoginListener.onSwitchLogin(mRewardRecord.getToUser().getFromApp());
                    }
                    break;
                default:
                    return;
            }
            dismiss();
        }
    };

    private boolean checkLogin() {
        return UserRepository.getCurrentUser() != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_COUNT_DOWN);
        }
    }

    public void setOnSwitchLoginListener(OnSwitchLoginListener onSwitchLoginListener) {
        this.onSwitchLoginListener = onSwitchLoginListener;
    }


    /**
     * A non-static inner class, so it can call updateRemainTime directly. It is created on the
     * thread running initView, the main thread in the fragment lifecycle.
     */
    @SuppressLint("HandlerLeak")
    private class CountDownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNT_DOWN) {
                updateRemainTime();
            }
        }
    }
}
