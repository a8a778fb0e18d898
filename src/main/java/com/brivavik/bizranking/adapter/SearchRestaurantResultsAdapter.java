/*
 * Binds pages of restaurant search results into a load-more list, where setData appends a page and
 * clearData empties it. Each row shows a photo, a highlighted title, an info line of cuisines and
 * per-capita spend with an optional distance, a grade badge, an optional score, and chips for
 * signature dishes and tags. A tap opens the restaurant detail screen for that result's id.
 * Counting, view creation and binding run through the data hooks of
 * BaseLoadMoreRecycleViewAdapter.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceRestaurantActivity;
import com.brivavik.bizranking.network.bean.RestaurantSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchRestaurantResultsAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    /**
     * Starts null; clearData or setData create it, and getDataItemCount treats null as empty.
     */
    private List<RestaurantSearchDisplayView> items;
    /**
     * False by default, so distance is left out of the info line until setShowDistance(true) is
     * called.
     */
    private boolean showDistance;

    public SearchRestaurantResultsAdapter(Context context) {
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
     * Empties the list in place or creates an empty one, then redraws; afterwards items is never
     * null.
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
        return new RestaurantResultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_restaurant_results_list, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves the holder's views unchanged.
        RestaurantSearchDisplayView restaurantSearchDisplayView = items.get(position);
        if (restaurantSearchDisplayView != null) {
            RestaurantResultViewHolder itemViewHolder = (RestaurantResultViewHolder) holder;
            itemViewHolder.photoView.setImage(restaurantSearchDisplayView.getPhotoUrl());
            BizrankingTextUtil.setDisplayHighlightContent(context, itemViewHolder.nameView, restaurantSearchDisplayView.getTitle());
            String info;
            // Both a known distance and showDistance are required; otherwise the no-distance
            // format is used.
            if (restaurantSearchDisplayView.getDistance() != null && showDistance) {
                // Under 1000 the raw value fills the metre format; at 1000 or more it is divided
                // as a float by 1000 and given with %.1f to PlatformUtil.subZeroAndDot, so 2300
                // becomes 2.3.
                if (restaurantSearchDisplayView.getDistance().longValue() < 1000L) {
                    // 展示m
                    info = context.getString(R.string.restaurant_info2, restaurantSearchDisplayView.getCuisinesString(), String.valueOf(restaurantSearchDisplayView.getPerCapitaSpend()), restaurantSearchDisplayView.getDistance());
                } else {
                    // 展示km
                    info = context.getString(R.string.restaurant_info1, restaurantSearchDisplayView.getCuisinesString(), String.valueOf(restaurantSearchDisplayView.getPerCapitaSpend()), PlatformUtil.subZeroAndDot(restaurantSearchDisplayView.getDistance().longValue() / 1000.0F, "%.1f"));
                }
            } else {
                info = context.getString(R.string.restaurant_info_no_distance, restaurantSearchDisplayView.getCuisinesString(), String.valueOf(restaurantSearchDisplayView.getPerCapitaSpend()));
            }
            // The info line is highlighted the same way as the title and chips.
            BizrankingTextUtil.setDisplayHighlightContent(context, itemViewHolder.infoView, info);

            /*
                评级：0 -> you
                评级：1 -> liang
                评级：2 -> zhong
                评级：3 -> jige
                评级：没有给评级或大于 3 -> 不显示
             */
            Integer grade = restaurantSearchDisplayView.getGrade();
            if (grade == null || grade > 3) {
                // A missing grade or one above 3 hides the badge with INVISIBLE, which keeps its
                // space so the row layout does not shift.
                itemViewHolder.gradeView.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.gradeView.setVisibility(View.VISIBLE);
                if (grade == 3) {
                    itemViewHolder.gradeView.setBackgroundResource(R.drawable.icon_grade_jige);
                } else if (grade == 2) {
                    itemViewHolder.gradeView.setBackgroundResource(R.drawable.icon_grade_zhong);
                } else if (grade == 1) {
                    itemViewHolder.gradeView.setBackgroundResource(R.drawable.icon_grade_liang);
                } else if (grade == 0) {
                    itemViewHolder.gradeView.setBackgroundResource(R.drawable.icon_grade_you);
                }
            }

            // TextUtils.isEmpty treats null and an empty string alike, and GONE removes the
            // score's space when there is none.
            if (!TextUtils.isEmpty(restaurantSearchDisplayView.getScore())) {
                itemViewHolder.scoreView.setVisibility(View.VISIBLE);
                itemViewHolder.scoreView.setText(restaurantSearchDisplayView.getScore());
            } else {
                itemViewHolder.scoreView.setVisibility(View.GONE);
            }

            // 先展示招牌菜，再展示标签
            if (restaurantSearchDisplayView.getSignatureDishNames().isEmpty() && restaurantSearchDisplayView.getTags().isEmpty())
                itemViewHolder.tagsLayout.setVisibility(View.GONE);
            else {
                // At least one of the two lists has entries here; both getters are dereferenced
                // directly, so neither may return null.
                itemViewHolder.tagsLayout.setVisibility(View.VISIBLE);
                // Clearing first is required because holders are recycled and would otherwise keep
                // chips from an earlier row.
                itemViewHolder.tagsLayout.removeAllViews();
                if (!restaurantSearchDisplayView.getSignatureDishNames().isEmpty()) {
                    // All signature dishes share one chip whose text comes from
                    // getSignatureDishNamesStr, instead of one chip each.
                    View signatureDishNamesView = LayoutInflater.from(context).inflate(R.layout.tag_view_search_city_item, null);
                    TextView signatureDishNamesTv = signatureDishNamesView.findViewById(R.id.tag_tv);
                    BizrankingTextUtil.setDisplayHighlightContent(context, signatureDishNamesTv, restaurantSearchDisplayView.getSignatureDishNamesStr());
                    itemViewHolder.tagsLayout.addView(signatureDishNamesView);
                }

                // Each tag then gets its own chip, added after the dish chip so the order holds.
                if (!restaurantSearchDisplayView.getTags().isEmpty()) {
                    for (String tag : restaurantSearchDisplayView.getTags()) {
                        // A null parent means the chip root's layout attributes are ignored and
                        // the FlexboxLayout applies default params on addView.
                        View tagView = LayoutInflater.from(context).inflate(R.layout.tag_view_search_city_item, null);
                        TextView tagTv = tagView.findViewById(R.id.tag_tv);
                        BizrankingTextUtil.setDisplayHighlightContent(context, tagTv, tag);
                        itemViewHolder.tagsLayout.addView(tagView);
                    }
                }
            }

            // Set on every bind so a recycled row opens the restaurant it now shows.
            itemViewHolder.itemView.setOnClickListener(v -> CityServiceRestaurantActivity.start(context, restaurantSearchDisplayView.getRestaurantId()));
        }
    }

    /**
     * Appends a page; data must be non-null for addAll. Call clearData first to replace the
     * contents.
     */
    public void setData(List<RestaurantSearchDisplayView> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    class RestaurantResultViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView nameView;
        TextView infoView;
        CImageView gradeView;
        /**
         * Only this adapter's rows carry a score text view.
         */
        TextView scoreView;
        FlexboxLayout tagsLayout;

        public RestaurantResultViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            infoView = itemView.findViewById(R.id.info_tv);
            gradeView = itemView.findViewById(R.id.grade_iv);
            scoreView = itemView.findViewById(R.id.score_tv);
            tagsLayout = itemView.findViewById(R.id.tags_fbl);
        }
    }
}
