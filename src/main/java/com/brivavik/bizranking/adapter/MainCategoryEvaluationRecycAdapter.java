/*
 * Shows a list of product evaluations in one of three row layouts, picked from the string returned
 * by Evaluation.getType(), with a plain error row for null entries, null types or unknown strings.
 * getItemViewType maps the string to an int type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills the holder by checking which holder class it received. setData
 * appends to the held list and clear empties it, so pages build up until cleared. Each bind stores
 * the evaluation id as the tag of the row's content root, and the shared clickListener reads that
 * tag to open EvaluationReportActivity.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryEvaluationRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Int view types returned by getItemViewType and switched on in onCreateViewHolder; TYPE_ERROR
     * covers every type string not listed there.
     */
    private static final int TYPE_SINGLE_SAMPLE = 1;
    private static final int TYPE_OLD_MULTI_SAMPLE = 2;
    private static final int TYPE_MULTI_SAMPLE = 3;
    private static final int TYPE_ERROR = 4;

    private Context context;
    /**
     * Starts as an empty list; clear and setData recreate it if it is null, and getItemCount still
     * guards against null.
     */
    private List<Evaluation> evaluations;

    public MainCategoryEvaluationRecycAdapter(Context context) {
        this.context = context;
        evaluations = new ArrayList<>();
    }

    /**
     * Empties the list in place without notifying the adapter; a following setData call adds the
     * new items and issues notifyDataSetChanged for both steps together.
     */
    public void clear() {
        if (evaluations == null) {
            evaluations = new ArrayList<>();
        } else {
            evaluations.clear();
        }
    }

    @Override
    public int getItemCount() {
        return evaluations == null ? 0 : evaluations.size();
    }

    /**
     * Example: "MULTI_SAMPLE_EVALUATION" returns 3, while "multi_sample_evaluation" matches no
     * case because String switches are case-sensitive and returns TYPE_ERROR. A null entry or null
     * type returns TYPE_ERROR before the switch, since switching on a null String throws
     * NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        Evaluation evaluation = evaluations.get(position);
        if (evaluation == null || evaluation.getType() == null) {
            return TYPE_ERROR;
        }
        switch (evaluation.getType()) {
            case "SINGLE_SAMPLE_EVALUATION":
                return TYPE_SINGLE_SAMPLE;
            case "OLD_MULTI_SAMPLE_EVALUATION":
                return TYPE_OLD_MULTI_SAMPLE;
            case "MULTI_SAMPLE_EVALUATION":
                return TYPE_MULTI_SAMPLE;
            default:
                return TYPE_ERROR;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry is read before the holder check; an ErrorViewHolder matches none of the
        // branches below and keeps its inflated layout as is.
        Evaluation evaluation = evaluations.get(position);
        if (holder instanceof EvaluationViewHolder) {
            EvaluationViewHolder evaluationViewHolder = (EvaluationViewHolder) holder;

            // This tag is what clickListener casts back to String when the row is tapped.
            evaluationViewHolder.contentRoot.setTag(evaluation.getEvaluationId());
            // Only the first photo is used as the cover; with no photos setImage receives an empty
            // string.
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                evaluationViewHolder.cover.setImage(evaluation.getPhotoUrls().get(0), "/W0408");
            } else {
                evaluationViewHolder.cover.setImage("");
            }

            evaluationViewHolder.title.setText(evaluation.getTitle());
            evaluationViewHolder.productName.setText(evaluation.getGoodsTitle());

            if (evaluation.isSpecialSaleOnGoing()) {
                evaluationViewHolder.specialSaleTag.setVisibility(View.VISIBLE);
                evaluationViewHolder.specialSaleTag.setText(evaluation.getSpecialSaleSummary());
            } else {
                evaluationViewHolder.specialSaleTag.setVisibility(View.GONE);
            }

            // The price area has four layouts set by cashback and coupon. Both positive: origin
            // price, discount row, cashback view and coupon view shown. Cashback only: the coupon
            // view is hidden but the discount row stays for the cashback view. Coupon only: the
            // cashback view is hidden and the coupon shown. Neither: origin price and the whole
            // discount row are hidden. In each case an ongoing special sale overrides the
            // price-type label.
            if (evaluation.getCashback() > 0.0) {
                evaluationViewHolder.originPrice.setVisibility(View.VISIBLE);
                evaluationViewHolder.discountInfo.setVisibility(View.VISIBLE);
                evaluationViewHolder.guiderankDiscountView.setVisibility(View.VISIBLE);
                evaluationViewHolder.guiderankDiscount.setText(context.getString(R.string.guiderank_discount, evaluation.getCashbackStr()));
                // The origin-price line puts the user-type name from UserTypeMap and the original
                // price into the user_type_origin_price resource.
                evaluationViewHolder.originPrice.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));

                if (evaluation.getCouponOff() > 0.0) {
                    evaluationViewHolder.couponView.setVisibility(View.VISIBLE);
                    evaluationViewHolder.couponPrice.setText(evaluation.getCouponOffStr());
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceType.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    evaluationViewHolder.couponView.setVisibility(View.GONE);
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceType.setText(R.string.after_guiderank_discount_price);
                    }
                }
                // actPrice is set in both outer branches, so every single-sample row shows the
                // current price.
                evaluationViewHolder.actPrice.setText(evaluation.getActPrice());
            } else {
                evaluationViewHolder.guiderankDiscountView.setVisibility(View.GONE);
                if (evaluation.getCouponOff() > 0.0) {
                    evaluationViewHolder.originPrice.setVisibility(View.VISIBLE);
                    evaluationViewHolder.originPrice.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceType.setText(R.string.coupon_price);
                    }
                    evaluationViewHolder.couponPrice.setText(evaluation.getCouponOffStr());
                    evaluationViewHolder.discountInfo.setVisibility(View.VISIBLE);
                    evaluationViewHolder.couponView.setVisibility(View.VISIBLE);
                } else {
                    evaluationViewHolder.originPrice.setVisibility(View.GONE);
                    evaluationViewHolder.discountInfo.setVisibility(View.GONE);
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceType.setText(R.string.special_sale_prict_type);
                    } else if (evaluation.getUserType() == null) {
                        evaluationViewHolder.priceType.setText(R.string.rmb_symbol_space);
                    } else {
                        evaluationViewHolder.priceType.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType())));
                    }
                }
                evaluationViewHolder.actPrice.setText(evaluation.getActPrice());
            }
        } else if (holder instanceof OldMultiSampleViewHolder) {
            OldMultiSampleViewHolder oldMultiSampleViewHolder = (OldMultiSampleViewHolder) holder;

            // Only the row at the final list position hides its bottom divider.
            oldMultiSampleViewHolder.bottomDivider.setVisibility(position == evaluations.size()-1 ? View.GONE : View.VISIBLE);
            oldMultiSampleViewHolder.contentRoot.setTag(evaluation.getEvaluationId());
            oldMultiSampleViewHolder.title.setText(evaluation.getTitle());
            List<EvaluationSampleView> sampleList = evaluation.getSampleList();
            // The layout has three fixed sample slots: slots past the end of sampleList are hidden
            // and samples past the third are not shown, so two samples fill slots 0 and 1 and
            // leave slot 2 GONE. A null sample keeps its slot visible and skips filling it.
            for (int i=0; i<oldMultiSampleViewHolder.sampleLayouts.length; i++) {
                if (i >= sampleList.size()) {
                    oldMultiSampleViewHolder.sampleLayouts[i].setVisibility(View.GONE);
                } else {
                    oldMultiSampleViewHolder.sampleLayouts[i].setVisibility(View.VISIBLE);
                    EvaluationSampleView sampleItem = sampleList.get(i);
                    if (sampleItem == null) {
                        continue;
                    }
                    oldMultiSampleViewHolder.samplePhotos[i].setImage(sampleItem.getCoverImageAddress(), "/W0360", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    oldMultiSampleViewHolder.sampleNames[i].setText(sampleItem.getSampleName());
                    // The label depends on cashback first, then coupon: cashback with or without a
                    // coupon gives one of the two guiderank-discount labels; coupon alone gives
                    // special_offer_price for user type 101 and coupon_price otherwise; neither
                    // gives the user-type label, or the rmb symbol when the type is -1.
                    if (sampleItem.getCashback() > 0.0) {
                        if (sampleItem.getCouponOff() > 0.0) {
                            oldMultiSampleViewHolder.samplePriceTypes[i].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                        } else {
                            oldMultiSampleViewHolder.samplePriceTypes[i].setText(context.getString(R.string.after_guiderank_discount_price));
                        }
                    } else {
                        if (sampleItem.getCouponOff() > 0.0) {
                            if (sampleItem.getUserType() == 101) {
                                oldMultiSampleViewHolder.samplePriceTypes[i].setText(context.getString(R.string.special_offer_price));
                            } else {
                                oldMultiSampleViewHolder.samplePriceTypes[i].setText(context.getString(R.string.coupon_price));
                            }
                        } else {
                            if (sampleItem.getUserType() != -1) {
                                oldMultiSampleViewHolder.samplePriceTypes[i].setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(sampleItem.getUserType())));
                            } else {
                                oldMultiSampleViewHolder.samplePriceTypes[i].setText(R.string.rmb_symbol_space);
                            }
                        }
                    }
                    oldMultiSampleViewHolder.sampleActPrices[i].setText(sampleItem.getActPrice());
                }
            }
        } else if (holder instanceof MultiSampleViewHolder) {
            MultiSampleViewHolder multiSampleViewHolder = (MultiSampleViewHolder) holder;
            multiSampleViewHolder.contentRoot.setTag(evaluation.getEvaluationId());
            multiSampleViewHolder.productName.setText(evaluation.getGoodsTitle());
            multiSampleViewHolder.title.setText(evaluation.getTitle());
            // A zero count makes the count text INVISIBLE rather than GONE, so it still takes up
            // its space in the layout.
            if (evaluation.getNumberOfSamples() != 0) {
                multiSampleViewHolder.productCount.setVisibility(View.VISIBLE);
                multiSampleViewHolder.productCount.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
            } else {
                multiSampleViewHolder.productCount.setVisibility(View.INVISIBLE);
            }

            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                // Each photo is a square whose side is element 0 of
                // PlatformUtil.getScreenDisplayMetrics() minus three pairs of 12dp and one pair of
                // 8dp, divided by 2.5 and truncated. If that element were 1080, dip2px(12) 36 and
                // dip2px(8) 24, the side is (1080 - 216 - 48) / 2.5 = 326.4, giving 326.
                multiSampleViewHolder.photosFl.setVisibility(View.VISIBLE);
                // about two and a half photos fit across the row after margins and paddings
                int width = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12.0F) * 2
                        - PlatformUtil.dip2px(12.0F) * 2 - PlatformUtil.dip2px(12.0F) * 2
                        - PlatformUtil.dip2px(8.0F) * 2) / 2.5f);
                // The container is cleared first because holders are reused; each photo then gets
                // a new CImageView whose click handler opens the report for the evaluation
                // captured at this bind.
                multiSampleViewHolder.photosContainer.removeAllViews();
                for (String photo : evaluation.getPhotoUrls()) {
                    CImageView imageView = new CImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                    imageView.setImage(photo, "/W0376", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    imageView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                    multiSampleViewHolder.photosContainer.addView(imageView, layoutParams);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EvaluationReportActivity.start(context, evaluation.getEvaluationId());
                        }
                    });
                }
            } else {
                multiSampleViewHolder.photosFl.setVisibility(View.GONE);
            }

            // Tags are rebuilt the same way: cleared, then one bold 13sp TextView per tag in the
            // primary_yellow colour, prefixed with #, so tag "battery" shows as #battery.
            if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                multiSampleViewHolder.tagContainer.setVisibility(View.VISIBLE);
                multiSampleViewHolder.tagContainer.removeAllViews();
                for (String tag : evaluation.getTags()) {
                    TextView tagTv = new TextView(context);
                    tagTv.setText("#" + tag);
                    tagTv.setTextSize(13f);
                    tagTv.setTypeface(Typeface.DEFAULT_BOLD);
                    tagTv.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    multiSampleViewHolder.tagContainer.addView(tagTv);
                }
            } else {
                multiSampleViewHolder.tagContainer.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the three sample types, TYPE_ERROR included, inflates the error
        // layout.
        switch (viewType) {
            case TYPE_SINGLE_SAMPLE:
                return new EvaluationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list_full_view, parent, false));
            case TYPE_OLD_MULTI_SAMPLE:
                return new OldMultiSampleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_old_multi_sample_evaluation_list_full_view, parent, false));
            case TYPE_MULTI_SAMPLE:
                return new MultiSampleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_multi_sample_evaluation_list_full_view, parent, false));
            default:
                return new ErrorViewHolder(LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false));
        }
    }

    /**
     * Appends rather than replaces, so successive calls build up the list and entries repeated
     * across calls are all kept; a null argument is ignored without notifying.
     */
    public void setData(List<Evaluation> evaluations) {
        if (evaluations == null) {
            return;
        }

        if (this.evaluations == null) {
            this.evaluations = new ArrayList<>();
        }

        this.evaluations.addAll(evaluations);
        notifyDataSetChanged();
    }

    /**
     * Holds the single-sample layout views; the constructor also strikes through the origin price
     * and attaches the shared clickListener to the content root, which relies on each bind setting
     * that root's tag.
     */
    class EvaluationViewHolder extends RecyclerView.ViewHolder {

        CImageView cover;
        TextView title;
        TextView productName;
        TextView originPrice;
        LinearLayout actPriceContainer;
        TextView priceType;
        TextView actPrice;
        LinearLayout discountInfo;
        LinearLayout couponView;
        TextView couponPrice;
        LinearLayout guiderankDiscountView;
        TextView guiderankDiscount;
        ConstraintLayout contentRoot;
        TextView specialSaleTag;

        EvaluationViewHolder(View view) {
            super(view);

            cover = view.findViewById(R.id.cover_iv);
            title = view.findViewById(R.id.title_tv);
            productName = view.findViewById(R.id.product_name_tv);
            originPrice = view.findViewById(R.id.origin_price_tv);
            actPriceContainer = view.findViewById(R.id.act_price_ll);
            priceType = view.findViewById(R.id.price_type_tv);
            actPrice = view.findViewById(R.id.act_price_tv);
            discountInfo = view.findViewById(R.id.discount_info_ll);
            couponView = view.findViewById(R.id.coupon_view);
            couponPrice = view.findViewById(R.id.coupon_price_tv);
            guiderankDiscountView = view.findViewById(R.id.guiderank_discount_view);
            guiderankDiscount = view.findViewById(R.id.guiderank_discount_tv);
            contentRoot = view.findViewById(R.id.content_root);
            specialSaleTag = view.findViewById(R.id.special_sale_tag_tv);

            // Strike-through is added to the paint's existing flags, which are all kept.
            originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            contentRoot.setOnClickListener(clickListener);
        }
    }

    class OldMultiSampleViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout bottomDivider;
        ConstraintLayout contentRoot;
        /**
         * Index 0, 1 and 2 of the five arrays belong to the same slot, matching the _1, _2 and _3
         * view ids; onBindViewHolder loops over sampleLayouts.length, so the arrays must stay the
         * same length.
         */
        LinearLayout[]  sampleLayouts = new LinearLayout[3];
        CImageView[] samplePhotos = new CImageView[3];
        TextView[] sampleNames = new TextView[3];
        TextView[] samplePriceTypes = new TextView[3];
        TextView[] sampleActPrices = new TextView[3];

        OldMultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title_tv);
            bottomDivider = itemView.findViewById(R.id.bottom_divider_ll);
            contentRoot = itemView.findViewById(R.id.content_root);
            sampleLayouts[0] = itemView.findViewById(R.id.sample_ll_1);
            samplePhotos[0] = itemView.findViewById(R.id.sample_photo_iv_1);
            sampleNames[0] = itemView.findViewById(R.id.sample_product_name_tv_1);
            samplePriceTypes[0] = itemView.findViewById(R.id.price_type_tv_1);
            sampleActPrices[0] = itemView.findViewById(R.id.act_price_tv_1);
            sampleLayouts[1] = itemView.findViewById(R.id.sample_ll_2);
            samplePhotos[1] = itemView.findViewById(R.id.sample_photo_iv_2);
            sampleNames[1] = itemView.findViewById(R.id.sample_product_name_tv_2);
            samplePriceTypes[1] = itemView.findViewById(R.id.price_type_tv_2);
            sampleActPrices[1] = itemView.findViewById(R.id.act_price_tv_2);
            sampleLayouts[2] = itemView.findViewById(R.id.sample_ll_3);
            samplePhotos[2] = itemView.findViewById(R.id.sample_photo_iv_3);
            sampleNames[2] = itemView.findViewById(R.id.sample_product_name_tv_3);
            samplePriceTypes[2] = itemView.findViewById(R.id.price_type_tv_3);
            sampleActPrices[2] = itemView.findViewById(R.id.act_price_tv_3);

            contentRoot.setOnClickListener(clickListener);
        }
    }

    /**
     * Holds the multi-sample layout; photosFl wraps the photosContainer row, and both the photo
     * and tag containers are refilled on each bind.
     */
    class MultiSampleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentRoot;
        TextView productName;
        TextView productCount;

        RoundRectFrameLayout photosFl;
        LinearLayout photosContainer;

        JustifyCustomFontTextView title;
        FlexboxLayout tagContainer;

        MultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);

            contentRoot = itemView.findViewById(R.id.content_root);
            productName = itemView.findViewById(R.id.product_name_tv);
            productCount = itemView.findViewById(R.id.product_count_tv);
            photosFl = itemView.findViewById(R.id.photos_fl);
            photosContainer = itemView.findViewById(R.id.photos_container_ll);
            title = itemView.findViewById(R.id.title_tv);
            tagContainer = itemView.findViewById(R.id.tag_fbl);

            contentRoot.setOnClickListener(clickListener);
        }
    }

    /**
     * One listener shared by every holder; instance field initializers run while the adapter is
     * constructed, so it is set before any holder constructor reads it. It opens
     * EvaluationReportActivity with the tapped view's tag, which onBindViewHolder sets to the
     * evaluation id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String evaluationId = (String) v.getTag();
            EvaluationReportActivity.start(context, evaluationId);
        }
    };

    /**
     * Error rows use the component_view_error layout and receive no binding.
     */
    class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View view) {
            super(view);
        }
    }
}
