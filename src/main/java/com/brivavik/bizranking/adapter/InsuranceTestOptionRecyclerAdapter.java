/*
 * Shows the options of one quiz question and lets the user answer once. updateQuestion sets the
 * question and whether it is already answered. The first click on an unanswered question marks
 * that option as the user's answer, sets the answered flag, rebinds all rows and hands the
 * question and option to the listener. Bind then styles each option from the answered flag and the
 * option's own user-answer and answer flags.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.InsuranceTestView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

public class InsuranceTestOptionRecyclerAdapter extends RecyclerView.Adapter<InsuranceTestOptionRecyclerAdapter.InsuranceTestOptionHolder> {

    private InsuranceTestView.QuestionView question;
    /**
     * Shared by all rows; once it is true, further clicks do nothing until updateQuestion sets it
     * again.
     */
    private boolean answered;
    private OnOptionClickListener onOptionClickListener;
    /**
     * Set in onCreateViewHolder and used during bind to resolve colours, so it is assigned before
     * any row is bound.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull InsuranceTestOptionHolder holder, int position) {
        final InsuranceTestView.OptionView item = question.getOptions().get(position);
        // The sequence label is derived from the row index, not from the option data.
        holder.seqTv.setText(BizrankingTextUtil.numberToLetter(position));
        holder.contentTv.setText(item.getOption());
        // Once answered, only the option the user picked changes style: the answer style with its
        // icon when isAnswer is true, and the error style with its icon otherwise. Every other
        // option keeps the neutral style, including the answer itself when the pick was wrong.
        if (answered && item.isUserAnswer()){
            if (item.isAnswer()){
                holder.backgroundView.setBackgroundResource(R.drawable.shape_round_rect_73d7ba_0db383_radius_12);
                holder.seqTv.setTextColor(ContextCompat.getColor(context, R.color.C_0BA376));
                holder.seqTv.setBackgroundResource(R.drawable.bg_insurance_test_option_seq_correct);
                holder.contentTv.setTextColor(Color.WHITE);
                holder.optionIv.setVisibility(View.VISIBLE);
                holder.optionIv.setImageResource(R.drawable.img_insurance_test_option_correct);
            } else {
                holder.backgroundView.setBackgroundResource(R.drawable.shape_round_rect_f65c39_a10_bg_radius_12);
                holder.seqTv.setTextColor(Color.WHITE);
                holder.seqTv.setBackgroundResource(R.drawable.bg_insurance_test_option_seq_error);
                holder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.C_F65C39));
                holder.optionIv.setVisibility(View.VISIBLE);
                holder.optionIv.setImageResource(R.drawable.img_insurance_test_option_error);
            }
        } else {
            // The neutral style also hides the result icon, which a reused holder may still be
            // showing.
            holder.backgroundView.setBackgroundResource(R.drawable.shape_round_rect_0cb384_a08_bg_radius_12);
            holder.seqTv.setTextColor(Color.WHITE);
            holder.seqTv.setBackgroundResource(R.drawable.bg_insurance_test_option_seq_normal);
            holder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.C_677F78));
            holder.optionIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The flag is set before rebinding and notifying, so a second tap finds answered
            // already true and is ignored.
            if (!answered){
                answered = true;
                // The choice is written into the option object itself, so the question passed to
                // the listener carries the user's pick.
                item.setUserAnswer(true);
                notifyDataSetChanged();
                if (onOptionClickListener!=null){
                    onOptionClickListener.onOptionClick(question, item);
                }
            }
        });
    }

    @NonNull
    @Override
    public InsuranceTestOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new InsuranceTestOptionHolder(LayoutInflater.from(context).inflate(R.layout.item_view_insurance_test_option_recycler, parent, false));
    }

    /**
     * Starts the question as unanswered. Call updateQuestion with true to redisplay a question
     * whose user answer is already set.
     */
    public void setQuestion(InsuranceTestView.QuestionView question){
        updateQuestion(question, false);
    }

    public void updateQuestion(InsuranceTestView.QuestionView question, boolean answered){
        this.question = question;
        this.answered = answered;
        notifyDataSetChanged();
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    @Override
    public int getItemCount() {
        // A null question or a null option list gives zero rows.
        return question==null||question.getOptions()==null?0:question.getOptions().size();
    }

    class InsuranceTestOptionHolder extends RecyclerView.ViewHolder{

        private TextView contentTv;
        private View backgroundView;
        private ImageView optionIv;
        private TextView seqTv;

        public InsuranceTestOptionHolder(@NonNull View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.option_tv);
            backgroundView = itemView.findViewById(R.id.bg_view);
            optionIv = itemView.findViewById(R.id.option_iv);
            seqTv = itemView.findViewById(R.id.seq_tv);
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(InsuranceTestView.QuestionView question, InsuranceTestView.OptionView option);
    }
}
