/*
 * Shows a user's collected items in one RecyclerView list, choosing a different card layout for
 * each kind of collected content. The adapter keeps an in-memory list of Star records.
 * getDataItemViewType turns each record's target type, and for one target type the evaluation's
 * type string, into a view type. onCreateDataViewHolder inflates the matching layout and wraps it
 * in a holder that caches its child views. onDataBindViewHolder fills that holder from the record
 * and routes taps and long presses to one OnItemClickListener. Data arrives through setData, which
 * appends, and leaves through clearData and removeItem; each of these refreshes the whole list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.HotelStarView;
import com.brivavik.bizranking.network.bean.KolRankingStarView;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.bean.RecreationStarView;
import com.brivavik.bizranking.network.bean.RestaurantStarView;
import com.brivavik.bizranking.network.bean.ScenicAreaStarView;
import com.brivavik.bizranking.network.bean.Star;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.EmptyControlVideoPlayer;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles only the data rows; it supplies item count, view type, holder creation and binding
 * through the base class's data hooks, and leaves any load-more row to the base class.
 */
public class MyAllCollectionsAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * View type ids returned by getDataItemViewType and switched on in onCreateDataViewHolder.
     * TYPE_UNKNOWN is the fallback for null records and unmapped target types, and it gets the
     * error layout.
     */
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_PHOTO_NAME = 2;
    private static final int TYPE_SCHOOL_RANKING = 3;
    private static final int TYPE_BEAUTY_RANKING = 4;
    private static final int TYPE_RESTAURANT = 5;
    private static final int TYPE_HOTEL = 6;
    private static final int TYPE_RECREATION = 7;
    private static final int TYPE_SCENIC_AREA = 8;
    private static final int TYPE_SINGLE_SAMPLE = 9;
    private static final int TYPE_OLD_MULTI_SAMPLE = 10;
    private static final int TYPE_MULTI_SAMPLE = 11;
    private static final int TYPE_VIDEO = 12;
    private static final int TYPE_ARTICLE_13 = 13;
    private static final int TYPE_ARTICLE_14 = 14;
    private static final int TYPE_CAR_SERIES = 15;
    private static final int TYPE_ARTICLE_16 = 16;
    private static final int TYPE_KOL_RANKING = 17;

    /**
     * Used to inflate layouts, resolve strings and colors, and build the photo and tag child views
     * created during binding.
     */
    private Context context;
    /**
     * Backing list for every data row, in display order; setData appends to it, and clearData and
     * removeItem shrink it.
     */
    private List<Star> stars;
    /**
     * Single receiver for taps and long presses on any row; while it is null, every tap does
     * nothing.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Starts with an empty list, so the adapter can be attached before any data is loaded.
     */
    public MyAllCollectionsAdapter(Context context) {
        this.context = context;
        stars = new ArrayList<>();
    }

    /**
     * Counts only the collected records, never including a row the base class may add; a null list
     * counts as zero.
     */
    @Override
    public int getDataItemCount() {
        return stars == null ? 0 : stars.size();
    }

    /**
     * Chooses a view type from the record's numeric target type. Several target types can share
     * one view type, for example 213 through 216 all give TYPE_SCHOOL_RANKING. Any value not
     * listed gives TYPE_UNKNOWN.
     */
    @Override
    protected int getDataItemViewType(int position) {
        // A null record is shown with the error layout instead of failing later, when the binder
        // reads its target type.
        if (stars == null || stars.isEmpty() || stars.get(position) == null) {
            return TYPE_UNKNOWN;
        }
        int targetType = stars.get(position).getTargetType();
        switch(targetType) {
            case 3:
                return TYPE_ARTICLE;
            case 219:
            case 220:
                return TYPE_PHOTO_NAME;
            case 213:
            case 214:
            case 215:
            case 216:
                return TYPE_SCHOOL_RANKING;
            case 217:
                return TYPE_BEAUTY_RANKING;
            case 209:
                return TYPE_RESTAURANT;
            case 210:
                return TYPE_HOTEL;
            case 218:
                return TYPE_RECREATION;
            case 212:
                return TYPE_SCENIC_AREA;
            // This one target type is split further by the evaluation's type string. A null
            // evaluation, a missing type or an unlisted string gives TYPE_UNKNOWN.
            case 66:
                Evaluation evaluation = stars.get(position).getEvaluation();
                if (evaluation != null && evaluation.getType() != null) {
                    switch (evaluation.getType()) {
                        case "SINGLE_SAMPLE_EVALUATION":
                            return TYPE_SINGLE_SAMPLE;
                        case "OLD_MULTI_SAMPLE_EVALUATION":
                            return TYPE_OLD_MULTI_SAMPLE;
                        case "MULTI_SAMPLE_EVALUATION":
                            return TYPE_MULTI_SAMPLE;
                        default:
                            return TYPE_UNKNOWN;
                    }
                }
                return TYPE_UNKNOWN;
            case 84:
                return TYPE_VIDEO;
            case 11:
                return TYPE_ARTICLE_13;
            case 64:
                return TYPE_ARTICLE_14;
            case 65:
                return TYPE_CAR_SERIES;
            case 63:
                return TYPE_ARTICLE_16;
            case 228:
                return TYPE_KOL_RANKING;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * Empties the list in place and refreshes every row; a caller has to do this before loading a
     * fresh first page, because setData only appends.
     */
    public void clearData() {
        if(stars != null) {
            stars.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Delegates to the base adapter's getItemCount rather than to getDataItemCount, so it reports
     * whatever total the base class computes.
     */
    public int getTotalItemCount() {
        return getItemCount();
    }

    /**
     * Inflates one layout per view type and wraps it in the holder class that the binder
     * recognizes with instanceof. The holder class, not the layout, decides how a row is bound.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_ARTICLE:
            case TYPE_ARTICLE_13:
            case TYPE_ARTICLE_14:
            case TYPE_ARTICLE_16:
                // Four article-like view types share one layout and ArticleViewHolder, so they are
                // bound identically. They still count as separate view types, so RecyclerView
                // recycles them in separate pools.
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_ranking_article, parent, false);
                return new ArticleViewHolder(view);
            // Photo-name, school ranking and beauty ranking rows inflate the same layout but get
            // different holder classes. Each class has its own branch in the binder, even though
            // those branches set the same three views.
            case TYPE_PHOTO_NAME:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_hospital_school_beauty_ranking, parent, false);
                return new PhotoNameViewHolder(view);
            case TYPE_SCHOOL_RANKING:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_hospital_school_beauty_ranking, parent, false);
                return new SchoolRankingViewHolder(view);
            case TYPE_BEAUTY_RANKING:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_hospital_school_beauty_ranking, parent, false);
                return new BeautyRankingViewHolder(view);
            case TYPE_RESTAURANT:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_restaurant, parent, false);
                return new RestaurantViewHolder(view);
            case TYPE_HOTEL:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_hotel, parent, false);
                return new HotelViewHolder(view);
            case TYPE_RECREATION:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_recreation, parent, false);
                return new RecreationViewHolder(view);
            case TYPE_SCENIC_AREA:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_scenic_area, parent, false);
                return new ScenicAreaViewHolder(view);
            case TYPE_SINGLE_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_evaluation_single_sample, parent, false);
                return new SingleSampleViewHolder(view);
            case TYPE_OLD_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_evaluation_old_multi_samples, parent, false);
                return new OldMultiSampleViewHolder(view);
            case TYPE_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_evaluation_multi_samples, parent, false);
                return new MultiSampleViewHolder(view);
            case TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_evaluation_video, parent, false);
                return new VideoViewHolder(view);
            case TYPE_CAR_SERIES:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_car_series, parent, false);
                return new CarSeriesViewHolder(view);
            case TYPE_KOL_RANKING:
                view = LayoutInflater.from(context).inflate(R.layout.collection_item_view_kol_ranking, parent, false);
                return new KolRankingViewHolder(view);
            // TYPE_UNKNOWN and any unexpected type get a plain error view; ErrorViewHolder has no
            // fields, and no binder branch matches it.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                return new ErrorViewHolder(view);
        }
    }

    /**
     * Reads the record at this position, formats its creation time once, then fills the holder in
     * the first instanceof branch that matches. Last, it attaches row-level tap listeners. Each
     * branch sets only the views its layout has, and most branches skip their content if the
     * nested view object is null. A recycled holder keeps whatever an earlier binding left in any
     * view a branch does not touch.
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Star star = stars.get(position);
        // A null record gets no content and no listeners; its row uses the error layout chosen in
        // getDataItemViewType.
        if (star == null) {
            return;
        }
        // createTime is read as milliseconds since the epoch and formatted as year/month/day.
        // SimpleDateFormat uses the device's default locale and time zone, so the day shown near
        // midnight depends on where the device is.
        String time = new SimpleDateFormat("yyyy/MM/dd").format(new Date(star.getCreateTime()));
        // Article and car-series rows read flat fields straight from Star; the other branches read
        // from a nested view object.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            articleViewHolder.photoView.setImage(star.getPhotoUrl());
            articleViewHolder.titleView.setText(star.getTitle());
            articleViewHolder.summaryView.setText(star.getSummary());
            articleViewHolder.timeView.setText(time);
        } else if (holder instanceof CarSeriesViewHolder) {
            CarSeriesViewHolder carSeriesViewHolder = (CarSeriesViewHolder) holder;
            carSeriesViewHolder.photoView.setImage(star.getPhotoUrl());
            carSeriesViewHolder.titleView.setText(star.getTitle());
            carSeriesViewHolder.timeView.setText(time);
        } else if (holder instanceof SingleSampleViewHolder) {
            Evaluation evaluation = star.getEvaluation();
            if (evaluation != null) {
                // Only the first URL is used, and the cover is left untouched when there are no
                // photos.
                if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                    ((SingleSampleViewHolder) holder).coverView.setImage(
                            evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                }
                ((SingleSampleViewHolder) holder).titleView.setText(evaluation.getTitle());
                ((SingleSampleViewHolder) holder).productNameView.setText(evaluation.getGoodsTitle());
                // Cashback case: the struck-through original price, the discount block and the
                // cashback amount are all shown. The coupon test then only chooses the price label
                // and toggles the coupon block.
                if (evaluation.getCashback() > 0) {
                    ((SingleSampleViewHolder) holder).originPriceView.setVisibility(View.VISIBLE);
                    ((SingleSampleViewHolder) holder).discountInfoLayout.setVisibility(View.VISIBLE);
                    ((SingleSampleViewHolder) holder).guiderankDiscountLayout.setVisibility(View.VISIBLE);
                    ((SingleSampleViewHolder) holder).guiderankDiscountView.setText(context.getString(R.string.guiderank_discount, evaluation.getCashbackStr()));
                    ((SingleSampleViewHolder) holder).originPriceView.setText(context.getString(
                            R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                    // Cashback and coupon together, for example cashback 5 and coupon 10, use the
                    // with-coupon label and show the coupon amount string.
                    if (evaluation.getCouponOff() > 0) {
                        ((SingleSampleViewHolder) holder).couponLayout.setVisibility(View.VISIBLE);
                        ((SingleSampleViewHolder) holder).couponPriceView.setText(evaluation.getCouponOffStr());
                        ((SingleSampleViewHolder) holder).priceTypeView.setText(R.string.after_guiderank_discount_with_coupon_price);
                    } else {
                        ((SingleSampleViewHolder) holder).couponLayout.setVisibility(View.GONE);
                        ((SingleSampleViewHolder) holder).priceTypeView.setText(R.string.after_guiderank_discount_price);
                    }
                    ((SingleSampleViewHolder) holder).actPriceView.setText(evaluation.getActPrice());
                } else {
                    ((SingleSampleViewHolder) holder).guiderankDiscountLayout.setVisibility(View.GONE);
                    // No cashback. A positive coupon still shows the original price and the coupon
                    // amount, under the coupon price label. With neither discount, the original
                    // price and discount block are hidden and only the actual price stays visible.
                    if (evaluation.getCouponOff() > 0) {
                        ((SingleSampleViewHolder) holder).originPriceView.setVisibility(View.VISIBLE);
                        ((SingleSampleViewHolder) holder).originPriceView.setText(context.getString(
                                R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                        ((SingleSampleViewHolder) holder).priceTypeView.setText(R.string.coupon_price);
                        ((SingleSampleViewHolder) holder).couponPriceView.setText(evaluation.getCouponOffStr());
                        ((SingleSampleViewHolder) holder).discountInfoLayout.setVisibility(View.VISIBLE);
                        ((SingleSampleViewHolder) holder).couponLayout.setVisibility(View.VISIBLE);
                    } else {
                        ((SingleSampleViewHolder) holder).originPriceView.setVisibility(View.GONE);
                        ((SingleSampleViewHolder) holder).discountInfoLayout.setVisibility(View.GONE);
                        // With no discount, the label in front of the price names the user type
                        // when one is set. When the user type is null, the label falls back to the
                        // currency-symbol string.
                        if(evaluation.getUserType() == null) {
                            ((SingleSampleViewHolder) holder).priceTypeView.setText(R.string.rmb_symbol_space);
                        } else {
                            ((SingleSampleViewHolder) holder).priceTypeView.setText(context.getString(
                                    R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType())));
                        }
                    }
                    ((SingleSampleViewHolder) holder).actPriceView.setText(evaluation.getActPrice());
                }
            }
            ((SingleSampleViewHolder) holder).timeView.setText(time);
        } else if (holder instanceof OldMultiSampleViewHolder) {
            Evaluation evaluation = star.getEvaluation();
            if (evaluation != null) {
                ((OldMultiSampleViewHolder) holder).titleView.setText(evaluation.getTitle());
                // The older multi-sample card has exactly three fixed slots. Samples beyond the
                // third are not shown, and slots with no sample are hidden. sampleList is read
                // without a null check, so evaluations of this type are expected to carry a list.
                List<EvaluationSampleView> sampleList = evaluation.getSampleList();
                // With two samples, slots 0 and 1 are shown and filled, and slot 2 is set GONE.
                // Visibility is set both ways on every bind, because the holder may be reused for
                // a card with a different sample count.
                for (int i = 0; i < 3; i++) {
                    if (i >= sampleList.size()) {
                        ((OldMultiSampleViewHolder) holder).sampleLayouts[i].setVisibility(View.GONE);
                    } else {
                        ((OldMultiSampleViewHolder) holder).sampleLayouts[i].setVisibility(View.VISIBLE);
                        EvaluationSampleView singleEvaluation = sampleList.get(i);
                        // A null entry keeps its slot visible, but the slot's photo, name and
                        // prices are not rewritten.
                        if (singleEvaluation != null) {
                            ((OldMultiSampleViewHolder) holder).samplePhotoViews[i].setImage(
                                    singleEvaluation.getCoverImageAddress(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                            ((OldMultiSampleViewHolder) holder).sampleNameViews[i].setText(singleEvaluation.getSampleName());
                            // The label uses the same cashback-then-coupon order as the
                            // single-sample card. This card has no separate discount blocks, so
                            // only the label text changes.
                            if (singleEvaluation.getCashback() > 0) {
                                if (singleEvaluation.getCouponOff() > 0) {
                                    ((OldMultiSampleViewHolder) holder).priceTypeViews[i].setText(
                                            context.getString(R.string.after_guiderank_discount_with_coupon_price));
                                } else {
                                    ((OldMultiSampleViewHolder) holder).priceTypeViews[i].setText(
                                            context.getString(R.string.after_guiderank_discount_price));
                                }
                            } else if (singleEvaluation.getCouponOff() > 0) {
                                // With a coupon and no cashback, user type 101 chooses the
                                // special-offer label; every other user type uses the coupon
                                // label.
                                if (singleEvaluation.getUserType() == 101) {
                                    ((OldMultiSampleViewHolder) holder).priceTypeViews[i].setText(
                                            context.getString(R.string.special_offer_price));
                                } else {
                                    ((OldMultiSampleViewHolder) holder).priceTypeViews[i].setText(
                                            context.getString(R.string.coupon_price));
                                }
                            } else {
                                // With no discount at all, -1 is the only user type value that
                                // gets the plain currency-symbol label; any other value is turned
                                // into a user-type name.
                                if(singleEvaluation.getUserType() != -1) {
                                    ((OldMultiSampleViewHolder) holder).priceTypeViews[i].setText(
                                            context.getString(R.string.user_type, UserTypeMap.getUserTypeName(singleEvaluation.getUserType())));
                                } else {
                                    ((OldMultiSampleViewHolder) holder).priceTypeViews[i].setText(R.string.rmb_symbol_space);
                                }
                            }
                            ((OldMultiSampleViewHolder) holder).actPriceViews[i].setText(singleEvaluation.getActPrice());
                        }
                    }
                }
            }
            ((OldMultiSampleViewHolder) holder).timeView.setText(time);
        } else if (holder instanceof MultiSampleViewHolder) {
            Evaluation evaluation = star.getEvaluation();
            if (evaluation != null) {
                // The three leading spaces reserve room in front of the goods title. The span
                // replaces only the first character, index 0 to 1, with the tag icon, and the
                // other two spaces separate the icon from the text.
                SpannableString ss = new SpannableString("   " + evaluation.getGoodsTitle());
                ss.setSpan(new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ((MultiSampleViewHolder) holder).productNameView.setText(ss);
                ((MultiSampleViewHolder) holder).titleView.setText(evaluation.getTitle());
                // A sample count of zero makes the count INVISIBLE rather than GONE, so it still
                // takes up space and the layout does not shift.
                if (evaluation.getNumberOfSamples() != 0) {
                    ((MultiSampleViewHolder) holder).productCountView.setVisibility(View.VISIBLE);
                    ((MultiSampleViewHolder) holder).productCountView.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
                } else {
                    ((MultiSampleViewHolder) holder).productCountView.setVisibility(View.INVISIBLE);
                }
                // The photo strip is hidden when the list is null or empty. Otherwise it is
                // rebuilt from scratch with one square image per URL.
                if (evaluation.getPhotoUrls() == null || evaluation.getPhotoUrls().isEmpty()) {
                    ((MultiSampleViewHolder) holder).photosFrame.setVisibility(View.GONE);
                } else {
                    ((MultiSampleViewHolder) holder).photosFrame.setVisibility(View.VISIBLE);
                    // Each tile's side is the screen width minus two 12dp, two 16dp and two 8dp
                    // gaps, divided by 2.5, so two and a half tiles fit across. If the width is
                    // 1080px and dip2px gives 36, 48 and 24, then 1080 - 72 - 96 - 48 = 864, and
                    // 864 / 2.5 = 345.6, which the int cast truncates to 345px.
                    int imageWidth = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] -
                            PlatformUtil.dip2px(12) * 2 -
                            PlatformUtil.dip2px(16) * 2 -
                            PlatformUtil.dip2px(8) * 2)
                            / 2.5f);
                    ((MultiSampleViewHolder) holder).photosContainer.removeAllViews();
                    // The container was just emptied, because the holder may be recycled from
                    // another card and views added earlier would otherwise pile up.
                    for (String url : evaluation.getPhotoUrls()) {
                        CImageView imageView = new CImageView(context);
                        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                        imageView.setImage(url, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                        imageView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                        ((MultiSampleViewHolder) holder).photosContainer.addView(imageView, lp);
                        // A child with its own click listener takes the touch for itself. So each
                        // photo forwards the same tap and long press the whole row would have
                        // sent.
                        imageView.setOnClickListener(view -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(position, star);
                            }
                        });
                        // Returning true marks the long press as handled, so no plain tap is also
                        // delivered for the same gesture.
                        imageView.setOnLongClickListener(view -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemLongClick(position, star);
                            }
                            return true;
                        });
                    }
                }
                // Tags are rebuilt like the photos: cleared, then one bold 13sp yellow text view
                // is added per tag, each shown with a leading '#'.
                if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                    ((MultiSampleViewHolder) holder).tagsView.setVisibility(View.VISIBLE);
                    ((MultiSampleViewHolder) holder).tagsView.removeAllViews();
                    for (String tag : evaluation.getTags()) {
                        // Text size 13 is in scaled pixels, the default unit of setTextSize, so it
                        // follows the user's font size setting.
                        TextView textView = new TextView(context);
                        textView.setText("#" + tag);
                        textView.setTextSize(13);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                        ((MultiSampleViewHolder) holder).tagsView.addView(textView);
                    }
                } else {
                    ((MultiSampleViewHolder) holder).tagsView.setVisibility(View.GONE);
                }
            }
            ((MultiSampleViewHolder) holder).timeView.setText(time);
        } else if (holder instanceof VideoViewHolder) {
            // Video rows read a separate display object instead of the evaluation. The mask view
            // gets its own tap and long-press listeners that send the same callbacks as the row,
            // so touches that land on it reach the listener. If the display object is null,
            // nothing is bound, not even the time.
            MultiEvaluationDisplayView multiEvaluationDisplayView = star.getMultiEvaluationDisplayView();
            if (multiEvaluationDisplayView != null) {
                // The first photo becomes the player's cover image; without photos the player
                // keeps whatever cover it already had.
                if (multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                    ((VideoViewHolder) holder).videoPlayer.loadCoverImage(multiEvaluationDisplayView.getPhotoUrls().get(0));
                }
                ((VideoViewHolder) holder).videoPlayer.setVideoLength(multiEvaluationDisplayView.getDurationStr());
                ((VideoViewHolder) holder).titleView.setText(multiEvaluationDisplayView.getTitle());
                ((VideoViewHolder) holder).teamView.setText(multiEvaluationDisplayView.getTeamName());
                ((VideoViewHolder) holder).timeView.setText(time);
                ((VideoViewHolder) holder).maskView.setOnClickListener(view -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, star);
                    }
                });
                ((VideoViewHolder) holder).maskView.setOnLongClickListener(view -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemLongClick(position, star);
                    }
                    return true;
                });
            }
        } else if (holder instanceof SchoolRankingViewHolder) {
            ((SchoolRankingViewHolder) holder).nameView.setText(star.getTitle());
            ((SchoolRankingViewHolder) holder).photoView.setImage(star.getPhotoUrl());
            ((SchoolRankingViewHolder) holder).timeView.setText(time);
        } else if (holder instanceof PhotoNameViewHolder) {
            // These three ranking holders are filled the same way: title, photo and creation time
            // straight from Star.
            PhotoNameViewHolder pnViewHolder = (PhotoNameViewHolder) holder;
            pnViewHolder.nameView.setText(star.getTitle());
            pnViewHolder.photoView.setImage(star.getPhotoUrl());
            pnViewHolder.timeView.setText(time);
        } else if (holder instanceof BeautyRankingViewHolder) {
            BeautyRankingViewHolder bViewHolder = (BeautyRankingViewHolder) holder;
            bViewHolder.nameView.setText(star.getTitle());
            bViewHolder.photoView.setImage(star.getPhotoUrl());
            bViewHolder.timeView.setText(time);
        } else if (holder instanceof RestaurantViewHolder) {
            // The restaurant info line joins cuisines, per-capita spend and business area with " |
            // ", and leaves out empty parts.
            RestaurantStarView restaurantStarView = star.getRestaurantView();
            if (restaurantStarView != null) {
                ((RestaurantViewHolder) holder).photoView.setImage(restaurantStarView.getPhotoUrl());
                ((RestaurantViewHolder) holder).titleView.setText(restaurantStarView.getTitle());
                // Each part adds a separator only when something is already in the builder, so no
                // separator starts or ends the line. With cuisines empty, spend 80 and an area
                // set, the text is the spend label, then " | ", then the area.
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(restaurantStarView.getCuisinesString())) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(restaurantStarView.getCuisinesString());
                }
                // A spend of zero or less is left out, the same as an empty string.
                if (restaurantStarView.getPerCapitaSpend() > 0) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    // The spend value is put into a fixed localized prefix with the currency sign.
                    sb.append(String.format("人均¥%s", String.valueOf(restaurantStarView.getPerCapitaSpend())));
                }
                if (!TextUtils.isEmpty(restaurantStarView.getBusinessAreaName())) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(restaurantStarView.getBusinessAreaName());
                }
                // When all three parts are missing, the line is hidden instead of shown blank.
                if (sb.length() > 0) {
                    ((RestaurantViewHolder) holder).infoView.setVisibility(View.VISIBLE);
                    ((RestaurantViewHolder) holder).infoView.setText(sb);
                } else {
                    ((RestaurantViewHolder) holder).infoView.setVisibility(View.GONE);
                }
                // Grades 0 through 3 each select their own badge icon; a null grade or one above 3
                // hides the badge.
                Integer grade = restaurantStarView.getGrade();
                if (grade != null && grade <= 3) {
                    ((RestaurantViewHolder) holder).gradeView.setVisibility(View.VISIBLE);
                    if (grade == 3) {
                        ((RestaurantViewHolder) holder).gradeView.setImageResource(R.drawable.icon_grade_jige);
                    } else if (grade == 2) {
                        ((RestaurantViewHolder) holder).gradeView.setImageResource(R.drawable.icon_grade_zhong);
                    } else if (grade == 1) {
                        ((RestaurantViewHolder) holder).gradeView.setImageResource(R.drawable.icon_grade_liang);
                    } else if (grade == 0) {
                        ((RestaurantViewHolder) holder).gradeView.setImageResource(R.drawable.icon_grade_you);
                    }
                } else {
                    ((RestaurantViewHolder) holder).gradeView.setVisibility(View.GONE);
                }
                // An empty or null score makes the view INVISIBLE, so it keeps its space in the
                // layout.
                if (!TextUtils.isEmpty(restaurantStarView.getScore())) {
                    ((RestaurantViewHolder) holder).scoreView.setVisibility(View.VISIBLE);
                    ((RestaurantViewHolder) holder).scoreView.setText(restaurantStarView.getScore());
                } else {
                    ((RestaurantViewHolder) holder).scoreView.setVisibility(View.INVISIBLE);
                }
            }
            ((RestaurantViewHolder) holder).timeView.setText(time);
        } else if (holder instanceof HotelViewHolder) {
            // The hotel info line joins opening date, business area and grade tag in that order,
            // using the same separator rule as the restaurant row.
            HotelStarView hotelStarView = star.getHotelStarView();
            if (hotelStarView != null) {
                ((HotelViewHolder) holder).photoView.setImage(hotelStarView.getPhotoUrl());
                ((HotelViewHolder) holder).titleView.setText(hotelStarView.getTitle());
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(hotelStarView.getOpeningDateStr())) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(hotelStarView.getOpeningDateStr());
                }
                if (!TextUtils.isEmpty(hotelStarView.getBusinessAreaName())) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(hotelStarView.getBusinessAreaName());
                }
                if (!TextUtils.isEmpty(hotelStarView.getGradeTag())) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(hotelStarView.getGradeTag());
                }
                if (sb.length() > 0) {
                    ((HotelViewHolder) holder).infoView.setVisibility(View.VISIBLE);
                    ((HotelViewHolder) holder).infoView.setText(sb);
                } else {
                    ((HotelViewHolder) holder).infoView.setVisibility(View.GONE);
                }
                // A single reference price takes priority. Without it, the peak and off-season
                // block appears if either seasonal price is set, and both seasonal texts are
                // written even when one of them is null. With no price at all, both blocks are
                // hidden.
                if(hotelStarView.getReferPrice() != null) {
                    ((HotelViewHolder) holder).referPriceLayout.setVisibility(View.VISIBLE);
                    ((HotelViewHolder) holder).peakOffSeasonLayout.setVisibility(View.GONE);
                    ((HotelViewHolder) holder).referPriceView.setText(hotelStarView.getReferPriceStr());
                } else if(hotelStarView.getPeakSeasonReferPrice() != null || hotelStarView.getOffSeasonReferPrice() != null){
                    ((HotelViewHolder) holder).referPriceLayout.setVisibility(View.GONE);
                    ((HotelViewHolder) holder).peakOffSeasonLayout.setVisibility(View.VISIBLE);
                    ((HotelViewHolder) holder).offSeasonReferPriceView.setText(hotelStarView.getOffSeasonReferPriceStr());
                    ((HotelViewHolder) holder).peakSeasonReferPriceView.setText(hotelStarView.getPeakSeasonReferPriceStr());
                } else {
                    ((HotelViewHolder) holder).referPriceLayout.setVisibility(View.GONE);
                    ((HotelViewHolder) holder).peakOffSeasonLayout.setVisibility(View.GONE);
                }
                // The cost-effectiveness score is appended to an empty string, which gives its
                // string form.
                if (hotelStarView.getCostEffectiveScore() == null) {
                    ((HotelViewHolder) holder).scoreView.setVisibility(View.GONE);
                } else {
                    ((HotelViewHolder) holder).scoreView.setVisibility(View.VISIBLE);
                    ((HotelViewHolder) holder).scoreView.setText(hotelStarView.getCostEffectiveScore() + "");
                }
            }
            ((HotelViewHolder) holder).timeView.setText(time);
        } else if (holder instanceof RecreationViewHolder) {
            // The recreation info line joins category, per-capita spend and business area, built
            // the same way as the restaurant line.
            RecreationStarView recreationStarView = star.getRecreationStarView();
            if (recreationStarView != null) {
                ((RecreationViewHolder) holder).photoView.setImage(recreationStarView.getPhotoUrl());
                ((RecreationViewHolder) holder).titleView.setText(recreationStarView.getTitle());
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(recreationStarView.getCategoryNameStr())) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(recreationStarView.getCategoryNameStr());
                }
                if (recreationStarView.getPerCapitaSpend() > 0) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(String.format("人均¥%s", String.valueOf(recreationStarView.getPerCapitaSpend())));
                }
                if (!TextUtils.isEmpty(recreationStarView.getBusinessAreaName())) {
                    if (sb.length() > 0) {
                        sb.append(" | ");
                    }
                    sb.append(recreationStarView.getBusinessAreaName());
                }
                if (sb.length() > 0) {
                    ((RecreationViewHolder) holder).infoView.setVisibility(View.VISIBLE);
                    ((RecreationViewHolder) holder).infoView.setText(sb);
                } else {
                    ((RecreationViewHolder) holder).infoView.setVisibility(View.GONE);
                }
                // Grades 0, 1 and 2 each pick a medal icon, in the same order as the drawable
                // names; a null grade or one above 2 hides the badge.
                Integer grade = recreationStarView.getGrade();
                if (recreationStarView.getGrade() != null && grade <= 2) {
                    ((RecreationViewHolder) holder).gradeView.setVisibility(View.VISIBLE);
                    if (grade == 0) {
                        ((RecreationViewHolder) holder).gradeView.setImageResource(R.drawable.icon_grade_jinpai);
                    } else if (grade == 1) {
                        ((RecreationViewHolder) holder).gradeView.setImageResource(R.drawable.icon_grade_yinpai);
                    } else if (grade == 2) {
                        ((RecreationViewHolder) holder).gradeView.setImageResource(R.drawable.icon_grade_tongpai);
                    }
                } else {
                    ((RecreationViewHolder) holder).gradeView.setVisibility(View.GONE);
                }
            }
            ((RecreationViewHolder) holder).timeView.setText(time);
        } else if (holder instanceof ScenicAreaViewHolder) {
            // The scenic-area info line is a single tag string with no joining. The badge always
            // gets the resource id returned by getGuideLevelIcon, so that value has to be a valid
            // drawable id.
            ScenicAreaStarView scenicAreaView = star.getScenicAreaStarView();
            if (scenicAreaView != null) {
                ((ScenicAreaViewHolder) holder).photoView.setImage(scenicAreaView.getPhotoUrl());
                ((ScenicAreaViewHolder) holder).titleView.setText(scenicAreaView.getTitle());
                if (!TextUtils.isEmpty(scenicAreaView.getTagStr())) {
                    ((ScenicAreaViewHolder) holder).infoView.setVisibility(View.VISIBLE);
                    ((ScenicAreaViewHolder) holder).infoView.setText(scenicAreaView.getTagStr());
                } else {
                    ((ScenicAreaViewHolder) holder).infoView.setVisibility(View.GONE);
                }
                ((ScenicAreaViewHolder) holder).gradeView.setImageResource(scenicAreaView.getGuideLevelIcon());
            }
            ((ScenicAreaViewHolder) holder).timeView.setText(time);
        } else if (holder instanceof KolRankingViewHolder) {
            // The date on this card is the ranking's last update time, formatted year-month-day
            // inside a string resource. The star's creation time is not shown here, and the avatar
            // is drawn circular.
            KolRankingStarView kolRankingStarView = star.getKolRankingStarView();
            if (kolRankingStarView != null) {
                ((KolRankingViewHolder) holder).titleView.setText(kolRankingStarView.getTitle());
                ((KolRankingViewHolder) holder).avatarView.setImage(kolRankingStarView.getPhotoUrl(), ImageLoader.ImageShape.CIRCULAR);
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(kolRankingStarView.getLastUpdateTime()));
                ((KolRankingViewHolder) holder).timeView.setText(context.getString(R.string.kol_ranking_update_time, date));
            }
        }

        // Row listeners are set again on every bind, so they always carry this binding's position
        // and record. Because of that, removeItem has to refresh the list for the callbacks to
        // report current positions.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, star);
            }
        });
        // The long press is consumed even when no listener is set.
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(position, star);
            }
            return true;
        });
    }

    /**
     * Removes one record if the position is below the current size and refreshes all rows. A
     * position past the end is ignored, but a negative one makes ArrayList.remove throw.
     */
    public void removeItem(int position) {
        if(stars != null) {
            if(position < stars.size()) {
                stars.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces any earlier listener. Rows that are already bound pick it up at once, because their
     * lambdas read the field when they run.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends the given records after the existing ones and keeps duplicates, so calling it twice
     * with the same page shows that page twice. The argument must not be null, because
     * ArrayList.addAll throws on a null collection.
     */
    public void setData(List<Star> stars) {
        if (this.stars == null) {
            this.stars = new ArrayList<>();
        }
        // The adapter adds the elements to its own list, so a caller that changes its list later
        // does not change the rows shown.
        this.stars.addAll(stars);
        notifyDataSetChanged();
    }

    /**
     * Holder for the error layout used by TYPE_UNKNOWN; no binder branch matches it, so only the
     * row listeners are attached to it.
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the photo, title, summary and time views of the article layout that four view types
     * share.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView titleView;
        TextView summaryView;
        TextView timeView;

        ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * Same photo, title and time lookups as the article holder, without a summary.
     */
    static class CarSeriesViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView titleView;
        TextView timeView;

        CarSeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * Caches every view the single-sample price logic shows or hides. Several fields are looked up
     * but never written by the binder.
     */
    static class SingleSampleViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout contentRoot;
        CImageView coverView;
        TextView newTagView;
        TextView titleView;
        TextView productNameView;
        ImageView evaluationIconView;
        TextView originPriceView;
        LinearLayout actPriceLayout;
        TextView priceTypeView;
        TextView actPriceView;
        LinearLayout discountInfoLayout;
        LinearLayout couponLayout;
        TextView couponPriceView;
        LinearLayout guiderankDiscountLayout;
        TextView guiderankDiscountView;
        TextView timeView;

        SingleSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            contentRoot = itemView.findViewById(R.id.content_root);
            coverView = itemView.findViewById(R.id.cover_iv);
            newTagView = itemView.findViewById(R.id.new_evaluation_tag_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            productNameView = itemView.findViewById(R.id.product_name_tv);
            evaluationIconView = itemView.findViewById(R.id.evaluation_icon_iv);
            originPriceView = itemView.findViewById(R.id.origin_price_tv);
            actPriceLayout = itemView.findViewById(R.id.act_price_ll);
            priceTypeView = itemView.findViewById(R.id.price_type_tv);
            actPriceView = itemView.findViewById(R.id.act_price_tv);
            discountInfoLayout = itemView.findViewById(R.id.discount_info_ll);
            couponLayout = itemView.findViewById(R.id.coupon_view);
            couponPriceView = itemView.findViewById(R.id.coupon_price_tv);
            guiderankDiscountLayout = itemView.findViewById(R.id.guiderank_discount_view);
            guiderankDiscountView = itemView.findViewById(R.id.guiderank_discount_tv);
            // The strike-through flag is set once here, when the holder is created, and stays on
            // the paint through every rebind. So the original price is always drawn crossed out.
            originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * Groups the three sample slots into parallel arrays indexed 0 to 2, so the binder can fill
     * slot i in a loop. The array length of 3 and the three sets of ids have to stay in step with
     * the loop bound in the binder.
     */
    static class OldMultiSampleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout[] sampleLayouts = new LinearLayout[3];
        CImageView[] samplePhotoViews = new CImageView[3];
        TextView[] sampleNameViews = new TextView[3];
        TextView[] priceTypeViews = new TextView[3];
        TextView[] actPriceViews = new TextView[3];
        TextView newTagView;
        TextView titleView;
        View dividerView;
        ConstraintLayout contentRoot;
        TextView timeView;

        OldMultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            newTagView = itemView.findViewById(R.id.new_evaluation_tag_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            dividerView = itemView.findViewById(R.id.divider);
            contentRoot = itemView.findViewById(R.id.content_root);
            timeView = itemView.findViewById(R.id.create_time_tv);
            sampleLayouts[0] = itemView.findViewById(R.id.sample_ll_1);
            samplePhotoViews[0] = itemView.findViewById(R.id.sample_photo_iv_1);
            sampleNameViews[0] = itemView.findViewById(R.id.sample_product_name_tv_1);
            priceTypeViews[0] = itemView.findViewById(R.id.price_type_tv_1);
            actPriceViews[0] = itemView.findViewById(R.id.act_price_tv_1);
            sampleLayouts[1] = itemView.findViewById(R.id.sample_ll_2);
            samplePhotoViews[1] = itemView.findViewById(R.id.sample_photo_iv_2);
            sampleNameViews[1] = itemView.findViewById(R.id.sample_product_name_tv_2);
            priceTypeViews[1] = itemView.findViewById(R.id.price_type_tv_2);
            actPriceViews[1] = itemView.findViewById(R.id.act_price_tv_2);
            sampleLayouts[2] = itemView.findViewById(R.id.sample_ll_3);
            samplePhotoViews[2] = itemView.findViewById(R.id.sample_photo_iv_3);
            sampleNameViews[2] = itemView.findViewById(R.id.sample_product_name_tv_3);
            priceTypeViews[2] = itemView.findViewById(R.id.price_type_tv_3);
            actPriceViews[2] = itemView.findViewById(R.id.act_price_tv_3);
        }
    }

    /**
     * photosContainer and tagsView have children added at bind time; the binder empties both
     * before refilling them.
     */
    static class MultiSampleViewHolder extends RecyclerView.ViewHolder {
        TextView productNameView;
        TextView productCountView;
        RoundRectFrameLayout photosFrame;
        LinearLayout photosContainer;
        TextView titleView;
        FlexboxLayout tagsView;
        TextView timeView;

        MultiSampleViewHolder(@NonNull View itemView) {
            super(itemView);
            productNameView = itemView.findViewById(R.id.product_name_tv);
            productCountView = itemView.findViewById(R.id.product_count_tv);
            photosFrame = itemView.findViewById(R.id.photos_fl);
            photosContainer = itemView.findViewById(R.id.photos_container_ll);
            titleView = itemView.findViewById(R.id.title_tv);
            tagsView = itemView.findViewById(R.id.tag_fbl);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * The player only receives a cover image and a length string. Taps are taken from maskView and
     * the row view.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        EmptyControlVideoPlayer videoPlayer;
        TextView titleView;
        TextView teamView;
        View maskView;
        TextView timeView;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.video_player);
            titleView = itemView.findViewById(R.id.title_tv);
            teamView = itemView.findViewById(R.id.team_tv);
            maskView = itemView.findViewById(R.id.mask_view);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * Field set shared with PhotoNameViewHolder and BeautyRankingViewHolder, because all three
     * inflate the same layout.
     */
    static class SchoolRankingViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView nameView;
        TextView timeView;

        public SchoolRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * Looks up the same ids as SchoolRankingViewHolder; a separate class is what makes the
     * binder's branch for these rows distinct.
     */
    static class PhotoNameViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView nameView;
        TextView timeView;

        public PhotoNameViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * Looks up the same ids as the other two ranking holders, from the same layout.
     */
    static class BeautyRankingViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView nameView;
        TextView timeView;

        public BeautyRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * gradeView shows an icon chosen from the grade, and scoreView keeps its space when it is
     * empty.
     */
    static class RestaurantViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView titleView;
        TextView infoView;
        CImageView gradeView;
        TextView scoreView;
        TextView timeView;

        public RestaurantViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            infoView = itemView.findViewById(R.id.info_tv);
            gradeView = itemView.findViewById(R.id.grade_iv);
            scoreView = itemView.findViewById(R.id.score_tv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * Holds two alternative price blocks, the single reference price and the peak and off-season
     * pair, and the binder shows at most one of them.
     */
    static class HotelViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView titleView;
        TextView infoView;
        LinearLayout peakOffSeasonLayout;
        TextView offSeasonReferPriceView;
        TextView peakSeasonReferPriceView;
        TextView scoreView;
        LinearLayout referPriceLayout;
        TextView referPriceView;
        TextView timeView;

        public HotelViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            infoView = itemView.findViewById(R.id.info_tv);
            peakOffSeasonLayout = itemView.findViewById(R.id.peak_off_season_refer_price_ll);
            offSeasonReferPriceView = itemView.findViewById(R.id.off_season_refer_price_tv);
            peakSeasonReferPriceView = itemView.findViewById(R.id.peak_season_refer_price_tv);
            scoreView = itemView.findViewById(R.id.score_tv);
            referPriceLayout = itemView.findViewById(R.id.refer_price_ll);
            referPriceView = itemView.findViewById(R.id.refer_price_tv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * Same structure as the restaurant holder, without a score view.
     */
    static class RecreationViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView titleView;
        TextView infoView;
        CImageView gradeView;
        TextView timeView;

        public RecreationViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            infoView = itemView.findViewById(R.id.info_tv);
            gradeView = itemView.findViewById(R.id.grade_iv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * The info view holds one tag string, and the grade view always gets an icon when the
     * scenic-area data is present.
     */
    static class ScenicAreaViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView titleView;
        TextView infoView;
        CImageView gradeView;
        TextView timeView;

        public ScenicAreaViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            infoView = itemView.findViewById(R.id.info_tv);
            gradeView = itemView.findViewById(R.id.grade_iv);
            timeView = itemView.findViewById(R.id.create_time_tv);
        }
    }

    /**
     * The view ids here are specific to this layout rather than the shared title, photo and
     * create-time ids, and newTagView is looked up but not set by the binder.
     */
    static class KolRankingViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        CImageView avatarView;
        TextView timeView;
        ImageView newTagView;

        public KolRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.kol_ranking_title_tv);
            avatarView = itemView.findViewById(R.id.kol_avatar_iv);
            timeView = itemView.findViewById(R.id.kol_ranking_time_tv);
            newTagView = itemView.findViewById(R.id.new_tag_iv);
        }
    }

    /**
     * Receives the adapter position at bind time and the record itself from every clickable
     * surface of a row: the row, each multi-sample photo, and the video mask.
     */
    public interface OnItemClickListener {
        /**
         * Called on a long press; the adapter reports the press as handled whether or not a
         * listener is set.
         */
        void onItemLongClick(int position, Star star);

        /**
         * Called on a plain tap.
         */
        void onItemClick(int position, Star star);
    }
}
