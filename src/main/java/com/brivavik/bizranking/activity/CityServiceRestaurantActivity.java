/*
 * Shows the detail page of one city-service restaurant, opened through start() with the restaurant
 * id as an intent extra. onCreate first tries to get the user's position from a LocationClient,
 * sometimes after asking for fine-location permission. The location listener, the permission
 * result, or a failure to build the client then each call loadRestaurantDetail. A successful
 * detail response is drawn by bindRestaurant, which also enables the header buttons. For ranked
 * restaurants with coordinates, it then triggers loadNearbyMerchants, which fills a three-column
 * grid with hotel, food and recreation tabs. One shared click listener handles the tappable views,
 * and onDestroy cancels every request sent with requestTag.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CityServiceNearbyMerchantAdapter;
import com.brivavik.bizranking.adapter.CityServiceProjectAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.dialog.PhoneDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.API.RestaurantNetwork;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CityServiceRestaurantViewResponse;
import com.brivavik.bizranking.network.response.GetNearbyMerchantsResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * State fills in three stages: views in initView, the user's position in the location listener,
 * and the restaurant and nearby merchants in the network callbacks. The click listener reads the
 * restaurant, so it relies on the restaurant-dependent buttons staying disabled or unwired until
 * bindRestaurant has run.
 */
