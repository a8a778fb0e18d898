/*
 * Shows a list of label and flag pairs as selectable filters for a school search. The list is
 * passed to the constructor, and binding bolds the selected row. A tap moves the selection,
 * refreshes every row and hands the tapped pair to the listener set by setOnFilterClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.function.Consumer;

import java.util.List;

public class SearchSchoolNationalFilterRecyclerAdapter extends RecyclerView.Adapter<SearchSchoolNationalFilterRecyclerAdapter.FilterViewHolder> {
    /**
     * Starts at 0, so the first filter is shown as selected before any tap.
     */
    private int                                              selectedPosition;
    private List<Pair<String, Boolean>>                      filters;
    private Consumer<Pair<String, Boolean>>                  itemClickListener;

    public SearchSchoolNationalFilterRecyclerAdapter(List<Pair<String, Boolean>> filters) {
        // Keeps the caller's list reference; a null list shows no rows.
        this.filters = filters;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        Pair<String, Boolean> item = filters.get(position);
        if (selectedPosition == position) {
            holder.titleText.setSelected(true);
            holder.titleText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleText.setSelected(false);
            holder.titleText.setTypeface(null, Typeface.NORMAL);
        }
        // Only first is displayed. The Boolean in second is passed through to the listener without
        // being read here.
        holder.titleText.setText(item.first);
        holder.itemView.setOnClickListener(v -> {
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position is read at click time, and then every row is rebound so only the tapped
            // row stays bold.
            selectedPosition = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.accept(item);
            }
        });
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_school_filter_recycler, parent, false));
    }

    public void setOnFilterClickListener(Consumer<Pair<String, Boolean>> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView           titleText;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
        }
    }
}
