/*
 * Shows category titles as selectable chips and reports taps on unselected chips through
 * OnCategoryClickListener. The adapter keeps only the selected index, and tapping does not move
 * it: the selection changes only when the owner calls setSelectedIndex or
 * setCategoriesAndSelection, each of which redraws every row so the old and new chips update their
 * selected state.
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
import com.brivavik.bizranking.network.bean.EvaluationCategoryView;

import java.util.List;

public class EvaluationCategoryFlexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<EvaluationCategoryView> categories;
    private int selectedIndex;

    private OnCategoryClickListener clickListener;

    public EvaluationCategoryFlexAdapter(Context context) {
        this.context = context;
        selectedIndex = 0;
    }

    /**
     * Replaces data and selection together in one redraw; an index outside the list leaves no chip
     * selected.
     */
    public void setCategoriesAndSelection(List<EvaluationCategoryView> categories, int selectedIndex) {
        this.categories = categories;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        EvaluationCategoryView category = categories.get(position);
        // A null entry is skipped, leaving the recycled holder with whatever title, selection and
        // listener it had from an earlier bind.
        if (category != null) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.nameView.setText(category.getTitle());
            categoryViewHolder.nameView.setSelected(position == selectedIndex);
            categoryViewHolder.nameView.setOnClickListener(v -> {
                // Tapping the chip that is already selected, or tapping with no listener set, does
                // nothing; the position reported is the one captured at bind time.
                if (clickListener != null && selectedIndex != position) {
                    clickListener.onCategoryClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_category_flex, parent, false);
        return new CategoryViewHolder(view);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.category_name_tv);
        }
    }

    public interface OnCategoryClickListener {

        void onCategoryClick(int position);
    }
}
