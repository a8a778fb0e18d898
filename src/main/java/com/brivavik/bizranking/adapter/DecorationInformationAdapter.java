/*
 * Shows a tab-like list of category names followed by one fixed "家装测评" entry, highlighting one
 * selected row. The selection is kept as a position in selectedPosition. Tapping an unselected row
 * stores its position, reports it to the listener and redraws all rows. clearSelection can reset
 * it so that no row is highlighted. Until setExpanded(true) is called, at most four rows are
 * shown.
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
import com.brivavik.bizranking.network.bean.CategoryView;

import java.util.List;
import java.util.Objects;

public class DecorationInformationAdapter extends RecyclerView.Adapter<DecorationInformationAdapter.CategoryViewHolder> {
    private Context context;
    private OnDecorationInformationClickListener clickListener;

    private List<CategoryView> categories;

    /**
     * Null means nothing is selected; Objects.equals compares it with the int position without
     * unboxing a null. It starts at 0, the first row.
     */
    private Integer selectedPosition;

    private boolean expanded;

    public DecorationInformationAdapter(Context context, OnDecorationInformationClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.selectedPosition = 0;
    }

    /**
     * 是否重置选择状态
     */
    public void clearSelection(boolean shouldClearState) {
        // Passing false leaves the selection untouched.
        if (!shouldClearState) {
            return;
        }

        this.selectedPosition = null;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Positions at or past the category count belong to the fixed entry: with 5 categories it
        // is position 5, and with no categories it is position 0.
        if (categories == null || position >= categories.size()) {
            // 最后一个家装测评
            boolean selected = Objects.equals(position, selectedPosition);
            holder.titleTv.setSelected(selected);
            holder.titleTv.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            holder.titleTv.setOnClickListener(v -> {
                // Tapping the row that is already selected does nothing. Otherwise the listener
                // gets the adapter position, which for the fixed entry equals the category count,
                // and notifyDataSetChanged repaints both the old and the new selection.
                if (!selected) {
                    selectedPosition = position;
                    if (clickListener != null) {
                        clickListener.onPositionSelected(selectedPosition);
                    }
                    notifyDataSetChanged();
                }
            });
            // INVISIBLE rather than GONE keeps the flag's space in the layout.
            holder.flagView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            holder.titleTv.setText("家装测评");
            return;
        }

        CategoryView category = categories.get(position);
        if (category == null) {
            return;
        }

        boolean selected = Objects.equals(position, selectedPosition);
        holder.titleTv.setSelected(selected);
        holder.titleTv.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.titleTv.setOnClickListener(v -> {
            if (!selected) {
                selectedPosition = position;
                if (clickListener != null) {
                    clickListener.onPositionSelected(selectedPosition);
                }
                notifyDataSetChanged();
            }
        });
        holder.flagView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.titleTv.setText(category.getName());
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_decoration_information_content_list, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // 多一项家装测评
        int count = categories == null ? 1 : categories.size() + 1;
        // E.g. 6 categories give 7 rows but only 4 while collapsed, so the fixed entry appears
        // only when expanded or when there are at most 3 categories.
        return expanded ? count : Math.min(4, count);
    }

    public void setData(List<CategoryView> categories) {
        // A null list keeps the current categories but still refreshes.
        if (categories != null) {
            this.categories = categories;
        }
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        View flagView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            flagView = itemView.findViewById(R.id.flag);
        }
    }

    public interface OnDecorationInformationClickListener {
        void onPositionSelected(int position);
    }
}
