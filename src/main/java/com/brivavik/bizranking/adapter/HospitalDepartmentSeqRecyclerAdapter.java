/*
 * Shows a list of hospital departments. Each row carries the department name and up to two ranking
 * entries, one national and one city, and tapping an entry opens the department ranking screen at
 * that entry's position. Rows come from setData, which replaces the list reference and rebinds
 * every row. The context used for strings and for launching screens is read from the parent in
 * onCreateViewHolder, so binding depends on a holder having been created first.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HospitalDepartmentRankingActivity;
import com.brivavik.bizranking.network.bean.HospitalDepartmentSeqDisplayView;
import com.brivavik.bizranking.network.bean.RankingSeqDisplayView;

import java.util.List;

public class HospitalDepartmentSeqRecyclerAdapter extends RecyclerView.Adapter<HospitalDepartmentSeqRecyclerAdapter.SeqViewHolder> {

    /**
     * Held by reference as passed to setData; null counts as an empty list.
     */
    private List<HospitalDepartmentSeqDisplayView> departments;
    /**
     * Stays null until onCreateViewHolder runs, and is taken from the parent each time a holder is
     * created.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull SeqViewHolder holder, int position) {
        HospitalDepartmentSeqDisplayView department = departments.get(position);
        holder.titleTv.setText(department.getDepartmentName());
        // Holders are recycled, so each ranking block is switched both on and off. A row without a
        // national ranking must hide a layout that an earlier row may have made visible.
        if (department.getNationalRankingSeqInfo() != null) {
            holder.nationLayout.setVisibility(View.VISIBLE);
            RankingSeqDisplayView rankingSeq = department.getNationalRankingSeqInfo();
            holder.nationTitleTv.setText(rankingSeq.getTitle());
            // seq_format receives the position number as its argument, so a seq of 3 is formatted
            // through that string resource.
            holder.nationSeqTv.setText(context.getString(R.string.seq_format, rankingSeq.getSeq()));
            // true marks this as the national ranking. The lambda captures this row's ranking, and
            // the listener is replaced on every bind so a recycled holder never opens a stale
            // entry.
            holder.nationLayout.setOnClickListener(v -> HospitalDepartmentRankingActivity.startWithSeq(context, rankingSeq.getRankingId(), true, rankingSeq.getSeq()));
        } else {
            holder.nationLayout.setVisibility(View.GONE);
        }

        if (department.getCityRankingSeqInfo() != null) {
            holder.cityLayout.setVisibility(View.VISIBLE);
            RankingSeqDisplayView rankingSeq = department.getCityRankingSeqInfo();
            holder.cityTitleTv.setText(rankingSeq.getTitle());
            holder.citySeqTv.setText(context.getString(R.string.seq_format, rankingSeq.getSeq()));
            // Mirrors the national block but passes false for the city ranking.
            holder.cityLayout.setOnClickListener(v -> HospitalDepartmentRankingActivity.startWithSeq(context, rankingSeq.getRankingId(), false, rankingSeq.getSeq()));
        } else {
            holder.cityLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public SeqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_hospital_department_seq_recycler, parent, false);

        return new SeqViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView can be attached before any data
        // arrives.
        return departments == null ? 0 : departments.size();
    }

    /**
     * No diff is computed, so every visible row is rebound.
     */
    public void setData(List<HospitalDepartmentSeqDisplayView> departments) {
        this.departments = departments;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    class SeqViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        private LinearLayout nationLayout;
        private TextView nationTitleTv;
        private TextView nationSeqTv;

        private LinearLayout cityLayout;
        private TextView cityTitleTv;
        private TextView citySeqTv;

        public SeqViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);

            nationLayout = itemView.findViewById(R.id.nation_ranking_layout);
            nationTitleTv = itemView.findViewById(R.id.nation_ranking_title_tv);
            nationSeqTv = itemView.findViewById(R.id.nation_ranking_seq_tv);

            cityLayout = itemView.findViewById(R.id.city_ranking_layout);
            cityTitleTv = itemView.findViewById(R.id.city_ranking_title_tv);
            citySeqTv = itemView.findViewById(R.id.city_ranking_seq_tv);
        }
    }
}
