/*
 * Builds the vertical list for the primary-school category screen out of up to three kinds of
 * rows: an optional promotion banner at the top, one row per directory, and one footer that lays
 * out city names. The banner row exists only when the promotion has a non-empty banner image URL,
 * and the footer only when the city list is non-empty. getItemCount, getItemViewType and
 * onBindViewHolder must agree on this layout, and they shift directory indexes by one when the
 * banner is present. Each directory row hosts a nested PrimarySchoolDirectoryContentAdapter, and
 * this adapter keeps the expansion flags that the nested adapter reports so they survive recycling
 * and rebinding.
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
import com.brivavik.bizranking.network.bean.PrimarySchoolDirectoryView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrimarySchoolCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private List<PrimarySchoolDirectoryView> directories;
    private List<String> cities;
    private WeworkPromotionView promotion;
    /**
     * Entries are added lazily: a title gets a map here only after its nested adapter reports a
     * change through the callback. Directories that share a title also share one flag map.
     */
    private Map<String, Map> directoryRankings; // 第一个key为目录标题,第二个key为排行榜id,值为是否展开
    private boolean hasBanner;

    public PrimarySchoolCategoryAdapter(Context context,
                                        List<PrimarySchoolDirectoryView> directories,
                                        List<String> cities,
                                        WeworkPromotionView promotion) {
        this.context = context;
        this.directories = directories;
        this.cities = cities;
        this.promotion = promotion;
        // Computed once, so later changes to the promotion object never add or remove the header
        // row.
        hasBanner = promotion != null && !TextUtils.isEmpty(promotion.getBannerImageUrl());
        directoryRankings = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        // Example: with a banner, 3 directories and a non-empty city list, the count is 1 + 3 + 1
        // = 5. Without the banner it is 3 + 1 = 4, and with no cities the footer term is 0.
        if (hasBanner) {
            return 1 + (directories == null ? 0 : directories.size())
                    + ((cities == null || cities.isEmpty()) ? 0 : 1);
        } else {
            return (directories == null ? 0 : directories.size())
                    + ((cities == null || cities.isEmpty()) ? 0 : 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasBanner) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position > (directories == null ? 0 : directories.size())) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            // Without a banner, directories start at 0, so the first position equal to size is the
            // footer. With 3 directories, position 3 is the footer.
            if (position >= (directories == null ? 0 : directories.size())) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new WeworkEntranceViewHolder(LayoutInflater.from(context).inflate(R.layout.
                    header_view_school_category_wecom_applet, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new UnreleasedCitiesViewHolder(LayoutInflater.from(context).inflate(R.layout
                    .footer_view_school_category_unreleased_cities, parent, false));
        } else {
            return new SchoolCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout
                    .item_view_primary_school_category, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof WeworkEntranceViewHolder) {
            if(promotion != null) {
                ((WeworkEntranceViewHolder) holder).entranceView.setDisplayData(promotion, 0);
            }
            // The whole header row opens the promotion with the fixed value 19, whatever data was
            // displayed.
            holder.itemView.setOnClickListener(view ->
                    WXManager.getInstance(context).openPromotion(19));
        } else if (holder instanceof SchoolCategoryViewHolder) {
            final PrimarySchoolDirectoryView directory;
            // Removes the header's slot from the index, so position 1 maps to directories.get(0)
            // when the banner is shown.
            if (hasBanner) {
                directory = directories.get(position - 1);
            } else {
                directory = directories.get(position);
            }
            if (directory != null) {
                // A title with no entry yet gets a fresh empty map. That map is stored in
                // directoryRankings only once the nested adapter reports an expansion, at which
                // point the callback writes the flag and saves the map under the title.
                final Map cacheSchoolFlags = directoryRankings
                        .getOrDefault(directory.getDirectoryTitle(), new HashMap<>());
                ((SchoolCategoryViewHolder) holder).titleView.setText(directory
                        .getDirectoryTitle());
                ((SchoolCategoryViewHolder) holder).contentAdapter
                        .setRankings(directory.getRankings(), cacheSchoolFlags, (rankId, isOpen) -> {
                            cacheSchoolFlags.put(rankId, isOpen);
                            directoryRankings.put(directory.getDirectoryTitle(), cacheSchoolFlags);
                        });
            }
        } else if (holder instanceof UnreleasedCitiesViewHolder) {
            UnreleasedCitiesViewHolder footerHolder = (UnreleasedCitiesViewHolder) holder;
            // The holder may be recycled from an earlier bind, so old city views are removed
            // first; otherwise city views would accumulate.
            footerHolder.citiesLayout.removeAllViews();
            for (int i = 0; i < cities.size(); i++) {
                View item = LayoutInflater.from(context).inflate(R.layout
                        .item_view_city_unrelease, null);
                TextView cityName = item.findViewById(R.id.city_name_tv);
                // Splits the width left after 80dp, two 12dp margins and five 1dp gaps into six
                // equal columns. Example: with a width of 1080 and dip2px returning dp unchanged,
                // (1080 - 80 - 24 - 5) / 6 = 161.83, truncated to 161. The value is set both as
                // the TextView text minimum and as the View minimum.
                cityName.setMinWidth((int) ((PlatformUtil.getScreenDisplayMetrics()[0] -
                        PlatformUtil.dip2px(80) - PlatformUtil.dip2px(12) * 2 -
                        PlatformUtil.dip2px(1) * 5) / 6.0f));
                cityName.setMinimumWidth((int) ((PlatformUtil.getScreenDisplayMetrics()[0] -
                        PlatformUtil.dip2px(80) - PlatformUtil.dip2px(12) * 2 -
                        PlatformUtil.dip2px(1) * 5) / 6.0f));
                cityName.setText(cities.get(i));
                footerHolder.citiesLayout.addView(item);
            }
        }
    }

    /**
     * The nested list, its decoration and its adapter are built once per holder. Each bind only
     * swaps data through setRankings.
     */
    class SchoolCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        PrimarySchoolDirectoryContentAdapter contentAdapter;

        public SchoolCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.directory_name_tv);
            RecyclerView contentRecycler = itemView.findViewById(R.id.directory_schools_rv);
            contentRecycler.setLayoutManager(new LinearLayoutManager(context));
            contentRecycler.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(context).colorResId(R.color.transparent)
                    .size(PlatformUtil.dip2px(12)).build());
            ((SimpleItemAnimator) contentRecycler.getItemAnimator())
                    .setSupportsChangeAnimations(false);
            contentAdapter = new PrimarySchoolDirectoryContentAdapter(context);
            contentRecycler.setAdapter(contentAdapter);
        }
    }

    class UnreleasedCitiesViewHolder extends RecyclerView.ViewHolder {
        FlexboxLayout citiesLayout;

        public UnreleasedCitiesViewHolder(@NonNull View itemView) {
            super(itemView);
            citiesLayout = itemView.findViewById(R.id.unreleased_cities_fbl);

        }
    }

    class WeworkEntranceViewHolder extends RecyclerView.ViewHolder {
        WeworkEntranceView entranceView;
        public WeworkEntranceViewHolder(@NonNull View itemView) {
            super(itemView);
            entranceView = itemView.findViewById(R.id.wework_entrance_view);
        }
    }
}
