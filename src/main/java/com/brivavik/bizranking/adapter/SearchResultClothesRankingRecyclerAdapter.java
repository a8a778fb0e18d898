/*
 * Lists ranking results on the clothes search page as a mixed list in which each item's class
 * picks its row layout. Items arrive through setData, which adopts the caller's list; through
 * addItems, which appends and creates the list on first use; or are emptied by clearItems.
 * getDataItemViewType maps MultiRankingSearchDisplayView to 1, ProductSetSimpleView to 4,
 * Event220618GoodsRankingView to 33 and anything else to 0, a blank row. onCreateDataViewHolder
 * and onDataBindViewHolder branch on the same codes and holder classes. Brand rows open the brand
 * ranking screen and model rows open the product ranking screen, both writing event-trace records.
 * Event rows open the product ranking screen and write no record.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.ProductRankingActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultBrandRankingViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultEventRankingViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultModelRankingViewHolder;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingView;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.BlankViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultClothesRankingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    /**
     * Passed into each brand-ranking holder when it is created.
     */
    private String keyword;
    /**
     * Handed to each brand holder at bind time, so a listener set after rows are bound reaches
     * them only when they are bound again.
     */
    private SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener expandListener;
    private List<Object> items;

    public SearchResultClothesRankingRecyclerAdapter(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The codes returned here must stay paired with the branches in onCreateDataViewHolder; an
        // unrecognised class falls through to the blank row.
        Object item = items.get(position);
        if (item instanceof MultiRankingSearchDisplayView) {
            return 1;
        } else if (item instanceof ProductSetSimpleView) {
            return 4;
        } else if (item instanceof Event220618GoodsRankingView) {
            return 33;
        } else {
            return 0;
        }
    }

    /**
     * Generic so that lists of any bean type can be appended as Object; a null argument adds
     * nothing but still triggers a full redraw.
     */
    public <T> void addItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and does not notify, so the view changes only on the next addItems
     * or setData call.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Returns the live list, so any change the caller makes acts on this adapter's data directly,
     * without a redraw.
     */
    public List<Object> getItems() {
        return items;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's Context here; binding and the click handlers read it later.
        context = parent.getContext();
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_brand_ranking_nested_recycler, parent, false);
            // The brand holder receives 48dp and 92dp converted to pixels, a false flag, two page
            // labels and the search keyword.
            return new SearchResultBrandRankingViewHolder(itemView, PlatformUtil.dip2px(48), PlatformUtil.dip2px(92), false,
                    "服装搜索结果页", "服装搜索结果页_榜单页", keyword);
        } else if (viewType == 4) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_model_ranking_nested_recycler, parent, false);
            return new SearchResultModelRankingViewHolder(itemView);
        } else if (viewType == 33) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_event_ranking_nested_recycler, parent, false);
            return new SearchResultEventRankingViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_blank_recycler, parent, false);
            return new BlankViewHolder(itemView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on holder class, so a blank holder gets nothing bound; the casts of
        // items.get(position) hold only while type codes and holder classes stay paired.
        if (viewHolder instanceof SearchResultBrandRankingViewHolder) {
            SearchResultBrandRankingViewHolder holder = (SearchResultBrandRankingViewHolder) viewHolder;
            MultiRankingSearchDisplayView display = (MultiRankingSearchDisplayView) items.get(position);
            holder.bindRanking(context, display, expandListener);
            // The "see all" link and the whole row open the same brand ranking. Only the row's
            // record carries an id: "3_" plus the ranking id.
            holder.moreTv.setOnClickListener(v -> {
                BrandRankingActivity.open(context, display.getRankingId(), display.getCategoryId(), display.getDefaultChildRankingId());
                EventTraceRecordManager.putRecordToDB(
                        "服装搜索结果页",
                        "服装搜索结果页_榜单页_品牌榜查看全部按钮",
                        null,
                        null,
                        "品牌榜页"
                );
            });
            holder.itemView.setOnClickListener(v -> {
                BrandRankingActivity.open(context, display.getRankingId(), display.getCategoryId(), display.getDefaultChildRankingId());
                EventTraceRecordManager.putRecordToDB(
                        "服装搜索结果页",
                        "服装搜索结果页_榜单页",
                        "3_" + display.getRankingId(),
                        null,
                        "品牌榜页"
                );
            });
        } else if (viewHolder instanceof SearchResultModelRankingViewHolder) {
            SearchResultModelRankingViewHolder holder = (SearchResultModelRankingViewHolder) viewHolder;
            ProductSetSimpleView display = (ProductSetSimpleView) items.get(position);
            holder.bind(context, display);
            holder.itemView.setOnClickListener(v -> {
                // false is passed through; the record id is "62_" followed by the set's id.
                ProductRankingActivity.start(context, display.getSrId(), false);
                EventTraceRecordManager.putRecordToDB(
                        "服装搜索结果页",
                        "服装搜索结果页_榜单页",
                        "62_" + display.getSrId(),
                        null,
                        "型号榜页"
                );
            });
        } else if (viewHolder instanceof SearchResultEventRankingViewHolder) {
            SearchResultEventRankingViewHolder holder = (SearchResultEventRankingViewHolder) viewHolder;
            Event220618GoodsRankingView display = (Event220618GoodsRankingView) items.get(position);
            holder.bind(context, display);
            // Event rows open by goods ranking id and record no trace.
            holder.itemView.setOnClickListener(v -> ProductRankingActivity.start(context, display.getGoodsRankingId(), false));
        }
    }

    public void setOnExpandListener(SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Keeps the caller's list reference without copying it, so later addItems calls append into
     * that same list.
     */
    public void setData(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
