/*
 * Shows one list of project-like items in one of three layouts: title only, title with photo, or
 * title with photo and summary. setItemsWithType fills the adapter's own list and sets a single
 * view type that getItemViewType returns for every row, so onCreateViewHolder builds the matching
 * holder class. onBindViewHolder first branches on the holder class, then on the item's class,
 * since the list may hold recreation projects, signature dishes or nearby places. Tapping a photo
 * opens BigImageActivity with that one image.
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

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BigImageActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CityServiceHotelView;
import com.brivavik.bizranking.network.bean.CityServiceRecreationView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityServiceProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_TEXT_PHOTO = 1;
    public static final int TYPE_TEXT_PHOTO_SUMMARY = 2;

    private Context context;
    /**
     * The adapter's own list, created on first use and then cleared and refilled in place rather
     * than replaced.
     */
    private List<Object> items;
    /**
     * One layout choice for every row; it is both the value getItemViewType reports and what
     * onCreateViewHolder reads.
     */
    private int viewType;

    /**
     * Elements are copied into items, so later changes to the caller's list do not reach the
     * adapter; a null list makes addAll throw NullPointerException.
     */
    public <T> void setItemsWithType(List<T> projects, int viewType) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(projects);
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so RecyclerView never mixes holder classes within
        // one data set.
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Items are matched by holder class first, then by item class; each holder branch handles
        // only the item classes listed in it.
        Object item = items.get(position);
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            if (item instanceof CityServiceRecreationView.RecommendedProjectView.ItemView) {
                CityServiceRecreationView.RecommendedProjectView.ItemView project = (CityServiceRecreationView.RecommendedProjectView.ItemView) item;
                textViewHolder.titleView.setText(project.getTitle());
            } else if (item instanceof CityServiceRestaurantView.SignatureDishView) {
                CityServiceRestaurantView.SignatureDishView dish = (CityServiceRestaurantView.SignatureDishView) item;
                textViewHolder.titleView.setText(dish.getSignatureDishName());
            } else if (item instanceof CityServiceHotelView.SurroundingPlaceView) {
                CityServiceHotelView.SurroundingPlaceView place = (CityServiceHotelView.SurroundingPlaceView) item;
                // Nearby places are numbered from 1, so the first row is formatted with 1,
                // followed by title, travel-mode text and duration in that order.
                textViewHolder.titleView.setText(context.getString(
                        R.string.city_service_nearby_location_format,
                        position + 1, place.getTitle(), place.getTimeTypeStr(context), place.getDuration()));
            }
        } else if (holder instanceof TextPhotoViewHolder) {
            TextPhotoViewHolder textPhotoViewHolder = (TextPhotoViewHolder) holder;
            if (item instanceof CityServiceRecreationView.RecommendedProjectView.ItemView) {
                CityServiceRecreationView.RecommendedProjectView.ItemView project = (CityServiceRecreationView.RecommendedProjectView.ItemView) item;
                textPhotoViewHolder.titleView.setText(project.getTitle());
                textPhotoViewHolder.photoView.setImage(project.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                // BigImageActivity receives a new one-element ArrayList with the starting index 0,
                // so the viewer opens on this photo alone.
                textPhotoViewHolder.photoView.setOnClickListener(v -> {
                    BigImageActivity.launch(context, null, new ArrayList<>(Collections.singletonList(project.getPhotoUrl())), 0);
                });
            } else if (item instanceof CityServiceRestaurantView.SignatureDishView) {
                CityServiceRestaurantView.SignatureDishView dish = (CityServiceRestaurantView.SignatureDishView) item;
                textPhotoViewHolder.titleView.setText(dish.getSignatureDishName());
                textPhotoViewHolder.photoView.setImage(dish.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                textPhotoViewHolder.photoView.setOnClickListener(v -> {
                    BigImageActivity.launch(context, null, new ArrayList<>(Collections.singletonList(dish.getPhotoUrl())), 0);
                });
            }
        } else if (holder instanceof TextPhotoSummaryViewHolder) {
            TextPhotoSummaryViewHolder textPhotoSummaryViewHolder = (TextPhotoSummaryViewHolder) holder;
            if (item instanceof CityServiceRecreationView.RecommendedProjectView.ItemView) {
                CityServiceRecreationView.RecommendedProjectView.ItemView project = (CityServiceRecreationView.RecommendedProjectView.ItemView) item;
                textPhotoSummaryViewHolder.titleView.setText(project.getTitle());
                // Both visibility states are set because holders are recycled: without the VISIBLE
                // call a row with a photo could stay hidden after binding a row without one.
                if (!TextUtils.isEmpty(project.getPhotoUrl())) {
                    textPhotoSummaryViewHolder.photoView.setVisibility(View.VISIBLE);
                    textPhotoSummaryViewHolder.photoView.setImage(project.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    textPhotoSummaryViewHolder.photoView.setOnClickListener(v -> {
                        BigImageActivity.launch(context, null, new ArrayList<>(Collections.singletonList(project.getPhotoUrl())), 0);
                    });
                } else {
                    textPhotoSummaryViewHolder.photoView.setVisibility(View.GONE);
                }
                // The summary is set whether or not a photo exists.
                textPhotoSummaryViewHolder.summaryView.setText(project.getSummary());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here and reused in onBindViewHolder; RecyclerView creates a
        // holder before binding it, so it is set by the time binding reads it.
        context = parent.getContext();
        // The field, not the viewType parameter, decides the layout; they agree because
        // getItemViewType returns the field. Any value other than 0 or 1 gets the summary layout.
        if (this.viewType == TYPE_TEXT) {
            return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_project_text_recycler, parent, false));
        } else if (this.viewType == TYPE_TEXT_PHOTO) {
            return new TextPhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_project_text_photo_recycler, parent, false));
        }
        return new TextPhotoSummaryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_project_text_photo_summary_recycler, parent, false));
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    class TextPhotoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CImageView photoView;

        public TextPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Three items share the screen width minus a fixed margin: if
            // getScreenDisplayMetrics()[0] is 1080 and dip2px(48) returns 144, each item is (1080
            // - 144) / 3 = 312 pixels wide.
            layoutParams.width = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(48)) / 3;
            itemView.setLayoutParams(layoutParams);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    class TextPhotoSummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CImageView photoView;
        private TextView summaryView;

        public TextPhotoSummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);
            summaryView = itemView.findViewById(R.id.summary_tv);
        }
    }

}
