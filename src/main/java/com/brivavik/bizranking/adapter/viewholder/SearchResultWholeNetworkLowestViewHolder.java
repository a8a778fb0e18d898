/*
 * Binds a lowest-price goods entry into a search result row. The row shows a photo, a title led by
 * a rounded user-type badge, the merchant nick, the final discount price and a line comparing it
 * with the special store. Both numbers pass through PlatformUtil.subZeroAndDot before being
 * formatted into string resources. No discount tags are shown in this row.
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
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

public class SearchResultWholeNetworkLowestViewHolder extends RecyclerView.ViewHolder {
    private CImageView photoView;
    private TextView titleView;
    private TextView shopNameView;
    private TextView priceView;
    private TextView percentView;

    public SearchResultWholeNetworkLowestViewHolder(@NonNull View itemView) {
        // Delegates with showTop false, leaving the top marker as inflated.
        this(itemView, false);
    }

    public SearchResultWholeNetworkLowestViewHolder(@NonNull View itemView, boolean showTop) {
        super(itemView);

        photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        shopNameView = (TextView) itemView.findViewById(R.id.shop_name_tv);
        priceView = (TextView) itemView.findViewById(R.id.price_tv);
        percentView = (TextView) itemView.findViewById(R.id.percent_tv);

        // The marker is only made visible here, never hidden, so it stays as set for every item
        // this holder shows.
        if (showTop)
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
    }

    public void bindLowestPriceGoods(Context context, SuperLowPriceGoodsView goodsView) {
        photoView.setImage(goodsView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        String userTypeString = UserTypeMap.getUserTypeName(goodsView.getUserType());
        SpannableString title = new SpannableString(userTypeString + goodsView.getTitle());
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
        shopNameView.setText(goodsView.getMerchantNick());

        // The price uses the final discount price with no cashback subtracted, and only the first
        // character of the formatted string is enlarged to 12dp, density-independent.
        SpannableString priceText = new SpannableString(context.getString(R.string.rmb_space_string_format,
                PlatformUtil.subZeroAndDot(goodsView.getFinalDiscountPrice())));
        priceText.setSpan(new AbsoluteSizeSpan(12, true),
                0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(priceText);

        // The price difference ratio goes through the same subZeroAndDot step as the price before
        // it is placed in the comparison text.
        percentView.setText(context.getString(R.string.lower_price_than_special_store,
                PlatformUtil.subZeroAndDot(goodsView.getPriceDifferenceRatio())));
    }
}
