/*
 * Shows nearby restaurants, hotels and recreation spots mixed in one list, with each row sized to
 * a third of the screen width. setItems copies the caller's items into the adapter's own list and
 * stores the reference position and distance flag. onBindViewHolder picks a branch per item by
 * instanceof, and all three kinds fill the same single layout. Distance is computed on the device
 * from the stored position with MapUtil, and is shown only when the flag is on, both stored
 * coordinates are non-zero and the item has a location.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceHotelActivity;
import com.brivavik.bizranking.activity.CityServiceRecreationActivity;
import com.brivavik.bizranking.activity.CityServiceRestaurantActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CityServiceNearbyHotelView;
import com.brivavik.bizranking.network.bean.CityServiceNearbyRecreationView;
import com.brivavik.bizranking.network.bean.CityServiceNearbyRestaurantView;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class CityServiceNearbyMerchantAdapter extends RecyclerView.Adapter<CityServiceNearbyMerchantAdapter.MerchantViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder, which runs before any bind, and then used for
     * strings, colors and row clicks.
     */
    private Context context;
    /**
     * The adapter owns this list; setItems refills it in place instead of keeping the caller's
     * list.
     */
    private List<Object> items;
    /**
     * A zero in either coordinate is treated as having no position, and distances are then left
     * out.
     */
    private double latitude;
    private double longitude;
    private boolean showDistance;

    /**
     * Reassigns context on every creation, so it always matches the parent the rows inflate into.
     */
    @NonNull
    @Override
    public MerchantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MerchantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_city_service_nearby_merchant_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantViewHolder holder, int position) {
        // An item of any other class binds nothing, and a recycled row keeps its previous content.
        Object item = items.get(position);
        if (item instanceof CityServiceNearbyRestaurantView) {
            CityServiceNearbyRestaurantView nearbyRestaurant = (CityServiceNearbyRestaurantView) item;
            if(null != nearbyRestaurant.getPhotoUrls() && nearbyRestaurant.getPhotoUrls().size() > 0) {
                holder.photo.setImage(nearbyRestaurant.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                holder.photo.setImage("");
            }
            holder.title.setText(nearbyRestaurant.getTitle());
            // Only the first cuisine is shown. With no cuisines and no distance, the description
            // stays empty.
            StringBuilder desc = new StringBuilder();
            if (nearbyRestaurant.getCuisines() != null && nearbyRestaurant.getCuisines().size() > 0) {
                desc.append(nearbyRestaurant.getCuisines().get(0));
            }
            if (showDistance && latitude != 0 && longitude != 0 && nearbyRestaurant.getLocation() != null) {
                desc.append(" | ");
                float distance = MapUtil.calculateBaiduCoordinateDistance(longitude, latitude, nearbyRestaurant.getLocation().getLatitude(), nearbyRestaurant.getLocation().getLongitude());
                // A distance above 1000 is divided by 1000 and fed to format_km; 1000 or less goes
                // to format_m. Example: 1500 yields 1.5 through format_km, while exactly 1000
                // stays in format_m.
                desc.append(distance > 1000 ? context.getString(R.string.format_km, distance / 1000) : context.getString(R.string.format_m, distance));
            }
            holder.desc.setText(desc);
            // Restaurants show a fixed label with their grade icon drawn at the end of the text.
            holder.level.setText(R.string.nearby_merchant_level);
            holder.level.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, nearbyRestaurant.getGradeIcon(), 0);
            holder.itemView.setOnClickListener(v -> CityServiceRestaurantActivity.start(context, nearbyRestaurant.getRestaurantId()));
        } else if (item instanceof CityServiceNearbyHotelView) {
            CityServiceNearbyHotelView nearbyHotel = (CityServiceNearbyHotelView) item;
            if(null != nearbyHotel.getPhotoUrls() && nearbyHotel.getPhotoUrls().size() > 0) {
                holder.photo.setImage(nearbyHotel.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                holder.photo.setImage("");
            }
            holder.title.setText(nearbyHotel.getTitle());
            // A hotel's description starts with its grade tag instead of a category.
            StringBuilder desc = new StringBuilder(nearbyHotel.getGradeTag());
            if (showDistance && latitude != 0 && longitude != 0 && nearbyHotel.getLocation() != null) {
                desc.append(" | ");
                float distance = MapUtil.calculateBaiduCoordinateDistance(longitude, latitude, nearbyHotel.getLocation().getLatitude(), nearbyHotel.getLocation().getLongitude());
                desc.append(distance > 1000 ? context.getString(R.string.format_km, distance / 1000) : context.getString(R.string.format_m, distance));
            }
            holder.desc.setText(desc);
            String score = String.valueOf(nearbyHotel.getCostEffectiveScore());
            // The color and bold spans cover the last score.length() characters, so they mark the
            // score only when the format string ends with it. Example: score "4.5" styles the
            // final three characters.
            SpannableString level = new SpannableString(context.getString(R.string.nearby_hotel_indicator_format, score));
            level.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_008FED)), level.length() - score.length(), level.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            level.setSpan(new StyleSpan(Typeface.BOLD), level.length() - score.length(), level.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.level.setText(level);
            // Clears any grade icon a recycled holder kept from a restaurant or recreation row.
            holder.level.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            holder.itemView.setOnClickListener(v -> CityServiceHotelActivity.launch(context, nearbyHotel.getHotelId()));
        } else if (item instanceof CityServiceNearbyRecreationView) {
            CityServiceNearbyRecreationView nearbyRecreation = (CityServiceNearbyRecreationView) item;
            if(null != nearbyRecreation.getPhotoUrls() && nearbyRecreation.getPhotoUrls().size() > 0) {
                holder.photo.setImage(nearbyRecreation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                holder.photo.setImage("");
            }
            holder.title.setText(nearbyRecreation.getTitle());
            StringBuilder desc = new StringBuilder();
            if (nearbyRecreation.getCategoryNames() != null && nearbyRecreation.getCategoryNames().size() > 0) {
                desc.append(nearbyRecreation.getCategoryNames().get(0));
            }
            if (showDistance && latitude != 0 && longitude != 0 && nearbyRecreation.getLocation() != null) {
                desc.append(" | ");
                float distance = MapUtil.calculateBaiduCoordinateDistance(longitude, latitude, nearbyRecreation.getLocation().getLatitude(), nearbyRecreation.getLocation().getLongitude());
                desc.append(distance > 1000 ? context.getString(R.string.format_km, distance / 1000) : context.getString(R.string.format_m, distance));
            }
            holder.desc.setText(desc);
            // Recreation rows mirror restaurants: a fixed label with their own grade icon at the
            // end.
            holder.level.setText(R.string.nearby_merchant_level);
            holder.level.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, nearbyRecreation.getGradeIcon(), 0);
            holder.itemView.setOnClickListener(v -> CityServiceRecreationActivity.start(context, nearbyRecreation.getRecreationId()));
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Accepts a list of any element type into the Object list. Items are copied, so later changes
     * to the caller's list do not show until setItems is called again. A null list makes addAll
     * throw.
     */
    public <T> void setItems(List<T> items, double latitude, double longitude, boolean showDistance) {
        if(this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        this.latitude = latitude;
        this.longitude = longitude;
        this.showDistance = showDistance;
        notifyDataSetChanged();
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder {

        private CImageView photo;
        private TextView title;
        private TextView desc;
        private TextView level;

        public MerchantViewHolder(@NonNull View itemView) {
            super(itemView);
            // Three items fit across the screen width
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // The row is inflated against its parent with attachToRoot false, so its layout params
            // exist here. Example: on a 1080-pixel-wide screen where 48dp is 144 pixels, each row
            // is (1080 - 144) / 3 = 312 pixels wide.
            lp.width = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(48)) / 3;
            itemView.setLayoutParams(lp);
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            desc = itemView.findViewById(R.id.desc_tv);
            level = itemView.findViewById(R.id.level_tv);
        }
    }
}
