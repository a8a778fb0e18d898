/*
 * Lists a brand ranking's details as label and value rows: rank position, overall score, and one
 * row per global tag whose score is turned into a level by RankingUtil.subScore2Level.
 * populateRows rebuilds the rows and keeps the ranking. A tap on any row opens the brand ranking
 * screen for that ranking and writes a trace record. The first row is drawn selected.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.network.bean.RankingGlobalDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.RankingUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultChildBrandRankingInfoRecyclerAdapter extends RecyclerView.Adapter<SearchResultChildBrandRankingInfoRecyclerAdapter.BrandRankingInfoViewHolder> {

    /**
     * Starts empty and is never reassigned, only cleared and refilled by populateRows.
     */
    private List<Pair<String, String>> rows = new ArrayList<>();
    private RankingGlobalDisplayView ranking;
    private Context context;

    @NonNull
    @Override
    public BrandRankingInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is kept here because the click handler needs one to open a screen.
        context = parent.getContext();
        return new BrandRankingInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_child_brand_ranking_info_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BrandRankingInfoViewHolder holder, int position) {
        Pair<String, String> item = rows.get(position);
        holder.indicatorView.setText(item.first);
        holder.scoreView.setText(item.second);
        // Only the first row, the rank position, is drawn selected.
        holder.itemView.setSelected(position == 0);
        holder.itemView.setOnClickListener(v -> {
            // ranking is the one stored by the last successful populateRows.
            BrandRankingActivity.open(context, ranking.getRankingId(), null, ranking.getSubRankingId());
            // The third argument joins the prefix 19_ with the ranking's global id.
            EventTraceRecordManager.putRecordToDB("\u641c\u7d22\u7ed3\u679c\u9875",
                    "\u641c\u7d22\u7ed3\u679c\u9875_\u7efc\u5408\u9875", "19_" + ranking.getGlobalId(), null,
                    "\u54c1\u724c\u699c\u9875");
        });
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    class BrandRankingInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView scoreView, indicatorView;

        BrandRankingInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            scoreView = itemView.findViewById(R.id.score_tv);
            indicatorView = itemView.findViewById(R.id.indicator_tv);
        }
    }

    public void populateRows(Context context, RankingGlobalDisplayView data) {
        // Missing data, scores or tags leave the earlier rows and ranking in place.
        if (data == null || data.getGlobalScores() == null || data.getGlobalTags() == null) return;
        this.ranking = data;
        rows.clear();
        rows.add(new Pair<>(context.getString(R.string.ranking_sort), context.getString(R.string.seq_format, data.getSeq())));
        rows.add(new Pair<>(context.getString(R.string.guide_score), String.valueOf(data.getScore())));
        // Rows follow tag order; a tag with no score at the same index gets the level for 0, so
        // three tags and two scores give the third tag subScore2Level(0).
        for (int i = 0; i < data.getGlobalTags().size(); i++) {
            rows.add(new Pair<>(data.getGlobalTags().get(i).getName(),
                    RankingUtil.subScore2Level(i < data.getGlobalScores().size() ? data.getGlobalScores().get(i).getScore() : 0)));
        }
        notifyDataSetChanged();
    }
}
