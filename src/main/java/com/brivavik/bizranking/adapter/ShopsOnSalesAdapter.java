/*
 * Shows promotion shops as cards with a logo, name and activity title, plus date, content and
 * scope rows that are hidden when their data is missing. Shops are added one at a time through
 * addShop or in batches through setData; both append to a list created on first use and refresh
 * the whole list. Taps go to an optional OnItemClickListener, which receives the tapped shop.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopsOnSalesAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Used to inflate each card layout.
     */
    private Context context;
    private List<PurchasePromotionShopDisplayView> shops;
    private OnItemClickListener itemClickListener;

    public ShopsOnSalesAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return shops == null ? 0 : shops.size();
    }

    /**
     * Appends one shop, null included, which onDataBindViewHolder later skips, then refreshes
     * everything.
     */
    public void addShop(PurchasePromotionShopDisplayView shop) {
        if (shops == null) shops = new ArrayList<>();
        shops.add(shop);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, or null before any shop has been added.
     */
    public List<PurchasePromotionShopDisplayView> getShops() {
        return shops;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_shops_on_sales, parent, false);
        return new ShopsOnSalesViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before any view is touched or any click listener is set.
        PurchasePromotionShopDisplayView shop = shops.get(position);
        if (shop == null) return;

        ShopsOnSalesViewHolder viewHolder = (ShopsOnSalesViewHolder) holder;

        viewHolder.shopLogoView.setImage(shop.getPhotoUrl());
        viewHolder.shopNameView.setText(shop.getShopName());
        viewHolder.salesTitleView.setText(shop.getActivityName());
        // The date row needs both timestamps above 0, read as epoch milliseconds. A start of March
        // 5 and an end of March 12 show "03月05日-03月12日".
        if (shop.getActivityStartTime() > 0 && shop.getActivityEndTime() > 0) {
            viewHolder.salesTimeLayout.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            viewHolder.salesTimeView.setText(sdf.format(new Date(shop.getActivityStartTime())) + "-" + sdf.format(new Date(shop.getActivityEndTime())));
        } else {
            viewHolder.salesTimeLayout.setVisibility(View.GONE);
        }
        // The content and scope rows are each hidden when their text is null or empty.
        if (!TextUtils.isEmpty(shop.getActivityIntensity())) {
            viewHolder.salesContentLayout.setVisibility(View.VISIBLE);
            viewHolder.salesContentView.setText(shop.getActivityIntensity());
        } else {
            viewHolder.salesContentLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(shop.getActivityScope())) {
            viewHolder.salesScopeLayout.setVisibility(View.VISIBLE);
            viewHolder.salesScopeView.setText(shop.getActivityScope());
        } else {
            viewHolder.salesScopeLayout.setVisibility(View.GONE);
        }
        // The listener captures this bind's shop and does nothing while no item listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(shop);
            }
        });
    }

    public void setData(List<PurchasePromotionShopDisplayView> data) {
        // Null or empty input returns before the list is created or any refresh is made.
        if (data == null || data.isEmpty()) return;
        if (shops == null) shops = new ArrayList<>();
        shops.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // All cards share one view type, so any holder can be reused at any position.
        return 0;
    }

    /**
     * Looks up each card view once, at inflation.
     */
    static class ShopsOnSalesViewHolder extends RecyclerView.ViewHolder {
        CImageView shopLogoView;
        TextView shopNameView;
        TextView salesTitleView;
        LinearLayout salesTimeLayout;
        TextView salesTimeView;
        LinearLayout salesContentLayout;
        TextView salesContentView;
        LinearLayout salesScopeLayout;
        TextView salesScopeView;

        ShopsOnSalesViewHolder(@NonNull View itemView) {
            super(itemView);
            shopLogoView = itemView.findViewById(R.id.shop_logo_iv);
            shopNameView = itemView.findViewById(R.id.shop_name_tv);
            salesTitleView = itemView.findViewById(R.id.sales_title_tv);
            salesTimeLayout = itemView.findViewById(R.id.sales_time_ll);
            salesTimeView = itemView.findViewById(R.id.sales_time_tv);
            salesContentLayout = itemView.findViewById(R.id.sales_content_ll);
            salesContentView = itemView.findViewById(R.id.sales_content_tv);
            salesScopeLayout = itemView.findViewById(R.id.sales_scope_ll);
            salesScopeView = itemView.findViewById(R.id.sales_scope_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PurchasePromotionShopDisplayView shop);
    }
}
