/*
 * Shows the leading entries of one medicine ranking as numbered rows of medicine name and
 * manufacturer name, limited by a row cap. setRankingData supplies the data and the cap, then
 * redraws. onCreateViewHolder stores the parent's Context that binding needs for formatting and
 * navigation. Tapping any row opens the medicine ranking screen for the whole ranking, then
 * reports its ranking id to the optional listener.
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
import com.brivavik.bizranking.activity.MedicineRankingActivity;
import com.brivavik.bizranking.network.bean.MedicineRankingSearchDisplayView;

import java.util.function.Consumer;

public class SearchResultChildMedicineRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultChildMedicineRankingRecyclerAdapter.SearchResultChildMedicineRankingViewHolder> {

    private Context context;
    private Consumer<String> listener;
    private MedicineRankingSearchDisplayView data;
    /**
     * Uncapped until setRankingData supplies a limit.
     */
    private int maxCount = Integer.MAX_VALUE;

    @NonNull
    @Override
    public SearchResultChildMedicineRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_view_search_result_child_medicine_ranking_recycler, parent, false);
        return new SearchResultChildMedicineRankingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultChildMedicineRankingViewHolder holder, int position) {
        MedicineRankingSearchDisplayView.GlobalDisplayView globalDisplayView = data.getGlobalDisplayViews().get(position);

        // The format receives the rank (position + 1), the medicine name and the manufacturer
        // name, in that order.
        holder.brandTv.setText(context.getString(R.string.medicine_ranking_format, position + 1, globalDisplayView.getMedicineName(), globalDisplayView.getManufacturerName()));
        holder.itemView.setOnClickListener(v -> {
            // The activity opens before the listener runs, and the listener receives the ranking
            // id, not the tapped row.
            MedicineRankingActivity.start(context, data.getRankingId());
            if (listener != null) listener.accept(data.getRankingId());
        });
    }

    public void setRankingData(MedicineRankingSearchDisplayView data, int maxCount) {
        this.data = data;
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows; otherwise the list size is clipped to maxCount, so a cap
        // of 3 over 10 entries shows three rows.
        return Math.min(data.getGlobalDisplayViews() == null ? 0 : data.getGlobalDisplayViews().size(), maxCount);
    }

    class SearchResultChildMedicineRankingViewHolder extends RecyclerView.ViewHolder {

        private TextView brandTv;

        SearchResultChildMedicineRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            brandTv = itemView.findViewById(R.id.brand_tv);
        }
    }
}
