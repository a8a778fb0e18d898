/*
 * Shows the businesses of one city ranking on a Baidu map, with a slide-up list and a card for the
 * selected business. onCreate reads the ranking id from the launch extras, sets up the views and
 * map, and requests the businesses. The success callback fits the camera to their locations, then
 * after 500 ms starts a timer task that adds one marker per tick and finally slides the results
 * panel into view. Tapping a marker or a list row selects a business: its marker grows, the
 * previously selected one shrinks, the card is filled and the map pans to it. businesses, markers,
 * selectedIndex and previousIndex are shared by these paths, and onPause and onResume stop and
 * restart an unfinished marker drawing.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BusinessesAdapter;
import com.brivavik.bizranking.dialog.MapNavigationDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.CityService;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListBusinessResponse;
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

/**
 * 描述：地图城市榜单
 */
public class CityRankingMapActivity extends BizrankingBaseNoToolbarActivity {
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Filled on the timer thread and read on the UI thread, so every access is wrapped in
     * synchronized(markers). Each marker carries its business index and service type in its extra
     * info.
     */
    private List<Marker> markers;
    private RelativeLayout searchResultsLayout;
    private RelativeLayout cityItemLayout;
    private CImageView photoView;
    private TextView nameView;
    private TextView avgCostView;
    private LinearLayout dividerLayout;
    private TextView addressView;
    private LinearLayout rankingSeqLayout;
    private TextView rankingNameView;
    private TextView seqView;
    private SlideBottomLayout slideLayout;
    private TextView countView;
    private ListView itemsListView;
    private BusinessesAdapter businessesAdapter;
    private List<Business> businesses;

    /**
     * Read from preferences in onCreate; a value of 0 in either coordinate makes both navigation
     * actions do nothing.
     */
    private double myLatitude;
    private double myLongitude;

    /**
     * Extras key shared by launch and onCreate.
     */
    private static final String cityRankingIdKey = "city_ranking_id";
    private String cityRankingId;

    /**
     * Drives the gradual marker drawing, one marker per period; replaced on every drawMarkers
     * call.
     */
    private Timer markerTimer;
    private TimerTask markerTask;
    /**
     * Position in the business list of the next marker to add; written by the timer thread and
     * reset to 0 before each drawing.
     */
    private int markerIndex;
    /**
     * Set in onPause when a drawing task was still scheduled, so onResume knows to draw again.
     */
    private boolean markerDrawPaused;
    /**
     * Created with the activity on the main thread, so posted runnables run there; its pending
     * work is dropped in onDestroy.
     */
    private final Handler handler = new Handler();

    /**
     * Request tag passed to CityService so onDestroy can cancel this screen's requests.
     */
    private final String tag = CityRankingMapActivity.class.getSimpleName();

    /**
     * Both icon arrays are indexed by serviceType - 1, so service types 1 to 6 pick these entries
     * in order; small icons mark unselected businesses.
     */
    private final int[] smallMarkerIcons = {R.drawable.common_icon_restaurants_map_72,
            R.drawable.common_icon_fun_map_72,
            R.drawable.common_icon_site_map_72,
            R.drawable.common_icon_shopping_map_72,
            R.drawable.common_icon_service_map_72,
            R.drawable.common_icon_accommodation_map_72};
    /**
     * Large icons mark the selected business.
     */
    private final int[] largeMarkerIcons = {R.drawable.common_icon_restaurants_map_114,
            R.drawable.common_icon_fun_map_114,
            R.drawable.common_icon_site_map_114,
            R.drawable.common_icon_shopping_map_114,
            R.drawable.common_icon_service_map_114,
            R.drawable.common_icon_accommodation_map_114};

    /**
     * Position of the business shown in the card; -1 until the first selection.
     */
    private int selectedIndex = -1;
    /**
     * Last selected position, whose marker selectMarker shrinks back.
     */
    private int previousIndex = -1;

