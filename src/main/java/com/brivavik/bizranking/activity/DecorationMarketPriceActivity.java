/*
 * Shows decoration market prices: a horizontal row of cities and, for the selected city, a
 * vertical list of price groups. On create it tries to get a device location with a 3000 ms
 * timeout. Every path, whether a fix arrives, an error is reported, the timeout fires or
 * permission is denied, ends in refreshLocation. That method reads the location saved in
 * preferences, requests the city list and then selects the first city. Each city's quotation
 * detail is fetched once and cached by city id. onStop halts location and cancels tagged requests,
 * and onRestart resumes whichever step had not finished.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.DecorationCityAdapter;
import com.brivavik.bizranking.adapter.DecorationMarketPriceAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCityQuotationDetailResponse;
import com.brivavik.bizranking.network.response.GetQuotationCitiesResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 装修市场价
 */

public class DecorationMarketPriceActivity extends BaseActivity {

    /**
     * Request code for the location permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQ_PERMISSION_LOCATION = 24;
    /**
     * Delay in milliseconds for the timeout message, 3 * 1000 = 3000 ms, after which the stored
     * location is used instead of waiting for a fix.
     */
    private static final int INTERVAL_LOCATION_TIMEOUT = 3 * 1000;      // 定位超时间隔时间

    /**
     * Labels every network call made here so onStop can cancel them all with
     * ApiClient.cancelByTag.
     */
    private final String tag = DecorationMarketPriceActivity.class.getSimpleName();
    private CollapsingToolbarLayout collapsingLayout;
    private LinearLayout cityContentLayout;
    private RecyclerView citiesRecyclerView;
    private RecyclerView priceTablesRecyclerView;
    private DecorationCityAdapter cityAdapter;
    private DecorationMarketPriceAdapter priceTableAdapter;
    /**
     * Pixel width of one city item, computed in onCreate before initView because the city adapter
     * is built with it.
     */
    private int itemWidth;

    /**
     * The adCode, longitude and latitude stay null until a non-empty stored location is read, and
     * are passed to the cities request as they are, null or not.
     */
    private String adCode;
    private Double longitude;
    private Double latitude;
    /**
     * Null until the cities request succeeds; onRestart uses null to tell that the first load
     * never completed.
     */
    private List<CityServiceCityView> cities;
    /**
     * Created by scheduleLocationTimeout and set back to null by cancelLocationTimeout.
     */
    private DecorationMarketPriceActivity.LocationTimeoutHandler locationTimeoutHandler;
    private LocationClient locationClient;

    /**
     * Index into cities of the current selection; the detail callbacks use it to decide which city
     * a response belongs to.
     */
    private int selectedCityIndex = 0;
    /**
     * Keyed by city id, so a city fetched once is shown again without a request; entries persist
     * even if the city list is replaced.
     */
    private Map<Integer, GetCityQuotationDetailResponse> quotationDetailCache = new HashMap<>();

