/*
 * Lists Spu products under BaseLoadMoreRecycleViewAdapter, each with its first photo, title,
 * two-decimal minimum price and a row of coupon title chips. Only as many chips as an estimated
 * width allows are added. setData appends pages and clearData empties the list. Row taps hand the
 * Spu to OnItemClickCallback when one was given.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ShoppingCoupon;
import com.brivavik.bizranking.network.bean.Spu;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class GetCouponsToBuyAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Created in the constructor; setData appends to it and clearData empties it in place.
     */
    private List<Spu> spus;
    private OnItemClickCallback clickCallback;

    public GetCouponsToBuyAdapter(Context context, OnItemClickCallback clickCallback) {
        this.context = context;
        this.clickCallback = clickCallback;
        this.spus = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return spus.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    public void clearData() {
        if (spus == null) {
            spus = new ArrayList<>();
        } else {
            spus.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_view_get_coupons_to_buy_list, parent, false);
        return new CouponsToBuyViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Spu spu = spus.get(position);
        // Only the first row shows the top divider; the else branch hides it on recycled holders.
        if (position == 0) {
            ((CouponsToBuyViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
        } else {
            ((CouponsToBuyViewHolder) holder).dividerView.setVisibility(View.GONE);
        }
        CouponsToBuyViewHolder viewHolder = (CouponsToBuyViewHolder) holder;
        // Takes the first photo URL only, so the Spu is expected to carry at least one.
        viewHolder.photoView.setImage(spu.getPhotoUrls().get(0));
        viewHolder.nameText.setText(spu.getTitle());
        viewHolder.priceText.setText(context.getString(R.string.rmb_float_format_two_decimal, spu.getMinPrice()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onItemClick(spu);
                }
            }
        });

        // coupons
        viewHolder.couponsTitleLayout.removeAllViews();
        if (spu.getCoupons().size() > 0) {
            // Space for chips is the screen width minus 32dp, 84dp and 12dp, so 128dp in total. A
            // 360dp-wide screen leaves 232dp.
            int layoutWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(32) - PlatformUtil.dip2px(84) - PlatformUtil.dip2px(12);
            int realWidth = 0;
            for (int i = 0; i < spu.getCoupons().size(); i++) {
                ShoppingCoupon coupon = spu.getCoupons().get(i);
                View couponView = LayoutInflater.from(context).inflate(R.layout.item_view_coupon_title, viewHolder.couponsTitleLayout, false);
                TextView couponTitle = couponView.findViewById(R.id.title_tv);
                couponTitle.setText(coupon.getTitle());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) couponView.getLayoutParams();
                int temWidth = 0;
                if (i == 0) {
                    params.setMargins(0, 0, 0, 0);
                    // Width is estimated at 10dp per character plus 16dp, with 8dp more for chips
                    // after the first to cover the left margin. For 4-character titles: the first
                    // takes 56dp and each later one 64dp, so three fit in 184dp of a 232dp space.
                    // A fourth would reach 248dp and is dropped.
                    temWidth = coupon.getTitle().length() * PlatformUtil.dip2px(10) + PlatformUtil.dip2px(16);
                } else {
                    params.setMargins(PlatformUtil.dip2px(8), 0, 0, 0);
                    temWidth = coupon.getTitle().length() * PlatformUtil.dip2px(10) + PlatformUtil.dip2px(16) + PlatformUtil.dip2px(8);
                }

                // The loop stops at the first chip that doesn't fit, so later, shorter titles are
                // not tried either.
                if (realWidth + temWidth > layoutWidth) {
                    break;
                }
                viewHolder.couponsTitleLayout.addView(couponView, params);
                realWidth += temWidth;
            }
        }
    }

    /**
     * Appends the page to the current rows instead of replacing them; clearData must be called
     * before loading a fresh list.
     */
    public void setData(List<Spu> spus) {
        if (this.spus == null) {
            this.spus = new ArrayList<>();
        }
        this.spus.addAll(spus);
        notifyDataSetChanged();
    }

    private class CouponsToBuyViewHolder extends RecyclerView.ViewHolder {
        View dividerView;
        CImageView photoView;
        TextView nameText;
        LinearLayout couponsTitleLayout;
        TextView priceText;

        CouponsToBuyViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.top_divider);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            couponsTitleLayout = itemView.findViewById(R.id.coupons_title_ll);
            priceText = itemView.findViewById(R.id.price_tv);
        }
    }

    public interface OnItemClickCallback {
        void onItemClick(Spu spu);
    }

}
