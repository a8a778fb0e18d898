/*
 * Renders a reward footer with a title chosen by content type. When rewards exist, it adds a line
 * of @-mentioned nicknames with the total count and a row of circular avatars. init inflates the
 * layout into this view and caches its children, and setData then fills them. setData also
 * attaches click handlers that forward to the caller's OnClick: the reward icon and the title call
 * rewardClick, and the user row calls rewardListClick.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.widget.EllipsizeMiddleSingleLineTextView;
import com.brivavik.bizranking.widget.RewardImageViewGroup;

import java.util.List;

public class RewardFooterView extends LinearLayout {
    private ImageView toRewardIv;
    private TextView rewardTitleTv;
    private LinearLayout rewardUsersLayout;
    private EllipsizeMiddleSingleLineTextView nickNamesTv;
    private RewardImageViewGroup avatarsView;

    public RewardFooterView(Context context) {
        super(context);
        init(context);
    }

    public RewardFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.reward_footer_view, this);
            toRewardIv = view.findViewById(R.id.to_reward_iv);
            rewardTitleTv = view.findViewById(R.id.reward_title_tv);
            rewardUsersLayout = view.findViewById(R.id.reward_users_layout);
            nickNamesTv = view.findViewById(R.id.nicknames_tv);
            avatarsView = view.findViewById(R.id.avatars_view);
        }
    }

    public void setData(final Context context, int type, int total, List<SimpleTargetView> users, final OnClick onClick) {
        // Types 1 and 13 get the author title; 3, 23, 63 and every other value get the
        // investigator title.
        switch (type) {
            case 1:
                rewardTitleTv.setText(R.string.reward_author);
                break;
            case 3:
            case 23:
            case 63:
                rewardTitleTv.setText(R.string.reward_investigator);
                break;
            case 13:
                rewardTitleTv.setText(R.string.reward_author);
                break;
            default:
                rewardTitleTv.setText(R.string.reward_investigator);
                break;
        }
        // With a positive total, users must hold at least one entry, because the first entry is
        // read before the loop. A zero or negative total hides the whole user row and leaves
        // nickname and avatar content untouched.
        if (total > 0) {
            rewardUsersLayout.setVisibility(VISIBLE);
            StringBuilder sb = new StringBuilder();
            // An entry with an empty target id shows the localized anonymous label instead of its
            // title; the same rule applies in the loop and to avatars.
            if (TextUtils.isEmpty(users.get(0).getTargetId())) {
                sb.append("@").append(context.getString(R.string.anonymous_user));
            } else {
                sb.append("@").append(users.get(0).getTitle());
            }
            // Later names are joined with an ideographic comma before their @. For example, a
            // titled user A, then an anonymous user, with total 5, gives "@A、@" plus the anonymous
            // label, followed by the count suffix containing 5.
            for (int i = 1; i < users.size(); i++) {
                SimpleTargetView user = users.get(i);
                if (TextUtils.isEmpty(user.getTargetId())) {
                    sb.append("、@").append(context.getString(R.string.anonymous_user));
                } else {
                    sb.append("、@").append(user.getTitle());
                }
            }
            sb.append("等打赏了").append(String.valueOf(total)).append("次");
            nickNamesTv.setText(sb.toString());
            // Old avatars are cleared first so that repeated setData calls replace the row instead
            // of stacking onto it.
            avatarsView.removeAllViews();
            // Avatars are added from the last user to the first, so the first user ends up as the
            // group's last child. Anonymous users get a bundled default head image instead of a
            // photo URL.
            for (int i = users.size() - 1; i >= 0; i--) {
                SimpleTargetView user = users.get(i);
                CircleAvatarView avatarView = new CircleAvatarView(context);
                if (TextUtils.isEmpty(user.getTargetId())) {
                    avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_32_BORDER_2, R.drawable.common_image_manhead_normal_116);
                } else {
                    avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_32_BORDER_2, user.getPhotoUrl());
                }
                avatarsView.addView(avatarView);
            }
        } else {
            rewardUsersLayout.setVisibility(GONE);
        }

        // Listeners are replaced on every call and invoke onClick without a null check, so a
        // non-null OnClick is required.
        toRewardIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.rewardClick();
            }
        });
        rewardTitleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.rewardClick();
            }
        });
        rewardUsersLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.rewardListClick();
            }
        });
    }

    /**
     * Receives the footer's two kinds of clicks: the reward entry points (icon and title) and the
     * row of rewarding users.
     */
    public interface OnClick {
        void rewardClick();

        void rewardListClick();
    }
}
