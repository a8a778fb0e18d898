/*
 * Builds a sectioned list with an optional promotion header, one row per school directory and an
 * optional footer of unreleased city names. getItemCount and getItemViewType derive the sections
 * from the same counts. When the header is present, onBindViewHolder shifts directory positions by
 * one. Each directory row hosts a nested HighSchoolDirectoryContentAdapter, and the expanded state
 * of its rankings is kept in a cache keyed by directory title, so it survives recycling and
 * rebinding.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.HighSchoolDirectoryView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighSchoolCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;

    /**
     * Fixed in the constructor, true only when a promotion with a non-empty banner URL exists; it
     * decides whether position 0 is the header.
     */
    private boolean hasBanner;
    private List<HighSchoolDirectoryView> directories;
    private WeworkPromotionView weworkPromotion;
    private List<String> cityNames;

    /**
     * Maps a directory title to that directory's map of ranking id to expanded flag; directories
     * with equal titles share one entry.
     */
    private Map<String, Map> orderedRankingsCache;

    public HighSchoolCategoryAdapter(Context context, List<HighSchoolDirectoryView> directories, List<String> cityNames, WeworkPromotionView weworkPromotion) {
        this.context = context;
        this.directories = directories;
        this.cityNames = cityNames;
        this.weworkPromotion = weworkPromotion;
        hasBanner = weworkPromotion != null && !TextUtils.isEmpty(weworkPromotion.getBannerImageUrl());
        orderedRankingsCache = new HashMap<>();
    }


    /**
     * The count is the directories, plus one footer if any city names exist, plus one header when
     * hasBanner is true; e.g. 3 directories, 2 cities and a banner give 5 rows.
     */
    @Override
    public int getItemCount() {
        if (hasBanner) {
            return (directories == null ? 0 : directories.size()) + (cityNames == null || cityNames.isEmpty() ? 0 : 1) + 1;
        } else {
            return (directories == null ? 0 : directories.size()) + (cityNames == null || cityNames.isEmpty() ? 0 : 1);
        }
    }

    /**
     * With a banner, position 0 is the header, 1 to n are directories and n+1 is the footer;
     * without it, 0 to n-1 are directories and n is the footer. E.g. with n = 3 and a banner,
     * position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasBanner) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position > (directories == null ? 0 : directories.size())) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }
        if (position >= (directories == null ? 0 : directories.size())) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WeworkViewHolder) {
            if (weworkPromotion != null) {
                ((WeworkViewHolder) holder).weworkEntrance.setDisplayData(weworkPromotion, 0);
            }
            holder.itemView.setOnClickListener(v -> WXManager.getInstance(context).openPromotion(17));
        } else if (holder instanceof DirectoryViewHolder) {
            // Removes the header offset, so position 1 reads directory 0 when the banner is shown.
            HighSchoolDirectoryView directory = hasBanner ? directories.get(position - 1) : directories.get(position);
            if (directory != null) {
                // A missing entry yields a fresh empty map, which reaches the cache only once a
                // ranking is expanded. The callback writes into this same map instance and then
                // stores it under the title.
                Map orderedRankings = orderedRankingsCache.getOrDefault(directory.getTitle(), new HashMap());
                ((DirectoryViewHolder) holder).directoryName.setText(directory.getTitle());
                ((DirectoryViewHolder) holder).contentAdapter.setData(directory.getRankings(), orderedRankings, (rankingId, expanded) -> {
                    orderedRankings.put(rankingId, expanded);
                    orderedRankingsCache.put(directory.getTitle(), orderedRankings);
                });
            }
        } else if (holder instanceof CitiesViewHolder) {
            ((CitiesViewHolder) holder).citiesFlexbox.removeAllViews();
            // The flexbox was emptied just above, so each bind rebuilds the city cells without
            // duplicating them in a reused holder.
            for (int i = 0; i < cityNames.size(); i++) {
                View container = LayoutInflater.from(context).inflate(R.layout.item_view_city_unrelease, null);
                TextView cityNameTv = container.findViewById(R.id.city_name_tv);
                // Each cell is at least one sixth of the width left after 80 dp, two 12 dp margins
                // and five 1 dp gaps, giving six columns. E.g. on a 1080 px screen where those
                // terms come to 240, 72 and 15 px, (1080-240-72-15)/6 = 125 px. The same value is
                // set as the TextView's and the View's minimum width.
                cityNameTv.setMinWidth((int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80) - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(1) * 5) / 6f));
                cityNameTv.setMinimumWidth((int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80) - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(1) * 5) / 6f));
                cityNameTv.setText(cityNames.get(i));
                ((CitiesViewHolder) holder).citiesFlexbox.addView(container);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types map to holders: the header to the promotion entrance, the footer to the city
        // flexbox and anything else to a directory row.
        if (viewType == TYPE_HEADER) {
            return new WeworkViewHolder(LayoutInflater.from(context).inflate(R.layout.header_view_school_category_wecom_applet, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new CitiesViewHolder(LayoutInflater.from(context).inflate(R.layout.footer_view_school_category_unreleased_cities, parent, false));
        } else {
            return new DirectoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_high_school_category, parent, false));
        }
    }

    /**
     * An inner class, so it can use the adapter's context. Each row owns a nested list and content
     * adapter, created once per holder and refilled through setData on every bind.
     */
    class DirectoryViewHolder extends RecyclerView.ViewHolder {

        TextView directoryName;
        HighSchoolDirectoryContentAdapter contentAdapter;

        public DirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            directoryName = itemView.findViewById(R.id.directory_name_tv);
            RecyclerView schoolsRv = itemView.findViewById(R.id.directory_schools_rv);
            schoolsRv.setLayoutManager(new LinearLayoutManager(context));
            schoolsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .colorResId(R.color.transparent)
                    .size(PlatformUtil.dip2px(12))
                    .build());
            ((SimpleItemAnimator) schoolsRv.getItemAnimator()).setSupportsChangeAnimations(false);
            // Change animations are turned off, so notifyItemChanged after an expansion redraws
            // the row in place without a crossfade.
            contentAdapter = new HighSchoolDirectoryContentAdapter(context);
            schoolsRv.setAdapter(contentAdapter);
        }
    }

    class WeworkViewHolder extends RecyclerView.ViewHolder {
        WeworkEntranceView weworkEntrance;

        public WeworkViewHolder(@NonNull View view) {
            super(view);
            weworkEntrance = view.findViewById(R.id.wework_entrance_view);
        }
    }

    class CitiesViewHolder extends RecyclerView.ViewHolder {
        FlexboxLayout citiesFlexbox;

        public CitiesViewHolder(@NonNull View view) {
            super(view);
            citiesFlexbox = view.findViewById(R.id.unreleased_cities_fbl);
        }
    }
}
