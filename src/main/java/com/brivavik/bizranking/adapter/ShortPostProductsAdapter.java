/*
 * Shows a fixed list of comparison products, each with a photo, a title, a final price and one
 * line of discount text chosen from the product's DiscountInfo. Every row is forced to the width
 * given to the constructor. The buy icon's bottom margin depends on whether the list holds one
 * product or several. getView walks a fixed order of discount kinds and shows the first that
 * applies, or hides the discount line. getItem returns null and getItemId returns 0 for every
 * position, so products can be reached only through the list passed in.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountInfo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class ShortPostProductsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The width in pixels that ProductViewHolder applies to each row when it is inflated; rows are
     * not resized after that.
     */
    private int itemWidth;
    private List<ComparisonPlatformGoodsItemView> products;

    public ShortPostProductsAdapter(Context context, int itemWidth,
                                    List<ComparisonPlatformGoodsItemView> products) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ProductViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_view_short_post_products,
                    viewGroup, false);
            holder = new ProductViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ProductViewHolder) contentView.getTag();
        }
        ComparisonPlatformGoodsItemView product = products.get(i);
        if (product != null) {
            // Changes the buy icon's existing layout params in place. The right margin is always
            // 12dp, and the bottom margin is 12dp when the list holds exactly one product and 8dp
            // otherwise.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder
                    .buyIconView.getLayoutParams();
            if (products.size() == 1) {
                layoutParams.rightMargin = PlatformUtil.dip2px(12);
                layoutParams.bottomMargin = PlatformUtil.dip2px(12);
            } else {
                layoutParams.rightMargin = PlatformUtil.dip2px(12);
                layoutParams.bottomMargin = PlatformUtil.dip2px(8);
            }
            holder.photoView.setImage(product.getPhotoUrl());
            holder.titleView.setText(product.getTitle());
            holder.priceView.setText(PlatformUtil.subZeroAndDot(product.getFinalDiscountPriceDisplay()));
            DiscountInfo discountInfo = product.getDiscountInfo();
            // The discount line is shown for valid info and hidden otherwise. Visibility is set on
            // each path because rows are recycled. Coupon info is checked first, then the plain
            // discount, then over-off info, and the presale reduction is the fallback.
            if (discountInfo != null && discountInfo.isValid()) {
                holder.discountView.setVisibility(View.VISIBLE);
                // Within coupon info the checks run in this order: coupon, overlapping coupon,
                // per-step coupon, per-step overlapping coupon, then a price-threshold discount, a
                // count-threshold discount, and finally a discount with no threshold.
                if (discountInfo.isHasValidCouponInfo()) {
                    if (discountInfo.isHasValidCoupon()) {
                        // A threshold of exactly 0 switches to the no-threshold wording, which
                        // shows only the amount taken off. The overlapping coupon below follows
                        // the same rule.
                        if (0 == discountInfo.getCouponThreshold()) {
                            holder.discountView.setText(context.getString(R.string.no_threshold_coupon,
                                    PlatformUtil.subZeroAndDot(discountInfo.getCouponOff())));
                        } else {
                            holder.discountView.setText(context.getString(R.string.discount_coupon_threshold,
                                    PlatformUtil.subZeroAndDot(discountInfo.getCouponThreshold()),
                                    PlatformUtil.subZeroAndDot(discountInfo.getCouponOff())));
                        }
                    } else if (discountInfo.isHasValidCouponOverlap()) {
                        if (0 == discountInfo.getCouponOverlapThreshold()) {
                            holder.discountView.setText(context.getString(R.string.no_threshold_coupon,
                                    PlatformUtil.subZeroAndDot(discountInfo.getCouponOverlapOff())));
                        } else {
                            holder.discountView.setText(context.getString(R.string.discount_coupon_threshold,
                                    PlatformUtil.subZeroAndDot(discountInfo.getCouponOverlapThreshold()),
                                    PlatformUtil.subZeroAndDot(discountInfo.getCouponOverlapOff())));
                        }
                    } else if (discountInfo.isHasValidCouponPer()) {
                        holder.discountView.setText(context.getString(R.string.discount_coupon_threshold_overlap,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponPerThreshold()),
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponPerEach())));
                    } else if (discountInfo.isHasValidCouponPerOverlap()) {
                        holder.discountView.setText(context.getString(R.string.discount_coupon_threshold_overlap,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponPerOverlapThreshold()),
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponPerOverlapEach())));
                    } else if (discountInfo.getCouponDiscountThresholdPrice() > 0) {
                        // The rate is divided by 10 before display, so a rate of 85 becomes 8.5.
                        holder.discountView.setText(context.getString(R.string.string_format_discount,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponDiscountThresholdPrice()),
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponDiscountRate() / 10.0f)));
                    } else if (discountInfo.getCouponDiscountThresholdNum() > 0) {
                        holder.discountView.setText(context.getString(R.string.string_format_discount_num,
                                discountInfo.getCouponDiscountThresholdNum(),
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponDiscountRate() / 10.0f)));
                    } else {
                        holder.discountView.setText(context.getString(R.string.no_threshold_discount,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponDiscountRate() / 10.0f)));
                    }
                } else if (discountInfo.isHasValidDiscount()) {
                    // With neither a price threshold nor a count threshold, the plain discount has
                    // nothing to show. The line is hidden here even though it was made visible
                    // above.
                    if (discountInfo.getDiscountThresholdPrice() > 0) {
                        holder.discountView.setText(context.getString(R.string.string_format_discount,
                                PlatformUtil.subZeroAndDot(discountInfo.getDiscountThresholdPrice()),
                                PlatformUtil.subZeroAndDot(discountInfo.getDiscountRate() / 10.0f)));
                    } else if (discountInfo.getDiscountThresholdNum() > 0) {
                        holder.discountView.setText(context.getString(R.string.string_format_discount_num,
                                discountInfo.getDiscountThresholdNum(),
                                PlatformUtil.subZeroAndDot(discountInfo.getDiscountRate() / 10.0f)));
                    } else {
                        holder.discountView.setVisibility(View.GONE);
                    }
                } else if (discountInfo.isHasValidOverOffInfo()) {
                    if (discountInfo.isHasValidOverOff()) {
                        holder.discountView.setText(context.getString(R.string.discount_coupon_threshold,
                                PlatformUtil.subZeroAndDot(discountInfo.getOverOffThresholdPrice()),
                                PlatformUtil.subZeroAndDot(discountInfo.getOverOffOff())));
                    } else if (discountInfo.isHasValidOverOffPer()) {
                        holder.discountView.setText(context.getString(R.string.discount_coupon_threshold_overlap,
                                PlatformUtil.subZeroAndDot(discountInfo.getOverOffPerThreshold()),
                                PlatformUtil.subZeroAndDot(discountInfo.getOverOffPerEach())));
                    } else {
                        // When neither over-off nor per-step over-off applies, the per-step
                        // overlapping values are used without a further check.
                        holder.discountView.setText(context.getString(R.string.discount_coupon_threshold_overlap,
                                PlatformUtil.subZeroAndDot(discountInfo.getOverOffPerOverlapThreshold()),
                                PlatformUtil.subZeroAndDot(discountInfo.getOverOffPerOverlapEach())));
                    }
                } else {
                    // Valid info that has no coupon info, discount or over-off info falls back to
                    // the presale reduction amount.
                    holder.discountView.setText(context.getString(R.string.reduction,
                            PlatformUtil.subZeroAndDot(discountInfo.getPresaleOff())));
                }
            } else {
                holder.discountView.setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    class ProductViewHolder {
        CImageView photoView;
        TextView titleView;
        TextView discountView;
        TextView priceView;
        ImageView buyIconView;

        public ProductViewHolder(View contentView) {
            photoView = (CImageView) contentView.findViewById(R.id.product_photo_iv);
            titleView = (TextView) contentView.findViewById(R.id.product_title_tv);
            discountView = (TextView) contentView.findViewById(R.id.discount_info_tv);
            priceView = (TextView) contentView.findViewById(R.id.product_price_tv);
            buyIconView = (ImageView) contentView.findViewById(R.id.buy_iv);
            // Inflating with a parent and attachToRoot set to false gives the row layout params
            // generated by that parent, so getLayoutParams returns params here. Only the width is
            // overridden, and the height stays as the layout declares. The holder is an inner
            // class, which lets it read the adapter's itemWidth.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = itemWidth;
        }
    }
}
