/*
 * Builds a mixed feed that places evaluation cards among server-defined custom cards: special
 * topics, wiki lists and ranking groups. setData flattens both input lists into one items list.
 * getItemViewType maps each item to a view-type constant, onCreateViewHolder inflates the layout
 * for that constant, and onBindViewHolder fills the holder by its class. Custom cards carry an
 * untyped view object, which is turned into a Gson tree and parsed into its concrete bean with one
 * of the cached Types. The holders store the bound object as a view tag, and one shared click
 * listener reads that tag to decide which screen to open.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CustomTypeObjectView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.RankingGroup;
import com.brivavik.bizranking.network.bean.RankingWiki;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainRecommendEvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view-type constants tie getItemViewType to onCreateViewHolder. VIEW_TYPE_UNKNOWN is
     * returned for any item that is null or has an unrecognised type, and it falls to the default
     * case, which inflates the error layout.
     */
    private static final int VIEW_TYPE_UNKNOWN = 0;
    private static final int VIEW_TYPE_EVALUATION = 1;
    private static final int VIEW_TYPE_OLD_MULTI_SAMPLE = 2;
    private static final int VIEW_TYPE_MULTI_SAMPLE = 3;
    private static final int VIEW_TYPE_SPECIAL_TOPIC = 4;
    private static final int VIEW_TYPE_WIKI = 5;
    private static final int VIEW_TYPE_RANKINGS = 6;
    private Context context;
    /**
     * Holds Evaluation and CustomTypeObjectView instances in display order, so each position's
     * class and type field decide its view type.
     */
    private List<Object> items;

    private Gson gson;
    /**
     * These Types are built once here so each bind can call gson.fromJson without creating a new
     * TypeToken for every custom card.
     */
    private Type simpleTargetType;
    private Type rankingGroupType;
    private Type rankingWikiType;

    public MainRecommendEvaluationAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        gson = new Gson();
        simpleTargetType = new TypeToken<SimpleTargetView>() {
        }.getType();
        rankingGroupType = new TypeToken<RankingGroup>() {
        }.getType();
        rankingWikiType = new TypeToken<RankingWiki>() {
        }.getType();
    }

    /**
     * Rebuilds the list from both inputs and consumes them. Both lists are emptied through
     * remove(0), so callers get them back empty. When evaluations is null, the items are cleared,
     * topicList is left as it is, and the change is still notified.
     */
    public void setData(List<Evaluation> evaluations, List<CustomTypeObjectView> topicList) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (evaluations != null) {
            // One custom item follows every full group of three evaluations; the rest go at the end.
            while (!evaluations.isEmpty()) {
                // pos counts how many evaluations this round took, so a custom item is inserted
                // only after a full group. Example with 7 evaluations and 4 custom items: E1 E2 E3
                // T1 E4 E5 E6 T2 E7, then T3 T4 are appended by the loop below.
                int pos = 0;
                for (int i = 0; i < 3; i++) {
                    if (!evaluations.isEmpty()) {
                        this.items.add(evaluations.remove(0));
                        pos++;
                    }
                }
                if (topicList != null && pos == 3 && !topicList.isEmpty()) {
                    this.items.add(topicList.remove(0));
                }
            }
            // Leftover custom items are appended only inside the evaluations != null branch, so a
            // null evaluations list also drops every custom item from the feed.
            if (topicList != null) {
                while (!topicList.isEmpty()) {
                    this.items.add(topicList.remove(0));
                }
            }
        }
        // The whole list is rebuilt in place, so only a full data-set change notification
        // describes it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, so onBindViewHolder's casts hold only while
        // this mapping and onCreateViewHolder agree.
        Object item = items.get(position);
        if (item != null) {
            if (item instanceof Evaluation) {
                String evaluationType = ((Evaluation) item).getType();
                // The type string must be non-null, because a switch on a null String throws
                // NullPointerException. An unmatched string falls through to VIEW_TYPE_UNKNOWN.
                switch (evaluationType) {
                    case "SINGLE_SAMPLE_EVALUATION":
                        return VIEW_TYPE_EVALUATION;
                    case "MULTI_SAMPLE_EVALUATION":
                        return VIEW_TYPE_MULTI_SAMPLE;
                    case "OLD_MULTI_SAMPLE_EVALUATION":
                        return VIEW_TYPE_OLD_MULTI_SAMPLE;
                }
            } else if (item instanceof CustomTypeObjectView) {
                // Codes 1, 2 and 3 select topic, wiki and rankings cards. Any other code ends at
                // VIEW_TYPE_UNKNOWN and gets the error layout.
                switch (((CustomTypeObjectView) item).getViewType()) {
                    case 1:
                        return VIEW_TYPE_SPECIAL_TOPIC;
                    case 2:
                        return VIEW_TYPE_WIKI;
                    case 3:
                        return VIEW_TYPE_RANKINGS;
                }
            }
        }
        return VIEW_TYPE_UNKNOWN;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Branches are picked by holder class, not item class. The casts inside each branch are
        // valid only because getItemViewType gave this position the matching holder type.
        // ErrorViewHolder has no branch, so its layout is left as inflated.
        if (holder instanceof EvaluationViewHolder) {
            final Evaluation evaluation = (Evaluation) item;
            // The shared clickListener reads this tag to open the evaluation report.
            holder.itemView.setTag(evaluation);

            // Only the first photo URL becomes the cover. Passing an empty string when there are
            // no photos replaces whatever image the recycled holder still shows.
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                ((EvaluationViewHolder) holder).coverImage.setImage(evaluation.getPhotoUrls().get(0), "/W0408");
            } else {
                ((EvaluationViewHolder) holder).coverImage.setImage("");
            }
            ((EvaluationViewHolder) holder).titleView.setText(evaluation.getTitle());
            ((EvaluationViewHolder) holder).productNameView.setText(evaluation.getGoodsTitle());
            // Both arms set the tag's visibility, so a recycled holder never keeps a sale tag from
            // an earlier item.
            if (evaluation.isSpecialSaleOnGoing()) {
                ((EvaluationViewHolder) holder).specialSaleTagView.setVisibility(View.VISIBLE);
                ((EvaluationViewHolder) holder).specialSaleTagView.setText(evaluation.getSpecialSaleSummary());
            } else {
                ((EvaluationViewHolder) holder).specialSaleTagView.setVisibility(View.GONE);
            }
            // Cashback above zero shows the struck-through original price and the cashback row.
            // Coupon and special-sale state then choose the label. Example: cashback 5, coupon 0,
            // no special sale hides the coupon row and uses the after-cashback label.
            if (evaluation.getCashback() > 0.0) {
                ((EvaluationViewHolder) holder).originPriceView.setVisibility(View.VISIBLE);
                ((EvaluationViewHolder) holder).discountInfoLayout.setVisibility(View.VISIBLE);
                ((EvaluationViewHolder) holder).guiderankDiscountLayout.setVisibility(View.VISIBLE);
                ((EvaluationViewHolder) holder).guiderankDiscountView.setText(context.getString(R.string.guiderank_discount, evaluation.getCashbackStr()));
                ((EvaluationViewHolder) holder).originPriceView.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                // Inside the cashback branch, a positive coupon adds the coupon row. A special
                // sale takes precedence over the combined cashback-and-coupon label.
                if (evaluation.getCouponOff() > 0.0) {
                    ((EvaluationViewHolder) holder).couponLayout.setVisibility(View.VISIBLE);
                    ((EvaluationViewHolder) holder).couponPriceView.setText(evaluation.getCouponOffStr());
                    if (evaluation.isSpecialSaleOnGoing()) {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(R.string.special_sale_prict_type);
                    } else {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else {
                    ((EvaluationViewHolder) holder).couponLayout.setVisibility(View.GONE);
                    // The special-sale label wins here as well, and otherwise the label names the
                    // cashback-only price.
                    if (evaluation.isSpecialSaleOnGoing()) {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(R.string.special_sale_prict_type);
                    } else {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(R.string.after_guiderank_discount_price);
                    }
                }
                ((EvaluationViewHolder) holder).actPriceView.setText(evaluation.getActPrice());
            } else {
                ((EvaluationViewHolder) holder).guiderankDiscountLayout.setVisibility(View.GONE);
                // With no cashback but a positive coupon, the original price and coupon rows are
                // shown and the cashback row stays hidden.
                if (evaluation.getCouponOff() > 0.0) {
                    ((EvaluationViewHolder) holder).originPriceView.setVisibility(View.VISIBLE);
                    ((EvaluationViewHolder) holder).originPriceView.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(evaluation.getIntUserType()), evaluation.getOriPrice()));
                    if (evaluation.isSpecialSaleOnGoing()) {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(R.string.special_sale_prict_type);
                    } else {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(R.string.coupon_price);
                    }
                    ((EvaluationViewHolder) holder).couponPriceView.setText(evaluation.getCouponOffStr());
                    ((EvaluationViewHolder) holder).discountInfoLayout.setVisibility(View.VISIBLE);
                    ((EvaluationViewHolder) holder).couponLayout.setVisibility(View.VISIBLE);
                } else {
                    ((EvaluationViewHolder) holder).originPriceView.setVisibility(View.GONE);
                    ((EvaluationViewHolder) holder).discountInfoLayout.setVisibility(View.GONE);
                    // With neither cashback nor coupon, the label is chosen in this order: special
                    // sale, then a bare currency symbol when the boxed user type is null, then the
                    // named user type.
                    if (evaluation.isSpecialSaleOnGoing()) {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(R.string.special_sale_prict_type);
                    } else if (evaluation.getUserType() == null) {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(R.string.rmb_symbol_space);
                    } else {
                        ((EvaluationViewHolder) holder).priceTypeView.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(evaluation.getUserType().intValue())));
                    }
                }
                ((EvaluationViewHolder) holder).actPriceView.setText(evaluation.getActPrice());
            }
        } else if (holder instanceof OldMultiSampleViewHolder) {
            final Evaluation evaluation = (Evaluation) item;

            holder.itemView.setTag(evaluation);

            ((OldMultiSampleViewHolder) holder).titleView.setText(evaluation.getTitle());
            // The sample list must be non-null, because size() is called on it. The loop runs over
            // the holder's three slots, not over the samples, so samples past the third are not
            // shown.
            List<EvaluationSampleView> samples = evaluation.getSampleList();
            for (int i = 0; i < ((OldMultiSampleViewHolder) holder).sampleLayouts.length; i++) {
                // Slots past the last sample are hidden. Example: two samples show slots 0 and 1
                // and hide slot 2.
                if (i >= samples.size()) {
                    ((OldMultiSampleViewHolder) holder).sampleLayouts[i].setVisibility(View.GONE);
                } else {
                    ((OldMultiSampleViewHolder) holder).sampleLayouts[i].setVisibility(View.VISIBLE);
                    EvaluationSampleView sample = samples.get(i);
                    if (sample != null) {
                        ((OldMultiSampleViewHolder) holder).samplePhotos[i].setImage(sample.getCoverImageAddress(), "/W0360", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                        ((OldMultiSampleViewHolder) holder).sampleNameViews[i].setText(sample.getSampleName());
                        // The per-sample label checks cashback first, then coupon, then user type,
                        // the same precedence as the single-sample card but without the
                        // special-sale checks.
                        if (sample.getCashback() > 0.0) {
                            if (sample.getCouponOff() > 0.0) {
                                ((OldMultiSampleViewHolder) holder).samplePriceTypeViews[i].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                            } else {
                                ((OldMultiSampleViewHolder) holder).samplePriceTypeViews[i].setText(context.getString(R.string.after_guiderank_discount_price));
                            }
                        } else if (sample.getCouponOff() > 0.0) {
                            // A user type of 101 with a coupon selects the special-offer label
                            // instead of the coupon label.
                            if (sample.getUserType() == 101) {
                                ((OldMultiSampleViewHolder) holder).samplePriceTypeViews[i].setText(context.getString(R.string.special_offer_price));
                            } else {
                                ((OldMultiSampleViewHolder) holder).samplePriceTypeViews[i].setText(context.getString(R.string.coupon_price));
                            }
                        } else {
                            // A user type of -1 stands for no user type here and gives only the
                            // currency symbol. Any other value is looked up by name.
                            if (sample.getUserType() == -1) {
                                ((OldMultiSampleViewHolder) holder).samplePriceTypeViews[i].setText(R.string.rmb_symbol_space);
                            } else {
                                ((OldMultiSampleViewHolder) holder).samplePriceTypeViews[i].setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(sample.getUserType())));
                            }
                        }
                        ((OldMultiSampleViewHolder) holder).sampleActPriceViews[i].setText(sample.getActPrice());
                    }
                }
            }
        } else if (holder instanceof MultiSampleViewHolder) {
            final Evaluation evaluation = (Evaluation) item;

            holder.itemView.setTag(evaluation);

            ((MultiSampleViewHolder) holder).productNameView.setText(evaluation.getGoodsTitle());
            ((MultiSampleViewHolder) holder).titleView.setText(evaluation.getTitle());
            // A zero count uses INVISIBLE rather than GONE, so the view still takes up its space
            // in the layout.
            if (evaluation.getNumberOfSamples() != 0) {
                ((MultiSampleViewHolder) holder).productCountView.setVisibility(View.VISIBLE);
                ((MultiSampleViewHolder) holder).productCountView.setText(context.getString(R.string.evaluation_product_count, evaluation.getNumberOfSamples()));
            } else {
                ((MultiSampleViewHolder) holder).productCountView.setVisibility(View.INVISIBLE);
            }
            if (evaluation.getPhotoUrls() != null && !evaluation.getPhotoUrls().isEmpty()) {
                ((MultiSampleViewHolder) holder).photosFrame.setVisibility(View.VISIBLE);
                // The photo side is the screen width minus the 12dp, 12dp and 8dp insets on both
                // sides, divided by 2.5. Example: a 1080px screen where dip2px maps 12 to 36 and 8
                // to 24 gives (1080-72-72-48)/2.5 = 355px squares.
                int singlePhotoWidth = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12.0f) * 2 - PlatformUtil.dip2px(12.0f) * 2 - PlatformUtil.dip2px(8.0f) * 2) / 2.5f);
                ((MultiSampleViewHolder) holder).photosContainer.removeAllViews();
                // Removing all views first is needed because a recycled holder keeps the previous
                // evaluation's photos. Each bind then adds one square image per URL.
                for (String photoUrl : evaluation.getPhotoUrls()) {
                    CImageView cImageView = new CImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(singlePhotoWidth, singlePhotoWidth);
                    cImageView.setImage(photoUrl, "/W0376", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    cImageView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                    ((MultiSampleViewHolder) holder).photosContainer.addView(cImageView, params);
                    // Each photo gets its own listener, which opens the same report by the id
                    // captured from the final local evaluation.
                    cImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EvaluationReportActivity.start(context, evaluation.getEvaluationId());
                        }
                    });
                }

            } else {
                ((MultiSampleViewHolder) holder).photosFrame.setVisibility(View.GONE);
            }
            // Tag views are rebuilt on every bind for the same recycling reason. Each one is
            // prefixed with "#" and drawn in bold at 13sp in the primary yellow colour.
            if (evaluation.getTags() != null && !evaluation.getTags().isEmpty()) {
                ((MultiSampleViewHolder) holder).tagsLayout.setVisibility(View.VISIBLE);
                ((MultiSampleViewHolder) holder).tagsLayout.removeAllViews();
                for (String tag : evaluation.getTags()) {
                    TextView tagView = new TextView(context);
                    tagView.setText("#" + tag);
                    tagView.setTextSize(13);
                    tagView.setTypeface(Typeface.DEFAULT_BOLD);
                    tagView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    ((MultiSampleViewHolder) holder).tagsLayout.addView(tagView);
                }
            } else {
                ((MultiSampleViewHolder) holder).tagsLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof SpecialTopicViewHolder) {
            CustomTypeObjectView customTypeObjectView = (CustomTypeObjectView) item;
            // getViewObject returns an untyped object. Turning it into a JSON tree and parsing
            // that tree with simpleTargetType yields a real SimpleTargetView.
            JsonElement jsonElement = gson.toJsonTree(customTypeObjectView.getViewObject());
            SimpleTargetView simpleTargetView = gson.fromJson(jsonElement, simpleTargetType);
            holder.itemView.setTag(simpleTargetView);
            // The content width is the screen width minus 12dp on each side. The default cover
            // height is 140/352 of that width, so a 1008px width gives 141120 / 352.0 = 400px.
            int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12.0f) * 2;
            int height = (int) (screenWidth * 140 / 352.0f);
            // A "#" suffix in the photo URL carries the height-to-width ratio.
            if (simpleTargetView.getPhotoUrl().lastIndexOf("#") >= 0) {
                // The text after the first "#" must parse as a double, or parseDouble throws.
                // Example: a suffix of 0.5 on a 1000px width gives a 500px cover.
                String pre = simpleTargetView.getPhotoUrl().split("#")[1];
                height = (int) (screenWidth * Double.parseDouble(pre));
            }
            ((ConstraintLayout.LayoutParams) ((SpecialTopicViewHolder) holder).coverImage.getLayoutParams()).height = height;
            ((SpecialTopicViewHolder) holder).coverImage.setImage(simpleTargetView.getPhotoUrl(), "/W0984", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            ((SpecialTopicViewHolder) holder).titleView.setText(simpleTargetView.getTitle());
            // The subtitle is hidden when the summary is null or empty, so no blank line is shown.
            if (!TextUtils.isEmpty(simpleTargetView.getSummary())) {
                ((SpecialTopicViewHolder) holder).subTitleView.setVisibility(View.VISIBLE);
                ((SpecialTopicViewHolder) holder).subTitleView.setText(simpleTargetView.getSummary());
            } else {
                ((SpecialTopicViewHolder) holder).subTitleView.setVisibility(View.GONE);
            }
        } else if (holder instanceof RankingsViewHolder) {
            CustomTypeObjectView customTypeObjectView = (CustomTypeObjectView) item;
            JsonElement jsonElement = gson.toJsonTree(customTypeObjectView.getViewObject());
            // Ranking groups use the same tree round trip, here parsed into RankingGroup.
            RankingGroup rankingGroup = gson.fromJson(jsonElement, rankingGroupType);
            String title = rankingGroup.getTitle();
            // Titles longer than 14 characters drop from 20sp to 16sp. Example: a 15-character
            // title is drawn at 16sp.
            if (title.length() > 14) {
                ((RankingsViewHolder) holder).titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                ((RankingsViewHolder) holder).titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            ((RankingsViewHolder) holder).titleView.setText(title);
            // There are always three slots. Rankings past the third are ignored, and the rankings
            // list must be non-null.
            for (int i = 0; i < 3; i++) {
                // Empty slots are INVISIBLE so the row keeps its spacing, and disabled with a null
                // tag so the shared listener does nothing for them.
                if (i >= rankingGroup.getRankings().size()) {
                    ((RankingsViewHolder) holder).rankingLayouts[i].setVisibility(View.INVISIBLE);
                    ((RankingsViewHolder) holder).rankingLayouts[i].setEnabled(false);
                    ((RankingsViewHolder) holder).rankingLayouts[i].setTag(null);
                } else {
                    ((RankingsViewHolder) holder).rankingLayouts[i].setVisibility(View.VISIBLE);
                    ((RankingsViewHolder) holder).rankingLayouts[i].setEnabled(true);
                    ((RankingsViewHolder) holder).rankingLayouts[i].setTag(rankingGroup.getRankings().get(i));
                    ((RankingsViewHolder) holder).rankingTitleViews[i].setText(rankingGroup.getRankings().get(i).getTitle());
                    // Target type 23 is shown as a city ranking with a circular photo.
                    if (rankingGroup.getRankings().get(i).getTargetType() == 23) {
                        ((RankingsViewHolder) holder).cityPhotos[i].setVisibility(View.VISIBLE);
                        ((RankingsViewHolder) holder).cityPhotos[i].setImage(rankingGroup.getRankings().get(i).getPhotoUrl(), "/W0156", ImageLoader.ImageShape.CIRCULAR);
                        ((RankingsViewHolder) holder).backgroundImages[i].setImage(R.drawable.img_card_bangdantuijian_cityphotobg);
                    } else {
                        ((RankingsViewHolder) holder).cityPhotos[i].setVisibility(View.GONE);
                        ((RankingsViewHolder) holder).backgroundImages[i].setImage(rankingGroup.getRankings().get(i).getPhotoUrl(), "/W0216");
                    }
                }
            }
        } else if (holder instanceof WikiViewHolder) {
            CustomTypeObjectView customTypeObjectView = (CustomTypeObjectView) item;
            JsonElement jsonElement = gson.toJsonTree(customTypeObjectView.getViewObject());
            // Wiki cards use the same tree round trip. The parsed RankingWiki becomes the card
            // tag, which the listener uses for its ranking id.
            RankingWiki wiki = gson.fromJson(jsonElement, rankingWikiType);
            holder.itemView.setTag(wiki);
            String title = wiki.getTitle();
            if (title.length() > 14) {
                ((WikiViewHolder) holder).titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                ((WikiViewHolder) holder).titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            ((WikiViewHolder) holder).titleView.setText(title);
            // Subtitles are numbered from 1. Example: ["A","B"] shows "1.A" and "2.B" and hides
            // the third view. The subTitles list must be non-null.
            for (int i = 0; i < 3; i++) {
                if (i >= wiki.getSubTitles().size()) {
                    ((WikiViewHolder) holder).wikiViews[i].setVisibility(View.GONE);
                } else {
                    ((WikiViewHolder) holder).wikiViews[i].setVisibility(View.VISIBLE);
                    ((WikiViewHolder) holder).wikiViews[i].setText(String.valueOf(i + 1) + "." + wiki.getSubTitles().get(i));
                }
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        // Each constant inflates its own layout without attaching it to the parent, as
        // RecyclerView requires. The default case covers VIEW_TYPE_UNKNOWN and any other value.
        switch (viewType) {
            case VIEW_TYPE_EVALUATION:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_list_v2, parent, false);
                viewHolder = new EvaluationViewHolder(itemView);
                break;
            case VIEW_TYPE_OLD_MULTI_SAMPLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_old_multi_samples_evaluation_list_v2, parent, false);
                viewHolder = new OldMultiSampleViewHolder(itemView);
                break;
            case VIEW_TYPE_MULTI_SAMPLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_multi_samples_evaluation_list, parent, false);
                viewHolder = new MultiSampleViewHolder(itemView);
                break;
            case VIEW_TYPE_SPECIAL_TOPIC:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_special_topic_in_evaluation_recommend, parent, false);
                viewHolder = new SpecialTopicViewHolder(itemView);
                break;
            case VIEW_TYPE_WIKI:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_wiki_in_evaluation_recommend, parent, false);
                viewHolder = new WikiViewHolder(itemView);
                break;
            case VIEW_TYPE_RANKINGS:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_rankings_in_evaluation_recommend, parent, false);
                viewHolder = new RankingsViewHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                viewHolder = new ErrorViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * One listener instance is shared by every holder and dispatches on the class of the clicked
     * view's tag. A null tag, such as a disabled ranking slot, or any tag class not checked below
     * does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object target = v.getTag();
            if (target == null) {
                return;
            }
            if (target instanceof Evaluation) {
                EvaluationReportActivity.start(context, ((Evaluation) target).getEvaluationId());
            } else if (target instanceof SimpleTargetView) {
                // Special topics open through OpenTargetManager with the view's own target type
                // and id, a null third argument and the "app" string.
                OpenTargetManager.startPage(context, ((SimpleTargetView) target).getTargetType(), ((SimpleTargetView) target).getTargetId(), null, "app");
            } else if (target instanceof RankingWiki) {
                BrandRankingActivity.open(context, ((RankingWiki) target).getRankingId(), null);
            }
        }
    };

    /**
     * Used for VIEW_TYPE_UNKNOWN items. Since binding has no branch for it, it always shows the
     * error layout as inflated.
     */
    class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every view once at creation, so binds only set text, images and visibility.
     */
    class EvaluationViewHolder extends RecyclerView.ViewHolder {

        TextView newTagView;
        CImageView coverImage;
        TextView titleView;
        TextView productNameView;
        TextView originPriceView;
        LinearLayout actPriceLayout;
        TextView priceTypeView;
        TextView actPriceView;
        LinearLayout discountInfoLayout;
        LinearLayout couponLayout;
        TextView couponPriceView;
        LinearLayout guiderankDiscountLayout;
        TextView guiderankDiscountView;
        ConstraintLayout contentRoot;
        TextView specialSaleTagView;

        EvaluationViewHolder(View itemView) {
            super(itemView);
            newTagView = (TextView) itemView.findViewById(R.id.new_evaluation_tag_tv);
            coverImage = (CImageView) itemView.findViewById(R.id.cover_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            productNameView = (TextView) itemView.findViewById(R.id.product_name_tv);
            originPriceView = (TextView) itemView.findViewById(R.id.origin_price_tv);
            actPriceLayout = (LinearLayout) itemView.findViewById(R.id.act_price_ll);
            priceTypeView = (TextView) itemView.findViewById(R.id.price_type_tv);
            actPriceView = (TextView) itemView.findViewById(R.id.act_price_tv);
            discountInfoLayout = (LinearLayout) itemView.findViewById(R.id.discount_info_ll);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.coupon_view);
            couponPriceView = (TextView) itemView.findViewById(R.id.coupon_price_tv);
            guiderankDiscountLayout = (LinearLayout) itemView.findViewById(R.id.guiderank_discount_view);
            guiderankDiscountView = (TextView) itemView.findViewById(R.id.guiderank_discount_tv);
            contentRoot = (ConstraintLayout) itemView.findViewById(R.id.content_root);
            specialSaleTagView = (TextView) itemView.findViewById(R.id.special_sale_tag_tv);

            // The new tag is made visible once at creation, and no bind changes it afterwards.
            newTagView.setVisibility(View.VISIBLE);
            // The strike-through flag is added once to the existing paint flags and lasts across
            // rebinds, so the original price is always drawn crossed out.
            originPriceView.getPaint().setFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * The five arrays are parallel, and slot i in each refers to the same sample row. The bind
     * loop uses sampleLayouts.length, which is 3.
     */
    class OldMultiSampleViewHolder extends RecyclerView.ViewHolder {

        TextView newTagView;
        TextView titleView;
        LinearLayout[] sampleLayouts = new LinearLayout[3];
        CImageView[] samplePhotos = new CImageView[3];
        TextView[] sampleNameViews = new TextView[3];
        TextView[] samplePriceTypeViews = new TextView[3];
        TextView[] sampleActPriceViews = new TextView[3];
        ConstraintLayout contentRoot;

        OldMultiSampleViewHolder(View itemView) {
            super(itemView);
            newTagView = (TextView) itemView.findViewById(R.id.new_evaluation_tag_tv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            contentRoot = (ConstraintLayout) itemView.findViewById(R.id.content_root);
            sampleLayouts[0] = (LinearLayout) itemView.findViewById(R.id.sample_ll_1);
            samplePhotos[0] = (CImageView) itemView.findViewById(R.id.sample_photo_iv_1);
            sampleNameViews[0] = (TextView) itemView.findViewById(R.id.sample_product_name_tv_1);
            samplePriceTypeViews[0] = (TextView) itemView.findViewById(R.id.price_type_tv_1);
            sampleActPriceViews[0] = (TextView) itemView.findViewById(R.id.act_price_tv_1);
            sampleLayouts[1] = (LinearLayout) itemView.findViewById(R.id.sample_ll_2);
            samplePhotos[1] = (CImageView) itemView.findViewById(R.id.sample_photo_iv_2);
            sampleNameViews[1] = (TextView) itemView.findViewById(R.id.sample_product_name_tv_2);
            samplePriceTypeViews[1] = (TextView) itemView.findViewById(R.id.price_type_tv_2);
            sampleActPriceViews[1] = (TextView) itemView.findViewById(R.id.act_price_tv_2);
            sampleLayouts[2] = (LinearLayout) itemView.findViewById(R.id.sample_ll_3);
            samplePhotos[2] = (CImageView) itemView.findViewById(R.id.sample_photo_iv_3);
            sampleNameViews[2] = (TextView) itemView.findViewById(R.id.sample_product_name_tv_3);
            samplePriceTypeViews[2] = (TextView) itemView.findViewById(R.id.price_type_tv_3);
            sampleActPriceViews[2] = (TextView) itemView.findViewById(R.id.act_price_tv_3);

            newTagView.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) titleView.getLayoutParams()).setMargins(PlatformUtil.dip2px(12.0f), PlatformUtil.dip2px(42.0f), PlatformUtil.dip2px(8.0f), 0);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Photo and tag containers are filled dynamically at bind time, so only the containers are
     * looked up here.
     */
    class MultiSampleViewHolder extends RecyclerView.ViewHolder {

        TextView newTagView;
        TextView productNameView;
        TextView productCountView;
        RoundRectFrameLayout photosFrame;
        LinearLayout photosContainer;
        JustifyCustomFontTextView titleView;
        FlexboxLayout tagsLayout;

        MultiSampleViewHolder(View itemView) {
            super(itemView);
            newTagView = (TextView) itemView.findViewById(R.id.new_evaluation_tag_tv);
            productNameView = (TextView) itemView.findViewById(R.id.product_name_tv);
            productCountView = (TextView) itemView.findViewById(R.id.product_count_tv);
            photosFrame = (RoundRectFrameLayout) itemView.findViewById(R.id.photos_fl);
            photosContainer = (LinearLayout) itemView.findViewById(R.id.photos_container_ll);
            titleView = (JustifyCustomFontTextView) itemView.findViewById(R.id.title_tv);
            tagsLayout = (FlexboxLayout) itemView.findViewById(R.id.tag_fbl);

            newTagView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * The listener is on the whole card, whose tag is the RankingWiki set during binding.
     */
    class WikiViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView[] wikiViews;

        WikiViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title_tv);
            wikiViews = new TextView[3];
            wikiViews[0] = (TextView) itemView.findViewById(R.id.wiki_tv_1);
            wikiViews[1] = (TextView) itemView.findViewById(R.id.wiki_tv_2);
            wikiViews[2] = (TextView) itemView.findViewById(R.id.wiki_tv_3);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * The listener is attached to each of the three slot layouts rather than to itemView. Each
     * slot carries its own ranking tag, and itemView is never tagged for this card.
     */
    class RankingsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ConstraintLayout[] rankingLayouts;
        CImageView[] backgroundImages;
        CImageView[] cityPhotos;
        TextView[] rankingTitleViews;

        RankingsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_title_tv);
            rankingLayouts = new ConstraintLayout[3];
            rankingLayouts[0] = (ConstraintLayout) itemView.findViewById(R.id.ranking_cl1);
            rankingLayouts[1] = (ConstraintLayout) itemView.findViewById(R.id.ranking_cl2);
            rankingLayouts[2] = (ConstraintLayout) itemView.findViewById(R.id.ranking_cl3);
            backgroundImages = new CImageView[3];
            backgroundImages[0] = (CImageView) itemView.findViewById(R.id.ranking_bg_iv1);
            backgroundImages[1] = (CImageView) itemView.findViewById(R.id.ranking_bg_iv2);
            backgroundImages[2] = (CImageView) itemView.findViewById(R.id.ranking_bg_iv3);
            cityPhotos = new CImageView[3];
            cityPhotos[0] = (CImageView) itemView.findViewById(R.id.city_ranking_photo_iv_1);
            cityPhotos[1] = (CImageView) itemView.findViewById(R.id.city_ranking_photo_iv_2);
            cityPhotos[2] = (CImageView) itemView.findViewById(R.id.city_ranking_photo_iv_3);
            rankingTitleViews = new TextView[3];
            rankingTitleViews[0] = (TextView) itemView.findViewById(R.id.ranking_title_tv1);
            rankingTitleViews[1] = (TextView) itemView.findViewById(R.id.ranking_title_tv2);
            rankingTitleViews[2] = (TextView) itemView.findViewById(R.id.ranking_title_tv3);
            rankingLayouts[0].setOnClickListener(clickListener);
            rankingLayouts[1].setOnClickListener(clickListener);
            rankingLayouts[2].setOnClickListener(clickListener);
        }
    }

    /**
     * The whole card is clickable, and its tag is the SimpleTargetView set during binding.
     */
    class SpecialTopicViewHolder extends RecyclerView.ViewHolder {
        CImageView coverImage;
        TextView titleView;
        TextView subTitleView;

        SpecialTopicViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (CImageView) itemView.findViewById(R.id.cover_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title_tv);
            itemView.setOnClickListener(clickListener);
        }
    }

}
