/*
 * Binds a new clothing item to a recommendation row: a rounded photo, a title, a shop name, a wrap
 * of tag views and a price. When the item's user type maps to a non-empty name, that name is put
 * in front of the goods name and drawn as a badge with RoundCornerTextSpan; otherwise the title is
 * the goods name alone. Tags come from getLabelTypes(context), with one inflated view per string.
 * The price is formatted into a string whose first character is resized.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ClothesNewGoodsDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.List;

public class RecommendClothesNewGoodsViewHolder extends RecyclerView.ViewHolder {
    private CImageView photoIv;
    private TextView titleTv;
    private TextView shopNameTv;
    private FlexboxLayout tagsFlexbox;
    private TextView priceTv;

    public RecommendClothesNewGoodsViewHolder(@NonNull View itemView) {
        super(itemView);
        photoIv = (CImageView) itemView.findViewById(R.id.photo_iv);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        shopNameTv = (TextView) itemView.findViewById(R.id.shop_name_tv);
        tagsFlexbox = (FlexboxLayout) itemView.findViewById(R.id.tags_fbl);
        priceTv = (TextView) itemView.findViewById(R.id.price_tv);
    }

    public void bind(Context context, ClothesNewGoodsDisplayView info) {
        photoIv.setImage(info.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        String type = UserTypeMap.getUserTypeName(info.getUserType());
        if (!TextUtils.isEmpty(type)) {
            final SpannableString spannableString = new SpannableString(type + info.getGoodsName());
            // The span covers only the prefix, from 0 to type.length(). For example, a 2-character
            // type name followed by the goods name gets the badge on characters 0 and 1 only.
            spannableString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_EF4135),
                    PlatformUtil.dip2px(11), PlatformUtil.dip2px(4), PlatformUtil.dip2px(2),
                    ContextCompat.getColor(context, R.color.C_EF4135_a10), PlatformUtil.dip2px(16),
                    PlatformUtil.dip2px(2), PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context, R.color.C_FF3615_A30)),
                    0, type.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titleTv.setText(spannableString);
        } else {
            titleTv.setText(info.getGoodsName());
        }
        // A null or empty merchant nick hides the shop name view entirely.
        if (!TextUtils.isEmpty(info.getMerchantNick())) {
            shopNameTv.setVisibility(View.VISIBLE);
            shopNameTv.setText(info.getMerchantNick());
        } else {
            shopNameTv.setVisibility(View.GONE);
        }

        final List<String> tags = info.getLabelTypes(context);
        // An empty tag list hides the flexbox; otherwise tag views from a previous bind are
        // removed before new ones are inflated.
        if (tags.isEmpty()) {
            tagsFlexbox.setVisibility(View.GONE);
        } else {
            tagsFlexbox.setVisibility(View.VISIBLE);
            tagsFlexbox.removeAllViews();
            for (String s : tags) {
                // Inflating with tagsFlexbox as the parent but without attaching gives the tag
                // layout params suited to the flexbox, and the explicit addView then attaches it
                // exactly once.
                TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_view_recommend_clothes_new_goods_tag, tagsFlexbox, false);
                tag.setText(s);
                tagsFlexbox.addView(tag);
            }
        }
        final SpannableString priceString = new SpannableString(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(info.getPrice())));
        // AbsoluteSizeSpan(13, true) sets only the first character of the formatted price to 13dp;
        // the rest keeps the TextView's own text size.
        priceString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTv.setText(priceString);
    }
}
