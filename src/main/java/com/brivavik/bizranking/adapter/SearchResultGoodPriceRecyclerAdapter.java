/*
 * Builds the mixed card list for the good-price search tab, where each element is an item paired
 * with its own view type. addData wraps raw items into those pairs, and getDataItemViewType reads
 * the pair's type back. onCreateDataViewHolder turns that type into a holder, and
 * onDataBindViewHolder picks a branch by holder class and casts the pair's item to the matching
 * bean. Tapping a card records a behaviour entry, then converts or generates a link, then stores a
 * trace record. Four card kinds delegate link conversion to convertLinkCallback. The
 * promotion-shop and price-reduction kinds build the link themselves through
 * GeneratePlatformGoodsUrlManager.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.SearchResultHistoryLowPriceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLargeAllowanceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLargeCouponViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultPriceReductionNoticeViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultPromotionShopViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultWholeNetworkLowestViewHolder;
import com.brivavik.bizranking.app.OnConvertLinkCallback;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.view.BlankViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGoodPriceRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Taken from the parent in onCreateDataViewHolder and reused by every bind and click handler,
     * so it stays null until the first holder is created.
     */
    private Context context;
    /**
     * Each pair holds the data bean in first and the view type in second. The bean's class must
     * match the type, because onDataBindViewHolder casts first according to the holder that the
     * type produced.
     */
    private List<Pair<Object, Integer>> pricedItems;
    /**
     * Passed straight to the price-reduction holder on each bind; changing it affects only cards
     * bound after the change.
     */
    private boolean showPriceReduction;
    /**
     * When this is null, taps on the history-low, large-coupon, large-allowance and
     * whole-network-lowest cards do nothing at all, not even the behaviour record.
     */
    private OnConvertLinkCallback<Pair<Object, Integer>> convertLinkCallback;
    private OnOrderCalendarListener orderCalendarListener;

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Types 11, 12 and 16 to 19 each map to one card layout. Any other type falls through to a
        // blank holder.
        switch (viewType) {
            case 12:
                return new SearchResultPromotionShopViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_promotion_shop_card_recycler, parent, false));
            case 11:
                return new SearchResultPriceReductionNoticeViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_price_reduction_notice_card_recycler, parent, false));
            case 16:
                return new SearchResultHistoryLowPriceViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_history_low_price_card_recycler, parent, false));
            case 17:
                return new SearchResultLargeCouponViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_large_coupon_card_recycler, parent, false));
            case 18:
                return new SearchResultLargeAllowanceViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_large_allowance_card_recycler, parent, false));
            case 19:
                return new SearchResultWholeNetworkLowestViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_whole_network_lowest_card_recycler, parent, false));
        }

        // No bind branch matches BlankViewHolder, so an item with an unmapped type takes up a
        // position but shows nothing and has no click handler.
        return new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_blank_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultHistoryLowPriceViewHolder) { // 好价 历史低价卡片
            SearchResultHistoryLowPriceViewHolder viewHolder = (SearchResultHistoryLowPriceViewHolder) holder;
            // For example, a pair (item, 16) creates a SearchResultHistoryLowPriceViewHolder, so
            // its first must be a HistoricalLowPriceGoodsView or this cast throws
            // ClassCastException.
            HistoricalLowPriceGoodsView goodsView = (HistoricalLowPriceGoodsView) pricedItems.get(position).first;
            viewHolder.bind(context, goodsView);
            viewHolder.itemView.setOnClickListener(v -> {
                // The behaviour record, the link conversion and the trace record all happen only
                // when a callback is set, so they either all run or none do.
                if (convertLinkCallback != null) {
                    RankingApiClient.addBehaviorRecord(String.valueOf(goodsView.getItemId()), 415, "read");
                    // The whole pair is passed, including the view type, so the callback can tell
                    // which card kind was tapped.
                    convertLinkCallback.onConvertLink(pricedItems.get(position), "搜索结果页_好价页");
                    EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好价页", "415_" + goodsView.getItemId(), null, null);
                }
            });
        } else if (holder instanceof SearchResultLargeCouponViewHolder) { // 好价 大额优惠券卡片
            SearchResultLargeCouponViewHolder viewHolder = (SearchResultLargeCouponViewHolder) holder;
            ComparisonPlatformGoodsItemView goodsView = (ComparisonPlatformGoodsItemView) pricedItems.get(position).first;
            viewHolder.bind(context, goodsView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (convertLinkCallback != null) {
                    RankingApiClient.addBehaviorRecord(String.valueOf(goodsView.getItemId()), 416, "read");
                    convertLinkCallback.onConvertLink(pricedItems.get(position), "搜索结果页_好价页");
                    // The trace key is the card's numeric code joined to the item id with an
                    // underscore, for example code 416 and item id 25 give "416_25". The same code
                    // is used in the behaviour record just above.
                    EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好价页", "416_" + goodsView.getItemId(), null, null);
                }
            });
        } else if (holder instanceof SearchResultLargeAllowanceViewHolder) { // 好价 大额补贴卡片
            SearchResultLargeAllowanceViewHolder viewHolder = (SearchResultLargeAllowanceViewHolder) holder;
            ComparisonPlatformGoodsItemView goodsView = (ComparisonPlatformGoodsItemView) pricedItems.get(position).first;
            viewHolder.bind(context, goodsView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (convertLinkCallback != null) {
                    RankingApiClient.addBehaviorRecord(String.valueOf(goodsView.getItemId()), 417, "read");
                    convertLinkCallback.onConvertLink(pricedItems.get(position), "搜索结果页_好价页");
                    EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好价页", "417_" + goodsView.getItemId(), null, null);
                }
            });
        } else if (holder instanceof SearchResultPromotionShopViewHolder) { // 好价 品牌官方店铺促销卡片
            SearchResultPromotionShopViewHolder viewHolder = (SearchResultPromotionShopViewHolder) holder;
            PurchasePromotionShopDisplayView promotionShop = (PurchasePromotionShopDisplayView) pricedItems.get(position).first;
            viewHolder.bindPromotionShop(context, promotionShop);
            viewHolder.itemView.setOnClickListener(v -> {
                // Unlike the callback-driven cards, this branch runs without any null check. It
                // builds the link request from the shop's id and shop link and uses code 414 as
                // the target type.
                RankingApiClient.addBehaviorRecord(String.valueOf(promotionShop.getId()), 414, "read");
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(414)
                        .targetId(String.valueOf(promotionShop.getId()))
                        .link(promotionShop.getShopLink())
                        .build();
                // The context's class name is passed as the third argument to generateUrl.
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
                EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好价页", "414_" + promotionShop.getId(), null, null);
            });
        } else if (holder instanceof SearchResultPriceReductionNoticeViewHolder) { // 好价 降价通知卡片
            SearchResultPriceReductionNoticeViewHolder viewHolder = (SearchResultPriceReductionNoticeViewHolder) holder;
            PurchasePriceReductionNoticeDisplayView priceReduction = (PurchasePriceReductionNoticeDisplayView) pricedItems.get(position).first;
            // The notice card also receives the current showPriceReduction flag and the calendar
            // listener, so both should be set before setData or addData triggers binding.
            viewHolder.bindPriceReduction(context, priceReduction, showPriceReduction, orderCalendarListener);
            viewHolder.itemView.setOnClickListener(v -> {
                RankingApiClient.addBehaviorRecord(String.valueOf(priceReduction.getId()), 413, "read");
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(413)
                        .targetId(String.valueOf(priceReduction.getId()))
                        .link(priceReduction.getLink())
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
                EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好价页", "413_" + priceReduction.getId(), null, null);
            });
        } else if (holder instanceof SearchResultWholeNetworkLowestViewHolder) {
            SearchResultWholeNetworkLowestViewHolder viewHolder = (SearchResultWholeNetworkLowestViewHolder) holder;
            SuperLowPriceGoodsView goodsView = (SuperLowPriceGoodsView) pricedItems.get(position).first;
            viewHolder.bindLowestPriceGoods(context, goodsView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (convertLinkCallback != null) {
                    RankingApiClient.addBehaviorRecord(String.valueOf(goodsView.getItemId()), 418, "read");
                    convertLinkCallback.onConvertLink(pricedItems.get(position), "搜索结果页_好价页");
                    EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好价页", "418_" + goodsView.getItemId(), null, null);
                }
            });
        }
    }

    public void setShowPriceReduction(boolean showPriceReduction) {
        this.showPriceReduction = showPriceReduction;
    }

    public void setConvertLinkCallback(OnConvertLinkCallback<Pair<Object, Integer>> upShelfConvertLinkCallback) {
        this.convertLinkCallback = upShelfConvertLinkCallback;
    }

    public void setOrderCalendarListener(OnOrderCalendarListener orderCalendarListener) {
        this.orderCalendarListener = orderCalendarListener;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Reads the type stored with the pair instead of inspecting the item's class.
        return pricedItems.get(position).second;
    }

    public void setData(List<Pair<Object, Integer>> pricedItems) {
        this.pricedItems = pricedItems;
        notifyDataSetChanged();
    }

    /**
     * Appends instead of replacing, so pages can be added one after another. For example, calling
     * addData with two beans and type 17 appends (bean1, 17) and (bean2, 17). A null list still
     * creates the backing list if needed and triggers a refresh.
     */
    public <T> void addData(List<T> pricedItems, Integer viewType) {
        if (this.pricedItems == null) {
            this.pricedItems = new ArrayList<>();
        }
        if (pricedItems != null) {
            for (T pricedItem : pricedItems) {
                Pair<Object, Integer> pair = new Pair<>(pricedItem, viewType);
                this.pricedItems.add(pair);
            }
        }
        // Refreshes the whole list rather than only the inserted range.
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place without notifying the adapter, so the caller has to trigger a
     * refresh before the view matches.
     */
    public void clearData() {
        if (pricedItems != null) {
            pricedItems.clear();
        }
    }

    @Override
    protected int getDataItemCount() {
        // The base adapter's data count is zero until setData or addData has supplied a list.
        return pricedItems == null ? 0 : pricedItems.size();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Pair<Object, Integer>> getData() {
        return pricedItems;
    }
}