public class CityServiceRestaurantActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Key under which start() stores the id and onCreate reads it back.
     */
    private static final String EXTRA_RESTAURANT_ID = "extra_restaurant_id";
    /**
     * Appended with restaurantId after the share host to build the shared page path.
     */
    private static final String DETAIL_PATH_PREFIX = "/cityService/restaurant/details?restaurantId=";

    /**
     * Identity string of this instance, passed as the tag for the detail, nearby-merchant and
     * promotion requests, so that onDestroy can cancel all of them with one cancelByTag call.
     */
    private final String requestTag = toString();

    /**
     * Read once in onCreate; 0 when the intent carries no extra.
     */
    private int restaurantId;
    /**
     * City code from the location fix, cut to its first four characters plus "00"; it stays null
     * until a fix arrives, which makes inSameCity false.
     */
    private String cityCode;
    /**
     * User coordinates from the location fix; both stay 0.0 when no fix arrives. They are used for
     * the distance line and passed to the nearby-merchant adapter.
     */
    private double longitude;
    private double latitude;
    /**
     * Null until the first successful detail response; the click listener and collect callbacks
     * read it.
     */
    private CityServiceRestaurantView restaurant;
    /**
     * Last nearby-merchant response, kept so tab clicks can swap lists without a new request.
     */
    private GetNearbyMerchantsResponse nearbyMerchants;
    /**
     * Computed in bindRestaurant and reused by every nearby-merchant list, so merchants only get
     * distances when the user is in the restaurant's city.
     */
    private boolean inSameCity;

    private WeworkEntranceView weworkEntranceView;
    private LinearLayout containerLayout;
    private ConstraintLayout headerLayout;
    private AppBarLayout appbarLayout;
    private TextView titleTv;
    private ImageView shareIv;
    private ImageView collectIv;
    private TextView nameTv;
    private TextView descTv;
    private FlexboxLayout tagLayout;
    private TextView gradeTv;
    private TextView scoreTv;
    private CImageView normalAlbumIv;
    private TextView normalAlbumTv;
    private CImageView guideAlbumIv;
    private ImageView guideAlbumTv;
    private ConstraintLayout businessHourLayout;
    private TextView businessHourTv;
    private TextView addressTv;
    private TextView distanceTv;
    private CImageView navigateBgIv;
    private TextView navigateTv;
    private TextView phoneTv;
    private ConstraintLayout reportLayout;
    private TextView reportTv;
    private ConstraintLayout secretVisitLayout;
    private TextView secretVisitDateTv;
    private CImageView secretVisitFormIv;
    private TextView secretVisitMerchantTv;
    private TextView secretVisitNoTv;
    private TextView advantageTitleTv;
    private TextView advantageTv;
    private TextView disadvantageTitleTv;
    private TextView disadvantageTv;
    private TextView dishTitleTv;
    private RecyclerView dishPhotoRv;
    private CityServiceProjectAdapter dishPhotoAdapter;
    private View dishDividerView;
    private RecyclerView dishTitleRv;
    private CityServiceProjectAdapter dishTitleAdapter;
    private ImageView mapIv;
    private TextView mapTv;
    private ConstraintLayout merchantLayout;
    private TextView hotelTv;
    private TextView foodTv;
    private TextView recreationTv;
    private CityServiceNearbyMerchantAdapter nearbyMerchantAdapter;

    /**
     * 定位客户端
     */
    private LocationClient locationClient;

    /**
     * Static launcher that packs the id into a Bundle; onCreate reads it with a default of 0.
     */
    public static void start(Context context, int restaurantId) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_RESTAURANT_ID, restaurantId);
        startActivity(context, bundle, CityServiceRestaurantActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_service_restaurant);
        setLightStatusBar(false);
        // The id is read before initView and location setup because every load path below passes
        // it on.
        restaurantId = getIntent().getIntExtra(EXTRA_RESTAURANT_ID, 0);
        initView();
        // Constructing the client can throw. In that case locationClient stays null, and the else
        // branch below loads the detail at once without a position.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(locationListener);
            // The listener must be registered before start() is called anywhere, because its
            // callback is what triggers loadRestaurantDetail on the location path.
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
            // The permission prompt is shown only when both the privacy flag is unset and fine
            // location is not yet granted; in every other case location is started directly.
            if (!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The listener requests fine location with request code 24, the code
                // onRequestPermissionsResult matches to resume loading.
                showLoadingDialog(this, dialog ->
                                ActivityCompat.requestPermissions(CityServiceRestaurantActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 24),
                        0);
                // Setting the flag here means later openings skip the prompt branch and go
                // straight to locationClient.start().
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationClient.start();
            }
        } else {
            loadRestaurantDetail(restaurantId);
        }
        // Records a "read" behaviour for this id on every creation, whichever location path is
        // taken.
        RankingApiClient.addBehaviorRecord(String.valueOf(restaurantId), 209, "read");
        // The promotion banner loads in parallel with the detail and does not depend on location.
        loadWeworkPromotion();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops pending detail, nearby and promotion callbacks, and stopping the
        // client ends further location callbacks.
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
        if (locationClient != null) {
            locationClient.stop();
        }
        // Pairs with addOnOffsetChangedListener at the end of bindRestaurant.
        appbarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Closes the dialog opened in onCreate before the prompt, whatever the answer.
        dismissCustomDialog();
        if (requestCode == 24) {
            // When permission is granted, location starts and its callback loads the detail. When
            // it is denied, the detail loads at once, with coordinates 0.0 and a null cityCode, so
            // no distance is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationClient != null) {
                    locationClient.start();
                } else {
                    loadRestaurantDetail(restaurantId);
                }
            } else {
                loadRestaurantDetail(restaurantId);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles one location result: it stores the position and city code, then stops the client so
     * only the first fix is used, and loads the detail.
     */
    private BizLocationListener locationListener = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            // A null location still falls through to the load below, just with the previous
            // coordinates and city code.
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                cityCode = location.getAdCode();
                // Keeps four characters and appends "00", e.g. "110105" becomes "110100", so it
                // can be compared with restaurant.getCityCode() in bindRestaurant. Codes of four
                // characters or fewer are kept unchanged.
                if (!TextUtils.isEmpty(cityCode) && cityCode.length() > 4) {
                    cityCode = cityCode.substring(0, 4) + "00";
                }
            }
            if (locationClient != null) {
                locationClient.stop();
            }
            loadRestaurantDetail(restaurantId);
        }

        @Override
        public void onLocDiagnosticMessage(int i, int i1, String s) {
            // For diagnostic codes 62, 162 and 167 the detail is loaded with whatever position is
            // held, so the page still appears when no fix arrives; other codes are ignored.
            switch (i) {
                case 62:
                case 162:
                case 167:
                    loadRestaurantDetail(restaurantId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests the restaurant view with requestTag. On success it binds the detail, and for a
     * ranked restaurant with a location it chains the nearby-merchant request. On error it shows
     * the message and hides the spinner.
     */
    private void loadRestaurantDetail(int restaurantId) {
        RestaurantNetwork.getCityServiceRestaurantView(restaurantId, requestTag, new RetrofitCallBack<CityServiceRestaurantViewResponse>() {
            @Override
            public void onSuccess(CityServiceRestaurantViewResponse result) {
                // Each callback here first checks shouldCancelAsyncWorker() and skips all view
                // work when it returns true.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A missing detail only hides the spinner; the header and content stay hidden as
                // initView left them.
                if (result != null && result.getDetail() != null) {
                    restaurant = result.getDetail();
                    bindRestaurant(restaurant);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // This test reads the field, not the response, so a restaurant bound by an earlier
                // call still triggers the nearby request after an empty response.
                if (restaurant != null && restaurant.getLocation() != null && restaurant.isRestaurantRanking()) {
                    // Nearby merchants are looked up around the restaurant's coordinates, not the
                    // user's.
                    loadNearbyMerchants(restaurant.getLocation().getLongitude(), restaurant.getLocation().getLatitude());
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads merchants near the given coordinates. The merchant section is shown only when the
     * response reports merchants, and hidden on an empty response or an error.
     */
    private void loadNearbyMerchants(double longitude, double latitude) {
        MiscApi.getNearbyMerchants(longitude, latitude, requestTag, new RetrofitCallBack<GetNearbyMerchantsResponse>() {
            @Override
            public void onSuccess(GetNearbyMerchantsResponse result) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (result != null && result.isExistMerchants()) {
                    merchantLayout.setVisibility(View.VISIBLE);
                    bindNearbyMerchants(result);
                } else {
                    merchantLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
                merchantLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for promotion info for scene type 5; the click handler opens the promotion with the
     * same value.
     */
    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(5, requestTag, promotionCallBack);
    }

    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallBack = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The entrance is shown only when a promotion with a non-empty banner image URL is
            // returned; any other outcome, including an error, hides it.
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = response.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
                weworkEntranceView.setOnClickListener(view ->
                        WXManager.getInstance(BizrankingApp.getContext()).openPromotion(5));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Fills every section from the detail. Each optional section is shown only when its data is
     * non-empty and hidden otherwise. At the end it enables the restaurant-dependent buttons and
     * reveals the header and content.
     */
    private void bindRestaurant(CityServiceRestaurantView restaurant) {
        collectIv.setSelected(restaurant.isStared());
        nameTv.setText(restaurant.getTitle());
        titleTv.setText(restaurant.getTitle());
        // Joins each cuisine with " | ", then the average cost, then the area name if present. For
        // example, cuisines [A, B] with area X give "A | B | <avg cost> | X".
        StringBuilder descBuilder = new StringBuilder();
        if (restaurant.getCuisines() != null) {
            for (String cuisine : restaurant.getCuisines()) {
                descBuilder.append(cuisine);
                descBuilder.append(" | ");
            }
        }
        descBuilder.append(getString(R.string.avg_cost, BizrankingTextUtil.getPriceWithTwoDecimal(restaurant.getPerCapitaSpend())));
        if (!TextUtils.isEmpty(restaurant.getBusinessAreaName())) {
            descBuilder.append(" | ");
            descBuilder.append(restaurant.getBusinessAreaName());
        }
        descTv.setText(descBuilder);
        // The tag views are removed before adding new ones, so binding again does not duplicate
        // tags.
        if (restaurant.getTags() != null && restaurant.getTags().size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllViews();
            for (String tag : restaurant.getTags()) {
                ViewUtils.initFlexboxView(this, R.layout.flexbox_white_a10_bg_radius_6_26, tagLayout, tag, false);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
        gradeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, restaurant.getGradeIcon(), 0);
        scoreTv.setText(BizrankingTextUtil.getPriceWithTwoDecimal(restaurant.getScore()));
        // Each album image is enabled only when its list is non-empty, which lets the album clicks
        // read the list safely. The "more" label shows only when the list has two or more photos.
        if (restaurant.getPhotoUrls() != null && restaurant.getPhotoUrls().size() > 0) {
            normalAlbumIv.setImage(restaurant.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            normalAlbumIv.setEnabled(true);
            normalAlbumTv.setVisibility(restaurant.getPhotoUrls().size() > 1 ? View.VISIBLE : View.GONE);
        }
        if (restaurant.getSecretPhotoUrls() != null && restaurant.getSecretPhotoUrls().size() > 0) {
            guideAlbumIv.setImage(restaurant.getSecretPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            guideAlbumIv.setEnabled(true);
            guideAlbumTv.setVisibility(restaurant.getSecretPhotoUrls().size() > 1 ? View.VISIBLE : View.GONE);
        }
        if (!TextUtils.isEmpty(restaurant.getOpeningHours())) {
            businessHourLayout.setVisibility(View.VISIBLE);
            businessHourTv.setText(restaurant.getOpeningHours());
        } else {
            businessHourLayout.setVisibility(View.GONE);
        }
        // The user counts as in the same city only when a location-derived cityCode exists and
        // equals the restaurant's code.
        inSameCity = !TextUtils.isEmpty(cityCode) && cityCode.equals(restaurant.getCityCode());
        if (inSameCity && restaurant.getLocation() != null) {
            distanceTv.setVisibility(View.VISIBLE);
            float distance = MapUtil.calculateBaiduCoordinateDistance(latitude, longitude,
                    restaurant.getLocation().getLatitude(), restaurant.getLocation().getLongitude());
            // Distances above 1000 use the km format with the value divided by 1000, e.g. 2500 m
            // gives 2.5. Otherwise the metre format is used, e.g. 800.
            String distanceStr = distance > 1000 ? getString(R.string.distance_from_you_format_km, distance / 1000) :
                    getString(R.string.distance_from_you_format_m, distance);
            distanceTv.setText(distanceStr);
            // With the distance line visible the address is limited to one line; without it the
            // address may use two.
            addressTv.setMaxLines(1);
        } else {
            distanceTv.setVisibility(View.GONE);
            addressTv.setMaxLines(2);
        }
        addressTv.setText(restaurant.getAddress());
        // The navigate listeners are attached only here, and only when a location exists, so the
        // navigate clicks can read restaurant.getLocation().
        if (restaurant.getLocation() != null) {
            navigateTv.setVisibility(View.VISIBLE);
            navigateTv.setOnClickListener(clickListener);
            navigateBgIv.setOnClickListener(clickListener);
        } else {
            navigateTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(restaurant.getTelephone())) {
            phoneTv.setVisibility(View.VISIBLE);
            phoneTv.setOnClickListener(clickListener);
        } else {
            phoneTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(restaurant.getSecretReport())) {
            reportTv.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, reportTv, restaurant.getSecretReport(), 2, 12 * 2);
        } else {
            reportTv.setVisibility(View.GONE);
        }
        // The secret-visit card is shown only when a table photo URL exists, which is also what
        // the card's click opens.
        if (!TextUtils.isEmpty(restaurant.getSecretTablePhotoUrl())) {
            secretVisitLayout.setVisibility(View.VISIBLE);
            secretVisitDateTv.setText(getString(R.string.secret_visit_date_format,
                    new SimpleDateFormat("yyyy.MM.dd").format(new Date(restaurant.getSecretVisitDate()))));
            secretVisitFormIv.setImage(restaurant.getSecretTablePhotoUrl());
            secretVisitMerchantTv.setText(restaurant.getTitle());
            String visitNo = String.valueOf(restaurant.getSecretVisitNo());
            SpannableString spannableString = new SpannableString(getString(R.string.secret_visit_restaurant_no_format, visitNo));
            // The colour and bold spans both start at index 2 and cover visitNo's length; for
            // visitNo "17", characters 2 to 3 are styled.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_FF4A44A)),
                    2, 2 + visitNo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    2, 2 + visitNo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            secretVisitNoTv.setText(spannableString);
            secretVisitLayout.setOnClickListener(clickListener);
        } else {
            secretVisitLayout.setVisibility(View.GONE);
        }
        // The report block stays visible when either the report text or the table photo exists.
        if (!TextUtils.isEmpty(restaurant.getSecretReport()) || !TextUtils.isEmpty(restaurant.getSecretTablePhotoUrl())) {
            reportLayout.setVisibility(View.VISIBLE);
        } else {
            reportLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(restaurant.getPositiveComment())) {
            advantageTitleTv.setVisibility(View.VISIBLE);
            advantageTv.setVisibility(View.VISIBLE);
            advantageTv.setText(restaurant.getPositiveComment());
        } else {
            advantageTitleTv.setVisibility(View.GONE);
            advantageTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(restaurant.getNegativeComment())) {
            disadvantageTitleTv.setVisibility(View.VISIBLE);
            disadvantageTv.setVisibility(View.VISIBLE);
            disadvantageTv.setText(restaurant.getNegativeComment());
        } else {
            disadvantageTitleTv.setVisibility(View.GONE);
            disadvantageTv.setVisibility(View.GONE);
        }
        // Splits signature dishes by photo presence. Dishes with a photo go to the horizontal list
        // as type 1, and dishes without one go to the vertical list as type 0.
        if (restaurant.getSignatureDishes() != null && restaurant.getSignatureDishes().size() > 0) {
            dishTitleTv.setVisibility(View.VISIBLE);
            List<CityServiceRestaurantView.SignatureDishView> photoDishes = new ArrayList<>();
            List<CityServiceRestaurantView.SignatureDishView> titleDishes = new ArrayList<>();
            for (CityServiceRestaurantView.SignatureDishView dish : restaurant.getSignatureDishes()) {
                if (TextUtils.isEmpty(dish.getPhotoUrl())) {
                    titleDishes.add(dish);
                } else {
                    photoDishes.add(dish);
                }
            }
            if (photoDishes.size() > 0) {
                dishPhotoRv.setVisibility(View.VISIBLE);
                dishPhotoAdapter.setItemsWithType(photoDishes, 1);
            } else {
                dishPhotoRv.setVisibility(View.GONE);
            }
            // The divider appears only when both lists have entries; one photo dish and no title
            // dishes hide it.
            dishDividerView.setVisibility(photoDishes.size() > 0 && titleDishes.size() > 0 ? View.VISIBLE : View.GONE);
            if (titleDishes.size() > 0) {
                dishTitleRv.setVisibility(View.VISIBLE);
                dishTitleAdapter.setItemsWithType(titleDishes, 0);
            } else {
                dishTitleRv.setVisibility(View.GONE);
            }
        } else {
            dishTitleTv.setVisibility(View.GONE);
            dishPhotoRv.setVisibility(View.GONE);
            dishDividerView.setVisibility(View.GONE);
            dishTitleRv.setVisibility(View.GONE);
        }
        // These buttons were disabled in initView; enabling them here ensures the click listener
        // never reads a null restaurant through them.
        shareIv.setEnabled(true);
        collectIv.setEnabled(true);
        mapIv.setEnabled(true);
        mapTv.setEnabled(true);
        headerLayout.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The collapse listener is registered only after content exists, so the header toggling
        // does not run on an empty page.
        appbarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Stores the response for later tab switches. It opens the food tab first, then recreation,
     * then hotel, and shows each tab only if that category exists.
     */
    private void bindNearbyMerchants(GetNearbyMerchantsResponse response) {
        nearbyMerchants = response;
        if (response.isExistRestaurants()) {
            selectMerchantTab(R.id.merchant_food_tv);
            nearbyMerchantAdapter.setItems(response.getRestaurants(), longitude, latitude, inSameCity);
        } else if (response.isExistRecreations()) {
            selectMerchantTab(R.id.merchant_recreation_tv);
            nearbyMerchantAdapter.setItems(response.getRecreations(), longitude, latitude, inSameCity);
        } else {
            selectMerchantTab(R.id.merchant_hotel_tv);
            nearbyMerchantAdapter.setItems(response.getHotels(), longitude, latitude, inSameCity);
        }
        hotelTv.setVisibility(response.isExistHotels() ? View.VISIBLE : View.GONE);
        foodTv.setVisibility(response.isExistRestaurants() ? View.VISIBLE : View.GONE);
        recreationTv.setVisibility(response.isExistRecreations() ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects exactly one of the three tabs by comparing each view id with the one passed in.
     */
    private void selectMerchantTab(int id) {
        hotelTv.setSelected(id == R.id.merchant_hotel_tv);
        foodTv.setSelected(id == R.id.merchant_food_tv);
        recreationTv.setSelected(id == R.id.merchant_recreation_tv);
    }

    /**
     * When the app bar is fully collapsed (the offset's absolute value equals the total scroll
     * range), the toolbar title shows and the header hides; in every other position the reverse
     * holds.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            titleTv.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            titleTv.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * One listener for all tappable views, dispatched on view id. The restaurant-based cases
     * assume bindRestaurant has run, because those views are disabled or unwired until then.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.share_iv:
                // The share target is the stored share host plus DETAIL_PATH_PREFIX and
                // restaurantId. The title, content and first photo come from the bound restaurant.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                                + CityServiceRestaurantActivity.DETAIL_PATH_PREFIX + restaurantId)
                        .setTitle(getString(R.string.city_service_share_title_format, restaurant.getTitle()))
                        .setContent(getString(R.string.city_service_restaurant_share_content))
                        .setPhotoUrl(restaurant.getFirstPhotoUrl());
                new SharePopupDialog(this, builder.create());
                break;
            case R.id.collect_iv:
                // A logged-in user toggles the star based on restaurant.isStared(); anyone else is
                // sent to the login screen.
                if (checkLogin()) {
                    if (restaurant.isStared()) {
                        uncollect(String.valueOf(restaurantId));
                    } else {
                        collect(String.valueOf(restaurantId));
                    }
                } else {
                    LoginManager.startLoginFresh(CityServiceRestaurantActivity.this);
                }
                break;
            case R.id.map_iv:
            case R.id.map_tv:
                // Opens the map screen centred on the restaurant's location in its city, passing
                // null and 0 for the other arguments.
                CityServiceMapActivity.launchWithCenter(this, restaurant.getCityCode(),
                        null, restaurant.getCityName(), 0,
                        restaurant.getLocation());
                break;
            case R.id.normal_album_iv:
                // Copies the photo URLs into a new ArrayList and opens the viewer at index 0.
                BigImageActivity.launch(this, null, new ArrayList<>(restaurant.getPhotoUrls()), 0);
                break;
            case R.id.guide_album_iv:
                BigImageActivity.launch(this, null, new ArrayList<>(restaurant.getSecretPhotoUrls()), 0);
                break;
            case R.id.phone_tv:
                new PhoneDialog(this, Collections.singletonList(restaurant.getTelephone())).show();
                break;
            case R.id.navigate_tv:
                // The navigation dialog needs one of the two map apps that MapUtil checks for;
                // without either, a toast is shown.
                if (MapUtil.getInstance(this).isInstallAMap() || MapUtil.getInstance(this).isInstallBaiduMap()) {
                    new NavigationDialog(this, restaurant.getTitle(), restaurant.getLocation().getLatitude(),
                            restaurant.getLocation().getLongitude()).show();
                } else {
                    showToastRes(R.string.navigation_software_not_install_toast);
                }
                break;
            case R.id.navigate_bg_iv:
                CityServiceDetailLocationActivity.start(this, restaurant.getTitle(), restaurant.getAddress(),
                        restaurant.getLocation());
                break;
            case R.id.secret_visit_layout:
                BigImageActivity.launch(this, null, new ArrayList<>(Collections.singletonList(restaurant.getSecretTablePhotoUrl())), 0);
                break;
            // Tab clicks reuse the stored nearbyMerchants response and the same user position and
            // inSameCity as the first bind.
            case R.id.merchant_hotel_tv:
                selectMerchantTab(R.id.merchant_hotel_tv);
                nearbyMerchantAdapter.setItems(nearbyMerchants.getHotels(), longitude, latitude, inSameCity);
                break;
            case R.id.merchant_food_tv:
                selectMerchantTab(R.id.merchant_food_tv);
                nearbyMerchantAdapter.setItems(nearbyMerchants.getRestaurants(), longitude, latitude, inSameCity);
                break;
            case R.id.merchant_recreation_tv:
                selectMerchantTab(R.id.merchant_recreation_tv);
                nearbyMerchantAdapter.setItems(nearbyMerchants.getRecreations(), longitude, latitude, inSameCity);
                break;
            default:
                break;
        }
    };

    /**
     * Looks up every view, sets up the three lists, shifts the toolbar and name below the status
     * bar, wires the shared click listener, and disables the restaurant-dependent buttons until
     * data arrives.
     */
    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        appbarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        titleTv = findViewById(R.id.title_tv);
        collectIv = findViewById(R.id.collect_iv);
        shareIv = findViewById(R.id.share_iv);
        nameTv = findViewById(R.id.name_tv);
        descTv = findViewById(R.id.desc_tv);
        tagLayout = findViewById(R.id.tag_layout);
        gradeTv = findViewById(R.id.grade_tv);
        scoreTv = findViewById(R.id.score_tv);
        containerLayout = findViewById(R.id.container_layout);
        normalAlbumIv = findViewById(R.id.normal_album_iv);
        normalAlbumTv = findViewById(R.id.normal_album_tv);
        guideAlbumIv = findViewById(R.id.guide_album_iv);
        guideAlbumTv = findViewById(R.id.guide_album_tv);
        businessHourLayout = findViewById(R.id.business_hour_layout);
        businessHourTv = findViewById(R.id.business_hour_tv);
        addressTv = findViewById(R.id.address_tv);
        distanceTv = findViewById(R.id.distance_tv);
        navigateBgIv = findViewById(R.id.navigate_bg_iv);
        // The navigate background gets a fixed drawable here, since it does not depend on the
        // restaurant.
        navigateBgIv.setImage(R.drawable.bg_city_service_navigate_map, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        navigateTv = findViewById(R.id.navigate_tv);
        phoneTv = findViewById(R.id.phone_tv);
        reportLayout = findViewById(R.id.report_layout);
        reportTv = findViewById(R.id.report_tv);
        secretVisitLayout = findViewById(R.id.secret_visit_layout);
        secretVisitDateTv = findViewById(R.id.secret_visit_form_date_tv);
        secretVisitFormIv = findViewById(R.id.secret_visit_form_iv);
        secretVisitMerchantTv = findViewById(R.id.secret_visit_form_merchant_tv);
        secretVisitNoTv = findViewById(R.id.secret_visit_form_no_tv);
        advantageTitleTv = findViewById(R.id.advantage_title_tv);
        advantageTv = findViewById(R.id.advantage_tv);
        disadvantageTitleTv = findViewById(R.id.disadvantage_title_tv);
        disadvantageTv = findViewById(R.id.disadvantage_tv);
        // Photo dishes scroll horizontally with 12dp gaps; nested scrolling is off so these lists
        // do not take over scrolling from the page.
        dishPhotoRv = findViewById(R.id.dish_photo_rv);
        dishPhotoRv.setNestedScrollingEnabled(false);
        dishPhotoAdapter = new CityServiceProjectAdapter();
        dishPhotoRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dishPhotoRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 0));
        dishPhotoRv.setAdapter(dishPhotoAdapter);
        dishDividerView = findViewById(R.id.dish_divider_view);
        dishTitleTv = findViewById(R.id.dish_title_tv);
        dishTitleRv = findViewById(R.id.dish_title_rv);
        dishTitleRv.setNestedScrollingEnabled(false);
        dishTitleAdapter = new CityServiceProjectAdapter();
        // Title-only dishes stack vertically with 20dp dividers.
        dishTitleRv.setLayoutManager(new LinearLayoutManager(this));
        dishTitleRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));
        dishTitleRv.setAdapter(dishTitleAdapter);
        merchantLayout = findViewById(R.id.merchant_layout);
        mapIv = findViewById(R.id.map_iv);
        mapTv = findViewById(R.id.map_tv);
        hotelTv = findViewById(R.id.merchant_hotel_tv);
        foodTv = findViewById(R.id.merchant_food_tv);
        recreationTv = findViewById(R.id.merchant_recreation_tv);
        RecyclerView rv = findViewById(R.id.merchant_rv);
        rv.setNestedScrollingEnabled(false);
        // Nearby merchants lay out three per row with 12dp gaps.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.addItemDecoration(new GridDividerItemDecoration(
                PlatformUtil.dip2px(12), PlatformUtil.dip2px(12), false));
        nearbyMerchantAdapter = new CityServiceNearbyMerchantAdapter();
        rv.setAdapter(nearbyMerchantAdapter);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);
        // The name sits 44dp plus the status bar height from the top, and the toolbar sits just
        // under the status bar. For example, at density 3 with a 72px status bar the name margin
        // is 132 + 72 = 204px.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) nameTv.getLayoutParams();
        mlp.topMargin = PlatformUtil.dip2px(44) + statusBarHeight;
        nameTv.setLayoutParams(mlp);
        mlp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        mlp.topMargin = statusBarHeight;
        toolbar.setLayoutParams(mlp);
        collectIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        mapIv.setOnClickListener(clickListener);
        mapTv.setOnClickListener(clickListener);
        hotelTv.setOnClickListener(clickListener);
        foodTv.setOnClickListener(clickListener);
        recreationTv.setOnClickListener(clickListener);
        normalAlbumIv.setOnClickListener(clickListener);
        guideAlbumIv.setOnClickListener(clickListener);
        // These stay disabled until bindRestaurant enables them. The albums are enabled only when
        // they have photos.
        shareIv.setEnabled(false);
        collectIv.setEnabled(false);
        mapIv.setEnabled(false);
        mapTv.setEnabled(false);
        normalAlbumIv.setEnabled(false);
        guideAlbumIv.setEnabled(false);
        // The inherited spinner is tinted and shown until the detail binds or the request fails.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.C_5AB7F3), android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the share manager so it can handle the share
        // callback.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    /**
     * Star and unstar calls use content type 209, the same value used for the read record. They
     * are sent without requestTag.
     */
    private void collect(String contentId) {
        CommunityApi.star(contentId, 209, collectCallBack);
    }

    private void uncollect(String contentId) {
        CommunityApi.cancelStar(contentId, 209, uncollectCallBack);
    }

    /**
     * On success the icon and the model flag are both updated, so the next tap on the star sends
     * the opposite request.
     */
    private ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            showToastRes(R.string.collect_success);
            collectIv.setSelected(true);
            restaurant.setStared(true);
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    private ResponseCallBack<VoidResponse> uncollectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            showToastRes(R.string.uncollect_success);
            collectIv.setSelected(false);
            restaurant.setStared(false);
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };
}
