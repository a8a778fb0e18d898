/*
 * Shows a city's hotel ranking as a header pager, a filter column and a paged hotel list whose
 * header repeats the chosen filters as removable chips. On the first resume it fetches the city's
 * filter options, preselects grade 3 when the city offers it, and then requests page 0. Each
 * successful page is appended and advances the page counter, and load-more asks for the next page.
 * A filter choice from the column, from a popup or from tapping a chip is stored, written into the
 * single GetHotelPageRequest, resets to page 0 and reloads, while a generation counter drops
 * answers to superseded requests. onStop cancels all calls tagged with TAG, and onResume reissues
 * whatever had not finished.
 */
package com.brivavik.bizranking.fragment;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.HotelCategoryFilterAdapter;
import com.brivavik.bizranking.adapter.HotelCategoryRankingsAdapter;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.HotelCalls;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.network.bean.CityServiceHotelFilterSceneView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetHotelPageRequest;
import com.brivavik.bizranking.network.response.GetHotelFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetHotelPageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.CityServiceBusinessAreaPopupWindow;
import com.brivavik.bizranking.widget.CityServicePriceRangePopupWindow;
import com.brivavik.bizranking.widget.HotelScenePopupWindow;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.brivavik.bizranking.widget.PagerIndicator;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Objects;

/**
 * Implements ScrollableViewProvider so a caller can ask, for a touch x, which list can still
 * scroll upward.
 */
public class HotelCityRankingFragment extends BaseFragment implements ScrollableViewProvider {

    /**
     * Sent as the request size; only a page that comes back empty stops load-more, not one shorter
     * than this.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String EXTRA_CITY = "extra_city";
    private static final String EXTRA_WEWORK_PROMOTION = "extra_wework_promotion";

    /**
     * Serves as the tag for every HotelCalls request and for cancelByTag in onStop, so all calls
     * made here can be cancelled together.
     */
    private final String TAG = HotelCityRankingFragment.class.getSimpleName();
    private boolean isFirstLoad = true;
    /**
     * Set in onStop after cancelling; onResume checks and clears it to decide whether a request
     * must be sent again.
     */
    private boolean isRequestCancelled = false;
    /**
     * True from the moment a page request is sent until the latest request answers; a stale answer
     * does not clear it.
     */
    private boolean isPageRequestPending = false;
    /**
     * Incremented on each page request; a response whose captured value no longer matches is
     * dropped. For example, if a filter change sends request 5 while request 4 is still in flight,
     * only the answer to 5 reaches the list.
     */
    private int mPageRequestGeneration;

    private boolean isWeworkEntranceVisible;
    private boolean isNoResult = true;
    /**
     * True only when a saved location exists and its ad code equals the selected city's code; only
     * then are coordinates sent, and the flag is also passed to the filter adapter and the header
     * map page.
     */
    private boolean isAtSameCity;
    private boolean isHaveLocation;
    /**
     * Kept in step with the six selections by updateFilterViews; it decides whether the top chip
     * bar and the sorted-count text appear.
     */
    private boolean isHaveFilterCondition = false;
    /**
     * showPopWindow checks these flags in the order price, scene, business area and opens only the
     * first one that is set.
     */
    private boolean isShowingPriceRangeWindow = false;
    private boolean isShowingSceneWindow = false;
    private boolean isShowingBusinessAreaWindow = false;
    /**
     * mPage is the next page to request; it is reset to 0 on each filter change and advanced after
     * each successful page.
     */
    private int mPage, mScrollThreshold, total;
    private String mLocatedCityCode;
    private Double longitude, latitude;
    private WeworkPromotionView weworkPromotionView;
    private Integer mSelectedCityId;
    private CityServiceCityView selectedCity;
    /**
     * Built lazily on the first page request from the selections at that moment; afterwards the
     * filter handlers patch it through setters, so every selection change must also be written
     * here.
     */
    private GetHotelPageRequest request;
    /**
     * Null until the filter info call succeeds; onResume uses that to pick which request to
     * reissue, and showPopWindow reads its option lists.
     */
    private GetHotelFilterInfoResponse filterInfo;
    private OnLayoutChangeListener onLayoutChangeListener;
    private CityServiceFilterGradeView selectedGrade;
    private CityServiceFilterDistanceView selectedDistance;
    private CityServiceFilterPriceRangeView selectedPriceRange;
    private CityServiceHotelFilterSceneView selectedScene;
    private CityServiceFilterBusinessAreaView selectedBusinessArea;
    private CityServiceFilterDistrictBusinessAreaView selectedDistrict;
    /**
     * The popup currently shown, or waiting to be shown after the filter column scrolls;
     * showPopWindow replaces it each time it runs.
     */
    private PopupWindow currentPopWindow;
    /**
     * Set when a popup toggle turns on and cleared when it turns off; the delayed show in
     * showPopWindow gives up if it is null by then.
     */
    private View popWindowAnchorView;

