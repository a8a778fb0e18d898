/*
 * Shows the leading entries of one city ranking as numbered rows, each with a business name, its
 * total score and a background bar whose width follows that score. setRankingData supplies the
 * ranking and a row cap, then redraws. getItemCount shows the smaller of the entry count and the
 * cap. onCreateViewHolder stores the parent's Context, which onBindViewHolder later uses for
 * string formatting and for opening the ranking detail screen. Tapping any row opens the same
 * ranking, then passes its ranking id to the optional listener.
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
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.network.bean.CityGlobal;
import com.brivavik.bizranking.network.bean.CityRanking;

import java.util.function.Consumer;

public class SearchResultChildCityRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultChildCityRankingRecyclerAdapter.SearchResultChildCityRankingViewHolder> {
    private Context context;
    private Consumer<String> listener;
    private CityRanking ranking;
    /**
     * Starts uncapped, so every entry shows until setRankingData sets a limit.
     */
    private int maxCount = Integer.MAX_VALUE;

    @NonNull
    @Override
    public SearchResultChildCityRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_view_search_result_child_city_ranking_recycler, parent, false);
        return new SearchResultChildCityRankingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultChildCityRankingViewHolder holder, int position) {
        CityGlobal cityGlobal = ranking.getCityGlobals().get(position);

        // The rank shown is position + 1, so the first row reads as 1.
        holder.brandTv.setText(context.getString(R.string.integer_format_dot_blank_string_format, position + 1, cityGlobal.getBusinessName()));
        holder.scoreTv.setText(String.valueOf(cityGlobal.getTotalScore()));
        // Bar width is the score relative to the first (top) entry's score
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.bgView.getLayoutParams();
        // The float cast forces fractional division: with a top score of 80 and this score of 60,
        // the bar fills 0.75 of its constrained width, and the top row always fills 1.0. intValue
        // drops any fraction of both scores before dividing.
        layoutParams.matchConstraintPercentWidth = (float) cityGlobal.getTotalScore().intValue() / ranking.getCityGlobals().get(0).getTotalScore().intValue();
        holder.bgView.setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(v -> {
            // Every row opens the whole ranking rather than the tapped entry, with the fixed
            // source "app" and false passed through.
            CityRankingDetailActivity.start(context, ranking.getRankingId(), "app", false);
            if (listener != null) listener.accept(ranking.getRankingId());
        });
    }

    public void setRankingData(CityRanking data, int maxCount) {
        this.ranking = data;
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null entry list counts as zero rows; with 12 entries and a cap of 5, five rows show.
        return Math.min(ranking.getCityGlobals() == null ? 0 : ranking.getCityGlobals().size(), maxCount);
    }

    class SearchResultChildCityRankingViewHolder extends RecyclerView.ViewHolder {
        private View bgView;
        private TextView brandTv;
        private TextView scoreTv;

        SearchResultChildCityRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_view);
            brandTv = itemView.findViewById(R.id.brand_tv);
            scoreTv = itemView.findViewById(R.id.score_tv);
        }
    }
}
