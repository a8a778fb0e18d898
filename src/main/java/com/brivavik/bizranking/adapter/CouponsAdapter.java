/*
 * Lists shopping coupons through BaseLoadMoreRecycleViewAdapter's data hooks, and draws every data
 * item with one layout chosen when the adapter is built. validViewType selects the valid layout,
 * which has a days-left badge and a click handler. Any other value selects the invalid layout,
 * which has neither. setData appends to the coupons list and refreshes, and the count and bind
 * hooks read that same list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ShoppingCoupon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Module: 优惠券列表
 */
public class CouponsAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    private List<ShoppingCoupon> coupons;
    /**
     * Type codes passed to the constructor; only validViewType is tested, so any other value gets
     * the invalid layout.
     */
    public static int validViewType = 0;
    public static int invalidViewType = 1;
    /**
     * 86,400,000 ms, used to turn remaining time into whole days.
     */
    private static long DAY_MILLIS = 24 * 60 * 60 * 1000;
    private int dataViewType;
    private OnItemClick itemClickListener;

    public CouponsAdapter(Context context, int dataViewType) {
        this.context = context;
        this.dataViewType = dataViewType;
        this.coupons = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return coupons.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every position gets the same type, so one adapter never mixes the two layouts.
        return dataViewType;
    }

    public void setOnItemClickListener(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == validViewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_valid_coupons_list, parent, false);
            return new ValidCouponViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_invalid_coupons_list, parent, false);
            return new InvalidCouponViewHolder(itemView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShoppingCoupon coupon = coupons.get(position);
        if (holder instanceof ValidCouponViewHolder) {
            ValidCouponViewHolder viewHolder = (ValidCouponViewHolder) holder;
            viewHolder.labelTv.setVisibility(View.GONE);
            viewHolder.statusIconIv.setVisibility(View.GONE);
            viewHolder.priceTv.setText(context.getString(R.string.float_format_two_decimal, coupon.getCouponValue()));
            viewHolder.thresholdPriceTv.setText(context.getString(R.string.coupon_threshold, coupon.getThreshold()));
            viewHolder.descTv.setText(coupon.getShowTitle());
            // A new formatter is made on each bind and uses the device's default time zone to
            // print the end time as year/month/day.
            viewHolder.expiredTimeTv.setText(new SimpleDateFormat("yyyy/MM/dd").format(coupon.getEndTime()));
            // The badge shows only when integer division gives 3 or fewer whole days left; for
            // example, 3.5 days gives 3 and shows, while 4.2 days gives 4 and hides.
            if ((coupon.getEndTime() - System.currentTimeMillis()) / DAY_MILLIS > 3) {
                viewHolder.expiredDaysTv.setVisibility(View.GONE);
            } else {
                viewHolder.expiredDaysTv.setVisibility(View.VISIBLE);
                // Partial days round up: 2.5 days left gives quotient 2 with a remainder, so the
                // badge reads 3, while exactly 2 days reads 2. Because Java division truncates
                // toward zero, an end time half a day in the past gives quotient 0 and also reads
                // 1.
                if ((coupon.getEndTime() - System.currentTimeMillis()) % DAY_MILLIS == 0) {
                    viewHolder.expiredDaysTv.setText(context.getString(R.string.coupon_expired_days, (coupon.getEndTime() - System.currentTimeMillis()) / DAY_MILLIS));
                } else {
                    viewHolder.expiredDaysTv.setText(context.getString(R.string.coupon_expired_days, ((coupon.getEndTime() - System.currentTimeMillis()) / DAY_MILLIS) + 1));
                }
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives taps.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CouponsAdapter.this.itemClickListener != null) {
                        itemClickListener.onItemClick(coupon);
                    }
                }
            });
        } else if (holder instanceof InvalidCouponViewHolder) {
            // Invalid rows get no click handler.
            InvalidCouponViewHolder viewHolder = (InvalidCouponViewHolder) holder;
            viewHolder.expiredDaysTv.setVisibility(View.GONE);
            viewHolder.statusIconIv.setVisibility(View.GONE);
            viewHolder.priceTv.setText(context.getString(R.string.float_format_two_decimal, coupon.getCouponValue()));
            viewHolder.thresholdPriceTv.setText(context.getString(R.string.coupon_threshold, coupon.getThreshold()));
            // Invalid coupons show getTitle, while valid ones show getShowTitle.
            viewHolder.descTv.setText(coupon.getTitle());
            viewHolder.expiredTimeTv.setText(new SimpleDateFormat("yyyy/MM/dd").format(coupon.getEndTime()));
            viewHolder.expiredDaysTv.setVisibility(View.GONE);
        }
    }

    /**
     * Appends rather than replaces, so passing the same page twice shows duplicates; a null
     * argument throws NullPointerException.
     */
    public void setData(List<ShoppingCoupon> coupons) {
        if (this.coupons == null) {
            this.coupons = new ArrayList<>();
        }
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    private class ValidCouponViewHolder extends RecyclerView.ViewHolder {
        TextView priceTv, thresholdPriceTv, labelTv, descTv, expiredTimeTv, expiredDaysTv;
        ImageView statusIconIv;

        ValidCouponViewHolder(View itemView) {
            super(itemView);
            priceTv = itemView.findViewById(R.id.price_tv);
            thresholdPriceTv = itemView.findViewById(R.id.threshold_price_tv);
            labelTv = itemView.findViewById(R.id.label_tv);
            statusIconIv = itemView.findViewById(R.id.status_icon_iv);
            descTv = itemView.findViewById(R.id.desc_tv);
            expiredTimeTv = itemView.findViewById(R.id.expired_time_tv);
            expiredDaysTv = itemView.findViewById(R.id.expired_days_tv);
        }
    }

    private class InvalidCouponViewHolder extends RecyclerView.ViewHolder {
        TextView priceTv, thresholdPriceTv, descTv, expiredTimeTv, expiredDaysTv;
        ImageView statusIconIv;

        InvalidCouponViewHolder(View itemView) {
            super(itemView);
            priceTv = itemView.findViewById(R.id.price_tv);
            thresholdPriceTv = itemView.findViewById(R.id.threshold_price_tv);
            statusIconIv = itemView.findViewById(R.id.status_icon_iv);
            descTv = itemView.findViewById(R.id.desc_tv);
            expiredTimeTv = itemView.findViewById(R.id.expired_time_tv);
            expiredDaysTv = itemView.findViewById(R.id.expired_days_tv);
        }
    }

    /**
     * Receives the bound ShoppingCoupon when a valid row is tapped.
     */
    public interface OnItemClick {
        void onItemClick(ShoppingCoupon shoppingCoupon);
    }


}
