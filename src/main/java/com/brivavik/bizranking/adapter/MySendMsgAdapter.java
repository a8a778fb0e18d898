/*
 * Lists comments the user has published, each row showing the publisher's avatar, name with a
 * display time, the comment text and a two-colored line naming the target title, with taps
 * forwarded to an OnClickListener. A delete menu in a PopupWindow is held in adapter fields;
 * tapping a row's delete icon shows it beside the icon and records that row's comment and
 * position, which menuClickListener reads when delete is chosen. Comments are appended by setData
 * and dropped by removeItem or clear.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PublishComment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表adapter
 */
public class MySendMsgAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    private List<PublishComment> comments;
    /**
     * Called directly by every row and menu click without a null check, so it must be set before
     * the user taps anything.
     */
    public OnClickListener itemListener;
    /**
     * These popup fields are reassigned in each onCreateDataViewHolder, so every row's delete icon
     * uses the most recently created popup.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private TextView deleteTv;
    private TextView cancelTv;
    /**
     * Position and comment of the row whose delete icon was last tapped; they tell
     * menuClickListener what to delete.
     */
    private int position;
    private PublishComment selectedComment;
    /**
     * Delete reports the recorded comment and position and then dismisses; cancel only dismisses;
     * any other id is ignored.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id != R.id.cancel_tv) {
                if (id == R.id.delete_tv) {
                    itemListener.onDelete(selectedComment, position);
                    popupWindow.dismiss();
                }
            } else {
                popupWindow.dismiss();
            }
        }
    };


    public MySendMsgAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return comments.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_send_msg_list, null);
        // A new popup is built for each holder, replacing the one held in the shared fields.
        popupView = LayoutInflater.from(context).inflate(R.layout.layout_pop_delete_window, parent, false);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        deleteTv = popupView.findViewById(R.id.delete_tv);
        cancelTv = popupView.findViewById(R.id.cancel_tv);
        return new MessageViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PublishComment comment = comments.get(position);
        MessageViewHolder mHolder = (MessageViewHolder) holder;

        //设置头像
        mHolder.avatarView.setAvatarNetwork(CircleAvatarView.AvatarSize.SIZE_40, comment.getPublishUser().getAvatarUrl(), "/W0120");

        //设置名字
        String nickname = comment.getPublishUser().getNickname();
        //设置时间
        String displayTime = TimeUtil.covert2DisplayTime(Long.parseLong(comment.getCreateTime()), 18);
        mHolder.nicknameTv.setText(nickname + context.getString(R.string.comment_dot) + displayTime);

        //设置评论内容
        mHolder.contentTv.setText(comment.getContent());
        String normalStr = "";
        //设置原标题
        if (comment.getTargetType() == 5) {
            normalStr = "提问了" + context.getString(R.string.original_title, comment.getTargetTitle());
        } else if(comment.getTargetType() == 12 && TextUtils.isEmpty(comment.getCommentId())){
            normalStr = "发表了" + context.getString(R.string.original_title, comment.getTargetTitle());
        } else {
            normalStr = "评论了" + context.getString(R.string.original_title, comment.getTargetTitle());
        }

        SpannableStringBuilder sp = new SpannableStringBuilder(normalStr);
        ForegroundColorSpan normalSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_737373));
        ForegroundColorSpan boldSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_BBBBBB));
        // Colors the first three characters, the verb prefix, with C_737373 and the rest, the
        // target title, with C_BBBBBB; this split depends on every prefix being exactly three
        // characters.
        sp.setSpan(normalSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(boldSpan, 3, normalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHolder.originalTitleTv.setText(sp);
        // Listeners capture this bind's comment and position, so callbacks report the row as it
        // was when last bound.
        mHolder.originalTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onOriginalTitleClick(comment, position);
            }
        });

        mHolder.rootLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(comment, position);
            }
        });

        mHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the menu below the icon, shifted left by the icon width plus 150dp and
                // raised by 12dp, so it opens beside the icon.
                popupWindow.showAsDropDown(v, -v.getWidth() - PlatformUtil.dip2px(150), -PlatformUtil.dip2px(12));

                // Attaches the shared handler to the menu buttons of the popup that is currently
                // shown.
                deleteTv.setOnClickListener(menuClickListener);
                cancelTv.setOnClickListener(menuClickListener);
                // Records which row opened the menu, for the delete handler to read.
                MySendMsgAdapter.this.position = position;
                selectedComment = comment;
            }
        });
    }

    /**
     * Empties the list without notifying; the display updates on the next notify call, such as the
     * one in setData.
     */
    public void clear() {
        if (comments != null) {
            comments.clear();
        }
    }

    /**
     * Removes the entry and animates only that row out; the positions captured by other rows are
     * not rebound here.
     */
    public void removeItem(int position){
        comments.remove(position);
        notifyItemRemoved(position);
    }

    public void setItemClickListener(OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Appends to the existing comments and refreshes the whole list; it does nothing if the list
     * is null.
     */
    public void setData(List<PublishComment> comments) {
        if (this.comments != null) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }

    }

    /**
     * Using the position as the view type gives every row its own type, so a holder is only reused
     * at the same position and onCreateDataViewHolder runs for each new position.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return position;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLl;
        CircleAvatarView avatarView;
        TextView nicknameTv;
        TextView contentTv;
        TextView originalTitleTv;
        RelativeLayout originalTitleLayout;
        ImageView deleteIv;

        public MessageViewHolder(View itemView) {
            super(itemView);
            rootLl = itemView.findViewById(R.id.root);
            avatarView = itemView.findViewById(R.id.msg_user_avatar);
            nicknameTv = itemView.findViewById(R.id.msg_user_nickname_tv);
            contentTv = itemView.findViewById(R.id.msg_comment_content_tv);
            originalTitleTv = itemView.findViewById(R.id.original_title_tv);
            originalTitleLayout = itemView.findViewById(R.id.original_title_layout);
            deleteIv = itemView.findViewById(R.id.delete_iv);

        }
    }

    /**
     * Receives the tapped comment and its adapter position from the title area, the delete menu
     * and the row itself.
     */
    public interface OnClickListener {
        void onOriginalTitleClick(PublishComment comment, int position);
        void onDelete(PublishComment comment, int position);
        void onItemClick(PublishComment comment, int position);
    }
}
