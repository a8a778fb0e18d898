/*
 * Lists first-level ranking catalogues as tappable titles, enlarging and bolding the selected one.
 * A tap does not move the highlight itself. Instead it forwards the position to the IntConsumer
 * set through setOnSelectListener and records a click trace. The highlight moves only when
 * setSelectedPosition is called. setData replaces the list together with the rank value used in
 * trace labels.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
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

public class InsuranceRankingCatalogueRecyclerAdapter extends RecyclerView.Adapter<InsuranceRankingCatalogueRecyclerAdapter.CatalogueViewHolder> {

    private List<InsuranceRankingCatalogue> catalogues;
    private IntConsumer selectListener;
    /**
     * Defaults to 0, so the first title is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private int traceRank;

    @NonNull
    @Override
    public CatalogueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CatalogueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_insurance_ranking_catalogue_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogueViewHolder holder, int position) {

        InsuranceRankingCatalogue data = catalogues.get(position);
        holder.titleView.setText(data.getTitle());
        // The selected title gets 18sp bold and the others 16sp normal; both branches set every
        // property because holders are reused.
        if (selectedPosition == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.titleView.setTypeface(null, Typeface.NORMAL);
        }
        // Each tap notifies the listener with the bind-time position, then records a trace whose
        // label joins traceRank and the title; for example, rank 2 with title "Life" gives
        // "2_Life".
        holder.itemView.setOnClickListener(view -> {
            if (selectListener != null) {
                selectListener.accept(position);
            }

            //点击埋点
            EventTraceRecordManager.putRecordToDB("保险榜单页","保险榜单页_一级目录按钮",traceRank+"_"+data.getTitle(), BizrankingPreHelper.getInsuranceRankingScheme(),null);
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list.
        return catalogues == null ? 0 : catalogues.size();
    }

    public void setData(List<InsuranceRankingCatalogue> catalogues, int traceRank) {

        this.catalogues = catalogues;
        // Kept alongside the list so trace labels reflect the rank passed with the current data.
        this.traceRank = traceRank;

        notifyDataSetChanged();
    }

    public void setOnSelectListener(IntConsumer intConsumer) {
        selectListener = intConsumer;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Any int is accepted; a value outside the list leaves no title highlighted.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class CatalogueViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public CatalogueViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.catalogue_tv);
        }
    }
}
