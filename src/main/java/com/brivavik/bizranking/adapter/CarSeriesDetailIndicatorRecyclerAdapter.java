/*
 * Binds a list of indicator tags and a matching list of scores into rows. Each row shows the tag
 * name, a level text and a bar whose width follows the score. Callers pass both lists to setData,
 * which refreshes every row. The row count comes from the tags list alone, so the scores list
 * needs at least as many entries as tags, or binding throws an IndexOutOfBoundsException.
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

import java.util.List;

public class CarSeriesDetailIndicatorRecyclerAdapter extends RecyclerView.Adapter<CarSeriesDetailIndicatorRecyclerAdapter.IndicatorViewHolder> {

    /**
     * Paired with scores by index; only its size sets how many rows exist.
     */
    private List<GlobalTag> tags;
    private List<GlobalScore> scores;

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
        holder.indicatorText.setText(tags.get(position).getName());

        int score = scores.get(position).getScore();
        //将分数转换为等级文字显示
        holder.scoreText.setText(RankingUtil.subScore2Level(score));

        // The bar must sit in a ConstraintLayout for this cast. Its width is a fraction of the
        // constrained space, set through matchConstraintPercentWidth. The params have to be set
        // back on the view so the new fraction takes effect in layout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.progressView.getLayoutParams();
        //将分数换算成百分比，作为进度条的宽度
        params.matchConstraintPercentWidth = RankingUtil.subScore2Percent(score);
        holder.progressView.setLayoutParams(params);
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IndicatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_car_series_detail_indicator_recycler, parent, false));
    }

    public void setData(List<GlobalTag> tags, List<GlobalScore> scores){
        this.tags = tags;
        this.scores = scores;
        notifyDataSetChanged();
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

    @Override
    public int getItemCount() {
        // A null tags list, as before setData is first called, gives an empty list.
        return tags == null ? 0 : tags.size();
    }
}
