/*
 * Binds a stock-taking goods entry into a search result row. The row shows a photo, a title led by
 * a rounded user-type badge, a highlight subtitle, a price and an optional preferential line. The
 * sequence view shows the page title and, when tapped, passes the page id and target type to
 * SearchUtils.clickStockTaking. The preferential text is built entirely by
 * DiscountInfo.getPreferentialText and shown as a single line rather than as separate tags.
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
import com.brivavik.bizranking.network.bean.DiscountInfo;
import com.brivavik.bizranking.network.bean.StockTakingGoodsDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.SearchUtils;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

public class SearchResultStockGoodsTakingViewHolder extends RecyclerView.ViewHolder {
    private CImageView photoView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView priceView;
    private TextView preferentialView;
    private TextView seqView;

    public SearchResultStockGoodsTakingViewHolder(@NonNull View itemView) {
        super(itemView);

        photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        subTitleView = (TextView) itemView.findViewById(R.id.sub_title_tv);
        priceView = (TextView) itemView.findViewById(R.id.price_tv);
        preferentialView = (TextView) itemView.findViewById(R.id.preferential_tv);
        seqView = (TextView) itemView.findViewById(R.id.seq_tv);
    }

    public void bindStockTakingGoods(Context context, StockTakingGoodsDisplayView goodsDisplayView) {
        photoView.setImage(goodsDisplayView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        String userTypeString = UserTypeMap.getUserTypeName(goodsDisplayView.getUserType());
        // The badge span covers just the user-type prefix, from index 0 to its length.
        SpannableString title = new SpannableString(userTypeString + goodsDisplayView.getTitle());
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

        seqView.setText(goodsDisplayView.getPageTitle());
        // setOnClickListener replaces any earlier listener, so a recycled holder's click always
        // uses the item from its latest bind, which the lambda captures along with the context.
        seqView.setOnClickListener(v -> {
            SearchUtils.clickStockTaking(context, goodsDisplayView.getPageId(), goodsDisplayView.getPageTargetType());
        });
        subTitleView.setText(goodsDisplayView.getHighlight());

        // The price comes straight from getPrice with no cashback subtracted, and only its first
        // character is sized at 12dp, density-independent.
        SpannableString priceText = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(goodsDisplayView.getPrice()));
        priceText.setSpan(new AbsoluteSizeSpan(12, true),
                0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(priceText);

        DiscountInfo discountInfo = goodsDisplayView.getDiscountInfo();
        // The line needs both a non-null info and isValid; if either fails it is hidden, so a
        // recycled row drops the previous item's text.
        if (discountInfo != null && discountInfo.isValid()) {
            preferentialView.setVisibility(View.VISIBLE);
            preferentialView.setText(discountInfo.getPreferentialText(context));
        } else {
            preferentialView.setVisibility(View.GONE);
        }
    }
}
