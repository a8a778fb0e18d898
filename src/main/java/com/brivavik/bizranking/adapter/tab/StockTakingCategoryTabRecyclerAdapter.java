/*
 * Shows stock-taking category tabs titled by each category's name, with the selected tab bold,
 * 18sp, in selected state and with its indicator strip shown. The selection is held in
 * selectedPosition, starts at 0 and changes only through setSelectedPosition. A tap reports its
 * position to the listener without moving the highlight, so the owner decides whether to select
 * it. New data and selection changes redraw every row.
 */
package com.brivavik.bizranking.adapter.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.StockTakingCategoryView;

import java.util.function.IntConsumer;

import java.util.List;

public class StockTakingCategoryTabRecyclerAdapter extends RecyclerView.Adapter<StockTakingCategoryTabRecyclerAdapter.StockTakingCategoryViewHolder> {
    private List<StockTakingCategoryView> categories;
    private IntConsumer itemClickListener;
    private int selectedPosition;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull StockTakingCategoryViewHolder holder, int position) {
        // While categories is null, getItemCount returns 0, so this line runs only after setData
        // has supplied a list.
        StockTakingCategoryView category = categories.get(position);
        holder.titleView.setText(category.getStockTakingCategoryName());
        // Selected: indicator visible, 18sp bold. Otherwise: indicator GONE, 16sp normal. Each
        // branch resets every property because holders are recycled.
        if (selectedPosition == position) {
            holder.indicatorView.setVisibility(View.VISIBLE);
            holder.titleView.setSelected(true);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            holder.indicatorView.setVisibility(View.GONE);
            holder.titleView.setSelected(false);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // Uses the position captured at this bind.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public StockTakingCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new StockTakingCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_stock_taking_category_tab_recycler, parent, false));
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Stored by reference. selectedPosition is kept, so an index beyond the new size leaves no tab
     * highlighted.
     */
    public void setData(List<StockTakingCategoryView> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    class StockTakingCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View indicatorView;

        public StockTakingCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_tv);
            indicatorView = itemView.findViewById(R.id.strip_view);
        }
    }
}
