/*
 * Binds a brand-discount goods card with a photo, a title prefixed by a rounded user-type badge,
 * merchant nickname, discount rate, struck-through original price and current price. The
 * constructor finds the views and sets the strikethrough once. bind then sets every view from the
 * given item on each call, so nothing from a recycled item remains.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ClothesSpecialGoodsItemView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

public class SearchResultFamousBrandDiscountViewHolder extends RecyclerView.ViewHolder {

    private CImageView photoView;
    private TextView titleView;
    private TextView shopNameView;
    private TextView discountView;
    private TextView curPriceView;
    private TextView orgPriceView;

    public SearchResultFamousBrandDiscountViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultFamousBrandDiscountViewHolder(@NonNull View itemView, boolean top) {
        super(itemView);
        photoView = itemView.findViewById(R.id.photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        shopNameView = itemView.findViewById(R.id.shop_name_tv);
        discountView = itemView.findViewById(R.id.discount_tv);
        curPriceView = itemView.findViewById(R.id.cur_price_tv);
        orgPriceView = itemView.findViewById(R.id.org_price_tv);
        // OR-ing in the flag keeps the TextView's existing paint flags. Setting it once here is
        // enough because bind changes only the text, never the flags.
        orgPriceView.setPaintFlags(orgPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only shows top_iv, never hides it; the flag is fixed for the holder's lifetime.
        if (top) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, ClothesSpecialGoodsItemView famousBrandDiscountItemView) {
        photoView.setImage(famousBrandDiscountItemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        // The user-type name is placed in front of the title, and the RoundCornerTextSpan covers
        // exactly its characters, from 0 to userTypeName.length(), so only that prefix is drawn as
        // a badge. For example, a 2-character name before the title "Coat" gets a span over [0,2)
        // and leaves "Coat" plain.
        String userTypeName = UserTypeMap.getUserTypeName(famousBrandDiscountItemView.getUserType());
        SpannableString stringBuilder = new SpannableString(userTypeName + famousBrandDiscountItemView.getTitle());
        stringBuilder.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135),
                        PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(3f),
                        ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16f),
                        PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0.66f),
                        ContextCompat.getColor(context, R.color.C_FF3615_A30)),
                0, userTypeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(stringBuilder);
        shopNameView.setText(famousBrandDiscountItemView.getMerchantNick());
        // The rate is formatted through the float_format_discount string resource, so its
        // precision and wording are set there.
        discountView.setText(context.getString(R.string.float_format_discount, famousBrandDiscountItemView.getFamousBrandDiscountRate()));
        orgPriceView.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(famousBrandDiscountItemView.getOrigPrice()));
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(BizrankingTextUtil.getRmbPriceWithTwoDecimal(famousBrandDiscountItemView.getFinalDiscountPrice()));
        // Only the first character of the formatted current price, range [0,1), is drawn at 13dp;
        // the remaining digits keep the TextView's size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        priceBuilder.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        curPriceView.setText(priceBuilder);
    }
}
