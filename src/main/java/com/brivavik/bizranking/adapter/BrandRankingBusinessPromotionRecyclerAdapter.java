/*
 * Lays out a flat list of promotions two to a row. getItemCount rounds the promotion count up to
 * whole pairs, and onBindViewHolder takes the slice for one row and fills one or two side-by-side
 * slots. For each slot, the promotion's integer content type sets the icon, the tag badge, the
 * title line count, the summary style and the action text. The Context is captured in
 * onCreateViewHolder and used during binding for strings and colors, so binding relies on creation
 * having run first. A tap on a slot passes the promotion's target id and content type to the
 * listener set through setOnItemClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.RankingPromotionContent;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.function.ObjIntConsumer;

import java.util.List;

public class BrandRankingBusinessPromotionRecyclerAdapter extends RecyclerView.Adapter<BrandRankingBusinessPromotionRecyclerAdapter.PromotionViewHolder> {

    /**
     * Set only by setData and null until then, in which case getItemCount reports zero rows; row p
     * reads indexes 2p and 2p+1.
     */
    private List<RankingPromotionContent> promotions;
    /**
     * Subtracted from the first value of PlatformUtil.getScreenDisplayMetrics() when each row's
     * width is computed in the holder constructor.
     */
    private int screenMarginDp;
    /**
     * Receives (targetId, contentType) when a slot is tapped; while it is null, taps do nothing.
     */
    private ObjIntConsumer<String> itemClickListener;
    /**
     * Assigned from the parent in onCreateViewHolder and read by every later bind.
     */
    private Context context;

    public BrandRankingBusinessPromotionRecyclerAdapter(int screenMarginDp) {
        this.screenMarginDp = screenMarginDp;
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionViewHolder holder, int position) {
        // Each row shows up to two promotions.
        int offset = position * 2;
        List<RankingPromotionContent> data;
        // With five promotions, row 2 has offset 4 and 4 + 1 < 5 is false, so only index 4 is
        // taken. The divider is then hidden with INVISIBLE, which keeps its space, rather than
        // GONE.
        if (offset + 1 < promotions.size()) {
            data = promotions.subList(offset, offset + 2);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            data = promotions.subList(offset, offset + 1);
            holder.divider.setVisibility(View.INVISIBLE);
        }
        // Both slots are handled on every bind, so a recycled holder's second slot is hidden again
        // when the row holds only one promotion.
        for (int i = 0; i < 2; i++) {
            if (i < data.size()) {
                holder.layouts[i].setVisibility(View.VISIBLE);
                RankingPromotionContent promotion = data.get(i);
                // Types 7, 6 and 8 show bundled icons; every other type loads the promotion's
                // photo URL.
                final int contentType = promotion.getContentType();
                if (contentType == 7) {
                    holder.photos[i].setImage(R.drawable.brand_ranking_icon_activity, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                } else if (contentType == 6) {
                    holder.photos[i].setImage(R.drawable.brand_ranking_icon_offline_store_map, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                } else if (contentType == 8) {
                    holder.photos[i].setImage(R.drawable.brand_ranking_icon_official_site, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                } else {
                    holder.photos[i].setImage(promotion.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                }
                // The title text is built as an optional tag badge followed by the promotion
                // title.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // These stay null for types without a badge, which skips the span step below.
                String tag = null;
                RoundCornerTextSpan span = null;
                // Every branch sets the line count, so a recycled view never keeps an earlier
                // row's value. Types 4 and 7 allow two title lines, and all other types allow one.
                if (contentType == 3) {
                    holder.titleViews[i].setLines(1);
                    tag = context.getString(R.string.new_arrival);
                    span = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_FFDFA8),
                            PlatformUtil.dip2px(12), PlatformUtil.dip2px(4), PlatformUtil.dip2px(4),
                            ContextCompat.getColor(context, R.color.C_2F323F), ContextCompat.getColor(context, R.color.C_1F2029),
                            PlatformUtil.dip2px(20), PlatformUtil.dip2px(3), 0, 0, true);
                } else if (contentType == 1) {
                    holder.titleViews[i].setLines(1);
                    tag = context.getString(R.string.king_of_cost);
                    span = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.white),
                            PlatformUtil.dip2px(12), PlatformUtil.dip2px(4), PlatformUtil.dip2px(4),
                            ContextCompat.getColor(context, R.color.C_FFB700), ContextCompat.getColor(context, R.color.C_FE9300),
                            PlatformUtil.dip2px(20), PlatformUtil.dip2px(3), 0, 0, true);
                } else if (contentType == 2) {
                    holder.titleViews[i].setLines(1);
                    tag = context.getString(R.string.masterpiece);
                    span = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.C_FFDFA8),
                            PlatformUtil.dip2px(12), PlatformUtil.dip2px(4), PlatformUtil.dip2px(4),
                            ContextCompat.getColor(context, R.color.C_2F323F), ContextCompat.getColor(context, R.color.C_1F2029),
                            PlatformUtil.dip2px(20), PlatformUtil.dip2px(3), 0, 0, true);
                } else if (contentType == 4) {
                    holder.titleViews[i].setLines(2);
                    tag = context.getString(R.string.video);
                    span = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.white),
                            PlatformUtil.dip2px(12), PlatformUtil.dip2px(4), PlatformUtil.dip2px(4),
                            ContextCompat.getColor(context, R.color.C_5AB7F3), ContextCompat.getColor(context, R.color.C_209FF2),
                            PlatformUtil.dip2px(20), PlatformUtil.dip2px(3), 0, 0, true);
                } else if (contentType == 7) {
                    holder.titleViews[i].setLines(2);
                    tag = context.getString(R.string.activity);
                    span = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.white),
                            PlatformUtil.dip2px(12), PlatformUtil.dip2px(4), PlatformUtil.dip2px(4),
                            ContextCompat.getColor(context, R.color.C_FF5F33), ContextCompat.getColor(context, R.color.C_FF3212),
                            PlatformUtil.dip2px(20), PlatformUtil.dip2px(3), 0, 0, true);
                } else {
                    holder.titleViews[i].setLines(1);
                }
                // Both spans cover only [0, tag.length()), so the badge is drawn rounded and bold.
                // Their exclusive end keeps the title appended next out of the spans, so the title
                // keeps the TextView's own style.
                if (tag != null) {
                    builder.append(tag);
                    builder.setSpan(span, 0, tag.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    builder.setSpan(styleSpan, 0, tag.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                builder.append(promotion.getTitle());
                holder.titleViews[i].setText(builder);
                // Price types 1 to 3 show a two-decimal price in 17sp bold, while types 5, 6 and 8
                // show a 14sp normal grey summary. Color, size and typeface are set again in each
                // branch because holders are reused across types.
                if (contentType == 3 || contentType == 1 || contentType == 2) {
                    holder.summaryViews[i].setVisibility(View.VISIBLE);
                    holder.summaryViews[i].setTextColor(ContextCompat.getColor(context, R.color.C_92694F));
                    holder.summaryViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    holder.summaryViews[i].setTypeface(null, Typeface.BOLD);
                    holder.summaryViews[i].setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(promotion.getPrice()));
                } else if (contentType == 5 || contentType == 6 || contentType == 8) {
                    holder.summaryViews[i].setVisibility(View.VISIBLE);
                    holder.summaryViews[i].setTextColor(ContextCompat.getColor(context, R.color.C_999999));
                    holder.summaryViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.summaryViews[i].setTypeface(null, Typeface.NORMAL);
                    // Type 6 always shows a fixed string resource instead of the promotion's own
                    // summary.
                    if (contentType == 6) {
                        holder.summaryViews[i].setText(R.string.brand_ranking_offline_store_summary);
                    } else {
                        holder.summaryViews[i].setText(promotion.getSummary());
                    }
                } else {
                    holder.summaryViews[i].setVisibility(View.GONE);
                }
                // Type 5 gets the follow label, types 6 and 8 get the view label, and every other
                // type hides the action.
                if (contentType == 5) {
                    holder.actionViews[i].setVisibility(View.VISIBLE);
                    holder.actionViews[i].setText(R.string.to_follow);
                } else if (contentType == 6 || contentType == 8) {
                    holder.actionViews[i].setVisibility(View.VISIBLE);
                    holder.actionViews[i].setText(R.string.view);
                } else {
                    holder.actionViews[i].setVisibility(View.GONE);
                }
                // The lambda captures this bind's promotion and type. It reads the listener field
                // at tap time, so a listener set after binding still receives taps.
                holder.layouts[i].setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.accept(promotion.getTargetId(), contentType);
                    }
                });
            } else {
                holder.layouts[i].setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public PromotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for use by onBindViewHolder, which has no parent to read a Context from.
        context = parent.getContext();
        return new PromotionViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_brand_ranking_business_promotion_recycler, parent, false));
    }

    public void setOnItemClickListener(ObjIntConsumer<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // This rounds up to whole rows: 5 promotions give (5+1)/2 = 3 rows, 4 give 2, and an empty
        // list gives 0.
        return promotions == null ? 0 : (promotions.size() + 1) / 2;
    }

    /**
     * Keeps each slot's views in parallel arrays indexed 0 and 1, matching the loop index used
     * when binding.
     */
    class PromotionViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout[] layouts;
        private CImageView[] photos;
        private TextView[] actionViews;
        private TextView[] titleViews;
        private TextView[] summaryViews;
        private View divider;

        public PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // With a first metric of 1080 and a margin of 40, the width is (1080 - 40) × 0.96 =
            // 998.4, truncated to 998. The cast needs the inflated item to carry
            // MarginLayoutParams from its parent.
            itemParams.width = (int)((PlatformUtil.getScreenDisplayMetrics()[0] - screenMarginDp) * 0.96f);
            itemView.setLayoutParams(itemParams);
            layouts = new ConstraintLayout[2];
            layouts[0] = itemView.findViewById(R.id.promotion_layout1);
            layouts[1] = itemView.findViewById(R.id.promotion_layout2);
            photos = new CImageView[2];
            photos[0] = itemView.findViewById(R.id.photo_iv1);
            photos[1] = itemView.findViewById(R.id.photo_iv2);
            actionViews = new TextView[2];
            actionViews[0] = itemView.findViewById(R.id.action_tv1);
            actionViews[1] = itemView.findViewById(R.id.action_tv2);
            titleViews = new TextView[2];
            titleViews[0] = itemView.findViewById(R.id.title_tv1);
            titleViews[1] = itemView.findViewById(R.id.title_tv2);
            summaryViews = new TextView[2];
            summaryViews[0] = itemView.findViewById(R.id.summary_tv1);
            summaryViews[1] = itemView.findViewById(R.id.summary_tv2);
            divider = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Replaces the list reference and redraws every row, because the row count depends on the new
     * size.
     */
    public void setData(List<RankingPromotionContent> promotions) {
        this.promotions = promotions;
        notifyDataSetChanged();
    }
}
