/*
 * Binds a representative-work record into a search result row. The row shows a tag line built from
 * the brand and category names, the spec name, the summary, an optional photo and an optional
 * price with its accompanying from-label. bind toggles each optional view both ways, so rows
 * reused by RecyclerView stay consistent with the record just bound.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.AutoSizeTextView;
import com.brivavik.bizranking.view.CImageView;

public class SearchResultMasterpieceViewHolder extends RecyclerView.ViewHolder {
    private AutoSizeTextView tagView;
    private TextView modelView;
    private TextView descView;
    private TextView priceView;
    private TextView priceFromView;
    private CImageView photoView;

    public SearchResultMasterpieceViewHolder(@NonNull View itemView) {
        this(itemView, false);
    }

    public SearchResultMasterpieceViewHolder(@NonNull View itemView, boolean showTopIcon) {
        super(itemView);
        tagView = itemView.findViewById(R.id.tag_tv);
        modelView = itemView.findViewById(R.id.model_tv);
        descView = itemView.findViewById(R.id.desc_tv);
        priceView = itemView.findViewById(R.id.price_tv);
        priceFromView = itemView.findViewById(R.id.price_from_tv);
        photoView = itemView.findViewById(R.id.photo_iv);

        // The top icon is only made visible, never hidden, so it is fixed for the holder's
        // lifetime.
        if (showTopIcon) {
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bind(Context context, SpecRepresentativeWorkRecordDisplayView record) {
        tagView.setText(
                context.getString(R.string.masterpiece_title_format,
                        record.getCHNBrandName(), record.getCategoryName()));
        modelView.setText(record.getSpecName());
        // With at least one URL, the first URL is shown. With an empty list, the photo view is
        // hidden entirely instead of showing an empty image.
        if (record.getPhotoUrls().size() > 0) {
            photoView.setVisibility(View.VISIBLE);
            photoView.setImage(record.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            photoView.setVisibility(View.GONE);
        }
        descView.setText(record.getSummary());
        // A suggested price of exactly 0 hides both the price and the from-label. Any other value
        // shows both, and the formatted price gets a 13dip size on its first character only.
        if (record.getSuggestPrice() == 0) {
            priceView.setVisibility(View.GONE);
            priceFromView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);

            SpannableString tmpSpannableString = new SpannableString(
                    BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(record.getSuggestPrice()));
            tmpSpannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setText(tmpSpannableString);

            priceFromView.setVisibility(View.VISIBLE);
        }
    }
}
