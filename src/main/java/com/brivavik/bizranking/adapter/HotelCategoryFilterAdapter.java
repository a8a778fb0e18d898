/*
 * Renders a hotel filter panel as up to three rows: a grade row, an optional distance row and a
 * row of three tabs for price range, scene and business area. The grade and distance rows each
 * host a nested list adapter; a pick there is stored in this adapter and forwarded to the
 * listener. Each tab has an open flag, and tapping a tab flips its flag, reports it with the tab
 * row's view as anchor and, when opening, clears the other two flags. Chosen price, scene and area
 * values come back through setters, which refresh only the tab row. Nothing renders until
 * setFilterInfo supplies data.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.network.bean.CityServiceHotelFilterSceneView;
import com.brivavik.bizranking.network.response.GetHotelFilterInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class HotelCategoryFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_GRADE = 0;
    private static final int VIEW_TYPE_DISTANCE = 1;
    private static final int VIEW_TYPE_FILTER = 2;

    /**
     * When false the distance row is left out, so the tab row moves from position 2 to position 1;
     * every notify aimed at the tab row picks its index from this flag.
     */
    private boolean showFilterItems;
    private Context context;
    private GetHotelFilterInfoResponse filterInfo;
    private OnHotelFilterChangeListener listener;

    private CityServiceFilterGradeView gradeFilter;
    private CityServiceFilterDistanceView distanceFilter;
    private CityServiceFilterPriceRangeView priceRangeFilter;
    private CityServiceHotelFilterSceneView sceneFilter;
    private CityServiceFilterDistrictBusinessAreaView districtFilter;
    private CityServiceFilterBusinessAreaView businessAreaFilter;

    /**
     * These flags say which tab is currently open, separately from whether a value is chosen; the
     * click handlers clear the other two flags when one is opened, so at most one stays set.
     */
    private boolean priceRangeSelected;
    private boolean sceneSelected;
    private boolean businessAreaSelected;

    public HotelCategoryFilterAdapter(Context context, OnHotelFilterChangeListener listener) {
        this.context = context;
        // The grade filter starts preset to grade 3, so the grade row is bound with that choice
        // before the user picks one.
        gradeFilter = new CityServiceFilterGradeView();
        gradeFilter.setGrade(3);
        distanceFilter = null;
        priceRangeFilter = null;
        sceneFilter = null;
        districtFilter = null;
        businessAreaFilter = null;
        priceRangeSelected = false;
        sceneSelected = false;
        businessAreaSelected = false;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // No rows appear without filter info; otherwise there are 3 rows with the distance row and
        // 2 without.
        return filterInfo == null ? 0 : (showFilterItems ? 3 : 2);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps positions to row kinds; e.g. with showFilterItems false, position 1 is the tab row.
        if (showFilterItems) {
            switch (position) {
                case 0:
                    return VIEW_TYPE_GRADE;
                case 1:
                    return VIEW_TYPE_DISTANCE;
                default:
                    return VIEW_TYPE_FILTER;
            }
        } else {
            switch (position) {
                case 0:
                    return VIEW_TYPE_GRADE;
                default:
                    return VIEW_TYPE_FILTER;
            }
        }
    }

    public void setDistrictAndBusinessAreaFilter(CityServiceFilterDistrictBusinessAreaView districtFilter, CityServiceFilterBusinessAreaView businessAreaFilter) {
        this.districtFilter = districtFilter;
        this.businessAreaFilter = businessAreaFilter;

        // Refreshes only the tab row, whose index depends on whether the distance row is shown.
        notifyItemChanged(showFilterItems ? 2 : 1);
    }

    public void clearDistanceFilter() {
        distanceFilter = null;

        // Refreshes position 1, which is the distance row only when showFilterItems is true.
        notifyItemChanged(1);
    }

    /**
     * Clears only the open flags, not the chosen values, so a tab that has a value stays
     * highlighted.
     */
    public void resetSelections() {
        priceRangeSelected = false;
        sceneSelected = false;
        businessAreaSelected = false;

        notifyItemChanged(showFilterItems ? 2 : 1);
    }

    public void clearGradeFilter() {
        // The null grade is passed to the grade adapter as the current choice when row 0 rebinds.
        gradeFilter = null;

        notifyItemChanged(0);
    }

    public void setPriceRangeFilter(CityServiceFilterPriceRangeView priceRangeFilter) {
        this.priceRangeFilter = priceRangeFilter;

        notifyItemChanged(showFilterItems ? 2 : 1);
    }

    public void setSceneFilter(CityServiceHotelFilterSceneView sceneFilter) {
        this.sceneFilter = sceneFilter;

        notifyItemChanged(showFilterItems ? 2 : 1);
    }

    /**
     * A full refresh is needed because the row count and view types can change with the new flag.
     */
    public void setFilterInfo(GetHotelFilterInfoResponse data, boolean showFilterItems) {
        filterInfo = data;
        this.showFilterItems = showFilterItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type rather than its position, so the same code serves both
        // row layouts.
        if (holder instanceof GradeViewHolder) {
            ((GradeViewHolder) holder).gradeAdapter.setGrades(filterInfo.getGrades(), filterInfo.getTotalCount(), gradeFilter);
        } else if (holder instanceof DistanceViewHolder) {
            ((DistanceViewHolder) holder).distanceAdapter.setDistances(filterInfo.getDistances(), distanceFilter);
        } else if (holder instanceof FilterViewHolder) {
            // Each tab shows its chosen value when one is set and its default label otherwise.
            if (priceRangeFilter != null) {
                ((FilterViewHolder) holder).priceRangeView.setText(priceRangeFilter.getPriceRangeTag());
            } else {
                ((FilterViewHolder) holder).priceRangeView.setText(R.string.price_range);
            }
            ((FilterViewHolder) holder).priceRangeView.setSelected(priceRangeSelected || priceRangeFilter != null);
            ((FilterViewHolder) holder).priceRangeView.setOnClickListener(v -> {
                // The listener sees this tab's new flag before the other flags are cleared.
                priceRangeSelected = !priceRangeSelected;
                if (listener != null) {
                    listener.onPriceRangeToggled(holder.itemView, priceRangeSelected);
                }

                if (priceRangeSelected) {
                    sceneSelected = false;
                    businessAreaSelected = false;
                }
                // Rebinding the whole tab row redraws all three tabs, so the tabs cleared above
                // lose their highlight too.
                notifyItemChanged(position);
            });

            if (sceneFilter != null) {
                ((FilterViewHolder) holder).sceneView.setText(sceneFilter.getHotelSceneName());
            } else {
                ((FilterViewHolder) holder).sceneView.setText(R.string.hotel_filter_scene);
            }
            ((FilterViewHolder) holder).sceneView.setSelected(sceneSelected || sceneFilter != null);
            ((FilterViewHolder) holder).sceneView.setOnClickListener(v -> {
                sceneSelected = !sceneSelected;
                if (listener != null) {
                    listener.onSceneToggled(holder.itemView, sceneSelected);
                }

                if (sceneSelected) {
                    priceRangeSelected = false;
                    businessAreaSelected = false;
                }
                notifyItemChanged(position);
            });

            // A district name takes priority over a business area name when both are set; either
            // one highlights the tab.
            if (districtFilter != null) {
                ((FilterViewHolder) holder).businessAreaView.setText(districtFilter.getDistrictName());
            } else {
                if (businessAreaFilter != null) {
                    ((FilterViewHolder) holder).businessAreaView.setText(businessAreaFilter.getBusinessAreaName());
                } else {
                    ((FilterViewHolder) holder).businessAreaView.setText(R.string.business_area);
                }
            }
            ((FilterViewHolder) holder).businessAreaView.setSelected(businessAreaSelected || businessAreaFilter != null || districtFilter != null);
            ((FilterViewHolder) holder).businessAreaView.setOnClickListener(v -> {
                businessAreaSelected = !businessAreaSelected;
                if (listener != null) {
                    listener.onBusinessAreaToggled(holder.itemView, businessAreaSelected);
                }

                if (businessAreaSelected) {
                    priceRangeSelected = false;
                    sceneSelected = false;
                }
                notifyItemChanged(position);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_GRADE:
                return new GradeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_grade_hotel_filter, parent, false));
            case VIEW_TYPE_DISTANCE:
                return new DistanceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_distance_hotel_filter, parent, false));
            default:
                return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_filter_hotel_filter, parent, false));
        }
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        TextView priceRangeView;
        TextView sceneView;
        TextView businessAreaView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            priceRangeView = itemView.findViewById(R.id.price_range_tv);
            sceneView = itemView.findViewById(R.id.scenes_tv);
            businessAreaView = itemView.findViewById(R.id.business_areas_tv);
        }
    }

    class DistanceViewHolder extends RecyclerView.ViewHolder {

        HotelDistanceAdapter distanceAdapter;

        public DistanceViewHolder(@NonNull View itemView) {
            super(itemView);
            RecyclerView distancesRv = itemView.findViewById(R.id.distances_rv);
            distancesRv.setLayoutManager(new LinearLayoutManager(context));
            // A distance pick is stored and forwarded without any notify call from this adapter.
            distancesRv.setAdapter(distanceAdapter = new HotelDistanceAdapter(context, distance -> {
                distanceFilter = distance;
                if (listener != null) {
                    listener.onDistanceSelected(distance);
                }
            }));
        }
    }

    class GradeViewHolder extends RecyclerView.ViewHolder {

        HotelGradeAdapter gradeAdapter;

        public GradeViewHolder(@NonNull View itemView) {
            super(itemView);
            RecyclerView gradesRv = itemView.findViewById(R.id.grades_rv);
            gradesRv.setLayoutManager(new LinearLayoutManager(context));
            // Adds a 16dp white divider between grade items.
            gradesRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .size(PlatformUtil.dip2px(16.0F))
                    .colorResId(R.color.white)
                    .build());
            gradesRv.setAdapter(gradeAdapter = new HotelGradeAdapter(context, grade -> {
                gradeFilter = grade;
                if (listener != null) {
                    listener.onGradeSelected(grade);
                }
            }));
        }
    }

    /**
     * The toggle callbacks get the tab row's item view as their anchor, together with the tab's
     * new open flag.
     */
    public interface OnHotelFilterChangeListener {

        void onGradeSelected(CityServiceFilterGradeView filter);

        void onDistanceSelected(CityServiceFilterDistanceView filter);

        void onPriceRangeToggled(View anchorView, boolean selected);

        void onSceneToggled(View anchorView, boolean selected);

        void onBusinessAreaToggled(View anchorView, boolean selected);

    }
}
