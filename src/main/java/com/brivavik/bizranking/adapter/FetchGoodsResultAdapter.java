/*
 * Binds DiscountView entries into rows of a load-more RecyclerView. Each row shows a photo, the
 * nick with an optional badge for the user type, the title and the price after cashback. The
 * cashback amount and floatOff decide which discount blocks are shown and what the price label
 * says. A tap anywhere on the row passes that row's DiscountView to OnDiscountClickListener, which
 * the constructor receives together with the list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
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

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

/**
 * 提货结果数据适配器
 */
public class FetchGoodsResultAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    private OnDiscountClickListener discountClickListener;

    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes appear
     * once the adapter is notified. A null list counts as zero rows.
     */
    private List<DiscountView> discounts;

    public FetchGoodsResultAdapter(Context context, List<DiscountView> discounts, OnDiscountClickListener discountClickListener) {
        this.context = context;
        this.discounts = discounts;
        this.discountClickListener = discountClickListener;
    }

    @Override
    protected int getDataItemCount() {
        return discounts == null ? 0 : discounts.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_fetch_goods_result_dialog, parent, false);
        return new DiscountViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DiscountView discount = discounts.get(position);
        // If the entry is null, the recycled row keeps its old content and its old click handler.
        if (discount != null) {
            ((DiscountViewHolder) holder).photoView.setImage(discount.getPhotoUrl());

            String userTypeName = UserTypeMap.getUserTypeName(discount.getUserType());
            // An empty user-type name means no badge, and the nick is shown as plain text.
            if(!TextUtils.isEmpty(userTypeName)) {
                SpannableString spanString = new SpannableString(userTypeName + discount.getNick());
                RoundCornerTextSpan foregroundColorSpan = new RoundCornerTextSpan(
                        ContextCompat.getColor(context, R.color.white),
                        PlatformUtil.dip2px(11),
                        PlatformUtil.dip2px(2),
                        PlatformUtil.dip2px(4),
                        ContextCompat.getColor(context, R.color.C_F97665),
                        ContextCompat.getColor(context, R.color.sub_red),
                        PlatformUtil.dip2px(16),
                        PlatformUtil.dip2px(2),
                        0,
                        ContextCompat.getColor(context, R.color.transparent),
                        true
                );
                // The span covers only the user-type prefix. For a 2-character name, characters
                // 0–1 get the rounded badge and the nick stays plain. INCLUSIVE_EXCLUSIVE means
                // text inserted at the start of the prefix would take the span, but text after it
                // would not.
                spanString.setSpan(foregroundColorSpan, 0, userTypeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((DiscountViewHolder) holder).shopNameView.setText(spanString);
            } else {
                ((DiscountViewHolder) holder).shopNameView.setText(discount.getNick());
            }

            ((DiscountViewHolder) holder).titleView.setText(discount.getTitle());

            // If cashback is above 0, the cashback block is shown, and floatOff picks the price
            // label and whether the coupon block appears. Otherwise the cashback block is GONE and
            // only floatOff decides what is shown.
            if (discount.getCashback() > 0) {
                ((DiscountViewHolder) holder).cashbackLayout.setVisibility(View.VISIBLE);
                ((DiscountViewHolder) holder).guiderankDiscountView.setText(context.getString(R.string.guiderank_discount, BizrankingTextUtil.getPriceWithTwoDecimal(discount.getCashback())));

                // floatOff is checked twice on purpose. The first check chooses the label, the
                // second shows or hides the coupon block.
                if (discount.getFloatOff() > 0) {
                    ((DiscountViewHolder) holder).priceTypeView.setText(R.string.after_guiderank_discount_with_coupon_price_1);
                } else {
                    ((DiscountViewHolder) holder).priceTypeView.setText(R.string.after_guiderank_discount_price);
                }

                if (discount.getFloatOff() > 0) {
                    ((DiscountViewHolder) holder).couponLayout.setVisibility(View.VISIBLE);
                    ((DiscountViewHolder) holder).couponPriceView.setText(discount.getOff());
                } else {
                    ((DiscountViewHolder) holder).couponLayout.setVisibility(View.GONE);
                }
            } else {
                ((DiscountViewHolder) holder).cashbackLayout.setVisibility(View.GONE);

                // When floatOff is also 0 or less, the coupon block is hidden and the label
                // becomes the formatted user-type string.
                if (discount.getFloatOff() > 0) {
                    // Only target types 39 and 41 set a label here. For any other type the label
                    // is cleared.
                    if (discount.getTargetType() == 39) {
                        ((DiscountViewHolder) holder).priceTypeView.setText(R.string.coupon_price);
                    } else if (discount.getTargetType() == 41) {
                        ((DiscountViewHolder) holder).priceTypeView.setText(R.string.special_offer_price);
                    } else {
                        ((DiscountViewHolder) holder).priceTypeView.setText("");
                    }

                    ((DiscountViewHolder) holder).couponLayout.setVisibility(View.VISIBLE);
                    ((DiscountViewHolder) holder).couponPriceView.setText(discount.getOff());
                } else {
                    ((DiscountViewHolder) holder).couponLayout.setVisibility(View.GONE);
                    ((DiscountViewHolder) holder).priceTypeView.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(discount.getUserType())));
                }
            }

            ((DiscountViewHolder) holder).actPriceView.setText(discount.getActPriceAfterCashback());
            // This check has to come after both blocks have been set, because it reads their
            // visibility. For example, cashback 0 and floatOff 0 leave both GONE, so the whole
            // discounts container is hidden too.
            if (((DiscountViewHolder) holder).couponLayout.getVisibility() == View.GONE
                    && ((DiscountViewHolder) holder).cashbackLayout.getVisibility() == View.GONE) {
                ((DiscountViewHolder) holder).discountsLayout.setVisibility(View.GONE);
            } else {
                ((DiscountViewHolder) holder).discountsLayout.setVisibility(View.VISIBLE);
            }

            ((DiscountViewHolder) holder).itemView.setOnClickListener(v -> {
                // The listener is checked at each tap, so a row bound without a listener does
                // nothing when tapped.
                if (discountClickListener != null) {
                    discountClickListener.onDiscountClick(discount);
                }
            });
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses the same view type.
        return 0;
    }

    class DiscountViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView titleView;
        TextView shopNameView;
        TextView priceTypeView;
        TextView actPriceView;

        TextView noPricesView;

        LinearLayout discountsLayout;

        LinearLayout couponLayout;
        TextView couponPriceView;

        LinearLayout cashbackLayout;
        TextView guiderankDiscountView;

        public DiscountViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.item_photo_iv);
            titleView = itemView.findViewById(R.id.item_title_tv);
            shopNameView = itemView.findViewById(R.id.shop_name_tv);
            priceTypeView = itemView.findViewById(R.id.price_type_tv);
            actPriceView = itemView.findViewById(R.id.act_price_tv);

            noPricesView = itemView.findViewById(R.id.no_prices_tv);

            discountsLayout = itemView.findViewById(R.id.discounts_ll);

            couponLayout = itemView.findViewById(R.id.coupon_view);
            // The coupon title does not change from row to row, so it is set once when the holder
            // is created instead of on every bind.
            TextView titleTv = (TextView) itemView.findViewById(R.id.coupon_title_tv);
            titleTv.setText(R.string.coupon_title_short);
            couponPriceView = itemView.findViewById(R.id.coupon_price_tv);

            cashbackLayout = itemView.findViewById(R.id.cashback_view);
            guiderankDiscountView = itemView.findViewById(R.id.guiderank_discount_tv);
        }
    }

    public interface OnDiscountClickListener {
        void onDiscountClick(DiscountView discount);
    }
}
