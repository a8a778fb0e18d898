/*
 * Binds one cost-effectiveness search result into a list row. The constructor looks up the child
 * views once and sets up price autosizing. bind then fills the photo, title, summary and price
 * from a SpecCostEffectiveRecordDisplayView, and sets each view both ways so a recycled row keeps
 * nothing from the previous item.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

public class SearchResultKingOfCostViewHolder extends RecyclerView.ViewHolder {
    private CImageView photoView;
    private TextView titleView;
    private TextView summaryView;
    private LinearLayout priceLayout;
    private TextView priceView;

    public SearchResultKingOfCostViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultKingOfCostViewHolder(@NonNull View itemView, boolean showTopIcon) {
        super(itemView);
        photoView = itemView.findViewById(R.id.photo_iv);
        titleView = itemView.findViewById(R.id.title_tv);
        summaryView = itemView.findViewById(R.id.summary_tv);
        priceLayout = itemView.findViewById(R.id.price_layout);
        priceView = itemView.findViewById(R.id.price_tv);

        // Uniform autosizing is switched on first; the next call then lets the price shrink in 1sp
        // steps from 17sp down to 11sp to fit its bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(priceView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(priceView, 11, 17, 1, TypedValue.COMPLEX_UNIT_SP);

        // The top icon is only ever made visible here and never hidden, so the flag holds for the
        // holder's whole lifetime.
        if (showTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, SpecCostEffectiveRecordDisplayView record) {
        // A null photo list and an empty one both fall back to an empty image string, which clears
        // any photo left by a recycled row.
        if (record.getPhotoUrls() != null && record.getPhotoUrls().size() > 0) {
            photoView.setImage(record.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            photoView.setImage("");
        }

        titleView.setText(context.getString(R.string.king_of_cost_title_format,
                record.getCHNBrandName(), record.getCategoryName()));

        summaryView.setText(record.getDescription());

        // A suggested minimum price of exactly 0 counts as no price, and the whole price area is
        // hidden.
        if (record.getSuggestMinPrice() == 0) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);

            SpannableString tmpSpannableString = new SpannableString(
                    BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(record.getSuggestMinPrice()));
            // Only the first character of the formatted price is sized to 12dip, so the formatted
            // text must be non-empty or setSpan throws IndexOutOfBoundsException.
            tmpSpannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setText(tmpSpannableString);
        }
    }
}