    /**
     * Only a non-empty list is drawn; a null or empty result leaves the map untouched and shows no
     * message, while errors appear as a toast.
     */
    private ResponseCallBack<ListBusinessResponse> rankingCallback = new ResponseCallBack<ListBusinessResponse>() {

        @Override
        public void onSuccess(ListBusinessResponse data) {
            if (data != null && data.getBusinesses() != null && !data.getBusinesses().isEmpty()) {
                showBusinesses(data.getBusinesses());
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The "index" extra set in drawMarkers maps the tapped marker back to its business
            // position.
            int index = marker.getExtraInfo().getInt("index");
            selectMarker(index);
            return false;
        }
    };

    /**
     * Swaps between the single card and the full list as the bottom panel slides.
     */
    private SlideBottomLayout.ShortSlideListener slideListener = new SlideBottomLayout.ShortSlideListener() {
        @Override
        public void onHide() {
            // When collapsed, the list is scrolled to the selected business so reopening it starts
            // there.
            itemsListView.setVisibility(View.INVISIBLE);
            cityItemLayout.setVisibility(View.VISIBLE);
            itemsListView.setSelection(selectedIndex);
            countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_uparrow_white_24, 0, 0, 0);
            countView.setText(R.string.slide_up_to_show_more);
        }

        @Override
        public void onMove(int moved) {
            // Any upward movement already reveals the list in place of the card.
            if (moved > 0) {
                itemsListView.setVisibility(View.VISIBLE);
                cityItemLayout.setVisibility(View.GONE);
            } else {
                itemsListView.setVisibility(View.INVISIBLE);
                cityItemLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onShow() {
            itemsListView.setVisibility(View.VISIBLE);
            cityItemLayout.setVisibility(View.GONE);
            countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_downarrow_white_24, 0, 0, 0);
            countView.setText(R.string.slide_down_to_collapsed);
        }
    };

    private BusinessesAdapter.OnItemClick itemClickListener = new BusinessesAdapter.OnItemClick() {
        @Override
        public void onNavigate(double latitude, double longitude,String address) {
            // Navigation needs a known position and at least one navigation app that MapUtil
            // detects; otherwise only the missing-app case shows a toast.
            if (myLatitude != 0 && myLongitude != 0) {
                if (MapUtil.getInstance(CityRankingMapActivity.this).isInstallAMap() || MapUtil.getInstance(CityRankingMapActivity.this).isInstallBaiduMap()) {
                    new MapNavigationDialog(CityRankingMapActivity.this, String.valueOf(myLatitude), String.valueOf(myLongitude),
                            String.valueOf(latitude), String.valueOf(longitude), address);
                } else {
                    showToastRes(R.string.navigation_software_not_install_toast);
                }
            }
        }

        // Matches on business id rather than list position, collapses the panel, then selects the
        // first match; with no match nothing is selected.
        @Override
        public void onItemClick(Business business) {
            slideLayout.hide();
            for (int i = 0; i < businesses.size(); i++) {
                if (businesses.get(i).getBusinessId().equals(business.getBusinessId())) {
                    selectMarker(i);
                    break;
                }
            }
        }
    };

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back closes the screen, navi_btn navigates to the selected business and the card
            // opens its detail page.
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.navi_btn:
                    if (businesses != null && myLatitude != 0 && myLongitude != 0) {
                        if (MapUtil.getInstance(CityRankingMapActivity.this).isInstallAMap() || MapUtil.getInstance(CityRankingMapActivity.this).isInstallBaiduMap()) {
                            Business business = businesses.get(selectedIndex);
                            new MapNavigationDialog(CityRankingMapActivity.this, String.valueOf(myLatitude), String.valueOf(myLongitude),
                                    String.valueOf(business.getLatitude()), String.valueOf(business.getLongitude()), business.getName());
                        } else {
                            showToastRes(R.string.navigation_software_not_install_toast);
                        }
                    }
                    break;
                case R.id.city_item_rl:
                    if (businesses != null) {
                        BusinessDetailActivity.start(CityRankingMapActivity.this, businesses.get(selectedIndex).getBusinessId());
                    }
                    break;
            }
        }
    };

    /**
     * Draws all markers again from the first business, one per timer tick.
     */
    private void drawMarkers(final List<Business> businesses) {
        // An existing map has its overlays cleared; otherwise the map is fetched from the view.
        if (baiduMap != null) {
            baiduMap.clear();
        } else {
            baiduMap = mapView.getMap();
        }
        if (markers == null) {
            markers = new ArrayList<>();
        } else {
            synchronized (markers) {
                markers.clear();
            }
        }
        // Reset before the new task starts so drawing begins at the first business.
        markerIndex = 0;

        // The previous task is cancelled so it cannot keep appending markers alongside the new
        // one.
        if (markerTask != null) {
            markerTask.cancel();
        }
        markerTask = new TimerTask() {
            @Override
            public void run() {
                // After the last marker, the task cancels itself and, on the UI thread, moves the
                // results panel back to translationY 0 from the 152dp offset set in initView.
                if (markerIndex == businesses.size()) {
                    cancel();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchResultsLayout.animate().translationY(0).setDuration(250).start();
                        }
                    });
                } else {
                    Business business = businesses.get(markerIndex);
                    // Coordinates pass through MapUtil.convertFromAMapLocation, as in moveMapTo
                    // and showBusinesses, so markers and camera use the same conversion.
                    LatLng location = MapUtil.convertFromAMapLocation(new LatLng(business.getLatitude(), business.getLongitude()));
                    Bundle extraInfo = new Bundle();
                    extraInfo.putInt("service_type", business.getServiceType());
                    extraInfo.putInt("index", markerIndex);
                    MarkerOptions option = new MarkerOptions().position(location).extraInfo(extraInfo).animateType(MarkerOptions.MarkerAnimateType.grow);
                    // The first marker is drawn large because showBusinesses selects index 0 right
                    // after starting the timer, when this marker may not exist yet for
                    // selectMarker to enlarge.
                    if (markerIndex == 0) {
                        option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), largeMarkerIcons[business.getServiceType() - 1])));
                    } else {
                        option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), smallMarkerIcons[business.getServiceType() - 1])));
                    }
                    Marker marker = (Marker) baiduMap.addOverlay(option);
                    synchronized (markers) {
                        markers.add(marker);
                    }
                    markerIndex++;
                }
            }
        };
        // Up to 6 businesses use 150 ms per marker; more spread the drawing over about 750 ms,
        // e.g. 11 businesses give 750 / 10 = 75 ms. A single business takes the first branch, so
        // the divisor is never 0.
        int interval = businesses.size() <= 6 ? 150 : 750 / (businesses.size() - 1);
        markerTimer = new Timer();
        markerTimer.schedule(markerTask, 0, interval);
    }

    /**
     * Animates only the map centre; the zoom level stays as it is.
     */
    private void moveMapTo(double latitude, double longitude) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(MapUtil.convertFromAMapLocation(new LatLng(latitude, longitude)));
        baiduMap.animateMapStatus(update);
    }

    /**
     * Entry point for other screens; the id travels in the intent extras under cityRankingIdKey.
     */
    public static void launch(Context context, String cityRankingId) {
        Bundle data = new Bundle();
        data.putString(cityRankingIdKey, cityRankingId);
        BaseActivity.startActivity(context, data, CityRankingMapActivity.class);
    }

    private void loadBusinesses(String cityRankingId) {
        CityService.listBusinesses(cityRankingId, tag, rankingCallback);
    }

    /**
     * Precondition: a non-empty list, as the callback ensures, since the first location is read
     * without a check.
     */
    private void showBusinesses(List<Business> businesses) {
        this.businesses = businesses;

        List<LatLng> locations = new ArrayList<>();
        boolean sameLocation = true;
        for (Business business : this.businesses) {
            String point = business.getLocation();
            // The location string is split on a comma with the longitude first, e.g. "116.4,39.9"
            // gives latitude 39.9 and longitude 116.4.
            locations.add(MapUtil.convertFromAMapLocation(new LatLng(Double.parseDouble(point.split(",")[1]), Double.parseDouble(point.split(",")[0]))));
        }
        LatLng first = locations.get(0);
        for (LatLng location : locations) {
            if (first.latitude != location.latitude || first.longitude != location.longitude) {
                sameLocation = false;
                break;
            }
        }
        // Several distinct points are fitted with padding of 32dp, 32dp, 32dp and 128dp; when all
        // points coincide the bounds have no span, so the map zooms to level 15 instead.
        if (!sameLocation) {
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng location : locations) {
                builder.include(location);
            }
            final LatLngBounds bounds = builder.build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, PlatformUtil.dip2px(32.0F), PlatformUtil.dip2px(32.0F), PlatformUtil.dip2px(32.0F), PlatformUtil.dip2px(128.0F)));
        } else {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        }

        // Markers, list data and the first selection come 500 ms after the camera change;
        // onDestroy removes this runnable if it has not run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawMarkers(CityRankingMapActivity.this.businesses);
                businessesAdapter.setData(CityRankingMapActivity.this.businesses);
                selectMarker(0);
            }
        },500);
    }

    /**
     * Fills the card for one business, then syncs the list position and map centre with it.
     */
    private void showBusinessCard(int index) {
        Business business = businesses.get(index);
        // With no photo, the image the view showed before is cleared.
        if (business.getPhotoUrls().size() > 0) {
            photoView.setImage(business.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER);
        } else {
            photoView.setImage("");
        }
        // An empty name leaves the previous business's name in the view.
        if (!TextUtils.isEmpty(business.getName())) {
            nameView.setText(business.getName());
        }
        // The cost line prefers getAvgList; only when that is empty does a non-empty getAvg lead
        // to the getCurrencyAvg text.
        if (!TextUtils.isEmpty(business.getAvgList()) || !TextUtils.isEmpty(business.getAvg())) {
            avgCostView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(business.getAvgList())) {
                avgCostView.setText(getString(R.string.avg_cost_no_symbol, business.getAvgList()));
            } else if (!TextUtils.isEmpty(business.getAvg())) {
                avgCostView.setText(getString(R.string.avg_cost_no_symbol, business.getCurrencyAvg()));
            }
        } else {
            avgCostView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(business.getAreaName())) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(business.getAreaName());
        } else {
            addressView.setVisibility(View.GONE);
        }
        // The divider appears only when both the cost and the area are shown.
        if ((!TextUtils.isEmpty(business.getAvgList()) || !TextUtils.isEmpty(business.getAvg())) && !TextUtils.isEmpty(business.getAreaName())) {
            dividerLayout.setVisibility(View.VISIBLE);
        } else {
            dividerLayout.setVisibility(View.GONE);
        }
        // The ranking row depends on the description being non-empty, though it shows the ranking
        // name and sequence.
        if (!TextUtils.isEmpty(business.getDescription())) {
            rankingSeqLayout.setVisibility(View.VISIBLE);
            rankingNameView.setText(business.getRankingName());
            seqView.setText(business.getSeq());
        } else {
            rankingSeqLayout.setVisibility(View.GONE);
        }

        // Keeps the list scrolled to the selected business.
        itemsListView.setSelection(index);
        moveMapTo(business.getLatitude(), business.getLongitude());
    }

    /**
     * Only the new and the previous marker change icon, e.g. selecting 2 then 5 enlarges 5,
     * shrinks 2 and leaves the rest alone. Reselecting the current index keeps it large because
     * the first branch wins.
     */
    private void selectMarker(int index) {
        // Nothing happens until drawMarkers has created the marker list.
        if (markers == null) {
            return;
        }
        // previousIndex only changes once a real selection exists, so the first selection shrinks
        // no marker.
        if (selectedIndex != -1) {
            previousIndex = selectedIndex;
        }
        selectedIndex = index;
        synchronized (markers) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                Bundle extraInfo = marker.getExtraInfo();
                int serviceType = extraInfo.getInt("service_type");
                int markerIndex = extraInfo.getInt("index");
                if (index == markerIndex) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), largeMarkerIcons[serviceType - 1])));
                } else if (previousIndex == markerIndex) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), smallMarkerIcons[serviceType - 1])));
                }
            }
        }
        showBusinessCard(index);
    }

    private void initView() {
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backIv.getLayoutParams();
        // The top margin equals the status bar height, so the back button sits below the status
        // bar on this toolbar-less screen.
        params.setMargins(PlatformUtil.dip2px(8.0F), PlatformUtil.getStatusBarHeight(this), 0, 0);
        backIv.setOnClickListener(viewClickListener);

        searchResultsLayout = (RelativeLayout) findViewById(R.id.search_results_rl);
        cityItemLayout = (RelativeLayout) findViewById(R.id.city_item_rl);
        photoView = (CImageView) findViewById(R.id.photo_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        avgCostView = (TextView) findViewById(R.id.avg_cost_tv);
        addressView = (TextView) findViewById(R.id.address_tv);
        rankingSeqLayout = (LinearLayout) findViewById(R.id.ranking_seq_ll);
        rankingNameView = (TextView) findViewById(R.id.ranking_name_tv);
        // Caps the ranking name at the screen width minus 240dp.
        rankingNameView.setMaxWidth(PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(240.0F));
        seqView = (TextView) findViewById(R.id.seq_tv);
        dividerLayout = (LinearLayout) findViewById(R.id.divider);
        RelativeLayout naviLayout = (RelativeLayout) findViewById(R.id.navi_btn);

        slideLayout = (SlideBottomLayout) findViewById(R.id.slide_layout);
        MaxHeightLinearLayout maxHeightLinearLayout = (MaxHeightLinearLayout) findViewById(R.id.items_container_ll);
        // The list container may grow to the screen height minus 256dp.
        int height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(256.0F);
        maxHeightLinearLayout.setMaxHeight(height);
        slideLayout.setShortSlideListener(slideListener);
        countView = (TextView) findViewById(R.id.count_tv);
        itemsListView = (ListView) findViewById(R.id.items_lv);
        businessesAdapter = new BusinessesAdapter(this, itemClickListener);
        itemsListView.setAdapter(businessesAdapter);

        cityItemLayout.setOnClickListener(viewClickListener);
        naviLayout.setOnClickListener(viewClickListener);

        // The results panel starts 152dp lower and returns to 0 when the last marker is drawn.
        searchResultsLayout.animate().translationY(PlatformUtil.dip2px(152.0F)).setDuration(250).start();
    }

    /**
     * initView runs before the map setup, so all views exist before any callback can touch them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_city_ranking_map);
        initView();

        mapView = (MapView) findViewById(R.id.map);
        mapView.showZoomControls(false);
        // The marker listener is set here, before any markers are added.
        if (baiduMap == null) {
            baiduMap = mapView.getMap();
        }
        baiduMap.setOnMarkerClickListener(markerClickListener);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            cityRankingId = data.getString(cityRankingIdKey);
        }

        // The stored location is used only when the preference says the viewed city is the user's
        // location city and the JSON parses to a non-null Location.
        if (BizrankingPreHelper.getIsSameAsLocationCity()) {
            String myLocationJson = BizrankingPreHelper.getMyLocation();
            Location myLocation = null;
            if (!TextUtils.isEmpty(myLocationJson)) {
                Gson gson = new Gson();
                myLocation = gson.fromJson(myLocationJson, Location.class);
            }
            if (myLocation != null) {
                myLatitude = myLocation.getLat();
                myLongitude = myLocation.getLon();
            } else {
                myLatitude = 0;
                myLatitude = 0;
            }
        } else {
            myLatitude = 0;
            myLatitude = 0;
        }
        // cityRankingId stays null when the intent has no extras.
        loadBusinesses(cityRankingId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed drawing posted by showBusinesses so it cannot run after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        if (markerTimer != null) {
            markerTimer.cancel();
            markerTimer = null;
        }
        mapView.onDestroy();
        // Cancels requests under this tag so rankingCallback does not run after destruction.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (markerTimer != null) {
            markerTimer.cancel();
            markerTimer.purge();
            markerTimer = null;
        }
        if (markerTask != null) {
            // cancel() returns true only if the task was still scheduled, i.e. drawing had not
            // reached the last marker.
            markerDrawPaused = markerTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // businesses is set whenever a task exists, because drawMarkers first runs from
        // showBusinesses; drawing restarts from the first business after clearing the map.
        if (markerDrawPaused) {
            markerDrawPaused = false;
            drawMarkers(businesses);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state in the bundle alongside the activity's.
        mapView.onSaveInstanceState(outState);
    }
}
