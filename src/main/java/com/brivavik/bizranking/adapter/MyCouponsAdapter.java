/*
 * Shows one category of a user's coupons in a load-more list; each adapter instance is fixed to
 * the category passed to its constructor. Every data row reports that category as its view type,
 * so the valid layout is used only for TYPE_VALID, and both other codes use the invalid layout.
 * setData copies the items into the adapter's own list and rebinds all rows. Only valid rows show
 * a countdown of days left and forward taps to the OnItemClick listener.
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
import com.brivavik.bizranking.network.bean.SimpleCouponView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCouponsAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Category codes passed to the constructor and reused as view types. They are public and
     * static but not final.
     */
    public static int TYPE_VALID = 2;
    public static int TYPE_INVALID = 3;
    public static int TYPE_OVERDUE = 4;

    private Context context;
    private List<SimpleCouponView> coupons;
    private int couponType;
    private OnItemClick onItemClickListener;
    /**
     * 86,400,000 ms; the product fits in int before it is widened to long.
     */
    private static long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    public MyCouponsAdapter(Context context, int type) {
        this.context = context;
        this.couponType = type;
        coupons = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return coupons.size();
    }

    /**
     * The position is ignored: every data row in one adapter shares one view type.
     */
    @Override
    protected int getDataItemViewType(int position) {

        return couponType;
    }

    public void setOnItemClickListener(OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        // TYPE_INVALID, TYPE_OVERDUE and any other code all inflate the invalid layout.
        if (viewType == TYPE_VALID) {
            View couponView = LayoutInflater.from(context).inflate(R.layout.item_view_valid_coupons_list, parent, false);
            return new ValidCouponViewHolder(couponView);
        } else if (viewType == TYPE_INVALID) {
            View couponView = LayoutInflater.from(context).inflate(R.layout.item_view_invalid_coupons_list, parent, false);
            return new InvalidCouponViewHolder(couponView);
        } else {
            View couponView = LayoutInflater.from(context).inflate(R.layout.item_view_invalid_coupons_list, parent, false);
            return new InvalidCouponViewHolder(couponView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the list's end throws from get.
        final SimpleCouponView coupon = coupons.get(position);
        if (holder instanceof ValidCouponViewHolder) {
            ValidCouponViewHolder validCouponViewHolder = (ValidCouponViewHolder) holder;
            validCouponViewHolder.labelView.setVisibility(View.VISIBLE);
            validCouponViewHolder.statusIconView.setVisibility(View.GONE);
            validCouponViewHolder.labelView.setText(R.string.use_coupon_now);
            validCouponViewHolder.priceView.setText(context.getString(R.string.float_format_two_decimal, coupon.getCouponValue()));
            validCouponViewHolder.thresholdView.setText(context.getString(R.string.coupon_threshold, coupon.getThreshold()));
            validCouponViewHolder.descView.setText(coupon.getShowTitle());
            // endTime is taken as epoch milliseconds and is formatted with the default locale and
            // time zone, using a new formatter on each bind.
            validCouponViewHolder.expiredTimeView.setText(new SimpleDateFormat("yyyy/MM/dd").format(coupon.getEndTime()));
            // Integer division truncates the remaining time to whole days. Above 3 days the
            // countdown is hidden; otherwise partial days round up. Example: 2.5 days left gives
            // 2, the remainder is non-zero, so 3 is shown; exactly 2 days shows 2.
            if((coupon.getEndTime() - System.currentTimeMillis()) / ONE_DAY_MILLIS > 3){
                validCouponViewHolder.expiredDaysView.setVisibility(View.GONE);
            }else{
                validCouponViewHolder.expiredDaysView.setVisibility(View.VISIBLE);
                if((coupon.getEndTime() - System.currentTimeMillis()) % ONE_DAY_MILLIS == 0){
                    validCouponViewHolder.expiredDaysView.setText(context.getString(R.string.coupon_expired_days, ((coupon.getEndTime() - System.currentTimeMillis()) / ONE_DAY_MILLIS)));
                }else {
                    validCouponViewHolder.expiredDaysView.setText(context.getString(R.string.coupon_expired_days, (((coupon.getEndTime() - System.currentTimeMillis()) / ONE_DAY_MILLIS) + 1)));
                }
            }

            // The listener is read at click time, so it may be set after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(coupon);
                    }
                }
            });
        } else if (holder instanceof InvalidCouponViewHolder) {
            InvalidCouponViewHolder invalidCouponViewHolder = (InvalidCouponViewHolder) holder;
            // Invalid rows never show a countdown. The status icon is set only for TYPE_INVALID or
            // TYPE_OVERDUE. The description uses getTitle, while valid rows use getShowTitle.
            invalidCouponViewHolder.expiredDaysView.setVisibility(View.GONE);
            if(couponType == TYPE_INVALID){
                invalidCouponViewHolder.statusIconView.setVisibility(View.VISIBLE);
                invalidCouponViewHolder.statusIconView.setImageResource(R.drawable.electronic_image_ues_gray_192);
            }else if(couponType == TYPE_OVERDUE){
                invalidCouponViewHolder.statusIconView.setVisibility(View.VISIBLE);
                invalidCouponViewHolder.statusIconView.setImageResource(R.drawable.electronic_image_overdue_gray_192);
            }
            invalidCouponViewHolder.priceView.setText(context.getString(R.string.float_format_two_decimal, coupon.getCouponValue()));
            invalidCouponViewHolder.thresholdView.setText(context.getString(R.string.coupon_threshold, coupon.getThreshold()));
            invalidCouponViewHolder.descView.setText(coupon.getTitle());
            invalidCouponViewHolder.expiredTimeView.setText(new SimpleDateFormat("yyyy/MM/dd").format(coupon.getEndTime()));
            invalidCouponViewHolder.expiredDaysView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the elements rather than keeping the caller's list; a null list makes addAll throw
     * NullPointerException.
     */
    public void setData(List<SimpleCouponView> list) {
        if (coupons == null) {
            coupons = new ArrayList<>();
        } else {
            coupons.clear();
        }
        coupons.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Same views as the invalid holder plus the action label; statusIconView is hidden when bound.
     */
    private class ValidCouponViewHolder extends RecyclerView.ViewHolder {

        TextView priceView;
        TextView thresholdView;
        TextView labelView;
        ImageView statusIconView;
        TextView descView;
        TextView expiredTimeView;
        TextView expiredDaysView;

        ValidCouponViewHolder(View couponView) {
            super(couponView);
            priceView = couponView.findViewById(R.id.price_tv);
            thresholdView = couponView.findViewById(R.id.threshold_price_tv);
            labelView = couponView.findViewById(R.id.label_tv);
            statusIconView = itemView.findViewById(R.id.status_icon_iv);
            descView = couponView.findViewById(R.id.desc_tv);
            expiredTimeView = couponView.findViewById(R.id.expired_time_tv);
            expiredDaysView = couponView.findViewById(R.id.expired_days_tv);
        }
    }

    /**
     * Has no label view; the icon marks the coupon as used or overdue.
     */
    private class InvalidCouponViewHolder extends RecyclerView.ViewHolder {

        TextView priceView;
        TextView thresholdView;
        ImageView statusIconView;
        TextView descView;
        TextView expiredTimeView;
        TextView expiredDaysView;

        InvalidCouponViewHolder(View couponView) {
            super(couponView);
            priceView = couponView.findViewById(R.id.price_tv);
            thresholdView = couponView.findViewById(R.id.threshold_price_tv);
            statusIconView = itemView.findViewById(R.id.status_icon_iv);
            descView = couponView.findViewById(R.id.desc_tv);
            expiredTimeView = couponView.findViewById(R.id.expired_time_tv);
            expiredDaysView = couponView.findViewById(R.id.expired_days_tv);
        }
    }

    /**
     * Receives the tapped valid coupon; it is never called for invalid or overdue rows.
     */
    public interface OnItemClick{
        void onItemClick(SimpleCouponView coupon);
    }

}
