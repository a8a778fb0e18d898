/*
 * Lists product sets as ranking rows on top of BaseLoadMoreRecycleViewAdapter. Each row's contents
 * are filled by SearchResultModelRankingViewHolder.bind, and a tap opens ProductRankingActivity
 * with the set's srId and false.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductRankingActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultModelRankingViewHolder;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;

import java.util.List;

/**
 * 产品榜单列表Adapter
 */
public class ProductSetRankingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<ProductSetSimpleView> productSets;
    private Context context;

    @Override
    protected int getDataItemCount() {
        return this.productSets == null ? 0 : this.productSets.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Saved for bind and for the click handler, both of which run only after a holder has been
        // created.
        context = parent.getContext();
        return new SearchResultModelRankingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_product_set_ranking_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultModelRankingViewHolder searchResultModelRankingViewHolder =(SearchResultModelRankingViewHolder) holder;
        ProductSetSimpleView productSetSimpleView = this.productSets.get(position);
        // 绑定数据
        searchResultModelRankingViewHolder.bind(context, productSetSimpleView);
        // 点击事件
        searchResultModelRankingViewHolder.itemView.setOnClickListener(v -> ProductRankingActivity.start(context, productSetSimpleView.getSrId(),
                false));

    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position itself, so every row reports a different type value.
        return position;
    }

    /**
     * Stores the list as given and redraws everything; a null list shows no data rows.
     */
    public void setData(List<ProductSetSimpleView> productSetSimpleViewList) {
        this.productSets = productSetSimpleViewList;
        notifyDataSetChanged();
    }

}
