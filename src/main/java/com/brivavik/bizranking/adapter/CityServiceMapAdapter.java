/*
 * Shows one kind of city ranking at a time (restaurants, hotels or recreation spots) in a
 * RecyclerView, with the row for the selected id outlined. Each set*List call switches
 * currentType, stores that kind's list and selected id, and refreshes the whole list.
 * getItemCount, getItemViewType and onCreateViewHolder all key off currentType, so every row in a
 * pass uses the same holder class, and onBindViewHolder dispatches on that class. Each kind keeps
 * its own list and selected id, so switching back to a kind restores its last list and selection
 * until a new set call replaces them. setSelectedId only moves the highlight within the kind
 * currently shown.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.brivavik.bizranking.activity.CityServiceRecreationActivity;
import com.brivavik.bizranking.activity.CityServiceRestaurantActivity;
import com.brivavik.bizranking.network.bean.CityServiceHotelRankingView;
import com.brivavik.bizranking.network.bean.CityServiceRecreationRankingView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantRankingView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;
import java.util.Objects;

public class CityServiceMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values serve both as RecyclerView view types and as the values currentType takes,
     * which lets getItemViewType return currentType directly.
     */
    private static final int TYPE_RESTAURANT = 0;
    private static final int TYPE_HOTEL = 1;
    private static final int TYPE_RECREATION = 2;

    /**
     * Kept for the adapter's lifetime and used to inflate rows, format info strings and start the
     * detail screens from row clicks.
     */
    private Context context;
    /**
     * Defaults to false, so info lines carry no distance until setShowDistance(true) is called.
     */
    private boolean showDistance;

    private List<CityServiceRestaurantRankingView> restaurantList;
    private List<CityServiceHotelRankingView> hotelList;
    private List<CityServiceRecreationRankingView> recreationList;
    /**
     * currentType stays null until the first set*List call, and getItemCount returns 0 while it is
     * null. A null selected id outlines no row whose own id is set.
     */
    private Integer currentType, selectedRestaurantId, selectedHotelId, selectedRecreationId;

    /**
     * Every list and selection starts unset, so the RecyclerView shows no rows until one of the
     * set*List methods runs.
     */
    public CityServiceMapAdapter(Context context) {
        this.context = context;
        currentType = null;
        selectedRestaurantId = null;
        selectedHotelId = null;
        selectedRecreationId = null;
    }

    /**
     * Does not refresh by itself, so the new flag only reaches rows bound afterwards. Call it
     * before a set*List call, or rebind, for it to take effect.
     */
    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    /**
     * Replaces the whole dataset rather than notifying ranges, because switching kind changes the
     * view type of every position at once.
     */
    public void setHotelList(List<CityServiceHotelRankingView> hotelList, Integer selectedId) {
        currentType = TYPE_HOTEL;
        this.hotelList = hotelList;
        selectedHotelId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * Same contract as setHotelList, but for the recreation list and its selection.
     */
    public void setRecreationList(List<CityServiceRecreationRankingView> recreationList, Integer selectedId) {
        currentType = TYPE_RECREATION;
        this.recreationList = recreationList;
        selectedRecreationId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * Same contract as setHotelList, but for the restaurant list and its selection.
     */
    public void setRestaurantList(List<CityServiceRestaurantRankingView> restaurantList, Integer selectedId) {
        currentType = TYPE_RESTAURANT;
        this.restaurantList = restaurantList;
        selectedRestaurantId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * Objects.equals boxes the int constant and compares it with the Integer currentType without
     * unboxing, so a null currentType falls through to 0. Example: currentType is TYPE_HOTEL and
     * hotelList is null, so the count is 0.
     */
    @Override
    public int getItemCount() {
        if (Objects.equals(TYPE_RESTAURANT, currentType)) {
            return null == restaurantList ? 0 : restaurantList.size();
        } else if (Objects.equals(TYPE_HOTEL, currentType)) {
            return null == hotelList ? 0 : hotelList.size();
        } else if (Objects.equals(TYPE_RECREATION, currentType)) {
            return null == recreationList ? 0 : recreationList.size();
        } else {
            return 0;
        }
    }

    /**
     * Every position reports the same type. currentType is unboxed here, so this relies on
     * getItemCount having been 0 while currentType was null.
     */
    @Override
    public int getItemViewType(int position) {
        return currentType;
    }

    /**
     * Updates the selection only for the kind now shown and rebinds every row so the old outline
     * clears. Before any set*List call, nothing changes and no refresh happens.
     */
    public void setSelectedId(int id) {
        if (Objects.equals(TYPE_RESTAURANT, currentType)) {
            selectedRestaurantId = id;
            notifyDataSetChanged();
        } else if (Objects.equals(TYPE_HOTEL, currentType)) {
            selectedHotelId = id;
            notifyDataSetChanged();
        } else if (Objects.equals(TYPE_RECREATION, currentType)) {
            selectedRecreationId = id;
            notifyDataSetChanged();
        }
    }

    /**
     * The holder class reflects currentType at creation time, so position indexes the list of that
     * same kind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RestaurantViewHolder) {
            // A null entry skips binding entirely, and the recycled row keeps whatever content and
            // click listener it had before.
            CityServiceRestaurantRankingView itemView = restaurantList.get(position);
            if (null != itemView) {
                // The selected row shows its border and drops its divider. Other rows hide the
                // divider only when they are last, so nothing is drawn under the final row.
                // Example: with three items, position 2 has no divider.
                if (Objects.equals(selectedRestaurantId, itemView.getRestaurantId())) {
                    ((RestaurantViewHolder) holder).border.setVisibility(View.VISIBLE);
                    ((RestaurantViewHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((RestaurantViewHolder) holder).border.setVisibility(View.GONE);
                    if (position == restaurantList.size() - 1) {
                        ((RestaurantViewHolder) holder).divider.setVisibility(View.GONE);
                    } else {
                        ((RestaurantViewHolder) holder).divider.setVisibility(View.VISIBLE);
                    }
                }

                // INVISIBLE rather than GONE keeps the photo's space, so text in rows without a
                // photo stays aligned with rows that have one.
                if (null != itemView.getPhotoUrls() && !itemView.getPhotoUrls().isEmpty()) {
                    ((RestaurantViewHolder) holder).photoIv.setVisibility(View.VISIBLE);
                    ((RestaurantViewHolder) holder).photoIv.setImage(itemView.getPhotoUrls().get(0));
                } else {
                    ((RestaurantViewHolder) holder).photoIv.setVisibility(View.INVISIBLE);
                }

                ((RestaurantViewHolder) holder).nameTv.setText(itemView.getTitle());

                // Values under 1000 go unchanged into restaurant_info2. From 1000 upward the value
                // is divided by 1000 and formatted with "%.1f" through subZeroAndDot into
                // restaurant_info1. Example: 2345 becomes 2.345F and renders at one decimal.
                if (null != itemView.getDistance() && showDistance) {
                    if (itemView.getDistance() < 1000) {
                        ((RestaurantViewHolder) holder).infoTv.setText(context.getString(R.string.restaurant_info2, itemView.getCuisinesString(), String.valueOf(itemView.getPerCapitaSpend()), itemView.getDistance()));
                    } else {
                        ((RestaurantViewHolder) holder).infoTv.setText(context.getString(R.string.restaurant_info1, itemView.getCuisinesString(), String.valueOf(itemView.getPerCapitaSpend()), PlatformUtil.subZeroAndDot(itemView.getDistance() / 1000.0F, "%.1f")));
                    }
                } else {
                    ((RestaurantViewHolder) holder).infoTv.setText(context.getString(R.string.restaurant_info_no_distance, itemView.getCuisinesString(), String.valueOf(itemView.getPerCapitaSpend())));
                }

                // Grades 0 to 3 each pick one badge, with 3 mapped to the first icon listed. A
                // null grade, or one above 3, removes the badge.
                Integer grade = itemView.getGrade();
                if (null != grade && grade <= 3) {
                    ((RestaurantViewHolder) holder).gradeIv.setVisibility(View.VISIBLE);
                    if (grade == 3) {
                        ((RestaurantViewHolder) holder).gradeIv.setBackgroundResource(R.drawable.icon_grade_jige);
                    } else if (grade == 2) {
                        ((RestaurantViewHolder) holder).gradeIv.setBackgroundResource(R.drawable.icon_grade_zhong);
                    } else if (grade == 1) {
                        ((RestaurantViewHolder) holder).gradeIv.setBackgroundResource(R.drawable.icon_grade_liang);
                    } else if (grade == 0) {
                        ((RestaurantViewHolder) holder).gradeIv.setBackgroundResource(R.drawable.icon_grade_you);
                    }
                } else {
                    ((RestaurantViewHolder) holder).gradeIv.setVisibility(View.GONE);
                }

                // TextUtils.isEmpty treats null and "" alike, so either one removes the score
                // view.
                if (!TextUtils.isEmpty(itemView.getScore())) {
                    ((RestaurantViewHolder) holder).scoreTv.setVisibility(View.VISIBLE);
                    ((RestaurantViewHolder) holder).scoreTv.setText(itemView.getScore());
                } else {
                    ((RestaurantViewHolder) holder).scoreTv.setVisibility(View.GONE);
                }

                // removeAllViews is needed because a recycled holder still carries the previous
                // row's tags, which would otherwise pile up. An empty tag list uses INVISIBLE, so
                // the row keeps its height.
                if (!itemView.getTags().isEmpty()) {
                    ((RestaurantViewHolder) holder).tagsContainer.setVisibility(View.VISIBLE);
                    ((RestaurantViewHolder) holder).tagsContainer.removeAllViews();
                    for (String tag : itemView.getTags()) {
                        // A fresh tag view is inflated for each tag with no parent, and is then
                        // added to the flexbox by hand.
                        View tagView = LayoutInflater.from(context).inflate(R.layout.item_view_city_service_tag, null);
                        ((TextView) tagView.findViewById(R.id.tag_tv)).setText(tag);
                        ((RestaurantViewHolder) holder).tagsContainer.addView(tagView);
                    }
                } else {
                    ((RestaurantViewHolder) holder).tagsContainer.setVisibility(View.INVISIBLE);
                }

                // The lambda captures this row's item, so a click opens the restaurant detail for
                // the id bound at that moment.
                holder.itemView.setOnClickListener(v -> CityServiceRestaurantActivity.start(context, itemView.getRestaurantId()));
            }
        } else if (holder instanceof HotelViewHolder){
            // Hotels follow the same outline, divider and photo rules as restaurants. They differ
            // in the info line, the price block and the cost-effectiveness score.
            CityServiceHotelRankingView itemView = hotelList.get(position);
            if (null != itemView) {
                if (Objects.equals(selectedHotelId, itemView.getHotelId())) {
                    ((HotelViewHolder) holder).border.setVisibility(View.VISIBLE);
                    ((HotelViewHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((HotelViewHolder) holder).border.setVisibility(View.GONE);
                    if (position == hotelList.size() - 1) {
                        ((HotelViewHolder) holder).divider.setVisibility(View.GONE);
                    } else {
                        ((HotelViewHolder) holder).divider.setVisibility(View.VISIBLE);
                    }
                }

                if (null != itemView.getPhotoUrls() && !itemView.getPhotoUrls().isEmpty()) {
                    ((HotelViewHolder) holder).photoIv.setVisibility(View.VISIBLE);
                    ((HotelViewHolder) holder).photoIv.setImage(itemView.getPhotoUrls().get(0));
                } else {
                    ((HotelViewHolder) holder).photoIv.setVisibility(View.INVISIBLE);
                }

                ((HotelViewHolder) holder).nameTv.setText(itemView.getTitle());

                // Without a distance the info line is the bare grade tag. With one, the under-1000
                // and from-1000 split is the same as for restaurants, using the hotel_simple_info
                // strings.
                if (null != itemView.getDistance() && showDistance) {
                    if (itemView.getDistance() < 1000) {
                        ((HotelViewHolder) holder).infoTv.setText(context.getString(R.string.hotel_simple_info2, itemView.getGradeTag(), itemView.getDistance()));
                    } else {
                        ((HotelViewHolder) holder).infoTv.setText(context.getString(R.string.hotel_simple_info1, itemView.getGradeTag(), PlatformUtil.subZeroAndDot(itemView.getDistance() / 1000.0F, "%.1f")));
                    }
                } else {
                    ((HotelViewHolder) holder).infoTv.setText(itemView.getGradeTag());
                }

                // With all three prices null, both price blocks are hidden. A plain refer price
                // wins over the seasonal pair. Otherwise the seasonal block shows both strings,
                // even if only one of the two seasonal prices is set.
                if (itemView.getReferPrice() == null && itemView.getPeakSeasonReferPrice() == null && itemView.getOffSeasonReferPrice() == null) {
                    ((HotelViewHolder) holder).referPriceLayout.setVisibility(View.GONE);
                    ((HotelViewHolder) holder).peakOffSeasonReferPriceLayout.setVisibility(View.GONE);
                } else {
                    if (null != itemView.getReferPrice()) {
                        ((HotelViewHolder) holder).referPriceLayout.setVisibility(View.VISIBLE);
                        ((HotelViewHolder) holder).peakOffSeasonReferPriceLayout.setVisibility(View.GONE);
                        ((HotelViewHolder) holder).referPriceTv.setText(itemView.getReferPriceStr());
                    } else {
                        ((HotelViewHolder) holder).referPriceLayout.setVisibility(View.GONE);
                        ((HotelViewHolder) holder).peakOffSeasonReferPriceLayout.setVisibility(View.VISIBLE);
                        ((HotelViewHolder) holder).offSeasonReferPriceTv.setText(itemView.getOffSeasonReferPriceStr());
                        ((HotelViewHolder) holder).peakSeasonReferPriceTv.setText(itemView.getPeakSeasonReferPriceStr());
                    }
                }

                ((HotelViewHolder) holder).scoreTv.setText(itemView.getCostEffectiveScore() + "");

                if (!itemView.getTags().isEmpty()) {
                    ((HotelViewHolder) holder).tagsContainer.setVisibility(View.VISIBLE);
                    ((HotelViewHolder) holder).tagsContainer.removeAllViews();
                    for (String tag : itemView.getTags()) {
                        View tagView = LayoutInflater.from(context).inflate(R.layout.item_view_city_service_tag, null);
                        ((TextView) tagView.findViewById(R.id.tag_tv)).setText(tag);
                        ((HotelViewHolder) holder).tagsContainer.addView(tagView);
                    }
                } else {
                    ((HotelViewHolder) holder).tagsContainer.setVisibility(View.INVISIBLE);
                }

                // Opens the hotel detail through CityServiceHotelActivity.launch with the bound
                // hotel id.
                holder.itemView.setOnClickListener(v -> CityServiceHotelActivity.launch(context, itemView.getHotelId()));
            }
        } else if (holder instanceof RecreationViewHolder) {
            // Recreation rows have a grade medal but no score view, and their info line uses the
            // category names in place of cuisines.
            CityServiceRecreationRankingView itemView = recreationList.get(position);
            if (null != itemView) {
                if (Objects.equals(selectedRecreationId, itemView.getRecreationId())) {
                    ((RecreationViewHolder) holder).border.setVisibility(View.VISIBLE);
                    ((RecreationViewHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((RecreationViewHolder) holder).border.setVisibility(View.GONE);
                    if (position == recreationList.size() - 1) {
                        ((RecreationViewHolder) holder).divider.setVisibility(View.GONE);
                    } else {
                        ((RecreationViewHolder) holder).divider.setVisibility(View.VISIBLE);
                    }
                }

                if (null != itemView.getPhotoUrls() && !itemView.getPhotoUrls().isEmpty()) {
                    ((RecreationViewHolder) holder).photoIv.setVisibility(View.VISIBLE);
                    ((RecreationViewHolder) holder).photoIv.setImage(itemView.getPhotoUrls().get(0));
                } else {
                    ((RecreationViewHolder) holder).photoIv.setVisibility(View.INVISIBLE);
                }

                ((RecreationViewHolder) holder).nameTv.setText(itemView.getTitle());

                // Casting to float before dividing by the int 1000 gives the same fractional
                // result as the 1000.0F division in the other branches.
                if (null != itemView.getDistance() && showDistance) {
                    if (itemView.getDistance() < 1000) {
                        ((RecreationViewHolder) holder).infoTv.setText(context.getString(R.string.recreation_info2, itemView.getCategoryNameStr(), String.valueOf(itemView.getPerCapitaSpend()), itemView.getDistance()));
                    } else {
                        ((RecreationViewHolder) holder).infoTv.setText(context.getString(R.string.recreation_info1, itemView.getCategoryNameStr(), String.valueOf(itemView.getPerCapitaSpend()), PlatformUtil.subZeroAndDot((float) (itemView.getDistance()) / 1000, "%.1f")));
                    }
                } else {
                    ((RecreationViewHolder) holder).infoTv.setText(context.getString(R.string.recreation_info_no_distance, itemView.getCategoryNameStr(), String.valueOf(itemView.getPerCapitaSpend())));
                }

                // Only grades 0 to 2 show a medal, with 0 mapped to the first icon, the reverse of
                // the restaurant ordering. The medal is set as the image here, not as the
                // background.
                if (itemView.getGrade() != null && itemView.getGrade() <= 2) {
                    Integer grade = itemView.getGrade();
                    ((RecreationViewHolder) holder).gradeIv.setVisibility(View.VISIBLE);
                    if (grade == 0) {
                        ((RecreationViewHolder) holder).gradeIv.setImageResource(R.drawable.icon_grade_jinpai);
                    } else if (grade == 1) {
                        ((RecreationViewHolder) holder).gradeIv.setImageResource(R.drawable.icon_grade_yinpai);
                    } else if (grade == 2) {
                        ((RecreationViewHolder) holder).gradeIv.setImageResource(R.drawable.icon_grade_tongpai);
                    }
                } else {
                    ((RecreationViewHolder) holder).gradeIv.setVisibility(View.GONE);
                }

                // As with the other kinds, old tags are cleared before refilling, and an empty
                // list keeps the container's space.
                if (!itemView.getTags().isEmpty()) {
                    ((RecreationViewHolder) holder).tagsContainer.setVisibility(View.VISIBLE);
                    ((RecreationViewHolder) holder).tagsContainer.removeAllViews();
                    for (String tag : itemView.getTags()) {
                        View tagView = LayoutInflater.from(context).inflate(R.layout.item_view_city_service_tag, null);
                        ((TextView) tagView.findViewById(R.id.tag_tv)).setText(tag);
                        ((RecreationViewHolder) holder).tagsContainer.addView(tagView);
                    }
                } else {
                    ((RecreationViewHolder) holder).tagsContainer.setVisibility(View.INVISIBLE);
                }

                // Opens the recreation detail for the id captured with this row.
                holder.itemView.setOnClickListener(v -> CityServiceRecreationActivity.start(context, itemView.getRecreationId()));
            }
        }
    }

    /**
     * Any viewType other than TYPE_RESTAURANT or TYPE_HOTEL falls through to the recreation
     * layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_RESTAURANT) {
            return new RestaurantViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_map_restaurant, parent, false));
        } else if (viewType == TYPE_HOTEL) {
            return new HotelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_map_hotel, parent, false));
        } else {
            return new RecreationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_map_recreation, parent, false));
        }
    }

    /**
     * Looks up the restaurant row's views once per holder, so binding only sets values on them.
     */
    class RestaurantViewHolder extends RecyclerView.ViewHolder {

        View divider;
        View border;
        CImageView photoIv;
        TextView nameTv;
        TextView infoTv;
        CImageView gradeIv;
        TextView scoreTv;
        FlexboxLayout tagsContainer;

        public RestaurantViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            border = itemView.findViewById(R.id.border);
            photoIv = itemView.findViewById(R.id.restaurant_photo_iv);
            nameTv = itemView.findViewById(R.id.restaurant_name_tv);
            infoTv = itemView.findViewById(R.id.restaurant_info_tv);
            gradeIv = itemView.findViewById(R.id.restaurant_grade_iv);
            scoreTv = itemView.findViewById(R.id.restaurant_score_tv);
            tagsContainer = itemView.findViewById(R.id.restaurant_tags_container_fbl);
        }
    }

    /**
     * Holds two alternative price blocks: a single refer price, and an off-season and peak-season
     * pair. onBindViewHolder shows at most one of them.
     */
    class HotelViewHolder extends RecyclerView.ViewHolder {

        View divider;
        View border;
        CImageView photoIv;
        TextView nameTv;
        TextView infoTv;
        LinearLayout referPriceLayout;
        TextView scoreTv;
        TextView referPriceTv;
        LinearLayout peakOffSeasonReferPriceLayout;
        TextView offSeasonReferPriceTv;
        TextView peakSeasonReferPriceTv;
        FlexboxLayout tagsContainer;

        public HotelViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            border = itemView.findViewById(R.id.border);
            photoIv = itemView.findViewById(R.id.hotel_photo_iv);
            nameTv = itemView.findViewById(R.id.hotel_name_tv);
            infoTv = itemView.findViewById(R.id.hotel_info_tv);
            referPriceLayout = itemView.findViewById(R.id.refer_price_ll);
            scoreTv = itemView.findViewById(R.id.hotel_score_tv);
            referPriceTv = itemView.findViewById(R.id.hotel_refer_price_tv);
            peakOffSeasonReferPriceLayout = itemView.findViewById(R.id.peak_off_season_refer_price_ll);
            offSeasonReferPriceTv = itemView.findViewById(R.id.off_season_refer_price_tv);
            peakSeasonReferPriceTv = itemView.findViewById(R.id.peak_season_refer_price_tv);
            tagsContainer = itemView.findViewById(R.id.hotel_tags_container_fbl);
        }
    }

    /**
     * Has no score view, unlike the other two holders.
     */
    class RecreationViewHolder extends RecyclerView.ViewHolder {

        View divider;
        View border;
        CImageView photoIv;
        TextView nameTv;
        TextView infoTv;
        CImageView gradeIv;
        FlexboxLayout tagsContainer;

        public RecreationViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            border = itemView.findViewById(R.id.border);
            photoIv = itemView.findViewById(R.id.recreation_photo_iv);
            nameTv = itemView.findViewById(R.id.recreation_name_tv);
            infoTv = itemView.findViewById(R.id.recreation_info_tv);
            gradeIv = itemView.findViewById(R.id.recreation_grade_iv);
            tagsContainer = itemView.findViewById(R.id.recreation_tags_container_fbl);
        }
    }
}
