/*
 * Binds a historical-low-price goods card with a photo, badge-prefixed title, merchant nickname,
 * current price, a percentage taken from the price difference ratio, and a tag counting days since
 * the history start time. Each bind sets every view from the given item. The day count uses the
 * device clock at bind time and does not change until the holder is bound again.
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
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

public class SearchResultHistoryLowPriceViewHolder extends RecyclerView.ViewHolder {

    private CImageView photoView;
    private TextView titleView;
    private TextView shopNameView;
    private TextView tagView;
    private TextView priceView;
    private TextView percentView;

    public SearchResultHistoryLowPriceViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    /**
     * The top flag can only reveal top_iv, and it is fixed for the life of the holder.
     */
    public SearchResultHistoryLowPriceViewHolder(@NonNull View itemView, boolean top) {
        super(itemView);
        photoView = itemView.findViewById(R.id.photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        shopNameView = itemView.findViewById(R.id.shop_name_tv);
        tagView = itemView.findViewById(R.id.tag_tv);
        priceView = itemView.findViewById(R.id.price_tv);
        percentView = itemView.findViewById(R.id.percent_tv);
        if (top) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, HistoricalLowPriceGoodsView historicalLowPriceGoodsView) {
        photoView.setImage(historicalLowPriceGoodsView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        // The user-type name is prefixed to the title, and the rounded-badge span covers just
        // those first userTypeName.length() characters.
        String userTypeName = UserTypeMap.getUserTypeName(historicalLowPriceGoodsView.getUserType());
        SpannableString stringBuilder = new SpannableString(userTypeName + historicalLowPriceGoodsView.getTitle());
        stringBuilder.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135),
                        PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(3f),
                        ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16f),
                        PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0.66f),
                        ContextCompat.getColor(context, R.color.C_FF3615_A30)),
                0, userTypeName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(stringBuilder);
        shopNameView.setText(historicalLowPriceGoodsView.getMerchantNick());
        // subZeroAndDot formats the price before it goes into the rmb_space_string_format
        // resource. The 12dp span then covers only the first character of the resulting string.
        SpannableString spannableString = new SpannableString(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(historicalLowPriceGoodsView.getFinalDiscountPrice())));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(spannableString);
        percentView.setText(context.getString(R.string.percent_float_format, historicalLowPriceGoodsView.getPriceDifferenceRatio()));
        // 86400000 is the number of milliseconds in a day. Long division truncates toward zero, so
        // 36 hours since the start gives 1 day and anything under 24 hours gives 0. A start time
        // in the future gives 0 or a negative count.
        long days = (System.currentTimeMillis() - historicalLowPriceGoodsView.getHistoryStartTime()) / 86400000L;
        tagView.setText(context.getString(R.string.format_days_history_low_price, days));
    }
}
