/*
 * Binds series models into cells that show a tag badge, a title and a rounded photo, and opens the
 * model screen by id when a cell is tapped. The badge image is chosen by comparing the tag with
 * two fixed strings. Any other non-empty tag gets a third image, and an empty or null tag hides
 * the badge. setModels can also fix a cell width, which is applied as each holder is constructed;
 * setData passes zero, which leaves the layout's width.
 */
package com.brivavik.bizranking.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingGlobalSeriesModelActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AIGlobalSeriesModelDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class BrandRankingGlobalSeriesModelRecyclerAdapter extends RecyclerView.Adapter<BrandRankingGlobalSeriesModelRecyclerAdapter.SeriesModelViewHolder> {

    private List<AIGlobalSeriesModelDisplayView> models;

    /**
     * Read only in the holder constructor, so a new value affects holders created afterwards, not
     * ones already built.
     */
    private int itemWidth;

    @Override
    public void onBindViewHolder(@NonNull SeriesModelViewHolder holder, int position) {
        AIGlobalSeriesModelDisplayView model = models.get(position);
        // Made visible first because a recycled holder may still be hidden from an earlier model
        // with no tag.
        holder.tagView.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(model.getTag())) {
            holder.tagView.setVisibility(View.GONE);
        } else if ("代表作".equals(model.getTag())) {
            holder.tagView.setImageResource(R.drawable.icon_brand_ranking_series_representive);
        } else if ("性价比之王".equals(model.getTag())) {
            holder.tagView.setImageResource(R.drawable.icon_brand_ranking_series_king_cost);
        } else {
            holder.tagView.setImageResource(R.drawable.icon_brand_ranking_series_new_model);
        }
        holder.titleView.setText(model.getTitle());
        holder.photoView.setImage(model.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        holder.itemView.setOnClickListener(v -> BrandRankingGlobalSeriesModelActivity.startModel(holder.itemView.getContext(), model.getId()));
    }

    @NonNull
    @Override
    public BrandRankingGlobalSeriesModelRecyclerAdapter.SeriesModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrandRankingGlobalSeriesModelRecyclerAdapter.SeriesModelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_brand_ranking_globa_series_model_recycler, parent, false));
    }

    public void setModels(List<AIGlobalSeriesModelDisplayView> models, int itemWidth) {
        this.models = models;
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    class SeriesModelViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private ImageView tagView;

        public SeriesModelViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
            tagView = itemView.findViewById(R.id.tag_iv);
            // Zero or a negative value keeps the inflated width; otherwise the cast needs
            // MarginLayoutParams from the parent.
            if (itemWidth > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                params.width = itemWidth;
                itemView.setLayoutParams(params);
            }
        }
    }

    public void setData(List<AIGlobalSeriesModelDisplayView> models) {
        // Passing zero leaves each cell at its layout width.
        setModels(models, 0);
    }
}
