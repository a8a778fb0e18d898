/*
 * Shows decoration quotation project groups as numbered sections inside a load-more RecyclerView,
 * each with a nested vertical list of price records. It plugs into BaseLoadMoreRecycleViewAdapter
 * through the data-count, view-type, create and bind hooks, all of which read the groups list.
 * Unlike the append-only category adapters, setData replaces the list by reference, and clear
 * empties that list in place.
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
import com.brivavik.bizranking.network.bean.DecorationQuotationProjectGroupView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DecorationPriceAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Null until setData is first called with a non-null list; getDataItemCount treats null as
     * zero rows.
     */
    private List<DecorationQuotationProjectGroupView> groups;
    private Context context;

    public DecorationPriceAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Clears the caller's list object itself. An empty or unset list returns without a refresh.
     */
    public void clear() {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new PriceGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_price, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int positions) {
        DecorationQuotationProjectGroupView group = groups.get(positions);
        if (group != null) {
            PriceGroupViewHolder viewHolder = (PriceGroupViewHolder) holder;
            // One-based numbering: position 2 shows numberToCH(3), then "、" and the group title.
            viewHolder.titleText.setText(BizrankingTextUtil.numberToCH(positions + 1) + "、" + group.getTitle());
            // Null records are replaced with an empty list, so each group's nested adapter always
            // receives a list.
            viewHolder.priceItemAdapter.setData(group.getRecords() != null ? group.getRecords() : new ArrayList<>());
        }
    }

    @Override
    protected int getDataItemViewType(int positions) {
        // Every group uses the same layout.
        return 0;
    }

    public void setData(List<DecorationQuotationProjectGroupView> data) {
        if (data == null) {
            return;
        }
        // Replaces rather than appends, then refreshes every row. A null argument is ignored.
        groups = data;
        notifyDataSetChanged();
    }

    class PriceGroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        DecorationPriceItemAdapter priceItemAdapter;

        public PriceGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
            RecyclerView priceDetailsRecyclerView = itemView.findViewById(R.id.price_details_rv);
            priceDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Half-dp C_D1E9E0 dividers between price records. Nested scrolling is left at its
            // default here.
            priceDetailsRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(0.5f)).colorResId(R.color.C_D1E9E0).build());
            priceDetailsRecyclerView.setAdapter(priceItemAdapter = new DecorationPriceItemAdapter(context));
        }
    }
}
