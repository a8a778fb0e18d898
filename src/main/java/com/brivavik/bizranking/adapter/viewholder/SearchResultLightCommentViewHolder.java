/*
 * Binds a light clothing comment search result into a list row. The row shows a photo from the
 * first image URL, a title led by a guide-buyer tag drawn with RoundCornerTextSpan, the subtitle,
 * and either a price or a no-price message. The constructor caches the child views and may reveal
 * a top icon; bind may be called many times on one holder as it is recycled.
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
import com.brivavik.bizranking.network.bean.ClothesLightCommentSearchView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

public class SearchResultLightCommentViewHolder extends RecyclerView.ViewHolder {
    private CImageView photoView;
    private TextView titleView;
    private TextView summaryView;
    private TextView priceView;

    public SearchResultLightCommentViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultLightCommentViewHolder(@NonNull View itemView, boolean showTopIcon) {
        super(itemView);
        photoView = itemView.findViewById(R.id.photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        summaryView = itemView.findViewById(R.id.summary_tv);
        priceView = itemView.findViewById(R.id.price_tv);

        // The top icon is only ever shown here, never hidden again by bind.
        if (showTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, ClothesLightCommentSearchView comment) {
        // A null image list and an empty one both fall back to an empty image string, so a
        // recycled row drops its old photo.
        if (comment.getImageUrls() != null && comment.getImageUrls().size() > 0) {
            photoView.setImage(comment.getImageUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            photoView.setImage("");
        }

        // The tag text comes from a string resource, so its length, and with it the span's end
        // index, depends on the current locale.
        String guideBuyerTag = context.getString(R.string.guide_buyer_comment);

        SpannableString titleSpannableString = new SpannableString(guideBuyerTag + comment.getGoodsName());
        // The span covers exactly the tag's characters, so the goods name appended after it keeps
        // the view's normal styling.
        titleSpannableString.setSpan(
                new RoundCornerTextSpan(
                        ContextCompat.getColor(context, R.color.white),
                        PlatformUtil.dip2px(11f),
                        PlatformUtil.dip2px(4f),
                        PlatformUtil.dip2px(4f),
                        ContextCompat.getColor(context, R.color.primary_blue),
                        PlatformUtil.dip2px(16f),
                        PlatformUtil.dip2px(2f),
                        0,
                        0,
                        true
                ), 0, guideBuyerTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        titleView.setText(titleSpannableString);

        summaryView.setText(comment.getSubTitle());

        // A float price of exactly 0 shows the no-price text in gray. Text color is set in both
        // branches because a recycled view keeps whatever color the previous bind gave it.
        if (comment.getFloatPrice() == 0) {
            priceView.setTextColor(ContextCompat.getColor(context, R.color.C_666666));
            priceView.setText(R.string.no_prices);
        } else {
            priceView.setTextColor(ContextCompat.getColor(context, R.color.sub_red));

            SpannableString tmpSpannableString = new SpannableString(context.getString(
                    R.string.rmb_float_format_two_decimal,
                    comment.getFloatPrice()));
            // The nonzero price is formatted to two decimals by a string resource, then only its
            // first character is resized to 13dip.
            tmpSpannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setText(tmpSpannableString);
        }
    }
}
