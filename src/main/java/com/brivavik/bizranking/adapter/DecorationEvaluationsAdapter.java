/*
 * Feeds a load-more list of evaluation cards, choosing a single-sample, multi-sample or video
 * layout from each item's type string; any other type falls back to an error view. Items arrive
 * through setData, which appends to the in-memory list and announces only the newly added range.
 * The base class asks for counts, view types, holders and bindings through the data-item hooks
 * below. Binding fills whichever holder class matches the layout. Tapping a card opens the report
 * screen, or for videos the video detail screen, keyed by the evaluation id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.EmptyControlVideoPlayer;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.widget.AlignTextView;

import java.util.ArrayList;
import java.util.List;

public class DecorationEvaluationsAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * View type ids returned by getDataItemViewType and matched in onCreateDataViewHolder;
     * TYPE_ERROR is also the fallback for unrecognised type strings.
     */
    private static final int TYPE_ERROR = 0;

    private static final int TYPE_SINGLE_SAMPLE = 1;
    private static final int TYPE_MULTI_SAMPLE = 3;
    private static final int TYPE_VIDEO = 4;

    private Context context;
    /**
     * Created empty in the constructor and only ever appended to by setData.
     */
    private List<MultiEvaluationDisplayView> evaluations;
    /**
     * Side length in pixels of each square photo in the multi-sample photo row, computed once per
     * adapter.
     */
    private int photoWidth;

    public DecorationEvaluationsAdapter(Context context) {
        this.context = context;
        this.evaluations = new ArrayList<>();
        // Subtracts fixed margins from the first value of getScreenDisplayMetrics and divides the
        // rest by 2.5; e.g. with 1080 px and margins totalling 408 px, (1080 - 408) / 2.5 = 268.8,
        // truncated to 268.
        photoWidth = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80) - PlatformUtil.dip2px(8) * 2 - PlatformUtil.dip2px(10) * 2 - PlatformUtil.dip2px(10) * 2) / 2.5f);
    }

    @Override
    protected int getDataItemCount() {
        return evaluations == null ? 0 : evaluations.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Maps the item's type string to a layout id; any string not listed here yields
        // TYPE_ERROR.
        String type = evaluations.get(position).getType();
        switch (type) {
            case "SINGLE_SAMPLE_EVALUATION":
                return TYPE_SINGLE_SAMPLE;
            case "MULTI_SAMPLE_EVALUATION":
                return TYPE_MULTI_SAMPLE;
            case "VIDEO":
                return TYPE_VIDEO;
        }
        return TYPE_ERROR;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_SINGLE_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_decoration_evaluation_single_sample, viewGroup, false);
                return new SingleSampleViewHolder(view);
            case TYPE_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_decoration_evaluation_multi_samples, viewGroup, false);
                return new MultiSampleViewHolder(view);
            case TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_decoration_evaluation_video, viewGroup, false);
                return new VideoViewHolder(view);
            case TYPE_ERROR:
            // The error holder matches none of the bind branches, so nothing is bound into it.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.component_view_error, viewGroup, false);
                return new ErrorViewHolder(view);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MultiEvaluationDisplayView evaluation = evaluations.get(position);
        if (evaluation == null) {
            return;
        }
        if (viewHolder instanceof SingleSampleViewHolder) {
            // Without photos the cover is made INVISIBLE rather than GONE, so the card keeps the
            // image's space; otherwise the first URL is the cover.
            if (evaluation.getPhotoUrls() == null || evaluation.getPhotoUrls().isEmpty()) {
                ((SingleSampleViewHolder) viewHolder).coverImage.setVisibility(View.INVISIBLE);
            } else {
                ((SingleSampleViewHolder) viewHolder).coverImage.setVisibility(View.VISIBLE);
                ((SingleSampleViewHolder) viewHolder).coverImage.setImage(evaluation.getPhotoUrls().get(0));
            }
            // The leading '@' is a placeholder character: the span over index 0 to 1 attaches the
            // tag icon to it, and the space separates the icon from the title.
            String titleStr = "@ " + evaluation.getTitle();
            SpannableString title = new SpannableString(titleStr);
            title.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((SingleSampleViewHolder) viewHolder).titleTv.setText(title);
            ((SingleSampleViewHolder) viewHolder).productNameTv.setText(evaluation.getGoodsTitle());
            // The price label depends on two amounts: cashback and coupon both positive, cashback
            // only, coupon only, or neither. Each branch resets the visibility of the discount
            // views it uses, because holders are reused across items.
            String priceTypeStr;
            // E.g. cashback 5 with coupon 0 shows the guide discount row, hides the coupon view
            // and uses the after-discount price label.
            if (evaluation.getCashback() > 0) {
                ((SingleSampleViewHolder) viewHolder).discountInfoLayout.setVisibility(View.VISIBLE);
                ((SingleSampleViewHolder) viewHolder).guideDiscountView.setVisibility(View.VISIBLE);
                ((SingleSampleViewHolder) viewHolder).guideDiscountTv.setText(context.getString(R.string.guiderank_discount_short, evaluation.getCashbackStr()));

                // 测评开了优惠券
                if (evaluation.getCouponOff() > 0) {
                    ((SingleSampleViewHolder) viewHolder).couponView.setVisibility(View.VISIBLE);
                    ((SingleSampleViewHolder) viewHolder).couponPriceTv.setText(evaluation.getCouponOffStr());
                    priceTypeStr = context.getString(R.string.after_guiderank_discount_with_coupon_price_1);
                } else {
                    ((SingleSampleViewHolder) viewHolder).couponView.setVisibility(View.GONE);
                    priceTypeStr = context.getString(R.string.after_guiderank_discount_price);
                }
            } else {
                ((SingleSampleViewHolder) viewHolder).guideDiscountView.setVisibility(View.GONE);
                if (evaluation.getCouponOff() > 0) {
                    ((SingleSampleViewHolder) viewHolder).discountInfoLayout.setVisibility(View.VISIBLE);
                    ((SingleSampleViewHolder) viewHolder).couponView.setVisibility(View.VISIBLE);
                    priceTypeStr = context.getString(R.string.coupon_price);
                    ((SingleSampleViewHolder) viewHolder).couponPriceTv.setText(evaluation.getCouponOffStr());
                } else {
                    ((SingleSampleViewHolder) viewHolder).discountInfoLayout.setVisibility(View.GONE);
                    // With no discount at all, the label falls back to the currency-symbol string,
                    // or to a user-type label from UserTypeMap when the item carries a user type.
                    if (evaluation.getUserType() == null) {
                        priceTypeStr = context.getString(R.string.rmb_symbol_space);
                    } else {
                        priceTypeStr = context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType()));
                    }
                }
            }
            SpannableString priceTypeSpan = new SpannableString(priceTypeStr);
            // Bolds from the last '¥' through the end of the label, so every label chosen above
            // needs a '¥'. For a 10-character label ending in '¥', the span covers index 9 to 10.
            priceTypeSpan.setSpan(new StyleSpan(Typeface.BOLD), priceTypeStr.lastIndexOf("¥"), priceTypeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((SingleSampleViewHolder) viewHolder).priceTypeTv.setText(priceTypeSpan);
            ((SingleSampleViewHolder) viewHolder).actPriceTv.setText(evaluation.getActPrice());
            // The listener is reassigned on each bind, so a recycled card opens the report for the
            // item it now shows.
            viewHolder.itemView.setOnClickListener(v -> EvaluationReportActivity.start(context, evaluation.getEvaluationId()));
        } else if (viewHolder instanceof MultiSampleViewHolder) {
            String titleStr = "@ " + evaluation.getGoodsTitle();
            SpannableString productName = new SpannableString(titleStr);
            productName.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((MultiSampleViewHolder) viewHolder).productNameTv.setText(productName);
            ((MultiSampleViewHolder) viewHolder).titleTv.setText(evaluation.getTitle());

            // A sample count of zero hides the count line instead of showing zero.
            if (evaluation.getNumberOfSamples() != 0) {
                ((MultiSampleViewHolder) viewHolder).productCountTv.setVisibility(View.VISIBLE);
                ((MultiSampleViewHolder) viewHolder).productCountTv.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
            } else {
                ((MultiSampleViewHolder) viewHolder).productCountTv.setVisibility(View.GONE);
            }

            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                ((MultiSampleViewHolder) viewHolder).photosLayout.setVisibility(View.VISIBLE);
                ((MultiSampleViewHolder) viewHolder).photosContainer.removeAllViews();
                for (String url : evaluation.getPhotoUrls()) {
                    CImageView imageView = new CImageView(context);
                    // Each photo is a square with photoWidth on both sides.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoWidth, photoWidth);
                    imageView.setImage(url, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    imageView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                    ((MultiSampleViewHolder) viewHolder).photosContainer.addView(imageView, layoutParams);
                    // A clickable child takes the tap itself, so each image gets its own listener
                    // that opens the same report as the card.
                    imageView.setOnClickListener(v -> EvaluationReportActivity.start(context, evaluation.getEvaluationId()));
                }
            } else {
                ((MultiSampleViewHolder) viewHolder).photosLayout.setVisibility(View.GONE);
            }
            if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                ((MultiSampleViewHolder) viewHolder).tagLayout.setVisibility(View.VISIBLE);
                ((MultiSampleViewHolder) viewHolder).tagLayout.removeAllViews();
                for (String tag : evaluation.getTags()) {
                    TextView tagView = new TextView(context);
                    // Each tag is shown as '#' plus the tag, in 13sp bold text using the primary
                    // yellow color.
                    tagView.setText("#" + tag);
                    tagView.setTextSize(13);
                    tagView.setTypeface(Typeface.DEFAULT_BOLD);
                    tagView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    ((MultiSampleViewHolder) viewHolder).tagLayout.addView(tagView);
                }
            } else {
                ((MultiSampleViewHolder) viewHolder).tagLayout.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(v -> EvaluationReportActivity.start(context, evaluation.getEvaluationId()));
        } else if (viewHolder instanceof VideoViewHolder) {
            // The cover is loaded only when a photo URL exists; the duration is set regardless.
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                ((VideoViewHolder) viewHolder).videoPlayer.loadCoverImage(evaluation.getPhotoUrls().get(0));
            }
            ((VideoViewHolder) viewHolder).videoPlayer.setVideoLength(evaluation.getDurationStr());
            // Uses the same '@' icon placeholder as the single-sample title. Taps are handled
            // below on the mask view, which opens the video detail screen instead of the report.
            String titleStr = "@ " + evaluation.getTitle();
            SpannableString title = new SpannableString(titleStr);
            title.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((VideoViewHolder) viewHolder).titleTv.setText(title);
            ((VideoViewHolder) viewHolder).teamTv.setText(evaluation.getTeamName());
            ((VideoViewHolder) viewHolder).maskView.setOnClickListener(v -> EvaluationVideoDetailActivity.start(context, evaluation.getEvaluationId()));
        }
    }

    /**
     * Appends rather than replaces; a null or empty page is ignored without notifying.
     */
    public void setData(List<MultiEvaluationDisplayView> evaluations) {
        if (evaluations == null || evaluations.isEmpty()) {
            return;
        }
        // The insert position is the old size, e.g. 20 existing items plus 10 new ones announce
        // positions 20 to 29.
        int position = this.evaluations.size();
        this.evaluations.addAll(evaluations);
        notifyItemRangeInserted(position, evaluations.size());
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the single-sample card's views once per inflated layout; binding only changes their
     * content and visibility.
     */
    static class SingleSampleViewHolder extends RecyclerView.ViewHolder {
        CImageView coverImage;

        TextView titleTv;
        TextView productNameTv;
        TextView priceTypeTv;
        TextView actPriceTv;

        LinearLayout discountInfoLayout;
        LinearLayout couponView;
        TextView couponPriceTv;

        LinearLayout guideDiscountView;
        TextView guideDiscountTv;

        SingleSampleViewHolder(View itemView) {
            super(itemView);
            coverImage = (CImageView) itemView.findViewById(R.id.cover_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            productNameTv = (TextView) itemView.findViewById(R.id.product_name_tv);
            priceTypeTv = (TextView) itemView.findViewById(R.id.price_type_tv);
            actPriceTv = (TextView) itemView.findViewById(R.id.act_price_tv);

            // 测评有无优惠信息布局
            discountInfoLayout = (LinearLayout) itemView.findViewById(R.id.discount_info_ll);
            // 优惠券布局
            couponView = (LinearLayout) itemView.findViewById(R.id.coupon_view);
            // The coupon title is fixed text, so it is set once at creation and the view is not
            // kept as a field.
            TextView couponTitleTv = (TextView) itemView.findViewById(R.id.coupon_title_tv);
            couponPriceTv = (TextView) itemView.findViewById(R.id.coupon_price_tv);
            // 装课有优惠
            guideDiscountView = (LinearLayout) itemView.findViewById(R.id.guiderank_discount_view);
            guideDiscountTv = (TextView) itemView.findViewById(R.id.guiderank_discount_tv);

            couponTitleTv.setText(R.string.coupon_title_short);
        }
    }

    /**
     * photosLayout is the view whose visibility binding toggles, while photosContainer receives
     * one image view per URL.
     */
    static class MultiSampleViewHolder extends RecyclerView.ViewHolder {

        TextView productNameTv;
        TextView productCountTv;
        AlignTextView titleTv;
        LinearLayout photosContainer;
        RoundRectFrameLayout photosLayout;
        FlexboxLayout tagLayout;

        MultiSampleViewHolder(View itemView) {
            super(itemView);
            productNameTv = (TextView) itemView.findViewById(R.id.product_name_tv);
            productCountTv = (TextView) itemView.findViewById(R.id.product_count_tv);
            photosLayout = (RoundRectFrameLayout) itemView.findViewById(R.id.photos_fl);
            photosContainer = (LinearLayout) itemView.findViewById(R.id.photos_container_ll);
            titleTv = (AlignTextView) itemView.findViewById(R.id.title_tv);
            tagLayout = (FlexboxLayout) itemView.findViewById(R.id.tag_fbl);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        EmptyControlVideoPlayer videoPlayer;
        TextView titleTv;
        TextView teamTv;
        /**
         * Receives the card's tap in place of the item view.
         */
        View maskView;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = (EmptyControlVideoPlayer) itemView.findViewById(R.id.video_player);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            teamTv = (TextView) itemView.findViewById(R.id.team_tv);
            maskView = itemView.findViewById(R.id.mask_view);
        }
    }
}
