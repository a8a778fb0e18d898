/*
 * Shows up to two questions picked at random from a supplied list, and reports the tapped
 * question's text to a registered listener. setData shuffles and trims the list. Taps that happen
 * before setItemClickListener is called are ignored.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.Collections;
import java.util.List;

//问题列表，随机展示最多2个问题
public class DeepSearchQuestionRecyclerAdapter extends RecyclerView.Adapter<DeepSearchQuestionRecyclerAdapter.QuestionItemViewHolder> {

    /**
     * Optional; while it is null, taps do nothing.
     */
    private Consumer<String> itemClickListener;
    private List<String> questions;

    @NonNull
    @Override
    public QuestionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_opening_question_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionItemViewHolder holder, int position) {
        String question = questions.get(position);
        holder.titleView.setText(question);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(question);
            }
        });
    }

    public void setItemClickListener(Consumer<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    public void setData(List<String> questions) {
        // A null or empty list leaves the current questions and the display unchanged.
        if (questions != null && questions.size() > 0) {
            // Shuffles the caller's list in place, so the caller's order changes too.
            Collections.shuffle(questions);
            // With 5 questions, the first 2 after shuffling are kept. subList returns a view of
            // the shuffled list rather than a copy, so the kept questions stay tied to the
            // caller's list.
            this.questions = questions.subList(0, Math.min(questions.size(), 2));
            notifyDataSetChanged();
        }
    }

    class QuestionItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public QuestionItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
