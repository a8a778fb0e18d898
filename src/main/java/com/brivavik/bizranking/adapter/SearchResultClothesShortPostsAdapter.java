/*
 * Lays out outfit short posts as two-column cards, each showing a cover image sized by the post's
 * aspect ratio and the post's title. The constructor computes the column width once from the
 * screen width and fixes the search input, brand id and category id that every tap passes on.
 * setData only appends, so pages of results accumulate in one list. All view holders share one
 * click listener, which reads the post id from the tag set at bind time, records an event trace
 * and opens the short-post screen.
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
import com.brivavik.bizranking.activity.ShortPostsActivity;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultClothesShortPostsAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    private List<ShortPostDisplayView> posts;
    /**
     * In pixels; for example, a 1080px screen where 12dp converts to 36px gives (1080 − 108) / 2 =
     * 486.
     */
    private final int itemWidth;
    private String input;
    private String brandId;
    private String categoryId;

    public SearchResultClothesShortPostsAdapter(Context context, String input, String brandId, String categoryId) {
        this.context = context;
        // Two columns with three 12dp gaps
        itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12) * 3) / 2;
        this.input = input;
        this.brandId = brandId;
        this.categoryId = categoryId;
        posts = new ArrayList<>();
    }

    /**
     * One instance serves all holders; the post id travels through the view tag rather than a
     * captured position, so the listener stays correct after a holder is recycled.
     */
    private final View.OnClickListener clickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The tag must be the Integer id stored by onDataBindViewHolder.
            int id = (Integer) v.getTag();
            EventTraceRecordManager.putRecordToDB(
                    "服装搜索结果页",
                    "服装搜索结果页_穿搭页",
                    String.format("%1$d_%2$s", 425, id),
                    null,
                    "短帖子落地页");
            ShortPostsActivity.startWithViewType(context, id, input, brandId, categoryId, 1, "DRESS_MATCHING");
        }
    };

    @Override
    protected int getDataItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses the same single layout.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the Context given to the constructor, not the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_clothes_short_post, parent, false);
        return new SearchResultClothesShortPostsViewHolder(itemView);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShortPostDisplayView postBean = posts.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (postBean != null) {
            viewHolder.itemView.setTag(postBean.getId());
            // 0.75 applies when the post gives no ratio or a ratio of zero, which also keeps the
            // height division below from dividing by zero.
            float imageScale = 0.75f;
            if (postBean.getImageScale() != null && postBean.getImageScale() != 0) {
                imageScale = postBean.getImageScale();
            }
            ((SearchResultClothesShortPostsViewHolder) viewHolder).titleTv.setText(postBean.getTitle());
            ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) ((SearchResultClothesShortPostsViewHolder) viewHolder).coverIv.getLayoutParams();
            imageLayoutParams.width = itemWidth;
            // Height is width divided by the ratio: a width of 486 and a ratio of 0.75 give a
            // cover 648px tall.
            imageLayoutParams.height = (int) (itemWidth / imageScale);
            ((SearchResultClothesShortPostsViewHolder) viewHolder).coverIv.setLayoutParams(imageLayoutParams);
            // INVISIBLE rather than GONE keeps the cover's sized space, so cards without photos
            // keep the same height.
            if (postBean.getPhotoUrls() == null || postBean.getPhotoUrls().isEmpty()) {
                ((SearchResultClothesShortPostsViewHolder) viewHolder).coverIv.setVisibility(View.INVISIBLE);
            } else {
                ((SearchResultClothesShortPostsViewHolder) viewHolder).coverIv.setVisibility(View.VISIBLE);
                ((SearchResultClothesShortPostsViewHolder) viewHolder).coverIv.setImage(postBean.getPhotoUrls().get(0));
            }
        }
    }

    public void setData(List<ShortPostDisplayView> listCircleSquare) {
        // Null or empty input is ignored with no redraw; otherwise the posts are appended to the
        // existing ones.
        if(listCircleSquare!=null&&!listCircleSquare.isEmpty()){
            posts.addAll(listCircleSquare);
            notifyDataSetChanged();
        }
    }

    class SearchResultClothesShortPostsViewHolder extends RecyclerView.ViewHolder {
        CImageView coverIv;
        TextView titleTv;

        SearchResultClothesShortPostsViewHolder(@NonNull View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.cover_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            // Attached once per holder; it stays valid across rebinds because the id comes from
            // the tag.
            itemView.setOnClickListener(clickListener);
        }
    }
}
