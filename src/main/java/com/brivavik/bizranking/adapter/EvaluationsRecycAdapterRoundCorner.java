/*
 * Shows a list of evaluations of several kinds in a RecyclerView by overriding the data-item hooks
 * of BaseLoadMoreRecycleViewAdapter. Each item's type string, together with its guide90 flag,
 * selects a view type. onCreateDataViewHolder inflates the matching layout into a holder that
 * caches its child views. onDataBindViewHolder then fills that holder from the item, choosing
 * price labels, visibility, icon spans, and photo and tag views built at bind time. Callers reset
 * the list with clearData and append with setData, which refreshes the whole list, and taps on an
 * item or its photos go to the optional click listener. The fresh duration and the border image
 * from the stored init data, and a computed content width, are read once in the constructor and
 * shared by every bind.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.brivavik.bizranking.app.OnEvaluationsListClickListener;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.EmptyControlVideoPlayer;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are paired with view types through instanceof checks in onDataBindViewHolder. Adding a
 * kind therefore needs a constant, a case in getDataItemViewType, an inflate case in
 * onCreateDataViewHolder and a bind branch.
 */
public class EvaluationsRecycAdapterRoundCorner extends BaseLoadMoreRecycleViewAdapter {
    /**
     * The seven values are distinct, and getDataItemViewType returns nothing else. TYPE_ERROR is
     * the fallback for any type string outside the four known ones.
     */
    private static final int TYPE_SINGLE_SAMPLE = 0x01;
    private static final int TYPE_OLD_MULTI_SAMPLE = 0x02;
    private static final int TYPE_MULTI_SAMPLE = 0x03;
    private static final int TYPE_VIDEO = 0x04;
    private static final int TYPE_GUIDE90_SINGLE = 0x05;
    private static final int TYPE_GUIDE90_MULTI = 0x06;
    private static final int TYPE_ERROR = 0x07;

    /**
     * Used to inflate layouts, resolve strings and colors, build icon spans and create the photo
     * and tag views added during binding.
     */
    private Context context;
    /**
     * Owned by the adapter and created empty in the constructor. setData appends to it and
     * clearData empties it, and the same list object is handed out by getData.
     */
    private List<MultiEvaluationDisplayView> dataList;
    /**
     * Optional: every click handler checks it for null and reads it at click time, so a listener
     * set after binding is still used.
     */
    private OnEvaluationsListClickListener clickListener;
    /**
     * Passed to isFresh on every bind to decide the new-tag visibility. It stays 0 when no init
     * data is stored.
     */
    private int freshDuration;
    /**
     * Pixel budget computed once in the constructor; only the guide90 single bind reads it, to
     * choose the title's line count.
     */
    private int contentWidth;
    /**
     * Border image for guide90 items; null when the init data or its guide90 config is missing, in
     * which case binds fall back to a bundled drawable.
     */
    private String guidePhotoUrl;

    public EvaluationsRecycAdapterRoundCorner(Context context) {
        this.context = context;

        dataList = new ArrayList<>();

        // The first element of getScreenDisplayMetrics minus fixed dp insets. For example, if
        // dip2px returned 36 for 12, 408 for 136 and 24 for 8, a value of 1080 gives 1080 - 72 -
        // 72 - 408 - 24 = 504.
        contentWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2
                - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(136) - PlatformUtil.dip2px(8);

        // The stored init data is read once here, so later changes to it are not seen by this
        // adapter instance.
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();

        freshDuration = initData != null ? initData.getEvaluationFreshDuration() : 0;
        // Both the init data and its guide90 config are null-checked before the border URL is
        // read.
        guidePhotoUrl = (initData != null && initData.getGuide90EvaluationConfig() != null) ? initData.getGuide90EvaluationConfig().getItemBorderPhotoUrl() : null;
    }

