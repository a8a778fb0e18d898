/*
 * Shows clothing evaluations from a search in a RecyclerView, drawing each entry with one of eight
 * layouts. setData appends SearchPromotionView items to the adapter's own list. When the video
 * switch, read once from BizrankingPreHelper's init data at construction, is off, setData drops
 * video entries. getDataItemViewType picks a layout from each item's promotion type and, for type
 * 20, from the type string and guide-90 flag of its target; onCreateDataViewHolder inflates the
 * matching holder. onDataBindViewHolder then dispatches on the holder's class to fill the views
 * and to wire clicks that write a trace record and open a detail screen. Each target becomes a
 * typed bean through a Gson write-then-read round trip, redone on every bind.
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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.activity.FashionSearchBuyerRecommendationsActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ClothesLightCommentSearchView;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CenterImageSpanTextView;
import com.brivavik.bizranking.view.EmptyControlVideoPlayer;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;
import com.brivavik.bizranking.widget.AlignTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The count, view-type and binding hooks are overrides of BaseLoadMoreRecycleViewAdapter, and each
 * position they receive indexes promotionViews directly.
 */
public class SearchResultClothesEvaluationsAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    /**
     * One Gson instance, shared by every bind and by setData for the JSON round trip that turns an
     * item's untyped target into a bean.
     */
    private Gson gson;
    /**
     * The list is created in the constructor and is never replaced; setData only appends to it, so
     * repeated calls add pages rather than swap them.
     */
    private List<SearchPromotionView> promotionViews;
    /**
     * View-type codes returned by getDataItemViewType and switched on in onCreateDataViewHolder;
     * they must stay distinct, and any code with no case of its own gets the error layout.
     */
    private static final int TYPE_ERROR = 0;
    private static final int TYPE_VIDEO = 5;
    private static final int TYPE_OLD_MULTI_SAMPLE = 3;
    private static final int TYPE_NEW_MULTI_SAMPLE = 4;
    private static final int TYPE_LITE = 1;
    private static final int TYPE_SINGLE_SAMPLE = 2;
    private static final int TYPE_EVALUATION_90 = 6;
    private static final int TYPE_MULTI_90 = 7;
    private String searchKeyword;
    private String searchId;
    private String searchSource;
    /**
     * Captured once in the constructor, so every later setData call on this adapter filters the
     * same way.
     */
    private boolean videoSwitchOn;
    /**
     * Used as the key of every click trace record and, with a suffix added, as its page label.
     */
    private String traceKey;

    /**
     * Border image for guide-90 covers and photos. It is null when init data or its guide-90
     * config is absent, and the bindings then fall back to a bundled drawable.
     */
    private String guideBorderPhotoUrl;
    /**
     * Pixel width that the guide-90 single layout checks its measured product title against to
     * choose one or two title lines; computed once from the screen width.
     */
    private int maxTitleWidth;

    public SearchResultClothesEvaluationsAdapter(Context context, String searchKeyword, String searchId, String searchSource, String traceKey) {
        this.context = context;
        this.searchKeyword = searchKeyword;
        this.searchId = searchId;
        this.searchSource = searchSource;
        this.traceKey = traceKey;
        this.gson = new Gson();
        this.promotionViews = new ArrayList<>();

        // Init data may be null; the video switch then stays off and the border URL stays null.
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        this.videoSwitchOn = initData != null && initData.isEvaluationVideoSwitchOn();

        // maxTitleWidth is the screen width less 12dp of padding on each side, less 136dp, less a
        // further 8dp. For example, with a 1080-pixel screen and dip2px scaling by 3, padding is
        // 36, spaceLeft is 1080 - 72 - 408 = 600 and maxTitleWidth is 576.
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        int padding = PlatformUtil.dip2px(12);
        int spaceLeft = screenWidth - 2 * padding - PlatformUtil.dip2px(136f);
        maxTitleWidth = spaceLeft - PlatformUtil.dip2px(8f);

        if (initData != null && initData.getGuide90EvaluationConfig() != null) {
            this.guideBorderPhotoUrl = initData.getGuide90EvaluationConfig().getItemBorderPhotoUrl();
        } else {
            this.guideBorderPhotoUrl = null;
        }
    }

    @Override
    protected int getDataItemCount() {
        // Null-guarded size of the appended list; before any setData call it is zero.
        return promotionViews == null ? 0 : promotionViews.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The item at a position may be null. A null item, or a promotion type other than 20, 27
        // or 33, gets the error layout. Type 33 maps to the video layout and type 27 to the lite
        // layout without reading the target.
        SearchPromotionView promotionView = promotionViews.get(position);
        if (promotionView != null) {
            if (promotionView.getSearchPromotionViewType() == 20) {
                // Only type 20 carries a target that decides the layout. The target is written to
                // JSON and read back to turn it into a MultiEvaluationDisplayView. Its type string
                // picks the layout, and a missing or unlisted string falls to the error layout.
                MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
                if (multiEvaluationDisplayView.getType() == null) {
                    return TYPE_ERROR;
                }
                switch (multiEvaluationDisplayView.getType()) {
                    case "VIDEO":
                        return TYPE_VIDEO;
                    case "MULTI_SAMPLE_EVALUATION":
                        // The multi-sample and single-sample kinds each switch to their own layout
                        // when guide-90 is set; the old multi-sample and video kinds ignore the
                        // flag.
                        if (multiEvaluationDisplayView.isGuide90()) {
                            return TYPE_MULTI_90;
                        } else {
                            return TYPE_NEW_MULTI_SAMPLE;
                        }
                    case "SINGLE_SAMPLE_EVALUATION":
                        if (multiEvaluationDisplayView.isGuide90()) {
                            return TYPE_EVALUATION_90;
                        } else {
                            return TYPE_SINGLE_SAMPLE;
                        }
                    case "OLD_MULTI_SAMPLE_EVALUATION":
                        return TYPE_OLD_MULTI_SAMPLE;
                    default:
                        return TYPE_ERROR;
                }
            } else if (promotionView.getSearchPromotionViewType() == 33) {
                return TYPE_VIDEO;
            } else if (promotionView.getSearchPromotionViewType() == 27) {
                return TYPE_LITE;
            } else {
                return TYPE_ERROR;
            }
        }
        return TYPE_ERROR;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Every case inflates against parent without attaching, as RecyclerView expects. The
        // holder class chosen here is what the instanceof chain in onDataBindViewHolder later
        // dispatches on.
        RecyclerView.ViewHolder viewHolder;
        switch (viewType){
            case TYPE_LITE:
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_search_clothes_lite_evaluation, parent, false);
                viewHolder = new LiteEvaluationViewHolder(view);
                break;
            case TYPE_SINGLE_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_search_clothes_single_sample_evaluation, parent, false);
                viewHolder = new SingleSampleViewHolder(view);
                break;
            case TYPE_OLD_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_search_clothes_old_multi_samples_evaluation, parent, false);
                viewHolder = new OldMultiSamplesViewHolder(view);
                break;
            case TYPE_NEW_MULTI_SAMPLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_search_clothes_new_multi_samples_evaluation, parent, false);
                viewHolder = new NewMultiSamplesViewHolder(view);
                break;
            case TYPE_VIDEO:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_video_evaluation_with_bg, parent, false);
                viewHolder = new VideoEvaluationViewHolder(view);
                break;
            case TYPE_MULTI_90:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_multi_samples_90_evaluation_list, parent, false);
                viewHolder = new Multi90EvaluationViewHolder(view);
                break;
            case TYPE_EVALUATION_90:
                view = LayoutInflater.from(context).inflate(R.layout.item_view_90_evaluation_list, parent, false);
                viewHolder = new Evaluation90ViewHolder(view);
                break;
            // The error code and any unrecognised code share a holder that onDataBindViewHolder
            // never fills.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                viewHolder = new ErrorViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class, not by reading the view type again, so each branch
        // converts the target from JSON by itself. A null item binds nothing, and an
        // ErrorViewHolder matches no branch and stays as inflated.
        SearchPromotionView promotionView = promotionViews.get(position);
        if (promotionView != null) {
            if (holder instanceof LiteEvaluationViewHolder) {
                // Lite items read their target as a ClothesLightCommentSearchView, while every
                // other branch reads a MultiEvaluationDisplayView.
                ClothesLightCommentSearchView clothesLightCommentSearchView = gson.fromJson(gson.toJson(promotionView.getTarget()), ClothesLightCommentSearchView.class);
                // The click writes a trace record whose detail is 81, an underscore and the item
                // id, then opens the buyer recommendation screen with the search keyword, id and
                // source kept since construction.
                holder.itemView.setOnClickListener(v -> {
                    // 埋点
                    EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_测评页",
                            String.format("%1$d_%2$s", 81, clothesLightCommentSearchView.getId()),
                            null, "优选买手推荐落地页");

                    FashionSearchBuyerRecommendationsActivity.start(context, clothesLightCommentSearchView.getId(), searchKeyword, searchId, searchSource);
                });

                // The cover is set only when at least one image URL exists, and only the first URL
                // is used.
                if (clothesLightCommentSearchView.getImageUrls() != null && !clothesLightCommentSearchView.getImageUrls().isEmpty()) {
                    ((LiteEvaluationViewHolder) holder).coverIv.setImage(clothesLightCommentSearchView.getImageUrls().get(0), "/W0408");
                }

                // The tag string is put in front of the goods name, and a rounded-background span
                // covers exactly the tag's characters, so badge and name render in one TextView.
                String tag = context.getString(R.string.guide_buyer_comment);
                SpannableString spannableString = new SpannableString(tag + clothesLightCommentSearchView.getGoodsName());
                RoundCornerTextSpan roundCornerTextSpan = new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.white), PlatformUtil.dip2px(11f), PlatformUtil.dip2px(4f), PlatformUtil.dip2px(3f), ContextCompat.getColor(context, R.color.primary_blue), PlatformUtil.dip2px(16f), PlatformUtil.dip2px(2f), PlatformUtil.dip2px(0f), ContextCompat.getColor(context, R.color.transparent), true);
                spannableString.setSpan(roundCornerTextSpan, 0, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                LiteEvaluationViewHolder liteEvaluationViewHolder = (LiteEvaluationViewHolder) holder;
                liteEvaluationViewHolder.titleTv.setText(spannableString);

                liteEvaluationViewHolder.descTv.setText(clothesLightCommentSearchView.getComment());
                // The price shows only when it is non-null and above zero; for example, a price of
                // 0 shows the no-price text instead. INVISIBLE rather than GONE keeps the row's
                // space in both cases.
                if(clothesLightCommentSearchView.getPrice() != null && clothesLightCommentSearchView.getPrice().floatValue() > 0){
                    liteEvaluationViewHolder.priceLl.setVisibility(View.VISIBLE);
                    liteEvaluationViewHolder.noPriceTv.setVisibility(View.INVISIBLE);
                    liteEvaluationViewHolder.priceTv.setText(PlatformUtil.subZeroAndDot(clothesLightCommentSearchView.getPrice().floatValue()));
                }else{
                    liteEvaluationViewHolder.priceLl.setVisibility(View.INVISIBLE);
                    liteEvaluationViewHolder.noPriceTv.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof SingleSampleViewHolder) {
                // The click records 66, an underscore and the evaluation id, then opens the
                // evaluation report; the old multi, guide-90 single and guide-90 multi layouts use
                // the same route.
                MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
                holder.itemView.setOnClickListener(v -> {
                    // 埋点
                    EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_测评页",
                            String.format("%1$d_%2$s", 66, multiEvaluationDisplayView.getEvaluationId()),
                            null, "测评详情页");

                    EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
                });
                // With no photos the cover is still given an empty URL instead of being left
                // untouched.
                if (multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()){
                    ((SingleSampleViewHolder) holder).coverIv.setImage(multiEvaluationDisplayView.getPhotoUrls().get(0), "/W0408");
                } else {
                    ((SingleSampleViewHolder) holder).coverIv.setImage("");
                }

                // The leading "@" is a placeholder that the image span replaces with the tag icon;
                // the space after it keeps the icon apart from the title.
                SpannableString spannableString = new SpannableString("@ " + multiEvaluationDisplayView.getTitle());
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SingleSampleViewHolder ssvh = (SingleSampleViewHolder) holder;
                ssvh.titleTv.setText(spannableString);

                ssvh.productNameTv.setText(multiEvaluationDisplayView.getGoodsTitle());

                // The price block has four cases keyed on cashback and coupon. Cashback above zero
                // shows the struck-through origin price, the discount row and the cashback label,
                // plus the coupon view when couponOff is also above zero. Without cashback but
                // with a coupon, the origin price and coupon show. With neither, the origin price
                // and discount row hide. In every case, an ongoing special sale overrides the
                // price-type label.
                if(multiEvaluationDisplayView.getCashback() > 0f){
                    ssvh.originPriceTv.setVisibility(View.VISIBLE);
                    ssvh.discountInfoLl.setVisibility(View.VISIBLE);
                    ssvh.guiderankDiscountView.setVisibility(View.VISIBLE);
                    ssvh.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount, multiEvaluationDisplayView.getCashbackStr()));
                    // The origin price text joins the user type name looked up from getIntUserType
                    // with getOriPrice.
                    ssvh.originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()), multiEvaluationDisplayView.getOriPrice()));
                    if (multiEvaluationDisplayView.getCouponOff() > 0f) {
                        ssvh.couponView.setVisibility(View.VISIBLE);
                        ssvh.couponPriceTv.setText(multiEvaluationDisplayView.getCouponOffStr());
                        if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                            ssvh.priceTypeTv.setText(R.string.special_sale_prict_type);
                        } else {
                            ssvh.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
                        }
                    } else {
                        ssvh.couponView.setVisibility(View.GONE);
                        if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                            ssvh.priceTypeTv.setText(R.string.special_sale_prict_type);
                        } else {
                            ssvh.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                        }
                    }
                    ssvh.actPriceTv.setText(multiEvaluationDisplayView.getActPrice());
                }else{
                    // Visibilities are set again in each branch because a holder is reused for
                    // items whose price cases differ.
                    ssvh.guiderankDiscountView.setVisibility(View.GONE);
                    if(multiEvaluationDisplayView.getCouponOff() > 0f) {
                        ssvh.originPriceTv.setVisibility(View.VISIBLE);
                        ssvh.originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()), multiEvaluationDisplayView.getOriPrice()));
                        if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                            ssvh.priceTypeTv.setText(R.string.special_sale_prict_type);
                        } else {
                            ssvh.priceTypeTv.setText(R.string.coupon_price);
                        }
                        ssvh.couponPriceTv.setText(multiEvaluationDisplayView.getCouponOffStr());
                        ssvh.discountInfoLl.setVisibility(View.VISIBLE);
                        ssvh.couponView.setVisibility(View.VISIBLE);
                    }else{
                        ssvh.originPriceTv.setVisibility(View.GONE);
                        ssvh.discountInfoLl.setVisibility(View.GONE);
                        if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                            ssvh.priceTypeTv.setText(R.string.special_sale_prict_type);
                        } else {
                            // Without a user type, the label is the currency-symbol string; with
                            // one, it names that user type.
                            if (multiEvaluationDisplayView.getUserType() == null) {
                                ssvh.priceTypeTv.setText(R.string.rmb_symbol_space);
                            } else {
                                ssvh.priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getUserType())));
                            }
                        }
                    }
                    ssvh.actPriceTv.setText(multiEvaluationDisplayView.getActPrice());
                }
            } else if (holder instanceof OldMultiSamplesViewHolder){
                MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
                holder.itemView.setOnClickListener(v -> {
                    // 埋点
                    EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_测评页",
                            String.format("%1$d_%2$s", 66, multiEvaluationDisplayView.getEvaluationId()),
                            null, "测评详情页");

                    EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
                });

                // This layout shows the evaluation title, not the goods title, behind the same
                // icon prefix.
                SpannableString spannableString = new SpannableString("@ " + multiEvaluationDisplayView.getTitle());
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                OldMultiSamplesViewHolder osvh = (OldMultiSamplesViewHolder) holder;

                osvh.titleTv.setText(spannableString);

                // The holder has three fixed sample slots, and slots past the sample count are
                // hidden. For example, two samples fill slots 0 and 1 and slot 2 goes GONE, while
                // four samples show only the first three. A null sample leaves its slot visible
                // but unfilled.
                List<EvaluationSampleView> sampleViews = multiEvaluationDisplayView.getSampleList();
                for (int i = 0; i < osvh.sampleLls.length; i ++) {
                    if (i >= sampleViews.size()) {
                        osvh.sampleLls[i].setVisibility(View.GONE);
                    } else{
                        osvh.sampleLls[i].setVisibility(View.VISIBLE);

                        EvaluationSampleView sampleView = sampleViews.get(i);
                        if (sampleView != null) {
                            osvh.samplePhotoIvs[i].setImage(sampleView.getCoverImageAddress(), "/W0360", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                            osvh.sampleProductNameTvs[i].setText(sampleView.getSampleName());
                            // The label is chosen in order. Cashback comes first, with the
                            // with-coupon variant when couponOff is above zero. Coupon alone comes
                            // next, where user type 101 gets the special-offer label. The plain
                            // case comes last, where user type -1 gives the currency symbol and
                            // any other user type is named.
                            if (sampleView.getCashback() > 0) {
                                if (sampleView.getCouponOff() > 0) {
                                    osvh.priceTypeTvs[i].setText(context.getString(R.string.after_guiderank_discount_with_coupon_price));
                                } else {
                                    osvh.priceTypeTvs[i].setText(context.getString(R.string.after_guiderank_discount_price));
                                }
                            } else if (sampleView.getCouponOff() > 0) {
                                if (sampleView.getUserType() == 101) {
                                    osvh.priceTypeTvs[i].setText(context.getString(R.string.special_offer_price));
                                } else {
                                    osvh.priceTypeTvs[i].setText(context.getString(R.string.coupon_price));
                                }
                            } else {
                                if (sampleView.getUserType() != -1) {
                                    osvh.priceTypeTvs[i].setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(sampleView.getUserType())));
                                } else {
                                    osvh.priceTypeTvs[i].setText(R.string.rmb_symbol_space);
                                }
                            }
                            // The actual price is written for every non-null sample, whichever
                            // label was chosen.
                            osvh.actPriceTvs[i].setText(sampleView.getActPrice());
                        }
                    }
                }

            } else if (holder instanceof NewMultiSamplesViewHolder){
                MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
                holder.itemView.setOnClickListener(v -> {
                    // 埋点
                    EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_测评页",
                            String.format("%1$d_%2$s", 66, multiEvaluationDisplayView.getEvaluationId()),
                            null, "测评详情页");

                    EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
                });

                // This layout puts the icon-prefixed goods title in productNameTv and the
                // evaluation title separately in titleTv.
                SpannableString spannableString = new SpannableString("@ " + multiEvaluationDisplayView.getGoodsTitle());
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                NewMultiSamplesViewHolder nsvh = (NewMultiSamplesViewHolder) holder;
                nsvh.productNameTv.setText(spannableString);

                // 标题
                nsvh.titleTv.setText(multiEvaluationDisplayView.getTitle());
                // 测评商品数量
                if (multiEvaluationDisplayView.getNumberOfSamples() != 0) {
                    nsvh.productCountTv.setVisibility(View.VISIBLE);
                    nsvh.productCountTv.setText(context.getString(R.string.evaluation_product_count, multiEvaluationDisplayView.getNumberOfSamples()));
                } else {
                    // A zero sample count hides the count text but, being INVISIBLE, keeps its
                    // space.
                    nsvh.productCountTv.setVisibility(View.INVISIBLE);
                }

                // 图片列表
                if(multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                    // The photo side is the screen width less 12dp borders and 8dp paddings on
                    // both sides, divided by 2.5 so two and a half photos span that width. For
                    // example, 1080 pixels at 3x gives (1080 - 72 - 48) / 2.5 = 384 pixels.
                    nsvh.photosFl.setVisibility(View.VISIBLE);
                    int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
                    int borderWidth = PlatformUtil.dip2px(12);
                    int paddingWidth = PlatformUtil.dip2px(8f);
                    int photoSize = (int) ((screenWidth - 2 * borderWidth - 2 * paddingWidth) / 2.5f);

                    // The container is cleared first because the holder may be reused; without
                    // this, photos from earlier bindings would pile up behind the new ones.
                    nsvh.photosContainerLl.removeAllViews();
                    for (String photoUrl : multiEvaluationDisplayView.getPhotoUrls()) {
                        CImageView photoImageView = new CImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
                        photoImageView.setImage(photoUrl, "/W0376", ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                        photoImageView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_bg_radius_12);
                        nsvh.photosContainerLl.addView(photoImageView, layoutParams);
                        // A photo tap opens the report directly and, unlike the item click, writes
                        // no trace record.
                        photoImageView.setOnClickListener(v -> EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId()));
                    }
                } else {
                    nsvh.photosFl.setVisibility(View.GONE);
                }

                // 标签
                if (multiEvaluationDisplayView.getTags() != null && !multiEvaluationDisplayView.getTags().isEmpty()) {
                    nsvh.tagFbl.setVisibility(View.VISIBLE);
                    // Tags are rebuilt on each bind for the same reuse reason; each becomes a bold
                    // 13sp label in primary yellow, with "#" in front.
                    nsvh.tagFbl.removeAllViews();
                    for (String tag : multiEvaluationDisplayView.getTags()) {
                        TextView textView = new TextView(context);
                        textView.setText("#" + tag);
                        textView.setTextSize(13);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));

                        nsvh.tagFbl.addView(textView);
                    }
                } else {
                    nsvh.tagFbl.setVisibility(View.GONE);
                }
            } else if (holder instanceof VideoEvaluationViewHolder) {
                // Video items come from type 20 targets typed "VIDEO" and from every type 33 item,
                // and both are read as MultiEvaluationDisplayView.
                MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
                VideoEvaluationViewHolder vevh = (VideoEvaluationViewHolder) holder;
                // Clicks are taken on maskView rather than the item view. They record 84, an
                // underscore and the evaluation id, then open the video detail screen.
                vevh.maskView.setOnClickListener(v -> {
                    // 埋点
                    EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_测评页",
                            String.format("%1$d_%2$s", 84, multiEvaluationDisplayView.getEvaluationId()),
                            null, "视频测评详情页");

                    EvaluationVideoDetailActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
                });

                // The video cover comes from the first photo URL, when there is one.
                if (multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                    vevh.videoPlayer.loadCoverImage(multiEvaluationDisplayView.getPhotoUrls().get(0));
                }
                // The duration text is set whether or not a cover was loaded.
                vevh.videoPlayer.setVideoLength(multiEvaluationDisplayView.getDurationStr());

                // Like the old multi layout, the title here is the evaluation title behind the
                // icon prefix.
                SpannableString spannableString = new SpannableString("@ " + multiEvaluationDisplayView.getTitle());
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                vevh.titleTv.setText(spannableString);

                // The team name goes under the title, as the getter returns it.
                vevh.teamTv.setText(multiEvaluationDisplayView.getTeamName());
            } else if (holder instanceof Evaluation90ViewHolder) {
                MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
                holder.itemView.setOnClickListener(v -> {
                    // 埋点
                    EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_测评页",
                            String.format("%1$d_%2$s", 66, multiEvaluationDisplayView.getEvaluationId()),
                            null, "测评详情页");

                    EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
                });


                // The cover uses the large rounded-corner shape, and with no photos it is reset
                // with an empty URL.
                if(multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                    ((Evaluation90ViewHolder) holder).coverIv.setImage(multiEvaluationDisplayView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                } else {
                    ((Evaluation90ViewHolder) holder).coverIv.setImage("");
                }
                // With guideBorderPhotoUrl empty or null, the border view gets a bundled
                // background drawable instead of a loaded image.
                if(!TextUtils.isEmpty(guideBorderPhotoUrl)) {
                    ((Evaluation90ViewHolder)holder).bgBorderIv.setImage(guideBorderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                } else {
                    ((Evaluation90ViewHolder)holder).bgBorderIv.setBackgroundResource(R.drawable.bg_default_90_evaluation_item);
                }

                // As in the new multi layout, the goods title sits behind the icon and the
                // evaluation title goes to titleTv.
                SpannableString spannableString = new SpannableString("@ " + multiEvaluationDisplayView.getGoodsTitle());
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Evaluation90ViewHolder ssvh = (Evaluation90ViewHolder) holder;
                ssvh.productNameTv.setText(spannableString);
                // The measurement uses the plain text of the spanned string, so the "@" counts as
                // a character and the icon is not counted. If that width plus 108 fits within
                // maxTitleWidth, titleTv may take two lines, otherwise one. For example, with
                // maxTitleWidth 576, a 400-pixel measure gives 508 and two lines, while a
                // 500-pixel measure gives 608 and one line.
                float spannableStringWidth = ssvh.productNameTv.getPaint().measureText(spannableString.toString());
                if (spannableStringWidth + 108f <= maxTitleWidth) {
                    ssvh.titleTv.setMaxLines(2);
                } else {
                    ssvh.titleTv.setMaxLines(1);
                }
                ssvh.titleTv.setText(multiEvaluationDisplayView.getTitle());
                // This is the same four-case price block as the single-sample layout, except that
                // the actual price is set once after it.
                if(multiEvaluationDisplayView.getCashback() > 0f){
                    ssvh.originPriceTv.setVisibility(View.VISIBLE);
                    ssvh.discountInfoLl.setVisibility(View.VISIBLE);
                    ssvh.guiderankDiscountView.setVisibility(View.VISIBLE);
                    ssvh.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount, multiEvaluationDisplayView.getCashbackStr()));
                    ssvh.originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()), multiEvaluationDisplayView.getOriPrice()));
                    if (multiEvaluationDisplayView.getCouponOff() > 0f) {
                        ssvh.couponView.setVisibility(View.VISIBLE);
                        ssvh.couponPriceTv.setText(multiEvaluationDisplayView.getCouponOffStr());
                        if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                            ssvh.priceTypeTv.setText(R.string.special_sale_prict_type);
                        } else {
                            ssvh.priceTypeTv.setText(R.string.after_guiderank_discount_with_coupon_price);
                        }
                    } else {
                        ssvh.couponView.setVisibility(View.GONE);
                        if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                            ssvh.priceTypeTv.setText(R.string.special_sale_prict_type);
                        } else {
                            ssvh.priceTypeTv.setText(R.string.after_guiderank_discount_price);
                        }
                    }
                }else{
                    ssvh.guiderankDiscountView.setVisibility(View.GONE);
                    if(multiEvaluationDisplayView.getCouponOff() > 0f) {
                        ssvh.originPriceTv.setVisibility(View.VISIBLE);
                        ssvh.originPriceTv.setText(context.getString(R.string.user_type_origin_price, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getIntUserType()), multiEvaluationDisplayView.getOriPrice()));
                        if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                            ssvh.priceTypeTv.setText(R.string.special_sale_prict_type);
                        } else {
                            ssvh.priceTypeTv.setText(R.string.coupon_price);
                        }
                        ssvh.couponPriceTv.setText(multiEvaluationDisplayView.getCouponOffStr());
                        ssvh.discountInfoLl.setVisibility(View.VISIBLE);
                        ssvh.couponView.setVisibility(View.VISIBLE);
                    }else{
                        ssvh.originPriceTv.setVisibility(View.GONE);
                        ssvh.discountInfoLl.setVisibility(View.GONE);
                        if (multiEvaluationDisplayView.isSpecialSaleOnGoing()) {
                            ssvh.priceTypeTv.setText(R.string.special_sale_prict_type);
                        } else {
                            if (multiEvaluationDisplayView.getUserType() == null) {
                                ssvh.priceTypeTv.setText(R.string.rmb_symbol_space);
                            } else {
                                ssvh.priceTypeTv.setText(context.getString(R.string.user_type, UserTypeMap.getUserTypeName(multiEvaluationDisplayView.getUserType())));
                            }
                        }
                    }
                }
                // Set after every branch, so the actual price shows whatever the cashback and
                // coupon values are.
                ssvh.actPriceTv.setText(multiEvaluationDisplayView.getActPrice());
            } else if (holder instanceof Multi90EvaluationViewHolder){
                MultiEvaluationDisplayView multiEvaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
                holder.itemView.setOnClickListener(v -> {
                    // 埋点
                    EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_测评页",
                            String.format("%1$d_%2$s", 66, multiEvaluationDisplayView.getEvaluationId()),
                            null, "测评详情页");

                    EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId());
                });

                SpannableString spannableString = new SpannableString("@ " + multiEvaluationDisplayView.getGoodsTitle());
                CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                Multi90EvaluationViewHolder nsvh = (Multi90EvaluationViewHolder) holder;
                nsvh.productNameTv.setText(spannableString);

                // 标题
                nsvh.titleTv.setText(multiEvaluationDisplayView.getTitle());
                // 测评商品数量
                if (multiEvaluationDisplayView.getNumberOfSamples() != 0) {
                    nsvh.productCountTv.setVisibility(View.VISIBLE);
                    nsvh.productCountTv.setText(context.getString(R.string.evaluation_product_count, multiEvaluationDisplayView.getNumberOfSamples()));
                } else {
                    nsvh.productCountTv.setVisibility(View.INVISIBLE);
                }

                // 图片列表
                if(multiEvaluationDisplayView.getPhotoUrls() != null && !multiEvaluationDisplayView.getPhotoUrls().isEmpty()) {
                    nsvh.photosFl.setVisibility(View.VISIBLE);
                    int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
                    int borderWidth = PlatformUtil.dip2px(12);
                    int paddingWidth = PlatformUtil.dip2px(8f);
                    // Compared with the non-90 layout, two more 12dp margins come off before the
                    // division by 2.5. For example, 1080 pixels at 3x gives (1080 - 72 - 72 - 48)
                    // / 2.5 = 355.2, truncated to 355.
                    int photoSize = (int) ((screenWidth - borderWidth * 2 - 2 * PlatformUtil.dip2px(12) - 2 * paddingWidth) / 2.5f);

                    nsvh.photosContainerLl.removeAllViews();
                    for (String photoUrl : multiEvaluationDisplayView.getPhotoUrls()) {
                        // Each photo is a separately inflated item holding a photo and a border
                        // image. Inflating with a null parent leaves the sizing to the
                        // LayoutParams passed to addView.
                        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_multi_sample_photo_item_90_evaluation, null);
                        CImageView photoImageView = itemView.findViewById(R.id.photo_iv);
                        CImageView borderImageView = itemView.findViewById(R.id.bg_border_iv);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
                        photoImageView.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                        // Every photo gets its own border, either from guideBorderPhotoUrl or from
                        // the bundled drawable loaded with the same shape.
                        if (!TextUtils.isEmpty(guideBorderPhotoUrl)) {
                            borderImageView.setImage(guideBorderPhotoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                        } else {
                            borderImageView.setImage(R.drawable.bg_default_90_evaluation_item, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                        }
                        nsvh.photosContainerLl.addView(itemView, layoutParams);
                        itemView.setOnClickListener(v -> EvaluationReportActivity.start(context, multiEvaluationDisplayView.getEvaluationId()));
                    }
                } else {
                    nsvh.photosFl.setVisibility(View.GONE);
                }

                // 标签
                if (multiEvaluationDisplayView.getTags() != null && !multiEvaluationDisplayView.getTags().isEmpty()) {
                    nsvh.tagFbl.setVisibility(View.VISIBLE);
                    nsvh.tagFbl.removeAllViews();
                    // The tags are built as in the new multi layout, but in the C_008FED colour.
                    for (String tag : multiEvaluationDisplayView.getTags()) {
                        TextView textView = new TextView(context);
                        textView.setText("#" + tag);
                        textView.setTextSize(13);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.C_008FED));

                        nsvh.tagFbl.addView(textView);
                    }
                } else {
                    nsvh.tagFbl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Appends and never replaces; a null or empty list changes nothing and triggers no refresh.
     * With the video switch off, type 20 items whose target type is "VIDEO" are dropped, and so is
     * every type 33 item. A type 20 target with a null type still passes, since Objects.equals
     * treats null as unequal to "VIDEO", and it later gets the error layout. For example, with the
     * switch off, a page of a type 27 item, a type 33 item and a type 20 VIDEO item adds only the
     * type 27 item.
     */
    public void setData(List<SearchPromotionView> promotionViews) {
        if (promotionViews != null && !promotionViews.isEmpty()) {
            if (videoSwitchOn) {
                this.promotionViews.addAll(promotionViews);
            } else {
                // 视频开关关闭，则不显示视频测评
                for (SearchPromotionView promotionView : promotionViews) {
                    if (promotionView.getSearchPromotionViewType() == 20) {
                        MultiEvaluationDisplayView evaluationDisplayView = gson.fromJson(gson.toJson(promotionView.getTarget()), MultiEvaluationDisplayView.class);
                        if (!Objects.equals(evaluationDisplayView.getType(), "VIDEO")) {
                            this.promotionViews.add(promotionView);
                        }
                    } else if (promotionView.getSearchPromotionViewType() == 33) {
                        // 类型33不加入列表
                    } else {
                        this.promotionViews.add(promotionView);
                    }
                }
            }

            // A full refresh after appending, so every row rebinds, not only the new ones.
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for the fallback layout; it keeps no view references, and no branch of binding fills
     * it.
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the lite layout's views once by id, so binding can set them without searching the
     * tree again.
     */
    static class LiteEvaluationViewHolder extends RecyclerView.ViewHolder{
        CImageView coverIv;
        TextView titleTv;
        TextView descTv;
        LinearLayout priceLl;
        TextView priceTv;
        TextView noPriceTv;

        LiteEvaluationViewHolder(@NonNull View itemView){
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            descTv = itemView.findViewById(R.id.desc_tv);
            priceLl = itemView.findViewById(R.id.price_ll);
            priceTv = itemView.findViewById(R.id.price_tv);
            noPriceTv = itemView.findViewById(R.id.no_price_tv);
        }

    }

    /**
     * Holds the single-sample layout's views, covering the title, product name and the whole price
     * and discount block.
     */
    static class SingleSampleViewHolder extends RecyclerView.ViewHolder{
        CImageView coverIv;
        CenterImageSpanTextView titleTv;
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

        SingleSampleViewHolder(@NonNull View itemView){
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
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
            // The origin price gets the strike-through flag once, here, OR-ed into the existing
            // paint flags so the other flags stay set.
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Parallel arrays with one entry per sample slot, indexed 0 to 2; their length bounds the
     * sample loop in binding.
     */
    static class OldMultiSamplesViewHolder extends RecyclerView.ViewHolder {
        CenterImageSpanTextView titleTv;
        LinearLayout[] sampleLls = new LinearLayout[3];
        CImageView[] samplePhotoIvs = new CImageView[3];
        TextView[] sampleProductNameTvs = new TextView[3];
        TextView[] priceTypeTvs = new TextView[3];
        TextView[] actPriceTvs = new TextView[3];

        OldMultiSamplesViewHolder(@NonNull View itemView){
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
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
     * Holds the new multi-sample layout's views, including the photo container that binding fills
     * with image views and the flexbox that binding fills with tag labels.
     */
    static class NewMultiSamplesViewHolder extends RecyclerView.ViewHolder {
        CenterImageSpanTextView productNameTv;
        TextView productCountTv;
        HorizontalScrollView photosHsv;
        RoundRectFrameLayout photosFl;
        LinearLayout photosContainerLl;
        AlignTextView titleTv;
        FlexboxLayout tagFbl;

        NewMultiSamplesViewHolder(@NonNull View itemView){
            super(itemView);
            productNameTv = itemView.findViewById(R.id.product_name_tv);
            productCountTv = itemView.findViewById(R.id.product_count_tv);
            photosHsv = itemView.findViewById(R.id.photos_hsv);
            photosFl = itemView.findViewById(R.id.photos_fl);
            photosContainerLl = itemView.findViewById(R.id.photos_container_ll);
            titleTv = itemView.findViewById(R.id.title_tv);
            tagFbl = itemView.findViewById(R.id.tag_fbl);
        }
    }

    /**
     * Holds the guide-90 multi-sample layout's views; binding fills its photo container with
     * inflated photo-and-border items.
     */
    static class Multi90EvaluationViewHolder extends RecyclerView.ViewHolder {
        TextView productNameTv;
        TextView productCountTv;
        RoundRectFrameLayout photosFl;
        LinearLayout photosContainerLl;
        TextView titleTv;
        FlexboxLayout tagFbl;
        TextView newEvaluationTagTv;

        Multi90EvaluationViewHolder(@NonNull View itemView){
            super(itemView);
            productNameTv = itemView.findViewById(R.id.product_name_tv);
            productCountTv = itemView.findViewById(R.id.product_count_tv);
            photosFl = itemView.findViewById(R.id.photos_fl);
            photosContainerLl = itemView.findViewById(R.id.photos_container_ll);
            titleTv = itemView.findViewById(R.id.title_tv);
            tagFbl = itemView.findViewById(R.id.tag_fbl);
            newEvaluationTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
        }
    }

    /**
     * Holds the video layout's player, its title and team text, and the mask view that takes the
     * clicks.
     */
    static class VideoEvaluationViewHolder extends RecyclerView.ViewHolder {
        EmptyControlVideoPlayer videoPlayer;
        TextView titleTv;
        TextView teamTv;
        View maskView;

        VideoEvaluationViewHolder(@NonNull View itemView){
            super(itemView);
            videoPlayer = itemView.findViewById(R.id.video_player);
            titleTv = itemView.findViewById(R.id.title_tv);
            teamTv = itemView.findViewById(R.id.team_tv);
            maskView = itemView.findViewById(R.id.mask_view);
        }
    }

    /**
     * Holds the guide-90 single layout's views: the same price block as the single-sample holder,
     * plus a border image over the cover.
     */
    static class Evaluation90ViewHolder extends RecyclerView.ViewHolder{
        CImageView coverIv;
        CImageView bgBorderIv;
        TextView newEvaluationTagTv;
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

        Evaluation90ViewHolder(View itemView){
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
            bgBorderIv = itemView.findViewById(R.id.bg_border_iv);
            newEvaluationTagTv = itemView.findViewById(R.id.new_evaluation_tag_tv);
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
            // The strike-through is added as in the single-sample holder, keeping the paint's
            // other flags.
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
