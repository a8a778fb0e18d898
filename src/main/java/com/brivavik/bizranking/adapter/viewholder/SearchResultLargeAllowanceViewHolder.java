/*
 * Binds a platform goods item with cashback into a large search result row. bind sets the photo, a
 * title whose user-type prefix is drawn as a tag by RoundCornerTextSpan, the merchant nickname,
 * the cashback amount, a final price and an optional coupon line. The final price is the discount
 * price minus the cashback. The constructor caches every child view once, and bind may run many
 * times on the same holder as rows are recycled.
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
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

public class SearchResultLargeAllowanceViewHolder extends RecyclerView.ViewHolder {
    private CImageView photoView;
    private TextView titleView;
    private TextView shopNameView;
    private TextView allowanceView;
    private TextView allowancePriceView;
    private TextView couponView;

    public SearchResultLargeAllowanceViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultLargeAllowanceViewHolder(@NonNull View itemView, boolean showTopIcon) {
        super(itemView);
        photoView = itemView.findViewById(R.id.photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        shopNameView = itemView.findViewById(R.id.shop_name_tv);
        allowanceView = itemView.findViewById(R.id.allowance_tv);
        allowancePriceView = itemView.findViewById(R.id.allowance_price_tv);
        couponView = itemView.findViewById(R.id.coupon_tv);

        // The top icon is only revealed, never hidden, so the choice is fixed when the holder is
        // created.
        if (showTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, ComparisonPlatformGoodsItemView goodsItemView) {
        photoView.setImage(goodsItemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);

        // 标题之前的购买身份前缀
        String userTypeNamePrefix = UserTypeMap.getUserTypeName(goodsItemView.getUserType());
        // The span runs from index 0 to the prefix length, so only the user-type prefix is styled
        // and the goods title after it keeps the view's normal style; an empty prefix yields a
        // zero-length span covering no text.
        SpannableString titleSpannableString = new SpannableString(userTypeNamePrefix + goodsItemView.getTitle());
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

        // 返点
        allowanceView.setText(BizrankingTextUtil.getRmbPriceWithOneDecimal(goodsItemView.getMemberCashback()));

        // 到手价
        SpannableString allowanceSpannableString =
                new SpannableString(
                        context.getString(R.string.rmb_space_string_format,
                                PlatformUtil.subZeroAndDot(goodsItemView.getFinalDiscountPrice() - goodsItemView.getMemberCashback())));
        // The shown price is getFinalDiscountPrice() minus getMemberCashback(), for example 199 −
        // 20 = 179, passed through PlatformUtil.subZeroAndDot and the currency string format; the
        // 13dip span then resizes only its first character.
        allowanceSpannableString.setSpan(
                new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        allowancePriceView.setText(allowanceSpannableString);

        // 优惠券
        DiscountInfo discountInfo = goodsItemView.getDiscountInfo();
        // The coupon line shows only when discount info exists and reports itself valid; otherwise
        // it is set GONE so a recycled row cannot show a stale coupon.
        if (discountInfo != null && discountInfo.isValid()) {
            couponView.setVisibility(View.VISIBLE);
            couponView.setText(discountInfo.getPreferentialText(context));
        } else {
            couponView.setVisibility(View.GONE);
        }
    }
}
