/*
 * Shows decoration quotation project groups as numbered sections, each holding a nested vertical
 * list of price records fed to a DecorationPriceItemAdapter. setData adopts the given list by
 * reference and refreshes all rows, and clear empties that same list in place. Unlike
 * DecorationPriceAdapter, this is a plain RecyclerView.Adapter without load-more hooks, and it
 * turns off nested scrolling on the inner list.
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

public class DecorationMarketPriceAdapter extends RecyclerView.Adapter<DecorationMarketPriceAdapter.PriceGroupViewHolder> {

    private List<DecorationQuotationProjectGroupView> groups;
    private Context context;

    public DecorationMarketPriceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the list object that was passed to setData. When there is nothing to clear, it
     * returns without a refresh.
     */
    public void clear() {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PriceGroupViewHolder holder, int position) {
        DecorationQuotationProjectGroupView group = groups.get(position);
        if (group != null) {
            // Titles are numbered from one: position 0 gives numberToCH(1), then the "、"
            // separator, then the group title.
            holder.titleText.setText(BizrankingTextUtil.numberToCH(position + 1) + "、" + group.getTitle());
            // A null records list becomes an empty list, so the nested adapter always receives a
            // non-null list for the group bound here.
            holder.priceItemAdapter.setData(group.getRecords() != null ? group.getRecords() : new ArrayList<>());
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @NonNull
    @Override
    public PriceGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PriceGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_market_price, parent, false));
    }

    public void setData(List<DecorationQuotationProjectGroupView> data) {
        if (data == null) {
            return;
        }
        // Keeps a reference to the caller's list, so a later clear call empties that same object.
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
            // Half-dp dividers in C_D1E9E0 separate the price records.
            priceDetailsRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(PlatformUtil.dip2px(0.5f)).colorResId(R.color.C_D1E9E0).build());
            priceDetailsRecyclerView.setAdapter(priceItemAdapter = new DecorationPriceItemAdapter(context));
            // The inner list does not take part in nested scrolling with its scrolling parent.
            priceDetailsRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}
