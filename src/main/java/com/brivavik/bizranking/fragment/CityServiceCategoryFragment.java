/*
 * Hosts a category page whose header lists cities (restaurant, hotel and recreation data types) or
 * provinces (scenic-area data type), above a draggable content panel that holds a ViewPager2 of
 * per-city or per-province ranking fragments. On lazy load it may first ask for location
 * permission and wait up to 3000 ms for a location fix. It then requests promotion info, and after
 * that the city or province list; each callback starts the next step. The header, the top city
 * list and the pager stay on one position because every selection callback and the page-change
 * callback write the shared currentIndex. Dragging or flinging moves the panel between minTransY
 * (folded: opaque header, top list shown) and maxTransY (expanded: transparent header), and the
 * header's translation follows the panel.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnCityServiceCitySelectedCallback;
import com.brivavik.bizranking.app.OnCityServiceProvinceSelectedCallback;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.HotelCalls;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RecreationNetwork;
import com.brivavik.bizranking.network.API.RestaurantNetwork;
import com.brivavik.bizranking.network.API.ScenicAreaApiClient;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.ProvinceView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetScenicAreaProvincesResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.LandingDragLayout;
import com.brivavik.bizranking.widget.CityServiceCategoryHeaderLayout;
import com.brivavik.bizranking.widget.CityServiceCategoryTopCityListLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides getLayoutResId, initView and loadData from LazyLoadFragment; loadData is where the
 * location and fetch chain begins.
 */
public class CityServiceCategoryFragment extends LazyLoadFragment {

    private final String TAG = CityServiceCategoryFragment.class.getSimpleName();
    /**
     * Data-type codes passed through newInstance. mDataType is a nullable Integer, so it is
     * compared with Objects.equals; a missing type matches none of the branches below.
     */
    public static final int DATA_TYPE_RESTAURANT = 1;
    public static final int DATA_TYPE_HOTEL = 2;
    public static final int DATA_TYPE_RECREATION = 3;
    @SuppressWarnings("WeakerAccess")
    public static final int DATA_TYPE_SCENIC_AREA = 4;
    /**
     * Bundle keys written by the newInstance factories and read back in onCreate.
     */
    private static final String EXTRA_TOP_MARGIN = "top_margin";
    private static final String EXTRA_DATA_TYPE = "data_type";
    private static final String EXTRA_DEFAULT_PROVINCE_ID = "extra_default_province_id";
    private static final String EXTRA_DEFAULT_CITY_ID = "extra_default_city_id";
    private static final String EXTRA_DEFAULT_DISTRICT_ID = "extra_default_district_id";
    private static final String EXTRA_DEFAULT_RANKING_ID = "extra_default_ranking_id";
    private static final String EXTRA_IS_RECORD_PAGE = "extra_is_record_page";
    private static final String EXTRA_IS_HAVE_BOTTOM_BAR = "is_have_bottom_bar";
    /**
     * Stays null when no arguments were given. Every switch on the type then takes its else or
     * no-op branch: no adapter, no list request, and a null scene type.
     */
    private Integer mDataType = null;
    /**
     * Pixels applied as the root layout's top margin. initView also subtracts it from both the
     * header container height and the panel height.
     */
    private int topMargin;
    /**
     * Preselection targets from the arguments. A city (optionally with a district) or a province
     * is selected once its list loads. defaultRankingId reaches only the province page matching
     * defaultProvinceId.
     */
    private Integer defaultProvinceId;
    private Integer defaultCityId;
    private Integer defaultDistrictId;
    private Integer defaultRankingId;
    /**
     * Set when a child asks for its pop window while the panel is expanded. The fold animation's
     * end handler then shows the window and clears the flag.
     */
    private boolean isToShowPopWindow = false;
    /**
     * True while the header is transparent. It starts true because initView places the panel at
     * maxTransY, the expanded state.
     */
    private boolean isTransBg = true;
    /**
     * Read with a default of true, so the short newInstance overload records pages and reserves
     * room for the bottom bar.
     */
    private boolean isRecordPage;
    private boolean isHaveBottomBar;
    private CityServiceCategoryHeaderLayout headerLayout;
    private CityServiceCategoryTopCityListLayout topCityListLayout;
    private LandingDragLayout contentLayout;
    private View maskView;
    private ViewPager2 contentVp;
    /**
     * Child fragments in the order the pager adapters created them. needIntercept and the
     * pop-window code index this list with currentIndex and cast each entry according to
     * mDataType.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Position shared by the header, the top list and the pager. All four selection callbacks,
     * onPageSelected and the default-selection code write it.
     */
    private int currentIndex = 0;
    /**
     * Only one fold/expand animation is kept. doTransYAnimation cancels a running one before
     * starting the next, and cancelFling stops it when a drag begins.
     */
    private ObjectAnimator transYAnimator;
    /**
     * Expanded panel offset, equal to the header container height. minTransY is the folded offset
     * of 54 dp. Both are set in initView.
     */
    private int maxTransY;
    private int minTransY;
    /**
     * Filled according to the data type: cityViews for restaurant, hotel and recreation, and
     * provinceViews for scenic area. The getters and recordCityPage test for null or empty before
     * indexing.
     */
    private List<CityServiceCityView> cityViews;
    private List<ProvinceView> provinceViews;
    /**
     * Promotion from the first request, handed to every child page when the adapter creates it. It
     * stays unchanged if that request fails or returns null.
     */
    private WeworkPromotionView weworkPromotionView;
    /**
     * When true, the province pager gets an extra national page at position 0. The province at
     * list index i is then at pager position i + 1.
     */
    private boolean existNationalRanking;

