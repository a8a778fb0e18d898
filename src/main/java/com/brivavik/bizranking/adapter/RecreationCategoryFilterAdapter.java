/*
 * Drives a fixed three-row filter header for a recreation list. Row 0 switches between ranking and
 * distance sort, row 1 shows up to seven categories plus a "more" toggle, and row 2 shows the
 * distance and business-area dropdown labels. All selection and expand state lives in this
 * adapter's fields. Each click updates a field, reports it to OnRecreationFilterChangeListener,
 * then rebinds only its own row. The public setters and collapse methods let the host push state
 * back in, each rebinding just the affected row. Nothing is shown until setFilterInfo supplies
 * data.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterCategoryView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.response.GetRecreationFilterInfoResponse;

import java.util.Objects;

public class RecreationCategoryFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * View types double as adapter positions: getItemViewType maps positions 0, 1 and 2 to these
     * values, so the setters pass them straight to notifyItemChanged as row indexes.
     */
    private static final int VIEW_TYPE_SORT = 0;
    private static final int VIEW_TYPE_CATEGORY = 1;
    private static final int VIEW_TYPE_FILTER = 2;

    /**
     * Categories at index 7 and above are left out of the inline list; the "more" label can show
     * the name of one of them when it is the selection.
     */
    private static final int MAX_VISIBLE_CATEGORIES = 7;	// 默认显示7个分类

    private GetRecreationFilterInfoResponse filterInfo;

    /**
     * Set to 0 in the constructor and only ever to 0 or 1 afterwards; every comparison
     * auto-unboxes it, so it must stay non-null.
     */
    private Integer sortType;	// 0: sort by ranking, 1: sort by distance
    private CityServiceFilterCategoryView selectedCategory;
    private CityServiceFilterDistanceView selectedDistance;
    private CityServiceFilterDistrictBusinessAreaView selectedDistrictArea;
    private CityServiceFilterBusinessAreaView selectedBusinessArea;

    /**
     * Fixed at construction; when false, the distance label is hidden with GONE but is still
     * bound.
     */
    private boolean distanceFilterVisible;

    private boolean categoryExpanded;	// 分类过滤器展开更多状态
    private boolean distanceExpanded;	// 距离过滤器展开状态
    private boolean businessAreaExpanded;	// 商圈过滤器展开状态

    private OnRecreationFilterChangeListener changeListener;

    public RecreationCategoryFilterAdapter(Context context, boolean distanceFilterVisible, OnRecreationFilterChangeListener changeListener) {
        this.context = context;
        this.distanceFilterVisible = distanceFilterVisible;
        this.sortType = 0;
        this.selectedCategory = null;
        this.selectedDistance = null;
        this.selectedDistrictArea = null;
        this.selectedBusinessArea = null;
        this.changeListener = changeListener;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setFilterInfo gives non-null data, then always the three fixed rows,
        // however many categories the response holds.
        return filterInfo == null ? 0 : 3;
    }

    /**
     * Clears the flag without calling the listener, then rebinds row 1 so the "more" label loses
     * its expanded highlight unless it stands for a selected overflow category.
     */
    public void collapseCategories() {
        categoryExpanded = false;
        notifyItemChanged(VIEW_TYPE_CATEGORY);
    }

    /**
     * Both values are stored as given; if both are non-null the district name wins on the label,
     * and either one being non-null keeps the label highlighted.
     */
    public void setBusinessAreaFilter(CityServiceFilterDistrictBusinessAreaView districtBusinessArea, CityServiceFilterBusinessAreaView businessArea) {
        selectedDistrictArea = districtBusinessArea;
        selectedBusinessArea = businessArea;
        notifyItemChanged(VIEW_TYPE_FILTER);
    }

    /**
     * Does not call onCategorySelected; rebinding row 1 passes the new selection to the inner list
     * and may move its name onto the "more" label.
     */
    public void setSelectedCategory(CityServiceFilterCategoryView category) {
        selectedCategory = category;
        notifyItemChanged(VIEW_TYPE_CATEGORY);
    }

    /**
     * Null resets the label to the default distance text; non-null shows its tag and highlights
     * the label.
     */
    public void setDistanceFilter(CityServiceFilterDistanceView distance) {
        selectedDistance = distance;
        notifyItemChanged(VIEW_TYPE_FILTER);
    }

    /**
     * Resets both dropdown flags together without callbacks and rebinds row 2.
     */
    public void collapseDistanceAndBusinessArea() {
        distanceExpanded = false;
        businessAreaExpanded = false;
        notifyItemChanged(VIEW_TYPE_FILTER);
    }

    /**
     * Uses a full refresh because the row count can jump between 0 and 3 and the category list may
     * change entirely; a null response empties the header.
     */
    public void setFilterInfo(GetRecreationFilterInfoResponse filterInfo) {
        this.filterInfo = filterInfo;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class; onCreateViewHolder picks the class from the view type,
        // which in turn comes from the position.
        if (holder instanceof SortTypeHolder) {
            SortTypeHolder sortTypeHolder = (SortTypeHolder) holder;

            sortTypeHolder.rankingSortTv.setSelected(sortType == 0);
            sortTypeHolder.rankingSortFlag.setVisibility(sortType == 0 ? View.VISIBLE : View.INVISIBLE);
            // Listeners are reattached on each bind and capture this bind's position; tapping the
            // sort that is already active does nothing, so no duplicate callback fires.
            sortTypeHolder.rankingSortTv.setOnClickListener(view -> {
                if (sortType != 0) {
                    sortType = 0;
                    OnRecreationFilterChangeListener listener = changeListener;
                    if (listener != null) {
                        listener.onSortTypeChanged(sortType);
                    }
                    // Rebinding the row moves the selected state and the flag to the new option.
                    notifyItemChanged(position);
                }
            });

            sortTypeHolder.distanceSortTv.setSelected(sortType == 1);
            sortTypeHolder.distanceSortFlag.setVisibility(sortType == 1 ? View.VISIBLE : View.INVISIBLE);
            sortTypeHolder.distanceSortTv.setOnClickListener(view -> {
                if (sortType != 1) {
                    sortType = 1;
                    OnRecreationFilterChangeListener listener = changeListener;
                    if (listener != null) {
                        listener.onSortTypeChanged(sortType);
                    }
                    notifyItemChanged(position);
                }
            });
        } else if (holder instanceof CategoryHolder) {
            // filterInfo is non-null here because getItemCount returns 0 when it is null.
            int totalCount = filterInfo.getCategories().size();
            CategoryHolder categoryHolder = (CategoryHolder) holder;

            // Only the first min(7, total) categories go to the inner list, e.g. with 10
            // categories, indices 0–6. The current selection is passed along so the inner list can
            // mark it.
            categoryHolder.categoryAdapter.setCategories(filterInfo.getCategories().subList(0, Math.min(MAX_VISIBLE_CATEGORIES, totalCount)), selectedCategory);

            // Stores and reports the category tapped in the inner list, then rebinds row 1 so both
            // the inner list and the "more" label reflect it.
            categoryHolder.categoryAdapter.setOnCategorySelectedListener(category -> {
                selectedCategory = category;
                OnRecreationFilterChangeListener listener = changeListener;
                if (listener != null) {
                    listener.onCategorySelected(selectedCategory);
                }
                notifyItemChanged(position);
            });

            // The "more" label appears only with 8 or more categories.
            boolean moreVisible = totalCount > MAX_VISIBLE_CATEGORIES;

            categoryHolder.allCategoriesTv.setVisibility(moreVisible ? View.VISIBLE : View.GONE);

            if (moreVisible) {

                boolean allCategoriesTvSelected = false;

                // Searches only the overflow part for the selected id. E.g. with 10 categories and
                // the one at index 8 selected, the label shows that category's name and is marked
                // selected. Objects.equals makes two null ids count as a match.
                if (selectedCategory != null) {
                    for (int i = MAX_VISIBLE_CATEGORIES; i < totalCount; i++) {
                        if (Objects.equals(selectedCategory.getCategoryId(), filterInfo.getCategories().get(i).getCategoryId())) {
                            categoryHolder.allCategoriesTv.setText(filterInfo.getCategories().get(i).getCategoryName());
                            allCategoriesTvSelected = true;
                            break;
                        }
                    }
                }

                // Reset to the default text on each bind, since a recycled view may still show an
                // earlier overflow name.
                if (!allCategoriesTvSelected) {
                    categoryHolder.allCategoriesTv.setText(R.string.more_recreation_categories);
                }

                // Highlighted while expanded, or while it stands for the selected overflow
                // category.
                categoryHolder.allCategoriesTv.setSelected(categoryExpanded || allCategoriesTvSelected);

                categoryHolder.allCategoriesTv.setOnClickListener(view -> {
                    // Toggles expansion and hands the row view to the listener as an anchor; the
                    // category selection itself is unchanged here.
                    categoryExpanded = !categoryExpanded;
                    OnRecreationFilterChangeListener listener = changeListener;
                    if (listener != null) {
                        listener.onCategoryExpandChanged(holder.itemView, categoryExpanded);
                    }
                    notifyItemChanged(position);
                });
            }

        } else if (holder instanceof DistanceBusinessAreaHolder) {
            DistanceBusinessAreaHolder distanceBusinessAreaHolder = (DistanceBusinessAreaHolder) holder;

            distanceBusinessAreaHolder.distanceTv.setVisibility(distanceFilterVisible ? View.VISIBLE : View.GONE);

            if (selectedDistance != null) {
                distanceBusinessAreaHolder.distanceTv.setText(selectedDistance.getDistanceTag());
            } else {
                distanceBusinessAreaHolder.distanceTv.setText(R.string.distance_range);
            }

            // Highlighted while its dropdown is open or a distance is chosen.
            distanceBusinessAreaHolder.distanceTv.setSelected(distanceExpanded || selectedDistance != null);
            distanceBusinessAreaHolder.distanceTv.setOnClickListener(view -> {
                // Opening the distance dropdown also clears the business-area flag; only the
                // distance toggle is reported, not that close.
                distanceExpanded = !distanceExpanded;
                OnRecreationFilterChangeListener listener = changeListener;
                if (listener != null) {
                    listener.onDistanceExpandChanged(holder.itemView, distanceExpanded);
                }
                if (distanceExpanded) {
                    businessAreaExpanded = false;
                }
                notifyItemChanged(position);
            });

            // District takes precedence over the single business area when both are set.
            if (selectedDistrictArea != null) {
                distanceBusinessAreaHolder.businessAreaTv.setText(selectedDistrictArea.getDistrictName());
            } else if (selectedBusinessArea != null) {
                distanceBusinessAreaHolder.businessAreaTv.setText(selectedBusinessArea.getBusinessAreaName());
            } else {
                distanceBusinessAreaHolder.businessAreaTv.setText(R.string.business_area);
            }

            distanceBusinessAreaHolder.businessAreaTv.setSelected(businessAreaExpanded || selectedBusinessArea != null || selectedDistrictArea != null);

            distanceBusinessAreaHolder.businessAreaTv.setOnClickListener(view -> {
                // Mirrors the distance handler: opening this dropdown clears the distance flag,
                // and only this toggle is reported.
                businessAreaExpanded = !businessAreaExpanded;
                OnRecreationFilterChangeListener listener = changeListener;
                if (listener != null) {
                    listener.onBusinessAreaExpandChanged(holder.itemView, businessAreaExpanded);
                }
                if (businessAreaExpanded) {
                    distanceExpanded = false;
                }
                notifyItemChanged(position);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 or 1 inflates the distance and business-area row.
        switch (viewType) {
            case VIEW_TYPE_SORT:
                return new SortTypeHolder(LayoutInflater.from(context).inflate(R.layout.item_view_sort_type_recreation_filter, parent, false));
            case VIEW_TYPE_CATEGORY:
                return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_view_category_recreation_filter, parent, false));
            default:
                return new DistanceBusinessAreaHolder(LayoutInflater.from(context).inflate(R.layout.item_view_filter_recreation_filter, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map one-to-one onto view types; anything from 2 up maps to the filter row, and
        // getItemCount never exceeds 3.
        switch (position) {
            case 0:
                return VIEW_TYPE_SORT;
            case 1:
                return VIEW_TYPE_CATEGORY;
            default:
                return VIEW_TYPE_FILTER;
        }
    }

    class SortTypeHolder extends RecyclerView.ViewHolder {

        TextView rankingSortTv;
        View rankingSortFlag;
        TextView distanceSortTv;
        View distanceSortFlag;

        public SortTypeHolder(@NonNull View itemView) {
            super(itemView);
            rankingSortTv = itemView.findViewById(R.id.ranking_sort_tv);
            rankingSortFlag = itemView.findViewById(R.id.ranking_sort_flag);
            distanceSortTv = itemView.findViewById(R.id.distance_sort_tv);
            distanceSortFlag = itemView.findViewById(R.id.distance_sort_flag);
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        RecreationCategoryAdapter categoryAdapter;
        TextView allCategoriesTv;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            allCategoriesTv = itemView.findViewById(R.id.all_recreation_categories_tv);
            RecyclerView categoriesRv = itemView.findViewById(R.id.recreation_categories_rv);
            // Each category-row holder owns one inner adapter with a LinearLayoutManager;
            // onBindViewHolder refills that adapter rather than replacing it.
            categoriesRv.setLayoutManager(new LinearLayoutManager(context));
            categoriesRv.setAdapter(categoryAdapter = new RecreationCategoryAdapter(context));
        }
    }

    class DistanceBusinessAreaHolder extends RecyclerView.ViewHolder {
        TextView distanceTv;
        TextView businessAreaTv;

        public DistanceBusinessAreaHolder(@NonNull View itemView) {
            super(itemView);
            distanceTv = itemView.findViewById(R.id.distance_range_tv);
            businessAreaTv = itemView.findViewById(R.id.business_areas_tv);
        }
    }

    /**
     * Each callback fires from a click handler before the row is rebound; the expand callbacks
     * receive the row's itemView as the anchor.
     */
    public interface OnRecreationFilterChangeListener {
        void onSortTypeChanged(Integer sortType);
        void onCategorySelected(CityServiceFilterCategoryView category);
        void onCategoryExpandChanged(View anchorView, boolean expand);
        void onDistanceExpandChanged(View anchorView, boolean expand);
        void onBusinessAreaExpandChanged(View anchorView, boolean expand);
    }
}
