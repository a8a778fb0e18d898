/*
 * Feeds price-reduction notice rows into the load-more list provided by
 * BaseLoadMoreRecycleViewAdapter. setData swaps the whole list and redraws. The view holder fills
 * each row using the Context captured when holders are created, plus the showAction flag and
 * calendar listener held here. Tapping a row records a read behavior for its id and builds
 * GeneralUrlParams with target type 413 and the item's link. It hands those to
 * GeneratePlatformGoodsUrlManager and then writes a trace record keyed by traceKey.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.SearchResultPriceReductionNoticeViewHolder;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;

import java.util.List;

public class SearchResultPriceReductionNoticeRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<PurchasePriceReductionNoticeDisplayView> items;
    private Context context;
    private boolean showAction;
    private OnOrderCalendarListener orderCalendarListener;
    private String traceKey;

    public SearchResultPriceReductionNoticeRecyclerAdapter(String traceKey) {
        this.traceKey = traceKey;
    }

    @Override
    protected int getDataItemCount() {
        // A null list counts as empty, so the adapter can be attached and asked for its size
        // before setData is first called.
        return items == null ? 0 : items.size();
    }

    /**
     * Neither this setter nor setOrderCalendarListener notifies the adapter, so rows already bound
     * keep the old flag or listener until they are bound again.
     */
    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    public void setOrderCalendarListener(OnOrderCalendarListener orderCalendarListener) {
        this.orderCalendarListener = orderCalendarListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Kept for onDataBindViewHolder and the click handler, which have no parent view to take a
        // Context from; it is set before any row can be bound.
        context = parent.getContext();
        return new SearchResultPriceReductionNoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_price_reduction_notice_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SearchResultPriceReductionNoticeViewHolder viewHolder = (SearchResultPriceReductionNoticeViewHolder) holder;
        final PurchasePriceReductionNoticeDisplayView noticeItem = items.get(position);
        viewHolder.bindPriceReduction(context, noticeItem, showAction, orderCalendarListener);
        // The lambda captures the item bound at this moment, and every bind replaces the listener,
        // so a recycled row always opens the item it currently shows.
        viewHolder.itemView.setOnClickListener(v -> {
            RankingApiClient.addBehaviorRecord(String.valueOf(noticeItem.getId()), 413, "read");
            GeneralUrlParams params = new GeneralUrlParams.Builder()
                    .targetType(413)
                    .targetId(String.valueOf(noticeItem.getId()))
                    .link(noticeItem.getLink())
                    .build();
            // Class.toString gives the class name prefixed with "class ", so this tag differs from
            // one built with getName.
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
            EventTraceRecordManager.putRecordToDB(traceKey, traceKey + "_综合页", "413_" + noticeItem.getId(), null, null);
        });
    }

    public void setData(List<PurchasePriceReductionNoticeDisplayView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int i) {
        // Using the position as the view type makes every row its own type, so RecyclerView reuses
        // a holder only for the same position; onCreateDataViewHolder ignores the type and always
        // inflates the same layout.
        return i;
    }
}
