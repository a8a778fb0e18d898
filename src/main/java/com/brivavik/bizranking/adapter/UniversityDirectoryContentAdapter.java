/*
 * Fills a grid of ranking tiles, each showing the first photo and the title of a ranking; tapping
 * a tile opens UniversityRankingActivity with that ranking's id. The context passed to the
 * constructor is used both to inflate tiles and to start the activity, and setData replaces the
 * list and redraws.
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
import com.brivavik.bizranking.activity.UniversityRankingActivity;
import com.brivavik.bizranking.network.bean.UniversityRankingDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class UniversityDirectoryContentAdapter extends RecyclerView.Adapter<UniversityDirectoryContentAdapter.ContentViewHolder> {

    class ContentViewHolder extends RecyclerView.ViewHolder {
        CImageView photoIv;
        TextView rankingTitleTv;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            rankingTitleTv = itemView.findViewById(R.id.ranking_title_tv);
        }
    }

    /**
     * Supplied once by the constructor instead of being read from the parent, so it is available
     * in onCreateViewHolder and in tap handlers.
     */
    private Context context;
    private List<UniversityRankingDisplayView> rankings;

    public UniversityDirectoryContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        final UniversityRankingDisplayView ranking = rankings.get(position);
        // A null entry clears the photo, title and click listener, then returns early, so a
        // recycled holder shows an empty tile.
        if (ranking == null) {
            holder.photoIv.setVisibility(View.INVISIBLE);
            holder.rankingTitleTv.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Only the first URL is used. A null or empty list makes the photo INVISIBLE, so the tile
        // keeps its layout space.
        if (ranking.getPhotoUrls() == null || ranking.getPhotoUrls().isEmpty()) {
            holder.photoIv.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is reset to VISIBLE because a recycled holder may have been hidden by an
            // earlier null or photo-less ranking.
            holder.photoIv.setVisibility(View.VISIBLE);
            holder.photoIv.setImage(ranking.getPhotoUrls().get(0));
        }
        holder.rankingTitleTv.setText(ranking.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // The ranking is captured at this bind, so the tap opens the ranking that is currently
            // shown.
            UniversityRankingActivity.start(context, ranking.getId());
        });
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_university_directory_content, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind runs before setData.
        return rankings == null ? 0 : rankings.size();
    }

    /**
     * Keeps the given list reference; null entries inside it are allowed and show as blank tiles.
     */
    public void setData(List<UniversityRankingDisplayView> rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

}
