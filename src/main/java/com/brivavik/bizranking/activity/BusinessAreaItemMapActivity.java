/*
 * Shows one business area on an AMap map with a pin for each business and a swipeable pager of
 * business cards, keeping the highlighted pin and the shown card in step. onCreate reads the area
 * and business list from the launch extras, sets up the map and reads the optional own location.
 * setupBusinessViews then frames the camera, builds the pager and, half a second later, starts a
 * Timer that drops one pin per tick on the main thread. Each pin stores its list index in its
 * title and its service type in its snippet, and highlightMarker reads both back to swap icons
 * when a card is selected or a pin is tapped. Pausing stops the pin timer.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.fragment.BusinessMapItemFragment;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.BusinessArea;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BusinessAreaItemMapActivity extends BaseActivity3 {

    private ViewPager viewPager;

    /* 商圈信息 */
    private BusinessArea businessArea;
    /* 当前所在的商家列表 */
    private List<Business> businesses;
    /* 当前页位置 */
    private int currentIndex;

    /* 地图相关 */
    private MapView mapView;
    private AMap aMap;
    private List<Marker> markers = new ArrayList<>();
    private double myLatitude;
    private double myLongitude;

    /**
     * Recentres on the given point while keeping the current zoom level, so only the camera target
     * changes.
     */
    private void moveMapTo(double lat, double lon) {
        CameraPosition position = aMap.getCameraPosition();
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(lat, lon), position.zoom));
        aMap.moveCamera(update);
    }

    /**
     * Small pin icons, indexed by service type minus one, so service types 1 to 6 map to positions
     * 0 to 5.
     */
    private final int[] normalIcons72 = new int[]{
            R.drawable.common_icon_restaurants_map_72,
            R.drawable.common_icon_fun_map_72,
            R.drawable.common_icon_site_map_72,
            R.drawable.common_icon_shopping_map_72,
            R.drawable.common_icon_service_map_72,
            R.drawable.common_icon_accommodation_map_72
    };
    /**
     * Large icons for the highlighted pin, in the same service-type order as normalIcons72, so
     * type 3 uses index 2 in both arrays.
     */
    private final int[] selectedIcons114 = new int[]{
            R.drawable.common_icon_restaurants_map_114,
            R.drawable.common_icon_fun_map_114,
            R.drawable.common_icon_site_map_114,
            R.drawable.common_icon_shopping_map_114,
            R.drawable.common_icon_service_map_114,
            R.drawable.common_icon_accommodation_map_114
    };

    /**
     * Gives the pin whose stored index equals index the large icon and every other pin in markers
     * the small one, then shows the matching card. Only pins the timer has already added are in
     * markers. Both the page listener and the pin click listener call this; a tap calls
     * setCurrentItem here, which can fire onPageSelected and run this again with the same index.
     */
    private void highlightMarker(int index) {
        for (Marker marker : markers) {
            int serviceType = Integer.parseInt(marker.getSnippet());
            int markerIndex = Integer.parseInt(marker.getTitle());
            if (index == markerIndex) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), selectedIcons114[serviceType - 1])));
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), normalIcons72[serviceType - 1])));
            }
        }
        viewPager.setCurrentItem(index);
    }

    /**
     * Puts the area and the list under the keys onCreate reads back; the list is wrapped in
     * SerializableBusinessList so it can go into the Bundle as one Serializable.
     */
    public static void start(Activity from, BusinessArea businessArea, List<Business> businesses) {
        SerializableBusinessList serializableBusinessList = new SerializableBusinessList(businesses);
        Bundle bundle = new Bundle();
        bundle.putSerializable("business_area", businessArea);
        bundle.putSerializable("business", serializableBusinessList);
        launchFromActivity(from, bundle, BusinessAreaItemMapActivity.class);
    }

    /**
     * Holder that lets a plain List be stored with putSerializable and cast back in onCreate.
     */
    private static class SerializableBusinessList implements Serializable {
        List<Business> businesses;

        SerializableBusinessList(List<Business> list) {
            businesses = list;
        }

        public List<Business> getBusinessList() {
            return businesses;
        }
    }

    /**
     * Timer and task that add the pins; markerIndex is the position of the next business to pin
     * and also the value written into that pin's title.
     */
    private Timer refreshTimer;
    private TimerTask markerTask;
    private int markerIndex;

    /**
     * Clears any pins already on the map, empties the list, resets the counter and cancels an
     * earlier task. It then schedules a new task that adds one pin per tick. The first pin gets
     * the large icon because the pager starts on item 0.
     */
    private void addMarkersAnimated(final List<Business> businesses) {
        if (aMap != null) {
            aMap.clear();
        } else {
            aMap = mapView.getMap();
        }
        if (markers == null) {
            markers = new ArrayList<>();
        } else {
            markers.clear();
        }
        markerIndex = 0;
        if (markerTask != null) {
            markerTask.cancel();
        }
        markerTask = new TimerTask() {
            @Override
            public void run() {
                // The markers and the map are touched only on the main thread, where the pager
                // and the pin taps read them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once every business has a pin, cancel() here resolves to the enclosing
                        // TimerTask, so no further ticks run.
                        if (markerIndex == businesses.size()) {
                            cancel();
                        } else {
                            Business business = businesses.get(markerIndex);
                            LatLng latLng = new LatLng(business.getLatitude(), business.getLongitude());
                            MarkerOptions markerOption = new MarkerOptions();
                            // Anchors the pin at its bottom centre so its tip sits on the
                            // coordinate.
                            markerOption.anchor(0.5f, 1);
                            if (markerIndex == 0) {
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), selectedIcons114[business.getServiceType() - 1])));
                            } else {
                                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), normalIcons72[business.getServiceType() - 1])));
                            }
                            markerOption.position(latLng);
                            Marker marker = aMap.addMarker(markerOption);
                            // Each pin grows from zero to full size over 250 ms.
                            Animation animation = new ScaleAnimation(0, 1.0f, 0, 1.0f);
                            animation.setDuration(250);
                            animation.setInterpolator(new AccelerateDecelerateInterpolator());
                            marker.setAnimation(animation);
                            marker.startAnimation();
                            // The index and service type are stored as strings so highlightMarker
                            // and the click listener can parse them back.
                            marker.setTitle(String.valueOf(markerIndex));
                            marker.setSnippet(String.valueOf(business.getServiceType()));
                            markers.add(marker);
                            markerIndex++;
                        }
                    }
                });
            }
        };
        // Tick period is 150 ms for up to six businesses. Otherwise 750 ms is spread over the gaps
        // between pins, so the last pin lands about 750 ms after the first; for 11 businesses that
        // is 750 / 10 = 75 ms. The first branch also covers a single business, where the division
        // would be by zero.
        int duration;
        if (businesses.size() <= 6) {
            duration = 150;
        } else {
            duration = 750 / (businesses.size() - 1);
        }
        refreshTimer = new Timer();
        // A delay of 0 adds the first pin at once; later pins follow every duration milliseconds.
        refreshTimer.schedule(markerTask, 0, duration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_area_item_map);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Keys match those written by start.
            this.businessArea = (BusinessArea) bundle.getSerializable("business_area");
            SerializableBusinessList serializableBusinessList = (SerializableBusinessList) bundle.getSerializable("business");
            this.businesses = serializableBusinessList.getBusinessList();
        }
        setTitle(businessArea.getName());

        viewPager = (ViewPager) findViewById(R.id.city_item_vp);
        viewPager.addOnPageChangeListener(pageChangeListener);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView receives onCreate with the saved state before getMap is used; onResume,
        // onPause, onDestroy and onSaveInstanceState are forwarded to it below the same way.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        initMapSettings();
        // The stored own location is used only when the preference says the shown city is the
        // location city and a location has been stored. Otherwise 0,0 is passed to every card.
        if (BizrankingPreHelper.getIsSameAsLocationCity()) {
            String json = BizrankingPreHelper.getMyLocation();
            Location location = null;
            if (!TextUtils.isEmpty(json)) {
                location = new Gson().fromJson(json, Location.class);
            }
            if (location != null) {
                this.myLatitude = location.getLat();
                this.myLongitude = location.getLon();
            }
        } else {
            this.myLatitude = 0;
            this.myLongitude = 0;
        }
        setupBusinessViews();
    }

    /**
     * Leaves only panning enabled: zoom, rotate and tilt gestures and the scale, zoom and
     * my-location controls are off. Pin taps go to markerClickListener.
     */
    private void initMapSettings() {
        UiSettings settings = aMap.getUiSettings();
        settings.setScrollGesturesEnabled(true);
        settings.setZoomGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setLogoBottomMargin(-50);
        aMap.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * Centres on the area first; with no businesses that is all it does. Otherwise it frames every
     * business, or zooms in three levels if all share one coordinate, because bounds around a
     * single point have no extent to fit. Pins start 500 ms later, while the pager is built at
     * once with item 0 selected.
     */
    private void setupBusinessViews() {
        if (businessArea == null) {
            return;
        }
        moveMapTo(businessArea.getLatitude(), businessArea.getLongitude());
        if (businesses == null || businesses.size() == 0) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (Business b : businesses) {
            LatLng latLng = new LatLng(b.getLatitude(), b.getLongitude());
            latLngs.add(latLng);
        }
        LatLng first = latLngs.get(0);
        boolean allSame = true;
        for (LatLng l : latLngs) {
            if (first.latitude != l.latitude || first.longitude != l.longitude) {
                allSame = false;
                break;
            }
        }
        if (!allSame) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng l : latLngs) {
                builder.include(l);
            }
            LatLngBounds latLngBounds = builder.build();
            // Padding is 32 dp on the left, right and top and 128 dp at the bottom.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, PlatformUtil.dip2px(32), PlatformUtil.dip2px(32), PlatformUtil.dip2px(32), PlatformUtil.dip2px(128)));
        } else {
            aMap.moveCamera(CameraUpdateFactory.zoomBy(3));
        }
        // The Handler is created on the main thread, so addMarkersAnimated runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addMarkersAnimated(businesses);
            }
        }, 500);

        BusinessPagerAdapter businessPagerAdapter = new BusinessPagerAdapter(this.getSupportFragmentManager(), this.businesses);
        viewPager.setAdapter(businessPagerAdapter);
        currentIndex = 0;
        viewPager.setCurrentItem(currentIndex);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Swiping to a card highlights its pin.
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            highlightMarker(currentIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        // marker 对象被点击时回调的接口
        // 返回 true 则表示接口已响应事件，否则返回false
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The title holds the pin's index in businesses, so the tap selects the matching card.
            int index = Integer.parseInt(marker.getTitle());
            highlightMarker(index);
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops the pin timer and its task so no more pins are added while the activity is paused.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        if (markerTask != null) {
            markerTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Builds one BusinessMapItemFragment per business and passes it the own coordinates read in
     * onCreate. The state adapter lets off-screen card fragments be destroyed and rebuilt.
     */
    private class BusinessPagerAdapter extends FragmentStatePagerAdapter {

        private List<Business> businesses;

        BusinessPagerAdapter(FragmentManager fm, List<Business> businesses) {
            super(fm);
            this.businesses = businesses;
        }

        @Override
        public int getCount() {
            return this.businesses.size();
        }

        @Override
        public Fragment getItem(int position) {
            Business business = this.businesses.get(position);
            return BusinessMapItemFragment.newInstance(business, myLatitude, myLongitude);
        }

    }

}
