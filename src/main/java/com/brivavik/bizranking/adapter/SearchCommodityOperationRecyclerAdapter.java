/*
 * Shows ranked top-search lists: each outer row has a title and an inner vertical list of items
 * numbered from 1. Each outer holder builds its own RankItemAdapter. Binding an outer row hands
 * that adapter the row's items, plus the row's position as rankIndex. Tapping an inner item passes
 * its keyword to the outer OnItemClickListener, then stores a trace record through the database
 * helper, keyed by rankIndex and the item's position.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DailyTopSearch;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.List;

public class SearchCommodityOperationRecyclerAdapter extends RecyclerView.Adapter<SearchCommodityOperationRecyclerAdapter.OperationViewHolder> {

    /**
     * Captured from the parent in onCreateViewHolder; OperationViewHolder reads it for the inner
     * LinearLayoutManager, so it is set before any holder is built.
     */
    private Context context;

    private List<DailyTopSearch> items;

    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull OperationViewHolder holder, int position) {
        DailyTopSearch dailyTopSearch = items.get(position);
        holder.titleView.setText(dailyTopSearch.getTitle());
        // The outer position becomes rankIndex, which the inner click handler puts into its trace
        // key.
        holder.rankAdapter.bindItems(dailyTopSearch.getItemList(), position);
    }

    @NonNull
    @Override
    public OperationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new OperationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_commodity_operation_recycler, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void setData(List<DailyTopSearch> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class OperationItemViewHolder extends RecyclerView.ViewHolder {

        private TextView seqView;
        private TextView titleView;
        private TextView newView;
        private View dividerView;

        OperationItemViewHolder(@NonNull View itemView) {
            super(itemView);
            seqView = itemView.findViewById(R.id.seq_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            newView = itemView.findViewById(R.id.new_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    class RankItemAdapter extends RecyclerView.Adapter<OperationItemViewHolder> {

        private int rankIndex;
        private List<DailyTopSearch.DailyTopSearchItemView> items;

        @Override
        public void onBindViewHolder(@NonNull OperationItemViewHolder holder, int position) {
            // Positions 0 to 2 are put in the selected state to set the top three apart; the label
            // shown is position plus one.
            holder.seqView.setSelected(position <= 2);
            holder.seqView.setText(String.valueOf(position + 1));
            DailyTopSearch.DailyTopSearchItemView item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.newView.setVisibility(item.isNewLabel() ? View.VISIBLE : View.GONE);
            // Only the last item hides its divider: with 5 items, only position 4 hides it.
            if(position == getItemCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(view -> {
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(item.getKeyWord());
                }
                // The record is written after the listener call; its third argument joins the two
                // indexes, for example 1_3 for the fourth item of the second list.
                EventTraceRecordManager.putRecordToDB(
                        "搜索历史页",
                        "搜索历史页_热搜",
                        rankIndex + "_" + position,
                        null,
                        null);
            });
        }

        @NonNull
        @Override
        public OperationItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OperationItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_operation_item_recycler, parent, false));
        }

        public void bindItems(List<DailyTopSearch.DailyTopSearchItemView> items, int rankIndex) {
            this.items = items;
            this.rankIndex = rankIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    class OperationViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RankItemAdapter rankAdapter;

        OperationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView rankRecyclerView = itemView.findViewById(R.id.item_rv);
            // Uses the context captured in onCreateViewHolder, which has already run by the time
            // this constructor is called.
            rankRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Nested scrolling is turned off so the inner list does not scroll on its own inside
            // the outer list.
            rankRecyclerView.setNestedScrollingEnabled(false);
            // Each outer holder owns one inner adapter, which is reused when the holder is rebound
            // to another row.
            rankAdapter = new RankItemAdapter();
            rankRecyclerView.setAdapter(rankAdapter);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String keyWord);
    }

}
