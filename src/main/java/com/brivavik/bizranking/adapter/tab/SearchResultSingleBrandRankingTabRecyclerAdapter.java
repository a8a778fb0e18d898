/*
 * Shows brand ranking tabs whose entries are SubRanking or NonRanking objects held together in one
 * list of Object. Each tab gets a minimum width of a quarter of the available width, so four tabs
 * fill the row when titles are short. A tap on the title sets selectedPosition, redraws, reports
 * the position to the listener and writes an event trace record with the page name, a source
 * message and the entry's id. setRankings replaces the entries and the selection together.
 */
package com.brivavik.bizranking.adapter.tab;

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

public class SearchResultSingleBrandRankingTabRecyclerAdapter extends RecyclerView.Adapter<SearchResultSingleBrandRankingTabRecyclerAdapter.SingleBrandRankingViewHolder> {
    private List<Object> rankings;
    private IntConsumer itemClickListener;
    private int selectedPosition;

    /**
     * 榜单按4等分，计算RecyclerView每项的最小宽度
     */
    private int minItemWidth;
    /**
     * pageName and sourceName are passed unchanged into the event trace record written on each
     * tap.
     */
    private String pageName;
    private String sourceName;

    public SearchResultSingleBrandRankingTabRecyclerAdapter(int padding, String pageName, String sourceName) {
        // Takes the first value from PlatformUtil.getScreenDisplayMetrics(), subtracts the padding
        // and divides by four with integer division: 1080 and 48 give 258.
        minItemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - padding) / 4;
        this.pageName = pageName;
        this.sourceName = sourceName;
    }

    @Override
    public void onBindViewHolder(@NonNull SingleBrandRankingViewHolder holder, int position) {
        Object object = rankings.get(position);
        // SubRanking and NonRanking are handled alike and differ only in which id is recorded. Any
        // other element type gets only the selection styling below.
        if (object instanceof MultiRankingSearchDisplayView.SubRanking) {
            MultiRankingSearchDisplayView.SubRanking subRanking = (MultiRankingSearchDisplayView.SubRanking) object;
            holder.titleView.setText(subRanking.getTitle());
            // The listener sits on the title view, not on itemView, so only taps that reach the
            // title view are handled.
            holder.titleView.setOnClickListener(v -> {
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.accept(position);
                }

                // With sourceName "search" and title "Top", the message is "search_品牌榜_Toptab",
                // with no separator before "tab".
                String sourceMsg = sourceName + "_" + "品牌榜_" + subRanking.getTitle() + "tab";
                // The id is converted with String.valueOf, and the last two arguments are passed
                // as null.
                EventTraceRecordManager.putRecordToDB(pageName, sourceMsg, String.valueOf(subRanking.getSubRankingId()), null, null);
            });
        } else if (object instanceof MultiRankingSearchDisplayView.NonRanking) {
            MultiRankingSearchDisplayView.NonRanking nonRanking = (MultiRankingSearchDisplayView.NonRanking) object;
            holder.titleView.setText(nonRanking.getTitle());
            holder.titleView.setOnClickListener(v -> {
                selectedPosition = position;
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.accept(position);
                }

                String sourceMsg = sourceName + "_" + "品牌榜_" + nonRanking.getTitle() + "tab";
                EventTraceRecordManager.putRecordToDB(pageName, sourceMsg, String.valueOf(nonRanking.getNonRankingId()), null, null);
            });
        }
        if (selectedPosition == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        }
    }

    @NonNull
    @Override
    public SingleBrandRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SingleBrandRankingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_single_brand_ranking_tab_recycler, parent, false));
    }

    /**
     * Copies the given elements into an internal list that is reused across calls, so later
     * changes to the caller's list do not show here. The argument must not be null because addAll
     * is called on it. The selection is set in the same step, so the first redraw already shows
     * it.
     */
    public <T> void setRankings(List<T> rankings, int selectedPosition) {
        if (this.rankings == null) {
            this.rankings = new ArrayList<>();
        } else {
            this.rankings.clear();
        }
        this.rankings.addAll(rankings);
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IntConsumer itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class SingleBrandRankingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SingleBrandRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_tv);
            // Applied once per holder. minItemWidth is fixed in the constructor, so it does not
            // follow later changes in screen size.
            titleView.setMinWidth(minItemWidth);
        }
    }
}
