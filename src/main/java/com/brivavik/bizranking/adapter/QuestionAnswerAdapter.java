/*
 * Binds question-and-answer rows and turns taps into EventBus messages that carry the row
 * position. The hosting page sends the requests and then calls setLiked or removeItem with that
 * position. loggedIn decides whether the current user is read from UserRepository. A row offers
 * delete only when that user published the question. Every change to the list or the login flag
 * calls notifyDataSetChanged, so each row is rebound with fresh listeners and positions.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.bean.Comment;
import com.brivavik.bizranking.network.bean.QuestionAndAnswer;
import com.brivavik.bizranking.network.bean.User;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情的提问和回答。点赞回答发出事件 3，删除自己的提问发出事件 18，事件带行的位置，由页面发请求。
 */
public class QuestionAnswerAdapter extends BaseAdapter {

    private Context context;
    /**
     * When false, UserRepository is not read and no delete action is shown.
     */
    private boolean loggedIn;
    private List<QuestionAndAnswer> items = new ArrayList<>();

    public QuestionAnswerAdapter(Context context, boolean loggedIn) {
        this.context = context;
        this.loggedIn = loggedIn;
    }

    /**
     * Rows show the delete action on the user's own questions only while logged in.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        notifyDataSetChanged();
    }

    /**
     * Appends after the rows already shown.
     */
    public void addData(List<QuestionAndAnswer> list) {
        // list must not be null, because ArrayList.addAll throws on null.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public QuestionAndAnswer getQuestionAndAnswer(int position) {
        return items.get(position);
    }

    /**
     * Marks the answer at position as liked by the user.
     */
    public void setLiked(int position) {
        // Only for rows that have an answer, because getAnswer is dereferenced directly. The flag
        // is only ever set to true here.
        items.get(position).getAnswer().setLiked(true);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Later rows shift up one place. The redraw rebinds them, so their listeners then post the
        // new positions.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getQuestionAndAnswer(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final because the click listeners capture it and post it in their events.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_question_answer, parent, false);
            holder = new ViewHolder();
            holder.questionerView = (TextView) convertView.findViewById(R.id.questioner_tv);
            holder.questionView = (TextView) convertView.findViewById(R.id.question_tv);
            holder.deleteView = (TextView) convertView.findViewById(R.id.delete_tv);
            holder.answerView = (TextView) convertView.findViewById(R.id.answer_tv);
            holder.likeView = (ImageView) convertView.findViewById(R.id.like_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionAndAnswer item = getQuestionAndAnswer(position);
        Comment question = item.getQuestion();
        // An empty name is shown when the question has no publisher.
        holder.questionerView.setText(question.getPublishUser() == null ? "" : question.getPublishUser().getNickname());
        holder.questionView.setText(question.getContent());

        User user = loggedIn ? UserRepository.getCurrentUser() : null;
        // Ownership is checked by comparing user ids with equals, so the current user's id must be
        // non-null.
        if (user != null && question.getPublishUser() != null
                && user.getUserId().equals(question.getPublishUser().getUserId())) {
            holder.deleteView.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so it always posts this row's current
            // position.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventMessage(18, position));
                }
            });
        } else {
            // A recycled row can come from the user's own question, so the delete view is hidden
            // explicitly here.
            holder.deleteView.setVisibility(View.GONE);
        }

        // A question without an answer shows neither the answer nor the like button.
        Comment answer = item.getAnswer();
        if (answer != null) {
            holder.answerView.setVisibility(View.VISIBLE);
            holder.answerView.setText(answer.getContent());
            holder.likeView.setVisibility(View.VISIBLE);
            // The selected state mirrors isLiked; after setLiked the redraw shows the answer as
            // liked.
            holder.likeView.setSelected(answer.isLiked());
            holder.likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventMessage(3, position));
                }
            });
        } else {
            holder.answerView.setVisibility(View.GONE);
            holder.likeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView questionerView;
        TextView questionView;
        TextView deleteView;
        TextView answerView;
        ImageView likeView;
    }
}
