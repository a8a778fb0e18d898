/*
 * Shows a list of goods-ranking entries, one card each, and opens a web page for a ranking when
 * its card is tapped. The caller supplies the entries through setData, and onBindViewHolder hands
 * each entry to the view holder. The page address is a fixed prefix followed by the entry's goods
 * ranking id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultEventRankingViewHolder;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingView;

import java.util.List;

public class SearchResultEventRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultEventRankingViewHolder> {
    private Context context;
    private List<Event220618GoodsRankingView> goodsRankingList;

    @NonNull
    @Override
    public SearchResultEventRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is kept for the bind step and click handler, so a holder must be
        // created before any binding happens.
        context = parent.getContext();
        return new SearchResultEventRankingViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_search_result_event_ranking_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultEventRankingViewHolder holder, int position) {
        Event220618GoodsRankingView goodsRankingView = goodsRankingList.get(position);
        holder.bind(context, goodsRankingView);
        // The listener captures the entry bound at this position, so a tap opens the page for that
        // entry's ranking id.
        holder.itemView.setOnClickListener(v -> {
            String url = "https://h5.mall-site.example/activity/#/exclusive/" + goodsRankingView.getGoodsRankingId();
            BizrankingWebviewActivity.openWebPageSimple(context, url,null,null,true,false);
        });
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the adapter reports zero items and onBindViewHolder is never
        // called with a null list.
        return goodsRankingList == null ? 0 : goodsRankingList.size();
    }

    public void setData(List<Event220618GoodsRankingView> goodsRankingList) {
        // The caller's list is stored by reference, so later changes to it show up only after
        // another notify call.
        this.goodsRankingList = goodsRankingList;
        notifyDataSetChanged();
    }
}
