/*
 * Shows a ranked list of rewarders, each row with a two-digit sequence number, an avatar and
 * nickname, and the reward amount in a yuan string. The number and name are orange, yellow and
 * green for the first three rows and grey for the rest. An entry with an empty target id appears
 * as an anonymous user with a default avatar. appendRewards builds the data up and clear resets
 * it; rows are not clickable.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class RewardTopListAdapter extends BaseAdapter {

    private Context context;

    private List<SimpleTargetView> rewards;

    public RewardTopListAdapter(Context context){
        this.context = context;
        this.rewards = new ArrayList<>();
    }

    /**
     * Empties the existing list in place, or creates one if it is null, so the next append starts
     * from empty.
     */
    public void clear(){
        if(rewards == null){
            rewards = new ArrayList<>();
        }else{
            rewards.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public SimpleTargetView getItem(int position) {
        return rewards.get(position);
    }

    /**
     * Adds to the end with no de-duplication, so entries appended twice appear twice.
     */
    public void appendRewards(List<SimpleTargetView> newRewards){
        if(rewards == null){
            rewards = new ArrayList<>();
        }
        rewards.addAll(newRewards);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rewards == null?0:rewards.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_reward_top_list, parent, false);
            holder = new RewardViewHolder();
            holder.seqView = (CustomFontTextView) convertView.findViewById(R.id.seq_tv);
            holder.avatarView = (CircleAvatarView) convertView.findViewById(R.id.avatar);
            holder.nickNameView = (TextView) convertView.findViewById(R.id.nick_name_tv);
            holder.rewardView = (TextView) convertView.findViewById(R.id.reward_tv);
            convertView.setTag(holder);
        }else{
            holder = (RewardViewHolder) convertView.getTag();
        }
        SimpleTargetView reward = rewards.get(position);
        // Positions 0–8 get a leading zero: position 0 shows 01, position 8 shows 09 and position
        // 9 shows 10.
        if(position<9){
            holder.seqView.setText("0"+String.valueOf(position+1));
        }else {
            holder.seqView.setText(String.valueOf(position + 1));
        }

        // Every branch sets both colours, so a recycled top-three row doesn't keep its colour
        // further down the list.
        if(position == 0){
            holder.nickNameView.setTextColor(ContextCompat.getColor(context, R.color.label_orange_txt));
            holder.seqView.setTextColor(ContextCompat.getColor(context, R.color.label_orange_txt));
        }else if(position == 1){
            holder.nickNameView.setTextColor(ContextCompat.getColor(context, R.color.label_yellow_txt));
            holder.seqView.setTextColor(ContextCompat.getColor(context, R.color.label_yellow_txt));
        }else if(position == 2){
            holder.nickNameView.setTextColor(ContextCompat.getColor(context, R.color.label_green_txt));
            holder.seqView.setTextColor(ContextCompat.getColor(context, R.color.label_green_txt));
        }else{
            holder.nickNameView.setTextColor(ContextCompat.getColor(context, R.color.C_999999));
            holder.seqView.setTextColor(ContextCompat.getColor(context, R.color.C_999999));
        }

        // TextUtils.isEmpty treats both a null and an empty target id as anonymous.
        if(TextUtils.isEmpty(reward.getTargetId())){
            holder.nickNameView.setText(R.string.anonymous_user);
            holder.avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_32, R.drawable.common_image_manhead_96);
        }else{
            holder.nickNameView.setText(reward.getTitle());
            holder.avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_32, reward.getPhotoUrl());
        }
        // The amount shown comes from the remark field.
        holder.rewardView.setText(context.getString(R.string.rmb_string_format, reward.getRemark()));
        return convertView;
    }

    private class RewardViewHolder{
        CustomFontTextView seqView;
        CircleAvatarView avatarView;
        TextView nickNameView;
        TextView rewardView;
    }
}
