/*
 * Lists tags with a name, a level text and a bar whose width is a fraction of the row. Scores are
 * matched to tags by list index. getItemCount counts tags only, so the scores list may be shorter.
 * Tapping a tag name passes that tag to an optional Consumer.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.GlobalScore;
import com.brivavik.bizranking.network.bean.GlobalTag;
import com.brivavik.bizranking.utils.RankingUtil;

import java.util.function.Consumer;

import java.util.List;

public class BrandRankingReportIndicatorRecyclerAdapter extends RecyclerView.Adapter<BrandRankingReportIndicatorRecyclerAdapter.ReportIndicatorViewHolder> {

    private List<GlobalTag> tags;
    private List<GlobalScore> scores;
    private Consumer<GlobalTag> clickListener;

    @NonNull
    @Override
    public ReportIndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReportIndicatorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_brand_ranking_report_indicator_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReportIndicatorViewHolder holder, int position) {
        GlobalTag tag = tags.get(position);
        // scores must be non-null whenever tags is non-empty. For example, with four tags and
        // three scores, position 3 gets score 0.
        int score = position < scores.size() ? scores.get(position).getScore() : 0;

        holder.indicatorView.setText(tag.getName());
        holder.scoreView.setText(RankingUtil.subScore2Level(score));

        // The cast requires progressView's parent to be a ConstraintLayout. The percentage width
        // applies when the view's width is set to match constraints.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.progressView.getLayoutParams();
        lp.matchConstraintPercentWidth = RankingUtil.subScore2Percent(score);
        // Setting the params again makes the layout pick up the new percentage.
        holder.progressView.setLayoutParams(lp);

        // Only the name text reacts to taps, not the whole row.
        holder.indicatorView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.accept(tag);
            }
        });
    }

    public void setData(List<GlobalTag> tags, List<GlobalScore> scores) {
        this.tags = tags;
        this.scores = scores;
        notifyDataSetChanged();
    }
    
    public void setOnTagClickListener(Consumer<GlobalTag> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    class ReportIndicatorViewHolder extends RecyclerView.ViewHolder {

        private TextView indicatorView;
        private TextView scoreView;
        private View progressView;

        public ReportIndicatorViewHolder(@NonNull View itemView) {
            super(itemView);
            indicatorView = itemView.findViewById(R.id.indicator_tv);
            scoreView = itemView.findViewById(R.id.score_tv);
            progressView = itemView.findViewById(R.id.progress_view);
        }
    }
}
