/*
 * Shows outfit short posts as a row of cards, each with the post's first photo and its title.
 * setData replaces the list together with the SearchBean whose search input, brand id and category
 * id travel with each tap. Tapping a card opens the short-post screen at that post with view type
 * "DRESS_MATCHING", then writes an event-trace record whose id joins a fixed prefix to the post
 * id. Each card's width is fixed once, in its view holder, to a share of the screen width.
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
import com.brivavik.bizranking.activity.ShortPostsActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class SearchResultClothesCollocationRecyclerAdapter extends RecyclerView.Adapter<SearchResultClothesCollocationRecyclerAdapter.SearchResultClothesCollocationViewHolder> {

    private Context context;
    private List<ShortPostDisplayView> posts;
    private SearchBean searchBean;

    @NonNull
    @Override
    public SearchResultClothesCollocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_view_search_result_clothes_collocation_recycler, parent, false);
        return new SearchResultClothesCollocationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultClothesCollocationViewHolder holder, int position) {
        ShortPostDisplayView post = posts.get(position);

        // Only the first URL is used; a null or empty list takes the else branch, so the image is
        // still set on a recycled card.
        if (post.getPhotoUrls() != null && post.getPhotoUrls().size() > 0) {
            holder.photoIv.setImage(post.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            holder.photoIv.setImage("");
        }
        holder.titleTv.setText(post.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // searchBean is read at tap time, so setData must have supplied it before any card can
            // be clicked; the fixed 1 and the view type are passed through unchanged.
            ShortPostsActivity.startWithViewType(context, post.getId(), searchBean.getInput(),
                    searchBean.getBrandId(), searchBean.getCategoryId(), 1, "DRESS_MATCHING");

            // The record is written after navigation starts; its third argument is "425_" followed
            // by the post id, so post 17 gives "425_17".
            EventTraceRecordManager.putRecordToDB(
                    "服装搜索结果页",
                    "服装搜索结果页_综合页",
                    "425_" + post.getId(),
                    null,
                    "短帖子落地页");
        });
    }

    public void setData(List<ShortPostDisplayView> posts, SearchBean searchBean) {
        this.posts = posts;
        this.searchBean = searchBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return posts == null ? 0 : posts.size();
    }

    class SearchResultClothesCollocationViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoIv;
        private TextView titleTv;

        public SearchResultClothesCollocationViewHolder(@NonNull View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.photo_iv);
            titleTv = itemView.findViewById(R.id.title_tv);

            // Each item takes 70% of the usable screen width
            int displayWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(24);
            // The cast relies on the item view already carrying layout params from its parent,
            // which holds because onCreateViewHolder inflates it with the parent and attachToRoot
            // false.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            layoutParams.width = (int) (displayWidth * 0.7f);
            itemView.setLayoutParams(layoutParams);
        }
    }
}
