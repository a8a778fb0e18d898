/*
 * Shows a dropdown with an "unrestricted" row on top and then one row per grade, and highlights
 * the row that matches the grade passed in. The constructor inflates the layout, sizes the window
 * from the list length and attaches GradeAdapter. The adapter reads the outer fields directly.
 * Clicking a row calls the callback only when the choice differs from the current one, then closes
 * the window. The selection is fixed at construction, so a new choice needs a new window.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class CityServiceMapGradePopupWindow extends PopupWindow {

    private Context context;
    private List<CityServiceFilterGradeView> grades;
    private CityServiceFilterGradeView selectedGrade;
    private OnGradeSelectCallback onGradeSelectCallback;

    public interface OnGradeSelectCallback {
        void onSelected(CityServiceFilterGradeView grade);
    }

    public CityServiceMapGradePopupWindow(Context context, CityServiceFilterGradeView currentSelectedGrade,
                                          List<CityServiceFilterGradeView> grades, OnGradeSelectCallback onGradeSelectCallback) {
        this.context = context;
        this.selectedGrade = currentSelectedGrade;
        this.grades = grades;
        this.onGradeSelectCallback = onGradeSelectCallback;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popup_window_city_service_map_grade, null);
        setContentView(contentView);
        setWidth(PlatformUtil.dip2px(105));
        // Up to 10 rows of 30dp are shown, plus 12dp of padding top and bottom. For example, 3
        // grades give min(10, 4) = 4 rows, so 4*30 + 24 = 144dp. With 20 grades, 21 rows are
        // capped at 10, giving 324dp, and the rest scrolls inside the RecyclerView.
        setHeight(PlatformUtil.dip2px(30) * Math.min(10, grades.size() + 1) + PlatformUtil.dip2px(12) * 2);
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the window close it; the transparent drawable leaves the layout's own look
        // unchanged.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);


        RecyclerView gradesRecyclerView = (RecyclerView) contentView.findViewById(R.id.grades_rv);
        gradesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        gradesRecyclerView.setAdapter(new GradeAdapter());

        update();
    }


    /**
     * Adapter position 0 is the "unrestricted" entry, and position n maps to grades[n - 1].
     */
    class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeHolder> {

        class GradeHolder extends RecyclerView.ViewHolder {
            TextView gradeTagTv;

            public GradeHolder(@NonNull View itemView) {
                super(itemView);
                this.gradeTagTv = (TextView) itemView.findViewById(R.id.grade_tag_tv);
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 makes room for the "unrestricted" row; a null list shows no rows at all.
            return grades == null ? 0 : grades.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull GradeHolder holder, int position) {
            if (position == 0) {
                holder.gradeTagTv.setText("不限");
                // The "unrestricted" row is highlighted exactly when no grade is selected, using
                // the same color pair as the grade rows.
                holder.gradeTagTv.setSelected(selectedGrade == null);
                holder.gradeTagTv.setBackgroundColor(ContextCompat.getColor(context, selectedGrade != null ? R.color.white : R.color.C_EAF1FF));
                holder.gradeTagTv.setOnClickListener(v -> {
                    // The callback gets null only when a grade was selected before, so re-clicking
                    // the active "unrestricted" row just closes the window.
                    if (selectedGrade != null) {
                        if (onGradeSelectCallback != null) {
                            onGradeSelectCallback.onSelected(null);
                        }
                    }
                    dismiss();
                });
            } else {
                CityServiceFilterGradeView grade = grades.get(position - 1);
                if (grade != null) {
                    // Rows match on the getGrade() value rather than object identity, so a
                    // different instance with an equal grade still shows as selected; a null
                    // selection never matches.
                    boolean isSelected = selectedGrade != null && Objects.equals(selectedGrade.getGrade(), grade.getGrade());
                    holder.gradeTagTv.setText(grade.getGradeTag());
                    holder.gradeTagTv.setSelected(isSelected);
                    holder.gradeTagTv.setBackgroundColor(ContextCompat.getColor(context, isSelected ? R.color.C_EAF1FF : R.color.white));
                    holder.gradeTagTv.setOnClickListener(v -> {
                        // isSelected is captured at bind time; clicking the highlighted row closes
                        // the window without reporting anything.
                        if (!isSelected) {
                            if (onGradeSelectCallback != null) {
                                onGradeSelectCallback.onSelected(grade);
                            }
                        }
                        dismiss();
                    });
                }
            }
        }

        @NonNull
        @Override
        public GradeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GradeHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_map_grade_filter, parent, false));
        }
    }
}
