/*
 * Draws a row of plain string tabs and marks one selected index with bold text and a visible
 * strip. Taps report the tapped position to the listener given by setOnTabClickListener. The
 * highlight moves only when the caller passes a position to setSelectedIndex, which rebinds all
 * rows.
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

import java.util.function.IntConsumer;

import java.util.List;

public class BusinessDetailTabRecyclerAdapter extends RecyclerView.Adapter<BusinessDetailTabRecyclerAdapter.TabViewHolder>{

    private List<String> tabTitles;
    /**
     * Starts at 0, so the first tab shows as selected before any call to setSelectedIndex.
     */
    private int selectedIndex;
    private IntConsumer tabClickListener;

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        holder.titleView.setText(tabTitles.get(position));

        // Both branches set selection, typeface and strip together, so a recycled tab never keeps
        // an old highlight.
        if (selectedIndex == position){
            holder.titleView.setSelected(true);
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.stripView.setVisibility(View.VISIBLE);
        }else {
            holder.titleView.setSelected(false);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            holder.stripView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            if (tabClickListener != null){
                tabClickListener.accept(position);
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_business_detail_tab_recycler,parent,false));
    }

    public void setOnTabClickListener(IntConsumer listener){
        this.tabClickListener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Reads from the list last given to setData, so the position must be within that list's size.
     */
    public String getTitle(int position){
        return tabTitles.get(position);
    }

    @Override
    public int getItemCount() {
        return tabTitles ==null?0: tabTitles.size();
    }

    /**
     * Keeps the caller's list itself rather than copying it, so later changes to that list appear
     * on the next bind. Null is allowed and gives zero tabs.
     */
    public void setData(List<String> data){
        this.tabTitles = data;
        notifyDataSetChanged();
    }

    class TabViewHolder extends RecyclerView.ViewHolder{
        private View stripView;
        private TextView titleView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_title_tv);
            stripView = itemView.findViewById(R.id.tab_strip_view);
        }
    }
}
