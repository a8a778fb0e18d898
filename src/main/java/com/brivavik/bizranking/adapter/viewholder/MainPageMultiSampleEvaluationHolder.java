/*
 * Binds one multi-sample evaluation to a reusable list row: a product name with a drawable passed
 * to setCustomText, a title, a sample count, a horizontally scrolling strip of square photos and a
 * wrap of bold '#' tags. The constructor finds the child views once, and bind resets their
 * visibility and contents on each call so a row reused for another evaluation is rebuilt from the
 * new data. The show flag drives both the new-evaluation tag and the product name's top margin
 * that leaves room for it. Tapping any photo opens the report for the whole evaluation.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CenterImageSpanTextView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.AlignTextView;

public class MainPageMultiSampleEvaluationHolder extends RecyclerView.ViewHolder {
    public CenterImageSpanTextView productNameTv;
    public TextView productCountTv;
    public HorizontalScrollView photosScrollView;
    public RoundRectFrameLayout photosFrame;
    public LinearLayout photosContainer;
    public AlignTextView titleTv;
    public FlexboxLayout tagFlexbox;
    private TextView newEvaluationTagTv;

    public MainPageMultiSampleEvaluationHolder(@NonNull View itemView) {
        super(itemView);
        productNameTv = (CenterImageSpanTextView) itemView.findViewById(R.id.product_name_tv);
        productCountTv = (TextView) itemView.findViewById(R.id.product_count_tv);
        photosScrollView = (HorizontalScrollView) itemView.findViewById(R.id.photos_hsv);
        photosFrame = (RoundRectFrameLayout) itemView.findViewById(R.id.photos_fl);
        photosContainer = (LinearLayout) itemView.findViewById(R.id.photos_container_ll);
        titleTv = (AlignTextView) itemView.findViewById(R.id.title_tv);
        tagFlexbox = (FlexboxLayout) itemView.findViewById(R.id.tag_fbl);
        newEvaluationTagTv = (TextView) itemView.findViewById(R.id.new_evaluation_tag_tv);
    }

    /**
     * context creates the photo and tag views, formats the count string and is captured by every
     * photo's click listener.
     */
    public void bind(Context context, MultiEvaluationDisplayView view, boolean show) {
        ((RelativeLayout.LayoutParams) productNameTv.getLayoutParams()).topMargin = show ? PlatformUtil.dip2px(25f) : 0;
        productNameTv.setCustomText(view.getGoodsTitle(), R.drawable.tag_cepingrenzheng_60_16);
        titleTv.setText(view.getTitle());
        // A count of 0 hides the count with INVISIBLE rather than GONE, so the view still takes
        // its space in the layout.
        if (view.getNumberOfSamples() != 0) {
            productCountTv.setVisibility(View.VISIBLE);
            productCountTv.setText(context.getString(R.string.evaluation_product_count, view.getNumberOfSamples()));
        } else {
            productCountTv.setVisibility(View.INVISIBLE);
        }
        newEvaluationTagTv.setVisibility(show ? View.VISIBLE : View.GONE);
        // Null and empty photo lists are handled the same way: the whole photo frame is hidden and
        // the strip inside it is left as it was.
        if (view.getPhotoUrls() == null || view.getPhotoUrls().isEmpty()) {
            photosFrame.setVisibility(View.GONE);
        } else {
            photosFrame.setVisibility(View.VISIBLE);
            // A reused row may still be scrolled from the previous evaluation, so the strip is
            // moved back to its left edge.
            photosScrollView.fullScroll(View.FOCUS_LEFT);
            // Side of each square photo: the first value of getScreenDisplayMetrics(), minus three
            // pairs of 12dp spacing and one pair of 8dp spacing, divided by 2.5 so that two and a
            // half photos span what remains. For example, with 1080 and dip2px giving 36 for 12
            // and 24 for 8: (1080 - 72 - 72 - 72 - 48) / 2.5 = 326.4, cast to 326.
            int photoSideLength = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2) / 2.5f);
            // Removes photos added by an earlier bind; without this a reused row would append the
            // new photos after the old ones.
            photosContainer.removeAllViews();
            for (String s : view.getPhotoUrls()) {
                CImageView photoIv = new CImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(photoSideLength, photoSideLength);
                photoIv.setImage(s, "/W0376", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                photoIv.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                photosContainer.addView(photoIv, lp);
                // Every photo opens the same screen, keyed by the evaluation id and not by which
                // photo was tapped.
                photoIv.setOnClickListener(v -> EvaluationReportActivity.start(context, view.getEvaluationId()));
            }
        }
        if (view.getTags() == null || view.getTags().isEmpty()) {
            tagFlexbox.setVisibility(View.GONE);
        } else {
            tagFlexbox.setVisibility(View.VISIBLE);
            // As with the photo strip, tags from a previous bind are removed before the new ones
            // are added.
            tagFlexbox.removeAllViews();
            for (String s : view.getTags()) {
                TextView tagTv = new TextView(context);
                final StringBuilder sb = new StringBuilder();
                // Each tag gets a leading '#', so a tag "sale" is shown as "#sale" in bold 13sp
                // primary_yellow text.
                sb.append("#").append(s);
                tagTv.setText(sb.toString());
                tagTv.setTextSize(13f);
                tagTv.setTypeface(Typeface.DEFAULT_BOLD);
                tagTv.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                tagFlexbox.addView(tagTv);
            }
        }
    }
}
