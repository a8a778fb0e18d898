/*
 * Lists new-arrival records in search results on top of a load-more adapter base, which gets the
 * data count, view creation and binding from this class. Each row is inflated from one layout and
 * filled by SearchResultNewArrivalViewHolder. A tap opens NewModelArrivalActivity for that record
 * with the search bean given at construction, then records a trace event tagged with the source
 * page.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.NewModelArrivalActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultNewArrivalViewHolder;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.List;

public class SearchResultNewArrivalRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<SpecNewOnSaleRecordDisplayView> data;

    private SearchBean searchBean;
    private String fromPage;
    private Context context;

    public SearchResultNewArrivalRecyclerAdapter (SearchBean searchBean, String fromPage) {
        this.searchBean = searchBean;
        this.fromPage = fromPage;
    }

    @Override
    protected int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // onCreateDataViewHolder ignores this value and inflates the same layout for any position.
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Context comes from the parent on each creation and is reused by binds and click
        // handlers.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_new_arrival_recycler, parent, false);
        return new SearchResultNewArrivalViewHolder(inflate);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultNewArrivalViewHolder viewHolder = (SearchResultNewArrivalViewHolder) holder;
        SpecNewOnSaleRecordDisplayView view = data.get(position);
        viewHolder.bindNewArrival(context, view);
        viewHolder.itemView.setOnClickListener(v -> {
            NewModelArrivalActivity.launch(context, view.getId(), searchBean);
            // The trace record takes fromPage as its page, fromPage with a fixed Chinese suffix as
            // the second field, the record id after a fixed 412_ prefix, and a fixed Chinese label
            // last.
            EventTraceRecordManager.putRecordToDB(fromPage, fromPage + "_综合页", "412_" + view.getId(), null, "新款上市落地页");
        });
    }

    /**
     * Keeps the caller's list and redraws all rows; null leaves no data rows.
     */
    public void setData(List<SpecNewOnSaleRecordDisplayView> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
