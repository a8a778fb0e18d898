/*
 * Shows a list of users as rows of a circular avatar and a nickname. The adapter keeps the list
 * given to the constructor as is. Each row stores a view holder in its tag, so the child lookups
 * run only once per inflated view.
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

import java.util.List;

public class AwardListAdapter extends BaseAdapter {

    private Context context;
    private List<User> users;

    public AwardListAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_award_list, parent, false);
            vh = new AwardViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (AwardViewHolder) convertView.getTag();
        }
        // Each bind sets both the avatar and the nickname, so a recycled row never shows the
        // previous user.
        User user = users.get(position);
        vh.avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_60_BORDER, user.getAvatarUrl());
        vh.nickNameText.setText(user.getNickname());

        return convertView;
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    /**
     * Caches the avatar and nickname views found in the inflated row, so getView does not look
     * them up again.
     */
    class AwardViewHolder {

        CircleAvatarView avatarView;
        TextView nickNameText;

        public AwardViewHolder(View view) {
            avatarView = (CircleAvatarView) view.findViewById(R.id.avatar_view);
            nickNameText = (TextView) view.findViewById(R.id.nick_name_tv);
        }
    }

}
