/*
 * Draws one score bar per named indicator. Each row shows the name, a level text derived from the
 * score by RankingUtil, and a bar whose width is a fraction of the space its constraints allow,
 * also derived from the score. All rows share one bar background, which setDataWithBackground
 * replaces and setData leaves unchanged.
 */
package com.brivavik.bizranking.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.NameScoreView;
import com.brivavik.bizranking.utils.RankingUtil;

import java.util.List;

public class ScoreIndicatorRecyclerAdapter extends RecyclerView.Adapter<ScoreIndicatorRecyclerAdapter.ScoreViewHolder> {
    private List<NameScoreView> items;
    /**
     * Background used for every bar. It stays in effect for later setData calls until
     * setDataWithBackground changes it.
     */
    private int progressBackground = R.drawable.shape_round_rect_0052dd_2aa2ec_horizontal_gradient_radius_8;

    @NonNull
    @Override
    public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScoreViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_score_indicator_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreViewHolder holder, int position) {
        NameScoreView scoreView = items.get(position);
        holder.indicatorView.setText(scoreView.getName());
        holder.scoreView.setText(RankingUtil.subScore2Level(scoreView.getScore()));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.progressView.getLayoutParams();
        // matchConstraintPercentWidth is the fraction of the constrained width the bar takes, so
        // 0.5 fills half of it. The params must be set back on the view for the new width to be
        // laid out.
        params.matchConstraintPercentWidth = RankingUtil.subScore2Percent(scoreView.getScore());
        holder.progressView.setLayoutParams(params);
        holder.progressView.setBackgroundResource(progressBackground);
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public void setData(List<NameScoreView> data) {
        items = data;
        notifyDataSetChanged();
    }

    public void setDataWithBackground(List<NameScoreView> data, int background) {
        items = data;
        progressBackground = background;
        notifyDataSetChanged();
    }

    class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView indicatorView;
        TextView scoreView;
        View progressView;
        public ScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            indicatorView = itemView.findViewById(R.id.indicator_tv);
            scoreView = itemView.findViewById(R.id.score_tv);
            progressView = itemView.findViewById(R.id.progress_view);
            // The score text shrinks uniformly from 16sp down to 11sp in 1sp steps to fit its box,
            // configured once per holder rather than on each bind.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(scoreView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(scoreView,
                    11,
                    16,
                    1,
                    TypedValue.COMPLEX_UNIT_SP);
        }
    }
}
