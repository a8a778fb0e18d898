/*
 * Lists the rankings an institution appears in, with each row titled from the ranking's title and
 * sequence through a format string. Tapping a row opens the ranking screen at that sequence
 * through MedicalCosmetologyRankingActivity.launchAtSeq. setData replaces the whole list, and the
 * context for strings and launches is taken from the parent view when holders are created.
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
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionView;

import java.util.List;

public class MedicalCosmetologyInstitutionSelectedRankingRecyclerAdapter extends RecyclerView.Adapter<MedicalCosmetologyInstitutionSelectedRankingRecyclerAdapter.SelectedRankingViewHolder> {

    /**
     * Assigned in onCreateViewHolder and read by every bind and tap.
     */
    private Context context;
    private List<MedicalCosmetologyInstitutionView.RankingSeqView> rankings;

    @Override
    public void onBindViewHolder(@NonNull SelectedRankingViewHolder holder, int position) {
        MedicalCosmetologyInstitutionView.RankingSeqView ranking = rankings.get(position);
        holder.titleTv.setText(context.getString(R.string.selected_ranking_title_format, ranking.getRankingTitle(), ranking.getSeq()));

        // Only the last row hides its divider. For example, with three rankings, position 2 is
        // invisible and positions 0 and 1 are visible. INVISIBLE keeps the row height unchanged.
        holder.dividerView.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // Passes the ranking id, sub-ranking id and sequence captured at bind time.
        holder.itemView.setOnClickListener(v -> MedicalCosmetologyRankingActivity.launchAtSeq(context, ranking.getRankingId(), ranking.getSubRankingId(), ranking.getSeq()));
    }

    @NonNull
    @Override
    public SelectedRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SelectedRankingViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_medical_cosmetology_institution_selected_ranking_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    public void setData(List<MedicalCosmetologyInstitutionView.RankingSeqView> rankings) {
        // Keeps the caller's list itself and redraws every row. A null list shows nothing.
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    class SelectedRankingViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private View dividerView;

        public SelectedRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
