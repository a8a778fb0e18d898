/*
 * Single-choice category filter whose first row is a fixed 不限 entry meaning no category. The
 * selection is kept as a category id, null when the fixed row is chosen, and compared with
 * Objects.equals so null ids are handled. Tapping a row that is not already selected stores its
 * id, tells the listener (null for the fixed row) and redraws every row so exactly one flag shows;
 * tapping the selected row does nothing. setCategories sets the list and the initial selection
 * together.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterCategoryView;

import java.util.List;
import java.util.Objects;

public class RecreationCategoryAdapter extends RecyclerView.Adapter<RecreationCategoryAdapter.RecreationCategoryViewHolder> {

    private Context context;
    private List<CityServiceFilterCategoryView> categories;
    private OnCategorySelectedListener selectedListener;
    /**
     * Null means the fixed 不限 row is selected, which is why a boxed Integer is used.
     */
    private Integer selectedCategoryId;

    public RecreationCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecreationCategoryViewHolder holder, int position) {
        // Position 0 is always the fixed row, so list items are shifted down by one.
        if (position == 0) {
            holder.categoryNameView.setText("不限");
            holder.flagView.setVisibility(selectedCategoryId == null ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setSelected(selectedCategoryId == null);
            holder.itemView.setOnClickListener(v -> {
                if (selectedCategoryId != null) {
                    selectedCategoryId = null;
                    if (selectedListener != null) {
                        selectedListener.onSelected(null);
                    }
                    notifyDataSetChanged();
                }
            });

        } else {
            // Example: position 3 binds categories.get(2).
            CityServiceFilterCategoryView category = categories.get(position - 1);
            // A null entry skips binding, so the row keeps whatever its recycled holder last
            // showed.
            if (category != null) {
                holder.categoryNameView.setText(category.getCategoryName());
                holder.flagView.setVisibility(Objects.equals(category.getCategoryId(), selectedCategoryId) ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setSelected(Objects.equals(category.getCategoryId(), selectedCategoryId));
                holder.itemView.setOnClickListener(v -> {
                    // Repeat taps on the current selection are ignored, so the listener fires only
                    // on a real change.
                    if (!Objects.equals(category.getCategoryId(), selectedCategoryId)) {
                        selectedCategoryId = category.getCategoryId();
                        if (selectedListener != null) {
                            selectedListener.onSelected(category);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecreationCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecreationCategoryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_recreation_category_list, parent, false));
    }

    public void setCategories(List<CityServiceFilterCategoryView> categories, CityServiceFilterCategoryView selectedCategory) {
        this.categories = categories;
        // Passing null selects the fixed 不限 row.
        if (selectedCategory == null) {
            this.selectedCategoryId = null;
        } else {
            this.selectedCategoryId = selectedCategory.getCategoryId();
        }
        notifyDataSetChanged();
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows at all, not even the fixed row; otherwise one extra row is
        // added, e.g. four categories give five rows.
        return categories == null ? 0 : (categories.size() + 1);
    }

    class RecreationCategoryViewHolder extends RecyclerView.ViewHolder {
        View flagView;
        TextView categoryNameView;

        public RecreationCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.flag);
            categoryNameView = itemView.findViewById(R.id.category_name_tv);
        }
    }

    public interface OnCategorySelectedListener {
        void onSelected(CityServiceFilterCategoryView category);
    }
}