    // location
    private LocationClient locationClient;
    /**
     * Registered in onAttach because activity-result launchers must be registered before the
     * fragment is created.
     */
    private ActivityResultLauncher<String> locationLaunch;
    /**
     * Cleared when event 69 arrives. loadData posts that event after it starts a permission
     * request, so on the next loadData every registered instance, including this one, uses the
     * cached location.
     */
    private boolean isCanRequestLocationFirstLoad = true;
    /**
     * Filled by initLocation from the cached location and passed as-is to the city list requests.
     * All four are null when nothing is cached.
     */
    private Double longitude;
    private Double latitude;
    private String cityCode;
    private String districtCode;

    /**
     * First link of the fetch chain. Success and failure both continue to getCities, so a failed
     * promotion request only leaves weworkPromotionView unchanged. Both paths stop early when
     * shouldCancelAsyncWorker() returns true.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneTypeCb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                weworkPromotionView = response.getPromotion();
            }
            getCities();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            getCities();
        }
    };

    /**
     * Sends the same city list to the header and the top list, then builds the pager. Each list's
     * selection callback forwards taps to the other list and to the pager. On error, the message
     * is shown as a toast and the pager stays empty.
     */
    private final ResponseCallBack<GetCityServiceCitiesResponse> getCitiesCb = new ResponseCallBack<GetCityServiceCitiesResponse>() {
        @Override
        public void onSuccess(GetCityServiceCitiesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                headerLayout.setCityListData(response.getCities(), response.getUnReleasedCities(), false, null);
                headerLayout.setOnCityServiceCitySelectedCallback(onHeaderCitySelectedCallback);
                topCityListLayout.setCityListData(response.getCities(), false);
                topCityListLayout.setOnCityServiceCitySelectedCallback(onTopCitySelectedCallback);
                setCityListData(response.getCities());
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
     * existNationalRanking is stored before setProvinceListData runs because the province
     * adapter's page count and the default-province offset both read it.
     */
    private final ResponseCallBack<GetScenicAreaProvincesResponse> getScenicAreaProvincesCb = new ResponseCallBack<GetScenicAreaProvincesResponse>() {
        @Override
        public void onSuccess(GetScenicAreaProvincesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                existNationalRanking = response.isExistNationalRanking();
                headerLayout.setProvinceListData(response.getProvinces(), response.isExistNationalRanking(), response.getNationalRankingIcon());
                headerLayout.setOnCityServiceProvinceSelectedCallback(onHeaderProvinceSelectedCallback);
                topCityListLayout.setProvinceListData(response.getProvinces(), response.isExistNationalRanking());
                topCityListLayout.setOnCityServiceProvinceSelectedCallback(onTopProvinceSelectedCallback);
                setProvinceListData(response.getProvinces());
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
     * A header tap mirrors the index into the top list and moves the pager. onPageSelected then
     * sets the same index again and records the page.
     */
    private final OnCityServiceCitySelectedCallback onHeaderCitySelectedCallback = new OnCityServiceCitySelectedCallback() {
        @Override
        public void onCitySelected(CityServiceCityView city, int index) {
            topCityListLayout.setSelection(index);
            contentVp.setCurrentItem(index);
            currentIndex = index;
        }
    };

    /**
     * Same mirroring as the header callback, in the other direction: a top-list tap updates the
     * header and the pager.
     */
    private final OnCityServiceCitySelectedCallback onTopCitySelectedCallback = new OnCityServiceCitySelectedCallback() {
        @Override
        public void onCitySelected(CityServiceCityView city, int index) {
            headerLayout.setSelection(index);
            contentVp.setCurrentItem(index);
            currentIndex = index;
        }
    };

    /**
     * Province counterpart of the city callbacks. The index is used unchanged as the pager
     * position.
     */
    private final OnCityServiceProvinceSelectedCallback onHeaderProvinceSelectedCallback = new OnCityServiceProvinceSelectedCallback() {
        @Override
        public void onProvinceSelected(ProvinceView province, int index) {
            topCityListLayout.setSelection(index);
            contentVp.setCurrentItem(index);
            currentIndex = index;
        }
    };

    private final OnCityServiceProvinceSelectedCallback onTopProvinceSelectedCallback = new OnCityServiceProvinceSelectedCallback() {
        @Override
        public void onProvinceSelected(ProvinceView province, int index) {
            headerLayout.setSelection(index);
            contentVp.setCurrentItem(index);
            currentIndex = index;
        }
    };

    /**
     * onPageSelected runs for swipes and for setCurrentItem calls that change the page. It syncs
     * both lists to the new position and records the page read.
     */
    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            topCityListLayout.setSelection(currentIndex);
            headerLayout.setSelection(currentIndex);
            recordCityPage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Drag handling for LandingDragLayout. needIntercept decides whether the panel or the child's
     * list takes a vertical move, onTranslate moves the panel, and onFling animates it to one
     * bound.
     */
    private final LandingDragLayout.OnActionCallback onActionCallback = new LandingDragLayout.OnActionCallback() {
        @Override
        public boolean needIntercept(boolean up, float deltaY) {
            // The three city types share one rule. If the current page has a scrollable view for
            // this delta, the panel takes the gesture only when up is false and the panel sits at
            // maxTransY. Otherwise it takes any move with up true, and any move while above
            // minTransY. Example: panel folded at minTransY with no scrollable child, so up false
            // goes to the child and up true goes to the panel.
            if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
                RestaurantCityRankingFragment fragment = (RestaurantCityRankingFragment) fragmentList.get(currentIndex);
                if (fragment.getScrollableView(deltaY) != null) {
                    if (!up && contentLayout.getTranslationY() == maxTransY) {
                        return true;
                    }
                    return false;
                }
                //noinspection RedundantIfStatement
                if (up || contentLayout.getTranslationY() > minTransY) {
                    return true;
                }
                return false;
            } else if (Objects.equals(DATA_TYPE_HOTEL, mDataType)) {
                HotelCityRankingFragment fragment = (HotelCityRankingFragment) fragmentList.get(currentIndex);
                if (fragment.getScrollableView(deltaY) != null) {
                    if (!up && contentLayout.getTranslationY() == maxTransY) {
                        return true;
                    }
                    return false;
                }
                //noinspection RedundantIfStatement
                if (up || contentLayout.getTranslationY() > minTransY) {
                    return true;
                }
                return false;
            } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
                RecreationCityRankingFragment fragment = (RecreationCityRankingFragment) fragmentList.get(currentIndex);
                if (fragment.getScrollableView(deltaY) != null) {
                    if (!up && contentLayout.getTranslationY() == maxTransY) {
                        return true;
                    }
                    return false;
                }
                //noinspection RedundantIfStatement
                if (up || contentLayout.getTranslationY() > minTransY) {
                    return true;
                }
                return false;
            } else if (Objects.equals(DATA_TYPE_SCENIC_AREA, mDataType)) {
                // With a national page, position 0 holds ScenicAreaNationalRankingFragment and
                // follows the same rule as the city types.
                if (currentIndex == 0 && existNationalRanking) {
                    ScenicAreaNationalRankingFragment fragment = (ScenicAreaNationalRankingFragment) fragmentList.get(currentIndex);
                    if (fragment.getScrollableView(deltaY) != null) {
                        if (!up && contentLayout.getTranslationY() == maxTransY) {
                            return true;
                        }
                        return false;
                    }
                    //noinspection RedundantIfStatement
                    if (up || contentLayout.getTranslationY() > minTransY) {
                        return true;
                    }
                    return false;
                }
                // Province pages leave the gesture to the child whenever it has a scrollable view,
                // even when the panel is fully expanded.
                ScenicAreaProvinceRankingFragment fragment = (ScenicAreaProvinceRankingFragment) fragmentList.get(currentIndex);
                if (fragment.getScrollableView(deltaY) != null) {
                    return false;
                } else if (up || contentLayout.getTranslationY() > minTransY) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public boolean cancelFling() {
            // Returns true only if it actually stopped a running fold/expand animation.
            if (transYAnimator != null && transYAnimator.isRunning()) {
                transYAnimator.cancel();
                return true;
            }
            return false;
        }

        // Moves the content panel within [minTransY, maxTransY]. A step that would cross a bound
        // is clamped to it.
        @Override
        public void onTranslate(float deltaY) {
            if (deltaY > 0 && contentLayout.getTranslationY() < maxTransY) {
                int transY = (int) Math.min(contentLayout.getTranslationY() + deltaY, maxTransY);
                contentLayout.setTranslationY(transY);

                // Leaving the folded state applies the transparent header, event 66 and the hidden
                // top list once; isTransBg guards against repeating this on every move.
                if (!isTransBg) {
                    isTransBg = true;
                    headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                    EventBus.getDefault().post(new EventMessage(66));
                    topCityListLayout.setVisibility(View.GONE);
                }

                // The header moves with the panel, offset by maxTransY. With maxTransY 600 and
                // transY 600 the header sits at 0; folding to a transY of 162 moves it to -438.
                headerLayout.setTranslationY(transY - maxTransY);
            } else if (deltaY < 0 && contentLayout.getTranslationY() > minTransY) {
                int transY = (int) Math.max(contentLayout.getTranslationY() + deltaY, minTransY);
                contentLayout.setTranslationY(transY);

                // The folded state is entered when the panel reaches minTransY: opaque header,
                // event 65 posted, top city list shown.
                if (transY == minTransY) {
                    isTransBg = false;
                    headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_F6F6F6));
                    EventBus.getDefault().post(new EventMessage(65));
                    topCityListLayout.setVisibility(View.VISIBLE);
                }

                headerLayout.setTranslationY(transY - maxTransY);
            }
        }

        @Override
        public void onFling(float velocityY) {
            // A positive velocity animates to the expanded bound; zero or negative velocity
            // animates to the folded bound.
            doTransYAnimation(velocityY > 0 ? maxTransY : minTransY);
        }
    };

    /**
     * Location result path. initLocation reads the cached location from preferences, and
     * bdLocation is not read here. If the timeout is still armed, it is cancelled and the chain
     * continues. A null initHandler means the timeout already continued the chain, so the chain is
     * not started twice.
     */
    private final BizLocationListener mLocationClient = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation bdLocation) {
            initLocation();
            if (initHandler != null) {
                stopHandler();
                getWeworkPromotionInfoBySceneType();
            }
            if (locationClient != null) {
                // The client is stopped after the first callback, so each request uses one result.
                locationClient.stop();
            }
        }

        @Override
        public void onLocDiagnosticMessage(int code, int arg1, String arg2) {
            // The listed diagnostic codes also end the wait early and continue the chain with
            // whatever location is cached.
            if ((code == 62 || code == 162 || code == 167) && initHandler != null) {
                stopHandler();
                getWeworkPromotionInfoBySceneType();
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_city_service_category;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // On grant, the 3000 ms timeout is armed before the client starts, so the chain continues
        // even if no fix arrives. locationClient is non-null here because loadData only launches
        // the request when it exists. On denial, an empty location is stored and the chain
        // continues at once without calling initLocation.
        locationLaunch = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            cancelPermissionInstructionDialog();
            if (isGranted) {
                startHandler();
                locationClient.start();
            } else {
                BizrankingPreHelper.putMyLocation("");
                getWeworkPromotionInfoBySceneType();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so event 69 reaches this instance for its
        // whole life.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
            // getSerializable plus a cast to Integer yields null for absent keys, unlike getInt,
            // which would give 0.
            mDataType = (Integer) getArguments().getSerializable(EXTRA_DATA_TYPE);
            isRecordPage = getArguments().getBoolean(EXTRA_IS_RECORD_PAGE, true);
            defaultProvinceId = (Integer) getArguments().getSerializable(EXTRA_DEFAULT_PROVINCE_ID);
            defaultCityId = (Integer) getArguments().getSerializable(EXTRA_DEFAULT_CITY_ID);
            defaultRankingId = (Integer) getArguments().getSerializable(EXTRA_DEFAULT_RANKING_ID);
            defaultDistrictId = (Integer) getArguments().getSerializable(EXTRA_DEFAULT_DISTRICT_ID);
            isHaveBottomBar = getArguments().getBoolean(EXTRA_IS_HAVE_BOTTOM_BAR, true);
        }

        // If the constructor throws, locationClient stays null and loadData falls back to the
        // cached location.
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
    public void onStop() {
        super.onStop();
        // Every request in the chain is tagged with TAG, so this cancels whichever one is in
        // flight.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes any pending timeout so it cannot continue the chain after destruction, then
        // stops the location client.
        stopHandler();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage msg) {
        // Only event 69 is handled here; all other event types are ignored.
        switch (msg.getEventType()) {
            case 69:
                isCanRequestLocationFirstLoad = false;
                break;
        }
    }

    /**
     * Short form with no default selection. isRecordPage and isHaveBottomBar then read as true in
     * onCreate.
     */
    public static CityServiceCategoryFragment newInstance(int topMargin, Integer dataType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TOP_MARGIN, topMargin);
        bundle.putSerializable(EXTRA_DATA_TYPE, dataType);
        CityServiceCategoryFragment fragment = new CityServiceCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Full form opens on a given city (with district) or province, with an optional ranking for
     * that province, and sets the recording and bottom-bar flags explicitly.
     */
    public static CityServiceCategoryFragment newInstance(int topMargin, Integer dataType, Integer provinceId, Integer cityId, Integer districtId, Integer rankingId,
                                                          boolean isRecordPage, boolean isHaveBottomBar) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TOP_MARGIN, topMargin);
        bundle.putSerializable(EXTRA_DATA_TYPE, dataType);
        bundle.putSerializable(EXTRA_DEFAULT_PROVINCE_ID, provinceId);
        bundle.putSerializable(EXTRA_DEFAULT_CITY_ID, cityId);
        bundle.putSerializable(EXTRA_DEFAULT_DISTRICT_ID, districtId);
        bundle.putSerializable(EXTRA_DEFAULT_RANKING_ID, rankingId);
        bundle.putBoolean(EXTRA_IS_RECORD_PAGE, isRecordPage);
        bundle.putBoolean(EXTRA_IS_HAVE_BOTTOM_BAR, isHaveBottomBar);
        CityServiceCategoryFragment fragment = new CityServiceCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams rootLayoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // The margin is changed in place on the existing params object, without a separate
        // setLayoutParams call.
        rootLayoutParams.topMargin = topMargin;
        headerLayout = (CityServiceCategoryHeaderLayout) view.findViewById(R.id.header_layout);
        topCityListLayout = (CityServiceCategoryTopCityListLayout) view.findViewById(R.id.top_city_layout);
        contentLayout = (LandingDragLayout) view.findViewById(R.id.content_layout);
        // header height scales with screen width against a 375-wide design
        int containerHeight;
        if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
            // Example: a 1080 px wide screen, topMargin 100 and 12 dp equal to 36 px give 1080 ×
            // 420 / 375 = 1209.6, minus 136, which truncates to 1073. The 372 variants give
            // 1071.36 − 136 = 935.
            containerHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 420.0F / 375.0F - topMargin - PlatformUtil.dip2px(12));
        } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
            containerHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 420.0F / 375.0F - topMargin - PlatformUtil.dip2px(12));
        } else if (Objects.equals(DATA_TYPE_SCENIC_AREA, mDataType)) {
            containerHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 372.0F / 375.0F - topMargin - PlatformUtil.dip2px(12));
        } else {
            containerHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 372.0F / 375.0F - topMargin - PlatformUtil.dip2px(12));
        }
        headerLayout.setContainerHeight(containerHeight);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // The panel fills the screen height below topMargin, minus 48 dp when a bottom bar is
        // present.
        contentLayoutParams.height = PlatformUtil.getScreenDisplayMetrics()[1] - topMargin - (isHaveBottomBar ? PlatformUtil.dip2px(48) : 0);
        minTransY = PlatformUtil.dip2px(54);
        maxTransY = containerHeight;
        // The panel starts expanded. This matches the initial isTransBg true and the hidden top
        // list.
        contentLayout.setTranslationY(maxTransY);
        contentVp = (ViewPager2) view.findViewById(R.id.content_vp);
        maskView = view.findViewById(R.id.mask_view);
        maskView.setVisibility(View.GONE);
        // The drag listener is attached only after minTransY and maxTransY are set, since every
        // callback reads them.
        contentLayout.setOnDragListener(onActionCallback);
    }

    /**
     * Three paths. If location service is off, there is no client, or the first-load flag is
     * cleared, the cached location is used and the chain continues at once. Otherwise the
     * permission is requested directly when privacy was accepted or permission is already granted.
     * In the remaining case an instruction dialog is shown first and launches the request.
     */
    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);
        if (!PlatformUtil.isLocServiceEnable(getActivity()) || locationClient == null || !isCanRequestLocationFirstLoad) {
            initLocation();
            getWeworkPromotionInfoBySceneType();
        } else {
            if (BizrankingApp.getInstance().isPrivacyAccepted() || ContextCompat.checkSelfPermission(
                    getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                showPermissionInstructionDialog(getActivity(), dialogInterface
                        -> locationLaunch.launch(Manifest.permission.ACCESS_FINE_LOCATION), 0);
                // The privacy flag is set as soon as the dialog is shown, so later loads skip the
                // dialog.
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            }
            // Posted on the main thread, so this instance's own subscriber runs immediately and
            // clears isCanRequestLocationFirstLoad too.
            EventBus.getDefault().post(new EventMessage(69));
        }
    }

    /**
     * Only the three city types get an adapter here; with any other mDataType the pager is left as
     * it was.
     */
    private void setCityListData(List<CityServiceCityView> cities) {
        cityViews = cities;

        FragmentStateAdapter pagerAdapter = null;
        if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
            pagerAdapter = new RestaurantPagerAdapter(this);
        } else if (Objects.equals(DATA_TYPE_HOTEL, mDataType)) {
            pagerAdapter = new HotelPagerAdapter(this);
        } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
            pagerAdapter = new RecreationPagerAdapter(this);
        }
        if (pagerAdapter != null) {
            contentVp.setAdapter(pagerAdapter);
            // The offscreen limit is set to the city count so ViewPager2 keeps every city page
            // attached rather than dropping distant ones.
            contentVp.setOffscreenPageLimit(cities.size());
            contentVp.registerOnPageChangeCallback(onPageChangeCallback);
        }
        // Posted so the selection runs after the adapter is attached. With defaultDistrictId set,
        // only an entry that has district info and matches both ids is chosen. Without it, only a
        // city-level entry matching the city id is chosen. Example: defaults city 10 with district
        // null, and entries [city 10 district 3, city 10 no district], selects index 1.
        contentVp.post(() -> {
            if (defaultCityId != null) {
                for (int i = 0; i < this.cityViews.size(); i++) {
                    CityServiceCityView cityView = this.cityViews.get(i);
                    if (defaultDistrictId != null) {
                        if (cityView.isHaveDistrictInfo() && Objects.equals(cityView.getCityId(), defaultCityId) && Objects.equals(cityView.getDistrictId(), defaultDistrictId)) {
                            currentIndex = i;
                            contentVp.setCurrentItem(i, false);
                            break;
                        }
                    } else {
                        if (!cityView.isHaveDistrictInfo() && Objects.equals(cityView.getCityId(), defaultCityId)) {
                            currentIndex = i;
                            contentVp.setCurrentItem(i, false);
                            break;
                        }
                    }

                }
            }
        });
        // Records the page at the current index right away. If the posted selection later changes
        // the page, onPageSelected records again.
        recordCityPage();
    }

    private void setProvinceListData(List<ProvinceView> provinceViewList) {
        provinceViews = provinceViewList;

        // The province adapter is set unconditionally, unlike the city path.
        FragmentStateAdapter pagerAdapter = new ProvincePagerAdapter(this);
        contentVp.setAdapter(pagerAdapter);
        contentVp.setOffscreenPageLimit(provinceViews.size());
        contentVp.registerOnPageChangeCallback(onPageChangeCallback);
        if (defaultProvinceId != null) {
            contentVp.post(() -> {
                for (int i = 0; i < provinceViews.size(); i++) {
                    if (Objects.equals(provinceViews.get(i).getProvinceId(), defaultProvinceId)) {
                        // The national page shifts every province by one. Example: default
                        // province at list index 2 becomes pager position 3 when
                        // existNationalRanking is true.
                        if (existNationalRanking) {
                            currentIndex = i + 1;
                        } else {
                            currentIndex = i;
                        }
                        contentVp.setCurrentItem(currentIndex, false);
                        break;
                    }
                }
            });
        }
        recordCityPage();
    }

    /**
     * An exact float comparison works because onTranslate clamps to maxTransY and the animator
     * finishes on its target value.
     */
    private boolean isExpanded() {
        return contentLayout != null && contentLayout.getTranslationY() == maxTransY;
    }

    private void fold() {
        doTransYAnimation(minTransY);
    }

    /**
     * Animates from the current offset to the target over 100 ms and moves the header on each
     * frame. The end handler derives the state from the final offset: minTransY gets the opaque
     * header, event 65 and the top list; maxTransY gets the transparent header, event 66 and a
     * hidden top list. Any other offset leaves the look unchanged.
     */
    private void doTransYAnimation(float targetTransY) {
        if (transYAnimator != null && transYAnimator.isRunning()) {
            transYAnimator.cancel();
        }
        transYAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", contentLayout.getTranslationY(), targetTransY);
        transYAnimator.setDuration(100);
        transYAnimator.setInterpolator(new AccelerateInterpolator());
        transYAnimator.addUpdateListener(animation -> {
            float transY = (float) animation.getAnimatedValue();
            headerLayout.setTranslationY(transY - maxTransY);
        });
        transYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                topCityListLayout.setVisibility(contentLayout.getTranslationY() == minTransY ? View.VISIBLE : View.GONE);

                // A pop window requested while the panel was expanded is shown here, after
                // folding. Only the three city types have one; for scenic area just the mask
                // appears.
                if (isToShowPopWindow) {
                    maskView.setVisibility(View.VISIBLE);
                    if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
                        RestaurantCityRankingFragment fragment = (RestaurantCityRankingFragment) fragmentList.get(currentIndex);
                        fragment.showPopWindow();
                    } else if (Objects.equals(DATA_TYPE_HOTEL, mDataType)) {
                        HotelCityRankingFragment fragment = (HotelCityRankingFragment) fragmentList.get(currentIndex);
                        fragment.showPopWindow();
                    } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
                        RecreationCityRankingFragment fragment = (RecreationCityRankingFragment) fragmentList.get(currentIndex);
                        fragment.showPopWindow();
                    }
                    isToShowPopWindow = false;
                }

                if (contentLayout.getTranslationY() == minTransY) {
                    isTransBg = false;
                    headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_F6F6F6));
                    EventBus.getDefault().post(new EventMessage(65));
                    topCityListLayout.setVisibility(View.VISIBLE);
                } else if (contentLayout.getTranslationY() == maxTransY) {
                    isTransBg = true;
                    headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                    EventBus.getDefault().post(new EventMessage(66));
                    topCityListLayout.setVisibility(View.GONE);
                }

                // The header is placed from the target, not the current offset. For example,
                // target minTransY 162 with maxTransY 600 gives -438.
                headerLayout.setTranslationY(targetTransY - maxTransY);
            }
        });
        transYAnimator.start();
    }

    /**
     * Reports the header state to outside callers. It is true while expanded, and after any expand
     * that did not reach the folded bound.
     */
    public boolean isTransparentBg() {
        return isTransBg;
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public Integer getCurrentCityId() {
        if (cityViews == null || cityViews.isEmpty()) {
            return null;
        }
        if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
            return cityViews.get(currentIndex).getCityId();
        } else if (Objects.equals(DATA_TYPE_HOTEL, mDataType)) {
            return cityViews.get(currentIndex).getCityId();
        } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
            return cityViews.get(currentIndex).getCityId();
        } else {
            return null;
        }
    }

    /**
     * Builds a key from the type prefix and the current city id; for scenic area it uses the
     * province id, with 0 for the national page. Nothing is stored when no key could be built.
     * Example: scenic area with a national page at currentIndex 2 uses provinceViews.get(1).
     */
    public void recordCityPage() {
        if (!isRecordPage) {
            return;
        }
        String key = null;
        if (cityViews != null && !cityViews.isEmpty()) {
            if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
                key = "分类页_餐馆榜_" + cityViews.get(currentIndex).getCityId();
            } else if (Objects.equals(DATA_TYPE_HOTEL, mDataType)) {
                key = "分类页_酒店榜_" + cityViews.get(currentIndex).getCityId();
            } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
                key = "分类页_休闲娱乐榜_" + cityViews.get(currentIndex).getCityId();
            }
        } else {
            if (Objects.equals(DATA_TYPE_SCENIC_AREA, mDataType)) {
                if (provinceViews != null && !provinceViews.isEmpty()) {
                    if (existNationalRanking) {
                        if (currentIndex == 0) {
                            key = "分类页_景区榜_0";
                        } else {
                            key = "分类页_景区榜_" + provinceViews.get(currentIndex - 1).getProvinceId();
                        }
                    } else {
                        key = "分类页_景区榜_" + provinceViews.get(currentIndex).getProvinceId();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            PageReadRecordManager.putRecordToDB(key);
        }
    }

    /**
     * Returns the same type prefix recordCityPage uses, without the id suffix. It returns null
     * when recording is off or the type is unknown.
     */
    public String getPageRecordPageName() {
        if (!isRecordPage) {
            return null;
        }
        if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
            return "分类页_餐馆榜";
        } else if (Objects.equals(DATA_TYPE_HOTEL, mDataType)) {
            return "分类页_酒店榜";
        } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
            return "分类页_休闲娱乐榜";
        } else if (Objects.equals(DATA_TYPE_SCENIC_AREA, mDataType)) {
            return "分类页_景区榜";
        } else {
            return null;
        }
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public Integer getCurrentDistrictId() {
        if (cityViews == null || cityViews.isEmpty()) {
            return null;
        }
        return cityViews.get(currentIndex).getDistrictId();
    }

    /**
     * Returns null for the national page. Otherwise the pager position is shifted back by one when
     * the national page exists; for example, position 3 gives provinceViews.get(2).
     */
    public Integer getCurrentProvinceId() {
        if (provinceViews == null || provinceViews.isEmpty()) {
            return null;
        }
        if (existNationalRanking) {
            if (currentIndex == 0) {
                return null;
            }
            return provinceViews.get(currentIndex - 1).getProvinceId();
        }
        return provinceViews.get(currentIndex).getProvinceId();
    }

    /**
     * Each created page folds the expanded panel when a filter is applied, and routes pop-window
     * requests through the fold. Every creation appends the page to fragmentList.
     */
    class RestaurantPagerAdapter extends FragmentStateAdapter {

        public RestaurantPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            RestaurantCityRankingFragment fragment = RestaurantCityRankingFragment.newInstance(cityViews.get(position), weworkPromotionView);
            fragment.setOnLayoutChangeListener(new RestaurantCityRankingFragment.OnLayoutChangeListener() {
                @Override
                public void onFilterApplied() {
                    if (isExpanded()) {
                        fold();
                    }
                }

                @Override
                public void onPopWindowShown() {
                    // If the panel is expanded, it folds first and the animation end shows the
                    // window through isToShowPopWindow. If already folded or mid-way, the mask and
                    // window are shown at once.
                    isToShowPopWindow = true;
                    if (isExpanded()) {
                        fold();
                    } else {
                        maskView.setVisibility(View.VISIBLE);
                        fragment.showPopWindow();
                    }
                }

                @Override
                public void onPopWindowDismissed() {
                    // Clearing the flag here keeps a later fold from reopening a dismissed window.
                    isToShowPopWindow = false;
                    maskView.setVisibility(View.GONE);
                    fragment.hidePopWindow();
                }
            });
            fragmentList.add(fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the city list arrives.
            return cityViews == null ? 0 : cityViews.size();
        }

    }

    /**
     * Same wiring as the restaurant adapter; the fold trigger here is onFilterSelected.
     */
    class HotelPagerAdapter extends FragmentStateAdapter {

        public HotelPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            HotelCityRankingFragment fragment = HotelCityRankingFragment.newInstance(cityViews.get(position), weworkPromotionView);
            fragment.setOnLayoutChangeListener(new HotelCityRankingFragment.OnLayoutChangeListener() {
                @Override
                public void onFilterSelected() {
                    if (isExpanded()) {
                        fold();
                    }
                }

                @Override
                public void onPopWindowShown() {
                    isToShowPopWindow = true;
                    if (isExpanded()) {
                        fold();
                    } else {
                        maskView.setVisibility(View.VISIBLE);
                        fragment.showPopWindow();
                    }
                }

                @Override
                public void onPopWindowDismissed() {
                    isToShowPopWindow = false;
                    maskView.setVisibility(View.GONE);
                    fragment.hidePopWindow();
                }
            });
            fragmentList.add(fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return cityViews == null ? 0 : cityViews.size();
        }
    }

    /**
     * Same wiring again, with onCategorySelected as the fold trigger and
     * onOverlayShow/onOverlayHide for the pop window.
     */
    class RecreationPagerAdapter extends FragmentStateAdapter {

        public RecreationPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            RecreationCityRankingFragment fragment = RecreationCityRankingFragment.newInstance(cityViews.get(position), weworkPromotionView);
            fragment.setOnLayoutChangeListener(new RecreationCityRankingFragment.OnLayoutChangeListener() {
                @Override
                public void onCategorySelected() {
                    if (isExpanded()) {
                        fold();
                    }
                }

                @Override
                public void onOverlayShow() {
                    isToShowPopWindow = true;
                    if (isExpanded()) {
                        fold();
                    } else {
                        maskView.setVisibility(View.VISIBLE);
                        fragment.showPopWindow();
                    }
                }

                @Override
                public void onOverlayHide() {
                    isToShowPopWindow = false;
                    maskView.setVisibility(View.GONE);
                    fragment.hidePopWindow();
                }
            });
            fragmentList.add(fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return cityViews == null ? 0 : cityViews.size();
        }
    }

    /**
     * With a national page, position 0 is the national fragment and provinces start at position 1.
     * defaultRankingId goes only to the page whose province matches defaultProvinceId. Every
     * page's layout change calls fold without checking isExpanded.
     */
    class ProvincePagerAdapter extends FragmentStateAdapter {

        public ProvincePagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (existNationalRanking) {
                if (position == 0) {
                    ScenicAreaNationalRankingFragment fragment = ScenicAreaNationalRankingFragment.newInstance(weworkPromotionView);
                    fragment.setOnLayoutChangeListener(() -> CityServiceCategoryFragment.this.fold());
                    fragmentList.add(fragment);
                    return fragment;
                }
                ProvinceView view = provinceViews.get(position - 1);
                ScenicAreaProvinceRankingFragment fragment
                        = ScenicAreaProvinceRankingFragment.newInstance(view.getProvinceId(), Objects.equals(view.getProvinceId(), defaultProvinceId) ? defaultRankingId : null);
                fragment.setOnLayoutChangeListener(() -> CityServiceCategoryFragment.this.fold());
                fragmentList.add(fragment);
                return fragment;
            }
            ProvinceView view = provinceViews.get(position);
            ScenicAreaProvinceRankingFragment fragment
                    = ScenicAreaProvinceRankingFragment.newInstance(view.getProvinceId(), Objects.equals(view.getProvinceId(), defaultProvinceId) ? defaultRankingId : null);
            fragment.setOnLayoutChangeListener(() -> CityServiceCategoryFragment.this.fold());
            fragmentList.add(fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // Example: 5 provinces with a national page give 6 pages.
            return provinceViews.size() + (existNationalRanking ? 1 : 0);
        }

    }

    /**
     * Second link of the chain, chosen by data type. With an unknown type the chain stops here and
     * no list is requested.
     */
    private void getCities() {
        if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
            getRestaurantCities();
        } else if (Objects.equals(DATA_TYPE_HOTEL, mDataType)) {
            getHotelCities();
        } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
            getRecreationCities();
        } else if (Objects.equals(DATA_TYPE_SCENIC_AREA, mDataType)) {
            getScenicAreaProvinces();
        }
    }

    private void getRestaurantCities() {
        // Only the restaurant request also sends districtCode; the hotel and recreation requests
        // send coordinates and the city code.
        RestaurantNetwork.getCityServiceRestaurants(longitude, latitude, cityCode, districtCode, TAG, getCitiesCb);
    }

    private void getHotelCities() {
        HotelCalls.listCityServiceCities(longitude, latitude, cityCode, TAG, getCitiesCb);
    }

    private void getRecreationCities() {
        RecreationNetwork.getCityServiceCities(longitude, latitude, cityCode, TAG, getCitiesCb);
    }

    private void getScenicAreaProvinces() {
        // The province request takes no location fields.
        ScenicAreaApiClient.getScenicAreaProvinces(TAG, getScenicAreaProvincesCb);
    }

    private void getWeworkPromotionInfoBySceneType() {
        // Each data type maps to a scene id. An unknown type sends null, and the chain still
        // continues through the callback.
        Integer sceneType = null;
        if (Objects.equals(DATA_TYPE_RESTAURANT, mDataType)) {
            sceneType = 4;
        } else if (Objects.equals(DATA_TYPE_HOTEL, mDataType)) {
            sceneType = 10;
        } else if (Objects.equals(DATA_TYPE_RECREATION, mDataType)) {
            sceneType = 7;
        } else if (Objects.equals(DATA_TYPE_SCENIC_AREA, mDataType)) {
            sceneType = 13;
        }
        RankingApiClient.getWeworkPromotionInfoBySceneType(sceneType, TAG, getWeworkPromotionInfoBySceneTypeCb);
    }

    /**
     * Parses the cached JSON location with Gson. An empty or missing cache resets all four fields
     * to null, so the list requests go out without location.
     */
    private void initLocation() {
        String strLocation = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(strLocation)) {
            Location location = new Gson().fromJson(strLocation, Location.class);
            longitude = location.getLon();
            latitude = location.getLat();
            cityCode = location.getAdCode();
            districtCode = location.getDistrictCode();
        } else {
            longitude = null;
            latitude = null;
            cityCode = null;
            districtCode = null;
        }
    }

    /**
     * Re-arming clears any pending message first, so at most one timeout is pending. When it fires
     * after 3000 ms, the chain continues without a fresh fix.
     */
    private void startHandler() {
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
        } else {
            initHandler = new TimeoutHandler();
        }
        initHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Setting initHandler to null is the signal the location listener checks to tell that the
     * chain has already continued.
     */
    private void stopHandler() {
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
            initHandler = null;
        }
    }

    /**
     * Non-null only between startHandler and the first of the timeout, a location result, a
     * qualifying diagnostic code, or onDestroy.
     */
    private TimeoutHandler initHandler;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper. startHandler is
     * called from the permission result callback on the main thread.
     */
    private class TimeoutHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // stopHandler runs before the request, so a late location result sees a null
            // initHandler and does not start the chain again.
            stopHandler();
            getWeworkPromotionInfoBySceneType();
        }
    }
}
