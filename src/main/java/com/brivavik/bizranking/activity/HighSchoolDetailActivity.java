/*
 * Shows one high school's detail page. onCreate reads the school id passed by start, then sends
 * two requests under one shared tag: the school's view data and a promotion banner. When the data
 * arrives, bindSchoolView fills or hides each section. Until then a spinner shows, and the share,
 * navigation, map and album views stay disabled, so the click handlers that read schoolView cannot
 * fire before it is set. One click listener dispatches on view id, and an app-bar offset listener
 * swaps the collapsed title with the header; onDestroy cancels the tagged requests and detaches
 * that listener.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.SchoolInfoGroupRecyclerAdapter;
import com.brivavik.bizranking.adapter.SchoolSelectedRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.ScoreIndicatorRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.HighSchoolNetwork;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.HighSchoolView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.HighSchoolViewResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.ArrayList;

/**
 * 高中详情页
 */
public class HighSchoolDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Path segment placed between the share host prefix and the school id when the share_iv case
     * builds its target URL.
     */
    public static final String DETAIL_PATH = "/cityService/school/dtlMultiSchool/";

    /**
     * Both network requests carry this tag, and onDestroy cancels by it, so the value comes from
     * this instance's own toString.
     */
    private final String requestTag = this.toString();

    /**
     * Read from the "extra_school_id" extra and 0 when that extra is absent; it drives the load
     * request, the behaviour report and the share URL.
     */
    private int schoolId;

    /**
     * Stays null until a response with non-null info arrives; the album, navigation and share
     * handlers dereference it without checks, so the views that trigger them are kept disabled
     * until binding.
     */
    private HighSchoolView schoolView;

    private AppBarLayout appBarLayout;

    /**
     * headerLayout is hidden and titleTv shown by offsetChangedListener once the app bar is fully
     * collapsed.
     */
    private LinearLayout headerLayout;
    private LinearLayout containerLayout;

    private CImageView albumImage;
    private TextView albumCountTv;
    private Group albumGroup;
    private TextView nameTv;
    private FlexboxLayout tagLayout;

    private LinearLayout selectedRankingLayout;
    private SchoolSelectedRankingRecyclerAdapter selectedRankingAdapter;

    private TextView titleTv;
    private ImageView shareIv;

    private ConstraintLayout indicatorLayout;
    private ScoreIndicatorRecyclerAdapter scoreIndicatorAdapter;

    private ConstraintLayout schoolEvaluationLayout;
    private TextView schoolEvaluationTv;

    private ConstraintLayout studentScoreLayout;
    private TextView studentScoreTv;
    private RecyclerView studentScoreRv;
    private SchoolInfoGroupRecyclerAdapter studentScoreAdapter;

    private ConstraintLayout admissionsInfoLayout;
    private TextView admissionInfoTv;
    private RecyclerView admissionInfoRv;
    private SchoolInfoGroupRecyclerAdapter admissionInfoAdapter;

    private ConstraintLayout gradeLayout;
    private TextView gradeTv;

    private ConstraintLayout facilityLayout;
    private TextView facilityTv;

    private TextView addressTv;

    private ConstraintLayout officialSiteLayout;
    private TextView officialSiteTv;

    private ConstraintLayout phoneLayout;
    private FlexboxLayout phoneNumberLayout;

    private CImageView navigateBgIv;
    private ImageView navigateIv;

    private WeworkEntranceView weworkEntranceView;

    /**
     * Shows the entrance view only when the response has a promotion with a non-empty banner image
     * URL; a null response, a missing promotion, an empty URL or an error all hide it. Both
     * branches return early when shouldCancelAsyncWorker reports true, so views are not touched
     * then.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallBack = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) return;
            //企业微信推广信息接口
            if (response == null || response.getPromotion() == null || TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.GONE);
            } else {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView view = response.getPromotion();
                weworkEntranceView.setDisplayData(view, 0);
                // The click opens the promotion with the same scene value 21 that
                // loadWeworkPromotion sends in its request, so the two must stay in step.
                weworkEntranceView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(21));
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the id under "extra_school_id", the key onCreate reads back; changing one without the
     * other makes onCreate fall back to id 0.
     */
    public static void start(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_school_id", id);
        BaseActivity.startActivity(context, bundle, HighSchoolDetailActivity.class);
    }

    /**
     * setContentView must come before initView, because initView looks up every view. initView
     * also shows the spinner before either request is sent. The two requests run independently,
     * and either callback may arrive first.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schoolId = getIntent().getIntExtra("extra_school_id", 0);
        // 初始化界面
        setContentView(R.layout.activity_high_school_detail);
        setLightStatusBar(false);
        initView();
        // 获取界面数据
        loadSchoolView(schoolId);
        // 上报阅读行为
        RankingApiClient.addBehaviorRecord(String.valueOf(schoolId), 225, "read");
        loadWeworkPromotion();
    }

    /**
     * Looks up the views, gives each list its layout manager and adapter, offsets the album and
     * toolbar by the status bar height, and wires clicks. The views that need schoolView start out
     * disabled.
     */
    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        containerLayout = findViewById(R.id.container_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleTv = findViewById(R.id.title_tv);
        albumImage = findViewById(R.id.album_iv);
        albumCountTv = findViewById(R.id.album_tv);
        albumGroup = findViewById(R.id.album_group);
        nameTv = findViewById(R.id.name_tv);
        tagLayout = findViewById(R.id.tag_layout);

        selectedRankingLayout = findViewById(R.id.selected_ranking_layout);
        RecyclerView rankingRecyclerView = findViewById(R.id.selected_ranking_rv);
        // Each list has nested scrolling turned off so it moves with the outer scrolling page
        // instead of scrolling on its own.
        rankingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankingRecyclerView.setNestedScrollingEnabled(false);
        selectedRankingAdapter = new SchoolSelectedRankingRecyclerAdapter();
        rankingRecyclerView.setAdapter(selectedRankingAdapter);

        // 动态设置margin_top
        ViewGroup.MarginLayoutParams albumImageParams = (ViewGroup.MarginLayoutParams) albumImage.getLayoutParams();
        // The album sits below the status bar plus a 44 dp toolbar. For example, a 72 px status
        // bar at density 3 gives 72 + 132 = 204 px of top margin. The same 44 is sent as
        // toolbarHeight to the selection-rule web page.
        albumImageParams.topMargin = statusBarHeight + PlatformUtil.dip2px(44);
        albumImage.setLayoutParams(albumImageParams);
        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // The toolbar gets only the status bar height as its margin, so it sits directly under
        // that area.
        toolbarParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(toolbarParams);
        shareIv = findViewById(R.id.share_iv);
        indicatorLayout = findViewById(R.id.indicator_layout);
        TextView indicatorDescTv = findViewById(R.id.indicator_desc_tv);
        RecyclerView indicatorRv = findViewById(R.id.indicator_rv);
        indicatorRv.setLayoutManager(new LinearLayoutManager(this));
        // Indicator rows are separated by a 12 dp divider, while the student-score and admission
        // lists below use 20 dp.
        indicatorRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 1));
        indicatorRv.setNestedScrollingEnabled(false);
        scoreIndicatorAdapter = new ScoreIndicatorRecyclerAdapter();
        indicatorRv.setAdapter(scoreIndicatorAdapter);

        schoolEvaluationLayout = findViewById(R.id.school_evaluation_layout);
        schoolEvaluationTv = findViewById(R.id.school_evaluation_tv);

        studentScoreLayout = findViewById(R.id.student_score_layout);
        studentScoreTv = findViewById(R.id.student_score_tv);
        studentScoreRv = findViewById(R.id.student_score_rv);
        studentScoreRv.setLayoutManager(new LinearLayoutManager(this));
        studentScoreRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20), 1));
        studentScoreRv.setNestedScrollingEnabled(false);
        studentScoreAdapter = new SchoolInfoGroupRecyclerAdapter();
        studentScoreRv.setAdapter(studentScoreAdapter);

        admissionsInfoLayout = findViewById(R.id.admissions_info_layout);
        admissionInfoTv = findViewById(R.id.admission_info_tv);
        admissionInfoRv = findViewById(R.id.admission_info_rv);
        admissionInfoRv.setLayoutManager(new LinearLayoutManager(this));
        admissionInfoRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20), 1));
        admissionInfoRv.setNestedScrollingEnabled(false);
        admissionInfoAdapter = new SchoolInfoGroupRecyclerAdapter();
        admissionInfoRv.setAdapter(admissionInfoAdapter);

        gradeLayout = findViewById(R.id.grade_layout);
        gradeTv = findViewById(R.id.grade_tv);

        facilityLayout = findViewById(R.id.facility_layout);
        facilityTv = findViewById(R.id.facility_tv);

        addressTv = findViewById(R.id.address_tv);

        officialSiteLayout = findViewById(R.id.official_site_layout);
        officialSiteTv = findViewById(R.id.official_site_tv);
        // The underline flag is OR-ed onto the existing paint flags so the flags already set stay
        // in place.
        officialSiteTv.setPaintFlags(officialSiteTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        phoneLayout = findViewById(R.id.phone_layout);
        phoneNumberLayout = findViewById(R.id.phone_number_layout);

        navigateBgIv = findViewById(R.id.navigate_bg_iv);
        navigateIv = findViewById(R.id.navigate_iv);

        weworkEntranceView = findViewById(R.id.wework_entrance_view);

        // One shared listener serves every clickable view and tells them apart by id. The
        // official-site text is wired later, in bindSchoolView, and only when a URL exists.
        navigateIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        albumImage.setOnClickListener(clickListener);
        indicatorDescTv.setOnClickListener(clickListener);
        navigateBgIv.setOnClickListener(clickListener);
        // indicatorDescTv is left enabled because its handler opens a fixed page and never reads
        // schoolView; the other four are enabled at the end of bindSchoolView.
        shareIv.setEnabled(false);
        navigateIv.setEnabled(false);
        albumImage.setEnabled(false);
        navigateBgIv.setEnabled(false);

        // progressBar comes from the base class; its indeterminate drawable is tinted with a
        // multiply color filter before it is shown for the load.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(HighSchoolDetailActivity.this, R.color.C_008FED), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * On success with info, the result is stored in the field and bound. On a null response or
     * null info, only the spinner is hidden. On error, the exception message is toasted and the
     * spinner hidden. containerLayout is only made visible in bindSchoolView, so both failure
     * paths leave the content area as the layout defines it.
     */
    private void loadSchoolView(int id) {
        HighSchoolNetwork.getHighSchoolView(id, requestTag, new RetrofitCallBack<HighSchoolViewResponse>() {
            @Override
            public void onSuccess(HighSchoolViewResponse response) {
                if (shouldCancelAsyncWorker()) return;
                // A null response or null info leaves schoolView unset. The buttons then stay
                // disabled, and only the spinner stops.
                if (response == null || response.getInfo() == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Stored in the field before binding because the click handlers read the field
                // later, not the parameter.
                schoolView = response.getInfo();
                bindSchoolView(schoolView);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                showToast2(e.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(21, requestTag, weworkPromotionCallBack);
    }

    /**
     * Each section follows one pattern: when its data is null or empty the section is set to GONE,
     * otherwise it is set to VISIBLE and filled. The parameter shadows the field, which holds the
     * same object when called from loadSchoolView.
     */
    private void bindSchoolView(HighSchoolView schoolView) {
        titleTv.setText(schoolView.getTitle());
        nameTv.setText(schoolView.getTitle());

        //相册
        if (schoolView.getPhotoUrls() != null && schoolView.getPhotoUrls().size() > 0) {
            albumImage.setVisibility(View.VISIBLE);
            albumImage.setImage(schoolView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            // The count label appears only with two or more photos. For 3 photos the label is
            // formatted with 3; with 1 photo the image shows and the count group is hidden.
            if (schoolView.getPhotoUrls().size() > 1) {
                albumGroup.setVisibility(View.VISIBLE);
                albumCountTv.setText(getString(R.string.album_number_format, schoolView.getPhotoUrls().size()));
            } else albumGroup.setVisibility(View.GONE);
        } else {
            albumImage.setVisibility(View.GONE);
            albumGroup.setVisibility(View.GONE);
        }

        // Old tags are cleared before adding, so rebinding cannot duplicate them. Tags are added
        // in this order: national status, supervision unit, grade; only the first call passes
        // true.
        tagLayout.removeAllViews();
        // isNationalSchool returns an object, and null means no national tag at all; both true and
        // false produce a label through getSchoolNational.
        if (schoolView.isNationalSchool() != null)
            ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout,
                    schoolView.getSchoolNational(HighSchoolDetailActivity.this), true);
        if (!TextUtils.isEmpty(schoolView.getSupervisionUnit()))
            ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout,
                    schoolView.getSupervisionUnit(), false);
        if (!TextUtils.isEmpty(schoolView.getGrade()))
            ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, schoolView.getGrade(),
                    false);

        // Ranking info
        if (schoolView.getRankingSeqDisplayViews() != null && schoolView.getRankingSeqDisplayViews().size() > 0) {
            selectedRankingLayout.setVisibility(View.VISIBLE);
            // The adapter receives the same 225 value that onCreate sends with the read behaviour
            // record.
            selectedRankingAdapter.setData(schoolView.getRankingSeqDisplayViews(), 225);
        } else {
            selectedRankingLayout.setVisibility(View.GONE);
        }

        // Score
        if (schoolView.getGuideScore() != null && schoolView.getGuideScore().size() > 0) {
            indicatorLayout.setVisibility(View.VISIBLE);
            scoreIndicatorAdapter.setData(schoolView.getGuideScore());
        } else
            indicatorLayout.setVisibility(View.GONE);

        // School overview
        if (!TextUtils.isEmpty(schoolView.getOverview())) {
            schoolEvaluationLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, schoolEvaluationTv, schoolView.getOverview(), 4, 56);
        } else
            schoolEvaluationLayout.setVisibility(View.GONE);

        // Student score
        if (schoolView.getStudentScoreInfo() != null) {
            studentScoreLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(schoolView.getStudentScoreInfo().getSummary())) {
                studentScoreTv.setVisibility(View.VISIBLE);
                ViewUtils.loadHtmlByTextView(this, studentScoreTv, schoolView.getStudentScoreInfo().getSummary(), 4, 56);
            } else
                studentScoreTv.setVisibility(View.GONE);

            if (schoolView.getStudentScoreInfo().getContents() != null && schoolView.getStudentScoreInfo().getContents().size() > 0) {
                studentScoreRv.setVisibility(View.VISIBLE);
                studentScoreAdapter.setData(schoolView.getStudentScoreInfo().getContents());
            } else
                studentScoreRv.setVisibility(View.GONE);

        } else
            studentScoreLayout.setVisibility(View.GONE);

        // Admission info
        if (schoolView.getAdmissionsInfo() != null) {
            admissionsInfoLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(schoolView.getAdmissionsInfo().getSummary())) {
                admissionInfoTv.setVisibility(View.VISIBLE);
                ViewUtils.loadHtmlByTextView(this, admissionInfoTv, schoolView.getAdmissionsInfo().getSummary(), 4, 56);
            } else
                admissionInfoTv.setVisibility(View.GONE);

            if (schoolView.getAdmissionsInfo().getContents() != null && schoolView.getAdmissionsInfo().getContents().size() > 0) {
                admissionInfoRv.setVisibility(View.VISIBLE);
                admissionInfoAdapter.setData(schoolView.getAdmissionsInfo().getContents());
            } else
                admissionInfoRv.setVisibility(View.GONE);

        } else
            admissionsInfoLayout.setVisibility(View.GONE);

        // Featured class
        if (!TextUtils.isEmpty(schoolView.getFeaturedClass())) {
            gradeLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, gradeTv, schoolView.getFeaturedClass(), 4, 56);
        } else
            gradeLayout.setVisibility(View.GONE);

        // School facilities
        if (!TextUtils.isEmpty(schoolView.getHardwareAndManagement())) {
            facilityLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, facilityTv, schoolView.getHardwareAndManagement(), 4, 56);
        } else
            facilityLayout.setVisibility(View.GONE);

        // Address and map image are set with no emptiness check, so this section never hides.
        addressTv.setText(schoolView.getAddress());

        navigateBgIv.setImage(schoolView.getStaticMapImgUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);

        // Official site
        if (!TextUtils.isEmpty(schoolView.getOfficialPage())) {
            officialSiteLayout.setVisibility(View.VISIBLE);
            officialSiteTv.setText(schoolView.getOfficialPage());
            // The listener is attached only here, so an empty official page leaves the text
            // without a handler as well as hidden.
            officialSiteTv.setOnClickListener(clickListener);
        } else
            officialSiteLayout.setVisibility(View.GONE);

        // Phone
        if (schoolView.getTelephones() == null || schoolView.getTelephones().size() <= 0)
            phoneLayout.setVisibility(View.GONE);
        else {
            phoneLayout.setVisibility(View.VISIBLE);
            // Old numbers are cleared before adding. Each phone gets its own underlined one-line
            // TextView, and its lambda captures that loop's number, so tapping dials the number
            // shown.
            phoneNumberLayout.removeAllViews();
            for (String phone : schoolView.getTelephones()) {
                TextView phoneTv = new TextView(this);
                phoneTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                phoneTv.setTextColor(ContextCompat.getColor(HighSchoolDetailActivity.this, R.color.C_018FED));
                phoneTv.setIncludeFontPadding(false);
                phoneTv.setLines(1);
                phoneTv.setPaintFlags(phoneTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                phoneTv.setText(phone);
                phoneTv.setOnClickListener(v -> PlatformUtil.dialPhone(HighSchoolDetailActivity.this, phone));
                phoneNumberLayout.addView(phoneTv);
            }
        }

        // Enabled only after every section is filled, so a tap now finds schoolView set.
        shareIv.setEnabled(true);
        navigateIv.setEnabled(true);
        albumImage.setEnabled(true);
        navigateBgIv.setEnabled(true);

        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // The offset listener is added only after binding, so the title swap starts once titleTv
        // already holds the school title.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Fully collapsed means the absolute offset equals the total scroll range. For a range
            // of 600, an offset of -600 shows the title and makes the header INVISIBLE, so it
            // keeps its space; -599 reverses both.
            if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
                titleTv.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.INVISIBLE);
            } else {
                titleTv.setVisibility(View.INVISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.album_iv:
                    // The photo list is copied into a new ArrayList before launch, and the viewer
                    // opens at index 0.
                    BigImageActivity.launch(HighSchoolDetailActivity.this, null, new ArrayList<>(schoolView.getPhotoUrls()), 0);
                    break;

                case R.id.indicator_desc_tv:
                    // The status bar height is converted back to dp for the web page. For example,
                    // 72 px at density 3 gives statusBarHeight=24, and toolbarHeight=44 matches
                    // the margin applied in initView.
                    String suffix = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(HighSchoolDetailActivity.this)) + "&toolbarHeight=44&isAnchor=1";
                    BizrankingWebviewActivity.openWebPageSimple(HighSchoolDetailActivity.this,
                            "https://zone.ranking.example/web-wx/#/cityService/school/selectionMechanism?schoolIndex=1",
                            suffix, getString(R.string.brand_ranking_selection_rule_title), true, false);
                    break;

                case R.id.navigate_bg_iv:
                    CityServiceDetailLocationActivity.start(HighSchoolDetailActivity.this, schoolView.getTitle(), schoolView.getAddress(), schoolView.getLocation());
                    break;

                case R.id.navigate_iv:
                    // The navigation dialog opens only when either of MapUtil's two map-app checks
                    // passes; otherwise a toast says no navigation software is installed. The
                    // dialog takes its coordinates from schoolView's location.
                    if (MapUtil.getInstance(HighSchoolDetailActivity.this).isInstallAMap() || MapUtil.getInstance(HighSchoolDetailActivity.this).isInstallBaiduMap()) {
                        NavigationDialog navigationDialog = new NavigationDialog(HighSchoolDetailActivity.this, schoolView.getTitle(), schoolView.getLocation().getLatitude(), schoolView.getLocation().getLongitude());
                        navigationDialog.show();
                    } else
                        showToastRes(R.string.navigation_software_not_install_toast);
                    break;

                case R.id.official_site_tv:
                    PlatformUtil.openBrowser(HighSchoolDetailActivity.this, schoolView.getOfficialPage());
                    break;

                case R.id.share_iv:
                    //分享
                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTargetUrl(String.format("https://h5.%s/web-wx/#", BizrankingPreHelper.getShareLink())
                                    + DETAIL_PATH + schoolId + "?schoolIndex=1")
                            .setTitle(schoolView.getTitle())
                            .setPhotoUrl(schoolView.getLogo());
                    new SharePopupDialog(HighSchoolDetailActivity.this, builder.create());
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by the instance tag stops this page's pending requests after it is gone. The
        // offset listener is removed because it holds view references from this activity.
        ApiClient.getInstance().cancelByTag(requestTag);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

}
