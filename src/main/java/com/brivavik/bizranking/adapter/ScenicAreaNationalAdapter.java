/*
 * Shows a national scenic-area ranking followed by areas that have no ranking yet, on top of a
 * base adapter that supplies the header and load-more handling. Ranked areas take the first data
 * positions and unreleased areas take the rest, and getDataItemViewType splits the two at
 * rankingItems.size(). Ranked rows show a sequence badge, a title, a guide-level label and a list
 * of tips that can be expanded. Their expanded flags are kept by adapter position, which is the
 * data position plus getHeaderSize(). setRankingData replaces the ranked list, addUnreleasedAreas
 * appends unreleased ones, and each call refreshes the whole list.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceScenicAreaActivity;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingItemView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaSecretTipView;
import com.brivavik.bizranking.network.bean.CityServiceUnreleasedScenicAreaView;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class ScenicAreaNationalAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Ranked areas at data positions 0 to size-1. A null list counts as empty.
     */
    private List<CityServiceScenicAreaRankingItemView> rankingItems;
    /**
     * Unreleased areas shown after the ranked ones. The list is created on the first
     * addUnreleasedAreas call.
     */
    private List<CityServiceUnreleasedScenicAreaView> unreleasedAreas;

    /**
     * Keys of the group map passed to setRankingData, held largest first.
     */
    private Integer[] rankingKeys;
    private Context context;

    /**
     * Expanded flags keyed by data position plus getHeaderSize(). A key that was never set reads
     * as collapsed.
     */
    private SparseArray<Boolean> expandedStates;

    private final int viewTypeRanking = 1;
    private final int viewTypeUnreleased = 2;

    public ScenicAreaNationalAdapter(Context context) {
        this.context = context;
        this.expandedStates = new SparseArray<>();
    }

    @Override
    protected int getDataItemCount() {
        // Counts ranked rows plus unreleased rows, with null lists as zero. For example, 10 ranked
        // and 4 unreleased give 14.
        int dataSize = rankingItems == null ? 0 : rankingItems.size();
        dataSize += unreleasedAreas == null ? 0 : unreleasedAreas.size();
        return dataSize;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Positions below the ranked count are ranking rows. All other positions are unreleased
        // rows, and every position is one when rankingItems is null. For example, with 10 ranked,
        // position 10 is the first unreleased row.
        if (rankingItems != null && position < rankingItems.size()) {
            return viewTypeRanking;
        }
        return viewTypeUnreleased;
    }

    /**
     * Appends instead of replacing, so later pages add to earlier ones. The argument must be
     * non-null because addAll is called on it.
     */
    public void addUnreleasedAreas(List<CityServiceUnreleasedScenicAreaView> unreleasedAreas) {
        if (this.unreleasedAreas == null) {
            this.unreleasedAreas = new ArrayList<>();
        }
        this.unreleasedAreas.addAll(unreleasedAreas);
        notifyDataSetChanged();
    }

    public void setRankingData(List<CityServiceScenicAreaRankingItemView> rankingItemViews,
                               TreeMap<Integer, Integer> rankingGroups) {
        this.rankingItems = rankingItemViews;
        // Marks the first ranked row as expanded by default. Its key is data position 0 plus the
        // header size, the same key bind uses for its lookup.
        expandedStates.put(getHeaderSize(), true);
        this.rankingKeys = rankingGroups.keySet().toArray(new Integer[0]);
        // Sorts largest first. For example, keys {1, 3, 2} become [3, 2, 1].
        Arrays.sort(this.rankingKeys, Collections.reverseOrder());
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeRanking) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_view_scenic_area_national, parent, false);
            return new RankingViewHolder(contentView);
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_view_scenic_area_national_unrelease, parent, false);
            return new UnreleasedViewHolder(contentView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankingViewHolder) {
            // position is a data position here. Ranking holders are created only for positions
            // below rankingItems.size(), so this index is in range.
            CityServiceScenicAreaRankingItemView item = rankingItems.get(position);
            if (item != null) {
                int seq = position + 1;
                final RankingViewHolder viewHolder = (RankingViewHolder) holder;
                // Positions 0 to 2, shown as 1 to 3, get the orange badge and all later ones get
                // the blue badge.
                viewHolder.seqView.setBackgroundResource(position < 3 ?
                        R.drawable.icon_seq_orange_round : R.drawable.icon_seq_blue_round);
                viewHolder.seqView.setText(String.valueOf(seq));
                viewHolder.nameView.setText(item.getTitle());
                viewHolder.guideLevelView.setText(getScoreLabel(item.getGuideLevel()));

                // Holders are recycled, so the previous item's tip views are removed before this
                // item's tips are added.
                viewHolder.tipsContainer.removeAllViews();
                for (int i = 0; i < item.getSecretTips().size(); i++) {
                    TextView tipText = new TextView(context);
                    tipText.setTextSize(13);
                    tipText.setTextColor(ContextCompat.getColor(context, R.color.C_666666));
                    CityServiceScenicAreaSecretTipView tipView = item.getSecretTips().get(i);
                    // the icon replaces the '@' placeholder
                    int imgIndex = 1;
                    // The leading space puts the '@' at index 1. Because the span end imgIndex + 1
                    // is exclusive, the image covers only that one character and keeps a space on
                    // each side of the icon.
                    SpannableStringBuilder spannable = new SpannableStringBuilder(" @ " + tipView.getSecretTip());
                    // Positive tips get the good icon. All other tips get the bad icon.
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

                // The tips visibility and the arrow read the same flag so they stay in step. An
                // unset key means collapsed.
                viewHolder.tipsLayout.setVisibility(expandedStates.get(position + getHeaderSize(), false) ? View.VISIBLE : View.GONE);
                if (expandedStates.get(position + getHeaderSize(), false)) {
                    viewHolder.showTipsIcon.setImageResource(R.drawable.icon_common_arrow_up_black_small);
                } else {
                    viewHolder.showTipsIcon.setImageResource(R.drawable.icon_common_arrow_down_black_small);
                }

                // A tap flips the stored flag and rebinds only this row. The rebind reads the flag
                // again to show or hide the tips and to swap the arrow.
                viewHolder.showTipsIcon.setOnClickListener(v -> {
                    boolean state = !expandedStates.get(position + getHeaderSize(), false);
                    expandedStates.put(position + getHeaderSize(), state);
                    notifyItemChanged(position + getHeaderSize());
                });

                // Tapping anywhere else on the row opens the detail screen for this area's id.
                holder.itemView.setOnClickListener(v ->
                        CityServiceScenicAreaActivity.start(context, item.getId()));
            }
        } else if (holder instanceof UnreleasedViewHolder) {
            UnreleasedViewHolder viewHolder = (UnreleasedViewHolder) holder;
            // The unreleased index is the position minus the ranked count. For example, with 10
            // ranked, position 12 reads unreleasedAreas index 2.
            int rankingSize = rankingItems == null ? 0 : rankingItems.size();
            // Only the first unreleased row shows the section header. It sits exactly at the
            // position equal to the ranked count.
            viewHolder.headerTitleView.setVisibility(position == rankingSize ? View.VISIBLE : View.GONE);
            CityServiceUnreleasedScenicAreaView scenicAreaView = unreleasedAreas.get(position - rankingSize);
            if (scenicAreaView != null) {
                viewHolder.nameView.setText(scenicAreaView.getTitle());
            }
            // The listener is set even when the entry is null. It only shows a fixed short toast.
            viewHolder.nameView.setOnClickListener(v ->
                    ToastUtils.showToast(context, "该景区暗访员正在调研中，敬请期待", Toast.LENGTH_SHORT));
        }
    }

    /**
     * Maps guide levels 1 to 9, in order, to string resource ids. For example, 4 gives
     * scenic_area_70_score. Any other value, including 0, gives the no-score label. The result is
     * passed to setText(int) as a resource id.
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
     * Looks up the row's child views once so each bind can reuse them.
     */
    class RankingViewHolder extends RecyclerView.ViewHolder {
        TextView seqView;
        TextView nameView;
        TextView guideLevelView;
        LinearLayout tipsLayout;
        ImageView showTipsIcon;
        LinearLayout tipsContainer;

        public RankingViewHolder(@NonNull View itemView) {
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
     * Holds the section header, shown only on the first unreleased row, and the area name.
     */
    class UnreleasedViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitleView;
        TextView nameView;

        public UnreleasedViewHolder(@NonNull View itemView) {
            super(itemView);
            headerTitleView = itemView.findViewById(R.id.header_title_tv);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }
}
