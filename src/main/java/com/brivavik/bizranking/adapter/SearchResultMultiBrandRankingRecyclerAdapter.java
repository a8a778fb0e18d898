/*
 * Lists brand ranking categories in search results, each row showing a formatted category title
 * and a rounded image. Tapping a row starts no activity itself. It posts an EventMessage with code
 * 53 and the category name on the default EventBus, so navigation rests with whatever subscriber
 * listens, and then records a trace. The source string from the constructor names the trace
 * records.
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
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultMultiBrandRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultMultiBrandRankingRecyclerAdapter.BrandViewHolder> {

    private List<MultiRankingSearchDisplayView> brands;
    private Context context;
    private String source;

    public SearchResultMultiBrandRankingRecyclerAdapter(String source) {
        this.source = source;
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder brandViewHolder, int i) {
        final MultiRankingSearchDisplayView item = brands.get(i);
        // The title comes from a format resource filled with the category name.
        brandViewHolder.titleView.setText(context.getString(R.string.format_brand_ranking, item.getCategoryName()));
        brandViewHolder.photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_SMALL);
        // The item is captured as final, so the click uses the row bound at that moment, even
        // after the holder is recycled and rebound.
        brandViewHolder.itemView.setOnClickListener(view -> {
            // 去品牌榜页
            EventBus.getDefault().post(new EventMessage(53, item.getCategoryName()));
            // The trace key joins a fixed prefix with the ranking id, so id 12 gives 3_12; both
            // page labels are derived from source.
            EventTraceRecordManager.putRecordToDB(source, source+"_综合页", "3_"+ item.getRankingId(), null, "品牌榜页");
        });
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Context is stored from the parent and used by onBindViewHolder for string formatting.
        context = viewGroup.getContext();
        return new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_multi_brand_ranking_recycler, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a non-null list.
        return brands == null ? 0 : brands.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setData(List<MultiRankingSearchDisplayView> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CImageView photoView;

        BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
        }
    }
}
