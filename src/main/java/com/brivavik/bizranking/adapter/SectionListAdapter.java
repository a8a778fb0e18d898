/*
 * Feeds a paged article list into a RecyclerView through the data hooks of the load-more base
 * adapter, picking one of three row layouts per article. getDataItemViewType maps each article to
 * a view type, onCreateDataViewHolder inflates the matching layout, and onDataBindViewHolder fills
 * it. Each bound row stores its Article as the view tag, which the shared click listener reads to
 * open either a video detail page or an article page. The article list is shared state: setData
 * appends to it and clearData empties it.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SelectionArticleActivity;
import com.brivavik.bizranking.activity.VideoPageDetailActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Article;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.videoPlayer.BizrankingVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * These three values are returned by getDataItemViewType and used as case labels in
     * onCreateDataViewHolder. Being final ints set from literals, they count as constant
     * expressions, which lets the switch use them.
     */
    private final int normalViewType = 0;
    private final int videoViewType = 1;
    private final int errorViewType = 2;
    /**
     * Stays null until the first setData call. While null, getDataItemCount reports zero rows.
     */
    private List<Article> articles;
    private Context context;

    public SectionListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A null entry is checked first so that getArticleType is never called on null. Such an
        // entry gets the error row.
        if (articles.get(position) == null) {
            return errorViewType;
        }
        // Article type 1 gives a normal row and type 3 a video row. Every other type, for example
        // 2, falls through to the error placeholder.
        switch (articles.get(position).getArticleType()) {
            case 1: {
                return normalViewType;
            }
            case 3: {
                return videoViewType;
            }
            default: {
                return errorViewType;
            }
        }
    }

    /**
     * Empties the existing list in place and keeps the same list object, so a later setData
     * appends to an empty list.
     */
    public void clearData() {
        if (articles != null)
            articles.clear();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case normalViewType: {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_normal_section_list, parent, false);
                return new NormalViewHolder(itemView);
            }
            case videoViewType: {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_view_video_section_list, parent, false);
                return new VideoViewHolder(itemView);
            }
            default:
                // Reached for errorViewType and for any other value, so an unexpected view type
                // still yields a holder.
                itemView = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
                return new ErrorViewHolder(itemView);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        RoundRectFrameLayout playerContainer;
        BizrankingVideoPlayer videoPlayer;
        TextView titleView;
        TextView contentView;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            playerContainer = itemView.findViewById(R.id.video_player_fl);
            videoPlayer = itemView.findViewById(R.id.video_player);
            titleView = itemView.findViewById(R.id.video_title_tv);
            contentView = itemView.findViewById(R.id.video_content_tv);
            // itemClickListener is set up when the adapter is constructed, which is before any
            // holder exists, so it is already non-null here.
            itemView.setOnClickListener(itemClickListener);
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        CImageView coverImage;
        TextView titleView;
        JustifyCustomFontTextView summaryView;

        NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_list_content_cover_iv);
            titleView = itemView.findViewById(R.id.item_list_title_tv);
            summaryView = itemView.findViewById(R.id.item_list_summary_tv);
            itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Binds no views and sets no click listener, so error rows never reach the tag cast in
     * itemClickListener.
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder {
        ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Returning on a null article skips setTag, so the row keeps no article tag.
        final Article article = articles.get(position);
        if (article == null) {
            return;
        }
        // The click listener finds the article only through this tag. Setting it on every bind
        // keeps recycled rows pointing at the article they currently show.
        holder.itemView.setTag(article);

        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.coverImage.setImage(article.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            normalViewHolder.titleView.setText(article.getTitle());
            normalViewHolder.summaryView.setText(article.getSummary());

        } else if (holder instanceof VideoViewHolder) {
            if (articles.get(position).getVideoContent() != null)
                ((VideoViewHolder) holder).videoPlayer.setUp(article.getVideoContent().getUrl(), 1, "");
            // The player width is the screen width minus a 12dp margin on each side. For example,
            // if the screen is 1080 px and dip2px(12) gives 36, the width is 1008.
            int width = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12.0F) * 2;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((VideoViewHolder) holder).playerContainer.getLayoutParams();
            int height;
            // the part after '#' in the photo url is the height/width ratio
            if (article.getPhotoUrl() != null && article.getPhotoUrl().lastIndexOf("#") >= 0
                    && article.getPhotoUrl().lastIndexOf("#") < article.getPhotoUrl().length() - 1) {
                // The text after the first '#' is parsed as a double and multiplied by the width.
                // With a width of 1008 and a suffix of 0.5625, the height becomes 567.
                height =
                        (int) (width * Double.parseDouble(articles.get(position).getPhotoUrl().split("#")[1]));
            } else {
                // Falls back to a 140:352 ratio. With a width of 1008, 141120 / 352f is 400.9,
                // which truncates to 400.
                height = (int) (width * 140 / 352f);
            }

            // This writes into the container's existing params object and does not call
            // setLayoutParams.
            layoutParams.height = height;
            ((VideoViewHolder) holder).videoPlayer.setCover(article.getPhotoUrl());
            if (article.getVideoContent() != null)
                ((VideoViewHolder) holder).videoPlayer.setDuration(article.getVideoContent().getDuration());
            ((VideoViewHolder) holder).titleView.setText(article.getTitle());
            ((VideoViewHolder) holder).contentView.setText(article.getSummary());
        }

    }

    /**
     * Appends to the current list instead of replacing it, creating the list on first use, and
     * then refreshes every row.
     */
    public void setData(List<Article> data) {
        if (articles == null) {
            articles = new ArrayList<>();
        }
        this.articles.addAll(data);
        notifyDataSetChanged();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Article article = (Article) v.getTag();
            // Type 3 articles open the video detail page. Every other type opens the article page,
            // using the article id and the "app" argument.
            if (article.getArticleType() == 3) {
                VideoPageDetailActivity.start(context, article.getArticleId(), "app", false);
            } else {
                SelectionArticleActivity.launch(context, article.getArticleId(), "app", false);
            }

        }
    };


}
