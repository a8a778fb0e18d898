/*
 * Binds one comparison-platform goods item into a search result row. The row shows a photo, a
 * title led by a rounded user-type badge, the merchant with monthly sales, the price after member
 * cashback, a struck-through original price, and a strip of up to five promotion tags. The tags
 * are laid out greedily in a fixed order: allowance, coupon, discount, reduction, then pre-sale.
 * bindTextIfFits threads a remaining-width value from one call to the next, so each tag is shown
 * only if it still fits. Because the holder is recycled, every bind sets the visibility of every
 * tag and of the strip that holds them.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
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

public class SearchResultSklViewHolder extends RecyclerView.ViewHolder {
    private CImageView photoView;
    private TextView titleView;
    private TextView shopView;
    private TextView priceView;
    private TextView originalPriceView;
    private LinearLayout preferentialLayout;
    private TextView allowanceView;
    private TextView couponView;
    private TextView discountView;
    private TextView reductionView;
    private TextView preSaleView;

    public SearchResultSklViewHolder(@NonNull View itemView) {
        // Delegates with showTop false, so the top marker keeps the visibility it was inflated
        // with.
        this(itemView, false);
    }

    public SearchResultSklViewHolder(@NonNull View itemView, boolean showTop) {
        super(itemView);

        photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        shopView = (TextView) itemView.findViewById(R.id.shop_tv);
        priceView = (TextView) itemView.findViewById(R.id.price_tv);
        originalPriceView = (TextView) itemView.findViewById(R.id.org_price_tv);
        // The strike-through flag is OR'd into the existing paint flags once here rather than per
        // bind, since the same TextView is reused for every item this holder shows.
        originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | originalPriceView.getPaintFlags());

        preferentialLayout = (LinearLayout) itemView.findViewById(R.id.preferential_layout);
        allowanceView = (TextView) itemView.findViewById(R.id.allowance_tv);
        couponView = (TextView) itemView.findViewById(R.id.coupon_tv);
        discountView = (TextView) itemView.findViewById(R.id.discount_tv);
        reductionView = (TextView) itemView.findViewById(R.id.reduction_tv);
        preSaleView = (TextView) itemView.findViewById(R.id.pre_sale_tv);

        // This only ever turns the marker on; nothing in this class hides it again.
        if (showTop)
        itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
    }

    // Shows the tag only if it fits in the remaining width; returns the width left afterwards.
    private float bindTextIfFits(boolean validTag, TextView textView, String content, int startPadding, int endPadding, float usedWidth) {
        // A null or empty content hides the view even when the tag is valid, which covers a valid
        // flag whose text branch matched no case.
        if (validTag && !TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            // Measures with the view's own paint, so the check follows its current text size and
            // typeface.
            float widthOfText = textView.getPaint().measureText(content);

            // The tag needs its text width plus both paddings. For example, 50px left, 40px of
            // text and paddings of 8 and 4 need 52 > 50, so the view is hidden and the full 50 is
            // returned. A hidden tag consumes no width, so a later, shorter tag can still fit.
            if (widthOfText + startPadding + endPadding <= usedWidth) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(content);
                return usedWidth - widthOfText - startPadding - endPadding;
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }

        return usedWidth;
    }

    public void bindGoodsItem(Context context, ComparisonPlatformGoodsItemView goodsItemView, int measuredWidth, int spanOuterPadding, int spanInnerPadding) {
        photoView.setImage(goodsItemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        String userTypeString = UserTypeMap.getUserTypeName(goodsItemView.getUserType());
        // The user-type name is prepended so the badge span below can cover exactly its
        // characters, from 0 to its length; an empty name gives a zero-length span.
        SpannableString title = new SpannableString(userTypeString + goodsItemView.getTitle());
        title.setSpan(new RoundCornerTextSpan(
                        ContextCompat.getColor(context, R.color.C_EF4135),
                        PlatformUtil.dip2px(11f),
                        PlatformUtil.dip2px(4f),
                        PlatformUtil.dip2px(3f),
                        ContextCompat.getColor(context, R.color.C_EF4135_a10),
                        PlatformUtil.dip2px(16f),
                        PlatformUtil.dip2px(2f),
                        PlatformUtil.dip2px(0.66f),
                        ContextCompat.getColor(context, R.color.C_FF3615_A30)),
                0, userTypeString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(title);

        String volumeText = "";
        // Above 10000 the volume is shown in units of ten thousand, e.g. 25000 passes 2.5. Exactly
        // 10000 falls to the plain format, and zero or less leaves the text empty.
        if (goodsItemView.getVolumn() > 10000) {
            volumeText = context.getString(R.string.month_sale_volume_format_ten_thousand, goodsItemView.getVolumn() / 10000f);
        } else if (goodsItemView.getVolumn() > 0) {
            volumeText = context.getString(R.string.month_sale_volume_format, goodsItemView.getVolumn());
        }
        // With no volume text the shop line shows only the merchant nick, with no separator.
        if (!TextUtils.isEmpty(volumeText)) {
            shopView.setText(context.getString(R.string.string_format_vertical_slash_string_format,
                    goodsItemView.getMerchantNick(), volumeText));
        } else {
            shopView.setText(goodsItemView.getMerchantNick());
        }

        // The displayed price is the final discount price minus the member cashback, e.g. 99.0 -
        // 5.0 = 94.0.
        float price = goodsItemView.getFinalDiscountPrice()
                - goodsItemView.getMemberCashback();
        DiscountInfo discountInfo = goodsItemView.getDiscountInfo();

        SpannableString priceText = new SpannableString(
                context.getString(R.string.rmb_float_format_two_decimal, price));
        // Only the first character of the formatted price is drawn at 11dp; the true flag makes
        // the size density-independent.
        priceText.setSpan(new AbsoluteSizeSpan(11, true),
                0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(priceText);

        // Uses exact float equality, so the original price is hidden only when the computed price
        // matches it exactly.
        if (price == goodsItemView.getOrigPrice()) {
            originalPriceView.setVisibility(View.GONE);
        } else {
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText(
                    context.getString(R.string.rmb_float_format_two_decimal,
                            goodsItemView.getOrigPrice()));
        }

        // The allowance tag is shown only for a positive cashback and is laid out first, so it has
        // first claim on the width.
        boolean podiumTag = goodsItemView.getMemberCashback() > 0;

        float usedWidth = measuredWidth;
        // Allowance uses the outer padding as its start and no end padding, while the later tags
        // pass the outer padding as start and the inner padding as end.
        usedWidth = bindTextIfFits(podiumTag, allowanceView,
                context.getString(R.string.guide_extra_allowance_rmb_format, goodsItemView.getMemberCashback()),
                spanOuterPadding,
                0,
                usedWidth);

        // Each coupon source is checked in a fixed order and the first valid one wins:
        // per-overlap, per, overlap, single, then discount coupon.
        if (discountInfo != null ) {
            String couponInfo = null;
            String discountInfoText = null;
            String reductionInfoText = null;

            if (discountInfo.isHasValidCouponPerOverlap()) {
                couponInfo = context.getString(R.string.each_full_reduction_format,
                        discountInfo.getCouponPerOverlapThreshold(), discountInfo.getCouponPerOverlapEach());
            } else if (discountInfo.isHasValidCouponPer()) {
                couponInfo = context.getString(R.string.each_full_reduction_format,
                        discountInfo.getCouponPerThreshold(), discountInfo.getCouponPerEach());
            } else if (discountInfo.isHasValidCouponOverlap()) {
                // A threshold of zero or less switches to the no-threshold wording, which carries
                // only the amount off.
                if (discountInfo.getCouponOverlapThreshold() > 0) {
                    couponInfo = context.getString(R.string.full_reduction_format,
                            discountInfo.getCouponOverlapThreshold(), discountInfo.getCouponOverlapOff());
                } else {
                    couponInfo = context.getString(R.string.no_threshold_coupon_format, discountInfo.getCouponOverlapOff());
                }
            } else if (discountInfo.isHasValidCoupon()) {
                if (discountInfo.getCouponThreshold() > 0) {
                    couponInfo = context.getString(R.string.full_reduction_format,
                            discountInfo.getCouponThreshold(), discountInfo.getCouponOff());
                } else {
                    couponInfo = context.getString(R.string.no_threshold_coupon_format, discountInfo.getCouponOff());
                }
            } else if (discountInfo.isHasValidCouponDiscount()) {
                // A price threshold takes precedence over an item-count threshold; with neither
                // above zero the no-threshold text is used. The rate is divided by ten for
                // display, e.g. 85 becomes 8.5.
                if (discountInfo.getCouponDiscountThresholdPrice() > 0) {
                    couponInfo = context.getString(R.string.full_price_discount_format,
                            discountInfo.getCouponDiscountThresholdPrice(), discountInfo.getCouponDiscountRate() / 10f);
                } else if (discountInfo.getCouponDiscountThresholdNum() > 0) {
                    couponInfo = context.getString(R.string.full_number_discount_format,
                            discountInfo.getCouponDiscountThresholdNum(), discountInfo.getCouponDiscountRate() / 10f);
                } else {
                    couponInfo = context.getString(R.string.no_threshold_discount_format,
                            discountInfo.getCouponDiscountRate() / 10f);
                }
            }

            // Visibility is gated by isHasValidCouponInfo rather than by which branch above ran;
            // if none ran, couponInfo stays null and the tag is hidden.
            usedWidth = bindTextIfFits(
                    discountInfo.isHasValidCouponInfo(),
                    couponView,
                    couponInfo,
                    spanOuterPadding,
                    spanInnerPadding,
                    usedWidth);

            if (discountInfo.isHasValidDiscount()) {
                // Unlike the coupon discount, there is no no-threshold case here: a non-positive
                // price threshold always uses the item-count format, even if that count is zero.
                if (discountInfo.getDiscountThresholdPrice() > 0) {
                    discountInfoText = context.getString(R.string.full_price_discount_format,
                            discountInfo.getDiscountThresholdPrice(), discountInfo.getDiscountRate() / 10f);
                } else {
                    discountInfoText = context.getString(R.string.full_number_discount_format,
                            discountInfo.getDiscountThresholdNum(), discountInfo.getDiscountRate() / 10f);
                }
            }

            usedWidth = bindTextIfFits(discountInfo.isHasValidDiscount(),
                    discountView, discountInfoText, spanOuterPadding, spanInnerPadding, usedWidth);

            // Reduction text follows the same first-match order: per-overlap, per, then plain
            // over-off.
            if (discountInfo.isHasValidOverOffPerOverlap()) {
                reductionInfoText = context.getString(R.string.each_full_reduction_format, discountInfo.getOverOffPerOverlapThreshold(), discountInfo.getOverOffPerOverlapEach());
            } else if (discountInfo.isHasValidOverOffPer()) {
                reductionInfoText = context.getString(R.string.each_full_reduction_format, discountInfo.getOverOffPerThreshold(), discountInfo.getOverOffPerEach());
            } else if (discountInfo.isHasValidOverOff()) {
                reductionInfoText = context.getString(R.string.full_reduction_format, discountInfo.getOverOffThresholdPrice(), discountInfo.getOverOffOff());
            }

            usedWidth = bindTextIfFits(discountInfo.isHasValidOverOffInfo(), reductionView, reductionInfoText, spanOuterPadding, spanInnerPadding, usedWidth);

            // This is the last tag, so the remaining width it returns is discarded.
            bindTextIfFits(discountInfo.isHasValidPresale(), preSaleView, context.getString(R.string.pre_sale_format, discountInfo.getPresaleOff()), spanOuterPadding, spanInnerPadding, usedWidth);
        } else {
            // Allowance was already set above, so only the four discount-based tags need hiding
            // when there is no discount info.
            couponView.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
            reductionView.setVisibility(View.GONE);
            preSaleView.setVisibility(View.GONE);
        }

        // The strip is hidden when no tag survived, including tags dropped for lack of width, so a
        // recycled row never keeps an empty strip.
        if (allowanceView.getVisibility() != View.VISIBLE
                && couponView.getVisibility() != View.VISIBLE
                && discountView.getVisibility() != View.VISIBLE
                && reductionView.getVisibility() != View.VISIBLE
                && preSaleView.getVisibility() != View.VISIBLE) {
            preferentialLayout.setVisibility(View.GONE);
        } else {
            preferentialLayout.setVisibility(View.VISIBLE);
        }
    }
}
