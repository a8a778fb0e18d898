/*
 * Drives a restaurant search screen: it loads a city list, lets the user pick a city or district
 * scope, fetches that scope's filter options (cached per scope id), shows suggestions and saved
 * history while the user types, and runs paged keyword searches with the chosen filters and sort
 * order. Control starts in loadData, whose city callback picks a scope and calls
 * getRestaurantFilterInfo, which resets every filter and, when input is present, calls
 * restartSearch. A keyword submitted by button, keyboard or history chip first goes through
 * identifySearchSuggestType, whose answer can pin a district, business area, cuisine or tag before
 * the search runs. Every search reads the shared selection fields in searchRestaurant, and
 * restartSearch and changeConditionSearch both reset mPage to 0 and bump searchGeneration so that
 * responses to superseded requests are dropped.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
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
import com.brivavik.bizranking.activity.CityServiceRestaurantActivity;
import com.brivavik.bizranking.adapter.BusinessAreaAdapter;
import com.brivavik.bizranking.adapter.BusinessDistrictAdapter;
import com.brivavik.bizranking.adapter.CityServiceGradeAdapter;
import com.brivavik.bizranking.adapter.CityServicePriceRangesAdapter;
import com.brivavik.bizranking.adapter.RestaurantCuisinesAdapter;
import com.brivavik.bizranking.adapter.RestaurantDiningScenesAdapter;
import com.brivavik.bizranking.adapter.SearchCityListAdapter;
import com.brivavik.bizranking.adapter.SearchRestaurantResultsAdapter;
import com.brivavik.bizranking.adapter.SearchSuggestAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnCityServiceCitySelectedCallback;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RestaurantNetwork;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterCuisineView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterDiningSceneView;
import com.brivavik.bizranking.network.bean.CityServiceSearchHistoryBean;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.SearchRestaurantRequest;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetRestaurantFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetSearchRestaurantSuggestResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.IdentifySearchSuggestTypeResponse;
import com.brivavik.bizranking.network.response.SearchRestaurantResponse;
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

/**
 * mProgressBar and bFirstLoadDone are not declared here, so they come from LazyLoadFragment, whose
 * lifecycle calls initView to wire the views and loadData to start the first requests, with
 * getLayoutResId supplying the layout.
 */
public class SearchRestaurantFragment extends LazyLoadFragment{
    /**
     * Every request in this class is issued with this tag, which lets onStop cancel all of them in
     * a single cancelByTag call.
     */
    private final String TAG = SearchRestaurantFragment.class.getSimpleName();
    //搜索结果和筛选
    private TextView cityNameTv, avgDecSortTv, avgIncSortTv, distanceSortTv, rankingSortTv, comprehensiveSortTv,
            businessAreaBtnTv, gradeBtnTv, cuisineBtnTv, filterBtnTv, sortTypeBtnTv, searchBtnTv;
    /**
     * Holds the five sort options; it is shown only while the sort button is open, as set by
     * updateSortBtn.
     */
    private LinearLayout sortLl;
    private EditText inputEt;
    /**
     * Filter button bar; the search callback hides it when a fresh search returns an empty first
     * page and shows it again otherwise.
     */
    private HorizontalScrollView filterBtnsHsv;
    private RecyclerView gradesRv,cityRv,searchSuggestRv;
    /**
     * Business-area panel made visible by updateBusinessBtn(true); it sits inside filterContentRl
     * together with the grade list, cuisine list and filter panel.
     */
    private RoundRectFrameLayout businessAreaFilterFl;
    /**
     * Results list with load-more support; the promotion callback may also add a header view to
     * it.
     */
    private LoadMoreRecycleView searchResultsRv;
    private TextView cityCategoryTitleTv;

    //搜索历史
    private FlexboxLayout historyFbl;
    /**
     * filterContentRl is the overlay that holds every filter panel; tapping its background closes
     * all panels without applying staged choices.
     */
    private RelativeLayout searchHistoryRl, searchHistoryTitleRl, filterContentRl,cityGridRl,searchResultRl;
    private ImageView clearInputIv;

    /**
     * emptyLl replaces the results list when the first page of a search has nothing to show or
     * fails.
     */
    private LinearLayout emptyLl, filterLl;
    private MaxHeightLinearLayout cuisinesLl;

    private BusinessDistrictAdapter businessDistrictAdapter;
    private BusinessAreaAdapter businessAreaAdapter;
    private CityServiceGradeAdapter gradeAdapter;
    private RestaurantCuisinesAdapter cuisinesAdapter;
    private CityServicePriceRangesAdapter priceRangesAdapter;
    private RestaurantDiningScenesAdapter diningScenesAdapter;
    private SearchRestaurantResultsAdapter restaurantsAdapter;
    private SearchSuggestAdapter suggestAdapter;

    /**
     * Argument keys used by newInstance and read back in onCreate; the values are stored as
     * Serializable so that a null id survives the round trip.
     */
    private final static String EXTRA_INIT_CITY_ID = "extra_city_id";
    private final static String EXTRA_INIT_DISTRICT_ID = "extra_district_id";
    /**
     * Number of restaurants requested per page; together with mPage it makes up the page window
     * sent in each search request.
     */
    private final static int PAGE_SIZE = 10;

    /**
     * searchInput mirrors the edit text through the watcher and is trimmed only on explicit
     * submit; selectedCityCode is compared with cityCode, the code from the saved device location,
     * to decide whether distances are shown.
     */
    private String searchInput, selectedCityCode, cityCode, districtCode;
    /**
     * Read from the saved location in initLocationInfo; they stay null when nothing has been
     * saved, and are passed as they are to the city and search requests.
     */
    private Double longitude, latitude;
    /**
     * tagId, districtId, fixedBusinessAreaId and fixedCuisineId come from a suggestion's target id
     * for suggest types 5, 1, 2 and 3 respectively; each assignment block sets at most one of them
     * and clears the rest, and the fixed ids take precedence over the user's filter picks in
     * searchRestaurant.
     */
    private Integer tagId, districtId, fixedBusinessAreaId, fixedCuisineId, suggestType;
    /**
     * The committed filter choices read by searchRestaurant; null means that filter is not
     * applied, and resetFilterConditions sets them all back to null.
     */
    private CityServiceFilterBusinessAreaView mSelectedBusinessArea;
    private CityServiceFilterDistrictBusinessAreaView mSelectedDistrict;
    private CityServiceFilterGradeView mSelectedGrade;
    private CityServiceRestaurantFilterCuisineView mSelectedCuisine;
    private CityServiceFilterPriceRangeView mSelectedPriceRange;
    private CityServiceRestaurantFilterDiningSceneView mSelectedDiningScene;
    /**
     * Staged price range and dining scene picked in the filter panel; they become
     * mSelectedPriceRange and mSelectedDiningScene only when the confirm button is pressed and
     * differs from the committed values.
     */
    private CityServiceRestaurantFilterDiningSceneView tempDiningScene;
    private CityServiceFilterPriceRangeView tempPriceRange;
    /**
     * The current search scope: selectedDistrictId null means the whole of selectedCityId,
     * otherwise that district; it also picks the cache key for filter info.
     */
    private Integer selectedCityId,selectedDistrictId;

    /**
     * sortType holds 0 to 4, matching rankingSortTv, distanceSortTv, avgDecSortTv, avgIncSortTv
     * and comprehensiveSortTv in updateSortBtn, and starts at 0. mPage counts pages already shown
     * and is also the page index sent in the next request.
     */
    private int sortType, mPage = 0;
    /**
     * Bumped whenever the search starts again from page 0, so responses to earlier queries are ignored.
     */
    private int searchGeneration = 0;

