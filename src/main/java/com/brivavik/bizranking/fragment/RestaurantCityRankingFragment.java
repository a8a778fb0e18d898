/*
 * Shows a paged, filterable ranking of restaurants for one city, under a header pager that holds a
 * map page and, optionally, a promotion page. On the first resume it fetches the filter options
 * and hands them to the filter list. Only then does it request page 0 of restaurants. Filter
 * chips, popups, the sort switch and a single location update all change one shared request, reset
 * the page to 0 and fetch again. A generation counter drops replies to queries that were replaced,
 * and each accepted reply moves the page forward for load-more. The selected-filter chips exist
 * twice: in the list header and in a top bar that the scroll listener shows once the header has
 * scrolled far enough.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.RestaurantCategoryFilterAdapter;
import com.brivavik.bizranking.adapter.RestaurantCategoryRankingsAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RestaurantNetwork;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterCuisineView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterDiningSceneView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetRestaurantPageRequest;
import com.brivavik.bizranking.network.response.GetRestaurantFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetRestaurantPageResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.CityServiceBusinessAreaPopupWindow;
import com.brivavik.bizranking.widget.CityServicePriceRangePopupWindow;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.PagerIndicator;
import com.brivavik.bizranking.widget.RestaurantDiningScenePopupWindow;
import com.brivavik.bizranking.widget.RestaurantMoreCuisinesPopupWindow;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Objects;

/**
 * Implements ScrollableViewProvider by reporting which of its two lists, the filter list or the
 * restaurant list, can still scroll up at a given position.
 */
public class RestaurantCityRankingFragment extends BaseFragment implements ScrollableViewProvider {

    /**
     * Tags every network call from this fragment, so onStop can cancel them all with one
     * cancelByTag call.
     */
    private final String TAG = RestaurantCityRankingFragment.class.getSimpleName();

    /**
     * Argument keys that newInstance writes and onCreate reads back for the city and the
     * promotion.
     */
    private static final String EXTRA_CITY = "extra_city";
    private static final String EXTRA_WEWORK_PROMOTION = "extra_wework_promotion";
    /**
     * Number of restaurants asked for per page; it goes into the request only when the request is
     * first built.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The top bar's chips mirror the header chips, and onScrollListener shows the bar only while a
     * filter is active and the header has scrolled away.
     */
    private LinearLayout topSelectedFilterLl;// 悬浮按钮
    private HorizontalScrollView topSelectedFilterHsv;
    private TextView topSelectedGradeTv;
    private TextView topSelectedCuisineTv;
    private TextView topSelectedPriceRangeTv;
    private TextView topSelectedDiningSceneTv;
    private TextView topSelectedBusinessAreaTv;
    private TextView topSortedCountTv;
    private RecyclerView filterRv;
    private RestaurantCategoryFilterAdapter filterAdapter;
    private LinearLayoutManager mFilterLayoutManager;
    private LoadMoreRecycleView restaurantsRv;
    private RestaurantCategoryRankingsAdapter restaurantRankingsAdapter;
    /**
     * Assigned when the header pager adapter creates the map page, so it stays null until then;
     * the location callback checks for null before using it.
     */
    private CityServiceCategoryHeaderMapFragment headerMapFragment;
    private LoopViewPager headerVp; // 显示地图和企业微信轮播
    private HorizontalScrollView headerSelectedFilterHsv;
    private TextView headerSelectedGradeTv;
    private TextView headerSelectedCuisineTv;
    private TextView headerSelectedPriceRangeTv;
    private TextView headerSelectedDiningSceneTv;
    private TextView headerSelectedBusinessAreaTv;
    private TextView headerSortedCountTv;
    private RelativeLayout noResultRl;
    private View header;
    private WeworkPromotionView weworkPromotionView;  // 企业微信小程序
    /**
     * True only when a promotion was passed with a non-empty banner URL. It decides whether the
     * header pager has one page or two and whether the page indicator shows.
     */
    private boolean isWeworkEntranceVisible;
    private LocationClient locationClient;
    /**
     * Coordinates read from the stored location, or null when none is stored; requests only carry
     * them while isAtSameCity is true.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Taken from the city argument. When mSelectedDistrictId is set, it wins over a district
     * picked in the filters at the moment the request is first built.
     */
    private Integer mSelectedCityId;
    private Integer mSelectedDistrictId;
    private CityServiceCityView selectedCity;
    /**
     * True only when a stored location exists and its area code equals the selected city's code;
     * it sets the default sort and whether coordinates are sent.
     */
    private boolean isAtSameCity;
    private int mScrollThreshold; // 当列表滑过这个距离时，显示顶部菜单
    /**
     * Makes the first onResume load everything, while later resumes only restart the header, retry
     * or react to the settings page.
     */
    private boolean isFirstLoad = true;
    private LinearLayoutManager layoutManager;
    /**
     * Set just before the system settings page opens, so the next onResume checks the location
     * permission again.
     */
    private boolean isFromPermissionSetting = false;
    /**
     * Kept by updateFilterViews; the scroll listener and the result-count display read it.
     */
    private boolean isHaveFilterCondition = false; // 是否有筛选条件

