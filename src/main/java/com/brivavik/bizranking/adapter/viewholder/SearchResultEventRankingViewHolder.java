/*
 * Binds a ranking card made of a title with a leading icon and up to three goods slots. The
 * constructor gathers each slot's views into parallel arrays indexed 0 to 2. bind walks those
 * arrays and either fills a slot from the list entry with the same index or hides it when the list
 * is too short.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.List;

public class SearchResultEventRankingViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    /**
     * These arrays are parallel: index i of each one belongs to the same slot, and
     * couponLayouts[i] is the container whose visibility shows or hides the whole slot.
     */
    private ConstraintLayout[] couponLayouts;
    private CImageView[] photoViews;
    private TextView[] seqViews;
    private TextView[] nameViews;
    private TextView[] highlightViews;

    public SearchResultEventRankingViewHolder(@NonNull View itemView) {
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

        highlightViews = new TextView[3];
        highlightViews[0] = itemView.findViewById(R.id.highlight_tv1);
        highlightViews[1] = itemView.findViewById(R.id.highlight_tv2);
        highlightViews[2] = itemView.findViewById(R.id.highlight_tv3);
    }

    public void bind(Context context, Event220618GoodsRankingView event220618GoodsRankingView) {
        // The "@" is a placeholder character. The CenterImageSpan set over [0,1) draws the
        // drawable in its place, so the title text itself starts at index 1.
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder("@");
        titleBuilder.append(event220618GoodsRankingView.getTitle());
        titleBuilder.setSpan(new CenterImageSpan(context, R.drawable.tag_xinghaobang_16), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(titleBuilder);
        List<Event220618GoodsRankingView.GoodsRankingItemSimpleView> goodsRankingItemSimpleViews = event220618GoodsRankingView.getGoodsRankingItems();
        // A null list counts as empty, which hides every slot.
        int size = goodsRankingItemSimpleViews == null ? 0 : goodsRankingItemSimpleViews.size();
        // The loop runs over the three slots rather than over the list, so list entries past the
        // third are never shown. For example, with two items slots 0 and 1 are filled and slot 2
        // is hidden.
        for (int i = 0; i < couponLayouts.length; i++) {
            if (size > i) {
                Event220618GoodsRankingView.GoodsRankingItemSimpleView goodsRankingItemSimpleView = goodsRankingItemSimpleViews.get(i);
                // Visibility is set again on every bind because a recycled holder may have hidden
                // this slot while showing an earlier, shorter list.
                couponLayouts[i].setVisibility(View.VISIBLE);
                photoViews[i].setImage(goodsRankingItemSimpleView.getPhotoUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
                seqViews[i].setText(context.getString(R.string.seq_format, goodsRankingItemSimpleView.getSeq()));
                nameViews[i].setText(goodsRankingItemSimpleView.getTitle());
                highlightViews[i].setText(goodsRankingItemSimpleView.getHighlight());
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots
                // stay in their positions.
                couponLayouts[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
