/*
 * Shows the rankings a hospital is listed in, as rows of a title and a formatted sequence number,
 * and opens a ranking screen when a row is tapped. The list holds plain Objects, and
 * onBindViewHolder picks the display text and the tap target by the element's runtime type.
 * setData replaces the whole list and redraws it, and onCreateViewHolder captures the Context that
 * the binding and click code later need.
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
import com.brivavik.bizranking.activity.HospitalDepartmentRankingActivity;
import com.brivavik.bizranking.activity.HospitalGeneralRankingActivity;
import com.brivavik.bizranking.network.bean.HospitalDepartmentRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.RankingSeqDisplayView;

import java.util.List;

public class SearchHospitalListedRankingRecyclerAdapter extends RecyclerView.Adapter<SearchHospitalListedRankingRecyclerAdapter.SearchHospitalListedRankingViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder; RecyclerView always creates a holder before
     * binding it, so onBindViewHolder can use it.
     */
    private Context context;

    /**
     * Mixed list of RankingSeqDisplayView and HospitalDepartmentRankingSearchDisplayView elements,
     * held by reference as passed to setData; null means zero rows.
     */
    private List<Object> items;

    class SearchHospitalListedRankingViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView seqView;

        public SearchHospitalListedRankingViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
            seqView = itemView.findViewById(R.id.seq_tv);
        }
    }

    public SearchHospitalListedRankingRecyclerAdapter() {}

    @Override
    public void onBindViewHolder(@NonNull SearchHospitalListedRankingViewHolder holder, int position) {
        Object item = items.get(position);
        // General rankings open the general ranking screen without arguments, so every such row
        // goes to the same place.
        if (item instanceof RankingSeqDisplayView) {
            RankingSeqDisplayView rankingSeq = (RankingSeqDisplayView) item;
            holder.titleView.setText(rankingSeq.getTitle());
            holder.seqView.setText(context.getString(R.string.seq_format, rankingSeq.getSeq()));
            holder.itemView.setOnClickListener(v -> HospitalGeneralRankingActivity.start5(context));
        }
        else if (item instanceof HospitalDepartmentRankingSearchDisplayView) {
            HospitalDepartmentRankingSearchDisplayView rankingSeq = (HospitalDepartmentRankingSearchDisplayView) item;
            holder.titleView.setText(rankingSeq.getTitle());
            holder.seqView.setText(context.getString(R.string.seq_format, rankingSeq.getSeq()));
            // Department rows pass their own ranking ID and national flag, so each tap opens that
            // specific department ranking.
            holder.itemView.setOnClickListener(v -> HospitalDepartmentRankingActivity.start(context, rankingSeq.getRankingId(), rankingSeq.isNational()));
        }

    }

    @NonNull
    @Override
    public SearchHospitalListedRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SearchHospitalListedRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_hospital_listed_ranking_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the caller's list itself, so later changes to it show up only after another notify
     * call.
     */
    public void setData(List<Object> items) {
        this.items = items;

        notifyDataSetChanged();
    }

}
