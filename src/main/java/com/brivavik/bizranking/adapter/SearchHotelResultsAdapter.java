/*
 * Lists hotel search results under a load-more adapter base: photo, highlighted name, an info
 * line, a price block, a score and highlighted tags, with a tap opening the hotel. setData appends
 * a page to the stored list rather than replacing it, so clearHotels must run first to start a new
 * result set. setShowDistance decides whether the info line shows distance or business area, and
 * it takes effect on the next bind because the setter does not redraw. The Context comes from the
 * constructor, so holders can be built and bound without waiting for a parent.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceHotelActivity;
import com.brivavik.bizranking.network.bean.HotelSearchDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchHotelResultsAdapter extends BaseLoadMoreRecycleViewAdapter{

    private List<HotelSearchDisplayView> hotels;

    private Context context;

    /**
     * When true, the info line shows grade plus distance; when false, grade plus business area.
     */
    private boolean showDistance;

    public SearchHotelResultsAdapter(Context context){
        this.context = context;
    }

    @Override
    protected int getDataItemCount() {
        return hotels == null ? 0 : hotels.size();
    }

    public void clearHotels(){
        // Always leaves a non-null, empty list, creating one when none exists, then redraws.
        if (hotels != null && !hotels.isEmpty()){
            hotels.clear();
        }else if (hotels == null){
            hotels = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    public void setShowDistance(boolean showDistance){
        this.showDistance = showDistance;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new SearchHotelResultViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_hotel_results_list,parent,false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotelSearchDisplayView item = hotels.get(position);
        // A null entry still takes up a row, but none of its views are updated.
        if (item != null){
            SearchHotelResultViewHolder searchHotelResultViewHolder = (SearchHotelResultViewHolder) holder;
            searchHotelResultViewHolder.photoView.setImage(item.getPhotoUrl());

            BizrankingTextUtil.setDisplayHighlightContent(context, searchHotelResultViewHolder.nameView, item.getTitle());

            if (showDistance) {
                if (item.getDistance() != null) {
                    // Values below 1000 go into hotel_simple_info2 as they are; values of 1000 or
                    // more are divided by 1000 and formatted with "%.1f" through
                    // PlatformUtil.subZeroAndDot, e.g. 2500 becomes 2.5F before formatting.
                    if (item.getDistance() < 1000) {
                        searchHotelResultViewHolder.infoView.setText(context.getString(R.string.hotel_simple_info2, item.getGradeTag(), item.getDistance()));
                    }
                    else {
                        searchHotelResultViewHolder.infoView.setText(context.getString(R.string.hotel_simple_info1, item.getGradeTag(), PlatformUtil.subZeroAndDot(item.getDistance().longValue() / 1000.0F, "%.1f")));
                    }
                }
                else {
                    // With no distance, only the grade tag is shown.
                    searchHotelResultViewHolder.infoView.setText(item.getGradeTag());
                }
            }
            else {
                searchHotelResultViewHolder.infoView.setText(item.getGradeTag() + " | " + item.getBusinessAreaName());
            }

            // A single reference price wins over the season prices; season prices show when either
            // one is present, and with no prices both layouts are hidden.
            if (item.getReferPrice() != null) {
                searchHotelResultViewHolder.offPeakPriceLayout.setVisibility(View.GONE);
                searchHotelResultViewHolder.referPriceLayout.setVisibility(View.VISIBLE);
                searchHotelResultViewHolder.referPriceView.setText(item.getReferPriceStr());
            }
            else if (item.getPeakSeasonReferPrice() != null || item.getOffSeasonReferPrice() != null) {
                searchHotelResultViewHolder.offPeakPriceLayout.setVisibility(View.VISIBLE);
                searchHotelResultViewHolder.referPriceLayout.setVisibility(View.GONE);
                searchHotelResultViewHolder.peakSeasonPriceView.setText(item.getPeakSeasonReferPriceStr());
                searchHotelResultViewHolder.offSeasonPriceView.setText(item.getOffSeasonReferPriceStr());
            }
            else {
                searchHotelResultViewHolder.offPeakPriceLayout.setVisibility(View.GONE);
                searchHotelResultViewHolder.referPriceLayout.setVisibility(View.GONE);
            }
            // Appending to an empty string turns the score into text before setText receives it.
            searchHotelResultViewHolder.scoreView.setText(item.getCostEffectiveScore() + "");

            if(item.getTags() == null || item.getTags().isEmpty()){
                searchHotelResultViewHolder.tagsLayout.setVisibility(View.GONE);
            }else {
                searchHotelResultViewHolder.tagsLayout.setVisibility(View.VISIBLE);
                // Clears tags left from an earlier bind, since holders are recycled and tags are
                // added rather than replaced.
                searchHotelResultViewHolder.tagsLayout.removeAllViews();

                TextView tagView;
                View tagLayoutView;
                for (String tag : item.getTags()) {
                    // Inflated with no parent, so the tag view's own layout params come from
                    // addView on the FlexboxLayout.
                    tagLayoutView = LayoutInflater.from(context).inflate(R.layout.tag_view_search_city_item, null);
                    tagView = tagLayoutView.findViewById(R.id.tag_tv);
                    BizrankingTextUtil.setDisplayHighlightContent(context, tagView, tag);
                    searchHotelResultViewHolder.tagsLayout.addView(tagLayoutView);
                }
            }

            holder.itemView.setOnClickListener(v -> CityServiceHotelActivity.launch(context, item.getHotelId()));
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // All hotel rows share a single view type.
        return 0;
    }


    class SearchHotelResultViewHolder extends RecyclerView.ViewHolder {

        CImageView photoView;
        TextView nameView;
        TextView infoView;
        LinearLayout offPeakPriceLayout;
        TextView offSeasonPriceView;
        TextView peakSeasonPriceView;
        TextView scoreView;
        LinearLayout referPriceLayout;
        TextView referPriceView;
        FlexboxLayout tagsLayout;


        public SearchHotelResultViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            infoView = itemView.findViewById(R.id.info_tv);
            offPeakPriceLayout = itemView.findViewById(R.id.off_peak_season_refer_price_ll);
            offSeasonPriceView = itemView.findViewById(R.id.off_season_refer_price_tv);
            peakSeasonPriceView = itemView.findViewById(R.id.peak_season_refer_price_tv);
            scoreView = itemView.findViewById(R.id.score_tv);
            referPriceLayout = itemView.findViewById(R.id.refer_price_ll);
            referPriceView = itemView.findViewById(R.id.refer_price_tv);
            tagsLayout = itemView.findViewById(R.id.tags_fbl);

        }
    }

    /**
     * Appends to the current list and creates it on first use; earlier hotels stay unless
     * clearHotels ran before.
     */
    public void setData(List<HotelSearchDisplayView> hotels) {
        if (this.hotels == null) {
            this.hotels = new ArrayList<>();
        }

        this.hotels.addAll(hotels);
        notifyDataSetChanged();
    }
}
