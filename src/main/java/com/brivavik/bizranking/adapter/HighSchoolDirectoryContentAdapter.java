/*
 * Lists the rankings of one school directory, each with a photo, a title and a flexbox of
 * sub-ranking chips limited to two lines until expanded. Rows appear only after setData, which
 * replaces the items and takes a copy of the expanded-state map along with a listener that reports
 * expansions back to the owner. Tapping a chip opens the ranking activity at that sub-ranking;
 * tapping the row opens it with no sub-ranking.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HighSchoolRankingActivity;
import com.brivavik.bizranking.app.OnSchoolFlagChangeListener;
import com.brivavik.bizranking.network.bean.HighSchoolRankingDisplayView;
import com.brivavik.bizranking.network.bean.SchoolSubRankingSimpleDisplayView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.FlexBoxLayoutMaxLines;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighSchoolDirectoryContentAdapter extends RecyclerView.Adapter<HighSchoolDirectoryContentAdapter.RankingViewHolder> {

    private Context context;
    private List<HighSchoolRankingDisplayView> items;
    /**
     * A private copy of the owner's map from ranking id to expanded flag. It is updated here on
     * expansion and replaced by a fresh copy on the next setData.
     */
    private Map<Integer, Boolean> expandedMap;
    private OnSchoolFlagChangeListener changeListener;

    public HighSchoolDirectoryContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position) {
        HighSchoolRankingDisplayView ranking = items.get(position);
        if (ranking != null) {
            // Rankings absent from the map count as collapsed.
            boolean isExpanded = expandedMap.getOrDefault(ranking.getRankingId(), false);
            holder.photoIv.setImage(ranking.getPhotoUrl());
            holder.rankingNameTv.setText(ranking.getTitle());
            if (ranking.getSubRankings().isEmpty()) {
                holder.subRankingContainer.setVisibility(View.GONE);
                holder.expandMoreTv.setVisibility(View.GONE);
            } else {
                holder.subRankingContainer.setVisibility(View.VISIBLE);
                // -1 removes the line limit when expanded; otherwise the chips are cut to 2 lines.
                holder.subRankingContainer.setMaxLine(isExpanded ? -1 : 2);
                // Chips are rebuilt on every bind, so the old ones are removed first to keep a
                // recycled holder from showing duplicates.
                holder.subRankingContainer.removeAllViews();
                for (SchoolSubRankingSimpleDisplayView subRanking : ranking.getSubRankings()) {
                    View subRankingContainer = LayoutInflater.from(context).inflate(R.layout.fbl_view_school_category_subranking, null);
                    TextView subRankingTitleTv = subRankingContainer.findViewById(R.id.sub_ranking_title_tv);
                    subRankingTitleTv.setText(subRanking.getTitle());
                    subRankingTitleTv.setOnClickListener(v -> HighSchoolRankingActivity.startWithSubRanking(context, ranking.getRankingId(), subRanking.getSubRankingId()));
                    holder.subRankingContainer.addView(subRankingContainer);
                }
                // The expand control shows only while the row is collapsed and has more than two
                // sub-rankings. The test counts chips, not wrapped lines, so 3 short chips that
                // fit on one line still show it.
                holder.expandMoreTv.setVisibility(isExpanded || ranking.getSubRankings().size() <= 2 ? View.GONE : View.VISIBLE);
                // Expansion is one-way: the owner is told first, then the local copy is updated,
                // and only this row is rebound.
                holder.expandMoreTv.setOnClickListener(v -> {
                    if (changeListener != null) {
                        changeListener.onSchoolFlagChanged(ranking.getRankingId(), true);
                    }
                    expandedMap.put(ranking.getRankingId(), true);
                    notifyItemChanged(position);
                });
            }
            holder.itemView.setOnClickListener(v -> HighSchoolRankingActivity.startWithSubRanking(context, ranking.getRankingId(), null));
        }
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_high_school_directory_content, parent, false));
    }

    /**
     * expandedMap is copied with the HashMap copy constructor, so it must not be null, and later
     * writes by the owner are not seen here until the next call.
     */
    public void setData(List<HighSchoolRankingDisplayView> displayViews, Map<Integer, Boolean> expandedMap, OnSchoolFlagChangeListener changeListener) {
        items = displayViews;
        this.expandedMap = new HashMap<>(expandedMap);
        this.changeListener = changeListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class RankingViewHolder extends RecyclerView.ViewHolder {

        CImageView photoIv;
        TextView rankingNameTv;
        FlexBoxLayoutMaxLines subRankingContainer;
        TextView expandMoreTv;

        public RankingViewHolder(@NonNull View view) {
            super(view);
            photoIv = view.findViewById(R.id.photo_iv);
            rankingNameTv = view.findViewById(R.id.ranking_name_tv);
            subRankingContainer = view.findViewById(R.id.sub_ranking_container_fbl);
            expandMoreTv = view.findViewById(R.id.expand_more_tv);
        }
    }
}
