/*
 * Turns a list of product sets into the data rows of a load-more list, leaving row display to
 * SearchResultModelRankingViewHolder and opening the ranking page on tap. The base class handles
 * any extra rows; this class only reports its data count and creates and binds data holders. The
 * source string given at construction labels every trace record the rows write.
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
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.List;

public class SearchResultModelRankingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<ProductSetSimpleView> items;
    private Context context;
    private String source;

    public SearchResultModelRankingRecyclerAdapter(String source) {
        this.source = source;
    }
    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Context is captured here and later used by bind and by the click handler, so it is set
        // before any data row is bound.
        context = parent.getContext();
        return new SearchResultModelRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_model_ranking_nested_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultModelRankingViewHolder viewHolder = (SearchResultModelRankingViewHolder) holder;
        final ProductSetSimpleView item = items.get(position);
        viewHolder.bind(context, item);
        // A tap starts the ranking activity for the set's id, then writes a trace labelled with
        // the source and with the source plus a fixed suffix. A set id of 7 gives the key 62_7.
        viewHolder.itemView.setOnClickListener(view -> {
            ProductRankingActivity.start(context, item.getSrId(), false);
            EventTraceRecordManager.putRecordToDB(source, source+"_综合页", "62_"+item.getSrId(), null, "型号榜页");
        });
    }

    /**
     * The list is replaced without copying and all rows are redrawn; a null list gives zero data
     * rows.
     */
    public void setData(List<ProductSetSimpleView> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
