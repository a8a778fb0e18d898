/*
 * Lists restaurant grades with a per-grade restaurant count, after a fixed "不限" row at position 0
 * that shows the overall total and means no grade filter. setGradeData supplies the list, total
 * and current selection together, so the list is only complete after that call. The selected row
 * is marked by the item's selected state and a visible flag view. Tapping a different row stores
 * its grade, tells the listener passed to the constructor (null for the fixed row) and rebinds
 * everything.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;

import java.util.List;
import java.util.Objects;

public class RestaurantGradeAdapter extends RecyclerView.Adapter<RestaurantGradeAdapter.GradeViewHolder> {
    private List<CityServiceFilterGradeView> grades;
    private Context context;
    private OnRestaurantGradeSelectListener listener;
    /**
     * Count shown on the fixed first row; it is only set by setGradeData.
     */
    private int totalCount;
    /**
     * Grade of the chosen row; null means the fixed first row is chosen.
     */
    private Integer selectedGrade;

    public RestaurantGradeAdapter(Context context, OnRestaurantGradeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull GradeViewHolder holder, int position) {
        if (position == 0) {
            holder.gradeTagText.setText("不限");
            holder.gradeCountText.setText(context.getString(R.string.restaurant_count, totalCount));
            holder.itemView.setSelected(selectedGrade == null);
            // INVISIBLE rather than GONE keeps the flag's space, so rows line up whether selected
            // or not.
            holder.flagView.setVisibility(selectedGrade == null ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(view -> {
                // Reads the field at click time, so a tap on the row that is already chosen is
                // ignored.
                if (selectedGrade != null) {
                    selectedGrade = null;
                    if (listener != null) {
                        listener.onGradeSelected(null);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Offset by one for the fixed row, e.g. position 1 binds grades.get(0).
            CityServiceFilterGradeView gradeView = grades.get(position - 1);
            if (gradeView != null) {
                holder.gradeTagText.setText(gradeView.getGradeTag());
                holder.gradeCountText.setText(context.getString(R.string.restaurant_count, gradeView.getCount()));
                holder.itemView.setSelected(Objects.equals(gradeView.getGrade(), selectedGrade));
                holder.flagView.setVisibility(Objects.equals(gradeView.getGrade(), selectedGrade) ?
                        View.VISIBLE : View.INVISIBLE);
                holder.itemView.setOnClickListener(view -> {
                    // Comparing with Objects.equals lets the boxed grade match selectedGrade by
                    // value.
                    if (!Objects.equals(gradeView.getGrade(), selectedGrade)) {
                        selectedGrade = gradeView.getGrade();
                        if (listener != null) {
                            listener.onGradeSelected(gradeView);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GradeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_restaurant_grade_list,
                parent, false));
    }

    /**
     * Replaces the grades, the total and the selection in one step. The listener is not called, so
     * restoring a previous choice does not trigger a new selection.
     */
    public void setGradeData(List<CityServiceFilterGradeView> grades, int totalCount,
                             CityServiceFilterGradeView selectedGradeView) {
        this.grades = grades;
        this.totalCount = totalCount;
        if (selectedGradeView == null) {
            selectedGrade = null;
        } else {
            selectedGrade = selectedGradeView.getGrade();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No grades means no rows, not even the fixed one; otherwise the size plus one, e.g. 3
        // grades give 4 rows.
        if (grades == null) {
            return 0;
        } else {
            return grades.size() + 1;
        }
    }

    class GradeViewHolder extends RecyclerView.ViewHolder {
        TextView gradeTagText;
        TextView gradeCountText;
        View flagView;

        public GradeViewHolder(@NonNull View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.grade_flag);
            gradeTagText = itemView.findViewById(R.id.grade_tag_tv);
            gradeCountText = itemView.findViewById(R.id.grade_count_tv);
        }
    }

    public interface OnRestaurantGradeSelectListener {
        void onGradeSelected(CityServiceFilterGradeView gradeView);
    }
}
