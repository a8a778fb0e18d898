/*
 * Binds a product set into a ranking row with a title and three fixed product slots. bind prefixes
 * the title with an inline image. It then walks the slots by index, filling each from the matching
 * entry of getProductInfos() and hiding any slot with no product. Each slot's visibility, and for
 * filled slots the price size, color and typeface, is set on every bind because the holder is
 * recycled across product sets.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.bean.ProductWithCouponView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.List;

public class SearchResultModelRankingViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    /**
     * The six arrays run in parallel: index i in each refers to the same slot, and the constructor
     * fills all of them with exactly three entries.
     */
    private ConstraintLayout[] couponLayouts;
    private CImageView[] photoViews;
    private TextView[] seqViews;
    private TextView[] nameViews;
    private TextView[] priceViews;
    private TextView[] priceSuffixViews;


    public SearchResultModelRankingViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultModelRankingViewHolder(@NonNull View itemView, boolean showTopIcon) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title_tv);

        couponLayouts = new ConstraintLayout[3];
        couponLayouts[0] = itemView.findViewById(R.id.coupon_view_layout1);
        couponLayouts[1] = itemView.findViewById(R.id.coupon_view_layout2);
        couponLayouts[2] = itemView.findViewById(R.id.coupon_view_layout3);

        photoViews = new CImageView[3];
        photoViews[0] = itemView.findViewById(R.id.photo_iv1);
        photoViews[1] = itemView.findViewById(R.id.photo_iv2);
        photoViews[2] = itemView.findViewById(R.id.photo_iv3);

        seqViews = new TextView[3];
        seqViews[0] = itemView.findViewById(R.id.seq_tv1);
        seqViews[1] = itemView.findViewById(R.id.seq_tv2);
        seqViews[2] = itemView.findViewById(R.id.seq_tv3);

        nameViews = new TextView[3];
        nameViews[0] = itemView.findViewById(R.id.name_tv1);
        nameViews[1] = itemView.findViewById(R.id.name_tv2);
        nameViews[2] = itemView.findViewById(R.id.name_tv3);

        priceViews = new TextView[3];
        priceViews[0] = itemView.findViewById(R.id.price_tv1);
        priceViews[1] = itemView.findViewById(R.id.price_tv2);
        priceViews[2] = itemView.findViewById(R.id.price_tv3);

        priceSuffixViews = new TextView[3];
        priceSuffixViews[0] = itemView.findViewById(R.id.price_suffix_tv1);
        priceSuffixViews[1] = itemView.findViewById(R.id.price_suffix_tv2);
        priceSuffixViews[2] = itemView.findViewById(R.id.price_suffix_tv3);

        // The top icon is only revealed, never hidden, so it stays as set at construction.
        if (showTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, ProductSetSimpleView productSetSimpleView) {
        // The "@" is a one-character placeholder. The CenterImageSpan over index 0 to 1 draws the
        // tag drawable in its place, so the title text starts at index 1.
        SpannableStringBuilder tmpSpannableString = new SpannableStringBuilder("@");
        tmpSpannableString.append(productSetSimpleView.getTitle());
        tmpSpannableString.setSpan(
                new CenterImageSpan(context, R.drawable.tag_xinghaobang_16), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(tmpSpannableString);

        List<ProductWithCouponView> productInfos = productSetSimpleView.getProductInfos();
        // A null product list counts as size 0, which leaves all three slots empty. The loop bound
        // is the slot count, so products past the third are never shown; for example two products
        // fill slots 0 and 1 and leave slot 2 empty.
        int size = productInfos == null ? 0 : productInfos.size();
        for (int i = 0; i < couponLayouts.length; ++i) {
            if (size > i) {
                ProductWithCouponView productWithCouponView = productInfos.get(i);

                couponLayouts[i].setVisibility(View.VISIBLE);

                photoViews[i].setImage(productWithCouponView.getPhotoUrl(),
                        ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);

                seqViews[i].setText(context.getString(R.string.seq_format,
                        productWithCouponView.getProductSeq()));

                nameViews[i].setText(productWithCouponView.getName());

                // A float minimum price of exactly 0 switches the slot to the short no-price text
                // at 12sp, gray and normal weight.
                if (productWithCouponView.getFloatMinPrice() == 0) {
                    priceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    priceViews[i].setTextColor(ContextCompat.getColor(context, R.color.C_999999));
                    priceViews[i].setTypeface(null, Typeface.NORMAL);
                    priceViews[i].setText(R.string.no_prices_short);

                    // findViewById returns null when the layout has no view with that id, so the
                    // suffix views are null-checked before use.
                    if (priceSuffixViews[i] != null) {
                        priceSuffixViews[i].setVisibility(View.GONE);
                    }
                } else {
                    // The priced style of 15sp, bold and its own color overrides the no-price
                    // style that a recycled slot may still carry.
                    priceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                    priceViews[i].setTextColor(ContextCompat.getColor(context, R.color.C_CBA773));
                    priceViews[i].setTypeface(null, Typeface.BOLD);

                    SpannableString priceSpannableString = new SpannableString(
                            BizrankingTextUtil.getRmbPriceWithTwoDecimal(productWithCouponView.getFloatMinPrice()));
                    // The formatted price keeps a 12dip size on its first character only, so the
                    // formatted text must be non-empty or setSpan throws.
                    priceSpannableString.setSpan(
                            new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    priceViews[i].setText(priceSpannableString);

                    // The suffix appears only when getSklCount() is above 1: a count of 2 shows it
                    // and a count of 1 hides it.
                    if (priceSuffixViews[i] != null) {
                        priceSuffixViews[i].setVisibility(
                                productWithCouponView.getSklCount() > 1 ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the layout, so the
                // row keeps room for all three slots.
                couponLayouts[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
