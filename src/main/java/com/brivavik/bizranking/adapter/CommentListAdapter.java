/*
 * Shows a post's comments from one in-memory list that is filled by appending, emptied by clear
 * and shortened by removeItem. Every change calls notifyDataSetChanged, and the list view then
 * rebinds rows through getView. Rows are recycled through a ViewHolder in the view tag. Each bind
 * therefore sets every view on both branches, so a reused row never keeps the previous comment's
 * avatar, nickname or reply line.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Comment;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的评论：头像、昵称、时间和内容，回复别人的评论时带上被回复的人和内容。
 */
public class CommentListAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> comments = new ArrayList<>();

    public CommentListAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows already shown.
     */
    public void addComments(List<Comment> list) {
        // list must not be null, because ArrayList.addAll throws NullPointerException on a null
        // argument.
        comments.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position must be in range. Later rows move up one place, and because ids are positions,
        // their ids change too.
        comments.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_post_comment, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (CircleAvatarView) convertView.findViewById(R.id.avatar_view);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            holder.replyView = (TextView) convertView.findViewById(R.id.reply_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = comments.get(position);
        // The publisher may be missing. Both branches write the avatar and nickname so a recycled
        // row does not keep the previous comment's user.
        if (comment.getPublishUser() != null) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_40, comment.getPublishUser().getAvatarUrl());
            holder.nicknameView.setText(comment.getPublishUser().getNickname());
        } else {
            // INVISIBLE, unlike GONE, keeps the avatar's space so the row layout stays aligned.
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.nicknameView.setText("");
        }
        // The creation time is shown in the list's year-month-day style.
        holder.timeView.setText(TimeUtil.covert2DisplayTime(comment.getCreateTime(), TimeUtil.DISPLAY_LIST_TYPE_YEAR_MOUTH_DAY));
        holder.contentView.setText(comment.getContent());
        // A reply quotes the comment it answers: "@nickname: content".
        if (comment.getReplyUser() != null) {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText(context.getString(R.string.reply_comment_format,
                    comment.getReplyUser().getNickname(), comment.getReplyContent()));
        } else {
            // GONE removes the reply line and its space for plain comments, and it also hides a
            // reply line left on a recycled row.
            holder.replyView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        CircleAvatarView avatarView;
        TextView nicknameView;
        TextView timeView;
        TextView contentView;
        TextView replyView;
    }
}
