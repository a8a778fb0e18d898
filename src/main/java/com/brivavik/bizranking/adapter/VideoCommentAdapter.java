/*
 * Feeds a ListView with video comments. Each row shows the author's avatar, name with display
 * time, the content and an optional quoted reply, and a comment-count heading sits above the first
 * row. Comments are appended with addComments or removed by position. The total in the heading is
 * set separately with setCommentCount, so it can differ from how many comments are loaded. When
 * the list is empty the adapter still reports one row, so the heading appears with the comment
 * body hidden. Taps and long presses on a comment go to the OnItemClick listener with the comment
 * and its position.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.Comment;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> comments;
    /**
     * Total shown in the heading; independent of the size of comments.
     */
    private int commentCount;
    public OnItemClick onItemClickListener;

    public VideoCommentAdapter(Context context){
        this.context = context;
        this.comments = new ArrayList<>();
        commentCount = 0;
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the view only updates on the next
     * notify, such as from addComments or setCommentCount.
     */
    public void clear(){
        if(this.comments != null){
            this.comments.clear();
        }
    }

    /**
     * Number of loaded comments; unlike getCount, this is zero when the list is empty.
     */
    public int getCommentSize(){
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeComment(int position) {
        comments.remove(position);
        notifyDataSetChanged();
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        notifyDataSetChanged();
    }

    public void addComments(List<Comment> comments){
        if(this.comments != null){
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClick onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Never returns zero, because an empty list still yields one row so the count heading can
        // be drawn; for example, 0 comments give 1 row and 5 comments give 5.
        return comments == null || comments.size() == 0 ? 1 : comments.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        View contentView;
        // A new row is inflated and its views cached in a holder stored as the view's tag; a
        // recycled convertView reuses that holder instead of looking the views up again.
        if(convertView == null){
            holder = new CommentViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_view_comments_list, null);
            holder.avatarView = contentView.findViewById(R.id.comment_avatar);
            holder.nicknameText = contentView.findViewById(R.id.comment_user_nickname_tv);
            holder.contentText = contentView.findViewById(R.id.comment_detail_tv);
            holder.replyLayout = contentView.findViewById(R.id.reply_comment_content_layout);
            holder.replyContentText = contentView.findViewById(R.id.reply_comment_content_tv);
            holder.bottomLine = contentView.findViewById(R.id.bottom_line);
            holder.commentCountText = contentView.findViewById(R.id.comment_count_tv);
            holder.contentLayout = contentView.findViewById(R.id.content_layout);
            contentView.setTag(holder);
        }else{
            holder = (CommentViewHolder) convertView.getTag();
            contentView = convertView;
        }
        // Only the first row carries the heading, and since rows are recycled it must be hidden
        // explicitly on every other position.
        if(position == 0){
            holder.commentCountText.setVisibility(View.VISIBLE);
            holder.commentCountText.setText(context.getString(R.string.comment_counts_title, commentCount));
        }else{
            holder.commentCountText.setVisibility(View.GONE);
        }
        // An empty list means this is the placeholder row from getCount, so only the heading is
        // shown.
        if(comments.size() > 0) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            Comment comment = comments.get(position);
            if (comment.getPublishUser() != null) {
                holder.avatarView.setAvatarNetwork(CircleAvatarView.AvatarSize.SIZE_40, comment.getPublishUser().getAvatarUrl(), "");
                String nickname = comment.getPublishUser().getNickname();
                // The name line joins the nickname, the comment_dot separator and the formatted
                // creation time.
                String displayTime = TimeUtil.covert2DisplayTime(comment.getCreateTime(), 18);
                String logo = nickname + context.getString(R.string.comment_dot) + displayTime;
                holder.nicknameText.setText(logo);
            }
            holder.contentText.setText(comment.getContent());
            // The quoted reply shows as "nickname: content" and is hidden when there is no reply
            // user.
            if (comment.getReplyUser() != null) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyContentText.setText(comment.getReplyUser().getNickname() + ": " + comment.getReplyContent());
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
            // The divider is hidden only under the last loaded comment.
            if (position == comments.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClickListener.onCommentClick(comment, position);
                }
            });
            // Returning true consumes the long press, so a click is not also delivered for the
            // same touch.
            holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onCommentLongClick(comment, position);
                    return true;
                }

            });
        }else{
            holder.contentLayout.setVisibility(View.GONE);
            holder.contentLayout.setOnClickListener(null);
        }

        return contentView;
    }

    /**
     * Receives the tapped comment and its row position, which equals its index in the loaded list.
     */
    public interface OnItemClick{
        void onCommentClick(Comment comment, int position);
        void onCommentLongClick(Comment comment, int position);
    }

    class CommentViewHolder{
        CircleAvatarView avatarView;
        TextView nicknameText;
        JustifyCustomFontTextView contentText;
        RelativeLayout replyLayout;
        JustifyCustomFontTextView replyContentText;
        View bottomLine;
        TextView commentCountText;
        RelativeLayout contentLayout;
    }

}
