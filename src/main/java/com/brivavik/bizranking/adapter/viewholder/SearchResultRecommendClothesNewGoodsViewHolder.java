/*
 * Fills a recommendation row in the search results with one new clothing item. When UserTypeMap
 * returns a non-empty platform name, that name is prefixed to the goods name and drawn as a
 * rounded badge by RoundCornerTextSpan. The shop name is hidden when empty, and the label list is
 * rebuilt as inflated tag views inside a FlexboxLayout. The price is formatted with its first
 * character drawn at a smaller fixed size. This holder has a single constructor and no top marker,
 * unlike its sibling holders.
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

public class SearchResultRecommendClothesNewGoodsViewHolder extends RecyclerView.ViewHolder {

    private CImageView photoImage;
    private TextView title;
    private TextView shopName;
    private FlexboxLayout tagsLayout;
    private TextView price;

    public SearchResultRecommendClothesNewGoodsViewHolder(@NonNull View itemView) {
        super(itemView);
        photoImage = itemView.findViewById(R.id.photo_iv);
        title = itemView.findViewById(R.id.title_tv);
        shopName = itemView.findViewById(R.id.shop_name_tv);
        tagsLayout = itemView.findViewById(R.id.tags_fbl);
        price = itemView.findViewById(R.id.price_tv);
    }

    public void bindClothesNewGoods(Context context,ClothesNewGoodsDisplayView clothesNewGoodsDisplayView) {
        photoImage.setImage(clothesNewGoodsDisplayView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        // The platform name decides the title layout: an empty or null name leaves the plain goods
        // name with no badge.
        String userTypeString = UserTypeMap.getUserTypeName(clothesNewGoodsDisplayView.getUserType());
        if(!TextUtils.isEmpty(userTypeString)){
            SpannableString userTypeTitleSpannableString = new SpannableString(userTypeString +clothesNewGoodsDisplayView.getGoodsName());
            // The span covers index 0 up to the prefix length. With a two-character platform name
            // and a goods name of "Coat", only the first two characters get the badge. Every size
            // is converted from dp to px with PlatformUtil.dip2px, and the colours come from
            // resources so they follow the context's theme.
            userTypeTitleSpannableString.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context,R.color.C_EF4135), PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f),PlatformUtil.dip2px(2f), ContextCompat.getColor(context,R.color.C_EF4135_a10),PlatformUtil.dip2px(16f),PlatformUtil.dip2px(2f),PlatformUtil.dip2px(0.66f), ContextCompat.getColor(context,R.color.C_FF3615_A30)), 0 , userTypeString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(userTypeTitleSpannableString);
        }else{
            title.setText(clothesNewGoodsDisplayView.getGoodsName());
        }
        if(!TextUtils.isEmpty(clothesNewGoodsDisplayView.getMerchantNick())) {
            shopName.setVisibility(View.VISIBLE);
            shopName.setText(clothesNewGoodsDisplayView.getMerchantNick());
        } else {
            shopName.setVisibility(View.GONE);
        }
        // isEmpty is called directly on the result, so getLabelTypes must return a list and never
        // null.
        List<String> tagList = clothesNewGoodsDisplayView.getLabelTypes(context);
        if(tagList.isEmpty()){
            tagsLayout.setVisibility(View.GONE);
        }else{
            tagsLayout.setVisibility(View.VISIBLE);
            // Tags from the record previously bound to this reused holder are removed first.
            // Without this, tags would pile up across bindings.
            tagsLayout.removeAllViews();
            for(String tagString: tagList){
                // The tag is inflated against the flexbox so it gets flexbox layout params, but
                // with attachToRoot false so that addView attaches it exactly once.
                TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_view_recommend_clothes_new_goods_tag, tagsLayout,false);
                tagView.setText(tagString);
                tagsLayout.addView(tagView);
            }
        }
        // subZeroAndDot shapes the price number before it goes into rmb_space_string_format.
        SpannableString priceSpan = new SpannableString(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(clothesNewGoodsDisplayView.getPrice())));
        // Only the first character of the formatted string is set to 13, with true meaning the
        // size is in dip rather than pixels.
        priceSpan.setSpan(new AbsoluteSizeSpan(13,true),0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        price.setText(priceSpan);
    }
}
