/*
 * Shows a city's ranked restaurants, hotels or recreation venues as markers on a Baidu map, with a
 * draggable ranked list and one preview card beneath it. Startup reads the launch extras. Once the
 * map has loaded, it either moves the camera, with a flag set so that move loads city data, or
 * requests the city's base info directly. Base info supplies filter options and tab visibility;
 * refreshMarkers then asks the server for the current type's rankings inside the captured
 * viewport, and the result callbacks draw markers, fill the list and show the first item. Finished
 * camera moves go through mapStatusListener, which uses shared flags to decide between recording
 * the centre, reloading, or reverse-geocoding to detect a change of city.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CityServiceMapAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.dialog.CityServiceMapSearchPOIDialogFragment;
import com.brivavik.bizranking.network.API.CityMapService;
import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterCategoryView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceHotelRankingView;
import com.brivavik.bizranking.network.bean.CityServiceRecreationRankingView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterCuisineView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantRankingView;
import com.brivavik.bizranking.network.bean.GeoPoint;
import com.brivavik.bizranking.network.bean.HotelFilterView;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.RecreationFilterView;
import com.brivavik.bizranking.network.bean.RestaurantFilterView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCityCodeByGeoPointResponse;
import com.brivavik.bizranking.network.response.GetCityMapBaseInfoResponse;
import com.brivavik.bizranking.network.response.GetCityMapHotelsResponse;
import com.brivavik.bizranking.network.response.GetCityMapRecreationsResponse;
import com.brivavik.bizranking.network.response.GetCityMapRestaurantsResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.LandingDragLayout;
import com.brivavik.bizranking.widget.CityServiceMapBusinessAreaPopupWindow;
import com.brivavik.bizranking.widget.CityServiceMapCategoryPopupWindow;
import com.brivavik.bizranking.widget.CityServiceMapCuisinePopupWindow;
import com.brivavik.bizranking.widget.CityServiceMapGradePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CityServiceMapActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Values of serviceType, which also pick the tab, filter row, ranking request and preview card
     * layout. serviceType is an Integer that holds whatever the launch extra gave; while it
     * matches none of these values no tab is selected and refreshMarkers requests nothing.
     */
    public static final int RESTAURANT_TYPE      = 0;
    public static final int HOTEL_TYPE           = 1;
    public static final int RECREATION_TYPE      = 2;

    /**
     * Bundle keys written by launchWithCenter and read back in onCreate. The type and centre point
     * travel as Serializable values, the codes and city name as strings.
     */
    private static final String EXTRA_DEFAULT_TYPE        = "extra_default_type";
    private static final String EXTRA_CITY_CODE           = "extra_city_code";
    private static final String EXTRA_CITY_NAME           = "extra_city_name";
    private static final String EXTRA_DISTRICT_CODE       = "extra_district_code";
    private static final String EXTRA_CUSTOM_CENTER_POINT = "extra_custom_center_point";

    /**
     * DEFAULT_ZOOM is applied in initView and again before each jump to the user's position or to
     * a chosen business area. When a user-driven move finishes at or below HINT_ZOOM_THRESHOLD,
     * the status listener only records the centre and flashes the scale hint instead of loading
     * anything.
     */
    private static final float DEFAULT_ZOOM =  16f;
    private static final float HINT_ZOOM_THRESHOLD = 13f;

    /**
     * Keys of the extra Bundle attached to each marker in drawMarkers: the item id, its grade (not
     * stored for hotels) and its position in the ranking list. Marker clicks and selectMarker read
     * them back.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_GRADE = "grade";
    private static final String KEY_INDEX = "index";

    /**
     * Asset name handed to MapUtil.getCustomStyleFilePath; custom styling is turned on only when
     * that returns a non-empty path.
     */
    private static final String MAP_STYLE_PATH = "custom_map_city_service_config.sty";

    /**
     * Request tag passed with every CityMapService call, so onStop can cancel all of this screen's
     * requests at once.
     */
    private final String tag =  CityServiceMapActivity.class.getSimpleName();

    private LinearLayout loadingLayout;
    private TextView scaleHintView;
    private ImageView locationButton;

    private HorizontalScrollView serviceTypeScroll;
    private RelativeLayout filterButtonsContainer;
    private View popupMask;

    private TextView restaurantTab;
    private LinearLayout restaurantFilterRow;
    private TextView restaurantGradeButton;
    private TextView restaurantAreaButton;
    private TextView restaurantCuisineButton;

    private TextView hotelTab;
    private LinearLayout hotelFilterRow;
    private TextView hotelGradeButton;
    private TextView hotelAreaButton;

    private TextView recreationTab;
    private LinearLayout recreationFilterRow;
    private TextView recreationGradeButton;
    private TextView recreationAreaButton;
    private TextView recreationCategoryButton;

    private MapView mapView;
    private LandingDragLayout dragLayout;
    private TextView noResultView;
    private RecyclerView listView;

    private CityServiceMapAdapter adapter;
    private LinearLayoutManager layoutManager;

    private BaiduMap baiduMap;
    /**
     * Markers added by the latest drawMarkers, in ranking order. refreshMarkers empties it
     * together with baiduMap.clear(), so the list never refers to overlays already removed from
     * the map.
     */
    private List<Marker> markers;
    private PopupWindow filterPopup;
    /**
     * Current panel slide. animateDragTo cancels it before starting another one, and the drag
     * callback cancels it when asked to.
     */
    private ObjectAnimator slideAnimator;

    private FrameLayout bottomItemLayout;
    /**
     * Index of the selected ranking item. Marker clicks set it; refreshMarkers and every manual
     * drag step reset it to 0. While it is non-zero, needIntercept lets the panel take touches
     * even when the list could still scroll up.
     */
    private int selectedIndex;


    // Map Initialize Data
    private Integer serviceType = null;
    /**
     * While true, the next base-info response may swap serviceType to a type that actually has
     * items, and the flag is cleared on that first use; while false, that response may recentre
     * the camera instead.
     */
    private boolean initialLoad = false;

    /**
     * City and optional district sent with the base-info request. cityCode is replaced whenever a
     * finished camera move resolves to a different city, which triggers loadBaseInfo.
     */
    private String cityName;
    private String cityCode;
    private String districtCode;

    /**
     * User position and its city-level adcode, taken from the saved location or filled in by the
     * first location fix. isInMyCity compares myAdCode with the shown city and decides whether
     * distances appear in the list and card.
     */
    private Double myLongitude;
    private Double myLatitude;
    private String myAdCode;
    /**
     * Camera centre after the last handled move. It is sent with every ranking request and is the
     * reference point for the 1000 m move check in mapStatusListener.
     */
    private Double centerLongitude;
    private Double centerLatitude;
    private boolean isInMyCity;
    /**
     * Optional centre passed at launch. It drives the first camera move and is cleared by the
     * first base-info response that finds data, so later responses may recentre on the server's
     * location.
     */
    private GeoPoint customCenterPoint;

    // Map Viewport Data
    private boolean userTouchedMap = false;
    /**
     * Screen-pixel corners of the map band left visible between the top toolbar and the collapsed
     * list panel; bottomPoint's y equals collapsedOffset. updateViewportBounds projects them into
     * viewportTopLeft and viewportBottomRight, which stay null until that first runs and are then
     * sent with each ranking request.
     */
    private Point topPoint;
    private Point bottomPoint;
    private GeoPoint viewportTopLeft;
    private GeoPoint viewportBottomRight;

    // List Data
    private boolean noResult = false;
    /**
     * Panel translationY limits. expandedOffset is the smallest value (panel pulled up) and
     * collapsedOffset the largest (only the panel's top showing). Both are computed once in
     * onCreate from screen height, status bar height and fixed dp sizes.
     */
    private int expandedOffset;
    private int collapsedOffset;

    // Location
    private LocationClient locationClient;

    // Map State
    private float currentZoom = DEFAULT_ZOOM;
    /**
     * While true, the next finished move that reaches the last branch of mapStatusListener
     * reverse-geocodes its centre whatever the distance or zoom change. It is set before jumping
     * to the user's position and cleared as soon as that geocode request is sent.
     */
    private boolean suppressReverseGeocode = false;
    /**
     * drawMarkers fits the camera around all markers only while this is true and clears it
     * afterwards; switching tabs clears it too. Nothing in this class sets it back to true, so
     * later results keep the user's framing.
     */
    private boolean needFitBounds = true;
    /**
     * Set before a programmatic camera move at startup, so the finish of that move calls
     * loadBaseInfo with the centre actually reached.
     */
    private boolean pendingRefresh = false;
    /**
     * Set when a business area is picked; the finish of the resulting move captures the new
     * viewport and refreshes markers instead of geocoding.
     */
    private boolean pendingCenterOnArea = false;

    // ======================== Restaurant Filter ========================
    private RestaurantFilterView restaurantFilter;
    /**
     * Selections for each type start null and are sent as null ids when unset. The option lists
     * they are chosen from arrive in the base-info response and are stored in the *Filter fields.
     */
    private CityServiceFilterGradeView restaurantGradeFilter;
    private CityServiceFilterBusinessAreaView restaurantBusinessAreaFilter;
    private CityServiceRestaurantFilterCuisineView restaurantCuisineFilter;
    private List<CityServiceRestaurantRankingView> restaurantRankings;

    // ======================== Hotel Filter ========================
    private HotelFilterView hotelFilter;
    private CityServiceFilterGradeView hotelGradeFilter;
    private CityServiceFilterBusinessAreaView hotelBusinessAreaFilter;
    private List<CityServiceHotelRankingView> hotelRankings;

    // ======================== Recreation Filter ========================
    private RecreationFilterView recreationFilter;
    private CityServiceFilterGradeView recreationGradeFilter;
    private CityServiceFilterBusinessAreaView recreationBusinessAreaFilter;
    private CityServiceFilterCategoryView recreationCategoryFilter;
    private List<CityServiceRecreationRankingView> recreationRankings;

    /**
     * Which filter popup is being opened. The click handler sets one, showFilterPopup checks them
     * in the order grade, business area, cuisine, category, and the popup's dismiss listener
     * clears all four. popupAnchor is the visible filter row the popup is placed against.
     */
    private boolean gradeFilterOpen = false;
    private boolean businessAreaFilterOpen = false;
    private boolean cuisineFilterOpen = false;
    private boolean categoryFilterOpen = false;
    private View popupAnchor;

    /**
     * Handles the city's base info. It stores the three filter views, then either shows tabs and
     * filter buttons and starts a ranking request for the current type, or hides them and lays out
     * the list panel without results when the city has no data, the response is null or the call
     * fails.
     */
    private final ResponseCallBack<GetCityMapBaseInfoResponse> baseInfoCallback = new ResponseCallBack<GetCityMapBaseInfoResponse>() {

        @Override
        public void onSuccess(GetCityMapBaseInfoResponse response) {
            // Results arriving once shouldCancelAsyncWorker reports true are dropped; the same
            // guard opens every callback below.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                restaurantFilter = response.getRestaurantFilter();
                hotelFilter = response.getHotelFilter();
                recreationFilter = response.getRecreationFilter();

                if (response.isHaveDataInCity()) {
                    serviceTypeScroll.setVisibility(View.VISIBLE);
                    filterButtonsContainer.setVisibility(View.VISIBLE);
                    // Fallback when the chosen type has no items: restaurant tries hotel then
                    // recreation, hotel tries recreation then restaurant, recreation tries
                    // restaurant then hotel. For example, a restaurant start with restaurant,
                    // hotel and recreation counts of 0, 0 and 5 ends on recreation. If all three
                    // are zero the type stays unchanged.
                    if (initialLoad) {
                        initialLoad = false;
                        if (Objects.equals(serviceType, RESTAURANT_TYPE)
                                && response.getRestaurantCount() == 0) {
                            if (response.getHotelCount() > 0) {
                                serviceType = HOTEL_TYPE;
                            } else if (response.getRecreationCount() > 0) {
                                serviceType = RECREATION_TYPE;
                            }
                        } else if (Objects.equals(serviceType, HOTEL_TYPE)
                                && response.getHotelCount() == 0) {
                            if (response.getRecreationCount() > 0) {
                                serviceType = RECREATION_TYPE;
                            } else if (response.getRestaurantCount() > 0) {
                                serviceType = RESTAURANT_TYPE;
                            }
                        } else if (Objects.equals(serviceType, RECREATION_TYPE)
                                && response.getRecreationCount() == 0) {
                            if (response.getRestaurantCount() > 0) {
                                serviceType = RESTAURANT_TYPE;
                            } else if (response.getHotelCount() > 0) {
                                serviceType = HOTEL_TYPE;
                            }
                        }
                    } else {
                        // Outside the user's city and without a launch centre, the camera jumps to
                        // the initial location the server gave for the current type. In the user's
                        // city or with a launch centre, the camera stays where it is.
                        if (isInMyCity || customCenterPoint != null) {
                            // no effect
                        } else {
                            if (Objects.equals(serviceType, RESTAURANT_TYPE)) {
                                centerLongitude = restaurantFilter.getInitialLocation().getLongitude();
                                centerLatitude = restaurantFilter.getInitialLocation().getLatitude();
                            } else if (Objects.equals(serviceType, HOTEL_TYPE)) {
                                centerLongitude = hotelFilter.getInitialLocation().getLongitude();
                                centerLatitude = hotelFilter.getInitialLocation().getLatitude();
                            } else if (Objects.equals(serviceType, RECREATION_TYPE)) {
                                centerLongitude = recreationFilter.getInitialLocation().getLongitude();
                                centerLatitude = recreationFilter.getInitialLocation().getLatitude();
                            }
                            moveMapTo(centerLatitude, centerLongitude, true);
                        }
                    }
                    if (customCenterPoint != null) {
                        customCenterPoint = null;
                    }
                    // refreshMarkers requests rankings for the possibly changed serviceType before
                    // the tabs are redrawn. Tab visibility then follows each type's count, and
                    // each area button shows only when its filter lists at least one district
                    // business area.
                    refreshMarkers();
                    updateTabs();
                    restaurantTab.setVisibility(response.getRestaurantCount() > 0 ? View.VISIBLE : View.GONE);
                    hotelTab.setVisibility(response.getHotelCount() > 0 ? View.VISIBLE : View.GONE);
                    recreationTab.setVisibility(response.getRecreationCount() > 0 ? View.VISIBLE : View.GONE);
                    restaurantAreaButton.setVisibility(restaurantFilter != null && !restaurantFilter.getDistrictBusinessAreas().isEmpty() ? View.VISIBLE : View.GONE);
                    hotelAreaButton.setVisibility(hotelFilter != null && !hotelFilter.getDistrictBusinessAreas().isEmpty() ? View.VISIBLE : View.GONE);
                    recreationAreaButton.setVisibility(recreationFilter != null && !recreationFilter.getDistrictBusinessAreas().isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // noResult false makes updateListState lay out the normal list panel rather
                    // than the no-result text, even though no ranking request is made here.
                    serviceTypeScroll.setVisibility(View.GONE);
                    filterButtonsContainer.setVisibility(View.GONE);
                    noResult = false;
                    updateListState();
                }
            } else {
                noResult = false;
                updateListState();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            serviceTypeScroll.setVisibility(View.GONE);
            filterButtonsContainer.setVisibility(View.GONE);
            noResult = false;
            updateListState();
        }
    };

    /**
     * The three ranking callbacks share one shape. A non-empty list is stored and the panel is
     * laid out, and drawing is posted on dragLayout so it runs after that layout change. An empty
     * list, null response or error clears the stored list and shows the no-result text for the
     * type.
     */
    private final ResponseCallBack<GetCityMapRestaurantsResponse> restaurantCallback = new ResponseCallBack<GetCityMapRestaurantsResponse>() {

        @Override
        public void onSuccess(GetCityMapRestaurantsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if ((response != null) && !response.getRestaurants().isEmpty()) {
                restaurantRankings = response.getRestaurants();
                noResult = false;
                updateListState();
                dragLayout.post(() -> {
                    drawMarkers();
                    // The adapter gets the whole list with the first item's id as selected,
                    // matching the first marker that drawMarkers draws as active.
                    adapter.setRestaurantList(response.getRestaurants(), response.getRestaurants().get(0).getRestaurantId());
                });
            } else {
                restaurantRankings = null;
                noResult = true;
                updateListState();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            restaurantRankings = null;
            noResult = true;
            updateListState();
        }
    };

    /**
     * Same flow as restaurantCallback, using the hotel list and setHotelList.
     */
    private final ResponseCallBack<GetCityMapHotelsResponse> hotelCallback = new ResponseCallBack<GetCityMapHotelsResponse>() {

        @Override
        public void onSuccess(GetCityMapHotelsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if ((response != null) && !response.getHotels().isEmpty()) {
                hotelRankings = response.getHotels();
                noResult = false;
                updateListState();
                dragLayout.post(() -> {
                    drawMarkers();
                    adapter.setHotelList(response.getHotels(), response.getHotels().get(0).getHotelId());
                });
            } else {
                hotelRankings = null;
                noResult = true;
                updateListState();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            hotelRankings = null;
            noResult = true;
            updateListState();
        }
    };

    /**
     * Same flow as restaurantCallback, using the recreation list and setRecreationList.
     */
    private final ResponseCallBack<GetCityMapRecreationsResponse> recreationCallback = new ResponseCallBack<GetCityMapRecreationsResponse>() {

        @Override
        public void onSuccess(GetCityMapRecreationsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if ((response != null) && !response.getRecreations().isEmpty()) {
                recreationRankings = response.getRecreations();
                noResult = false;
                updateListState();
                dragLayout.post(() -> {
                    drawMarkers();
                    adapter.setRecreationList(response.getRecreations(),
                            response.getRecreations().get(0).getRecreationId());
                });
            } else {
                recreationRankings = null;
                noResult = true;
                updateListState();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            recreationRankings = null;
            noResult = true;
            updateListState();
        }
    };

    /**
     * Server fallback used when reverse geocoding fails. isInMyCity and the adapter's distance
     * display are updated first. A different city code then reloads base info, which also resets
     * every filter; the same city only refreshes markers. Errors only show a toast.
     */
    private final ResponseCallBack<GetCityCodeByGeoPointResponse> cityCodeCallback = new ResponseCallBack<GetCityCodeByGeoPointResponse>() {

        @Override
        public void onSuccess(GetCityCodeByGeoPointResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                isInMyCity = Objects.equals(myAdCode, response.getCityCode());
                adapter.setShowDistance(isInMyCity);
                if (!Objects.equals(cityCode, response.getCityCode())) {
                    cityCode = response.getCityCode();
                    loadBaseInfo();
                } else {
                    refreshMarkers();
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    /**
     * Reads back the id and list index stored on the marker in drawMarkers, repaints all marker
     * icons with this one active, shows its card, marks it selected in the adapter and scrolls the
     * list so that item sits at the top.
     */
    private final BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            Integer id = (Integer) marker.getExtraInfo().getSerializable(KEY_ID);
            selectedIndex = marker.getExtraInfo().getInt(KEY_INDEX, 0);
            selectMarker(id, selectedIndex);
            adapter.setSelectedId(id);
            layoutManager.scrollToPositionWithOffset(selectedIndex, 0);
            return false;
        }
    };

    /**
     * Decides what a finished camera move means. Unless this is the first move, a user gesture
     * first drops any business-area selection, and then the first matching case runs. A pending
     * area move refreshes markers in the new viewport. A gesture ending at zoom 13 or less only
     * shows the scale hint. A pending startup move loads base info. Otherwise the centre may be
     * reverse-geocoded to detect a change of city.
     */
    private final BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng latLng = mapStatus.target;
            double longitude = latLng.longitude;
            double latitude = latLng.latitude;
            // With no centre recorded yet, the move is only stored: nothing is loaded, and
            // userTouchedMap and currentZoom are left untouched on this path.
            if ((centerLongitude == null) || (centerLatitude == null)) {
                centerLongitude =longitude;
                centerLatitude = latitude;
            } else {
                // A drag or pinch leaves any selected business area behind, so all three area
                // selections and their button highlights are dropped before the rest of the
                // handling.
                if (userTouchedMap) {
                    hotelBusinessAreaFilter = null;
                    restaurantBusinessAreaFilter = null;
                    recreationBusinessAreaFilter = null;
                    restaurantAreaButton.setSelected(false);
                    hotelAreaButton.setSelected(false);
                    recreationAreaButton.setSelected(false);
                }
                if (pendingCenterOnArea) {
                    pendingCenterOnArea = false;
                    updateViewportBounds();
                    centerLongitude =longitude;
                    centerLatitude = latitude;
                    refreshMarkers();
                } else {
                    // No data is loaded here, but the centre is still updated for the next
                    // distance check. A main-thread Handler hides the hint 2000 ms later.
                    if ((mapStatus.zoom <= HINT_ZOOM_THRESHOLD) && userTouchedMap) {
                        centerLongitude = longitude;
                        centerLatitude = latitude;
                        scaleHintView.setVisibility(View.VISIBLE);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            scaleHintView.setVisibility(View.GONE);
                        }, 2000);
                    } else if (pendingRefresh) {
                        centerLongitude = longitude;
                        centerLatitude = latitude;
                        loadBaseInfo();
                        pendingRefresh = false;
                    } else {
                        // closeReverse becomes true, meaning no geocoding, when the flag is clear
                        // and the move was either programmatic or a gesture of 1000 m or less at
                        // unchanged zoom. Example: a 600 m pan at zoom 16 only updates the centre.
                        // A 1500 m pan, a zoom change, or any move made while the flag is set goes
                        // on to geocode.
                        boolean closeReverse = false;
                        if (!suppressReverseGeocode && (!userTouchedMap
                                || !((DistanceUtil.getDistance(new LatLng(latitude, longitude),
                                new LatLng(centerLatitude, centerLongitude)) > 1000) || (currentZoom != mapStatus.zoom)))) {
                            centerLongitude =longitude;
                            centerLatitude = latitude;
                            closeReverse = true;
                        }
                        if (!closeReverse) {
                            // The viewport corners are taken from the camera that just finished,
                            // and this move's target becomes the new reference centre for requests
                            // and later distance checks.
                            updateViewportBounds();
                            centerLongitude =longitude;
                            centerLatitude = latitude;
                            // A new GeoCoder is created for each move and destroyed inside its own
                            // result callback once the answer is handled.
                            GeoCoder geoCoder = GeoCoder.newInstance();
                            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                                @Override
                                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                                }

                                @Override
                                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                    // A null result, a missing location or any error code falls
                                    // back to requestCityCode with the stored centre.
                                    if ((reverseGeoCodeResult != null) && (reverseGeoCodeResult.getLocation() != null)) {
                                        if (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                            requestCityCode(centerLongitude, centerLatitude);
                                        } else {
                                            String cityCode;
                                            // Adcodes longer than four digits keep their first
                                            // four digits plus "00"; for example, 123456 becomes
                                            // 123400. MyLocationListener trims the user's adcode
                                            // the same way, so the two can be compared for
                                            // isInMyCity.
                                            if (String.valueOf(reverseGeoCodeResult.getAdcode()).length() > 4) {
                                                cityCode = String.valueOf(reverseGeoCodeResult.getAdcode()).substring(0, 4) + "00";
                                            } else {
                                                cityCode = String.valueOf(reverseGeoCodeResult.getAdcode());
                                            }
                                            isInMyCity = Objects.equals(myAdCode, cityCode);
                                            adapter.setShowDistance(isInMyCity);
                                            if (!Objects.equals(CityServiceMapActivity.this.cityCode, cityCode)) {
                                                CityServiceMapActivity.this.cityCode = cityCode;
                                                loadBaseInfo();
                                            } else {
                                                refreshMarkers();
                                            }
                                        }
                                    } else {
                                        requestCityCode(centerLongitude, centerLatitude);
                                    }
                                    geoCoder.destroy();
                                }
                            });
                            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target).newVersion(1));
                            // The flag is cleared once the request is sent, so it affects a single
                            // move.
                            suppressReverseGeocode = false;
                        }
                    }
                }
                // Zoom and the touch flag are recorded after every case except the first-centre
                // one, so the next move is compared against this camera.
                currentZoom = mapStatus.zoom;
                userTouchedMap = false;
            }
        }
    };

    /**
     * Any touch on the map marks the next finished move as user-driven, which enables area
     * clearing, the scale hint and the distance check. A panel pulled above its collapsed position
     * also slides back down.
     */
    private final BaiduMap.OnMapTouchListener mapTouchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            userTouchedMap = true;
            if (dragLayout.getTranslationY() < collapsedOffset) {
                animateDragTo(collapsedOffset);
            }
        }
    };

    /**
     * Drag rules for the list panel. translationY runs from expandedOffset (fully up) to
     * collapsedOffset (mostly down); a smaller value means a higher panel.
     */
    private final LandingDragLayout.OnActionCallback dragCallback = new LandingDragLayout.OnActionCallback() {

        // Reports whether a running slide was found and stopped.
        @Override
        public boolean cancelFling() {
            if ((slideAnimator != null) && slideAnimator.isRunning()) {
                slideAnimator.cancel();
                return true;
            }
            return false;
        }

        @Override
        public boolean needIntercept(boolean lastFling, float diffY) {
            // Intercept when the list is at its top or an item is selected, and the gesture is a
            // fling or the panel is still below its expanded limit; otherwise the RecyclerView
            // keeps the touch and scrolls.
            return ((!listView.canScrollVertically(-1) || (selectedIndex != 0))
                    && (lastFling || (dragLayout.getTranslationY() > expandedOffset)));
        }

        @Override
        public void onFling(float vY) {
            // A positive, downward velocity collapses the panel; zero or negative expands it.
            animateDragTo(((vY > 0) ? collapsedOffset : expandedOffset));
        }

        @Override
        public void onTranslate(float diffY) {
            // Each drag step resets the selection index, so after a drag, interception depends
            // only on the list's scroll position and the panel offset.
            selectedIndex = 0;
            // Each step is clamped to [expandedOffset, collapsedOffset]. A step that would cross a
            // limit stops on it.
            if ((diffY > 0) && (dragLayout.getTranslationY() < collapsedOffset)) {
                int distance = (int) Math.min(dragLayout.getTranslationY() + diffY, collapsedOffset);
                dragLayout.setTranslationY(distance);
                // The preview card shows only when a downward step lands exactly on
                // collapsedOffset; any other position hides it.
                bottomItemLayout.setVisibility((distance != collapsedOffset) ? View.GONE : View.VISIBLE);
                // The map controls' bottom margin follows the panel top: screen height minus
                // translation plus 12dp plus the status bar. With a 2000 px screen, 1500 px
                // translation, 12dp equal to 36 px and a 60 px status bar, that is 2000 - 1500 +
                // 36 + 60 = 596 px.
                updateBottomMargins((PlatformUtil.getScreenDisplayMetrics()[1] - distance
                        + PlatformUtil.dip2px(12) + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this)));
            } else if ((diffY < 0) && (dragLayout.getTranslationY() > expandedOffset)) {
                int distance = (int) Math.max(dragLayout.getTranslationY() + diffY, expandedOffset);
                dragLayout.setTranslationY(distance);
                bottomItemLayout.setVisibility(View.GONE);
                updateBottomMargins((PlatformUtil.getScreenDisplayMetrics()[1] - distance
                        + PlatformUtil.dip2px(12) + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this)));
            }
        }
    };

    /**
     * Click handling for every button wired up in initView.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.restaurant_btn_tv:
                    // A click on the active tab is ignored. The viewport is captured first because
                    // the new request uses it, the new type's filters are cleared, and
                    // needFitBounds is turned off so the new markers do not move the camera.
                    if (!Objects.equals(RESTAURANT_TYPE, serviceType)) {
                        updateViewportBounds();
                        resetRestaurantFilters();
                        needFitBounds = false;
                        serviceType = RESTAURANT_TYPE;
                        updateTabs();
                        refreshMarkers();
                    }
                    break;
                case R.id.hotel_btn_tv:
                    if (!Objects.equals(HOTEL_TYPE, serviceType)) {
                        updateViewportBounds();
                        resetHotelFilters();
                        needFitBounds = false;
                        serviceType = HOTEL_TYPE;
                        updateTabs();
                        refreshMarkers();
                    }
                    break;
                case R.id.recreation_btn_tv:
                    if (!Objects.equals(RECREATION_TYPE, serviceType)) {
                        updateViewportBounds();
                        resetRecreationFilters();
                        needFitBounds = false;
                        serviceType = RECREATION_TYPE;
                        updateTabs();
                        refreshMarkers();
                    }
                    break;
                case R.id.restaurant_grade_filter_tv:
                case R.id.hotel_grade_filter_tv:
                case R.id.recreation_grade_filter_tv:
                    // One case per filter kind serves all three rows; serviceType picks which
                    // button to highlight and which row anchors the popup.
                    if (serviceType == RESTAURANT_TYPE) {
                        restaurantGradeButton.setSelected(true);
                        popupAnchor = restaurantFilterRow;
                    } else if (serviceType == HOTEL_TYPE) {
                        hotelGradeButton.setSelected(true);
                        popupAnchor = hotelFilterRow;
                    } else if (serviceType == RECREATION_TYPE) {
                        recreationGradeButton.setSelected(true);
                        popupAnchor = recreationFilterRow;
                    }
                    gradeFilterOpen = true;
                    showFilterPopup();
                    break;
                case R.id.restaurant_business_area_filter_tv:
                case R.id.hotel_business_area_filter_tv:
                case R.id.recreation_business_area_filter_tv:
                    if (serviceType == RESTAURANT_TYPE) {
                        restaurantAreaButton.setSelected(true);
                        popupAnchor = restaurantFilterRow;
                    } else if (serviceType == HOTEL_TYPE) {
                        hotelAreaButton.setSelected(true);
                        popupAnchor = hotelFilterRow;
                    } else if (serviceType == RECREATION_TYPE) {
                        recreationAreaButton.setSelected(true);
                        popupAnchor = recreationFilterRow;
                    }
                    businessAreaFilterOpen = true;
                    showFilterPopup();
                    break;
                case R.id.restaurant_cuisine_filter_tv:
                    // Cuisine exists only on the restaurant row and category only on the
                    // recreation row, so these two cases need no type check.
                    restaurantCuisineButton.setSelected(true);
                    popupAnchor = restaurantFilterRow;
                    cuisineFilterOpen = true;
                    showFilterPopup();
                    break;
                case R.id.recreation_category_filter_tv:
                    recreationCategoryButton.setSelected(true);
                    popupAnchor = recreationFilterRow;
                    categoryFilterOpen = true;
                    showFilterPopup();
                    break;
                case R.id.location_iv:
                    // hidden dragLayout in fact
                    if (dragLayout.getTranslationY() < collapsedOffset) {
                        animateDragTo(collapsedOffset);
                    }
                    // Without the location permission an explanatory dialog is shown and the
                    // camera stays put. With it, the camera zooms to DEFAULT_ZOOM and moves to the
                    // stored user position, with suppressReverseGeocode set so the finished move
                    // geocodes its centre. moveMapTo ignores the call when no position is known.
                    if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogUtil.createNormalContentDialogWithTitle(CityServiceMapActivity.this,
                                R.string.no_location_permission,
                                R.string.no_location_permission_notice_content,
                                R.string.to_request_location_permission,
                                R.string.cancel,
                                new CityServiceOptionClick(CityServiceMapActivity.this)).show();
                    } else {
                        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
                        suppressReverseGeocode = true;
                        moveMapTo(myLatitude, myLongitude, true);
                    }
                    break;
                case R.id.search_btn_tv:
                    // Search needs a known centre, so before the first finished move the click
                    // does nothing. A picked point moves the camera, and mapStatusListener then
                    // decides whether to geocode and reload.
                    if ((centerLongitude == null) || (centerLatitude == null)) {
                        return;
                    }
                    CityServiceMapSearchPOIDialogFragment dialogFragment = CityServiceMapSearchPOIDialogFragment
                            .newInstance(cityName);
                    dialogFragment.setOnCenterPointSelectedCallback(point -> {
                        moveMapTo(point.latitude, point.longitude, true);
                    });
                    dialogFragment.show(getSupportFragmentManager(), "CityServiceMapSearchPOIDialogFragment");
                    break;
                case R.id.back_iv:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the launch extras, derives panel limits and viewport probe points, builds the views,
     * and leaves the first data load until the map reports it has loaded.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_city_service_map);

        // 初始化城市数据
        cityCode = getIntent().getExtras().getString(EXTRA_CITY_CODE);
        cityName = getIntent().getExtras().getString(EXTRA_CITY_NAME);
        districtCode = getIntent().getExtras().getString(EXTRA_DISTRICT_CODE);
        serviceType = (Integer) getIntent().getExtras().getSerializable(EXTRA_DEFAULT_TYPE);
        customCenterPoint = (GeoPoint) getIntent().getExtras().getSerializable(EXTRA_CUSTOM_CENTER_POINT);

        // 初始化列表档位数据
        expandedOffset = (PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this) + PlatformUtil.dip2px(233));
        // Example with 3 px per dp, a 60 px status bar and a 2200 px screen: expandedOffset = 60 +
        // 699 = 759 and collapsedOffset = 2200 - 693 + 60 = 1567.
        collapsedOffset = (PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(231) + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this));

        // 获取我的定位数据
        String location = BizrankingPreHelper.getMyLocation();
        // The saved location is JSON read into Location with Gson. With nothing saved, the user
        // position and adcode stay null, and isInMyCity is then true only if cityCode is null as
        // well.
        if (!TextUtils.isEmpty(location)) {
            Location locationBean = new Gson().fromJson(location, Location.class);
            myLongitude = locationBean.getLon();
            myLatitude = locationBean.getLat();
            myAdCode = locationBean.getAdCode();
        } else {
            myLongitude = null;
            myLatitude = null;
            myAdCode = null;
        }

        // 判断地图搜索城市是否为我所在的城市
        isInMyCity = Objects.equals(myAdCode, cityCode);

        // topPoint sits at the left edge just below the toolbar (status bar, 12dp margin and 40dp
        // toolbar). bottomPoint sits at the right edge on the collapsed panel's top, the same y as
        // collapsedOffset.
        topPoint = new Point(0, PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this)
                + PlatformUtil.dip2px(12) + PlatformUtil.dip2px(40));
        bottomPoint = new Point(PlatformUtil.getScreenDisplayMetrics()[0], PlatformUtil.getScreenDisplayMetrics()[1]
                - PlatformUtil.dip2px(231) + PlatformUtil.getStatusBarHeight(this));
        initView();
        // In the user's city or with a launch centre, pendingRefresh is set before the camera
        // moves, so the move's finish calls loadBaseInfo with the centre reached. In the user's
        // city with permission, startLocating takes the place of that move. Other cities without a
        // launch centre load base info at once.
        baiduMap.setOnMapLoadedCallback(() -> {
            if (isInMyCity) {
                if (customCenterPoint != null) {
                    pendingRefresh = true;
                    moveMapTo(customCenterPoint.getLatitude(), customCenterPoint.getLongitude(), true);
                } else {
                    if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                        pendingRefresh = true;
                        startLocating();
                    } else {
                        pendingRefresh = true;
                        moveMapTo(myLatitude, myLongitude, true);
                    }
                }
            } else {
                if (customCenterPoint != null) {
                    pendingRefresh = true;
                    moveMapTo(customCenterPoint.getLatitude(), customCenterPoint.getLongitude(), true);
                } else {
                    loadBaseInfo();
                }
            }
        });
    }

    /**
     * The MapView is destroyed along with the activity, and the location client is stopped when
     * one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null){
            locationClient.stop();
        }
    }

    /**
     * Forwards the pause to MapView, paired with onResume and onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Any result first closes the custom dialog. When request 24 is granted, the camera zooms to
     * DEFAULT_ZOOM, the next finished move is flagged for geocoding and a location fix is started;
     * a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dismissCustomDialog();
        switch (requestCode) {
            case 24:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
                    suppressReverseGeocode = true;
                    startLocating();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Cancels every request carrying this activity's tag when the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * The tab and the filter row matching serviceType are selected and shown and the others are
     * deselected and hidden; a value matching no type hides all three rows.
     */
    private void updateTabs() {
        restaurantTab.setSelected(Objects.equals(RESTAURANT_TYPE, serviceType));
        restaurantFilterRow.setVisibility(Objects.equals(RESTAURANT_TYPE, serviceType) ? View.VISIBLE : View.GONE);

        hotelTab.setSelected(Objects.equals(HOTEL_TYPE, serviceType));
        hotelFilterRow.setVisibility(Objects.equals(HOTEL_TYPE, serviceType) ? View.VISIBLE : View.GONE);

        recreationTab.setSelected(Objects.equals(RECREATION_TYPE, serviceType));
        recreationFilterRow.setVisibility(Objects.equals(RECREATION_TYPE, serviceType) ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one overlay marker per ranking of the current type, with the first drawn as active, and
     * shows the first item's card. It fits the camera only while needFitBounds is set, then hides
     * the spinner a second later. It indexes the list's first item, so it relies on the callbacks
     * posting it only after a non-empty list was stored.
     */
    private void drawMarkers() {
        List<LatLng> points = new ArrayList<>();
        if (Objects.equals(serviceType, RESTAURANT_TYPE)) {
            for (int i = 0; i < restaurantRankings.size(); i++) {
                CityServiceRestaurantRankingView ranking = restaurantRankings.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_ID, ranking.getRestaurantId());
                bundle.putSerializable(KEY_GRADE, ranking.getGrade());
                bundle.putInt(KEY_INDEX, i);
                MarkerOptions markerOption = new MarkerOptions()
                        .position(ranking.getPoint())
                        .extraInfo(bundle)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .perspective(true);
                // The icon depends on the grade and on whether this is the first, active item.
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), getRestaurantMarkerIcon(ranking.getGrade(), (i == 0)))));
                Marker marker = (Marker) baiduMap.addOverlay(markerOption);
                markers.add(marker);
                points.add(ranking.getPoint());
            }
            showBottomItem(restaurantRankings.get(0).getRestaurantId(), 0);
        } else if (Objects.equals(serviceType, HOTEL_TYPE)) {
            for (int i = 0; i < hotelRankings.size(); i++) {
                CityServiceHotelRankingView ranking = hotelRankings.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_ID, ranking.getHotelId());
                // Hotel markers store no grade, which is why selectMarker picks hotel icons
                // without reading KEY_GRADE.
                bundle.putInt(KEY_INDEX, i);
                MarkerOptions markerOption = new MarkerOptions()
                        .position(ranking.getPoint())
                        .extraInfo(bundle)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .perspective(true);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), getHotelMarkerIcon((i == 0)))));
                Marker marker = (Marker) baiduMap.addOverlay(markerOption);
                markers.add(marker);
                points.add(ranking.getPoint());
            }
            showBottomItem(hotelRankings.get(0).getHotelId(), 0);
        } else {
            for (int i = 0; i < recreationRankings.size(); i++) {
                CityServiceRecreationRankingView ranking = recreationRankings.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_ID, ranking.getRecreationId());
                bundle.putSerializable(KEY_GRADE, ranking.getGrade());
                bundle.putInt(KEY_INDEX, i);
                MarkerOptions markerOption = new MarkerOptions()
                        .position(ranking.getPoint())
                        .extraInfo(bundle)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .perspective(true);
                // Recreation also goes through getRestaurantMarkerIcon; that method switches to
                // the medal icons whenever serviceType is not restaurant.
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), getRestaurantMarkerIcon(ranking.getGrade(), (i == 0)))));
                Marker marker = (Marker) baiduMap.addOverlay(markerOption);
                markers.add(marker);
                points.add(ranking.getPoint());
            }
            showBottomItem(recreationRankings.get(0).getRecreationId(), 0);
        }
        // Padding, in pixels and in left, top, right, bottom order: 12dp plus 64 on each side,
        // twice the status bar plus 52dp on top, and 48dp at the bottom. With 3 px per dp and a 60
        // px status bar, that is 100, 276, 100 and 144.
        if (needFitBounds) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            LatLngBounds bounds = builder.build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                    bounds,
                    PlatformUtil.dip2px(12) + 64,
                    PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this)
                            + PlatformUtil.dip2px(12) + PlatformUtil.dip2px(40)
                            + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this),
                    PlatformUtil.dip2px(12) + 64,
                    PlatformUtil.dip2px(12) + PlatformUtil.dip2px(36)
            ));
            needFitBounds = false;
        }
        // Once markers are placed, the spinner stays up for one more second before it is hidden.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> loadingLayout.setVisibility(View.GONE), 1000);
        }
    }

    /**
     * Replaces the preview card with a freshly inflated view for the item at index in the current
     * type's list; a null id hides the card instead. Tapping the card opens that id's detail
     * screen.
     */
    private void showBottomItem(Integer id, int index) {
        if (id == null) {
            bottomItemLayout.setVisibility(View.GONE);
        } else {
            bottomItemLayout.removeAllViews();
            View view;
            if (Objects.equals(serviceType, RESTAURANT_TYPE)) {
                view = LayoutInflater.from(CityServiceMapActivity.this)
                        .inflate(R.layout.item_view_city_service_map_restaurant, null);
                CImageView photoView = (CImageView) view.findViewById(R.id.restaurant_photo_iv);
                TextView nameView = (TextView) view.findViewById(R.id.restaurant_name_tv);
                TextView infoView = (TextView) view.findViewById(R.id.restaurant_info_tv);
                CImageView gradeView = (CImageView) view.findViewById(R.id.restaurant_grade_iv);
                TextView scoreView = (TextView) view.findViewById(R.id.restaurant_score_tv);
                FlexboxLayout flexboxLayout = (FlexboxLayout) view.findViewById(R.id.restaurant_tags_container_fbl);
                CityServiceRestaurantRankingView restaurantView = restaurantRankings.get(index);
                if (restaurantView != null) {
                    if ((restaurantView.getPhotoUrls() != null) && !restaurantView.getPhotoUrls().isEmpty()) {
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImage(restaurantView.getPhotoUrls().get(0));
                    } else {
                        photoView.setVisibility(View.INVISIBLE);
                    }
                    nameView.setText(restaurantView.getTitle());
                    // A missing distance or another city uses the string without distance. Under
                    // 1000 the raw value goes in as metres. Otherwise it is divided by 1000 and
                    // formatted with "%.1f" through subZeroAndDot; for example, 1500 becomes 1.5.
                    if ((restaurantView.getDistance() == null) || !isInMyCity) {
                        infoView.setText(getString(R.string.restaurant_info_no_distance,
                                restaurantView.getCuisinesString(), String.valueOf(restaurantView.getPerCapitaSpend())));
                    } else if (restaurantView.getDistance() < 1000) {
                        infoView.setText(getString(R.string.restaurant_info2,
                                restaurantView.getCuisinesString(), String.valueOf(restaurantView.getPerCapitaSpend()),
                                restaurantView.getDistance()));
                    } else {
                        infoView.setText(getString(R.string.restaurant_info1,
                                restaurantView.getCuisinesString(), String.valueOf(restaurantView.getPerCapitaSpend()),
                                PlatformUtil.subZeroAndDot(restaurantView.getDistance() / 1000f, "%.1f")));
                    }
                    // Grades 0 to 3 each get a badge; a null grade or one above 3 hides it.
                    Integer grade = restaurantView.getGrade();
                    if ((grade != null) && grade <= 3) {
                        gradeView.setVisibility(View.VISIBLE);
                        if (grade == 3) {
                            gradeView.setBackgroundResource(R.drawable.icon_grade_jige);
                        } else if (grade == 2) {
                            gradeView.setBackgroundResource(R.drawable.icon_grade_zhong);
                        } else if (grade == 1) {
                            gradeView.setBackgroundResource(R.drawable.icon_grade_liang);
                        } else if (grade == 0) {
                            gradeView.setBackgroundResource(R.drawable.icon_grade_you);
                        }
                    } else {
                        gradeView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(restaurantView.getScore())) {
                        scoreView.setVisibility(View.VISIBLE);
                        scoreView.setText(restaurantView.getScore());
                    } else {
                        scoreView.setVisibility(View.GONE);
                    }
                    // Tags are rebuilt from scratch each time. An empty tag list makes the row
                    // INVISIBLE, so it keeps its space in the card.
                    if (!restaurantView.getTags().isEmpty()) {
                        flexboxLayout.setVisibility(View.VISIBLE);
                        flexboxLayout.removeAllViews();
                        for (String tag : restaurantView.getTags()) {
                            View tagView = LayoutInflater.from(CityServiceMapActivity.this).inflate(R.layout.item_view_city_service_tag, null);
                            ((TextView) tagView.findViewById(R.id.tag_tv)).setText(tag);
                            flexboxLayout.addView(tagView);
                        }
                    } else {
                        flexboxLayout.setVisibility(View.INVISIBLE);
                    }
                }
                view.setOnClickListener(v -> {
                    CityServiceRestaurantActivity.start(CityServiceMapActivity.this, id);
                });
            } else if (Objects.equals(serviceType, HOTEL_TYPE)) {
                view = LayoutInflater.from(CityServiceMapActivity.this)
                        .inflate(R.layout.item_view_city_service_map_hotel, null);
                CImageView photoView = (CImageView) view.findViewById(R.id.hotel_photo_iv);
                TextView nameView = (TextView) view.findViewById(R.id.hotel_name_tv);
                TextView infoView = (TextView) view.findViewById(R.id.hotel_info_tv);
                LinearLayout referPriceLayout = (LinearLayout) view.findViewById(R.id.refer_price_ll);
                TextView scoreView = (TextView) view.findViewById(R.id.hotel_score_tv);
                TextView referPriceView = (TextView) view.findViewById(R.id.hotel_refer_price_tv);
                LinearLayout peakOffSeasonLayout = (LinearLayout) view.findViewById(R.id.peak_off_season_refer_price_ll);
                TextView offSeasonPriceView = (TextView) view.findViewById(R.id.off_season_refer_price_tv);
                TextView peakSeasonPriceView = (TextView) view.findViewById(R.id.peak_season_refer_price_tv);
                FlexboxLayout flexboxLayout = (FlexboxLayout) view.findViewById(R.id.hotel_tags_container_fbl);
                CityServiceHotelRankingView hotelView = hotelRankings.get(index);
                if (hotelView != null) {
                    if ((hotelView.getPhotoUrls() != null) && !hotelView.getPhotoUrls().isEmpty()) {
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImage(hotelView.getPhotoUrls().get(0));
                    } else {
                        photoView.setVisibility(View.INVISIBLE);
                    }
                    nameView.setText(hotelView.getTitle());
                    if ((hotelView.getDistance() == null) || !isInMyCity) {
                        infoView.setText(hotelView.getGradeTag());
                    } else if (hotelView.getDistance() < 1000) {
                        infoView.setText(getString(R.string.hotel_simple_info2,
                                hotelView.getGradeTag(), hotelView.getDistance()));
                    } else {
                        infoView.setText(getString(R.string.hotel_simple_info1,
                                hotelView.getGradeTag(),
                                PlatformUtil.subZeroAndDot(hotelView.getDistance() / 1000f, "%.1f")));
                    }
                    // A single reference price takes priority. The off-season and peak prices
                    // appear only when it is null and at least one seasonal price exists, and with
                    // all three null both rows are hidden.
                    if ((hotelView.getReferPrice() == null)
                            && (hotelView.getPeakSeasonReferPrice() == null)
                            && (hotelView.getOffSeasonReferPrice() == null)) {
                        referPriceLayout.setVisibility(View.GONE);
                        peakOffSeasonLayout.setVisibility(View.GONE);
                    } else if (hotelView.getReferPrice() != null) {
                        referPriceLayout.setVisibility(View.VISIBLE);
                        peakOffSeasonLayout.setVisibility(View.GONE);
                        referPriceView.setText(hotelView.getReferPriceStr());
                    } else {
                        referPriceLayout.setVisibility(View.GONE);
                        peakOffSeasonLayout.setVisibility(View.VISIBLE);
                        offSeasonPriceView.setText(hotelView.getOffSeasonReferPriceStr());
                        peakSeasonPriceView.setText(hotelView.getPeakSeasonReferPriceStr());
                    }
                    scoreView.setText(String.valueOf(hotelView.getCostEffectiveScore()));
                    if (!hotelView.getTags().isEmpty()) {
                        flexboxLayout.setVisibility(View.VISIBLE);
                        flexboxLayout.removeAllViews();
                        for (String tag : hotelView.getTags()) {
                            View tagView = LayoutInflater.from(CityServiceMapActivity.this).inflate(R.layout.item_view_city_service_tag, null);
                            ((TextView) tagView.findViewById(R.id.tag_tv)).setText(tag);
                            flexboxLayout.addView(tagView);
                        }
                    } else {
                        flexboxLayout.setVisibility(View.INVISIBLE);
                    }
                }
                view.setOnClickListener(v -> {
                    CityServiceHotelActivity.launch(CityServiceMapActivity.this, id);
                });
            } else {
                view = LayoutInflater.from(CityServiceMapActivity.this)
                        .inflate(R.layout.item_view_city_service_map_recreation, null);
                CImageView photoView = (CImageView) view.findViewById(R.id.recreation_photo_iv);
                TextView nameView = (TextView) view.findViewById(R.id.recreation_name_tv);
                TextView infoView = (TextView) view.findViewById(R.id.recreation_info_tv);
                CImageView gradeView = (CImageView) view.findViewById(R.id.recreation_grade_iv);
                FlexboxLayout flexboxLayout = (FlexboxLayout) view.findViewById(R.id.recreation_tags_container_fbl);
                CityServiceRecreationRankingView recreationView = recreationRankings.get(index);
                if (recreationView != null) {
                    if ((recreationView.getPhotoUrls() != null) && !recreationView.getPhotoUrls().isEmpty()) {
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImage(recreationView.getPhotoUrls().get(0));
                    } else {
                        photoView.setVisibility(View.INVISIBLE);
                    }
                    nameView.setText(recreationView.getTitle());
                    if ((recreationView.getDistance() == null) || !isInMyCity) {
                        infoView.setText(getString(R.string.recreation_info_no_distance,
                                recreationView.getCategoryNameStr(),
                                String.valueOf(recreationView.getPerCapitaSpend())));
                    } else if (recreationView.getDistance() < 1000) {
                        infoView.setText(getString(R.string.recreation_info2,
                                recreationView.getCategoryNameStr(),
                                String.valueOf(recreationView.getPerCapitaSpend()),
                                recreationView.getDistance()));
                    } else {
                        infoView.setText(getString(R.string.recreation_info1,
                                recreationView.getCategoryNameStr(),
                                String.valueOf(recreationView.getPerCapitaSpend()),
                                PlatformUtil.subZeroAndDot(recreationView.getDistance() / 1000f, "%.1f")));
                    }
                    // Recreation grades 0 to 2 get a gold, silver or bronze image; any other
                    // grade, or none, hides the badge.
                    if ((recreationView.getGrade() != null) && recreationView.getGrade() <= 2) {
                        Integer grade = recreationView.getGrade();
                        if (grade == 0) {
                            gradeView.setImageResource(R.drawable.icon_grade_jinpai);
                        } else if (grade == 1) {
                            gradeView.setImageResource(R.drawable.icon_grade_yinpai);
                        } else if (grade == 2) {
                            gradeView.setImageResource(R.drawable.icon_grade_tongpai);
                        }
                    } else {
                        gradeView.setVisibility(View.GONE);
                    }
                    if (!recreationView.getTags().isEmpty()) {
                        flexboxLayout.setVisibility(View.VISIBLE);
                        flexboxLayout.removeAllViews();
                        for (String tag : recreationView.getTags()) {
                            View tagView = LayoutInflater.from(CityServiceMapActivity.this).inflate(R.layout.item_view_city_service_tag, null);
                            ((TextView) tagView.findViewById(R.id.tag_tv)).setText(tag);
                            flexboxLayout.addView(tagView);
                        }
                    } else {
                        flexboxLayout.setVisibility(View.INVISIBLE);
                    }
                }
                view.setOnClickListener(v -> {
                    CityServiceRecreationActivity.start(CityServiceMapActivity.this, id);
                });
            }
            bottomItemLayout.addView(view);
        }
    }

    /**
     * Slides the panel to target over 300 ms with ease-in/out, cancelling any slide in progress.
     * Each frame moves the controls' bottom margin with the panel and shows the preview card only
     * on frames exactly at collapsedOffset.
     */
    private void animateDragTo(float target) {
        if ((slideAnimator != null) && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        slideAnimator = ObjectAnimator.ofFloat(dragLayout, "translationY", dragLayout.getTranslationY(), target);
        slideAnimator.setDuration(300);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                bottomItemLayout.setVisibility((v != collapsedOffset) ? View.GONE : View.VISIBLE);
                updateBottomMargins((int)(PlatformUtil.getScreenDisplayMetrics()[1]
                    - v + PlatformUtil.dip2px(12) + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this)));
            }
        });
        slideAnimator.start();
    }

    /**
     * Asks the server which city contains the point, longitude first; the reply goes to
     * cityCodeCallback.
     */
    private void requestCityCode(double centerLongitude, double centerLatitude) {
        CityMapService.getCityCodeByGeoPoint(centerLongitude, centerLatitude, tag, cityCodeCallback);
    }

    /**
     * Starts over for cityCode: it shows the spinner, hides the list panel and gives the map full
     * height, hides tabs and filters, and clears every filter selection before requesting base
     * info. The response restores the UI and asks for rankings.
     */
    private void loadBaseInfo() {
        loadingLayout.setVisibility(View.VISIBLE);
        resetMapForCity();
        serviceTypeScroll.setVisibility(View.GONE);
        filterButtonsContainer.setVisibility(View.GONE);
        resetRestaurantFilters();
        resetHotelFilters();
        resetRecreationFilters();
        CityMapService.getCityMapBaseInfo(cityCode, districtCode, tag, baseInfoCallback);
    }

    private void loadHotels() {
        // Ranking requests send each unset filter as null, along with the current centre and the
        // viewport corners, which are null until updateViewportBounds has run once.
        Integer grade = (hotelGradeFilter != null) ? hotelGradeFilter.getGrade() : null;
        Integer businessAreaId = (hotelBusinessAreaFilter != null) ? hotelBusinessAreaFilter.getBusinessAreaId() : null;
        CityMapService.getCityMapHotels(grade, businessAreaId, centerLongitude, centerLatitude, viewportTopLeft, viewportBottomRight, tag, hotelCallback);
    }

    private void loadRecreations() {
        Integer grade = (recreationGradeFilter != null) ? recreationGradeFilter.getGrade() : null;
        Integer category = (recreationCategoryFilter != null) ? recreationCategoryFilter.getCategoryId() : null;
        Integer businessAreaId = (recreationBusinessAreaFilter != null) ? recreationBusinessAreaFilter.getBusinessAreaId() : null;
        CityMapService.getCityMapRecreations(grade, category, businessAreaId, centerLongitude, centerLatitude, viewportTopLeft, viewportBottomRight, tag, recreationCallback);
    }

    private void loadRestaurants() {

        Integer grade = (restaurantGradeFilter != null) ? restaurantGradeFilter.getGrade() : null;
        Integer cuisine = (restaurantCuisineFilter != null) ? restaurantCuisineFilter.getCuisineId() : null;
        Integer businessAreaId = (restaurantBusinessAreaFilter != null) ? restaurantBusinessAreaFilter.getBusinessAreaId() : null;
        CityMapService.getCityMapRestaurants(grade, cuisine, businessAreaId, centerLongitude, centerLatitude, viewportTopLeft, viewportBottomRight, tag, restaurantCallback);
    }

    /**
     * For restaurants, grades 0, 1 and 2 have their own icons and anything else, null included,
     * uses the fourth set. For any other type, grades 0 and 1 have icons and the rest use the
     * third. Because it reads serviceType, it must be called while the intended type is current.
     */
    private int getRestaurantMarkerIcon(Integer grade, boolean active) {
        if (serviceType == RESTAURANT_TYPE) {
            if (Objects.equals(grade, 0)) {
                return (active ? R.drawable.icon_city_map_grade_you_active :
                        R.drawable.icon_city_map_grade_you_normal);
            } else if (Objects.equals(grade, 1)) {
                return (active ? R.drawable.icon_city_map_grade_liang_active :
                        R.drawable.icon_city_map_grade_liang_normal);
            } else if (Objects.equals(grade, 2)) {
                return (active ? R.drawable.icon_city_map_grade_zhong_active :
                        R.drawable.icon_city_map_grade_zhong_normal);
            } else {
                return (active ? R.drawable.icon_city_map_grade_jige_active :
                        R.drawable.icon_city_map_grade_jige_normal);
            }
        } else {
            if (Objects.equals(grade, 0)) {
                return (active ? R.drawable.icon_city_map_grade_jinpai_active :
                        R.drawable.icon_city_map_grade_jinpai_normal);
            } else if (Objects.equals(grade, 1)) {
                return (active ? R.drawable.icon_city_map_grade_yinpai_active :
                        R.drawable.icon_city_map_grade_yinpai_normal);
            } else {
                return (active ? R.drawable.icon_city_map_grade_tongpai_active :
                        R.drawable.icon_city_map_grade_tongpai_normal);
            }
        }

    }

    /**
     * Hotels have no grade icons, only an active and a normal marker.
     */
    private int getHotelMarkerIcon(boolean active) {
        return (active ? R.drawable.icon_city_map_hotel_active
                : R.drawable.icon_city_map_hotel_normal);
    }

    /**
     * Projects topPoint and bottomPoint through the current map projection, so the result reflects
     * the camera at call time; GeoPoint is built longitude first.
     */
    private void updateViewportBounds() {
        LatLng topLeftLatLng = baiduMap.getProjection().fromScreenLocation(topPoint);
        LatLng bottomRightLatLng = baiduMap.getProjection().fromScreenLocation(bottomPoint);
        viewportTopLeft = new GeoPoint(topLeftLatLng.longitude,topLeftLatLng.latitude);
        viewportBottomRight = new GeoPoint(bottomRightLatLng.longitude,bottomRightLatLng.latitude);
    }

    private void initView() {

        TextView searchButton;

        ImageView backButton = (ImageView) findViewById(R.id.back_iv);
        backButton.setOnClickListener(clickListener);

        // The top mask and the toolbar both grow by the status bar height: the mask becomes the
        // status bar plus 152dp tall and the toolbar's top margin the status bar plus 12dp. The
        // params are edited in place before the first layout pass.
        View mask = findViewById(R.id.mask_view);
        RelativeLayout.LayoutParams maskParams =
                (RelativeLayout.LayoutParams) mask.getLayoutParams();
        maskParams.height = PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this)
                + PlatformUtil.dip2px(152);

        LinearLayout topToolLayout = (LinearLayout) findViewById(R.id.top_toolbar_ll);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topToolLayout.getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this)
                + PlatformUtil.dip2px(12);

        // loading layout
        loadingLayout = (LinearLayout) findViewById(R.id.loading_ll);
        ImageView loadingImage = (ImageView) findViewById(R.id.loading_iv);
        // The loading image spins endlessly at one turn per second; later code only toggles the
        // layout's visibility.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingImage, "Rotation", 0, 359);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        scaleHintView = (TextView) findViewById(R.id.too_large_scale_tv);

        // location button
        locationButton = (ImageView) findViewById(R.id.location_iv);
        locationButton.setOnClickListener(clickListener);

        serviceTypeScroll = (HorizontalScrollView) findViewById(R.id.service_type_container);
        filterButtonsContainer = (RelativeLayout) findViewById(R.id.filter_btns_container);
        restaurantTab = (TextView) findViewById(R.id.restaurant_btn_tv);
        restaurantFilterRow = (LinearLayout) findViewById(R.id.restaurant_filter_btns_ll);
        restaurantGradeButton = (TextView) findViewById(R.id.restaurant_grade_filter_tv);
        restaurantAreaButton = (TextView) findViewById(R.id.restaurant_business_area_filter_tv);
        restaurantCuisineButton = (TextView) findViewById(R.id.restaurant_cuisine_filter_tv);

        hotelTab = (TextView) findViewById(R.id.hotel_btn_tv);
        hotelFilterRow = (LinearLayout) findViewById(R.id.hotel_filter_btns_ll);
        hotelGradeButton = (TextView) findViewById(R.id.hotel_grade_filter_tv);
        hotelAreaButton = (TextView) findViewById(R.id.hotel_business_area_filter_tv);

        recreationTab = (TextView) findViewById(R.id.recreation_btn_tv);
        recreationFilterRow = (LinearLayout) findViewById(R.id.recreation_filter_btns_ll);
        recreationGradeButton = (TextView) findViewById(R.id.recreation_grade_filter_tv);
        recreationAreaButton = (TextView) findViewById(R.id.recreation_business_area_filter_tv);
        recreationCategoryButton = (TextView) findViewById(R.id.recreation_category_filter_tv);

        restaurantTab.setOnClickListener(clickListener);
        restaurantGradeButton.setOnClickListener(clickListener);
        restaurantAreaButton.setOnClickListener(clickListener);
        restaurantCuisineButton.setOnClickListener(clickListener);

        hotelTab.setOnClickListener(clickListener);
        hotelGradeButton.setOnClickListener(clickListener);
        hotelAreaButton.setOnClickListener(clickListener);

        recreationTab.setOnClickListener(clickListener);
        recreationGradeButton.setOnClickListener(clickListener);
        recreationAreaButton.setOnClickListener(clickListener);
        recreationCategoryButton.setOnClickListener(clickListener);

        popupMask = findViewById(R.id.popup_window_mask);

        // map
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.showZoomControls(false);
        String stylePath = MapUtil.getCustomStyleFilePath(this, MAP_STYLE_PATH);
        mapView.setMapCustomStylePath(stylePath);
        mapView.setMapCustomStyleEnable(!TextUtils.isEmpty(stylePath));
        baiduMap = mapView.getMap();
        // The start zoom and a 12dp bottom view padding are set before the status, marker and
        // touch listeners are attached.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
        baiduMap.setViewPadding(0, 0, 0, PlatformUtil.dip2px(12));
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        baiduMap.setOnMarkerClickListener(markerClickListener);
        baiduMap.setOnMapTouchListener(mapTouchListener);

        // drag layout
        dragLayout = (LandingDragLayout) findViewById(R.id.drag_layout);

        // search
        searchButton = (TextView) findViewById(R.id.search_btn_tv);
        searchButton.setOnClickListener(clickListener);

        // recycler view
        listView = (RecyclerView) findViewById(R.id.city_services_rv);
        layoutManager = new LinearLayoutManager(CityServiceMapActivity.this);
        listView.setLayoutManager(layoutManager);
        adapter = new CityServiceMapAdapter(CityServiceMapActivity.this);
        listView.setAdapter(adapter);
        // isInMyCity was already computed in onCreate, so the adapter starts with the right
        // distance setting.
        adapter.setShowDistance(isInMyCity);

        // no result
        noResultView = (TextView) findViewById(R.id.no_result_tv);

        // bottom item layout
        bottomItemLayout = (FrameLayout) findViewById(R.id.bottom_displaying_item_layout);
    }

    /**
     * Same as launchWithCenter with no custom centre.
     */
    public static void launch(Context context, String cityCode, String districtCode,
                              String cityName, Integer defaultType) {
        launchWithCenter(context, cityCode, districtCode, cityName, defaultType, null);
    }

    /**
     * Packs every launch argument into the Bundle that onCreate reads back; a null centre means no
     * custom start point.
     */
    public static void launchWithCenter(Context context, String cityCode, String districtCode,
            String cityName, Integer defaultType, GeoPoint customCenterPoint) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CITY_CODE, cityCode);
        bundle.putString(EXTRA_CITY_NAME, cityName);
        bundle.putString(EXTRA_DISTRICT_CODE, districtCode);
        bundle.putSerializable(EXTRA_DEFAULT_TYPE, defaultType);
        bundle.putSerializable(EXTRA_CUSTOM_CENTER_POINT, customCenterPoint);
        BaseActivity.startActivity(context, bundle, CityServiceMapActivity.class);
    }

    /**
     * Does nothing when either coordinate is null, as with an unknown user position. Camera
     * changes are then handled by mapStatusListener once they finish.
     */
    private void moveMapTo(Double latitude, Double longitude, boolean animate) {
        if ((latitude == null) || (longitude == null)) {
            return;
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        if (animate) {
            baiduMap.animateMapStatus(mapStatusUpdate);
        } else {
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Clears every overlay on the map and the marker list and resets the selection, then requests
     * rankings for serviceType; the result callbacks redraw. A type matching none of the constants
     * clears the map without a request.
     */
    private void refreshMarkers() {
        selectedIndex = 0;
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
        }
        baiduMap.clear();
        if (markers == null) {
            markers = new ArrayList<>();
        } else if (!markers.isEmpty()) {
            markers.clear();
        }
        if (Objects.equals(serviceType, RESTAURANT_TYPE)) {
            loadRestaurants();
        } else if (Objects.equals(serviceType, HOTEL_TYPE)) {
            loadHotels();
        } else if (Objects.equals(serviceType, RECREATION_TYPE)) {
            loadRecreations();
        }
    }

    /**
     * Each reset clears one type's selections and button highlights, leaving the other types
     * untouched.
     */
    private void resetHotelFilters(){
        hotelGradeFilter = null;
        hotelBusinessAreaFilter = null;
        hotelGradeButton.setSelected(false);
        hotelAreaButton.setSelected(false);
    }

    /**
     * Used before a base-info request: hides the list panel, gives the map full height and drops
     * the controls to a 12dp bottom margin.
     */
    private void resetMapForCity() {
        if (dragLayout.getVisibility() == View.VISIBLE) {
            dragLayout.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView
                .getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mapView.setLayoutParams(params);
        bottomItemLayout.setVisibility(View.GONE);
        updateBottomMargins(PlatformUtil.dip2px(12));
    }

    private void resetRecreationFilters() {
        recreationGradeFilter = null;
        recreationBusinessAreaFilter = null;
        recreationCategoryFilter = null;
        recreationGradeButton.setSelected(false);
        recreationAreaButton.setSelected(false);
        recreationCategoryButton.setSelected(false);
    }

    private void resetRestaurantFilters() {
        restaurantGradeFilter = null;
        restaurantBusinessAreaFilter = null;
        restaurantCuisineFilter = null;
        restaurantGradeButton.setSelected(false);
        restaurantAreaButton.setSelected(false);
        restaurantCuisineButton.setSelected(false);
    }

    /**
     * Applies the same bottom margin to the spinner, scale hint and location button so they sit
     * together above the panel.
     */
    private void updateBottomMargins(int marginBottom) {
        ViewGroup.MarginLayoutParams loadingLayoutParams =
                (ViewGroup.MarginLayoutParams) loadingLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams scaleHintParams =
                (ViewGroup.MarginLayoutParams) scaleHintView.getLayoutParams();
        ViewGroup.MarginLayoutParams locationButtonParams =
                (ViewGroup.MarginLayoutParams) locationButton.getLayoutParams();
        loadingLayoutParams.bottomMargin = marginBottom;
        scaleHintParams.bottomMargin = marginBottom;
        locationButtonParams.bottomMargin = marginBottom;
        loadingLayout.setLayoutParams(loadingLayoutParams);
        scaleHintView.setLayoutParams(scaleHintParams);
        locationButton.setLayoutParams(locationButtonParams);
    }

    /**
     * Shows the panel, then lays it out either for no results or for the list.
     */
    private void updateListState() {
        if (dragLayout.getVisibility() == View.GONE) {
            dragLayout.setVisibility(View.VISIBLE);
        }
        if (noResult) {
            loadingLayout.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (Objects.equals(serviceType, RESTAURANT_TYPE)) {
                noResultView.setText(R.string.city_service_map_search_no_restaurant_result);
            } else if (Objects.equals(serviceType, HOTEL_TYPE)) {
                noResultView.setText(R.string.city_service_map_search_no_hotel_result);
            } else if (Objects.equals(serviceType, RECREATION_TYPE)) {
                noResultView.setText(R.string.city_service_map_search_no_recreation_result);
            }
            // With no results the map ends 128dp above the screen bottom, shifted by the status
            // bar and 12dp, and the panel is fixed there: its drag callback is removed and the
            // card hidden. setMapHeight then puts the controls 140dp above the bottom.
            setMapHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(128)
                    + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this)
                    + PlatformUtil.dip2px(12));
            ((RelativeLayout.LayoutParams) dragLayout
                    .getLayoutParams()).height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(128);
            dragLayout.setTranslationY(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(128)
                    + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this));
            dragLayout.removeActionCallback();
            bottomItemLayout.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // For the list, the map height equals collapsedOffset plus 12dp and the panel sits at
            // collapsedOffset with dragging enabled. setMapHeight then gives the controls a 243dp
            // margin, the same value onTranslate computes at collapsedOffset (231dp minus status
            // bar, plus 12dp, plus status bar).
            setMapHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(231) + PlatformUtil.dip2px(12)
                    + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this));
            ((RelativeLayout.LayoutParams) dragLayout
                    .getLayoutParams()).height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(233);
            dragLayout.setTranslationY(collapsedOffset);
            dragLayout.setOnDragListener(dragCallback);
            bottomItemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The controls' margin becomes screen height minus map height plus 24dp plus the status bar,
     * so the status bar term added to mapHeight cancels out.
     */
    private void setMapHeight(int mapHeight) {
        RelativeLayout.LayoutParams mapParams =
                (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        mapParams.height = mapHeight;
        mapView.setLayoutParams(mapParams);
        updateBottomMargins((PlatformUtil.getScreenDisplayMetrics()[1] - mapHeight + PlatformUtil.dip2px(12)
            + PlatformUtil.getStatusBarHeight(CityServiceMapActivity.this) + PlatformUtil.dip2px(12)));
    }

    /**
     * Shows the popup for whichever flag is open, replacing any popup still showing. Choices are
     * stored for the current type and markers refreshed, except that a chosen business area first
     * moves the camera and lets mapStatusListener refresh once the move ends.
     */
    private void showFilterPopup() {
        popupMask.setVisibility(View.VISIBLE);
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            filterPopup = null;
        }
        if (gradeFilterOpen) {
            List<CityServiceFilterGradeView> gradeFilterViews = new ArrayList<>();
            CityServiceFilterGradeView currentGradeFilter = null;
            if (serviceType == RESTAURANT_TYPE) {
                currentGradeFilter = restaurantGradeFilter;
                gradeFilterViews = restaurantFilter.getGrades();
            } else if (serviceType == HOTEL_TYPE) {
                currentGradeFilter = hotelGradeFilter;
                gradeFilterViews = hotelFilter.getGrades();
            } else if (serviceType == RECREATION_TYPE) {
                currentGradeFilter = recreationGradeFilter;
                gradeFilterViews = recreationFilter.getGrades();
            }
            filterPopup = new CityServiceMapGradePopupWindow(CityServiceMapActivity.this, currentGradeFilter, gradeFilterViews, gradeFilter -> {
                if (serviceType == RESTAURANT_TYPE) {
                    restaurantGradeFilter = gradeFilter;
                } else if (serviceType == HOTEL_TYPE) {
                    hotelGradeFilter = gradeFilter;
                } else if (serviceType == RECREATION_TYPE) {
                    recreationGradeFilter = gradeFilter;
                }
                refreshMarkers();
            });
        } else if (businessAreaFilterOpen) {
            CityServiceFilterBusinessAreaView currentBusinessAreaFilter = null;
            List<CityServiceFilterDistrictBusinessAreaView> businessAreaViews = new ArrayList<>();
            if (serviceType == RESTAURANT_TYPE) {
                currentBusinessAreaFilter = restaurantBusinessAreaFilter;
                businessAreaViews = restaurantFilter.getDistrictBusinessAreas();
            } else if (serviceType == HOTEL_TYPE) {
                currentBusinessAreaFilter = hotelBusinessAreaFilter;
                businessAreaViews = hotelFilter.getDistrictBusinessAreas();
            } else if (serviceType == RECREATION_TYPE) {
                currentBusinessAreaFilter = recreationBusinessAreaFilter;
                businessAreaViews = recreationFilter.getDistrictBusinessAreas();
            }
            filterPopup = new CityServiceMapBusinessAreaPopupWindow(CityServiceMapActivity.this,
                    currentBusinessAreaFilter, businessAreaViews, businessAreaFilter -> {
                if (serviceType == RESTAURANT_TYPE) {
                    restaurantBusinessAreaFilter = businessAreaFilter;
                } else if (serviceType == HOTEL_TYPE) {
                    hotelBusinessAreaFilter = businessAreaFilter;
                } else if (serviceType == RECREATION_TYPE) {
                    recreationBusinessAreaFilter = businessAreaFilter;
                }
                if (businessAreaFilter == null) {
                    refreshMarkers();
                } else {
                    // The move is programmatic, so it finishes without the touch flag, the area
                    // selection survives, and the pending flag makes the listener capture the new
                    // viewport before refreshing.
                    pendingCenterOnArea = true;
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
                    moveMapTo(businessAreaFilter.getCenterPoint().getLatitude(),
                            businessAreaFilter.getCenterPoint().getLongitude(), true);
                }
            });
        } else if (cuisineFilterOpen) {
            filterPopup = new CityServiceMapCuisinePopupWindow(CityServiceMapActivity.this,
                    restaurantCuisineFilter, this.restaurantFilter.getCuisines(), cuisineFilter -> {
                restaurantCuisineFilter = cuisineFilter;
                refreshMarkers();
            });
        } else if (categoryFilterOpen) {
            filterPopup = new CityServiceMapCategoryPopupWindow(CityServiceMapActivity.this,
                    recreationCategoryFilter, recreationFilter.getCategories(), categoryFilter -> {
                recreationCategoryFilter = categoryFilter;
                refreshMarkers();
            });
        }
        if (filterPopup != null) {
            // The popup sits beside the anchor row, shifted right by the row's width plus 3dp and
            // up by its height from the usual drop-down position.
            filterPopup.showAsDropDown(popupAnchor,
                    popupAnchor.getWidth() + PlatformUtil.dip2px(3), -popupAnchor.getHeight());
            // On dismiss every open flag is cleared and each button's highlight is recomputed from
            // whether its selection is set, which removes the click-time highlight when nothing
            // was chosen.
            filterPopup.setOnDismissListener(() -> {
                popupMask.setVisibility(View.GONE);
                gradeFilterOpen = false;
                businessAreaFilterOpen = false;
                cuisineFilterOpen = false;
                categoryFilterOpen = false;
                restaurantGradeButton.setSelected(restaurantGradeFilter != null);
                restaurantAreaButton.setSelected(restaurantBusinessAreaFilter != null);
                restaurantCuisineButton.setSelected(restaurantCuisineFilter != null);

                hotelGradeButton.setSelected(hotelGradeFilter != null);
                hotelAreaButton.setSelected(hotelBusinessAreaFilter != null);

                recreationGradeButton.setSelected(recreationGradeFilter != null);
                recreationAreaButton.setSelected(recreationBusinessAreaFilter != null);
                recreationCategoryButton.setSelected(recreationCategoryFilter != null);
            });
        }
    }

    /**
     * Shows the card for id at index, then repaints every marker, giving the one whose stored id
     * equals id the active icon. Non-hotel markers read their stored grade to keep the right icon.
     */
    private void selectMarker(Integer id, int index) {
        showBottomItem(id, index);
        if ((markers == null) || markers.isEmpty()) {
            return;
        }
        for (Marker marker : markers) {
            Integer markerId = (Integer) marker.getExtraInfo().getSerializable(KEY_ID);
            if (Objects.equals(serviceType, HOTEL_TYPE)) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(),
                                getHotelMarkerIcon(Objects.equals(markerId, id)))));
            } else {
                Integer markerGrade = (Integer) marker.getExtraInfo().getSerializable(KEY_GRADE);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), getRestaurantMarkerIcon(markerGrade, Objects.equals(markerId, id)))));
            }
        }
    }

    /**
     * Turns on the my-location layer in following mode and starts a LocationClient with the shared
     * option set; if creating the client throws, the stack trace is printed and locating stays
     * off.
     */
    private void startLocating() {
        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                true, null, 0x1A0A70F5, 0x00ffffff);
        baiduMap.setMyLocationConfiguration(locationConfiguration);
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
            MyLocationListener listener = new MyLocationListener();
            locationClient.registerLocationListener(listener);
            locationClient.start();
        }
    }

    /**
     * Handles one fix. It fills the user position and adcode only when no adcode is known yet,
     * shows the fix on the my-location layer, then stops the client; a null fix or missing map
     * view also just stops it.
     */
    private class MyLocationListener extends BizLocationListener {

        @Override
        public void handleLocation(BDLocation location) {
            if ((location != null) && (mapView != null)) {
                if (TextUtils.isEmpty(myAdCode)){
                    myLongitude = location.getLongitude();
                    myLatitude = location.getLatitude();
                    // Same trimming as the reverse-geocode path, first four digits plus "00", so
                    // both codes compare at city level.
                    if (location.getAdCode().length() > 4) {
                        myAdCode = location.getAdCode().substring(0, 4) + "00";
                    } else {
                        myAdCode = location.getAdCode();
                    }
                }
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                baiduMap.setMyLocationData(data);
                if (locationClient != null) {
                    locationClient.stop();
                }
            } else {
                if (locationClient != null) {
                    locationClient.stop();
                }
            }
        }
    }
}
