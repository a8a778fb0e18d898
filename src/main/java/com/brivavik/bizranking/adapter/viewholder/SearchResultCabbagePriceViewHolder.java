/*
 * Binds one goods search result into a card with a photo, title, merchant nickname, a price whose
 * first character is sized separately, and a row of red tags built from the item's DiscountInfo.
 * The constructor looks up the child views once. RecyclerView may then call bind many times as it
 * recycles the holder, and each call clears the tag row and rebuilds it through addTagView.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ClothesSpecialGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountInfo;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

public class SearchResultCabbagePriceViewHolder extends RecyclerView.ViewHolder {

    private CImageView photoView;
    private TextView titleView;
    private TextView shopNameView;
    private TextView priceView;
    private FlexboxLayout preferentialLayout;

    public SearchResultCabbagePriceViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    /**
     * The top flag can only make top_iv visible, never hide it. It is read only here, so it stays
     * fixed for the life of the holder; without it, top_iv keeps whatever visibility the layout
     * declares.
     */
    public SearchResultCabbagePriceViewHolder(@NonNull View itemView, boolean top) {
        super(itemView);
        photoView = itemView.findViewById(R.id.photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        shopNameView = itemView.findViewById(R.id.shop_name_tv);
        priceView = itemView.findViewById(R.id.price_tv);
        preferentialLayout = itemView.findViewById(R.id.preferential_layout);
        if (top) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, ClothesSpecialGoodsItemView clothesSpecialGoodsItemView) {
        photoView.setImage(clothesSpecialGoodsItemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        titleView.setText(clothesSpecialGoodsItemView.getTitle());
        shopNameView.setText(clothesSpecialGoodsItemView.getMerchantNick());
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(BizrankingTextUtil.getRmbPriceWithTwoDecimal(clothesSpecialGoodsItemView.getFinalDiscountPrice()));
        // With dip set to true, the span draws only the first character of the formatted price,
        // range [0,1), at 13dp; the rest keeps the TextView's own text size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        priceBuilder.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(priceBuilder);
        // A recycled holder still holds the previous item's tags, so without this clear the tags
        // from every bind would pile up.
        preferentialLayout.removeAllViews();
        DiscountInfo discountInfo = clothesSpecialGoodsItemView.getDiscountInfo();
        // Tags are appended in a fixed order (coupon, discount, over-off reduction, presale), each
        // only when its flag is set. With no flag set the row stays empty.
        if (discountInfo.isHasValidCouponInfo()) {
            addTagView(preferentialLayout, discountInfo.getCouponText(context));
        }
        if (discountInfo.isHasValidDiscount()) {
            addTagView(preferentialLayout, discountInfo.getDiscountText(context));
        }
        if (discountInfo.isHasValidOverOffInfo()) {
            addTagView(preferentialLayout, discountInfo.getReductionText(context));
        }
        if (discountInfo.isHasValidPresale()) {
            addTagView(preferentialLayout, discountInfo.getPreSaleText(context));
        }
    }

    private void addTagView(ViewGroup viewGroup, String tag) {
        // Inflating against the parent with attachToRoot false lets the FlexboxLayout supply the
        // tag's layout params; the view is then added explicitly below.
        TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.flex_box_sub_red_solid_20, viewGroup, false);
        textView.setText(tag);
        viewGroup.addView(textView);
    }
}
