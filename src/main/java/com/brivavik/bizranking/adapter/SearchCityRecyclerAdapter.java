/*
 * Renders a list of (id, title) pairs as tappable title rows with one highlighted index, and hands
 * the tapped pair to a Consumer. The highlight is held only as selectedIndex. Changing it through
 * setSelectedIndex, either from a tap or from outside, redraws every row.
 */
package com.brivavik.bizranking.adapter;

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

public class SearchCityRecyclerAdapter extends RecyclerView.Adapter<SearchCityRecyclerAdapter.TitleViewHolder> {

    private List<Pair<Integer, String>> items;
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int selectedIndex;
    private Consumer<Pair<Integer, String>> onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        Pair<Integer, String> data = items.get(position);
        holder.titleView.setText(data.second);
        // Comparing against the bound position means only one row is marked; an index outside the
        // list marks none.
        holder.titleView.setSelected(selectedIndex == position);
        holder.itemView.setOnClickListener(view -> {
            // The highlight moves before the listener runs, so the tapped row is marked even when
            // no listener is set.
            setSelectedIndex(position);
            if(onItemClickListener != null) {
                onItemClickListener.accept(data);
            }
        });
    }


    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_city_recycler, parent, false));
    }

    public void setOnItemClickListener(Consumer<Pair<Integer, String>> listener)
    {
        this.onItemClickListener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Replaces the list without resetting selectedIndex, so the same index stays highlighted in
     * the new list.
     */
    public void setData(List<Pair<Integer, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

}
