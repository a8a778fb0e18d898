/*
 * Shows car rankings in search results as rows with a title and an image. A tap opens
 * CarRankingActivity for the ranking id and records a trace with fixed search-result page labels.
 * The list arrives only through setData. The context used by the click handler is captured when a
 * holder is created.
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
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CarRankingSearchDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class SearchResultMultiCarRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultMultiCarRankingRecyclerAdapter.CarViewHolder> {

    private List<CarRankingSearchDisplayView> items;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull CarViewHolder carViewHolder, int i) {
        CarRankingSearchDisplayView item = items.get(i);
        carViewHolder.titleView.setText(item.getTitle());
        // The image is the category photo, drawn with small rounded corners.
        carViewHolder.photoView.setImage(item.getCategoryPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_SMALL);
        // The listener is set again on every bind, so a recycled row opens the ranking it now
        // shows. A ranking id of 9 also writes the trace key 64_9.
        carViewHolder.itemView.setOnClickListener(view -> {
            CarRankingActivity.start(context, item.getRankingId());
            EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_综合页", "64_"+item.getRankingId(), null, "汽车榜页");
        });
    }

    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new CarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_car_ranking_recycler, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData gives a non-null list.
        return items == null ? 0 : items.size();
    }

    public void setData(List<CarRankingSearchDisplayView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The holder looks up its views once, so binding needs no findViewById calls.
     */
    class CarViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CImageView photoView;

        CarViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
        }
    }
}
