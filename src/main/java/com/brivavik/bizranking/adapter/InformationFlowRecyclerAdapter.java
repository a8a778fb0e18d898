/*
 * Shows a mixed feed of promotion cards in a RecyclerView, picking a layout and holder from each
 * item's numeric view type and filling it from a typed display object. Items arrive in batches
 * through addSearchPromotionViews, which appends them to one shared list and refreshes the whole
 * adapter; the count, view-type and bind methods all read that list by position. At bind time each
 * item's loosely typed target is turned into its concrete display class by a Gson round trip. Each
 * card of a handled type then gets a click listener that does one of two things: it opens an
 * in-app landing activity with a search bean, or it builds platform link parameters and hands them
 * to the shared URL generator. Either way it then writes an event trace record.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HighCostEffectiveModelsActivity;
import com.brivavik.bizranking.activity.MasterModelActivity;
import com.brivavik.bizranking.activity.NewModelArrivalActivity;
import com.brivavik.bizranking.activity.ShortPostsActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultHistoryLowPriceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultKingOfCostViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLargeAllowanceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLargeCouponViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultMasterpieceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultNewArrivalViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultPriceReductionNoticeViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultPromotionShopViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultRecommendClothesNewGoodsViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultShortPostViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultWholeNetworkLowestViewHolder;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CategoryView;
import com.brivavik.bizranking.network.bean.ClothesNewGoodsDisplayView;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.view.BlankViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills in the data-side hooks of the load-more base adapter. Row types come straight from the
 * items, and any type without a case below becomes a blank row.
 */
