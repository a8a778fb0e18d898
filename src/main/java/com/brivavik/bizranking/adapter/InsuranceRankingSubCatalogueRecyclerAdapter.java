/*
 * Shows the second-level catalogue titles as a list in which the one stored index is drawn
 * selected and bold. setCatalogues supplies the list along with the ranking id and name used in
 * trace events. A click stores the new index, rebinds all rows, passes that index to the optional
 * IntConsumer and records a trace event.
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
import com.brivavik.bizranking.network.bean.InsuranceRankingCatalogue;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.function.IntConsumer;

import java.util.List;

public class InsuranceRankingSubCatalogueRecyclerAdapter extends RecyclerView.Adapter<InsuranceRankingSubCatalogueRecyclerAdapter.InsuranceRankingSubCatalogueHolder> {

    private List<InsuranceRankingCatalogue> catalogues;
    /**
     * Starts at 0, so the first title is highlighted before any click. setCatalogues does not
     * reset it, so a new list keeps the previous index highlighted.
     */
    private int selectedPosition;
    private IntConsumer onSelectListener;
    private int rankingId;
    private String rankingName;

    @Override
    public void onBindViewHolder(@NonNull InsuranceRankingSubCatalogueHolder holder, int position) {
        final InsuranceRankingCatalogue item = catalogues.get(position);
        holder.subCatalogueTv.setText(item.getTitle());
        // Both selected state and typeface are set in each branch, because reused holders would
        // otherwise keep the style of a previous row.
        if (selectedPosition == position) {
            holder.subCatalogueTv.setSelected(true);
            holder.subCatalogueTv.setTypeface(null, Typeface.BOLD);
        } else {
            holder.subCatalogueTv.setSelected(false);
            holder.subCatalogueTv.setTypeface(null, Typeface.NORMAL);
        }
        holder.itemView.setOnClickListener(v -> {
            // The index captured at bind time is stored. notifyDataSetChanged then rebinds every
            // row, so the old selection returns to normal and the new one turns bold.
            selectedPosition = position;
            notifyDataSetChanged();
            if (onSelectListener != null) {
                onSelectListener.accept(position);
            }
            // The trace id joins the ranking id, the ranking name and the clicked title with
            // underscores, so ranking 4 with name A and title B gives 4_A_B.
            EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u699c\u5355\u9875", "\u4fdd\u9669\u699c\u5355\u9875_\u4e8c\u7ea7\u76ee\u5f55\u6309\u94ae",
                    rankingId+"_"+rankingName+"_"+item.getTitle(), BizrankingPreHelper.getInsuranceRankingScheme(), null);
        });
    }

    @NonNull
    @Override
    public InsuranceRankingSubCatalogueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InsuranceRankingSubCatalogueHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_insurance_ranking_sub_catalogue_recycler, parent, false));
    }

    public void setCatalogues(List<InsuranceRankingCatalogue> catalogues, int rankingId, String rankingName) {
        this.catalogues = catalogues;
        this.rankingId = rankingId;
        this.rankingName = rankingName;
        notifyDataSetChanged();
    }

    public void setOnSelectListener(IntConsumer consumer) {
        this.onSelectListener = consumer;
    }

    @Override
    public int getItemCount() {
        return this.catalogues == null ? 0 : this.catalogues.size();
    }

    class InsuranceRankingSubCatalogueHolder extends RecyclerView.ViewHolder {

        private TextView subCatalogueTv;

        public InsuranceRankingSubCatalogueHolder(@NonNull View itemView) {
            super(itemView);
            subCatalogueTv = itemView.findViewById(R.id.sub_catalogue_tv);
        }
    }
}
