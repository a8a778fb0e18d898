/*
 * Renders a list of discounted goods as rows on top of the load-more base adapter, which calls the
 * data hooks here for the row count, view type, holder creation and binding. setData swaps in a
 * new list and refreshes every row. Each bind reads one DiscountView and fills a
 * PlatformGoodsViewHolder, showing or hiding the seller, sales-volume, divider and discount-chip
 * views according to which values are present. Row taps are passed to the
 * OnPlatformGoodsClickListener given at construction.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

public class ListPlatformGoodsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private OnPlatformGoodsClickListener clickListener;
    /**
     * Null until setData runs; the adapter keeps the list the caller passed rather than a copy of
     * it.
     */
    private List<DiscountView> goodsList;
    private Context context;

    public ListPlatformGoodsAdapter(Context context, OnPlatformGoodsClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected int getDataItemCount() {
        // Reports zero data rows while no list has been set.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses the same type, so onCreateDataViewHolder ignores viewType.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new PlatformGoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_list_platform_goods, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is a direct index into goodsList; a null entry returns before any view,
        // including the click listener, is touched.
        DiscountView model = goodsList.get(position);
        if (model == null) {
            return;
        }

        // The listener is set on every bind so the lambda captures this row's model, and a
        // recycled itemView reports the goods it now shows; a null clickListener makes taps do
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onGoodsClick(model);
            }
        });

        PlatformGoodsViewHolder goodsViewHolder = (PlatformGoodsViewHolder) holder;
        goodsViewHolder.photo.setImage(model.getPhotoUrl());

        int userType = model.getUserType();
        // -1 means no user-type label. Otherwise the label and title are joined by one space and
        // the span covers only the label: a two-character label gives span 0..2, leaving the space
        // and title plain. SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span
        // but not text at its end.
        if (userType != -1) {
            String userTypeName = UserTypeMap.getUserTypeName(userType);
            SpannableString userLevelSpan = new SpannableString(userTypeName + " " + model.getTitle());
            // Every size passed to the span is a dp value turned into pixels by
            // PlatformUtil.dip2px, and the colours are resolved from resources through the
            // adapter's context.
            userLevelSpan.setSpan(
                    new RoundCornerTextSpan(
                            ContextCompat.getColor(context, R.color.C_EF4135),
                            PlatformUtil.dip2px(12),
                            PlatformUtil.dip2px(4),
                            PlatformUtil.dip2px(3),
                            ContextCompat.getColor(context, R.color.C_EF4135_a10),
                            PlatformUtil.dip2px(16),
                            PlatformUtil.dip2px(2),
                            PlatformUtil.dip2px(1),
                            ContextCompat.getColor(context, R.color.C_FF3615_A30),
                            false),
                    0,
                    userTypeName.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsViewHolder.name.setText(userLevelSpan);
        } else {
            goodsViewHolder.name.setText(model.getTitle());
        }

        // The extra-info row collapses only when there is neither a seller nick nor a positive
        // volume; otherwise each part below is toggled on its own.
        if (TextUtils.isEmpty(model.getNick()) && model.getVolume() <= 0) {
            goodsViewHolder.extraInfo.setVisibility(View.GONE);
        } else {
            goodsViewHolder.extraInfo.setVisibility(View.VISIBLE);

            // The divider sits between nick and volume, so it is shown only when both are present.
            if (!TextUtils.isEmpty(model.getNick()) && model.getVolume() > 0) {
                goodsViewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                goodsViewHolder.divider.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(model.getNick())) {
                goodsViewHolder.shopName.setVisibility(View.VISIBLE);
                goodsViewHolder.shopName.setText(model.getNick());
            } else {
                goodsViewHolder.shopName.setVisibility(View.GONE);
            }

            if (model.getVolume() > 0) {
                goodsViewHolder.volume.setVisibility(View.VISIBLE);
                long volume = model.getVolume();
                // Below 10000 the exact count is shown, e.g. 9999 gives 已抢9999件. From 10000 up,
                // integer division drops the remainder: 25600 / 10000 = 2, shown as 已抢2万+件.
                if (volume < 10000) {
                    goodsViewHolder.volume.setText(String.format("已抢%d件", volume));
                } else {
                    // shown in units of ten thousand
                    long w = volume / 10000;
                    goodsViewHolder.volume.setText(String.format("已抢%d万+件", w));
                }
            } else {
                goodsViewHolder.volume.setVisibility(View.GONE);
            }
        }

        goodsViewHolder.price.setText(model.getActPriceAfterCashback());
        goodsViewHolder.oriPrice.setText(context.getString(R.string.rmb_string_format, model.getOrigPrice()));
        // The flexbox is emptied before chips are added because holders are reused; without
        // removeAllViews a recycled row would keep the previous item's chips next to the new ones.
        if (model.getCashback() > 0 || model.getFloatOff() > 0) {
            goodsViewHolder.discountInfo.setVisibility(View.VISIBLE);
            goodsViewHolder.discountInfo.removeAllViews();

            if (model.getCashback() > 0) {
                // Each chip is inflated without a parent and then added to the flexbox; the
                // cashback amount goes through PlatformUtil.subZeroAndDot before the 补贴¥ prefix is
                // applied.
                TextView cashbackView = (TextView) LayoutInflater.from(context).inflate(R.layout.cashback_base_small_view, null);
                cashbackView.setText(String.format("补贴¥%s", PlatformUtil.subZeroAndDot(model.getCashback())));
                goodsViewHolder.discountInfo.addView(cashbackView);
            }

            if (model.getFloatOff() > 0) {
                TextView couponView = (TextView) LayoutInflater.from(context).inflate(R.layout.discount_base_small_view, null);
                couponView.setText(context.getString(R.string.coupon_format, BizrankingTextUtil.getRmbPriceWithTwoDecimal(model.getFloatOff())));
                goodsViewHolder.discountInfo.addView(couponView);
            }
        } else {
            goodsViewHolder.discountInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole list rather than appending, then redraws every row; passing null leaves
     * zero data rows.
     */
    public void setData(List<DiscountView> list) {
        this.goodsList = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row view once at creation so binding only sets values; the original-price view
     * also gets its strike-through paint here, once per holder.
     */
    class PlatformGoodsViewHolder extends RecyclerView.ViewHolder{
        CImageView photo;
        TextView name;
        LinearLayout extraInfo;
        TextView shopName;
        View divider;
        TextView volume;
        TextView price;
        TextView oriPrice;
        FlexboxLayout discountInfo;

        public PlatformGoodsViewHolder(@NonNull View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.item_photo_iv);
            name = itemView.findViewById(R.id.item_name_tv);
            extraInfo = itemView.findViewById(R.id.extra_info_ll);
            shopName = itemView.findViewById(R.id.shop_name_tv);
            divider = itemView.findViewById(R.id.bar_divider);
            volume = itemView.findViewById(R.id.volumn_tv);
            price = itemView.findViewById(R.id.price_tv);
            oriPrice = itemView.findViewById(R.id.ori_price_tv);
            // Strike-through is added to the paint's existing flags, which are all kept.
            oriPrice.getPaint().setFlags(oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            discountInfo = itemView.findViewById(R.id.discount_info_fbl);
        }
    }

    /**
     * Receives the DiscountView of the tapped row.
     */
    public interface OnPlatformGoodsClickListener {
        void onGoodsClick(DiscountView goods);
    }
}
