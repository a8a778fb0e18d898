package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.SearchResultStockGoodsTakingViewHolder;
import com.brivavik.bizranking.network.bean.StockTakingGoodsDisplayView;
import com.brivavik.bizranking.utils.PurchasingClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods found in stock-taking pages, one row each. A tap on the row opens the goods link on its
 * platform; a tap on the page title opens the stock-taking page it comes from.
 */
public class SearchResultStockTakingGoodsRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    private List<StockTakingGoodsDisplayView> items;
    /**
     * Whether each row shows the title of the stock-taking page the goods come from.
     */
    private boolean showPageTitle;

    public SearchResultStockTakingGoodsRecyclerAdapter(boolean showPageTitle) {
        this.showPageTitle = showPageTitle;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Kept for binding and click handlers.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_stock_taking_goods_recycler, parent, false);
        itemView.findViewById(R.id.seq_tv).setVisibility(showPageTitle ? View.VISIBLE : View.GONE);
        return new SearchResultStockGoodsTakingViewHolder(itemView);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultStockGoodsTakingViewHolder viewHolder = (SearchResultStockGoodsTakingViewHolder) holder;
        StockTakingGoodsDisplayView goodsDisplayView = items.get(position);
        viewHolder.bindStockTakingGoods(context, goodsDisplayView);
        // The listener captures this bind's item, so a recycled row opens the goods it now shows.
        viewHolder.itemView.setOnClickListener(v ->
                PurchasingClickUtil.click(context, goodsDisplayView.getUserType(), goodsDisplayView.getLink(), 0.0F));
    }

    /**
     * Appends in order after the existing items. A null batch adds nothing but still notifies.
     */
    public void addItems(List<StockTakingGoodsDisplayView> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
