/*
 * Fills a search result row with one shop promotion record. The constructor caches the shop image,
 * name, promotion and activity views and can reveal the top marker. bindPromotionShop copies the
 * record's text fields into them. The activity period is built from two millisecond timestamps,
 * each formatted as month and day, and the two strings are joined through a string resource
 * format.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchResultPromotionShopViewHolder extends RecyclerView.ViewHolder {

    private CImageView shopImage;
    private TextView shopName;
    private TextView inShopLabel;
    private TextView promotionName;
    private TextView activityTime;
    private TextView activityIntensity;
    private TextView activityRange;

    public SearchResultPromotionShopViewHolder(@NonNull View itemView) {
        // Passes isTopView as false, so the top marker keeps its visibility from the layout.
        this(itemView,false);
    }

    public SearchResultPromotionShopViewHolder(@NonNull View itemView, boolean isTopView) {
        super(itemView);
        shopImage = itemView.findViewById(R.id.shop_iv);
        shopName = itemView.findViewById(R.id.shop_tv);
        inShopLabel = itemView.findViewById(R.id.in_shop_tv);
        promotionName = itemView.findViewById(R.id.promotion_tv);
        activityTime = itemView.findViewById(R.id.activity_time_tv);
        activityIntensity = itemView.findViewById(R.id.activity_intensity_tv);
        activityRange = itemView.findViewById(R.id.activity_range_tv);
        // As in the sibling holders, the marker is only ever set visible, so a reused top holder
        // keeps showing it.
        if(isTopView){
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bindPromotionShop(Context context, PurchasePromotionShopDisplayView promotionShopDisplayView){
        // The shop image uses the plain ROUNDED_CORNER shape, not the 12dp or large variants used
        // by the other rows.
        shopImage.setImage(promotionShopDisplayView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER);
        shopName.setText(promotionShopDisplayView.getShopName());
        promotionName.setText(promotionShopDisplayView.getActivityName());
        // One formatter serves both ends of the period. For example, a period from 1 June to 15
        // June gives two month-day strings, which fill the two slots of format_dash_format in
        // start-then-end order.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String startTimeString = sdf.format(new Date(promotionShopDisplayView.getActivityStartTime()));
        String endTimeString = sdf.format(new Date(promotionShopDisplayView.getActivityEndTime()));
        activityTime.setText(context.getString(R.string.format_dash_format,startTimeString,endTimeString));
        activityIntensity.setText(promotionShopDisplayView.getActivityIntensity());
        activityRange.setText(promotionShopDisplayView.getActivityScope());
    }
}
