/*
 * Lists flash-sale products that all share one sale window. setItems replaces the rows and the
 * window together. Each bind compares the current clock with that window to choose the state label
 * and its enabled state. Because the state is computed only in getView, it updates only when a row
 * is rebound, for example on scrolling or after notifyDataSetChanged. Tapping a row opens the
 * product page or hands the item to PurchasingClickUtil, depending on its target type.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购的商品。每行的按钮随抢购时间显示即将开始、马上抢或已结束。
 */
public class FlashSaleAdapter extends BaseAdapter {

    private List<PurchasingView> items = new ArrayList<>();
    /**
     * Epoch milliseconds of the sale, as TimeLayout takes them.
     */
    private long startTime;
    /**
     * Inclusive upper bound of the sale window.
     */
    private long endTime;

    /**
     * Replaces the items. A null list clears them.
     */
    public void setItems(List<PurchasingView> items, long startTime, long endTime) {
        // The rows are copied, so later changes to the caller's list do not reach the adapter.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.startTime = startTime;
        this.endTime = endTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PurchasingView getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No context is stored, so the parent's context is used for inflating, formatting strings
        // and starting pages.
        final Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_flash_sale, parent, false);
            holder = new ViewHolder();
            holder.photoView = (CImageView) convertView.findViewById(R.id.photo_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            holder.stateView = (TextView) convertView.findViewById(R.id.state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PurchasingView item = getItem(position);
        holder.photoView.setImage(item.getPhotoUrl());
        holder.titleView.setText(item.getName());
        // getFinalPrice fills the single string placeholder of the price format.
        holder.priceView.setText(context.getString(R.string.rmb_space_string_format, item.getFinalPrice()));
        // Same bounds as TimeLayout: the sale runs from startTime to endTime inclusive.
        long currentTime = System.currentTimeMillis();
        // Example with startTime 1000 and endTime 2000: at 999 the row shows "coming", disabled;
        // at 1000 through 2000 it shows "buy now", enabled; at 2001 it shows "over", disabled.
        if (currentTime < startTime) {
            holder.stateView.setText(R.string.flash_sale_coming);
            holder.stateView.setEnabled(false);
        } else if (currentTime <= endTime) {
            holder.stateView.setText(R.string.flash_sale_buy_now);
            holder.stateView.setEnabled(true);
        } else {
            holder.stateView.setText(R.string.it_is_over);
            holder.stateView.setEnabled(false);
        }
        // The listener is on the whole row and works whatever the sale state. It is replaced on
        // every bind, so a recycled row opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target type 15 opens the product detail page. Every other type goes through
                // PurchasingClickUtil.
                if (item.getTargetType() == 15) {
                    ProductInfoDetailActivity.start(context, item.getTargetId(), "app");
                } else {
                    // The same "app" source is passed on this path as on the detail-page path.
                    PurchasingClickUtil.click(context, item.getUserType(), item.getClickUrl(), item.getTargetId(), "app", item.getCashback());
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        CImageView photoView;
        TextView titleView;
        TextView priceView;
        TextView stateView;
    }
}
