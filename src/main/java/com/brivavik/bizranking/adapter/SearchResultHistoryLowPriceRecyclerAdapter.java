/*
 * Shows a list of historical low-price goods in a load-more recycler, which grows page by page
 * through appendData or is replaced whole through setData. A click on a row passes the item and
 * the constant 16 to an optional listener, then sends a behavior record and writes a trace record,
 * both built from the item id. The context saved when a holder is created is the one later used
 * for binding and for clicks.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.SearchResultHistoryLowPriceViewHolder;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.function.ObjIntConsumer;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHistoryLowPriceRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Null until setData or appendData runs; the count reads zero while it is null.
     */
    private List<HistoricalLowPriceGoodsView> items;
    private ObjIntConsumer<Object> itemClickListener;

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Adds a page to the end of the list. On the first call, with no list yet, a new ArrayList is
     * made; a null page adds nothing but still refreshes the view. For example, calls with 10 and
     * then 5 items leave 15 rows.
     */
    public void appendData(List<HistoricalLowPriceGoodsView> data) {
        if (items != null) {
            if (data != null) {
                items.addAll(data);
            }
        } else {
            items = new ArrayList<>();
            if (data != null) {
                items.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place; unlike appendData it makes no notify call of its own.
     */
    public void clearData() {
        if (items != null) {
            items.clear();
        }
    }

    public void setItemClickListener(ObjIntConsumer<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SearchResultHistoryLowPriceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_history_low_price_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultHistoryLowPriceViewHolder viewHolder = (SearchResultHistoryLowPriceViewHolder) holder;
        // The lambda captures this item, so a click reports the row that was bound here.
        HistoricalLowPriceGoodsView item = items.get(position);
        viewHolder.bind(context, item);
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(item, 16);
            }
            // The numeric id is turned into a string for the behavior record and joined after
            // "415_" for the trace key; for example, id 42 gives "415_42".
            RankingApiClient.addBehaviorRecord(String.valueOf(item.getItemId()),
                    415, "read");
            EventTraceRecordManager.putRecordToDB("\u641c\u7d22\u7ed3\u679c\u9875",
                    "\u641c\u7d22\u7ed3\u679c\u9875_\u7efc\u5408\u9875",
                    "415_" + item.getItemId(),null,null);
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position itself, so each row has its own view type and
        // onCreateDataViewHolder receives the position as viewType.
        return position;
    }

    /**
     * Keeps the given list itself rather than a copy, so later appendData or clearData calls
     * change the caller's list too.
     */
    public void setData(List<HistoricalLowPriceGoodsView> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
