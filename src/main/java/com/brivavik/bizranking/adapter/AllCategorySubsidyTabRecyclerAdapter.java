/*
 * Shows a row of tab titles taken from activity groups and highlights one selected tab with a
 * background, bold type and the selected state. selectedIndex starts at 0, so the first tab is
 * highlighted until setSelectedIndex or a tap changes it. A tap stores the new index, redraws
 * every tab, then reports the index to the IntConsumer listener.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.LifeActivityGroupView;

import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import java.util.List;

public class AllCategorySubsidyTabRecyclerAdapter extends RecyclerView.Adapter<AllCategorySubsidyTabRecyclerAdapter.SubsidyTabViewHolder> {

    private IntConsumer tabClickListener;
    private List<String> titles;
    /**
     * Compared with each bound position; a value outside the title range highlights no tab.
     */
    private int selectedIndex;

    @Override
    public void onBindViewHolder(@NonNull SubsidyTabViewHolder holder, int position) {
        String title = titles.get(position);
        holder.titleView.setText(title);
        if (selectedIndex == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setBackgroundResource(R.drawable.bg_subsidy_hot);
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setBackgroundColor(Color.TRANSPARENT);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read from the holder at tap time rather than captured at bind,
            // because a recycled holder may now show another tab; the full redraw also removes the
            // highlight from the previously selected tab.
            selectedIndex = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
            if (tabClickListener != null) {
                tabClickListener.accept(selectedIndex);
            }
        });
    }

    @NonNull
    @Override
    public SubsidyTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_all_category_subsidy_tab_recycler, parent, false);
        return new SubsidyTabViewHolder(itemView);
    }

    public void setTitles(List<LifeActivityGroupView> groups) {
        // Only titles are kept, in group order, so tab index i matches groups.get(i) in the
        // caller's list; the selected index is left as it was.
        this.titles = groups.stream().map(LifeActivityGroupView::getTitle).collect(Collectors.toList());
        notifyDataSetChanged();
    }

    public void setOnTabSelectedListener(IntConsumer listener) {
        this.tabClickListener = listener;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    class SubsidyTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SubsidyTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
