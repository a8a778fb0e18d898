/*
 * Shows a paged feed of evaluations in a RecyclerView, choosing one of seven row layouts for each
 * item. Callers append batches through setData, which adds them to the shared list and notifies
 * the inserted range; clearData and getData act on that same list. For each position,
 * getDataItemViewType turns the item's type string and guide90 flag into a type id,
 * onCreateDataViewHolder inflates the matching layout and holder, and onDataBindViewHolder picks a
 * fill routine by holder class. The constructor reads the fresh window and border image once from
 * stored init data and computes a pixel width from the screen, and every bind reuses these values.
 * Row and photo taps all go to one optional click listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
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

public class VideoEvaluationsAdapter extends BaseLoadMoreRecycleViewAdapter{
    /**
     * View type ids returned by getDataItemViewType and switched on in onCreateDataViewHolder.
     * Each id maps to one layout and one holder class, and TYPE_ERROR also covers unknown or
     * missing type strings.
     */
    private static final int TYPE_SINGLE_SAMPLE = 1;
    private static final int TYPE_OLD_MULTI_SAMPLE = 2;
    private static final int TYPE_MULTI_SAMPLE = 3;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_SINGLE_90_EVALUATION = 5;
    private static final int TYPE_MULTI_90_EVALUATION = 6;
    private static final int TYPE_ERROR = 7;
    /**
     * Used to inflate layouts, resolve strings and colors, and construct the tag text views and
     * photo image views built during binding.
     */
    private Context context;
    /**
     * Backing list for all rows: setData appends to it and clearData empties it in place. getData
     * hands out this same list object, so edits made through that reference skip the adapter's
     * notify calls.
     */
    private List<MultiEvaluationDisplayView> data;
    private OnEvaluationsListClickListener clickListener;
    /**
     * Window passed to each item's isFresh check to decide whether the new tag shows; it is 0 when
     * no init data is stored.
     */
    private int freshDuration;
    /**
     * Optional border image for the guide90 layouts. It is null when the init data or its guide90
     * config is missing, and a null or empty value makes binds fall back to the bundled default
     * border drawable.
     */
    private String borderPhotoUrl;
    /**
     * Pixel width that the single guide90 bind compares the measured product-name text against, to
     * choose between one and two title lines.
     */
    private int itemWidth;

    /**
     * Reads shared settings once, so changes to the stored init data after construction are not
     * seen by this adapter. The width subtracts 12 dp four times plus 136 dp and 8 dp, 192 dp in
     * all. For example, if dip2px gave 36 for 12, 408 for 136 and 24 for 8 on a 1080-pixel-wide
     * screen, itemWidth would be 1080 - 72 - 72 - 408 - 24 = 504.
     */
    public VideoEvaluationsAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
        // screen width minus the fixed horizontal spacing of an item
        itemWidth = (int) (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2 -
                PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(136) -
                PlatformUtil.dip2px(8));
        // Init data may be absent, and both derived fields then take defaults instead of failing.
        // Init data without a guide90 config still yields a null border URL.
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        freshDuration = initData == null ? 0 : initData.getEvaluationFreshDuration();
        if (initData == null || initData.getGuide90EvaluationConfig() == null) {
            borderPhotoUrl = null;
        } else {
            borderPhotoUrl = initData.getGuide90EvaluationConfig().getItemBorderPhotoUrl();
        }
    }

    @Override
    protected int getDataItemCount() {
        // Counts only the evaluation rows held in the data list; a null list counts as zero.
        return data == null ? 0 : data.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The type string drives the layout. The guide90 flag splits only single and multi-sample
        // items. A missing type or any unknown string maps to TYPE_ERROR instead of failing.
        MultiEvaluationDisplayView evaluation = data.get(position);
        // A switch on a null string throws NullPointerException, so a missing type is caught here
        // first.
        if (evaluation.getType() == null) {
            return TYPE_ERROR;
        }
        // The string switch compares with equals, so matching is exact and case-sensitive. For
        // example, "VIDEO" gives TYPE_VIDEO, "video" falls to TYPE_ERROR, and
        // "MULTI_SAMPLE_EVALUATION" with guide90 true gives TYPE_MULTI_90_EVALUATION.
        switch (evaluation.getType()) {
            case "SINGLE_SAMPLE_EVALUATION":
                if (evaluation.isGuide90()) {
                    return TYPE_SINGLE_90_EVALUATION;
                }
                return TYPE_SINGLE_SAMPLE;
            case "OLD_MULTI_SAMPLE_EVALUATION":
                return TYPE_OLD_MULTI_SAMPLE;
            case "MULTI_SAMPLE_EVALUATION":
                if (evaluation.isGuide90()) {
                    return TYPE_MULTI_90_EVALUATION;
                } else {
                    return TYPE_MULTI_SAMPLE;
                }
            case "VIDEO":
                return TYPE_VIDEO;
            default:
                return TYPE_ERROR;
        }
    }

    /**
     * Empties the list in place, keeping the same object that getData has handed out, or creates a
     * new one if the field is null. No notify call happens here, so rows already on screen stay
     * until the adapter is notified.
     */
    public void clearData() {
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<MultiEvaluationDisplayView> getData() {
        return data;
    }

    /**
     * May be null or replaced at any time. Every click handler reads this field when tapped, not
     * when bound, so a listener set after rows are bound still receives their taps.
     */
    public void setClickListener(OnEvaluationsListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Views are inflated with attachToRoot false because the RecyclerView attaches item views
     * itself. The default branch builds the error row for TYPE_ERROR and for any id not listed, so
     * every value returned by getDataItemViewType gets a holder.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_SINGLE_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list_v2,
                        parent, false);
                return new EvaluationViewHolder2(view);
            case TYPE_OLD_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_view_old_multi_samples_evaluation_list_v2, parent, false);
                return new OldMultiSampleViewHolder(view);
            case TYPE_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_view_multi_samples_evaluation_list, parent, false);
                return new MultiSampleViewHolder(view);
            case TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_view_video_evaluation_with_bg, parent, false);
                return new VideoEvaluationViewHolder(view);
            case TYPE_SINGLE_90_EVALUATION:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_90_evaluation_list,
                        parent, false);
                return new Evaluation90ViewHolder(view);
            case TYPE_MULTI_90_EVALUATION:
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_view_multi_samples_90_evaluation_list, parent, false);
                return new MultiSample90ViewHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.component_view_error,
                        parent, false);
                return new ErrorViewHolder(view);
        }
    }

    /**
     * Fills a holder by testing its class. The holder classes do not extend one another, so
     * exactly one branch matches each evaluation layout. An ErrorViewHolder matches none and only
     * gets the row click listener at the end. A null item returns before anything is touched,
     * including that listener.
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MultiEvaluationDisplayView evaluation = data.get(position);
        if (evaluation == null) {
            return;
        }

        // Computed once per bind and reused for the new tag and, in the old and new multi-sample
        // layouts, for the top margin.
        boolean fresh = evaluation.isFresh(freshDuration);

        if (viewHolder instanceof EvaluationViewHolder2) {
            EvaluationViewHolder2 evaluationViewHolder = (EvaluationViewHolder2) viewHolder;
            evaluationViewHolder.newTagTv.setVisibility(fresh ? View.VISIBLE : View.GONE);
            // With no photo URLs, the cover is cleared.
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                evaluationViewHolder.coverIv.setImage(evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                evaluationViewHolder.coverIv.setImage("");
            }
            // show stamp and title
            SpannableString spannableString = new SpannableString(
                    "@ " + evaluation.getTitle());
            // The span covers only index 0 to 1, the "@" placeholder, so the tag icon replaces
            // that character while the following space keeps the title apart from the icon.
            // INCLUSIVE_EXCLUSIVE lets the span grow only for text inserted at its start.
            spannableString.setSpan(new CenterImageSpan(context, R.drawable
                            .common_icon_evaluation_tag_51), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            evaluationViewHolder.titleTv.setText(spannableString);
            evaluationViewHolder.productNameTv.setText(evaluation.getGoodsTitle());
            // show price
            if (evaluation.isSpecialSaleOnGoing()) {
                evaluationViewHolder.specialSaleTagTv.setVisibility(View.VISIBLE);
                evaluationViewHolder.specialSaleTagTv.setText(evaluation.getSpecialSaleSummary());
            } else {
                evaluationViewHolder.specialSaleTagTv.setVisibility(View.GONE);
            }
            // Price block, decided by cashback first and coupon second. Cashback above 0 shows the
            // struck-through origin price, the discount row and the cashback text, and couponOff
            // then decides the coupon view. Without cashback, a coupon still shows the origin
            // price and discount row; with neither, both are hidden. An ongoing special sale
            // overrides the price label in every branch. Example: cashback 5, couponOff 0 and no
            // sale give the after-discount label with the coupon view hidden.
            if (evaluation.getCashback() > 0) {
                evaluationViewHolder.originPriceTv.setVisibility(View.VISIBLE);
                evaluationViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                evaluationViewHolder.guiderankDiscountView.setVisibility(View.VISIBLE);
                evaluationViewHolder.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount, evaluation.getCashbackStr()));
                // The origin-price text combines the user-type name, looked up from the integer
                // user type, with the original price.
                evaluationViewHolder.originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                if (evaluation.getCouponOff() > 0) {
                    evaluationViewHolder.couponView.setVisibility(View.VISIBLE);
                    evaluationViewHolder.couponPriceTv.setText(evaluation.getCouponOffStr());
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    evaluationViewHolder.couponView.setVisibility(View.GONE);
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {
                evaluationViewHolder.guiderankDiscountView.setVisibility(View.GONE);

                if (evaluation.getCouponOff() > 0) {
                    evaluationViewHolder.originPriceTv.setVisibility(View.VISIBLE);
                    evaluationViewHolder.originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceTypeTv.setText(R.string.coupon_price);
                    }
                    evaluationViewHolder.couponPriceTv.setText(evaluation.getCouponOffStr());
                    evaluationViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                    evaluationViewHolder.couponView.setVisibility(View.VISIBLE);
                } else {
                    evaluationViewHolder.originPriceTv.setVisibility(View.GONE);
                    evaluationViewHolder.discountInfoLl.setVisibility(View.GONE);
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        // Reached only with no cashback, no coupon and no sale. A null user type
                        // gives the currency-symbol label; otherwise the label names the user
                        // type.
                        if (evaluation.getUserType() == null) {
                            evaluationViewHolder.priceTypeTv.setText(R.string.rmb_symbol_space);
                        } else {
                            evaluationViewHolder.priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType())));
                        }
                    }
                }
            }

            // Set after every branch, so the actual price is refreshed whichever discounts apply.
            evaluationViewHolder.actPriceTv.setText(evaluation.getActPrice());
        } else if (viewHolder instanceof OldMultiSampleViewHolder) {
            OldMultiSampleViewHolder multiSampleViewHolder = (OldMultiSampleViewHolder) viewHolder;
            multiSampleViewHolder.newTagTv.setVisibility(fresh ? View.VISIBLE : View.GONE);
            // The cast assumes the title's parent is a ConstraintLayout in this layout; any other
            // parent would throw ClassCastException here. Fresh rows push the title 40 dp down
            // instead of 12 dp, written straight into the existing LayoutParams object.
            ConstraintLayout.LayoutParams contentRootLp = (ConstraintLayout.LayoutParams) multiSampleViewHolder.titleTv.getLayoutParams();
            // init margin
            contentRootLp.topMargin = fresh ? PlatformUtil.dip2px(40) : PlatformUtil.dip2px(12);
            // show stamp and title
            SpannableString spannableString = new SpannableString(
                    "@ " + evaluation.getTitle());
            spannableString.setSpan(new CenterImageSpan(context, R.drawable
                            .common_icon_evaluation_tag_51), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            multiSampleViewHolder.titleTv.setText(spannableString);

            // show sample additional product data
            List<EvaluationSampleView> additionalProducts = evaluation.getSampleList();
            // Walks the holder's three slots, not the sample list. Slots past the sample count are
            // hidden, so two samples show slots 0 and 1 and hide slot 2, and samples beyond the
            // third never appear. A null sample keeps its slot visible without refilling it.
            for (int i = 0;i < multiSampleViewHolder.sampleLls.length;i ++) {
                if (i >= additionalProducts.size()) {
                    multiSampleViewHolder.sampleLls[i].setVisibility(View.GONE);
                    continue;
                }
                multiSampleViewHolder.sampleLls[i].setVisibility(View.VISIBLE);
                EvaluationSampleView sample = additionalProducts.get(i);
                if (sample == null) {
                    continue;
                }
                multiSampleViewHolder.samplePhotoIvs[i].setImage(sample.getCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                multiSampleViewHolder.sampleNameTvs[i].setText(sample.getSampleName());
                // Sample price label, decided by cashback first and coupon second. With cashback,
                // the coupon only chooses between the two after-discount labels. With a coupon
                // only, user type 101 gets the special-offer label and any other type gets the
                // coupon label. With neither, user type -1 gets the currency-symbol label and any
                // other gets the user-type name. Example: cashback 0, couponOff 3 and user type
                // 101 give the special-offer label.
                if (sample.getCashback() > 0) {
                    if (sample.getCouponOff() > 0) {
                        multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                    } else {
                        multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.after_guiderank_discount_price));
                    }
                } else {
                    if (sample.getCouponOff() > 0) {
                        if (sample.getUserType() == 101) {
                            multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.special_offer_price));
                        } else {
                            multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.coupon_price));
                        }

                    } else {
                        if (sample.getUserType() != -1) {
                            multiSampleViewHolder.priceTypeTvs[i].setText(context.getString(R.string.user_type,UserTypeMap.getUserTypeName(sample.getUserType())));
                        } else {
                            multiSampleViewHolder.priceTypeTvs[i].setText(R.string.rmb_symbol_space);
                        }
                    }
                }
                multiSampleViewHolder.actPriceTvs[i].setText(sample.getActPrice());
            }
        } else if (viewHolder instanceof MultiSampleViewHolder) {
            // Multi-sample row: the product name carries the tag icon, the evaluation title is
            // plain text, and photos and hashtags are rebuilt on each bind.
            MultiSampleViewHolder multiSampleViewHolder = (MultiSampleViewHolder) viewHolder;
            multiSampleViewHolder.newTagTv.setVisibility(fresh ? View.VISIBLE : View.GONE);
            // init margin
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) multiSampleViewHolder.productNameTv.getLayoutParams();
            // Fresh rows move the product name 22 dp down. Non-fresh rows reset the margin to 0,
            // so a recycled holder does not keep the shifted position.
            lp.topMargin = fresh ? PlatformUtil.dip2px(22) : 0;
            // show stamp and title
            SpannableString spannableString = new SpannableString(
                    "@ " + evaluation.getGoodsTitle());
            spannableString.setSpan(new CenterImageSpan(context, R.drawable
                            .common_icon_evaluation_tag_51), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            multiSampleViewHolder.productNameTv.setText(spannableString);

            multiSampleViewHolder.titleTv.setText(evaluation.getTitle());
            // show product count
            if (evaluation.getNumberOfSamples() != 0) {
                multiSampleViewHolder.productCountTv.setVisibility(View.VISIBLE);
                multiSampleViewHolder.productCountTv.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
            } else {
                multiSampleViewHolder.productCountTv.setVisibility(View.INVISIBLE);
            }
            // show photos
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                multiSampleViewHolder.photosFl.setVisibility(View.VISIBLE);
                // (one side native width - moduleOneSideMargin - padding) / 2.5 photo per line
                int photoItemlength = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2 -
                        PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2) / 2.5f);
                // The size above gives square tiles, about 2.5 per width. For example, with 1080
                // pixels and dip2px giving 36 for 12 and 24 for 8, (1080 - 72 - 72 - 48) / 2.5 =
                // 355.2, truncated to 355. Old photos are removed first because a recycled holder
                // still holds another row's tiles, and appending would mix the two rows.
                multiSampleViewHolder.photosContainerLl.removeAllViews();
                // Every URL gets its own tile with a rounded background drawable behind the image;
                // the number of tiles is not capped.
                for (String photoUrl : evaluation.getPhotoUrls()) {
                    CImageView imageView = new CImageView(context);
                    LinearLayout.LayoutParams photoLp = new LinearLayout.LayoutParams(photoItemlength, photoItemlength);
                    imageView.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    imageView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                    multiSampleViewHolder.photosContainerLl.addView(imageView, photoLp);
                    // A photo tap reports the same evaluation as a tap on the row itself.
                    imageView.setOnClickListener(v -> {
                        if (clickListener != null) {
                            clickListener.onEvaluationClick(evaluation);
                        }
                    });
                }
            } else {
                multiSampleViewHolder.photosFl.setVisibility(View.GONE);
            }
            // show tags
            if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                multiSampleViewHolder.tagFbl.setVisibility(View.VISIBLE);
                multiSampleViewHolder.tagFbl.removeAllViews();
                for (String tag : evaluation.getTags()) {
                    TextView tagTv = new TextView(context);
                    tagTv.setText("#" + tag);
                    tagTv.setTextSize(13);
                    tagTv.setTypeface(Typeface.DEFAULT_BOLD);
                    tagTv.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    multiSampleViewHolder.tagFbl.addView(tagTv);
                }
            } else {
                multiSampleViewHolder.tagFbl.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof VideoEvaluationViewHolder) {
            // Video row: cover image, duration label, tag-icon title and team name.
            VideoEvaluationViewHolder videoEvaluationViewHolder = (VideoEvaluationViewHolder) viewHolder;
            videoEvaluationViewHolder.newTagTv.setVisibility(fresh ? View.VISIBLE : View.GONE);
            // The first photo URL, when there is one, is the cover.
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                videoEvaluationViewHolder.videoPlayer.loadCoverImage(evaluation.getPhotoUrls().get(0));
            }
            videoEvaluationViewHolder.videoPlayer.setVideoLength(evaluation.getDurationStr());
            SpannableString spannableString = new SpannableString(
                    "@ " + evaluation.getTitle());
            spannableString.setSpan(new CenterImageSpan(context, R.drawable
                            .common_icon_evaluation_tag_51), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            videoEvaluationViewHolder.titleTv.setText(spannableString);
            videoEvaluationViewHolder.teamTv.setText(evaluation.getTeamName());
        } else if (viewHolder instanceof Evaluation90ViewHolder) {
            // Guide90 single row: like the single-sample row, but with a large-radius cover, a
            // border image, a title whose line count depends on the product-name width, and no
            // special-sale tag view.
            Evaluation90ViewHolder evaluationViewHolder = (Evaluation90ViewHolder) viewHolder;
            evaluationViewHolder.newTagTv.setVisibility(fresh ? View.VISIBLE : View.GONE);
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                evaluationViewHolder.coverIv.setImage(evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                evaluationViewHolder.coverIv.setImage("");
            }
            // The configured border URL wins. When it is null or empty, the bundled default
            // drawable is set as the view background instead.
            if (!TextUtils.isEmpty(borderPhotoUrl)) {
                evaluationViewHolder.borderIv.setImage(borderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                evaluationViewHolder.borderIv.setBackgroundResource(R.drawable.bg_default_90_evaluation_item);
            }
            // show stamp and title
            SpannableString spannableString = new SpannableString(
                    "@ " + evaluation.getGoodsTitle());
            spannableString.setSpan(new CenterImageSpan(context, R.drawable
                            .common_icon_evaluation_tag_51), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            evaluationViewHolder.productNameTv.setText(spannableString);
            // When the product name and evaluation contents take up less than a row, enlarge the evaluation contents.
            if (evaluationViewHolder.productNameTv.getPaint().measureText(spannableString.toString()) + 108.0F <= itemWidth) {
                evaluationViewHolder.titleTv.setMaxLines(2);
            } else {
                evaluationViewHolder.titleTv.setMaxLines(1);
            }
            evaluationViewHolder.titleTv.setText(evaluation.getTitle());

            // show price
            if (evaluation.getCashback() > 0) {
                evaluationViewHolder.originPriceTv.setVisibility(View.VISIBLE);
                evaluationViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                evaluationViewHolder.guiderankDiscountView.setVisibility(View.VISIBLE);
                evaluationViewHolder.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount, evaluation.getCashbackStr()));
                evaluationViewHolder.originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                if (evaluation.getCouponOff() > 0) {
                    evaluationViewHolder.couponView.setVisibility(View.VISIBLE);
                    evaluationViewHolder.couponPriceTv.setText(evaluation.getCouponOffStr());
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    evaluationViewHolder.couponView.setVisibility(View.GONE);
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {
                evaluationViewHolder.guiderankDiscountView.setVisibility(View.GONE);

                if (evaluation.getCouponOff() > 0) {
                    evaluationViewHolder.originPriceTv.setVisibility(View.VISIBLE);
                    evaluationViewHolder.originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        evaluationViewHolder.priceTypeTv.setText(R.string.coupon_price);
                    }
                    evaluationViewHolder.couponPriceTv.setText(evaluation.getCouponOffStr());
                    evaluationViewHolder.discountInfoLl.setVisibility(View.VISIBLE);
                    evaluationViewHolder.couponView.setVisibility(View.VISIBLE);
                } else {
                    evaluationViewHolder.originPriceTv.setVisibility(View.GONE);
                    evaluationViewHolder.discountInfoLl.setVisibility(View.GONE);
                    if (evaluation.isSpecialSaleOnGoing()) {
                        evaluationViewHolder.priceTypeTv.setText(R.string.special_sale_prict_type);
                    } else {
                        if (evaluation.getUserType() == null) {
                            evaluationViewHolder.priceTypeTv.setText(R.string.rmb_symbol_space);
                        } else {
                            evaluationViewHolder.priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType())));
                        }
                    }
                }
            }

            // Set after every branch, as in the single-sample row.
            evaluationViewHolder.actPriceTv.setText(evaluation.getActPrice());
        } else if (viewHolder instanceof MultiSample90ViewHolder) {
            // Guide90 multi-sample row: the same structure as the multi-sample row, but each photo
            // tile is inflated from its own layout with a border image, and the tags use a
            // different color.
            MultiSample90ViewHolder multiSampleViewHolder = (MultiSample90ViewHolder) viewHolder;
            multiSampleViewHolder.newTagTv.setVisibility(fresh ? View.VISIBLE : View.GONE);
            // init margin
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) multiSampleViewHolder.productNameTv.getLayoutParams();
            lp.topMargin = fresh ? PlatformUtil.dip2px(22) : 0;
            // show stamp and title
            SpannableString spannableString = new SpannableString(
                    "@ " + evaluation.getGoodsTitle());
            spannableString.setSpan(new CenterImageSpan(context, R.drawable
                            .common_icon_evaluation_tag_51), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            multiSampleViewHolder.productNameTv.setText(spannableString);

            multiSampleViewHolder.titleTv.setText(evaluation.getTitle());
            // show product count
            if (evaluation.getNumberOfSamples() != 0) {
                multiSampleViewHolder.productCountTv.setVisibility(View.VISIBLE);
                multiSampleViewHolder.productCountTv.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
            } else {
                multiSampleViewHolder.productCountTv.setVisibility(View.INVISIBLE);
            }
            // show photos
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                multiSampleViewHolder.photosFl.setVisibility(View.VISIBLE);
                // (one side native width - moduleOneSideMargin - padding) / 2.5 photo per line
                int photoItemlength = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2 -
                        PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2) / 2.5f);
                multiSampleViewHolder.photosContainerLl.removeAllViews();
                for (String photoUrl : evaluation.getPhotoUrls()) {
                    // Inflating with a null root skips the layout's own root layout parameters, so
                    // the tile size comes only from photoLp passed to addView below.
                    View photoItemView =
                            LayoutInflater.from(context).inflate(R.layout.item_view_multi_sample_photo_item_90_evaluation, null);
                    CImageView imageView = (CImageView) photoItemView.findViewById(R.id.photo_iv);
                    CImageView borderIv = (CImageView) photoItemView.findViewById(R.id.bg_border_iv);
                    LinearLayout.LayoutParams photoLp = new LinearLayout.LayoutParams(photoItemlength, photoItemlength);
                    imageView.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    // Each tile gets the configured border. When none is set, the bundled default
                    // drawable is loaded through the same image call with the large radius.
                    if (!TextUtils.isEmpty(borderPhotoUrl)) {
                        borderIv.setImage(borderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    } else {
                        borderIv.setImage(R.drawable.bg_default_90_evaluation_item, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    }
                    multiSampleViewHolder.photosContainerLl.addView(photoItemView, photoLp);
                    // Tile taps report the same evaluation as the row.
                    photoItemView.setOnClickListener(v -> {
                        if (clickListener != null) {
                            clickListener.onEvaluationClick(evaluation);
                        }
                    });
                }
            } else {
                multiSampleViewHolder.photosFl.setVisibility(View.GONE);
            }
            // show tags
            if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                multiSampleViewHolder.tagFbl.setVisibility(View.VISIBLE);
                multiSampleViewHolder.tagFbl.removeAllViews();
                // Tag views match the multi-sample row except for the color resource.
                for (String tag : evaluation.getTags()) {
                    TextView tagTv = new TextView(context);
                    tagTv.setText("#" + tag);
                    tagTv.setTextSize(13);
                    tagTv.setTypeface(Typeface.DEFAULT_BOLD);
                    tagTv.setTextColor(ContextCompat.getColor(context, R.color.C_008FED));
                    multiSampleViewHolder.tagFbl.addView(tagTv);
                }
            } else {
                multiSampleViewHolder.tagFbl.setVisibility(View.GONE);
            }
        }
        // Runs for every holder type, including the error row. It captures the item bound at this
        // position, so a tap reports that item until the next bind replaces the listener.
        viewHolder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onEvaluationClick(evaluation);
            }
        });
    }

    /**
     * Appends and never replaces; a null or empty batch is ignored. The insert notice starts at
     * the old size, so with 10 rows held and 5 new ones it calls notifyItemRangeInserted(10, 5),
     * covering positions 10 to 14.
     */
    public void setData(List<MultiEvaluationDisplayView> data) {
        if (data != null && !data.isEmpty()) {
            int len = this.data.size();
            this.data.addAll(data);
            notifyItemRangeInserted(len, data.size());

        }
    }

    /**
     * Holder for the single-sample layout. It looks up each view once, and the bind code sets
     * their visibility and text on every use.
     */
    static class EvaluationViewHolder2 extends RecyclerView.ViewHolder {
        CImageView coverIv;
        TextView newTagTv;
        TextView titleTv;
        TextView productNameTv;
        TextView originPriceTv;
        LinearLayout actPriceLl;
        TextView priceTypeTv;
        TextView actPriceTv;
        LinearLayout guiderankDiscountView;
        TextView guiderankDiscountTv;
        TextView specialSaleTagTv;
        ConstraintLayout mContentRoot;
        LinearLayout discountInfoLl;
        LinearLayout couponView;
        TextView couponPriceTv;

        EvaluationViewHolder2(View view) {
            super(view);
            coverIv = view.findViewById(R.id.cover_iv);
            newTagTv = view.findViewById(R.id.new_evaluation_tag_tv);
            titleTv = view.findViewById(R.id.title_tv);
            productNameTv = view.findViewById(R.id.product_name_tv);
            originPriceTv = view.findViewById(R.id.origin_price_tv);
            actPriceLl = view.findViewById(R.id.act_price_ll);
            priceTypeTv = view.findViewById(R.id.price_type_tv);
            actPriceTv = view.findViewById(R.id.act_price_tv);
            discountInfoLl = view.findViewById(R.id.discount_info_ll);
            couponView = view.findViewById(R.id.coupon_view);
            couponPriceTv = view.findViewById(R.id.coupon_price_tv);
            guiderankDiscountView = view.findViewById(R.id.guiderank_discount_view);
            guiderankDiscountTv = view.findViewById(R.id.guiderank_discount_tv);
            mContentRoot = view.findViewById(R.id.content_root);
            specialSaleTagTv = view.findViewById(R.id.special_sale_tag_tv);
            // The strike-through flag is added to the paint once here, so it stays for every later
            // bind of this holder without being set again.
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Holder for the old multi-sample layout. The five arrays are parallel and sized 3: index i
     * holds the views whose ids end in i + 1. The bind loop runs to sampleLls.length and indexes
     * the other arrays with the same i, so all five must keep the same length.
     */
    static class OldMultiSampleViewHolder extends RecyclerView.ViewHolder {
        TextView newTagTv;
        TextView titleTv;
        ConstraintLayout contentRoot;
        LinearLayout[] sampleLls;
        CImageView[] samplePhotoIvs;
        TextView[] sampleNameTvs;
        TextView[] priceTypeTvs;
        TextView[] actPriceTvs;

        OldMultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            sampleLls = new LinearLayout[3];
            samplePhotoIvs = new CImageView[3];
            sampleNameTvs = new TextView[3];
            priceTypeTvs = new TextView[3];
            actPriceTvs = new TextView[3];
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
            titleTv = itemView.findViewById(R.id.title_tv);
            contentRoot = itemView.findViewById(R.id.content_root);
            sampleLls[0] = itemView.findViewById(R.id.sample_ll_1);
            samplePhotoIvs[0] = itemView.findViewById(R.id.sample_photo_iv_1);
            sampleNameTvs[0] = itemView.findViewById(R.id.sample_product_name_tv_1);
            priceTypeTvs[0] = itemView.findViewById(R.id.price_type_tv_1);
            actPriceTvs[0] = itemView.findViewById(R.id.act_price_tv_1);
            sampleLls[1] = itemView.findViewById(R.id.sample_ll_2);
            samplePhotoIvs[1] = itemView.findViewById(R.id.sample_photo_iv_2);
            sampleNameTvs[1] = itemView.findViewById(R.id.sample_product_name_tv_2);
            priceTypeTvs[1] = itemView.findViewById(R.id.price_type_tv_2);
            actPriceTvs[1] = itemView.findViewById(R.id.act_price_tv_2);
            sampleLls[2] = itemView.findViewById(R.id.sample_ll_3);
            samplePhotoIvs[2] = itemView.findViewById(R.id.sample_photo_iv_3);
            sampleNameTvs[2] = itemView.findViewById(R.id.sample_product_name_tv_3);
            priceTypeTvs[2] = itemView.findViewById(R.id.price_type_tv_3);
            actPriceTvs[2] = itemView.findViewById(R.id.act_price_tv_3);
        }
    }

    /**
     * Holder for the multi-sample layout. Padding of 12 dp at the sides and 16 dp at the top and
     * bottom is applied to the content root in code at construction.
     */
    static class MultiSampleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mContentRoot;
        TextView productNameTv;
        TextView productCountTv;
        RoundRectFrameLayout photosFl;
        LinearLayout photosContainerLl;
        TextView titleTv;
        FlexboxLayout tagFbl;
        TextView newTagTv;

        MultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            mContentRoot = itemView.findViewById(R.id.content_root);
            productNameTv = itemView.findViewById(R.id.product_name_tv);
            productCountTv = itemView.findViewById(R.id.product_count_tv);
            photosFl = itemView.findViewById(R.id.photos_fl);
            photosContainerLl = itemView.findViewById(R.id.photos_container_ll);
            titleTv = itemView.findViewById(R.id.title_tv);
            tagFbl = itemView.findViewById(R.id.tag_fbl);
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
            mContentRoot.setPadding(PlatformUtil.dip2px(12), PlatformUtil.dip2px(16), PlatformUtil.dip2px(12), PlatformUtil.dip2px(16));
        }
    }

    /**
     * Holder for the video layout; its new tag comes from the view with the _outer id.
     */
    static class VideoEvaluationViewHolder extends RecyclerView.ViewHolder {
        EmptyControlVideoPlayer videoPlayer;
        TextView titleTv;
        TextView teamTv;
        View maskView;
        TextView newTagTv;

        VideoEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.video_player);
            titleTv = itemView.findViewById(R.id.title_tv);
            teamTv = itemView.findViewById(R.id.team_tv);
            maskView = itemView.findViewById(R.id.mask_view);
            newTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv_outer);
        }
    }

    /**
     * Holder for the single guide90 layout. It has the same price views as the single-sample
     * holder, adds the border image, and has no special-sale tag.
     */
    static class Evaluation90ViewHolder extends RecyclerView.ViewHolder {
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

        Evaluation90ViewHolder(View view) {
            super(view);
            coverIv = view.findViewById(R.id.cover_iv);
            borderIv = view.findViewById(R.id.bg_border_iv);
            newTagTv = view.findViewById(R.id.new_evaluation_tag_tv);
            titleTv = view.findViewById(R.id.title_tv);
            productNameTv = view.findViewById(R.id.product_name_tv);
            originPriceTv = view.findViewById(R.id.origin_price_tv);
            actPriceLl = view.findViewById(R.id.act_price_ll);
            priceTypeTv = view.findViewById(R.id.price_type_tv);
            actPriceTv = view.findViewById(R.id.act_price_tv);
            discountInfoLl = view.findViewById(R.id.discount_info_ll);
            couponView = view.findViewById(R.id.coupon_view);
            couponPriceTv = view.findViewById(R.id.coupon_price_tv);
            guiderankDiscountView = view.findViewById(R.id.guiderank_discount_view);
            guiderankDiscountTv = view.findViewById(R.id.guiderank_discount_tv);
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    //中划线
        }
    }

    /**
     * Holder for the guide90 multi-sample layout. Unlike MultiSampleViewHolder, it keeps no
     * content-root field and sets no padding in code.
     */
    static class MultiSample90ViewHolder extends RecyclerView.ViewHolder {
        TextView productNameTv;
        TextView productCountTv;
        RoundRectFrameLayout photosFl;
        LinearLayout photosContainerLl;
        TextView titleTv;
        FlexboxLayout tagFbl;
        TextView newTagTv;

        MultiSample90ViewHolder(@NonNull View itemView) {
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

    /**
     * Holder for unknown or missing types. It has no views to fill, so binding only attaches the
     * row click listener.
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View view) {
            super(view);
        }
    }
}