    /**
     * Remains null if the constructor throws in onCreate, so every use is guarded by a null check.
     */
    private LocationClient locationClient;
    /**
     * isFromSavedInstance is true from a recreated onCreate until the first resetFilterInfoData,
     * and while set it makes the text watcher ignore changes and stops the automatic
     * restartSearch.
     */
    private boolean isSameCity,isFromSavedInstance = false;
    /**
     * isFromPermissionSetting is read and cleared in onResume; this class never sets it to true
     * itself, and the field is package-private so other classes in the package can.
     */
    boolean isFromPermissionSetting = false,
            isHaveDistrictInfo;
    /**
     * One-shot flags set just before text is put into inputEt in code, so afterTextChanged runs a
     * search instead of showing suggestions; each is cleared when consumed.
     */
    private boolean isDirectSearch = false, isDirectSearchFromHistory = false;//控制输入后开始搜索
    /**
     * Separates the empty first page of a fresh keyword search, which hides the filter bar, from a
     * condition change such as a new sort or filter, which keeps the bar so the user can change
     * the condition again.
     */
    private boolean isRestartSearch = true;
    /**
     * The key is selectedDistrictId when a district is selected and selectedCityId otherwise, so
     * city ids and district ids share one map.
     */
    private Map<Integer, GetRestaurantFilterInfoResponse> filterInfoCache = new HashMap<>();//筛选项缓存，根据作用域的id缓存筛选信息
    /**
     * Filter info of the current scope, set from the cache or from a response;
     * resetFilterConditions does nothing while it is null.
     */
    private GetRestaurantFilterInfoResponse currentCityFilterInfo;

    //初始选中的城市和区域
    private Integer initCityId = null;
    private Integer initDistrictId = null;

    /**
     * Either id may be null; a null city id makes the city callback fall back to the first city in
     * the response.
     */
    public static SearchRestaurantFragment newInstance(Integer cityId, Integer initDistrictId) {
        SearchRestaurantFragment fragment = new SearchRestaurantFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_INIT_CITY_ID, cityId);
        bundle.putSerializable(EXTRA_INIT_DISTRICT_ID, initDistrictId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before the view exists, so it only restores the saved input, reads the arguments and
     * prepares the location client; the client is registered and configured here but started only
     * in onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the fragment is being recreated; this flag keeps the restored
        // text from triggering a new search.
        isFromSavedInstance = savedInstanceState != null;
        if(savedInstanceState != null){
            searchInput = savedInstanceState.getString("saved_input");
        }
        if(getArguments() != null){
            initCityId = (Integer) getArguments().getSerializable(EXTRA_INIT_CITY_ID);
            initDistrictId = (Integer) getArguments().getSerializable(EXTRA_INIT_DISTRICT_ID);
        }
        // Building the location client may throw; the exception is only printed and locationClient
        // stays null.
        try{
            locationClient = new LocationClient(BizrankingApp.getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(locationClient != null){
            // The listener must be registered before any start call, otherwise the location result
            // of onResume would not reach mLocationClient.
            locationClient.registerLocationListener(mLocationClient);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }
    }

    /**
     * When the user comes back from the permission settings screen, a granted permission starts a
     * location fix whose listener then runs the search; otherwise the search runs at once with
     * whatever location was saved, while sortType is already 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        //是否从权限设置界面回来
        if(isFromPermissionSetting){
            isFromPermissionSetting = false;
            if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && locationClient != null){
                locationClient.start();
            }else{
                changeConditionSearch();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The input is put before super so that onCreate can hand it back through
        // savedInstanceState and initView can refill the edit text.
        outState.putString("saved_input",searchInput);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every pending request issued with this fragment's TAG, so their callbacks do not
        // run while the fragment is stopped.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before stopping the client; both calls are skipped when
        // construction failed.
        if(locationClient != null){
            locationClient.unRegisterLocationListener(mLocationClient);
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Finds and configures every view, attaches the adapters and their selection listeners, and
     * binds one shared click listener; no request is made here.
     */
    @Override
    protected void initView(View view) {
        cityNameTv = view.findViewById(R.id.city_name_tv);
        //监听输入的editText
        inputEt = view.findViewById(R.id.input_et);
        //清理输入的ImageView
        clearInputIv = view.findViewById(R.id.clear_input_iv);
        //进入搜索结果页的TextView
        searchBtnTv = view.findViewById(R.id.search_btn_tv);
        //城市列表
        cityGridRl = view.findViewById(R.id.city_grid_rl);
        cityRv =  view.findViewById(R.id.city_rv);
        cityRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(12), false));
        // The city grid shows four cities per row with 8 dp and 12 dp gaps from the decoration.
        cityRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        //历史搜索相关控件
        searchHistoryRl =  view.findViewById(R.id.search_history_rl);
        searchHistoryTitleRl =  view.findViewById(R.id.search_history_title_rl);
        historyFbl =  view.findViewById(R.id.search_history_fbl);
        TextView clearHistoryTv =  view.findViewById(R.id.clear_history_tv);
        //搜索建议
        searchSuggestRv = view.findViewById(R.id.search_suggest_rv);
        searchSuggestRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestAdapter = new SearchSuggestAdapter(getActivity(), 1);
        searchSuggestRv.setAdapter(suggestAdapter);
        // A click on a suggestion goes to onRestaurantSuggestClickListener, which either opens a
        // restaurant page or sets fixed filters and runs a search.
        suggestAdapter.setRestaurantClickListener(onRestaurantSuggestClickListener);

//搜索结果和筛选部分
        searchResultRl = view.findViewById(R.id.search_result_rl);
        filterBtnsHsv = view.findViewById(R.id.filter_btns_hsv);
        businessAreaBtnTv = view.findViewById(R.id.business_area_btn_tv);
        gradeBtnTv = view.findViewById(R.id.grade_btn_tv);
        cuisineBtnTv = view.findViewById(R.id.cuisine_btn_tv);
        filterBtnTv = view.findViewById(R.id.filter_btn_tv);
        sortTypeBtnTv = view.findViewById(R.id.sort_btn_tv);
        filterContentRl = view.findViewById(R.id.filter_content_rl);
        businessAreaFilterFl = view.findViewById(R.id.business_area_filter_fl);
        RecyclerView businessDistrictsRv = view.findViewById(R.id.business_districts_rv);
        businessDistrictsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        businessDistrictAdapter = new BusinessDistrictAdapter(getActivity());
        businessDistrictsRv.setAdapter(businessDistrictAdapter);
        // Choosing a district in the left list only changes which business areas the right list
        // shows; the filter is committed in onBusinessAreaSelectedListener.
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
        cuisinesLl = view.findViewById(R.id.cuisines_ll);
        RecyclerView cuisinesRv = view.findViewById(R.id.cuisines_rv);
        cuisinesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        cuisinesAdapter = new RestaurantCuisinesAdapter(getActivity());
        cuisinesRv.setAdapter(cuisinesAdapter);
        cuisinesAdapter.setOnCuisineSelectedListener(onCuisineSelectedListener);
        filterLl = view.findViewById(R.id.filter_ll);
        RecyclerView priceRangesRv = view.findViewById(R.id.price_ranges_rv);
        priceRangesRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        priceRangesRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(8), false));
        priceRangesAdapter = new CityServicePriceRangesAdapter(getActivity(), 1);
        priceRangesRv.setAdapter(priceRangesAdapter);
        // Price range and dining scene listeners only stage values in tempPriceRange and
        // tempDiningScene; nothing is searched until confirm.
        priceRangesAdapter.setOnPriceRangeSelectedListener(onPriceRangeSelectedListener);
        RecyclerView diningScenesRv = view.findViewById(R.id.dining_scenes_rv);
        diningScenesRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        diningScenesRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(8), false));
        diningScenesAdapter = new RestaurantDiningScenesAdapter(getActivity());
        diningScenesRv.setAdapter(diningScenesAdapter);
        diningScenesAdapter.setOnDiningSceneSelectedListener(onDiningSceneSelectedListener);
        TextView resetFilterTv = view.findViewById(R.id.reset_filter_condition_tv);
        TextView confirmFilterTv = view.findViewById(R.id.confirm_filter_condition_tv);

        sortLl = view.findViewById(R.id.sort_ll);
        comprehensiveSortTv = view.findViewById(R.id.comprehensive_sort_tv);
        rankingSortTv = view.findViewById(R.id.ranking_sort_tv);
        distanceSortTv = view.findViewById(R.id.distance_sort_tv);
        avgDecSortTv = view.findViewById(R.id.avg_dec_sort_tv);
        avgIncSortTv = view.findViewById(R.id.avg_inc_sort_tv);

        searchResultsRv = view.findViewById(R.id.search_results_rv);
        searchResultsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchResultsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(.5f))
                .colorResId(R.color.C_EEEEEE)
                .build());
        restaurantsAdapter = new SearchRestaurantResultsAdapter(getActivity());
        searchResultsRv.setAdapter(restaurantsAdapter);
        // Scrolling to the end calls searchRestaurant with the current mPage and the current
        // searchGeneration.
        searchResultsRv.setOnLoadMoreListener(onLoadMoreListener);
        emptyLl = view.findViewById(R.id.empty_ll);

        LinearLayout cityCategoryBtnLl = view.findViewById(R.id.city_category_btn_ll);
        cityCategoryTitleTv = view.findViewById(R.id.city_category_btn_title_tv);
        emptyLl.setVisibility(View.GONE);
