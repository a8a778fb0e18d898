/*
 * Binds a hot-sale goods card with a photo, title, merchant nickname, a sales count from getVolumn
 * formatted through the popular_goods_count_format resource, and the price. The constructor finds
 * the views once, and bind sets each of them from the item, so recycling leaves nothing from the
 * previous item.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ClothesSpecialGoodsItemView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

public class SearchResultHotSaleViewHolder extends RecyclerView.ViewHolder {

    private CImageView photoView;
    private TextView titleView;
    private TextView shopNameView;
    private TextView hotSaleView;
    private TextView priceView;

    public SearchResultHotSaleViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    /**
     * The top flag only ever makes top_iv visible and stays fixed for the life of the holder.
     */
    public SearchResultHotSaleViewHolder(@NonNull View itemView, boolean top) {
        super(itemView);
        photoView = itemView.findViewById(R.id.photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        shopNameView = itemView.findViewById(R.id.shop_name_tv);
        hotSaleView = itemView.findViewById(R.id.hot_sale_tv);
        priceView = itemView.findViewById(R.id.price_tv);
        if (top) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, ClothesSpecialGoodsItemView item) {
        photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        titleView.setText(item.getTitle());
        shopNameView.setText(item.getMerchantNick());
        hotSaleView.setText(context.getString(R.string.popular_goods_count_format, item.getVolumn()));
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(BizrankingTextUtil.getRmbPriceWithTwoDecimal(item.getFinalDiscountPrice()));
        // Only the first character of the formatted price, range [0,1), is drawn at 13dp; the rest
        // keeps the view's own size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        priceBuilder.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(priceBuilder);
    }
}
