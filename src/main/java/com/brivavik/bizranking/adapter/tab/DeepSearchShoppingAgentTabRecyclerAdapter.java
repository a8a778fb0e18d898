/*
 * Shows the names of recommended goods groups as tabs, with one highlighted in bold. setData
 * supplies the group list. A tap records the tapped index, rebinds every row so the highlight
 * moves, and then passes the index to the listener. setSelectedPosition moves the highlight from
 * code and does not call the listener.
 */
package com.brivavik.bizranking.adapter.tab;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.CommonTabViewHolder;
import com.brivavik.bizranking.network.bean.AgentRecommendedGoodsGroupVO;

import java.util.function.IntConsumer;

import java.util.List;

public class DeepSearchShoppingAgentTabRecyclerAdapter extends RecyclerView.Adapter<CommonTabViewHolder>{
    private List<AgentRecommendedGoodsGroupVO> groups;
    /**
     * Starts at 0, so the first group is highlighted once data arrives.
     */
    private int selectedPosition;

    private IntConsumer listener;

    @NonNull
    @Override
    public CommonTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonTabViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_deep_search_shopping_agent_tab_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonTabViewHolder holder, int position) {
        AgentRecommendedGoodsGroupVO groupVO = groups.get(position);
        if (selectedPosition == position) {
            holder.tabText.setSelected(true);
            holder.tabText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tabText.setSelected(false);
            holder.tabText.setTypeface(null, Typeface.NORMAL);
        }

        holder.tabText.setText(groupVO.getGroupName());
        holder.itemView.setOnClickListener(v -> {
            // Taps on a holder with no current position are ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            // The full rebind clears the old highlight as well as drawing the new one.
            notifyDataSetChanged();
            if (listener != null) {
                listener.accept(selectedPosition);
            }
        });
    }

    /**
     * 设置item选择回调
     * @param listener
     */
    public void setOnItemSelectedListener(IntConsumer listener) {
        this.listener = listener;
    }

    /**
     * 设置选中位置
     * @param position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // No range check is made: a position past the list matches no row, so nothing is
        // highlighted.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setData(List<AgentRecommendedGoodsGroupVO> groups) {
        // Stores the caller's list itself; a null list leaves the row empty.
        this.groups = groups;
        notifyDataSetChanged();
    }
}
