/*
 * Builds the restaurant filter panel as exactly four fixed rows: grades, cuisines, sort order, and
 * a row of three filter tabs (price range, dining scene, area). Nothing shows until setFilterInfo
 * supplies the response; after that each row binds from the response plus the adapter's own
 * selection fields. Taps inside a row update those fields, report to the
 * OnRestaurantFilterChangeListener, and rebind only that row. The public setters let the host push
 * choices made elsewhere back into the same fields and refresh the matching row. The host must
 * call setFilterInfo before any row can appear.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterCuisineView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterDiningSceneView;
import com.brivavik.bizranking.network.response.GetRestaurantFilterInfoResponse;

import java.util.Objects;

public class RestaurantCategoryFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each view type equals the row position it is used for, so getItemViewType and the setters'
     * notifyItemChanged indexes rely on the order grade, cuisine, sort, filter.
     */
    private final static int TYPE_GRADE = 0;
    private final static int TYPE_CUISINE = 1;
    private final static int TYPE_SORT = 2;
    private final static int TYPE_FILTER = 3;
    /**
     * Stays null until setFilterInfo; while it is null getItemCount returns 0, so
     * onBindViewHolder, which dereferences it without a check, is never reached.
     */
    private GetRestaurantFilterInfoResponse filterInfo;
    /**
     * Chosen values; null means nothing chosen. Labels and highlight states in onBindViewHolder
     * are derived from these on every rebind.
     */
    private CityServiceFilterGradeView grade;
    private CityServiceRestaurantFilterCuisineView cuisine;
    /**
     * Values 0 to 3 each highlight one of the four sort views in row 2; null, or any other value,
     * leaves all four unhighlighted.
     */
    private Integer sortType;
    private CityServiceFilterPriceRangeView priceRange;
    private CityServiceRestaurantFilterDiningSceneView diningScene;
    private CityServiceFilterDistrictBusinessAreaView district;
    private CityServiceFilterBusinessAreaView businessArea;
    private Context context;
    /**
     * Open/closed flags for the "more cuisines" button and the three filter tabs. They are
     * separate from the chosen values: a tab is highlighted when it is open or when its value is
     * set.
     */
    private boolean cuisineExpanded;
    private boolean priceRangeSelected;
    private boolean diningSceneSelected;
    private boolean businessAreaSelected;
    /**
     * Fixed row count used once filter info exists; it must agree with the four view types.
     */
    private final static int ITEM_COUNT = 4;
    private OnRestaurantFilterChangeListener listener;

    public RestaurantCategoryFilterAdapter(Context context, OnRestaurantFilterChangeListener listener) {
        this.context = context;
        grade = null;
        cuisine = null;
        sortType = null;
        priceRange = null;
        diningScene = null;
        district = null;
        businessArea = null;
        cuisineExpanded = false;
        priceRangeSelected = false;
        diningSceneSelected = false;
        businessAreaSelected = false;
        this.listener = listener;
    }

    /**
     * The grade callback stores the pick so the next bind passes it back to setGradeData, then
     * forwards it; it does not rebind this row itself.
     */
    class GradeHolder extends RecyclerView.ViewHolder {
        RestaurantGradeAdapter gradesAdapter;

        public GradeHolder(@NonNull View itemView) {
            super(itemView);
            RecyclerView gradesRv = itemView.findViewById(R.id.grades_rv);
            gradesRv.setLayoutManager(new LinearLayoutManager(context));
            gradesAdapter = new RestaurantGradeAdapter(context,
                    (grade) -> {
                        RestaurantCategoryFilterAdapter.this.grade = grade;
                        if (listener != null)
                            listener.onGradeChanged(grade);
                    });
            gradesRv.setAdapter(gradesAdapter);
        }
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        TextView priceRangeTv;
        TextView diningSceneTv;
        TextView businessAreaTv;

        public FilterHolder(@NonNull View itemView) {
            super(itemView);
            priceRangeTv = itemView.findViewById(R.id.price_range_tv);
            diningSceneTv = itemView.findViewById(R.id.dining_scenes_tv);
            businessAreaTv = itemView.findViewById(R.id.business_areas_tv);
        }
    }

    class CuisineHolder extends RecyclerView.ViewHolder {
        TextView moreCuisinesTv;
        RestaurantCuisineAdapter cuisinesAdapter;

        public CuisineHolder(@NonNull View itemView) {
            super(itemView);
            moreCuisinesTv = itemView.findViewById(R.id.more_cuisines_tv);
            RecyclerView cuisinesRv = itemView.findViewById(R.id.cuisines_rv);
            cuisinesRv.setLayoutManager(new LinearLayoutManager(context));
            cuisinesAdapter = new RestaurantCuisineAdapter(context);
            cuisinesRv.setAdapter(cuisinesAdapter);
        }
    }

    class SortHolder extends RecyclerView.ViewHolder {
        TextView rankingSortTv;
        View rankingSortFlag;
        TextView distanceSortTv;
        View distanceSortFlag;
        TextView avgDecSortTv;
        View avgDecSortFlag;
        TextView avgIncSortTv;
        View avgIncSortFlag;

        public SortHolder(@NonNull View itemView) {
            super(itemView);
            rankingSortTv = itemView.findViewById(R.id.ranking_sort_tv);
            rankingSortFlag = itemView.findViewById(R.id.ranking_sort_flag);
            distanceSortTv = itemView.findViewById(R.id.distance_sort_tv);
            distanceSortFlag = itemView.findViewById(R.id.distance_sort_flag);
            avgDecSortTv = itemView.findViewById(R.id.avg_dec_sort_tv);
            avgDecSortFlag = itemView.findViewById(R.id.avg_dec_sort_flag);
            avgIncSortTv = itemView.findViewById(R.id.avg_inc_sort_tv);
            avgIncSortFlag = itemView.findViewById(R.id.avg_inc_sort_flag);
        }
    }

    @Override
    public int getItemCount() {
        // With no filter info there are no rows at all, not empty ones; setFilterInfo moves the
        // count from 0 to 4.
        return filterInfo == null ? 0 : ITEM_COUNT;
    }

    /**
     * Row 3 holds the filter tabs, so any change to price range, dining scene or area refreshes
     * only that row.
     */
    public void setPriceRange(CityServiceFilterPriceRangeView priceRange) {
        this.priceRange = priceRange;
        notifyItemChanged(3);
    }

    /**
     * Both values are stored together; when both are non-null the tab label uses the district
     * name.
     */
    public void setDistrictAndBusinessArea(CityServiceFilterDistrictBusinessAreaView district,
                                           CityServiceFilterBusinessAreaView businessArea) {
        this.district = district;
        this.businessArea = businessArea;
        notifyItemChanged(3);
    }

    public void setDiningScene(CityServiceRestaurantFilterDiningSceneView diningScene) {
        this.diningScene = diningScene;
        notifyItemChanged(3);
    }

    public void setCuisine(CityServiceRestaurantFilterCuisineView cuisine) {
        this.cuisine = cuisine;
        notifyItemChanged(1);
    }

    public void setGrade(CityServiceFilterGradeView grade) {
        this.grade = grade;
        notifyItemChanged(0);
    }

    /**
     * Only closes the "more" state; the chosen cuisine is kept, so the button can still be
     * highlighted if that cuisine lies beyond the first four.
     */
    public void clearCuisine() {
        cuisineExpanded = false;
        notifyItemChanged(1);
    }

    /**
     * Closes all three tabs but keeps their chosen values, so a tab with a value stays highlighted
     * after this call.
     */
    public void clearFilters() {
        priceRangeSelected = false;
        diningSceneSelected = false;
        businessAreaSelected = false;
        notifyItemChanged(3);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any unknown view type falls through to the filter-tab row.
        switch (viewType) {
            case TYPE_GRADE:
                return new GradeHolder(LayoutInflater.from(context).inflate(R.layout.item_view_grade_restaurant_filter, parent, false));
            case TYPE_CUISINE:
                return new CuisineHolder(LayoutInflater.from(context).inflate(R.layout.item_view_cuisine_restaurant_filter, parent, false));
            case TYPE_SORT:
                return new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_view_sort_restaurant_filter, parent, false));
            case TYPE_FILTER:
            default:
                return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_view_filter_restaurant_filter, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are told apart by holder class rather than by position.
        if (holder instanceof GradeHolder) {
            ((GradeHolder) holder).gradesAdapter.setGradeData(filterInfo.getGrades(), filterInfo.getTotalCount(), grade);
        } else if (holder instanceof CuisineHolder) {
            // Only the first four cuisines are listed inline, e.g. 6 cuisines give subList(0, 4)
            // and 3 give subList(0, 3).
            int cuisineSize = filterInfo.getCuisines().size();
            ((CuisineHolder) holder).cuisinesAdapter.setCuisines(filterInfo.getCuisines().subList(0,Math.min(4,cuisineSize)),cuisine);
            ((CuisineHolder) holder).cuisinesAdapter.setOnCuisineSelectListener((cuisine) -> {
                this.cuisine = cuisine;
                if (listener != null)
                    listener.onCuisineChanged(cuisine);
                notifyItemChanged(position);
            });
            // The "more" button appears only when cuisines lie beyond the inline four, e.g. 6
            // cuisines show it and exactly 4 hide it.
            boolean showMoreCuisines = cuisineSize > 4;
            ((CuisineHolder) holder).moreCuisinesTv.setVisibility(showMoreCuisines ? View.VISIBLE : View.GONE);
            if (showMoreCuisines) {
                // A selected cuisine beyond the first four is shown on the "more" button
                boolean foundCuisine = false;
                // The loop is guarded by the null check, so with no cuisine chosen foundCuisine
                // stays false and the default label is used. If the chosen id matches index 5 of
                // 6, the button shows that cuisine's name.
                if (cuisine != null)
                for (int i = 4; i < cuisineSize; i++) {
                    if (Objects.equals(cuisine.getCuisineId(), filterInfo.getCuisines().get(i).getCuisineId())) {
                        ((CuisineHolder) holder).moreCuisinesTv.setText(filterInfo.getCuisines().get(i).getCuisineName());
                        foundCuisine = true;
                        break;
                    }
                }
                if (!foundCuisine)
                    ((CuisineHolder) holder).moreCuisinesTv.setText(R.string.more_cuisines);
                ((CuisineHolder) holder).moreCuisinesTv.setSelected(cuisineExpanded || foundCuisine);
                ((CuisineHolder) holder).moreCuisinesTv.setOnClickListener((view) -> {
                    // The row's own view is passed as the anchor along with the new state, and the
                    // row rebinds to update the highlight.
                    cuisineExpanded = !cuisineExpanded;
                    if (listener != null)
                        listener.onCuisineExpandToggled(holder.itemView, cuisineExpanded);
                    notifyItemChanged(position);
                });
            }
        } else if (holder instanceof SortHolder) {
            ((SortHolder) holder).rankingSortTv.setSelected(Objects.equals(0, sortType));
            ((SortHolder) holder).rankingSortFlag.setVisibility(Objects.equals(0, sortType) ? View.VISIBLE : View.INVISIBLE);
            ((SortHolder) holder).rankingSortTv.setOnClickListener((view) -> {
                // Tapping the active sort does nothing; only a change updates sortType, notifies
                // the listener and rebinds the row. The other three views follow the same pattern
                // with values 1, 2 and 3.
                if (!Objects.equals(0, sortType)) {
                    sortType = 0;
                    if (listener != null)
                        listener.onSortChanged(sortType);
                    notifyItemChanged(position);
                }
            });
            ((SortHolder) holder).distanceSortTv.setSelected(Objects.equals(1, sortType));
            ((SortHolder) holder).distanceSortFlag.setVisibility(Objects.equals(1, sortType) ? View.VISIBLE : View.INVISIBLE);
            ((SortHolder) holder).distanceSortTv.setOnClickListener((view) -> {
                if (!Objects.equals(1, sortType)) {
                    sortType = 1;
                    if (listener != null)
                        listener.onSortChanged(sortType);
                    notifyItemChanged(position);
                }
            });
            ((SortHolder) holder).avgDecSortTv.setSelected(Objects.equals(2, sortType));
            ((SortHolder) holder).avgDecSortFlag.setVisibility(Objects.equals(2, sortType) ? View.VISIBLE : View.INVISIBLE);
            ((SortHolder) holder).avgDecSortTv.setOnClickListener((view) -> {
                if (!Objects.equals(2, sortType)) {
                    sortType = 2;
                    if (listener != null)
                        listener.onSortChanged(sortType);
                    notifyItemChanged(position);
                }
            });
            ((SortHolder) holder).avgIncSortTv.setSelected(Objects.equals(3, sortType));
            ((SortHolder) holder).avgIncSortFlag.setVisibility(Objects.equals(3, sortType) ? View.VISIBLE : View.INVISIBLE);
            ((SortHolder) holder).avgIncSortTv.setOnClickListener((view) -> {
                if (!Objects.equals(3, sortType)) {
                    sortType = 3;
                    if (listener != null)
                        listener.onSortChanged(sortType);
                    notifyItemChanged(position);
                }
            });
        } else if (holder instanceof FilterHolder) {
            // Shows the chosen tag or the default label, so clearing priceRange to null restores
            // the placeholder text.
            if (priceRange != null) {
                ((FilterHolder) holder).priceRangeTv.setText(priceRange.getPriceRangeTag());
            } else {
                ((FilterHolder) holder).priceRangeTv.setText(R.string.price_range);
            }
            ((FilterHolder) holder).priceRangeTv.setSelected(priceRangeSelected || priceRange != null);
            ((FilterHolder) holder).priceRangeTv.setOnClickListener((view) -> {
                // Opening one tab closes the other two, so at most one is open. Only the tapped
                // tab's callback fires; the other two are closed silently and their new state
                // appears on the rebind.
                priceRangeSelected = !priceRangeSelected;
                if (listener != null)
                    listener.onPriceRangeToggled(holder.itemView, priceRangeSelected);
                if (priceRangeSelected) {
                    diningSceneSelected = false;
                    businessAreaSelected = false;
                }
                notifyItemChanged(position);
            });
            if (diningScene != null)
                ((FilterHolder) holder).diningSceneTv.setText(diningScene.getDiningSceneName());
            else
                ((FilterHolder) holder).diningSceneTv.setText(R.string.dining_scene);
            ((FilterHolder) holder).diningSceneTv.setSelected(diningSceneSelected || diningScene != null);
            ((FilterHolder) holder).diningSceneTv.setOnClickListener((view) -> {
                diningSceneSelected = !diningSceneSelected;
                if (listener != null)
                    listener.onDiningSceneToggled(holder.itemView, diningSceneSelected);
                if (diningSceneSelected) {
                    priceRangeSelected = false;
                    businessAreaSelected = false;
                }
                notifyItemChanged(position);
            });
            // District wins over business area for the label; with neither set the placeholder is
            // shown.
            if (district != null)
                ((FilterHolder) holder).businessAreaTv.setText(district.getDistrictName());
            else if (businessArea != null)
                ((FilterHolder) holder).businessAreaTv.setText(businessArea.getBusinessAreaName());
            else
                ((FilterHolder) holder).businessAreaTv.setText(R.string.business_area);
            ((FilterHolder) holder).businessAreaTv.setSelected(businessAreaSelected || businessArea != null || district != null);
            ((FilterHolder) holder).businessAreaTv.setOnClickListener((view) -> {
                businessAreaSelected = !businessAreaSelected;
                if (listener != null)
                    listener.onBusinessAreaToggled(holder.itemView, businessAreaSelected);
                if (businessAreaSelected) {
                    priceRangeSelected = false;
                    diningSceneSelected = false;
                }
                notifyItemChanged(position);
            });
        }
    }

    /**
     * Replaces the response and the sort choice together and refreshes all rows, since the row
     * count may jump from 0 to 4.
     */
    public void setFilterInfo(GetRestaurantFilterInfoResponse filterInfo, Integer sortType) {
        this.filterInfo = filterInfo;
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 3 and above all map to the filter row, though getItemCount never exceeds 4.
        switch (position) {
            case 0:
                return TYPE_GRADE;
            case 1:
                return TYPE_CUISINE;
            case 2:
                return TYPE_SORT;
            default:
                return TYPE_FILTER;
        }
    }

    /**
     * Each toggle callback receives the row's item view as anchor and the new open state; the
     * change callbacks receive the new value, which may be null.
     */
    public interface OnRestaurantFilterChangeListener {
        void onGradeChanged(CityServiceFilterGradeView grade);

        void onCuisineExpandToggled(View anchor, boolean open);

        void onSortChanged(Integer sortType);

        void onPriceRangeToggled(View anchor, boolean open);

        void onCuisineChanged(CityServiceRestaurantFilterCuisineView cuisine);

        void onDiningSceneToggled(View anchor, boolean open);

        void onBusinessAreaToggled(View anchor, boolean open);
    }
}
