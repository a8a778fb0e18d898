/*
 * Lists the rankings of one directory, each with a photo, a name and a wrapped set of sub-ranking
 * chips; chips and rows open MiddleSchoolRankingActivity. Nothing binds until setData supplies the
 * rankings, the expanded flags and the change listener. The flags map is copied, so expansions
 * here do not write into the caller's map, and the listener is how the caller records them. A
 * collapsed ranking passes 2 to setMaxLine and shows a more control. Tapping that control marks
 * the ranking expanded locally and through the listener, then rebinds that one row.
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
import com.brivavik.bizranking.activity.MiddleSchoolRankingActivity;
import com.brivavik.bizranking.app.OnSchoolFlagChangeListener;
import com.brivavik.bizranking.network.bean.MiddleSchoolRankingView;
import com.brivavik.bizranking.network.bean.MiddleSchoolSubRankingView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.FlexBoxLayoutMaxLines;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddleSchoolDirectoryContentAdapter extends RecyclerView.Adapter<MiddleSchoolDirectoryContentAdapter.ContentViewHolder> {
    private Context context;
    private List<MiddleSchoolRankingView> rankings;
    /**
     * A local copy keyed by ranking id; an id that is missing reads as collapsed.
     */
    private Map<Integer, Boolean> expandedFlags;
    private OnSchoolFlagChangeListener flagChangeListener;

    public MiddleSchoolDirectoryContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        MiddleSchoolRankingView rankingView = rankings.get(position);
        if (rankingView != null) {
            boolean expanded = expandedFlags.getOrDefault(rankingView.getRankingId(), Boolean.FALSE);
            holder.nameView.setText(rankingView.getDirectoryDisplayTitle());
            holder.photoView.setImage(rankingView.getPhotoUrl());
            // getSubRankings() is used without a null check, so each record must carry a list,
            // which may be empty.
            if (rankingView.getSubRankings().isEmpty()) {
                holder.subRankingContainer.setVisibility(View.GONE);
                holder.expandMoreView.setVisibility(View.GONE);
            } else {
                holder.subRankingContainer.setVisibility(View.VISIBLE);

                holder.subRankingContainer.setMaxLine(expanded ? -1 : 2);
                // Cleared before re-adding, because a recycled holder still contains the chips of
                // its previous ranking.
                holder.subRankingContainer.removeAllViews();
                for (MiddleSchoolSubRankingView subRanking : rankingView.getSubRankings()) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.fbl_view_school_category_subranking, null);
                    TextView subRankingTitleView = itemView.findViewById(R.id.sub_ranking_title_tv);
                    subRankingTitleView.setText(subRanking.getTitle());
                    // A chip opens the activity at that sub-ranking; a tap elsewhere on the row
                    // opens it with a null sub-ranking id.
                    subRankingTitleView.setOnClickListener(v ->
                            MiddleSchoolRankingActivity.launchWithSubRanking(context,
                                    rankingView.getRankingId(),
                                    subRanking.getSubRankingId()));
                    holder.subRankingContainer.addView(itemView);
                }
                // 大于2个的时候才显示更多
                holder.expandMoreView.setVisibility(!expanded && rankingView.getSubRankings().size() > 2 ? View.VISIBLE : View.GONE);
                // Reports the flag to the owner first, then updates the local copy and rebinds
                // only this row so it redraws in the expanded state.
                holder.expandMoreView.setOnClickListener(v -> {
                    if (flagChangeListener != null) {
                        flagChangeListener.onSchoolFlagChanged(rankingView.getRankingId(), Boolean.TRUE);
                    }
                    expandedFlags.put(rankingView.getRankingId(), Boolean.TRUE);
                    notifyItemChanged(position);
                });
            }
            holder.itemView.setOnClickListener(v ->
                    MiddleSchoolRankingActivity.launchWithSubRanking(context, rankingView.getRankingId(), null));
        }
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_middle_school_directory_content, parent, false));
    }

    public void setData(List<MiddleSchoolRankingView> rankingViews, Map<Integer, Boolean> expandedFlags, OnSchoolFlagChangeListener listener) {
        this.rankings = rankingViews;
        // Copied so this adapter's own writes stay separate; the owner keeps its map current
        // through the listener.
        this.expandedFlags = new HashMap<>(expandedFlags);
        this.flagChangeListener = listener;
        // A full refresh is needed because the ranking list itself may be a different one.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView nameView;
        FlexBoxLayoutMaxLines subRankingContainer;
        TextView expandMoreView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameView = itemView.findViewById(R.id.ranking_name_tv);
            subRankingContainer = itemView.findViewById(R.id.sub_ranking_container_fbl);
            expandMoreView = itemView.findViewById(R.id.expand_more_tv);
        }
    }
}
