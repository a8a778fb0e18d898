/*
 * Binds one DiscountView to a product row: title, rounded photo, shop nick, a price with cashback
 * already subtracted, an optional allowance, tag or coupon badges, and a sales or comment line.
 * The constructor caches the child views once, and bindData then runs once per item. Each bindData
 * call sets visibility in every branch, so a recycled row never keeps the previous item's state.
 * The preference strip is decided last, from the visibility its three children ended up with.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;

public class CommonDiscountViewHolder extends RecyclerView.ViewHolder {

    public CImageView photoIv;
    public TextView titleTv;
    public TextView flagshipStoreTv;
    public TextView salesVolumeTv;
    public TextView priceTv;
    public TextView allowanceTv;
    public TextView couponTv;
    public LinearLayout preferentialLayout;
    private FlexboxLayout tagLayout;

    public CommonDiscountViewHolder(@NonNull View view) {
        super(view);
        photoIv = view.findViewById(R.id.photo_iv);
        titleTv = view.findViewById(R.id.title_tv);
        flagshipStoreTv = view.findViewById(R.id.flagship_store_tv);
        salesVolumeTv = view.findViewById(R.id.sales_volume_tv);
        priceTv = view.findViewById(R.id.price_tv);
        allowanceTv = view.findViewById(R.id.allowance_tv);
        couponTv = view.findViewById(R.id.coupon_tv);
        preferentialLayout = view.findViewById(R.id.preferential_layout);
        tagLayout = view.findViewById(R.id.tag_layout);
    }

    public void bindData(Context context, DiscountView discountView){
        titleTv.setText(discountView.getTitle());
        photoIv.setImage(discountView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        flagshipStoreTv.setText(discountView.getNick());
        // The shown price is the actual price minus the cashback. For example, 59.9 − 5 gives the
        // two-decimal form of 54.9, while the allowance below shows the 5 on its own.
        String formatPrice = BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getFloatActPrice() - discountView.getCashback());
        SpannableString spannableString = new SpannableString(formatPrice);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        // Only the first character of the formatted price is drawn at 13dp, because the true flag
        // makes the size dp rather than px. The rest of the string keeps the TextView's own size.
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceTv.setText(spannableString);
        if(discountView.getCashback() > 0){
            allowanceTv.setVisibility(View.VISIBLE);
            String commission = BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getCashback());
            allowanceTv.setText(context.getString(R.string.allowance_format, commission));
        } else {
            allowanceTv.setVisibility(View.GONE);
        }
        if(discountView.getTags() != null && discountView.getTags().size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            // Tags win over the coupon: when any tag exists, the coupon text is hidden even if
            // floatOff is positive.
            couponTv.setVisibility(View.GONE);
            // Clears the tag views added for the item this row showed before; without this, tags
            // would pile up each time the row is reused.
            tagLayout.removeAllViews();
            for(String tag : discountView.getTags()){
                ViewUtils.initFlexboxView(context, R.layout.item_view_discount_view_tag_flexbox, tagLayout, tag, false);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
            if(discountView.getFloatOff() > 0){
                couponTv.setVisibility(View.VISIBLE);
                String couponPrice = BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getFloatOff());
                couponTv.setText(context.getString(R.string.coupon_format, couponPrice));
            } else {
                couponTv.setVisibility(View.GONE);
            }
        }
        // User type 101 shows the comment count and good-comment share instead of the volume text.
        if(discountView.getUserType() == 101) {
            salesVolumeTv.setVisibility(View.VISIBLE);
            if (discountView.getCommentCount() >= 10000) {
                // Integer division drops the remainder, so 25300 comments become "2万+". A count of
                // exactly 10000 already takes this branch.
                String comment = discountView.getCommentCount() / 10000 + "万+";
                String score = BizrankingTextUtil.getPriceWithTwoDecimal(discountView.getGoodCommentsShare());
                // The percent sign is appended after formatting, so a share of 98.5 reads as its
                // two-decimal form followed by %.
                salesVolumeTv.setText(context.getString(R.string.comment_count_format, comment, score) + "%");
            } else {
                String comment = String.valueOf(discountView.getCommentCount());
                String score = BizrankingTextUtil.getPriceWithTwoDecimal(discountView.getGoodCommentsShare());
                salesVolumeTv.setText(context.getString(R.string.comment_count_format, comment, score) + "%");
            }
        }else if(TextUtils.isEmpty(discountView.getVolumeText())) {
            salesVolumeTv.setVisibility(View.GONE);
        }else{
            salesVolumeTv.setVisibility(View.VISIBLE);
            salesVolumeTv.setText(context.getString(R.string.sale_volume_string_format, discountView.getVolumeText()));
        }

        // This must run after the three blocks above, because it reads the visibility they just
        // set. The strip is hidden only when the allowance, the coupon and the tags are all gone.
        if(allowanceTv.getVisibility() == View.GONE
                && couponTv.getVisibility() == View.GONE
                && tagLayout.getVisibility() == View.GONE){
            preferentialLayout.setVisibility(View.GONE);
        } else {
            preferentialLayout.setVisibility(View.VISIBLE);
        }
    }
}
