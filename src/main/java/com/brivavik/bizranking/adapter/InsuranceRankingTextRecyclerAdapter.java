/*
 * Shows a list of plain strings, each next to a dot view whose drawable is chosen by one flag for
 * the whole list. updateTexts sets both the strings and that flag, then rebinds all rows.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.List;

public class InsuranceRankingTextRecyclerAdapter extends RecyclerView.Adapter<InsuranceRankingTextRecyclerAdapter.InsuranceRankingTextHolder> {

    private List<String> texts;
    /**
     * Applies to every row. The ranking card passes true for its highlight list and false for its
     * attention list.
     */
    private boolean positive;

    @Override
    public void onBindViewHolder(@NonNull InsuranceRankingTextHolder holder, int position) {
        // The drawable is chosen on each bind rather than in the holder, so a holder reused after
        // the flag changes picks up the current one.
        holder.pointView.setBackgroundResource(positive?R.drawable.shape_circle_0db383_bg:R.drawable.shape_circle_f65c39_bg);
        holder.titleTv.setText(texts.get(position));
    }

    @NonNull
    @Override
    public InsuranceRankingTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InsuranceRankingTextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_insurance_ranking_text_recycler, parent, false));
    }

    public void updateTexts(List<String> texts, boolean positive){
        this.texts = texts;
        this.positive = positive;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return texts==null?0:texts.size();
    }

    class InsuranceRankingTextHolder extends RecyclerView.ViewHolder{

        private TextView titleTv;
        private View pointView;

        public InsuranceRankingTextHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            pointView = itemView.findViewById(R.id.point_view);
        }
    }
}
