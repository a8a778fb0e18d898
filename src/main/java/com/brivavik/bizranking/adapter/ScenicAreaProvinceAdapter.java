/*
 * Shows a province ranking page in one list. The province's ranked areas come first as full rows
 * with a sequence badge, a guide level and tips that can be expanded. After them come ranking
 * groups, each drawn as a card that lists its areas and a "show all" link. headerCount holds the
 * ranked-area count and is where positions switch from item rows to group rows. setData loads both
 * lists, stores each group's load-more flag and marks the first row expanded. A "show all" tap is
 * passed to OnLoadmoreCityScenicAreaListener with the group index. The caller returns the fetched
 * areas through updateGroupItems, which hides that group's link.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceScenicAreaActivity;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingItemView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaSecretTipView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.List;

public class ScenicAreaProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CityServiceScenicAreaRankingItemView> rankingItems;
    /**
     * Groups shown after the ranked areas, one card per group.
     */
    private List<CityServiceScenicAreaRankingView> rankingGroups;
    private Context context;
    /**
     * Number of leading ranked-area rows. It is also the first adapter position that holds a
     * group.
     */
    private int headerCount = 0;

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_RANKING = 1;

    /**
     * Expanded flags for ranked-area rows, keyed by adapter position. A missing key means
     * collapsed.
     */
    private SparseArray<Boolean> expandedStates;
    /**
     * Per-group flags that decide whether the "show all" link appears. They are keyed by group
     * index, which is the position minus headerCount.
     */
    private SparseArray<Boolean> loadMoreStates;

    private OnLoadmoreCityScenicAreaListener loadMoreListener;

    public ScenicAreaProvinceAdapter(Context context) {
        this.context = context;
        expandedStates = new SparseArray<>();
        loadMoreStates = new SparseArray<>();
    }

    /**
     * Returns a ranked area below headerCount and a group from there on. For example, with
     * headerCount 3, position 5 returns rankingGroups index 2. With headerCount 0, every position
     * maps directly to a group.
     */
    public Object getItem(int position) {
        if (headerCount == 0) {
            return rankingGroups.get(position);
        }
        if (position < headerCount) {
            return rankingItems.get(position);
        } else {
            return rankingGroups.get(position - headerCount);
        }
    }

    @Override
    public int getItemCount() {
        // Sum of both lists, with null lists counted as zero.
        int count = rankingItems == null ? 0 : rankingItems.size();
        count += rankingGroups == null ? 0 : rankingGroups.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With no ranked areas, every row is a group row.
        if (headerCount == 0) {
            return VIEW_TYPE_RANKING;
        }
        if (position < headerCount) {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_RANKING;
    }

    public void setData(List<CityServiceScenicAreaRankingItemView> rankingItems, List<CityServiceScenicAreaRankingView> rankingGroups) {
        this.rankingItems = rankingItems;
        this.rankingGroups = rankingGroups;
        // headerCount is recomputed from the new list, so view types and group indexes move with
        // it.
        headerCount = rankingItems == null ? 0 : rankingItems.size();
        // Marks the first row as expanded. It is a ranked row only when headerCount is above zero.
        expandedStates.put(0, true);
        if (this.rankingGroups != null && !this.rankingGroups.isEmpty()) {
            // Copies each group's starting isLoadMore value into the load-more map under its group
            // index.
            for (int i = 0; i < this.rankingGroups.size(); i++) {
                loadMoreStates.put(i, this.rankingGroups.get(i).isLoadMore());
            }
        }
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(OnLoadmoreCityScenicAreaListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * position is a group index, not an adapter position. The group's areas are replaced, its link
     * is hidden, and the whole list is rebound.
     */
    public void updateGroupItems(List<CityServiceScenicAreaRankingItemView> rankingItems, int position) {
        this.rankingGroups.get(position).setRankingItems(rankingItems);
        this.loadMoreStates.put(position, false);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankingItemViewHolder) {
            CityServiceScenicAreaRankingItemView item = rankingItems.get(position);
            // The badge number comes from the item's own seq, not from the row position. seq 1 to
            // 3 get the orange badge.
            int seq = item.getSeq();
            RankingItemViewHolder viewHolder = (RankingItemViewHolder) holder;
            viewHolder.seqView.setBackgroundResource(seq <= 3 ?
                    R.drawable.icon_seq_orange_round : R.drawable.icon_seq_blue_round);
            viewHolder.seqView.setText(String.valueOf(seq));
            viewHolder.nameView.setText(item.getTitle());
            viewHolder.guideLevelView.setText(getScoreLabel(item.getGuideLevel()));

            // Holders are recycled, so tips from an earlier bind are removed first.
            viewHolder.tipsContainer.removeAllViews();
            for (int i = 0; i < item.getSecretTips().size(); i++) {
                TextView tipText = new TextView(context);
                tipText.setTextSize(13);
                tipText.setTextColor(ContextCompat.getColor(context, R.color.C_666666));
                CityServiceScenicAreaSecretTipView tipView = item.getSecretTips().get(i);
                // the icon replaces the '@' placeholder
                int imgIndex = 1;
                // The leading space puts the '@' at index 1. The exclusive end imgIndex + 1 means
                // the icon replaces exactly that character and keeps the spaces around it.
                SpannableStringBuilder spannable = new SpannableStringBuilder(" @ " + tipView.getSecretTip());
                if (tipView.isPositive()) {
                    spannable.setSpan(new CenterImageSpan(context,
                                    R.drawable.icon_tip_good),
                            imgIndex, imgIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new CenterImageSpan(context,
                                    R.drawable.icon_tip_bad),
                            imgIndex, imgIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tipText.setText(spannable);
                viewHolder.tipsContainer.addView(tipText);
            }

            // Visibility and arrow read the same flag. An unset position is collapsed.
            viewHolder.tipsLayout.setVisibility(expandedStates.get(position, false) ? View.VISIBLE : View.GONE);
            if (expandedStates.get(position, false)) {
                viewHolder.showTipsIcon.setImageResource(R.drawable.icon_common_arrow_up_black_small);
            } else {
                viewHolder.showTipsIcon.setImageResource(R.drawable.icon_common_arrow_down_black_small);
            }

            // A tap flips this position's flag and rebinds only this row, which updates the tips
            // and the arrow.
            viewHolder.showTipsIcon.setOnClickListener(v -> {
                boolean state = !expandedStates.get(position, false);
                expandedStates.put(position, state);
                notifyItemChanged(position);
            });

            holder.itemView.setOnClickListener(v ->
                    CityServiceScenicAreaActivity.start(context, item.getId()));
        } else if (holder instanceof RankingGroupViewHolder) {
            // Converts the adapter position into a group index. For example, with headerCount 2,
            // position 4 reads group 2.
            CityServiceScenicAreaRankingView rankingGroup = rankingGroups.get(position - headerCount);
            RankingGroupViewHolder groupViewHolder = (RankingGroupViewHolder) holder;
            groupViewHolder.rankingTitleView.setText(rankingGroup.getRankingTitle());

            // The card's child rows are rebuilt on every bind because the holder may have shown a
            // different group before.
            groupViewHolder.container.removeAllViews();
            for (int i = 0; i < rankingGroup.getRankingItems().size(); i++) {
                CityServiceScenicAreaRankingItemView item = rankingGroup.getRankingItems().get(i);
                // Inflated with no parent and then attached by addView. The numbers shown are list
                // order from 1 (i + 1), not the item's seq.
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_city_scenic_area_ranking_content, null);
                TextView seqView = itemView.findViewById(R.id.seq_tv);
                TextView nameView = itemView.findViewById(R.id.scenic_area_name_tv);
                seqView.setText(String.valueOf(i + 1));
                nameView.setText(item.getTitle());

                itemView.setOnClickListener(v ->
                        CityServiceScenicAreaActivity.start(context, item.getId()));
                groupViewHolder.container.addView(itemView);
            }

            // A group with no stored flag shows the link by default.
            boolean loadMore = loadMoreStates.get(position - headerCount, true);
            groupViewHolder.showAllView.setVisibility(loadMore ? View.VISIBLE : View.GONE);
            // The listener receives the group index and the group's ranking id. Without a listener
            // the tap does nothing.
            groupViewHolder.showAllView.setOnClickListener(v -> {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(position - headerCount, rankingGroup.getRankingId());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ranked areas reuse the national row layout. Groups use the card layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_view_scenic_area_national, parent, false);
            return new RankingItemViewHolder(contentView);
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_view_city_scenic_area_ranking, parent, false);
            return new RankingGroupViewHolder(contentView);
        }
    }

    /**
     * Maps guide levels 1 to 9 to their string resource ids, for example 9 to
     * scenic_area_95_score. Every other value gives the no-score label.
     */
    private int getScoreLabel(int score) {
        switch (score) {
            case 1:
                return R.string.scenic_area_55_score;
            case 2:
                return R.string.scenic_area_60_score;
            case 3:
                return R.string.scenic_area_65_score;
            case 4:
                return R.string.scenic_area_70_score;
            case 5:
                return R.string.scenic_area_75_score;
            case 6:
                return R.string.scenic_area_80_score;
            case 7:
                return R.string.scenic_area_85_score;
            case 8:
                return R.string.scenic_area_90_score;
            case 9:
                return R.string.scenic_area_95_score;
            default:
                return R.string.scenic_area_no_score;
        }
    }

    /**
     * Caches the child views of a ranked-area row.
     */
    class RankingItemViewHolder extends RecyclerView.ViewHolder {
        TextView seqView;
        TextView nameView;
        TextView guideLevelView;
        LinearLayout tipsLayout;
        ImageView showTipsIcon;
        LinearLayout tipsContainer;

        public RankingItemViewHolder(@NonNull View itemView) {
            super(itemView);
            seqView = itemView.findViewById(R.id.seq_tv);
            nameView = itemView.findViewById(R.id.scenic_area_name_tv);
            guideLevelView = itemView.findViewById(R.id.guide_level_text_tv);
            showTipsIcon = itemView.findViewById(R.id.show_tips_iv);
            tipsLayout = itemView.findViewById(R.id.tips_ll);
            tipsContainer = itemView.findViewById(R.id.tips_container);
        }
    }

    /**
     * Caches the group card's title, its child container and the "show all" link.
     */
    class RankingGroupViewHolder extends RecyclerView.ViewHolder {
        TextView rankingTitleView;
        LinearLayout container;
        TextView showAllView;

        public RankingGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            rankingTitleView = itemView.findViewById(R.id.scenic_area_ranking_title_tv);
            container = itemView.findViewById(R.id.container);
            showAllView = itemView.findViewById(R.id.show_all_tv);
        }
    }

    /**
     * position is a group index, not an adapter position. The same index is expected back in
     * updateGroupItems.
     */
    public interface OnLoadmoreCityScenicAreaListener {
        void onLoadMore(int position, Integer rankingId);
    }
}
