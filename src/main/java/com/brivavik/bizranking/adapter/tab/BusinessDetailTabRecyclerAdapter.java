/*
 * Shows a row of detail tabs from a list of strings, drawing the selected tab bold with a visible
 * strip beneath it. A tap only hands the tapped position to the listener. The highlight moves when
 * setSelectedPosition is called, which rebinds every row. getTitle lets a caller read a tab's text
 * by index from the same list the rows show.
 */
package com.brivavik.bizranking.adapter.tab;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.function.IntConsumer;

import java.util.List;

public class BusinessDetailTabRecyclerAdapter extends RecyclerView.Adapter<BusinessDetailTabRecyclerAdapter.TabHolder>{
    private List<String> tabTitles;
    private int selectedPosition;

    private IntConsumer listener;

    public String getTitle(int position) {
        // Throws if setData has not supplied a list or if the index is outside it.
        return tabTitles.get(position);
    }

    class TabHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View stripView;

        public TabHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_title_tv);
            stripView = itemView.findViewById(R.id.tab_strip_view);
        }
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_business_detail_tab_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        holder.titleView.setText(tabTitles.get(position));
        // Each branch resets the selected state, the typeface and the strip, since holders are
        // reused for other positions.
        if (selectedPosition == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.stripView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.stripView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position captured when the row was bound is what gets passed on.
                listener.accept(position);
            }
        });
    }


    public void setOnItemSelectedListener(IntConsumer listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tabTitles == null ? 0 : tabTitles.size();
    }

    public void setData(List<String> tabTitles) {
        // Keeps the caller's list itself, so the caller's later edits to it appear after the next
        // rebind; null empties the row.
        this.tabTitles = tabTitles;
        notifyDataSetChanged();
    }
}
