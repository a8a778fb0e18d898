/*
 * Shows one hotel's detail screen: its name, labels, photos, prices, score, address, secret-visit
 * report, comments, tips, surrounding places and, for hotel-ranking entries, nearby merchants by
 * category. onCreate reads the hotel id and builds the views, then tries to get the user's
 * position, asking for permission when needed, and only after that, or after location fails or is
 * refused, calls loadHotelDetail. The detail response is stored in hotelView and drawn by
 * bindHotelView, which may then trigger loadNearbyMerchants. The stored position, city code and
 * sameCity flag decide the distance text and the merchant list. Every request carries requestTag,
 * and onDestroy cancels them by that tag.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.brivavik.bizranking.fragment.dialog.CityServiceHotelSeasonPriceDialogFragment;
import com.brivavik.bizranking.fragment.dialog.DescriptionDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.HotelCalls;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.CityServiceHotelView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CityServiceHotelViewResponse;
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
 * Opened through launch with a hotel id extra. The activity has no stock toolbar, so initView
 * pushes its own Toolbar and name text below the status bar by hand.
 */
public class CityServiceHotelActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Appended after the shared H5 base and "#" to build the share link. For hotelId 57 the tail
     * becomes "/cityService/hotel/details?hotelId=57".
     */
    private static final String DETAIL_PATH = "/cityService/hotel/details?hotelId=";
    /**
     * Built the same way as DETAIL_PATH and opened in a web view when the facility text is tapped.
     */
    private static final String POLICIES_PATH = "/components/cityService/servicesPolicies?hotelId=";

    /**
     * Uses the instance's toString so each activity instance has its own tag. The same tag goes to
     * every network call here and to cancelByTag in onDestroy.
     */
    private final String requestTag = toString();
    private AppBarLayout appBarLayout;
    private LinearLayout containerLayout;
    private ConstraintLayout headerLayout;
    private ImageView collectIcon;
    private ImageView shareIcon;
    private TextView nameText;
    private TextView descText;
    private TextView facilityText;
    private FlexboxLayout tagLayout;
    private CImageView normalAlbumImage;
    private TextView normalAlbumCount;
    private CImageView guideAlbumImage;
    private ImageView guideAlbumIcon;
    private TextView offSeasonTitle;
    private TextView offSeasonPrice;
    private TextView peakSeasonTitle;
    private TextView peakSeasonColon;
    private TextView peakSeasonPriceText;
    private TextView priceStatementText;
    private TextView indicatorScoreTitle;
    private TextView indicatorScoreColon;
    private TextView indicatorScoreText;
    private TextView addressText;
    private TextView distanceText;
    private CImageView navigateBgImage;
    private TextView navigateText;
    private TextView phoneText;
    private ConstraintLayout reportLayout;
    private TextView reportText;
    private ConstraintLayout secretVisitLayout;
    private TextView secretVisitDateText;
    private CImageView secretVisitImage;
    private TextView secretVisitMerchantText;
    private TextView secretVisitNoText;
    private ConstraintLayout commentLayout;
    private CityServiceBriefCommentAdapter briefCommentAdapter;
    private ConstraintLayout tipsLayout;
    private TextView tipsText;
    private ConstraintLayout nearbyLocationLayout;
    private CityServiceProjectAdapter projectAdapter;
    private ConstraintLayout merchantLayout;
    private ImageView mapIcon;
    private TextView mapText;
    private TextView hotelMerchantTab;
    private TextView foodMerchantTab;
    private TextView recreationMerchantTab;
    private CityServiceNearbyMerchantAdapter nearbyMerchantAdapter;
    private TextView titleText;
    private WeworkEntranceView weworkEntranceView;

    /**
     * Read from the "extra_hotel_id" extra in onCreate and falls back to 0 when the extra is
     * absent. It is used both as the request id and, as a string, for star, unstar and the
     * behavior record.
     */
    private int hotelId;
    /**
     * Stays null when construction fails in onCreate. Each caller checks for null, and the null
     * case skips location entirely and loads the detail directly.
     */
    private LocationClient locationClient;
    /**
     * Null until the first detail response that carries a detail arrives. Click handlers that read
     * it depend on bindHotelView having enabled or wired their views first.
     */
    private CityServiceHotelView hotelView;
    /**
     * Kept by bindNearbyMerchants so that the tab clicks can hand the matching list back to the
     * adapter without making a new request.
     */
    private GetNearbyMerchantsResponse merchantsResponse;
    /**
     * Both stay 0.0 until handleLocation receives a location. They are only used for distance when
     * sameCity is true, which needs a non-empty cityCode and so a real location.
     */
    private double longitude, latitude;
    /**
     * City-level code taken from the location's ad code, with the last two digits replaced by "00"
     * when the code is longer than four characters. It is null when no location arrived.
     */
    private String cityCode;
    /**
     * Computed in bindHotelView and passed to the nearby-merchant adapter with the user's position
     * on every setItems call.
     */
    private boolean sameCity;

    /**
     * Puts the id under the same "extra_hotel_id" key that onCreate reads. Any other key would
     * leave hotelId at 0.
     */
    public static void launch(@NonNull Context activity, final int hotelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_hotel_id", hotelId);
        BaseActivity.startActivity(activity, bundle, CityServiceHotelActivity.class);
    }

    /**
     * Called once from onCreate, after setContentView and before the location client is created.
     * The adapters and listeners built here must exist before any network callback can bind data
     * into them.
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
        nameText = findViewById(R.id.name_tv);
        descText = findViewById(R.id.desc_tv);
        facilityText = findViewById(R.id.facility_tv);
        tagLayout = findViewById(R.id.tag_layout);
        containerLayout = findViewById(R.id.container_layout);
        normalAlbumImage = findViewById(R.id.normal_album_iv);
        normalAlbumCount = findViewById(R.id.normal_album_tv);
        guideAlbumImage = findViewById(R.id.guide_album_iv);
        guideAlbumIcon = findViewById(R.id.guide_album_tv);
        offSeasonTitle = findViewById(R.id.off_season_price_title_tv);
        offSeasonPrice = findViewById(R.id.off_season_price_tv);
        peakSeasonTitle = findViewById(R.id.peak_season_price_title_tv);
        peakSeasonColon = findViewById(R.id.peak_season_price_colon_tv);
        peakSeasonPriceText = findViewById(R.id.peak_season_price_tv);
        priceStatementText = findViewById(R.id.price_statement_tv);
        indicatorScoreTitle = findViewById(R.id.indicator_score_title_tv);
        indicatorScoreColon = findViewById(R.id.indicator_score_colon_tv);
        indicatorScoreText = findViewById(R.id.indicator_score_tv);
        addressText = findViewById(R.id.address_tv);
        distanceText = findViewById(R.id.distance_tv);
        navigateBgImage = findViewById(R.id.navigate_bg_iv);
        // The navigate background gets a fixed map drawable here. It becomes clickable only in
        // bindHotelView, and only when the hotel has a location.
        navigateBgImage.setImage(R.drawable.bg_city_service_navigate_map, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        navigateText = findViewById(R.id.navigate_tv);
        phoneText = findViewById(R.id.phone_tv);
        reportLayout = findViewById(R.id.report_layout);
        reportText = findViewById(R.id.report_tv);
        secretVisitLayout = findViewById(R.id.secret_visit_layout);
        secretVisitDateText = findViewById(R.id.secret_visit_form_date_tv);
        secretVisitImage = findViewById(R.id.secret_visit_form_iv);
        secretVisitMerchantText = findViewById(R.id.secret_visit_form_merchant_tv);
        secretVisitNoText = findViewById(R.id.secret_visit_form_no_tv);
        commentLayout = findViewById(R.id.comment_layout);
        // The comment, surrounding-place and merchant lists have nested scrolling turned off so
        // they scroll with the outer app-bar layout instead of on their own.
        RecyclerView commentRecyclerView = findViewById(R.id.comment_rv);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentRecyclerView.setNestedScrollingEnabled(false);
        briefCommentAdapter = new CityServiceBriefCommentAdapter();
        commentRecyclerView.setAdapter(briefCommentAdapter);
        tipsLayout = findViewById(R.id.tips_layout);
        tipsText = findViewById(R.id.tips_tv);
        nearbyLocationLayout = findViewById(R.id.nearby_location_layout);
        RecyclerView projectRecyclerView = findViewById(R.id.nearby_location_rv);
        projectAdapter = new CityServiceProjectAdapter();
        projectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));
        projectRecyclerView.setNestedScrollingEnabled(false);
        projectRecyclerView.setAdapter(projectAdapter);
        merchantLayout = findViewById(R.id.merchant_layout);
        mapIcon = findViewById(R.id.map_iv);
        mapText = findViewById(R.id.map_tv);
        hotelMerchantTab = findViewById(R.id.merchant_hotel_tv);
        foodMerchantTab = findViewById(R.id.merchant_food_tv);
        recreationMerchantTab = findViewById(R.id.merchant_recreation_tv);
        RecyclerView recyclerView = findViewById(R.id.merchant_rv);
        // Shows nearby merchants in three columns, with 12dp spacing both across and down from
        // GridDividerItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(12), PlatformUtil.dip2px(12), false));
        recyclerView.setNestedScrollingEnabled(false);
        nearbyMerchantAdapter = new CityServiceNearbyMerchantAdapter();
        recyclerView.setAdapter(nearbyMerchantAdapter);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);

        // The name text sits 44dp plus the status-bar height from the top, and the toolbar gets a
        // top margin of exactly the status-bar height. This keeps both clear of the status bar. On
        // a 24dp status bar the name starts 68dp down.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nameText.getLayoutParams();
        params.topMargin = PlatformUtil.dip2px(44) + statusBarHeight;
        nameText.setLayoutParams(params);
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params2.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params2);

        // The navigate, phone and secret-visit views are not wired here. bindHotelView attaches
        // clickListener to them only when their data is present, so those switch cases run only
        // after a detail with that data has been bound.
        collectIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        facilityText.setOnClickListener(clickListener);
        mapIcon.setOnClickListener(clickListener);
        mapText.setOnClickListener(clickListener);
        hotelMerchantTab.setOnClickListener(clickListener);
        foodMerchantTab.setOnClickListener(clickListener);
        recreationMerchantTab.setOnClickListener(clickListener);
        normalAlbumImage.setOnClickListener(clickListener);
        guideAlbumImage.setOnClickListener(clickListener);
        indicatorScoreTitle.setOnClickListener(clickListener);
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        // Share and collect stay disabled until bindHotelView enables them. This keeps their click
        // cases from reading a hotelView that is still null.
        shareIcon.setEnabled(false);
        collectIcon.setEnabled(false);
        // The progress bar is tinted and shown while the location and detail load. It is hidden by
        // bindHotelView, by an empty detail response or by a detail error.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this,
                R.color.C_5AB7F3), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The app bar is fully collapsed when the absolute offset equals the total scroll range. For a
     * range of 600 and an offset of -600, the compact title shows and the large header becomes
     * invisible. Any smaller offset does the reverse. INVISIBLE keeps the header's space in the
     * layout.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = (appBarLayout, i) -> {
        if (appBarLayout.getTotalScrollRange() == Math.abs(i)) {
            titleText.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * One shared listener that dispatches on the clicked view's id. Most cases read hotelView at
     * click time, so they see the latest bound detail.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.collect_iv:
                // When logged in, the current star state picks the call: a starred hotel is
                // unstarred, otherwise it is starred. The callbacks then flip the icon and the
                // stored state together.
                if (checkLogin()) {
                    if (hotelView.isStared()) {
                        uncollectHotel(String.valueOf(hotelId));
                    } else {
                        collectHotel(String.valueOf(hotelId));
                    }
                } else {
                    LoginManager.startLoginFresh(this);
                }
                break;
            case R.id.share_iv:
                // Builds the share link from the shared H5 base plus DETAIL_PATH and the id.
                // Title, content and photo come from the bound detail.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + DETAIL_PATH + hotelId)
                        .setTitle(getString(R.string.city_service_share_title_format, hotelView.getTitle()))
                        .setContent(getString(R.string.city_service_hotel_share_content))
                        .setPhotoUrl(hotelView.getFirstPhotoUrl());
                new SharePopupDialog(this, builder.create());
                break;
            case R.id.facility_tv:
                BizrankingWebviewActivity.openWebPage(this,
                        String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + POLICIES_PATH + hotelId,
                        false, null, getString(R.string.service_and_facility), null, false);
                break;
            case R.id.map_iv:
            case R.id.map_tv:
                // Opens the map centered on the hotel's location, using the bound city code and
                // name.
                CityServiceMapActivity.launchWithCenter(this, hotelView.getCityCode(), null, hotelView.getCityName(), 1, hotelView.getLocation());
                break;
            // Each tab case first marks its own tab selected, then feeds that category's list from
            // the stored merchantsResponse to the adapter with the user's position and sameCity.
            case R.id.merchant_hotel_tv:
                selectMerchantTab(R.id.merchant_hotel_tv);
                nearbyMerchantAdapter.setItems(merchantsResponse.getHotels(), longitude, latitude, sameCity);
                break;
            case R.id.merchant_food_tv:
                selectMerchantTab(R.id.merchant_food_tv);
                nearbyMerchantAdapter.setItems(merchantsResponse.getRestaurants(), longitude, latitude, sameCity);
                break;
            case R.id.merchant_recreation_tv:
                selectMerchantTab(R.id.merchant_recreation_tv);
                nearbyMerchantAdapter.setItems(merchantsResponse.getRecreations(), longitude, latitude, sameCity);
                break;
            case R.id.normal_album_iv:
                BigImageActivity.launch(this, null, new ArrayList<>(hotelView.getPhotoUrls()), 0);
                break;
            case R.id.guide_album_iv:
                BigImageActivity.launch(this, null, new ArrayList<>(hotelView.getSecretPhotoUrls()), 0);
                break;
            case R.id.indicator_score_title_tv:
                DescriptionDialogFragment.newInstance(getString(R.string.cost_effective_indicator_score_dialog_title),
                        hotelView.getScoreStatement()).show(getSupportFragmentManager(), "ScoreDialog");
                break;
            case R.id.navigate_bg_iv:
                CityServiceDetailLocationActivity.start(this, hotelView.getTitle(),
                        hotelView.getAddress(), hotelView.getLocation());
                break;
            case R.id.navigate_tv:
                // The navigation dialog opens only when MapUtil reports one of the two map apps as
                // installed. Otherwise a toast says none is available.
                if (MapUtil.getInstance(this).isInstallAMap()
                        || MapUtil.getInstance(this).isInstallBaiduMap()) {
                    new NavigationDialog(this, hotelView.getTitle(),
                            hotelView.getLocation().getLatitude(),
                            hotelView.getLocation().getLongitude()).show();
                } else {
                    showToastRes(R.string.navigation_software_not_install_toast);
                }
                break;
            case R.id.phone_tv:
                // The phone dialog gets a one-item list. This case only runs when bindHotelView
                // found a non-empty telephone and wired the view.
                new PhoneDialog(this, Collections.singletonList(hotelView.getTelephone())).show();
                break;
            case R.id.secret_visit_layout:
                // Opens the image viewer on the single secret-visit table photo. The list is
                // copied into an ArrayList as the viewer's launch expects.
                BigImageActivity.launch(this, null, new ArrayList<>(Collections.singletonList(hotelView.getSecretTablePhotoUrl())), 0);
                break;
        }
    };

    private void uncollectHotel(@NonNull final String hotelId) {
        // Passes the same type code 210 as collectHotel and the behavior record in onCreate. The
        // result arrives in uncollectCallBack.
        CommunityApi.cancelStar(hotelId, 210, uncollectCallBack);
    }

    private void collectHotel(@NonNull final String hotelId) {
        CommunityApi.star(hotelId, 210, collectCallBack);
    }

    /**
     * On success it clears both the icon's selected state and hotelView's star flag, so the next
     * tap on collect takes the star branch. On error only a toast shows, and the state stays as it
     * was.
     */
    private ResponseCallBack<VoidResponse> uncollectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(@NonNull VoidResponse response) {
            showToastRes(R.string.uncollect_success);
            collectIcon.setSelected(false);
            hotelView.setStared(false);
        }

        @Override
        public void onError(@NonNull CustomException error) {
            showToast2(error.getMessage());
        }
    };

    /**
     * Mirror of uncollectCallBack: on success the icon and hotelView are both marked starred, so
     * the next tap unstars.
     */
    private ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(@NonNull VoidResponse response) {
            showToastRes(R.string.collect_success);
            collectIcon.setSelected(true);
            hotelView.setStared(true);
        }

        @Override
        public void onError(@NonNull CustomException error) {
            showToast2(error.getMessage());
        }
    };

    /**
     * Called only once location handling is over: from handleLocation, from the diagnostic codes,
     * after a refused permission, or at once when there is no location client. This way cityCode
     * and the position are set, if they will be, before bindHotelView computes sameCity and the
     * distance.
     */
    private void loadHotelDetail(int hotelId) {
        HotelCalls.getCityServiceHotel(hotelId, requestTag, new RetrofitCallBack<CityServiceHotelViewResponse>() {
            @Override
            public void onSuccess(@NonNull CityServiceHotelViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // hotelView is replaced only when the response carries a detail. The progress bar
                // is hidden by bindHotelView, by the branch below when no detail arrives, or by
                // onError.
                if (response != null && response.getDetail() != null) {
                    hotelView = response.getDetail();
                    bindHotelView(hotelView);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // 酒店榜的酒店需要加载周边商家信息
                if (hotelView != null && hotelView.getLocation() != null
                        && hotelView.isHotelRanking()) {
                    loadNearbyMerchants(hotelView.getLocation().getLongitude(),
                            hotelView.getLocation().getLatitude());
                }
            }

            @Override
            public void onError(@NonNull CustomException error) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(error.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Queries around the hotel's own coordinates, not the user's. The merchant section shows only
     * when the response reports merchants, and it is hidden on an empty result or an error.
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
                    bindNearbyMerchants(response);
                } else {
                    merchantLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(@NonNull CustomException error) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(error.getMessage());
                merchantLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called only from loadHotelDetail with the freshly stored hotelView. It fills every section,
     * hides the sections whose data is empty, and finally enables share and collect, shows the
     * content container and hides the progress bar.
     */
    private void bindHotelView(CityServiceHotelView data) {
        collectIcon.setSelected(data.isStared());
        nameText.setText(data.getTitle());
        titleText.setText(data.getTitle());
        // Label parts are joined with " | ". Renovation date is skipped when it is 0, and business
        // area is skipped when empty. With no renovation and no area the result is "opening |
        // grade | type".
        StringBuilder labelBuilder = new StringBuilder();
        labelBuilder.append(data.getOpeningDateStr());
        if (data.getRenovateDate() != 0) {
            labelBuilder.append(" | ").append(data.getRenovateDateStr());
        }
        if (!TextUtils.isEmpty(data.getBusinessAreaName())) {
            labelBuilder.append(" | ").append(data.getBusinessAreaName());
        }
        labelBuilder.append(" | ")
                .append(data.getGradeTag())
                .append(" | ")
                .append(data.getHotelTypeName());

        ConstraintLayout.LayoutParams descParams = (ConstraintLayout.LayoutParams) descText.getLayoutParams();
        ConstraintLayout.LayoutParams facilityParams = (ConstraintLayout.LayoutParams) facilityText.getLayoutParams();
        // With tags, the description gets its own full-width, unlimited-lines row and the facility
        // link moves below it with 12dp. Without tags, the description shares one line with the
        // facility link, ending 8dp before it, and the link sits 7dp under the name.
        if (data.getTags() != null && data.getTags().size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllViews();
            for (String tag : data.getTags()) {
                ViewUtils.initFlexboxView(this, R.layout.flexbox_white_a10_bg_radius_6_26,
                        tagLayout, tag, false);
            }
            descParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            descParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
            descParams.setMarginEnd(0);
            descText.setMaxLines(Integer.MAX_VALUE);
            facilityParams.topToBottom = R.id.desc_tv;
            facilityParams.topMargin = PlatformUtil.dip2px(12);
        } else {
            tagLayout.setVisibility(View.GONE);
            descParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            descParams.endToStart = R.id.facility_tv;
            descParams.setMarginEnd(PlatformUtil.dip2px(8));
            descText.setMaxLines(1);
            facilityParams.topToBottom = R.id.name_tv;
            facilityParams.topMargin = PlatformUtil.dip2px(7);
        }
        descText.setLayoutParams(descParams);
        descText.setText(labelBuilder.toString());
        facilityText.setLayoutParams(facilityParams);

        // With at least one photo, the first is shown and the album is enabled. The count badge
        // appears only for two or more photos. With no photos the album views are left as they
        // were.
        if (data.getPhotoUrls() != null && data.getPhotoUrls().size() > 0) {
            normalAlbumImage.setImage(data.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            normalAlbumImage.setEnabled(true);
            normalAlbumCount.setVisibility(data.getPhotoUrls().size() > 1 ? View.VISIBLE : View.GONE);
        }
        if (data.getSecretPhotoUrls() != null && data.getSecretPhotoUrls().size() > 0) {
            guideAlbumImage.setImage(data.getSecretPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            guideAlbumImage.setEnabled(true);
            guideAlbumIcon.setVisibility(data.getSecretPhotoUrls().size() > 1 ? View.VISIBLE : View.GONE);
        }
        // Without a reference price, show off-season and peak-season prices instead
        if (data.getReferPrice() == 0) {
            offSeasonTitle.setText(R.string.off_season_price);
            // The same styling is used for each price here: the price text is formatted to two
            // decimals and only its first character is sized to 15 dip by the AbsoluteSizeSpan
            // over 0 to 1.
            SpannableString spannableString = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(data.getOffSeasonReferPrice()));
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            offSeasonPrice.setText(spannableString);
            peakSeasonTitle.setText(R.string.peak_season_price);
            // The question icon and its season-month dialog are attached only when at least one of
            // the peak or off-season month lists is non-empty.
            if ((data.getPeakSeasonMonths() != null && data.getPeakSeasonMonths().size() > 0) ||
                    (data.getOffSeasonMonths() != null && data.getOffSeasonMonths().size() > 0)) {
                peakSeasonTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_question_333333_36, 0);
                peakSeasonTitle.setOnClickListener(v -> {
                    CityServiceHotelSeasonPriceDialogFragment.newInstance(hotelView.getPeakSeasonMonths(),
                            hotelView.getOffSeasonMonths()).show(getSupportFragmentManager(), "PriceDialog");
                });
            } else {
                peakSeasonTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            // In this branch the separate indicator-score row is shown and the peak row's colon is
            // hidden. The other branch reverses both.
            peakSeasonColon.setVisibility(View.GONE);
            SpannableString spannableString2 = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(data.getPeakSeasonReferPrice()));
            spannableString2.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            peakSeasonPriceText.setText(spannableString2);
            indicatorScoreTitle.setVisibility(View.VISIBLE);
            indicatorScoreColon.setVisibility(View.VISIBLE);
            indicatorScoreText.setVisibility(View.VISIBLE);
            indicatorScoreText.setText(String.valueOf(data.getCostEffectiveScore()));
        } else {
            // With a reference price, the peak-season row is reused to show the cost-effective
            // score with a colon, and its title opens the score explanation. The separate
            // indicator row is then hidden.
            offSeasonTitle.setText(R.string.refer_price);
            SpannableString spannableString = new SpannableString(BizrankingTextUtil.getRmbPriceWithTwoDecimal(data.getReferPrice()));
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            offSeasonPrice.setText(spannableString);
            peakSeasonTitle.setText(R.string.hotel_indicator_score);
            peakSeasonTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_question_333333_36, 0);
            peakSeasonColon.setVisibility(View.VISIBLE);
            peakSeasonPriceText.setText(String.valueOf(data.getCostEffectiveScore()));
            peakSeasonTitle.setOnClickListener(v -> {
                DescriptionDialogFragment.newInstance(getString(R.string.cost_effective_indicator_score_dialog_title),
                        hotelView.getScoreStatement()).show(getSupportFragmentManager(), "ScoreDialog");
            });
            indicatorScoreTitle.setVisibility(View.GONE);
            indicatorScoreColon.setVisibility(View.GONE);
            indicatorScoreText.setVisibility(View.GONE);
        }
        priceStatementText.setText(data.getPriceStatement());

        // sameCity needs a located cityCode equal to the hotel's city code. Without a location,
        // cityCode is null, so the distance is never computed from the 0.0 defaults.
        sameCity = !TextUtils.isEmpty(cityCode) && cityCode.equals(data.getCityCode());
        if (sameCity && data.getLocation() != null) {
            distanceText.setVisibility(View.VISIBLE);
            float distance = MapUtil.calculateBaiduCoordinateDistance(latitude, longitude,
                    data.getLocation().getLatitude(), data.getLocation().getLongitude());
            String distanceStr;
            // The distance is in meters. 1500 goes to the km format as 1.5, while 800 uses the
            // meter format directly. Exactly 1000 still uses meters.
            if (distance > 1000) {
                distanceStr = getString(R.string.distance_from_you_format_km, distance / 1000);
            } else {
                distanceStr = getString(R.string.distance_from_you_format_m, distance);
            }
            distanceText.setText(distanceStr);
            // With a distance line the address is limited to one line. Without it the address may
            // take two.
            addressText.setMaxLines(1);
        } else {
            distanceText.setVisibility(View.GONE);
            addressText.setMaxLines(2);
        }
        addressText.setText(data.getAddress());
        // Navigation text and the map background become clickable only with a location. This is
        // what makes the navigate cases in clickListener safe to read getLocation.
        if (data.getLocation() != null) {
            navigateText.setVisibility(View.VISIBLE);
            navigateText.setOnClickListener(clickListener);
            navigateBgImage.setOnClickListener(clickListener);
        } else {
            navigateText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getTelephone())) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setOnClickListener(clickListener);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getSecretReport())) {
            reportText.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, reportText, data.getSecretReport(), 2, 24);
        } else {
            reportText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getSecretTablePhotoUrl())) {
            secretVisitLayout.setVisibility(View.VISIBLE);
            // The visit date is read as epoch milliseconds, because Date(long) takes milliseconds,
            // and formatted like "2020.03.15" before going into the date format string.
            secretVisitDateText.setText(getString(R.string.secret_visit_date_format,
                    new SimpleDateFormat("yyyy.MM.dd").format(new Date(data.getSecretVisitDate()))));
            secretVisitImage.setImage(data.getSecretTablePhotoUrl());
            secretVisitMerchantText.setText(data.getTitle());
            String hotelNo = String.valueOf(data.getSecretVisitNo());
            // Color and bold spans cover characters 2 through 2 plus the number's length. This
            // expects the formatted string to start the number at offset 2. For number "12" the
            // spans cover offsets 2 and 3. A resource with a different prefix length shifts the
            // highlight.
            SpannableString numberSpannableString = new SpannableString(getString(R.string.secret_visit_hotel_no_format, hotelNo));
            numberSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_FF4A44A)),
                    2, 2 + hotelNo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            numberSpannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    2, 2 + hotelNo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            secretVisitNoText.setText(numberSpannableString);
            secretVisitLayout.setOnClickListener(clickListener);
        } else {
            secretVisitLayout.setVisibility(View.GONE);
        }
        // The report section wraps both the text report and the visit table, so it shows when
        // either one has content.
        if (!TextUtils.isEmpty(data.getSecretReport()) || !TextUtils.isEmpty(data.getSecretTablePhotoUrl()))
            reportLayout.setVisibility(View.VISIBLE);
        else
            reportLayout.setVisibility(View.GONE);

        if (data.getBriefComments() != null && data.getBriefComments().size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            briefCommentAdapter.setData(data.getBriefComments());
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getSecretTip())) {
            tipsLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, tipsText, data.getSecretTip(), 2, 24);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }

        if (data.getSurroundingPlaces() != null && data.getSurroundingPlaces().size() > 0) {
            nearbyLocationLayout.setVisibility(View.VISIBLE);
            // The surrounding places are passed with type 0 to the project adapter. The section is
            // hidden when the list is null or empty.
            projectAdapter.setItemsWithType(data.getSurroundingPlaces(), 0);
        } else {
            nearbyLocationLayout.setVisibility(View.GONE);
        }
        shareIcon.setEnabled(true);
        collectIcon.setEnabled(true);
        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The first tab selected is hotels if present, otherwise recreations, otherwise food. Each tab
     * is then shown only when its own category exists, so a missing category has no tab to click.
     */
    private void bindNearbyMerchants(GetNearbyMerchantsResponse response) {
        merchantsResponse = response;
        if (response.isExistHotels()) {
            selectMerchantTab(R.id.merchant_hotel_tv);
            nearbyMerchantAdapter.setItems(response.getHotels(), longitude, latitude, sameCity);
        } else if (response.isExistRecreations()) {
            selectMerchantTab(R.id.merchant_recreation_tv);
            nearbyMerchantAdapter.setItems(response.getRecreations(), longitude, latitude, sameCity);
        } else {
            selectMerchantTab(R.id.merchant_food_tv);
            nearbyMerchantAdapter.setItems(response.getRestaurants(), longitude, latitude, sameCity);
        }
        hotelMerchantTab.setVisibility(response.isExistHotels() ? View.VISIBLE : View.GONE);
        foodMerchantTab.setVisibility(response.isExistRestaurants() ? View.VISIBLE : View.GONE);
        recreationMerchantTab.setVisibility(response.isExistRecreations() ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one tab ends up selected: the one whose id matches. An unknown id clears all three.
     */
    private void selectMerchantTab(int tabId) {
        hotelMerchantTab.setSelected(tabId == R.id.merchant_hotel_tv);
        foodMerchantTab.setSelected(tabId == R.id.merchant_food_tv);
        recreationMerchantTab.setSelected(tabId == R.id.merchant_recreation_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the returned data to the share manager so it can handle the result of a share
        // started from the share dialog.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_service_hotel);
        setLightStatusBar(false);
        // The layout must be set before initView, because every findViewById there depends on it.
        hotelId = getIntent().getIntExtra("extra_hotel_id", 0);
        initView();
        // If the location client cannot be built, the exception is printed and locationClient
        // stays null. The else branch below then loads the detail straight away.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(locationListener);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
            // When privacy is not yet accepted and fine location is not granted, a dialog is shown
            // whose callback requests the permission with code 24. Privacy is marked accepted at
            // once, so later visits skip this prompt. In every other case location starts
            // directly.
            if (!BizrankingApp.getInstance().isPrivacyAccepted()
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                showLoadingDialog(this, dialog -> ActivityCompat.requestPermissions(CityServiceHotelActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        24), 0);
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationClient.start();
            }
        } else {
            loadHotelDetail(hotelId);
        }
        // These two calls run whatever happens with location. The read record uses type 210 like
        // the star calls, and the promotion loads alongside the detail.
        RankingApiClient.addBehaviorRecord(String.valueOf(hotelId), 210, "read");
        loadPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this instance's tag, stops location updates
        // and removes the app-bar listener added in initView.
        ApiClient.getInstance().cancelByTag(requestTag);
        if (locationClient != null) {
            locationClient.stop();
        }
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Dismisses the dialog shown before the permission request. For code 24, a grant starts
        // location, while a refusal or an empty result loads the detail without a position. Other
        // codes go to the superclass.
        dismissCustomDialog();
        if (requestCode == 24) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && locationClient != null) {
                locationClient.start();
            } else {
                loadHotelDetail(hotelId);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each callback from this listener ends by loading the detail, or in some cases leaves it to
     * another callback. Only one location fix is needed, so the client is stopped after the first
     * one.
     */
    private BizLocationListener locationListener = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                cityCode = location.getAdCode();
                // Keeps the first four digits of the ad code and appends "00". For example
                // "310115" becomes "310100", so it can be compared with the hotel's city code.
                // Codes of four characters or fewer are kept unchanged.
                if (!TextUtils.isEmpty(cityCode) && cityCode.length() > 4) {
                    cityCode = cityCode.substring(0, 4) + "00";
                }
            }
            if (locationClient != null) {
                locationClient.stop();
            }
            // The detail loads even when location is null. In that case cityCode stays null and
            // sameCity turns out false.
            loadHotelDetail(hotelId);
        }

        @Override
        public void onLocDiagnosticMessage(int errorCode, int locErrorCode, String diagnosticMessage) {
            // Location failed: load the detail without the user's position
            switch (errorCode) {
                case 62:
                case 162:
                case 167:
                    loadHotelDetail(hotelId);
                    break;
                // Any other diagnostic code is ignored here, so loading then waits for
                // handleLocation.
                default:
                    break;
            }
        }
    };

    private void loadPromotion() {
        // Scene 11 is requested here, and the banner's click opens the promotion with the same
        // value. The two must stay in step.
        RankingApiClient.getWeworkPromotionInfoBySceneType(11, requestTag, promotionCallBack);
    }

    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallBack = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(@NonNull GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The entrance is shown only for a promotion with a non-empty banner URL. Otherwise,
            // and on error, it stays hidden.
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView weworkPromotionView = response.getPromotion();
                weworkEntranceView.setDisplayData(weworkPromotionView, 0);
                weworkEntranceView.setOnClickListener(v -> {
                    WXManager.getInstance(BizrankingApp.getContext()).openPromotion(11);
                });
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(@NonNull CustomException error) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };
}
