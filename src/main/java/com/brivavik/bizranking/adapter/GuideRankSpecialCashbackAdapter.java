/*
 * Lists comparison goods with member cashback in a RecyclerView with a single view type. Each row
 * shows the price minus the member cashback, the cashback amount, one line of discount text chosen
 * from the item's DiscountInfo, and a title with an optional user-type label. Items are appended
 * through addItem or setData with a full refresh, and row clicks go to the caller's
 * OnItemClickListener.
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

public class GuideRankSpecialCashbackAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    /**
     * Starts empty in the constructor; grows only through addItem and setData.
     */
    private List<ComparisonPlatformGoodsItemView> items;
    private GuideRankSpecialCashbackAdapter.OnItemClickListener onItemClickListener;

    public GuideRankSpecialCashbackAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * Appends one item and refreshes every row.
     */
    public void addItem(ComparisonPlatformGoodsItemView item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(GuideRankSpecialCashbackAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_guiderank_special_cashback, parent, false);
        return new GuideRankSpecialCashbackAdapter.CashbackViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry returns before any view is touched.
        final ComparisonPlatformGoodsItemView product = items.get(position);
        if (product == null) {
            return;
        }
        GuideRankSpecialCashbackAdapter.CashbackViewHolder viewHolder = (GuideRankSpecialCashbackAdapter.CashbackViewHolder) holder;
        viewHolder.photoView.setImage(product.getPhotoUrl());
        viewHolder.shopNameView.setText(product.getMerchantNick());
        // Example: a final discount price of 99.9 and a member cashback of 10 give 89.9, which is
        // passed through subZeroAndDot for display.
        viewHolder.actPriceView.setText(PlatformUtil.subZeroAndDot(product.getFinalDiscountPrice() - product.getMemberCashback()));
        // The cashback is first formatted to one decimal, so 12.34 becomes "12.3". It then goes
        // through subZeroAndDot and into the currency format string.
        viewHolder.cashbackPriceView.setText(context.getString(R.string.rmb_space_string_format,
                PlatformUtil.subZeroAndDot(String.format("%.1f", product.getMemberCashback()))));

        DiscountInfo discountInfo = product.getDiscountInfo();
        // A missing or invalid DiscountInfo hides the line. Otherwise the first matching case
        // below decides the text, so the order of checks sets the priority: coupon info, then
        // plain discount, then over-off, then presale.
        if (discountInfo == null || !discountInfo.isValid()) {
            viewHolder.discountInfoView.setVisibility(View.GONE);
        } else {
            viewHolder.discountInfoView.setVisibility(View.VISIBLE);
            if (discountInfo.isHasValidCouponInfo()) {
                if (discountInfo.isHasValidCoupon()) {
                    // A zero threshold selects the no-threshold coupon text with only the off
                    // amount; any other threshold shows both the threshold and the off amount.
                    if (discountInfo.getCouponThreshold() == 0f) {
                        viewHolder.discountInfoView.setText(context.getString(R.string.no_threshold_coupon, PlatformUtil.subZeroAndDot(discountInfo.getCouponOff())));
                    } else {
                        viewHolder.discountInfoView.setText(context.getString(R.string.discount_coupon_threshold,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponThreshold()),
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponOff())));
                    }
                } else if (discountInfo.isHasValidCouponOverlap()) {
                    // Overlap coupons follow the same zero-threshold rule as plain coupons.
                    if (discountInfo.getCouponOverlapThreshold() == 0f) {
                        viewHolder.discountInfoView.setText(context.getString(R.string.no_threshold_coupon, PlatformUtil.subZeroAndDot(discountInfo.getCouponOverlapOff())));
                    } else {
                        viewHolder.discountInfoView.setText(context.getString(R.string.discount_coupon_threshold,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponOverlapThreshold()),
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponOverlapOff())));
                    }
                } else if (discountInfo.isHasValidCouponPer()) {
                    // The per threshold and per-each amount fill the overlap format string; the
                    // per-overlap branch below uses the same string with its own getters.
                    viewHolder.discountInfoView.setText(context.getString(R.string.discount_coupon_threshold_overlap,
                            PlatformUtil.subZeroAndDot(discountInfo.getCouponPerThreshold()),
                            PlatformUtil.subZeroAndDot(discountInfo.getCouponPerEach())));
                } else if (discountInfo.isHasValidCouponPerOverlap()) {
                    viewHolder.discountInfoView.setText(context.getString(R.string.discount_coupon_threshold_overlap,
                            PlatformUtil.subZeroAndDot(discountInfo.getCouponPerOverlapThreshold()),
                            PlatformUtil.subZeroAndDot(discountInfo.getCouponPerOverlapEach())));
                } else {
                    // This is the fallback inside coupon info. A price threshold wins over a count
                    // threshold, and with neither the no-threshold text is used. Rates are divided
                    // by 10 before display, so 85 becomes 8.5.
                    if (discountInfo.getCouponDiscountThresholdPrice() > 0) {
                        viewHolder.discountInfoView.setText(context.getString(R.string.string_format_discount,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponDiscountThresholdPrice()),
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponDiscountRate() / 10f)));
                    } else if (discountInfo.getCouponDiscountThresholdNum() > 0) {
                        viewHolder.discountInfoView.setText(context.getString(R.string.string_format_discount_num,
                                discountInfo.getCouponDiscountThresholdNum(),
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponDiscountRate() / 10f)));
                    } else {
                        viewHolder.discountInfoView.setText(context.getString(R.string.no_threshold_discount, PlatformUtil.subZeroAndDot(discountInfo.getCouponDiscountRate() / 10f)));
                    }
                }
            } else if (discountInfo.isHasValidDiscount()) {
                //限定
                if (discountInfo.getDiscountThresholdPrice() > 0) {
                    // Uses the same price-then-count order and divide-by-10 rate as the
                    // coupon-discount fallback.
                    viewHolder.discountInfoView.setText(context.getString(R.string.string_format_discount,
                            PlatformUtil.subZeroAndDot(discountInfo.getDiscountThresholdPrice()),
                            PlatformUtil.subZeroAndDot(discountInfo.getDiscountRate() / 10f)));
                } else if (discountInfo.getDiscountThresholdNum() > 0) {
                    viewHolder.discountInfoView.setText(context.getString(R.string.string_format_discount_num,
                            discountInfo.getDiscountThresholdNum(),
                            PlatformUtil.subZeroAndDot(discountInfo.getDiscountRate() / 10f)));
                } else {
                    // A plain discount with neither a price nor a count threshold hides the line
                    // again, undoing the VISIBLE set above.
                    viewHolder.discountInfoView.setVisibility(View.GONE);
                }
            } else if (discountInfo.isHasValidOverOffInfo()) {
                // Over-off texts reuse the coupon format strings: the single-threshold case uses
                // the threshold text, and both per variants use the overlap text.
                if (discountInfo.isHasValidOverOff()) {
                    viewHolder.discountInfoView.setText(context.getString(R.string.discount_coupon_threshold,
                            PlatformUtil.subZeroAndDot(discountInfo.getOverOffThresholdPrice()),
                            PlatformUtil.subZeroAndDot(discountInfo.getOverOffOff())));
                } else if (discountInfo.isHasValidOverOffPer()) {
                    viewHolder.discountInfoView.setText(context.getString(R.string.discount_coupon_threshold_overlap,
                            PlatformUtil.subZeroAndDot(discountInfo.getOverOffPerThreshold()),
                            PlatformUtil.subZeroAndDot(discountInfo.getOverOffPerEach())));
                } else {
                    viewHolder.discountInfoView.setText(context.getString(R.string.discount_coupon_threshold_overlap,
                            PlatformUtil.subZeroAndDot(discountInfo.getOverOffPerOverlapThreshold()),
                            PlatformUtil.subZeroAndDot(discountInfo.getOverOffPerOverlapEach())));
                }
            } else {
                // Any valid DiscountInfo without coupon info, a discount or over-off falls through
                // to the presale reduction text.
                viewHolder.discountInfoView.setText(context.getString(R.string.reduction, PlatformUtil.subZeroAndDot(discountInfo.getPresaleOff())));
            }
        }

        // Same label-plus-title layout as the low-price list: only the label's characters, offsets
        // 0 to its length, get the rounded-corner span.
        String text = UserTypeMap.getUserTypeName(product.getUserType());
        if (!TextUtils.isEmpty(text)) {
            SpannableString span = new SpannableString(text + product.getTitle());
            span.setSpan(new RoundCornerTextSpan(
                            ContextCompat.getColor(context, R.color.C_EF4135),
                            PlatformUtil.dip2px(11),
                            PlatformUtil.dip2px(4),
                            PlatformUtil.dip2px(3),
                            ContextCompat.getColor(context, R.color.C_EF4135_a10),
                            PlatformUtil.dip2px(16),
                            PlatformUtil.dip2px(2),
                            PlatformUtil.dip2px(0.66f),
                            ContextCompat.getColor(context, R.color.C_FF3615_A30)

                    ),
                    0,
                    text.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.titleView.setText(span);
        } else {
            // The plain-title branch also clears any span left by a recycled row.
            viewHolder.titleView.setText(product.getTitle());
        }

        // The listener is read at click time; with no listener set, clicks are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(product);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(ComparisonPlatformGoodsItemView item);
    }

    /**
     * Child views are looked up once per holder from the cashback item layout.
     */
    static class CashbackViewHolder extends RecyclerView.ViewHolder {
        CImageView photoView;
        TextView titleView;
        TextView shopNameView;
        TextView actPriceView;
        TextView discountInfoView;
        TextView cashbackPriceView;


        CashbackViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (CImageView) itemView.findViewById(R.id.item_photo_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_title_platform_tv);
            shopNameView = (TextView) itemView.findViewById(R.id.shop_name_tv);
            actPriceView = (TextView) itemView.findViewById(R.id.act_price_tv);
            discountInfoView = (TextView) itemView.findViewById(R.id.discount_info_tv);
            cashbackPriceView = (TextView) itemView.findViewById(R.id.cash_back_price_tv);
        }
    }

    /**
     * Appends to the existing items; null or empty input returns early with no refresh.
     */
    public void setData(List<ComparisonPlatformGoodsItemView> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
