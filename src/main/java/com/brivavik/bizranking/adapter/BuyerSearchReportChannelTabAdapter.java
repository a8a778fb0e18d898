/*
 * Shows one tab per user-type integer, labelled with the type's name. The tab at selectedIndex is
 * drawn bold and selected, with its strip visible. A tap moves the selection, redraws every tab
 * and reports the tapped position, not the type value, to the IntConsumer.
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
import com.brivavik.bizranking.utils.UserTypeMap;

import java.util.function.IntConsumer;

import java.util.List;

public class BuyerSearchReportChannelTabAdapter
        extends RecyclerView.Adapter<BuyerSearchReportChannelTabAdapter.TabViewHolder> {
    private IntConsumer onTabSelectedListener;
    private List<Integer> tabTypes;
    /**
     * Starts at 0, so the first tab is selected initially. setData does not reset it.
     */
    private int selectedIndex;

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_buyer_search_report_channel_tab_recycler, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        final int userType = tabTypes.get(position);
        final String typeName = UserTypeMap.getUserTypeName(userType);

        holder.titleView.setText(typeName);
        // Every bind sets the selected state, typeface and strip visibility, so recycled tabs
        // never keep an old highlight.
        holder.titleView.setSelected(selectedIndex == position);
        holder.titleView.setTypeface(null, selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.stripView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        // Tapping the tab that is already selected still redraws the tabs and calls the listener
        // again.
        holder.itemView.setOnClickListener(view -> {
            // 切换为选中状态
            selectedIndex = position;
            notifyDataSetChanged();
            // 触发选中回调
            if (onTabSelectedListener != null) {
                onTabSelectedListener.accept(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabTypes == null ? 0 : tabTypes.size();
    }

    public void setOnTabSelectedListener(IntConsumer onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * The list is stored by reference and all tabs are redrawn. A null list shows no tabs.
     */
    public void setData(List<Integer> data) {
        this.tabTypes = data;
        notifyDataSetChanged();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View stripView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }
}
