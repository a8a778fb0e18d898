/*
 * Lists representative-work records for a search in a load-more recycler. A click opens the
 * master-model screen for the record's id together with the SearchBean given at construction, then
 * writes a trace record under the supplied page name. The context captured when a holder is
 * created serves binding and clicks.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.MasterModelActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultMasterpieceViewHolder;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.List;

public class SearchResultMasterpieceAdapter extends BaseLoadMoreRecycleViewAdapter {

    private String pageName;
    private Context context;
    private List<SpecRepresentativeWorkRecordDisplayView> items;
    private SearchBean searchBean;

    /**
     * Calls the base class's no-argument constructor, then keeps the SearchBean and page name for
     * the click handler.
     */
    public SearchResultMasterpieceAdapter(SearchBean searchBean, String pageName) {
        super();
        this.searchBean = searchBean;
        this.pageName = pageName;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Saved so the bind step and the click lambda can use the parent's context.
        context = parent.getContext();
        return new SearchResultMasterpieceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_masterpiece_nested_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultMasterpieceViewHolder viewHolder = (SearchResultMasterpieceViewHolder) holder;
        SpecRepresentativeWorkRecordDisplayView item = items.get(position);
        viewHolder.bind(context, item);
        viewHolder.itemView.setOnClickListener(v -> {
            MasterModelActivity.startWithBean(context, item.getId(), searchBean);
            // The trace key joins "411_" with the record id; for example, id 12 gives "411_12".
            EventTraceRecordManager.putRecordToDB(pageName,
                    pageName + "_\u7efc\u5408\u9875",
                    "411_" + item.getId(), null,
                    "\u4ee3\u8868\u4f5c\u843d\u5730\u9875");
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Each position is its own view type, so holders are not reused across positions.
        return position;
    }

    /**
     * Stores the caller's list by reference and redraws every row; null shows nothing.
     */
    public void setData(List<SpecRepresentativeWorkRecordDisplayView> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
