/*
 * Lays out a vertical list made of an optional promotion banner row, one row per directory, and a
 * single footer of city names. hasPromotion is computed once in the constructor and shifts every
 * data position by one. getItemCount, getItemViewType and onBindViewHolder all apply that offset
 * the same way. Each directory row hosts a nested MiddleSchoolDirectoryContentAdapter.
 * expandedFlagsByTitle keeps each directory's expanded-ranking flags, keyed by title, so they
 * survive when a row's holder is recycled and rebound.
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
import com.brivavik.bizranking.network.bean.MiddleSchoolDirectoryView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddleSchoolCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private List<MiddleSchoolDirectoryView> directories;
    private List<String> cities;
    private WeworkPromotionView promotion;
    private Context context;
    private boolean hasPromotion;
    /**
     * Maps a title to a map of ranking id to expanded flag. The value type is a raw Map, which
     * binding reads as Map<Integer, Boolean>.
     */
    private Map<String, Map> expandedFlagsByTitle;

    public MiddleSchoolCategoryAdapter(Context context,
                                       List<MiddleSchoolDirectoryView> directories,
                                       List<String> cities,
                                       WeworkPromotionView promotion) {
        this.context = context;
        this.directories = directories;
        this.cities = cities;
        this.promotion = promotion;
        // The banner row exists only when a promotion with a non-empty banner image URL is
        // supplied; binding repeats the same test.
        this.hasPromotion = promotion != null
                && !TextUtils.isEmpty(promotion.getBannerImageUrl());
        this.expandedFlagsByTitle = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        // With a banner, 4 directories and a non-empty city list the count is 4 + 1 + 1 = 6;
        // without the banner it is 5. A null or empty city list drops the footer.
        if (hasPromotion) {
            // promo item + data items + city footer
            int totalDataItems = (directories == null ? 0 : directories.size()) +
                    (cities == null || cities.isEmpty() ? 0 : 1);
            return totalDataItems + 1;
        }
        // data items + city footer
        int totalDataItems = (directories == null ? 0 : directories.size()) +
                (cities == null || cities.isEmpty() ? 0 : 1);
        return totalDataItems;
    }

    @Override
    public int getItemViewType(int position) {
        int directoryCount = directories == null ? 0 : directories.size();
        // With a banner and 4 directories, position 0 is the header, 1 to 4 are directories and 5
        // is the footer. Without a banner, 0 to 3 are directories and 4 is the footer.
        if (hasPromotion) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position > directoryCount) {
                return TYPE_FOOTER;
            }
        } else {
            if (position >= directoryCount) {
                return TYPE_FOOTER;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof WeworkHeaderViewHolder) {
            if (promotion != null && !TextUtils.isEmpty(promotion.getBannerImageUrl())) {
                ((WeworkHeaderViewHolder) holder).entranceView.setDisplayData(promotion, 0);
            }
            holder.itemView.setOnClickListener(v -> WXManager.getInstance(context).openPromotion(18));
        } else if (holder instanceof DirectoryViewHolder) {
            // Removes the header offset so directory indices start at 0.
            final int position = hasPromotion ? pos - 1 : pos;
            final MiddleSchoolDirectoryView directoryView = directories.get(position);
            if (directoryView != null) {
                // A title with no entry yet gets a fresh map, which is stored only once the inner
                // adapter reports a change. Directories that share a title also share one entry.
                Map<Integer, Boolean> expandedFlags = expandedFlagsByTitle.getOrDefault(directoryView.getDirectoryTitle(), new HashMap<>());
                DirectoryViewHolder viewHolder = (DirectoryViewHolder) holder;
                viewHolder.directoryNameView.setText(directoryView.getDirectoryTitle());
                // The inner adapter copies the map it is given, so this callback writes into the
                // outer map to keep the state for later rebinds.
                viewHolder.contentAdapter.setData(directoryView.getRankings(), expandedFlags, (schoolId, noNeedFold) -> {
                    expandedFlags.put(schoolId, noNeedFold);
                    expandedFlagsByTitle.put(directoryView.getDirectoryTitle(), expandedFlags);
                });
            }
        } else if (holder instanceof CityFooterViewHolder) {
            CityFooterViewHolder viewHolder = (CityFooterViewHolder) holder;
            // Cleared first, because a recycled footer would otherwise keep the city views from
            // its previous bind.
            viewHolder.citiesLayout.removeAllViews();
            for (int i = 0; i < cities.size(); i++) {
                View layout = LayoutInflater.from(context).inflate(R.layout.item_view_city_unrelease, null);
                TextView cityView = layout.findViewById(R.id.city_name_tv);
                // The minimum width takes the screen width, less 80dp, two 12dp paddings and five
                // 1dp gaps, and divides it by six. If dip2px gives 3px per dp on a 1080px screen,
                // that is (1080 − 240 − 72 − 15) / 6 = 125px after truncation.
                cityView.setMinWidth((int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80)
                        - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(1) * 5) / 6f));
                // TextView.setMinWidth and View.setMinimumWidth are separate minimums in the
                // framework, so both are set to the same value.
                cityView.setMinimumWidth((int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80)
                        - PlatformUtil.dip2px(12) * 2 - PlatformUtil.dip2px(1) * 5) / 6f));
                cityView.setText(cities.get(i));
                viewHolder.citiesLayout.addView(layout);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new WeworkHeaderViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.header_view_school_category_wecom_applet, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            return new CityFooterViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.footer_view_school_category_unreleased_cities, parent, false));
        } else {
            return new DirectoryViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_view_middle_school_category, parent, false));
        }
    }

    /**
     * Each holder builds its nested list and inner adapter once; binding only passes new data
     * through setData.
     */
    class DirectoryViewHolder extends RecyclerView.ViewHolder {
        TextView directoryNameView;
        MiddleSchoolDirectoryContentAdapter contentAdapter;

        public DirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            directoryNameView = itemView.findViewById(R.id.directory_name_tv);
            RecyclerView recyclerView = itemView.findViewById(R.id.directory_schools_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(context)
                            .colorResId(R.color.transparent)
                            .size(PlatformUtil.dip2px(12))
                            .build());
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setAdapter(contentAdapter = new MiddleSchoolDirectoryContentAdapter(context));
        }
    }

    class WeworkHeaderViewHolder extends RecyclerView.ViewHolder {
        WeworkEntranceView entranceView;

        public WeworkHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            entranceView = itemView.findViewById(R.id.wework_entrance_view);
        }
    }

    class CityFooterViewHolder extends RecyclerView.ViewHolder {
        FlexboxLayout citiesLayout;

        public CityFooterViewHolder(@NonNull View itemView) {
            super(itemView);
            citiesLayout = itemView.findViewById(R.id.unreleased_cities_fbl);
        }
    }
}
