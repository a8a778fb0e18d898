/*
 * Binds a platform goods item into a large search result row that highlights a coupon amount. bind
 * fills the photo, a title with a user-type tag, the merchant nickname, the coupon, the final
 * price and the cashback. The coupon step must run before the later steps, because the price-title
 * label and the choice between the two cashback views both read couponView's visibility
 * afterwards. Each optional view is set visible or gone on every path, so a recycled holder never
 * keeps the previous item's state.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountInfo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

public class SearchResultLargeCouponViewHolder extends RecyclerView.ViewHolder {
    private CImageView photoView;
    private TextView titleView;
    private TextView shopNameView;
    private TextView couponView;
    private TextView priceTitleView;
    private TextView priceView;
    private TextView allowanceView;
    /**
     * Alternate cashback view, filled instead of allowanceView when no coupon is shown.
     */
    private TextView allowanceSecondView;

    public SearchResultLargeCouponViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultLargeCouponViewHolder(@NonNull View itemView, boolean showTopIcon) {
        super(itemView);
        photoView = itemView.findViewById(R.id.photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        shopNameView = itemView.findViewById(R.id.shop_name_tv);
        couponView = itemView.findViewById(R.id.coupon_tv);
        priceTitleView = itemView.findViewById(R.id.price_title_tv);
        priceView = itemView.findViewById(R.id.price_tv);
        allowanceView = itemView.findViewById(R.id.allowance_tv);
        allowanceSecondView = itemView.findViewById(R.id.allowance_tv1);

        // The top icon is only made visible, never hidden, so it stays as chosen at construction.
        if (showTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, ComparisonPlatformGoodsItemView goodsItemView) {
        photoView.setImage(goodsItemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);

        // 标题之前的购买身份前缀
        String userTypeNamePrefix = UserTypeMap.getUserTypeName(goodsItemView.getUserType());
        SpannableString titleSpannableString = new SpannableString(userTypeNamePrefix + goodsItemView.getTitle());
        // Only indices 0 to the prefix length carry the rounded tag span, leaving the goods title
        // that follows unstyled.
        titleSpannableString.setSpan(
                new RoundCornerTextSpan(
                        ContextCompat
                                .getColor(context, R.color.C_EF4135),
                        PlatformUtil.dip2px(11f),
                        PlatformUtil.dip2px(4f),
                        PlatformUtil.dip2px(3f),
                        ContextCompat.getColor(context, R.color.C_EF4135_a10),
                        PlatformUtil.dip2px(16f),
                        PlatformUtil.dip2px(2f),
                        PlatformUtil.dip2px(0.66f),
                        ContextCompat.getColor(context, R.color.C_FF3615_A30)
                ), 0, userTypeNamePrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        titleView.setText(titleSpannableString);

        shopNameView.setText(goodsItemView.getMerchantNick());

        DiscountInfo discountInfo = goodsItemView.getDiscountInfo();
        // 优惠券
        if (discountInfo != null) {
            // Coupon kinds are checked in a fixed priority: per-and-overlap, then per, then
            // overlap, then plain. The first flag that holds decides the amount shown, so an item
            // valid for several kinds displays only the highest-priority one.
            if (discountInfo.isHasValidCouponPerOverlap()) {
                couponView.setVisibility(View.VISIBLE);
                couponView.setText(
                        context.getString(R.string.rmb_space_string_format,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponPerOverlapEach())));
            } else if (discountInfo.isHasValidCouponPer()) {
                couponView.setVisibility(View.VISIBLE);
                couponView.setText(
                        context.getString(R.string.rmb_space_string_format,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponPerEach())));
            } else if (discountInfo.isHasValidCouponOverlap()) {
                couponView.setVisibility(View.VISIBLE);
                couponView.setText(
                        context.getString(R.string.rmb_space_string_format,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponOverlapOff())));
            } else if (discountInfo.isHasValidCoupon()) {
                couponView.setVisibility(View.VISIBLE);
                couponView.setText(
                        context.getString(R.string.rmb_space_string_format,
                                PlatformUtil.subZeroAndDot(discountInfo.getCouponOff())));
            } else {
                // Discount info with no valid coupon of any kind hides the coupon view, just like
                // missing discount info below.
                couponView.setVisibility(View.GONE);
            }
        } else {
            couponView.setVisibility(View.GONE);
        }

        // The price title mirrors the coupon view's visibility, so this line depends on the coupon
        // branch above having already run.
        priceTitleView.setVisibility(couponView.getVisibility());

        // 到手价
        SpannableString tmpSpannableString =
                new SpannableString(
                        context.getString(R.string.rmb_space_string_format,
                                PlatformUtil.subZeroAndDot(goodsItemView.getFinalDiscountPrice() - goodsItemView.getMemberCashback())));
        // The price is getFinalDiscountPrice() minus getMemberCashback(); for example 120 − 10 =
        // 110 goes through subZeroAndDot and the currency format, and only the first character is
        // sized to 13dip.
        tmpSpannableString.setSpan(
                new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(tmpSpannableString);

        // Cashback shows only when strictly positive. With a visible coupon it goes into
        // allowanceView; otherwise it goes into allowanceSecondView. The other view is hidden so
        // only one ever shows; for example a cashback of 5 with no coupon fills
        // allowanceSecondView alone.
        if (goodsItemView.getMemberCashback() > 0) {
            if (couponView.getVisibility() == View.VISIBLE) {
                allowanceView.setVisibility(View.VISIBLE);
                allowanceSecondView.setVisibility(View.GONE);
                allowanceView.setText(
                        context.getString(
                                R.string.guiderank_cashback,
                                PlatformUtil.subZeroAndDot(goodsItemView.getMemberCashback())));
            } else {
                allowanceView.setVisibility(View.GONE);
                allowanceSecondView.setVisibility(View.VISIBLE);
                allowanceSecondView.setText(
                        context.getString(
                                R.string.guiderank_cashback,
                                PlatformUtil.subZeroAndDot(goodsItemView.getMemberCashback())));
            }
        } else {
            // Zero or negative cashback hides both cashback views, clearing whichever one a
            // recycled row had shown.
            allowanceView.setVisibility(View.GONE);
            allowanceSecondView.setVisibility(View.GONE);
        }
    }
}