    private OnLayoutChangeListener onLayoutChangeListener;
    /**
     * The popup now on screen, if any. showPopWindow replaces it, hidePopWindow dismisses it, and
     * a delayed show compares against it to skip a popup that was already replaced.
     */
    private PopupWindow currentPopWindow;
    private View popWindowAnchorView;
    /**
     * showPopWindow checks these flags in the order cuisine, price range, dining scene, business
     * area, and builds the first one that is set.
     */
    private boolean isShowingCuisinesWindow = false;
    private boolean isShowingPriceRangeWindow = false;
    private boolean isShowingDiningSceneWindow = false;
    private boolean isShowingBusinessAreaWindow = false;

    private Integer sortType; // 0综合，1距离
    /**
     * Null until the first filter-info reply arrives; onResume fetches it again while it is still
     * null, and showPopWindow reads the option lists from it.
     */
    private GetRestaurantFilterInfoResponse filterInfo;

    /**
     * Each null means no filter of that kind. updateFilterViews draws the chips from these fields,
     * and every change must be copied into request too.
     */
    private CityServiceFilterGradeView selectedGrade;
    private CityServiceFilterDistrictBusinessAreaView selectedDistrict;
    private CityServiceFilterBusinessAreaView selectedBusinessArea;
    private CityServiceRestaurantFilterCuisineView selectedCuisine;
    private CityServiceFilterPriceRangeView selectedPriceRange;
    private CityServiceRestaurantFilterDiningSceneView selectedDiningScene;

    /**
     * Page the next fetch asks for; it is reset to 0 for each new query and goes up by one after
     * each accepted reply.
     */
    private int mPage; // 页码，从0开始
    /**
     * Built once, on the first fetch, from the fields above. After that every change goes through
     * its setters instead of a rebuild, so a field and the request must always be changed
     * together.
     */
    private GetRestaurantPageRequest request;
    private int mQueryGeneration; // 每次从第0页开始新查询时递增

    /**
     * Lets the host react to applied filters and popup visibility; the toggle callbacks do nothing
     * at all when no listener is set.
     */
    public interface OnLayoutChangeListener {
        void onFilterApplied();
        void onPopWindowShown();
        void onPopWindowDismissed();
    }

