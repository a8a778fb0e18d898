/*
 * Shows the detail screen for one scenic area. The id arrives through start(), and the first
 * location callback starts the detail request; so does a location failure, a permission denial or
 * a location client that could not be built. bindScenicArea then fills the collapsing header, a
 * guide tab of content sections and, when routes exist, a route tab whose selected route's detail
 * is fetched and laid out in a reordered card grid. Guide section titles become horizontal tags
 * whose positions track the guide container's children, kept in step both ways by the scroll
 * listener and the tag listener. A promotion request runs independently, requests tagged with
 * requestTag are cancelled in onDestroy, and the header actions stay disabled until their data
 * exists because their handlers read scenicAreaView.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CityServiceScenicAreaHotelRecyclerAdapter;
import com.brivavik.bizranking.adapter.CityServiceScenicAreaRestaurantRecyclerAdapter;
import com.brivavik.bizranking.adapter.ScenicAreaDetailTagRecyclerAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.ScenicAreaApiClient;
import com.brivavik.bizranking.network.bean.CityServiceContentCardView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRouteDetailView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetRouteDetailResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ScenicAreaViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;

public class CityServiceScenicAreaActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Path segment placed between the share base URL and the scenic area id when the share link is
     * built in the click listener.
     */
    public static final String DETAIL_PATH = "/cityService/scenic/detail/";

    /**
     * Per-instance tag passed with the detail, route and promotion requests so onDestroy can
     * cancel them together through cancelByTag; the star calls and the behavior record are sent
     * without it.
     */
    private final String requestTag = toString();

    /**
     * Read from the launch intent in onCreate; also used as the share-link suffix and as the id
     * sent when starring or unstarring.
     */
    private Integer scenicAreaId;
    /**
     * Null until the detail response arrives; the route loader, click handlers and tab listeners
     * dereference it, which is why the views that trigger them start disabled or hidden.
     */
    private CityServiceScenicAreaView scenicAreaView;

    private LocationClient locationClient;
    /**
     * Both stay zero until a location result arrives; bindScenicArea treats a zero longitude or
     * latitude as no location and hides the distance line.
     */
    private double longitude;
    private double latitude;
    /**
     * One-shot location handling: the first result, located or not, stops the client and starts
     * the detail request, and the coordinates are stored before loading so bindScenicArea can
     * compute the distance.
     */
    private BizLocationListener locationListener = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation bdLocation) {
            // A null location leaves both coordinates at zero, which later hides the distance
            // line.
            if (bdLocation != null) {
                longitude = bdLocation.getLongitude();
                latitude = bdLocation.getLatitude();
            }

            if (locationClient != null) {
                locationClient.stop();
            }

            loadScenicAreaDetail(scenicAreaId);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Location failed: load the detail without a distance
            if (locType == 62 || locType == 162 || locType == 167) {
                // Only these three location types trigger the fallback load; any other diagnostic
                // leaves the detail waiting on handleLocation.
                loadScenicAreaDetail(scenicAreaId);
            }
        }
    };

    /**
     * Shows or hides both promotion entrance views together, one in each tab, from a single
     * response to the scene type 14 request made in loadWeworkPromotion.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {

        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // A promotion counts only when it has a non-empty banner image URL; otherwise both
            // entrances are hidden and nothing is bound to them.
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                guideWeworkEntranceView.setVisibility(View.VISIBLE);
                routeWeworkEntranceView.setVisibility(View.VISIBLE);
            } else {
                guideWeworkEntranceView.setVisibility(View.GONE);
                routeWeworkEntranceView.setVisibility(View.GONE);
                return;
            }

            WeworkPromotionView weworkPromotion = response.getPromotion();
            guideWeworkEntranceView.setDisplayData(weworkPromotion, 0);
            routeWeworkEntranceView.setDisplayData(weworkPromotion, 0);

            // One listener is shared by both entrances and opens the promotion with the same value
            // 14 that the request used.
            View.OnClickListener openWeworkEntranceClickListener = v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(14);
            guideWeworkEntranceView.setOnClickListener(openWeworkEntranceClickListener);
            routeWeworkEntranceView.setOnClickListener(openWeworkEntranceClickListener);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On error both entrances are hidden, so neither tab shows an unbound promotion view.
            guideWeworkEntranceView.setVisibility(View.GONE);
            routeWeworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Keeps the icon and scenicAreaView.isStared() in step after a successful star, so the next
     * tap on the icon takes the unstar branch.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.collect_success);
            collectIv.setSelected(true);
            scenicAreaView.setStared(true);
        }

        @Override
        public void onError(CustomException e) {
            // Failures only show the message; the icon and the model flag keep their previous
            // state.
            showToast2(e.getMessage());
        }
    };

    /**
     * Mirror of collectCallback: a successful unstar clears both the icon selection and the model
     * flag.
     */
    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.uncollect_success);
            collectIv.setSelected(false);
            scenicAreaView.setStared(false);
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    private LinearLayout headerLayout;
    private TextView titleTv;
    private ImageView collectIv;
    private ImageView shareIv;
    private TextView nameTv;
    private TextView descTv;
    private TextView gradeTv;

    private AppBarLayout appBarLayout;
    private CImageView normalAlbumIv;
    private TextView normalAlbumTv;
    private CImageView guideAlbumIv;
    private ImageView guideAlbumTv;
    private TextView addressTv;
    private TextView distanceTv;
    private ImageView navigateIv;
    private CImageView navigateBgIv;
    /**
     * Made visible, like headerLayout and guideScrollView, only at the end of bindScenicArea.
     */
    private ConstraintLayout tabContainerLayout;
    private LinearLayout tabLayout;
    private TextView guideTabTv;
    private TextView routeTabTv;
    private RecyclerView guideTabRv;
    private ScenicAreaDetailTagRecyclerAdapter guideTagAdapter;
    private RecyclerView routeTabRv;
    private ScenicAreaDetailTagRecyclerAdapter routeTagAdapter;
    private View tabDividerView;
    private NestedScrollView guideScrollView;
    /**
     * Parent of the guide sections; its child indices are what the guide tags point at, so
     * removing a section here shifts every later index.
     */
    private LinearLayout guideContainerLayout;
    private ConstraintLayout summaryLayout;
    private TextView summaryTv;
    private ConstraintLayout trapAvoidanceLayout;
    private TextView trapAvoidanceTv;
    private ConstraintLayout restaurantEvaluationLayout;
    private LinearLayout restaurantEvaluationContainer;
    private ConstraintLayout hotelEvaluationLayout;
    private LinearLayout hotelEvaluationContainer;
    private ConstraintLayout scheduleArrangementLayout;
    private TextView scheduleArrangementTv;
    private ConstraintLayout scheduleRouteLayout;
    /**
     * Two containers of route chips; the second is used only when there are more than two routes.
     */
    private LinearLayout scheduleRouteContainer1;
    private LinearLayout scheduleRouteContainer2;
    private ConstraintLayout detailRaiderLayout;
    private TextView detailRaiderTv;
    private WeworkEntranceView guideWeworkEntranceView;

    private NestedScrollView routeScrollView;
    /**
     * Grid whose children are the route detail cards; bindRouteDetail reassigns each child's row,
     * background and top margin.
     */
    private GridLayout routeCardLayout;
    private ConstraintLayout routeMapLayout;
    private CImageView routeMapIv;
    private ConstraintLayout routeLayout;
    private TextView routeTv;
    private ConstraintLayout routeFeatureLayout;
    private TextView routeFeatureTv;
    private ConstraintLayout mustVisitSpotLayout;
    private TextView mustVisitSpotTv;
    private ConstraintLayout notMustVisitSpotLayout;
    private TextView notMustVisitSpotTv;
    private ConstraintLayout routeRestaurantEvaluationLayout;
    private LinearLayout routeRestaurantEvaluationContainer;
    private ConstraintLayout routeHotelEvaluationLayout;
    private LinearLayout routeHotelEvaluationContainer;
    private ConstraintLayout routeDetailLayout;
    private TextView routeDetailTv;
    private ConstraintLayout particularAttentionLayout;
    private TextView particularAttentionTv;
    private WeworkEntranceView routeWeworkEntranceView;

    /**
     * Launch helper: the id travels as a Serializable extra under the key onCreate reads back, so
     * both sides must use the same key.
     */
    public static void start(Context context, Integer scenicAreaId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_scenic_area_id", scenicAreaId);
        BaseActivity.startActivity(context, bundle, CityServiceScenicAreaActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the share manager together with this activity,
        // whatever the request code.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(CityServiceScenicAreaActivity.this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An absent extra yields null, which is passed on unchanged to the requests and to the
        // behavior record.
        scenicAreaId = (Integer) getIntent().getSerializableExtra("extra_scenic_area_id");
        setContentView(R.layout.activity_city_service_scenic_area);
        setLightStatusBar(false);

        // Views are looked up before the location client starts, because its callbacks can lead
        // straight to bindScenicArea.
        initView();

        // Construction failures are caught and logged; the client then stays null and the else
        // branch below loads the detail without location.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (locationClient != null) {
            locationClient.registerLocationListener(locationListener);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
            // Permission is asked only when the privacy flag is still false and fine location is
            // not granted: a loading dialog is shown with a callback that requests it under code
            // 24, and the flag is set so later launches skip this branch. Every other case starts
            // the client directly.
            if (!BizrankingApp.getInstance().isPrivacyAccepted() &&
                    ContextCompat.checkSelfPermission(CityServiceScenicAreaActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showLoadingDialog(this, dialog -> ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 24), 0);
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationClient.start();
            }
        } else {
            loadScenicAreaDetail(scenicAreaId);
        }

        // Records a read behavior for this id with type 212, the same type later sent when
        // starring.
        RankingApiClient.addBehaviorRecord(String.valueOf(scenicAreaId), 212, "read");

        // The promotion request does not wait for the location result or the detail response.
        loadWeworkPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels every request still running under requestTag, then stops the location client if
        // it was created.
        ApiClient.getInstance().cancelByTag(requestTag);
        if (locationClient != null) {
            locationClient.stop();
        }
        // Pairs with the addOnOffsetChangedListener call at the end of bindScenicArea.
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Dismisses the dialog shown before the permission request, whatever the request code.
        dismissCustomDialog();

        // Code 24 matches the requestPermissions call in onCreate. A grant with a client starts
        // location and the detail then loads from locationListener; a denial, an empty result
        // array or a null client loads the detail at once, without distance.
        if (requestCode == 24) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationClient != null) {
                    locationClient.start();
                    return;
                }
            }
            loadScenicAreaDetail(scenicAreaId);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only a response carrying scenic area info is bound. A null response, or one without info,
     * only hides the progress bar.
     */
    private void loadScenicAreaDetail(Integer scenicAreaId) {
        ScenicAreaApiClient.getScenicAreaView(scenicAreaId, requestTag, new RetrofitCallBack<ScenicAreaViewResponse>() {
            @Override
            public void onSuccess(ScenicAreaViewResponse response) {
                if(shouldCancelAsyncWorker()) {
                    return;
                }

                if (response == null || response.getScenicAreaInfo() == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                // Stored before binding, so the click handlers and the route loader work from the
                // same object that was bound.
                scenicAreaView = response.getScenicAreaInfo();
                bindScenicArea(scenicAreaView);
            }

            @Override
            public void onError(CustomException e) {
                if(shouldCancelAsyncWorker()) {
                    return;
                }
                // On error only a toast is shown; the progress bar stays visible and the header,
                // tabs and action buttons stay as initView left them.
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Fetches one route's detail; called for the first route from bindScenicArea and again for
     * each selected route tag. It reads scenicAreaView, so it must only run after the detail
     * response has been stored.
     */
    private void loadRouteDetail(int routeId) {
        ScenicAreaApiClient.getRouteDetail(routeId, requestTag, new RetrofitCallBack<GetRouteDetailResponse>() {
            @Override
            public void onSuccess(GetRouteDetailResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // A null response leaves the map and the cards as they were.
                if (response == null) {
                    return;
                }

                // The map shows only when the area is in map mode and the response has a static
                // map URL. This visibility is set before bindRouteDetail runs, which reads it to
                // style the first card.
                if (scenicAreaView.isMapMode() && !TextUtils.isEmpty(response.getStaticMapImgUrl())) {
                    routeMapLayout.setVisibility(View.VISIBLE);
                    routeMapIv.setImage(response.getStaticMapImgUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                } else {
                    routeMapLayout.setVisibility(View.GONE);
                }

                // With no detail the whole card grid is hidden and bindRouteDetail is skipped, so
                // the cards keep their previous content while hidden.
                if (response.getDetail() != null) {
                    routeCardLayout.setVisibility(View.VISIBLE);
                    bindRouteDetail(response.getDetail());
                } else {
                    routeCardLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    private void loadWeworkPromotion() {
        // The result is handled by weworkPromotionCallback, which hides both entrances on error or
        // on a promotion without a banner.
        RankingApiClient.getWeworkPromotionInfoBySceneType(14, requestTag, weworkPromotionCallback);
    }

    private void initView() {
        // The status bar height becomes the toolbar's top margin and, plus 44dp, the name's top
        // margin; for example a 72px status bar and 44dp converting to 132px put the name 204px
        // from the top.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(CityServiceScenicAreaActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleTv = findViewById(R.id.title_tv);
        collectIv = findViewById(R.id.collect_iv);
        shareIv = findViewById(R.id.share_iv);
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        nameTv = findViewById(R.id.name_tv);
        descTv = findViewById(R.id.desc_tv);
        gradeTv = findViewById(R.id.grade_tv);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) nameTv.getLayoutParams();
        marginLayoutParams.topMargin = statusBarHeight + PlatformUtil.dip2px(44);
        nameTv.setLayoutParams(marginLayoutParams);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        marginLayoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(marginLayoutParams);
        normalAlbumIv = findViewById(R.id.normal_album_iv);
        normalAlbumTv = findViewById(R.id.normal_album_tv);
        guideAlbumIv = findViewById(R.id.guide_album_iv);
        guideAlbumTv = findViewById(R.id.guide_album_tv);
        addressTv = findViewById(R.id.address_tv);
        distanceTv = findViewById(R.id.distance_tv);
        navigateIv = findViewById(R.id.navigate_iv);
        navigateBgIv = findViewById(R.id.navigate_bg_iv);
        navigateBgIv.setImage(R.drawable.bg_city_service_navigate_map, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        tabContainerLayout = findViewById(R.id.tab_container_layout);
        tabLayout = findViewById(R.id.tab_layout);
        guideTabTv = findViewById(R.id.guide_tab_tv);
        routeTabTv = findViewById(R.id.route_tab_tv);
        guideTabRv = findViewById(R.id.guide_tab_rv);
        // Both tag strips scroll horizontally with a 20dp gap and nested scrolling turned off;
        // each adapter reports taps to its IntConsumer listener defined at the bottom of the
        // class.
        guideTabRv.setLayoutManager(new LinearLayoutManager(CityServiceScenicAreaActivity.this, RecyclerView.HORIZONTAL, false));
        guideTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20), 0));
        guideTabRv.setNestedScrollingEnabled(false);
        guideTagAdapter = new ScenicAreaDetailTagRecyclerAdapter();
        guideTagAdapter.setOnTagSelectedListener(guideTabSelectListener);
        guideTabRv.setAdapter(guideTagAdapter);
        routeTabRv = findViewById(R.id.route_tab_rv);
        routeTabRv.setLayoutManager(new LinearLayoutManager(CityServiceScenicAreaActivity.this, RecyclerView.HORIZONTAL, false));
        routeTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20), 0));
        routeTabRv.setNestedScrollingEnabled(false);
        routeTagAdapter = new ScenicAreaDetailTagRecyclerAdapter();
        routeTagAdapter.setOnTagSelectedListener(routeTabSelectListener);
        routeTabRv.setAdapter(routeTagAdapter);
        tabDividerView = findViewById(R.id.tab_divider_view);
        guideScrollView = findViewById(R.id.guide_sv);
        guideContainerLayout = findViewById(R.id.guide_container_layout);
        summaryLayout = findViewById(R.id.summary_layout);
        summaryTv = findViewById(R.id.summary_tv);
        trapAvoidanceLayout = findViewById(R.id.trap_avoidance_layout);
        trapAvoidanceTv = findViewById(R.id.trap_avoidance_tv);
        restaurantEvaluationLayout = findViewById(R.id.restaurant_evaluation_layout);
        restaurantEvaluationContainer = findViewById(R.id.restaurant_evaluation_container_layout);
        hotelEvaluationLayout = findViewById(R.id.hotel_evaluation_layout);
        hotelEvaluationContainer = findViewById(R.id.hotel_evaluation_container_layout);
        scheduleArrangementLayout = findViewById(R.id.schedule_arrangement_layout);
        scheduleArrangementTv = findViewById(R.id.schedule_arrangement_tv);
        scheduleRouteLayout = findViewById(R.id.schedule_arrangement_route_layout);
        scheduleRouteContainer1 = findViewById(R.id.schedule_arrangement_route_layout1);
        scheduleRouteContainer2 = findViewById(R.id.schedule_arrangement_route_layout2);
        detailRaiderLayout = findViewById(R.id.detail_raider_layout);
        detailRaiderTv = findViewById(R.id.detail_raider_tv);
        guideWeworkEntranceView = findViewById(R.id.guide_wework_entrance_view);

        routeScrollView = findViewById(R.id.route_sv);
        routeCardLayout = findViewById(R.id.route_card_layout);
        routeMapLayout = findViewById(R.id.route_map_layout);
        routeMapIv = findViewById(R.id.route_map_iv);
        routeLayout = findViewById(R.id.route_layout);
        routeTv = findViewById(R.id.route_tv);
        routeFeatureLayout = findViewById(R.id.route_feature_layout);
        routeFeatureTv = findViewById(R.id.route_feature_tv);
        mustVisitSpotLayout = findViewById(R.id.must_visit_scenic_spot_layout);
        mustVisitSpotTv = findViewById(R.id.must_visit_scenic_spot_tv);
        notMustVisitSpotLayout = findViewById(R.id.not_must_visit_scenic_spot_layout);
        notMustVisitSpotTv = findViewById(R.id.not_must_visit_scenic_spot_tv);
        routeRestaurantEvaluationLayout = findViewById(R.id.route_restaurant_evaluation_layout);
        routeRestaurantEvaluationContainer = findViewById(R.id.route_restaurant_evaluation_container_layout);
        routeHotelEvaluationLayout = findViewById(R.id.route_hotel_evaluation_layout);
        routeHotelEvaluationContainer = findViewById(R.id.route_hotel_evaluation_container_layout);
        routeDetailLayout = findViewById(R.id.route_detail_layout);
        routeDetailTv = findViewById(R.id.route_detail_tv);
        particularAttentionLayout = findViewById(R.id.particular_attention_layout);
        particularAttentionTv = findViewById(R.id.particular_attention_tv);
        routeWeworkEntranceView = findViewById(R.id.route_wework_entrance_view);

        // One shared listener dispatches by view id. Share, star and both albums start disabled
        // because their handlers read scenicAreaView or its photo lists; bindScenicArea enables
        // them once that data exists.
        routeMapIv.setOnClickListener(clickListener);
        collectIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        guideTabTv.setOnClickListener(clickListener);
        routeTabTv.setOnClickListener(clickListener);
        normalAlbumIv.setOnClickListener(clickListener);
        guideAlbumIv.setOnClickListener(clickListener);
        shareIv.setEnabled(false);
        collectIv.setEnabled(false);
        normalAlbumIv.setEnabled(false);
        guideAlbumIv.setEnabled(false);

        // The guide tab starts selected, matching the guide scroll view being the one revealed
        // after binding.
        guideTabTv.setSelected(true);
        // The indeterminate drawable is tinted with C_5AB7F3 in MULTIPLY mode, and the bar stays
        // visible until a detail response is bound or comes back empty.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(CityServiceScenicAreaActivity.this, R.color.C_5AB7F3), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fills every part of the screen from one detail response, then reveals the header, tabs and
     * guide view, hides the progress bar, enables share and star, and registers the collapse and
     * scroll listeners last, once the guide container has its final children.
     */
    private void bindScenicArea(CityServiceScenicAreaView scenicAreaView) {
        collectIv.setSelected(scenicAreaView.isStared());
        nameTv.setText(scenicAreaView.getTitle());
        titleTv.setText(scenicAreaView.getTitle());
        if (scenicAreaView.getTags() != null && scenicAreaView.getTags().size() > 0) {
            descTv.setVisibility(View.VISIBLE);
            // Tags are joined with a " | " separator, so ["A", "B", "C"] becomes "A | B | C"; the
            // isFirst flag keeps a separator off the front.
            StringBuilder tagTextSb = new StringBuilder();
            boolean isFirst = true;
            for (String tag : scenicAreaView.getTags()) {
                if (!isFirst) {
                    tagTextSb.append(" | ");
                }
                tagTextSb.append(tag);
                isFirst = false;
            }
            descTv.setText(tagTextSb);
        } else {
            descTv.setVisibility(View.GONE);
        }

        // Guide level 0 hides the grade; any other value shows the icon from getGuideLevelIcon at
        // the end of the text.
        if (scenicAreaView.getGuideLevel() == 0) {
            gradeTv.setVisibility(View.GONE);
        } else {
            gradeTv.setVisibility(View.VISIBLE);
            gradeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, scenicAreaView.getGuideLevelIcon(), 0);
        }

        // Each album thumbnail is set and enabled only when its list is non-empty; otherwise it
        // keeps the disabled state from initView. The guide album's extra label shows when it has
        // more than one URL, the normal one when hasMorePictures() is true.
        if (scenicAreaView.getScenicAreaAlbums() != null && scenicAreaView.getScenicAreaAlbums().size() > 0) {
            normalAlbumIv.setImage(scenicAreaView.getFirstPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            normalAlbumIv.setEnabled(true);
            normalAlbumTv.setVisibility(scenicAreaView.hasMorePictures() ? View.VISIBLE : View.GONE);
        }

        if (scenicAreaView.getSecretPhotoUrls() != null && scenicAreaView.getSecretPhotoUrls().size() > 0) {
            guideAlbumIv.setImage(scenicAreaView.getSecretPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            guideAlbumIv.setEnabled(true);
            guideAlbumTv.setVisibility(scenicAreaView.getSecretPhotoUrls().size() > 1 ? View.VISIBLE : View.GONE);
        }

        String distanceStr;
        // Distance shows only with a location result (both coordinates non-zero) and a known area
        // location. Above 1000 the value is divided for the kilometre format, otherwise the metre
        // format is used: 2500 gives 2.5 km, while exactly 1000 still shows in metres. Without the
        // distance line the address may take two lines instead of one.
        if(longitude != 0 && latitude != 0 && scenicAreaView.getLocation() != null) {
            distanceTv.setVisibility(View.VISIBLE);
            float distance = MapUtil.calculateBaiduCoordinateDistance(latitude, longitude, scenicAreaView.getLocation().getLatitude(), scenicAreaView.getLocation().getLongitude());
            if(distance > 1000) {
                distanceStr = getString(R.string.distance_from_you_format_km, distance / 1000);
            } else {
                distanceStr = getString(R.string.distance_from_you_format_m, distance);
            }
            distanceTv.setText(distanceStr);
            addressTv.setMaxLines(1);
        } else {
            distanceTv.setVisibility(View.GONE);
            addressTv.setMaxLines(2);
        }
        addressTv.setText(scenicAreaView.getAddress());

        // Navigation clicks are wired only when the location exists, since both handlers read
        // getLocation(); without it the icon is hidden and the map background gets no listener.
        if (scenicAreaView.getLocation() != null) {
            navigateIv.setVisibility(View.VISIBLE);
            navigateIv.setOnClickListener(clickListener);
            navigateBgIv.setOnClickListener(clickListener);
        } else {
            navigateIv.setVisibility(View.GONE);
        }

        // Each section with content adds its title to tags in the order it is checked, and each
        // empty one is removed from guideContainerLayout. The scroll and tag listeners treat tag i
        // as container child i, so these checks and the removals must stay in step.
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(scenicAreaView.getSecretSummary())) {
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, summaryTv, scenicAreaView.getSecretSummary(), 2, 24);
            tags.add(getString(R.string.secret_visit_summary));
        } else {
            guideContainerLayout.removeView(summaryLayout);
        }

        if (!TextUtils.isEmpty(scenicAreaView.getTrapAvoidance())) {
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, trapAvoidanceTv, scenicAreaView.getTrapAvoidance(), 2, 24);
            tags.add(getString(R.string.avoid_pit));
        } else {
            guideContainerLayout.removeView(trapAvoidanceLayout);
        }

        if (scenicAreaView.getRestaurantEvaluations() != null && scenicAreaView.getRestaurantEvaluations().size() > 0) {
            // The container is cleared before refilling; cards that createContentCardView returns
            // as null are skipped, while the section and its tag stay even if every card is
            // skipped.
            restaurantEvaluationContainer.removeAllViews();
            for (CityServiceContentCardView restaurantEvaluationCard : scenicAreaView.getRestaurantEvaluations()) {
                View restaurantEvaluationCardView = createContentCardView(restaurantEvaluationContainer, restaurantEvaluationCard);
                if (restaurantEvaluationCardView != null) {
                    restaurantEvaluationContainer.addView(restaurantEvaluationCardView);
                }
            }
            tags.add(getString(R.string.restaurant_evaluation));
        } else {
            guideContainerLayout.removeView(restaurantEvaluationLayout);
        }

        if (scenicAreaView.getHotelEvaluations() != null && scenicAreaView.getHotelEvaluations().size() > 0) {
            hotelEvaluationContainer.removeAllViews();
            for (CityServiceContentCardView hotelEvaluationCard : scenicAreaView.getHotelEvaluations()) {
                View hotelEvaluationCardView = createContentCardView(hotelEvaluationContainer, hotelEvaluationCard);
                if (hotelEvaluationCardView != null) {
                    hotelEvaluationContainer.addView(hotelEvaluationCardView);
                }
            }
            tags.add(getString(R.string.hotel_evaluation));
        } else {
            guideContainerLayout.removeView(hotelEvaluationLayout);
        }

        // The schedule section keeps its tag when it has text, and also when routes exist without
        // text, since the route chips are filled further down; only with neither is it removed.
        if (!TextUtils.isEmpty(scenicAreaView.getSchedule())) {
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, scheduleArrangementTv, scenicAreaView.getSchedule(), 2, 24);
            tags.add(getString(R.string.schedule_arrangement));
        } else if (scenicAreaView.getRoutes() == null || scenicAreaView.getRoutes().size() == 0) {
            guideContainerLayout.removeView(scheduleArrangementLayout);
        } else {
            tags.add(getString(R.string.schedule_arrangement));
        }

        if (!TextUtils.isEmpty(scenicAreaView.getDetailedGuide())) {
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, detailRaiderTv, scenicAreaView.getDetailedGuide(), 2, 24);
            tags.add(getString(R.string.detail_raiders));
        } else {
            guideContainerLayout.removeView(detailRaiderLayout);
        }

        // Set once every section is decided, so the tag list matches the children left in the
        // container.
        guideTagAdapter.setData(tags);

        // Routes drive the tab row: the route tags are the route titles, the first route's detail
        // is fetched at once and the route chips are built below. Without routes the tab row and
        // chips are hidden and only the guide content is reachable.
        if (scenicAreaView.getRoutes() != null && scenicAreaView.getRoutes().size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            routeTagAdapter.setData(scenicAreaView.getRoutes().stream().map(CityServiceScenicAreaView.RouteView::getTitle).collect(Collectors.toList()));

            loadRouteDetail(scenicAreaView.getRoutes().get(0).getId());

            scheduleRouteLayout.setVisibility(View.VISIBLE);
            // Each chip is 72dp high with 4dp on both sides.
            int margin = PlatformUtil.dip2px(4);
            int height = PlatformUtil.dip2px(72);
            int size = scenicAreaView.getRoutes().size();
            // More than two routes are split by index parity: with 5 routes, indices 0, 2 and 4 go
            // to the first container and 1 and 3 to the second. Two or fewer fill the first
            // container and the second is hidden.
            if (size > 2) {
                scheduleRouteContainer2.setVisibility(View.VISIBLE);
                scheduleRouteContainer1.removeAllViews();
                scheduleRouteContainer2.removeAllViews();
                for (int i = 0; i < size; i++) {
                    View scheduleRouteView = createRouteView(scenicAreaView.getRoutes().get(i), height, margin, i);
                    if (i % 2 == 0) {
                        scheduleRouteContainer1.addView(scheduleRouteView);
                    } else {
                        scheduleRouteContainer2.addView(scheduleRouteView);
                    }
                }
            } else {
                scheduleRouteContainer2.setVisibility(View.GONE);
                scheduleRouteContainer1.removeAllViews();
                for (int i = 0; i < size; i++) {
                    View scheduleRouteView = createRouteView(scenicAreaView.getRoutes().get(i), height, margin, i);
                    scheduleRouteContainer1.addView(scheduleRouteView);
                }
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            scheduleRouteLayout.setVisibility(View.GONE);
        }

        headerLayout.setVisibility(View.VISIBLE);
        tabContainerLayout.setVisibility(View.VISIBLE);
        guideScrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        shareIv.setEnabled(true);
        collectIv.setEnabled(true);

        // Registered only after binding, so the collapse and scroll handlers find the header and
        // the final guide children in place.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        guideScrollView.setOnScrollChangeListener(scrollChangeListener);
    }

    /**
     * Builds one evaluation card or returns null so the caller skips it; a null card, empty text
     * or an unknown card type all give null. The view is inflated against the container without
     * attaching, so it takes the container's layout params and the caller adds it.
     */
    private View createContentCardView(ViewGroup container, CityServiceContentCardView contentCard) {
        if (contentCard == null) {
            return null;
        }

        View contentCardView = (View) getLayoutInflater().inflate(R.layout.view_city_service_scenic_area_card, container, false);
        TextView cardTv = contentCardView.findViewById(R.id.card_tv);
        ConstraintLayout cardLayout = contentCardView.findViewById(R.id.card_layout);
        TextView cardTitleTv = contentCardView.findViewById(R.id.card_title_tv);
        RecyclerView cardRv = contentCardView.findViewById(R.id.card_rv);
        cardRv.setLayoutManager(new LinearLayoutManager(CityServiceScenicAreaActivity.this, RecyclerView.HORIZONTAL, false));
        cardRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8), 0));
        cardRv.setNestedScrollingEnabled(false);

        int cardType = contentCard.getCardType();
        // The target arrives untyped, so it is written back to JSON and parsed again as the class
        // the card type names: a String for text, a restaurant or hotel group otherwise.
        Gson gson = new Gson();
        if (cardType == CityServiceContentCardView.CardType.TEXT) {
            cardTv.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
            String cardContent = gson.fromJson(gson.toJson(contentCard.getTarget()), String.class);
            if (!TextUtils.isEmpty(cardContent)) {
                ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, cardTv, cardContent, 2, 24);
            } else {
                return null;
            }
        } else {
            cardTv.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            // Restaurant and hotel groups show a title above a horizontal list with 8dp gaps, each
            // card getting its own new adapter.
            if (cardType == CityServiceContentCardView.CardType.RESTAURANT) {
                CityServiceContentCardView.RestaurantGroupView restaurantGroupView = gson.fromJson(gson.toJson(contentCard.getTarget()), CityServiceContentCardView.RestaurantGroupView.class);
                cardTitleTv.setText(restaurantGroupView.getTitle());
                CityServiceScenicAreaRestaurantRecyclerAdapter restaurantRecyclerAdapter = new CityServiceScenicAreaRestaurantRecyclerAdapter();
                cardRv.setAdapter(restaurantRecyclerAdapter);
                restaurantRecyclerAdapter.setData(restaurantGroupView.getRestaurants());
            } else if (cardType == CityServiceContentCardView.CardType.HOTEL) {
                CityServiceContentCardView.HotelGroupView hotelGroupView = gson.fromJson(gson.toJson(contentCard.getTarget()), CityServiceContentCardView.HotelGroupView.class);
                cardTitleTv.setText(hotelGroupView.getTitle());
                CityServiceScenicAreaHotelRecyclerAdapter hotelRecyclerAdapter = new CityServiceScenicAreaHotelRecyclerAdapter();
                cardRv.setAdapter(hotelRecyclerAdapter);
                hotelRecyclerAdapter.setData(hotelGroupView.getHotels());
            } else {
                return null;
            }
        }
        return contentCardView;
    }

    /**
     * Inflated with no parent, so root layout params from XML are not applied; the caller's height
     * and margins are set explicitly with wrap-content width. The upper label formats the route's
     * duration and the lower one shows its title.
     */
    private View createRouteView(CityServiceScenicAreaView.RouteView route, int height, int margin, int routePosition) {
        View routeView = LayoutInflater.from(CityServiceScenicAreaActivity.this).inflate(R.layout.view_scenic_area_reliable_route, null);
        TextView indexTv = routeView.findViewById(R.id.route_tv);
        TextView titleTv = routeView.findViewById(R.id.title_tv);
        indexTv.setText(getString(R.string.format_day_route, route.getDuration()));
        titleTv.setText(route.getTitle());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutParams.setMargins(margin, 0, margin, 0);
        routeView.setLayoutParams(layoutParams);

        return routeView;
    }

    /**
     * Shows each route section only when its text or card list is non-empty, then orders the
     * grid's cards. Called from loadRouteDetail after routeMapLayout's visibility is set, which
     * the ordering step reads.
     */
    public void bindRouteDetail(CityServiceScenicAreaRouteDetailView routeDetail) {
        if (!TextUtils.isEmpty(routeDetail.getRoute())) {
            routeLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, routeTv, routeDetail.getRoute(), 2, 24);
        } else {
            routeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(routeDetail.getRouteFeature())) {
            routeFeatureLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, routeFeatureTv, routeDetail.getRouteFeature(), 2, 24);
        } else {
            routeFeatureLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(routeDetail.getMustVisitScenicSpot())) {
            mustVisitSpotLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, mustVisitSpotTv, routeDetail.getMustVisitScenicSpot(), 2, 24);
        } else {
            mustVisitSpotLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(routeDetail.getNoMustVisitScenicSpot())) {
            notMustVisitSpotLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, notMustVisitSpotTv, routeDetail.getNoMustVisitScenicSpot(), 2, 24);
        } else {
            notMustVisitSpotLayout.setVisibility(View.GONE);
        }

        // Containers are cleared first because the same views are reused each time another route
        // is selected.
        if (routeDetail.getRestaurantEvaluations() != null && routeDetail.getRestaurantEvaluations().size() > 0) {
            routeRestaurantEvaluationLayout.setVisibility(View.VISIBLE);
            routeRestaurantEvaluationContainer.removeAllViews();
            for (CityServiceContentCardView restaurantEvaluationCard : routeDetail.getRestaurantEvaluations()) {
                View restaurantEvaluationCardView = createContentCardView(routeRestaurantEvaluationContainer, restaurantEvaluationCard);
                if (restaurantEvaluationCardView != null) {
                    routeRestaurantEvaluationContainer.addView(restaurantEvaluationCardView);
                }
            }
        } else {
            routeRestaurantEvaluationLayout.setVisibility(View.GONE);
        }

        if (routeDetail.getHotelEvaluations() != null && routeDetail.getHotelEvaluations().size() > 0) {
            routeHotelEvaluationLayout.setVisibility(View.VISIBLE);
            routeHotelEvaluationContainer.removeAllViews();
            for (CityServiceContentCardView hotelEvaluationCard : routeDetail.getHotelEvaluations()) {
                View hotelEvaluationCardView = createContentCardView(routeHotelEvaluationContainer, hotelEvaluationCard);
                if (hotelEvaluationCardView != null) {
                    routeHotelEvaluationContainer.addView(hotelEvaluationCardView);
                }
            }
        } else {
            routeHotelEvaluationLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(routeDetail.getRouteDetail())) {
            routeDetailLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, routeDetailTv, routeDetail.getRouteDetail(), 2, 24);
        } else {
            routeDetailLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(routeDetail.getParticularAttention())) {
            particularAttentionLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(CityServiceScenicAreaActivity.this, particularAttentionTv, routeDetail.getParticularAttention(), 2, 24);
        } else {
            particularAttentionLayout.setVisibility(View.GONE);
        }

        // Order the cards by the server's sorting array; without a route map the first visible card joins the header
        List<Integer> sortingArray = routeDetail.getSortingArray();
        int verticalSpace = PlatformUtil.dip2px(12);
        boolean isFirst = true;
        GridLayout.LayoutParams layoutParams;
        View childView;

        // The server order is used only when it has exactly one entry per grid child: entry i is a
        // content type mapped to a child index, and that child is placed on row i, so the first
        // listed type's card lands on row 0. A null list or any other length keeps the children in
        // their layout order.
        if (sortingArray != null && sortingArray.size() == routeCardLayout.getChildCount()) {
            for (int i = 0; i < sortingArray.size(); i++) {
                int routeDetailContentType = sortingArray.get(i);
                childView = routeCardLayout.getChildAt(CityServiceScenicAreaRouteDetailView.ContentType.getChildIndexByType(routeDetailContentType));
                layoutParams = (GridLayout.LayoutParams) childView.getLayoutParams();
                layoutParams.rowSpec = GridLayout.spec(i);
                // Without a route map, the first visible card gets a bottom-rounded background and
                // zero top margin; every other card, hidden ones included, gets the fully rounded
                // background and a 12dp top margin.
                if(routeMapLayout.getVisibility() == View.GONE && isFirst && childView.getVisibility() == View.VISIBLE) {
                    childView.setBackgroundResource(R.drawable.shape_bottom_round_rect_white_bg_radius_12);
                    layoutParams.topMargin = 0;
                    isFirst = false;
                } else {
                    childView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
                    layoutParams.topMargin = verticalSpace;
                }
                childView.setLayoutParams(layoutParams);
            }
        } else {
            // Fallback: row i is child i, with the same first-visible-card styling.
            for (int i = 0; i < routeCardLayout.getChildCount(); i++) {
                childView = routeCardLayout.getChildAt(i);
                layoutParams = (GridLayout.LayoutParams) childView.getLayoutParams();
                layoutParams.rowSpec = GridLayout.spec(i);

                if(routeMapLayout.getVisibility() == View.GONE && isFirst && childView.getVisibility() == View.VISIBLE) {
                    childView.setBackgroundResource(R.drawable.shape_bottom_round_rect_white_bg_radius_12);
                    layoutParams.topMargin = 0;
                    isFirst = false;
                } else {
                    childView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
                    layoutParams.topMargin = verticalSpace;
                }

                childView.setLayoutParams(layoutParams);
            }
        }
    }

    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.navigate_iv:
                // The navigation dialog opens only when one of the two map apps MapUtil checks for
                // is installed; otherwise a toast is shown.
                if (MapUtil.getInstance(CityServiceScenicAreaActivity.this).isInstallAMap() || MapUtil.getInstance(CityServiceScenicAreaActivity.this).isInstallBaiduMap()) {
                    new NavigationDialog(CityServiceScenicAreaActivity.this, scenicAreaView.getTitle(), scenicAreaView.getLocation().getLatitude(), scenicAreaView.getLocation().getLongitude()).show();
                } else {
                    showToastRes(R.string.navigation_software_not_install_toast);
                }
                break;
            // The map background opens a separate location screen with the title, address and
            // location.
            case R.id.navigate_bg_iv:
                CityServiceDetailLocationActivity.start(CityServiceScenicAreaActivity.this, scenicAreaView.getTitle(),
                        scenicAreaView.getAddress(), scenicAreaView.getLocation());
                break;
            case R.id.share_iv:
                ShareParams.Builder builder = new ShareParams.Builder();
                // The share target is the host from BizrankingPreHelper.getShareLink() formatted
                // into the H5 base, followed by DETAIL_PATH and the id; for id 37 the URL ends
                // with DETAIL_PATH then 37.
                String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
                builder.setTargetUrl(targetUrl + DETAIL_PATH + scenicAreaId);
                builder.setTitle(getString(R.string.city_service_share_title_format, scenicAreaView.getTitle()));
                builder.setContent(getString(R.string.city_service_scenic_area_share_content));
                builder.setPhotoUrl(scenicAreaView.getFirstPhotoUrl());
                new SharePopupDialog(CityServiceScenicAreaActivity.this, builder.create());
                break;
            // When logged in, a tap toggles by the current isStared flag, which the callbacks
            // update only on success; logged-out taps open the login screen instead.
            case R.id.collect_iv:
                if (checkLogin()) {
                    if (scenicAreaView.isStared()) {
                        cancelCollect(String.valueOf(scenicAreaId));
                    } else {
                        collect2(String.valueOf(scenicAreaId));
                    }
                } else {
                    LoginManager.startLoginFresh(CityServiceScenicAreaActivity.this);
                }
                break;
            // Both album entries open the same screen with both photo lists and differ only in the
            // last argument, 0 here and 1 for the guide album.
            case R.id.normal_album_iv:
                ScenicAreaAlbumActivity.startActivity6(CityServiceScenicAreaActivity.this, scenicAreaView.getScenicAreaAlbums(),
                        scenicAreaView.getSecretPhotoUrls(), 0);
                break;
            case R.id.guide_album_iv:
                ScenicAreaAlbumActivity.startActivity6(CityServiceScenicAreaActivity.this, scenicAreaView.getScenicAreaAlbums(),
                        scenicAreaView.getSecretPhotoUrls(), 1);
                break;
            // Guide tab: shows its tag strip, divider and scroll view and hides the route ones.
            case R.id.guide_tab_tv:
                guideTabTv.setSelected(true);
                routeTabTv.setSelected(false);
                guideTabRv.setVisibility(View.VISIBLE);
                guideScrollView.setVisibility(View.VISIBLE);
                tabDividerView.setVisibility(View.VISIBLE);
                routeTabRv.setVisibility(View.GONE);
                routeScrollView.setVisibility(View.GONE);
                break;
            case R.id.route_tab_tv:
                guideTabTv.setSelected(false);
                routeTabTv.setSelected(true);
                guideTabRv.setVisibility(View.GONE);
                guideScrollView.setVisibility(View.GONE);
                // The route tag strip and its divider show only when the route adapter holds more
                // than one item.
                if (routeTagAdapter.getItemCount() > 1) {
                    routeTabRv.setVisibility(View.VISIBLE);
                    tabDividerView.setVisibility(View.VISIBLE);
                } else {
                    routeTabRv.setVisibility(View.GONE);
                    tabDividerView.setVisibility(View.GONE);
                }
                routeScrollView.setVisibility(View.VISIBLE);
                break;
            // Passes all routes, the selected route tag position and the city code to the map
            // screen.
            case R.id.route_map_iv:
                ScenicAreaRouteMapActivity.start(CityServiceScenicAreaActivity.this, scenicAreaView.getRoutes(), routeTagAdapter.getSelectedPosition(),
                        scenicAreaView.getCityCode());
                break;
            default:
                break;
        }
    };

    /**
     * Both star calls send the id as a string with type 212, the same type used for the read
     * record in onCreate, and run without requestTag.
     */
    private void collect2(String traversalId) {
        CommunityApi.star(traversalId, 212, collectCallback);
    }

    private void cancelCollect(String traversalId) {
        CommunityApi.cancelStar(traversalId, 212, uncollectCallback);
    }

    /**
     * The toolbar title appears only when the bar is fully collapsed, meaning the absolute offset
     * equals the total scroll range; the header turns INVISIBLE rather than GONE, so its space is
     * kept.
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
     * Selects the guide tag for the section at the scroll position: the child whose top-to-bottom
     * span contains scrollY, or the child just above when scrollY falls in the gap before the next
     * child's top.
     */
    private NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            int selectedPosition = 0;
            View childView;
            for (int i = 0; i < guideContainerLayout.getChildCount(); i++) {
                childView = guideContainerLayout.getChildAt(i);
                // With children spanning 0 to 300 and 320 to 600, scrollY 310 selects 0 through
                // the gap test and 400 selects 1. A scrollY past the last child's bottom matches
                // nothing and leaves 0; getChildAt returns null past the end, which ends the gap
                // test.
                if(scrollY >= childView.getTop()) {
                    if (scrollY >= childView.getBottom() && guideContainerLayout.getChildAt(i + 1) != null && scrollY < guideContainerLayout.getChildAt(i + 1).getTop()) {
                        selectedPosition = i;
                        break;
                    } else if (scrollY < childView.getBottom()) {
                        selectedPosition = i;
                        break;
                    }
                }
            }

            // Updates the highlighted tag and centres it in the horizontal strip.
            guideTagAdapter.setSelectedPosition(selectedPosition);
            ViewUtils.scrollToPositionWithHorizontalCenter(guideTabRv, selectedPosition, true);
        }
    };

    /**
     * A tag tap collapses the app bar and jumps the guide view to the top of container child
     * position, relying on tag and child indices matching.
     */
    private IntConsumer guideTabSelectListener = (position) -> {
        guideTagAdapter.setSelectedPosition(position);
        ViewUtils.scrollToPositionWithHorizontalCenter(guideTabRv, position, true);

        appBarLayout.setExpanded(false);
        guideScrollView.scrollTo(0, guideContainerLayout.getChildAt(position).getTop());
    };

    /**
     * A route tag tap fetches that route's detail into the shared route views and resets the route
     * view to its top.
     */
    private IntConsumer routeTabSelectListener = (position) -> {
        routeTagAdapter.setSelectedPosition(position);
        ViewUtils.scrollToPositionWithHorizontalCenter(routeTabRv, position, true);

        loadRouteDetail(scenicAreaView.getRoutes().get(position).getId());

        appBarLayout.setExpanded(false);
        routeScrollView.scrollTo(0, 0);
    };
}
