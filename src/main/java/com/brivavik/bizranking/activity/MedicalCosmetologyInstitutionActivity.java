/*
 * Shows the detail page of one medical cosmetology institution, identified by an integer id passed
 * in the launching intent. onCreate builds the views, then either starts a location client or
 * loads the institution at once; a location fix, certain diagnostic callbacks or the permission
 * result then call loadInstitution, and its success handler fills every section through
 * bindInstitution. A promotion banner and a behaviour record are requested in parallel with this.
 * The doctor list is paged by a "view more" control that tracks its offset in
 * displayedDoctorCount. Every request carries requestTag, so onDestroy can cancel whatever is
 * still pending.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.MedicalCosmetologyInstitutionArchiveRecyclerAdapter;
import com.brivavik.bizranking.adapter.MedicalCosmetologyInstitutionDoctorRecyclerAdapter;
import com.brivavik.bizranking.adapter.MedicalCosmetologyInstitutionSelectedRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.MedicalCosmetologyInstitutionSubbranchRecyclerAdapter;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.dialog.PhoneDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MedicalCosmetologyService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyInstitutionDoctorViewListResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyInstitutionViewResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

public class MedicalCosmetologyInstitutionActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Path appended after the shared H5 host prefix to form the share link; the institution id is
     * concatenated onto the trailing "institutionId=".
     */
    public static final String INSTITUTION_DETAIL_PATH = "/cityService/aestheticMedicine/institutionDtl?institutionId=";

    /**
     * Identity string of this activity instance, passed as the tag on every request so that
     * onDestroy cancels only this screen's calls.
     */
    private final String requestTag = toString();

    /**
     * Page size for doctors; it is also the threshold above which the "view more" control appears
     * in bindInstitution.
     */
    private final int doctorPageSize = 6;

    private int institutionId;
    /**
     * Start offset for the next doctor page: 0 until bindInstitution shows the first page, then
     * advanced by doctorPageSize after each page that leaves more doctors unshown.
     */
    private int displayedDoctorCount;

    private LocationClient locationClient;

    /**
     * Device coordinates handed to the subbranch adapter; they stay 0.0 when no location fix
     * arrives before loading.
     */
    private double longitude;
    private double latitude;

    private AppBarLayout appBarLayout;

    private LinearLayout headerLayout;
    private CImageView logoImageView;
    private TextView nameTextView;
    private TextView titleTextView;
    private FlexboxLayout tagLayout;
    private TextView phoneTextView;
    private TextView addressTitleTextView;
    private TextView addressTextView;
    private TextView businessHourTitleTextView;
    private TextView businessHourTextView;
    private LinearLayout selectedRankingLayout;
    private MedicalCosmetologyInstitutionSelectedRankingRecyclerAdapter selectedRankingAdapter;
    private LinearLayout containerLayout;
    private WeworkEntranceView weworkEntranceView;
    private ConstraintLayout reportLayout;
    private TextView reportTextView;
    private ConstraintLayout projectLayout;
    private FlexboxLayout projectTagLayout;
    private ConstraintLayout doctorLayout;
    private MedicalCosmetologyInstitutionDoctorRecyclerAdapter doctorAdapter;
    private TextView viewMoreDoctorTextView;
    private ConstraintLayout subbranchLayout;
    private MedicalCosmetologyInstitutionSubbranchRecyclerAdapter subbranchAdapter;
    private ConstraintLayout priceStrategyLayout;
    private TextView priceStrategyTextView;
    private ConstraintLayout archiveLayout;
    private MedicalCosmetologyInstitutionArchiveRecyclerAdapter archiveAdapter;

    /**
     * Set only by a successful load. The click handler dereferences it, which is why the clickable
     * views stay disabled until bindInstitution runs.
     */
    private MedicalCosmetologyInstitutionView institution;

    private ImageView shareImageView;

    /**
     * Packs the id under "extra_institution_id", the same key onCreate reads back.
     */
    public static void start(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_institution_id", id);
        BaseActivity.startActivity(context, bundle, MedicalCosmetologyInstitutionActivity.class);
    }

    /**
     * Looks up and configures all views before any data exists. The three RecyclerViews disable
     * nested scrolling so they scroll with the page instead of on their own. The toolbar's top
     * margin is pushed down by the status bar height, and the logo background starts a further
     * 44dp lower, below the toolbar.
     */
    private void initView() {
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        int statusHeight = PlatformUtil.getStatusBarHeight(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        logoImageView = findViewById(R.id.logo_iv);
        View logoBgView = findViewById(R.id.logo_bg_view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) logoBgView.getLayoutParams();
        params.topMargin = statusHeight + PlatformUtil.dip2px(44);
        logoBgView.setLayoutParams(params);
        params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = statusHeight;
        toolbar.setLayoutParams(params);
        nameTextView = findViewById(R.id.name_tv);
        tagLayout = findViewById(R.id.tag_layout);
        phoneTextView = findViewById(R.id.phone_tv);
        addressTitleTextView = findViewById(R.id.address_title_tv);
        addressTextView = findViewById(R.id.address_tv);
        businessHourTitleTextView = findViewById(R.id.business_hour_title_tv);
        businessHourTextView = findViewById(R.id.business_hour_tv);
        titleTextView = findViewById(R.id.title_tv);
        selectedRankingLayout = findViewById(R.id.selected_ranking_layout);
        RecyclerView selectedRankingRv = findViewById(R.id.selected_ranking_rv);
        selectedRankingRv.setLayoutManager(new LinearLayoutManager(this));
        selectedRankingRv.setNestedScrollingEnabled(false);
        selectedRankingAdapter = new MedicalCosmetologyInstitutionSelectedRankingRecyclerAdapter();
        selectedRankingRv.setAdapter(selectedRankingAdapter);
        reportLayout = findViewById(R.id.report_layout);
        containerLayout = findViewById(R.id.container_layout);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);
        reportTextView = findViewById(R.id.report_tv);
        projectLayout = findViewById(R.id.project_layout);
        projectTagLayout = findViewById(R.id.project_tag_layout);
        doctorLayout = findViewById(R.id.doctor_layout);
        RecyclerView doctorRv = findViewById(R.id.doctor_rv);
        doctorRv.setLayoutManager(new LinearLayoutManager(this));
        doctorRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        doctorRv.setNestedScrollingEnabled(false);
        doctorAdapter = new MedicalCosmetologyInstitutionDoctorRecyclerAdapter();
        doctorRv.setAdapter(doctorAdapter);
        viewMoreDoctorTextView = findViewById(R.id.view_more_doctor_tv);
        subbranchLayout = findViewById(R.id.subbranch_layout);
        RecyclerView subbranchRv = findViewById(R.id.subbranch_rv);
        subbranchRv.setLayoutManager(new LinearLayoutManager(this));
        subbranchRv.setNestedScrollingEnabled(false);
        subbranchAdapter = new MedicalCosmetologyInstitutionSubbranchRecyclerAdapter();
        subbranchRv.setAdapter(subbranchAdapter);
        priceStrategyLayout = findViewById(R.id.price_strategy_layout);
        priceStrategyTextView = findViewById(R.id.price_strategy_tv);
        archiveLayout = findViewById(R.id.archive_layout);
        RecyclerView archiveRv = findViewById(R.id.archive_rv);
        archiveRv.setLayoutManager(new LinearLayoutManager(this));
        archiveRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(24)));
        archiveRv.setNestedScrollingEnabled(false);
        archiveAdapter = new MedicalCosmetologyInstitutionArchiveRecyclerAdapter(this);
        archiveRv.setAdapter(archiveAdapter);
        shareImageView = findViewById(R.id.share_iv);
        shareImageView.setOnClickListener(clickListener);
        phoneTextView.setOnClickListener(clickListener);
        addressTextView.setOnClickListener(clickListener);
        // Share, phone and address stay disabled until bindInstitution, because their handlers
        // read fields of institution, which is still null here.
        shareImageView.setEnabled(false);
        phoneTextView.setEnabled(false);
        addressTextView.setEnabled(false);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.C_6E2CFC), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the id (0 when the extra is absent) and decides how loading starts. When the location
     * client cannot be created, loading begins at once. When privacy has not been accepted and
     * fine location is not granted, a dialog's callback requests the permission with code 24 and
     * loading waits for onRequestPermissionsResult. The privacy flag is set immediately, so later
     * launches skip this branch. In all other cases the client is started, and the location
     * listener triggers the load.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        institutionId = intent.getIntExtra("extra_institution_id", 0);
        setLightStatusBar(false);
        setContentView(R.layout.activity_medical_cosmetology_institution);
        initView();
        try {
            // Construction is wrapped in try/catch so a failure leaves locationClient null; the
            // null check below then falls back to loading without coordinates.
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.registerLocationListener(locationListener);   //注册监听函数
            LocationClientOption option = MapUtil.getCommonLocationClientOption();
            locationClient.setLocOption(option);
            if (!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showLoadingDialog(this, dialog -> {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 24);
                }, 0);
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else
                locationClient.start();
        } else {
            loadInstitution(institutionId);
        }
        // The behaviour record and the promotion request run no matter which location branch was
        // taken.
        RankingApiClient.addBehaviorRecord(String.valueOf(institutionId), 221, "read");
        loadWeworkPromotion();
    }

    /**
     * Cancels pending tagged requests so their callbacks cannot touch this destroyed screen, and
     * stops location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
        if (locationClient != null)
            locationClient.stop();
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Closes the dialog shown before the request. For code 24, a granted permission starts the
     * location client, which loads the institution once a fix arrives. A denial, or an empty
     * result array from a cancelled request, loads at once without coordinates. Any other code
     * goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        dismissCustomDialog();
        if (requestCode == 24) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationClient != null)
                    locationClient.start();
                else
                    loadInstitution(institutionId);
            } else
                loadInstitution(institutionId);
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fetches the institution and, when the response carries one, stores it and binds it. A null
     * response or a null institution leaves the progress bar showing and all sections hidden.
     * Errors show the message as a toast and hide the progress bar.
     */
    private void loadInstitution(int institutionId) {
        MedicalCosmetologyService.getInstitution(institutionId, requestTag, new RetrofitCallBack<MedicalCosmetologyInstitutionViewResponse>() {
            @Override
            public void onSuccess(MedicalCosmetologyInstitutionViewResponse response) {
                // Returns early when the base class reports that async work should be cancelled,
                // so no views are touched after that point.
                if (shouldCancelAsyncWorker()) return;
                if (response != null && response.getInstitution() != null) {
                    institution = response.getInstitution();
                    bindInstitution(institution);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) return;
                showToast2(exception.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the promotion entrance only when a promotion with a non-empty banner image URL
     * arrives; in every other outcome, errors included, the view is hidden. A click opens the
     * promotion for the same scene value, 30, that was requested.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = response.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
                weworkEntranceView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(30));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) return;
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(30, requestTag, promotionCallback);
    }

    /**
     * Requests doctorPageSize doctors from startPosition. On success the adapter receives the
     * page, and the control is kept and re-enabled only while the institution's doctorSize still
     * exceeds the adapter's item count. For example, with doctorSize 15 and 12 items in the
     * adapter after the call, 15 > 12, so the offset moves from 6 to 12 and the next click starts
     * at 12. An empty page hides the control.
     */
    private void loadDoctors(int institutionId, int startPosition) {
        MedicalCosmetologyService.listInstitutionDoctors(institutionId, startPosition, doctorPageSize, requestTag, new RetrofitCallBack<MedicalCosmetologyInstitutionDoctorViewListResponse>() {
            @Override
            public void onSuccess(MedicalCosmetologyInstitutionDoctorViewListResponse response) {
                if (shouldCancelAsyncWorker()) return;
                if (response != null && response.getDoctors() != null && response.getDoctors().size() > 0) {
                    doctorAdapter.setData(response.getDoctors());
                    // Reads institution without a null check; this path is only reachable through
                    // the "view more" click, which bindInstitution wires up after institution is
                    // set.
                    if (institution.getDoctorSize() > doctorAdapter.getItemCount()) {
                        viewMoreDoctorTextView.setClickable(true);
                        viewMoreDoctorTextView.setVisibility(View.VISIBLE);
                        displayedDoctorCount += doctorPageSize;
                    } else {
                        viewMoreDoctorTextView.setVisibility(View.GONE);
                    }
                } else {
                    viewMoreDoctorTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) return;
                showToast2(exception.getMessage());
                // Re-enables the control without advancing displayedDoctorCount, so the next click
                // retries the same page.
                viewMoreDoctorTextView.setClickable(true);
            }
        });
    }

    /**
     * Takes one fix: it keeps the coordinates when the location is non-null, stops the client,
     * then loads the institution. A null location still loads, using the coordinates already held,
     * 0.0 on a first fix.
     */
    private BizLocationListener locationListener = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }
            if (locationClient != null)
                locationClient.stop();
            loadInstitution(institutionId);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // These three location types also trigger a load, so the page still fills when no
            // normal fix is delivered.
            if (locType == 62 || locType == 162 || locType == 167)
                loadInstitution(institutionId);
        }
    };

    /**
     * Fills every section from the loaded institution. Each optional section is shown only when
     * its data is non-null and non-empty, and hidden otherwise, so a rebind also clears sections
     * that no longer have data. At the end it reveals the content, hides the progress bar, enables
     * the actions and starts the collapse listener.
     */
    private void bindInstitution(MedicalCosmetologyInstitutionView institution) {
        nameTextView.setText(institution.getTitle());
        titleTextView.setText(institution.getTitle());
        logoImageView.setImage(institution.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER);
        // Tags are rebuilt from scratch, in a fixed order: the national tag first, then grades,
        // then free tags, all with the same chip layout.
        tagLayout.removeAllViews();
        // 国字号
        if (institution.getNational() != null)
            ViewUtils.initFlexboxView(this, R.layout.flexbox_pink_gradient_28, tagLayout, institution.getNationalStr(this), false);
        // 等级
        if (institution.getGrades() != null) {
            for (String s : institution.getGrades()) {
                ViewUtils.initFlexboxView(this, R.layout.flexbox_pink_gradient_28, tagLayout, s, false);
            }
        }
        // 标签
        if (institution.getTags() != null) {
            for (String s : institution.getTags()) {
                ViewUtils.initFlexboxView(this, R.layout.flexbox_pink_gradient_28, tagLayout, s, false);
            }
        }
        if (institution.getTelephones() != null && institution.getTelephones().size() > 0)
            phoneTextView.setVisibility(View.VISIBLE);
        else
            phoneTextView.setVisibility(View.GONE);
        // The address title's vertical constraints depend on whether business hours are shown.
        // Without hours it is aligned to the top and bottom of phone_tv, sharing its row. With
        // hours it is pinned to the parent's top with its bottom constraint cleared.
        ConstraintLayout.LayoutParams addressLp = (ConstraintLayout.LayoutParams) addressTitleTextView.getLayoutParams();
        // 营业时间
        if (TextUtils.isEmpty(institution.getBusinessHours())) {
            businessHourTitleTextView.setVisibility(View.GONE);
            businessHourTextView.setVisibility(View.GONE);
            addressLp.topToTop = R.id.phone_tv;
            addressLp.bottomToBottom = R.id.phone_tv;
        } else {
            businessHourTitleTextView.setVisibility(View.VISIBLE);
            businessHourTextView.setVisibility(View.VISIBLE);
            businessHourTextView.setText(institution.getBusinessHours());
            addressLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            addressLp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        }
        // The modified params must be set back for the constraint change to take effect.
        addressTitleTextView.setLayoutParams(addressLp);
        addressTextView.setText(institution.getAddress());
        // 榜单
        if (institution.getRankingSeqViews() != null && institution.getRankingSeqViews().size() > 0) {
            selectedRankingLayout.setVisibility(View.VISIBLE);
            selectedRankingAdapter.setData(institution.getRankingSeqViews());
        } else {
            selectedRankingLayout.setVisibility(View.GONE);
        }
        // 保密调查报告
        if (!TextUtils.isEmpty(institution.getSecretReport())) {
            reportLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, reportTextView, institution.getSecretReport(), 4, 56);
        } else {
            reportLayout.setVisibility(View.GONE);
        }
        // 项目
        if (institution.getProjects() != null && institution.getProjects().size() > 0) {
            projectLayout.setVisibility(View.VISIBLE);
            projectTagLayout.removeAllViews();
            for (MedicalCosmetologyInstitutionView.ProjectView projectView : institution.getProjects()) {
                // Each project chip opens a web page. The URL is built from the shared H5 prefix
                // plus the project path and id, with the status bar height in dp and a 44 toolbar
                // height passed as extra parameters. Opening the page also records a behaviour
                // entry under 222.
                ViewUtils.initFlexboxView(this, R.layout.flexbox_7623ff_a15_bg_7623ff_a30_border_radius_6_36, projectTagLayout, projectView.getTitle(), false)
                        .setOnClickListener(v -> {
                            BizrankingWebviewActivity.openWebPageSimple(this, String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/cityService/aestheticMedicine/project?projectId=" + projectView.getProjectId(), "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(this)) + "&toolbarHeight=44", null, true, false);
                            RankingApiClient.addBehaviorRecord(String.valueOf(projectView.getProjectId()), 222, "read");
                        });
            }
        } else {
            projectLayout.setVisibility(View.GONE);
        }
        // 医生
        if (institution.getDoctors() != null && institution.getDoctors().size() > 0) {
            doctorLayout.setVisibility(View.VISIBLE);
            // The first page comes with the institution itself. Only when doctorSize exceeds one
            // page is the offset set to 6 and the "view more" click wired; with 6 or fewer doctors
            // there is nothing to page.
            if (institution.getDoctorSize() > doctorPageSize) {
                doctorAdapter.setData(institution.getDoctors());
                displayedDoctorCount += doctorPageSize;
                viewMoreDoctorTextView.setVisibility(View.VISIBLE);
                viewMoreDoctorTextView.setOnClickListener(clickListener);
            } else {
                doctorAdapter.setData(institution.getDoctors());
                viewMoreDoctorTextView.setVisibility(View.GONE);
            }
        } else {
            doctorLayout.setVisibility(View.GONE);
        }
        // 分院
        if (institution.getSubbranches() != null && institution.getSubbranches().size() > 0) {
            subbranchLayout.setVisibility(View.VISIBLE);
            // Subbranches receive the device coordinates, which are still 0.0 when no fix was
            // obtained.
            subbranchAdapter.setDataAndLocation(institution.getSubbranches(), longitude, latitude);
        } else {
            subbranchLayout.setVisibility(View.GONE);
        }
        // 价格策略
        if (!TextUtils.isEmpty(institution.getPricingAndStrategy())) {
            priceStrategyLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, priceStrategyTextView, institution.getPricingAndStrategy(), 4, 56);
        } else {
            priceStrategyLayout.setVisibility(View.GONE);
        }
        // 资料库
        if (institution.getInstitutionArchives() != null && institution.getInstitutionArchives().size() > 0) {
            archiveLayout.setVisibility(View.VISIBLE);
            archiveAdapter.setData(institution.getInstitutionArchives());
        } else {
            archiveLayout.setVisibility(View.GONE);
        }
        shareImageView.setEnabled(true);
        phoneTextView.setEnabled(true);
        // Address navigation is enabled only when a location exists, because the click handler
        // reads its latitude and longitude without a null check.
        if (institution.getLocation() != null)
            addressTextView.setEnabled(true);
        headerLayout.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Added only after content is bound, so the header/title switching starts once there is
        // something to show; onDestroy removes it.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    // 完全折叠时显示标题，否则显示头部
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        // Fully collapsed means the absolute offset equals the total scroll range. With a range of
        // 300, an offset of -300 shows the title, while -299 shows the header. INVISIBLE keeps the
        // header's space in the layout.
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            titleTextView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shared handler for share, phone, address and "view more". All of its branches except "view
     * more" read institution, and they are reachable only after bindInstitution enables those
     * views.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.share_iv:
                // The share link is the H5 prefix followed by INSTITUTION_DETAIL_PATH and the id;
                // for id 57 the link ends in "institutionDtl?institutionId=57".
                ShareParams params = new ShareParams.Builder().setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + INSTITUTION_DETAIL_PATH + institutionId).setTitle(institution.getTitle()).setPhotoUrl(institution.getLogo()).create();
                new SharePopupDialog(this, params);
                break;
            case R.id.phone_tv:
                new PhoneDialog(this, institution.getTelephones()).show();
                break;
            case R.id.address_tv:
                new NavigationDialog(this, institution.getTitle(), institution.getLocation().getLatitude(), institution.getLocation().getLongitude()).show();
                break;
            case R.id.view_more_doctor_tv:
                loadDoctors(institutionId, displayedDoctorCount);
                // Disabled while the page request is in flight so repeated taps do not fetch the
                // same offset twice; both callbacks of loadDoctors make it clickable again.
                viewMoreDoctorTextView.setClickable(false);
                break;
            default:
                break;
        }
    };
}
