/*
 * Lists the rankings of one directory, each with a photo, a title and a wrapping set of
 * sub-ranking links that is limited while collapsed. The parent adapter calls setRankings with the
 * rankings, its saved expansion flags and a listener. This adapter works on its own copy of the
 * flags and reports each expansion through the listener so the parent can keep it. Tapping a row
 * or a sub-ranking title starts PrimarySchoolRankingActivity for that ranking.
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
import com.brivavik.bizranking.activity.PrimarySchoolRankingActivity;
import com.brivavik.bizranking.app.OnSchoolFlagChangeListener;
import com.brivavik.bizranking.network.bean.PrimarySchoolRankingView;
import com.brivavik.bizranking.network.bean.PrimarySchoolSubRankingView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.FlexBoxLayoutMaxLines;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrimarySchoolDirectoryContentAdapter extends RecyclerView.Adapter<PrimarySchoolDirectoryContentAdapter.ContentViewHolder> {

    private Context context;
    private List<PrimarySchoolRankingView> rankings;
    /**
     * Keyed by ranking id. Only true values are ever put here, so an expanded ranking stays
     * expanded until setRankings replaces the map.
     */
    private Map<Integer, Boolean> expandedMap;
    private OnSchoolFlagChangeListener flagChangeListener;

    public PrimarySchoolDirectoryContentAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_view_primary_school_directory_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        final PrimarySchoolRankingView ranking = rankings.get(position);
        if (ranking != null) {
            // A ranking with no entry counts as collapsed.
            boolean isExpand = expandedMap.getOrDefault(ranking.getRankingId(), false);
            holder.nameText.setText(ranking.getDirectoryDisplayTitle());
            holder.photoView.setImage(ranking.getPhotoUrl());
            if (ranking.getSubRankings().isEmpty()) {
                holder.subRankingContainer.setVisibility(View.GONE);
                holder.expandMoreText.setVisibility(View.GONE);
            } else {
                holder.subRankingContainer.setVisibility(View.VISIBLE);
                // Collapsed rows pass 2 as the line limit; expanded rows pass -1.
                holder.subRankingContainer.setMaxLine(isExpand ? -1 : 2);
                // Holders are reused, so the previous ranking's sub-ranking views are cleared
                // before the new ones are added.
                holder.subRankingContainer.removeAllViews();
                for (PrimarySchoolSubRankingView subRanking : ranking.getSubRankings()) {
                    View item = LayoutInflater.from(context).inflate(R.layout.fbl_view_school_category_subranking, null);
                    TextView titleText = item.findViewById(R.id.sub_ranking_title_tv);
                    titleText.setText(subRanking.getTitle());
                    // A sub-ranking title opens the ranking together with that sub-ranking's id.
                    titleText.setOnClickListener(view -> PrimarySchoolRankingActivity
                            .startWithSubRanking(context, ranking.getRankingId(), subRanking.getSubRankingId()));
                    holder.subRankingContainer.addView(item);
                }
                // The expand link shows only while collapsed and when there are more than two
                // sub-rankings. Three sub-rankings while collapsed show it; two never do.
                holder.expandMoreText.setVisibility(isExpand || ranking.getSubRankings().size() <= 2 ? View.GONE
                        : View.VISIBLE);
                // The parent is told first so its cache records the flag. Then the local copy is
                // updated and only this position is rebound, which reapplies the -1 line limit and
                // hides the link.
                holder.expandMoreText.setOnClickListener(view -> {
                    if (flagChangeListener != null) {
                        flagChangeListener.onSchoolFlagChanged(ranking.getRankingId(), true);
                    }
                    expandedMap.put(ranking.getRankingId(), true);
                    notifyItemChanged(position);
                });
            }
            // A tap elsewhere on the row opens the ranking with a null sub-ranking id.
            holder.itemView.setOnClickListener(view ->
                    PrimarySchoolRankingActivity
                            .startWithSubRanking(context, ranking.getRankingId(), null));
        }
    }

    public void setRankings(List<PrimarySchoolRankingView> rankings,
                            Map<Integer, Boolean> expandedMap,
                            OnSchoolFlagChangeListener flagChangeListener) {
        this.rankings = rankings;
        // Copies the caller's map, so local puts never write into the parent's map directly. The
        // parent learns of changes only through flagChangeListener.
        this.expandedMap = new HashMap<>(expandedMap);
        this.flagChangeListener = flagChangeListener;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView nameText;
        FlexBoxLayoutMaxLines subRankingContainer;
        TextView expandMoreText;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameText = itemView.findViewById(R.id.ranking_name_tv);
            subRankingContainer = itemView.findViewById(R.id.sub_ranking_container_fbl);
            expandMoreText = itemView.findViewById(R.id.expand_more_tv);
        }
    }
}
