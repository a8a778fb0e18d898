/*
 * Shows a row of selectable search filters, each a label paired with an integer, and reports the
 * tapped pair to one listener. The adapter tracks the selected index itself: a tap updates it,
 * redraws every row so only the chosen one is selected and bold, then calls the listener.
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

public class SearchSchoolSchoolFilerRecyclerAdapter extends RecyclerView.Adapter<SearchSchoolSchoolFilerRecyclerAdapter.FilterViewHolder> {
    /**
     * Held by reference from the constructor; a null list produces no rows.
     */
    private List<Pair<String, Integer>> filters;
    private Consumer<Pair<String, Integer>> filterListener;

    public SearchSchoolSchoolFilerRecyclerAdapter(List<Pair<String, Integer>> filters) {
        this.filters = filters;
    }

    /**
     * Starts at 0, so the first filter is shown selected before any tap.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        Pair<String, Integer> stringIntegerPair = filters.get(position);
        if (selectedPosition == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        }
        holder.titleView.setText(stringIntegerPair.first);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens rather than captured at bind time, and a
            // holder no longer bound to any position ignores the tap.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            // A full refresh is needed so the previously selected row is redrawn unselected and in
            // normal weight.
            notifyDataSetChanged();
            if (filterListener != null) filterListener.accept(stringIntegerPair);
        });
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_school_filter_recycler, parent, false));
    }

    public void setOnFilterSelectedListener(Consumer<Pair<String, Integer>> listener) {
        filterListener = listener;
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

     class FilterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
