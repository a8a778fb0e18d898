/*
 * Shows category titles as a single-choice list and reports a tapped category to an optional
 * listener. The chosen row is held as an index and drawn selected and bold; a tap moves the choice
 * to the tapped row, redraws every row and then notifies the listener. setData leaves the index
 * unchanged, and it starts at 0.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.P25DouyinGroupbuyingCategoryVO;

import java.util.function.Consumer;

import java.util.List;

public class TikTokGroupBuyingSearchCategoryRecyclerAdapter extends RecyclerView.Adapter<TikTokGroupBuyingSearchCategoryRecyclerAdapter.CategoryViewHolder> {
    private List<P25DouyinGroupbuyingCategoryVO> categories;
    private Consumer<P25DouyinGroupbuyingCategoryVO> clickListener;
    /**
     * Index of the highlighted row; 0 until set, and not checked against the list size.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows show it after their next bind, such as the one setData triggers.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setData(List<P25DouyinGroupbuyingCategoryVO> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_search_distance_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        P25DouyinGroupbuyingCategoryVO category = categories.get(position);
        holder.titleView.setSelected(selectedPosition == position);
        holder.titleView.setTypeface(null, selectedPosition == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.titleView.setText(category.getTitle());
        holder.titleView.setOnClickListener(view -> {
            // Ignores taps on a row that currently has no adapter position, such as one being
            // removed.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            // Redraws all rows so the previous choice loses its bold, selected look.
            notifyDataSetChanged();
            if (clickListener != null) {
                // Reports the category captured at bind time, after the selection has already
                // moved.
                clickListener.accept(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public void setClickListener(Consumer<P25DouyinGroupbuyingCategoryVO> clickListener) {
        this.clickListener = clickListener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
