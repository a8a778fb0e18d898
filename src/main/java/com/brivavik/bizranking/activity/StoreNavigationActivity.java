/*
 * Shows a store and its branches as markers on a Baidu map, with a panel for the selected store's
 * name, distance and address, and a button that opens navigation. launch packs the main business
 * as a Serializable extra and the branches as a JSON string. onCreate reads both back, calls
 * setupStore for the main marker and panel, then calls addBranchMarkers. Every marker goes into
 * the shared markers list, which the click listener walks to swap icons and refill the panel. The
 * click listener also updates selectedBusiness, which the navigation button uses as its
 * destination.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.dialog.MapNavigationDialog;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StoreNavigationActivity extends BizrankingBaseToolbarActivity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView nameView;
    private TextView addressView;
    private Business selectedBusiness;
    /**
     * Stays null when no location string is stored; distances are then left out and the navigation
     * button shows a GPS tip instead of a dialog.
     */
    private Location currentLocation = null;
    /**
     * Holds the main store's marker first, then one marker per branch; the click listener walks
     * every entry to reset its icon.
     */
    private List<Marker> markers = new ArrayList<>();

    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The origin is the stored user location and the destination is selectedBusiness,
            // which starts as the launched store and follows marker clicks. The dialog is only
            // built when either of MapUtil's install checks passes.
            if (currentLocation != null) {
                if (MapUtil.getInstance(StoreNavigationActivity.this).isInstallAMap() || MapUtil.getInstance(StoreNavigationActivity.this).isInstallBaiduMap()) {
                    // Coordinates are passed as strings, origin latitude and longitude first, then
                    // destination latitude and longitude, then the destination name.
                    new MapNavigationDialog(StoreNavigationActivity.this,
                            String.valueOf(currentLocation.getLat()),
                            String.valueOf(currentLocation.getLon()),
                            String.valueOf(selectedBusiness.getLatitude()),
                            String.valueOf(selectedBusiness.getLongitude()),
                            selectedBusiness.getName());
                } else {
                    showToastRes(R.string.navigation_software_not_install_toast);
                }
            } else {
                ToastUtils.showToast(StoreNavigationActivity.this, R.string.open_gps_tip1, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Must run after setContentView, because it looks up map_view, name_tv, address_tv and
     * navigation_btn. The map part is skipped when getMap returns null, leaving baiduMap null.
     */
    private void setupStore(Business business, @Nullable Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        if (baiduMap != null) {
            baiduMap.setOnMarkerClickListener(markerClickListener);
            // addBranchMarkers converts branch positions through the same MapUtil method, so every
            // marker is placed the same way.
            LatLng businessLatLng = MapUtil.convertFromAMapLocation(new LatLng(business.getLatitude(), business.getLongitude()));
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(businessLatLng, 15);
            baiduMap.setMapStatus(u);

            Bundle extraInfo = new Bundle();
            // The business is stored on the marker under "business" so the click listener can read
            // it back. Branch markers use the same key.
            extraInfo.putSerializable("business", business);

            // 添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(businessLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.city_icon_store_navigation_location))
                    .extraInfo(extraInfo)
                    .title(business.getName())
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }

        nameView = (TextView) findViewById(R.id.name_tv);
        nameView.setText(business.getName());
        addressView = (TextView) findViewById(R.id.address_tv);

        // The stored value is JSON for a Location. An empty or missing string leaves
        // currentLocation null.
        String locationStr = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(locationStr)) {
            Gson gson = new Gson();
            currentLocation = gson.fromJson(locationStr, Location.class);
        }

        StringBuilder sb = new StringBuilder();
        if (currentLocation != null) {
            float distance = MapUtil.calculateDistance(currentLocation.getLat(), currentLocation.getLon(), business.getLatitude(), business.getLongitude());
            // The distance is divided by 1000 before it goes into format_km. For example, 2350
            // becomes 2.35 before formatting. A distance of 0 prints nothing, and " | " is added
            // only when an address follows. The text is therefore "km | address", only the km
            // part, or only the address.
            if (distance != 0) {
                sb.append(String.format(getString(R.string.format_km), distance / 1000f));
                if (!TextUtils.isEmpty(business.getAddress())) {
                    sb.append(" | ");
                }
            }
        }
        if (!TextUtils.isEmpty(business.getAddress())) {
            sb.append(business.getAddress());
        }
        addressView.setText(sb.toString());

        FloatingActionButton btnNavigation = (FloatingActionButton) findViewById(R.id.navigation_btn);
        btnNavigation.setOnClickListener(navigationClickListener);
    }

    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            Bundle extraInfo = marker.getExtraInfo();
            Business business = (Business) extraInfo.getSerializable("business");
            for (Marker m : markers) {
                Bundle info = m.getExtraInfo();
                Business b = (Business) info.getSerializable("business");
                // Compares by reference, not equals. The matching marker gets the location icon
                // and every other marker gets the branch icon.
                if (b == business) {
                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.city_icon_store_navigation_location));
                } else {
                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.city_icon_store_navigation_subbranch));
                }
            }
            nameView.setText(marker.getTitle());
            StringBuilder sb = new StringBuilder();
            if (currentLocation != null) {
                float distance = MapUtil.calculateDistance(currentLocation.getLat(), currentLocation.getLon(), business.getLatitude(), business.getLongitude());
                if (distance != 0) {
                    sb.append(String.format(getString(R.string.format_km), distance / 1000f));
                    if (!TextUtils.isEmpty(business.getAddress())) {
                        sb.append(" | ");
                    }
                } else {
                    // When the distance is 0, all compound drawables on the name view are cleared,
                    // which does not happen in setupStore.
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            if (!TextUtils.isEmpty(business.getAddress())) {
                sb.append(business.getAddress());
            }
            addressView.setText(sb.toString());
            // Makes the next navigation tap route to the clicked marker's business.
            selectedBusiness = business;
            return false;
        }
    };

    /**
     * This and the following lifecycle overrides forward pause, resume, destroy and state saving
     * to the MapView after the superclass call.
     */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The extra keys "extra_business" and "extra_branchStr" must match the keys onCreate reads.
     * The branches travel as a Gson JSON string rather than as a Serializable list.
     */
    public static void launch(Activity activity, Business business, List<Business> branches) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_business", business);
        Gson gson = new Gson();
        String businessesStr = gson.toJson(branches);
        bundle.putString("extra_branchStr", businessesStr);
        BaseActivity.startActivity(activity, bundle, StoreNavigationActivity.class);
    }

    /**
     * Uses baiduMap directly, so it must run after setupStore has assigned it. Branch markers
     * start with the branch icon and share the "business" extra key with the main marker.
     */
    private void addBranchMarkers(List<Business> branches) {
        for (int i = 0; i < branches.size(); i++) {
            Business business = branches.get(i);
            LatLng latLng = MapUtil.convertFromAMapLocation(new LatLng(business.getLatitude(), business.getLongitude()));

            Bundle extraInfo = new Bundle();
            extraInfo.putSerializable("business", business);

            // 添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.city_icon_store_navigation_subbranch))
                    .extraInfo(extraInfo)
                    .title(business.getName())
                    .animateType(MarkerOptions.MarkerAnimateType.grow);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markers.add(marker);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also serves as the first navigation destination until a marker is clicked.
        selectedBusiness = (Business) getIntent().getSerializableExtra("extra_business");
        setTitle(R.string.store_navigation);
        setContentView(R.layout.activity_store_navigation);
        setupStore(selectedBusiness, savedInstanceState);

        // An empty or missing string skips the branch markers, leaving only the main store's
        // marker on the map.
        String businessesStr = getIntent().getStringExtra("extra_branchStr");
        if (!TextUtils.isEmpty(businessesStr)) {
            Gson gson = new Gson();
            // An anonymous TypeToken subclass keeps the generic List<Business> type, so Gson
            // builds Business objects rather than plain maps.
            Type type = new TypeToken<List<Business>>() {
            }.getType();
            List<Business> branches = gson.fromJson(businessesStr, type);
            addBranchMarkers(branches);
        }
    }
}
