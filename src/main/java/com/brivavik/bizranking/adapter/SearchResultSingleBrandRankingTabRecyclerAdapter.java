/*
 * Renders brand-ranking tabs from a mixed list of MultiRankingSearchDisplayView.SubRanking and
 * NonRanking objects, each of which supplies a title and an id. Every tab gets a minimum width,
 * computed once in the constructor as a quarter of the first getScreenDisplayMetrics value minus
 * horizontalPadding. Clicking a tab's text stores the position, redraws, notifies the IntConsumer
 * and writes a trace record whose source joins sourcePrefix, a fixed label, the tab title and
 * "tab". setItems copies the given list and sets the selection with a single redraw.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.function.IntConsumer;

import java.util.ArrayList;
import java.util.List;

public class SearchResultSingleBrandRankingTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultSingleBrandRankingTabRecyclerAdapter.BrandRankingTabViewHolder> {
    /**
     * Typed as Object so both tab kinds share one list. An entry of any other type gets no title
     * and no click handler, but it is still styled for selection.
     */
    private List<Object> items;
    private int selectedPosition;
    private IntConsumer clickListener;
    private int tabMinWidth;
    private String pageName;
    private String sourcePrefix;

    public SearchResultSingleBrandRankingTabRecyclerAdapter(int horizontalPadding, String pageName, String sourcePrefix) {
        // Uses integer division. Example: a first metric of 1080 with horizontalPadding 40 gives
        // (1080 - 40) / 4 = 260 pixels per tab.
        this.tabMinWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - horizontalPadding) / 4;
        this.pageName = pageName;
        this.sourcePrefix = sourcePrefix;
    }

    @NonNull
    @Override
    public BrandRankingTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_single_brand_ranking_tab_recycler, parent, false);
        return new BrandRankingTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandRankingTabViewHolder holder, int position) {
        Object item = this.items.get(position);
        // The two branches differ only in where the title and id come from. The click handler is
        // attached to textView, not itemView. Example trace source: sourcePrefix "search" and
        // title "Phones" give "search_品牌榜_Phonestab", logged with the sub-ranking id as a string.
        if (item instanceof MultiRankingSearchDisplayView.SubRanking) {
            MultiRankingSearchDisplayView.SubRanking subRanking = (MultiRankingSearchDisplayView.SubRanking) item;
            holder.textView.setText(subRanking.getTitle());
            holder.textView.setOnClickListener((view) -> {
                this.selectedPosition = position;
                notifyDataSetChanged();
                if (this.clickListener != null) {
                    this.clickListener.accept(position);
                }
                EventTraceRecordManager.putRecordToDB(this.pageName,
                        this.sourcePrefix + "_品牌榜_" + subRanking.getTitle() + "tab",
                        String.valueOf(subRanking.getSubRankingId()), null, null);
            });
        } else if (item instanceof MultiRankingSearchDisplayView.NonRanking) {
            MultiRankingSearchDisplayView.NonRanking nonRanking = (MultiRankingSearchDisplayView.NonRanking) item;
            holder.textView.setText(nonRanking.getTitle());
            holder.textView.setOnClickListener((view) -> {
                this.selectedPosition = position;
                notifyDataSetChanged();
                if (this.clickListener != null) {
                    this.clickListener.accept(position);
                }
                EventTraceRecordManager.putRecordToDB(this.pageName,
                        this.sourcePrefix + "_品牌榜_" + nonRanking.getTitle() + "tab",
                        String.valueOf(nonRanking.getNonRankingId()), null, null);
            });
        }
        // Selection styling runs for every entry regardless of its type, using the index set by
        // clicks, setItems or setSelectedPosition.
        if (this.selectedPosition == position) {
            holder.textView.setSelected(true);
            holder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.textView.setSelected(false);
            holder.textView.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show here. items must be non-null because addAll is called on it. The generic T lets
     * callers pass a list of either tab type without casting.
     */
    public <T> void setItems(List<T> items, int selectedPosition) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setClickListener(IntConsumer clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    class BrandRankingTabViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public BrandRankingTabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.tab_tv);
            // The minimum width is applied once when the holder is created, and recycled holders
            // keep it.
            this.textView.setMinWidth(tabMinWidth);
        }
    }
}