    /* ---------------------------------------------------------------------------------------------
     *
     * view
     *
     * */
    private HorizontalScrollView topSelectedFilterHsv;
    private RecyclerView filterRv;
    private LoadMoreRecycleView hotelsRv;
    private View header;
    /**
     * Header copies of the filter chips, which scroll with the list; the matching top views form a
     * bar above the list that appears once the header scrolls away.
     */
    private TextView headerSelectedGradeTv, headerSelectedDistanceTv, headerSelectedPriceRangeTv, headerSelectedSceneTv, headerSelectedBusinessAreaTv, headerSortedCountTv;
    private LoopViewPager headerVp;
    private HorizontalScrollView headerSelectedFilterHsv;
    private LinearLayout topSelectedFilterLl;
    private TextView topSelectedGradeTv, topSelectedDistanceTv, topSelectedPriceRangeTv, topSelectedSceneTv, topSelectedBusinessAreaTv, topSortedCountTv;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager mFilterLayoutManager;
    private RelativeLayout noResultRl;
    /*
     *
     *
     * ------------------------------------------------------------------------------------------ */
    private HotelCategoryRankingsAdapter hotelRankingsAdapter;
    private HotelCategoryFilterAdapter filterAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weworkPromotionView = (WeworkPromotionView) getArguments().getSerializable(EXTRA_WEWORK_PROMOTION);
            selectedCity = (CityServiceCityView) getArguments().getSerializable(EXTRA_CITY);
        }

        // A missing city leaves the id null, and it is passed as is to both the filter info and
        // the page requests.
        mSelectedCityId = selectedCity == null ? null : selectedCity.getCityId();

        /* 初始化位置信息 */
        String locationStr = BizrankingPreHelper.getMyLocation();
        // An empty saved string means no location: coordinates and ad code stay null, so
        // isAtSameCity ends up false.
        if(!TextUtils.isEmpty(locationStr)){
            Location locationInfo = new Gson().fromJson(locationStr, Location.class);
            longitude = locationInfo.getLon();
            latitude = locationInfo.getLat();
            mLocatedCityCode = locationInfo.getAdCode();
            isHaveLocation = true;
        } else {
            longitude = null;
            latitude = null;
            mLocatedCityCode = null;
            isHaveLocation = false;
        }

        // The two checks before the comparison guard it; Objects.equals tolerates a null city code
        // without throwing.
        isAtSameCity = isHaveLocation && selectedCity != null && Objects.equals(selectedCity.getCityCode(), mLocatedCityCode);

        // Starting value of the threshold used by the scroll listener; initView later adds the
        // header title's measured height. For example, if dip2px yields 148 and 24 and the title
        // measures 40 px, the threshold ends at 212 px.
        mScrollThreshold = PlatformUtil.dip2px(74)
                + PlatformUtil.dip2px(12);

        /* 是否需要显示 wework小程序广告 */
        isWeworkEntranceVisible = weworkPromotionView != null && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl());
    }

    /**
     * Views and listeners are bound in initView before the view is returned; no data is requested
     * until the first onResume.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_city_ranking, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data loads on the first resume. Later resumes restart the header's auto scroll, which
        // onPause stops, and reissue any request that onStop cancelled.
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData();
        } else {
            headerVp.resumeScroll();
            if (isRequestCancelled) {
                isRequestCancelled = false;
                // A null filterInfo means the filter call never succeeded, so the chain restarts
                // there, and that call requests the page itself; otherwise only an unfinished page
                // request is sent again, at the page already stored in request.
                if (filterInfo == null) {
                    getHotelFilterInfo();
                } else if (isPageRequestPending) {
                    getHotelPage();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        headerVp.pauseScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every call tagged with TAG is cancelled here. A later onResume reissues what was
        // still pending.
        ApiClient.getInstance().cancelByTag(TAG);
        isRequestCancelled = true;
    }

    /**
     * Binds both chip rows, the filter column and the hotel list and wires every listener; it has
     * to run before loadData, which uses headerVp.
     */
    private void initView(View view) {
        /*
        * top filter bar
        * */
        topSelectedFilterLl = (LinearLayout) view.findViewById(R.id.top_selected_filter_ll);
        topSelectedFilterHsv = (HorizontalScrollView) view.findViewById(R.id.top_selected_filter_hsv);
        topSelectedGradeTv = (TextView) view.findViewById(R.id.top_selected_grade_tv);
        topSelectedDistanceTv = (TextView) view.findViewById(R.id.top_selected_distance_tv);
        topSelectedPriceRangeTv = (TextView) view.findViewById(R.id.top_selected_price_range_tv);
        topSelectedSceneTv = (TextView) view.findViewById(R.id.top_selected_scene_tv);
        topSelectedBusinessAreaTv = (TextView) view.findViewById(R.id.top_selected_business_area_tv);
        topSortedCountTv = (TextView) view.findViewById(R.id.top_sorted_hotel_count_tv);


        filterRv = (RecyclerView) view.findViewById(R.id.filter_rv);
        mFilterLayoutManager = new LinearLayoutManager(getActivity());
        filterRv.setLayoutManager(mFilterLayoutManager);
        // Transparent 8 dp dividers that act only as spacing between items; the hotel list below
        // uses the same.
        filterRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8))
                .colorResId(R.color.transparent)
                .build());
        filterAdapter = new HotelCategoryFilterAdapter(getActivity(), onHotelFilterChangeListener);
        filterRv.setAdapter(filterAdapter);
        ((SimpleItemAnimator)filterRv.getItemAnimator()).setSupportsChangeAnimations(false);

        hotelsRv = (LoadMoreRecycleView) view.findViewById(R.id.hotels_rv);
        layoutManager = new LinearLayoutManager(getActivity());
        hotelsRv.setLayoutManager(layoutManager);
        hotelsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(8))
                .colorResId(R.color.transparent)
                .build());

        hotelRankingsAdapter = new HotelCategoryRankingsAdapter(getActivity());
        hotelsRv.setAdapter(hotelRankingsAdapter);

        // Inflated without a parent and then added as the list's header, so the pager, the chip
        // row and the no-result view scroll with the hotels.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_hotel_category_ranking, null);
        TextView headerTitleTv = header.findViewById(R.id.header_title_tv);
        headerVp = (LoopViewPager) header.findViewById(R.id.hotel_category_header_vp);
        final PagerIndicator pagerIndicator = (PagerIndicator) header.findViewById(R.id.pager_indicator);

        // With the promotion there are two header pages, so the indicator gets two dots and both
        // pages are kept alive.
        if(isWeworkEntranceVisible){
            pagerIndicator.setVisibility(View.VISIBLE);
            pagerIndicator.setCount(2);
            pagerIndicator.setGap(4);
            pagerIndicator.setCurrentItem(0);
            headerVp.setOffscreenPageLimit(2);
            headerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The looping pager reports positions outside 0..1; they are reduced to a real
                    // index for a count of 2 before reaching the indicator.
                    pagerIndicator.setCurrentItem(LoopViewPager.toRealPosition(i, 2));
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            pagerIndicator.setVisibility(View.GONE);
        }

        headerSelectedFilterHsv = (HorizontalScrollView) header.findViewById(R.id.selected_filter_hsv);
        headerSelectedGradeTv = (TextView) header.findViewById(R.id.selected_grade_tv);
        headerSelectedDistanceTv = (TextView) header.findViewById(R.id.selected_distance_tv);
        headerSelectedPriceRangeTv = (TextView) header.findViewById(R.id.selected_price_range_tv);
        headerSelectedSceneTv = (TextView) header.findViewById(R.id.selected_scene_tv);
        headerSelectedBusinessAreaTv = (TextView) header.findViewById(R.id.selected_business_area_tv);
        headerSortedCountTv = (TextView) header.findViewById(R.id.sorted_hotel_count_tv);
        noResultRl = (RelativeLayout) header.findViewById(R.id.no_result_rl);

        hotelsRv.addHeaderView(header);
        hotelsRv.addOnScrollListener(onScrollListener);
        hotelsRv.setOnLoadMoreListener(onLoadMoreListener);

        // The title's height is only known after layout, so it is added to the threshold in a
        // posted task; scroll events before that use the smaller value.
        hotelsRv.post(() -> {
            mScrollThreshold += headerTitleTv.getMeasuredHeight();
        });

        // Each chip in either row removes its own filter when tapped; the shared listener tells
        // the chips apart by view id.
        topSelectedGradeTv.setOnClickListener(onFilterViewClickListener);
        topSelectedDistanceTv.setOnClickListener(onFilterViewClickListener);
        topSelectedPriceRangeTv.setOnClickListener(onFilterViewClickListener);
        topSelectedSceneTv.setOnClickListener(onFilterViewClickListener);
        topSelectedBusinessAreaTv.setOnClickListener(onFilterViewClickListener);

        headerSelectedGradeTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedDistanceTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedPriceRangeTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedSceneTv.setOnClickListener(onFilterViewClickListener);
        headerSelectedBusinessAreaTv.setOnClickListener(onFilterViewClickListener);
    }

    private void loadData() {
        // The header adapter is created on the first resume rather than in initView; it uses the
        // child fragment manager so the header pages belong to this fragment.
        headerVp.setAdapter(new HeaderPagerAdapter(getChildFragmentManager()));
        // Loading starts at page 0; the filter info callback then requests that page.
        mPage = 0;
        getHotelFilterInfo();
    }

    private void getHotelFilterInfo() {
        HotelCalls.getHotelFilterInfo(mSelectedCityId, TAG, getHotelFilterInfoCb);
    }

    private void getHotelPage() {
        // Whether ranking numbers are shown is decided only when page 0 is loaded, which every
        // filter change returns to; load-more pages keep that choice.
        if (mPage == 0) {
            hotelRankingsAdapter.setShowSequence(selectedGrade != null);
        }
        // The first call builds the request from the current selections, with coordinates only
        // when the user is in the same city; later calls reuse the same object, which the filter
        // handlers have already updated.
        if (request == null) {
            request = new GetHotelPageRequest.Builder()
                    .grade(selectedGrade == null ? null : selectedGrade.getGrade())
                    .kilometer(selectedDistance == null ? null : selectedDistance.getKilometer())
                    .minPrice(selectedPriceRange == null ? null : selectedPriceRange.getMinPrice())
                    .maxPrice(selectedPriceRange == null ? null : selectedPriceRange.getMaxPrice())
                    .hotelSceneType(selectedScene == null ? null : selectedScene.getHotelSceneType())
                    .businessAreaId(selectedBusinessArea == null ? null : selectedBusinessArea.getBusinessAreaId())
                    .longitude(isAtSameCity ? longitude : null )
                    .latitude(isAtSameCity ? latitude : null)
                    .cityId(mSelectedCityId)
                    .districtId(selectedDistrict == null ? null : selectedDistrict.getDistrictId())
                    .page(mPage)
                    .size(PAGE_SIZE)
                    .build();
        }
        // Captured for this call; the callbacks compare it with the field so only the most recent
        // request reaches getHotelPageCb.
        final int generation = ++mPageRequestGeneration;
        isPageRequestPending = true;
        HotelCalls.getHotelPage(request, TAG, new ResponseCallBack<GetHotelPageResponse>() {
            @Override
            public void onSuccess(GetHotelPageResponse response) {
                // A stale answer is dropped without touching isPageRequestPending, which belongs
                // to the newer request.
                if (generation != mPageRequestGeneration) return;
                isPageRequestPending = false;
                getHotelPageCb.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                if (generation != mPageRequestGeneration) return;
                isPageRequestPending = false;
                getHotelPageCb.onError(e);
            }
        });
    }

    /**
     * Handles the filter options: stores them, fills the filter column, preselects grade 3 when
     * offered and then asks for the first page.
     */
    private final ResponseCallBack<GetHotelFilterInfoResponse> getHotelFilterInfoCb = new ResponseCallBack<GetHotelFilterInfoResponse>() {
        @Override
        public void onSuccess(GetHotelFilterInfoResponse response) {
            // Returns before touching any view when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) return;
            // A null response leaves filterInfo null and requests no page, so the list stays
            // empty; only a resume after onStop retries, because filterInfo is still null.
            if (response != null) {
                filterInfo = response;
                total = filterInfo.getTotalCount();
                filterAdapter.setFilterInfo(filterInfo, isAtSameCity);
                // Only the first grade whose value is 3 is used, copied into a new view that
                // carries just the grade and its tag; if none matches, selectedGrade keeps its
                // current value.
                for (int i = 0, size = response.getGrades().size(); i < size; i++) {
                    if (response.getGrades().get(i).getGrade() == 3) {
                        selectedGrade = new CityServiceFilterGradeView();
                        selectedGrade.setGrade(3);
                        selectedGrade.setGradeTag(response.getGrades().get(i).getGradeTag());
                        break;
                    }
                }
                // The chips are updated first because that sets isHaveFilterCondition, which the
                // page callback reads when it decides whether to show the count.
                updateFilterViews();
                // On the first load request is still null here, so this call builds it with the
                // preselected grade.
                getHotelPage();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast(e.getMessage());
        }
    };

    /**
     * Page results: page 0 replaces the list and sets the empty-state and count views, then every
     * page is appended and the page counter moves on.
     */
    private final ResponseCallBack<GetHotelPageResponse> getHotelPageCb = new ResponseCallBack<GetHotelPageResponse>() {
        @Override
        public void onSuccess(GetHotelPageResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null) {
                // Ends any load-more indicator before the data changes.
                hotelsRv.setLoadMoreComplete();
                if (mPage == 0) {
                    // A page-0 answer follows either the first load or a filter change, so the old
                    // rows are cleared before this page is added.
                    hotelRankingsAdapter.clearData();

                        /* UI Building */
                    if (response.getHotels().isEmpty()) {
                        isNoResult = true;
                        noResultRl.setVisibility(View.VISIBLE);
                        topSortedCountTv.setVisibility(View.GONE);
                        headerSortedCountTv.setVisibility(View.GONE);
                    } else {
                        isNoResult = false;
                        noResultRl.setVisibility(View.GONE);
                        // The count appears only while a filter is active, in both chip rows, and
                        // uses the total from the response.
                        if (isHaveFilterCondition) {
                            topSortedCountTv.setVisibility(View.VISIBLE);
                            headerSortedCountTv.setVisibility(View.VISIBLE);
                            topSortedCountTv.setText(getString(R.string.sorted_hotel_count, response.getTotal()));
                            headerSortedCountTv.setText(getString(R.string.sorted_hotel_count, response.getTotal()));
                        } else {
                            topSortedCountTv.setVisibility(View.GONE);
                            headerSortedCountTv.setVisibility(View.GONE);
                        }
                    }
                }
                // For page 0 this runs after the clear above, so the first page becomes the whole
                // list.
                hotelRankingsAdapter.setData(response.getHotels());

                // Example: after page 0 returns 10 hotels, mPage and the request's page both
                // become 1, so the next load-more asks for page 1. An empty page still advances
                // the counter but turns load-more off.
                mPage++;
                if(request != null) {
                    request.setPage(mPage);
                }
                hotelsRv.setCanLoadMore(!response.getHotels().isEmpty());
            }
        }

        // A failed page shows the message and turns load-more off until another request succeeds;
        // mPage is not advanced, so the next request asks for the same page.
        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            showToast(e.getMessage());
            hotelsRv.setLoadMoreComplete();
            hotelsRv.setCanLoadMore(false);
        }
    };

    /**
     * Load-more only sends the next page; mPage and the request's page were already advanced by
     * the last success.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> getHotelPage();

    /**
     * The city and the promotion travel as Serializable fragment arguments, so they are still
     * there when the fragment is recreated and are read back in onCreate.
     */
    public static HotelCityRankingFragment newInstance(CityServiceCityView cityServiceCategoryView, WeworkPromotionView weworkPromotionView){
        HotelCityRankingFragment fragment = new HotelCityRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CITY, cityServiceCategoryView);
        bundle.putSerializable(EXTRA_WEWORK_PROMOTION, weworkPromotionView);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A touch at x within the filter column's width selects the filter list, any other x the hotel
     * list; a list is returned only while it can still scroll toward its top, otherwise null.
     */
    @Override
    public View getScrollableView(float x) {
        if(x <= filterRv.getWidth()){
            if(filterRv.canScrollVertically(-1)){
                return filterRv;
            }
        } else {
            if(hotelsRv.canScrollVertically(-1)){
                return hotelsRv;
            }
        }
        return null;
    }

    /**
     * The listener is optional: without it popup toggles are not recorded at all, and filter
     * choices skip the notification.
     */
    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    /**
     * Keeps the top chip bar in step with how much of the header is visible.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            if (isHaveFilterCondition) {
                // Position 0 is the header. Example: with a 600 px header, a 300 px threshold and
                // 12 dp at 36 px, the bar stays hidden while at least 336 px of the header are
                // visible and appears once less is.
                if (firstItem == 0) {
                    Rect localRect = new Rect();
                    header.getLocalVisibleRect(localRect);
                    if (localRect.bottom - localRect.top >= header.getHeight() - mScrollThreshold + PlatformUtil.dip2px(12)) {
                        topSelectedFilterLl.setVisibility(View.GONE);
                    } else {
                        topSelectedFilterLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Once the header has scrolled past, the bar always shows while a filter is
                    // active.
                    topSelectedFilterLl.setVisibility(View.VISIBLE);
                }
            } else {
                // With no filter there are no chips, so the bar is hidden at any scroll position.
                topSelectedFilterLl.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Callbacks from the filter column: grade and distance choices apply at once and reload page
     * 0, while the other three only record a popup toggle for showPopWindow.
     */
    private final HotelCategoryFilterAdapter.OnHotelFilterChangeListener onHotelFilterChangeListener = new HotelCategoryFilterAdapter.OnHotelFilterChangeListener() {
        @Override
        public void onGradeSelected(CityServiceFilterGradeView grade) {
            // The host is told first; then the grade is stored, the chips redrawn, the request
            // patched and page 0 reloaded. A null grade clears that filter.
            if(onLayoutChangeListener != null) onLayoutChangeListener.onFilterSelected();
            selectedGrade = grade;
            updateFilterViews();
            mPage = 0;
            // request is null only before the first page request, and getHotelPage then builds it
            // from selectedGrade, so the choice still reaches the server.
            if(request != null) {
                request.setPage(mPage);
                request.setGrade(selectedGrade == null ? null : selectedGrade.getGrade());
            }
            getHotelPage();
        }

        @Override
        public void onDistanceSelected(CityServiceFilterDistanceView distance) {
            if(onLayoutChangeListener != null) onLayoutChangeListener.onFilterSelected();
            // Same steps as a grade change, applied to the distance filter.
            selectedDistance = distance;
            updateFilterViews();
            mPage = 0;
            if(request != null) {
                request.setPage(mPage);
                request.setKilometer(selectedDistance == null ? null : selectedDistance.getKilometer());
            }
            getHotelPage();
        }

        @Override
        public void onPriceRangeToggled(View anchorView, boolean isOn) {
            // Nothing is recorded when no host listener is set. Turning on remembers the anchor
            // for showPopWindow; turning off forgets it.
            if(onLayoutChangeListener != null) {
                isShowingPriceRangeWindow = isOn;
                if(isOn) {
                    popWindowAnchorView = anchorView;
                    onLayoutChangeListener.onPopWindowShown();
                } else {
                    popWindowAnchorView = null;
                    onLayoutChangeListener.onPopWindowDismissed();
                }
            }
        }

        @Override
        public void onSceneToggled(View anchorView, boolean isOn) {
            // Same bookkeeping as the price toggle, for the scene popup; each toggle sets only its
            // own flag.
            if(onLayoutChangeListener != null) {
                isShowingSceneWindow = isOn;
                if(isOn) {
                    popWindowAnchorView = anchorView;
                    onLayoutChangeListener.onPopWindowShown();
                } else {
                    popWindowAnchorView = null;
                    onLayoutChangeListener.onPopWindowDismissed();
                }
            }
        }

        @Override
        public void onBusinessAreaToggled(View anchorView, boolean isOn) {
            // Same bookkeeping again, for the district and business-area popup.
            if(onLayoutChangeListener != null) {
                isShowingBusinessAreaWindow = isOn;
                if(isOn) {
                    popWindowAnchorView = anchorView;
                    onLayoutChangeListener.onPopWindowShown();
                } else {
                    popWindowAnchorView = null;
                    onLayoutChangeListener.onPopWindowDismissed();
                }
            }
        }
    };

    /**
     * Redraws both chip rows from the six selections and is the only method that sets
     * isHaveFilterCondition; it is called after each selection change and before the reload.
     */
    private void updateFilterViews() {
        // Any single selection makes both rows visible; inside them each chip shows or hides on
        // its own.
        if (selectedGrade != null || selectedDistance != null || selectedPriceRange != null || selectedScene != null || selectedBusinessArea != null || selectedDistrict != null) {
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
            if (selectedDistance != null) {
                headerSelectedDistanceTv.setVisibility(View.VISIBLE);
                headerSelectedDistanceTv.setText(selectedDistance.getDistanceTag());
                topSelectedDistanceTv.setVisibility(View.VISIBLE);
                topSelectedDistanceTv.setText(selectedDistance.getDistanceTag());
            } else {
                headerSelectedDistanceTv.setVisibility(View.GONE);
                topSelectedDistanceTv.setVisibility(View.GONE);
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
            if (selectedScene != null) {
                headerSelectedSceneTv.setVisibility(View.VISIBLE);
                headerSelectedSceneTv.setText(selectedScene.getHotelSceneName());
                topSelectedSceneTv.setVisibility(View.VISIBLE);
                topSelectedSceneTv.setText(selectedScene.getHotelSceneName());
            } else {
                headerSelectedSceneTv.setVisibility(View.GONE);
                topSelectedSceneTv.setVisibility(View.GONE);
            }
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
        } else {
            // With nothing selected the rows are hidden, but the single chips keep their last
            // state, which the next selection overwrites.
            headerSelectedFilterHsv.setVisibility(View.GONE);
            topSelectedFilterHsv.setVisibility(View.GONE);
            isHaveFilterCondition = false;
        }
    }

    /**
     * Tapping a chip in either row removes that filter from the selection, the filter column and
     * the request, and then reloads page 0.
     */
    private final View.OnClickListener onFilterViewClickListener = v -> {
        int id = v.getId();
        if (id == R.id.top_selected_grade_tv || id == R.id.selected_grade_tv) {
            selectedGrade = null;
            filterAdapter.clearGradeFilter();
            if (request != null) {
                request.setGrade(null);
            }
        } else if (id == R.id.top_selected_distance_tv || id == R.id.selected_distance_tv) {
            selectedDistance = null;
            filterAdapter.clearDistanceFilter();
            if (request != null) {
                request.setKilometer(null);
            }
        } else if (id == R.id.top_selected_price_range_tv || id == R.id.selected_price_range_tv) {
            selectedPriceRange = null;
            filterAdapter.setPriceRangeFilter(null);
            if (request != null) {
                request.setMinPrice(null);
                request.setMaxPrice(null);
            }
        } else if (id == R.id.top_selected_scene_tv || id == R.id.selected_scene_tv) {
            selectedScene = null;
            filterAdapter.setSceneFilter(null);
            if (request != null) {
                request.setHotelSceneType(null);
            }
        } else if (id == R.id.top_selected_business_area_tv || id == R.id.selected_business_area_tv) {
            // District and business area share one chip, so both are cleared together.
            selectedDistrict = null;
            selectedBusinessArea = null;
            filterAdapter.setDistrictAndBusinessAreaFilter(null, null);
            if (request != null) {
                request.setBusinessAreaId(null);
                request.setDistrictId(null);
            }
        }
        // The chips are redrawn before the reload so the page callback sees the new filter state
        // when it sets the count.
        updateFilterViews();
        mPage = 0;
        if (request != null) {
            request.setPage(mPage);
        }
        getHotelPage();
    };

    /**
     * Opens the popup chosen by the toggle flags, replacing any earlier one; it reads filterInfo's
     * option lists, so filterInfo must already be loaded.
     */
    public void showPopWindow() {
        // The old window is dismissed first, which also runs its dismiss listener and notifies the
        // host.
        if(currentPopWindow != null) {
            if(currentPopWindow.isShowing()) {
                currentPopWindow.dismiss();
            }
            currentPopWindow = null;
        }

        if(isShowingPriceRangeWindow) {
            // Each popup receives the current selection and the option list; its callback applies
            // the new choice the same way a chip tap does, then reloads page 0.
            currentPopWindow = new CityServicePriceRangePopupWindow(getActivity(), selectedPriceRange, filterInfo.getPriceRanges(), selectedPriceRange -> {
                this.selectedPriceRange = selectedPriceRange;
                filterAdapter.setPriceRangeFilter(selectedPriceRange);
                updateFilterViews();
                mPage = 0;
                if (request != null) {
                    request.setPage(mPage);
                    request.setMinPrice(this.selectedPriceRange == null ? null : this.selectedPriceRange.getMinPrice());
                    request.setMaxPrice(this.selectedPriceRange == null ? null : this.selectedPriceRange.getMaxPrice());
                }
                getHotelPage();
            });
        } else if(isShowingSceneWindow) {
            currentPopWindow = new HotelScenePopupWindow(getActivity(), selectedScene, filterInfo.getHotelScenes(), selectedScene -> {
                this.selectedScene = selectedScene;
                filterAdapter.setSceneFilter(selectedScene);
                updateFilterViews();
                mPage = 0;
                if (request != null) {
                    request.setPage(mPage);
                    request.setHotelSceneType(this.selectedScene == null ? null : this.selectedScene.getHotelSceneType());
                }
                getHotelPage();
            });
        } else if(isShowingBusinessAreaWindow) {
            // This popup returns a district and a business area together, and either may be null.
            currentPopWindow = new CityServiceBusinessAreaPopupWindow(getActivity(), selectedDistrict, selectedBusinessArea, filterInfo.getDistrictBusinessAreas(), (selectedDistrict, selectedBusinessArea) -> {
                this.selectedDistrict = selectedDistrict;
                this.selectedBusinessArea = selectedBusinessArea;
                filterAdapter.setDistrictAndBusinessAreaFilter(selectedDistrict, selectedBusinessArea);
                updateFilterViews();
                mPage = 0;
                if (request != null) {
                    request.setPage(mPage);
                    request.setBusinessAreaId(this.selectedBusinessArea == null ? null : this.selectedBusinessArea.getBusinessAreaId());
                    request.setDistrictId(this.selectedDistrict == null ? null : this.selectedDistrict.getDistrictId());
                }
                getHotelPage();
            });
        }

        if(currentPopWindow != null) {
            // When the filter column can still scroll down, it jumps to its last item and the
            // popup waits 500 ms; the delayed task gives up if another popup has replaced this one
            // or the toggle was turned off in the meantime.
            if (filterRv.canScrollVertically(1)) {
                mFilterLayoutManager.scrollToPositionWithOffset(filterAdapter.getItemCount()-1, 0);

                final PopupWindow window = currentPopWindow;
                filterRv.postDelayed(() -> {
                    if (window != currentPopWindow || popWindowAnchorView == null) return;
                    // Placed beside the anchor: the x offset is the anchor width plus 3 dp, and
                    // the y offset moves the window up by its reported height.
                    currentPopWindow.showAsDropDown(popWindowAnchorView,
                            popWindowAnchorView.getWidth() + PlatformUtil.dip2px(3),
                            -currentPopWindow.getHeight());
                }, 500);
            } else {
                currentPopWindow.showAsDropDown(popWindowAnchorView,
                        popWindowAnchorView.getWidth() + PlatformUtil.dip2px(3),
                        -currentPopWindow.getHeight());
            }
            // The host hears onPopWindowDismissed whenever this window closes, whatever closed it;
            // the toggle flags are not reset here.
            currentPopWindow.setOnDismissListener(() -> {
                if(onLayoutChangeListener != null) {
                    onLayoutChangeListener.onPopWindowDismissed();
                }
            });
        }
    }

    /**
     * Closes any popup, clears all three toggle flags and resets the filter column's selections;
     * the dismiss also notifies the host through the listener set in showPopWindow.
     */
    public void hidePopWindow() {
        if(currentPopWindow != null) {
            currentPopWindow.dismiss();
            currentPopWindow = null;
        }
        isShowingPriceRangeWindow = false;
        isShowingSceneWindow = false;
        isShowingBusinessAreaWindow = false;
        filterAdapter.resetSelections();
    }

    /**
     * Host callbacks: a grade or distance was picked, or a popup toggle turned on or off.
     */
    public interface OnLayoutChangeListener {
        void onFilterSelected();
        void onPopWindowShown();
        void onPopWindowDismissed();
    }

    /**
     * Builds the header pages: real index 0 is the city map header, and the other page, present
     * only with the promotion, is the promotion page.
     */
    private class HeaderPagerAdapter extends FragmentStatePagerAdapter {
        public HeaderPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Has to agree with the two-dot indicator set up in initView.
            return isWeworkEntranceVisible ? 2 : 1;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Loop positions are reduced to a real index using getCount; index 0 gets the selected
            // city and isAtSameCity, the other the promotion view.
            if(LoopViewPager.toRealPosition(position, getCount()) == 0) {
                return CityServiceCategoryHeaderMapFragment.newInstance(selectedCity, 3, isAtSameCity);
            } else {
                return CityServiceCategoryWeComAppletFragment.newInstance(weworkPromotionView, 10);
            }
        }
    }
}
