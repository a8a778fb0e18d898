/*
 * Renders a category filter as a list whose first row is a fixed unfiltered entry followed by the
 * categories given to setData. selectedCategory holds the choice, with null meaning the first row.
 * Tapping an unselected row stores it, tells the listener (null for the first row) and rebinds all
 * rows, which redraws the chosen row as selected and bold. setSelectedCategory changes the choice
 * without calling the listener, and setData resets it to null.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterCategoryView;

import java.util.List;
import java.util.Objects;

public class CityServiceRecreationCategoryAdapter extends RecyclerView.Adapter<CityServiceRecreationCategoryAdapter.CategoryViewHolder>{

    private Context context;
    private OnRecreationCategorySelectedListener onCategorySelectedListener;

    private List<CityServiceFilterCategoryView> categories;
    /**
     * Null means the leading row is selected; matching against it is by category id.
     */
    private CityServiceFilterCategoryView selectedCategory;

    public CityServiceRecreationCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Row 0 has no data entry, so getItemCount adds one and other rows read index position -
        // 1.
        if (position == 0) {
            boolean selected = selectedCategory == null;
            holder.nameView.setText("不限");
            holder.nameView.setSelected(selected);
            // The selected row is shown bold and the rest in the normal style; both are set
            // because holders are recycled.
            holder.nameView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // The captured selected flag makes a tap on the current choice do nothing;
            // notifyDataSetChanged rebinds every row with fresh flags.
            holder.itemView.setOnClickListener(view -> {
                if (!selected) {
                    selectedCategory = null;
                    if (onCategorySelectedListener != null) {
                        onCategorySelectedListener.onSelected(null);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            CityServiceFilterCategoryView model = categories.get(position - 1);
            if (model != null) {
                // Compared by category id, so a different object with the same id, such as one
                // passed to setSelectedCategory, still shows as selected; Objects.equals also
                // treats two null ids as equal.
                boolean selected = (selectedCategory != null && Objects.equals(model.getCategoryId(), selectedCategory.getCategoryId()));
                holder.nameView.setText(model.getCategoryName());
                holder.nameView.setSelected(selected);
                holder.nameView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
                holder.itemView.setOnClickListener(view -> {
                    if (!selected) {
                        selectedCategory = model;
                        if (onCategorySelectedListener != null) {
                            onCategorySelectedListener.onSelected(model);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_recreation_category_list, parent, false));
    }

    public void setOnCategorySelectedListener(OnRecreationCategorySelectedListener onCategorySelectedListener) {
        this.onCategorySelectedListener = onCategorySelectedListener;
    }

    public void setSelectedCategory(CityServiceFilterCategoryView selectedCategory) {
        this.selectedCategory = selectedCategory;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, not even the leading one; four categories give five rows.
        return categories == null ? 0 : categories.size() + 1;
    }

    public void setData(List<CityServiceFilterCategoryView> categories) {
        this.categories = categories;
        // Reset without notifying the listener.
        selectedCategory = null;
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.category_name_tv);
        }
    }

    public interface OnRecreationCategorySelectedListener {
        void onSelected(CityServiceFilterCategoryView category);
    }
}
