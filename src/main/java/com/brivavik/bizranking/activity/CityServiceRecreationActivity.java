/*
 * Shows the detail page of one recreation venue, picked by an integer id from the launching
 * intent, and lets the user share it, star it, and open maps, navigation, photos and a phone
 * dialog. Startup first tries to get the user's position through the location client. A fix, one
 * of three diagnostic codes, the permission result or a missing client then leads to the venue
 * detail request. showRecreation fills the page and enables its controls, and the venue's own
 * coordinates then drive the nearby-merchant request. A promotion banner request runs alongside,
 * and requests that take the shared tag are cancelled together in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CityServiceBriefCommentAdapter;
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
import com.brivavik.bizranking.network.API.RecreationNetwork;
import com.brivavik.bizranking.network.bean.CityServiceRecreationView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CityServiceRecreationViewResponse;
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

/**
 * Screen state lives in fields: the location callback writes the user's position, the detail
 * response writes recreationView, and the click handler and the tab logic read both later.
 */
public class CityServiceRecreationActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Tag passed to the detail, nearby-merchant and promotion requests so onDestroy can cancel
     * them in one call; toString of this instance gives each activity its own tag.
     */
    private final String requestTag = toString();
    private ImageView collectIcon;
    private ConstraintLayout headerLayout;
    private TextView titleText;
    private LinearLayout containerLayout;

    private ImageView gradeIcon;
    private TextView nameText;
    private TextView descText;
    private FlexboxLayout tagLayout;

    private TextView gradeText;
    private CImageView normalAlbumImage;
    private CImageView guideAlbumImage;
    private ImageView guideAlbumIcon;

    private ConstraintLayout businessHourLayout;
    private TextView businessHourText;
    private TextView addressText;
    private TextView distanceText;
    private CImageView navigateBgImage;
    private TextView navigateText;
    private TextView phoneText;

    private ConstraintLayout commentLayout;
    private CityServiceBriefCommentAdapter briefCommentAdapter;

    private ConstraintLayout projectLayout;
    private TextView projectTitleText;
    private RecyclerView projectRecyclerView;
    private CityServiceProjectAdapter projectAdapter;

    private ConstraintLayout merchantLayout;
    private ImageView mapImage;
    private TextView mapText;
    private TextView merchantHotelText;
    private TextView merchantFoodText;
    private TextView merchantRecreationText;
    private AppBarLayout appBarLayout;

    private ConstraintLayout reportLayout;
    private TextView reportText;
    private TextView advantageTitleText;
    private TextView advantageText;
    private TextView disadvantageTitleText;
    private TextView disadvantageText;

    private ConstraintLayout secretVisitLayout;
    private TextView secretVisitDateText;
    private TextView secretVisitMerchantText;
    private CImageView secretVisitImage;
    private TextView secretVisitNoText;

    private ConstraintLayout tipsLayout;
    private TextView tipsText;

    private ImageView shareIcon;

    private CityServiceNearbyMerchantAdapter nearbyMerchantAdapter;

    private LocationClient locationClient;
    private WeworkEntranceView weworkEntranceView;

    /**
     * Venue id read from the intent extra in onCreate, 0 when the extra is absent; it is the
     * detail query key and also the id used for starring, sharing and the read record.
     */
    private int recreationId;
    /**
     * User's position from the location fix; it stays 0.0 when no fix arrived, and adCode then
     * stays null, so inSameCity is false and no distance is shown.
     */
    private double longitude;
    private double latitude;
    /**
     * City-level code of the user, compared with the venue's city code to set inSameCity.
     */
    private String adCode;

    /**
     * Loaded venue detail, null until the first successful detail response; the click targets that
     * read it stay disabled or unlistened until showRecreation runs.
     */
    private CityServiceRecreationView recreationView;
    /**
     * Last nearby-merchant response, kept so a tab click can swap the list without a new request.
     */
    private GetNearbyMerchantsResponse nearbyMerchantsResponse;
    /**
     * True when the user's city code equals the venue's; set in showRecreation and passed to the
     * merchant adapter with the user's coordinates.
     */
    private boolean inSameCity;

    private TextView normalAlbumText;
    /**
     * Path and query prefix placed after the share host; the venue id is concatenated to its end.
     */
    private static final String leisureDetailsPath = "/cityService/leisure/details?recreationId=";

    /**
     * Receives the location outcome. On each path that loads, the client is stopped before the
     * detail request, so the page is built with whatever position was captured by then.
     */
    private BizLocationListener locationListener = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                adCode = location.getAdCode();
                // Reduce the district code to its city-level code
                if (!TextUtils.isEmpty(adCode) && adCode.length() > 4) {
                    // For example 110105 keeps 1101 and gains 00, giving 110100; a code of four
                    // characters or fewer is left as it is.
                    adCode = adCode.substring(0, 4) + "00";
                }
            }

            // Stopping here turns the client into a single fix rather than ongoing updates.
            if (locationClient != null) {
                locationClient.stop();
            }

            loadRecreationView(recreationId);
        }

        @Override
        public void onLocDiagnosticMessage(int errorCode, int errorType, String message) {
            // Only these three diagnostic codes end the wait for a fix; for any other code the
            // client keeps running and the detail is requested only once handleLocation fires.
            if (errorCode == 62 || errorCode == 162 || errorCode == 167) {
                if (locationClient != null) {
                    locationClient.stop();
                }
                loadRecreationView(recreationId);
            }
        }
    };

    /**
     * Shows the promotion entrance only when the response holds a promotion with a non-empty
     * banner image URL; an empty response or an error hides the view.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallBack = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Returns early when shouldCancelAsyncWorker says results should be dropped, so views
            // are not touched past that point.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView weworkPromotionView = response.getPromotion();
                weworkEntranceView.setDisplayData(weworkPromotionView, 0);
                // The click opens the promotion for scene 8, the same scene number the banner was
                // requested with.
                weworkEntranceView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(8));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException error) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Success keeps the icon's selected state and the model's stared flag in step, so the next tap
     * on the icon picks uncollect.
     */
    private ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.collect_success);
            collectIcon.setSelected(true);
            recreationView.setStared(true);
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };

    /**
     * Mirror of collectCallBack: clears both the icon state and the stared flag, so the next tap
     * stars again.
     */
    private ResponseCallBack<VoidResponse> uncollectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.uncollect_success);
            collectIcon.setSelected(false);
            recreationView.setStared(false);
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };

    /**
     * Both star calls send the venue id as a string with content type 218, the same number sent
     * with the read record in onCreate.
     */
    private void collect(String recreationId) {
        CommunityApi.star(recreationId, 218, collectCallBack);
    }

    private void uncollect(String recreationId) {
        CommunityApi.cancelStar(recreationId, 218, uncollectCallBack);
    }

    /**
     * Shows the compact title only when the app bar is fully collapsed, that is when the absolute
     * offset equals the total scroll range; with a range of 300 px, an offset of -300 shows the
     * title and -299 still shows the header.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = (appBarLayout, verticalOffset) -> {
        if (appBarLayout.getTotalScrollRange() == java.lang.Math.abs(verticalOffset)) {
            titleText.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Requests merchants around the given point, which loadRecreationView supplies from the
     * venue's location; the section is shown only when the response reports that merchants exist.
     */
    private void loadNearbyMerchants(double longitude, double latitude) {
        MiscApi.getNearbyMerchants(longitude, latitude, requestTag, new RetrofitCallBack<GetNearbyMerchantsResponse>() {
            @Override
            public void onSuccess(GetNearbyMerchantsResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.isExistMerchants()) {
                    merchantLayout.setVisibility(View.VISIBLE);
                    showNearbyMerchants(response);
                } else {
                    merchantLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException error) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // On error the section is hidden as well as a toast shown, so no stale or empty
                // merchant grid stays on screen.
                showToast2(error.getMessage());
                merchantLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the venue detail. It runs once the location step has ended, so the user's
     * coordinates and adCode are already final when showRecreation compares them.
     */
    private void loadRecreationView(int recreationId) {
        RecreationNetwork.getCityServiceRecreationView(recreationId, requestTag, new RetrofitCallBack<CityServiceRecreationViewResponse>() {
            @Override
            public void onSuccess(CityServiceRecreationViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getDetail() != null) {
                    recreationView = response.getDetail();
                    showRecreation(recreationView);
                } else {
                    // Without a detail only the progress bar is hidden; the controls disabled in
                    // initView stay disabled.
                    progressBar.setVisibility(View.GONE);
                }

                // Reads the field rather than the response, and passes the venue's coordinates,
                // not the user's, to the merchant query.
                if (recreationView != null && recreationView.getLocation() != null) {
                    loadNearbyMerchants(recreationView.getLocation().getLongitude(), recreationView.getLocation().getLatitude());
                }
            }

            @Override
            public void onError(CustomException error) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(error.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the scene 8 promotion under the shared tag; it runs apart from the location and
     * detail chain.
     */
    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(8, requestTag, weworkPromotionCallBack);
    }

    /**
     * Fills the page from the detail; most sections are shown or hidden by whether their data is
     * present, so a later call with less data also hides sections shown earlier. It ends by
     * enabling the controls disabled in initView and registering the app bar listener.
     */
    private void showRecreation(CityServiceRecreationView recreation) {
        collectIcon.setSelected(recreation.isStared());
        gradeIcon.setImageResource(recreation.getGradeIcon());
        nameText.setText(recreation.getTitle());
        titleText.setText(recreation.getTitle());
        // Builds the subtitle from the categories, the average cost and the business area, joined
        // by " | "; for categories Spa and Bath with area Downtown it reads "Spa | Bath | <cost> |
        // Downtown". The cost is always appended, so each category can end with a separator.
        StringBuilder builder = new StringBuilder();
        if (recreation.getCategoryNames() != null) {
            for (String category : recreation.getCategoryNames()) {
                builder.append(category);
                builder.append(" | ");
            }
        }

        builder.append(getString(R.string.avg_cost, BizrankingTextUtil.getPriceWithTwoDecimal(recreation.getPerCapitaSpend())));
        if (!TextUtils.isEmpty(recreation.getBusinessAreaName())) {
            builder.append(" | ");
            builder.append(recreation.getBusinessAreaName());
        }
        descText.setText(builder);
        if (recreation.getTags() != null && recreation.getTags().size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            // Old tag views are removed first so a repeated call does not add duplicates.
            tagLayout.removeAllViews();
            for (String tag : recreation.getTags()) {
                ViewUtils.initFlexboxView(this, R.layout.flexbox_white_a10_bg_radius_6_26, tagLayout, tag, false);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        gradeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, recreation.getGradeSmallIcon(), 0);
        // Only the first photo is used as the cover, and the more-photos hint appears from two
        // photos up. With no photos the cover stays disabled from initView, so its click never
        // opens the viewer.
        if (recreation.getPhotoUrls() != null && recreation.getPhotoUrls().size() > 0) {
            normalAlbumImage.setImage(recreation.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            normalAlbumImage.setEnabled(true);
            normalAlbumText.setVisibility(recreation.getPhotoUrls().size() > 1 ? View.VISIBLE : View.GONE);
        }

        // Same rule for the guide album: the first secret photo is the cover, and the icon shows
        // when there are at least two.
        if (recreation.getSecretPhotoUrls() != null && recreation.getSecretPhotoUrls().size() > 0) {
            guideAlbumImage.setImage(recreation.getSecretPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            guideAlbumImage.setEnabled(true);
            guideAlbumIcon.setVisibility(recreation.getSecretPhotoUrls().size() > 1 ? View.VISIBLE : View.GONE);
        }

        if (!TextUtils.isEmpty(recreation.getOpeningHours())) {
            businessHourLayout.setVisibility(View.VISIBLE);
            businessHourText.setText(recreation.getOpeningHours());
        } else {
            businessHourLayout.setVisibility(View.GONE);
        }

        // Both codes must match exactly; a null or empty adCode from a failed fix never matches,
        // so the distance line is hidden.
        inSameCity = !TextUtils.isEmpty(adCode) && adCode.equals(recreation.getCityCode());
        if (inSameCity && recreation.getLocation() != null) {
            distanceText.setVisibility(View.VISIBLE);
            float distance = MapUtil.calculateBaiduCoordinateDistance(latitude, longitude, recreation.getLocation().getLatitude(), recreation.getLocation().getLongitude());
            // The distance is treated as metres: above 1000 it is divided into kilometres, so 2350
            // gives 2.35 in the km format, while 800 stays in the metre format.
            String distanceFormat = distance > 1000 ? getString(R.string.distance_from_you_format_km, distance / 1000) : getString(R.string.distance_from_you_format_m, distance);
            distanceText.setText(distanceFormat);
            // The address gets one line when the distance line is shown and two lines otherwise.
            addressText.setMaxLines(1);
        } else {
            distanceText.setVisibility(View.GONE);
            addressText.setMaxLines(2);
        }

        addressText.setText(recreation.getAddress());
        // The navigation listeners are attached only when a location exists, because both
        // navigation targets read it.
        if (recreation.getLocation() != null) {
            navigateText.setVisibility(View.VISIBLE);
            navigateText.setOnClickListener(clickListener);
            navigateBgImage.setOnClickListener(clickListener);
        } else {
            navigateText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recreation.getTelephone())) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setOnClickListener(clickListener);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recreation.getSecretReport())) {
            reportText.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, reportText, recreation.getSecretReport(), 2, 24);
        } else {
            reportText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recreation.getPositiveComment())) {
            advantageTitleText.setVisibility(View.VISIBLE);
            advantageText.setVisibility(View.VISIBLE);
            advantageText.setText(recreation.getPositiveComment());
        } else {
            advantageTitleText.setVisibility(View.GONE);
            advantageText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recreation.getNegativeComment())) {
            disadvantageTitleText.setVisibility(View.VISIBLE);
            disadvantageText.setVisibility(View.VISIBLE);
            disadvantageText.setText(recreation.getNegativeComment());
        } else {
            disadvantageTitleText.setVisibility(View.GONE);
            disadvantageText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recreation.getSecretTablePhotoUrl())) {
            secretVisitLayout.setVisibility(View.VISIBLE);
            // The visit date is read as epoch milliseconds and formatted as year, month and day
            // separated by dots.
            secretVisitDateText.setText(getString(R.string.secret_visit_date_format, new SimpleDateFormat("yyyy.MM.dd").format(new Date(recreation.getSecretVisitDate()))));
            secretVisitImage.setImage(recreation.getSecretTablePhotoUrl());
            secretVisitMerchantText.setText(recreation.getTitle());
            // The number is turned into text so its length sets the span end below.
            String visitNoText = String.valueOf(recreation.getSecretVisitNo());
            SpannableString spannableString = new SpannableString(getString(R.string.secret_visit_market_no_format, visitNoText));
            // Colours and bolds the visit number, assuming the formatted text puts it at index 2;
            // for number 137 the spans cover characters 2 to 5, end exclusive.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_FF4A44A)), 2, 2 + visitNoText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, 2 + visitNoText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            secretVisitNoText.setText(spannableString);
            secretVisitLayout.setOnClickListener(clickListener);
        } else {
            secretVisitLayout.setVisibility(View.GONE);
        }

        // The report card is hidden only when all four of its parts are empty.
        if (TextUtils.isEmpty(recreation.getSecretReport()) && TextUtils.isEmpty(recreation.getSecretTablePhotoUrl()) && TextUtils.isEmpty(recreation.getNegativeComment()) && TextUtils.isEmpty(recreation.getPositiveComment())) {
            reportLayout.setVisibility(View.GONE);
        } else {
            reportLayout.setVisibility(View.VISIBLE);
        }

        if (recreation.getBriefComments() != null && recreation.getBriefComments().size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            briefCommentAdapter.setData(recreation.getBriefComments());
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(recreation.getSecretTip())) {
            tipsLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, tipsText, recreation.getSecretTip(), 2, 24);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }

        // The project section needs a non-empty item list. The project type picks the layout: 2
        // gives a vertical list with 20 dp gaps, 1 a horizontal row with 12 dp gaps, and any other
        // value a vertical list with 24 dp gaps; the adapter gets the same type.
        if (recreation.getRecommendedProject() != null && recreation.getRecommendedProject().getProjectItems() != null && recreation.getRecommendedProject().getProjectItems().size() > 0) {
            CityServiceRecreationView.RecommendedProjectView recommendedProjectView = recreation.getRecommendedProject();
            projectLayout.setVisibility(View.VISIBLE);
            projectTitleText.setText(recommendedProjectView.getProjectTitle(this));
            int projectType = recreation.getProjectType();
            // Existing decorations are removed first because each call adds a new one; without
            // this, repeated loads would stack the spacing.
            while (projectRecyclerView.getItemDecorationCount() > 0) {
                projectRecyclerView.removeItemDecorationAt(0);
            }
            if (projectType == 2) {
                projectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                projectRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20.0F)));
                projectAdapter.setItemsWithType(recommendedProjectView.getProjectItems(), 2);
            } else if (projectType == 1) {
                projectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                projectRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F), 0));
                projectAdapter.setItemsWithType(recommendedProjectView.getProjectItems(), 1);
            } else {
                projectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                projectRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(24.0F)));
                projectAdapter.setItemsWithType(recommendedProjectView.getProjectItems(), 0);
            }
        } else {
            projectLayout.setVisibility(View.GONE);
        }

        // The controls whose clicks read recreationView are enabled only now that it is set.
        shareIcon.setEnabled(true);
        collectIcon.setEnabled(true);
        mapImage.setEnabled(true);
        mapText.setEnabled(true);

        headerLayout.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Registered here rather than in initView, so the header and title swap starts only once
        // content is shown; onDestroy removes it.
        appBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Opens on the first category that has data, in the order recreations, restaurants, hotels,
     * with hotels as the fallback; each tab is visible only when its category has items.
     */
    private void showNearbyMerchants(GetNearbyMerchantsResponse response) {
        nearbyMerchantsResponse = response;
        if (nearbyMerchantsResponse.isExistRecreations()) {
            selectMerchantTab(R.id.merchant_recreation_tv);
            nearbyMerchantAdapter.setItems(response.getRecreations(), longitude, latitude, inSameCity);
        } else if (nearbyMerchantsResponse.isExistRestaurants()) {
            selectMerchantTab(R.id.merchant_food_tv);
            nearbyMerchantAdapter.setItems(response.getRestaurants(), longitude, latitude, inSameCity);
        } else {
            selectMerchantTab(R.id.merchant_hotel_tv);
            nearbyMerchantAdapter.setItems(response.getHotels(), longitude, latitude, inSameCity);
        }
        merchantHotelText.setVisibility(nearbyMerchantsResponse.isExistHotels() ? View.VISIBLE : View.GONE);
        merchantFoodText.setVisibility(nearbyMerchantsResponse.isExistRestaurants() ? View.VISIBLE : View.GONE);
        merchantRecreationText.setVisibility(nearbyMerchantsResponse.isExistRecreations() ? View.VISIBLE : View.GONE);
    }

    /**
     * Entry point for other screens: it passes the venue id under the same extra key that onCreate
     * reads.
     */
    public static void start(Context context, int recreationId) {
        Bundle extras = new Bundle();
        extras.putInt("extra_recreation_id", recreationId);
        BaseActivity.startActivity(context, extras, CityServiceRecreationActivity.class);
    }

    /**
     * Marks as selected only the tab whose id equals tabId and clears the other two.
     */
    private void selectMerchantTab(int tabId) {
        merchantHotelText.setSelected(tabId == R.id.merchant_hotel_tv);
        merchantFoodText.setSelected(tabId == R.id.merchant_food_tv);
        merchantRecreationText.setSelected(tabId == R.id.merchant_recreation_tv);
    }

    /**
     * Binds the views, sets up the comment, project and merchant lists and the click routing, and
     * leaves the controls that need loaded data disabled while the progress bar shows.
     */
    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleText = findViewById(R.id.title_tv);

        collectIcon = findViewById(R.id.collect_iv);
        shareIcon = findViewById(R.id.share_iv);
        gradeIcon = findViewById(R.id.grade_iv);
        nameText = findViewById(R.id.name_tv);
        descText = findViewById(R.id.desc_tv);
        tagLayout = findViewById(R.id.tag_layout);
        gradeText = findViewById(R.id.grade_tv);
        containerLayout = findViewById(R.id.container_layout);

        normalAlbumImage = findViewById(R.id.normal_album_iv);
        normalAlbumText = findViewById(R.id.normal_album_tv);
        guideAlbumImage = findViewById(R.id.guide_album_iv);
        guideAlbumIcon = findViewById(R.id.guide_album_tv);

        businessHourLayout = findViewById(R.id.business_hour_layout);
        businessHourText = findViewById(R.id.business_hour_tv);
        addressText = findViewById(R.id.address_tv);
        distanceText = findViewById(R.id.distance_tv);
        navigateBgImage = findViewById(R.id.navigate_bg_iv);
        navigateBgImage.setImage(R.drawable.bg_city_service_navigate_map, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        navigateText = findViewById(R.id.navigate_tv);
        phoneText = findViewById(R.id.phone_tv);

        reportLayout = findViewById(R.id.report_layout);
        reportText = findViewById(R.id.report_tv);
        advantageTitleText = findViewById(R.id.advantage_title_tv);
        advantageText = findViewById(R.id.advantage_tv);
        disadvantageTitleText = findViewById(R.id.disadvantage_title_tv);
        disadvantageText = findViewById(R.id.disadvantage_tv);
        secretVisitLayout = findViewById(R.id.secret_visit_layout);
        secretVisitDateText = findViewById(R.id.secret_visit_form_date_tv);
        secretVisitImage = findViewById(R.id.secret_visit_form_iv);
        secretVisitMerchantText = findViewById(R.id.secret_visit_form_merchant_tv);
        secretVisitNoText = findViewById(R.id.secret_visit_form_no_tv);

        commentLayout = findViewById(R.id.comment_layout);
        RecyclerView commentRecyclerView = findViewById(R.id.comment_rv);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setNestedScrollingEnabled(false);
        briefCommentAdapter = new CityServiceBriefCommentAdapter();
        commentRecyclerView.setAdapter(briefCommentAdapter);

        tipsLayout = findViewById(R.id.tips_layout);
        tipsText = findViewById(R.id.tips_tv);

        projectLayout = findViewById(R.id.project_layout);
        projectTitleText = findViewById(R.id.project_title_tv);
        projectRecyclerView = findViewById(R.id.project_rv);
        projectRecyclerView.setNestedScrollingEnabled(false);
        projectAdapter = new CityServiceProjectAdapter();
        projectRecyclerView.setAdapter(projectAdapter);

        merchantLayout = findViewById(R.id.merchant_layout);
        mapImage = findViewById(R.id.map_iv);
        mapText = findViewById(R.id.map_tv);
        merchantHotelText = findViewById(R.id.merchant_hotel_tv);
        merchantFoodText = findViewById(R.id.merchant_food_tv);
        merchantRecreationText = findViewById(R.id.merchant_recreation_tv);
        RecyclerView merchantRecyclerView = findViewById(R.id.merchant_rv);
        merchantRecyclerView.setNestedScrollingEnabled(false);
        merchantRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        merchantRecyclerView.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(12.0F), PlatformUtil.dip2px(12.0F), false));
        nearbyMerchantAdapter = new CityServiceNearbyMerchantAdapter();
        merchantRecyclerView.setAdapter(nearbyMerchantAdapter);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);

        // Offsets the grade icon and the toolbar by the status bar height; the icon sits a further
        // 48 dp lower.
        ViewGroup.MarginLayoutParams gradeLayoutParams = (ViewGroup.MarginLayoutParams) gradeIcon.getLayoutParams();
        gradeLayoutParams.topMargin = statusBarHeight + PlatformUtil.dip2px(48.0F);
        gradeIcon.setLayoutParams(gradeLayoutParams);

        ViewGroup.MarginLayoutParams toolbarLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(toolbarLayoutParams);

        collectIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        mapImage.setOnClickListener(clickListener);
        mapText.setOnClickListener(clickListener);
        merchantHotelText.setOnClickListener(clickListener);
        merchantFoodText.setOnClickListener(clickListener);
        merchantRecreationText.setOnClickListener(clickListener);
        normalAlbumImage.setOnClickListener(clickListener);
        guideAlbumImage.setOnClickListener(clickListener);

        // Disabled until showRecreation, because their clicks read recreationView, which is null
        // before then.
        shareIcon.setEnabled(false);
        collectIcon.setEnabled(false);
        mapImage.setEnabled(false);
        mapText.setEnabled(false);
        normalAlbumImage.setEnabled(false);
        guideAlbumImage.setEnabled(false);

        // Tints the spinner and shows it until showRecreation or a failed detail load hides it.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.C_5AB7F3), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Routes every click by view id; the tab branch reads nearbyMerchantsResponse, and the other
     * branches read recreationView.
     */
    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        switch (id) {
            case R.id.share_iv:
                // The share link is the host from preferences, a fixed path and the venue id; the
                // title and cover photo come from the loaded detail.
                ShareParams.Builder builder = new ShareParams.Builder().setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + leisureDetailsPath + recreationId).setTitle(getString(R.string.city_service_share_title_format, recreationView.getTitle())).setContent(getString(R.string.city_service_recreation_share_content)).setPhotoUrl(recreationView.getFirstPhotoUrl());
                new SharePopupDialog(this, builder.create());
                break;
            case R.id.collect_iv:
                // Without login the user is sent to the login screen; with login the stared flag
                // decides between unstarring and starring.
                if (checkLogin()) {
                    if (recreationView.isStared()) {
                        uncollect(String.valueOf(recreationId));
                    } else {
                        collect(String.valueOf(recreationId));
                    }
                } else {
                    LoginManager.startLoginFresh(this);
                }
                break;
            case R.id.map_iv:
            case R.id.map_tv:
                // Opens the map centred on the venue, passing its city code, city name and
                // location.
                CityServiceMapActivity.launchWithCenter(this, recreationView.getCityCode(), null, recreationView.getCityName(), 2, recreationView.getLocation());
                break;
            case R.id.merchant_hotel_tv:
            case R.id.merchant_food_tv:
            case R.id.merchant_recreation_tv:
                // Selecting a tab swaps the adapter's items from the stored response without a new
                // request.
                selectMerchantTab(id);
                if (id == R.id.merchant_hotel_tv) {
                    nearbyMerchantAdapter.setItems(nearbyMerchantsResponse.getHotels(), longitude, latitude, inSameCity);
                } else if (id == R.id.merchant_food_tv) {
                    nearbyMerchantAdapter.setItems(nearbyMerchantsResponse.getRestaurants(), longitude, latitude, inSameCity);
                } else {
                    nearbyMerchantAdapter.setItems(nearbyMerchantsResponse.getRecreations(), longitude, latitude, inSameCity);
                }
                break;
            case R.id.navigate_bg_iv:
                CityServiceDetailLocationActivity.start(this, recreationView.getTitle(), recreationView.getAddress(), recreationView.getLocation());
                break;
            case R.id.navigate_tv:
                // Navigation needs at least one of the two map apps that MapUtil checks for;
                // otherwise a toast explains that none is installed.
                if (MapUtil.getInstance(this).isInstallAMap() || MapUtil.getInstance(this).isInstallBaiduMap()) {
                    NavigationDialog dialog = new NavigationDialog(this, recreationView.getTitle(), recreationView.getLocation().getLatitude(), recreationView.getLocation().getLongitude());
                    dialog.show();
                } else {
                    showToastRes(R.string.navigation_software_not_install_toast);
                }
                break;
            case R.id.normal_album_iv:
                // Copies the URL list into a new ArrayList and opens the viewer at the first
                // image.
                BigImageActivity.launch(this, null, new ArrayList<>(recreationView.getPhotoUrls()), 0);
                break;
            case R.id.guide_album_iv:
                BigImageActivity.launch(this, null, new ArrayList<>(recreationView.getSecretPhotoUrls()), 0);
                break;
            case R.id.phone_tv:
                PhoneDialog phoneDialog = new PhoneDialog(this, Collections.singletonList(recreationView.getTelephone()));
                phoneDialog.show();
                break;
            case R.id.secret_visit_layout:
                // The single table photo is wrapped in a list so the same viewer can show it.
                BigImageActivity.launch(this, null, new ArrayList<>(Collections.singletonList(recreationView.getSecretTablePhotoUrl())), 0);
                break;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result's data to the share manager's result handler.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_service_recreation);
        setLightStatusBar(false);
        // 0 is used when the extra is missing, and the detail request then asks for id 0.
        recreationId = getIntent().getIntExtra("extra_recreation_id", 0);
        initView();
        // Client creation is guarded; if it throws, locationClient stays null and the detail loads
        // at once without a position.
        try {
            this.locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(locationListener);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
            // The dialog and permission path runs only when the privacy flag is unset and fine
            // location is not granted; in every other case the client starts directly, even
            // without the permission.
            if (!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The dialog's callback asks for the permission under code 24, the same code
                // onRequestPermissionsResult checks.
                showLoadingDialog(this, dialog -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 24), 0);
                // Setting the flag means later openings fail the first part of the condition and
                // go straight to starting the client.
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationClient.start();
            }
        } else {
            // With no client there is no position, so the detail loads at once and inSameCity ends
            // up false.
            loadRecreationView(recreationId);
        }
        // Records a read action for this venue with the same content type used for starring.
        RankingApiClient.addBehaviorRecord(String.valueOf(recreationId), 218, "read");
        // The promotion request does not wait for location or the detail.
        loadWeworkPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tagged detail, merchant and promotion requests; the star calls are not sent
        // with this tag.
        ApiClient.getInstance().cancelByTag(requestTag);
        if (locationClient != null) {
            locationClient.stop();
        }
        // Detaches the listener added in showRecreation.
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dialog shown before the request is dismissed whatever the result.
        dismissCustomDialog();
        if (requestCode == 24) {
            // Location starts only when the first result is granted and a client exists; a denial
            // or an empty result loads the detail without a position.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && locationClient != null) {
                locationClient.start();
            } else {
                loadRecreationView(recreationId);
            }
        } else {
            // Other request codes go to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
