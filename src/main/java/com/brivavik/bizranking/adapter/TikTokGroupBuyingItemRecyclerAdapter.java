/*
 * Renders groups of product items: each outer row shows an optional group title and, below it, an
 * inner list with one line per item giving its name, price and count with unit. setData gives the
 * outer adapter its group list, and each bind passes that group's item list to the row's own inner
 * adapter. A row hides its title when the title is empty and hides its inner list when the group
 * has no items.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ProductItemGroup;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class TikTokGroupBuyingItemRecyclerAdapter extends RecyclerView.Adapter<TikTokGroupBuyingItemRecyclerAdapter.ItemGroupViewHolder>{
    /**
     * Held as given; null means no rows.
     */
    private List<ProductItemGroup> groups;
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ProductItemGroup> data) {
        this.groups = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_group_buying_item_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemGroupViewHolder holder, int position) {
        ProductItemGroup group = groups.get(position);
        // An empty or null title collapses the header with GONE, so no blank space is left above
        // the items.
        if (TextUtils.isEmpty(group.getTitle())){
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(group.getTitle());
        }
       // Only a non-empty item list is handed to the inner adapter; for a null or empty list the
       // inner list is hidden and not refilled.
       if (null != group.getItemList() && group.getItemList().size() > 0){
           holder.childRecycler.setVisibility(View.VISIBLE);
           holder.childAdapter.setData(group.getItemList());
       } else {
           holder.childRecycler.setVisibility(View.GONE);
       }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Each group row builds its inner list once: vertical layout, no nested scrolling, an 8dp gap
     * between items and its own inner adapter.
     */
    class ItemGroupViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private RecyclerView childRecycler;
        private ProductItemAdapter childAdapter;
        public ItemGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            childRecycler = itemView.findViewById(R.id.child_rv);
            childAdapter = new ProductItemAdapter();
            childRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            childRecycler.setNestedScrollingEnabled(false);
            // dip2px converts the 8dp gap to pixels for the current screen density.
            childRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8f)));
            childRecycler.setAdapter(childAdapter);
        }
    }

    /**
     * Holds one group's items and is refilled by the outer bind whenever the row is reused.
     */
    class ProductItemAdapter extends RecyclerView.Adapter<ProductItemViewHolder>{
        private List<ProductItemGroup.ProductItem> items;
        @SuppressLint("NotifyDataSetChanged")
        public void setData(List<ProductItemGroup.ProductItem> items) {
           this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ProductItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_group_buying_item_child_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProductItemViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            ProductItemGroup.ProductItem item = items.get(position);
            // The name is prefixed with a middle dot and a space.
            holder.nameView.setText("\u00b7 " + item.getName());
            // The price text comes from the shared formatter with two decimal places.
            holder.priceView.setText(BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(item.getPrice()));
            // The format resource takes the item count and its unit as its two arguments.
            holder.countView.setText(context.getString(R.string.dish_count_format, item.getCount(), item.getUnit()));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    class ProductItemViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView priceView;
        private TextView countView;
        public ProductItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            countView = itemView.findViewById(R.id.count_tv);
        }
    }
}
