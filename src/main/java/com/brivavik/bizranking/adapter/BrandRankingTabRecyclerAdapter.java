/*
 * Shows a row of ranking tabs whose entries may be sub-ranking or non-ranking objects, with one
 * index drawn as selected. setData copies the given list into the adapter's own list.
 * setSelectedIndex stores the highlighted position and rebinds every row. onBindViewHolder draws
 * each tab and sends its tap both to the IntConsumer set through setOnTabClickListener and to a
 * trace record. The adapter never moves the selection itself, so a caller that wants the tapped
 * tab highlighted must pass the reported position back into setSelectedIndex.
 */
package com.brivavik.bizranking.adapter;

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

public class BrandRankingTabRecyclerAdapter extends RecyclerView.Adapter<BrandRankingTabRecyclerAdapter.TabViewHolder>{

    private List<Object> items;
    /**
     * Defaults to 0, so the first tab is drawn as selected until setSelectedIndex is called.
     */
    private int selectedIndex;
    private IntConsumer tabClickListener;

    /**
     * Both known item kinds bind the same way and differ only in which id goes into the trace
     * record. Items of any other type get neither a title nor a click listener here.
     */
    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        Object object = items.get(position);
        if (object instanceof MultiRankingView.SubRanking){
            MultiRankingView.SubRanking subRanking = (MultiRankingView.SubRanking) object;
            holder.titleView.setText(subRanking.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (tabClickListener != null){
                    tabClickListener.accept(position);
                }
                EventTraceRecordManager.putRecordToDB("品牌榜页","品牌榜页_"+subRanking.getTitle()+"tab",String.valueOf(subRanking.getSubRankingId()),null,"品牌榜页_"+subRanking.getTitle());
            });
        }else if (object instanceof MultiRankingView.NonRanking){
            MultiRankingView.NonRanking nonRanking = (MultiRankingView.NonRanking) object;
            holder.titleView.setText(nonRanking.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (tabClickListener != null){
                    tabClickListener.accept(position);
                }
                EventTraceRecordManager.putRecordToDB("品牌榜页","品牌榜页_"+nonRanking.getTitle()+"tab",String.valueOf(nonRanking.getNonRankingId()),null,"品牌榜页_"+nonRanking.getTitle());
            });
        }

        // Each branch sets selection, text size and strip visibility together, so a recycled view
        // never keeps the previous tab's highlight. The selected tab gets 22sp text and a visible
        // strip; every other tab gets 18sp and a GONE strip.
        if (selectedIndex == position){
            holder.titleView.setSelected(true);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            holder.stripView.setVisibility(View.VISIBLE);
        }else {
            holder.titleView.setSelected(false);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            holder.stripView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_brand_ranking_tab_recycler,parent,false));
    }

    public void setOnTabClickListener(IntConsumer listener){
        this.tabClickListener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    /**
     * Copies into a list the adapter owns, so later changes to the caller's list do not show up. A
     * null argument makes addAll throw NullPointerException.
     */
    public <T> void setData(List<T> data){
        if (items == null){
            items = new ArrayList<>();
        }else {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    class TabViewHolder extends RecyclerView.ViewHolder{
        private View stripView;
        private TextView titleView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }
}
