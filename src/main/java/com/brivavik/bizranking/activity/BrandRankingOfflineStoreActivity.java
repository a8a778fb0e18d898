/*
 * Shows a paged list of physical stores for a brand, ordered by where the user is. onCreate reads
 * the launch extras, builds the list and starts a Baidu location client. The first usable position
 * fix stores the coordinates and loads page 0 of results. When a keyword was passed, results come
 * from a Baidu nearby POI search; otherwise they come from the ranking shop API. Both result
 * callbacks append to one adapter and advance the shared pageNum. Scrolling to the end calls the
 * same loader again with the current page.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.dialog.PhoneDialog;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.bean.LocationInfo;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetOfflineShopInfoResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs without a system toolbar, so initView pads its own toolbar layout below the status bar.
 */
public class BrandRankingOfflineStoreActivity extends BizrankingBaseNoToolbarActivity {
    private String rankingId;
    private String brandId;
    private String keyword;
    private String distributorName;
    private String distributorLink;
    private LoadMoreRecycleView storeRecyclerView;
    private OfflineStoreAdapter adapter;
    /**
     * Built from this instance's toString, so each open screen tags its shop requests to
     * RankingApi with its own value.
     */
    private final String requestTag = this.toString();
    /**
     * Latitude and longitude stay 0 until a usable fix arrives, and the adapter reads a 0
     * coordinate as no known position.
     */
    private double longitude;
    private double latitude;
    /**
     * Shared page cursor for both data sources, starting at 0; only the result callbacks advance
     * it.
     */
    private int pageNum;
    private PoiSearch poiSearch;
    private LocationClient locationClient;
    /**
     * Handles one location callback and then stops the client, so a fix rejected here loads
     * nothing and leaves the list empty.
     */
    private BizLocationListener locationListener = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            if (location != null
                    && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation)) {
                // Also demands an ad code longer than four characters and a non-empty province, so
                // coarse or partial fixes are ignored.
                if (!TextUtils.isEmpty(location.getAdCode()) && location.getAdCode().length() > 4 && !TextUtils.isEmpty(location.getProvince())) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (!TextUtils.isEmpty(keyword)) {
                        searchNearbyPoi(latitude, longitude, keyword, pageNum);
                    } else {
                        loadOfflineShops(rankingId, brandId, latitude, longitude, pageNum);
                    }
                }
            }
            // Stops after every callback, accepted or not, so results are only ever requested
            // around the first fix.
            locationClient.stop();
        }
    };
    /**
     * Handles pages from the shop API. An empty page ends loading without moving pageNum; a
     * non-empty one is appended and moves pageNum to the next page.
     */
    private ResponseCallBack<GetOfflineShopInfoResponse> shopsCallBack = new ResponseCallBack<GetOfflineShopInfoResponse>() {
        @Override
        public void onSuccess(GetOfflineShopInfoResponse response) {
            // Skips the result when the activity is no longer meant to handle async work, so views
            // are not touched after that.
            if (shouldCancelAsyncWorker()) return;
            storeRecyclerView.setLoadMoreComplete();
            if (response != null && response.getPageInfo() != null && response.getPageInfo().size() > 0) {
                storeRecyclerView.setCanLoadMore(true);
                adapter.appendShops(response.getPageInfo(), longitude, latitude);
                pageNum++;
            } else {
                storeRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) return;
            storeRecyclerView.setLoadMoreComplete();
            storeRecyclerView.setCanLoadMore(false);
            BrandRankingOfflineStoreActivity.this.showToast2(exception.getMessage());
        }
    };
    /**
     * Handles Baidu nearby-search pages. Only onGetPoiResult does anything; the detail and indoor
     * callbacks are left empty.
     */
    private OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            storeRecyclerView.setLoadMoreComplete();
            if (poiResult != null) {
                // Pages are counted from 0, so with 3 total pages: after page 0, 1 < 3 keeps
                // loading; after page 1, 2 < 3 keeps loading; after page 2, 3 < 3 stops.
                if (pageNum + 1 < poiResult.getTotalPageNum()) {
                    storeRecyclerView.setCanLoadMore(true);
                    pageNum++;
                } else {
                    storeRecyclerView.setCanLoadMore(false);
                }
                // Runs even on the last page, so its POIs are still shown when load-more turns
                // off.
                adapter.appendPoiResults(poiResult.getAllPoi(), longitude, latitude);

            } else {
                storeRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
    /**
     * Picks the same source as the location listener, using the stored coordinates and the page
     * that the last callback left in pageNum.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!TextUtils.isEmpty(keyword)) {
                searchNearbyPoi(latitude, longitude, keyword, pageNum);
            } else {
                loadOfflineShops(rankingId, brandId, latitude, longitude, pageNum);
            }
        }
    };

    /**
     * Fetches a fixed page size of 10, passing the tag so the responses belong to this screen.
     */
    private void loadOfflineShops(String rankingId, String brandId, double latitude, double longitude, Integer page) {
        RankingApi.getOfflineShopInfo(rankingId, brandId, latitude, longitude, page, 10, requestTag, shopsCallBack);
    }

    /**
     * Each value is stored under a key that onCreate reads back; the distributor entry comes back
     * as distributorName.
     */
    public static void start(Context context, String rankingId, String brandId, String keyword, String distributorEntry, String distributorLink) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_ranking_id", rankingId);
        bundle.putString("extra_brand_id", brandId);
        bundle.putString("extra_keyword", keyword);
        bundle.putString("extra_distributor_entry", distributorEntry);
        bundle.putString("extra_distributor_link", distributorLink);
        BaseActivity.startActivity(context, bundle, BrandRankingOfflineStoreActivity.class);
    }

    private void initView() {
        ConstraintLayout toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView distributorTV = findViewById(R.id.distributor_tv);
        // The distributor link is shown only when both its label and its URL are present;
        // otherwise the view is hidden.
        if (!TextUtils.isEmpty(distributorName) && !TextUtils.isEmpty(distributorLink)) {
            distributorTV.setText(distributorName);
            distributorTV.setVisibility(View.VISIBLE);
            distributorTV.setOnClickListener(view -> BizrankingWebviewActivity.openWebPage(this, distributorLink, false, null, distributorName, null, false));
        } else {
            distributorTV.setVisibility(View.GONE);
        }
        storeRecyclerView = findViewById(R.id.store_rv);
        storeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(PlatformUtil.dip2px(12.0F), 1);
        storeRecyclerView.addItemDecoration(decoration);
        storeRecyclerView.setOnLoadMoreListener(loadMoreListener);
        adapter = new OfflineStoreAdapter();
        storeRecyclerView.setAdapter(adapter);
    }

    /**
     * Creates the search object on first use and keeps it for later pages; onDestroy releases it.
     */
    private void searchNearbyPoi(double latitude, double longitude, String keyword, int pageNum) {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        }
        // Searches around the given point with a fixed radius of 100000, passing the keyword and
        // page number as given.
        poiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(latitude, longitude)).radius(100000).keyword(keyword).pageNum(pageNum));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        brandId = getIntent().getStringExtra("extra_brand_id");
        keyword = getIntent().getStringExtra("extra_keyword");
        distributorName = getIntent().getStringExtra("extra_distributor_entry");
        distributorLink = getIntent().getStringExtra("extra_distributor_link");
        setLightStatusBar(true);
        setContentView(R.layout.activity_brand_ranking_offline_store);
        initView();
        try {
            // The client is built from the application instance rather than this activity; a
            // failure leaves it null and selects the fallback branch below.
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(locationListener);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
            // The permission dialog appears whenever fine location is not granted. Otherwise the
            // client starts at once with locationClient.start().
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request code 24 here must match the case in onRequestPermissionsResult, which
                // closes this dialog.
                showLoadingDialog(BrandRankingOfflineStoreActivity.this, dialogInterface -> {
                    ActivityCompat.requestPermissions(BrandRankingOfflineStoreActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 24);
                }, 0);
                // Sets the app's privacy-accepted flag while the permission request is still open,
                // before the user has answered.
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationClient.start();
            }
        } else {
            // If the client could not be created, shops load with latitude and longitude still 0.
            // The adapter treats that as an unknown user position and hides distances. The keyword
            // is cleared so load-more keeps using the shop API.
            keyword = null;
            loadOfflineShops(rankingId, brandId, latitude, longitude, pageNum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Dismisses the dialog shown before the request, whatever the result.
        dismissCustomDialog();
        switch (requestCode) {
            case 24:
                // On grant, starts the client, and the location listener then loads the first
                // page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationClient.start();
                } else {
                    // On denial, clears the stored location and shows a tip; no page is requested,
                    // so the list stays empty.
                    BizrankingPreHelper.putMyLocation("");
                    showToastRes(R.string.open_gps_tip1);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Holds both shop API results and converted POIs as one LocationInfo list, along with the user
     * coordinates used for distances.
     */
    private class OfflineStoreAdapter extends BaseLoadMoreRecycleViewAdapter {
        /**
         * Created on the first append and only ever added to, so later pages extend the list.
         */
        private List<LocationInfo> shops;
        private double userLongitude;
        private double userLatitude;

        @Override
        protected int getDataItemCount() {
            return shops == null ? 0 : shops.size();
        }

        /**
         * The list must be non-null: addAll fails on null, and the caller only passes non-empty
         * pages.
         */
        public void appendShops(List<LocationInfo> shops, double userLongitude, double userLatitude) {
            if (this.shops == null) {
                this.shops = new ArrayList<>();
            }
            this.shops.addAll(shops);
            // Each append overwrites the user coordinates, so every row shows distances from the
            // latest position passed in.
            this.userLongitude = userLongitude;
            this.userLatitude = userLatitude;
            notifyDataSetChanged();
        }

        /**
         * A page whose POIs all fail the filter adds nothing, yet the listener has already moved
         * pageNum on, so load-more asks for the next page.
         */
        public void appendPoiResults(List<PoiInfo> poiInfoList, double userLongitude, double userLatitude) {
            if (this.shops == null) {
                this.shops = new ArrayList<>();
            }
            if (poiInfoList != null && poiInfoList.size() > 0) {
                // Keep only POIs whose name contains every whitespace-separated keyword
                this.shops.addAll(poiInfoList.stream().filter(poiInfo -> {
                    if (poiInfo == null || TextUtils.isEmpty(poiInfo.getName())) {
                        return false;
                    }
                    // Reads the activity's keyword, which is non-empty whenever POI search runs.
                    // For "coffee shop" every name must contain both "coffee" and "shop".
                    String[] keyWords = keyword.split("\\s+");
                    if (keyWords != null) {
                        for (String keyWord : keyWords) {
                            if (!poiInfo.getName().contains(keyWord)) {
                                return false;
                            }
                        }
                    }
                    return true;
                }).map(poiInfo -> {
                    // A POI with no location gets 0 for both coordinates, so its distance is
                    // measured to a point at 0,0.
                    return new LocationInfo(poiInfo.getName(), poiInfo.getAddress(), poiInfo.getLocation() != null ? poiInfo.getLocation().latitude : 0, poiInfo.getLocation() != null ? poiInfo.getLocation().longitude : 0, poiInfo.getPhoneNum());
                }).collect(Collectors.toList()));
            }
            this.userLongitude = userLongitude;
            this.userLatitude = userLatitude;
            notifyDataSetChanged();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new OfflineStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_brand_ranking_offline_store_recycler, parent, false));
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            OfflineStoreViewHolder holder = (OfflineStoreViewHolder) viewHolder;
            LocationInfo info = shops.get(position);
            holder.titleText.setText(info.getTitle());
            // Distance is shown only when both user coordinates are non-zero.
            if (userLongitude != 0 && userLatitude != 0) {
                float distance = MapUtil.calculateDistance(userLatitude, userLongitude, info.getLatitude(), info.getLongitude());
                String distanceText;
                // Values over 1000 are divided by 1000 for the km format, so 2500 gives 2.5 km and
                // 800 stays in the metre format.
                if (distance > 1000) {
                    distanceText = BrandRankingOfflineStoreActivity.this.getString(R.string.format_km, distance / 1000);
                } else {
                    distanceText = BrandRankingOfflineStoreActivity.this.getString(R.string.format_m, distance);
                }
                // Joins the distance text and the address into one summary line, using a format
                // string that takes both.
                holder.summaryText.setText(BrandRankingOfflineStoreActivity.this.getString(R.string.string_format_vertical_slash_string_format, distanceText, info.getAddress()));
            } else {
                holder.summaryText.setText(info.getAddress());
            }
            // Offers in-app navigation only when AMap or Baidu Map is installed; otherwise it
            // shows a toast saying no navigation app is installed.
            View.OnClickListener openAmapClickListener = (v) -> {
                if (MapUtil.getInstance(BrandRankingOfflineStoreActivity.this).isInstallAMap() || MapUtil.getInstance(BrandRankingOfflineStoreActivity.this).isInstallBaiduMap()) {
                    new NavigationDialog(BrandRankingOfflineStoreActivity.this, info.getTitle(), info.getLatitude(), info.getLongitude()).show();
                } else {
                    BrandRankingOfflineStoreActivity.this.showToastRes(R.string.navigation_software_not_install_toast);
                }
            };
            holder.navigateIcon.setOnClickListener(openAmapClickListener);
            holder.navigateText.setOnClickListener(openAmapClickListener);
            // With no phone number, the navigate label is shown and the phone icon is hidden.
            if (TextUtils.isEmpty(info.getPhoneNumber())) {
                holder.navigateText.setVisibility(View.VISIBLE);
                holder.phoneIcon.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout, so the row
                // does not shift when the phone icon is shown.
                holder.navigateText.setVisibility(View.INVISIBLE);
                holder.phoneIcon.setVisibility(View.VISIBLE);
                // Opens the phone dialog with this row's single number.
                holder.phoneIcon.setOnClickListener((v) -> {
                    new PhoneDialog(BrandRankingOfflineStoreActivity.this, Collections.singletonList(info.getPhoneNumber())).show();
                });
            }
        }

        @Override
        protected int getDataItemViewType(int position) {
            return position;
        }
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets text,
     * visibility and listeners.
     */
    private class OfflineStoreViewHolder extends RecyclerView.ViewHolder {
        private TextView navigateText;
        private ImageView navigateIcon;
        private TextView titleText;
        private TextView summaryText;
        private ImageView phoneIcon;

        public OfflineStoreViewHolder(@NonNull View itemView) {
            super(itemView);
            navigateText = itemView.findViewById(R.id.navigate_tv);
            navigateIcon = itemView.findViewById(R.id.navigate_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            summaryText = itemView.findViewById(R.id.summary_tv);
            phoneIcon = itemView.findViewById(R.id.phone_iv);
        }
    }
}
