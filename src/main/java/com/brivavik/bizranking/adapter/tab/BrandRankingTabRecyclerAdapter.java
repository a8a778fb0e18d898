/*
 * Shows ranking tabs built from a mixed list of SubRanking and NonRanking entries, with the
 * selected tab drawn in larger text and a visible strip under it. setData copies the given entries
 * into the adapter's own list, and binding reads the title from whichever of the two types the
 * entry is. A tap reports its position to the listener and writes a trace record, but it does not
 * move the highlight. The highlight changes only when setSelectedPosition is called, which rebinds
 * all rows.
 */
package com.brivavik.bizranking.adapter.tab;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;

import java.util.function.IntConsumer;

import java.util.ArrayList;
import java.util.List;

public class BrandRankingTabRecyclerAdapter extends RecyclerView.Adapter<BrandRankingTabRecyclerAdapter.TitleHolder>  {
    /**
     * Holds entries of either ranking type, so it is typed as Object and each entry is checked
     * with instanceof when bound.
     */
    private List<Object> items;
    private int selectedPosition;

    private IntConsumer listener;

    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View stripView;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_brand_ranking_tab_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof MultiRankingView.SubRanking) {
            MultiRankingView.SubRanking subRanking = (MultiRankingView.SubRanking)item;
            holder.titleView.setText(subRanking.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position captured at bind time is reported, not the holder's current
                    // position.
                    listener.accept(position);
                }
                // The trace record gets the page name, a tab label built from the title, the id
                // turned into a string, and a second label built from the title. The NonRanking
                // branch below records the same fields from its own getters.
                EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + subRanking.getTitle() + "tab", subRanking.getSubRankingId()+"", null, "品牌榜页_" + subRanking.getTitle());
            });
        } else if (item instanceof MultiRankingView.NonRanking) {
            MultiRankingView.NonRanking nonRanking = (MultiRankingView.NonRanking)item;
            holder.titleView.setText(nonRanking.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.accept(position);
                }
                EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + nonRanking.getTitle() + "tab", nonRanking.getNonRankingId()+"", null, "品牌榜页_" + nonRanking.getTitle());
            });
        }

        // Selected tab: 22sp text with the strip shown. Any other tab: 18sp text with the strip
        // set to GONE, so it takes no space in the layout.
        if (selectedPosition == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            holder.stripView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            holder.stripView.setVisibility(View.GONE);
        }

    }


    public void setOnItemSelectedListener(IntConsumer listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public <T> void setData(List<T> items) {
        // The list is created once and then cleared and refilled on each call, so later edits to
        // the caller's list do not reach the adapter; a null argument throws from addAll.
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
