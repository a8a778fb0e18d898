/*
 * Binds a mixed list of search promotion items into six kinds of rows: light comments, single and
 * multi sample evaluations, their guide-90 variants, and a blank fallback. setData stores the item
 * list and search criteria and refreshes the list. getItemViewType reads each item's type code
 * and, for evaluations, its parsed target to choose a row type, and onCreateViewHolder inflates
 * the matching layout and records the parent's Context. onBindViewHolder converts the same target
 * into a typed bean and fills views, click handlers and trace records, all sharing the captured
 * Context, the search keyword and the border image URL.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.FashionSearchBuyerRecommendationsActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLightCommentViewHolder;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ClothesLightCommentSearchView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.BlankViewHolder;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.List;

/**
 * 搜索结果 测评和轻评论 适配器
 */
public class SearchResultEvaluationAndLightCommentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One Gson instance serves every type check and bind; it turns each item's untyped target into
     * a typed bean by serializing it to JSON and parsing that JSON back.
     */
    private Gson gson;
    /**
     * Search keyword fixed at construction; it becomes the first argument of every trace record
     * written on click, and the second argument with a page suffix appended.
     */
    private String keyword;
    /**
     * Set in onCreateViewHolder from the parent view, so it is valid only once a holder has been
     * created; RecyclerView creates a holder before binding it, which is what lets
     * onBindViewHolder and the click lambdas use it.
     */
    private Context context;
    /**
     * Items shown, in order; null until setData is called, in which case getItemCount reports zero
     * rows.
     */
    private List<SearchPromotionView> promotionViews;
    /**
     * Current search criteria; the light-comment click handler reads its input, category id and
     * brand id at tap time, so setData must have supplied it before rows can be tapped.
     */
    private SearchBean searchBean;
    /**
     * 90测评View类型
     */
    private static final int VIEW_TYPE_SINGLE_GUIDE_EVALUATION = 4;
    /**
     * Multi-sample counterpart of the guide-90 single view type; all six type constants must stay
     * distinct because onCreateViewHolder switches on them.
     */
    private static final int VIEW_TYPE_MULTI_GUIDE_EVALUATION = 5;
    /**
     * Pixel width budget that the guide-90 single row compares with the measured product-name
     * width to choose one or two title lines; computed once at construction.
     */
    private int contentWidth;
    /**
     * Border image drawn around guide-90 covers and photos, read once from cached init data; null
     * when that data or its guide-90 config is absent, and the binds then fall back to a bundled
     * drawable.
     */
    private String borderPhotoUrl;

    /**
     * Captures the keyword and precomputes the width and border values so binding does not redo
     * them for each row.
     */
    public SearchResultEvaluationAndLightCommentRecyclerAdapter(String keyword) {
        gson = new Gson();
        this.keyword = keyword;
        // Screen width minus twice 12, minus 136, minus 8, each passed through dip2px. Example:
        // with a screen width of 1080 and dip2px multiplying by 3, this gives 1080 - 72 - 408 - 24
        // = 576.
        contentWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(136) - PlatformUtil.dip2px(8);
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        // Both the response and its guide-90 config are checked because either may be missing.
        if (getInitDataResponse != null && getInitDataResponse.getGuide90EvaluationConfig() != null) {
            borderPhotoUrl = getInitDataResponse.getGuide90EvaluationConfig().getItemBorderPhotoUrl();
        } else {
            borderPhotoUrl = null;
        }
    }

    /**
     * 单品测评View类型
     */
    private static final int VIEW_TYPE_SINGLE_EVALUATION = 1;
    /**
     * 多品测评View类型
     */
    private static final int VIEW_TYPE_MULTI_EVALUATION = 2;

    /**
     * 轻评论View类型
     */
    private static final int VIEW_TYPE_LIGHT_COMMENT = 3;

    /**
     * Fallback row type for unknown item codes or evaluation types; onCreateViewHolder also maps
     * any unlisted type to the blank layout.
     */
    private static final int VIEW_TYPE_BLANK = 0;

    @Override
    public int getItemCount() {
        return promotionViews == null ? 0 : promotionViews.size();
    }

    /**
     * Chooses the row type from the item's type code, then, for code 20, from the evaluation's
     * type string and guide-90 flag. Example: code 20 with type SINGLE_SAMPLE_EVALUATION and
     * isGuide90Type true yields 4, and with the flag false yields 1. Code 20 with any other type
     * string, or any code other than 20 and 27, yields the blank type.
     */
    @Override
    public int getItemViewType(int position) {
        SearchPromotionView promotionView = promotionViews.get(position);
        int promotionViewType = promotionView.getSearchPromotionViewType();
        if (promotionViewType == 27) {  //轻评论
            return VIEW_TYPE_LIGHT_COMMENT;
        } else if (promotionViewType == 20) {    //测评
            // The target is parsed here only to read its type and flag; onBindViewHolder parses it
            // again, so each evaluation row goes through two JSON round trips.
            Evaluation evaluation = gson.fromJson(gson.toJson(promotionView.getTarget()), Evaluation.class);
            if ("MULTI_SAMPLE_EVALUATION".equals(evaluation.getType())) {
                if (evaluation.isGuide90Type()){
                    return VIEW_TYPE_MULTI_GUIDE_EVALUATION;
                }
                return VIEW_TYPE_MULTI_EVALUATION;
            } else if ("SINGLE_SAMPLE_EVALUATION".equals(evaluation.getType())) {
                if (evaluation.isGuide90Type()){
                    return VIEW_TYPE_SINGLE_GUIDE_EVALUATION;
                }
                return VIEW_TYPE_SINGLE_EVALUATION;
            }
        }
        return VIEW_TYPE_BLANK;
    }

    /**
     * Replaces the item list and the search criteria together, since both feed the bind and click
     * logic.
     */
    public void setData(List<SearchPromotionView> promotionViews, SearchBean searchBean) {
        this.promotionViews = promotionViews;
        this.searchBean = searchBean;
        // A full refresh is used because the whole list is swapped; no per-item difference is
        // computed.
        notifyDataSetChanged();
    }

    /**
     * Dispatches on the holder class rather than the view type, so each branch must match the
     * holder that onCreateViewHolder builds for the type getItemViewType returned; the blank
     * holder matches no branch and is left as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchPromotionView promotionView = promotionViews.get(position);
        if (holder instanceof SearchResultLightCommentViewHolder) {
            SearchResultLightCommentViewHolder searchResultLightCommentViewHolder = (SearchResultLightCommentViewHolder) holder;
            // Parsed as a light-comment bean; the holder's own bind fills the row from it.
            ClothesLightCommentSearchView clothesLightCommentSearchView = gson.fromJson(gson.toJson(promotionView.getTarget()), ClothesLightCommentSearchView.class);
            searchResultLightCommentViewHolder.bind(context, clothesLightCommentSearchView);
            // The listener is reassigned on every bind so that a recycled holder opens the comment
            // it now shows, not a previous one.
            searchResultLightCommentViewHolder.itemView.setOnClickListener(v -> {
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "81_" + clothesLightCommentSearchView.getId(), null, "示例买手推荐页面");
                // searchBean is read when the row is tapped, so it reflects whatever setData
                // stored most recently.
                FashionSearchBuyerRecommendationsActivity.start(context, clothesLightCommentSearchView.getId(), searchBean.getInput(),searchBean.getCategoryId(),searchBean.getBrandId());
            });
        } else if (holder instanceof SingleEvaluationViewHolder) {
            SingleEvaluationViewHolder singleEvaluationViewHolder = (SingleEvaluationViewHolder) holder;
            Evaluation evaluation = gson.fromJson(gson.toJson(promotionView.getTarget()), Evaluation.class);
            // Empty when the user type code has no name; several labels below are hidden in that
            // case instead of showing a format with nothing in it.
            String userTypeName = UserTypeMap.getUserTypeName(evaluation.getIntUserType());
            // Only the first photo is shown; otherwise an empty URL is passed so a recycled holder
            // does not keep the previous row's image.
            if (evaluation.getPhotoUrls() != null && evaluation.getPhotoUrls().size() > 0) {
                singleEvaluationViewHolder.photoView.setImage(evaluation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                singleEvaluationViewHolder.photoView.setImage("");
            }
            // The leading @ is a placeholder: the span over index 0 to 1 draws the tag icon in its
            // place, and the space keeps the title text off the icon.
            SpannableString sub = new SpannableString("@ " + evaluation.getTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            sub.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            singleEvaluationViewHolder.subTitleView.setText(sub);
            singleEvaluationViewHolder.titleView.setText(evaluation.getGoodsTitle());
            // Every branch below sets visibility explicitly because a recycled holder keeps
            // whatever the previous row left visible. Label priority: an ongoing special sale
            // wins, then cashback (with or without a coupon), then a coupon alone, then the
            // user-type label, and otherwise no label.
            if (evaluation.isSpecialSaleOnGoing()){ //限时活动进行中 显示文本
                singleEvaluationViewHolder.limitedTimeView.setVisibility(View.VISIBLE);
                singleEvaluationViewHolder.limitedTimeView.setText(evaluation.getSpecialSaleSummary());
                singleEvaluationViewHolder.priceTitleView.setVisibility(View.VISIBLE);
                singleEvaluationViewHolder.priceTitleView.setText(R.string.limited_time_price);
            }else {
                singleEvaluationViewHolder.limitedTimeView.setVisibility(View.GONE);
                if (evaluation.getCashback() > 0) { //后台的补贴字段
                    singleEvaluationViewHolder.priceTitleView.setVisibility(View.VISIBLE);
                    if (evaluation.getCouponOff() > 0) {
                        singleEvaluationViewHolder.priceTitleView.setText(R.string.coupon_plus_subsidy);
                    } else {
                        singleEvaluationViewHolder.priceTitleView.setText(R.string.after_subsidy);
                    }
                } else if (evaluation.getCouponOff() > 0) {    //有优惠
                    singleEvaluationViewHolder.priceTitleView.setVisibility(View.VISIBLE);
                    singleEvaluationViewHolder.priceTitleView.setText(R.string.after_coupon_price);
                } else {
                    if (TextUtils.isEmpty(userTypeName)) {
                        singleEvaluationViewHolder.priceTitleView.setVisibility(View.GONE);
                    } else {
                        singleEvaluationViewHolder.priceTitleView.setVisibility(View.VISIBLE);
                        singleEvaluationViewHolder.priceTitleView.setText(context.getString(R.string.format_price, userTypeName));
                    }
                }
            }

            ///////////////////////原价////////////////////////
            if (evaluation.getCashback() > 0 || evaluation.getCouponOff() > 0) {
                // The struck-through original price appears only when some discount applies and a
                // user-type name exists. Example: cashback 0 and coupon 5 with a known user type
                // shows it, while cashback 0 and coupon 0 hides it even with a user type.
                if (TextUtils.isEmpty(userTypeName)) {
                    singleEvaluationViewHolder.orgPriceView.setVisibility(View.GONE);
                } else {
                    singleEvaluationViewHolder.orgPriceView.setVisibility(View.VISIBLE);
                    singleEvaluationViewHolder.orgPriceView.setText(context.getString(R.string.format_org_price_rmb_price_format, userTypeName, evaluation.getPrice()));
                }
            } else {
                singleEvaluationViewHolder.orgPriceView.setVisibility(View.GONE);
            }

            //////////////////////////价格///////////////////////
            SpannableString sb = new SpannableString(context.getString(R.string.rmb_float_format_two_decimal, evaluation.getFloatActPrice() - evaluation.getCashback()));
            // The price above is the activity price minus cashback, formatted to two decimals; for
            // example, 99.0 with cashback 10 formats 89.0, and the coupon is not subtracted here.
            // The true flag makes 13 a dip size, and it applies only to the first character of the
            // formatted string.
            sb.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            singleEvaluationViewHolder.priceView.setText(sb);

            //////////////////////////优惠券/////////////////////////
            if (evaluation.getCouponOff() > 0) {
                singleEvaluationViewHolder.couponLayout.setVisibility(View.VISIBLE);
                // The coupon amount uses the no-decimal format.
                singleEvaluationViewHolder.couponView.setText(context.getString(R.string.rmb_float_format_no_decimal, evaluation.getCouponOff()));
            } else {
                singleEvaluationViewHolder.couponLayout.setVisibility(View.GONE);
            }

            ////////////////////////额外补贴/////////////////////////
            if (evaluation.getCashback() > 0) {
                // Cashback is used twice: subtracted in the price above and labelled here as an
                // extra allowance.
                singleEvaluationViewHolder.allowanceView.setVisibility(View.VISIBLE);
                singleEvaluationViewHolder.allowanceView.setText(context.getString(R.string.guide_extra_allowance_rmb_format, evaluation.getCashback()));
            } else {
                singleEvaluationViewHolder.allowanceView.setVisibility(View.GONE);
            }

            // Opens the evaluation report and writes a trace record whose third argument is the
            // evaluation id prefixed with 66_, the same prefix that every evaluation row uses.
            singleEvaluationViewHolder.itemView.setOnClickListener(v -> {
                EvaluationReportActivity.start(context, evaluation.getEvaluationId());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "66_" + evaluation.getEvaluationId(), null, "测评详情页");
            });
        } else if (holder instanceof MultiEvaluationViewHolder) {
            MultiEvaluationViewHolder multiEvaluationViewHolder = (MultiEvaluationViewHolder) holder;
            Evaluation evaluation = gson.fromJson(gson.toJson(promotionView.getTarget()), Evaluation.class);
            // Unlike the single row, the multi row puts the goods title after the icon and shows
            // the evaluation title as the summary below.
            SpannableString sub = new SpannableString("@ " + evaluation.getGoodsTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            sub.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            multiEvaluationViewHolder.titleView.setText(sub);

            // The sample count fills a format string, and a count of zero is still shown.
            multiEvaluationViewHolder.countView.setText(context.getString(R.string.multi_product_evaluation_count_format, evaluation.getNumberOfSamples()));
            List<String> photoUrls = evaluation.getPhotoUrls();
            if (photoUrls != null && photoUrls.size() > 0) {
                multiEvaluationViewHolder.photoRecyclerView.setVisibility(View.VISIBLE);
                // Photos go to the nested horizontal adapter. Every photo tap opens the same
                // report whichever photo was tapped, and unlike a tap on the row it writes no
                // trace record.
                multiEvaluationViewHolder.photoAdapter.setData(photoUrls);
                multiEvaluationViewHolder.photoAdapter.setOnItemClickListener(position1 -> EvaluationReportActivity.start(context, evaluation.getEvaluationId()));
            } else {
                multiEvaluationViewHolder.photoRecyclerView.setVisibility(View.GONE);
            }

            multiEvaluationViewHolder.summaryView.setText(evaluation.getTitle());

            // Tags are rebuilt as new TextViews on each bind; removeAllViews first clears the
            // views a previous row left in a recycled holder, otherwise the tags would accumulate.
            List<String> tags = evaluation.getTags();
            if (tags != null && tags.size() > 0) {
                multiEvaluationViewHolder.tagsLayout.removeAllViews();
                multiEvaluationViewHolder.tagsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tags.size(); i++) {
                    TextView tagView = new TextView(context);
                    // Size is given explicitly in sp, and each tag is prefixed with #.
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tagView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    tagView.setTypeface(Typeface.DEFAULT_BOLD);
                    tagView.setText("#" + tags.get(i));
                    multiEvaluationViewHolder.tagsLayout.addView(tagView);
                }
            } else {
                multiEvaluationViewHolder.tagsLayout.setVisibility(View.GONE);
            }
            multiEvaluationViewHolder.itemView.setOnClickListener(v -> {
                EvaluationReportActivity.start(context, evaluation.getEvaluationId());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "66_" + evaluation.getEvaluationId(), null, "测评详情页");
            });
        }else if (holder instanceof SingleGuideEvaluationViewHolder){
            SingleGuideEvaluationViewHolder singleGuideEvaluationViewHolder = (SingleGuideEvaluationViewHolder) holder;
            // Guide-90 rows parse the same target as MultiEvaluationDisplayView, which supplies
            // the preformatted strings used below for cashback, coupon, original price and
            // activity price.
            MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
            singleGuideEvaluationViewHolder.itemView.setOnClickListener(v -> {
                EventTraceRecordManager.putRecordToDB(keyword, keyword+ "_综合页", "66_"+multiEvaluationDisplayView.getEvaluationId(), null, "测评详情页");
                EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
            });
            // Null and empty photo lists both clear the cover with an empty URL.
            if (multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                singleGuideEvaluationViewHolder.coverView.setImage(multiEvaluationDisplayView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                singleGuideEvaluationViewHolder.coverView.setImage("");
            }
            // A configured border image is loaded with the same corner shape as the cover;
            // otherwise a bundled drawable is set as the background.
            if (!TextUtils.isEmpty(borderPhotoUrl)) {
                singleGuideEvaluationViewHolder.bgBorderView.setImage(borderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            } else {
                singleGuideEvaluationViewHolder.bgBorderView.setBackgroundResource(R.drawable.bg_default_90_evaluation_item);
            }
            SpannableString sub = new SpannableString("@ " + multiEvaluationDisplayView.getGoodsTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            sub.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            singleGuideEvaluationViewHolder.productNameView.setText(sub);
            // Measures the plain text of the product name with the view's paint; the title gets
            // two lines only if this width plus 108 fits within contentWidth. Example: with
            // contentWidth 576, a width of 400 gives 508 and two lines, while 500 gives 608 and
            // one line.
            float subWidth = singleGuideEvaluationViewHolder.productNameView.getPaint().measureText(sub.toString());
            if (subWidth + 108 <= contentWidth) {
                singleGuideEvaluationViewHolder.titleView.setMaxLines(2);
            } else {
                singleGuideEvaluationViewHolder.titleView.setMaxLines(1);
            }
            singleGuideEvaluationViewHolder.titleView.setText(multiEvaluationDisplayView.getTitle());

            ////////////////////////以下部分显示逻辑可以组合////////////////////////////////////
            //////有导购补贴，显示导购补贴，原价，导购补贴后价格，导购补贴后再享受的优惠券金额（没有就不显示）
            //////没有导购补贴且有优惠券，显示原价，优惠券后价格，优惠券金额
            //////没有导购补贴，没有优惠券但是有限时活动，不显示原价，显示限时活动价格
            //////没有导购补贴，没有优惠券，没有限时活动，不显示原价，显示用户类型价格

            if (multiEvaluationDisplayView.getCashback() > 0) { //有导购补贴
                // In every discount branch an ongoing special sale replaces the price-type label
                // with the special-sale text; only the label changes, not the price shown.
                singleGuideEvaluationViewHolder.originPriceView.setVisibility(View.VISIBLE);
                singleGuideEvaluationViewHolder.discountInfoLayout.setVisibility(View.VISIBLE);
                singleGuideEvaluationViewHolder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
                singleGuideEvaluationViewHolder.guiderankDiscountView.setText(context.getString(R.string.guiderank_discount, multiEvaluationDisplayView.getCashbackStr()));
                // The original price combines the user type's name with the preformatted original
                // price.
                singleGuideEvaluationViewHolder.originPriceView.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()), multiEvaluationDisplayView.getOriPrice()));
                if (multiEvaluationDisplayView.getCouponOff() > 0){ //有优惠券
                    singleGuideEvaluationViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    singleGuideEvaluationViewHolder.couponPriceView.setText(multiEvaluationDisplayView.getCouponOffStr());
                    if (multiEvaluationDisplayView.isSpecialSaleOnGoing()){
                        singleGuideEvaluationViewHolder.priceTypeView.setText(R.string.special_sale_prict_type);
                    }else {
                        singleGuideEvaluationViewHolder.priceTypeView.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }
                } else{//没有优惠券
                    singleGuideEvaluationViewHolder.couponLayout.setVisibility(View.GONE);
                    if (multiEvaluationDisplayView.isSpecialSaleOnGoing()){ //有限时活动
                        singleGuideEvaluationViewHolder.priceTypeView.setText(R.string.special_sale_prict_type);
                    }else { //没有限时活动
                        singleGuideEvaluationViewHolder.priceTypeView.setText(R.string.after_guiderank_discount_price);
                    }
                }
            } else {//没有导购补贴
                singleGuideEvaluationViewHolder.guiderankDiscountLayout.setVisibility(View.GONE);
                if (multiEvaluationDisplayView.getCouponOff() > 0){//有优惠券
                    singleGuideEvaluationViewHolder.originPriceView.setVisibility(View.VISIBLE);
                    singleGuideEvaluationViewHolder.originPriceView.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()), multiEvaluationDisplayView.getOriPrice()));
                    if (multiEvaluationDisplayView.isSpecialSaleOnGoing()){ //有限时活动
                        singleGuideEvaluationViewHolder.priceTypeView.setText(R.string.special_sale_prict_type);
                    }else {
                        singleGuideEvaluationViewHolder.priceTypeView.setText(R.string.coupon_price);
                    }
                    singleGuideEvaluationViewHolder.couponPriceView.setText(multiEvaluationDisplayView.getCouponOffStr());
                    singleGuideEvaluationViewHolder.discountInfoLayout.setVisibility(View.VISIBLE);
                    singleGuideEvaluationViewHolder.couponLayout.setVisibility(View.VISIBLE);
                }else {//没有优惠券
                    // With neither cashback nor a coupon, the original price and the discount area
                    // are hidden, leaving only the price-type label and the activity price.
                    singleGuideEvaluationViewHolder.originPriceView.setVisibility(View.GONE);

                    singleGuideEvaluationViewHolder.discountInfoLayout.setVisibility(View.GONE);
                    if (multiEvaluationDisplayView.isSpecialSaleOnGoing()){
                        singleGuideEvaluationViewHolder.priceTypeView.setText(R.string.special_sale_prict_type);
                    }else {
                        // The decision uses getUserType, not getIntUserType. A null type falls
                        // back to a currency-symbol label, and otherwise the mapped name fills the
                        // user-type format.
                        if (multiEvaluationDisplayView.getUserType() == null){
                            singleGuideEvaluationViewHolder.priceTypeView.setText(R.string.rmb_symbol_space);
                        }else {
                            singleGuideEvaluationViewHolder.priceTypeView.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getUserType())));
                        }
                    }
                }
            }

            // The activity price comes preformatted from the bean and is set in every case, after
            // the label logic.
            singleGuideEvaluationViewHolder.actPriceView.setText(multiEvaluationDisplayView.getActPrice());
        }else if (holder instanceof MultiGuideEvaluationViewHolder){
            MultiGuideEvaluationViewHolder multiGuideEvaluationViewHolder = (MultiGuideEvaluationViewHolder) holder;
            MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
            // A row tap records a trace and opens the report, while the photo cells below open the
            // report without a trace.
            multiGuideEvaluationViewHolder.itemView.setOnClickListener(v -> {
                EventTraceRecordManager.putRecordToDB(keyword, keyword+ "_综合页", "66_"+multiEvaluationDisplayView.getEvaluationId(), null, "测评详情页");
                EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
            });

            SpannableString sub = new SpannableString("@ " + multiEvaluationDisplayView.getGoodsTitle());
            CenterImageSpan span = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            sub.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            multiGuideEvaluationViewHolder.productNameView.setText(sub);
            multiGuideEvaluationViewHolder.titleView.setText(multiEvaluationDisplayView.getTitle());
            // A zero count makes the view INVISIBLE rather than GONE, so it keeps its space and
            // the row layout does not shift.
            if (multiEvaluationDisplayView.getNumberOfSamples() != 0){
                multiGuideEvaluationViewHolder.productCountView.setVisibility(View.VISIBLE);
                multiGuideEvaluationViewHolder.productCountView.setText(context.getString(R.string.evaluation_product_count, multiEvaluationDisplayView.getNumberOfSamples()));
            }else {
                multiGuideEvaluationViewHolder.productCountView.setVisibility(View.INVISIBLE);
            }

            if (multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()){
                multiGuideEvaluationViewHolder.photosLayout.setVisibility(View.VISIBLE);
                // Cell width lets two and a half square cells span the screen after subtracting
                // twice 12, twice 12 and twice 8 through dip2px. Example: a width of 1080 with
                // dip2px multiplying by 3 gives (1080 - 72 - 72 - 48) / 2.5 = 355.2, truncated to
                // 355.
                int cellWidth = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(8) * 2) / (2.5f));
                // Clears the cells of the previous row so a recycled holder shows only this row's
                // photos.
                multiGuideEvaluationViewHolder.photosContainer.removeAllViews();
                for (String photoUrl : multiEvaluationDisplayView.getPhotoUrls()) {
                    // Inflated without a parent, so the cell gets its size only from the params
                    // passed to addView below.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_multi_sample_photo_item_90_evaluation, null);
                    CImageView photo = itemView.findViewById(R.id.photo_iv);
                    CImageView borderIv = itemView.findViewById(R.id.bg_border_iv);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
                    photo.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    if (!TextUtils.isEmpty(borderPhotoUrl)){
                        borderIv.setImage(borderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    }else {
                        // Without a configured border, the bundled drawable is loaded through the
                        // image loader, whereas the single guide row sets it as a background.
                        borderIv.setImage(R.drawable.bg_default_90_evaluation_item, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    }
                    multiGuideEvaluationViewHolder.photosContainer.addView(itemView, params);
                    itemView.setOnClickListener(v -> {
                        EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
                    });
                }
            }else {
                multiGuideEvaluationViewHolder.photosLayout.setVisibility(View.GONE);
            }

            // Tags are cleared and rebuilt on each bind, as in the other multi row, but with a
            // different color; setTextSize with a bare number uses sp.
            if (multiEvaluationDisplayView.getTags() != null && !multiEvaluationDisplayView.getTags().isEmpty()){
                multiGuideEvaluationViewHolder.tagsLayout.setVisibility(View.VISIBLE);
                multiGuideEvaluationViewHolder.tagsLayout.removeAllViews();
                for (String tag : multiEvaluationDisplayView.getTags()) {
                    TextView tagTV = new TextView(context);
                    tagTV.setText("#"+tag);
                    tagTV.setTextSize(13);
                    tagTV.setTypeface(Typeface.DEFAULT_BOLD);
                    tagTV.setTextColor(ContextCompat.getColor(context, R.color.C_008FED));
                    multiGuideEvaluationViewHolder.tagsLayout.addView(tagTV);
                }
            }else {
                multiGuideEvaluationViewHolder.tagsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the holder for the view type and captures the parent's Context for later binds;
     * attachToRoot is false because RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case VIEW_TYPE_BLANK:   //空白
                return new BlankViewHolder(layoutInflater.inflate(R.layout.item_view_blank_recycler, parent, false));
            case VIEW_TYPE_LIGHT_COMMENT: //轻评论
                return new SearchResultLightCommentViewHolder(layoutInflater.inflate(R.layout.item_view_search_result_light_comment_recycler, parent, false));
            case VIEW_TYPE_SINGLE_EVALUATION: //单品测评
                return new SingleEvaluationViewHolder(layoutInflater.inflate(R.layout.item_view_search_result_single_evaluation_recycler, parent, false));
            case VIEW_TYPE_MULTI_EVALUATION:    //多品测评
                return new MultiEvaluationViewHolder(layoutInflater.inflate(R.layout.item_view_search_result_multi_evaluation_recycler, parent, false));
            case VIEW_TYPE_SINGLE_GUIDE_EVALUATION:
                return new SingleGuideEvaluationViewHolder(layoutInflater.inflate(R.layout.item_view_search_result_single_guide_90_evaluation_recycler, parent, false));
            case VIEW_TYPE_MULTI_GUIDE_EVALUATION:
                return new MultiGuideEvaluationViewHolder(layoutInflater.inflate(R.layout.item_view_search_result_multi_guide_90_evaluation_recycler, parent, false));
            // Any unexpected type also gets the blank row, so this method never returns null.
            default:    //空白
                return new BlankViewHolder(layoutInflater.inflate(R.layout.item_view_blank_recycler, parent, false));
        }
    }

    /**
     * 单品测评
     */
    class SingleEvaluationViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView limitedTimeView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView orgPriceView;
        private TextView priceTitleView;
        private TextView priceView;
        private LinearLayout couponLayout;
        private TextView couponView;
        private TextView allowanceView;

        /**
         * Looks up every view once so that binds only set values; each id must exist in the
         * single-evaluation layout for the bind's setters to work.
         */
        public SingleEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            limitedTimeView = itemView.findViewById(R.id.limited_time_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            subTitleView = itemView.findViewById(R.id.sub_title_tv);
            orgPriceView = itemView.findViewById(R.id.org_price_tv);
            // The strike-through flag is added once here and persists across binds, so the bind
            // code only changes text and visibility.
            orgPriceView.setPaintFlags(orgPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    //中划线
            priceTitleView = itemView.findViewById(R.id.price_title_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            couponView = itemView.findViewById(R.id.coupon_tv);
            allowanceView = itemView.findViewById(R.id.allowance_tv);
        }
    }

    /**
     * 多品测评
     */
    class MultiEvaluationViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView countView;
        private RecyclerView photoRecyclerView;
        /**
         * Each holder owns its nested photo adapter, and binds only swap its data and click
         * listener.
         */
        private PhotoRecyclerAdapter photoAdapter;
        private TextView summaryView;
        private FlexboxLayout tagsLayout;

        public MultiEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            countView = itemView.findViewById(R.id.count_tv);
            photoRecyclerView = itemView.findViewById(R.id.photo_rv);
            // A horizontal, non-reversed layout makes the photos a single scrolling strip.
            photoRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            // The two dip2px values go to the photo adapter's constructor, which defines how they
            // are used.
            photoAdapter = new PhotoRecyclerAdapter(PlatformUtil.dip2px(120), PlatformUtil.dip2px(4));
            photoRecyclerView.setAdapter(photoAdapter);
            summaryView = itemView.findViewById(R.id.summary_tv);
            tagsLayout = itemView.findViewById(R.id.tag_fbl);
        }
    }

    /**
     * guide90Evalutaion single
     */
    static class SingleGuideEvaluationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Being static, this holder keeps no reference to the adapter; its fields are
         * package-visible so the bind branch can fill them directly.
         */
        CImageView coverView;
        CImageView bgBorderView;
        TextView newEvaluationTagView;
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

        SingleGuideEvaluationViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_iv);
            bgBorderView = itemView.findViewById(R.id.bg_border_iv);
            newEvaluationTagView = itemView.findViewById(R.id.new_evaluation_tag_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            productNameView = itemView.findViewById(R.id.product_name_tv);
            originPriceView = itemView.findViewById(R.id.origin_price_tv);
            actPriceLayout = itemView.findViewById(R.id.act_price_ll);
            priceTypeView = itemView.findViewById(R.id.price_type_tv);
            actPriceView = itemView.findViewById(R.id.act_price_tv);
            discountInfoLayout = itemView.findViewById(R.id.discount_info_ll);
            couponLayout = itemView.findViewById(R.id.coupon_view);
            couponPriceView = itemView.findViewById(R.id.coupon_price_tv);
            guiderankDiscountLayout = itemView.findViewById(R.id.guiderank_discount_view);
            guiderankDiscountView = itemView.findViewById(R.id.guiderank_discount_tv);
            // Strike-through is set on the paint once, so the original price stays struck through
            // as the holder is recycled.
            originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * guide90Evalutaion multi
     */
    static class MultiGuideEvaluationViewHolder extends RecyclerView.ViewHolder {
        TextView newEvaluationTagView;
        TextView productNameView;
        TextView productCountView;
        RoundRectFrameLayout photosLayout;
        LinearLayout photosContainer;
        TextView titleView;
        FlexboxLayout tagsLayout;

        /**
         * Finds the views once; the photo cells and tags inside photosContainer and tagsLayout are
         * created on each bind rather than here.
         */
        MultiGuideEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            productNameView = itemView.findViewById(R.id.product_name_tv);
            productCountView = itemView.findViewById(R.id.product_count_tv);
            photosLayout = itemView.findViewById(R.id.photos_fl);
            photosContainer = itemView.findViewById(R.id.photos_container_ll);
            titleView = itemView.findViewById(R.id.title_tv);
            tagsLayout = itemView.findViewById(R.id.tag_fbl);
            newEvaluationTagView = itemView.findViewById(R.id.new_evaluation_tag_tv);
        }
    }
}
