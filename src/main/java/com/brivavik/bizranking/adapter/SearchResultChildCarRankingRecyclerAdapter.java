/*
 * Draws a car ranking as bars: each row shows a brand logo, a numbered title, the score, and a
 * background bar sized by the score relative to the first entry's. updateRanking sets the data and
 * a row limit together and redraws. A tap on any row opens the car ranking screen for the whole
 * ranking and passes its id to an optional listener. updateRanking must run before the list is
 * laid out, because getItemCount reads rankingData directly.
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
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.network.bean.CarRankingSearchDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.Consumer;

public class SearchResultChildCarRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultChildCarRankingRecyclerAdapter.CarRankingViewHolder> {

    /**
     * Row cap; Integer.MAX_VALUE means no cap until updateRanking sets one.
     */
    private int maxItems = Integer.MAX_VALUE;
    private CarRankingSearchDisplayView rankingData;
    private Context context;

    private Consumer<String> onItemClickListener;

    @NonNull
    @Override
    public CarRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is kept for string formatting and for the click handler.
        context = parent.getContext();
        return new CarRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_child_car_ranking_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarRankingViewHolder holder, int position) {
        CarRankingSearchDisplayView.GlobalDisplayView item = rankingData.getGlobalDisplayViews().get(position);
        holder.logoView.setImage(item.getBrandIcon());
        // Numbering starts at 1, so position 0 is shown as the first place.
        holder.brandView.setText(context.getString(R.string.integer_format_dot_blank_string_format, position + 1, item.getTitle()));
        holder.scoreView.setText(String.valueOf(item.getScore()));
        // Entry 0 is the reference, so a score of 80 against a first score of 100 gives a bar at
        // 0.8 of the constrained width.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.bgView.getLayoutParams();
        // 宽度按相对第一名分数的比例显示
        params.matchConstraintPercentWidth = (float) item.getScore() / rankingData.getGlobalDisplayViews().get(0).getScore();
        // Setting the params again applies the changed percent width to the view.
        holder.bgView.setLayoutParams(params);
        holder.itemView.setOnClickListener(v -> {
            CarRankingActivity.start(context, rankingData.getRankingId());
            if (this.onItemClickListener != null) {
                onItemClickListener.accept(rankingData.getRankingId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The shown count is the smaller of the list size and the cap: 10 entries with maxItems 5
        // give 5 rows, and a null list gives 0.
        return Math.min(rankingData.getGlobalDisplayViews() == null ? 0 : rankingData.getGlobalDisplayViews().size(), maxItems);
    }

    class CarRankingViewHolder extends RecyclerView.ViewHolder {

        private CImageView logoView;
        private TextView brandView, scoreView;
        private View bgView;

        CarRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_view);
            logoView = itemView.findViewById(R.id.logo_iv);
            brandView = itemView.findViewById(R.id.brand_tv);
            scoreView = itemView.findViewById(R.id.score_tv);
        }
    }

    /**
     * Data and cap change together before one full redraw, so the count never mixes old and new
     * values.
     */
    public void updateRanking(CarRankingSearchDisplayView rankingData, int maxItems) {
        this.rankingData = rankingData;
        this.maxItems = maxItems;
        notifyDataSetChanged();
    }

    /**
     * Only one listener is kept; it receives the ranking id after the screen is opened.
     */
    public void setOnItemClickListener(Consumer<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
