/*
 * Drives a hotel search screen that switches one layout between four modes: search history, live
 * suggestions, a filtered result list and a city picker grid. loadData reads a stored location,
 * asks for a promotion banner and asks for the city list. The city callback picks a city and
 * fetches that city's filter options, which are cached per city id; applying them resets every
 * filter and restarts the search when there is input. Typed text goes through a TextWatcher into
 * suggestion requests, while the search button, the keyboard action and history taps first run a
 * suggestion-type lookup that may pin a tag, district or business area before restartSearch.
 * Result pages come from searchHotel, which shares a page counter and a generation number with
 * restartSearch and changeConditionSearch, so responses to superseded queries are dropped.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceCategoryActivity;
import com.brivavik.bizranking.activity.CityServiceHotelActivity;
import com.brivavik.bizranking.adapter.BusinessAreaAdapter;
import com.brivavik.bizranking.adapter.BusinessDistrictAdapter;
import com.brivavik.bizranking.adapter.CityServiceDistanceAdapter;
import com.brivavik.bizranking.adapter.CityServiceGradeAdapter;
import com.brivavik.bizranking.adapter.CityServiceHotelFilterSceneAdapter;
import com.brivavik.bizranking.adapter.CityServicePriceRangesAdapter;
import com.brivavik.bizranking.adapter.SearchCityListAdapter;
import com.brivavik.bizranking.adapter.SearchHotelResultsAdapter;
import com.brivavik.bizranking.adapter.SearchSuggestAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnCityServiceCitySelectedCallback;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.HotelCalls;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.network.bean.CityServiceHotelFilterSceneView;
import com.brivavik.bizranking.network.bean.CityServiceSearchHistoryBean;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.SearchHotelRequest;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetHotelFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetSearchHotelSuggestResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.IdentifySearchSuggestTypeResponse;
import com.brivavik.bizranking.network.response.SearchHotelResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SearchHotelFragment extends LazyLoadFragment {

    /**
     * Argument key under which newInstance stores the optional starting city id and onCreate reads
     * it back; the stored value may be null.
     */
    private static final String EXTRA_INIT_CITY_ID = "extra_city_id";

    /**
     * Number of hotels asked for per request; it is sent as the page size, while mPage supplies
     * the zero-based page index.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Tag attached to every network call made here, so that onStop can cancel all of them with a
     * single cancelByTag call.
     */
    private final String TAG = SearchHotelFragment.class.getSimpleName();

    private TextView cityNameTv;
    private EditText inputEt;
    private ImageView clearInputIv;
    private TextView searchBtnTv;
    /**
     * Overlay holding the city grid. cityNameTv's selected state mirrors whether this overlay is
     * open, and every path that hides it also clears that state.
     */
    private RelativeLayout cityGridRl;
    private RecyclerView cityRv;

    /**
     * History panel, shown while the input is empty or the search has not started yet; its title
     * row is hidden when no history entries are stored.
     */
    private RelativeLayout searchHistoryRl;
    private RelativeLayout searchHistoryTitleRl;
    private FlexboxLayout historyFbl;

    private RecyclerView searchSuggestRv;
    private SearchSuggestAdapter suggestAdapter;

    /**
     * Container for the filter buttons, the shared filter overlay, the result list and the empty
     * view; restartSearch makes it visible, and clearing or tapping the input hides it.
     */
    private RelativeLayout searchResultRl;

    private HorizontalScrollView filterBtnsHsv;
    private TextView businessAreaBtnTv;
    private TextView gradeBtnTv;
    private TextView distanceBtnTv;
    private TextView priceRangeBtnTv;
    private TextView sceneBtnTv;

    /**
     * Shared overlay for all five filter lists. The update*Btn methods show only the list whose
     * button is selected, and a tap on the overlay background closes every list.
     */
    private RelativeLayout filterContentRl;
    private RoundRectFrameLayout businessAreaFilterFl;

    private BusinessDistrictAdapter businessDistrictAdapter;

    private BusinessAreaAdapter businessAreaAdapter;

    private RecyclerView gradesRv;
    private CityServiceGradeAdapter gradeAdapter;

    private RecyclerView distancesRv;
    private CityServiceDistanceAdapter distanceAdapter;

    private RecyclerView priceRangesRv;
    private CityServicePriceRangesAdapter priceRangesListAdapter;

    private RecyclerView scenesRv;
    private CityServiceHotelFilterSceneAdapter sceneAdapter;

    private LoadMoreRecycleView searchResultsRv;
    private SearchHotelResultsAdapter resultsAdapter;

    private LinearLayout emptyLl;
    private TextView cityCategoryTitleTv;

    /**
     * Coordinates from the stored location; they stay null if no location was ever stored, and
     * they keep their previous values if a later read finds none.
     */
    private Double longitude;
    private Double latitude;
    private String cityCode;
    /**
     * True when no stored location was found; together with isSameCity it decides whether the
     * distance filter button is shown.
     */
    private boolean emptyLocationInfo;

    /**
     * Zero-based index of the next page to request. It rises by one only when a response carries
     * hotels, and restartSearch and changeConditionSearch put it back to 0.
     */
    private int mPage = 0;
    /**
     * Id and code of the city currently chosen; the id keys the filter cache and is sent with
     * every search, suggestion and identify request.
     */
    private Integer selectedCityId;
    private String selectedCityCode;

    /**
     * Current picks in the filter lists; null means no filter for that dimension, and the button
     * then shows its default label with plain styling.
     */
    private CityServiceFilterGradeView mSelectedGrade;
    private CityServiceFilterDistanceView mSelectedDistance;
    private CityServiceFilterPriceRangeView mSelectedPriceRange;
    private CityServiceHotelFilterSceneView mSelectedScene;
    private CityServiceFilterDistrictBusinessAreaView mSelectedDistrict;
    private CityServiceFilterBusinessAreaView mSelectedBusinessArea;

    /**
     * Filter options of the selected city. It stays null until the first filter info arrives, and
     * until then resetFilterConditions returns without resetting anything.
     */
    private GetHotelFilterInfoResponse currentCityFilterInfo;
    /**
     * Whether the selected city's code equals the location's adCode; it switches distance display
     * in the result rows and the visibility of the distance button.
     */
    private boolean isSameCity;

    /**
     * Set in onCreate when restoring state. While it is set, the text watcher ignores changes and
     * resetFilterInfoData does not restart the search; the first resetFilterInfoData clears it.
     */
    private boolean isFromSavedInstance = false;

    // for first search
    private Integer suggestType;
    /**
     * Targets taken from a suggestion, chosen by suggestType: 4 fills tagId, 1 fills districtId, 2
     * fills fixedBusinessAreaId, and the other two are nulled, so at most one is set. A pinned
     * business area overrides the panel choice, and districtId is used only when no district is
     * chosen in the panel.
     */
    private Integer tagId;
    private Integer districtId;
    private Integer fixedBusinessAreaId;
    /**
     * Latest input text, updated on every text change, trimmed when submitted through the button
     * or keyboard, and saved across recreation under the key saved_input.
     */
    private String searchInput;
    /**
     * One-shot flags raised just before a programmatic setText, so that the watcher searches at
     * once instead of requesting suggestions; the watcher lowers each flag when it consumes it.
     */
    private boolean isDirectSearch = false;
    private boolean isDirectSearchFromHistory = false;

    /**
     * Filter info per city id, filled by getHotelFilterInfoCb; nothing removes entries, so
     * switching back to a city reuses its options without a request.
     */
    private Map<Integer, GetHotelFilterInfoResponse> filterInfoCache = new HashMap<>();

    /**
     * City to preselect when the list arrives; if it is null or not in the list, the first city is
     * used.
     */
    private Integer initCityId = null;

    /**
     * Adds a promotion header above the results. Nothing happens when the response, its promotion
     * or the banner URL is empty, and errors are ignored.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                WeworkPromotionView promotion = response.getPromotion();
                View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_hotel_result, null);
                WeworkEntranceView entranceView = headerView.findViewById(R.id.wework_entrance_view);
                entranceView.setDisplayData(promotion, 0);
                headerView.setOnClickListener(v -> {
                    // Uses the same scene value, 12, as the promotion request in
                    // getWeworkPromotionInfoBySceneType.
                    WXManager.getInstance(BizrankingApp.getContext()).openPromotion(12);
                });
                searchResultsRv.addHeaderView(headerView);
            }

        }

        @Override
        public void onError(CustomException e) {

        }
    };

    /**
     * Chooses the starting city, wires the city picker and then triggers the filter-info request
     * that eventually starts a search.
     */
    private final ResponseCallBack<GetCityServiceCitiesResponse> getCitiesCb = new ResponseCallBack<GetCityServiceCitiesResponse>() {
        @Override
        public void onSuccess(GetCityServiceCitiesResponse response) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            // With an empty city list nothing is selected, no listeners are attached and no filter
            // info is requested, so the search chain stops here.
            if (response != null && !response.getCities().isEmpty()) {
                boolean hasInitCity = false;
                // Scans for initCityId and stops at the first match; null entries are skipped.
                // Example: an init id of 5 absent from the list leaves hasInitCity false, so the
                // first city wins.
                if (initCityId != null) {
                    for (CityServiceCityView cityView : response.getCities()) {
                        if (cityView != null && Objects.equals(cityView.getCityId(), initCityId)) {
                            cityNameTv.setText(cityView.getCityName());
                            selectedCityId = cityView.getCityId();
                            selectedCityCode = cityView.getCityCode();
                            cityCategoryTitleTv.setText(getString(R.string.search_hotel_city_category_title, cityView.getCityName()));
                            hasInitCity = true;
                            break;
                        }
                    }
                }
                if (!hasInitCity) {
                    cityNameTv.setText(response.getCities().get(0).getCityName());
                    selectedCityId = response.getCities().get(0).getCityId();
                    selectedCityCode = response.getCities().get(0).getCityCode();
                    cityCategoryTitleTv.setText(getString(R.string.search_hotel_city_category_title, response.getCities().get(0).getCityName()));
                }


                // The city name opens the picker only after a city list exists, so the grid is
                // never shown empty.
                cityNameTv.setOnClickListener(onClickListener);

                // With no stored location cityCode is null, so this is false unless the selected
                // city code is null too; the distance button is then hidden.
                isSameCity = Objects.equals(selectedCityCode, cityCode);
                resultsAdapter.setShowDistance(isSameCity);

                distanceBtnTv.setVisibility(emptyLocationInfo || !isSameCity ? View.GONE : View.VISIBLE);

                // The current selectedCityId is handed to the grid adapter, and its selection
                // callback runs onCityServiceCitySelectedCallback.
                SearchCityListAdapter adapter = new SearchCityListAdapter(getActivity(), false, response.getCities(), selectedCityId, null);
                cityRv.setAdapter(adapter);
                adapter.setOnCitySelectedCallback(onCityServiceCitySelectedCallback);
                cityGridRl.setOnClickListener(onClickListener);
                // Continues the startup chain: filter info, then resetFilterInfoData, then a
                // search if there is input.
                getHotelFilterInfo();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            showToast(e.getMessage());
        }
    };

    /**
     * Reached only through the wrapper in getHotelFilterInfo, which drops successes for a city
     * that is no longer selected, so caching under selectedCityId files the response under the
     * city it was requested for.
     */
    private final ResponseCallBack<GetHotelFilterInfoResponse> getHotelFilterInfoCb = new ResponseCallBack<GetHotelFilterInfoResponse>() {
        @Override
        public void onSuccess(GetHotelFilterInfoResponse response) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            if (response != null) {
                currentCityFilterInfo = response;
                filterInfoCache.put(selectedCityId, currentCityFilterInfo);
                // Rebuilding the filter lists also clears every filter choice, so a city change
                // always starts from unfiltered results.
                resetFilterInfoData();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            showToast(e.getMessage());
        }
    };

    /**
     * Resolves typed text into a suggestion type before searching; both success and error end in
     * restartSearch, so the query runs either way.
     */
    private final ResponseCallBack<IdentifySearchSuggestTypeResponse> identifySearchSuggestTypeCb = new ResponseCallBack<IdentifySearchSuggestTypeResponse>() {
        @Override
        public void onSuccess(IdentifySearchSuggestTypeResponse response) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            // When the response is not a hit, or its type is null, the previous suggestType,
            // tagId, districtId and fixedBusinessAreaId are left as they are.
            if (response != null && response.isSuggestHit()) {
                suggestType = response.getSuggestType();
                if (suggestType != null) {
                    Integer targetId = response.getSuggestTargetId();
                    // Example: type 1 with target 7 gives districtId 7 and nulls tagId and
                    // fixedBusinessAreaId; restartSearch then hides the business-area button
                    // because districtId is set.
                    if (suggestType == 4) {
                        tagId = targetId;
                    } else {
                        tagId = null;
                    }

                    if (suggestType == 1) {
                        districtId = targetId;
                    } else {
                        districtId = null;
                    }

                    if (suggestType == 2) {
                        fixedBusinessAreaId = targetId;
                    } else {
                        fixedBusinessAreaId = null;
                    }
                }
            }
            restartSearch();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            restartSearch();
        }
    };

    /**
     * Replaces the suggestion list with the response's suggestions; a null response leaves the
     * current list in place.
     */
    private final ResponseCallBack<GetSearchHotelSuggestResponse> getSearchHotelSuggestCb = new ResponseCallBack<GetSearchHotelSuggestResponse>() {
        @Override
        public void onSuccess(GetSearchHotelSuggestResponse response) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            if (response != null) {
                suggestAdapter.setHotelSuggests(response.getSuggests());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            showToast(e.getMessage());
        }
    };

    /**
     * True after restartSearch and false after changeConditionSearch. On an empty first page it
     * decides whether the filter buttons are hidden, and it is cleared once that empty case is
     * handled.
     */
    private boolean isRestartSearch = true;

    /**
     * Bumped whenever the search starts again from page 0, so responses to earlier queries are ignored.
     */
    private int searchGeneration = 0;

    /**
     * Invoked only through the generation check in searchHotel, so mPage here still belongs to the
     * query that produced the response.
     */
    private final ResponseCallBack<SearchHotelResponse> searchHotelCb = new ResponseCallBack<SearchHotelResponse>() {
        @Override
        public void onSuccess(SearchHotelResponse response) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            // The loading state of the list ends first, whatever the response turns out to be.
            searchResultsRv.setLoadMoreComplete();
            if (response != null && response.getHotelDataPage() != null) {
                boolean hasMore = false;
                // An empty list counts as no results only on the first page; an empty later page
                // goes through the else branch.
                if (mPage == 0 && response.getHotels().isEmpty()) {
                    searchResultsRv.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.VISIBLE);
                    // 搜索无结果，且filter按钮未点击过进行搜索（初次进搜索页面），不展示filter tab按钮
                    if (isRestartSearch) {
                        isRestartSearch = false;
                        filterBtnsHsv.setVisibility(View.GONE);
                    } else {
                        filterBtnsHsv.setVisibility(View.VISIBLE);
                    }
                } else {
                    filterBtnsHsv.setVisibility(View.VISIBLE);
                    searchResultsRv.setVisibility(View.VISIBLE);
                    emptyLl.setVisibility(View.GONE);
                    // The page counter advances only when hotels are shown, so the next load-more
                    // asks for the following page.
                    mPage++;
                    resultsAdapter.setData(response.getHotels());
                }
                // Example: totalPage 3 gives hasMore true after pages 0 and 1, when mPage becomes
                // 1 and then 2, and false after page 2, when mPage becomes 3.
                hasMore = response.getHotelDataPage().getTotalPage() > mPage;
                searchResultsRv.setCanLoadMore(hasMore);
            } else {
                // A response without page data shows the empty view only on the first page; rows
                // already loaded stay visible.
                if (mPage == 0) {
                    searchResultsRv.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.VISIBLE);
                }
                searchResultsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()){
                return;
            }
            // On failure load-more is switched off; only a failure on the first page replaces the
            // list with the empty view.
            showToast(e.getMessage());
            searchResultsRv.setLoadMoreComplete();
            searchResultsRv.setCanLoadMore(false);

            if (mPage == 0) {
                searchResultsRv.setVisibility(View.GONE);
                emptyLl.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Switching cities closes the grid and refreshes the distance settings; for a city already
     * cached, getHotelFilterInfo applies its options, and thus may restart the search, before this
     * method returns.
     */
    private final OnCityServiceCitySelectedCallback onCityServiceCitySelectedCallback = new OnCityServiceCitySelectedCallback() {
        @Override
        public void onCitySelected(CityServiceCityView cityView, int cityId) {
            // 重置filterInfo数据即可，filterInfo api返回的时候搜索
            selectedCityId = cityView.getCityId();
            selectedCityCode = cityView.getCityCode();
            cityCategoryTitleTv.setText(getString(R.string.search_hotel_city_category_title, cityView.getCityName()));

            isSameCity = Objects.equals(selectedCityCode, cityCode);
            resultsAdapter.setShowDistance(isSameCity);

            distanceBtnTv.setVisibility(emptyLocationInfo || !isSameCity ? View.GONE : View.VISIBLE);

            cityNameTv.setText(cityView.getCityName());
            cityGridRl.setVisibility(View.GONE);
            cityNameTv.setSelected(false);

            getHotelFilterInfo();
        }
    };

    /**
     * Type 3 opens a hotel directly and never fills the search field; every other type pins its
     * target and runs a search on the suggestion text.
     */
    private final SearchSuggestAdapter.OnHotelSuggestClickListener onHotelSuggestClickListener = suggest -> {
        searchSuggestRv.setVisibility(View.GONE);
        if (suggest.getSuggestType() == 3) {
            // Angle brackets are removed from the suggestion content, so the history entry and the
            // input text contain none.
            CityServiceSearchHistoryBean searchHistoryBean = new CityServiceSearchHistoryBean(suggest.getContent().replace("<", "").replace(">", ""), suggest.getTargetId());
            // The entry keeps the target id, so a later tap on it in the history reopens the same
            // hotel rather than searching.
            BizrankingPreHelper.putSearchHotelHistory(searchHistoryBean);
            updateSearchHistory();

            // 展示搜索历史
            searchHistoryRl.setVisibility(View.VISIBLE);
            searchResultsRv.setVisibility(View.GONE);

            CityServiceHotelActivity.launch(getActivity(), suggest.getTargetId());
        } else {
            suggestType = suggest.getSuggestType();
            if (suggestType == 4) {
                tagId = suggest.getTargetId();
            } else {
                tagId = null;
            }

            if (suggestType == 1) {
                districtId = suggest.getTargetId();
            } else {
                districtId = null;
            }

            if (suggestType == 2) {
                fixedBusinessAreaId = suggest.getTargetId();
            } else {
                fixedBusinessAreaId = null;
            }
            // The flag and targets must be set before setText, because setText calls
            // afterTextChanged synchronously and that method reads them to skip suggestions and
            // call restartSearch.
            isDirectSearch = true;
            // trigger search
            inputEt.setText(suggest.getContent().replace("<", "").replace(">", ""));

        }
    };

    /**
     * Fills the business-area list with the tapped district's areas, passing the current picks so
     * they can be marked.
     */
    private final BusinessDistrictAdapter.OnBusinessDistrictSelectedListener onBusinessDistrictSelectedListener = new BusinessDistrictAdapter.OnBusinessDistrictSelectedListener() {
        @Override
        public void onDistrictSelected(int districtPosition) {
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(districtPosition), mSelectedBusinessArea, mSelectedDistrict);
        }
    };

    /**
     * A chosen district labels the button ahead of a chosen business area; with neither, the
     * whole-city label is shown. The search restarts from page 0 with the filter buttons kept
     * visible.
     */
    private final BusinessAreaAdapter.OnBusinessAreaSelectedListener onBusinessAreaSelectedListener = new BusinessAreaAdapter.OnBusinessAreaSelectedListener() {
        @Override
        public void onBusinessAreaSelected(CityServiceFilterBusinessAreaView businessAreaView, CityServiceFilterDistrictBusinessAreaView districtBusinessAreaView) {
            mSelectedDistrict = districtBusinessAreaView;
            mSelectedBusinessArea = businessAreaView;
            if (mSelectedDistrict != null) {
                businessAreaBtnTv.setText(mSelectedDistrict.getDistrictName());
            } else if (mSelectedBusinessArea != null) {
                businessAreaBtnTv.setText(mSelectedBusinessArea.getBusinessAreaName());
            } else {
                businessAreaBtnTv.setText("全城");
            }
            updateBusinessBtn(false);
            changeConditionSearch();
            filterContentRl.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the grade pick, or null for none, then updates the button, reruns the search from
     * page 0 and closes the overlay.
     */
    private final CityServiceGradeAdapter.OnGradeSelectedListener onGradeSelectedListener = new CityServiceGradeAdapter.OnGradeSelectedListener() {
        @Override
        public void onSelected(CityServiceFilterGradeView gradeView) {
            mSelectedGrade = gradeView;
            gradeBtnTv.setText(mSelectedGrade == null ? "档次" : mSelectedGrade.getGradeTag());

            updateGradeBtn(false);

            changeConditionSearch();

            filterContentRl.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the distance pick, or null for none, then updates the button, reruns the search from
     * page 0 and closes the overlay.
     */
    private final CityServiceDistanceAdapter.OnDistanceSelectedListener onDistanceSelectedListener =  new CityServiceDistanceAdapter.OnDistanceSelectedListener() {
        @Override
        public void onSelected(CityServiceFilterDistanceView distanceView) {
            mSelectedDistance = distanceView;
            distanceBtnTv.setText(mSelectedDistance == null ? "距离" : mSelectedDistance.getDistanceTag());

            updateDistanceBtn(false);

            changeConditionSearch();

            filterContentRl.setVisibility(View.GONE);
        }
    };

    /**
     * The range's minimum and maximum both go into the request; a null pick sends neither.
     */
    private final CityServicePriceRangesAdapter.OnPriceRangeSelectedListener onPriceRangeSelectedListener = new CityServicePriceRangesAdapter.OnPriceRangeSelectedListener() {
        @Override
        public void onSelected(CityServiceFilterPriceRangeView priceRangeView) {
            mSelectedPriceRange = priceRangeView;
            priceRangeBtnTv.setText(mSelectedPriceRange == null ? "价格" : mSelectedPriceRange.getPriceRangeTag());

            updatePriceRangeBtn(false);

            changeConditionSearch();

            filterContentRl.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the scene pick, or null for none, then updates the button, reruns the search from
     * page 0 and closes the overlay.
     */
    private final CityServiceHotelFilterSceneAdapter.OnHotelFilterSceneSelectedListener onHotelFilterSceneSelectedListener = new CityServiceHotelFilterSceneAdapter.OnHotelFilterSceneSelectedListener() {
        @Override
        public void onSelected(CityServiceHotelFilterSceneView sceneView) {
            mSelectedScene = sceneView;
            sceneBtnTv.setText(mSelectedScene == null ? "场景" : mSelectedScene.getHotelSceneName());
            updateSceneBtn(false);

            changeConditionSearch();

            filterContentRl.setVisibility(View.GONE);
        }
    };

    /**
     * Load-more requests page mPage under the current generation, so it is dropped if a restart
     * happens before the reply arrives.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = ()
            -> searchHotel();

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Every text change, including a programmatic setText, lands here and chooses between
        // suggestion mode, direct search and history mode.
        @Override
        public void afterTextChanged(Editable s) {
            // 重新进入activity，触发afterTextChanged调用，后续处理会有问题（清除restore后的searchInput），需要忽略。
            if (isFromSavedInstance) {
                return;
            }
            // Stores the raw text, untrimmed; only the button and the keyboard action trim it.
            searchInput = s.toString();
            if (s.length() > 0) {
                searchHistoryRl.setVisibility(View.GONE);
                inputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                clearInputIv.setVisibility(View.VISIBLE);

                // 关闭城市列表
                if (cityNameTv.isSelected()) {
                    cityGridRl.setVisibility(View.GONE);
                    cityNameTv.setSelected(false);
                }

                // 直接跳转搜索名字
                if (isDirectSearch || isDirectSearchFromHistory) {
                    searchSuggestRv.setVisibility(View.GONE);

                    // 展示搜索结果
                    searchResultRl.setVisibility(View.VISIBLE);

                    searchBtnTv.setVisibility(View.GONE);
                    CityServiceSearchHistoryBean searchHistoryBean = new CityServiceSearchHistoryBean(searchInput, null);
                    BizrankingPreHelper.putSearchHotelHistory(searchHistoryBean);
                    updateSearchHistory();
                    // A history tap has no known type, so it goes through
                    // identifySearchSuggestType first; a suggestion tap already set its type and
                    // targets, so it searches at once.
                    if (isDirectSearchFromHistory){
                        isDirectSearchFromHistory = false;
                        identifySearchSuggestType();
                    } else {
                        if (isDirectSearch){
                            isDirectSearch = false;
                            restartSearch();
                        }
                    }
                } else {
                    // 展示搜索联想结果
                    searchResultRl.setVisibility(View.GONE);
                    searchSuggestRv.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.VISIBLE);
                    // Each text change sends a new suggestion request for the current city and
                    // text.
                    getSearchSuggest();
                }
                // Keeps the cursor at the end, which matters after a programmatic setText from a
                // suggestion or history tap.
                inputEt.setSelection(searchInput.length());
            } else {
                // 展示搜索历史
                inputEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_008fed_16, 0, 0, 0);
                clearInputIv.setVisibility(View.GONE);
                searchHistoryRl.setVisibility(View.VISIBLE);
                searchSuggestRv.setVisibility(View.GONE);
                suggestAdapter.clearSuggests();
                searchResultRl.setVisibility(View.GONE);
                searchBtnTv.setVisibility(View.VISIBLE);
                resetFilterConditions();
            }
        }
    };

    /**
     * Treats the keyboard's search action like the search button and consumes it; any other action
     * returns false so default handling continues.
     */
    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only input is rejected: "  " trims to an empty string and only shows
                // the prompt toast.
                if (!TextUtils.isEmpty(searchInput) && !TextUtils.isEmpty(searchInput.trim())) {
                    searchInput = searchInput.trim();
                    CityServiceSearchHistoryBean searchHistoryBean = new CityServiceSearchHistoryBean(searchInput, null);
                    BizrankingPreHelper.putSearchHotelHistory(searchHistoryBean);
                    updateSearchHistory();
                    // History is written before the lookup, and the lookup's callback then runs
                    // restartSearch.
                    identifySearchSuggestType();
                } else {
                    showToast(R.string.please_input_search_keyword);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * One listener for every clickable view, told apart by view id; ids not listed do nothing.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.clear_input_iv) {
                // Clearing the text triggers the watcher's empty branch, which restores history
                // mode and resets the filters.
                inputEt.setText("");
            } else if (id == R.id.city_name_tv) {
                // Toggles the city grid; opening it also hides suggestions, while results stay
                // behind it.
                if (cityNameTv.isSelected()) {
                    cityGridRl.setVisibility(View.GONE);
                    cityNameTv.setSelected(false);
                } else {
                    cityGridRl.setVisibility(View.VISIBLE);
                    cityNameTv.setSelected(true);
                    if (searchSuggestRv.getVisibility() == View.VISIBLE) {
                        searchSuggestRv.setVisibility(View.GONE);
                    }
                }
            } else if (id == R.id.city_grid_rl) {
                cityGridRl.setVisibility(View.GONE);
                cityNameTv.setSelected(false);
            } else if (id == R.id.search_btn_tv) {
                if (!TextUtils.isEmpty(searchInput) && !TextUtils.isEmpty(searchInput.trim())) {
                    searchInput = searchInput.trim();
                    CityServiceSearchHistoryBean searchHistoryBean = new CityServiceSearchHistoryBean(searchInput, null);
                    BizrankingPreHelper.putSearchHotelHistory(searchHistoryBean);
                    updateSearchHistory();
                    identifySearchSuggestType();
                } else {
                    showToast(R.string.please_input_search_keyword);
                }
            } else if (id == R.id.clear_history_tv) {
                BizrankingPreHelper.clearSearchHotelHistory();
                updateSearchHistory();
            } else if (id == R.id.business_area_btn_tv
                    || id == R.id.grade_btn_tv
                    || id == R.id.distance_btn_tv
                    || id == R.id.price_range_btn_tv
                    || id == R.id.scene_btn_tv) {
                // The five filter buttons share one toggle routine that opens at most one list.
                setSelectedFilterBtn(id);
            } else if (id == R.id.filter_content_rl) {
                closeFilterConditions();
            } else if (id == R.id.input_et) {
                if (!TextUtils.isEmpty(searchInput)){
                    searchHistoryRl.setVisibility(View.GONE);
                    searchSuggestRv.setVisibility(View.VISIBLE);
                    getSearchSuggest();
                } else {
                    searchSuggestRv.setVisibility(View.GONE);
                    searchHistoryRl.setVisibility(View.VISIBLE);
                }
                searchResultRl.setVisibility(View.GONE);
                resetFilterConditions();
                searchBtnTv.setVisibility(View.VISIBLE);
                closeFilterConditions();
            } else if (id == R.id.city_category_btn_ll) {
                // Opens the category screen for the selected city; the other arguments are fixed
                // values passed as they are.
                CityServiceCategoryActivity.start(getActivity(), 2, null, selectedCityId, null, null);
            }
        }
    };

    /**
     * Unlike restartSearch, this keeps the pinned suggestion targets and the search panels as they
     * are, and clears isRestartSearch so that an empty result still shows the filter buttons.
     */
    private void changeConditionSearch() {
        isRestartSearch = false;
        resultsAdapter.clearHotels();
        mPage = 0;
        searchGeneration++;
        searchHotel();
    }

    /**
     * Hides the overlay and returns every button to closed styling; chosen values keep their
     * highlight.
     */
    private void closeFilterConditions() {
        filterContentRl.setVisibility(View.GONE);
        updateBusinessBtn(false);
        updateGradeBtn(false);
        updateDistanceBtn(false);
        updatePriceRangeBtn(false);
        updateSceneBtn(false);
    }

    private void getHotelCities() {
        // Location values may be null when none is stored; the response goes to getCitiesCb.
        HotelCalls.listCityServiceCities(longitude, latitude, cityCode, TAG, getCitiesCb);
    }

    /**
     * A cached city applies its options at once and synchronously; otherwise a request is sent and
     * its reply is filtered by city.
     */
    private void getHotelFilterInfo() {
        if (filterInfoCache.containsKey(selectedCityId)) {
            currentCityFilterInfo = filterInfoCache.get(selectedCityId);
            resetFilterInfoData();
        } else {
            // Captures the city at request time, so a reply arriving after the user picks another
            // city is discarded instead of overwriting the options.
            final Integer requestedCityId = selectedCityId;
            HotelCalls.getHotelFilterInfo(selectedCityId, TAG, new ResponseCallBack<GetHotelFilterInfoResponse>() {
                @Override
                public void onSuccess(GetHotelFilterInfoResponse response) {
                    // A response for a city that is no longer selected is dropped.
                    if (Objects.equals(requestedCityId, selectedCityId)) {
                        getHotelFilterInfoCb.onSuccess(response);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    // Errors are passed on without the city check, so a stale failure still shows
                    // its toast.
                    getHotelFilterInfoCb.onError(e);
                }
            });
        }
    }

    private void getSearchSuggest() {
        // The second argument is always null here; the reply replaces the suggestion list.
        HotelCalls.getSearchHotelSuggest(selectedCityId, null, searchInput, TAG, getSearchHotelSuggestCb);
    }

    private void getWeworkPromotionInfoBySceneType(){
        // Scene value 12 is shared with the header's click handler, which opens the same
        // promotion.
        RankingApiClient.getWeworkPromotionInfoBySceneType(12, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    private void identifySearchSuggestType() {
        // Sends the current city and the current input; the reply sets suggestion targets and then
        // starts the search.
        HotelCalls.identifySearchSuggestType(selectedCityId, searchInput, TAG, identifySearchSuggestTypeCb);
    }

    /**
     * Reads the stored location JSON. When it is empty, only the flag changes, and the coordinates
     * and cityCode keep whatever they held before.
     */
    private void initLocationInfo() {
        final String myLocationJson = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(myLocationJson)) {
            Location location = new Gson().fromJson(myLocationJson, Location.class);
            longitude = location.getLon();
            latitude = location.getLat();
            cityCode = location.getAdCode();
            emptyLocationInfo = false;
        } else {
            emptyLocationInfo = true;
        }
    }

    /**
     * The city id may be null, in which case getCitiesCb picks the first city in the list.
     */
    public static SearchHotelFragment newInstance(@Nullable Integer cityId) {
        SearchHotelFragment searchHotelFragment = new SearchHotelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_INIT_CITY_ID, cityId);
        searchHotelFragment.setArguments(bundle);
        return searchHotelFragment;
    }

    /**
     * Clears the suggestion targets and all filter picks, then syncs the adapters and button
     * labels. Before any filter info has arrived it returns without touching anything, including
     * the suggestion targets.
     */
    private void resetFilterConditions() {
        if (currentCityFilterInfo == null) {
            return;
        }

        suggestType = null;
        fixedBusinessAreaId = null;
        tagId = null;
        districtId = null;
        mSelectedBusinessArea = null;
        mSelectedDistrict = null;
        mSelectedGrade = null;
        mSelectedDistance = null;
        mSelectedPriceRange = null;
        mSelectedScene = null;
        // 重置territory、district
        businessDistrictAdapter.setSelectedPosition(0);
        if (!currentCityFilterInfo.getDistrictBusinessAreas().isEmpty()) {
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(0), mSelectedBusinessArea, mSelectedDistrict);
        }

        // The adapters receive the nulled picks, so no row stays marked from the previous search
        // or city.
        gradeAdapter.setSelectedGrade(mSelectedGrade);

        distanceAdapter.setSelectedRange(mSelectedDistance);

        priceRangesListAdapter.setSelectedRange(mSelectedPriceRange);

        sceneAdapter.setSelectedScene(mSelectedScene);

        businessAreaBtnTv.setText("全城");
        gradeBtnTv.setText("档次");
        distanceBtnTv.setText("距离");
        priceRangeBtnTv.setText("价格");
        sceneBtnTv.setText("场景");

        // Called after the picks are nulled, so every button returns to plain styling and the
        // closed arrow.
        updateBusinessBtn(false);
        updateGradeBtn(false);
        updateDistanceBtn(false);
        updatePriceRangeBtn(false);
        updateSceneBtn(false);
    }

    /**
     * Applies currentCityFilterInfo to all five lists after resetting the picks. An empty district
     * list clears the area selection instead of loading a first district.
     */
    private void resetFilterInfoData() {
        resetFilterConditions();
        // 选的第一个区域
        businessDistrictAdapter.setData(currentCityFilterInfo.getDistrictBusinessAreas());
        if (currentCityFilterInfo.getDistrictBusinessAreas().isEmpty()) {
            businessAreaAdapter.clearSelection();
        } else {
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(0), mSelectedBusinessArea, mSelectedDistrict);
        }

        gradeAdapter.setData(currentCityFilterInfo.getGrades());

        distanceAdapter.setData(currentCityFilterInfo.getDistances());

        priceRangesListAdapter.setData(currentCityFilterInfo.getPriceRanges());

        sceneAdapter.setData(currentCityFilterInfo.getHotelScenes());

        // With no input the screen returns to history; otherwise the search restarts for the new
        // city, except on the first pass after restoring state, when no search is started.
        if (TextUtils.isEmpty(searchInput)) {
            searchHistoryRl.setVisibility(View.VISIBLE);
            searchSuggestRv.setVisibility(View.GONE);
            suggestAdapter.clearSuggests();
            searchResultRl.setVisibility(View.GONE);
        } else {
            if (!isFromSavedInstance) {
                restartSearch();
            }
        }

        // 重新进入activity，触发afterTextChanged调用，后续处理会有问题（清除restore后的searchInput），需要忽略。
        isFromSavedInstance = false;
    }

    /**
     * Starts a query over from page 0; bumping the generation before searchHotel makes replies to
     * earlier pages and queries fall through the check in searchHotel.
     */
    private void restartSearch() {
        isRestartSearch = true;
        mPage = 0;
        searchGeneration++;
        resultsAdapter.clearHotels();

        // Empty input shows the prompt toast and sends no request, but the results are still
        // cleared and the keyboard is still hidden.
        if (TextUtils.isEmpty(searchInput)) {
            showToast(R.string.please_input_search_keyword);
        } else {
            searchHistoryRl.setVisibility(View.GONE);
            searchSuggestRv.setVisibility(View.GONE);

            searchResultRl.setVisibility(View.VISIBLE);
            searchBtnTv.setVisibility(View.GONE);

            // territory 和 businessArea 两个条件有一个时候不展示，不允许修改筛选条件
            businessAreaBtnTv.setVisibility((fixedBusinessAreaId != null || districtId != null) ? View.GONE : View.VISIBLE);

            // Sent after the business-area button visibility is updated, so a pinned district or
            // area cannot be changed while its results load.
            searchHotel();
        }
        hideSoftInput();
    }

    /**
     * Builds the request from every current condition. A district picked in the panel wins over a
     * suggested district, while a suggested business area wins over one picked in the panel. Page
     * is mPage and size is PAGE_SIZE.
     */
    private void searchHotel() {
        // The generation is captured when the request is sent; if restartSearch or
        // changeConditionSearch runs before the reply arrives, the numbers differ and the reply is
        // ignored.
        final int generation = searchGeneration;
        HotelCalls.searchHotel(new SearchHotelRequest
                        .Builder()
                        .withCityId(selectedCityId)
                        .withInput(searchInput)
                        .withDistrictId(mSelectedDistrict != null ? mSelectedDistrict.getDistrictId() : districtId)
                        .withBusinessAreaId(
                                fixedBusinessAreaId != null ? fixedBusinessAreaId : (mSelectedBusinessArea == null ? null : mSelectedBusinessArea.getBusinessAreaId()))
                        .withGrade(mSelectedGrade == null ? null : mSelectedGrade.getGrade())
                        .withKilometer(mSelectedDistance == null ? null : mSelectedDistance.getKilometer())
                        .withMinPrice(mSelectedPriceRange == null ? null : mSelectedPriceRange.getMinPrice())
                        .withMaxPrice(mSelectedPriceRange == null ? null : mSelectedPriceRange.getMaxPrice())
                        .withHotelSceneType(mSelectedScene == null ? null : mSelectedScene.getHotelSceneType())
                        .withSuggestType(suggestType)
                        .withTagId(tagId)
                        .withLongitude(longitude)
                        .withLatitude(latitude)
                        .withPage(mPage).
                                withSize(PAGE_SIZE)
                        .build(), TAG, new ResponseCallBack<SearchHotelResponse>() {
                    @Override
                    public void onSuccess(SearchHotelResponse response) {
                        if (generation == searchGeneration) {
                            searchHotelCb.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(CustomException e) {
                        if (generation == searchGeneration) {
                            searchHotelCb.onError(e);
                        }
                    }
                });
    }

    /**
     * Tapping the open button closes the overlay; tapping another opens the overlay on that
     * button's list. In both cases the other four buttons are closed.
     */
    private void setSelectedFilterBtn(int btnId) {
        if (btnId == R.id.business_area_btn_tv) {
            if (businessAreaBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateBusinessBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateBusinessBtn(true);
            }
            updateGradeBtn(false);
            updateDistanceBtn(false);
            updatePriceRangeBtn(false);
            updateSceneBtn(false);
        } else if (btnId == R.id.grade_btn_tv) {
            if (gradeBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateGradeBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateGradeBtn(true);
            }
            updateBusinessBtn(false);
            updateDistanceBtn(false);
            updatePriceRangeBtn(false);
            updateSceneBtn(false);
        } else if (btnId == R.id.distance_btn_tv) {
            if (distanceBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateDistanceBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateDistanceBtn(true);
            }
            updateBusinessBtn(false);
            updateGradeBtn(false);
            updatePriceRangeBtn(false);
            updateSceneBtn(false);
        } else if (btnId == R.id.price_range_btn_tv) {
            if (priceRangeBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updatePriceRangeBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updatePriceRangeBtn(true);
            }
            updateBusinessBtn(false);
            updateGradeBtn(false);
            updateDistanceBtn(false);
            updateSceneBtn(false);
        } else if (btnId == R.id.scene_btn_tv) {
            if (sceneBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateSceneBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateSceneBtn(true);
            }
            updateBusinessBtn(false);
            updateGradeBtn(false);
            updateDistanceBtn(false);
            updatePriceRangeBtn(false);
        }
    }

    /**
     * selected means this list is open. The highlighted background, color and bold apply while it
     * is open or while a district or business area is picked.
     */
    private void updateBusinessBtn(boolean selected) {
        businessAreaBtnTv.setSelected(selected);
        businessAreaFilterFl.setVisibility(selected ? View.VISIBLE : View.GONE);
        businessAreaBtnTv.setBackgroundResource(selected || mSelectedBusinessArea != null || mSelectedDistrict != null ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        businessAreaBtnTv.setTextColor(ContextCompat.getColor(getActivity(), selected || mSelectedBusinessArea != null || mSelectedDistrict != null ? R.color.C_008FED : R.color.C_666666));
        businessAreaBtnTv.setTypeface(null, selected || mSelectedBusinessArea != null || mSelectedDistrict != null ? Typeface.BOLD : Typeface.NORMAL);
        // The right icon shows the open arrow while the list is open, a blue closed arrow when a
        // value is picked, and a plain closed arrow otherwise.
        businessAreaBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.icon_common_zhankai_hover : (mSelectedBusinessArea != null || mSelectedDistrict != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Same styling rule for grade: highlighted while open or while a grade is picked, plain
     * otherwise.
     */
    private void updateGradeBtn(boolean selected) {
        gradeBtnTv.setSelected(selected);
        gradesRv.setVisibility(selected ? View.VISIBLE : View.GONE);
        gradeBtnTv.setBackgroundResource(selected || mSelectedGrade != null ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        gradeBtnTv.setTextColor(ContextCompat.getColor(getActivity(), selected || mSelectedGrade != null ? R.color.C_008FED : R.color.C_666666));
        gradeBtnTv.setTypeface(null, selected || mSelectedGrade != null ? Typeface.BOLD : Typeface.NORMAL);
        gradeBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.icon_common_zhankai_hover : (mSelectedGrade != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Same styling rule for distance: highlighted while open or while a distance is picked, plain
     * otherwise.
     */
    private void updateDistanceBtn(boolean selected) {
        distanceBtnTv.setSelected(selected);
        distancesRv.setVisibility(selected ? View.VISIBLE : View.GONE);
        distanceBtnTv.setBackgroundResource(selected || mSelectedDistance != null ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        distanceBtnTv.setTextColor(ContextCompat.getColor(getActivity(), selected || mSelectedDistance != null ? R.color.C_008FED : R.color.C_666666));
        distanceBtnTv.setTypeface(null, selected || mSelectedDistance != null ? Typeface.BOLD : Typeface.NORMAL);
        distanceBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.icon_common_zhankai_hover : (mSelectedDistance != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Same styling rule for price: highlighted while open or while a range is picked, plain
     * otherwise.
     */
    private void updatePriceRangeBtn(boolean selected) {
        priceRangeBtnTv.setSelected(selected);
        priceRangesRv.setVisibility(selected ? View.VISIBLE : View.GONE);
        priceRangeBtnTv.setBackgroundResource(selected || mSelectedPriceRange != null ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        priceRangeBtnTv.setTextColor(ContextCompat.getColor(getActivity(), selected || mSelectedPriceRange != null ? R.color.C_008FED : R.color.C_666666));
        priceRangeBtnTv.setTypeface(null, selected || mSelectedPriceRange != null ? Typeface.BOLD : Typeface.NORMAL);
        priceRangeBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.icon_common_zhankai_hover : (mSelectedPriceRange != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Same styling rule for scene: highlighted while open or while a scene is picked, plain
     * otherwise.
     */
    private void updateSceneBtn(boolean selected) {
        sceneBtnTv.setSelected(selected);
        scenesRv.setVisibility(selected ? View.VISIBLE : View.GONE);
        sceneBtnTv.setBackgroundResource(selected || mSelectedScene != null ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        sceneBtnTv.setTextColor(ContextCompat.getColor(getActivity(), selected || mSelectedScene != null ? R.color.C_008FED : R.color.C_666666));
        sceneBtnTv.setTypeface(null, selected || mSelectedScene != null ? Typeface.BOLD : Typeface.NORMAL);
        sceneBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.icon_common_zhankai_hover : (mSelectedScene != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Rebuilds the history chips 150 ms later on the main thread from the stored list. Each run
     * clears the box first, so several calls in quick succession end with the stored list shown
     * once.
     */
    private void updateSearchHistory() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            List<CityServiceSearchHistoryBean> histories = BizrankingPreHelper.getSearchHotelHistory();
            historyFbl.removeAllViews();
            if (histories.isEmpty()) {
                searchHistoryTitleRl.setVisibility(View.GONE);
            } else {
                searchHistoryTitleRl.setVisibility(View.VISIBLE);
                for (CityServiceSearchHistoryBean historyBean : histories) {
                    // Null entries in the stored list are skipped rather than shown as blank
                    // chips.
                    if (historyBean == null) {
                        continue;
                    }
                    View historyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_search_city_history, null);
                    TextView historyTv = historyView.findViewById(R.id.history_tv);
                    historyTv.setText(historyBean.getSearchContent());

                    // An entry with a target id is stored again and reopens its hotel; an entry
                    // without one fills the input with the direct-from-history flag set, which
                    // leads to a suggestion lookup and then a search.
                    historyView.setOnClickListener(v -> {
                        if (historyBean.getTargetId() != null) {
                            BizrankingPreHelper.putSearchHotelHistory(historyBean);
                            updateSearchHistory();
                            CityServiceHotelActivity.launch(getActivity(), historyBean.getTargetId());
                        } else {
                            isDirectSearchFromHistory = true;
                            inputEt.setText(historyBean.getSearchContent());
                        }
                    });
                    historyFbl.addView(historyView);
                }
            }
        }, 150);
    }

    /**
     * Binds views, builds every list and adapter, and attaches listeners; no network request is
     * made here.
     */
    @Override
    protected void initView(View view) {
        cityNameTv = view.findViewById(R.id.city_name_tv);
        inputEt = view.findViewById(R.id.input_et);
        clearInputIv = view.findViewById(R.id.clear_input_iv);
        searchBtnTv = view.findViewById(R.id.search_btn_tv);
        cityGridRl = view.findViewById(R.id.city_grid_rl);
        cityRv = view.findViewById(R.id.city_rv);
        // Four-column city grid with 8 dp and 12 dp spacing.
        cityRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8.0f), PlatformUtil.dip2px(12.0f), false));
        cityRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        searchHistoryRl = view.findViewById(R.id.search_history_rl);
        searchHistoryTitleRl = view.findViewById(R.id.search_history_title_rl);
        historyFbl = view.findViewById(R.id.search_history_fbl);
        TextView clearHistoryTv = view.findViewById(R.id.clear_history_tv);
        searchSuggestRv = view.findViewById(R.id.search_suggest_rv);
        searchSuggestRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The suggestion adapter is built with the fixed value 2, and its taps go to
        // onHotelSuggestClickListener.
        suggestAdapter = new SearchSuggestAdapter(getActivity(), 2);
        searchSuggestRv.setAdapter(suggestAdapter);
        suggestAdapter.setHotelClickListener(onHotelSuggestClickListener);

        searchResultRl = view.findViewById(R.id.search_result_rl);
        filterBtnsHsv = view.findViewById(R.id.filter_btns_hsv);
        businessAreaBtnTv = view.findViewById(R.id.business_area_btn_tv);
        gradeBtnTv = view.findViewById(R.id.grade_btn_tv);
        distanceBtnTv = view.findViewById(R.id.distance_btn_tv);
        priceRangeBtnTv = view.findViewById(R.id.price_range_btn_tv);
        sceneBtnTv = view.findViewById(R.id.scene_btn_tv);
        filterContentRl = view.findViewById(R.id.filter_content_rl);
        businessAreaFilterFl = view.findViewById(R.id.business_area_filter_fl);

        RecyclerView businessDistrictsRv = view.findViewById(R.id.business_districts_rv);
        businessDistrictsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        businessDistrictAdapter = new BusinessDistrictAdapter(getActivity());
        businessDistrictsRv.setAdapter(businessDistrictAdapter);
        businessDistrictAdapter.setOnBusinessDistrictSelectedListener(onBusinessDistrictSelectedListener);

        RecyclerView businessAreasRv = view.findViewById(R.id.business_areas_rv);
        businessAreasRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        businessAreaAdapter = new BusinessAreaAdapter(getActivity());
        businessAreasRv.setAdapter(businessAreaAdapter);
        businessAreaAdapter.setOnBusinessAreaSelectedListener(onBusinessAreaSelectedListener);

        gradesRv = view.findViewById(R.id.grades_rv);
        gradesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        gradeAdapter = new CityServiceGradeAdapter(getActivity());
        gradesRv.setAdapter(gradeAdapter);
        gradeAdapter.setListener(onGradeSelectedListener);

        distancesRv = view.findViewById(R.id.distances_rv);
        distancesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        distanceAdapter = new CityServiceDistanceAdapter(getActivity());
        distancesRv.setAdapter(distanceAdapter);
        distanceAdapter.setListener(onDistanceSelectedListener);

        priceRangesRv = view.findViewById(R.id.price_ranges_rv);
        priceRangesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The price range adapter also takes the fixed value 2 as its second argument.
        priceRangesListAdapter = new CityServicePriceRangesAdapter(getActivity(), 2);
        priceRangesRv.setAdapter(priceRangesListAdapter);
        priceRangesListAdapter.setOnPriceRangeSelectedListener(onPriceRangeSelectedListener);

        scenesRv = view.findViewById(R.id.scenes_rv);
        scenesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        sceneAdapter = new CityServiceHotelFilterSceneAdapter(getActivity());
        scenesRv.setAdapter(sceneAdapter);
        sceneAdapter.setSelectedListener(onHotelFilterSceneSelectedListener);

        searchResultsRv = view.findViewById(R.id.search_results_rv);
        searchResultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchResultsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(0.5f))
                .colorResId(R.color.C_EEEEEE)
                .build());
        resultsAdapter = new SearchHotelResultsAdapter(getActivity());
        searchResultsRv.setAdapter(resultsAdapter);
        // Scrolling to the end calls searchHotel for the next page while load-more is enabled.
        searchResultsRv.setOnLoadMoreListener(onLoadMoreListener);


        emptyLl = view.findViewById(R.id.empty_ll);
        cityCategoryTitleTv = view.findViewById(R.id.city_category_btn_title_tv);
        LinearLayout cityCategoryLl = view.findViewById(R.id.city_category_btn_ll);
        emptyLl.setVisibility(View.GONE);
        // Restored input is set before the text watcher is attached, so this setText does not
        // trigger suggestions or a search.
        if (!TextUtils.isEmpty(searchInput)) {
            inputEt.setText(searchInput);
            inputEt.setSelection(searchInput.length());
            clearInputIv.setVisibility(View.VISIBLE);
        }
        inputEt.addTextChangedListener(textWatcher);
        inputEt.setOnEditorActionListener(onEditorActionListener);
        inputEt.setOnClickListener(onClickListener);
        clearInputIv.setOnClickListener(onClickListener);
        searchBtnTv.setOnClickListener(onClickListener);
        clearHistoryTv.setOnClickListener(onClickListener);
        businessAreaBtnTv.setOnClickListener(onClickListener);
        gradeBtnTv.setOnClickListener(onClickListener);
        distanceBtnTv.setOnClickListener(onClickListener);
        priceRangeBtnTv.setOnClickListener(onClickListener);
        sceneBtnTv.setOnClickListener(onClickListener);
        filterContentRl.setOnClickListener(onClickListener);
        cityCategoryLl.setOnClickListener(onClickListener);
        // Shows any stored history as soon as the view is ready, without waiting for the city
        // list.
        updateSearchHistory();
    }

    /**
     * Starts the chain: location first, so that getHotelCities sends coordinates; the promotion
     * and city requests then run independently.
     */
    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);
        initLocationInfo();
        getWeworkPromotionInfoBySceneType();
        getHotelCities();
        // Marks the first load as done, which lets setUserVisibleHint refresh location-dependent
        // state on later visits.
        bFirstLoadDone = true;
    }

    /**
     * The restored input and the flag are set before any view or watcher exists, so initView can
     * refill the field and the watcher stays quiet until filter info is applied.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromSavedInstance = savedInstanceState != null;
        if (savedInstanceState != null) {
            searchInput = savedInstanceState.getString("saved_input");
        }
        if (getArguments() != null) {
            initCityId = (Integer) getArguments().getSerializable(EXTRA_INIT_CITY_ID);
        }
    }

    /**
     * Saves the input under the key read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("saved_input", searchInput);
        super.onSaveInstanceState(outState);
    }

    /**
     * Cancels every in-flight request carrying this fragment's tag when it stops; the callbacks
     * also return early when shouldCancelAsyncWorker is true.
     */
    @Override
    public void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * On each later visit the location is read again and the distance settings are recomputed,
     * since the stored location may have changed; before the first load nothing happens here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (bFirstLoadDone){
                initLocationInfo();
                isSameCity = Objects.equals(selectedCityCode, cityCode);
                resultsAdapter.setShowDistance(isSameCity);
                distanceBtnTv.setVisibility(emptyLocationInfo || !isSameCity ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_hotel;
    }
}