    private final ResponseCallBack<GetRestaurantFilterInfoResponse> getRestaurantFilterInfoCb = new ResponseCallBack<GetRestaurantFilterInfoResponse>() {

        @Override
        public void onSuccess(GetRestaurantFilterInfoResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (data != null) {
                RestaurantCityRankingFragment.this.filterInfo = data;
                filterAdapter.setFilterInfo(filterInfo, sortType);
                // The restaurant list is fetched only after filter info arrives, so the filter
                // list is filled before the first page. A null reply fetches no list.
                getRestaurantPage(); // 再获取餐厅列表
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());
        }

    };
    /**
     * Load-more fetches with the current mPage, which the last successful reply already moved
     * forward, and it does not start a new query generation.
     */
    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> getRestaurantPage();
    private final ResponseCallBack<GetRestaurantPageResponse> getRestaurantPageCb = new ResponseCallBack<GetRestaurantPageResponse>() {

        @Override
        public void onSuccess(GetRestaurantPageResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (data != null) {
                restaurantsRv.setLoadMoreComplete();
                // Page 0 means a new query, so the old rows are cleared and the empty state and
                // result count are decided here; later pages skip this block.
                if (mPage == 0) {
                    restaurantRankingsAdapter.clearRankings();
                    if (data.getRestaurants().isEmpty()) { // 无搜索结果
                        noResultRl.setVisibility(View.VISIBLE);
                        topSortedCountTv.setVisibility(View.GONE);
                        headerSortedCountTv.setVisibility(View.GONE);
                    } else {
                        noResultRl.setVisibility(View.GONE);
                        if (isHaveFilterCondition) { // 当有筛选条件时才显示筛选结果数量
                            topSortedCountTv.setVisibility(View.VISIBLE);
                            headerSortedCountTv.setVisibility(View.VISIBLE);
                            topSortedCountTv.setText(getString(R.string.sorted_restaurant_count, data.getTotal()));
                            headerSortedCountTv.setText(getString(R.string.sorted_restaurant_count, data.getTotal()));
                        } else {
                            topSortedCountTv.setVisibility(View.GONE);
                            headerSortedCountTv.setVisibility(View.GONE);
                        }
                    }
                }
                restaurantRankingsAdapter.setData(data.getRestaurants());

                // Example: after page 0 arrives, mPage becomes 1 and the request asks for page 1
                // on the next load-more.
                mPage++;
                if (request != null) {
                    request.setPage(mPage);
                }
                // An empty page turns off load-more; a short page that is not empty still allows
                // one more request.
                restaurantsRv.setCanLoadMore(!data.getRestaurants().isEmpty());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // After a failure, load-more stays off until a later successful reply with rows turns
            // it back on.
            showToast(e.getMessage());
            restaurantsRv.setLoadMoreComplete();
            restaurantsRv.setCanLoadMore(false);
        }

    };
    private RestaurantCategoryFilterAdapter.OnRestaurantFilterChangeListener onRestaurantFilterChangeListener = new RestaurantCategoryFilterAdapter.OnRestaurantFilterChangeListener() {

        @Override
        public void onGradeChanged(CityServiceFilterGradeView selectedGrade) {
            if (onLayoutChangeListener != null) {
                onLayoutChangeListener.onFilterApplied();
            }
            RestaurantCityRankingFragment.this.selectedGrade = selectedGrade;
            updateFilterViews();

            // Resetting to page 0 makes getRestaurantPage start a new generation, and its reply
            // replaces the list instead of adding to it.
            mPage = 0;
            if (request != null) {
                request.setPage(mPage);
                request.setGrade(RestaurantCityRankingFragment.this.selectedGrade == null ? null : RestaurantCityRankingFragment.this.selectedGrade.getGrade());
            }
            getRestaurantPage();
        }

        @Override
        public void onSortChanged(Integer sortType) {
            if (onLayoutChangeListener != null) {
                onLayoutChangeListener.onFilterApplied();
            }
            RestaurantCityRankingFragment.this.sortType = sortType;
            if (request != null) {
                request.setSortType(RestaurantCityRankingFragment.this.sortType);
            }

            // Sort type 1 without the fine-location permission first asks the user. The sort type
            // is already in the request, so either answer later fetches with it.
            if (Objects.equals(RestaurantCityRankingFragment.this.sortType, 1)
                    && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                Dialog dialog = DialogUtil.createNormalContentDialogWithTitle(getActivity(), R.string.location_permission_not_allowed,
                        R.string.cannot_get_nearby_city_services, R.string.to_request_location_permission, R.string.cancel,
                        new DialogUtil.OptionClick() {

                            @Override
                            public void onPositiveClick() {
                                // When the user comes back, onResume sees this flag and either
                                // starts location or fetches page 0 again.
                                isFromPermissionSetting = true;
                                PlatformUtil.openAppSystemSettingPage(getActivity());
                            }

                            @Override
                            public void onNegativeClick() {
                                // Declining still fetches page 0 with the new sort type and
                                // whatever coordinates the request already holds.
                                mPage = 0;
                                if (request != null) {
                                    request.setPage(mPage);
                                }
                                getRestaurantPage();
                            }

                            @Override
                            public void onNeutralClick() {
                            }
                        });
                // A touch outside the dialog does not dismiss it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            } else {

                mPage = 0;
                if (request != null) {
                    request.setPage(mPage);
                }
                getRestaurantPage();
            }
        }

        @Override
        public void onCuisineExpandToggled(View view, boolean checked) {
            // Opening the cuisine popup resets every other popup flag and calls clearFilters on
            // the adapter. When it closes, the host is told first and the anchor is cleared after.
            if (onLayoutChangeListener != null) {
                isShowingCuisinesWindow = checked;
                if (checked) {
                    popWindowAnchorView = view;
                    onLayoutChangeListener.onPopWindowShown();
                } else {
                    onLayoutChangeListener.onPopWindowDismissed();
                    popWindowAnchorView = null;
                }
                isShowingPriceRangeWindow = false;
                isShowingBusinessAreaWindow = false;
                isShowingDiningSceneWindow = false;
                filterAdapter.clearFilters();
            }
        }

        @Override
        public void onPriceRangeToggled(View view, boolean checked) {
            if (onLayoutChangeListener != null) {
                // The price-range, dining-scene and business-area toggles reset only the cuisine
                // flag and call clearCuisine, leaving the other popup flags as they were.
                isShowingPriceRangeWindow = checked;
                if (checked) {
                    popWindowAnchorView = view;
                    onLayoutChangeListener.onPopWindowShown();
                } else {
                    popWindowAnchorView = null;
                    onLayoutChangeListener.onPopWindowDismissed();
                }
                isShowingCuisinesWindow = false;
                filterAdapter.clearCuisine();
            }
        }

        @Override
        public void onCuisineChanged(CityServiceRestaurantFilterCuisineView selectedCuisine) {
            if (onLayoutChangeListener != null) {
                onLayoutChangeListener.onFilterApplied();
            }
            RestaurantCityRankingFragment.this.selectedCuisine = selectedCuisine;
            updateFilterViews();

            mPage = 0;
            if (request != null) {
                request.setPage(mPage);
                request.setCuisineId(RestaurantCityRankingFragment.this.selectedCuisine == null ?
                        null :
                        RestaurantCityRankingFragment.this.selectedCuisine.getCuisineId());
            }
            getRestaurantPage();
        }

        @Override
        public void onDiningSceneToggled(View view, boolean checked) {
            if (onLayoutChangeListener != null) {
                isShowingDiningSceneWindow = checked;
                if (checked) {
                    popWindowAnchorView = view;
                    onLayoutChangeListener.onPopWindowShown();
                } else {
                    popWindowAnchorView = null;
                    onLayoutChangeListener.onPopWindowDismissed();
                }
                isShowingCuisinesWindow = false;
                filterAdapter.clearCuisine();
            }
        }

        @Override
        public void onBusinessAreaToggled(View anchor, boolean checked) {
            if (onLayoutChangeListener != null) {
                isShowingBusinessAreaWindow = checked;
                if (checked) {
                    popWindowAnchorView = anchor;
                    onLayoutChangeListener.onPopWindowShown();
                } else {
                    popWindowAnchorView = null;
                    onLayoutChangeListener.onPopWindowDismissed();
                }
                isShowingCuisinesWindow = false;
                filterAdapter.clearCuisine();
            }
        }

    };
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // While a filter is active, the top bar shows as soon as the header (position 0) is
            // off screen, or once too little of it is visible.
            int position = layoutManager.findFirstVisibleItemPosition();
            if (isHaveFilterCondition) {
                if (position == 0) {
                    Rect rect = new Rect();
                    header.getLocalVisibleRect(rect);

                    // mScrollThreshold is 74dp plus 12dp, so adding back 12dp means the bar shows
                    // when the visible header height drops below header height minus 74dp.
                    // Example: a 300dp header shows the bar once less than 226dp of it is visible.
                    if ((rect.bottom - rect.top) < header.getHeight() - mScrollThreshold + PlatformUtil.dip2px(12f)) {
                        topSelectedFilterLl.setVisibility(View.VISIBLE);
                    } else {
                        topSelectedFilterLl.setVisibility(View.GONE);
                    }
                } else {
                    topSelectedFilterLl.setVisibility(View.VISIBLE);
                }
            } else {
                topSelectedFilterLl.setVisibility(View.GONE);
            }
        }

    };

    /**
     * The callback only serves as a signal. initLocationInfo reads the position again from stored
     * preferences, not from the BDLocation argument, and then recomputes isAtSameCity.
     */
    private final BizLocationListener mLocationClient = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            initLocationInfo();
            if (headerMapFragment != null) {
                headerMapFragment.setIsSameCity(isAtSameCity);
            }

            // Fetches page 0 with coordinates only in the same city, then stops the client, so
            // only the first update after each start is handled.
            mPage = 0;
            if (request != null) {
                request.setPage(mPage);
                request.setLongitude(isAtSameCity ? longitude : null);
                request.setLatitude(isAtSameCity ? latitude : null);
            }
            getRestaurantPage();

            if (locationClient != null) {
                locationClient.stop();
            }
        }
    };

    /**
     * Tapping a chip in either the top bar or the header clears that one filter; each pair of ids
     * shares a case.
     */
    private View.OnClickListener onFilterViewClickListener = view -> {

        switch (view.getId()) {

            case R.id.top_selected_grade_tv:
            case R.id.selected_grade_tv:
                RestaurantCityRankingFragment.this.selectedGrade = null;
                filterAdapter.setGrade(null);
                if (request != null) {
                    request.setGrade(null);
                }
                break;
            case R.id.top_selected_cuisine_tv:
            case R.id.selected_cuisine_tv:
                RestaurantCityRankingFragment.this.selectedCuisine = null;
                filterAdapter.setCuisine(null);
                if (request != null) {
                    request.setCuisineId(null);
                }
                break;
            case R.id.top_selected_price_range_tv:
            case R.id.selected_price_range_tv:
                RestaurantCityRankingFragment.this.selectedPriceRange = null;
                filterAdapter.setPriceRange(null);
                if (request != null) {
                    request.setMinPrice(null);
                    request.setMaxPrice(null);
                }
                break;
            case R.id.top_selected_dining_scene_tv:
            case R.id.selected_dining_scene_tv:
                RestaurantCityRankingFragment.this.selectedDiningScene = null;
                filterAdapter.setDiningScene(null);
                if (request != null) {
                    request.setDiningSceneType(null);
                }
                break;
            case R.id.top_selected_business_area_tv:
            case R.id.selected_business_area_tv:
                // Both district and business area are cleared, because the single chip shows
                // whichever of the two is set.
                RestaurantCityRankingFragment.this.selectedDistrict = null;
                RestaurantCityRankingFragment.this.selectedBusinessArea = null;
                filterAdapter.setDistrictAndBusinessArea(null, null);
                if (request != null) {
                    request.setBusinessAreaId(null);
                    request.setDistrictId(null);
                }
                break;
            default:
                break;

        }

        updateFilterViews();

        // Any chip tap, even one with an unknown id, starts a new query from page 0.
        mPage = 0;
        if (request != null) {
            request.setPage(mPage);
        }
        getRestaurantPage();
    };

    /**
     * Uses the city and district ids from the argument; getRestaurantFilterInfoCb handles the
     * reply.
     */
    private void getRestaurantFilterInfo() {
        RestaurantNetwork.getRestaurantFilterInfo(mSelectedCityId, mSelectedDistrictId, TAG, getRestaurantFilterInfoCb);
    }

    private void getRestaurantPage() {
        // Only a new query, at page 0, gets a new generation. The adapter's short mode is switched
        // on when the sort type is 0.
        if (mPage == 0) {
            mQueryGeneration++;
            restaurantRankingsAdapter.setShortMode(Objects.equals(sortType, 0));
        }
        // For the district, the builder uses the argument's district id when it is present and
        // otherwise the district picked in the filters. Coordinates are included only when
        // isAtSameCity is true.
        if (request == null) {
            request = new GetRestaurantPageRequest.Builder()
                    .grade(selectedGrade == null ? null : selectedGrade.getGrade())
                    .cuisineId(selectedCuisine == null ? null : selectedCuisine.getCuisineId())
                    .sortType(sortType)
                    .minPrice(selectedPriceRange == null ? null : selectedPriceRange.getMinPrice())
                    .maxPrice(selectedPriceRange == null ? null : selectedPriceRange.getMaxPrice())
                    .diningSceneType(selectedDiningScene == null ? null : selectedDiningScene.getDiningSceneType())
                    .businessAreaId(selectedBusinessArea == null ? null : selectedBusinessArea.getBusinessAreaId())
                    .districtId(mSelectedDistrictId == null ? (selectedDistrict == null ? null : selectedDistrict.getDistrictId()) : mSelectedDistrictId)
                    .longitude(isAtSameCity ? longitude : null)
                    .latitude(isAtSameCity ? latitude : null)
                    .cityId(mSelectedCityId)
                    .page(mPage)
                    .size(PAGE_SIZE)
                    .build();
        }
        // Example: a page-0 query runs as generation 3, then a filter change starts generation 4.
        // When the generation-3 reply arrives, 3 does not equal 4, so it is dropped and never
        // reaches getRestaurantPageCb.
        final int generation = mQueryGeneration;
        RestaurantNetwork.getRestaurantPage(request, TAG, new ResponseCallBack<GetRestaurantPageResponse>() {
            @Override
            public void onSuccess(GetRestaurantPageResponse data) {
                if (generation == mQueryGeneration) {
                    getRestaurantPageCb.onSuccess(data);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (generation == mQueryGeneration) {
                    getRestaurantPageCb.onError(e);
                }
            }
        });
    }

    private void initLocationInfo() {
        //获取保存的定位信息
        String myLocation = BizrankingPreHelper.getMyLocation();
        boolean hasMyLocation = false;
        String adCode = null;
        if (!TextUtils.isEmpty(myLocation)) {
            hasMyLocation = true;
            // The stored string is parsed with Gson into a Location, and the coordinates and area
            // code come from it.
            Location location = new Gson().fromJson(myLocation, Location.class);
            longitude = location.getLon();
            latitude = location.getLat();
            adCode = location.getAdCode();
        } else {
            longitude = null;
            latitude = null;
        }
        // Example: a stored area code equal to the city's code gives true. With no stored location
        // the coordinates become null and the result is false.
        isAtSameCity = hasMyLocation && selectedCity != null && Objects.equals(selectedCity.getCityCode(), adCode);
    }

    /**
     * Binds both lists and the header, and wires the chip, scroll and load-more listeners;
     * onCreateView calls it on every view creation.
     */
    private void initView(View v) {
        topSelectedFilterLl = (LinearLayout)v.findViewById(R.id.top_selected_filter_ll);
        topSelectedFilterHsv = (HorizontalScrollView) v.findViewById(R.id.top_selected_filter_hsv);
        topSelectedGradeTv = (TextView) v.findViewById(R.id.top_selected_grade_tv);
        topSelectedCuisineTv = (TextView) v.findViewById(R.id.top_selected_cuisine_tv);
        topSelectedPriceRangeTv = (TextView) v.findViewById(R.id.top_selected_price_range_tv);
        topSelectedDiningSceneTv = (TextView) v.findViewById(R.id.top_selected_dining_scene_tv);
        topSelectedBusinessAreaTv = (TextView) v.findViewById(R.id.top_selected_business_area_tv);
        topSortedCountTv = (TextView) v.findViewById(R.id.top_sorted_restaurant_count_tv);
        filterRv = (RecyclerView) v.findViewById(R.id.filter_rv);
        mFilterLayoutManager = new LinearLayoutManager(getActivity());
        filterRv.setLayoutManager(mFilterLayoutManager);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8f))
                .colorResId(R.color.transparent)
                .build();
        filterRv.addItemDecoration(decoration);
        filterAdapter = new RestaurantCategoryFilterAdapter(getActivity(), onRestaurantFilterChangeListener);
        filterRv.setAdapter(filterAdapter);
        ((SimpleItemAnimator) filterRv.getItemAnimator()).setSupportsChangeAnimations(false);

        restaurantsRv = (LoadMoreRecycleView) v.findViewById(R.id.restaurants_rv);
        layoutManager = new LinearLayoutManager(getActivity());
        restaurantsRv.setLayoutManager(layoutManager);
        decoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8f))
                .colorResId(R.color.transparent)
                .build();
        restaurantsRv.addItemDecoration(decoration);
        restaurantRankingsAdapter = new RestaurantCategoryRankingsAdapter(getActivity());
        restaurantsRv.setAdapter(restaurantRankingsAdapter);

        // The header is inflated without a parent and added as the list's header view; the header
        // chips, result count and empty state all live inside it.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_restaurant_category_ranking, null);
        headerVp = (LoopViewPager) header.findViewById(R.id.restaurant_category_header_vp);
        PagerIndicator indicator = header.findViewById(R.id.pager_indicator);
        if (isWeworkEntranceVisible) {
            indicator.setVisibility(View.VISIBLE);
            // The indicator has two dots, one for the map and one for the promotion, and is only
            // set up when the promotion page exists.
            indicator.setCount(2);
            indicator.setGap(4);
            indicator.setCurrentItem(0);
            headerVp.setOffscreenPageLimit(2);
            headerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The looping pager reports virtual positions, so toRealPosition maps each one
                    // back to 0 or 1 for the indicator.
                    indicator.setCurrentItem(LoopViewPager.toRealPosition(position, 2));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            indicator.setVisibility(View.GONE);
        }
        headerSelectedFilterHsv = (HorizontalScrollView) header.findViewById(R.id.selected_filter_hsv);
        headerSelectedGradeTv = (TextView) header.findViewById(R.id.selected_grade_tv);
        headerSelectedCuisineTv = (TextView) header.findViewById(R.id.selected_cuisine_tv);
        headerSelectedPriceRangeTv = (TextView) header.findViewById(R.id.selected_price_range_tv);
        headerSelectedDiningSceneTv = (TextView) header.findViewById(R.id.selected_dining_scene_tv);
        headerSelectedBusinessAreaTv = (TextView) header.findViewById(R.id.selected_business_area_tv);
        headerSortedCountTv = (TextView) header.findViewById(R.id.sorted_restaurant_count_tv);
        noResultRl = (RelativeLayout) header.findViewById(R.id.no_result_rl);
        restaurantsRv.addHeaderView(header);

        restaurantsRv.addOnScrollListener(onScrollListener);
        restaurantsRv.setOnLoadMoreListener(onLoadMoreListener);

        topSelectedGradeTv.setOnClickListener(onFilterViewClickListener);
        topSelectedCuisineTv.setOnClickListener(onFilterViewClickListener);
        topSelectedPriceRangeTv.setOnClickListener(onFilterViewClickListener);
        topSelectedDiningSceneTv.setOnClickListener(onFilterViewClickListener);
        topSelectedBusinessAreaTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedGradeTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedCuisineTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedPriceRangeTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedDiningSceneTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedBusinessAreaTv.setOnClickListener(onFilterViewClickListener);
    }

    /**
     * The header adapter is set here, not in initView, so the pager's pages are created only on
     * the first resume. The first restaurant page then follows from the filter-info reply.
     */
    private void loadData() {
        headerVp.setAdapter(new HeaderPagerAdapter(getChildFragmentManager()));

        mPage = 0;
        getRestaurantFilterInfo();
    }

    /**
     * Puts the city and promotion into the argument bundle; onCreate reads them back and tolerates
     * either being null.
     */
    public static RestaurantCityRankingFragment newInstance(CityServiceCityView city, WeworkPromotionView weworkPromotionView) {
        RestaurantCityRankingFragment restaurantCityRankingFragment = new RestaurantCityRankingFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CITY, city);
        bundle.putSerializable(EXTRA_WEWORK_PROMOTION, weworkPromotionView);
        restaurantCityRankingFragment.setArguments(bundle);

        return restaurantCityRankingFragment;
    }

    private void updateFilterViews() {
        // With all six selections null, both chip rows are hidden and isHaveFilterCondition
        // becomes false.
        if (selectedGrade == null && selectedCuisine == null && selectedPriceRange == null && selectedDiningScene == null && selectedBusinessArea == null && selectedDistrict == null) {
            headerSelectedFilterHsv.setVisibility(View.GONE);
            topSelectedFilterHsv.setVisibility(View.GONE);
            isHaveFilterCondition = false;
        } else {
            headerSelectedFilterHsv.setVisibility(View.VISIBLE);
            topSelectedFilterHsv.setVisibility(View.VISIBLE);
            isHaveFilterCondition = true;

            if (selectedGrade != null) {
                headerSelectedGradeTv.setVisibility(View.VISIBLE);
                headerSelectedGradeTv.setText(selectedGrade.getGradeTag());
                topSelectedGradeTv.setVisibility(View.VISIBLE);
                topSelectedGradeTv.setText(selectedGrade.getGradeTag());
            } else {
                headerSelectedGradeTv.setVisibility(View.GONE);
                topSelectedGradeTv.setVisibility(View.GONE);
            }

            if (selectedCuisine != null) {
                headerSelectedCuisineTv.setVisibility(View.VISIBLE);
                headerSelectedCuisineTv.setText(selectedCuisine.getCuisineName());
                topSelectedCuisineTv.setVisibility(View.VISIBLE);
                topSelectedCuisineTv.setText(selectedCuisine.getCuisineName());
            } else {
                headerSelectedCuisineTv.setVisibility(View.GONE);
                topSelectedCuisineTv.setVisibility(View.GONE);
            }

            if (selectedPriceRange != null) {
                headerSelectedPriceRangeTv.setVisibility(View.VISIBLE);
                headerSelectedPriceRangeTv.setText(selectedPriceRange.getPriceRangeTag());
                topSelectedPriceRangeTv.setVisibility(View.VISIBLE);
                topSelectedPriceRangeTv.setText(selectedPriceRange.getPriceRangeTag());
            } else {
                headerSelectedPriceRangeTv.setVisibility(View.GONE);
                topSelectedPriceRangeTv.setVisibility(View.GONE);
            }

            if (selectedDiningScene != null) {
                headerSelectedDiningSceneTv.setVisibility(View.VISIBLE);
                headerSelectedDiningSceneTv.setText(selectedDiningScene.getDiningSceneName());
                topSelectedDiningSceneTv.setVisibility(View.VISIBLE);
                topSelectedDiningSceneTv.setText(selectedDiningScene.getDiningSceneName());
            } else {
                headerSelectedDiningSceneTv.setVisibility(View.GONE);
                topSelectedDiningSceneTv.setVisibility(View.GONE);
            }

            // The area chip shows the business-area name when one is set, and otherwise the
            // district name.
            if (selectedBusinessArea != null) {
                headerSelectedBusinessAreaTv.setVisibility(View.VISIBLE);
                headerSelectedBusinessAreaTv.setText(selectedBusinessArea.getBusinessAreaName());
                topSelectedBusinessAreaTv.setVisibility(View.VISIBLE);
                topSelectedBusinessAreaTv.setText(selectedBusinessArea.getBusinessAreaName());
            } else if (selectedDistrict != null) {
                headerSelectedBusinessAreaTv.setVisibility(View.VISIBLE);
                headerSelectedBusinessAreaTv.setText(selectedDistrict.getDistrictName());
                topSelectedBusinessAreaTv.setVisibility(View.VISIBLE);
                topSelectedBusinessAreaTv.setText(selectedDistrict.getDistrictName());
            } else {
                headerSelectedBusinessAreaTv.setVisibility(View.GONE);
                topSelectedBusinessAreaTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the list at the given position that can still scroll up, or null if there is none.
     *
     * @param y The position compared against the width of the filter list.
     * @return The scrollable view, or null
     */
    @Override
    public View getScrollableView(float y) {
        // canScrollVertically(-1) is true only when the list is not at its top, so a null result
        // means the list on that side of the width is already at its top.
        if (y <= filterRv.getWidth() && filterRv.canScrollVertically(-1)) {
            return filterRv;
        } else if (y > filterRv.getWidth() && restaurantsRv.canScrollVertically(-1)) {
            return restaurantsRv;
        } else {
            return null;
        }
    }

    /**
     * Dismisses any open popup and resets the flags. A cuisine popup clears only the cuisine
     * expansion, while any other popup clears the adapter's filter state.
     */
    public void hidePopWindow() {
        if (currentPopWindow != null) {
            currentPopWindow.dismiss();
            currentPopWindow = null;
        }

        if (isShowingCuisinesWindow) {
            isShowingCuisinesWindow = false;
            filterAdapter.clearCuisine();
        } else if (isShowingPriceRangeWindow || isShowingDiningSceneWindow || isShowingBusinessAreaWindow) {
            isShowingPriceRangeWindow = false;
            isShowingDiningSceneWindow = false;
            isShowingBusinessAreaWindow = false;
            filterAdapter.clearFilters();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If building the location client throws, locationClient stays null, and every later use
        // checks for that.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(locationClient!=null) {
            locationClient.registerLocationListener(mLocationClient);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            weworkPromotionView = (WeworkPromotionView) bundle.getSerializable(EXTRA_WEWORK_PROMOTION);
            selectedCity = (CityServiceCityView) bundle.getSerializable(EXTRA_CITY);
        }
        if (selectedCity == null) {
            mSelectedCityId = null;
            mSelectedDistrictId = null;
        } else {
            mSelectedCityId = selectedCity.getCityId();
            mSelectedDistrictId = selectedCity.getDistrictId();
        }
        initLocationInfo();
        // Defaults to sort type 1 when the user is in the selected city, and to 0 otherwise.
        sortType = (isAtSameCity ? 1 : 0);

        mScrollThreshold = PlatformUtil.dip2px(74f) + PlatformUtil.dip2px(12f);
        // Evaluates to false for a missing promotion or an empty banner URL, and to true
        // otherwise.
        isWeworkEntranceVisible = weworkPromotionView == null || TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl()) ? false : true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_restaurant_city_ranking, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        headerVp.pauseScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does the full load. Later resumes restart the header pager, retry
        // filter info if it is still missing, and handle a return from the settings page.
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData();
        } else {
            headerVp.resumeScroll();
            if (filterInfo == null) {
                getRestaurantFilterInfo();
            }
            if (isFromPermissionSetting) {
                isFromPermissionSetting = false;
                // With the permission now granted, the location client starts and its listener
                // fetches again. Otherwise page 0 is fetched again with the request as it stands.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && locationClient!=null) {
                    locationClient.start();
                } else {
                    mPage = 0;
                    if (request != null) {
                        request.setPage(mPage);
                    }
                    getRestaurantPage();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels every call tagged with TAG; onResume fetches filter info again if it is still
        // null, which covers a fetch cancelled here.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener before stopping, so a late update cannot reach a destroyed
        // fragment.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(mLocationClient);
            locationClient.stop();
        }
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    /**
     * Builds the popup chosen by the flags the toggle callbacks set; it needs filterInfo, since
     * every popup reads its options from it. Each selection callback copies the choice into the
     * field, the adapter, the chips and the request, then fetches page 0.
     */
    public void showPopWindow() {
        if (currentPopWindow != null) {
            if (currentPopWindow.isShowing()) {
                currentPopWindow.dismiss();
            }
            currentPopWindow = null;
        }

        if (isShowingCuisinesWindow) {
            // The cuisine popup lists only the cuisines after the first four.
            currentPopWindow = new RestaurantMoreCuisinesPopupWindow(getActivity(), filterInfo.getCuisines().subList(4, filterInfo.getCuisines().size()),
                    selectedCuisine, selectedCuisine -> {
                RestaurantCityRankingFragment.this.selectedCuisine = selectedCuisine;
                filterAdapter.setCuisine(selectedCuisine);
                updateFilterViews();

                mPage = 0;
                if (request != null) {
                    request.setPage(mPage);
                    request.setCuisineId(RestaurantCityRankingFragment.this.selectedCuisine == null ? null : RestaurantCityRankingFragment.this.selectedCuisine.getCuisineId());
                }
                getRestaurantPage();
            });
        } else if (isShowingPriceRangeWindow) {
            currentPopWindow = new CityServicePriceRangePopupWindow(getActivity(), selectedPriceRange, filterInfo.getPriceRanges(),
                    selectedPriceRange -> {
                        RestaurantCityRankingFragment.this.selectedPriceRange = selectedPriceRange;
                        filterAdapter.setPriceRange(selectedPriceRange);
                        updateFilterViews();

                        mPage = 0;
                        if (request != null) {
                            request.setPage(mPage);
                            request.setMinPrice(RestaurantCityRankingFragment.this.selectedPriceRange == null ? null : RestaurantCityRankingFragment.this.selectedPriceRange.getMinPrice());
                            request.setMaxPrice(RestaurantCityRankingFragment.this.selectedPriceRange == null ? null : RestaurantCityRankingFragment.this.selectedPriceRange.getMaxPrice());
                        }
                        getRestaurantPage();
                    });
        } else if (isShowingDiningSceneWindow) {
            currentPopWindow = new RestaurantDiningScenePopupWindow(getActivity(), selectedDiningScene, filterInfo.getDiningScenes(),
                    selectedDiningScene -> {
                        RestaurantCityRankingFragment.this.selectedDiningScene = selectedDiningScene;
                        filterAdapter.setDiningScene(selectedDiningScene);
                        updateFilterViews();

                        mPage = 0;
                        if (request != null) {
                            request.setPage(mPage);
                            request.setDiningSceneType(RestaurantCityRankingFragment.this.selectedDiningScene == null ? null : RestaurantCityRankingFragment.this.selectedDiningScene.getDiningSceneType());
                        }
                        getRestaurantPage();
                    });
        } else if (isShowingBusinessAreaWindow) {
            currentPopWindow = new CityServiceBusinessAreaPopupWindow(getActivity(), selectedDistrict, selectedBusinessArea, filterInfo.getDistrictBusinessAreas(),
                    (selectedDistrict, selectedBusinessArea) -> {
                        RestaurantCityRankingFragment.this.selectedDistrict = selectedDistrict;
                        RestaurantCityRankingFragment.this.selectedBusinessArea = selectedBusinessArea;
                        filterAdapter.setDistrictAndBusinessArea(selectedDistrict, selectedBusinessArea);
                        updateFilterViews();

                        mPage = 0;
                        if (request != null) {
                            request.setPage(mPage);
                            request.setBusinessAreaId(RestaurantCityRankingFragment.this.selectedBusinessArea == null ? null : RestaurantCityRankingFragment.this.selectedBusinessArea.getBusinessAreaId());
                            request.setDistrictId(RestaurantCityRankingFragment.this.selectedDistrict == null ? null : RestaurantCityRankingFragment.this.selectedDistrict.getDistrictId());
                        }
                        getRestaurantPage();
                    });
        }

        if (currentPopWindow != null) {
            // If the filter list can still scroll down and this is not the cuisine popup, the list
            // first scrolls to its last item, and the popup is shown 500ms later.
            if (filterRv.canScrollVertically(1) && !isShowingCuisinesWindow) {
                mFilterLayoutManager.scrollToPositionWithOffset(filterAdapter.getItemCount() - 1, 0);
                final PopupWindow popWindow = currentPopWindow;
                final View anchorView = popWindowAnchorView;
                filterRv.postDelayed(() -> {
                    // The delayed show is skipped when another showPopWindow or hidePopWindow has
                    // replaced or cleared currentPopWindow in the meantime.
                    if (popWindow == currentPopWindow) {
                        // The x offset of anchor width plus 3dp places the popup to the right of
                        // the anchor, and the negative y offset of its own height lifts it level
                        // with the anchor.
                        popWindow.showAsDropDown(anchorView, anchorView.getWidth() + PlatformUtil.dip2px(3f),
                                -popWindow.getHeight());
                    }
                }, 500);
            } else {
                currentPopWindow.showAsDropDown(popWindowAnchorView, popWindowAnchorView.getWidth() + PlatformUtil.dip2px(3f),
                        -currentPopWindow.getHeight());
            }
            // Any dismissal, including hidePopWindow and outside touches, tells the host the popup
            // is gone.
            currentPopWindow.setOnDismissListener(() -> {
                if (onLayoutChangeListener != null) {
                    onLayoutChangeListener.onPopWindowDismissed();
                }
            });
        }
    }

    /**
     * Supplies the header pages: the map page always, and the promotion page only when
     * isWeworkEntranceVisible is true.
     */
    private class HeaderPagerAdapter extends FragmentStatePagerAdapter {

        public HeaderPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return isWeworkEntranceVisible ? 2 : 1;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Pager positions are mapped to real ones first, so every looped copy of position 0
            // makes a new map page. headerMapFragment keeps the last one created, for location
            // updates.
            if (LoopViewPager.toRealPosition(position, getCount()) == 0) {
                headerMapFragment = CityServiceCategoryHeaderMapFragment.newInstance(selectedCity, 1, isAtSameCity);
                return headerMapFragment;
            } else {
                return CityServiceCategoryWeComAppletFragment.newInstance(weworkPromotionView, 4);
            }

        }

    }

}