    @Override
    protected int getDataItemCount() {
        // Keeps the count at zero rather than throwing if the list were ever missing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // getType must not return null, because a switch on a null String throws
        // NullPointerException.
        MultiEvaluationDisplayView evaluation = dataList.get(position);

        int typeInt;

        // Map the evaluation type string to an index, then pick the view type (guide90 items get their own layouts)
        switch (evaluation.getType()) {
            case "SINGLE_SAMPLE_EVALUATION":
                typeInt = 0;
                break;
            case "OLD_MULTI_SAMPLE_EVALUATION":
                typeInt = 1;
                break;
            case "MULTI_SAMPLE_EVALUATION":
                typeInt = 2;
                break;
            case "VIDEO":
                typeInt = 3;
                break;
            default:
                typeInt = -1;
                break;
        }

        // Only the single-sample and multi-sample kinds check isGuide90; old multi-sample and
        // video items keep one layout each. Example: "MULTI_SAMPLE_EVALUATION" with isGuide90 true
        // maps to index 2 and returns TYPE_GUIDE90_MULTI (6).
        switch (typeInt) {
            case 0:
                return evaluation.isGuide90() ? TYPE_GUIDE90_SINGLE : TYPE_SINGLE_SAMPLE;
            case 1:
                return TYPE_OLD_MULTI_SAMPLE;
            case 2:
                return evaluation.isGuide90() ? TYPE_GUIDE90_MULTI : TYPE_MULTI_SAMPLE;
            case 3:
                return TYPE_VIDEO;
            default:
                return TYPE_ERROR;
        }
    }

    /**
     * Does not call notifyDataSetChanged itself; the following setData call does the refresh, even
     * when it is given no items.
     */
    public void clearData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it are seen by the
     * adapter but are not announced to the RecyclerView.
     */
    public List<MultiEvaluationDisplayView> getData() {
        return dataList;
    }

