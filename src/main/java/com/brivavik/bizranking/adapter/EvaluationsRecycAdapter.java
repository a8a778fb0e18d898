/*
 * Shows a mixed list of evaluation notes in a load-more RecyclerView. It picks one of three row
 * layouts from each Evaluation's type string, and an error layout for anything else. Callers fill
 * it through clearData and addEvaluations. addEvaluations appends the evaluations to items and, in
 * the same order, one freshness flag each to freshFlags, so the two lists must stay index-aligned
 * for binding to read the right flag. The base class drives counting, view types, holder creation
 * and binding through the getData and onData hooks below. Each evaluation row stores its
 * evaluation id as the view tag, and a shared click listener reads it to open the report screen.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EvaluationsRecycAdapter extends
        BaseLoadMoreRecycleViewAdapter {
    /**
     * Holds Evaluation objects typed as Object; any entry that is not an Evaluation gets the error
     * view type. freshFlags holds one Boolean for the entry at the same index.
     */
    private List<Object> items;
    private Context context;
    /**
     * View type codes returned by getDataItemViewType and matched in onCreateDataViewHolder; the
     * four values must stay distinct, and their numeric order does not matter.
     */
    private static final int viewTypeSingle = 1;    // 单单品测评笔记
    private static final int viewTypeOldMulti = 2;   // 老的多单品测评笔记
    private static final int viewTypeError = 4;
    private static final int viewTypeMulti = 3;     // 多单品测评笔记
    /**
     * Number of days an evaluation counts as new, read once from cached init data. It stays 0 when
     * no init data is cached, and then only an evaluation dated after the current time could count
     * as fresh.
     */
    private int freshDuration = 0;
    /**
     * Parallel to items: freshFlags.get(i) says whether items.get(i) is fresh. Only addEvaluations
     * and clearData change it, and they always change it together with items.
     */
    private List<Boolean> freshFlags;
    /**
     * Second condition for the new tag: a row shows the tag only when its freshness flag is true
     * and this is set.
     */
    private boolean showFreshTag;

    public EvaluationsRecycAdapter(Context context, boolean showNewViewFlag) {
        this.context = context;
        items = new ArrayList<>();
        this.showFreshTag = showNewViewFlag;
        freshFlags = new ArrayList<>();

        // Init data is read only here, so a different fresh duration applies only to adapters
        // built afterwards.
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null) {
            freshDuration = initData.getEvaluationFreshDuration();

        }
    }

    @Override
    protected int getDataItemCount() {
        // Null-guarded count for the base class; the constructor and clearData keep items non-null
        // in practice.
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A row gets viewTypeError when it is not an Evaluation, is null, has no type or has an
        // unknown type string. viewTypeError inflates the error layout and binds nothing.
        if (items.get(position) instanceof Evaluation) {
            Evaluation item = (Evaluation) items.get(position);
            if (item != null && item.getType() != null) {
                switch (item.getType()) {
                    case "SINGLE_SAMPLE_EVALUATION":
                        return viewTypeSingle;
                    case "OLD_MULTI_SAMPLE_EVALUATION":
                        return viewTypeOldMulti;
                    case "MULTI_SAMPLE_EVALUATION":
                        return viewTypeMulti;
                    default:
                        return viewTypeError;
                }
            } else {
                return viewTypeError;
            }
        }
        return viewTypeError;
    }

    /**
     * Empties both parallel lists together so their indexes stay aligned. It does not notify the
     * adapter; a following addEvaluations call does that.
     */
    public void clearData() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (freshFlags == null) {
            freshFlags = new ArrayList<>();
        } else {
            freshFlags.clear();
        }
    }

    /**
     * Appends a page of evaluations and refreshes the whole list with notifyDataSetChanged. Null
     * or empty input changes nothing and sends no notification. Each item's freshness is fixed
     * here, at load time, not at bind time. The type argument is not read.
     */
    public void addEvaluations(String type, List<Evaluation> evaluations) {
        if (evaluations != null && !evaluations.isEmpty()) {
            items.addAll(evaluations);
            // One timestamp for the whole batch, so every item in the batch is measured against
            // the same moment.
            long current = System.currentTimeMillis();
            for (Evaluation evaluation : evaluations) {
                if (evaluation != null) {
                    // Age in whole days, truncated, from dividing the difference by 86,400,000,
                    // the milliseconds in a day. An evaluation created 36 hours ago gives
                    // 129,600,000 / 86,400,000 = 1. With a freshDuration of 3 that is below the
                    // limit, so it is flagged fresh. One created exactly 72 hours ago gives 3 and
                    // is not flagged.
                    long day = (current - evaluation.getCreateTime()) / (1000 * 60 * 60 * 24);
                    if (day < freshDuration) {
                        freshFlags.add(true);
                    } else {
                        freshFlags.add(false);
                    }
                } else {
                    // A null evaluation still gets a false flag, so freshFlags keeps the same
                    // length and order as items.
                    freshFlags.add(false);
                }

            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates the layout that matches the view type. Any other code, including viewTypeError,
        // gets the error layout and an empty holder.
        if (viewType == viewTypeOldMulti) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list_old_multi_samples, viewGroup, false);
            return new OldMultiSampleViewHolder(view);
        } else if (viewType == viewTypeSingle) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list, viewGroup, false);
            return new SingleSampleViewHolder(view);
        } else if (viewType == viewTypeMulti) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list_multi_samples, viewGroup, false);
            return new MultiSampleViewHolder(view);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.component_view_error, viewGroup, false);
            return new ErrorViewHolder(v);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Read as Object and cast inside each branch. The holder type comes from
        // getDataItemViewType, so the single, old-multi and multi holders only ever receive
        // Evaluation entries.
        Object v = items.get(position);
        if (viewHolder instanceof SingleSampleViewHolder) {

            Evaluation evaluation = (Evaluation) v;

            // Padding and divider are both set on every bind because holders are reused. The first
            // row has no top padding and no divider; every other row gets 16 dp above and below,
            // plus a visible divider.
            if (position == 0) {
                ((SingleSampleViewHolder) viewHolder).contentRoot.setPadding(0, 0, 0, PlatformUtil.dip2px(16));
            } else {
                ((SingleSampleViewHolder) viewHolder).contentRoot.setPadding(0, PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16));
            }
            ((SingleSampleViewHolder) viewHolder).divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // Everything below needs a non-null evaluation; for a null entry only padding and
            // divider are updated.
            if (evaluation != null) {
                // This tag is what itemClickListener casts to String to open the evaluation
                // report.
                viewHolder.itemView.setTag(evaluation.getEvaluationId());
                // Only the first photo URL is used as the cover; with no photos an empty string is
                // passed instead.
                if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                    ((SingleSampleViewHolder) viewHolder).cover.setImage(evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                } else {
                    ((SingleSampleViewHolder) viewHolder).cover.setImage("");
                }
                ((SingleSampleViewHolder) viewHolder).title.setText(evaluation.getTitle());
                ((SingleSampleViewHolder) viewHolder).productName.setText(evaluation.getGoodsTitle());
                // The new tag is shown only when the flag computed in addEvaluations for this
                // position is true and the adapter was built with the tag enabled.
                if (freshFlags.get(position) && showFreshTag) {
                    ((SingleSampleViewHolder) viewHolder).newTag.setVisibility(View.VISIBLE);
                } else {
                    ((SingleSampleViewHolder) viewHolder).newTag.setVisibility(View.GONE);
                }
                // 如果有返现
                if (evaluation.getCashback() > 0) {
                    ((SingleSampleViewHolder) viewHolder).originPrice.setVisibility(View.VISIBLE);
                    ((SingleSampleViewHolder) viewHolder).discountInfoLayout.setVisibility(View.VISIBLE);
                    ((SingleSampleViewHolder) viewHolder).guiderankDiscountView.setVisibility(View.VISIBLE);
                    ((SingleSampleViewHolder) viewHolder).guiderankDiscount.setText(context.getString(R.string.guiderank_discount, evaluation.getCashbackStr()));
                    ((SingleSampleViewHolder) viewHolder).originPrice.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                    // With cashback, the struck-through original price, the discount info and the
                    // cashback text are always shown. couponOff then decides whether the coupon
                    // amount appears and which of the two after-discount labels is used. Without
                    // cashback, a coupon shows the original price, coupon amount and coupon label.
                    // With neither, those views are hidden and the label is the user type name, or
                    // the RMB symbol when userType is null.
                    if (evaluation.getCouponOff() > 0) {
                        ((SingleSampleViewHolder) viewHolder).couponView.setVisibility(View.VISIBLE);
                        ((SingleSampleViewHolder) viewHolder).couponPrice.setText(evaluation.getCouponOffStr());
                        ((SingleSampleViewHolder) viewHolder).priceType.setText(R.string.after_guiderank_discount_with_coupon_price);
                    } else {
                        ((SingleSampleViewHolder) viewHolder).couponView.setVisibility(View.GONE);
                        ((SingleSampleViewHolder) viewHolder).priceType.setText(R.string.after_guiderank_discount_price);
                    }
                    ((SingleSampleViewHolder) viewHolder).actPrice.setText(evaluation.getActPrice());
                } else {
                    ((SingleSampleViewHolder) viewHolder).guiderankDiscountView.setVisibility(View.GONE);
                    // 如果有卷后价
                    if (evaluation.getCouponOff() > 0) {
                        ((SingleSampleViewHolder) viewHolder).originPrice.setVisibility(View.VISIBLE);
                        ((SingleSampleViewHolder) viewHolder).originPrice.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                        ((SingleSampleViewHolder) viewHolder).priceType.setText(R.string.coupon_price);
                        ((SingleSampleViewHolder) viewHolder).couponPrice.setText(evaluation.getCouponOffStr());
                        ((SingleSampleViewHolder) viewHolder).discountInfoLayout.setVisibility(View.VISIBLE);
                        ((SingleSampleViewHolder) viewHolder).couponView.setVisibility(View.VISIBLE);
                    } else {
                        ((SingleSampleViewHolder) viewHolder).originPrice.setVisibility(View.GONE);
                        ((SingleSampleViewHolder) viewHolder).discountInfoLayout.setVisibility(View.GONE);
                        // 实价
                        if (evaluation.getUserType() == null) {
                            ((SingleSampleViewHolder) viewHolder).priceType.setText(R.string.rmb_symbol_space);
                        } else {
                            ((SingleSampleViewHolder) viewHolder).priceType.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType())));
                        }
                    }
                    ((SingleSampleViewHolder) viewHolder).actPrice.setText(evaluation.getActPrice());
                }
            }

        } else if (viewHolder instanceof OldMultiSampleViewHolder) {
            // Same first-row padding and divider rule as the single-sample row.
            Evaluation evaluation = (Evaluation) v;
            if (position == 0) {
                ((OldMultiSampleViewHolder) viewHolder).contentRoot.setPadding(0, 0, 0, PlatformUtil.dip2px(16));
            } else {
                ((OldMultiSampleViewHolder) viewHolder).contentRoot.setPadding(0, PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16));
            }
            ((OldMultiSampleViewHolder) viewHolder).divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (evaluation != null) {
                // Sets the evaluation id as the row tag, which the shared click listener reads.
                viewHolder.itemView.setTag(evaluation.getEvaluationId());
                ((OldMultiSampleViewHolder) viewHolder).title.setText(evaluation.getTitle());
                // Same new-tag rule as the single-sample row: flag from addEvaluations and the
                // adapter-wide switch.
                if (freshFlags.get(position) && showFreshTag) {
                    ((OldMultiSampleViewHolder) viewHolder).newTag.setVisibility(View.VISIBLE);
                } else {
                    ((OldMultiSampleViewHolder) viewHolder).newTag.setVisibility(View.GONE);
                }
                List<EvaluationSampleView> sampleList = evaluation.getSampleList();
                // The layout has three fixed sample slots. Slots at or beyond the list's size are
                // hidden, and samples past the third are never shown. With two samples, for
                // example, slots 0 and 1 are visible and slot 2 is gone.
                for (int i = 0; i < ((OldMultiSampleViewHolder) viewHolder).sampleLayouts.length; i++) {
                    if (i >= sampleList.size()) {
                        ((OldMultiSampleViewHolder) viewHolder).sampleLayouts[i].setVisibility(View.GONE);
                    } else {
                        ((OldMultiSampleViewHolder) viewHolder).sampleLayouts[i].setVisibility(View.VISIBLE);
                        EvaluationSampleView sample = sampleList.get(i);
                        if (sample != null) {
                            ((OldMultiSampleViewHolder) viewHolder).samplePhotos[i].setImage(sample.getCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                            ((OldMultiSampleViewHolder) viewHolder).sampleNames[i].setText(sample.getSampleName());
                            // 先判断是否返现，有返现直接显示返现字体
                            if (sample.getCashback() > 0) {
                                // Price label precedence for each sample: cashback first, with or
                                // without a coupon, then a coupon, then the user type.
                                if (sample.getCouponOff() > 0) {
                                    ((OldMultiSampleViewHolder) viewHolder).samplePriceTypes[i].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                                } else {
                                    ((OldMultiSampleViewHolder) viewHolder).samplePriceTypes[i].setText(context.getString(R.string.after_guiderank_discount_price));
                                }

                            } else {
                                // 判断是否有卷后价
                                if (sample.getCouponOff() > 0) {
                                    // With a coupon and no cashback, user type 101 selects the
                                    // special offer label; any other value uses the coupon price
                                    // label.
                                    if (sample.getUserType() == 101) {
                                        ((OldMultiSampleViewHolder) viewHolder).samplePriceTypes[i].setText(context.getString(R.string.special_offer_price));
                                    } else {
                                        ((OldMultiSampleViewHolder) viewHolder).samplePriceTypes[i].setText(context.getString(R.string.coupon_price));
                                    }

                                } else {
                                    // Without cashback or coupon, a user type of -1 selects the
                                    // plain RMB symbol label; any other value is shown through its
                                    // user type name.
                                    if (sample.getUserType() != -1) {
                                        ((OldMultiSampleViewHolder) viewHolder).samplePriceTypes[i].setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(sample.getUserType())));
                                    } else {
                                        ((OldMultiSampleViewHolder) viewHolder).samplePriceTypes[i].setText(R.string.rmb_symbol_space);
                                    }
                                }
                            }

                            ((OldMultiSampleViewHolder) viewHolder).sampleActPrices[i].setText(sample.getActPrice());
                        }
                    }
                }
            }
        } else if (viewHolder instanceof MultiSampleViewHolder) {
            // Multi-sample rows set no padding, divider or new tag; only the row tag, texts,
            // photos and tags are bound.
            Evaluation evaluation = (Evaluation) v;
            if (evaluation != null) {
                viewHolder.itemView.setTag(evaluation.getEvaluationId());
                MultiSampleViewHolder holder = (MultiSampleViewHolder) viewHolder;
                holder.productName.setText(evaluation.getGoodsTitle());
                holder.title.setText(evaluation.getTitle());
                // The sample count is shown only when it is non-zero.
                if (evaluation.getNumberOfSamples() != 0) {
                    holder.productCount.setVisibility(View.VISIBLE);
                    holder.productCount.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
                } else {
                    // 为了占用一定的位置，显示为invisible 不能显示为gone
                    holder.productCount.setVisibility(View.INVISIBLE);
                }
                // The photo strip appears only when there is at least one photo URL.
                if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                    holder.photosLayout.setVisibility(View.VISIBLE);
                    // Each square photo is sized so about two and a half fit across. The first
                    // value from getScreenDisplayMetrics, minus two 12 dp and two 8 dp margins, is
                    // divided by 2.5. If that value is 1080 and 12 dp and 8 dp come to 36 and 24
                    // px, the result is (1080 − 72 − 48) / 2.5 = 384 px.
                    int imgSize = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2) / 2.5f);
                    // Cleared first because holders are reused; without this, the previous
                    // evaluation's photos would remain ahead of this one's.
                    holder.photosContainer.removeAllViews();
                    for (String photoUrl : evaluation.getPhotoUrls()) {
                        CImageView photoView = new CImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
                        photoView.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                        photoView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                        holder.photosContainer.addView(photoView, layoutParams);
                        // Each photo gets its own listener that opens the same report, because a
                        // clickable child takes the tap and the row's own listener would not fire
                        // for it.
                        photoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EvaluationReportActivity.start(context, evaluation.getEvaluationId());
                            }
                        });
                    }
                } else {
                    holder.photosLayout.setVisibility(View.GONE);
                }
                if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                    holder.tagsLayout.setVisibility(View.VISIBLE);
                    // Cleared for the same reuse reason as the photo container.
                    holder.tagsLayout.removeAllViews();

                    for (String tag : evaluation.getTags()) {

                        TextView textView = new TextView(context);
                        // Each tag is shown with a "#" prefix in 13 sp bold primary yellow. The
                        // tags wrap inside the flexbox.
                        textView.setText("#" + tag);
                        textView.setTextSize(13);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                        holder.tagsLayout.addView(textView);
                    }
                } else {
                    holder.tagsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    // 点击跳转测评笔记
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the id set as the row tag in onDataBindViewHolder. Only the three evaluation
            // holders register this listener, so error rows never reach it.
            String evaluationId = (String) view.getTag();
            EvaluationReportActivity.start(context, evaluationId);
        }
    };

    /**
     * Holder for single-sample rows; all view lookups happen once, here.
     */
    class SingleSampleViewHolder extends RecyclerView.ViewHolder {
        CImageView cover;
        TextView newTag;
        TextView title;
        TextView productName;
        TextView originPrice;
        LinearLayout actPriceLayout;
        TextView priceType;
        TextView actPrice;
        LinearLayout discountInfoLayout;
        LinearLayout couponView;
        TextView couponPrice;
        LinearLayout guiderankDiscountView;
        TextView guiderankDiscount;
        ConstraintLayout contentRoot;
        View divider;

        SingleSampleViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover_iv);
            newTag = itemView.findViewById(R.id.new_evaluation_tag_tv);
            title = itemView.findViewById(R.id.title_tv);
            productName = itemView.findViewById(R.id.product_name_tv);
            originPrice = itemView.findViewById(R.id.origin_price_tv);
            actPriceLayout = itemView.findViewById(R.id.act_price_ll);
            priceType = itemView.findViewById(R.id.price_type_tv);
            actPrice = itemView.findViewById(R.id.act_price_tv);
            discountInfoLayout = itemView.findViewById(R.id.discount_info_ll);
            couponView = itemView.findViewById(R.id.coupon_view);
            couponPrice = itemView.findViewById(R.id.coupon_price_tv);
            guiderankDiscountView = itemView.findViewById(R.id.guiderank_discount_view);
            guiderankDiscount = itemView.findViewById(R.id.guiderank_discount_tv);
            contentRoot = itemView.findViewById(R.id.content_root);
            divider = itemView.findViewById(R.id.divider);
            // Adds strike-through to the original price once, at creation, by OR-ing it onto the
            // existing paint flags so other flags are kept.
            originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Registered once per holder; the id is read from the tag at click time, so a recycled
            // holder needs no new listener.
            itemView.setOnClickListener(EvaluationsRecycAdapter.this.itemClickListener);
        }
    }

    /**
     * 老的多单品测评笔记
     */
    class OldMultiSampleViewHolder extends RecyclerView.ViewHolder {
        TextView newTag;
        TextView title;
        View divider;
        ConstraintLayout contentRoot;

        /**
         * Index i in these five arrays refers to the same sample slot, filled from the layout's
         * _1, _2 and _3 views. The length 3 also bounds the binding loop.
         */
        LinearLayout[] sampleLayouts = new LinearLayout[3];
        CImageView[] samplePhotos = new CImageView[3];
        TextView[] sampleNames = new TextView[3];
        TextView[] samplePriceTypes = new TextView[3];
        TextView[] sampleActPrices = new TextView[3];

        OldMultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);

            newTag = (TextView) itemView.findViewById(R.id.new_evaluation_tag_tv);
            title = itemView.findViewById(R.id.title_tv);
            divider = itemView.findViewById(R.id.divider);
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
            itemView.setOnClickListener(EvaluationsRecycAdapter.this.itemClickListener);
        }
    }

    /**
     * 多单品测评笔记
     */
    class MultiSampleViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView productCount;
        RoundRectFrameLayout photosLayout;
        LinearLayout photosContainer;
        TextView title;
        FlexboxLayout tagsLayout;
        TextView createTime;

        MultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.product_name_tv);
            productCount = itemView.findViewById(R.id.product_count_tv);
            photosLayout = itemView.findViewById(R.id.photos_fl);
            photosContainer = itemView.findViewById(R.id.photos_container_ll);
            title = itemView.findViewById(R.id.title_tv);
            tagsLayout = itemView.findViewById(R.id.tag_fbl);
            createTime = itemView.findViewById(R.id.create_time_tv);
            itemView.setOnClickListener(EvaluationsRecycAdapter.this.itemClickListener);
        }
    }

    /**
     * Holder for rows of unknown type; onDataBindViewHolder matches none of its branches for it,
     * so nothing is bound and no click listener is set.
     */
    class ErrorViewHolder extends RecyclerView.ViewHolder {
        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