public class InformationFlowRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Taken from the parent in onCreateDataViewHolder and then used for binding and for launching
     * pages from click handlers. It stays null until the first holder is created, and a holder
     * always exists before it is bound, so binding always finds it set.
     */
    private Context context;

    /**
     * Only the price-reduction notice holder receives this flag. Changing it does not refresh rows
     * that are already bound.
     */
    private boolean showTag;

    /**
     * Only the price-reduction notice holder receives this listener, and it is passed as null if
     * the setter was never called.
     */
    private OnOrderCalendarListener orderCalendarListener;

    /**
     * One Gson instance serves the JSON round trip in every bind branch.
     */
    private Gson gson = new Gson();

    /**
     * Holds all data rows in display order. It is null until the first batch is added.
     */
    private List<SearchPromotionView> searchPromotionViews;

    /**
     * Returns zero for a null list, so an adapter that has had no data added reports no data rows
     * and never reads the list.
     */
    @Override
    protected int getDataItemCount() {
        return searchPromotionViews == null ? 0 : searchPromotionViews.size();
    }

    /**
     * Reads the type directly from the item, with no null check. It expects only positions below
     * getDataItemCount, which is zero while the list is null. For example, an item whose type is
     * 19 leads onCreateDataViewHolder to the whole-network-lowest layout.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return searchPromotionViews.get(position).getSearchPromotionViewType();
    }

    /**
     * Appends one batch of items after the existing ones, so a page that is added twice is shown
     * twice.
     */
    public void addSearchPromotionViews(List<SearchPromotionView> list){
        // Creates the list on first use, because getDataItemCount and the getter both treat a null
        // list as "nothing loaded yet".
        if(searchPromotionViews==null){
            searchPromotionViews=new ArrayList<>();
        }
        // A null argument makes addAll throw NullPointerException. An empty list adds no rows but
        // still causes the refresh below.
        searchPromotionViews.addAll(list);
        // Refreshes everything instead of notifying an inserted range. Every visible row is
        // rebound, and its click listener is replaced.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, and null before the first add. If a caller changes it,
     * the caller must notify the adapter itself.
     */
    public List<SearchPromotionView> getSearchPromotionViews(){
        return searchPromotionViews;
    }

    /**
     * Turns a view type into a layout and its holder class, and each numbered case has its own
     * pair. For example, type 13 inflates the short-post layout, and type 21 inflates the
     * clothes-new-goods layout.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context in the shared field, because bind and the click handlers
        // have no parent of their own to read it from.
        context=parent.getContext();
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View itemView=null;
        switch (viewType){
            case 9:
                itemView=layoutInflater.inflate(R.layout.item_view_main_recommend_masterpiece,parent,false);
                return new SearchResultMasterpieceViewHolder(itemView);
            case 12:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_promotion_shop,parent,false);
                return new SearchResultPromotionShopViewHolder(itemView);
            case 11:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_price_reduction_notice,parent,false);
                return new SearchResultPriceReductionNoticeViewHolder(itemView);
            case 7:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_cost_effective_goods,parent,false);
                return new SearchResultKingOfCostViewHolder(itemView);
            case 8:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_new_on_sale,parent,false);
                return new SearchResultNewArrivalViewHolder(itemView);
            case 19:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_whole_network_lowest,parent,false);
                return new SearchResultWholeNetworkLowestViewHolder(itemView);
            case 18:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_large_allowance,parent,false);
                return new SearchResultLargeAllowanceViewHolder(itemView);
            case 17:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_large_coupon,parent,false);
                return new SearchResultLargeCouponViewHolder(itemView);
            case 16:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_history_low_price,parent,false);
                return new SearchResultHistoryLowPriceViewHolder(itemView);
            case 21:
                itemView= layoutInflater.inflate(R.layout.item_view_recommend_clothes_new_goods,parent,false);
                return new SearchResultRecommendClothesNewGoodsViewHolder(itemView);
            case 13:
                itemView= layoutInflater.inflate(R.layout.item_view_main_recommend_short_post,parent,false);
                return new SearchResultShortPostViewHolder(itemView);
            // Any unlisted type, such as 10 or 20, gets a blank row. onDataBindViewHolder has no
            // branch for BlankViewHolder, so such a row gets no data and no click listener.
            default:
                itemView=layoutInflater.inflate(R.layout.item_view_blank_recycler,parent,false);
                return new BlankViewHolder(itemView);
        }

    }

    /**
     * Chooses the branch by the holder's class rather than by the view type, so the holder picked
     * in onCreateDataViewHolder decides what happens here. Each branch does the same three steps:
     * convert the target, bind the holder, set a click listener. Because the listener is set again
     * on every bind, a recycled holder always acts on the item bound most recently.
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads from the same list that supplied the view type, so the holder class and the item
        // match as long as the list has not changed between creation and binding.
        final SearchPromotionView searchPromotionView=searchPromotionViews.get(position);
        // The next three branches open landing pages. Each one builds a SearchBean from a category
        // chosen when the card is clicked.
        if(holder instanceof SearchResultKingOfCostViewHolder){
            SearchResultKingOfCostViewHolder viewHolder=(SearchResultKingOfCostViewHolder)holder;
            // Serializes the target to JSON and parses it back as the concrete display class.
            // Fields the class does not declare are dropped, and fields the target lacks keep
            // their defaults.
            final SpecCostEffectiveRecordDisplayView specCostEffectiveRecordDisplayView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),SpecCostEffectiveRecordDisplayView.class);
            viewHolder.bind(context,specCostEffectiveRecordDisplayView);
            // The anonymous listener keeps a reference to this bind's display object, which is why
            // that object is declared final.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击进入性价比之王落地页
                    CategoryView categoryView=specCostEffectiveRecordDisplayView.getRandomCategory();
                    // The category is looked up when the card is clicked, not when it is bound. If
                    // it is null, the content, input and category id are all null, and the bean is
                    // still built and passed on.
                    String content=categoryView==null?null:categoryView.getName();
                    // All three landing-page branches fix the suggest type at 1 and give content
                    // and input the same category name.
                    int suggestType=1;
                    String input=categoryView==null?null:categoryView.getName();
                    String categoryId=categoryView==null?null:categoryView.getCategoryId();
                    SearchBean searchBean=new SearchBean.Builder().setContent(content).setSuggestType(suggestType)
                            .setInput(input).setCategoryId(categoryId).create();
                    // Opens the landing page first and writes the trace record after it.
                    HighCostEffectiveModelsActivity.launch(context,specCostEffectiveRecordDisplayView.getId(),searchBean);
                    // The trace record takes a page label, a list label, an id string, null, and a
                    // destination label. For a record with id 57, the id string is "410_57".
                    EventTraceRecordManager.putRecordToDB("性价比之王信息流页",
                            "性价比之王信息流页_列表",
                            "410_" + specCostEffectiveRecordDisplayView.getId(),
                            null,
                            "性价比之王落地页");
                }
            });
        }else if(holder instanceof SearchResultNewArrivalViewHolder){
            SearchResultNewArrivalViewHolder viewHolder=(SearchResultNewArrivalViewHolder)holder;
            // Follows the same pattern with the new-on-sale display class. Its trace id prefix is
            // 412.
            final SpecNewOnSaleRecordDisplayView specNewOnSaleRecordDisplayView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),SpecNewOnSaleRecordDisplayView.class);
            viewHolder.bindNewArrival(context,specNewOnSaleRecordDisplayView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //新款上市信息流页
                    CategoryView categoryView=specNewOnSaleRecordDisplayView.getRandomCategory();
                    String content=categoryView==null?null:categoryView.getName();
                    int suggestType=1;
                    String input=categoryView==null?null:categoryView.getName();
                    String categoryId=categoryView==null?null:categoryView.getCategoryId();
                    SearchBean searchBean=new SearchBean.Builder().setContent(content).setSuggestType(suggestType)
                            .setInput(input).setCategoryId(categoryId).create();
                    // Uses the same record id and search bean form as the cost-effective branch,
                    // but opens a different landing activity.
                    NewModelArrivalActivity.launch(context,specNewOnSaleRecordDisplayView.getId(),searchBean);
                    EventTraceRecordManager.putRecordToDB("新款上市信息流页",
                            "新款上市信息流页_列表",
                            "412_" + specNewOnSaleRecordDisplayView.getId(),
                            null,
                            "新版上市落地页");
                }
            });
        }else if(holder instanceof SearchResultMasterpieceViewHolder){
            SearchResultMasterpieceViewHolder viewHolder=(SearchResultMasterpieceViewHolder)holder;
            // Follows the same pattern with the representative-work display class. Its trace id
            // prefix is 411.
            final SpecRepresentativeWorkRecordDisplayView specRepresentativeWorkRecordDisplayView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),SpecRepresentativeWorkRecordDisplayView.class);
            viewHolder.bind(context,specRepresentativeWorkRecordDisplayView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //代表作信息流页
                    CategoryView categoryView=specRepresentativeWorkRecordDisplayView.getRandomCategory();
                    String content=categoryView==null?null:categoryView.getName();
                    int suggestType=1;
                    String input=categoryView==null?null:categoryView.getName();
                    String categoryId=categoryView==null?null:categoryView.getCategoryId();
                    SearchBean searchBean=new SearchBean.Builder().setContent(content).setSuggestType(suggestType)
                            .setInput(input).setCategoryId(categoryId).create();
                    // This activity is started through startWithBean, not launch, and takes the
                    // same id and bean arguments.
                    MasterModelActivity.startWithBean(context,specRepresentativeWorkRecordDisplayView.getId(),searchBean);
                    EventTraceRecordManager.putRecordToDB("代表作信息流页",
                            "代表作信息流页_列表",
                            "411_" + specRepresentativeWorkRecordDisplayView.getId(),
                            null,
                            "代表作落地页");
                }
            });
        }else if(holder instanceof SearchResultRecommendClothesNewGoodsViewHolder){
            SearchResultRecommendClothesNewGoodsViewHolder viewHolder=(SearchResultRecommendClothesNewGoodsViewHolder)holder;
            // From here on, the goods-type branches open a product link instead of a landing
            // activity.
            final ClothesNewGoodsDisplayView clothesNewGoodsDisplayView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),ClothesNewGoodsDisplayView.class);
            viewHolder.bindClothesNewGoods(context,clothesNewGoodsDisplayView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the behavior record before building the link. The id is turned into a
                    // string, the numeric type is 419, and the action is "read". The same number
                    // is used as the target type below and as the trace prefix.
                    RankingApiClient.addBehaviorRecord(String.valueOf(clothesNewGoodsDisplayView.getId()), 419, "read");
                    // Combines the target type and id, the item's own user type, link, coupon URL
                    // and spu id, and a fixed placement value for each platform that belongs to
                    // this card kind.
                    GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                            .targetType(419)
                            .targetId(String.valueOf(clothesNewGoodsDisplayView.getId()))
                            .userType(clothesNewGoodsDisplayView.getUserType())
                            .link(clothesNewGoodsDisplayView.getLink())
                            .couponUrl(clothesNewGoodsDisplayView.getCouponUrl())
                            .spuId(clothesNewGoodsDisplayView.getSpuId())
                            .tbAdzoneId(110783150492L)
                            .jdPositionId(3003674459L)
                            .pddAdzoneId("feed-28")
                            .suningPositionId("890730")
                            .wphChanTag("b86558c78ccca3b20b946b3807a6c313")
                            .build();
                    // Passes the context and its class name as the caller identifier, together
                    // with the assembled parameters.
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams,context.getClass().getName());
                    // The destination label is null in every direct-link branch. Only landing-page
                    // launches name a target page.
                    EventTraceRecordManager.putRecordToDB("盖得时尚信息流页",
                            "盖得时尚信息流页_列表",
                            "419_" + clothesNewGoodsDisplayView.getId(),
                            null,
                            null);
                }
            });
        }else if(holder instanceof SearchResultShortPostViewHolder){
            SearchResultShortPostViewHolder viewHolder=(SearchResultShortPostViewHolder)holder;
            // The short-post holder's bind takes a third argument, and it is null here.
            final ShortPostDisplayView shortPostDisplayView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),ShortPostDisplayView.class);
            viewHolder.bindShortPost(context,shortPostDisplayView,null);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //ShortPostsActivity
                    CategoryView categoryView=shortPostDisplayView.getRandomCategory();
                    // Passes the post id, the category name, null, the category id and page type
                    // 3. When there is no category, both category values are null.
                    ShortPostsActivity.startWithPageType(context,shortPostDisplayView.getId(),categoryView==null?null:categoryView.getName(),null,categoryView==null?null:categoryView.getCategoryId(),3);
                    EventTraceRecordManager.putRecordToDB("盖得时尚信息流页",
                            "盖得时尚信息流页_列表",
                            "421_" + shortPostDisplayView.getId(),
                            null,
                            "短帖子落地页");
                }
            });
        }else if(holder instanceof SearchResultHistoryLowPriceViewHolder){
            SearchResultHistoryLowPriceViewHolder viewHolder=(SearchResultHistoryLowPriceViewHolder)holder;
            // This branch keys everything by getItemId, not getId: the behavior record and the
            // "415_" trace id both use it.
            final HistoricalLowPriceGoodsView historicalLowPriceGoodsView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),HistoricalLowPriceGoodsView.class);
            viewHolder.bind(context,historicalLowPriceGoodsView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接跳转打开商品界面
                    RankingApiClient.addBehaviorRecord(String.valueOf(historicalLowPriceGoodsView.getItemId()), 415, "read");
                    // No target type or id is set here, and member cashback is added. The coupon
                    // URL comes from the discount info and is null when there is no discount info.
                    GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                            .userType(historicalLowPriceGoodsView.getUserType())
                            .link(historicalLowPriceGoodsView.getLink())
                            .couponUrl(historicalLowPriceGoodsView.getDiscountInfo()==null?null:historicalLowPriceGoodsView.getDiscountInfo().getCouponUrl())
                            .spuId(historicalLowPriceGoodsView.getSpuId())
                            .cashback(historicalLowPriceGoodsView.getMemberCashback())
                            .tbAdzoneId(110783150492L)
                            .jdPositionId(3003672467L)
                            .pddAdzoneId("feed-19")
                            .suningPositionId("890718")
                            .wphChanTag("7a458a4e9ae56daa4381df7fc651293a")
                            .build();
                    // Uses the same generator call as the other direct-link branches. The
                    // placement values in the parameters are what set this kind apart.
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams,context.getClass().getName());
                    EventTraceRecordManager.putRecordToDB("低价捡漏信息流页",
                            "低价捡漏信息流页_列表",
                            "415_" + historicalLowPriceGoodsView.getItemId(),
                            null,
                            null);
                }
            });
        }else if(holder instanceof SearchResultLargeCouponViewHolder){
            SearchResultLargeCouponViewHolder viewHolder=(SearchResultLargeCouponViewHolder)holder;
            // The large-coupon branch and the large-allowance branch below both parse into
            // ComparisonPlatformGoodsItemView. They differ only in type code (416 versus 417) and
            // placement values.
            final ComparisonPlatformGoodsItemView comparisonPlatformGoodsItemView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),ComparisonPlatformGoodsItemView.class);
            viewHolder.bind(context,comparisonPlatformGoodsItemView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //大额券也是直接跳转
                    RankingApiClient.addBehaviorRecord(String.valueOf(comparisonPlatformGoodsItemView.getItemId()), 416, "read");
                    GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                            .userType(comparisonPlatformGoodsItemView.getUserType())
                            .link(comparisonPlatformGoodsItemView.getLink())
                            .couponUrl(comparisonPlatformGoodsItemView.getDiscountInfo()==null?null:comparisonPlatformGoodsItemView.getDiscountInfo().getCouponUrl())
                            .spuId(comparisonPlatformGoodsItemView.getSpuId())
                            .cashback(comparisonPlatformGoodsItemView.getMemberCashback())
                            .tbAdzoneId(110783150492L)
                            .jdPositionId(3003674455L)
                            .pddAdzoneId("feed-21")
                            .suningPositionId("890720")
                            .wphChanTag("fe61e8cf816ad4f29892dc727c1ac8da")
                            .build();
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams,context.getClass().getName());
                    EventTraceRecordManager.putRecordToDB("低价捡漏信息流页",
                            "低价捡漏信息流页_列表",
                            "416_" + comparisonPlatformGoodsItemView.getItemId(),
                            null,
                            null);
                }
            });
        }else if(holder instanceof SearchResultLargeAllowanceViewHolder){
            SearchResultLargeAllowanceViewHolder viewHolder=(SearchResultLargeAllowanceViewHolder)holder;
            // Its record-building matches the large-coupon branch, and the type code is 417.
            final ComparisonPlatformGoodsItemView comparisonPlatformGoodsItemView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),ComparisonPlatformGoodsItemView.class);
            viewHolder.bind(context,comparisonPlatformGoodsItemView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //大额津贴也是直接跳转
                    RankingApiClient.addBehaviorRecord(String.valueOf(comparisonPlatformGoodsItemView.getItemId()), 417, "read");
                    GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                            .userType(comparisonPlatformGoodsItemView.getUserType())
                            .link(comparisonPlatformGoodsItemView.getLink())
                            .couponUrl(comparisonPlatformGoodsItemView.getDiscountInfo()==null?null:comparisonPlatformGoodsItemView.getDiscountInfo().getCouponUrl())
                            .spuId(comparisonPlatformGoodsItemView.getSpuId())
                            .cashback(comparisonPlatformGoodsItemView.getMemberCashback())
                            .tbAdzoneId(110783150492L)
                            .jdPositionId(3003681282L)
                            .pddAdzoneId("feed-22")
                            .suningPositionId("890721")
                            .wphChanTag("af68116e821237088b41a2dd1e80bf7d")
                            .build();
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams,context.getClass().getName());
                    EventTraceRecordManager.putRecordToDB("低价捡漏信息流页",
                            "低价捡漏信息流页_列表",
                            "417_" + comparisonPlatformGoodsItemView.getItemId(),
                            null,
                            null);
                }
            });
        }else if(holder instanceof SearchResultWholeNetworkLowestViewHolder){
            SearchResultWholeNetworkLowestViewHolder viewHolder=(SearchResultWholeNetworkLowestViewHolder)holder;
            // Parses the whole-network-lowest target into its own goods view and uses type code
            // 418. Its link parameters are built the same way as in the other item-id branches.
            final SuperLowPriceGoodsView superLowPriceGoodsView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),SuperLowPriceGoodsView.class);
            viewHolder.bindLowestPriceGoods(context,superLowPriceGoodsView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //全网最低价也是直接跳转的
                    RankingApiClient.addBehaviorRecord(String.valueOf(superLowPriceGoodsView.getItemId()), 418, "read");
                    GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                            .userType(superLowPriceGoodsView.getUserType())
                            .link(superLowPriceGoodsView.getLink())
                            .couponUrl(superLowPriceGoodsView.getDiscountInfo()==null?null:superLowPriceGoodsView.getDiscountInfo().getCouponUrl())
                            .spuId(superLowPriceGoodsView.getSpuId())
                            .cashback(superLowPriceGoodsView.getMemberCashback())
                            .tbAdzoneId(110783150492L)
                            .jdPositionId(3003680355L)
                            .pddAdzoneId("feed-20")
                            .suningPositionId("890719")
                            .wphChanTag("0b0639880ee67199eedd8972c9da4403")
                            .build();
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams,context.getClass().getName());
                    EventTraceRecordManager.putRecordToDB("低价捡漏信息流页",
                            "低价捡漏信息流页_列表",
                            "418_" + superLowPriceGoodsView.getItemId(),
                            null,
                            null);
                }
            });
        }else if(holder instanceof SearchResultPriceReductionNoticeViewHolder){
            SearchResultPriceReductionNoticeViewHolder viewHolder=(SearchResultPriceReductionNoticeViewHolder)holder;
            // The price-reduction notice is keyed by getId, and its number 413 is used for the
            // behavior record, the target type and the trace prefix.
            final PurchasePriceReductionNoticeDisplayView purchasePriceReductionNoticeDisplayView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),PurchasePriceReductionNoticeDisplayView.class);
            // This is the only bind that takes the adapter's showTag flag and order-calendar
            // listener, so the two setters affect these rows only.
            viewHolder.bindPriceReduction(context,purchasePriceReductionNoticeDisplayView,showTag,orderCalendarListener);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //降价通知也要记录指标并直接跳转打开
                    RankingApiClient.addBehaviorRecord(String.valueOf(purchasePriceReductionNoticeDisplayView.getId()), 413, "read");
                    // Sets only the target type, the id and the link. No user type, coupon,
                    // cashback or placement values are given for this card kind.
                    GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                            .targetType(413)
                            .targetId(String.valueOf(purchasePriceReductionNoticeDisplayView.getId()))
                            .link(purchasePriceReductionNoticeDisplayView.getLink())
                            .build();
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams,context.getClass().toString());
                    EventTraceRecordManager.putRecordToDB("低价捡漏信息流页",
                            "低价捡漏信息流页_列表",
                            "413_" + purchasePriceReductionNoticeDisplayView.getId(),
                            null,
                            null);
                }
            });
        }else if(holder instanceof SearchResultPromotionShopViewHolder){
            final SearchResultPromotionShopViewHolder viewHolder=(SearchResultPromotionShopViewHolder)holder;
            // For the promotion shop, the link comes from getShopLink rather than getLink, and the
            // type code is 414.
            final PurchasePromotionShopDisplayView purchasePromotionShopDisplayView=gson.fromJson(gson.toJson(searchPromotionView.getTarget()),PurchasePromotionShopDisplayView.class);
            viewHolder.bindPromotionShop(context,purchasePromotionShopDisplayView);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //活动店铺也是直接跳转
                    RankingApiClient.addBehaviorRecord(String.valueOf(purchasePromotionShopDisplayView.getId()), 414, "read");
                    // Like the price-reduction branch, this branch sets only the target type, the
                    // id and a link.
                    GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                            .targetType(414)
                            .targetId(String.valueOf(purchasePromotionShopDisplayView.getId()))
                            .link(purchasePromotionShopDisplayView.getShopLink())
                            .build();
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, generalUrlParams,context.getClass().toString());
                    EventTraceRecordManager.putRecordToDB("低价捡漏信息流页",
                            "低价捡漏信息流页_列表",
                            "414_" + purchasePromotionShopDisplayView.getId(),
                            null,
                            null);
                }
            });
        }
    }

    /**
     * Stores the flag without notifying the adapter, so it takes effect when rows are next bound.
     * Call it before data is added to affect the first bind.
     */
    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    /**
     * Like showTag, this is read only when price-reduction rows are bound, so rows already on
     * screen keep the listener they were given.
     */
    public void setOrderCalendarListener(OnOrderCalendarListener orderCalendarListener) {
        this.orderCalendarListener = orderCalendarListener;
    }

}
