/*
 * Shows a full-screen map of business sites near a centre point, filtered by a category tab, and
 * plays a radar-style scan animation while each nearby search runs. onCreate picks the first
 * centre: either the stored own location, or a random point in the city fetched through
 * randAreaCallback. Every search goes through startSearch, which starts searchAnimSet. When that
 * set ends it sends the request and starts ScanHandler polling searchDone, which aroundCallback
 * sets. Once the poll sees the flag, resultAnimSet plays and its end hands searchResponse to
 * showSearchResult, which drops markers on a timer thread and fills the site card and the sliding
 * list.
 */
package com.brivavik.bizranking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.SitesAdapter;
import com.brivavik.bizranking.dialog.MapNavigationDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.CityService;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.Site;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchAroundResponse;
import com.brivavik.bizranking.network.response.SearchRandAreaResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.brivavik.bizranking.view.SlideBottomLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CityDiscoveryActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Extra keys written by launch and read back in onCreate.
     */
    private static final String cityIdKey = "city_id";
    private static final String adCodeKey = "ad_code";
    private static final String scanTypeKey = "scan_type";
    // scan type for each tab position
    private static final int[] tabTypes = {0, 1, 5, 2, 3, 6};

    /**
     * Request tags. SEARCH_TYPE marks nearby searches and is cancelled before each new one; both
     * tags are cancelled in onPause.
     */
    private final String SEARCH_TYPE = "search";
    private final String SEARCH_AROUND_TYPE = "search_around";
    /**
     * tabIcons, tabTitles and tabColors are parallel six-entry arrays indexed by tab position, in
     * the same order as tabTypes.
     */
    private final int[] tabIcons = {
            R.drawable.city_discovery_tab_all_selector,
            R.drawable.city_discovery_tab_restaurant_selector,
            R.drawable.city_discovery_tab_service_selector,
            R.drawable.city_discovery_tab_fun_selector,
            R.drawable.city_discovery_tab_site_selector,
            R.drawable.city_discovery_tab_accommodation_selector
    };
    private final int[] tabTitles = {
            R.string.city_dis_tab_all,
            R.string.city_dis_tab_restaurant,
            R.string.city_dis_tab_service,
            R.string.city_dis_tab_fun,
            R.string.city_dis_tab_site,
            R.string.city_dis_tab_accommodation
    };
    private final int[] tabColors = {
            R.color.txt_gray_black_selector,
            R.color.txt_gray_red_selector,
            R.color.txt_gray_cyan_selector,
            R.color.txt_gray_golden_selector,
            R.color.txt_gray_green_selector,
            R.color.txt_gray_blue_selector,

    };

    /**
     * Indexed by a site's service type minus one, so service types 1 to 6 map to entries 0 to 5.
     * markerIconsLarge keeps the same order and marks the selected site.
     */
    private final int[] markerIcons = {
            R.drawable.common_icon_restaurants_map_72,
            R.drawable.common_icon_fun_map_72,
            R.drawable.common_icon_site_map_72,
            R.drawable.common_icon_shopping_map_72,
            R.drawable.common_icon_service_map_72,
            R.drawable.common_icon_accommodation_map_72
    };

    private final int[] markerIconsLarge = {
            R.drawable.common_icon_restaurants_map_114,
            R.drawable.common_icon_fun_map_114,
            R.drawable.common_icon_site_map_114,
            R.drawable.common_icon_shopping_map_114,
            R.drawable.common_icon_service_map_114,
            R.drawable.common_icon_accommodation_map_114
    };

    private TabLayout tabLayout;
    private CImageView photoImage;
    private TextView nameText;
    private TextView avgCostText;
    private TextView addressText;
    private LinearLayout rankingSeqLayout;
    private TextView rankingNameText;
    private LinearLayout divider;
    private TextView seqText;
    private RelativeLayout searchResultsLayout;
    private TextView noResultText;
    private SlideBottomLayout slideLayout;
    private TextView countText;
    private RelativeLayout cityItemLayout;
    private ListView itemsListView;
    private LinearLayout zoomLayout;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private ImageView locateButton;
    private MapView mapView;
    private FrameLayout scanAnimContainer;
    private ImageView scanImage1;
    private ImageView scanImage2;
    private ImageView scanImage3;
    private ImageView scanImage4;
    private ImageView scanImage5;

    /**
     * searchAnimSet plays the one-second intro, rotateAnimSet loops while the request is pending,
     * and resultAnimSet closes the scan and then shows the results.
     */
    private AnimatorSet searchAnimSet;
    private AnimatorSet rotateAnimSet;
    private AnimatorSet resultAnimSet;

    private Location myLocation = null;

    private List<Site> sites;
    private SitesAdapter sitesAdapter;
    private BaiduMap baiduMap;
    /**
     * Written by the marker timer thread and read by the icon-swap thread in selectSite, so both
     * synchronize on this list.
     */
    private List<Marker> siteMarkers;
    /**
     * Index of the next site to drop as a marker. Reset to 0 in addSiteMarkers and advanced on the
     * timer thread.
     */
    private int markerIndex;
    private Timer markerTimer;
    private TimerTask markerTask;
    /**
     * Set in onPause when a marker drop was still running, so onResume redraws the markers.
     */
    private boolean markerDropPaused;
    /**
     * True until the first successful nearby search. It delays attaching mapStatusListener and
     * skips hiding the results panel on the first scan.
     */
    private boolean firstSearch = true;
    private boolean mapReady;
    private double myLat;
    private double myLng;
    private int scanType;
    private String cityId;
    private String adCode;
    /**
     * Point used for tab-triggered and button-triggered searches. It starts at the own location or
     * the random city point, then follows the map centre after each pan once mapStatusListener is
     * attached.
     */
    private LatLng centerLatLng;
    private TextView searchButton;
    /**
     * Controls whether the locate button and the own-location marker are shown. It is only true on
     * branches where myLocation was parsed, which addLocationMarker depends on.
     */
    private boolean sameCityAsLocation;
    /**
     * Last successful nearby-search result. onError leaves it unchanged, so resultAnimSet's end
     * shows whatever this still holds.
     */
    private SearchAroundResponse searchResponse;
    /**
     * Saved by startSearch and read when searchAnimSet ends, because the request is only sent
     * after the intro animation.
     */
    private double searchLat;
    private double searchLng;
    /**
     * Message codes for ScanHandler: scanNone starts polling for the response, and scanActive ends
     * the scan.
     */
    private final int scanNone = 0;
    private final int scanActive = 1;
    /**
     * Set by both branches of aroundCallback and read by the refresh timer thread. scanNone resets
     * it to false.
     */
    private boolean searchDone;
    private ScanHandler scanHandler;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Marker index that selectSite shrinks back to the small icon. The initial -1 matches no
     * marker.
     */
    private int previousIndex = -1;
    private int selectedIndex;

    /**
     * Each tab change maps the tab position to a scan type through tabTypes and reruns the search
     * at centerLatLng. It is attached only after the initial tab is selected in initTabs.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Example: position 2 gives scanType 5. The search is skipped until the map exists and
            // a centre is known.
            int index = tab.getPosition();
            scanType = tabTypes[index];
            if (mapReady && centerLatLng != null) {
                slideLayout.hide();
                startSearch(centerLatLng.latitude, centerLatLng.longitude);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab repeats the same category scan at the current centre, for example
            // after the map was panned.
            int index = tab.getPosition();
            scanType = tabTypes[index];
            if (mapReady && centerLatLng != null) {
                slideLayout.hide();
                startSearch(centerLatLng.latitude, centerLatLng.longitude);
            }
        }
    };

    /**
     * Marker extra info carries the site index set in addSiteMarkers. The old selection is saved
     * first so selectSite can shrink its icon.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            int index = marker.getExtraInfo().getInt("index");
            previousIndex = selectedIndex;
            selectedIndex = index;
            selectSite(selectedIndex);
            // Returning false leaves the click unconsumed by this listener.
            return false;
        }
    };

    /**
     * Toggles between the collapsed state (zoom controls and single site card) and the expanded
     * state (site list), following slide direction and the final show/hide.
     */
    private SlideBottomLayout.ShortSlideListener slideListener = new SlideBottomLayout.ShortSlideListener() {
        @Override
        public void onMove(int delta) {
            // A positive delta is treated as expanding, so the list replaces the card while
            // dragging.
            if (delta > 0) {
                zoomLayout.setVisibility(View.GONE);
                itemsListView.setVisibility(View.VISIBLE);
                cityItemLayout.setVisibility(View.GONE);
            } else {
                zoomLayout.setVisibility(View.VISIBLE);
                itemsListView.setVisibility(View.INVISIBLE);
                cityItemLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onShow() {
            zoomLayout.setVisibility(View.GONE);
            itemsListView.setVisibility(View.VISIBLE);
            cityItemLayout.setVisibility(View.GONE);
            countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_downarrow_white_24, 0, 0, 0);
            countText.setText(R.string.slide_down_to_collapsed);
        }

        @Override
        public void onHide() {
            zoomLayout.setVisibility(View.VISIBLE);
            itemsListView.setVisibility(View.INVISIBLE);
            cityItemLayout.setVisibility(View.VISIBLE);
            // Scrolls the list back to its first row so the next expansion starts at the top.
            itemsListView.setSelection(0);
            countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_uparrow_white_24, 0, 0, 0);
            countText.setText(R.string.slide_up_to_show_more);
        }
    };

    /**
     * Result of the random-point request for a city the user is not located in. The point becomes
     * the first search centre.
     */
    private ResponseCallBack<SearchRandAreaResponse> randAreaCallback = new ResponseCallBack<SearchRandAreaResponse>() {
        @Override
        public void onSuccess(SearchRandAreaResponse data) {
            if (data != null && data.getLocation() != null) {
                String location = data.getLocation();
                // The location string is split on a comma; the second part is used as latitude and
                // the first as longitude. The raw pair is stored here, while moveMapTo converts it
                // with MapUtil.
                centerLatLng = new LatLng(Double.parseDouble(location.split(",")[1]), Double.parseDouble(location.split(",")[0]));
                // Re-enables tab touches that onCreate blocked with setTabTouchLocked(false)
                // before sending the request.
                setTabTouchLocked(true);
                moveMapTo(Double.parseDouble(location.split(",")[1]), Double.parseDouble(location.split(",")[0]));
                setupMapForCenter(Double.parseDouble(location.split(",")[1]), Double.parseDouble(location.split(",")[0]));
            }
        }

        // On failure no search starts and the tabs stay blocked.
        @Override
        public void onError(CustomException e) {
        }
    };

    /**
     * Only sets flags and stores data; the ScanHandler poll notices searchDone and drives the
     * result animation.
     */
    private ResponseCallBack<SearchAroundResponse> aroundCallback = new ResponseCallBack<SearchAroundResponse>() {
        @Override
        public void onSuccess(SearchAroundResponse data) {
            searchDone = true;
            if (data != null) {
                searchResponse = data;
                // The map status listener is attached only after the first success, so the
                // programmatic moves during setup do not reveal the search button.
                if (firstSearch) {
                    baiduMap.setOnMapStatusChangeListener(mapStatusListener);
                    firstSearch = false;
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            // Setting searchDone lets the scan finish even on failure. The own-location marker is
            // re-added because startSearch cleared the map.
            searchDone = true;
            showToast2(e.getMessage());
            if (sameCityAsLocation) {
                addLocationMarker();
            }
        }
    };

    /**
     * Only the finish callback is used: after any map move it records the new centre and offers a
     * re-search there.
     */
    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The new centre is taken straight from the map status target.
            centerLatLng = new LatLng(mapStatus.target.latitude, mapStatus.target.longitude);
            searchButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Handles taps on rows of the expanded list and on their navigate action.
     */
    private SitesAdapter.OnItemClick itemClickListener = new SitesAdapter.OnItemClick() {
        @Override
        public void onItemClick(Site mPoi) {
            // The site is shown, the list collapsed, and then its index in sites is found by
            // business id so the marker icons are swapped. selectSite shows the site again.
            showSiteInfo(mPoi);
            slideLayout.hide();
            // If no business id matches, only the card and map change, and selectedIndex stays as
            // it was.
            for (int i = 0; i < sites.size(); i++) {
                if (sites.get(i).getBusinessId().equals(mPoi.getBusinessId())) {
                    previousIndex = selectedIndex;
                    selectedIndex = i;
                    selectSite(selectedIndex);
                    break;
                }
            }
        }

        @Override
        public void onNavigate(double lat, double lng, String siteName) {
            //唤起地图软件
            if (MapUtil.getInstance(CityDiscoveryActivity.this).isInstallAMap()
                    || MapUtil.getInstance(CityDiscoveryActivity.this).isInstallBaiduMap()) {
                // Passes the stored own coordinates as the origin and the tapped site as the
                // destination, all as strings. It needs AMap or Baidu Map, as reported by MapUtil.
                new MapNavigationDialog(CityDiscoveryActivity.this,
                        String.valueOf(myLat), String.valueOf(myLng), String.valueOf(lat), String.valueOf(lng), siteName
                );
            } else {
                showToastRes(R.string.navigation_software_not_install_toast);
            }
        }
    };

    /**
     * Shared click handler for the map controls, the site card, the navigate button, the search
     * button and the back button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.locate_iv:
                    // Animates the map to the stored own coordinates, which are passed as they
                    // are, without MapUtil conversion.
                    MapStatusUpdate locateLatLng = MapStatusUpdateFactory.newLatLng(new LatLng(myLat, myLng));
                    baiduMap.animateMapStatus(locateLatLng);
                    break;
                case R.id.zoom_in_iv:
                    // Zooms by one level in or out, with no animation.
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(1));
                    break;
                case R.id.zoom_out_iv:
                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomBy(-1));
                    break;
                case R.id.city_item_rl:
                    if (sites != null && !sites.isEmpty()) {
                        // Opens the detail page of the site currently shown on the card;
                        // selectedIndex is kept within sites by showSearchResult and the selection
                        // paths.
                        BusinessDetailActivity.start(CityDiscoveryActivity.this, sites.get(selectedIndex).getBusinessId());
                    }
                    break;
                case R.id.navi_btn:
                    if (sites != null && !sites.isEmpty()) {
                        Site currPoi = sites.get(selectedIndex);
                        //唤起地图软件
                        if (MapUtil.getInstance(CityDiscoveryActivity.this).isInstallAMap()
                                || MapUtil.getInstance(CityDiscoveryActivity.this).isInstallBaiduMap()) {
                            new MapNavigationDialog(CityDiscoveryActivity.this,
                                    String.valueOf(myLat), String.valueOf(myLng), String.valueOf(currPoi.getLatitude()), String.valueOf(currPoi.getLongitude()), currPoi.getName()
                            );
                        } else {
                            showToastRes(R.string.navigation_software_not_install_toast);
                        }
                    }
                    break;
                case R.id.search_tv:
                    slideLayout.hide();
                    // Searches at the centre last reported by mapStatusListener; this button is
                    // only shown after a map move.
                    startSearch(centerLatLng.latitude, centerLatLng.longitude);
                    break;
                case R.id.back_iv:
                    finish();
                    break;
            }
        }
    };

    /**
     * Prepares the map once a centre is known: zoom level 15, marker clicks, zoom buttons, and the
     * locate button only when the city matches the own location. Then it starts the first search.
     */
    private void setupMapForCenter(double lat, double lng) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        baiduMap.setOnMarkerClickListener(markerClickListener);
        zoomInButton.setOnClickListener(clickListener);
        zoomOutButton.setOnClickListener(clickListener);
        if (sameCityAsLocation) {
            locateButton.setVisibility(View.VISIBLE);
            locateButton.setOnClickListener(clickListener);
        } else {
            locateButton.setVisibility(View.GONE);
        }
        startSearch(lat, lng);
    }

    /**
     * Draws the own-location icon. The caller must ensure myLocation is set, which holds wherever
     * sameCityAsLocation is true.
     */
    private void addLocationMarker() {
        // clickable(false) keeps this marker away from markerClickListener, which reads an index
        // from every clicked marker's extra info.
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(myLocation.getLat(), myLocation.getLon())).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.common_icon_my_location_48))).clickable(false);
        baiduMap.addOverlay(markerOptions);
    }

    /**
     * Enlarges the marker whose stored index equals index and shrinks the one at previousIndex.
     * The card and map are then updated on the caller's thread.
     */
    private void selectSite(final int index) {
        if (siteMarkers == null) {
            return;
        }

        // Icons are decoded on a separate thread. It locks siteMarkers because the drop timer may
        // still be adding markers.
        new Thread() {
            @Override
            public void run() {
                synchronized (siteMarkers) {
                    for (int i = 0; i < siteMarkers.size(); i++) {
                        Marker marker = siteMarkers.get(i);
                        Bundle bundle = marker.getExtraInfo();
                        int type = bundle.getInt("service_type");
                        int _index = bundle.getInt("index");
                        if (index == _index) {
                            // Service type is 1-based, hence the minus one when indexing the icon
                            // arrays.
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), markerIconsLarge[type - 1])));
                        } else if (previousIndex == _index) {
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), markerIcons[type - 1])));
                        }
                    }
                }
            }
        }.start();

        // Runs without waiting for the icon thread, so the card can update before the marker icons
        // change.
        showSiteInfo(sites.get(index));
    }

    /**
     * Runs on the thread that created it in onCreate. It turns the timer's polling into UI work:
     * scanNone starts polling and scanActive finishes the scan.
     */
    @SuppressLint("HandlerLeak")
    private class ScanHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The poll task is cancelled first so a second scanActive is not sent. The looping
                // rotate set is stopped 400 ms later, when resultAnimSet's 400 ms image1 pop has
                // finished.
                case scanActive:
                    if (refreshTask != null) {
                        refreshTask.cancel();
                    }
                    resultAnimSet.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotateAnimSet.cancel();
                        }
                    }, 400);
                    break;
                // Sent when searchAnimSet ends, right after the request has gone out.
                case scanNone:
                    searchDone = false;
                    if (refreshTask != null) {
                        refreshTask.cancel();
                    }
                    // Checks searchDone once per second, starting one second in. So the result
                    // animation begins between one and two seconds after the response.
                    refreshTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (searchDone) {
                                scanHandler.sendEmptyMessage(scanActive);
                            }
                        }
                    };

                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    refreshTimer = new Timer();
                    // Any earlier timer is cancelled first, so only one poll runs at a time.
                    refreshTimer.schedule(refreshTask, 1000, 1000);

                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Looks up the views and builds the three animator sets before any search can start them.
     */
    private void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        photoImage = findViewById(R.id.photo_iv);
        nameText = findViewById(R.id.name_tv);
        avgCostText = findViewById(R.id.avg_cost_tv);
        addressText = findViewById(R.id.address_tv);
        rankingSeqLayout = findViewById(R.id.ranking_seq_ll);
        rankingNameText = findViewById(R.id.ranking_name_tv);
        // Caps the ranking name at screen width minus 240 dp, leaving room for the other card
        // items.
        rankingNameText.setMaxWidth(PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(240));
        seqText = findViewById(R.id.seq_tv);
        divider = findViewById(R.id.divider);
        RelativeLayout naviButton = findViewById(R.id.navi_btn);
        searchResultsLayout = findViewById(R.id.search_results_rl);
        noResultText = findViewById(R.id.no_result_tv);
        cityItemLayout = findViewById(R.id.city_item_rl);
        slideLayout = findViewById(R.id.slide_layout);
        MaxHeightLinearLayout itemsContainerLayout = findViewById(R.id.items_container_ll);
        countText = findViewById(R.id.count_tv);
        itemsListView = findViewById(R.id.items_lv);
        sitesAdapter = new SitesAdapter(this, itemClickListener);
        itemsListView.setAdapter(sitesAdapter);
        zoomLayout = findViewById(R.id.zoom_layout);
        zoomInButton = findViewById(R.id.zoom_in_iv);
        zoomOutButton = findViewById(R.id.zoom_out_iv);
        locateButton = findViewById(R.id.locate_iv);
        searchButton = findViewById(R.id.search_tv);
        scanAnimContainer = findViewById(R.id.scan_anim_container_fl);
        scanImage1 = findViewById(R.id.scan_iv_1);
        scanImage2 = findViewById(R.id.scan_iv_2);
        scanImage3 = findViewById(R.id.scan_iv_3);
        scanImage4 = findViewById(R.id.scan_iv_4);
        scanImage5 = findViewById(R.id.scan_iv_5);

        createScanAnimation();
        createRotateAnimation();
        createResultAnimation();

        // The list area may use at most the screen height minus 256 dp.
        itemsContainerLayout.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(256));
        // Hidden until mapStatusListener reports a map move.
        searchButton.setVisibility(View.GONE);

        slideLayout.setShortSlideListener(slideListener);

        cityItemLayout.setOnClickListener(clickListener);
        naviButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);

        // Pushes the results panel 152 dp down so it starts off-screen; it slides back to 0 when
        // results arrive.
        searchResultsLayout.animate().translationY(PlatformUtil.dip2px(152)).setDuration(250).start();
    }

    /**
     * Clears the map and the marker list, then adds one marker per site on a Timer thread so the
     * markers appear one after another. It ends by sliding the results panel into view.
     */
    private void addSiteMarkers(List<Site> siteList) {
        if(baiduMap != null) {
            baiduMap.clear();
        }else {
            baiduMap = mapView.getMap();
        }
        if(siteMarkers == null) {
            siteMarkers = new ArrayList<>();
        }else {
            synchronized (siteMarkers) {
                siteMarkers.clear();
            }
        }
        // With an empty list no timer is started and the results panel is not slid in.
        if(siteList.size() > 0) {
            markerIndex = 0;
            if(markerTask != null){
                markerTask.cancel();
            }
            markerTask = new TimerTask() {
                @Override
                public void run() {
                    // One tick after the last marker the task cancels itself, so a later
                    // markerTask.cancel() returns false. The panel animation is posted to the UI
                    // thread.
                    if(markerIndex >= siteList.size()) {
                        cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchResultsLayout.animate().translationY(0).setDuration(250).start();
                            }
                        });
                    }else {
                        Site site = siteList.get(markerIndex);
                        // The site location uses the same "second part latitude, first part
                        // longitude" order as randAreaCallback, converted for the map with
                        // MapUtil.
                        LatLng latLng = MapUtil.convertFromAMapLocation(new LatLng(
                                Double.parseDouble(site.getLocation().split(",")[1]),
                                Double.parseDouble(site.getLocation().split(",")[0])
                        ));
                        Bundle bundle = new Bundle();
                        bundle.putInt("service_type", site.getServiceType());
                        bundle.putInt("index", markerIndex);
                        MarkerOptions markerOptions = new MarkerOptions().position(latLng).extraInfo(bundle).animateType(MarkerOptions.MarkerAnimateType.grow);
                        // The first marker starts large, matching selectedIndex 0 set in
                        // showSearchResult.
                        if(markerIndex == 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), markerIconsLarge[site.getServiceType() - 1])));
                        }else {
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), markerIcons[site.getServiceType() - 1])));
                        }
                        Marker marker = (Marker)baiduMap.addOverlay(markerOptions);
                        synchronized (siteMarkers) {
                            siteMarkers.add(marker);
                        }
                        markerIndex++;
                    }
                }
            };
            // Up to six sites drop 150 ms apart. Beyond that the delay spreads the drop over about
            // 750 ms, in integer milliseconds: 11 sites give 750 / 10 = 75 ms, and 7 sites give
            // 750 / 6 = 125 ms.
            int delay;
            if(siteList.size() <=6) {
                delay = 150;
            }else {
                delay = (6000/8)/(siteList.size() - 1);
            }
            if(markerTimer != null) {
                markerTimer.cancel();
            }
            markerTimer = new Timer();
            // The first marker drops immediately, with a 0 initial delay.
            markerTimer.schedule(markerTask, 0, delay);
        }
    }

    /**
     * Animated counterpart of moveMapTo; both convert the coordinates through MapUtil.
     */
    private void animateMapTo(double lat, double lng) {
        MapStatusUpdate latLngUpdate = MapStatusUpdateFactory.newLatLng(MapUtil.convertFromAMapLocation(new LatLng(lat, lng)));
        baiduMap.animateMapStatus(latLngUpdate);
    }

    /**
     * Installs a touch listener on each tab view that returns !locked. With false every touch is
     * consumed and the tab cannot be tapped; with true touches pass through.
     */
    private void setTabTouchLocked(final boolean locked) {
        LinearLayout vgTab = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < vgTab.getChildCount(); i++) {
            vgTab.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !locked;
                }
            });
        }
    }

    /**
     * The closing animation takes about 900 ms. image1 pops to 1.2 and collapses to 0, image4 and
     * image2 fade out over the second 200 ms, and image5 flashes in from 300 ms and grows to full
     * size between 500 and 900 ms.
     */
    private void createResultAnimation() {
        ObjectAnimator resultScaleAniX1 = ObjectAnimator.ofFloat(scanImage1, "scaleX", 1, 1.2f, 0);
        resultScaleAniX1.setDuration(400);
        resultScaleAniX1.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultScaleAniY1 = ObjectAnimator.ofFloat(scanImage1, "scaleY", 1, 1.2f, 0);
        resultScaleAniY1.setDuration(400);
        resultScaleAniY1.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultAlphaAni1 = ObjectAnimator.ofFloat(scanImage1, "alpha", 1, 0);
        resultAlphaAni1.setDuration(200);
        resultAlphaAni1.setStartDelay(200);
        resultAlphaAni1.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultAlphaAni4 = ObjectAnimator.ofFloat(scanImage4, "alpha", 1, 0);
        resultAlphaAni4.setDuration(200);
        resultAlphaAni4.setStartDelay(200);
        resultAlphaAni4.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultScaleAniX4 = ObjectAnimator.ofFloat(scanImage4, "scaleX", 1, 0.4f);
        resultScaleAniX4.setDuration(200);
        resultScaleAniX4.setStartDelay(200);
        resultScaleAniX4.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultScaleAniY4 = ObjectAnimator.ofFloat(scanImage4, "scaleY", 1, 0.4f);
        resultScaleAniY4.setDuration(200);
        resultScaleAniY4.setStartDelay(200);
        resultScaleAniY4.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultAlphaAni2 = ObjectAnimator.ofFloat(scanImage2, "alpha", 1, 0);
        resultAlphaAni2.setDuration(200);
        resultAlphaAni2.setStartDelay(200);
        resultAlphaAni2.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultAlphaAni5 = ObjectAnimator.ofFloat(scanImage5, "alpha", 0, 1, 0);
        resultAlphaAni5.setDuration(400);
        resultAlphaAni5.setStartDelay(300);
        resultAlphaAni5.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultScaleAniX5 = ObjectAnimator.ofFloat(scanImage5, "scaleX", 0, 0.5f, 1);
        resultScaleAniX5.setDuration(400);
        resultScaleAniX5.setStartDelay(500);
        resultScaleAniX5.setInterpolator(new LinearInterpolator());

        ObjectAnimator resultScaleAniY5 = ObjectAnimator.ofFloat(scanImage5, "scaleY", 0, 0.5f, 1);
        resultScaleAniY5.setDuration(400);
        resultScaleAniY5.setStartDelay(500);
        resultScaleAniY5.setInterpolator(new LinearInterpolator());

        resultAnimSet = new AnimatorSet();
        resultAnimSet.playTogether(resultScaleAniX1, resultScaleAniY1, resultAlphaAni1
                , resultAlphaAni4, resultScaleAniX4, resultScaleAniY4, resultAlphaAni2, resultAlphaAni5, resultScaleAniX5, resultScaleAniY5);
        // image3 is hidden at the start so the pulse of the stopped rotate set does not remain on
        // screen.
        resultAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                scanImage3.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Results are shown only after the animation. If no search has ever succeeded,
                // searchResponse is null and nothing is shown.
                if(searchResponse != null) {
                    showSearchResult(searchResponse);
                }
            }
        });
    }

    /**
     * Loops until ScanHandler cancels it: image2 turns once per second (0 to -359 degrees,
     * counterclockwise) while image3 pulses from 0 to full size and fades every 500 ms.
     */
    private void createRotateAnimation() {
        ObjectAnimator rotateAni = ObjectAnimator.ofFloat(scanImage2, "rotation", 0, -359);
        rotateAni.setDuration(1000);
        rotateAni.setRepeatCount(ValueAnimator.INFINITE);
        rotateAni.setInterpolator(new LinearInterpolator());

        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(scanImage3, "alpha", 1, 0);
        alphaAni.setDuration(500);
        alphaAni.setRepeatCount(ValueAnimator.INFINITE);
        alphaAni.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleAniX = ObjectAnimator.ofFloat(scanImage3, "scaleX", 0, 1);
        scaleAniX.setDuration(500);
        scaleAniX.setRepeatCount(ValueAnimator.INFINITE);
        scaleAniX.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleAniY = ObjectAnimator.ofFloat(scanImage3, "scaleY", 0, 1);
        scaleAniY.setDuration(500);
        scaleAniY.setRepeatCount(ValueAnimator.INFINITE);
        scaleAniY.setInterpolator(new LinearInterpolator());

        rotateAnimSet = new AnimatorSet();
        rotateAnimSet.playTogether(rotateAni, alphaAni, scaleAniX, scaleAniY);
    }

    /**
     * The one-second intro: image1 and image4 appear within 200 ms, image3 pulses between 500 and
     * 1000 ms, and image2 fades in while turning once.
     */
    private void createScanAnimation() {
        ObjectAnimator scanAlphaAni1 = ObjectAnimator.ofFloat(scanImage1, "alpha", 0, 1);
        scanAlphaAni1.setDuration(200);
        scanAlphaAni1.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanScaleAniX1 = ObjectAnimator.ofFloat(scanImage1, "scaleX", 0, 1);
        scanScaleAniX1.setDuration(200);
        scanScaleAniX1.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanScaleAniY1 = ObjectAnimator.ofFloat(scanImage1, "scaleY", 0, 1);
        scanScaleAniY1.setDuration(200);
        scanScaleAniY1.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanAlphaAni4 = ObjectAnimator.ofFloat(scanImage4, "alpha", 0, 1);
        scanAlphaAni4.setDuration(200);
        scanAlphaAni4.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanScaleAniX4 = ObjectAnimator.ofFloat(scanImage4, "scaleX", 0.4f, 1);
        scanScaleAniX4.setDuration(200);
        scanScaleAniX4.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanScaleAniY4 = ObjectAnimator.ofFloat(scanImage4, "scaleY", 0.4f, 1);
        scanScaleAniY4.setDuration(200);
        scanScaleAniY4.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanAlphaAni3 = ObjectAnimator.ofFloat(scanImage3, "alpha", 1, 0);
        scanAlphaAni3.setStartDelay(500);
        scanAlphaAni3.setDuration(500);
        scanAlphaAni3.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanScaleAniX3 = ObjectAnimator.ofFloat(scanImage3, "scaleX", 0, 1);
        scanScaleAniX3.setStartDelay(500);
        scanScaleAniX3.setDuration(500);
        scanScaleAniX3.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanScaleAniY3 = ObjectAnimator.ofFloat(scanImage3, "scaleY", 0, 1);
        scanScaleAniY3.setStartDelay(500);
        scanScaleAniY3.setDuration(500);
        scanScaleAniY3.setInterpolator(new LinearInterpolator());

        ObjectAnimator scanAlphaAni2 = ObjectAnimator.ofFloat(scanImage2, "alpha", 0, 1);
        scanAlphaAni2.setDuration(1000);
        scanAlphaAni2.setInterpolator(new LinearInterpolator());

        ObjectAnimator rotateAni = ObjectAnimator.ofFloat(scanImage2, "rotation", 0, -359);
        rotateAni.setDuration(1000);
        rotateAni.setInterpolator(new LinearInterpolator());

        // The request is sent only when this set ends, so each search begins about one second
        // after startSearch.
        searchAnimSet = new AnimatorSet();
        searchAnimSet.playTogether(scanAlphaAni1, scanScaleAniX1, scanScaleAniY1, scanAlphaAni4, scanScaleAniX4, scanScaleAniY4, scanAlphaAni3, scanScaleAniX3, scanScaleAniY3, scanAlphaAni2, rotateAni);
        searchAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                scanImage3.setVisibility(View.VISIBLE);
                scanAnimContainer.setVisibility(View.VISIBLE);
                // On later searches the visible results panel slides down by its own height to
                // make room for the scan.
                if (!firstSearch) {
                    searchResultsLayout.animate().translationY(PlatformUtil.getViewHeight(searchResultsLayout)).setDuration(250).start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Any nearby search still pending from an earlier scan is cancelled before the new
                // one, so only one response can set searchDone.
                ApiClient.getInstance().cancelByTag(SEARCH_TYPE);
                CityService.searchAround(searchLat, searchLng, scanType, SEARCH_TYPE, aroundCallback);
                rotateAnimSet.start();
                // Sent after the request, so searchDone is reset to false when the handler
                // processes the message.
                scanHandler.sendEmptyMessage(scanNone);
            }
        });

    }

    /**
     * Builds the six custom tabs, spaces them, and selects the tab that matches the scan type
     * passed at launch.
     */
    private void initTabs() {
        RelativeLayout topLayout = findViewById(R.id.top_rl);
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // Pushes the top bar below the status bar, since this activity has no toolbar.
        topLayoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        ImageView backInView = findViewById(R.id.back_iv);
        backInView.setOnClickListener(clickListener);

        // Reverse of tabTypes: scan types 0, 1, 5, 2, 3, 6 map to positions 0 to 5. Any other
        // value falls back to the first tab.
        int selectedTab = 0;
        switch (scanType) {
            case 0:
                selectedTab = 0;
                break;
            case 1:
                selectedTab = 1;
                break;
            case 2:
                selectedTab = 3;  //右移
                break;
            case 3:
                selectedTab = 4;  //右移
                break;
            case 5:
                selectedTab = 2;   //左移
                break;
            case 6:
                selectedTab = 5;
                break;
            default:
                selectedTab = 0;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitles.length; i++) {
            View tabItemView = inflater.inflate(R.layout.view_city_discovery_tab, null);
            ImageView tabIconImageView = tabItemView.findViewById(R.id.tab_icon_iv);
            tabIconImageView.setImageResource(tabIcons[i]);
            TextView tabItemTextView = tabItemView.findViewById(R.id.tab_item_tv);
            tabItemTextView.setTextColor(ContextCompat.getColorStateList(this, tabColors[i]));
            tabItemTextView.setText(getString(tabTitles[i]));
            TabLayout.Tab tabItem = tabLayout.newTab().setCustomView(tabItemView);
            tabLayout.addTab(tabItem);
        }
        // The first tab gets only a 6 dp right margin, and the others 6 dp on each side.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ViewGroup vgTab = (ViewGroup) tabLayout.getChildAt(0);
            View tabView = vgTab.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (i == 0) {
                layoutParams.setMargins(0, 0, PlatformUtil.dip2px(6), 0);
            } else {
                layoutParams.setMargins(PlatformUtil.dip2px(6), 0, PlatformUtil.dip2px(6), 0);
            }
            tabView.setLayoutParams(layoutParams);
        }

        final int finalSelectedTab = selectedTab;
        // Selecting before adding tabListener keeps the initial selection from starting a search;
        // onCreate starts the first one itself.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(finalSelectedTab).select();
                tabLayout.addOnTabSelectedListener(tabListener);
            }
        }, 100);

    }

    /**
     * Packs city id, ad code and scan type into extras under the keys onCreate reads.
     */
    public static void launch(Context context, String cityIdValue, String adCodeValue, int scanTypeValue) {
        Bundle bundle = new Bundle();
        bundle.putString(cityIdKey, cityIdValue);
        bundle.putString(adCodeKey, adCodeValue);
        bundle.putInt(scanTypeKey, scanTypeValue);
        BaseActivity.startActivity(context, bundle, CityDiscoveryActivity.class);
    }

    /**
     * Jumps to the MapUtil-converted coordinates without animation.
     */
    private void moveMapTo(double lat, double lng) {
        MapStatusUpdate latLngUpdate = MapStatusUpdateFactory.newLatLng(MapUtil.convertFromAMapLocation(new LatLng(lat, lng)));
        baiduMap.setMapStatus(latLngUpdate);
    }

    /**
     * Removes every map overlay, including the own-location marker, and empties siteMarkers under
     * its lock. The map is fetched if it is not yet cached.
     */
    private void clearMarkers() {

        if(baiduMap != null) {
            baiduMap.clear();
        }else {
            baiduMap = mapView.getMap();
        }
        if(siteMarkers == null) {
            siteMarkers = new ArrayList<>();
        }else {
            synchronized (siteMarkers) {
                siteMarkers.clear();
            }
        }
    }

    /**
     * Every search starts here. The centre is saved for the request and the old markers are
     * cleared before the intro animation runs.
     */
    private void startSearch(double lat, double lng) {
        searchLat = lat;
        searchLng = lng;
        searchButton.setVisibility(View.GONE);
        clearMarkers();
        searchAnimSet.start();
    }

    /**
     * Asks for a random point in cityId for the current scan type; the answer arrives in
     * randAreaCallback.
     */
    private void requestSearchAround() {
        CityService.searchRandArea(cityId, scanType, SEARCH_AROUND_TYPE, randAreaCallback);
    }

    /**
     * Rebuilds sites from the response and shows either the empty state or markers, the first
     * site's card and, for more than one site, the sliding list.
     */
    private void showSearchResult(SearchAroundResponse response) {

        if(sites == null) {
            sites = new ArrayList<>();
        }else {
            sites.clear();
        }

        // Empty result: markers and the list are hidden, and the panel slides in at once, because
        // no marker drop will slide it in.
        if(response.getSites().size() == 0) {
            clearMarkers();
            noResultText.setVisibility(View.VISIBLE);
            slideLayout.setVisibility(View.GONE);
            cityItemLayout.setVisibility(View.GONE);

            if (sameCityAsLocation) {
                addLocationMarker();
            }

            searchResultsLayout.animate().translationY(0).setDuration(250).start();
        }else {
            noResultText.setVisibility(View.GONE);

            if(sites != null ) {
                sites.clear();
            }else {
                sites = new ArrayList<>();
            }

            sites.addAll(response.getSites());
            // The first site becomes the selection, matching the large first marker from
            // addSiteMarkers.
            selectedIndex = 0;
            cityItemLayout.setVisibility(View.VISIBLE);
            addSiteMarkers(sites);
            showSiteInfo(sites.get(selectedIndex));

            // A single site needs no list, so the slide handle is hidden.
            if(sites.size() == 1) {
                slideLayout.setVisibility(View.GONE);
            }else {
                slideLayout.setVisibility(View.VISIBLE);
                itemsListView.setVisibility(View.INVISIBLE);
            }

            // Added right after the drop starts. The timer's first tick clears nothing, so this
            // marker stays on the map.
            if(sameCityAsLocation) {
                addLocationMarker();
            }
        }
    }

    private void showSiteInfo(Site site) {
        // With no image the previous site's photo is cleared; with an empty name the previous
        // site's name stays on screen.
        if(site.getImage().size() > 0) {
            photoImage.setImage(site.getImage().get(0), ImageLoader.ImageShape.ROUNDED_CORNER);
        }else {
            photoImage.setImage("");
        }

        if(!TextUtils.isEmpty(site.getName())) {
            nameText.setText(site.getName());
        }

        // The cost line is hidden only when both cost fields are empty. Otherwise the list value
        // is preferred, and the currency value is shown when only getAvg is set.
        if(TextUtils.isEmpty(site.getAvgList()) && TextUtils.isEmpty(site.getAvg())) {
            avgCostText.setVisibility(View.GONE);
        }else {
            avgCostText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(site.getAvgList())) {
                avgCostText.setText(getString(R.string.avg_cost_no_symbol, site.getAvgList()));
            }else if(!TextUtils.isEmpty(site.getAvg())) {
                avgCostText.setText(getString(R.string.avg_cost_no_symbol, site.getCurrencyAvg()));
            }
        }

        if(!TextUtils.isEmpty(site.getAreaName())) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(site.getAreaName());
        }else {
            addressText.setVisibility(View.GONE);
        }

        // The divider appears only when both the cost and the area name are shown.
        if((TextUtils.isEmpty(site.getAvgList()) && TextUtils.isEmpty(site.getAvg())) || TextUtils.isEmpty(site.getAreaName())) {
            divider.setVisibility(View.GONE);
        }else {
            divider.setVisibility(View.VISIBLE);
        }

        // The ranking row is shown when the description is non-empty, but it displays the ranking
        // name and sequence.
        if(!TextUtils.isEmpty(site.getDescription())) {
            rankingSeqLayout.setVisibility(View.VISIBLE);
            rankingNameText.setText(site.getRankingName());
            seqText.setText(site.getSeq());
        }else {
            rankingSeqLayout.setVisibility(View.GONE);
        }

        // Reorders the list by distance from the shown site. This reads searchResponse, which a
        // successful search has set before any site can be shown.
        sitesAdapter.setSites(searchResponse.orderSitesByDistance(site));
        itemsListView.setSelection(0);

        // Each shown site re-centres the map, which also fires mapStatusListener once it is
        // attached.
        animateMapTo(site.getLatitude(), site.getLongitude());
    }

    /**
     * Reads the launch extras, builds the views, tabs and map, then picks the first search centre
     * from the stored own location or from a random point in the city.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_discovery);
        setLightStatusBar(false);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            cityId = bundle.getString(cityIdKey);
            adCode = bundle.getString(adCodeKey);
            scanType = bundle.getInt(scanTypeKey, 0);
        }
        scanHandler = new ScanHandler();
        // mapReady stays false during view and tab setup and becomes true once the map is
        // obtained; tabListener checks it.
        mapReady = false;
        initView();
        initTabs();
        mapView = findViewById(R.id.map);
        mapView.showZoomControls(false);
        if(baiduMap == null) {
            baiduMap = mapView.getMap();
        }
        mapReady = true;

        // The own location is stored as JSON; without it no own-location marker is possible, so
        // sameCityAsLocation is forced false below.
        String locationJson = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(locationJson)) {
            myLocation = new Gson().fromJson(locationJson, Location.class);
            myLat = myLocation.getLat();
            myLng = myLocation.getLon();
            String myAdCode = myLocation.getAdCode();
            centerLatLng = new LatLng(myLat, myLng);
            // Without an ad code the same-city flag comes from preferences. Otherwise it is true
            // only when the ad code equals the location's ad code.
            if(TextUtils.isEmpty(adCode)) {
                this.sameCityAsLocation = BizrankingPreHelper.getIsSameAsLocationCity();
                if(sameCityAsLocation) {
                    moveMapTo(myLat, myLng);
                    setupMapForCenter(myLat, myLng);
                }else {
                    if(!TextUtils.isEmpty(cityId)) {
                        // Tab touches are blocked while the random point is fetched;
                        // randAreaCallback unblocks them.
                        setTabTouchLocked(false);
                        requestSearchAround();
                    }
                }
            }else {
                this.sameCityAsLocation = adCode.equals(myAdCode);
                if(sameCityAsLocation) {
                    moveMapTo(myLat, myLng);
                    setupMapForCenter(myLat, myLng);
                }else {
                    if(!TextUtils.isEmpty(cityId)) {
                        setTabTouchLocked(false);
                        requestSearchAround();
                    }
                }
            }

        }else {
            // With no stored location and no city id, no search starts and the map stays at its
            // default view.
            sameCityAsLocation = false;
            if(!TextUtils.isEmpty(cityId)) {
                setTabTouchLocked(false);
                requestSearchAround();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity forwards its lifecycle calls to the MapView.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Cancels both request tags, pending scan messages and both timers. A scan interrupted
        // here is not resumed by onResume; an interrupted marker drop is redrawn there.
        ApiClient.getInstance().cancelByTag(SEARCH_TYPE);
        ApiClient.getInstance().cancelByTag(SEARCH_AROUND_TYPE);

        if(scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
        }

        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }

        if(refreshTask != null) {
            refreshTask.cancel();
        }

        if(markerTimer != null) {
            markerTimer.cancel();
            markerTimer.purge();
            markerTimer = null;
        }

        if(markerTask != null) {
            // cancel() returns true only while the repeating drop task was still scheduled; a
            // finished drop has already cancelled itself, so this stays false.
            markerDropPaused = markerTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if(markerDropPaused) {
            markerDropPaused = false;
            // Redraws all markers from the start, because the drop was cut short; addSiteMarkers
            // clears the map first, so the own-location marker is added again.
            addSiteMarkers(sites);
            if(sameCityAsLocation) {
                addLocationMarker();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state alongside the activity's.
        mapView.onSaveInstanceState(outState);
    }
}
