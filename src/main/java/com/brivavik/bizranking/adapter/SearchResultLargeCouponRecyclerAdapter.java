/*
 * Shows goods with large coupons in a load-more recycler, which grows through appendData or is
 * replaced through setData. A click passes the item and the constant 17 to an optional listener,
 * then sends a behavior record and writes a trace record, both built from the item id. The context
 * saved when a holder is created is used for binding and for clicks.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.SearchResultLargeCouponViewHolder;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.function.ObjIntConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索大额优惠券列表
 */
public class SearchResultLargeCouponRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Null until the first setData or appendData call; the count reads zero in that state.
     */
    private List<ComparisonPlatformGoodsItemView> items;
    private ObjIntConsumer<Object> itemClickListener;

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Appends one page of goods. If there is no list yet, a new ArrayList is made first; a null
     * page adds nothing but still refreshes. For example, pages of 10 and 10 items give 20 rows.
     */
    public void appendData(List<ComparisonPlatformGoodsItemView> data) {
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
     * Clears the list in place if one exists, then refreshes in either case.
     */
    public void clearData() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * May be left unset; clicks then skip the listener and only record the events.
     */
    public void setItemClickListener(ObjIntConsumer<Object> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SearchResultLargeCouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_large_coupon_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultLargeCouponViewHolder viewHolder = (SearchResultLargeCouponViewHolder) holder;
        // Captured by the click lambda, so a click reports the row bound here.
        ComparisonPlatformGoodsItemView item = items.get(position);
        viewHolder.bind(context, item);
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(item, 17);
            }
            // The item id is sent as a string with 416 and follows "416_" in the trace key; for
            // example, id 3 gives "416_3".
            RankingApiClient.addBehaviorRecord(String.valueOf(item.getItemId()),
                    416, "read");
            EventTraceRecordManager.putRecordToDB("\u641c\u7d22\u7ed3\u679c\u9875",
                    "\u641c\u7d22\u7ed3\u679c\u9875_\u7efc\u5408\u9875",
                    "416_" + item.getItemId(),null,null);
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position, giving each row its own view type.
        return position;
    }

    /**
     * Replaces the list by reference, so later appends add into the caller's list.
     */
    public void setData(List<ComparisonPlatformGoodsItemView> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
