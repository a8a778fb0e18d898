/*
 * Shows group purchases as tab labels, marks a tab selected while its purchase is running, and
 * opens GroupPurchaseActivity with the purchase's id when a tab is tapped.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GroupPurchaseActivity;
import com.brivavik.bizranking.network.bean.GroupBuyingView;

import java.util.List;

public class BrandRankingGroupPurchaseTabRecyclerAdapter extends RecyclerView.Adapter<BrandRankingGroupPurchaseTabRecyclerAdapter.BrandTabViewHolder> {

    private Context context;
    private List<GroupBuyingView> items;

    @Override
    public void onBindViewHolder(@NonNull BrandTabViewHolder holder, int position) {
        GroupBuyingView item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // Selected means start <= now < end at bind time: with start 1000 and end 2000, a now of
        // 1999 selects the tab and 2000 does not. The state is only recomputed when the row is
        // bound again.
        long now = System.currentTimeMillis();
        holder.titleView.setSelected(now >= item.getStartTime() && now < item.getEndTime());
        holder.titleView.setOnClickListener(v -> GroupPurchaseActivity.start(context, item.getGroupBuyingId()));
    }

    @NonNull
    @Override
    public BrandTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for the click handler; RecyclerView creates a holder before binding it, so the
        // field is set by the first bind.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_brand_ranking_group_purchase_tab_recycler, parent, false);
        return new BrandTabViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<GroupBuyingView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class BrandTabViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public BrandTabViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of the inflated layout must be the TextView itself, as the cast requires.
            titleView = (TextView) itemView;
        }
    }
}
