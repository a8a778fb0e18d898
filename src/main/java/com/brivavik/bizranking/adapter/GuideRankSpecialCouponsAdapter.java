/*
 * Binds discounted goods items into the rows of a load-more list. The base adapter asks for the
 * data count, view type and holders, and this class fills each row with photo, shop name, net
 * price, the first valid coupon amount, member cashback and a title prefixed by a user-type badge.
 * Items only accumulate, through addItem and setData, and each addition refreshes the whole list.
 * A tap on a row passes that row's item to the registered OnItemClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountInfo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.List;

public class GuideRankSpecialCouponsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Starts as an empty list in the constructor; rows are only appended, never removed or
     * replaced, so insertion order is display order.
     */
    private List<ComparisonPlatformGoodsItemView> data;
    private OnItemClickListener onItemClickListener;

    public GuideRankSpecialCouponsAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Appends one item and refreshes the whole list; a null item is accepted and is bound as a
     * blanked row.
     */
    public void addItem(ComparisonPlatformGoodsItemView item) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_guiderank_special_coupons, parent, false);
        return new CouponViewHolder(view);
    }

    /**
     * Holders are reused, so every view whose text or visibility varies is set in both branches;
     * otherwise a row would keep values from the item it showed before.
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComparisonPlatformGoodsItemView item = data.get(position);
        if (item != null) {
            CouponViewHolder myHolder = (CouponViewHolder) holder;
            myHolder.photoIv.setImage(item.getPhotoUrl());
            myHolder.shopNameTv.setText(item.getMerchantNick());
            // The shown price is the final discount price minus member cashback, e.g. 59.9 and 5
            // give 54.9, which PlatformUtil.subZeroAndDot then formats.
            myHolder.actPriceTv.setText(PlatformUtil.subZeroAndDot(item.getFinalDiscountPrice() - item.getMemberCashback()));
            DiscountInfo discountInfo = item.getDiscountInfo();
            // Only one coupon amount is shown. The checks run in a fixed order (whole coupon,
            // overlapping coupon, per-unit coupon, overlapping per-unit coupon) and the first
            // valid kind wins. With none, or with no discount info, the label is INVISIBLE, so the
            // row keeps its layout.
            if (discountInfo != null) {
                if (discountInfo.isHasValidCoupon()) {
                    myHolder.couponPriceTv.setVisibility(View.VISIBLE);
                    myHolder.couponPriceTv.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(discountInfo.getCouponOff())));
                } else if (discountInfo.isHasValidCouponOverlap()) {
                    myHolder.couponPriceTv.setVisibility(View.VISIBLE);
                    myHolder.couponPriceTv.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(discountInfo.getCouponOverlapOff())));
                } else if (discountInfo.isHasValidCouponPer()) {
                    myHolder.couponPriceTv.setVisibility(View.VISIBLE);
                    myHolder.couponPriceTv.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(discountInfo.getCouponPerEach())));
                } else if (discountInfo.isHasValidCouponPerOverlap()) {
                    myHolder.couponPriceTv.setVisibility(View.VISIBLE);
                    myHolder.couponPriceTv.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(discountInfo.getCouponPerOverlapEach())));
                } else {
                    myHolder.couponPriceTv.setVisibility(View.INVISIBLE);
                }
            } else {
                myHolder.couponPriceTv.setVisibility(View.INVISIBLE);
            }
            // The price title copies the coupon label's visibility, so the two appear or hide
            // together.
            myHolder.priceTitleTv.setVisibility(myHolder.couponPriceTv.getVisibility());
            // Cashback text goes into one of two views, depending on whether a coupon label is
            // shown, and the other view is GONE; zero or negative cashback hides both.
            if (item.getMemberCashback() > 0) {
                if (myHolder.couponPriceTv.getVisibility() == View.VISIBLE) {
                    myHolder.cashbackTv.setVisibility(View.VISIBLE);
                    myHolder.cashbackTv1.setVisibility(View.GONE);
                    myHolder.cashbackTv.setText(context.getString(R.string.guiderank_cashback, PlatformUtil.subZeroAndDot(item.getMemberCashback())));
                } else {
                    myHolder.cashbackTv1.setVisibility(View.VISIBLE);
                    myHolder.cashbackTv.setVisibility(View.GONE);
                    myHolder.cashbackTv1.setText(context.getString(R.string.guiderank_cashback, PlatformUtil.subZeroAndDot(item.getMemberCashback())));
                }
            } else {
                myHolder.cashbackTv.setVisibility(View.GONE);
                myHolder.cashbackTv1.setVisibility(View.GONE);
            }
            // When the user type maps to a non-empty name, that name is prepended to the title and
            // styled as a rounded badge over just its own characters, e.g. a 2-character name
            // spans indices 0 to 2. Otherwise the plain title is shown.
            String type = UserTypeMap.getUserTypeName(item.getUserType());
            if (!TextUtils.isEmpty(type)) {
                SpannableString spannableString = new SpannableString(type + item.getTitle());
                spannableString.setSpan(new RoundCornerTextSpan(
                        ContextCompat.getColor(context, R.color.C_EF4135),
                        PlatformUtil.dip2px(11),
                        PlatformUtil.dip2px(4),
                        PlatformUtil.dip2px(3),
                        ContextCompat.getColor(context, R.color.C_EF4135_a10),
                        PlatformUtil.dip2px(16),
                        PlatformUtil.dip2px(2),
                        PlatformUtil.dip2px(0.66f),
                        ContextCompat.getColor(context, R.color.C_FF3615_A30)
                ), 0, type.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                myHolder.titleTv.setText(spannableString);
            } else {
                myHolder.titleTv.setText(item.getTitle());
            }
            // The listener captures this row's item, and a rebind replaces it with the new item;
            // the listener field is read at tap time, so setting it after binding still works.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        } else {
            // A null entry clears every field and removes the click listener, so the reused holder
            // shows nothing from its previous item.
            CouponViewHolder myHolder = (CouponViewHolder) holder;
            myHolder.photoIv.setImage("");
            myHolder.titleTv.setText(null);
            myHolder.shopNameTv.setText(null);
            myHolder.actPriceTv.setText(null);
            myHolder.couponPriceTv.setVisibility(View.INVISIBLE);
            myHolder.priceTitleTv.setVisibility(View.INVISIBLE);
            myHolder.cashbackTv.setVisibility(View.GONE);
            myHolder.cashbackTv1.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Appends to the current data rather than replacing it; a null or empty list does nothing and
     * triggers no refresh.
     */
    public void setData(List<ComparisonPlatformGoodsItemView> list) {
        if (list != null && !list.isEmpty()) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * All data rows share one layout, so a single view type is returned.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no view lookups.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        CImageView photoIv;
        TextView titleTv;
        TextView shopNameTv;
        TextView couponPriceTv;
        TextView priceTitleTv;
        TextView actPriceTv;
        TextView cashbackTv;
        TextView cashbackTv1;

        CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.item_photo_iv);
            titleTv = itemView.findViewById(R.id.item_title_platform_tv);
            shopNameTv = itemView.findViewById(R.id.shop_name_tv);
            couponPriceTv = itemView.findViewById(R.id.coupon_price_tv);
            priceTitleTv = itemView.findViewById(R.id.price_title_tv);
            actPriceTv = itemView.findViewById(R.id.act_price_tv);
            cashbackTv = itemView.findViewById(R.id.guiderank_cashback_tv);
            cashbackTv1 = itemView.findViewById(R.id.guiderank_cashback_tv1);
        }
    }

    /**
     * Receives the bound item of the tapped row.
     */
    public interface OnItemClickListener {

        void onItemClick(ComparisonPlatformGoodsItemView item);
    }

}
