/*
 * Shows a row of text tabs, with the selected one bold and in the selected state, and reports taps
 * as an index to an IntConsumer. The titles can come from plain strings, materiel infos or top
 * categories. selectedIndex starts at 0, so the first tab is highlighted until setSelectedIndex or
 * a tap changes it. Every change redraws all tabs.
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
import com.brivavik.bizranking.network.bean.P25ShoppingMaterielInfoVO;
import com.brivavik.bizranking.network.bean.TopCategoryVO;

import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlatformSubsidyTabRecyclerAdapter extends RecyclerView.Adapter<PlatformSubsidyTabRecyclerAdapter.TabViewHolder> {

    private List<String> titles;
    private int selectedIndex;
    private IntConsumer onTabClickListener;

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        if (selectedIndex == position) {
            holder.tabTextView.setSelected(true);
            holder.tabTextView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tabTextView.setSelected(false);
            holder.tabTextView.setTypeface(null, Typeface.NORMAL);
        }
        holder.tabTextView.setText(titles.get(position));
        // The position is read at tap time rather than captured at bind. All rows are then redrawn
        // to move the highlight before the listener receives the new index.
        holder.itemView.setOnClickListener(view -> {
            selectedIndex = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (onTabClickListener != null) {
                onTabClickListener.accept(selectedIndex);
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_platform_subsidy_tab_recycler, parent, false));
    }

    /**
     * Replaces titles with a new list holding each info's title. The argument must not be null.
     */
    public void setMaterielTitles(List<P25ShoppingMaterielInfoVO> materialInfos) {
        titles = materialInfos.stream()
                .map(P25ShoppingMaterielInfoVO::getTitle)
                .collect(Collectors.toList());
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(IntConsumer onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Reuses the existing list. A null array leaves it empty, so no tabs are shown.
     */
    public void setTitles(String[] titles) {
        if (this.titles == null) {
            this.titles = new ArrayList<>();
        } else {
            this.titles.clear();
        }
        if (titles != null) {
            this.titles.addAll(Arrays.asList(titles));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView tabTextView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabTextView = itemView.findViewById(R.id.tab_tv);
        }
    }

    /**
     * Works like setMaterielTitles: builds a new list from each category's title and redraws.
     */
    public void setCategoryTitles(List<TopCategoryVO> categories) {
        titles = categories.stream()
                .map(TopCategoryVO::getTitle)
                .collect(Collectors.toList());
        notifyDataSetChanged();
    }
}
