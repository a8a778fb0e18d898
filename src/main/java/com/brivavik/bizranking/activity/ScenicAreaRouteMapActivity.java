/*
 * Shows a scenic area's routes on a map, with each day's spots, hotels or restaurants drawn as
 * markers and listed in a swipeable pager below. start passes the routes to the activity as JSON,
 * plus a default index and the area's city code. onCreate reads the stored device location and
 * rebuilds the routes, then builds the views and the map. Once the map has loaded, the day maps of
 * the default route are fetched, and the response callback stores them and draws the spots view.
 * The showingHotels and showingRestaurants flags, selectedDay and the markers list are shared by
 * all drawing methods. Pager pages and markers are linked both ways through each marker's "index"
 * extra.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.RouteAgendaAdapter;
import com.brivavik.bizranking.adapter.ScenicAreaRoutesAdapter;
import com.brivavik.bizranking.dialog.ScenicAreaSuggestionDialog;
import com.brivavik.bizranking.fragment.ScenicAreaRouteHotelFragment;
import com.brivavik.bizranking.fragment.ScenicAreaRouteRestaurantFragment;
import com.brivavik.bizranking.fragment.ScenicAreaRouteSpotFragment;
import com.brivavik.bizranking.network.API.ScenicAreaApiClient;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaHotelView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRestaurantView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRouteSingleDayMapView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;
import com.brivavik.bizranking.network.bean.CityServiceScenicSpot;
import com.brivavik.bizranking.network.bean.GeoPoint;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetRouteSingleDayMapResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ScenicAreaRouteMapActivity extends BizrankingBaseNoToolbarActivity {

  /**
   * Passed to the API client with every route request.
   */
  private final String tag = ScenicAreaRouteMapActivity.class.getSimpleName();

  /**
   * Intent extra keys written by start and read back in onCreate; the routes travel as a Gson JSON
   * string.
   */
  private static final String EXTRA_ROUTES = "extra_routes";

  private static final String EXTRA_DEFAULT_ROUTE_INDEX = "extra_default_route_index";

  private static final String EXTRA_SCENIC_AREA_CITY_CODE = "extra_scenic_area_city_code";

  /**
   * Resolved to a path by MapUtil in initMap; the custom style is enabled only when that path is
   * non-empty.
   */
  private static final String CUSTOM_STYLE_FILE = "custom_map_city_service_config.sty";

  /**
   * When routes is null the extra is left out, onCreate leaves routes null, and the map-load
   * callback fetches nothing. defaultRouteIndex must be a valid index into routes, because initMap
   * reads routes.get(defaultRouteIndex) once the map loads.
   */
  public static void start(Context context, List<CityServiceScenicAreaView.RouteView> routes,
      int defaultRouteIndex, String scenicAreaCityCode) {
    Bundle bundle = new Bundle();
    if (routes != null) {
      bundle.putString(EXTRA_ROUTES, new Gson().toJson(routes));
    }
    bundle.putInt(EXTRA_DEFAULT_ROUTE_INDEX, defaultRouteIndex);
    bundle.putString(EXTRA_SCENIC_AREA_CITY_CODE, scenicAreaCityCode);
    BaseActivity.startActivity(context, bundle, ScenicAreaRouteMapActivity.class);
  }

  private MapView mapView;

  private BaiduMap baiduMap;

  /**
   * One entry per day of the selected route, replaced on each successful fetch; selectedDay
   * indexes into it.
   */
  private List<CityServiceScenicAreaRouteSingleDayMapView> dayMaps;

  private List<InfoWindow> infoWindows;

  /**
   * Markers currently on the map, in drawing order; each carries its pager position in the Bundle
   * extra "index".
   */
  private List<Marker> markers;

  private List<CityServiceScenicAreaView.RouteView> routes;

  private int defaultRouteIndex;

  private RecyclerView routesRecyclerView;

  private ScenicAreaRoutesAdapter routesAdapter;

  /**
   * Numbered spot-marker icons, 16 entries with the plain one last. Indices are clamped with
   * Math.min(i, length - 1), so i = 3 gives the fourth numbered icon and i = 20 gives min(20, 15)
   * = 15, the plain icon.
   */
  private final int[] routeIconsNormal = {R.drawable.city_map_site_route_normal_1,
      R.drawable.city_map_site_route_normal_2, R.drawable.city_map_site_route_normal_3,
      R.drawable.city_map_site_route_normal_4, R.drawable.city_map_site_route_normal_5,
      R.drawable.city_map_site_route_normal_6, R.drawable.city_map_site_route_normal_7,
      R.drawable.city_map_site_route_normal_8, R.drawable.city_map_site_route_normal_9,
      R.drawable.city_map_site_route_normal_10, R.drawable.city_map_site_route_normal_11,
      R.drawable.city_map_site_route_normal_12, R.drawable.city_map_site_route_normal_13,
      R.drawable.city_map_site_route_normal_14, R.drawable.city_map_site_route_normal_15,
      R.drawable.city_map_site_route_normal};

  /**
   * Active counterparts of routeIconsNormal, with the same 16 entries and the same clamping.
   */
  private final int[] routeIconsSelected = {R.drawable.city_map_site_route_selected_1,
      R.drawable.city_map_site_route_selected_2, R.drawable.city_map_site_route_selected_3,
      R.drawable.city_map_site_route_selected_4, R.drawable.city_map_site_route_selected_5,
      R.drawable.city_map_site_route_selected_6, R.drawable.city_map_site_route_selected_7,
      R.drawable.city_map_site_route_selected_8, R.drawable.city_map_site_route_selected_9,
      R.drawable.city_map_site_route_selected_10, R.drawable.city_map_site_route_selected_11,
      R.drawable.city_map_site_route_selected_12, R.drawable.city_map_site_route_selected_13,
      R.drawable.city_map_site_route_selected_14, R.drawable.city_map_site_route_selected_15,
      R.drawable.city_map_site_route_selected};

  private TextView suggestionView;

  private TextView hotelsButton;

  private TextView restaurantsButton;

  /**
   * Taken from the stored location and null when none is stored; both are forwarded unchanged to
   * getRouteSingleDayMap.
   */
  private Double lon;

  private Double lat;

  private RouteAgendaAdapter agendaAdapter;

  private ViewPager contentPager;

  private RelativeLayout agendaLayout;

  /**
   * At most one of these two flags is set; both false means spots mode. They pick the marker
   * icons, decide whether drawMarkers clears the map, and choose which show method
   * daySelectedCallback re-runs.
   */
  private boolean showingRestaurants = false;

  private boolean showingHotels = false;

  /**
   * Suggestion text of the day on screen, handed to the dialog when the suggestion view is tapped;
   * showSpots keeps it in step with that view's visibility.
   */
  private String suggestion = null;

  private int selectedDay;

  /**
   * currentPage and previousPage let highlightMarker reset only the marker highlighted last,
   * instead of repainting every marker.
   */
  private int currentPage = 0;

  private int previousPage = -1;

  // 是否相同城市
  private boolean inCurrentCity;

  /**
   * Builds bounds that enclose every point and fits the map to them with left, top, right and
   * bottom padding. The top padding adds the status bar height to 12 and 40 dp, and the bottom
   * adds it to 205 dp. A null or empty list leaves the map as it is.
   */
  private void fitRouteBounds(List<GeoPoint> points) {
    if (points != null && !points.isEmpty()) {
      List<LatLng> latLngs = new ArrayList<>();
      for (GeoPoint geoPoint : points) {
        latLngs.add(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
      }
      LatLngBounds.Builder builder = new LatLngBounds.Builder();
      for (LatLng latLng : latLngs) {
        builder.include(latLng);
      }
      LatLngBounds bounds = builder.build();
      baiduMap.setMapStatus(MapStatusUpdateFactory
          .newLatLngBounds(bounds, PlatformUtil.dip2px(12) + 64,
              PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(12) + PlatformUtil
                  .dip2px(40), PlatformUtil.dip2px(12)+64,
              PlatformUtil.dip2px(205) + PlatformUtil.getStatusBarHeight(this)));
    }
  }

  /**
   * Only used when a day has a single spot, and called with animation true.
   */
  private void moveMapTo(double latitude, double longitude, boolean animation) {
    MapStatusUpdate mapStatusUpdate =
        MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
    if (animation) {
      baiduMap.animateMapStatus(mapStatusUpdate);
    } else {
      baiduMap.setMapStatus(mapStatusUpdate);
    }
  }

  /**
   * Animates to the point that MapUtil.getCenterPoint gives for the list; points must not be null,
   * which both callers check first.
   */
  private void centerMapOn(List<GeoPoint> points) {
    List<LatLng> latLngs = new ArrayList<>();
    for (GeoPoint geoPoint : points) {
      latLngs.add(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
    }
    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(MapUtil.getCenterPoint(latLngs));
    baiduMap.animateMapStatus(update);
  }

  /**
   * The flags are set before the empty check, so hotel mode is kept even when no day data exists
   * yet. The new adapter restarts the pager at page 0, and the offscreen limit equal to the list
   * size keeps every hotel page alive.
   */
  private void showHotels() {
    showingHotels = true;
    showingRestaurants = false;
    if (dayMaps == null || dayMaps.isEmpty()) {
      return;
    }
    CityServiceScenicAreaRouteSingleDayMapView selectedDayMap = dayMaps.get(selectedDay);
    contentPager.setAdapter(
        new HotelPagerAdapter(getSupportFragmentManager(), selectedDayMap.getHotels()));
    contentPager.setOffscreenPageLimit(selectedDayMap.getHotels().size());
    // Because showingHotels is now true, drawMarkers clears the spot route and markers before
    // drawing.
    drawMarkers(selectedDayMap.getHotelPoints());
  }

  /**
   * Draws one marker per point with the first one active, centers the map on them and then fits
   * the bounds.
   */
  private void drawMarkers(List<GeoPoint> points) {

    // Only tab modes clear here. In spots mode, showSpots has already cleared the map, and
    // drawPolyline has drawn the route line, which must stay under these markers.
    if (showingRestaurants || showingHotels) {
      baiduMap.clear();
    }

    if (points != null && !points.isEmpty()) {
      centerMapOn(points);

      // The old Marker overlays are already gone through baiduMap.clear; only the stale references
      // are dropped here.
      if (markers == null) {
        markers = new ArrayList<>();
      } else if (!markers.isEmpty()) {
        markers.clear();
      }
      // Matches the first marker being drawn active and the pager sitting on page 0 after its new
      // adapter is set.
      currentPage = 0;

      for (int i = 0; i < points.size(); i++) {
        GeoPoint point = points.get(i);
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());

        Bundle extraInfo = new Bundle();
        // This key is read back by highlightMarker and markerClickListener to map a marker to its
        // pager page.
        extraInfo.putInt("index", i);
        MarkerOptions options =
            new MarkerOptions().position(latLng).extraInfo(extraInfo).animateType(MarkerOptions.MarkerAnimateType.grow).perspective(true);

        // Hotel and restaurant icons use no offset; only the numbered spot icons are shifted by
        // the 6 dp.
        if (!showingHotels && !showingRestaurants) {
          options.yOffset(PlatformUtil.dip2px(6));
        }

        // The first marker starts active. In spots mode Math.min(0, 15) is 0, so it always gets
        // the first numbered active icon.
        if (i == 0) {
          // 选中态
          if (showingHotels) {
            options.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_route_hotel_active)));
          } else if (showingRestaurants) {
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.icon_route_restaurant_active)));
          } else {
            int selectedResId =
                Math.min(i, routeIconsSelected.length - 1);
            options.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), routeIconsSelected[selectedResId])));
          }
        } else {
          if (showingHotels) {
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.icon_route_hotel_normal)));
          } else if (showingRestaurants) {
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.icon_route_restaurant_normal)));
          } else {
            options.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), routeIconsNormal[Math.min(i,
                    routeIconsSelected.length - 1)])));
          }
        }
        // addOverlay returns the general Overlay type; MarkerOptions produce a Marker, so the cast
        // holds.
        Marker marker = (Marker) baiduMap.addOverlay(options);
        markers.add(marker);
      }
    }

    // Also reached with a null or empty list, in which case fitRouteBounds does nothing.
    fitRouteBounds(points);
  }

  /**
   * Restaurant mirror of showHotels: it sets the flags first, swaps the pager adapter and redraws
   * the restaurant markers on a cleared map.
   */
  private void showRestaurants() {
    showingHotels = false;
    showingRestaurants = true;
    if (dayMaps == null || dayMaps.isEmpty()) {
      return;
    }
    CityServiceScenicAreaRouteSingleDayMapView selectedDayMap = dayMaps.get(selectedDay);
    contentPager.setAdapter(
        new RestaurantPagerAdapter(getSupportFragmentManager(), selectedDayMap.getRestaurants()));
    contentPager.setOffscreenPageLimit(selectedDayMap.getRestaurants().size());
    drawMarkers(selectedDayMap.getRestaurantPoints());
  }

  /**
   * Fallback from any tab: it clears the map, flags and button selection first, so it resets state
   * even when there is no day data. Two or more spot points get a route line and then markers. One
   * point centers on the first scenic spot's location at zoom 18 and gets a marker. Zero points
   * leave the map empty.
   */
  private void showSpots() {
    baiduMap.clear();

    showingHotels = false;
    showingRestaurants = false;
    restaurantsButton.setSelected(false);
    hotelsButton.setSelected(false);

    if (dayMaps == null || dayMaps.isEmpty()) {
      return;
    }
    CityServiceScenicAreaRouteSingleDayMapView selectedDayMap = dayMaps.get(selectedDay);
    contentPager.setAdapter(
        new SpotPagerAdapter(getSupportFragmentManager(), selectedDayMap.getScenicSpots()));
    contentPager.setOffscreenPageLimit(selectedDayMap.getScenicSpots().size());

    // The suggestion view appears only for days that have suggestion text; the field is nulled
    // otherwise.
    if (!TextUtils.isEmpty(selectedDayMap.getSuggestion())) {
      suggestionView.setVisibility(View.VISIBLE);
      suggestion = selectedDayMap.getSuggestion();
    } else {
      suggestionView.setVisibility(View.GONE);
      suggestion = null;
    }

    if (!selectedDayMap.getSpotsPoints().isEmpty()) {
      if (selectedDayMap.getSpotsPoints().size() > 1) {
        drawPolyline(selectedDayMap.getSpotsPoints());
      } else {
        GeoPoint point = selectedDayMap.getScenicSpots().get(0).getLocation();
        moveMapTo(point.getLatitude(), point.getLongitude(), true);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
      }
      drawMarkers(selectedDayMap.getSpotsPoints());
    }
  }

  /**
   * Runs on every pager selection. It records the old page, then gives the marker matching
   * position the active icon and the one matching previousPage the normal icon; others keep
   * theirs. Example: moving from page 0 to page 2 sets previousPage 0 and currentPage 2, activates
   * marker 2 and resets marker 0. It returns early before any markers exist.
   */
  private void highlightMarker(final int position) {
    if (markers == null) {
      return;
    }

    if (currentPage != -1) {
      previousPage = currentPage;
    }
    currentPage = position;
    for (int i = 0; i < markers.size(); i++) {
      Marker marker = markers.get(i);
      int index = marker.getExtraInfo().getInt("index");
      // If position equals previousPage, this branch wins and the marker stays active.
      if (position == index) {
        if (showingHotels) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
              .decodeResource(getResources(), R.drawable.icon_route_hotel_active)));
        } else if (showingRestaurants) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
              .decodeResource(getResources(), R.drawable.icon_route_restaurant_active)));
        } else {
          int selectedResId = Math.min(position, routeIconsSelected.length - 1);
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(
              BitmapFactory.decodeResource(getResources(), routeIconsSelected[selectedResId])));
        }
      } else if (previousPage == index) {
        if (showingHotels) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
              .decodeResource(getResources(), R.drawable.icon_route_hotel_normal)));
        } else if (showingRestaurants) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
              .decodeResource(getResources(), R.drawable.icon_route_restaurant_normal)));
        } else {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(
              BitmapFactory.decodeResource(getResources(), routeIconsNormal[Math.min(previousPage,
                  routeIconsSelected.length - 1)])));
        }
      }
    }
  }

  /**
   * Binds views, adapters and listeners. It must run after onCreate sets routes and
   * defaultRouteIndex, because the routes adapter receives both.
   */
  private void init() {
    LinearLayout layout = findViewById(R.id.top_routes_ll);
    ViewGroup.MarginLayoutParams marginLayoutParams =
        (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
    // The layout has no toolbar, so the route bar is pushed below the status bar plus 16 dp.
    marginLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(16);

    ImageView backImageView = findViewById(R.id.back_iv);
    suggestionView = findViewById(R.id.trap_avoidance_tv);
    restaurantsButton = findViewById(R.id.restaurants_btn_tv);
    hotelsButton = findViewById(R.id.hotels_btn_tv);
    contentPager = findViewById(R.id.content_vp);

    routesRecyclerView = findViewById(R.id.routes_rv);
    LinearLayoutManager routesLayoutManager = new LinearLayoutManager(this);
    routesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    routesRecyclerView.setLayoutManager(routesLayoutManager);
    // Transparent 8 dp dividers act as gaps between horizontal route items.
    routesRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
        .size(PlatformUtil.dip2px(8))
        .colorResId(com.brivavik.bizranking.R.color.transparent)
        .build());
    routesAdapter = new ScenicAreaRoutesAdapter(this, routes, defaultRouteIndex);
    routesRecyclerView.setAdapter(routesAdapter);
    routesAdapter.setRouteSelectedCallback(routeSelectedCallback);

    RecyclerView agendaRecyclerView = findViewById(R.id.agenda_days_rv);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    agendaRecyclerView.setLayoutManager(linearLayoutManager);
    agendaAdapter = new RouteAgendaAdapter(this);
    agendaRecyclerView.setAdapter(agendaAdapter);
    agendaAdapter.setOnDaySelectedCallback(daySelectedCallback);

    agendaLayout = findViewById(R.id.route_agenda_rl);

    contentPager.setPageMargin(PlatformUtil.dip2px(12));
    contentPager.addOnPageChangeListener(pageChangeListener);

    backImageView.setOnClickListener(clickListener);
    suggestionView.setOnClickListener(clickListener);
    restaurantsButton.setOnClickListener(clickListener);
    hotelsButton.setOnClickListener(clickListener);
  }

  /**
   * Hides a tab whose list is empty for the selected day and clears its flag and selection, so the
   * next redraw falls back to spots. dayMaps must hold selectedDay; onSuccess calls this only when
   * dayMaps is non-empty.
   */
  private void updateTabVisibility() {
    CityServiceScenicAreaRouteSingleDayMapView selectedDayMap = dayMaps.get(selectedDay);
    if (selectedDayMap.getHotels().isEmpty()) {
      showingHotels = false;
      hotelsButton.setSelected(false);
      hotelsButton.setVisibility(View.GONE);
    } else {
      hotelsButton.setVisibility(View.VISIBLE);
    }

    if (selectedDayMap.getRestaurants().isEmpty()) {
      showingRestaurants = false;
      restaurantsButton.setSelected(false);
      restaurantsButton.setVisibility(View.GONE);
    } else {
      restaurantsButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Clears the map, centers on the points, then draws them as one 2 dp line in the given order
   * before fitting the bounds; the markers are added afterwards by the caller.
   */
  private void drawPolyline(final List<GeoPoint> points) {
    if (points != null && !points.isEmpty()) {
      baiduMap.clear();
      centerMapOn(points);
      List<LatLng> present = new ArrayList<>();
      for (int i = 0; i < points.size(); i++) {
        LatLng point = new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude());
        present.add(point);
      }
      if (!present.isEmpty()) {
        PolylineOptions options = new PolylineOptions().width(PlatformUtil.dip2px(2))
            .color(0xffff6e45)
            .points(present);
        baiduMap.addOverlay(options);
      }
    }
    fitRouteBounds(points);
  }

  /**
   * selectedDay goes back to 0 before the fetch, so the response always opens on the first day;
   * lon and lat may be null.
   */
  private void loadRouteDetail(int routeId) {
    selectedDay = 0;
    ScenicAreaApiClient.getRouteSingleDayMap(routeId, lon, lat, tag, routeMapCallback);
  }

  /**
   * The first route request waits for OnMapLoadedCallback, so day maps are drawn only on a loaded
   * map.
   */
  private void initMap() {
    mapView = findViewById(R.id.map);
    mapView.showZoomControls(false);

    // 地图相关操作
    if (baiduMap == null) {
      baiduMap = mapView.getMap();
    }

    String customStyleFilePath = MapUtil.getCustomStyleFilePath(this, CUSTOM_STYLE_FILE);
    mapView.setMapCustomStylePath(customStyleFilePath);
    mapView.setMapCustomStyleEnable(!TextUtils.isEmpty(customStyleFilePath));

    // Starting zoom; drawing a route later changes it through centering and the bounds fit.
    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
    baiduMap.setOnMarkerClickListener(markerClickListener);
    baiduMap.setOnMapLoadedCallback(() -> {
      if (routes != null && !routes.isEmpty()) {
        loadRouteDetail(routes.get(defaultRouteIndex).getId());
      }
    });
  }

  /** ---------------------------- 覆写方法整理 ---------------------------- */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setLightStatusBar(true);
    setContentView(R.layout.activity_scenic_area_route_map);

    // The stored location is a Gson JSON string; when it is empty, lon, lat and adcode all stay
    // null.
    String currentLoc = BizrankingPreHelper.getMyLocation();
    String adcode = null;
    if (!TextUtils.isEmpty(currentLoc)) {
      Location location = new Gson().fromJson(currentLoc, Location.class);
      lon = location.getLon();
      lat = location.getLat();
      adcode = location.getAdCode();
    } else {
      lon = null;
      lat = null;
    }

    String routesJson = getIntent().getExtras().getString(EXTRA_ROUTES, null);
    if (!TextUtils.isEmpty(routesJson)) {
      // TypeToken keeps the generic list type, so Gson builds RouteView elements rather than plain
      // maps.
      routes = new Gson().fromJson(routesJson,
          new TypeToken<List<CityServiceScenicAreaView.RouteView>>() {}.getType());
    }
    defaultRouteIndex = getIntent().getExtras().getInt(EXTRA_DEFAULT_ROUTE_INDEX, 0);

    String scenicAreaCityCode = getIntent().getExtras().getString(EXTRA_SCENIC_AREA_CITY_CODE, "");
    inCurrentCity = Objects.equals(scenicAreaCityCode, adcode);

    // init comes before initMap because the map-load callback leads to code that uses the pager,
    // adapters and buttons set up in init.
    init();
    initMap();
  }

  @Override
  protected void onDestroy() {
    // MapView needs the activity's destroy, pause and resume calls, forwarded in these three
    // overrides.
    super.onDestroy();
    mapView.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  /**
   * A new instance is made on each showHotels call; it builds one fragment per hotel, passing
   * inCurrentCity, and reports 0 pages for a null list.
   */
  private class HotelPagerAdapter extends FragmentStatePagerAdapter {

    List<CityServiceScenicAreaHotelView> hotels;

    public HotelPagerAdapter(@NonNull FragmentManager fm,
        List<CityServiceScenicAreaHotelView> hotels) {
      super(fm);
      this.hotels = hotels;
    }

    @Override
    public int getCount() {
      return hotels == null ? 0 : hotels.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
      return ScenicAreaRouteHotelFragment.newInstance(hotels.get(position), inCurrentCity);
    }
  }

  /**
   * Restaurant version of HotelPagerAdapter, also passing inCurrentCity.
   */
  private class RestaurantPagerAdapter extends FragmentStatePagerAdapter {

    List<CityServiceScenicAreaRestaurantView> restaurants;

    public RestaurantPagerAdapter(@NonNull FragmentManager fm,
        List<CityServiceScenicAreaRestaurantView> restaurants) {
      super(fm);
      this.restaurants = restaurants;
    }

    @Override
    public int getCount() {
      return restaurants == null ? 0 : restaurants.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
      return ScenicAreaRouteRestaurantFragment.newInstance(restaurants.get(position), inCurrentCity);
    }
  }

  /**
   * Unlike the other two adapters, it passes the page position to each spot fragment instead of
   * inCurrentCity.
   */
  private class SpotPagerAdapter extends FragmentStatePagerAdapter {

    List<CityServiceScenicSpot> spots;

    public SpotPagerAdapter(@NonNull FragmentManager fm, List<CityServiceScenicSpot> spots) {
      super(fm);
      this.spots = spots;
    }

    @Override
    public int getCount() {
      return spots == null ? 0 : spots.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
      return ScenicAreaRouteSpotFragment.newInstance(spots.get(position), position);
    }
  }

  /**
   * Returns without touching views when shouldCancelAsyncWorker reports true. On success it
   * replaces dayMaps, shows the day list only for routes with more than one day, and always
   * redraws in spots mode.
   */
  private final ResponseCallBack<GetRouteSingleDayMapResponse> routeMapCallback =
      new ResponseCallBack<GetRouteSingleDayMapResponse>() {
        @Override
        public void onSuccess(GetRouteSingleDayMapResponse response) {
          if (shouldCancelAsyncWorker()) {
            return;
          }

          if (response != null) {
            dayMaps = response.getDayMap();
            if (dayMaps.size() > 1) {
              agendaLayout.setVisibility(View.VISIBLE);
              agendaAdapter.setDayCount(dayMaps.size());
            } else {
              agendaLayout.setVisibility(View.GONE);
            }

            // updateTabVisibility indexes dayMaps, so it is skipped for an empty day list;
            // showSpots then returns after clearing the map.
            if (!dayMaps.isEmpty()) {
              updateTabVisibility();
            }
            showSpots();
          }
        }

        @Override
        public void onError(CustomException exception) {
          if (shouldCancelAsyncWorker()) {
            return;
          }
          showToast2(exception.getMessage());
        }
      };

  /** ---------------------------- OnRouteSelectedCallback ---------------------------- */
  private final ScenicAreaRoutesAdapter.OnRouteSelectedCallback routeSelectedCallback =
      ((routeView, position) -> {
        ViewUtils.scrollToPositionWithHorizontalCenter(
            routesRecyclerView, position, true);
        loadRouteDetail(routeView.getId());
      });

  /** ---------------------------- OnRouteDaySelectedCallback ---------------------------- */
  private final RouteAgendaAdapter.OnRouteDaySelectedCallback daySelectedCallback = (day -> {
    selectedDay = day;
    updateTabVisibility();
    if (showingRestaurants) {
      showRestaurants();
    } else if (showingHotels) {
      showHotels();
    } else {
      showSpots();
    }
  });

  /** ---------------------------- BaiduMap.OnMarkerClickListener ---------------------------- */
  private final BaiduMap.OnMarkerClickListener markerClickListener = (marker -> {
    int index = marker.getExtraInfo().getInt("index");
    contentPager.setCurrentItem(index);
    return false;
  });

  /** ---------------------------- OnPageChangeListener ---------------------------- */
  private final ViewPager.OnPageChangeListener pageChangeListener =
      new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
          highlightMarker(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
      };

  /** ---------------------------- 单点击监听器对象 ---------------------------- */
  private final View.OnClickListener clickListener = v -> {
    int viewId = v.getId();
    if (viewId == R.id.back_iv) {
      finish();
    } else if (viewId == R.id.trap_avoidance_tv) {
      ScenicAreaSuggestionDialog suggestionDialog =
          new ScenicAreaSuggestionDialog(this, suggestion);
      suggestionDialog.show();
    } else if (viewId == R.id.restaurants_btn_tv) {
      if (restaurantsButton.isSelected()) {
        restaurantsButton.setSelected(false);
        showSpots();
      } else {
        restaurantsButton.setSelected(true);
        hotelsButton.setSelected(false);
        showRestaurants();
      }
    } else if (viewId == R.id.hotels_btn_tv) {
      if (hotelsButton.isSelected()) {
        hotelsButton.setSelected(false);
        showSpots();
      } else {
        hotelsButton.setSelected(true);
        restaurantsButton.setSelected(false);
        showHotels();
      }
    }
  };
}
