/*
 * Builds a single-choice list of grade filters headed by a fixed no-limit entry. Position 0 means
 * no filter, and position n maps to grades[n-1]. The selection is kept as the grade value rather
 * than the item, so rows match by grade even when the item objects are new. Tapping an unselected
 * row stores its grade, passes the item to the listener and redraws all rows. setSelectedGrade
 * sets the selection from an item without telling the listener, and setData clears it.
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

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;

import java.util.List;
import java.util.Objects;

public class CityServiceGradeAdapter extends RecyclerView.Adapter<CityServiceGradeAdapter.GradeViewHolder> {

    private Context context;
    private OnGradeSelectedListener listener;

    private List<CityServiceFilterGradeView> grades;
    /**
     * Null means the no-limit entry is selected.
     */
    private Integer selectedGrade;

    public CityServiceGradeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull GradeViewHolder holder, int position) {
        if(position == 0){
            // The value is fixed at bind time, so the click handler stays correct only because
            // every change redraws all rows.
            final boolean isSelected = selectedGrade == null;

            holder.gradeTagText.setText("不限");
            holder.gradeTagText.setSelected(isSelected);
            holder.gradeTagText.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);

            holder.itemView.setOnClickListener(v -> {
                if(!isSelected){
                    selectedGrade = null;

                    if(listener != null){
                        listener.onSelected(null);
                    }

                    notifyDataSetChanged();
                }
            });
        }else{
            // Shifted by one for the head entry: position 3 reads grades[2].
            final CityServiceFilterGradeView item = grades.get(position - 1);

            if(item == null){
                return;
            }

            // Objects.equals compares the boxed grades by value and accepts nulls, while == would
            // compare Integer identities.
            final boolean isSelected = Objects.equals(item.getGrade(), selectedGrade);

            holder.gradeTagText.setText(item.getGradeTag());
            holder.gradeTagText.setSelected(isSelected);
            holder.gradeTagText.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);

            holder.itemView.setOnClickListener(v -> {
                if(!isSelected){
                    // Only the grade is kept, while the listener gets the whole item.
                    selectedGrade = item.getGrade();

                    if(listener != null){
                        listener.onSelected(item);
                    }

                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GradeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_grade_list, parent, false));
    }

    public void setListener(OnGradeSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedGrade(CityServiceFilterGradeView item){
        // A null item resets the selection to the no-limit entry.
        selectedGrade = item == null ? null : item.getGrade();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No list means no rows; otherwise one extra row is counted for the no-limit entry.
        return grades == null ? 0 : grades.size() + 1;
    }

    public void setData(List<CityServiceFilterGradeView> grades){
        this.grades = grades;
        this.selectedGrade = null;
        notifyDataSetChanged();
    }

    class GradeViewHolder extends RecyclerView.ViewHolder{

        TextView gradeTagText;

        public GradeViewHolder(@NonNull View itemView) {
            super(itemView);

            gradeTagText = itemView.findViewById(R.id.grade_tag_tv);
        }
    }

    public interface OnGradeSelectedListener{

        void onSelected(CityServiceFilterGradeView item);

    }

}
