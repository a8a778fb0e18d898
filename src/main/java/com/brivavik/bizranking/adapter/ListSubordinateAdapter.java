/*
 * Backs a ListView of invited users. setData replaces the whole list. getView reuses row views
 * through a holder kept in the view's tag and fills in the avatar, nickname and invite date. For
 * users whose last launch is at least 15 days old, it shows an "awake" button. Taps on that button
 * go to the OnAwakeClickListener, if one is registered.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.view.CircleAvatarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListSubordinateAdapter extends BaseAdapter {

    private Context context;
    private List<User> users;
    private OnAwakeClickListener onAwakeClickListener;

    // 15 days
    private final long inactiveThresholdMillis = 15 * 24 * 3600 * 1000;

    public ListSubordinateAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    /**
     * Replaces the current contents. data must be non-null, or addAll throws.
     */
    public void setData(List<User> data) {
        if (users == null) {
            users = new ArrayList<>();
        } else {
            users.clear();
        }
        users.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnAwakeClickListener(OnAwakeClickListener onAwakeClickListener) {
        this.onAwakeClickListener = onAwakeClickListener;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are reached only by position through users, so no item object or stable id is
        // exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SubordinateViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_view_my_subordinate_list, null);
            holder = new SubordinateViewHolder();
            holder.avatarView = view.findViewById(R.id.user_avatar_view);
            holder.nickNameText = view.findViewById(R.id.nick_name_tv);
            holder.invitedTimeText = view.findViewById(R.id.invited_time_tv);
            holder.awakeButton = view.findViewById(R.id.awake_btn_tv);
            // The holder rides in the view's tag, so a recycled view skips the findViewById calls
            // in the else branch.
            view.setTag(holder);
        } else {
            holder = (SubordinateViewHolder) view.getTag();
        }
        User user = users.get(i);
        if (user != null) {
            holder.avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_45, user.getAvatarUrl());
            holder.nickNameText.setText(user.getNickname());
            // Invite time is read as epoch milliseconds and formatted in the default locale and
            // time zone.
            String invitedTime = new SimpleDateFormat("yyyy/MM/dd").format(new Date(user.getInvitedTime()));
            holder.invitedTimeText.setText(invitedTime);
            long lastLaunchTime = user.getLastLaunchTime();
            // For example, a user last seen 20 days ago gives a difference of 1,728,000,000ms,
            // which is at least 1,296,000,000, so the button shows. A lastLaunchTime of 0 always
            // counts as inactive.
            if (System.currentTimeMillis() - lastLaunchTime >= inactiveThresholdMillis) {
                holder.awakeButton.setVisibility(View.VISIBLE);
                // A new listener is made on each bind, capturing this row's user. The else branch
                // clears it, so a recycled row never keeps a listener for another user.
                holder.awakeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked when the tap happens, so it can be registered
                        // after rows are bound.
                        if (onAwakeClickListener != null) {
                            onAwakeClickListener.onAwakeClick(user);
                        }
                    }
                });
            } else {
                holder.awakeButton.setVisibility(View.GONE);
                holder.awakeButton.setOnClickListener(null);
            }
        }
        return view;
    }

    class SubordinateViewHolder {
        CircleAvatarView avatarView;
        TextView nickNameText;
        TextView invitedTimeText;
        TextView awakeButton;
    }

    public interface OnAwakeClickListener {
        void onAwakeClick(User user);
    }

}
