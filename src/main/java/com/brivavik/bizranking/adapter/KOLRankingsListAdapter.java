/*
 * Shows a paged list of influencer rankings with title, update date, avatar and a new-ranking
 * marker, by filling the data hooks of a load-more base adapter. Each page passed to setData is
 * appended to a single list created in the constructor. Tapping a row opens the ranking screen for
 * that row's ranking id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.NetworkCelebrityRankingActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.KolRankingDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KOLRankingsListAdapter
        extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Kept from the constructor. It is used to inflate rows, format the update-time string and
     * start the ranking screen.
     */
    private Context context;
    private List<KolRankingDisplayView> rankings;

    public KOLRankingsListAdapter(Context context) {
        this.context = context;
        rankings = new ArrayList<>();
    }

    /**
     * All data rows share one layout, so a single view type is reported.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    protected int getDataItemCount() {
        return rankings == null ? 0 : rankings.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new RankingViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_kol_rankings_list, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, and nothing is bound for that row.
        KolRankingDisplayView ranking = rankings.get(position);
        if (ranking != null) {
            RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
            rankingViewHolder.title.setText(ranking.getTitle());
            // A new formatter is built on each bind, using the default locale and time zone. The
            // update time is passed to Date(long), which takes milliseconds since the epoch, and
            // the result is shown as year/month/day inside the update-time string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            rankingViewHolder.updateTime.setText(context.getString(R.string.kol_ranking_update_time, sdf.format(new Date(ranking.getLastUpdateTime()))));

            rankingViewHolder.avatar.setImage(ranking.getPhotoUrl(), ImageLoader.ImageShape.CIRCULAR);
            // Setting both states on every bind keeps recycled rows correct. GONE, unlike
            // INVISIBLE, leaves no space where the marker would be.
            rankingViewHolder.newTag.setVisibility(ranking.isNew() ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> NetworkCelebrityRankingActivity.start(context, ranking.getRankingId()));
        }
    }

    /**
     * Appends instead of replacing, so each call extends the list. A null or empty page is ignored
     * and causes no redraw.
     */
    public void setData(List<KolRankingDisplayView> rankings) {
        if (rankings == null || rankings.isEmpty()) {
            return;
        }
        this.rankings.addAll(rankings);
        notifyDataSetChanged();
    }

    class RankingViewHolder
            extends RecyclerView.ViewHolder {
        TextView title;
        TextView updateTime;
        ImageView newTag;
        CImageView avatar;

        public RankingViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.ranking_title_tv);
            updateTime = itemView.findViewById(R.id.kol_ranking_time_tv);
            newTag = itemView.findViewById(R.id.new_tag_iv);
            avatar = itemView.findViewById(R.id.avatar_iv);
        }
    }
}
