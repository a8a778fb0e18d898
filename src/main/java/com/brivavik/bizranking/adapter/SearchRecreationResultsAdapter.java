/*
 * Binds pages of recreation search results into a load-more list, where setData appends a page and
 * clearData empties it. Each row shows a photo, a highlighted title, an info line of categories
 * and per-capita spend with an optional distance, a grade badge and highlighted tags. A tap on a
 * row opens the recreation detail screen for that result's id. Counting, view creation and binding
 * run through the getDataItemCount, onCreateDataViewHolder and onDataBindViewHolder hooks of
 * BaseLoadMoreRecycleViewAdapter.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceRecreationActivity;
import com.brivavik.bizranking.network.bean.RecreationSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchRecreationResultsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Starts null; clearData or setData create it, and getDataItemCount treats null as empty.
     */
    private List<RecreationSearchDisplayView> items;
    /**
     * False by default, so the info line leaves out distance until setShowDistance(true) is
     * called.
     */
    private boolean showDistance;

    public SearchRecreationResultsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every result row uses the single view type 0.
        return 0;
    }

    /**
     * Empties the list in place, or creates an empty one when none exists, then redraws;
     * afterwards items is never null.
     */
    public void clearData() {
        if (items != null && !items.isEmpty()) {
            items.clear();
        } else if (items == null) {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * 是否在信息中展示距离
     *
     * @param showDistance true 有距离时展示距离
     */
    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new RecreationResultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_recreation_results_list, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves the holder's views as they were.
        RecreationSearchDisplayView recreationSearchDisplayView = items.get(position);
        if (recreationSearchDisplayView != null) {
            RecreationResultViewHolder itemViewHolder = (RecreationResultViewHolder) holder;
            itemViewHolder.photoView.setImage(recreationSearchDisplayView.getPhotoUrl());
            BizrankingTextUtil.setDisplayHighlightContent(context, itemViewHolder.nameView, recreationSearchDisplayView.getTitle());
            String info;
            // Distance appears only when the result has one and showDistance is true; otherwise
            // the no-distance format is used.
            if (recreationSearchDisplayView.getDistance() != null && showDistance) {
                // Below 1000 the raw value goes into the metre format; from 1000 up it is divided
                // as a float by 1000 and passed with %.1f to PlatformUtil.subZeroAndDot, so 1500
                // becomes 1.5 and 999 stays in metres.
                if (recreationSearchDisplayView.getDistance().longValue() < 1000L) {
                    // 展示m
                    info = context.getString(R.string.recreation_info2, recreationSearchDisplayView.getCategoriesString(), String.valueOf(recreationSearchDisplayView.getPerCapitaSpend()), recreationSearchDisplayView.getDistance());
                } else {
                    // 展示km
                    info = context.getString(R.string.recreation_info1, recreationSearchDisplayView.getCategoriesString(), String.valueOf(recreationSearchDisplayView.getPerCapitaSpend()), PlatformUtil.subZeroAndDot(recreationSearchDisplayView.getDistance().longValue() / 1000.0F, "%.1f"));
                }
            } else {
                info = context.getString(R.string.recreation_info_no_distance, recreationSearchDisplayView.getCategoriesString(), String.valueOf(recreationSearchDisplayView.getPerCapitaSpend()));
            }
            // The info line goes through the same highlight helper as the title and tags.
            BizrankingTextUtil.setDisplayHighlightContent(context, itemViewHolder.infoView, info);

            /*
                评级：0 -> 金牌
                评级：1 -> 银牌
                评级：2 -> 铜牌
                评级：没有给评级或大于 2 -> 不显示
             */
            Integer grade = recreationSearchDisplayView.getGrade();
            if (grade == null || grade > 2) {
                // INVISIBLE rather than GONE keeps the badge's space, so the rest of the row stays
                // aligned.
                itemViewHolder.gradeView.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.gradeView.setVisibility(View.VISIBLE);
                if (grade == 2) {
                    itemViewHolder.gradeView.setBackgroundResource(R.drawable.icon_grade_tongpai);
                } else if (grade == 1) {
                    itemViewHolder.gradeView.setBackgroundResource(R.drawable.icon_grade_yinpai);
                } else if (grade == 0) {
                    itemViewHolder.gradeView.setBackgroundResource(R.drawable.icon_grade_jinpai);
                }
            }

            // getTags() is dereferenced directly, so it must not return null.
            if (recreationSearchDisplayView.getTags().isEmpty()) {
                itemViewHolder.tagsLayout.setVisibility(View.GONE);
            } else {
                itemViewHolder.tagsLayout.setVisibility(View.VISIBLE);
                // Holders are recycled, so the old chips must go first; without this, tags from an
                // earlier row would pile up.
                itemViewHolder.tagsLayout.removeAllViews();
                for (String tag : recreationSearchDisplayView.getTags()) {
                    // Inflating with a null parent ignores the chip root's layout attributes;
                    // addView then gives it the FlexboxLayout's default layout params.
                    View tagView = LayoutInflater.from(context).inflate(R.layout.tag_view_search_city_item, null);
                    TextView tagTv = tagView.findViewById(R.id.tag_tv);
                    BizrankingTextUtil.setDisplayHighlightContent(context, tagTv, tag);
                    itemViewHolder.tagsLayout.addView(tagView);
                }
            }
            // The listener is set on each bind, so a recycled row always opens the result it now
            // shows.
            holder.itemView.setOnClickListener(v -> CityServiceRecreationActivity.start(context, recreationSearchDisplayView.getRecreationId()));
        }
    }

    /**
     * Appends rather than replaces; data must be non-null because addAll throws on null. To
     * replace the contents, call clearData first.
     */
    public void setData(List<RecreationSearchDisplayView> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    class RecreationResultViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView nameView;
        TextView infoView;
        CImageView gradeView;
        FlexboxLayout tagsLayout;

        public RecreationResultViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            infoView = itemView.findViewById(R.id.info_tv);
            gradeView = itemView.findViewById(R.id.grade_iv);
            tagsLayout = itemView.findViewById(R.id.tags_fbl);
        }
    }

}
