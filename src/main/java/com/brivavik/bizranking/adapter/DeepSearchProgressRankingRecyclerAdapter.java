/*
 * Shows the first three ranking cards of one deep-search progress item as image-and-title rows,
 * and each row opens a ranking screen chosen by the card's target type. The owner passes the card
 * list to setData, which triggers a full rebind. getItemCount caps the rows at three, so later
 * cards are reached only through the progress adapter's more-rankings dialog.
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
 * 深度搜索进度中的榜单列表adapter，最多显示3个
 */
public class DeepSearchProgressRankingRecyclerAdapter extends RecyclerView.Adapter<DeepSearchProgressRankingRecyclerAdapter.RankingItemViewHolder> {

    /**
     * Held by reference, not copied, and null until setData is first called; getItemCount treats
     * null as zero rows.
     */
    private List<GuiderankRankingCardVo> cards;

    @NonNull
    @Override
    public DeepSearchProgressRankingRecyclerAdapter.RankingItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_progress_ranking_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeepSearchProgressRankingRecyclerAdapter.RankingItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        GuiderankRankingCardVo item = cards.get(position);
        holder.photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER);
        holder.titleView.setText(item.getTitle());
        holder.itemView.setOnClickListener(v -> {
            int resourceType = item.getTargetType();
            // Target type 64 opens the car ranking screen with only the ranking id, while 88 and
            // 89 both open the brand ranking screen, which also needs the category and child
            // ranking ids.
            if (resourceType == 64) {
                //车榜
                CarRankingActivity.start(context,item.getRankingId());
            }else if (resourceType == 88 || resourceType == 89){
                //品牌榜
                BrandRankingActivity.open(context, item.getRankingId(), item.getCategoryId(), item.getChildRankingId());
            }else{
                // Any other target type stays on this screen and shows a not-supported toast.
                ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three: with five cards, min(5, 3) gives 3, so positions 3 and 4
        // are never bound.
        return cards == null ? 0 : Math.min(cards.size(), 3);
    }

    public void setData(List<GuiderankRankingCardVo> cards) {
        this.cards = cards;
        // A full refresh is used because the new list may differ from the old one in both size and
        // content.
        notifyDataSetChanged();
    }

    class RankingItemViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;

        public RankingItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
