/*
 * Feeds promotion shop rows into the load-more list provided by BaseLoadMoreRecycleViewAdapter,
 * each drawn by SearchResultPromotionShopViewHolder with the Context captured in
 * onCreateDataViewHolder. setData replaces the list and redraws everything. Tapping a row records
 * a read behavior for the shop id with target type 414 and writes a trace record under traceKey.
 * It then builds GeneralUrlParams from the shop's link and hands them to
 * GeneratePlatformGoodsUrlManager.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.SearchResultPromotionShopViewHolder;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;

import java.util.List;

public class SearchResultPromotionShopRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    private List<PurchasePromotionShopDisplayView> items;
    private String traceKey;

    public SearchResultPromotionShopRecyclerAdapter(String traceKey) {
        this.traceKey = traceKey;
    }

    @Override
    protected int getDataItemCount() {
        // A null list counts as empty, so the adapter is usable before the first setData.
        return items == null ? 0 : items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SearchResultPromotionShopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_promotion_shop_nested_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchResultPromotionShopViewHolder shopViewHolder = (SearchResultPromotionShopViewHolder) holder;
        final PurchasePromotionShopDisplayView shopItem = items.get(position);
        shopViewHolder.bindPromotionShop(context, shopItem);
        // The listener captures this row's shop and is replaced on every bind, so a recycled row
        // always opens the shop it currently shows.
        shopViewHolder.itemView.setOnClickListener(v -> {
            RankingApiClient.addBehaviorRecord(String.valueOf(shopItem.getId()), 414, "read");
            // The trace id joins "414_" with the shop id, so id 57 gives "414_57"; here the record
            // is written before the URL is generated.
            EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_综合页", "414_" + shopItem.getId(), null, null);
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .targetType(414)
                    .targetId(String.valueOf(shopItem.getId()))
                    .link(shopItem.getShopLink())
                    .build();
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
        });
    }

    public void setData(List<PurchasePromotionShopDisplayView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int i) {
        // Each position becomes its own view type, so holders are reused only for the same
        // position; onCreateDataViewHolder ignores the type when creating them.
        return i;
    }
}