    public static void start(Context context) {
        BaseActivity.startActivity(context, DecorationMarketPriceActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFitsSystemWindows(false);
        setContentView(R.layout.activity_decoration_market_price);
        // Screen width minus the fixed margins and gaps, split into three columns with integer
        // division; e.g. a first metric of 1080 px at density 3 gives (1080 - 264 - 108 - 84 - 48)
        // / 3 = 192 px.
        itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(88) - PlatformUtil.dip2px(12) * 3 - PlatformUtil.dip2px(14 * 2) - PlatformUtil.dip2px(8) * 2) / 3;
        initView();
        // If construction throws, locationClient stays null, and every later use checks for null
        // so the screen falls back to the stored location.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(locationListener);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }
        // Without location service or a client there is nothing to wait for, so the stored
        // location is used right away.
        if (PlatformUtil.isLocServiceEnable(this) && locationClient != null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The permission request is handed to showLoadingDialog as a callback; the dialog
                // is dismissed first thing in onRequestPermissionsResult.
                showLoadingDialog(this, dialog -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSION_LOCATION), 0);
            } else {
                // The timeout is armed before starting so that a fix which never arrives still
                // reaches refreshLocation after 3000 ms.
                scheduleLocationTimeout();
                locationClient.start();
            }
        } else {
            refreshLocation();
        }
    }

    private void initView() {
        View placeHolderV = findViewById(R.id.header_bg_view);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) placeHolderV.getLayoutParams();
        // Header background height is the status bar height plus 309 dp.
        marginLayoutParams.height = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(309);

        LinearLayout container = findViewById(R.id.content_ll);
        // With setFitsSystemWindows(false) the content would sit under the status bar, so its
        // height is added as top padding.
        container.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        ImageView backBtn = findViewById(R.id.back_iv);
        RelativeLayout avoidTrapInstructionsRL = findViewById(R.id.avoid_trap_instructions_rl);
        RelativeLayout commonDisputesRL = findViewById(R.id.common_disputes_rl);
        RelativeLayout trapRoutineRL = findViewById(R.id.trap_routine_rl);
        RelativeLayout decorationPatternRL = findViewById(R.id.decoration_pattern_rl);
        RelativeLayout findSuperVisorRL = findViewById(R.id.find_supervisor_rl);
        RelativeLayout decorationQuotationRulesRL = findViewById(R.id.decoration_quotation_rules_rl);
        collapsingLayout = findViewById(R.id.collapse_layout);
        cityContentLayout = findViewById(R.id.city_content_ll);
        citiesRecyclerView = findViewById(R.id.cities_rv);
        citiesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        citiesRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this).colorResId(R.color.transparent).size(PlatformUtil.dip2px(8)).build());
        cityAdapter = new DecorationCityAdapter(this, itemWidth, citySelectListener);
        citiesRecyclerView.setAdapter(cityAdapter);
        ((SimpleItemAnimator) citiesRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        priceTablesRecyclerView = findViewById(R.id.price_tables_rv);
        priceTablesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        priceTablesRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());
        priceTableAdapter = new DecorationMarketPriceAdapter(this);
        priceTablesRecyclerView.setAdapter(priceTableAdapter);

        backBtn.setOnClickListener(clickListener);
        avoidTrapInstructionsRL.setOnClickListener(clickListener);
        commonDisputesRL.setOnClickListener(clickListener);
        trapRoutineRL.setOnClickListener(clickListener);
        decorationPatternRL.setOnClickListener(clickListener);
        findSuperVisorRL.setOnClickListener(clickListener);
        decorationQuotationRulesRL.setOnClickListener(clickListener);
    }

    /**
     * An existing handler has its pending message removed instead of being replaced, so at most
     * one timeout is ever pending.
     */
    private void scheduleLocationTimeout() {
        if (locationTimeoutHandler != null) {
            locationTimeoutHandler.removeCallbacksAndMessages(null);
        } else {
            locationTimeoutHandler = new DecorationMarketPriceActivity.LocationTimeoutHandler();
        }
        locationTimeoutHandler.sendEmptyMessageDelayed(0, INTERVAL_LOCATION_TIMEOUT);
    }

    /**
     * Dropping the handler means a later scheduleLocationTimeout builds a fresh one.
     */
    private void cancelLocationTimeout() {
        if (locationTimeoutHandler != null) {
            locationTimeoutHandler.removeCallbacksAndMessages(null);
            locationTimeoutHandler = null;
        }
    }

    /**
     * 定位超时处理
     */
    private class LocationTimeoutHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // On timeout the location attempt is abandoned and the screen continues with whatever
            // location is stored.
            if (locationClient != null) {
                locationClient.stop();
            }
            refreshLocation();
        }
    }

    /**
     * If the stored JSON is empty the fields keep their previous values, null on the first call,
     * and the cities request is sent regardless.
     */
    private void refreshLocation() {
        String json = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            com.brivavik.bizranking.network.bean.Location location = gson.fromJson(json, com.brivavik.bizranking.network.bean.Location.class);
            adCode = location.getAdCode();
            longitude = location.getLon();
            latitude = location.getLat();
        }
        requestQuotationCities();
    }

    private final BizLocationListener locationListener = new BizLocationListener() {

        // The BDLocation argument is not read; the location used is the one refreshLocation takes
        // from preferences. The timeout is cancelled first so it cannot send a second cities
        // request.
        @Override
        public void handleLocation(BDLocation bdLocation) {
            cancelLocationTimeout();
            refreshLocation();
            if (locationClient != null) {
                locationClient.stop();
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Only these three error types end the attempt early; any other type leaves it waiting
            // for a fix or the timeout.
            switch (locType) {
                case BDLocation.TypeCriteriaException:
                case BDLocation.TypeServerDecryptError:
                case BDLocation.TypeServerError: {
                    cancelLocationTimeout();
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    refreshLocation();
                    break;
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        dismissCustomDialog();
        switch (requestCode) {
            case REQ_PERMISSION_LOCATION: {
                // An empty grantResults array, as when the prompt is dismissed, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && locationClient != null) {
                    scheduleLocationTimeout();
                    locationClient.start();
                } else {
                    // On denial the stored location is cleared, so refreshLocation sets no
                    // coordinates and the cities request goes out without them.
                    BizrankingPreHelper.putMyLocation("");
                    refreshLocation();
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private final View.OnClickListener clickListener = view -> {
        // The article type integers are passed through unchanged to
        // DecorationArticlesCombineActivity.
        int i = view.getId();
        if (i == R.id.back_iv) {
            finish();
        } else if (i == R.id.avoid_trap_instructions_rl) {
            // The article type is passed as is. The order of the tabs differs from the order of these
            // rows.
            DecorationArticlesCombineActivity.startWithArticleType(this, 0);
        } else if (i == R.id.common_disputes_rl) {
            DecorationArticlesCombineActivity.startWithArticleType(this, 2);
        } else if (i == R.id.trap_routine_rl) {
            DecorationArticlesCombineActivity.startWithArticleType(this, 1);
        } else if (i == R.id.decoration_pattern_rl) {
            DecorationArticlesCombineActivity.startWithArticleType(this, 3);
        } else if (i == R.id.find_supervisor_rl) {
            DecorationArticlesCombineActivity.startWithFinaSupervisor(this, true);
        } else if (i == R.id.decoration_quotation_rules_rl) {
            DecorationQuotationRulesActivity.start(this);
        }
    };

    private final DecorationCityAdapter.OnDecorationCitySelectListener citySelectListener = position -> selectCity(position);

    /**
     * Requires cities to be loaded and position to be valid. The table is cleared first so the
     * previous city's groups never show while a request is pending.
     */
    private void selectCity(int position) {
        priceTableAdapter.clear();
        selectedCityIndex = position;
        // Posted so the centring scroll runs after the city row has been laid out.
        citiesRecyclerView.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(citiesRecyclerView, position, true));
        priceTablesRecyclerView.scrollToPosition(0);
        // E.g. with cities A (id 5) and B (id 9), first selecting B sends a request, while
        // returning to B after its detail arrived reads the map.
        if (quotationDetailCache.containsKey(cities.get(position).getCityId())) {
            priceTableAdapter.setData(quotationDetailCache.get(cities.get(position).getCityId()).getProjectGroups());
        } else {
            loadCityQuotation(cities.get(position).getCityId());
        }
    }

    private void loadCityQuotation(Integer cityId) {
        // Requests carry the tag, so onStop can cancel a detail request that is still in flight.
        DecorationApiCalls.getCityQuotationDetail(cityId, tag, new ResponseCallBack<GetCityQuotationDetailResponse>() {
            @Override
            public void onSuccess(GetCityQuotationDetailResponse response) {
                // Only the response for the city still selected is shown and cached.
                if (cityId.equals(cities.get(selectedCityIndex).getCityId())) {
                    // The check above guarantees selectedCityIndex still points at cityId, which
                    // quotationDetailCallback relies on when choosing the cache key.
                    quotationDetailCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException exception) {
                // Errors are passed on whichever city they belong to.
                quotationDetailCallback.onError(exception);
            }
        });
    }

    private void requestQuotationCities() {
        DecorationApiCalls.getQuotationCities(longitude, latitude, adCode, tag, citiesCallback);
    }

    private final ResponseCallBack<GetQuotationCitiesResponse> citiesCallback = new ResponseCallBack<GetQuotationCitiesResponse>() {
        @Override
        public void onSuccess(GetQuotationCitiesResponse response) {
            // Once shouldCancelAsyncWorker() reports true, the response is dropped and no views
            // are touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                // The city list is replaced wholesale while the detail cache is left intact, so
                // ids already fetched remain usable.
                cities = response.getCities();
                cityAdapter.setData(cities);
                // Posted so the city row's height is read after layout; as the collapsing layout's
                // minimum height it keeps the city row visible when collapsed.
                citiesRecyclerView.post(() -> collapsingLayout.setMinimumHeight(cityContentLayout.getHeight()));
                // With an empty list nothing is selected and the price table stays empty.
                if (!cities.isEmpty()) {
                    selectCity(0);
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Failures only show a toast; cities stays null, so onRestart will try the whole flow
            // again.
            showToast2(exception.getMessage());
        }
    };

    private final ResponseCallBack<GetCityQuotationDetailResponse> quotationDetailCallback = new ResponseCallBack<GetCityQuotationDetailResponse>() {
        @Override
        public void onSuccess(GetCityQuotationDetailResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                priceTableAdapter.setData(response.getProjectGroups());
                // The cache key comes from the current selection, not from the response.
                quotationDetailCache.put(cities.get(selectedCityIndex).getCityId(), response);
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

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping location and cancelling tagged requests here can leave cities or the current
        // detail unloaded, which onRestart checks for.
        cancelLocationTimeout();
        if (locationClient != null) {
            locationClient.stop();
        }
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the location flow only when permission is already granted, so no prompt is shown
        // again on return.
        if (cities == null) {
            if (PlatformUtil.isLocServiceEnable(this) && locationClient != null
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                scheduleLocationTimeout();
                locationClient.start();
            } else {
                refreshLocation();
            }
        } else if (!cities.isEmpty() && !quotationDetailCache.containsKey(cities.get(selectedCityIndex).getCityId())) {
            loadCityQuotation(cities.get(selectedCityIndex).getCityId());
        }
    }
}
