/*
 * Shows ranking search results as a load-more list of highlighted titles, each opening its ranking
 * when tapped. Rows come from setData, which replaces the list, or from addRankings, which appends
 * a page to it. Both refresh the whole list.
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
import com.brivavik.bizranking.activity.MedicalCosmetologyRankingActivity;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMedicalCosmetologyRankingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Null until setData or addRankings supplies rows; getDataItemCount reports 0 meanwhile.
     */
    private List<MedicalCosmetologyRankingSearchDisplayView> rankings;

    @Override
    public int getDataItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    /**
     * A null page is ignored. Otherwise the page is appended to the current list, and a list is
     * created first if none exists.
     */
    public void addRankings(List<MedicalCosmetologyRankingSearchDisplayView> rankings) {
        if (rankings == null) return;
        if (this.rankings == null) {
            this.rankings = new ArrayList<>();
        }
        this.rankings.addAll(rankings);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Captured here for the bind step, which uses it for the highlighted title and the click
        // handler.
        context = parent.getContext();
        return new RankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_medical_cosmetology_all_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingViewHolder viewHolder = (RankingViewHolder) holder;
        MedicalCosmetologyRankingSearchDisplayView view = rankings.get(position);
        BizrankingTextUtil.setDisplayHighlightContent(context, viewHolder.titleView, view.getTitle());
        viewHolder.itemView.setOnClickListener(v -> MedicalCosmetologyRankingActivity.launch(context, view.getRankingId()));
    }

    /**
     * Adopts the caller's list itself, so a later addRankings appends into that same list object.
     * Passing null empties the view, and the next addRankings then starts a new list.
     */
    public void setData(List<MedicalCosmetologyRankingSearchDisplayView> rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position, so each row has its own view type value.
        return position;
    }

    class RankingViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
