/*
 * Lists per-tag scores, each row showing a tag name, a level label and a proportional bar. setData
 * replaces the list reference and redraws. Each bind converts the tag's score twice through
 * RankingUtil, once into the label text and once into a width fraction for the bar. Tapping the
 * tag name passes that TagScoreView to the optional Consumer.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.TagScoreView;
import com.brivavik.bizranking.utils.RankingUtil;

import java.util.function.Consumer;

import java.util.List;

public class NetworkCelebrityBloggerIndicatorRecyclerAdapter
        extends RecyclerView.Adapter<NetworkCelebrityBloggerIndicatorRecyclerAdapter.IndicatorViewHolder> {

    private Consumer<TagScoreView> onItemClickListener;
    private List<TagScoreView> tagScores;

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View indicatorView = LayoutInflater.from(context)
                .inflate(R.layout.item_view_network_celebrity_blogger_indicator_recycler, parent, false);
        return new IndicatorViewHolder(indicatorView);
    }

    public void setOnItemClickListener(Consumer<TagScoreView> listener){
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        TagScoreView tagScore = tagScores.get(position);
        holder.indicatorText.setText(tagScore.getName());
        holder.scoreText.setText(RankingUtil.subScore2Level(tagScore.getScore()));
        // matchConstraintPercentWidth sizes the bar as a fraction of its constrained width. The
        // params are set back on the view so the new width is applied.
        ConstraintLayout.LayoutParams progressParams = (ConstraintLayout.LayoutParams) holder.progressView.getLayoutParams();
        progressParams.matchConstraintPercentWidth = RankingUtil.subScore2Percent(tagScore.getScore());
        holder.progressView.setLayoutParams(progressParams);
        // Only the name text is clickable, not the whole row. The listener is replaced on every
        // bind.
        holder.indicatorText.setOnClickListener(v -> {
            if(onItemClickListener != null){
                onItemClickListener.accept(tagScore);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is null until setData is called, giving zero rows.
        return tagScores == null ? 0 : tagScores.size();
    }

    class IndicatorViewHolder extends RecyclerView.ViewHolder{

        private TextView indicatorText;
        private TextView scoreText;
        private View progressView;

        public IndicatorViewHolder(@NonNull View itemView) {
            super(itemView);
            indicatorText = itemView.findViewById(R.id.indicator_tv);
            scoreText = itemView.findViewById(R.id.score_tv);
            progressView = itemView.findViewById(R.id.progress_view);
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to it show after the
     * next notification.
     */
    public void setData(List<TagScoreView> data){
        tagScores = data;
        notifyDataSetChanged();
    }
}
