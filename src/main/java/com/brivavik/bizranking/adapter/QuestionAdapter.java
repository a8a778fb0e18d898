/*
 * Shows the user's questions from a list that only grows through addQuestions, and each append
 * triggers a redraw. Each row shows the question text and date, plus the answer when the item has
 * one. Rows are recycled through a ViewHolder in the view tag. The answer line is therefore shown
 * or hidden on every bind.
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
import com.brivavik.bizranking.network.bean.QuestionAndAnswer;
import com.brivavik.bizranking.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问：每行一个提问，已回答的带上回答。
 */
public class QuestionAdapter extends BaseAdapter {

    private Context context;
    private List<QuestionAndAnswer> questions = new ArrayList<>();

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends after the rows already shown.
     */
    public void addQuestions(List<QuestionAndAnswer> list) {
        // list must not be null, because ArrayList.addAll throws on null.
        questions.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Typed accessor shared by getItem and getView; position must be in range.
     */
    public QuestionAndAnswer getQuestionItem(int position) {
        return questions.get(position);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return getQuestionItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_my_dialog_question, parent, false);
            holder = new ViewHolder();
            holder.questionView = (TextView) convertView.findViewById(R.id.question_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            holder.answerView = (TextView) convertView.findViewById(R.id.answer_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestionAndAnswer item = getQuestionItem(position);
        // getContent and getCreateTime are called on the question directly, so every item must
        // carry a question.
        Comment question = item.getQuestion();
        holder.questionView.setText(question.getContent());
        // The question's creation time is shown in the list's year-month-day style.
        holder.timeView.setText(TimeUtil.covert2DisplayTime(question.getCreateTime(), TimeUtil.DISPLAY_LIST_TYPE_YEAR_MOUTH_DAY));
        // A question without an answer shows no answer row.
        Comment answer = item.getAnswer();
        if (answer != null) {
            holder.answerView.setVisibility(View.VISIBLE);
            holder.answerView.setText(answer.getContent());
        } else {
            // Hiding it here also clears an answer left on a recycled row.
            holder.answerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView questionView;
        TextView timeView;
        TextView answerView;
    }
}
