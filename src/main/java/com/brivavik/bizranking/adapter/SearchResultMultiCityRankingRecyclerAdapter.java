/*
 * Shows city rankings in search results, with a title and a circular photo in each row. Tapping a
 * row opens CityRankingDetailActivity for the ranking id with fixed arguments, then records a
 * trace tied to that id. Rows are inflated from the same layout the car ranking adapter uses, so
 * that layout must provide the title_tv and photo_iv ids.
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
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CityRanking;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class SearchResultMultiCityRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultMultiCityRankingRecyclerAdapter.CityViewHolder> {

    private List<CityRanking> items;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder cityViewHolder, int i) {
        CityRanking item = items.get(i);
        cityViewHolder.titleView.setText(item.getTitle());
        // The photo is cropped to a circle, unlike the rounded-corner images in the other ranking
        // lists.
        cityViewHolder.photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.CIRCULAR);
        cityViewHolder.itemView.setOnClickListener(view -> {
            // Besides the id, the activity gets the fixed string app and false. A ranking id of 5
            // writes the trace key 23_5.
            CityRankingDetailActivity.start(context, item.getRankingId(), "app", false);
            EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_综合页", "23_"+item.getRankingId(), null, "城市榜页");
        });
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Context is captured on holder creation and later read by the click handler.
        context = viewGroup.getContext();
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_car_ranking_recycler, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, gives an empty list.
        return items == null ? 0 : items.size();
    }

    /**
     * The list is kept as given and every row is redrawn.
     */
    public void setData(List<CityRanking> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CImageView photoView;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
        }
    }
}
