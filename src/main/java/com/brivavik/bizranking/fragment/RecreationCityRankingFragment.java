/*
 * Shows a paged ranking list of recreation venues for one city, with a header carousel, a vertical
 * filter column and two rows of removable filter chips (one in the list header, one pinned at the
 * top). On the first resume the header pager is set up and the filter info is fetched; its
 * callback feeds the filter adapter and then asks for page 0, and each page callback bumps mPage
 * and writes it into the shared request so load-more asks for the next page. Filter picks, chip
 * taps, sort changes, popup selections and location fixes all follow one pattern: update the
 * selected-filter fields, reset mPage to 0, patch the same request object, then call
 * getRecreationPage. Expanding a filter section sets one of the three isShowing flags and the
 * anchor view and notifies the host listener; showPopWindow and hidePopWindow read those flags to
 * show or collapse the matching popup.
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
import com.brivavik.bizranking.adapter.RecreationCategoryFilterAdapter;
import com.brivavik.bizranking.adapter.RecreationCategoryRankingsAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RecreationNetwork;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterCategoryView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetRecreationPageRequest;
import com.brivavik.bizranking.network.response.GetRecreationFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetRecreationPageResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.CityServiceBusinessAreaPopupWindow;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.PagerIndicator;
import com.brivavik.bizranking.widget.RecreationAllCategoriesPopupWindow;
import com.brivavik.bizranking.widget.RecreationDistanceRangePopupWindow;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Objects;

public class RecreationCityRankingFragment extends BaseFragment implements ScrollableViewProvider {

    private final String TAG = RecreationCityRankingFragment.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    private static final String EXTRA_CITY = "extra_city";
    private static final String EXTRA_WEWORK_PROMOTION = "extra_wework_promotion";

    /**
     * Built lazily by the first getRecreationPage call from whatever filter, location and sort
     * fields hold at that moment; after that the shown code never replaces it and only patches
     * single fields, so every change path must also update the request or the next page would use
     * stale values.
     */
    private GetRecreationPageRequest request;  //首次请求都是空，为了保持加载更多请求参数不变化，筛选条件修改则重置请求参数，然后刷新

    private WeworkPromotionView weworkPromotionView;
    private CityServiceCityView selectedCity;
    private GetRecreationFilterInfoResponse filterInfo;
    private CityServiceFilterCategoryView mSelectedCategory;
    private CityServiceFilterDistanceView mSelectedDistance;
    private CityServiceFilterBusinessAreaView mSelectedBusinessArea;
    private CityServiceFilterDistrictBusinessAreaView mSelectedDistrict;

    /**
     * Sort type 1 is the one that needs fine location permission (see onSortTypeChanged); 0 is the
     * starting value sent with the first request.
     */
    private Integer mSortType = 0;

    /**
     * Kept so a later location fix can push the same-city flag into the map page; it is assigned
     * only when the header pager creates its first page.
     */
    private CityServiceCategoryHeaderMapFragment headerMapFragment;
    private LoopViewPager headerVp;
    private View header, popWindowAnchorView;
    private TextView topSelectedCategoryTv, topSelectedDistanceRangeTv, topSelectedBusinessAreaTv, topSortedCountTv, headerSelectedCategoryTv,
            headerSelectedDistanceRangeTv, headerSelectedBusinessAreaTv;
    private TextView headerSortedCountTv;
    private RelativeLayout noResultRl;
    private LoadMoreRecycleView recreationsRv;
    private HorizontalScrollView topSelectedFilterHsv, headerSelectedFilterHsv;
    private LinearLayout topSelectedFilterLl;
    private RecreationCategoryRankingsAdapter recreationRankingAdapter;
    private RecreationCategoryFilterAdapter filterAdapter;
    private RecyclerView filterRv;
    private LocationClient locationClient;
    private LinearLayoutManager layoutManager, mFilterLayoutManager;
    private PopupWindow currentPopWindow;
    private OnLayoutChangeListener onLayoutChangeListener;
    private Integer mSelectedCityId;
    /**
     * mPage is the index of the next page to request: 0 means a fresh result set, and each
     * successful response increments it.
     */
    private int mPage, mScrollThreshold;
    /**
     * isAtSameCity is recomputed by initLocationInfo; coordinates are sent with the request only
     * when it is true. The three isShowing flags are kept mutually exclusive by the expand
     * callbacks so showPopWindow picks at most one popup.
     */
    private boolean isFirstLoad = true, isFromPermissionSetting = false, isNoResult = true, isHaveLocation, isHaveFilterCondition = false,
            isWeworkEntranceVisible, isAtSameCity, isShowingCategoryWindow = false, isShowingDistanceWindow = false, isShowingBusinessAreaWindow = false;
    private Double longitude, latitude;
    private String mLocatedCityCode;

    private final ResponseCallBack<GetRecreationFilterInfoResponse> getRecreationFilterInfoCb = new ResponseCallBack<GetRecreationFilterInfoResponse>() {
        @Override
        public void onSuccess(GetRecreationFilterInfoResponse response) {
            // Drops the result when the base class reports that async work should no longer touch
            // this fragment's views.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                filterInfo = response;
                filterAdapter.setFilterInfo(response);
                // The first page is only requested after filter info arrives; on failure no page
                // is requested here, and onResume retries the filter info while filterInfo is
                // still null.
                getRecreationPage();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(exception.getMessage());
        }
    };

    private final ResponseCallBack<GetRecreationPageResponse> getRecreationPageCb = new ResponseCallBack<GetRecreationPageResponse>() {
        @Override
        public void onSuccess(GetRecreationPageResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                // Ends the load-more spinner before deciding whether more pages can follow.
                recreationsRv.setLoadMoreComplete();
                // Page 0 means the list restarts, so old rows are cleared and the empty state and
                // result count are recomputed; later pages only add rows.
                if (mPage == 0) {
                    recreationRankingAdapter.clearData();
                    if (response.getRecreations().isEmpty()) {
                        isNoResult = true;
                        noResultRl.setVisibility(View.VISIBLE);
                        //数量是动态获取，不能写死隐藏
                        topSortedCountTv.setVisibility(View.GONE);
                        headerSortedCountTv.setVisibility(View.GONE);
                    } else {
                        isNoResult = false;
                        noResultRl.setVisibility(View.GONE);
                        // The total count line is only shown while at least one filter is active,
                        // as tracked by updateFilterViews.
                        if (isHaveFilterCondition) {
                            //数量是动态获取，不能写死隐藏
                            topSortedCountTv.setVisibility(View.VISIBLE);
                            headerSortedCountTv.setVisibility(View.VISIBLE);
                            topSortedCountTv.setText(getString(R.string.sorted_recreation_count, response.getTotal()));
                            headerSortedCountTv.setText(getString(R.string.sorted_recreation_count, response.getTotal()));
                        } else {
                            topSortedCountTv.setVisibility(View.GONE);
                            headerSortedCountTv.setVisibility(View.GONE);
                        }
                    }
                }
                recreationRankingAdapter.setData(response.getRecreations());
                // The counter is copied into the shared request so the next load-more asks for the
                // following page; for example after the page 0 response mPage and request.page
                // both become 1.
                mPage++;
                if (request != null) {
                    request.setPage(mPage);
                }
                // An empty page is treated as the end of the results and turns load-more off; a
                // later page 0 response can turn it back on.
                recreationsRv.setCanLoadMore(!response.getRecreations().isEmpty());
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(exception.getMessage());
            recreationsRv.setLoadMoreComplete();
            // Load-more stays off after an error until a later successful response re-enables it.
            recreationsRv.setCanLoadMore(false);
        }
    };

    /**
     * Reuses the shared request as it stands, so the page number written by the last success is
     * what gets fetched.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> getRecreationPage();

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Decides whether the pinned top chip row shows: it only appears when filters are
            // active and the header's own chip row has scrolled out of view.
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (isHaveFilterCondition) {
                if (firstPosition == 0) {
                    Rect rect = new Rect();
                    header.getLocalVisibleRect(rect);
                    // Compares the header's visible height with its full height minus the
                    // threshold plus 12dp; for example with a 600px header, mScrollThreshold of
                    // 172px and dip2px(12) of 24px, the top row appears once fewer than 452px of
                    // the header remain visible.
                    if (rect.bottom - rect.top < header.getHeight() - mScrollThreshold + PlatformUtil.dip2px(12.0f)) {
                        topSelectedFilterLl.setVisibility(View.VISIBLE);
                    } else {
                        topSelectedFilterLl.setVisibility(View.GONE);
                    }
                } else {
                    // Any first position above 0 means the header has fully left the screen, so
                    // the top row is always shown.
                    topSelectedFilterLl.setVisibility(View.VISIBLE);
                }
            } else {
                topSelectedFilterLl.setVisibility(View.GONE);
            }
        }
    };

    private final RecreationCategoryFilterAdapter.OnRecreationFilterChangeListener onRecreationFilterChangeListener = new RecreationCategoryFilterAdapter.OnRecreationFilterChangeListener() {
        @Override
        public void onCategorySelected(CityServiceFilterCategoryView category) {
            // The host is told about the selection before the list reloads.
            if (onLayoutChangeListener != null) {
                onLayoutChangeListener.onCategorySelected();
            }
            mSelectedCategory = category;
            updateFilterViews();
            // A new category restarts paging from page 0; the request update is skipped when no
            // request has been built yet, because the builder will read mSelectedCategory then.
            mPage = 0;
            if (request != null) {
                request.setPage(mPage);
                request.setCategoryId(mSelectedCategory == null ? null : mSelectedCategory.getCategoryId());
            }
            getRecreationPage();
        }

        @Override
        public void onCategoryExpandChanged(View anchorView, boolean isCategoryExpand) {
            // Expand changes are ignored entirely when no host listener is set, so no anchor is
            // recorded and no popup can be shown for them.
            if (onLayoutChangeListener != null) {
                isShowingCategoryWindow = isCategoryExpand;
                if (isCategoryExpand) {
                    popWindowAnchorView = anchorView;
                    onLayoutChangeListener.onOverlayShow();
                } else {
                    onLayoutChangeListener.onOverlayHide();
                    popWindowAnchorView = null;
                }
                // Opening or closing categories clears the other two flags and collapses the
                // distance and business area sections so only one popup source is active.
                isShowingDistanceWindow = false;
                isShowingBusinessAreaWindow = false;
                filterAdapter.collapseDistanceAndBusinessArea();
            }
        }

        @Override
        public void onSortTypeChanged(Integer sortType) {
            mSortType = sortType;
            // The sort type is written into the request before the permission check, so both
            // dialog outcomes reload with the new sort.
            if (request != null) {
                request.setSortType(mSortType);
            }
            // Only sort type 1 needs fine location; without that permission the user is asked
            // first, and any other sort reloads straight away.
            if (Objects.equals(mSortType, 1) && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //没有定位权限，弹框询问是否开启
                Dialog dialog = DialogUtil.createNormalContentDialogWithTitle(getActivity(), R.string.location_permission_not_allowed, R.string.cannot_get_nearby_city_services, R.string.to_request_location_permission, R.string.cancel, new DialogUtil.OptionClick() {
                    @Override
                    public void onPositiveClick() {
                        // Read by onResume, which re-checks the permission after the user returns
                        // from the settings page.
                        isFromPermissionSetting = true;
                        PlatformUtil.openAppSystemSettingPage(getActivity());
                    }

                    @Override
                    public void onNegativeClick() {
                        // Cancelling still reloads page 0 with the chosen sort, only without a
                        // fresh location fix.
                        mPage = 0;
                        if (request != null) {
                            request.setPage(mPage);
                        }
                        getRecreationPage();
                    }

                    @Override
                    public void onNeutralClick() {

                    }
                });
                // The dialog cannot be dismissed by tapping outside, so one of its two buttons
                // must be chosen and a reload is never lost.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                mPage = 0;
                if (request != null) {
                    request.setPage(mPage);
                }
                getRecreationPage();
            }
        }

        @Override
        public void onDistanceExpandChanged(View anchorView, boolean isDistanceExpand) {
            if (onLayoutChangeListener != null) {
                // Same pattern as categories: the distance flag takes the new state and the other
                // two flags are cleared, with the category section collapsed in the adapter.
                isShowingDistanceWindow = isDistanceExpand;
                if (isDistanceExpand) {
                    popWindowAnchorView = anchorView;
                    onLayoutChangeListener.onOverlayShow();
                } else {
                    popWindowAnchorView = null;
                    onLayoutChangeListener.onOverlayHide();
                }
                isShowingCategoryWindow = false;
                isShowingBusinessAreaWindow = false;
                filterAdapter.collapseCategories();
            }
        }

        @Override
        public void onBusinessAreaExpandChanged(View anchorView, boolean isBusinessExpand) {
            if (onLayoutChangeListener != null) {
                // Business area follows the distance pattern, also collapsing only the category
                // section.
                isShowingBusinessAreaWindow = isBusinessExpand;
                if (isBusinessExpand) {
                    popWindowAnchorView = anchorView;
                    onLayoutChangeListener.onOverlayShow();
                } else {
                    popWindowAnchorView = null;
                    onLayoutChangeListener.onOverlayHide();
                }
                isShowingCategoryWindow = false;
                isShowingDistanceWindow = false;
                filterAdapter.collapseCategories();
            }
        }
    };

    private final BizLocationListener mLocationClient = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            // The location is re-read from the stored preference rather than from the callback
            // argument, which also recomputes isAtSameCity.
            initLocationInfo();
            if (headerMapFragment != null) {
                headerMapFragment.setIsSameCity(isAtSameCity);
            }
            mPage = 0;
            if (request != null) {
                request.setPage(mPage);
                // Coordinates go into the request only when the device is in the selected city;
                // otherwise they are cleared to null.
                request.setLongitude(isAtSameCity ? longitude : null);
                request.setLatitude(isAtSameCity ? latitude : null);
            }
            getRecreationPage();
            if (locationClient != null) {
                // Stops after the first fix, so each start yields one reload.
                locationClient.stop();
            }
        }
    };

    private final View.OnClickListener onFilterViewClickListener = (view) -> {
        // Tapping a chip removes that single filter; the header and the pinned top chip for the
        // same filter share one case.
        switch (view.getId()) {
            case R.id.selected_category_tv:
            case R.id.top_selected_category_tv:
                mSelectedCategory = null;
                filterAdapter.setSelectedCategory(null);
                if (request != null) {
                    request.setCategoryId(null);
                }
                break;
            case R.id.selected_distance_tv:
            case R.id.top_selected_distance_tv:
                mSelectedDistance = null;
                filterAdapter.setDistanceFilter(null);
                if (request != null) {
                    request.setKilometer(null);
                }
                break;
            case R.id.selected_business_area_tv:
            case R.id.top_selected_business_area_tv:
                // The business area chip can show either a district or a business area, so
                // clearing it drops both and both request fields.
                mSelectedDistrict = null;
                mSelectedBusinessArea = null;
                filterAdapter.setBusinessAreaFilter(null, null);
                if (request != null) {
                    request.setBusinessAreaId(null);
                    request.setDistrictId(null);
                }
                break;
        }
        // Refreshes chip visibility and isHaveFilterCondition before the list reloads at page 0.
        updateFilterViews();
        mPage = 0;
        if (request != null) {
            request.setPage(mPage);
        }
        getRecreationPage();
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the location client cannot be created, locationClient stays null; every later use
        // checks for null, so the fragment runs without location updates.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(mLocationClient);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }
        if (getArguments() != null) {
            weworkPromotionView = (WeworkPromotionView) getArguments().getSerializable(EXTRA_WEWORK_PROMOTION);
            selectedCity = (CityServiceCityView) getArguments().getSerializable(EXTRA_CITY);
        }
        // The city id is fixed for the fragment's lifetime and is used by both the filter info and
        // page requests.
        mSelectedCityId = selectedCity == null ? null : selectedCity.getCityId();
        // Runs before onCreateView, so isAtSameCity is already known when initView hands it to the
        // filter adapter.
        initLocationInfo();
        //通过折叠的高度 + 悬浮胶囊高度计算出滚动阈值
        mScrollThreshold = PlatformUtil.dip2px(74.0f) + PlatformUtil.dip2px(12.0f);
        // The promotion page is shown only when a promotion was passed with a non-empty banner
        // image URL; this decides both the header page count and the indicator.
        isWeworkEntranceVisible = weworkPromotionView != null && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.fragment_recreation_city_ranking, container, false);
        initView(containerView);
        return containerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does the initial load. Later resumes restart the banner, request the
        // filter info again if it never arrived, and only a return from the permission settings
        // page triggers a reload.
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData();
        } else {
            headerVp.resumeScroll();
            if (filterInfo == null) {
                getRecreationFilterInfo();
            }
            if (isFromPermissionSetting) {
                isFromPermissionSetting = false;
                // With permission granted and a location client available, this returns early and
                // the location callback performs the reload; otherwise page 0 is reloaded right
                // away with the current request.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    //获取权限成功，重新定位
                    if (locationClient != null) {
                        locationClient.start();
                        return;
                    }
                }
                mPage = 0;
                if (request != null) {
                    request.setPage(0);
                }
                getRecreationPage();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the header auto-scroll; onResume restarts it on every resume except the first.
        headerVp.pauseScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests tagged with this fragment's TAG are cancelled whenever it stops. Of
        // these, only a filter-info request is sent again on the next resume.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // Unregisters the listener before stopping so no location callback reaches a destroyed
            // fragment.
            locationClient.unRegisterLocationListener(mLocationClient);
            locationClient.stop();
        }
    }

    @Override
    public View getScrollableView(float ratio) {
        // The ratio is compared with the filter column's width, so it acts as a horizontal
        // coordinate: within that width the filter column is returned, beyond it the ranking list,
        // and null when the chosen view is already at its top.
        if (ratio <= filterRv.getWidth() && filterRv.canScrollVertically(-1)) {
            return filterRv;
        } else if (ratio > filterRv.getWidth() && recreationsRv.canScrollVertically(-1)) {
            return recreationsRv;
        } else {
            return null;
        }
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    public void hidePopWindow() {
        // Dismissing also fires the dismiss listener set in showPopWindow, which tells the host to
        // hide the overlay.
        if (currentPopWindow != null) {
            currentPopWindow.dismiss();
            currentPopWindow = null;
        }
        // Clears only the section that was open, collapsing categories or the distance and
        // business area pair in the adapter.
        if (isShowingCategoryWindow) {
            isShowingCategoryWindow = false;
            filterAdapter.collapseCategories();
        } else if (isShowingDistanceWindow || isShowingBusinessAreaWindow) {
            isShowingDistanceWindow = false;
            isShowingBusinessAreaWindow = false;
            filterAdapter.collapseDistanceAndBusinessArea();
        }
    }

    public void showPopWindow() {
        // Any earlier popup is closed and dropped first, so at most one popup is tracked at a
        // time.
        if (currentPopWindow != null) {
            if (currentPopWindow.isShowing()) {
                currentPopWindow.dismiss();
            }
            currentPopWindow = null;
        }
        if (isShowingCategoryWindow) {
            // Needs filterInfo loaded and at least seven categories, since subList(7, size) throws
            // otherwise; the popup receives only the categories from index 7 onward.
            currentPopWindow = new RecreationAllCategoriesPopupWindow(getActivity(), filterInfo.getCategories().subList(7, filterInfo.getCategories().size()), mSelectedCategory, selectedCategory -> {
                // A pick from the popup follows the same path as a pick in the column: adapter,
                // chips, then a page 0 reload with the new category id.
                mSelectedCategory = selectedCategory;
                filterAdapter.setSelectedCategory(selectedCategory);
                updateFilterViews();
                mPage = 0;
                if (request != null) {
                    request.setPage(0);
                    request.setCategoryId(mSelectedCategory == null ? null : mSelectedCategory.getCategoryId());
                }
                getRecreationPage();
            });
        } else if (isShowingDistanceWindow) {
            // Distance picks store the range and send its kilometer value, or null when the range
            // is cleared.
            currentPopWindow = new RecreationDistanceRangePopupWindow(getActivity(), filterInfo.getDistances(), mSelectedDistance, (selectedDistance) -> {
                mSelectedDistance = selectedDistance;
                filterAdapter.setDistanceFilter(selectedDistance);
                updateFilterViews();
                mPage = 0;
                if (request != null) {
                    request.setPage(0);
                    request.setKilometer(mSelectedDistance == null ? null : mSelectedDistance.getKilometer());
                }
                getRecreationPage();
            });
        } else if (isShowingBusinessAreaWindow) {
            // District and business area are chosen together, and both ids are sent, each null
            // when unselected.
            currentPopWindow = new CityServiceBusinessAreaPopupWindow(getActivity(), mSelectedDistrict, mSelectedBusinessArea, filterInfo.getDistrictBusinessAreas(), (selectedDistrict, selectedBusinessArea) -> {
                mSelectedDistrict = selectedDistrict;
                mSelectedBusinessArea = selectedBusinessArea;
                filterAdapter.setBusinessAreaFilter(selectedDistrict, selectedBusinessArea);
                updateFilterViews();
                mPage = 0;
                if (request != null) {
                    request.setPage(0);
                    request.setBusinessAreaId(mSelectedBusinessArea == null ? null : mSelectedBusinessArea.getBusinessAreaId());
                    request.setDistrictId(mSelectedDistrict == null ? null : mSelectedDistrict.getDistrictId());
                }
                getRecreationPage();
            });
        }
        if (currentPopWindow != null) {
            // If the filter column can still scroll down it is first scrolled to its last item,
            // and the popup is shown 500ms later so it is placed against the anchor's new
            // position; the fields are checked again because the popup may have been hidden in the
            // meantime.
            if (filterRv.canScrollVertically(1)) {
                mFilterLayoutManager.scrollToPositionWithOffset(filterAdapter.getItemCount() - 1, 0);
                filterRv.postDelayed(() -> {
                    if (currentPopWindow != null && popWindowAnchorView != null) {
                        // Places the popup to the right of the anchor (its width plus 3dp) and
                        // raises it by the popup's own height.
                        currentPopWindow.showAsDropDown(popWindowAnchorView, popWindowAnchorView.getWidth() + PlatformUtil.dip2px(3.0f), - currentPopWindow.getHeight());
                    }
                }, 500);
            } else {
                currentPopWindow.showAsDropDown(popWindowAnchorView, popWindowAnchorView.getWidth() + PlatformUtil.dip2px(3.0f), - currentPopWindow.getHeight());
            }
            currentPopWindow.setOnDismissListener(() -> {
                // Any dismissal, from hidePopWindow or from the popup itself, tells the host to
                // remove its overlay.
                if (onLayoutChangeListener != null) {
                    onLayoutChangeListener.onOverlayHide();
                }
            });
        }
    }

    private void initView(View contentView) {
        topSelectedFilterLl = contentView.findViewById(R.id.top_selected_filter_ll);
        topSelectedFilterHsv = contentView.findViewById(R.id.top_selected_filter_hsv);
        topSelectedCategoryTv = contentView.findViewById(R.id.top_selected_category_tv);
        topSelectedDistanceRangeTv = contentView.findViewById(R.id.top_selected_distance_tv);
        topSelectedBusinessAreaTv = contentView.findViewById(R.id.top_selected_business_area_tv);
        topSortedCountTv = contentView.findViewById(R.id.top_sorted_recreation_count_tv);
        filterRv = contentView.findViewById(R.id.filter_rv);
        mFilterLayoutManager = new LinearLayoutManager(getActivity());
        filterRv.setLayoutManager(mFilterLayoutManager);
        filterRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(8.0f)).colorResId(R.color.transparent).build());
        // The filter adapter receives the same-city flag only once, at creation.
        filterAdapter = new RecreationCategoryFilterAdapter(getActivity(), isAtSameCity, onRecreationFilterChangeListener);
        filterRv.setAdapter(filterAdapter);
        //解决notifyitemchanged后item一直闪动
        SimpleItemAnimator animator = (SimpleItemAnimator) filterRv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        recreationsRv = contentView.findViewById(R.id.recreations_rv);
        layoutManager = new LinearLayoutManager(getActivity());
        recreationsRv.setLayoutManager(layoutManager);
        recreationsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(8.0f)).colorResId(R.color.transparent).build());
        // The header is inflated without a parent and attached as the list's header view, so the
        // carousel, header chips and empty state scroll with the rows.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_recreation_category_ranking, null);
        headerVp = header.findViewById(R.id.recreation_category_header_vp);
        PagerIndicator pagerIndicator = header.findViewById(R.id.pager_indicator);
        if (isWeworkEntranceVisible) {
            pagerIndicator.setVisibility(View.VISIBLE);
            // The indicator count of 2 matches HeaderPagerAdapter's count when the promotion is
            // visible.
            pagerIndicator.setCount(2);
            pagerIndicator.setGap(4);
            pagerIndicator.setCurrentItem(0);
            headerVp.setOffscreenPageLimit(2);
            headerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The looping pager reports raw positions, which are mapped back to 0 or 1 for
                    // the indicator.
                    pagerIndicator.setCurrentItem(LoopViewPager.toRealPosition(position, 2));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }
        headerSelectedFilterHsv = header.findViewById(R.id.selected_filter_hsv);
        headerSelectedCategoryTv = header.findViewById(R.id.selected_category_tv);
        headerSelectedDistanceRangeTv = header.findViewById(R.id.selected_distance_tv);
        headerSelectedBusinessAreaTv = header.findViewById(R.id.selected_business_area_tv);
        headerSortedCountTv = header.findViewById(R.id.sorted_recreation_count_tv);
        noResultRl = header.findViewById(R.id.no_result_rl);
        recreationRankingAdapter = new RecreationCategoryRankingsAdapter(getActivity());
        recreationsRv.setAdapter(recreationRankingAdapter);
        recreationsRv.addHeaderView(header);
        recreationsRv.addOnScrollListener(onScrollListener);
        recreationsRv.setOnLoadMoreListener(onLoadMoreListener);
        // Header chips and pinned top chips share one listener, which tells them apart by view id.
        topSelectedCategoryTv.setOnClickListener(onFilterViewClickListener);
        topSelectedDistanceRangeTv.setOnClickListener(onFilterViewClickListener);
        topSelectedBusinessAreaTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedCategoryTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedDistanceRangeTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedBusinessAreaTv.setOnClickListener(onFilterViewClickListener);
    }

    private void loadData() {
        // Called only on the first resume; the pager adapter is created then rather than in
        // initView.
        headerVp.setAdapter(new HeaderPagerAdapter(getChildFragmentManager()));
        // Resets to page 0 before the filter info callback requests the first page.
        mPage = 0;
        getRecreationFilterInfo();
    }

    private void getRecreationFilterInfo() {
        RecreationNetwork.getRecreationFilterInfo(mSelectedCityId, TAG, getRecreationFilterInfoCb);
    }

    private void getRecreationPage() {
        if (request == null) {
            request = new GetRecreationPageRequest.Builder()
                    .cityId(mSelectedCityId)
                    .districtId(mSelectedDistrict == null ? null : mSelectedDistrict.getDistrictId())
                    .longitude(isAtSameCity ? longitude : null)
                    .latitude(isAtSameCity ? latitude : null)
                    .sortType(mSortType)
                    .categoryId(mSelectedCategory == null ? null : mSelectedCategory.getCategoryId())
                    .kilometer(mSelectedDistance == null ? null : mSelectedDistance.getKilometer())
                    .businessAreaId(mSelectedBusinessArea == null ? null : mSelectedBusinessArea.getBusinessAreaId())
                    .page(mPage)
                    .size(PAGE_SIZE)
                    .build();
        }
        // A page 0 request cancels everything tagged with TAG, including a pending filter-info
        // call and older page loads, so a response for a superseded filter set cannot refill the
        // list.
        if (mPage == 0) {
            ApiClient.getInstance().cancelByTag(TAG);
        }
        RecreationNetwork.getRecreationPage(request, TAG, getRecreationPageCb);
    }

    private void updateFilterViews() {
        // Sets isHaveFilterCondition, which both the scroll listener and the page callback read to
        // decide whether the chip rows and count show.
        if (mSelectedCategory != null || mSelectedDistance != null || mSelectedBusinessArea != null || mSelectedDistrict != null) {
            headerSelectedFilterHsv.setVisibility(View.VISIBLE);
            topSelectedFilterHsv.setVisibility(View.VISIBLE);
            isHaveFilterCondition = true;
            if (mSelectedCategory != null) {
                headerSelectedCategoryTv.setVisibility(View.VISIBLE);
                headerSelectedCategoryTv.setText(mSelectedCategory.getCategoryName());
                topSelectedCategoryTv.setVisibility(View.VISIBLE);
                topSelectedCategoryTv.setText(mSelectedCategory.getCategoryName());
            } else {
                headerSelectedCategoryTv.setVisibility(View.GONE);
                topSelectedCategoryTv.setVisibility(View.GONE);
            }
            if (mSelectedDistance != null) {
                headerSelectedDistanceRangeTv.setVisibility(View.VISIBLE);
                headerSelectedDistanceRangeTv.setText(mSelectedDistance.getDistanceTag());
                topSelectedDistanceRangeTv.setVisibility(View.VISIBLE);
                topSelectedDistanceRangeTv.setText(mSelectedDistance.getDistanceTag());
            } else {
                headerSelectedDistanceRangeTv.setVisibility(View.GONE);
                topSelectedDistanceRangeTv.setVisibility(View.GONE);
            }
            if (mSelectedBusinessArea != null) { //businessArea比district优先级高，只能二选一
                headerSelectedBusinessAreaTv.setVisibility(View.VISIBLE);
                headerSelectedBusinessAreaTv.setText(mSelectedBusinessArea.getBusinessAreaName());
                topSelectedBusinessAreaTv.setVisibility(View.VISIBLE);
                topSelectedBusinessAreaTv.setText(mSelectedBusinessArea.getBusinessAreaName());
            } else if (mSelectedDistrict != null){
                headerSelectedBusinessAreaTv.setVisibility(View.VISIBLE);
                headerSelectedBusinessAreaTv.setText(mSelectedDistrict.getDistrictName());
                topSelectedBusinessAreaTv.setVisibility(View.VISIBLE);
                topSelectedBusinessAreaTv.setText(mSelectedDistrict.getDistrictName());
            } else {
                headerSelectedBusinessAreaTv.setVisibility(View.GONE);
                topSelectedBusinessAreaTv.setVisibility(View.GONE);
            }
        } else {
            headerSelectedFilterHsv.setVisibility(View.GONE);
            topSelectedFilterHsv.setVisibility(View.GONE);
            isHaveFilterCondition = false;
        }
    }

    private void initLocationInfo() {
        // The location comes from a stored JSON string rather than from the location client; an
        // empty string means no location and clears all coordinates.
        String customLocationString = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(customLocationString)) {
            Location location = new Gson().fromJson(customLocationString, Location.class);
            longitude = location.getLon();
            latitude = location.getLat();
            mLocatedCityCode = location.getAdCode();
            isHaveLocation = true;
        } else {
            longitude = null;
            latitude = null;
            mLocatedCityCode = null;
            isHaveLocation = false;
        }
        // True only when a stored location exists, a city was passed in and the city code equals
        // the stored ad code; for example a city code matching the stored ad code gives true,
        // while no stored location gives false.
        isAtSameCity = isHaveLocation && selectedCity != null && Objects.equals(selectedCity.getCityCode(), mLocatedCityCode);
    }

    /**
     * Both arguments are put into the bundle as given and read back in onCreate.
     */
    public static RecreationCityRankingFragment newInstance(CityServiceCityView selectedCity, WeworkPromotionView weworkPromotionView){
        RecreationCityRankingFragment recreationCityRankingFragment = new RecreationCityRankingFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_CITY, selectedCity);
        args.putSerializable(EXTRA_WEWORK_PROMOTION, weworkPromotionView);
        recreationCityRankingFragment.setArguments(args);
        return recreationCityRankingFragment;
    }

    /**
     * Supplies the header carousel: a map page always, plus the promotion page when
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
            // Maps the looping pager's raw position back to 0 or 1 before choosing the page.
            position = LoopViewPager.toRealPosition(position, getCount());
            switch (position) {
                case 0:
                    // Keeps a reference to the newly created map page so a later location fix can
                    // update its same-city flag.
                    headerMapFragment = CityServiceCategoryHeaderMapFragment.newInstance(selectedCity, 2, isAtSameCity);
                    return headerMapFragment;
                default:
                    //由于长度不容易确定，在外层做了是否显示的判断
                    return CityServiceCategoryWeComAppletFragment.newInstance(weworkPromotionView, 7);
            }
        }
    }

    /**
     * Implemented by the host: onOverlayShow and onOverlayHide follow the filter sections opening
     * and closing and popups being dismissed, and onCategorySelected fires before the list reloads
     * for a category chosen in the column.
     */
    public interface OnLayoutChangeListener {
        void onOverlayShow();

        void onOverlayHide();

        void onCategorySelected();
    }
}
