/*
 * Lists cost-effectiveness records for a search in a load-more recycler. A click opens the
 * high-cost-effective-models screen for the record's id, passing along the SearchBean given at
 * construction, then writes a trace record under the supplied page name. The context captured when
 * a holder is created serves both binding and clicks.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HighCostEffectiveModelsActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultKingOfCostViewHolder;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.List;

public class SearchResultKingOfCostRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private String pageName;
    private Context context;
    private List<SpecCostEffectiveRecordDisplayView> items;
    private SearchBean searchBean;

    /**
     * Both values are used only in the click handler: searchBean goes unchanged to the next
     * screen, and pageName starts the trace record.
     */
    public SearchResultKingOfCostRecyclerAdapter(SearchBean searchBean, String pageName) {
        this.searchBean = searchBean;
        this.pageName = pageName;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Saved so the bind and the click lambda can reach an Activity-capable context without
        // holding the view.
        context = parent.getContext();
        return new SearchResultKingOfCostViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_king_of_cost_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultKingOfCostViewHolder viewHolder = (SearchResultKingOfCostViewHolder) holder;
        SpecCostEffectiveRecordDisplayView item = items.get(position);
        viewHolder.bind(context, item);
        viewHolder.itemView.setOnClickListener(v -> {
            HighCostEffectiveModelsActivity.launch(context, item.getId(), searchBean);
            // The trace key joins "410_" with the record id; for example, id 8 gives "410_8".
            EventTraceRecordManager.putRecordToDB(pageName,
                    pageName + "_\u7efc\u5408\u9875",
                    "410_" + item.getId(), null,
                    "\u6027\u4ef7\u6bd4\u4e4b\u738b\u843d\u5730\u9875");
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position, so each row gets its own view type.
        return position;
    }

    /**
     * Replaces the list by reference; a null list shows zero rows.
     */
    public void setData(List<SpecCostEffectiveRecordDisplayView> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
