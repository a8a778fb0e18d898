/*
 * Lists every ranking card it is given, each with an image, a title and a brand count, and opens
 * the car or brand ranking screen that matches the card's target type. Unlike the progress ranking
 * list, it has no row cap. The full list arrives through setData, which rebinds all rows.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.GuiderankRankingCardVo;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

/**
 * 榜单列表adapter，显示榜单图片、标题和品牌数
 */
public class DeepSearchRankingRecyclerAdapter extends RecyclerView.Adapter<DeepSearchRankingRecyclerAdapter.RankingCardViewHolder> {

    /**
     * Held by reference; null until setData runs, which shows no rows.
     */
    private List<GuiderankRankingCardVo> cards;

    @NonNull
    @Override
    public DeepSearchRankingRecyclerAdapter.RankingCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankingCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_ranking_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeepSearchRankingRecyclerAdapter.RankingCardViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        GuiderankRankingCardVo item = cards.get(position);
        holder.photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER);
        holder.titleView.setText(item.getTitle());
        // The summary line is filled from a format string using the card's brand count.
        holder.summaryView.setText(context.getString(R.string.ranking_brand_count_format, item.getBrandCount()));
        holder.itemView.setOnClickListener(v -> {
            int resourceType = item.getTargetType();
            // Type 64 opens the car ranking screen with only the ranking id, while 88 and 89 open
            // the brand ranking screen with the ranking, category and child ranking ids.
            if (resourceType == 64) {
                //车榜
                CarRankingActivity.start(context, item.getRankingId());
            }else if (resourceType == 88 || resourceType == 89){
                //品牌榜
                BrandRankingActivity.open(context, item.getRankingId(), item.getCategoryId(), item.getChildRankingId());
            }else{
                // Other target types show a short not-supported toast and do not navigate.
                ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No cap here: every card in the list gets a row.
        return cards == null ? 0 : cards.size();
    }

    public void setData(List<GuiderankRankingCardVo> cards) {
        this.cards = cards;
        // Full refresh, since the new list can be any size.
        notifyDataSetChanged();
    }


    class RankingCardViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;
        private TextView summaryView;

        /**
         * Looks up the three views once, so each bind only sets data.
         */
        public RankingCardViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }
}
