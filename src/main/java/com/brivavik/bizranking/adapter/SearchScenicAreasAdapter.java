/*
 * Renders scenic-area search results in a load-more list, one card per
 * ScenicAreaSearchDisplayView. The constructor creates an empty list; setData appends to it and
 * clearData empties it, and each is followed by a full refresh. Binding styles the card by its
 * position, with a rounded top on the first row and no divider on the last. It also picks a grade
 * icon from the guide level, sets the tag spacing once the name is laid out, and rebuilds one row
 * per ranking. Tapping a ranking opens the category screen for that ranking, and tapping the card
 * opens the scenic area screen.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceCategoryActivity;
import com.brivavik.bizranking.activity.CityServiceScenicAreaActivity;
import com.brivavik.bizranking.network.bean.ScenicAreaSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchScenicAreasAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context                                    context;
    private List<ScenicAreaSearchDisplayView>          areas;

    public SearchScenicAreasAdapter(Context context) {
        // The context is fixed at construction and used for inflation, colours and starting
        // screens.
        this.context = context;
        areas = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return areas.size();
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Recreates the list if it was set to null and otherwise clears it in place; an already
        // empty list is left as it is before the refresh.
        if (areas == null) {
            areas = new ArrayList<>();
        } else if (!areas.isEmpty()) {
            areas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewgroup, int i) {
        return new ScenicAreaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_scenic_area_list, viewgroup, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        ScenicAreaSearchDisplayView area = areas.get(i);
        // A null entry returns before any view is touched, so the holder keeps whatever content it
        // had before.
        if (area == null) {
            return;
        }

        // Both branches set a background because holders are reused. The first row gets a drawable
        // with rounded top corners and every other row gets plain white.
        switch (i) {
        case 0:
            ((ScenicAreaViewHolder) viewholder).contentLayout.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
            break;
        default:
            ((ScenicAreaViewHolder) viewholder).contentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            break;
        }
        ((ScenicAreaViewHolder) viewholder).divider.setVisibility(i == areas.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        ((ScenicAreaViewHolder) viewholder).photoView.setImage(area.getPhotoUrl());
        // Null or 0 hides the grade icon. Levels 1 to 9 map to the icons score_55 up to score_95
        // in steps of 5, so level 9 shows score_95 and level 4 shows score_70. Any other value
        // leaves the icon visible without setting a new image.
        Integer guideLevel = area.getGuideLevel();
        if (guideLevel == null || guideLevel == 0) {
            ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setVisibility(View.GONE);
        } else {
            ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setVisibility(View.VISIBLE);
            if (guideLevel == 9) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_95);
            } else if (guideLevel == 8) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_90);
            } else if (guideLevel == 7) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_85);
            } else if (guideLevel == 6) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_80);
            } else if (guideLevel == 5) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_75);
            } else if (guideLevel == 4) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_70);
            } else if (guideLevel == 3) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_65);
            } else if (guideLevel == 2) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_60);
            } else if (guideLevel == 1) {
                ((ScenicAreaViewHolder) viewholder).gradeLevelImage.setImageResource(R.drawable.icon_city_service_scenic_area_score_55);
            }
        }

        ((ScenicAreaViewHolder) viewholder).provinceCityText.setText(area.getProvinceCityStr());
        // The name is set through the highlight helper before the posted task below reads its line
        // count.
        BizrankingTextUtil.setDisplayHighlightContent(context, ((ScenicAreaViewHolder) viewholder).nameText, area.getTitle());
        ((ScenicAreaViewHolder) viewholder).nameText.post(() -> {
            // 名称超过一行的话，top间距是5DP，只有一行的话则top间距是10DP
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((ScenicAreaViewHolder) viewholder).tagsText.getLayoutParams();
            // The line count is read inside the posted task because it is only meaningful once the
            // name has been laid out. dip2px turns the chosen dp value into pixels for the margin.
            layoutParams.topMargin = PlatformUtil.dip2px(((ScenicAreaViewHolder) viewholder).nameText.getLineCount() > 1 ? 5.0F : 10.0F);
            ((ScenicAreaViewHolder) viewholder).tagsText.setLayoutParams(layoutParams);
            // Null or empty tags make the tag text INVISIBLE rather than GONE, so it still takes
            // its space in the layout.
            if (area.getTags() == null || area.getTags().isEmpty()) {
                ((ScenicAreaViewHolder) viewholder).tagsText.setVisibility(View.INVISIBLE);
            } else {
                ((ScenicAreaViewHolder) viewholder).tagsText.setVisibility(View.VISIBLE);
                BizrankingTextUtil.setDisplayHighlightContent(context, ((ScenicAreaViewHolder) viewholder).tagsText, area.getTagsString());
            }
        });

        // getRankings() is dereferenced directly, so it must return a list, possibly empty, for
        // every area.
        if (area.getRankings().isEmpty()) {
            ((ScenicAreaViewHolder) viewholder).rankingsContainer.setVisibility(View.GONE);
        } else {
            ((ScenicAreaViewHolder) viewholder).rankingsContainer.setVisibility(View.VISIBLE);
            ((ScenicAreaViewHolder) viewholder).rankingsContainer.removeAllViews();
            for (ScenicAreaSearchDisplayView.ScenicAreaSearchDisplayRankingView ranking : area.getRankings()) {
                // The container was emptied just above because a recycled holder would otherwise
                // keep the ranking rows of an earlier area. Each row reads as title第seq名, so title
                // X with seq 3 gives X第3名.
                View item = LayoutInflater.from(context).inflate(R.layout.item_view_search_scenic_area_ranking, null);
                ((TextView) item.findViewById(R.id.ranking_title_tv)).setText(String.format("%1$s第%2$d名", ranking.getTitle(), ranking.getSeq()));
                // Each click lambda captures its own ranking and passes that ranking's province id
                // and ranking id, with null for the two middle arguments.
                item.setOnClickListener(v -> CityServiceCategoryActivity.start(context, 4, ranking.getProvinceId(), null, null,
                        ranking.getRankingId()));
                ((ScenicAreaViewHolder) viewholder).rankingsContainer.addView(item);
            }
        }

        // Set on every bind so the card opens the area bound last rather than one from an earlier
        // use of the holder.
        viewholder.itemView.setOnClickListener(v -> CityServiceScenicAreaActivity.start(context, area.getScenicAreaId()));
    }

    public void setData(List<ScenicAreaSearchDisplayView> scenicAreas) {
        // Appends rather than replaces, so results from an earlier search stay until clearData is
        // called.
        areas.addAll(scenicAreas);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A single view type lets any holder be reused for any row.
        return 0;
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets content.
     */
    class ScenicAreaViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout      contentLayout;
        CImageView          photoView;
        TextView            nameText;
        ImageView           gradeLevelImage;
        TextView            provinceCityText;
        TextView            tagsText;
        LinearLayout        rankingsContainer;
        View                divider;

        public ScenicAreaViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_ll);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            gradeLevelImage = itemView.findViewById(R.id.grade_level_iv);
            provinceCityText = itemView.findViewById(R.id.province_city_tv);
            tagsText = itemView.findViewById(R.id.tags_tv);
            rankingsContainer = itemView.findViewById(R.id.rankings_container_ll);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
