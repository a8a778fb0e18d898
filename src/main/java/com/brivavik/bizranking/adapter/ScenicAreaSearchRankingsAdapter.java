/*
 * Shows scenic-area search results as a load-more list of highlighted titles, with the base
 * adapter asking for data rows through the getDataItemCount, onCreateDataViewHolder,
 * onDataBindViewHolder and getDataItemViewType overrides. The style given to the constructor picks
 * one row layout for every row. setData appends each page of results and clearData empties them. A
 * tap hands the row's item to the registered click listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ScenicAreaRankingSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.ArrayList;
import java.util.List;

public class ScenicAreaSearchRankingsAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Row styles for the constructor: STYLE_RANKED uses the ranked row layout, and any other
     * value, including STYLE_PLAIN, falls back to the default layout.
     */
    public static final int STYLE_RANKED = 1;
    public static final int STYLE_PLAIN = 2;

    private Context context;
    private List<ScenicAreaRankingSearchDisplayView> items;
    private int style;
    private OnScenicAreaRankingClickListener clickListener;

    public void setOnItemClickListener(OnScenicAreaRankingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ScenicAreaSearchRankingsAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
        items = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if(style == STYLE_RANKED) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_scenic_area_search_rankings, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_scenic_area_search_rankings_default, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScenicAreaRankingSearchDisplayView item = items.get(position);
        if(item != null) {
            BizrankingTextUtil.setDisplayHighlightContent(context, ((ItemViewHolder) holder).titleView, item.getTitle());
            // The listener field is read when the row is tapped, not when it is bound, so a
            // listener set after binding still gets clicks, and a null one makes the tap do
            // nothing.
            holder.itemView.setOnClickListener((v)-> {
                OnScenicAreaRankingClickListener l = clickListener;
                if (l != null) {
                    l.onItemClick(item);
                }
            });
        }
    }

    /**
     * Appends rather than replaces, so successive pages accumulate; call clearData first to start
     * a new search. Data must not be null because addAll throws on it.
     */
    public void setData(List<ScenicAreaRankingSearchDisplayView> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row shares one view type because the layout is fixed per adapter by its
        // style.
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.scenic_area_ranking_title_tv);
        }
    }

    public interface OnScenicAreaRankingClickListener {
        void onItemClick(ScenicAreaRankingSearchDisplayView item);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }
}