    /**
     * Can be replaced at any time, because the click lambdas read this field when a click happens
     * rather than when the item is bound.
     */
    public void setOnEvaluationsListClickListener(OnEvaluationsListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Every layout is inflated against the parent with attachToRoot false, so the parent's
        // layout params apply while RecyclerView attaches the view itself.
        switch (viewType) {
            case TYPE_SINGLE_SAMPLE:
                View singleSampleItemView = LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list_v2, parent, false);
                return new SingleSampleViewHolder(singleSampleItemView);

            case TYPE_OLD_MULTI_SAMPLE:
                View oldItemView = LayoutInflater.from(context).inflate(R.layout.item_view_old_multi_samples_evaluation_list_v2, parent, false);
                return new OldMultiSampleViewHolder(oldItemView);

            case TYPE_MULTI_SAMPLE:
                View multiSampleItemView = LayoutInflater.from(context).inflate(R.layout.item_view_multi_samples_evaluation_list, parent, false);
                return new MultiSampleViewHolder(multiSampleItemView);

            case TYPE_VIDEO:
                View videoItemView = LayoutInflater.from(context).inflate(R.layout.item_view_video_evaluation_with_bg, parent, false);
                return new VideoViewHolder(videoItemView);

            case TYPE_GUIDE90_SINGLE:
                View guide90ItemView = LayoutInflater.from(context).inflate(R.layout.item_view_90_evaluation_list, parent, false);
                return new Guide90ViewHolder(guide90ItemView);

            case TYPE_GUIDE90_MULTI:
                View guideMultiSampleItemView = LayoutInflater.from(context).inflate(R.layout.item_view_multi_samples_90_evaluation_list, parent, false);
                return new GuideMultiSampleViewHolder(guideMultiSampleItemView);
            // Unknown view types also land here and get a plain error layout; binding then only
            // sets the item click listener on it.
            case TYPE_ERROR:
            default:
                View errorView = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                return new ErrorViewHolder(errorView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The index is used directly as a position in dataList, so it must lie between 0 and
        // getDataItemCount() - 1.
        MultiEvaluationDisplayView evaluation = dataList.get(position);
        if (evaluation == null) {
            return;
        }
        // Computed once per bind and shared by every branch below for the new-tag visibility and
        // margins.
        boolean isFresh = evaluation.isFresh(freshDuration);
        if (holder instanceof SingleSampleViewHolder) {
            SingleSampleViewHolder singleSampleViewHolder = (SingleSampleViewHolder) holder;

            // Visibility is set both ways on every bind because recycled holders keep whatever
            // state the previous item left behind.
            singleSampleViewHolder.newTagTv.setVisibility(isFresh ? View.VISIBLE : View.GONE);

            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                // Only the first photo URL is shown as the cover; with no photos, the cover is
                // given an empty URL so a recycled holder drops the old image.
                singleSampleViewHolder.coverIv.setImage(evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                singleSampleViewHolder.coverIv.setImage("");
            }

            // The leading "@" is a placeholder character: the span over index 0 to 1 draws the tag
            // icon in its place, and the space keeps the icon apart from the title text.
            SpannableString spannableTitle = new SpannableString("@ " + evaluation.getTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            spannableTitle.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            singleSampleViewHolder.titleTv.setText(spannableTitle);
            singleSampleViewHolder.productNameTv.setText(evaluation.getGoodsTitle());

            // The sale summary tag is shown only while a special sale is ongoing and is hidden
            // otherwise.
            if (evaluation.isSpecialSaleOnGoing()) {
                singleSampleViewHolder.specialSaleTagTv.setVisibility(View.VISIBLE);
                singleSampleViewHolder.specialSaleTagTv.setText(evaluation.getSpecialSaleSummary());
            } else {
                singleSampleViewHolder.specialSaleTagTv.setVisibility(View.GONE);
            }

            // Price rows depend on cashback and coupon. With cashback the discount row and
            // struck-through origin price always show, and the coupon chip shows only if couponOff
            // > 0. Without cashback, both appear only with a coupon. Example: cashback 0,
            // couponOff 5, no sale gives origin price, coupon chip and the coupon price label.
            if (evaluation.getCashback() > 0) {
                singleSampleViewHolder.originPriceTv.setVisibility(View.VISIBLE);
                singleSampleViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                singleSampleViewHolder.guiderankDiscountView.setVisibility(View.VISIBLE);

                singleSampleViewHolder.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount, evaluation.getCashbackStr()));

                singleSampleViewHolder.originPriceTv.setText(context.getString(R.string.user_type_origin_price,
                        UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));

                if (evaluation.getCouponOff() > 0) {
                    singleSampleViewHolder.couponView.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.couponPriceTv.setText(evaluation.getCouponOffStr());

                    // In every branch an ongoing special sale replaces the price-type label with
                    // the sale label; the other labels apply only without a sale.
                    if (evaluation.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    singleSampleViewHolder.couponView.setVisibility(View.GONE);
                    if (evaluation.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {
                // Without cashback, the guiderank discount row is hidden whatever the coupon state
                // is.
                singleSampleViewHolder.guiderankDiscountView.setVisibility(View.GONE);

                if (evaluation.getCouponOff() > 0) {
                    singleSampleViewHolder.originPriceTv.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.originPriceTv.setText(context.getString(R.string.user_type_origin_price,
                            UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));

                    if (evaluation.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        singleSampleViewHolder.priceTypeTv.setText(R.string.coupon_price);
                    }

                    singleSampleViewHolder.couponPriceTv.setText(evaluation.getCouponOffStr());

                    singleSampleViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                    singleSampleViewHolder.couponView.setVisibility(View.VISIBLE);
                } else {
                    // With neither cashback nor coupon, there is no discount information, so the
                    // origin price and the whole discount block are hidden.
                    singleSampleViewHolder.originPriceTv.setVisibility(View.GONE);
                    singleSampleViewHolder.discountInfoLl.setVisibility(View.GONE);

                    if (evaluation.isSpecialSaleOnGoing()) {
                        singleSampleViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        // A null user type shows only the currency label; otherwise the label is
                        // built from the name that UserTypeMap gives for the type.
                        if (evaluation.getUserType() == null) {
                            singleSampleViewHolder.priceTypeTv.setText(R.string.rmb_symbol_space);
                        } else {
                            singleSampleViewHolder.priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType())));
                        }
                    }
                }
            }

            // The actual price is set in every case, after all the label choices above.
            singleSampleViewHolder.actPriceTv.setText(evaluation.getActPrice());
        } else if (holder instanceof OldMultiSampleViewHolder) {
            OldMultiSampleViewHolder multiSampleViewHolder = (OldMultiSampleViewHolder) holder;

            multiSampleViewHolder.newTagTv.setVisibility(isFresh ? View.VISIBLE : View.GONE);

            // The title's layout params must be ConstraintLayout params, as decided by the
            // inflated layout; other params would make this cast throw ClassCastException.
            ConstraintLayout.LayoutParams tipsParams = (ConstraintLayout.LayoutParams) multiSampleViewHolder.titleTv.getLayoutParams();

            // The title's top margin is set to 40 dp for fresh items and 12 dp otherwise. The
            // params object is changed in place and is not assigned again.
            tipsParams.topMargin = isFresh ? PlatformUtil.dip2px(40) : PlatformUtil.dip2px(12);

            SpannableString spannableTitle = new SpannableString("@ " + evaluation.getTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            spannableTitle.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            multiSampleViewHolder.titleTv.setText(spannableTitle);

            // getSampleList must not return null here, because its size is read for each slot.
            List<EvaluationSampleView> sampleList = evaluation.getSampleList();

            // The holder has three fixed slots. With two samples, slots 0 and 1 are shown and slot
            // 2 is hidden; with five samples, only the first three are shown.
            for (int i = 0; i < multiSampleViewHolder.sampleLls.length; i++) {
                if (i >= sampleList.size()) {
                    multiSampleViewHolder.sampleLls[i].setVisibility(View.GONE);
                    continue;
                }

                multiSampleViewHolder.sampleLls[i].setVisibility(View.VISIBLE);
                EvaluationSampleView sampleView = sampleList.get(i);

                if (sampleView == null) {
                    continue;
                }

                multiSampleViewHolder.samplePhotoIvs[i].setImage(sampleView.getCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                multiSampleViewHolder.sampleProductNameTvs[i].setText(sampleView.getSampleName());

                // The label depends on cashback, coupon and the sample's integer user type. The
                // values 101 and -1 are compared as they stand, and -1 leaves only the currency
                // label.
                if (sampleView.getCashback() > 0) {
                    if (sampleView.getCouponOff() > 0) {
                        multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                    } else {
                        multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.after_guiderank_discount_price));
                    }
                } else {
                    if (sampleView.getCouponOff() > 0) {
                        if (sampleView.getUserType() == 101) {
                            multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.special_offer_price));
                        } else {
                            multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.coupon_price));
                        }
                    } else {
                        if (sampleView.getUserType() != -1) {
                            multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(sampleView.getUserType())));
                        } else {
                            multiSampleViewHolder.priceTypeTvs[i].setText(R.string.rmb_symbol_space);
                        }
                    }
                }

                multiSampleViewHolder.actPriceTvs[i].setText(sampleView.getActPrice());
            }
        } else if (holder instanceof MultiSampleViewHolder) {
            MultiSampleViewHolder multiSampleViewHolder = (MultiSampleViewHolder) holder;

            multiSampleViewHolder.newTagTv.setVisibility(isFresh ? View.VISIBLE : View.GONE);

            // Here the spacing margin goes on the product name instead of the title: 22 dp when
            // fresh and 0 otherwise.
            RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) multiSampleViewHolder.productNameTv.getLayoutParams();

            tipsParams.topMargin = isFresh ? PlatformUtil.dip2px(22) : 0;

            // This kind swaps the texts of the single-sample layout: the icon span goes before the
            // goods title, and the evaluation title goes in the plain title view.
            SpannableString spannableTitle = new SpannableString("@ " + evaluation.getGoodsTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            spannableTitle.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            multiSampleViewHolder.productNameTv.setText(spannableTitle);
            multiSampleViewHolder.titleTv.setText(evaluation.getTitle());

            // INVISIBLE rather than GONE, so an item with no samples keeps the count's space and
            // the layout around it does not shift.
            if (evaluation.getNumberOfSamples() != 0) {
                multiSampleViewHolder.productCountTv.setVisibility(View.VISIBLE);
                multiSampleViewHolder.productCountTv.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
            } else {
                multiSampleViewHolder.productCountTv.setVisibility(View.INVISIBLE);
            }

            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                multiSampleViewHolder.photosFl.setVisibility(View.VISIBLE);

                // Square tile size: the inset width divided by 2.5. For example, with 1080 and
                // dip2px giving 36 for 12 and 24 for 8, the result is (1080 - 72 - 72 - 48) / 2.5
                // = 355.2, which the int cast truncates to 355.
                int itemImageWidth = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2
                        - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2) / 2.5f);

                // Photo views from an earlier bind of this recycled holder are removed first;
                // otherwise they would pile up in the strip.
                multiSampleViewHolder.photosContainerLl.removeAllViews();

                for (String photoUrl : evaluation.getPhotoUrls()) {
                    // One image view is created for each URL, in list order, and each tile is
                    // itemImageWidth square.
                    CImageView photoIv = new CImageView(context);

                    LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth);

                    photoIv.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    photoIv.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                    multiSampleViewHolder.photosContainerLl.addView(photoIv, photoParams);
                    // Each photo gets its own click handler that opens the same evaluation,
                    // because a clickable child consumes the tap before the item's own listener
                    // would see it.
                    photoIv.setOnClickListener(v -> {
                        if (clickListener != null) {
                            clickListener.onEvaluationClick(evaluation);
                        }
                    });
                }
            } else {
                multiSampleViewHolder.photosFl.setVisibility(View.GONE);
            }

            // Tag views are rebuilt on every bind, after old ones are removed, and are shown as
            // "#" followed by the tag, in bold at 13 sp.
            if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                multiSampleViewHolder.tagFbl.setVisibility(View.VISIBLE);
                multiSampleViewHolder.tagFbl.removeAllViews();

                for (String tagString : evaluation.getTags()) {
                    TextView tagTv = new TextView(context);
                    tagTv.setText("#" + tagString);
                    tagTv.setTextSize(13);
                    tagTv.setTypeface(Typeface.DEFAULT_BOLD);
                    tagTv.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    multiSampleViewHolder.tagFbl.addView(tagTv);
                }
            } else {
                multiSampleViewHolder.tagFbl.setVisibility(View.GONE);
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // Video items only set the new-tag visibility here; they do not change any margins.
            videoHolder.newTagTv.setVisibility(isFresh ? View.VISIBLE : View.GONE);

            // The cover is loaded only when at least one photo URL exists, while the duration text
            // is set on every bind.
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                videoHolder.videoPlayer.loadCoverImage(evaluation.getPhotoUrls().get(0));
            }
            videoHolder.videoPlayer.setVideoLength(evaluation.getDurationStr());

            SpannableString spannableTitle = new SpannableString("@ " + evaluation.getTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            spannableTitle.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            videoHolder.titleTv.setText(spannableTitle);
            videoHolder.teamTv.setText(evaluation.getTeamName());
        } else if (holder instanceof Guide90ViewHolder) {
            Guide90ViewHolder guide90ViewHolder = (Guide90ViewHolder) holder;

            guide90ViewHolder.newTagTv.setVisibility(isFresh ? View.VISIBLE : View.GONE);

            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                // Guide90 covers use the large rounded-corner shape, and an empty URL clears the
                // cover when there are no photos.
                guide90ViewHolder.coverIv.setImage(evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                guide90ViewHolder.coverIv.setImage("");
            }

            // guidePhotoUrl is fixed for this adapter's life, so every guide90 holder takes the
            // same branch on every bind.
            if (!TextUtils.isEmpty(guidePhotoUrl)) {
                guide90ViewHolder.borderIv.setImage(guidePhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                guide90ViewHolder.borderIv.setBackgroundResource(R.drawable.bg_default_90_evaluation_item);
            }

            SpannableString spannableTitle = new SpannableString("@ " + evaluation.getGoodsTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            spannableTitle.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            guide90ViewHolder.productNameTv.setText(spannableTitle);

            // Allow a two-line title only while the product name fits on one line
            if (guide90ViewHolder.productNameTv.getPaint().measureText(spannableTitle.toString()) + 108 <= contentWidth) {
                // Example: if the measured span text is 380 px and contentWidth is 504, then 380 +
                // 108 = 488 ≤ 504 and the title may use two lines; at 400 px the sum is 508 and
                // the title is limited to one.
                guide90ViewHolder.titleTv.setMaxLines(2);
            } else {
                guide90ViewHolder.titleTv.setMaxLines(1);
            }

            guide90ViewHolder.titleTv.setText(evaluation.getTitle());

            // The same cashback, coupon and special-sale rules as the single-sample branch, but
            // this layout has no sale summary tag.
            if (evaluation.getCashback() > 0) {
                guide90ViewHolder.originPriceTv.setVisibility(View.VISIBLE);
                guide90ViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                guide90ViewHolder.guiderankDiscountView.setVisibility(View.VISIBLE);

                guide90ViewHolder.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount,
                        evaluation.getCashbackStr()));

                guide90ViewHolder.originPriceTv.setText(context.getString(R.string.user_type_origin_price,
                        UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));

                if (evaluation.getCouponOff() > 0) {
                    guide90ViewHolder.couponView.setVisibility(View.VISIBLE);

                    guide90ViewHolder.couponPriceTv.setText(evaluation.getCouponOffStr());

                    if (evaluation.isSpecialSaleOnGoing()) {
                        guide90ViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        guide90ViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    guide90ViewHolder.couponView.setVisibility(View.GONE);

                    if (evaluation.isSpecialSaleOnGoing()) {
                        guide90ViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        guide90ViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {
                guide90ViewHolder.guiderankDiscountView.setVisibility(View.GONE);

                if (evaluation.getCouponOff() > 0) {
                    guide90ViewHolder.originPriceTv.setVisibility(View.VISIBLE);
                    guide90ViewHolder.originPriceTv.setText(context.getString(R.string.user_type_origin_price,
                            UserTypeMap.getUserTypeName(evaluation.getIntUserType()),
                            evaluation.getOriPrice()));

                    if (evaluation.isSpecialSaleOnGoing()) {
                        guide90ViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        guide90ViewHolder.priceTypeTv.setText(R.string.coupon_price);
                    }

                    guide90ViewHolder.couponPriceTv.setText(evaluation.getCouponOffStr());

                    guide90ViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                    guide90ViewHolder.couponView.setVisibility(View.VISIBLE);
                } else {
                    guide90ViewHolder.originPriceTv.setVisibility(View.GONE);
                    guide90ViewHolder.discountInfoLl.setVisibility(View.GONE);

                    if (evaluation.isSpecialSaleOnGoing()) {
                        guide90ViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        if (evaluation.getUserType() == null) {
                            guide90ViewHolder.priceTypeTv.setText(R.string.rmb_symbol_space);
                        } else {
                            guide90ViewHolder.priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType())));
                        }
                    }
                }

            }

            // As in the single-sample branch, the actual price is written last and in every case.
            guide90ViewHolder.actPriceTv.setText(evaluation.getActPrice());
        } else if (holder instanceof GuideMultiSampleViewHolder) {
            GuideMultiSampleViewHolder guideMultiSampleViewHolder = (GuideMultiSampleViewHolder) holder;

            guideMultiSampleViewHolder.newTagTv.setVisibility(isFresh ? View.VISIBLE : View.GONE);

            // The same margin rule as the plain multi-sample branch: 22 dp on the product name
            // when fresh, 0 otherwise.
            RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) guideMultiSampleViewHolder.productNameTv.getLayoutParams();

            tipsParams.topMargin = isFresh ? PlatformUtil.dip2px(22) : 0;

            SpannableString spannableTitle = new SpannableString("@ " + evaluation.getGoodsTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            spannableTitle.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            guideMultiSampleViewHolder.productNameTv.setText(spannableTitle);
            guideMultiSampleViewHolder.titleTv.setText(evaluation.getTitle());

            if (evaluation.getNumberOfSamples() != 0) {
                guideMultiSampleViewHolder.productCountTv.setVisibility(View.VISIBLE);
                // The count text is filled by formatting the number of samples into the
                // product-count string.
                guideMultiSampleViewHolder.productCountTv.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
            } else {
                guideMultiSampleViewHolder.productCountTv.setVisibility(View.INVISIBLE);
            }

            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                guideMultiSampleViewHolder.photosFl.setVisibility(View.VISIBLE);

                // The same tile size as the plain multi-sample branch, so both multi-sample
                // layouts size their photos the same way.
                int itemImageWidth = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2
                        - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2) / 2.5f);

                guideMultiSampleViewHolder.photosContainerLl.removeAllViews();

                for (String itemPhotoUrl : evaluation.getPhotoUrls()) {
                    // Inflated with a null parent, so the item layout's root params are dropped;
                    // the square params passed to addView below set its size instead.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_multi_sample_photo_item_90_evaluation, null);
                    CImageView photoIv = itemView.findViewById(R.id.photo_iv);
                    CImageView borderIv = itemView.findViewById(R.id.bg_border_iv);

                    LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageWidth);

                    photoIv.setImage(itemPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);

                    // Each tile gets the border image over its photo, falling back to the bundled
                    // drawable through the resource-id overload when no URL is configured.
                    if (!TextUtils.isEmpty(guidePhotoUrl)) {
                        borderIv.setImage(guidePhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    } else {
                        borderIv.setImage(R.drawable.bg_default_90_evaluation_item, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    }

                    guideMultiSampleViewHolder.photosContainerLl.addView(itemView, photoParams);

                    // The whole tile is clickable rather than only its image, and a tap opens the
                    // same evaluation as the item itself.
                    itemView.setOnClickListener(v -> {
                        if (clickListener != null) {
                            clickListener.onEvaluationClick(evaluation);
                        }
                    });
                }
            } else {
                guideMultiSampleViewHolder.photosFl.setVisibility(View.GONE);
            }

            // The same tag rebuild as the plain multi-sample branch; only the text color resource
            // differs.
            if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                guideMultiSampleViewHolder.tagFbl.setVisibility(View.VISIBLE);
                guideMultiSampleViewHolder.tagFbl.removeAllViews();

                for (String tagString : evaluation.getTags()) {
                    TextView tagTv = new TextView(context);
                    tagTv.setText("#" + tagString);
                    tagTv.setTextSize(13);
                    tagTv.setTypeface(Typeface.DEFAULT_BOLD);
                    tagTv.setTextColor(ContextCompat.getColor(context, R.color.C_008FED));
                    guideMultiSampleViewHolder.tagFbl.addView(tagTv);
                }
            } else {
                guideMultiSampleViewHolder.tagFbl.setVisibility(View.GONE);
            }
        }

        // Set on every bind so the lambda refers to this position's evaluation and not to one from
        // an earlier use of the recycled holder; error items get it too.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onEvaluationClick(evaluation);
            }
        });
    }

    /**
     * New items are appended after the existing ones, so callers must run clearData first to
     * replace the list. A null or empty list adds nothing but still calls notifyDataSetChanged,
     * so the screen matches the data after a clearData.
     */
    public void setData(List<MultiEvaluationDisplayView> data) {
        if (data == null || data.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Holds the error layout only; the bind method adds nothing to it except the item click
     * listener.
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder {
        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches every view the single-sample bind touches so findViewById runs once per holder
     * instead of on every bind.
     */
    static class SingleSampleViewHolder extends RecyclerView.ViewHolder {
        CImageView coverIv;
        TextView newTagTv;
        TextView titleTv;
        TextView productNameTv;
        TextView originPriceTv;
        LinearLayout actPriceLl;
        TextView priceTypeTv;
        TextView actPriceTv;
        LinearLayout discountInfoLl;
        LinearLayout couponView;
        TextView couponPriceTv;
        LinearLayout guiderankDiscountView;
        TextView guiderankDiscountTv;
        ConstraintLayout contentRoot;
        TextView specialSaleTagTv;

        SingleSampleViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            productNameTv = itemView.findViewById(R.id.product_name_tv);
            originPriceTv = itemView.findViewById(R.id.origin_price_tv);
            actPriceLl = itemView.findViewById(R.id.act_price_ll);
            priceTypeTv = itemView.findViewById(R.id.price_type_tv);
            actPriceTv = itemView.findViewById(R.id.act_price_tv);
            discountInfoLl = itemView.findViewById(R.id.discount_info_ll);
            couponView = itemView.findViewById(R.id.coupon_view);
            couponPriceTv = itemView.findViewById(R.id.coupon_price_tv);
            guiderankDiscountView = itemView.findViewById(R.id.guiderank_discount_view);
            guiderankDiscountTv = itemView.findViewById(R.id.guiderank_discount_tv);
            contentRoot = itemView.findViewById(R.id.content_root);
            specialSaleTagTv = itemView.findViewById(R.id.special_sale_tag_tv);

            // Strike-through is added to the paint's existing flags, so anti-alias and the others
            // stay set. It runs once per holder, not on every bind.
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Each array has three entries, one per fixed sample slot, and the bind loop runs over
     * sampleLls.length, so the slot count is defined here.
     */
    static class OldMultiSampleViewHolder extends RecyclerView.ViewHolder {
        TextView newTagTv;
        TextView titleTv;
        ConstraintLayout contentRoot;
        LinearLayout[] sampleLls = new LinearLayout[3];
        CImageView[] samplePhotoIvs = new CImageView[3];
        TextView[] sampleProductNameTvs = new TextView[3];
        TextView[] priceTypeTvs = new TextView[3];
        TextView[] actPriceTvs = new TextView[3];

        OldMultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            contentRoot = itemView.findViewById(R.id.content_root);

            sampleLls[0] = itemView.findViewById(R.id.sample_ll_1);
            samplePhotoIvs[0] = itemView.findViewById(R.id.sample_photo_iv_1);
            sampleProductNameTvs[0] = itemView.findViewById(R.id.sample_product_name_tv_1);
            priceTypeTvs[0] = itemView.findViewById(R.id.price_type_tv_1);
            actPriceTvs[0] = itemView.findViewById(R.id.act_price_tv_1);

            sampleLls[1] = itemView.findViewById(R.id.sample_ll_2);
            samplePhotoIvs[1] = itemView.findViewById(R.id.sample_photo_iv_2);
            sampleProductNameTvs[1] = itemView.findViewById(R.id.sample_product_name_tv_2);
            priceTypeTvs[1] = itemView.findViewById(R.id.price_type_tv_2);
            actPriceTvs[1] = itemView.findViewById(R.id.act_price_tv_2);

            sampleLls[2] = itemView.findViewById(R.id.sample_ll_3);
            samplePhotoIvs[2] = itemView.findViewById(R.id.sample_photo_iv_3);
            sampleProductNameTvs[2] = itemView.findViewById(R.id.sample_product_name_tv_3);
            priceTypeTvs[2] = itemView.findViewById(R.id.price_type_tv_3);
            actPriceTvs[2] = itemView.findViewById(R.id.act_price_tv_3);
        }
    }

    /**
     * Photo and tag children are added to photosContainerLl and tagFbl during binding, not defined
     * in the layout.
     */
    static class MultiSampleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentRoot;
        TextView productNameTv;
        TextView productCountTv;
        RoundRectFrameLayout photosFl;
        LinearLayout photosContainerLl;
        TextView titleTv;
        FlexboxLayout tagFbl;
        TextView newTagTv;

        MultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            contentRoot = itemView.findViewById(R.id.content_root);
            productNameTv = itemView.findViewById(R.id.product_name_tv);
            productCountTv = itemView.findViewById(R.id.product_count_tv);
            photosFl = itemView.findViewById(R.id.photos_fl);
            photosContainerLl = itemView.findViewById(R.id.photos_container_ll);
            titleTv = itemView.findViewById(R.id.title_tv);
            tagFbl = itemView.findViewById(R.id.tag_fbl);
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
            
            // Padding is applied in code once per holder: 12 dp left and right, 16 dp top and
            // bottom.
            contentRoot.setPadding(PlatformUtil.dip2px(12), PlatformUtil.dip2px(16), PlatformUtil.dip2px(12), PlatformUtil.dip2px(16));
        }
    }

    /**
     * Wraps the video player whose cover and duration text are set on each bind.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        EmptyControlVideoPlayer videoPlayer;
        TextView titleTv;
        TextView teamTv;
        View maskView;
        TextView newTagTv;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.video_player);
            titleTv = itemView.findViewById(R.id.title_tv);
            teamTv = itemView.findViewById(R.id.team_tv);
            maskView = itemView.findViewById(R.id.mask_view);
            // The new tag for video items is looked up by a different view id from the other
            // layouts.
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv_outer);
        }
    }

    /**
     * Like the single-sample holder, with an extra border image view that the bind fills from
     * guidePhotoUrl or the default drawable.
     */
    static class Guide90ViewHolder extends RecyclerView.ViewHolder {
        CImageView coverIv;
        CImageView borderIv;
        TextView newTagTv;
        TextView titleTv;
        TextView productNameTv;
        TextView originPriceTv;
        LinearLayout actPriceLl;
        TextView priceTypeTv;
        TextView actPriceTv;
        LinearLayout discountInfoLl;
        LinearLayout couponView;
        TextView couponPriceTv;
        LinearLayout guiderankDiscountView;
        TextView guiderankDiscountTv;

        Guide90ViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
            borderIv = itemView.findViewById(R.id.bg_border_iv);
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            productNameTv = itemView.findViewById(R.id.product_name_tv);
            originPriceTv = itemView.findViewById(R.id.origin_price_tv);
            actPriceLl = itemView.findViewById(R.id.act_price_ll);
            priceTypeTv = itemView.findViewById(R.id.price_type_tv);
            actPriceTv = itemView.findViewById(R.id.act_price_tv);
            discountInfoLl = itemView.findViewById(R.id.discount_info_ll);
            couponView = itemView.findViewById(R.id.coupon_view);
            couponPriceTv = itemView.findViewById(R.id.coupon_price_tv);
            guiderankDiscountView = itemView.findViewById(R.id.guiderank_discount_view);
            guiderankDiscountTv = itemView.findViewById(R.id.guiderank_discount_tv);

            // This is the same strike-through setup as the single-sample holder. The other paint
            // flags stay set.
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Unlike the plain multi-sample holder, it neither looks up a content root nor sets padding in
     * code.
     */
    static class GuideMultiSampleViewHolder extends RecyclerView.ViewHolder {

        TextView productNameTv;
        TextView productCountTv;
        RoundRectFrameLayout photosFl;
        LinearLayout photosContainerLl;
        TextView titleTv;
        FlexboxLayout tagFbl;
        TextView newTagTv;

        GuideMultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            productNameTv = itemView.findViewById(R.id.product_name_tv);
            productCountTv = itemView.findViewById(R.id.product_count_tv);
            photosFl = itemView.findViewById(R.id.photos_fl);
            photosContainerLl = itemView.findViewById(R.id.photos_container_ll);
            titleTv = itemView.findViewById(R.id.title_tv);
            tagFbl = itemView.findViewById(R.id.tag_fbl);
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
        }
    }
}