//以上是初始化工作

        if(!TextUtils.isEmpty(searchInput)){
            // The text is restored before the watcher is attached on the next lines, so this
            // setText does not start a suggestion request or search.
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
        cuisineBtnTv.setOnClickListener(onClickListener);
        filterBtnTv.setOnClickListener(onClickListener);
        sortTypeBtnTv.setOnClickListener(onClickListener);
        filterContentRl.setOnClickListener(onClickListener);
        resetFilterTv.setOnClickListener(onClickListener);
        confirmFilterTv.setOnClickListener(onClickListener);
        comprehensiveSortTv.setOnClickListener(onClickListener);
        rankingSortTv.setOnClickListener(onClickListener);
        distanceSortTv.setOnClickListener(onClickListener);
        avgDecSortTv.setOnClickListener(onClickListener);
        avgIncSortTv.setOnClickListener(onClickListener);
        cityCategoryBtnLl.setOnClickListener(onClickListener);

        // Fills the history chips from saved preferences, after a short delay.
        updateSearchHistory();
    }

    /**
     * Starts the screen's data: reads the saved location, asks for the promotion header and the
     * city list. The city callback then selects a scope and loads filter info, which can lead on
     * to the search. Setting bFirstLoadDone lets setUserVisibleHint refresh the location on later
     * visits.
     */
    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);
        initLocationInfo();
        getWeworkPromotionInfoBySceneType();//企业微信
        getRestaurantCities();//获取城市信息
        bFirstLoadDone = true;
    }

    /**
     * The saved location is a JSON string turned into Location with Gson; when it is empty the
     * four fields keep their previous values, which start as null.
     */
    private void initLocationInfo() {
        String location = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(location)) {
            Location myLocation = new Gson().fromJson(location, Location.class);
            longitude = myLocation.getLon();
            latitude = myLocation.getLat();
            cityCode = myLocation.getAdCode();
            districtCode = myLocation.getDistrictCode();
        }
    }

    private void getWeworkPromotionInfoBySceneType() {
        // Requests the promotion for scene type 6; the callback adds a header to the results list
        // only when a banner image URL comes back.
        RankingApiClient.getWeworkPromotionInfoBySceneType(6, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    /**
     * Passes the saved coordinates and region codes, any of which may be null, so the city list
     * can be built for the current location.
     */
    private void getRestaurantCities() {
        RestaurantNetwork.getCityServiceRestaurants(longitude, latitude, cityCode, districtCode, TAG, getCitiesCb);
    }

    /**
     * 获取筛选信息，优先使用按作用域id缓存的数据
     */
    private void getRestaurantFilterInfo() {
        // A cache hit is applied synchronously. A miss fetches, and the response is applied and
        // stored only if the scope it was requested for is still selected when it returns.
        if (selectedDistrictId == null) {
            // City-wide scope, keyed by city id. Example: selectedCityId 10 with no district looks
            // up key 10; a hit applies the cached info at once and resets the filters.
            if (filterInfoCache.containsKey(selectedCityId)) {
                currentCityFilterInfo = filterInfoCache.get(selectedCityId);
                resetFilterInfoData();
            }else{
                // The callback is bound to the scope requested now, so a reply that arrives after
                // the user has switched scope is not applied.
                RestaurantNetwork.getRestaurantFilterInfo(selectedCityId, selectedDistrictId, TAG, filterInfoCbFor(selectedCityId, selectedDistrictId));
            }
        } else {
            // District scope is keyed by the district id alone, so the same district returns the
            // same cached info whatever city is selected.
            if (filterInfoCache.containsKey(selectedDistrictId)) {
                currentCityFilterInfo = filterInfoCache.get(selectedDistrictId);
                resetFilterInfoData();
            } else {
                RestaurantNetwork.getRestaurantFilterInfo(selectedCityId, selectedDistrictId,TAG, filterInfoCbFor(selectedCityId, selectedDistrictId));
            }
        }
    }

    /**
     * Wraps getRestaurantFilterInfoCb with the requested scope. Example: the user picks city 1,
     * then city 2 before the reply for city 1 arrives; that reply fails the equality check and is
     * neither cached nor shown. Errors are passed on whatever the scope.
     */
    private ResponseCallBack<GetRestaurantFilterInfoResponse> filterInfoCbFor(final Integer cityId, final Integer districtId) {
        return new ResponseCallBack<GetRestaurantFilterInfoResponse>() {
            @Override
            public void onSuccess(GetRestaurantFilterInfoResponse response) {
                // Objects.equals is used because either id may be null; a city-wide request
                // matches only while selectedDistrictId is still null.
                if (Objects.equals(cityId, selectedCityId) && Objects.equals(districtId, selectedDistrictId)) {
                    getRestaurantFilterInfoCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                getRestaurantFilterInfoCb.onError(e);
            }
        };
    }

    /**
     * Asks for suggestions for the current input within the selected city and district; the reply
     * replaces the suggestion list.
     */
    private void getSearchSuggest() {
        RestaurantNetwork.getSearchRestaurantSuggest(selectedCityId, selectedDistrictId, searchInput, TAG, getSearchRestaurantSuggestCb);
    }

    /**
     * Asks the server whether the submitted keyword matches a known kind of target; its callback
     * sets the fixed ids and always ends in restartSearch.
     */
    private void identifySearchSuggestType() {
        RestaurantNetwork.identifySearchRestaurantSuggestType(selectedCityId, selectedDistrictId, searchInput, TAG, identifySearchSuggestTypeCb);
    }

    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Each callback returns early when the base class's shouldCancelAsyncWorker reports
            // true, so no view is touched then.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // All three checks must pass; a missing promotion or an empty banner URL adds no
            // header at all.
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                WeworkPromotionView promotion = response.getPromotion();
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_restaurant_result, null);
                WeworkEntranceView layout = view.findViewById(R.id.wework_entrance_view);
                layout.setDisplayData(promotion, 0);
                // Clicking the header opens the promotion for the same scene type 6 used in the
                // request.
                view.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(6));
                searchResultsRv.addHeaderView(view);
            }
        }

        @Override
        public void onError(CustomException e) {
        }
    };

    /**
     * 获取所有城市列表
     */
    private final ResponseCallBack<GetCityServiceCitiesResponse> getCitiesCb = new ResponseCallBack<GetCityServiceCitiesResponse>() {
        @Override
        public void onSuccess(GetCityServiceCitiesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            boolean hasSameCityId = false;
            // An empty city list does nothing: no scope is chosen, no city click listener is set
            // and no filter info is fetched.
            if (response != null && !response.getCities().isEmpty()) {
                if (initCityId != null) {
                    for (CityServiceCityView city : response.getCities()) {
                        // Null entries are skipped while matching; the fallback below still reads
                        // entry 0 directly.
                        if (city == null) continue;
                        //对应的City没有district的id的处理
                        if (initDistrictId == null) {
                            if (Objects.equals(city.getCityId(), initCityId)) {
                                cityNameTv.setText(city.getCityName());
                                selectedCityId = city.getCityId();
                                selectedCityCode = city.getCityCode();
                                cityCategoryTitleTv.setText(getString(R.string.search_restaurant_city_category_title, city.getCityName()));
                                hasSameCityId = true;
                                break;
                            }
                            //对应City有district的id的处理
                        } else {
                            if (Objects.equals(city.getCityId(), initCityId) &&
                                    Objects.equals(city.getDistrictId(), initDistrictId)) {
                                cityNameTv.setText(city.getFullDistrictName());
                                selectedCityId = city.getCityId();
                                selectedDistrictId = city.getDistrictId();
                                selectedCityCode = city.getCityCode();
                                cityCategoryTitleTv.setText(getString(R.string.search_restaurant_city_category_title, city.getFullDistrictName()));
                                hasSameCityId = true;
                                break;
                            }
                        }
                    }
                }
                // The fallback takes city id, code and name from entry 0 but leaves
                // selectedDistrictId unchanged.
                if (!hasSameCityId) {
                    cityNameTv.setText(response.getCities().get(0).getCityName());
                    selectedCityId = response.getCities().get(0).getCityId();
                    selectedCityCode = response.getCities().get(0).getCityCode();
                    cityCategoryTitleTv.setText(getString(R.string.search_restaurant_city_category_title, response.getCities().get(0).getCityName()));
                }
                // The city name opens the city grid only after the list has loaded, since the grid
                // needs an adapter.
                cityNameTv.setOnClickListener(onClickListener);
                // Distances are shown only when the selected city's code equals the code of the
                // saved device location.
                isSameCity = Objects.equals(selectedCityCode,cityCode);
                restaurantsAdapter.setShowDistance(isSameCity);

                //适配器整合
                SearchCityListAdapter searchCityListAdapter = new SearchCityListAdapter(getActivity(), false,
                        response.getCities(), selectedCityId, selectedDistrictId);
                cityRv.setAdapter(searchCityListAdapter);
                searchCityListAdapter.setOnCitySelectedCallback(onCityServiceCitySelectedCallback);
                cityGridRl.setOnClickListener(onClickListener);

                // Loading filter info resets all filters and, when input is present, starts the
                // search for the new scope.
                getRestaurantFilterInfo();//选择完毕后更新城市标签并获取搜后结果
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
     * Saves a new response under the key of the currently selected scope and applies it; a null
     * response changes nothing.
     */
    private final ResponseCallBack<GetRestaurantFilterInfoResponse> getRestaurantFilterInfoCb = new ResponseCallBack<GetRestaurantFilterInfoResponse>() {
        @Override
        public void onSuccess(GetRestaurantFilterInfoResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                currentCityFilterInfo = response;
                // Same key rule as the lookup in getRestaurantFilterInfo: district id when a
                // district is selected, otherwise city id.
                if (selectedDistrictId == null) {
                    filterInfoCache.put(selectedCityId, currentCityFilterInfo);
                } else {
                    filterInfoCache.put(selectedDistrictId, currentCityFilterInfo);
                }
                resetFilterInfoData();//有筛选项在展示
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
     * Turns the server's match for the submitted keyword into fixed search conditions, then always
     * restarts the search, whether or not anything matched and even on error.
     */
    private final ResponseCallBack<IdentifySearchSuggestTypeResponse> identifySearchSuggestTypeCb = new ResponseCallBack<IdentifySearchSuggestTypeResponse>() {

        @Override
        public void onSuccess(IdentifySearchSuggestTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Fields change only when the keyword is a hit and the suggest type is not null.
            if (response != null && response.isSuggestHit()) {
                suggestType = response.getSuggestType();

                if (suggestType != null) {
                    final Integer targetId = response.getSuggestTargetId();

                    // Exactly one of the four fields can take the target id. Example: type 2 with
                    // target 88 sets fixedBusinessAreaId to 88 and clears tagId, districtId and
                    // fixedCuisineId; type 4 or any other value clears all four.
                    if (suggestType == 5) {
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

                    if (suggestType == 3) {
                        fixedCuisineId = targetId;
                    } else {
                        fixedCuisineId = null;
                    }
                }
            }
            // restartSearch still checks for empty input and shows a toast in that case, so this
            // call is harmless for empty text.
            restartSearch();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A failed identification falls back to a plain keyword search using the conditions
            // already set.
            restartSearch();
        }
    };

    /**
     * 获取搜索建议
     */
    private final ResponseCallBack<GetSearchRestaurantSuggestResponse> getSearchRestaurantSuggestCb = new ResponseCallBack<GetSearchRestaurantSuggestResponse>() {
        @Override
        public void onSuccess(GetSearchRestaurantSuggestResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                suggestAdapter.setRestaurantSuggests(response.getSuggests());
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
     * Applies one page of results. Every non-empty page increments mPage, and load-more stays
     * enabled while totalPage is greater than mPage. Example: totalPage 3 gives mPage 1 and
     * load-more on after the first page, and mPage 3 and load-more off after the third.
     */
    private final ResponseCallBack<SearchRestaurantResponse> searchRestaurantCb = new ResponseCallBack<SearchRestaurantResponse>() {
        @Override
        public void onSuccess(SearchRestaurantResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Ends the load-more spinner before anything else, whether results came back or not.
            searchResultsRv.setLoadMoreComplete();//加载更多状态
            // A response without a data page is treated the same as no data.
            if (response != null && response.getRestaurantDataPage() != null) {
                //0和空
                if (mPage == 0 && response.getRestaurants().isEmpty()) {
                    searchResultsRv.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.VISIBLE);
                    // The filter bar is hidden only for the first empty result after
                    // restartSearch; the flag is then cleared, so an empty result after a later
                    // condition change keeps the bar visible.
                    if(isRestartSearch){
                        isRestartSearch = false;
                        filterBtnsHsv.setVisibility(View.GONE);
                    }else{
                        filterBtnsHsv.setVisibility(View.VISIBLE);
                    }
                } else {
                    //0但不是空
                    filterBtnsHsv.setVisibility(View.VISIBLE);
                    searchResultsRv.setVisibility(View.VISIBLE);
                    emptyLl.setVisibility(View.GONE);
                    // The page counter moves on only after a non-empty page, so a retry through
                    // load-more asks for the same page again.
                    mPage++;
                    restaurantsAdapter.setData(response.getRestaurants());
                }
                // totalPage is compared with the pages already shown; the empty first page branch
                // also reaches this line.
                searchResultsRv.setCanLoadMore(response.getRestaurantDataPage().getTotalPage() > mPage);
            } else {
                //没有返回数据
                if (mPage == 0) {
                    searchResultsRv.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.VISIBLE);
                }
                searchResultsRv.setCanLoadMore(false);
            }
        }

        // Shows the error, stops further loading and, on the first page, shows the empty view;
        // already loaded results stay visible.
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
     * Applies currentCityFilterInfo to every filter adapter after clearing all selections. With
     * empty input it shows the history view; with input it starts a fresh search, except when the
     * fragment is being restored.
     */
    private void resetFilterInfoData() {
        resetFilterConditions();
        businessDistrictAdapter.setData(currentCityFilterInfo.getDistrictBusinessAreas());
        // An empty district list clears the business area list; otherwise the first district's
        // areas are shown by default.
        if (currentCityFilterInfo.getDistrictBusinessAreas().isEmpty()) {
            businessAreaAdapter.clearSelection();
        } else {
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(0),
                    mSelectedBusinessArea,
                    mSelectedDistrict);
        }
        gradeAdapter.setData(currentCityFilterInfo.getGrades());
        cuisinesAdapter.setData(currentCityFilterInfo.getCuisines());
        priceRangesAdapter.setData(currentCityFilterInfo.getPriceRanges());
        diningScenesAdapter.setData(currentCityFilterInfo.getDiningScenes());
        // Sets the sort button and list to match sortType, which resetFilterConditions has just
        // set to 0.
        updateSortBtn(false);

        if(TextUtils.isEmpty(searchInput)){
            searchHistoryRl.setVisibility(View.VISIBLE);
            searchSuggestRv.setVisibility(View.GONE);
            suggestAdapter.clearSuggests();
            searchResultRl.setVisibility(View.GONE);
        }else{
            // A restored fragment already had its input put back, so it does not search again
            // here; the flag is then cleared for good and the watcher reacts to edits from now on.
            if(!isFromSavedInstance){
                restartSearch();
            }
        }
        isFromSavedInstance = false;
    }

    /**
     * Clears all selections, including the fixed ids from suggestions, and returns each filter
     * button and adapter to its default state. It returns at once while no filter info has loaded.
     */
    private void resetFilterConditions() {
        if (currentCityFilterInfo == null){
            return;
        }
        suggestType = null;
        fixedBusinessAreaId = null;
        fixedCuisineId = null;
        tagId = null;
        districtId = null;
        mSelectedBusinessArea = null;
        mSelectedDistrict = null;
        mSelectedGrade = null;
        mSelectedCuisine = null;
        mSelectedPriceRange = null;
        mSelectedDiningScene = null;
        // Sort order goes back to 0, the option that updateSortBtn shows with rankingSortTv.
        sortType = 0;

        // The district list goes back to its first row, which matches the first district's areas
        // shown next.
        businessDistrictAdapter.setSelectedPosition(0);
        if (currentCityFilterInfo.getDistrictBusinessAreas().isEmpty()) {
            businessAreaAdapter.clearSelection();
        } else {
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(0),
                    mSelectedBusinessArea,
                    mSelectedDistrict);
        }
        gradeAdapter.setSelectedGrade(mSelectedGrade);
        cuisinesAdapter.setSelectedCuisine(mSelectedCuisine);
        priceRangesAdapter.setSelectedRange(mSelectedPriceRange);
        diningScenesAdapter.setSelectedDiningScene(mSelectedDiningScene);
        // Button labels go back to their default texts, the same texts the grade, cuisine and
        // business area listeners show when their choice is cleared.
        businessAreaBtnTv.setText("全城");
        gradeBtnTv.setText("评级");
        cuisineBtnTv.setText("菜系");
        updateBusinessBtn(false);
        updateGradeBtn(false);
        updateCuisineBtn(false);
        updateFilterBtn(false);
        updateSortBtn(false);
    }

    /**
     * Starts a new keyword search from page 0: the old results are cleared and searchGeneration is
     * increased so replies to earlier searches are ignored. With empty input only a toast is
     * shown, but the counters are still reset.
     */
    private void restartSearch() {
        isRestartSearch = true;
        mPage = 0;
        // Must happen before searchRestaurant so the new request carries the new generation.
        searchGeneration++;
        restaurantsAdapter.clearData();
        if(TextUtils.isEmpty(searchInput)){
            showToast(R.string.please_input_search_keyword);
        }else{
            searchHistoryRl.setVisibility(View.GONE);
            searchSuggestRv.setVisibility(View.GONE);
            searchResultRl.setVisibility(View.VISIBLE);
            searchBtnTv.setVisibility(View.GONE);
            // A search already pinned to a business area or district by a suggestion hides the
            // business area button, and a pinned cuisine hides the cuisine button.
            businessAreaBtnTv.setVisibility(fixedBusinessAreaId == null && districtId == null ? View.VISIBLE : View.GONE);
            cuisineBtnTv.setVisibility(fixedCuisineId == null ? View.VISIBLE : View.GONE);
            searchRestaurant();
        }
        // The soft keyboard is hidden on both branches.
        hideSoftInput();
    }

    //加载更多
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = this::searchRestaurant;

    /**
     * Builds a request from all shared selection fields and sends it for the current page;
     * load-more also lands here. District precedence: the scope district, then the user's picked
     * district, then a suggested districtId. Business area and cuisine use a fixed id first, then
     * the user's pick. Example: scope district null, picked district 12 and districtId 5 sends 12.
     */
    private void searchRestaurant() {
        SearchRestaurantRequest request = new SearchRestaurantRequest.Builder()
                .withCityId(selectedCityId)
                .withDistrictId(selectedDistrictId == null ?
                        mSelectedDistrict == null ? districtId : mSelectedDistrict.getDistrictId() : selectedDistrictId)
                .withBusinessAreaId(fixedBusinessAreaId == null ? mSelectedBusinessArea == null ? null : mSelectedBusinessArea.getBusinessAreaId() : fixedBusinessAreaId)
                .withCuisineId(fixedCuisineId == null ? mSelectedCuisine == null ? null : mSelectedCuisine.getCuisineId() : fixedCuisineId)
                .withTagId(tagId)
                .withGrade(mSelectedGrade == null ? null : mSelectedGrade.getGrade())
                .withDiningSceneType(mSelectedDiningScene == null ? null : mSelectedDiningScene.getDiningSceneType())
                .withMinPrice(mSelectedPriceRange == null ? null : mSelectedPriceRange.getMinPrice())
                .withMaxPrice(mSelectedPriceRange == null ? null : mSelectedPriceRange.getMaxPrice())
                .withLongitude(longitude)
                .withLatitude(latitude)
                .withInput(searchInput)
                .withSortType(sortType)
                .withPage(mPage)
                .withSize(PAGE_SIZE)
                .withSuggestType(suggestType)
                .build();
        // The generation is captured when the request is sent. Example: page 0 goes out in
        // generation 3, the user changes the sort and generation 4 begins; the late reply for
        // generation 3 is dropped and cannot mix into the new list.
        final int generation = searchGeneration;
        RestaurantNetwork.searchRestaurant(request, TAG, new ResponseCallBack<SearchRestaurantResponse>() {
            @Override
            public void onSuccess(SearchRestaurantResponse response) {
                if (generation == searchGeneration) {
                    searchRestaurantCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (generation == searchGeneration) {
                    searchRestaurantCb.onError(e);
                }
            }
        });
    }

    /**
     * Opens or closes the panel behind the tapped button and closes the other four, so at most one
     * filter panel is open. Tapping an open button closes its panel and the overlay.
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
            updateCuisineBtn(false);
            updateFilterBtn(false);
            sortTypeBtnTv.setSelected(false);
            // Here the sort button is closed by hand rather than through updateSortBtn: it is
            // unselected, given the closed arrow and the sort list is hidden.
            sortTypeBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_common_shouqi_blue, 0);
            sortLl.setVisibility(View.GONE);
        } else if (btnId == R.id.grade_btn_tv) {
            if (gradeBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateGradeBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateGradeBtn(true);
            }
            updateBusinessBtn(false);
            updateCuisineBtn(false);
            updateFilterBtn(false);
            updateSortBtn(false);
        } else if (btnId == R.id.cuisine_btn_tv) {
            if (cuisineBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateCuisineBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateCuisineBtn(true);
            }
            updateBusinessBtn(false);
            updateGradeBtn(false);
            updateFilterBtn(false);
            updateSortBtn(false);
        } else if (btnId == R.id.filter_btn_tv) {
            if (filterBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateFilterBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateFilterBtn(true);
            }
            updateBusinessBtn(false);
            updateGradeBtn(false);
            updateCuisineBtn(false);
            updateSortBtn(false);
        } else if (btnId == R.id.sort_btn_tv) {
            if (sortTypeBtnTv.isSelected()) {
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
            } else {
                filterContentRl.setVisibility(View.VISIBLE);
                updateSortBtn(true);
            }
            updateBusinessBtn(false);
            updateGradeBtn(false);
            updateCuisineBtn(false);
            updateFilterBtn(false);
        }
    }

    /**
     * Shows or hides the business area panel. The button looks highlighted when it is open or a
     * district or business area is committed; the arrow is the open one while open, a blue closed
     * one with a selection, and a plain closed one otherwise.
     */
    private void updateBusinessBtn(boolean on) {
        businessAreaBtnTv.setSelected(on);
        businessAreaFilterFl.setVisibility(on ? View.VISIBLE : View.GONE);
        businessAreaBtnTv.setBackgroundResource(on || mSelectedBusinessArea != null || mSelectedDistrict != null ?
                R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        businessAreaBtnTv.setTextColor(ContextCompat.getColor(getActivity(), on || mSelectedBusinessArea != null || mSelectedDistrict != null ?
                R.color.C_008FED : R.color.C_666666));
        businessAreaBtnTv.setTypeface(null, on || mSelectedBusinessArea != null || mSelectedDistrict != null ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        businessAreaBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, on ? R.drawable.icon_common_zhankai_hover :
                (mSelectedBusinessArea != null || mSelectedDistrict != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Same highlighting rule as the business area button, driven by mSelectedGrade, and it shows
     * or hides the grade list.
     */
    private void updateGradeBtn(boolean on) {
        gradeBtnTv.setSelected(on);
        gradesRv.setVisibility(on ? View.VISIBLE : View.GONE);
        gradeBtnTv.setBackgroundResource(on || mSelectedGrade != null ?
                R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        gradeBtnTv.setTextColor(ContextCompat.getColor(getActivity(), on || mSelectedGrade != null ?
                R.color.C_008FED : R.color.C_666666));
        gradeBtnTv.setTypeface(null, on || mSelectedGrade != null ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        gradeBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, on ? R.drawable.icon_common_zhankai_hover :
                (mSelectedGrade != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Same highlighting rule, driven by mSelectedCuisine, and it shows or hides the cuisine panel.
     */
    private void updateCuisineBtn(boolean on) {
        cuisineBtnTv.setSelected(on);
        cuisinesLl.setVisibility(on ? View.VISIBLE : View.GONE);
        cuisineBtnTv.setBackgroundResource(on || mSelectedCuisine != null ?
                R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        cuisineBtnTv.setTextColor(ContextCompat.getColor(getActivity(), on || mSelectedCuisine != null ?
                R.color.C_008FED : R.color.C_666666));
        cuisineBtnTv.setTypeface(null, on || mSelectedCuisine != null ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        cuisineBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, on ? R.drawable.icon_common_zhankai_hover :
                (mSelectedCuisine != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Highlighted when open or when a price range or dining scene is committed; staged values in
     * the temp fields do not count.
     */
    private void updateFilterBtn(boolean on) {
        filterBtnTv.setSelected(on);
        filterLl.setVisibility(on ? View.VISIBLE : View.GONE);
        filterBtnTv.setBackgroundResource(on || mSelectedDiningScene != null || mSelectedPriceRange != null ?
                R.drawable.shape_round_rect_ecf8ff_bg_corner_14 : R.drawable.shape_round_rect_f6f6f6_bg_corner_14);
        filterBtnTv.setTextColor(ContextCompat.getColor(getActivity(), on || mSelectedDiningScene != null || mSelectedPriceRange != null ?
                R.color.C_008FED : R.color.C_666666));
        filterBtnTv.setTypeface(null, on || mSelectedDiningScene != null || mSelectedPriceRange != null ?
                android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        filterBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, on ? R.drawable.icon_common_zhankai_hover :
                (mSelectedDiningScene != null || mSelectedPriceRange != null ? R.drawable.icon_common_shouqi_blue : R.drawable.icon_common_shouqi), 0);
    }

    /**
     * Marks and bolds the option that matches sortType and sets the button label to match. The
     * sort button always uses the highlighted style because some sort order always applies; only
     * its arrow and the list visibility depend on on.
     */
    private void updateSortBtn(boolean on) {
        comprehensiveSortTv.setSelected(sortType == 4);
        comprehensiveSortTv.setTypeface(null, sortType == 4 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        rankingSortTv.setSelected(sortType == 0);
        rankingSortTv.setTypeface(null, sortType == 0 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        distanceSortTv.setSelected(sortType == 1);
        distanceSortTv.setTypeface(null, sortType == 1 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        avgDecSortTv.setSelected(sortType == 2);
        avgDecSortTv.setTypeface(null, sortType == 2 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        avgIncSortTv.setSelected(sortType == 3);
        avgIncSortTv.setTypeface(null, sortType == 3 ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);

        // A sortType outside 0 to 4 leaves the label unchanged.
        if (sortType == 0) {
            sortTypeBtnTv.setText(R.string.ranking_sort_type);
        } else if (sortType == 1) {
            sortTypeBtnTv.setText(R.string.distance_sort_type);
        } else if (sortType == 2) {
            sortTypeBtnTv.setText(R.string.avg_dec_sort_type);
        } else if (sortType == 3) {
            sortTypeBtnTv.setText(R.string.avg_inc_sort_type);
        } else if (sortType == 4) {
            sortTypeBtnTv.setText(R.string.comprehensive_sort_type);
        }
        sortTypeBtnTv.setSelected(on);
        sortTypeBtnTv.setBackgroundResource(R.drawable.shape_round_rect_ecf8ff_bg_corner_14);
        sortTypeBtnTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_008FED));
        sortTypeBtnTv.setTypeface(null, android.graphics.Typeface.BOLD);
        sortTypeBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, on ? R.drawable.icon_common_zhankai_hover :
                R.drawable.icon_common_shouqi_blue, 0);
        sortLl.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /**
     * Only afterTextChanged does work: it switches between the history view, the suggestion list
     * and the results, depending on the text and on the one-shot direct-search flags.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Ignores changes while the fragment is being restored; searchInput is not updated
            // then either.
            if(isFromSavedInstance){
                return;
            }
            searchInput = s.toString();
            // Non-empty text hides the history, shows the clear icon and closes the city grid.
            if (s.length() > 0) {
                searchHistoryRl.setVisibility(View.GONE);
                inputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                clearInputIv.setVisibility(View.VISIBLE);
                if (cityNameTv.isSelected()) {
                    cityNameTv.setSelected(false);
                }
                // Typing by hand shows suggestions for the new text and hides results until the
                // user submits.
                if (!isDirectSearch && !isDirectSearchFromHistory) {
                    searchResultRl.setVisibility(View.GONE);
                    searchSuggestRv.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.VISIBLE);
                    getSearchSuggest();
                } else {
                    // Text set by a suggestion or history click is searched at once and saved to
                    // history without a restaurant target id.
                    searchSuggestRv.setVisibility(View.GONE);
                    searchResultRl.setVisibility(View.VISIBLE);
                    searchBtnTv.setVisibility(View.GONE);
                    BizrankingPreHelper.putSearchRestaurantHistory(new CityServiceSearchHistoryBean(searchInput, null));
                    updateSearchHistory();
                    // A history chip goes through identification like a typed keyword, while a
                    // suggestion has already set its fixed ids and can restart the search
                    // directly.
                    if (isDirectSearchFromHistory) {
                        isDirectSearchFromHistory = false;
                        identifySearchSuggestType();
                    } else if (isDirectSearch) {
                        isDirectSearch = false;
                        restartSearch();
                    }
                }
                // Keeps the cursor at the end after text is set in code.
                inputEt.setSelection(searchInput.length());
            } else {
                // Empty text puts back the search icon, shows history, clears suggestions and
                // results, and drops all filters.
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
     * One listener for every clickable view, dispatching on the view id.
     */
    private final View.OnClickListener onClickListener = v -> {
        int id = v.getId();
        if (id == R.id.clear_input_iv) {
            // Clearing the text lets the watcher's empty branch reset the screen.
            inputEt.setText("");
        } else if (id == R.id.city_name_tv) {
            // Toggles the city grid; opening it hides the suggestion list so the two do not
            // overlap.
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
            // Tapping the grid's background closes it without changing the city.
            cityGridRl.setVisibility(View.GONE);
            cityNameTv.setSelected(false);
        } else if (id == R.id.search_btn_tv) {
            // Input made only of spaces is rejected. Example: "  noodles " is trimmed to
            // "noodles", saved to history and sent for identification; the edit text keeps the
            // untrimmed text.
            if (!TextUtils.isEmpty(searchInput) && !TextUtils.isEmpty(searchInput.trim())) {
                searchInput = searchInput.trim();
                BizrankingPreHelper.putSearchRestaurantHistory(new CityServiceSearchHistoryBean(searchInput, null));
                updateSearchHistory();
                identifySearchSuggestType();
            } else {
                showToast(R.string.please_input_search_keyword);
            }
        } else if (id == R.id.clear_history_tv) {
            // Clears the saved history and redraws the empty chip area, which also hides the
            // history title.
            BizrankingPreHelper.clearSearchRestaurantHistory();
            updateSearchHistory();
        } else if (id == R.id.business_area_btn_tv || id == R.id.grade_btn_tv || id == R.id.cuisine_btn_tv || id == R.id.filter_btn_tv || id == R.id.sort_btn_tv) {
            // The five filter buttons share the open and close logic of setSelectedFilterBtn.
            setSelectedFilterBtn(id);
        } else if (id == R.id.filter_content_rl) {
            // Tapping outside the panels closes them and throws away any staged price range or
            // dining scene.
            closeFilterConditions();
        } else if (id == R.id.comprehensive_sort_tv) {
            // Each sort option searches again only when it changes sortType; picking the current
            // option leaves the list open.
            if (sortType != 4) {
                sortType = 4;
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
                changeConditionSearch();
            }
        }else if (id == R.id.ranking_sort_tv) {
            if (sortType != 0) {
                sortType = 0;
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
                changeConditionSearch();
            }
        } else if (id == R.id.distance_sort_tv) {
            // Distance sorting needs location permission; without it a dialog is shown and the
            // search waits for the dialog's handler or onResume, while with it the search runs at
            // once.
            if (sortType != 1) {
                sortType = 1;
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
                if(ContextCompat.checkSelfPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    Dialog locationReminderDialog = DialogUtil.createNormalContentDialogWithTitle(getActivity()
                            , R.string.location_permission_not_allowed
                            , R.string.cannot_get_nearby_city_services
                            , R.string.to_request_location_permission
                            , R.string.cancel
                            , new SearchRestaurantOptionClickListener(this));
                    // The dialog cannot be dismissed by tapping outside it, so the user must
                    // choose one of its two buttons.
                    locationReminderDialog.setCanceledOnTouchOutside(false);
                    locationReminderDialog.show();
                }else{
                    changeConditionSearch();
                }
            }
        } else if (id == R.id.avg_dec_sort_tv) {
            if (sortType != 2) {
                sortType = 2;
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
                changeConditionSearch();
            }
        } else if (id == R.id.avg_inc_sort_tv) {
            if (sortType != 3) {
                sortType = 3;
                filterContentRl.setVisibility(View.GONE);
                updateSortBtn(false);
                changeConditionSearch();
            }
        } else if (id == R.id.input_et) {
            // Tapping the input returns to editing mode: suggestions for the current text or
            // history when empty, results hidden, filters reset and panels closed.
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
        } else if(id == R.id.city_category_btn_ll){
            // Opens the category screen for the current city and district scope; the other
            // arguments are passed as they stand.
            CityServiceCategoryActivity.start(getActivity(),1,null, selectedCityId, selectedDistrictId, null);
        }else if (id == R.id.reset_filter_condition_tv) {
            // Resetting clears only the staged values and the panel's marks; the committed filters
            // stay until confirm.
            tempPriceRange = null;
            tempDiningScene = null;
            priceRangesAdapter.setSelectedRange(null);
            diningScenesAdapter.setSelectedDiningScene(null);
        } else if (id == R.id.confirm_filter_condition_tv) {
            // Change is detected with equals against the committed value. Example: committed range
            // null and staged range R counts as a change; committed R and staged R does not;
            // committed R and staged null counts as a change and clears the filter.
            final boolean isRangeChanged = (mSelectedPriceRange == null && tempPriceRange != null) || (mSelectedPriceRange != null && !mSelectedPriceRange.equals(tempPriceRange));
            final boolean isSceneChanged = (mSelectedDiningScene == null && tempDiningScene != null) || (mSelectedDiningScene != null && !mSelectedDiningScene.equals(tempDiningScene));

            // Only a real change searches again; otherwise the panel just closes.
            if (isRangeChanged || isSceneChanged) {
                mSelectedPriceRange = tempPriceRange;
                mSelectedDiningScene = tempDiningScene;
                changeConditionSearch();
            }
            // The panel and overlay close on both paths.
            filterContentRl.setVisibility(View.GONE);
            updateFilterBtn(false);
        }
    };

    /**
     * Closes every panel and resets the price and dining scene marks to the committed values, so
     * unconfirmed picks are no longer shown.
     */
    private void closeFilterConditions() {
        filterContentRl.setVisibility(View.GONE);
        // The staged temp fields are not cleared here, only the adapter marks.
        priceRangesAdapter.setSelectedRange(mSelectedPriceRange);
        diningScenesAdapter.setSelectedDiningScene(mSelectedDiningScene);
        updateBusinessBtn(false);
        updateGradeBtn(false);
        updateFilterBtn(false);
        updateCuisineBtn(false);
        updateSortBtn(false);
    }

    /**
     * Makes the chosen grid entry the new scope, updates the labels and the distance display, and
     * loads that scope's filter info, which resets the filters and restarts the search when input
     * is present.
     */
    private final OnCityServiceCitySelectedCallback onCityServiceCitySelectedCallback = new OnCityServiceCitySelectedCallback() {
        @Override
        public void onCitySelected(CityServiceCityView cityView, int position) {
            // A null district id means a city-wide scope, which sets the filter info cache key to
            // the city id.
            selectedCityId = cityView.getCityId();
            selectedDistrictId = cityView.getDistrictId();
            selectedCityCode = cityView.getCityCode();
            cityCategoryTitleTv.setText(getString(R.string.search_restaurant_city_category_title,
                    cityView.getDistrictId() == null ? cityView.getCityName() : cityView.getFullDistrictName()));
            isSameCity = Objects.equals(selectedCityCode, cityCode);
            restaurantsAdapter.setShowDistance(isSameCity);
            // The city label uses the full district name only when the entry reports district
            // info.
            cityNameTv.setText(cityView.isHaveDistrictInfo() ?
                    cityView.getFullDistrictName() : cityView.getCityName());
            cityGridRl.setVisibility(View.GONE);
            cityNameTv.setSelected(false);
            getRestaurantFilterInfo();
        }
    };

    //定位完成后的回调
    private final BizLocationListener mLocationClient = new BizLocationListener() {
        // Called when a location fix arrives; the location is re-read from saved preferences
        // rather than from the BDLocation argument, then distance display is updated and the
        // search runs again.
        @Override
        public void handleLocation(BDLocation location) {
            initLocationInfo();
            isSameCity = Objects.equals(selectedCityCode,cityCode);

            restaurantsAdapter.setShowDistance(isSameCity);
            changeConditionSearch();
            if(locationClient != null){
                // One fix is enough, so the client is stopped after the first result.
                locationClient.stop();
            }
        }
    };

    /**
     * Reruns the search from page 0 after a change of sort, filter or location, keeping the filter
     * bar because isRestartSearch is cleared. Unlike restartSearch it does not check the input or
     * change which areas are visible.
     */
    final void changeConditionSearch() {
        isRestartSearch = false;
        restaurantsAdapter.clearData();
        mPage = 0;
        // A new generation makes the reply to any page still in flight be dropped.
        searchGeneration++;
        searchRestaurant();
    }

    /**
     * 点选搜索建议后的处理：餐厅建议直接进入详情，其他建议发起搜索；搜索历史在方法内部更新
     */
    private final SearchSuggestAdapter.OnRestaurantSuggestClickListener onRestaurantSuggestClickListener = suggest -> {
        // The suggestion list is hidden for both kinds of suggestion.
        searchSuggestRv.setVisibility(View.GONE);
        if (suggest.getSuggestType() == 4) {
            // Removes every "<" and ">" character from the suggestion text before it is saved or
            // shown.
            final String searchContent = suggest.getContent().replace("<", "").replace(">", "");
            final Integer restaurantId = suggest.getTargetId();

            // Type 4 suggestions are saved with their target id, so a later tap on that history
            // chip opens the same restaurant page directly.
            BizrankingPreHelper.putSearchRestaurantHistory(new CityServiceSearchHistoryBean(searchContent, restaurantId));
            updateSearchHistory();
            searchHistoryRl.setVisibility(View.VISIBLE);
            searchResultsRv.setVisibility(View.GONE);
            CityServiceRestaurantActivity.start(getActivity(), suggest.getTargetId());
        } else {
            // Same mapping as identifySearchSuggestTypeCb: types 5, 1, 2 and 3 put the target id
            // into tagId, districtId, fixedBusinessAreaId and fixedCuisineId, and the other three
            // are cleared.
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
                fixedCuisineId = suggest.getTargetId();
            } else {
                fixedCuisineId = null;
            }
            // The flag must be set before setText, because the watcher reads it while setText runs
            // and then calls restartSearch.
            isDirectSearch = true;
            // If the new text equals the current text, the watcher still runs and starts the
            // search.
            inputEt.setText(suggest.getContent().replace("<", "").replace(">", ""));
        }
    };
    //软键盘搜索键：记录搜索历史并发起搜索
    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        // Only the search action is handled; it follows the same path as the search button and
        // returns true so the keyboard action is consumed, while other actions return false.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(searchInput) && !TextUtils.isEmpty(searchInput.trim())) {
                    searchInput = searchInput.trim();
                    BizrankingPreHelper.putSearchRestaurantHistory(new CityServiceSearchHistoryBean(searchInput, null));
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
     * Shows the chosen district's business areas, passing the committed district and area so the
     * adapter can mark them.
     */
    private final BusinessDistrictAdapter.OnBusinessDistrictSelectedListener onBusinessDistrictSelectedListener = new BusinessDistrictAdapter.OnBusinessDistrictSelectedListener() {
        @Override
        public void onDistrictSelected(int position) {
            // The position indexes the current filter info's district list, which the district
            // adapter was filled from.
            businessAreaAdapter.setDistrict(currentCityFilterInfo.getDistrictBusinessAreas().get(position),
                    mSelectedBusinessArea,
                    mSelectedDistrict);
        }
    };

    /**
     * Commits the business area choice and searches again; either argument may be null, and both
     * null means no location filter.
     */
    private final BusinessAreaAdapter.OnBusinessAreaSelectedListener onBusinessAreaSelectedListener = new BusinessAreaAdapter.OnBusinessAreaSelectedListener() {
        @Override
        public void onBusinessAreaSelected(CityServiceFilterBusinessAreaView businessArea,
                                           CityServiceFilterDistrictBusinessAreaView district) {
            mSelectedDistrict = district;
            mSelectedBusinessArea = businessArea;

            // The label shows the district name first, then the business area name, then the
            // default text when neither is set.
            if (mSelectedDistrict != null) {
                businessAreaBtnTv.setText(mSelectedDistrict.getDistrictName());
            } else if (mSelectedBusinessArea != null) {
                businessAreaBtnTv.setText(mSelectedBusinessArea.getBusinessAreaName());
            } else {
                businessAreaBtnTv.setText("全城");
            }
            // The button is updated after the fields change so its highlight reflects the new
            // selection.
            updateBusinessBtn(false);
            changeConditionSearch();
            filterContentRl.setVisibility(View.GONE);
        }
    };

    /**
     * A null grade clears the grade filter and restores the default label; any choice is applied
     * and searched at once.
     */
    private final CityServiceGradeAdapter.OnGradeSelectedListener onGradeSelectedListener = new CityServiceGradeAdapter.OnGradeSelectedListener() {
        @Override
        public void onSelected(CityServiceFilterGradeView gradeView) {
            mSelectedGrade = gradeView;
            gradeBtnTv.setText(mSelectedGrade == null ? "评级" : mSelectedGrade.getGradeTag());
            updateGradeBtn(false);
            changeConditionSearch();
            filterContentRl.setVisibility(View.GONE);
        }
    };

    /**
     * Works like the grade listener: a null cuisine clears the filter, and any choice searches at
     * once.
     */
    private final RestaurantCuisinesAdapter.OnCuisineSelectedListener onCuisineSelectedListener = new RestaurantCuisinesAdapter.OnCuisineSelectedListener() {
        @Override
        public void onSelected(CityServiceRestaurantFilterCuisineView cuisineView) {
            mSelectedCuisine = cuisineView;
            cuisineBtnTv.setText(mSelectedCuisine == null ? "菜系" : mSelectedCuisine.getCuisineName());
            updateCuisineBtn(false);
            changeConditionSearch();
            filterContentRl.setVisibility(View.GONE);
        }
    };

    private final CityServicePriceRangesAdapter.OnPriceRangeSelectedListener onPriceRangeSelectedListener = new CityServicePriceRangesAdapter.OnPriceRangeSelectedListener() {
        @Override
        public void onSelected(CityServiceFilterPriceRangeView priceRangeView) {
            // Only staged; confirm compares it with mSelectedPriceRange before applying.
            tempPriceRange = priceRangeView;
        }
    };

    private final RestaurantDiningScenesAdapter.OnDiningSceneSelectedListener onDiningSceneSelectedListener = new RestaurantDiningScenesAdapter.OnDiningSceneSelectedListener() {
        @Override
        public void onSelected(CityServiceRestaurantFilterDiningSceneView diningSceneView) {
            // Only staged, in the same way as the price range.
            tempDiningScene = diningSceneView;
        }
    };

    /**
     * Rebuilds the history chips from saved preferences 150 ms later on the main thread, so the
     * read sees a value just written by the caller. Each call posts a new rebuild.
     */
    private void updateSearchHistory() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            List<CityServiceSearchHistoryBean> restaurantHistory = BizrankingPreHelper.getSearchRestaurantHistory();
            // All chips are removed first, so each rebuild shows exactly the saved list.
            historyFbl.removeAllViews();
            // An empty history hides the title row as well.
            if (restaurantHistory.isEmpty()) {
                searchHistoryTitleRl.setVisibility(View.GONE);
            } else {
                searchHistoryTitleRl.setVisibility(View.VISIBLE);
                for (final CityServiceSearchHistoryBean bean : restaurantHistory) {
                    // Null entries from the saved list are skipped.
                    if (bean == null) {
                        continue;
                    }
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_search_city_history, null);
                    TextView historyTv = view.findViewById(R.id.history_tv);
                    historyTv.setText(bean.getSearchContent());
                    view.setOnClickListener(v -> {
                        //根据点击的TargetId判断以固定的方式还是模糊搜索的方式处理
                        if (bean.getTargetId() != null) {
                            // A chip with a target id is saved again and opens that restaurant's
                            // page without searching.
                            BizrankingPreHelper.putSearchRestaurantHistory(bean);
                            updateSearchHistory();
                            CityServiceRestaurantActivity.start(getActivity(), bean.getTargetId());
                        }else{
                            // A chip without a target id is searched as a keyword: the flag makes
                            // the watcher save it, then identify its type before searching.
                            isDirectSearchFromHistory = true;
                            inputEt.setText(bean.getSearchContent());
                        }
                    });
                    historyFbl.addView(view);
                }
            }
        }, 150);
    }

    /**
     * After the first load, every time the page becomes visible it re-reads the saved location and
     * re-decides whether distances are shown, without searching again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && bFirstLoadDone) {
            initLocationInfo();
            isSameCity = Objects.equals(selectedCityCode, cityCode);
            restaurantsAdapter.setShowDistance(isSameCity);
        }
    }

    /**
     * Layout inflated by the base class; initView looks up its views by id.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_restaurant;
    }
}
