/*
 * Shows a list of lowest-price goods in search results, binding each item to
 * SearchResultWholeNetworkLowestViewHolder inside a load-more base adapter. The list starts null
 * and is filled in one of two ways: setData replaces the reference, and appendData adds to it.
 * clearData empties the list in place. A tap on a row passes the goods object and the constant 19
 * to the optional click listener, then records the click twice under code 418.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.SearchResultWholeNetworkLowestViewHolder;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.function.ObjIntConsumer;

import java.util.ArrayList;
import java.util.List;

public class SearchResultWholeNetworkLowestRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context                                    context;
    /**
     * Null until setData or appendData runs; getDataItemCount reports 0 while it is null.
     */
    private List<SuperLowPriceGoodsView>               goods;
    private ObjIntConsumer<Object>                    itemClickListener;

    @Override
    protected int getDataItemCount() {
        return goods == null ? 0 : goods.size();
    }

    /**
     * 追加数据
     */
    public void appendData(List<SuperLowPriceGoodsView> data) {
        if (goods == null) {
            goods = new ArrayList<>();
        }
        if (data != null) {
            goods.addAll(data);
        }
        // The refresh runs even when data is null, so a call with null still redraws the list.
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes the view.
     */
    public void clearData() {
        if (goods != null) {
            goods.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ObjIntConsumer<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewgroup, int i) {
        // The context is taken from the parent here and reused when binding, so binding relies on
        // a holder having been created first.
        context = viewgroup.getContext();
        return new SearchResultWholeNetworkLowestViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_view_search_result_whole_network_lowest_recycler, viewgroup, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        SearchResultWholeNetworkLowestViewHolder holder = (SearchResultWholeNetworkLowestViewHolder) viewholder;
        SuperLowPriceGoodsView good = goods.get(i);

        holder.bindLowestPriceGoods(context, good);
        // The listener and both record calls use the goods object captured at bind time. For an
        // item with id 12345, the trace key becomes 418_12345.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(good, 19);
            }
            // 统计点击(418_商品ID)
            RankingApiClient.addBehaviorRecord(String.valueOf(good.getItemId()), 418, "read");
            EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_综合页", 418 + "_" + good.getItemId(), null, null);
        });

    }

    public void setData(List<SuperLowPriceGoodsView> lowestPriceGoods) {
        // Keeps the caller's list reference, so later appendData or clearData calls change that
        // same list.
        goods = lowestPriceGoods;
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused at the same position.
        return position;
    }
}
