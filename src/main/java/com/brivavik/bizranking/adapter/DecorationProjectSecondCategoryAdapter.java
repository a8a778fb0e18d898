/*
 * Shows a single-choice list of category names, with the first entry selected from the start. A
 * tap on an unselected row stores its position, refreshes every row so only that row is selected
 * and bold, and then tells the listener. The selection is a plain int that can't be cleared, and
 * setData doesn't reset it.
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
import com.brivavik.bizranking.network.bean.DecorationConstructionCategoryView;

import java.util.List;

public class DecorationProjectSecondCategoryAdapter extends RecyclerView.Adapter<DecorationProjectSecondCategoryAdapter.CategoryViewHolder> {

    /**
     * Starts at 0 so the first category is highlighted before any tap. Because setData keeps it, a
     * selection of 5 with a new three-item list leaves no row highlighted.
     */
    private int selectedPosition;
    private Context context;
    private List<DecorationConstructionCategoryView> categories;
    private OnSecondCategorySelectListener listener;

    public DecorationProjectSecondCategoryAdapter(Context context,
                                                  OnSecondCategorySelectListener listener) {
        this.context = context;
        selectedPosition = 0;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        DecorationConstructionCategoryView categoryView = categories.get(position);
        // A null entry returns early, so a recycled row keeps its earlier text, state and click
        // handler.
        if (categoryView == null) return;

        // Captured per bind, and the full refresh after a tap recomputes it for every row.
        boolean selectedItem = selectedPosition == position;
        holder.categoryNameTv.setText(categoryView.getCategoryName());
        holder.categoryNameTv.setSelected(selectedItem);
        holder.categoryNameTv.setTypeface(null, selectedItem ? Typeface.BOLD : Typeface.NORMAL);
        holder.categoryNameTv.setOnClickListener(view -> {
            // A tap on the row that is already selected neither refreshes nor reports.
            if (selectedItem) return;
            selectedPosition = position;
            notifyDataSetChanged();
            if (listener != null) listener.onCategorySelected(selectedPosition);
        });
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_decoration_project_second_category, parent, false));
    }

    @Override
    public int getItemCount() {
        // Before setData the list is null and nothing shows.
        return categories == null ? 0 : categories.size();
    }

    public void setData(List<DecorationConstructionCategoryView> data) {
        // A null list keeps the current categories and selection.
        if (data == null) return;
        this.categories = data;
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryNameTv;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryNameTv = itemView.findViewById(R.id.category_name_tv);
        }
    }

    public interface OnSecondCategorySelectListener {
        void onCategorySelected(int position);
    }
}
