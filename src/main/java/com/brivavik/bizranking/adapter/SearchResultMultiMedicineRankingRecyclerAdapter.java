/*
 * Shows medicine rankings in search results as rows with a title and an image. A tap opens
 * MedicineRankingActivity for the ranking id and records a trace with fixed search-result page
 * labels. Data comes only through setData, which redraws every row. The context used on click is
 * captured when a holder is created.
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
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MedicineRankingSearchDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class SearchResultMultiMedicineRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultMultiMedicineRankingRecyclerAdapter.MedicineViewHolder> {

    private List<MedicineRankingSearchDisplayView> items;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull MedicineViewHolder medicineViewHolder, int i) {
        MedicineRankingSearchDisplayView item = items.get(i);
        medicineViewHolder.titleView.setText(item.getTitle());
        // The image is the category photo with small rounded corners, the same shape the car
        // ranking rows use.
        medicineViewHolder.photoView.setImage(item.getCategoryPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_SMALL);
        // The listener is set again on each bind, so a recycled row always opens the ranking it
        // shows. A ranking id of 14 writes the trace key 63_14.
        medicineViewHolder.itemView.setOnClickListener(view -> {
            MedicineRankingActivity.start(context, item.getRankingId());
            EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_综合页", "63_"+item.getRankingId(), null, "医药榜页");
        });
    }

    @NonNull
    @Override
    public MedicineViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Context is stored here because the click handler needs it to start the activity.
        context = viewGroup.getContext();
        return new MedicineViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_medicine_ranking_recycler, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Zero rows until a non-null list is set.
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the given list without copying and redraws all rows.
     */
    public void setData(List<MedicineRankingSearchDisplayView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The holder looks up the title and photo views once, when it is created.
     */
    class MedicineViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CImageView photoView;

        MedicineViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
        }
    }
}
