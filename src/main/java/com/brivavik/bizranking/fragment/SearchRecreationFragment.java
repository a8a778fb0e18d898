/*
 * Runs a search screen for recreation venues: the user picks a city, sees history or live
 * suggestions while typing, and gets paged results that can be filtered and sorted. Loading is a
 * chain: loadData reads the stored location, then fetches the city list, then that city's filter
 * options (cached per city id), and a search runs only once those options are in place and there
 * is input. A submitted query goes through identifySearchSuggestType to restartSearch, which pins
 * district, business area, category or tag ids before searchRecreation builds the request. Filter
 * and sort changes go through changeConditionSearch, and searchGeneration makes replies to older
 * queries get dropped.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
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

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceCategoryActivity;
import com.brivavik.bizranking.activity.CityServiceRecreationActivity;
import com.brivavik.bizranking.adapter.BusinessAreaAdapter;
import com.brivavik.bizranking.adapter.BusinessDistrictAdapter;
import com.brivavik.bizranking.adapter.CityServiceDistanceAdapter;
import com.brivavik.bizranking.adapter.CityServiceGradeAdapter;
import com.brivavik.bizranking.adapter.CityServiceRecreationCategoryAdapter;
import com.brivavik.bizranking.adapter.SearchCityListAdapter;
import com.brivavik.bizranking.adapter.SearchRecreationResultsAdapter;
import com.brivavik.bizranking.adapter.SearchSuggestAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnCityServiceCitySelectedCallback;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RecreationNetwork;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterCategoryView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceSearchHistoryBean;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetSearchRecreationSuggestResponse;
import com.brivavik.bizranking.network.request.SearchRecreationRequest;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetRecreationFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.IdentifySearchSuggestTypeResponse;
import com.brivavik.bizranking.network.response.SearchRecreationResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SearchRecreationFragment extends LazyLoadFragment {

    /**
     * Every request in this fragment is sent with this tag, so onStop can cancel all of them with
     * one cancelByTag call.
     */
    private final String TAG = SearchRecreationFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the starting city id; onCreate reads it back
     * into initCityId.
     */
    private static final String EXTRA_INIT_CITY_ID = "extra_city_id";
    /**
     * Results per page; sent with each search request together with the zero-based mPage.
     */
    private static final int PAGE_SIZE = 10;

    private TextView cityNameTv;
    private EditText inputEt;
    private ImageView clearInputIv;
    private TextView searchBtnTv;
    private RelativeLayout cityGridRl;
    private RecyclerView cityRv;
    private RelativeLayout searchHistoryRl;
    private RelativeLayout searchHistoryTitleRl;
    private FlexboxLayout historyFbl;
    private RecyclerView searchSuggestRv;
    private RelativeLayout searchResultRl;
    private HorizontalScrollView filterBtnsHsv;
    private TextView businessAreaBtnTv;
    private TextView gradeBtnTv;
    private TextView categoryBtnTv;
    private TextView distanceBtnTv;
    private TextView sortTypeBtnTv;
    private RelativeLayout filterContentRl;
    private RoundRectFrameLayout businessAreaFilterFl;
    private RecyclerView gradesRv;
    private MaxHeightLinearLayout categoriesLl;
    private RecyclerView distancesRv;
    private LinearLayout sortLl;
    private LoadMoreRecycleView searchResultsRv;
    private LinearLayout emptyLl;

    private TextView comprehensiveSortTv;
    private TextView gradeSortTv;
    private TextView distanceSortTv;

    private BusinessDistrictAdapter businessDistrictAdapter;
    private BusinessAreaAdapter businessAreaAdapter;
    private CityServiceGradeAdapter gradeAdapter;
    private CityServiceRecreationCategoryAdapter categoryAdapter;
    private CityServiceDistanceAdapter distanceAdapter;
    private SearchSuggestAdapter suggestAdapter;
    private SearchRecreationResultsAdapter recreationsAdapter;

    /**
     * Administrative code of the device's stored location, set by initLocationInfo; it is compared
     * with selectedCityCode to decide whether distances are shown.
     */
    private String cityCode;
    /**
     * Both coordinates stay null until a stored location has been read, and keep their old values
     * when a later read finds nothing stored.
     */
    private Double longitude;
    private Double latitude;

    /**
     * Zero-based index of the next page to request; it is reset to 0 for a new query and only
     * grows when a non-empty page arrives.
     */
    private int mPage = 0;
    /**
     * Bumped whenever the search starts again from page 0, so responses to earlier queries are ignored.
     */
    private int searchGeneration = 0;
    /**
     * Current text of the input box as last seen by textWatcher (trimmed on explicit submit); it
     * is saved and restored across recreation under the key "saved_input".
     */
    private String searchInput;
    /**
     * True only while restoring from saved state: textWatcher ignores edits and
     * resetFilterInfoData skips the automatic search, then resetFilterInfoData clears it.
     */
    private boolean isFromSavedInstance = false;
    /**
     * Package-private; when set, onResume treats the return as coming back from the permission
     * screen, rechecks location permission and resumes the distance-sorted search.
     */
    boolean isFromPermissionSetting = false;
    /**
     * Set just before a suggestion click writes its text into the input, so textWatcher searches
     * at once instead of fetching suggestions; textWatcher clears it again.
     */
    private boolean isDirectSearch = false;
    /**
     * Set when a history chip without a target id is tapped; textWatcher then asks the server to
     * classify the text before searching, and clears the flag.
     */
    private boolean isDirectSearchFromHistory = false;
    /**
     * Filter options keyed by city id, so switching back to a city already seen reuses its options
     * without a network call.
     */
    private Map<Integer, GetRecreationFilterInfoResponse> filterInfoCache = new HashMap<>();

    /**
     * Starting city requested through newInstance; null means the first city in the server's list
     * is used.
     */
    private Integer initCityId = null;
    private Integer selectedCityId;
    private String selectedCityCode;
    /**
     * True when the selected city matches the located city; it controls whether result rows show
     * distance and whether the distance filter button appears.
     */
    private boolean isSameCity;
    /**
     * True when no stored location exists; the distance filter button stays hidden whenever this
     * is set, whatever the city.
     */
    private boolean emptyLocationInfo;

    private LocationClient locationClient;
    private TextView cityCategoryTitleTv;

    /**
     * Adds a promotion banner above the results only when the reply has a promotion with a
     * non-empty banner image URL; failures are ignored, so the list simply has no header.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Every callback here first checks shouldCancelAsyncWorker() and returns without
            // touching any view when it is true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                WeworkPromotionView promotion = response.getPromotion();
                View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_recreation_result, null);
                WeworkEntranceView weworkEntranceView = rootView.findViewById(R.id.wework_entrance_view);
                weworkEntranceView.setDisplayData(promotion, 0);
                rootView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(9));
                searchResultsRv.addHeaderView(rootView);
            }
        }

        @Override
        public void onError(CustomException e) {

        }
    };

    /**
     * Chooses the starting city from the server list, wires up the city picker, then starts
     * loading that city's filter options; an empty list leaves the city name without a click
     * listener and loads no filters.
     */
    private final ResponseCallBack<GetCityServiceCitiesResponse> getCitiesCb = new ResponseCallBack<GetCityServiceCitiesResponse>() {
        @Override
        public void onSuccess(GetCityServiceCitiesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && !response.getCities().isEmpty()) {
                boolean hasInit = false;
                // Searches the list for initCityId; if it is absent or null, hasInit stays false
                // and the first city is used instead.
                if (initCityId != null) {
                    for (CityServiceCityView city : response.getCities()) {
                        if (city != null && Objects.equals(city.getCityId(), initCityId)) {
                            hasInit = true;
                            cityNameTv.setText(city.getCityName());
                            selectedCityId = city.getCityId();
                            selectedCityCode = city.getCityCode();
                            cityCategoryTitleTv.setText(getString(R.string.search_recreation_city_category_title, city.getCityName()));
                            break;
                        }
                    }
                }
                if (!hasInit) {
                    cityNameTv.setText(response.getCities().get(0).getCityName());
                    selectedCityId = response.getCities().get(0).getCityId();
                    selectedCityCode = response.getCities().get(0).getCityCode();
                    cityCategoryTitleTv.setText(getString(R.string.search_recreation_city_category_title, response.getCities().get(0).getCityName()));
                }
                // The city name becomes tappable only once a city list exists, so the picker can
                // never open empty.
                cityNameTv.setOnClickListener(onClickListener);
                // Example: located adCode "A" and chosen city code "A" give true, so distances
                // show; choosing city "B" hides them and the distance button.
                isSameCity = Objects.equals(selectedCityCode, cityCode);
                recreationsAdapter.setShowDistance(isSameCity);
                distanceBtnTv.setVisibility(!emptyLocationInfo && isSameCity ? View.VISIBLE : View.GONE);

                SearchCityListAdapter adapter = new SearchCityListAdapter(getActivity(),
                        false, response.getCities(), selectedCityId, null);
                cityRv.setAdapter(adapter);
                adapter.setOnCitySelectedCallback(onCityServiceCitySelectedCallback);
                cityGridRl.setOnClickListener(onClickListener);
                // Filter options must load before any search, since resetFilterInfoData is what
                // may trigger the first search.
                getRecreationFilterInfo();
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
    private GetRecreationFilterInfoResponse currentCityFilterInfo;
    /**
     * Shared handler for filter options; getRecreationFilterInfo wraps it so that only a reply for
     * the still-selected city reaches it, which also makes the cache key here equal to the
     * requested city.
     */
    private final ResponseCallBack<GetRecreationFilterInfoResponse> getRecreationFilterInfoCb = new ResponseCallBack<GetRecreationFilterInfoResponse>() {
        @Override
        public void onSuccess(GetRecreationFilterInfoResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                currentCityFilterInfo = response;
                filterInfoCache.put(selectedCityId, currentCityFilterInfo);
                // Applying new options also clears every filter choice, since ids from the
                // previous city's options are not valid for this one.
                resetFilterInfoData();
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
     * Kind of target the query was matched to; it is sent with the search and decides which one of
     * the four target-id fields below is non-null.
     */
    private Integer suggestType;
    private Integer fixedBusinessAreaId;
    private Integer fixedCategoryId;
    private Integer tagId;
    private Integer districtId;
    private CityServiceFilterDistrictBusinessAreaView mSelectedDistrict;
    private CityServiceFilterBusinessAreaView mSelectedBusinessArea;
    private CityServiceFilterGradeView mSelectedGrade;
    private CityServiceFilterCategoryView mSelectedCategory;
    private CityServiceFilterDistanceView mSelectedDistance;
    /**
     * 2 is set by the comprehensive button, 0 by the grade button and 1 by the distance button;
     * resetFilterConditions returns it to 0.
     */
    private int sortType;
    /**
     * Asks the server what the submitted text refers to; on a hit exactly one of tagId,
     * districtId, fixedBusinessAreaId and fixedCategoryId gets the target id and the others are
     * cleared.
     */
    private final ResponseCallBack<IdentifySearchSuggestTypeResponse> identifySearchSuggestTypeCb = new ResponseCallBack<IdentifySearchSuggestTypeResponse>() {
        @Override
        public void onSuccess(IdentifySearchSuggestTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // When there is no hit, suggestType and the four target ids keep whatever values they
            // already held.
            if (response != null && response.isSuggestHit()) {
                suggestType = response.getSuggestType();

                if (suggestType != null) {
                    Integer suggestTargetId = response.getSuggestTargetId();
                    if (suggestType == 5) {
                        tagId = suggestTargetId;
                    } else {
                        tagId = null;
                    }
                    if (suggestType == 1) {
                        districtId = suggestTargetId;
                    } else {
                        districtId = null;
                    }
                    if (suggestType == 2) {
                        fixedBusinessAreaId = suggestTargetId;
                    } else {
                        fixedBusinessAreaId = null;
                    }
                    if (suggestType == 3) {
                        fixedCategoryId = suggestTargetId;
                    } else {
                        fixedCategoryId = null;
                    }
                }
            }
            // The search restarts on hit and miss alike, and on error too, so a failed
            // classification still yields plain keyword results.
            restartSearch();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            restartSearch();
        }
    };
    /**
     * Fills the suggestion list for the text typed so far; a null reply leaves the previous
     * suggestions on screen.
     */
    private final ResponseCallBack<GetSearchRecreationSuggestResponse> getSearchRecreationSuggestCb = new ResponseCallBack<GetSearchRecreationSuggestResponse>() {
        @Override
        public void onSuccess(GetSearchRecreationSuggestResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                suggestAdapter.setRecreationSuggests(response.getSuggests());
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
     * Shared result handler; searchRecreation only forwards replies whose generation still
     * matches, so this code never sees replies to a superseded query.
     */
    private final ResponseCallBack<SearchRecreationResponse> searchRecreationCb = new ResponseCallBack<SearchRecreationResponse>() {
        @Override
        public void onSuccess(SearchRecreationResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The load-more indicator is cleared before anything else so it does not stay spinning
            // on the empty or failure paths.
            searchResultsRv.setLoadMoreComplete();
            if (response != null && response.getRecreationDataPage() != null) {
                // An empty first page shows the empty view; later empty pages change nothing but
                // load-more.
                if (mPage == 0 && response.getRecreations().isEmpty()) {
                    searchResultsRv.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.VISIBLE);
                    // After a fresh query with no results the filter bar is hidden, as there is
                    // nothing to narrow; after a filter change it stays so the user can loosen the
                    // filters. The flag is consumed here.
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
                    // The page counter moves forward only after data arrives. Example: totalPage 3
                    // gives mPage 1 and load-more on, then 2 and on, then 3 and off.
                    mPage += 1;
                    recreationsAdapter.setData(response.getRecreations());
                }
                searchResultsRv.setCanLoadMore(response.getRecreationDataPage().getTotalPage() > mPage);
            } else {
                // A missing page object on page 0 shows the empty view; on later pages the loaded
                // rows stay and only load-more is turned off.
                if (mPage == 0) {
                    searchResultsRv.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.VISIBLE);
                }
                searchResultsRv.setCanLoadMore(false);
            }
        }

        // On failure the rows already loaded are kept; only a failed first page switches to the
        // empty view, and load-more stops until a new search.
        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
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
     * True for a fresh query from restartSearch and false for filter or sort changes; it decides
     * whether an empty first page hides the filter bar.
     */
    private boolean isRestartSearch = true;
    /**
     * Switching city closes the picker and reloads filter options, and through resetFilterInfoData
     * reruns the current query for the new city when there is input.
     */
    private final OnCityServiceCitySelectedCallback onCityServiceCitySelectedCallback = new OnCityServiceCitySelectedCallback() {
        @Override
        public void onCitySelected(CityServiceCityView city, int position) {
            selectedCityId = city.getCityId();
            selectedCityCode = city.getCityCode();
            cityCategoryTitleTv.setText(getString(R.string.search_recreation_city_category_title, city.getCityName()));
            isSameCity = Objects.equals(selectedCityCode, cityCode);
            recreationsAdapter.setShowDistance(isSameCity);
            distanceBtnTv.setVisibility(!emptyLocationInfo && isSameCity ? View.VISIBLE : View.GONE);

            cityNameTv.setText(city.getCityName());
            cityGridRl.setVisibility(View.GONE);
            cityNameTv.setSelected(false);
            getRecreationFilterInfo();
        }
    };
    /**
     * Strips every '<' and '>' from the suggestion text before it is stored or shown, for both
     * kinds of suggestion.
     */
    private final SearchSuggestAdapter.OnRecreationSuggestClickListener onRecreationSuggestClickListener = suggest -> {
        searchSuggestRv.setVisibility(View.GONE);
        // Suggestion type 4 skips searching: the item goes into history with its target id and the
        // detail screen opens for that id.
        if (suggest.getSuggestType() == 4) {
            BizrankingPreHelper.putSearchRecreationHistory(new CityServiceSearchHistoryBean(suggest.getContent().replace("<", "").replace(">", ""), suggest.getTargetId()));
            updateSearchHistory();
            searchHistoryRl.setVisibility(View.VISIBLE);
            searchResultsRv.setVisibility(View.GONE);

            CityServiceRecreationActivity.start(getActivity(), suggest.getTargetId());
        } else {
            suggestType = suggest.getSuggestType();
            if (suggestType == 5) {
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
            if (suggestType == 3) {
                fixedCategoryId = suggest.getTargetId();
            } else {
                fixedCategoryId = null;
            }
            // The flag must be set before setText, because setText fires textWatcher at once and
            // the flag is what makes it search instead of fetching suggestions.
            isDirectSearch = true;
            inputEt.setText(suggest.getContent().replace("<", "").replace(">", ""));
        }
    };
    /**
     * Tapping a district only refreshes the business-area column for it; nothing is committed
     * until a business area or district is chosen there.
     */
    private final BusinessDistrictAdapter.OnBusinessDistrictSelectedListener onBusinessDistrictSelectedListener = new BusinessDistrictAdapter.OnBusinessDistrictSelectedListener() {
        @Override
        public void onDistrictSelected(int position) {
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(position), mSelectedBusinessArea, mSelectedDistrict);
        }
    };
    /**
     * Receives the chosen pair from the area column; the button label prefers the district name,
     * then the business area name, then the default label when both are null.
     */
    private final BusinessAreaAdapter.OnBusinessAreaSelectedListener onBusinessAreaSelectedListener = new BusinessAreaAdapter.OnBusinessAreaSelectedListener() {
        @Override
        public void onBusinessAreaSelected(CityServiceFilterBusinessAreaView businessArea, CityServiceFilterDistrictBusinessAreaView district) {
            mSelectedDistrict = district;
            mSelectedBusinessArea = businessArea;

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
     * A null grade means no grade filter, so the button falls back to its default label and the
     * request sends no grade.
     */
    private final CityServiceGradeAdapter.OnGradeSelectedListener onGradeSelectedListener = new CityServiceGradeAdapter.OnGradeSelectedListener() {
        @Override
        public void onSelected(CityServiceFilterGradeView grade) {
            mSelectedGrade = grade;
            gradeBtnTv.setText(mSelectedGrade == null ? "评级" : mSelectedGrade.getGradeTag());
            updateGradeBtn(false);
            changeConditionSearch();
            filterContentRl.setVisibility(View.GONE);
        }
    };
    /**
     * A null category clears the user's category choice, though a category pinned by a suggestion
     * still wins in searchRecreation.
     */
    private final CityServiceRecreationCategoryAdapter.OnRecreationCategorySelectedListener onRecreationCategorySelectedListener = new CityServiceRecreationCategoryAdapter.OnRecreationCategorySelectedListener() {
        @Override
        public void onSelected(CityServiceFilterCategoryView category) {
            mSelectedCategory = category;
            categoryBtnTv.setText(mSelectedCategory == null ? "类型" : mSelectedCategory.getCategoryName());
            updateCategoryBtn(false);
            changeConditionSearch();
            filterContentRl.setVisibility(View.GONE);
        }
    };
    /**
     * A null distance clears the radius, so the request's kilometer field goes out null.
     */
    private final CityServiceDistanceAdapter.OnDistanceSelectedListener onDistanceSelectedListener = new CityServiceDistanceAdapter.OnDistanceSelectedListener() {
        @Override
        public void onSelected(CityServiceFilterDistanceView distance) {
            mSelectedDistance = distance;
            distanceBtnTv.setText(mSelectedDistance == null ? "距离" : mSelectedDistance.getDistanceTag());
            updateDistanceBtn(false);
            changeConditionSearch();
            filterContentRl.setVisibility(View.GONE);
        }
    };
    /**
     * Load-more reuses the current filters and mPage without bumping searchGeneration, so pages of
     * one query share a generation.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> {
        searchRecreation();
    };
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // During restoration initView already put the saved text in place, so any change here
            // must not start suggestions or a search.
            if (isFromSavedInstance) {
                return;
            }
            searchInput = s.toString();
            if (s.length() > 0) {
                searchHistoryRl.setVisibility(View.GONE);
                inputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                clearInputIv.setVisibility(View.VISIBLE);
                if (cityNameTv.isSelected()) {
                    cityGridRl.setVisibility(View.GONE);
                    cityNameTv.setSelected(false);
                }
                // A direct search from a suggestion or history skips the suggestion list and goes
                // straight to results, recording the text in history first.
                if (isDirectSearch || isDirectSearchFromHistory) {
                    searchSuggestRv.setVisibility(View.GONE);
                    searchResultRl.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.GONE);
                    BizrankingPreHelper.putSearchRecreationHistory(new CityServiceSearchHistoryBean(searchInput, null));
                    updateSearchHistory();
                    // History entries hold no suggestion type, so their text is classified again;
                    // suggestion clicks already set the target ids and restart right away.
                    if (isDirectSearchFromHistory) {
                        isDirectSearchFromHistory = false;
                        identifySearchSuggestType();
                    } else {
                        isDirectSearch = false;
                        restartSearch();
                    }
                } else {
                    searchResultRl.setVisibility(View.GONE);
                    searchSuggestRv.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.VISIBLE);
                    getSearchSuggest();
                }
                // Keeps the cursor at the end, which matters after setText from a suggestion or
                // history chip.
                inputEt.setSelection(searchInput.length());
            } else {
                inputEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_008fed_16, 0, 0, 0);
                clearInputIv.setVisibility(View.GONE);

                // Clearing the input returns to the history view and drops every filter, including
                // ids pinned by an earlier suggestion.
                searchHistoryRl.setVisibility(View.VISIBLE);
                searchSuggestRv.setVisibility(View.GONE);
                suggestAdapter.clearSuggests();
                searchResultRl.setVisibility(View.GONE);
                searchBtnTv.setVisibility(View.VISIBLE);
                resetFilterConditions();
            }
        }
    };
    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key is handled; any other editor action returns false so the system
            // handles it.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only text is rejected; valid text is trimmed, recorded in history,
                // and classified before the search restarts.
                if (!TextUtils.isEmpty(searchInput) && !TextUtils.isEmpty(searchInput.trim())) {
                    searchInput = searchInput.trim();
                    BizrankingPreHelper.putSearchRecreationHistory(new CityServiceSearchHistoryBean(searchInput, null));
                    updateSearchHistory();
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
     * Called after a location request started from onResume: re-reads the stored location,
     * recomputes the same-city state, reruns the search, then stops the client since one update is
     * enough.
     */
    private final BizLocationListener mLocationClient = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation bdLocation) {
            initLocationInfo();
            isSameCity = Objects.equals(selectedCityCode, cityCode);
            recreationsAdapter.setShowDistance(isSameCity);
            distanceBtnTv.setVisibility(!emptyLocationInfo && isSameCity ? View.VISIBLE : View.GONE);
            changeConditionSearch();
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    };
    /**
     * Single click handler shared by every clickable view in this fragment, told apart by view id.
     */
    private final View.OnClickListener onClickListener = v -> {
        int id = v.getId();
        if (id == R.id.clear_input_iv) {
            inputEt.setText("");
        } else if (id == R.id.city_name_tv) {
            // Toggles the city picker; the selected state of the city name is what records whether
            // the picker is open.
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
                BizrankingPreHelper.putSearchRecreationHistory(new CityServiceSearchHistoryBean(searchInput, null));
                updateSearchHistory();
                identifySearchSuggestType();
            } else {
                showToast(R.string.please_input_search_keyword);
            }
        } else if (id == R.id.clear_history_tv) {
            BizrankingPreHelper.clearSearchRecreationHistory();
            updateSearchHistory();
        } else if (id == R.id.business_area_btn_tv || id == R.id.grade_btn_tv || id == R.id.category_btn_tv
                || id == R.id.distance_btn_tv || id == R.id.sort_btn_tv) {
            setSelectedFilterBtn(id);
        } else if (id == R.id.filter_content_rl) {
            closeFilterConditions();
        } else if (id == R.id.comprehensive_sort_tv) {
            // Each sort button does nothing when its sort is already active, so repeat taps never
            // reload.
            if (sortType != 2) {
                sortType = 2;
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
                changeConditionSearch();
            }
        } else if (id == R.id.grade_sort_tv) {
            if (sortType != 0) {
                sortType = 0;
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
                changeConditionSearch();
            }
        } else if (id == R.id.distance_sort_tv) {
            if (sortType != 1) {
                sortType = 1;
                filterContentRl.setVisibility(View.GONE);
                // sortType becomes 1 before the permission check, so it stays set even if the
                // dialog is dismissed; without permission no search runs here.
                updateSortBtn(false);

                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Dialog dialog = DialogUtil.createNormalContentDialogWithTitle(getActivity(), R.string.location_permission_not_allowed,
                            R.string.cannot_get_nearby_city_services, R.string.to_request_location_permission,
                            R.string.cancel, new SearchRecreationOptionClickListener(this));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    changeConditionSearch();
                }
            }
        } else if (id == R.id.input_et) {
            // Tapping the input leaves the results view: it shows suggestions or history, drops
            // all filters and closes any open filter panel.
            if (!TextUtils.isEmpty(searchInput)) {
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
            CityServiceCategoryActivity.start(getActivity(), 3, null, selectedCityId, null, null);
        }
    };

    /**
     * Package-private entry for filter, sort and location changes; it clears isRestartSearch so an
     * empty result keeps the filter bar, and bumps searchGeneration so older replies are dropped.
     */
    final void changeConditionSearch() {
        isRestartSearch = false;
        recreationsAdapter.clearData();
        mPage = 0;
        searchGeneration++;
        searchRecreation();
    }

    /**
     * Closes the panel and resets the look of all five buttons; chosen values stay, so buttons
     * with a selection remain highlighted.
     */
    private void closeFilterConditions() {
        filterContentRl.setVisibility(View.GONE);
        updateBusinessBtn(false);
        updateGradeBtn(false);
        updateCategoryBtn(false);
        updateDistanceBtn(false);
        updateSortBtn(false);
    }

    private void getRecreationCities() {
        // The location is passed as is; it may be null when nothing is stored yet.
        RecreationNetwork.getCityServiceCities(longitude, latitude, cityCode, TAG, getCitiesCb);
    }

    private void getRecreationFilterInfo() {
        // A cache hit applies the stored options at once; a miss fetches them and keeps the
        // requested id so a late reply for another city is dropped.
        if (filterInfoCache.containsKey(selectedCityId)) {
            currentCityFilterInfo = filterInfoCache.get(selectedCityId);
            resetFilterInfoData();
        } else {
            final Integer requestedCityId = selectedCityId;
            RecreationNetwork.getRecreationFilterInfo(selectedCityId, TAG, new ResponseCallBack<GetRecreationFilterInfoResponse>() {
                @Override
                public void onSuccess(GetRecreationFilterInfoResponse response) {
                    // A response for a city that is no longer selected is dropped.
                    if (Objects.equals(requestedCityId, selectedCityId)) {
                        getRecreationFilterInfoCb.onSuccess(response);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    // Errors are forwarded without the city check, so a failure for an earlier
                    // city still shows its message.
                    getRecreationFilterInfoCb.onError(e);
                }
            });
        }
    }

    private void getSearchSuggest() {
        // Suggestions are scoped to the selected city and the raw, untrimmed input.
        RecreationNetwork.getSearchRecreationSuggest(selectedCityId, searchInput, TAG, getSearchRecreationSuggestCb);
    }

    private void getWeworkPromotionInfoBySceneType() {
        // The scene number passed here is the same one the banner click passes to openPromotion.
        RankingApiClient.getWeworkPromotionInfoBySceneType(9, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    private void identifySearchSuggestType() {
        RecreationNetwork.identifySearchSuggestType(selectedCityId, searchInput, TAG, identifySearchSuggestTypeCb);
    }

    /**
     * Reads the stored location JSON; when nothing is stored, emptyLocationInfo is set and the
     * coordinates and cityCode keep their previous values.
     */
    private void initLocationInfo() {
        String myLocationStr = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(myLocationStr)) {
            Location myLocationBean = new Gson().fromJson(myLocationStr, Location.class);
            longitude = myLocationBean.getLon();
            latitude = myLocationBean.getLat();
            cityCode = myLocationBean.getAdCode();
            emptyLocationInfo = false;
        } else {
            emptyLocationInfo = true;
        }
    }

    /**
     * A null cityId is allowed and means the first city in the server list is used.
     */
    public static SearchRecreationFragment newInstance(Integer cityId) {
        SearchRecreationFragment fragment = new SearchRecreationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_INIT_CITY_ID, cityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void resetFilterConditions() {
        // Before any filter options have loaded this returns at once, leaving suggestType, the
        // pinned ids and sortType as they are.
        if (currentCityFilterInfo == null) {
            return;
        }
        suggestType = null;
        fixedBusinessAreaId = null;
        fixedCategoryId = null;
        tagId = null;
        districtId = null;
        mSelectedBusinessArea = null;
        mSelectedDistrict = null;
        mSelectedGrade = null;
        mSelectedCategory = null;
        mSelectedDistance = null;
        sortType = 0;

        // The district column goes back to its first entry and the area column shows that district
        // with no selection, or is cleared when the city has no districts.
        businessDistrictAdapter.setSelectedPosition(0);
        if (currentCityFilterInfo.getDistrictBusinessAreas().isEmpty()) {
            businessAreaAdapter.clearSelection();
        } else {
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(0), mSelectedBusinessArea, mSelectedDistrict);
        }

        gradeAdapter.setSelectedGrade(mSelectedGrade);
        categoryAdapter.setSelectedCategory(mSelectedCategory);
        distanceAdapter.setSelectedRange(mSelectedDistance);

        businessAreaBtnTv.setText("全城");
        gradeBtnTv.setText("评级");
        categoryBtnTv.setText("类型");
        distanceBtnTv.setText("距离");

        updateBusinessBtn(false);
        updateGradeBtn(false);
        updateCategoryBtn(false);
        updateDistanceBtn(false);
        updateSortBtn(false);
    }

    /**
     * Rebinds every filter list to currentCityFilterInfo after a city's options arrive or come
     * from cache; resetting conditions first keeps stale ids out of the next request.
     */
    private void resetFilterInfoData() {
        resetFilterConditions();
        businessDistrictAdapter.setData(currentCityFilterInfo.getDistrictBusinessAreas());
        if (currentCityFilterInfo.getDistrictBusinessAreas().isEmpty()) {
            businessAreaAdapter.clearSelection();
        } else {
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(0), mSelectedBusinessArea, mSelectedDistrict);
        }

        gradeAdapter.setData(currentCityFilterInfo.getGrades());
        categoryAdapter.setData(currentCityFilterInfo.getCategories());
        distanceAdapter.setData(currentCityFilterInfo.getDistances());
        updateSortBtn(false);

        // With no input the history view shows; with input the query reruns for the new city,
        // except during restoration, when the restored screen stays as it is.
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
        // Cleared here so that edits after the first options load are handled by textWatcher
        // again.
        isFromSavedInstance = false;
    }

    /**
     * Starts a fresh query from page 0; the buttons for district or business area and for category
     * are hidden when a suggestion has pinned them.
     */
    private void restartSearch() {
        isRestartSearch = true;
        mPage = 0;
        searchGeneration++;
        recreationsAdapter.clearData();
        // An empty query only shows a prompt; either way the keyboard is hidden afterwards.
        if (TextUtils.isEmpty(searchInput)) {
            showToast(R.string.please_input_search_keyword);
        } else {
            searchHistoryRl.setVisibility(View.GONE);
            searchSuggestRv.setVisibility(View.GONE);
            searchResultRl.setVisibility(View.VISIBLE);
            searchBtnTv.setVisibility(View.GONE);
            businessAreaBtnTv.setVisibility((fixedBusinessAreaId == null && districtId == null) ? View.VISIBLE : View.GONE);
            categoryBtnTv.setVisibility(fixedCategoryId == null ? View.VISIBLE : View.GONE);
            searchRecreation();
        }
        hideSoftInput();
    }

    /**
     * Builds the request from the current state and sends it. Pinned business-area and category
     * ids win over the user's picks, while a district picked by the user wins over a pinned
     * districtId.
     */
    private void searchRecreation() {
        SearchRecreationRequest request = new SearchRecreationRequest.Builder()
                .withCityId(selectedCityId)
                .withInput(searchInput)
                .withLongitude(longitude)
                .withLatitude(latitude)
                .withDistrictId(mSelectedDistrict != null ? mSelectedDistrict.getDistrictId() : districtId)
                .withBusinessAreaId(fixedBusinessAreaId != null ? fixedBusinessAreaId : (mSelectedBusinessArea == null ? null : mSelectedBusinessArea.getBusinessAreaId()))
                .withCategoryId(fixedCategoryId != null ? fixedCategoryId : (mSelectedCategory == null ? null : mSelectedCategory.getCategoryId()))
                .withTagId(tagId)
                .withGrade(mSelectedGrade == null ? null : mSelectedGrade.getGrade())
                .withKilometer(mSelectedDistance != null ? mSelectedDistance.getKilometer() : null)
                .withSortType(sortType)
                .withPage(mPage)
                .withSize(PAGE_SIZE)
                .withSuggestType(suggestType)
                .build();
        // The generation is captured now, before the reply. Example: page 0 is sent with
        // generation 3, the user changes a filter, generation becomes 4, and the old reply is
        // thrown away.
        final int generation = searchGeneration;
        RecreationNetwork.searchRecreation(request, TAG, new ResponseCallBack<SearchRecreationResponse>() {
            @Override
            public void onSuccess(SearchRecreationResponse response) {
                if (generation == searchGeneration) {
                    searchRecreationCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (generation == searchGeneration) {
                    searchRecreationCb.onError(e);
                }
            }
        });
    }

    /**
     * Tapping an open button closes the panel; tapping a closed one opens the panel with only its
     * own content visible, and the other four buttons are unselected.
     */
    private void setSelectedFilterBtn(int id) {
        if (id == R.id.business_area_btn_tv) {
            if (businessAreaBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateBusinessBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateBusinessBtn(true);
            }

            updateGradeBtn(false);
            updateCategoryBtn(false);
            updateDistanceBtn(false);
            updateSortBtn(false);
        } else if (id == R.id.grade_btn_tv) {
            if (gradeBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateGradeBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateGradeBtn(true);
            }

            updateBusinessBtn(false);
            updateCategoryBtn(false);
            updateDistanceBtn(false);
            updateSortBtn(false);
        } else if (id == R.id.category_btn_tv) {
            if (categoryBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateCategoryBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateCategoryBtn(true);
            }

            updateBusinessBtn(false);
            updateGradeBtn(false);
            updateDistanceBtn(false);
            updateSortBtn(false);
        } else if (id == R.id.distance_btn_tv) {
            if (distanceBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateDistanceBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateDistanceBtn(true);
            }

            updateBusinessBtn(false);
            updateGradeBtn(false);
            updateCategoryBtn(false);
            updateSortBtn(false);
        } else if (id == R.id.sort_btn_tv) {
            if (sortTypeBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateSortBtn(true);
            }

            updateBusinessBtn(false);
            updateGradeBtn(false);
            updateCategoryBtn(false);
            updateDistanceBtn(false);
        }
    }

    /**
     * The button looks active while its panel is open or while a district or business area is
     * chosen; the end icon also tells the open state apart from a chosen value.
     */
    private void updateBusinessBtn(boolean checked) {
        businessAreaBtnTv.setSelected(checked);
        businessAreaFilterFl.setVisibility(checked ? View.VISIBLE : View.GONE);

        businessAreaBtnTv.setBackgroundResource((checked || mSelectedBusinessArea != null || mSelectedDistrict != null) ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        businessAreaBtnTv.setTextColor(ContextCompat.getColor(getActivity(), checked || mSelectedBusinessArea != null || mSelectedDistrict != null ? R.color.C_008FED : R.color.C_666666));
        businessAreaBtnTv.setTypeface(null, (checked || mSelectedBusinessArea != null || mSelectedDistrict != null) ? Typeface.BOLD : Typeface.NORMAL);
        businessAreaBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.icon_common_zhankai_hover : ((mSelectedBusinessArea != null || mSelectedDistrict != null) ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Highlights when open or when the user picked a category; a category pinned by a suggestion
     * does not count, and the button is hidden in that case.
     */
    private void updateCategoryBtn(boolean checked) {
        categoryBtnTv.setSelected(checked);
        categoriesLl.setVisibility(checked ? View.VISIBLE : View.GONE);

        categoryBtnTv.setBackgroundResource((checked || mSelectedCategory != null) ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        categoryBtnTv.setTextColor(ContextCompat.getColor(getActivity(), checked || mSelectedCategory != null ? R.color.C_008FED : R.color.C_666666));
        categoryBtnTv.setTypeface(null, (checked || mSelectedCategory != null) ? Typeface.BOLD : Typeface.NORMAL);
        categoryBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.icon_common_zhankai_hover : ((mSelectedCategory != null) ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Shows the distance panel only when checked; styling follows the same rule as the other
     * filter buttons.
     */
    private void updateDistanceBtn(boolean checked) {
        distanceBtnTv.setSelected(checked);
        distancesRv.setVisibility(checked ? View.VISIBLE : View.GONE);

        distanceBtnTv.setBackgroundResource((checked || mSelectedDistance != null) ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        distanceBtnTv.setTextColor(ContextCompat.getColor(getActivity(), checked || mSelectedDistance != null ? R.color.C_008FED : R.color.C_666666));
        distanceBtnTv.setTypeface(null, (checked || mSelectedDistance != null) ? Typeface.BOLD : Typeface.NORMAL);
        distanceBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.icon_common_zhankai_hover : ((mSelectedDistance != null) ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Highlighted while open or while a grade is chosen; a null grade returns it to the plain
     * style.
     */
    private void updateGradeBtn(boolean checked) {
        gradeBtnTv.setSelected(checked);
        gradesRv.setVisibility(checked ? View.VISIBLE : View.GONE);

        gradeBtnTv.setBackgroundResource((checked || mSelectedGrade != null) ? R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        gradeBtnTv.setTextColor(ContextCompat.getColor(getActivity(), checked || mSelectedGrade != null ? R.color.C_008FED : R.color.C_666666));
        gradeBtnTv.setTypeface(null, (checked || mSelectedGrade != null) ? Typeface.BOLD : Typeface.NORMAL);
        gradeBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.icon_common_zhankai_hover : ((mSelectedGrade != null) ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Rebuilds the history chips 150 ms later on the main thread; every run first clears the
     * container, so several quick calls still leave one set of chips.
     */
    private void updateSearchHistory() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            List<CityServiceSearchHistoryBean> histories = BizrankingPreHelper.getSearchRecreationHistory();
            historyFbl.removeAllViews();
            if (histories.isEmpty()) {
                searchHistoryTitleRl.setVisibility(View.GONE);
            } else {
                searchHistoryTitleRl.setVisibility(View.VISIBLE);
                for (CityServiceSearchHistoryBean history : histories) {
                    // Null entries from stored history are skipped.
                    if (history == null) {
                        continue;
                    }
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_search_city_history, null);
                    TextView historyTv = view.findViewById(R.id.history_tv);
                    historyTv.setText(history.getSearchContent());
                    view.setOnClickListener(v -> {
                        // A chip without a target id searches again by text; a chip with one
                        // records the entry again and opens that target's detail screen without
                        // searching.
                        if (history.getTargetId() == null) {
                            isDirectSearchFromHistory = true;
                            inputEt.setText(history.getSearchContent());
                        } else {
                            BizrankingPreHelper.putSearchRecreationHistory(history);
                            updateSearchHistory();
                            CityServiceRecreationActivity.start(getActivity(), history.getTargetId());
                        }
                    });
                    historyFbl.addView(view);
                }
            }
        }, 150);
    }

    /**
     * Marks the active sort option in the panel and names it on the sort button; that button is
     * always highlighted because some sort is always applied.
     */
    private void updateSortBtn(boolean checked) {
        comprehensiveSortTv.setSelected(sortType == 2);
        comprehensiveSortTv.setTypeface(null, sortType == 2 ? Typeface.BOLD : Typeface.NORMAL);
        gradeSortTv.setSelected(sortType == 0);
        gradeSortTv.setTypeface(null, sortType == 0 ? Typeface.BOLD : Typeface.NORMAL);
        distanceSortTv.setSelected(sortType == 1);
        distanceSortTv.setTypeface(null, sortType == 1 ? Typeface.BOLD : Typeface.NORMAL);

        if (sortType == 0) {
            sortTypeBtnTv.setText(R.string.grade_sort_type);
        } else if (sortType == 1) {
            sortTypeBtnTv.setText(R.string.distance_sort_type);
        } else if (sortType == 2) {
            sortTypeBtnTv.setText(R.string.comprehensive_sort_type);
        }

        sortTypeBtnTv.setBackgroundResource(R.drawable.shape_round_rect_ecf8ff_bg_corner_14);
        sortTypeBtnTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_008FED));
        sortTypeBtnTv.setTypeface(null, Typeface.BOLD);
        // Only the end icon and the selected state change with checked; the panel is shown only
        // while checked.
        sortTypeBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.icon_common_zhankai_hover : R.drawable.icon_common_shouqi_blue, 0);
        sortTypeBtnTv.setSelected(checked);
        sortLl.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_recreation;
    }

    @Override
    protected void initView(View view) {
        cityNameTv = view.findViewById(R.id.city_name_tv);
        inputEt = view.findViewById(R.id.input_et);
        clearInputIv = view.findViewById(R.id.clear_input_iv);
        searchBtnTv = view.findViewById(R.id.search_btn_tv);
        cityGridRl = view.findViewById(R.id.city_grid_rl);
        cityRv = view.findViewById(R.id.city_rv);
        cityRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(12), false));
        // Cities are laid out four per row.
        cityRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        searchHistoryRl = view.findViewById(R.id.search_history_rl);
        searchHistoryTitleRl = view.findViewById(R.id.search_history_title_rl);
        historyFbl = view.findViewById(R.id.search_history_fbl);
        TextView clearHistoryTv = view.findViewById(R.id.clear_history_tv);
        searchSuggestRv = view.findViewById(R.id.search_suggest_rv);
        searchSuggestRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The number passed to the suggestion adapter is the same one passed to
        // CityServiceCategoryActivity.start from this screen.
        suggestAdapter = new SearchSuggestAdapter(getActivity(), 3);
        searchSuggestRv.setAdapter(suggestAdapter);
        suggestAdapter.setRecreationClickListener(onRecreationSuggestClickListener);
        searchResultRl = view.findViewById(R.id.search_result_rl);
        filterBtnsHsv = view.findViewById(R.id.filter_btns_hsv);
        businessAreaBtnTv = view.findViewById(R.id.business_area_btn_tv);
        gradeBtnTv = view.findViewById(R.id.grade_btn_tv);
        categoryBtnTv = view.findViewById(R.id.category_btn_tv);
        distanceBtnTv = view.findViewById(R.id.distance_btn_tv);
        sortTypeBtnTv = view.findViewById(R.id.sort_btn_tv);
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
        categoriesLl = view.findViewById(R.id.categories_ll);
        RecyclerView categoriesRv = view.findViewById(R.id.categories_rv);
        categoriesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        categoryAdapter = new CityServiceRecreationCategoryAdapter(getActivity());
        categoriesRv.setAdapter(categoryAdapter);
        categoryAdapter.setOnCategorySelectedListener(onRecreationCategorySelectedListener);
        distancesRv = view.findViewById(R.id.distances_rv);
        distancesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        distanceAdapter = new CityServiceDistanceAdapter(getActivity());
        distancesRv.setAdapter(distanceAdapter);
        distanceAdapter.setListener(onDistanceSelectedListener);
        sortLl = view.findViewById(R.id.sort_ll);
        comprehensiveSortTv = view.findViewById(R.id.comprehensive_sort_tv);
        gradeSortTv = view.findViewById(R.id.grade_sort_tv);
        distanceSortTv = view.findViewById(R.id.distance_sort_tv);
        searchResultsRv = view.findViewById(R.id.search_results_rv);
        searchResultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchResultsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(0.5f)).colorResId(R.color.C_EEEEEE).build());
        recreationsAdapter = new SearchRecreationResultsAdapter(getActivity());
        searchResultsRv.setAdapter(recreationsAdapter);
        searchResultsRv.setOnLoadMoreListener(onLoadMoreListener);
        emptyLl = view.findViewById(R.id.empty_ll);
        LinearLayout cityCategoryBtnLl = view.findViewById(R.id.city_category_btn_ll);
        cityCategoryTitleTv = view.findViewById(R.id.city_category_btn_title_tv);

        emptyLl.setVisibility(View.GONE);

        // The restored text is set before textWatcher is attached, so setting it here fires no
        // suggestion or search.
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
        categoryBtnTv.setOnClickListener(onClickListener);
        distanceBtnTv.setOnClickListener(onClickListener);
        sortTypeBtnTv.setOnClickListener(onClickListener);
        filterContentRl.setOnClickListener(onClickListener);
        comprehensiveSortTv.setOnClickListener(onClickListener);
        gradeSortTv.setOnClickListener(onClickListener);
        distanceSortTv.setOnClickListener(onClickListener);
        cityCategoryBtnLl.setOnClickListener(onClickListener);

        // Builds the history chips at once so history can show before any network reply.
        updateSearchHistory();
    }

    /**
     * Lazy-load entry: the location is read before the city request so its coordinates and code go
     * with it; the city reply then starts loading filter options.
     */
    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);
        initLocationInfo();
        getWeworkPromotionInfoBySceneType();
        getRecreationCities();

        // Marks first load done so setUserVisibleHint starts refreshing location state on later
        // visibility changes.
        bFirstLoadDone = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means this is a re-creation; the saved input is restored and
        // later steps avoid starting a search on their own.
        isFromSavedInstance = savedInstanceState != null;
        if (savedInstanceState != null) {
            searchInput = savedInstanceState.getString("saved_input");
        }
        if (getArguments() != null) {
            initCityId = (Integer) getArguments().getSerializable(EXTRA_INIT_CITY_ID);
        }

        // Creating the location client may throw; the error is only printed and locationClient
        // stays null, which every later use checks.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(mLocationClient);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once after returning from the permission screen: with permission the client
        // starts and the location callback reruns the search; without permission or a client the
        // search reruns right away.
        if (isFromPermissionSetting) {
            isFromPermissionSetting = false;
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (locationClient != null) {
                    locationClient.start();
                    return;
                }
            }
            changeConditionSearch();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the input text is saved; filters, page and results are rebuilt by loading again.
        outState.putString("saved_input", searchInput);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every pending request tagged with TAG when the fragment stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before stopping, so no location callback reaches this fragment
        // afterwards.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(mLocationClient);
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each later time the page becomes visible, location and distance visibility are
        // refreshed, but no new search runs.
        if (isVisibleToUser) {
            if (bFirstLoadDone) {
                initLocationInfo();
                isSameCity = Objects.equals(selectedCityCode, cityCode);
                recreationsAdapter.setShowDistance(isSameCity);
                distanceBtnTv.setVisibility(!emptyLocationInfo && isSameCity ? View.VISIBLE : View.GONE);
            }
        }
    }
}
