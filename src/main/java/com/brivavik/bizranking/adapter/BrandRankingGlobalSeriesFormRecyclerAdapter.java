/*
 * Lists goods unique points, each row showing the point's text plus the title and rounded photo of
 * the model attached to it. Tapping a row opens that model through
 * BrandRankingGlobalSeriesModelActivity.startModel with the model's id. setData swaps the list and
 * redraws every row.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingGlobalSeriesModelActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AIGlobalSeriesModelDisplayView;
import com.brivavik.bizranking.network.bean.GoodsUniquePoint;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class BrandRankingGlobalSeriesFormRecyclerAdapter extends RecyclerView.Adapter<BrandRankingGlobalSeriesFormRecyclerAdapter.SeriesFormViewHolder> {

    private List<GoodsUniquePoint> points;

    @Override
    public void onBindViewHolder(@NonNull SeriesFormViewHolder holder, int position) {
        GoodsUniquePoint point = points.get(position);
        // The model is used below without a null check, so each point must carry one.
        AIGlobalSeriesModelDisplayView model = point.getModel();
        holder.uniqueView.setText(point.getUniquePoint());
        holder.titleView.setText(model.getTitle());
        holder.photoView.setImage(model.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        // Takes the Context from the item view at tap time, so the adapter needs no Context field.
        holder.itemView.setOnClickListener(v -> BrandRankingGlobalSeriesModelActivity.startModel(holder.itemView.getContext(), model.getId()));
    }

    @NonNull
    @Override
    public SeriesFormViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesFormViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_brand_ranking_global_series_form_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return points == null ? 0 : points.size();
    }

    class SeriesFormViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView uniqueView;

        public SeriesFormViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            uniqueView = itemView.findViewById(R.id.unique_tv);
        }
    }

    public void setData(List<GoodsUniquePoint> points) {
        this.points = points;
        notifyDataSetChanged();
    }
}
