/*
 * Renders catalogue tabs from a list of CatalogueView objects, showing each catalogue name and
 * marking the one at selectedPosition as selected and bold. A click stores that position, redraws
 * every tab, and passes the catalogue id and the position to the ObjIntConsumer. There is no
 * public setter for the selection, so it starts at 0 and changes only through clicks. setData
 * replaces the list but leaves the selected index as it was.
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
import com.brivavik.bizranking.network.bean.SearchLandingPageGoodsSetCatalogueHeaderView;

import java.util.function.ObjIntConsumer;

import java.util.List;

public class SearchResultProductLandingTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultProductLandingTabRecyclerAdapter.ProductLandingTabViewHolder> {
    private List<SearchLandingPageGoodsSetCatalogueHeaderView.CatalogueView> catalogues;
    /**
     * Must be set before any tab is clicked, because the click handler calls it directly without a
     * null check.
     */
    private ObjIntConsumer<Integer> clickListener;
    private int selectedPosition;

    @NonNull
    @Override
    public ProductLandingTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_product_landing_tab_recycler, parent, false);
        return new ProductLandingTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductLandingTabViewHolder holder, int position) {
        SearchLandingPageGoodsSetCatalogueHeaderView.CatalogueView catalogueView = this.catalogues.get(position);
        holder.textView.setText(catalogueView.getCatalogueName());
        // The selected state drives any state-based styling in the layout, and the bold typeface
        // is added on top of it.
        if (this.selectedPosition == position) {
            holder.textView.setSelected(true);
            holder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.textView.setSelected(false);
            holder.textView.setTypeface(null, Typeface.NORMAL);
        }
        holder.itemView.setOnClickListener(v -> {
            // position and catalogueView are captured at bind time. The full rebind that follows
            // each click refreshes them for every tab.
            this.selectedPosition = position;
            notifyDataSetChanged();
            this.clickListener.accept(catalogueView.getCatalogueId(), position);
        });
    }

    @Override
    public int getItemCount() {
        // Zero items until setData supplies a list; passing null empties the row again.
        return this.catalogues == null ? 0 : this.catalogues.size();
    }

    public void setClickListener(ObjIntConsumer<Integer> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list is kept by reference, and selectedPosition is not reset when new data arrives.
     */
    public void setData(List<SearchLandingPageGoodsSetCatalogueHeaderView.CatalogueView> catalogues) {
        this.catalogues = catalogues;
        notifyDataSetChanged();
    }

    class ProductLandingTabViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public ProductLandingTabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.tab_tv);
        }
    }
}
