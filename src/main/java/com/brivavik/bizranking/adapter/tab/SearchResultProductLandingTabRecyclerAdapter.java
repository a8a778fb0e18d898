/*
 * Shows catalogue tabs for a product landing page, titled by catalogue name, with the selected one
 * in selected state and bold. A tap makes that row selected, redraws every row and passes the
 * catalogue id together with the position to the listener. No method sets the selection from
 * outside, so it starts at 0 and changes only on taps.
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
import com.brivavik.bizranking.network.bean.SearchLandingPageGoodsSetCatalogueHeaderView;

import java.util.function.ObjIntConsumer;

import java.util.List;

public class SearchResultProductLandingTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultProductLandingTabRecyclerAdapter.SearchResultProductLandingTabViewHolder> {
    private ObjIntConsumer<Integer> itemClickListener;
    private List<SearchLandingPageGoodsSetCatalogueHeaderView.CatalogueView> catalogues;
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull SearchResultProductLandingTabViewHolder holder, int position) {
        SearchLandingPageGoodsSetCatalogueHeaderView.CatalogueView catalogueView = catalogues.get(position);
        holder.titleView.setText(catalogueView.getCatalogueName());
        // Both states are set on every bind because holders are reused.
        if (selectedPosition == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        }
        // catalogueView and position are captured at this bind, so the id sent is that of the item
        // shown when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();
            itemClickListener.accept(catalogueView.getCatalogueId(), position);
        });
    }

    @NonNull
    @Override
    public SearchResultProductLandingTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchResultProductLandingTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_product_landing_tab_recycler, parent, false));
    }

    /**
     * The click handler calls this listener without a check, so it must be set before rows can be
     * tapped.
     */
    public void setOnItemClickListener(ObjIntConsumer<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return catalogues == null ? 0 : catalogues.size();
    }

    /**
     * Replaces the list by reference and redraws. The selection index carries over to the new
     * list.
     */
    public void setData(List<SearchLandingPageGoodsSetCatalogueHeaderView.CatalogueView> catalogues) {
        this.catalogues = catalogues;
        notifyDataSetChanged();
    }

    class SearchResultProductLandingTabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SearchResultProductLandingTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_tv);
        }
    }
}
