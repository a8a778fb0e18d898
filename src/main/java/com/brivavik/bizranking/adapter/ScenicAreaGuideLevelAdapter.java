/*
 * Lists scenic-area guide levels from highest to lowest, each with its area count, and can add a
 * final "待上线景区" row for unlisted areas once setUnlistedCount is called. Rows sit inside
 * BaseLoadMoreRecycleViewAdapter through its data-item hooks. A tap reports the offset where that
 * level's areas start in a list sorted the same way. That offset is the sum of the counts of all
 * rows above it. setSelectedLevel maps a level to its row, and null selects the unlisted row.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.TreeMap;

public class ScenicAreaGuideLevelAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Area count for each level; levels holds the same keys in descending order so row i shows
     * levels[i].
     */
    private TreeMap<Integer, Integer> levelCounts;
    private Integer[] levels;
    /**
     * Count for the extra final row; it stays null, and the row stays hidden, until
     * setUnlistedCount is called.
     */
    private Long unlistedCount;
    /**
     * Row index of the highlight; 0 is the highest level and levels.length is the unlisted row.
     */
    private int selectedIndex;
    private Context context;
    private OnGuideLevelSelectionCallback listener;

    public ScenicAreaGuideLevelAdapter(Context context) {
        this.context = context;
        selectedIndex = 0;
    }

    @Override
    protected int getDataItemCount() {
        // Counts one row per level plus one for the unlisted row when its count is set, e.g. 3
        // levels and an unlisted count give 4. Without levels there are no rows.
        return levels == null ? 0 : levels.length + (unlistedCount == null ? 0 : 1);
    }

    /**
     * Null or empty maps are ignored, so earlier levels stay shown.
     */
    public void setLevelCounts(TreeMap<Integer, Integer> levelCounts) {
        if (levelCounts != null && !levelCounts.isEmpty()) {
            this.levelCounts = levelCounts;
            levels = levelCounts.keySet().toArray(new Integer[0]);
            // TreeMap keys come out ascending, so the reverse sort puts the highest level in row
            // 0, e.g. keys 7, 8, 9 become [9, 8, 7].
            Arrays.sort(levels, Collections.reverseOrder());
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new GuideLevelViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_scenic_area_guide_level, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuideLevelViewHolder viewHolder = (GuideLevelViewHolder) holder;
        viewHolder.flagView.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        viewHolder.levelText.setSelected(position == selectedIndex);
        viewHolder.countText.setSelected(position == selectedIndex);
        // Rows below levels.length are level rows; the one row after them is the unlisted row.
        if (position < levels.length) {
            int level = levels[position];
            // Auto-unboxed from the map; the key came from the map, so it is present.
            int count = levelCounts.get(level);
            viewHolder.countText.setText(context.getString(R.string.scenic_area_count, count));
            viewHolder.levelText.setText(getScoreLabelRes(level));
            holder.itemView.setOnClickListener(view -> {
                if (position != selectedIndex) {
                    if (listener != null) {
                        // Offset of the first item of this level: sum of counts of all higher levels
                        int fromIdx = 0;
                        // With counts {9:4, 8:6, 7:3}, tapping row 2 (level 7) sums rows 0 and 1
                        // and gives fromIdx 10.
                        for (int i = 0; i < position; ++i) {
                            fromIdx += levelCounts.get(levels[i]);
                        }
                        // The callback runs before selectedIndex changes, so it sees the previous
                        // highlight.
                        listener.onGuideLevelSelected(fromIdx);
                    }
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
        } else {
            viewHolder.countText.setText(context.getString(R.string.scenic_area_count, unlistedCount));
            viewHolder.levelText.setText("待上线景区");
            holder.itemView.setOnClickListener(view -> {
                if (position != selectedIndex) {
                    if (listener != null) {
                        // The unlisted row starts after every level, so the offset is the total of
                        // all level counts, e.g. 4+6+3 = 13.
                        int totalCount = 0;
                        for (int i = 0; i < levels.length; ++i) {
                            totalCount += levelCounts.get(levels[i]);
                        }
                        listener.onGuideLevelSelected(totalCount);
                    } else {
                        // Unlike the level rows, this row keeps its highlight unchanged when no
                        // callback is set.
                        return;
                    }
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
        }
        // Last row gets extra bottom padding and a rounded background
        if (position == getDataItemCount() - 1) {
            viewHolder.countText.setPadding(0, 0, 0, PlatformUtil.dip2px(12.0F));
            holder.itemView.setBackgroundResource(R.drawable.shape_bottom_right_round_rect_white_bg_radius_12);
        } else {
            // Resetting both padding and background is needed because a recycled holder may have
            // been the last row before.
            viewHolder.countText.setPadding(0, 0, 0, 0);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    public void setOnGuideLevelSelectionCallback(OnGuideLevelSelectionCallback listener) {
        this.listener = listener;
    }

    /**
     * A level not found among levels leaves the selection and display unchanged. Null selects
     * index levels.length, the unlisted row, so setLevelCounts must have run first.
     */
    public void setSelectedLevel(Integer level) {
        if (level != null) {
            for (int i = 0; i < levels.length; ++i) {
                if (Objects.equals(levels[i], level)) {
                    selectedIndex = i;
                    notifyDataSetChanged();
                    break;
                }
            }
        } else {
            selectedIndex = levels.length;
            notifyDataSetChanged();
        }
    }

    /**
     * Setting a count makes the extra final row appear, since getDataItemCount then adds one.
     */
    public void setUnlistedCount(long count) {
        unlistedCount = count;
        notifyDataSetChanged();
    }

    /**
     * Levels 1 to 9 each select their own label resource. Any other value, including 0, falls back
     * to the no-score label.
     */
    private int getScoreLabelRes(int level) {
        switch (level) {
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

    class GuideLevelViewHolder extends RecyclerView.ViewHolder {
        View flagView;
        TextView levelText;
        TextView countText;

        public GuideLevelViewHolder(@NonNull View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.flag_view);
            levelText = itemView.findViewById(R.id.guide_level_text_tv);
            countText = itemView.findViewById(R.id.guide_level_count_tv);
        }
    }

    public interface OnGuideLevelSelectionCallback {
        /**
         * fromIdx is the offset of the first area of the chosen row, computed from the counts of
         * the rows above it.
         */
        void onGuideLevelSelected(int fromIdx);
    }
}
