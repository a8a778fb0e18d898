/*
 * Renders the top section of a combined search result list, turning each SearchPromotionView into
 * one card chosen by its view type. onCreateViewHolder maps the type number to a holder and
 * layout, and stores the parent's context in a field that binding, the inner holders and the click
 * handlers all read. onBindViewHolder picks its branch by holder class, converts the item's
 * untyped target into that card's bean with a Gson round trip, and binds it. Each branch then
 * installs a click handler that opens a detail screen, or forwards the bean to itemClickListener,
 * and writes event trace records. setData must supply the list before anything is shown.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.FashionSearchBuyerRecommendationsActivity;
import com.brivavik.bizranking.activity.HighCostEffectiveModelsActivity;
import com.brivavik.bizranking.activity.MasterModelActivity;
import com.brivavik.bizranking.activity.MedicineRankingActivity;
import com.brivavik.bizranking.activity.NewModelArrivalActivity;
import com.brivavik.bizranking.activity.ProductRankingActivity;
import com.brivavik.bizranking.activity.ShortPostsActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.adapter.viewholder.EvaluationViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultArticleViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultBrandRankingViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultCabbagePriceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultFamousBrandDiscountViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultHistoryLowPriceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultHotProductExpertReviewViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultHotSaleViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultKingOfCostViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLargeAllowanceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLargeCouponViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLightCommentViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultMasterpieceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultModelRankingViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultNewArrivalViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultPriceReductionNoticeViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultPromotionShopViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultShortPostViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultSklViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultWholeNetworkLowestViewHolder;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CarRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.CityRanking;
import com.brivavik.bizranking.network.bean.ClothesLightCommentSearchView;
import com.brivavik.bizranking.network.bean.ClothesSpecialGoodsItemView;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.HotProductExpertReviewView;
import com.brivavik.bizranking.network.bean.MedicineRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecialTopicSearchDisplayView;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.BlankViewHolder;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.ObjIntConsumer;

import java.util.List;

/**
 * 综合搜索结果item适配器
 */

public class SearchResultComprehensiveTopRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned from the parent in onCreateViewHolder and null until the first holder is created.
     * Bind calls, the inner ranking holders' layout managers, toasts and activity launches all use
     * whichever context was stored last.
     */
    private Context context;
    /**
     * Read only by the price reduction branch while binding. A change through setExpanded reaches
     * rows bound after it, and rows already on screen keep their old state until they are rebound.
     */
    private boolean isExpand;
    /**
     * Handed to the brand ranking holder at bind time, so rows bound before this is set get a null
     * listener.
     */
    private SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener expandListener;
    /**
     * Receives the typed bean and an int that equals the view type that built that card; for
     * example, a history low price card created for type 16 is reported with 16. It is read inside
     * each click lambda, so it can be set after binding. When it is null the callback is skipped
     * but the trace records are still written.
     */
    private ObjIntConsumer<Object> itemClickListener;
    /**
     * Passed to the price reduction holder during binding, so it should be set before setData
     * triggers the first bind.
     */
    private OnOrderCalendarListener orderCalendarListener;
    /**
     * The list given to setData, held by reference. Null is treated as an empty list by
     * getItemCount.
     */
    private List<SearchPromotionView> searchPromotionViews;
    private Gson gson;
    /**
     * Computed once in the constructor and passed, together with both spacings, only to the Skl
     * goods card.
     */
    private int itemWidth;
    private int smallSpacing;
    private int largeSpacing;
    /**
     * Used as the first argument of every trace record, and as the base of the page label keyword
     * + "_综合页". It is also handed to the brand ranking holder.
     */
    private String keyword;
    /**
     * Only forwarded to the brand ranking holder's constructor.
     */
    private String source;
    /**
     * Supplies the search input, brand id and category id to several cards and landing screens.
     * Those branches call its getters directly, so it must not be null when such cards are bound
     * or clicked.
     */
    private SearchBean searchBean;

    /**
     * Sizes are fixed at construction. If the first value from getScreenDisplayMetrics is 1080 and
     * dip2px(172) yields 516, then itemWidth is 564 pixels, with the spacings being the pixel
     * values of 4 dp and 6 dp.
     */
    public SearchResultComprehensiveTopRecyclerAdapter(SearchBean searchBean,String keyword, String source) {
        this.searchBean = searchBean;
        int[] screenDisplayMetrics = PlatformUtil.getScreenDisplayMetrics();
        this.itemWidth = screenDisplayMetrics[0] - PlatformUtil.dip2px(172);
        smallSpacing = PlatformUtil.dip2px(4);
        largeSpacing = PlatformUtil.dip2px(6);
        this.keyword = keyword;
        this.source = source;
        // One Gson instance is reused for every round trip in onBindViewHolder.
        gson = new Gson();
    }

    /**
     * Only stores the flag and does not notify the adapter, so the caller must trigger a rebind
     * for visible rows to change.
     */
    public void setExpanded(boolean expanded) {
        isExpand = expanded;
    }

    /**
     * The stored listener is looked up at click time, so replacing it affects cards that are
     * already bound.
     */
    public void setItemClickListener(ObjIntConsumer<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Takes effect only for brand ranking rows bound after this call.
     */
    public void setExpandListener(SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Takes effect only for price reduction rows bound after this call.
     */
    public void setOrderCalendarListener(OnOrderCalendarListener orderCalendarListener) {
        this.orderCalendarListener = orderCalendarListener;
    }

    /**
     * 获取搜索结果
     */
    public List<SearchPromotionView> getSearchPromotionViews() {
        // Returns the same list reference that setData received, or null if setData has not been
        // called.
        return searchPromotionViews;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps RecyclerView from calling getItemViewType or
        // onBindViewHolder before data arrives.
        return searchPromotionViews == null ? 0 : searchPromotionViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item. Values that onCreateViewHolder does not list
        // produce a blank holder, which no bind branch matches, so such rows stay empty.
        return searchPromotionViews.get(position).getSearchPromotionViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Every branch below follows the same pattern: cast the holder, rebuild the target as a
        // typed bean, bind it, then install a click handler that navigates or forwards and then
        // logs. The branch is chosen by holder class, so the holder created for the item's view
        // type decides how the target is parsed.
        final SearchPromotionView searchPromotionView = searchPromotionViews.get(position);
        //品牌
        if (holder instanceof SearchResultBrandRankingViewHolder) {
            final SearchResultBrandRankingViewHolder viewHolder = (SearchResultBrandRankingViewHolder) holder;
            // Serialising getTarget to JSON and parsing it back converts whatever object the item
            // carries into the bean this card reads. Fields missing from the JSON are left at
            // their bean defaults.
            final MultiRankingSearchDisplayView multiRankingSearchDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), MultiRankingSearchDisplayView.class);
            // The expand listener is captured now, not at click time.
            viewHolder.bindRanking(context, multiRankingSearchDisplayView, expandListener);
            viewHolder.itemView.setOnClickListener(v -> {
                // Opens the brand ranking screen with three ids from the bean, then records a
                // trace whose id is the prefix "3_" joined to the ranking id.
                BrandRankingActivity.open(context, multiRankingSearchDisplayView.getRankingId(), multiRankingSearchDisplayView.getCategoryId(), multiRankingSearchDisplayView.getDefaultChildRankingId());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "3_" + multiRankingSearchDisplayView.getRankingId(), null, "品牌榜页");
            });
        } else if (holder instanceof SearchResultModelRankingViewHolder) {
            final SearchResultModelRankingViewHolder viewHolder = (SearchResultModelRankingViewHolder) holder;
            final ProductSetSimpleView productSetSimpleView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ProductSetSimpleView.class);
            viewHolder.bind(context, productSetSimpleView);
            viewHolder.itemView.setOnClickListener(v -> {
                // false is passed as the third argument. The trace uses the product set's srId,
                // the same id given to the screen.
                ProductRankingActivity.start(context, productSetSimpleView.getSrId(), false);
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "62_" + productSetSimpleView.getSrId(), null, "型号榜页");
            });
        } else if (holder instanceof MedicineRankingViewHolder) {
            final MedicineRankingViewHolder viewHolder = (MedicineRankingViewHolder) holder;
            final MedicineRankingSearchDisplayView medicineRankingSearchDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), MedicineRankingSearchDisplayView.class);
            viewHolder.titleView.setText(medicineRankingSearchDisplayView.getTitle());
            // The title is set on this holder, and the ranking rows are delegated to the child
            // adapter built in MedicineRankingViewHolder.
            viewHolder.childAdapter.setRankingData(medicineRankingSearchDisplayView, 5);
            viewHolder.itemView.setOnClickListener(v -> {
                MedicineRankingActivity.start(context, medicineRankingSearchDisplayView.getRankingId());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "63_" + medicineRankingSearchDisplayView.getRankingId(), null, "医药榜页");
            });
        } else if (holder instanceof CityRankingViewHolder) {
            final CityRankingViewHolder viewHolder = (CityRankingViewHolder) holder;
            final CityRanking cityRanking = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), CityRanking.class);
            viewHolder.titleView.setText(cityRanking.getTitle());
            // Same shape as the medicine branch, but the child adapter is the city one, and the
            // click opens the city detail screen with "app" and false.
            viewHolder.childAdapter.setRankingData(cityRanking, 5);
            viewHolder.itemView.setOnClickListener(v -> {
                CityRankingDetailActivity.start(context, cityRanking.getRankingId(), "app", false);
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "23_" + cityRanking.getRankingId(), null, "城市榜页");
            });
        } else if (holder instanceof CarRankingViewHolder) {
            final CarRankingViewHolder viewHolder = (CarRankingViewHolder) holder;
            final CarRankingSearchDisplayView carRankingDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), CarRankingSearchDisplayView.class);
            viewHolder.titleView.setText(carRankingDisplayView.getTitle());
            // The car child adapter is filled through updateRanking rather than setRankingData.
            viewHolder.childAdapter.updateRanking(carRankingDisplayView, 5);
            viewHolder.itemView.setOnClickListener(v -> {
                CarRankingActivity.start(context, carRankingDisplayView.getRankingId());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "64_" + carRankingDisplayView.getRankingId(), null, "汽车榜页");
            });
        } else if (holder instanceof SearchResultKingOfCostViewHolder) {
            //性价比之王
            final SearchResultKingOfCostViewHolder viewHolder = (SearchResultKingOfCostViewHolder) holder;
            final SpecCostEffectiveRecordDisplayView specCostEffectiveRecordDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), SpecCostEffectiveRecordDisplayView.class);
            viewHolder.bind(context, specCostEffectiveRecordDisplayView);
            viewHolder.itemView.setOnClickListener(v -> {
                // The whole searchBean is handed to the landing screen, unlike the ranking
                // branches, which pass only ids.
                HighCostEffectiveModelsActivity.launch(context, specCostEffectiveRecordDisplayView.getId(), searchBean);
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "410_" + specCostEffectiveRecordDisplayView.getId(), null, "性价比之王落地页");
            });
        } else if (holder instanceof SearchResultMasterpieceViewHolder) {
            //代表作
            final SearchResultMasterpieceViewHolder viewHolder = (SearchResultMasterpieceViewHolder) holder;
            final SpecRepresentativeWorkRecordDisplayView specRepresentativeWorkRecordDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), SpecRepresentativeWorkRecordDisplayView.class);
            viewHolder.bind(context, specRepresentativeWorkRecordDisplayView);
            viewHolder.itemView.setOnClickListener(v -> {
                // Same as the cost branch: id plus searchBean, with trace prefix "411_".
                MasterModelActivity.startWithBean(context, specRepresentativeWorkRecordDisplayView.getId(), searchBean);
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "411_" + specRepresentativeWorkRecordDisplayView.getId(), null, "代表作落地页");
            });
        } else if (holder instanceof SearchResultNewArrivalViewHolder) {
            //新款上市
            final SearchResultNewArrivalViewHolder viewHolder = (SearchResultNewArrivalViewHolder) holder;
            final SpecNewOnSaleRecordDisplayView specNewOnSaleRecordDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), SpecNewOnSaleRecordDisplayView.class);
            viewHolder.bindNewArrival(context, specNewOnSaleRecordDisplayView);
            viewHolder.itemView.setOnClickListener(v -> {
                // Trace prefix "412_" pairs with the new arrival landing screen.
                NewModelArrivalActivity.launch(context, specNewOnSaleRecordDisplayView.getId(), searchBean);
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "412_" + specNewOnSaleRecordDisplayView.getId(), null, "新款上市落地页");
            });
        }
        //测评
        else if (holder instanceof SearchResultHotProductExpertReviewViewHolder) {
            final SearchResultHotProductExpertReviewViewHolder viewHolder = (SearchResultHotProductExpertReviewViewHolder) holder;
            final HotProductExpertReviewView evaluation = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), HotProductExpertReviewView.class);
            // The search input is passed so the card can use the query text, and false is passed
            // as the fourth argument.
            viewHolder.bind(context, evaluation, searchBean.getInput(), false);
            viewHolder.itemView.setOnClickListener(v -> {
                // The click target depends on the bean's targetType. 2 opens the special topic
                // screen with the string id, 1 opens short posts, and any other value only shows a
                // toast. For example, targetType 1 with id "57" starts ShortPostsActivity with 57
                // and logs "421_57".
                int targetType = evaluation.getTargetType();
                if (targetType == 2) {//专题
                    SpecialTopicActivity.start(context, evaluation.getId(), "app", false);
                    EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "1_" + evaluation.getId(), null, "专题详情页");
                } else if (targetType == 1) {//短帖子
                    // The id arrives as a string here and is parsed. A non-numeric id makes
                    // Integer.parseInt throw NumberFormatException inside the click handler.
                    ShortPostsActivity.start(context, Integer.parseInt(evaluation.getId()), searchBean.getInput(), searchBean.getBrandId(), searchBean.getCategoryId());
                    EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "421_" + evaluation.getId(), null, "短帖子落地页");
                } else {
                    // The unsupported case writes no trace record.
                    ToastUtils.showToast(context, R.string.current_version_not_support_toast,0);
                }
            });
        } else if (holder instanceof SearchResultArticleViewHolder) {
            final SearchResultArticleViewHolder viewHolder = (SearchResultArticleViewHolder) holder;
            final SpecialTopicSearchDisplayView specialTopicSearchDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), SpecialTopicSearchDisplayView.class);
            // dip2px(56) is passed as the fourth argument of bindArticle.
            viewHolder.bindArticle(context, specialTopicSearchDisplayView, searchBean.getInput(), PlatformUtil.dip2px(56));
            viewHolder.itemView.setOnClickListener(v -> {
                SpecialTopicActivity.start(context, specialTopicSearchDisplayView.getSpecialTopicId(), "app", false);
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "1_" + specialTopicSearchDisplayView.getSpecialTopicId(), null, "专题详情页");
            });
        } else if (holder instanceof SearchResultShortPostViewHolder) {
            final SearchResultShortPostViewHolder viewHolder = (SearchResultShortPostViewHolder) holder;
            final ShortPostDisplayView shortPostDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ShortPostDisplayView.class);
            viewHolder.bindShortPost(context, shortPostDisplayView, searchBean.getInput());
            viewHolder.itemView.setOnClickListener(v -> {
                // This bean's id is passed to ShortPostsActivity directly, with the same argument
                // order as the hot product branch: input, brandId, categoryId.
                ShortPostsActivity.start(context, shortPostDisplayView.getId(), searchBean.getInput(),  searchBean.getBrandId(), searchBean.getCategoryId());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "421_" + shortPostDisplayView.getId(), null, "短帖子落地页");
            });
        } else if (holder instanceof SearchResultHistoryLowPriceViewHolder) {
            //历史低价
            final SearchResultHistoryLowPriceViewHolder viewHolder = (SearchResultHistoryLowPriceViewHolder) holder;
            final HistoricalLowPriceGoodsView historicalLowPriceGoodsView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), HistoricalLowPriceGoodsView.class);
            viewHolder.bind(context, historicalLowPriceGoodsView);
            viewHolder.itemView.setOnClickListener(v -> {
                // Goods cards leave navigation to the host through itemClickListener; the adapter
                // itself opens nothing here.
                if (itemClickListener != null) {
                    itemClickListener.accept(historicalLowPriceGoodsView, 16);
                }
               //点击日志
                RankingApiClient.addBehaviorRecord(String.valueOf(historicalLowPriceGoodsView.getItemId()), 415, "read");
                // The server behavior record and the local trace both use 415, and the trace
                // passes null as the page name, as the other goods branches do.
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "415_" + historicalLowPriceGoodsView.getItemId(), null, null);
            });
        } else if (holder instanceof SearchResultLargeCouponViewHolder) {
            //优惠券
            final SearchResultLargeCouponViewHolder viewHolder = (SearchResultLargeCouponViewHolder) holder;
            // Coupon and allowance cards share ComparisonPlatformGoodsItemView. They are told
            // apart only by the type sent to the listener (17 or 18) and by their record codes
            // (416 or 417).
            final ComparisonPlatformGoodsItemView comparisonPlatformGoodsItemView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ComparisonPlatformGoodsItemView.class);
            viewHolder.bind(context, comparisonPlatformGoodsItemView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(comparisonPlatformGoodsItemView, 17);
                }
                //点击日志
                RankingApiClient.addBehaviorRecord(String.valueOf(comparisonPlatformGoodsItemView.getItemId()), 416, "read");
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "416_" + comparisonPlatformGoodsItemView.getItemId(), null, null);
            });
        } else if (holder instanceof SearchResultLargeAllowanceViewHolder) {
            //补贴
            final SearchResultLargeAllowanceViewHolder viewHolder = (SearchResultLargeAllowanceViewHolder) holder;
            // Identical flow to the coupon branch with the allowance codes.
            final ComparisonPlatformGoodsItemView comparisonPlatformGoodsItemView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ComparisonPlatformGoodsItemView.class);
            viewHolder.bind(context, comparisonPlatformGoodsItemView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(comparisonPlatformGoodsItemView, 18);
                }
                //点击日志
                RankingApiClient.addBehaviorRecord(String.valueOf(comparisonPlatformGoodsItemView.getItemId()), 417, "read");
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "417_" + comparisonPlatformGoodsItemView.getItemId(), null, null);
            });
        } else if (holder instanceof SearchResultPromotionShopViewHolder) {
            //促销店铺
            final SearchResultPromotionShopViewHolder viewHolder = (SearchResultPromotionShopViewHolder) holder;
            // Promotion shop cards do not use itemClickListener; the adapter builds the outbound
            // link itself.
            final PurchasePromotionShopDisplayView promotionShopDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), PurchasePromotionShopDisplayView.class);
            viewHolder.bindPromotionShop(context, promotionShopDisplayView);
            viewHolder.itemView.setOnClickListener(v -> {
                // The behavior record is sent before the URL is generated, so it is logged even if
                // link generation fails later.
                RankingApiClient.addBehaviorRecord(String.valueOf(promotionShopDisplayView.getId()), 414, "read");
                //查看推广
                GeneralUrlParams urlParams = new GeneralUrlParams.Builder().targetType(414).targetId(String.valueOf(promotionShopDisplayView.getId())).link(promotionShopDisplayView.getShopLink()).build();
                // The link parameters carry target type 414, the shop id and its shop link. The
                // current context's class name string is passed as the third argument of
                // generateUrl.
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, urlParams, context.getClass().toString());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "414_" + promotionShopDisplayView.getId(), null, null);
            });
        } else if (holder instanceof SearchResultPriceReductionNoticeViewHolder) {
            //降价
            final SearchResultPriceReductionNoticeViewHolder viewHolder = (SearchResultPriceReductionNoticeViewHolder) holder;
            final PurchasePriceReductionNoticeDisplayView priceReductionNoticeDisplayView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), PurchasePriceReductionNoticeDisplayView.class);
            // The only branch that uses isExpand and orderCalendarListener, both taken at bind
            // time.
            viewHolder.bindPriceReduction(context, priceReductionNoticeDisplayView, isExpand, orderCalendarListener);
            viewHolder.itemView.setOnClickListener(v -> {
                RankingApiClient.addBehaviorRecord(String.valueOf(priceReductionNoticeDisplayView.getId()), 413, "read");
                //查看推广
                GeneralUrlParams urlParams = new GeneralUrlParams.Builder().targetType(413).targetId(String.valueOf(priceReductionNoticeDisplayView.getId())).link(priceReductionNoticeDisplayView.getLink()).build();
                // Same flow as the shop branch with type 413 and the notice's getLink.
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, urlParams, context.getClass().toString());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "413_" + priceReductionNoticeDisplayView.getId(), null, null);
            });
        } else if (holder instanceof SearchResultWholeNetworkLowestViewHolder) {
            //全网最低
            final SearchResultWholeNetworkLowestViewHolder viewHolder = (SearchResultWholeNetworkLowestViewHolder) holder;
            // The lowest price branch forwards type 19 and uses code 418 for both records.
            final SuperLowPriceGoodsView superLowPriceGoodsView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), SuperLowPriceGoodsView.class);
            viewHolder.bindLowestPriceGoods(context, superLowPriceGoodsView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(superLowPriceGoodsView, 19);
                }
                //点击日志
                RankingApiClient.addBehaviorRecord(String.valueOf(superLowPriceGoodsView.getItemId()), 418, "read");
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "418_" + superLowPriceGoodsView.getItemId(), null, null);
            });
        }else if (holder instanceof EvaluationViewHolder) {
            final EvaluationViewHolder viewHolder = (EvaluationViewHolder) holder;
            // Evaluation cards parse into Evaluation, which differs from the
            // HotProductExpertReviewView that the review branch uses.
            final Evaluation evaluation = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), Evaluation.class);
            viewHolder.bindEvaluation(context, evaluation, 1, false, false);
            viewHolder.itemView.setOnClickListener(v -> {
                // Navigation and the "66_" trace both use getEvaluationId.
                EvaluationReportActivity.start(context, evaluation.getEvaluationId());
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "66_" + evaluation.getEvaluationId(), null, "测评详情页");
            });
        } else if (holder instanceof SearchResultSklViewHolder) {
            final SearchResultSklViewHolder viewHolder = (SearchResultSklViewHolder) holder;
            final ComparisonPlatformGoodsItemView comparisonPlatformGoodsItemView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ComparisonPlatformGoodsItemView.class);
            // The only card that receives the width and spacings computed in the constructor.
            viewHolder.bindGoodsItem(context, comparisonPlatformGoodsItemView, itemWidth, largeSpacing, smallSpacing);
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(comparisonPlatformGoodsItemView, 10);
                }
                // Unlike the other goods branches, no RankingApiClient behavior record is sent
                // here; only the "83_" trace is written.
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "83_" + comparisonPlatformGoodsItemView.getItemId(), null, null);
            });
        } else if (holder instanceof SearchResultLightCommentViewHolder) {
            final SearchResultLightCommentViewHolder viewHolder = (SearchResultLightCommentViewHolder) holder;
            final ClothesLightCommentSearchView clothesLightCommentSearchView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ClothesLightCommentSearchView.class);
            viewHolder.bind(context, clothesLightCommentSearchView);
            viewHolder.itemView.setOnClickListener(v -> {
                // The trace is written before the screen starts, the reverse of most branches.
                // FashionSearchBuyerRecommendationsActivity takes categoryId before brandId, the
                // opposite of ShortPostsActivity.
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "81_" + clothesLightCommentSearchView.getId(), null, "示例买手推荐页面");
                FashionSearchBuyerRecommendationsActivity.start(context, clothesLightCommentSearchView.getId(), searchBean.getInput(), searchBean.getCategoryId(), searchBean.getBrandId());
            });
        } else if (holder instanceof SearchResultFamousBrandDiscountViewHolder) {
            final SearchResultFamousBrandDiscountViewHolder viewHolder = (SearchResultFamousBrandDiscountViewHolder) holder;
            // The famous brand, cabbage price and hot sale branches share
            // ClothesSpecialGoodsItemView. They differ only in listener type (28, 29, 30) and
            // trace prefix (422, 423, 424).
            final ClothesSpecialGoodsItemView clothesSpecialGoodsItemView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ClothesSpecialGoodsItemView.class);
            viewHolder.bind(context, clothesSpecialGoodsItemView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(clothesSpecialGoodsItemView, 28);
                }
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "422_" + clothesSpecialGoodsItemView.getItemId(), null, null);
            });
        } else if (holder instanceof SearchResultCabbagePriceViewHolder) {
            final SearchResultCabbagePriceViewHolder viewHolder = (SearchResultCabbagePriceViewHolder) holder;
            // Cabbage price: listener type 29, trace prefix "423_".
            final ClothesSpecialGoodsItemView clothesSpecialGoodsItemView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ClothesSpecialGoodsItemView.class);
            viewHolder.bind(context, clothesSpecialGoodsItemView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(clothesSpecialGoodsItemView, 29);
                }
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "423_" + clothesSpecialGoodsItemView.getItemId(), null, null);
            });
        } else if (holder instanceof SearchResultHotSaleViewHolder) {
            final SearchResultHotSaleViewHolder viewHolder = (SearchResultHotSaleViewHolder) holder;
            // Hot sale: listener type 30, trace prefix "424_".
            final ClothesSpecialGoodsItemView clothesSpecialGoodsItemView = gson.fromJson(gson.toJson(searchPromotionView.getTarget()), ClothesSpecialGoodsItemView.class);
            viewHolder.bind(context, clothesSpecialGoodsItemView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(clothesSpecialGoodsItemView, 30);
                }
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "424_" + clothesSpecialGoodsItemView.getItemId(), null, null);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is refreshed on every holder creation, before any inner holder constructor
        // below reads it.
        context = parent.getContext();
        // Each case number must match the type passed to itemClickListener in the matching bind
        // branch. Changing a case without that branch breaks the link between the card and its
        // callback.
        switch (viewType) {
            case 1://品牌
                // The brand holder receives sizes of 24 dp and 68 dp, true, the keyword, the page
                // label and source, so it can log its own inner clicks.
                return new SearchResultBrandRankingViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_view_search_result_comprehensive_brand_ranking_recycler, parent, false),
                        PlatformUtil.dip2px(24), PlatformUtil.dip2px(68), true, keyword, keyword + "_综合页", source);
            case 2://专题文章
                // Most card holders get true as their second constructor argument.
                return new SearchResultArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_article_card_recycler, parent, false), true);
            case 4://型号榜
                return new SearchResultModelRankingViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_view_search_result_model_ranking_card_recycler, parent, false), true);
            case 7:
                //性价比之王
                return new SearchResultKingOfCostViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_view_search_result_king_of_cost_card_recycler, parent, false), true);
            case 8:
                //新款上市
                return new SearchResultNewArrivalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_new_arrival_card_recycler, parent, false), true);
            case 9:
                //代表作
                return new SearchResultMasterpieceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_masterpiece_card_recycler, parent, false), true);
            case 10:
                return new SearchResultSklViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_skl_card_recycler, parent, false), true);
            case 11:
                //降价
                return new SearchResultPriceReductionNoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_price_reduction_notice_card_recycler, parent, false), true);
            case 12:
                //促销店铺
                return new SearchResultPromotionShopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_promotion_shop_card_recycler, parent, false), true);
            case 13:
                //短帖子
                return new SearchResultShortPostViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_short_post_card_recycler, parent, false), true);
            case 14:
                //医药榜
                return new MedicineRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_comprehensive_top_ranking_recycler, parent, false));
            case 15:
                //汽车榜
                return new CarRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_comprehensive_top_ranking_recycler, parent, false));
            case 16:
                //历史低价
                return new SearchResultHistoryLowPriceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_history_low_price_card_recycler, parent, false), true);
            case 17:
                //优惠券
                return new SearchResultLargeCouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_large_coupon_card_recycler, parent, false), true);
            case 18:
                //补贴
                return new SearchResultLargeAllowanceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_large_allowance_card_recycler, parent, false), true);
            case 19:
                //全网最低
                return new SearchResultWholeNetworkLowestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_whole_network_lowest_card_recycler, parent, false), true);
            case 20:
                //测评卡片
                return new EvaluationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_card_recycler, parent, false), true);
            case 23:
                //城市榜
                return new CityRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_comprehensive_top_ranking_recycler, parent, false));
            case 26:
                //热销单品专家测评
                return new SearchResultHotProductExpertReviewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_hot_product_expert_review_card_recycler, parent, false), true);
            case 27:
                //买手推荐
                return new SearchResultLightCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_light_comment_card_recycler, parent, false), true);
            case 28:
                //大牌连折商品
                return new SearchResultFamousBrandDiscountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_famous_brand_discount_card_recycler, parent, false), true);
            case 29:
                //大白菜价
                return new SearchResultCabbagePriceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_cabbage_price_card_recycler, parent, false), true);
            case 30:
                //爆款单品
                return new SearchResultHotSaleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_hot_sale_card_recycler, parent, false), true);
            default:
                // Unknown types get an empty holder instead of an exception, and onBindViewHolder
                // leaves it untouched.
                return new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_blank_recycler, parent, false));
        }
    }

    /**
     * 加载数据
     */
    public void setData(List<SearchPromotionView> searchPromotionViews) {
        // The list is kept by reference, so later outside edits show up only after the caller
        // notifies the adapter.
        this.searchPromotionViews = searchPromotionViews;
        // A full refresh rebinds every visible row, which also applies the current isExpand and
        // listeners.
        notifyDataSetChanged();
    }

    /**
     * 车榜
     */
    class CarRankingViewHolder extends RecyclerView.ViewHolder {

        /**
         * The title is set from the parent bean in onBindViewHolder; the rows come from
         * childAdapter.
         */
        private TextView titleView;
        /**
         * Created once per holder and reused when the holder is recycled for another car ranking
         * item.
         */
        private SearchResultChildCarRankingRecyclerAdapter childAdapter;

        /**
         * As an inner class, this holder reads the adapter's context and keyword. It must be
         * created inside onCreateViewHolder after context is assigned.
         */
        CarRankingViewHolder(@NonNull final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            // top_iv is hidden in the shared layout unless one of these ranking holders shows it.
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);

            RecyclerView resultRv = itemView.findViewById(R.id.result_rv);
            childAdapter = new SearchResultChildCarRankingRecyclerAdapter();
            // A click on a child row logs with the same "64_" prefix and page name as a click on
            // the whole card, using the string supplied by the child adapter.
            childAdapter.setOnItemClickListener(s -> EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "64_" + s, null, "汽车榜页"));
            // Each holder installs its own layout manager, and the divider decoration is added
            // once here, so rebinding does not stack decorations.
            resultRv.setLayoutManager(new LinearLayoutManager(context));
            resultRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            resultRv.setAdapter(childAdapter);
        }
    }

    /**
     * 城市榜
     */
    class CityRankingViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private SearchResultChildCityRankingRecyclerAdapter childAdapter;

        /**
         * Same setup as the car holder, with the city child adapter.
         */
        public CityRankingViewHolder(@NonNull final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);

            RecyclerView resultRv = itemView.findViewById(R.id.result_rv);
            childAdapter = new SearchResultChildCityRankingRecyclerAdapter();
            // Child rows log with "23_", matching the card-level city trace.
            childAdapter.setOnItemClickListener(s -> EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "23_" + s, null, "城市榜页"));
            resultRv.setLayoutManager(new LinearLayoutManager(context));
            resultRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            resultRv.setAdapter(childAdapter);
        }
    }

    /**
     * 医药榜
     */
    class MedicineRankingViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private SearchResultChildMedicineRankingRecyclerAdapter childAdapter;

        /**
         * Same setup as the car holder, with the medicine child adapter.
         */
        MedicineRankingViewHolder(@NonNull final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);

            RecyclerView resultRv = itemView.findViewById(R.id.result_rv);
            childAdapter = new SearchResultChildMedicineRankingRecyclerAdapter();
            // Child rows log with "63_", matching the card-level medicine trace.
            childAdapter.setOnItemClickListener(s -> EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页", "63_" + s, null, "医药榜页"));
            resultRv.setLayoutManager(new LinearLayoutManager(context));
            resultRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            resultRv.setAdapter(childAdapter);
        }
    }
}
