/*
 * Lists grade filter choices with a leading "不限" row whose count comes from restaurantCount, and
 * each grade row shows its own count. The selection is kept as the grade number. Tapping an
 * unselected row updates it, tells the listener (null for "不限") and redraws all rows.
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

/**
 * description: 星级
 */
public class HotelGradeAdapter extends RecyclerView.Adapter<HotelGradeAdapter.GradeViewHolder> {

    public interface OnHotelGradeSelectListener{
        void onGradeSelected(CityServiceFilterGradeView gradeView);
    }

    private Context context;
    private List<CityServiceFilterGradeView> grades;
    /**
     * The count shown on the "不限" row, supplied separately from the per-grade counts.
     */
    private int restaurantCount;
    /**
     * Only the grade value is kept, so a list rebuilt with new objects keeps its selection as long
     * as the numbers match; null selects "不限".
     */
    private Integer selectedGrade;
    private OnHotelGradeSelectListener listener;

    public HotelGradeAdapter(Context context,OnHotelGradeSelectListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setGrades(List<CityServiceFilterGradeView> grades,int restaurantCount, CityServiceFilterGradeView selectGradeView){
        this.grades = grades;
        this.restaurantCount = restaurantCount;
        if(selectGradeView == null){
            selectedGrade = null;
        }else{
            selectedGrade = selectGradeView.getGrade();
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the highlight without calling the listener, unlike a tap.
     */
    public void setSelectedGrade(Integer grand){
        selectedGrade = grand;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // As with the distance list, a null list yields no rows, while an empty list yields just
        // the "不限" row.
        return grades == null ? 0 : grades.size()+1;
    }

    @Override
    public void onBindViewHolder(@NonNull GradeViewHolder viewHolder, final int position) {
        if(position == 0){
            viewHolder.gradeTagTv.setText("不限");
            viewHolder.gradeCountTv.setText(context.getString(R.string.restaurant_count,restaurantCount));

            viewHolder.itemView.setSelected(selectedGrade == null);
            viewHolder.flagView.setVisibility(selectedGrade == null ? View.VISIBLE : View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(v -> {
                // Re-tapping an already selected "不限" is ignored.
                if(selectedGrade != null){
                    selectedGrade = null;
                    if(listener != null){
                        listener.onGradeSelected(null);
                    }
                    notifyDataSetChanged();
                }
            });
        }else{
            final CityServiceFilterGradeView sgh = grades.get(position-1);
            // A null entry skips binding for that row.
            if(sgh == null){
                return;
            }
            viewHolder.gradeTagTv.setText(sgh.getGradeTag());
            viewHolder.gradeCountTv.setText(context.getString(R.string.restaurant_count,sgh.getCount()));

            viewHolder.itemView.setSelected(Objects.equals(sgh.getGrade(),selectedGrade));
            viewHolder.flagView.setVisibility(Objects.equals(sgh.getGrade(),selectedGrade) ? View.VISIBLE : View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(v -> {
                // Compares grade numbers with Objects.equals, so a null grade matches only when
                // nothing else is selected.
                if(!Objects.equals(sgh.getGrade(),selectedGrade)){
                    selectedGrade = sgh.getGrade();
                    if(listener != null){
                        listener.onGradeSelected(sgh);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new GradeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hotel_grade_list, parent, false));
    }

    class GradeViewHolder extends RecyclerView.ViewHolder{
        View flagView;
        TextView gradeTagTv;
        TextView gradeCountTv;

        public GradeViewHolder(@NonNull View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.grade_flag);
            gradeTagTv = itemView.findViewById(R.id.grade_tag_tv);
            gradeCountTv = itemView.findViewById(R.id.grade_count_tv);
        }
    }
}
