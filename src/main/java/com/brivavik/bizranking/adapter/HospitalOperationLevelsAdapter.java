/*
 * Presents selectable operation levels preceded by an "all" entry at position 0, so the item count
 * is the level count plus one. The selection lives in selectedLevel, where null means "all".
 * Tapping an unselected item updates the selection, notifies the optional callback and rebinds
 * every item so the highlight and bold style move. setData resets the selection to "all" without
 * notifying the callback.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.internal.Objects;
import com.brivavik.bizranking.R;

import java.util.List;

/**
 * 手术等级列表
 *
 */

public class HospitalOperationLevelsAdapter extends RecyclerView.Adapter<HospitalOperationLevelsAdapter.LevelViewHolder> {

    private Context context;

    private List<Integer> levels;

    /**
     * Null stands for the "all" entry; otherwise it holds one of the values from levels.
     */
    private Integer selectedLevel;

    public HospitalOperationLevelsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, int position) {
        // Position 0 is always the "all" entry, so real levels are shifted one place down.
        if (position == 0) {
            holder.levelTv.setText("全部");
            holder.levelTv.setSelected(selectedLevel == null);
            holder.levelTv.setTypeface(null, selectedLevel == null ? Typeface.BOLD : Typeface.NORMAL);
            holder.levelTv.setOnClickListener(v -> {
                // Tapping the entry that is already selected does nothing and fires no callback.
                if (selectedLevel != null) {
                    selectedLevel = null;
                    if (selectCallback != null) {
                        selectCallback.onLevelSelected(selectedLevel);
                    }
                    // A full refresh is needed because both the previously selected item and the
                    // newly selected item must restyle.
                    notifyDataSetChanged();
                }
            });
        } else {
            // Position 1 reads index 0, so position 3 reads levels.get(2).
            Integer level = levels.get(position - 1);
            if (level != null) {
                // For example, level 2 becomes "二", which is then placed into
                // operation_level_text. Levels outside 1 to 4 get an empty numeral.
                holder.levelTv.setText(context.getString(R.string.operation_level_text, toChineseNumeral(level)));
                // Objects.equal compares by value and handles null, so separately boxed Integers
                // with the same number still match.
                holder.levelTv.setSelected(Objects.equal(selectedLevel, level));
                holder.levelTv.setTypeface(null, Objects.equal(selectedLevel, level) ? Typeface.BOLD : Typeface.NORMAL);
                holder.levelTv.setOnClickListener(v -> {
                    if (!Objects.equal(selectedLevel, level)) {
                        selectedLevel = level;
                        if (selectCallback != null) {
                            selectCallback.onLevelSelected(selectedLevel);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_hospital_operation_level, parent, false));
    }

    /**
     * Optional; while it is null, a tap only changes the highlight.
     */
    private OnOperationLevelSelectCallback selectCallback;

    public void setSelectCallback(OnOperationLevelSelectCallback callback) {
        this.selectCallback = callback;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the "all" entry.
        return levels == null ? 0 : (levels.size() + 1);
    }

    public void setData(List<Integer> data) {
        this.levels = data;
        // The old level may not exist in the new list, so the selection returns to "all". The
        // callback is not told about this reset.
        selectedLevel = null;
        notifyDataSetChanged();
    }

    /**
     * Maps 1, 2, 3 and 4 to Chinese numerals and returns an empty string for any other value.
     */
    private String toChineseNumeral(int level) {
        if (level == 1) {
            return "一";
        } else if (level == 2) {
            return "二";
        } else if (level == 3) {
            return "三";
        } else if (level == 4) {
            return "四";
        } else {
            return "";
        }
    }

    class LevelViewHolder extends RecyclerView.ViewHolder {

        TextView levelTv;

        public LevelViewHolder(@NonNull View itemView) {
            super(itemView);
            levelTv = itemView.findViewById(R.id.level_tv);
        }
    }

    /**
     * Receives the new selection after a tap; null means "all".
     */
    public interface OnOperationLevelSelectCallback {
        void onLevelSelected(Integer operationLevel);
    }
}
