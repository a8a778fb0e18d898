/*
 * Shows one place on a map. The name, address and GeoPoint come from the launch extras. When a
 * point is present, the map animates to it at zoom 16, adds a marker, and opens an info window
 * with the name, the address and a navigation button. The button appears only when a saved
 * location string exists in preferences. A click opens NavigationDialog if either supported map
 * app is installed, and shows a toast otherwise. The MapView is told about resume, pause and
 * destroy from the matching activity callbacks.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.network.bean.GeoPoint;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

/**
 * Des 城市服务具体位置Activity
 */
public class CityServiceDetailLocationActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Keys shared by start() and onCreate.
     */
    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_ADDRESS = "extra_address";
    private static final String EXTRA_LOCATION = "extra_location";
    // 当前定位
    private Location userLocation;

    /**
     * 启动当前activity
     */
    public static void start(Context context, String name, String address, GeoPoint geoPoint) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_NAME, name);
        bundle.putString(EXTRA_ADDRESS, address);
        bundle.putSerializable(EXTRA_LOCATION, geoPoint);
        // The GeoPoint travels as a Serializable, and a null point is allowed.
        BaseActivity.startActivity(context, bundle, CityServiceDetailLocationActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_city_service_detail_location);
        // 获取当前定位
        String locationJson = BizrankingPreHelper.getMyLocation();
        // With an empty or missing saved string, userLocation stays null.
        if (!TextUtils.isEmpty(locationJson)) {
            userLocation = new Gson().fromJson(locationJson, Location.class);
        }
        // 获取所有参数
        String name = getIntent().getExtras().getString(EXTRA_NAME);
        String address = getIntent().getExtras().getString(EXTRA_ADDRESS);
        GeoPoint geoPoint = (GeoPoint) getIntent().getExtras().getSerializable(EXTRA_LOCATION);
        // 返回按钮
        ImageView backButton = (ImageView) findViewById(R.id.back_iv);
        // 动态设置返回按钮位置
        ((ViewGroup.MarginLayoutParams) backButton.getLayoutParams()).topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(12);
        backButton.setOnClickListener(view -> finish());
        // 地图
        MapView mapView = (MapView) findViewById(R.id.map_view);
        // Zoom controls are hidden, leaving only gesture zoom.
        mapView.showZoomControls(false);
        BaiduMap baiduMap = mapView.getMap();
        // 定位
        if (geoPoint != null) {
            // Without a GeoPoint the map keeps its default view, with no marker and no info
            // window.
            LatLng latLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
            // The animation centers on the point and sets zoom level 16 in one update.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16));
            //mark
            MarkerOptions option = new MarkerOptions().position(latLng).animateType(MarkerOptions.MarkerAnimateType.grow);
            // The marker icon is decoded from a drawable resource into a bitmap.
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_city_service_location)));
            //将marker添加到地图
            baiduMap.addOverlay(option);
            // 信息窗口
            View infoView = LayoutInflater.from(this).inflate(R.layout.view_city_service_detail_location_info_window, null, false);
            TextView nameTV = (TextView) infoView.findViewById(R.id.name_tv);
            TextView addressTV = (TextView) infoView.findViewById(R.id.address_tv);
            TextView naviButton = (TextView) infoView.findViewById(R.id.navi_btn_tv);
            nameTV.setText(name);
            addressTV.setText(address);
            // Visibility depends only on whether the saved string is non-empty, not on whether it
            // parsed into a Location.
            naviButton.setVisibility(TextUtils.isEmpty(locationJson) ? View.GONE : View.VISIBLE);
            naviButton.setOnClickListener(view -> {
                // Installed apps are checked at click time, so an app installed while this screen
                // is open is found.
                boolean isAMAPAvilible = MapUtil.getInstance(CityServiceDetailLocationActivity.this).isInstallAMap();
                boolean isBaiduMapAvilible = MapUtil.getInstance(CityServiceDetailLocationActivity.this).isInstallBaiduMap();
                if (isAMAPAvilible || isBaiduMapAvilible) {
                    // geoPoint is non-null here because the listener is only set inside the null
                    // check.
                    NavigationDialog navigationDialog = new NavigationDialog(this, name, geoPoint.getLatitude(), geoPoint.getLongitude());
                    navigationDialog.show();
                } else {
                    showToastRes(R.string.navigation_software_not_install_toast);
                }
            });
            // The pixel value of -28 dp, from dip2px, is passed as the window's y offset from the
            // marker position.
            InfoWindow infoWindow = new InfoWindow(infoView, latLng, -PlatformUtil.dip2px(28));
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    @Override
    protected void onDestroy() {
        ((MapView) findViewById(R.id.map_view)).onDestroy();
        // The map is destroyed before the activity's own teardown runs.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ((MapView) findViewById(R.id.map_view)).onPause();
        // The map pauses before super.onPause, the reverse of the order in onResume.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The map resumes only after super.onResume has run.
        super.onResume();
        ((MapView) findViewById(R.id.map_view)).onResume();
    }

}
