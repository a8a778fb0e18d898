/*
 * Shows the detail screen for one middle school. onCreate reads the school id from the launch
 * extras and builds the views with the action buttons disabled and the spinner showing. It then
 * sends a detail request, a promotion banner request and a behavior record, and both requests
 * share requestTag. A successful detail response is stored in schoolView and passed to
 * bindSchoolView, which fills or hides each section, enables the buttons, shows the content and
 * attaches the app bar listener. onDestroy cancels every tagged request and detaches that
 * listener.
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
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MiddleSchoolRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.MiddleSchoolView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.MiddleSchoolViewResponse;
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
 * 初中详情页面
 *
 */

public class MiddleSchoolDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Middle segment of the share link: host part, then this path, then schoolId, then the query.
     * For schoolId 123 the tail is dtlMultiSchool/123?schoolIndex=2.
     */
    public static final String SCHOOL_DETAIL_PATH = "/cityService/school/dtlMultiSchool/";

    /**
     * Both network calls from this screen carry this tag, so the single cancelByTag call in
     * onDestroy stops them all together.
     */
    private final String requestTag = this.toString();

    /**
     * Visible while the app bar is expanded or partly collapsed. The offset listener sets it to
     * INVISIBLE, which keeps its space, at full collapse.
     */
    private LinearLayout headerLayout;
    /**
     * Stays hidden until bindSchoolView reveals it at the end of a successful bind.
     */
    private LinearLayout containerLayout;
    private CImageView albumImage;
    private TextView albumCountText;
    private Group albumGroup;
    private TextView nameText;
    private FlexboxLayout tagLayout;
    private LinearLayout selectedRankingLayout;
    private SchoolSelectedRankingRecyclerAdapter selectedRankingAdapter;
    /**
     * Collapsed-toolbar title. The offset listener shows it only when the app bar is fully
     * collapsed.
     */
    private TextView titleText;
    private ConstraintLayout indicatorLayout;
    private ScoreIndicatorRecyclerAdapter indicatorAdapter;

    //学校评价
    private ConstraintLayout schoolEvaluationLayout;
    private TextView schoolEvaluationText;

    //中考成绩
    private ConstraintLayout studentScoreLayout;
    private TextView studentScoreText;
    private RecyclerView studentScoreRecycler;
    private SchoolInfoGroupRecyclerAdapter studentScoreAdapter;

    //招生信息
    private ConstraintLayout admissionsLayout;
    private TextView admissionText;
    private RecyclerView admissionRecycler;
    private SchoolInfoGroupRecyclerAdapter admissionAdapter;

    //特色班级
    private ConstraintLayout gradeLayout;
    private TextView gradeText;

    //设施环境
    private ConstraintLayout facilityLayout;
    private TextView facilityText;

    private TextView addressText;

    private ConstraintLayout officialSiteLayout;
    private TextView officialSiteText;

    private ConstraintLayout phoneLayout;
    private FlexboxLayout phoneNumberLayout;

    private ImageView shareImage;
    private CImageView navigateBgImage;
    private ImageView navigateImage;

    private WeworkEntranceView weworkEntranceView;

    /**
     * Null until the detail request returns a non-null detail. The click listener reads it, so the
     * views that use it stay disabled until binding.
     */
    private MiddleSchoolView schoolView;

    /**
     * Read from the launch extras, falling back to 0 when the extra is absent. The detail request,
     * the behavior record and the share URL all use it.
     */
    private int schoolId;

    private AppBarLayout appBarLayout;

    /**
     * The banner is shown only when the response, its promotion and the promotion's banner URL are
     * all present. Any other case hides it, including an error. Both paths return early when
     * shouldCancelAsyncWorker() is true, so a late reply changes no views.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView weworkPromotionView = response.getPromotion();
                weworkEntranceView.setDisplayData(weworkPromotionView, 0);
                // Opens the promotion with 21, the same scene value the request in
                // loadWeworkPromotion sends.
                weworkEntranceView.setOnClickListener(view -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(21));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * AppBarLayout reports 0 when fully expanded and down to minus the total scroll range when
     * fully collapsed. With a range of 300, an offset of -300 shows the title and hides the
     * header, while -299 shows the header again.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        int totalRange = appBarLayout.getTotalScrollRange();
        if (totalRange == Math.abs(verticalOffset)) {
            titleText.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * One listener serves every clickable view and dispatches on the view id. Every branch except
     * the indicator description reads schoolView, which is why those views are enabled only after
     * binding.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.album_iv:
                // Copies the photo URLs into a new list and opens the viewer at index 0. The album
                // view is GONE when there are no photos, so this only runs with at least one URL.
                BigImageActivity.launch(MiddleSchoolDetailActivity.this, null, new ArrayList<>(schoolView.getPhotoUrls()), 0);
                break;
            case R.id.indicator_desc_tv:
                String url = "https://zone.ranking-app.example/guiderank-wx/#/cityService/school/selectionMechanism?schoolIndex=2";
                // Adds the status bar height in dip and a fixed toolbar height of 44, the same
                // 44dp used for the album offset in initView. A 72px status bar at density 3 gives
                // statusBarHeight=24.
                String param = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(this)) + "&toolbarHeight=44&isAnchor=1";
                BizrankingWebviewActivity.openWebPageSimple(MiddleSchoolDetailActivity.this,
                        url, param,
                        getString(R.string.brand_ranking_selection_rule_title), true, false);
                break;
            case R.id.navigate_bg_iv:
                // Passes the title, address and location to the location screen, which is reached
                // through the static map image.
                CityServiceDetailLocationActivity.start(this, schoolView.getTitle(), schoolView.getAddress(), schoolView.getLocation());
                break;
            case R.id.navigate_iv:
                //打开百度或者高德进行导航
                if (!MapUtil.getInstance(MiddleSchoolDetailActivity.this).isInstallAMap()
                        && !MapUtil.getInstance(MiddleSchoolDetailActivity.this).isInstallBaiduMap()) {
                    showToastRes(R.string.navigation_software_not_install_toast);
                    break;
                }
                NavigationDialog navigationDialog = new NavigationDialog(this, schoolView.getTitle(), schoolView.getLocation().getLatitude(), schoolView.getLocation().getLongitude());
                navigationDialog.show();
                break;
            case R.id.official_site_tv:
                // This listener is attached in bindSchoolView only when the official page is
                // non-empty, so the URL passed here is never empty.
                PlatformUtil.openBrowser(this, schoolView.getOfficialPage());
                break;
            case R.id.share_iv:
                // Builds the link from the configured share host plus SCHOOL_DETAIL_PATH, schoolId
                // and schoolIndex=2. The school title is the share title and the logo is the share
                // image.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                                + SCHOOL_DETAIL_PATH
                                + schoolId + "?schoolIndex=2")
                        .setTitle(schoolView.getTitle())
                        .setPhotoUrl(schoolView.getLogo());
                new SharePopupDialog(this, builder.create());
                break;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schoolId = getIntent().getIntExtra("extra_school_id", 0);
        // The shared layout's score-section heading is replaced with the middle-school text in
        // initView.
        setContentView(R.layout.activity_high_school_detail);
        setLightStatusBar(false);
        initView();
        loadSchoolDetail(schoolId);
        // 226 is the same value passed with the selected rankings in bindSchoolView.
        RankingApiClient.addBehaviorRecord(String.valueOf(schoolId), 226, "read");
        loadWeworkPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }


    /**
     * The extra key must match the one onCreate reads, or the screen loads school 0.
     */
    public static void start(Context context, int schoolId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_school_id", schoolId);
        BaseActivity.startActivity(context, bundle, MiddleSchoolDetailActivity.class);
    }

    /**
     * Finds and configures the views, attaches the click listeners, disables the data-dependent
     * buttons and shows the spinner. It leaves every section's content empty until bindSchoolView
     * runs.
     */
    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        containerLayout = findViewById(R.id.container_layout);
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleText = findViewById(R.id.title_tv);

        //头部模块：名称、标签
        albumImage = findViewById(R.id.album_iv);
        albumCountText = findViewById(R.id.album_tv);
        albumGroup = findViewById(R.id.album_group);
        nameText = findViewById(R.id.name_tv);
        tagLayout = findViewById(R.id.tag_layout);
        selectedRankingLayout = findViewById(R.id.selected_ranking_layout);
        RecyclerView selectedRankingRecycler = findViewById(R.id.selected_ranking_rv);
        selectedRankingRecycler.setLayoutManager(new LinearLayoutManager(this));
        selectedRankingRecycler.setNestedScrollingEnabled(false);
        selectedRankingRecycler.setAdapter(selectedRankingAdapter = new SchoolSelectedRankingRecyclerAdapter());
        // Pushes the album below the toolbar, which is itself offset by the status bar. A 24dp
        // status bar at density 3 is 72px, and 44dp is 132px, so the top margin becomes 204px.
        ViewGroup.MarginLayoutParams albumLayoutParams = (ViewGroup.MarginLayoutParams) albumImage.getLayoutParams();
        albumLayoutParams.topMargin = statusBarHeight + PlatformUtil.dip2px(44f);
        albumImage.setLayoutParams(albumLayoutParams);
        // Moves the toolbar down by the status bar height so it sits beneath the status bar area.
        ViewGroup.MarginLayoutParams toolbarLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(toolbarLayoutParams);

        //评分指标
        indicatorLayout = findViewById(R.id.indicator_layout);
        shareImage = findViewById(R.id.share_iv);
        TextView indicatorDescText = findViewById(R.id.indicator_desc_tv);
        RecyclerView indicatorRecycler = findViewById(R.id.indicator_rv);
        indicatorRecycler.setLayoutManager(new LinearLayoutManager(this));
        indicatorRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f), 1));
        // Nested scrolling is turned off on every list here so each list scrolls as part of the
        // outer page.
        indicatorRecycler.setNestedScrollingEnabled(false);
        indicatorRecycler.setAdapter(indicatorAdapter = new ScoreIndicatorRecyclerAdapter());
        schoolEvaluationLayout = findViewById(R.id.school_evaluation_layout);
        schoolEvaluationText = findViewById(R.id.school_evaluation_tv);

        //中考成绩
        studentScoreLayout = findViewById(R.id.student_score_layout);
        TextView studentTitleText = findViewById(R.id.student_score_title_tv);
        // Overrides the heading text that comes from the shared layout.
        studentTitleText.setText(R.string.high_school_exam_score);
        studentScoreText = findViewById(R.id.student_score_tv);
        studentScoreRecycler = findViewById(R.id.student_score_rv);
        studentScoreRecycler.setLayoutManager(new LinearLayoutManager(this));
        studentScoreRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20f), 1));
        studentScoreRecycler.setNestedScrollingEnabled(false);
        studentScoreRecycler.setAdapter(studentScoreAdapter = new SchoolInfoGroupRecyclerAdapter());

        //招生信息
        admissionsLayout = findViewById(R.id.admissions_info_layout);
        admissionText = findViewById(R.id.admission_info_tv);
        admissionRecycler = findViewById(R.id.admission_info_rv);
        admissionRecycler.setLayoutManager(new LinearLayoutManager(this));
        admissionRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20f), 1));
        admissionRecycler.setNestedScrollingEnabled(false);
        admissionRecycler.setAdapter(admissionAdapter = new SchoolInfoGroupRecyclerAdapter());

        //特色班级
        gradeLayout = findViewById(R.id.grade_layout);
        gradeText = findViewById(R.id.grade_tv);

        //设施环境
        facilityLayout = findViewById(R.id.facility_layout);
        facilityText = findViewById(R.id.facility_tv);

        //地址
        addressText = findViewById(R.id.address_tv);
        officialSiteLayout = findViewById(R.id.official_site_layout);
        officialSiteText = findViewById(R.id.official_site_tv);
        // OR-ing the flag adds the underline and keeps any paint flags already set.
        officialSiteText.setPaintFlags(officialSiteText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        phoneLayout = findViewById(R.id.phone_layout);
        phoneNumberLayout = findViewById(R.id.phone_number_layout);
        navigateBgImage = findViewById(R.id.navigate_bg_iv);
        navigateImage = findViewById(R.id.navigate_iv);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);

        // Only these four views get the listener here. The official-site text gets it later in
        // bindSchoolView, and only when a URL exists.
        navigateImage.setOnClickListener(clickListener);
        shareImage.setOnClickListener(clickListener);
        albumImage.setOnClickListener(clickListener);
        indicatorDescText.setOnClickListener(clickListener);

        navigateBgImage.setOnClickListener(clickListener);


        // These four handlers read schoolView, which is still null here, so they stay disabled
        // until bindSchoolView enables them.
        shareImage.setEnabled(false);
        navigateImage.setEnabled(false);
        albumImage.setEnabled(false);
        navigateBgImage.setEnabled(false);

        // The spinner shows until a bind finishes, no detail info comes, or the request fails.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.C_008FED), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void loadSchoolDetail(int id) {
        // Sent with requestTag so onDestroy can cancel it. Only one detail request is made per
        // activity instance.
        MiddleSchoolRequests.getMiddleSchoolView(id, requestTag, new RetrofitCallBack<MiddleSchoolViewResponse>() {
            @Override
            public void onSuccess(MiddleSchoolViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null response or null detail info binds nothing. The progress bar stops, the
                // container is not revealed by this class, and the buttons stay disabled.
                if (response != null && response.getDetailInfo() != null) {
                    // The field is assigned before binding so that click handlers enabled during
                    // the bind already see the loaded data.
                    MiddleSchoolDetailActivity.this.schoolView = response.getDetailInfo();
                    bindSchoolView(schoolView);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Shows the exception's message as a toast. The container stays hidden and the
                // buttons stay disabled.
                showToast2(exception.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(21, requestTag, weworkPromotionCallback);
    }

    /**
     * Each section follows the same rule: it is shown and filled when its data is non-null and
     * non-empty, and set to GONE otherwise. Repeated binds therefore never leave a stale section
     * visible.
     */
    private void bindSchoolView(MiddleSchoolView schoolView) {
        titleText.setText(schoolView.getTitle());
        nameText.setText(schoolView.getTitle());
        // One photo shows only the image. Two or more also show the count group, so 5 photos
        // format the album count string with 5. No photos hide both views.
        if (schoolView.getPhotoUrls() != null && schoolView.getPhotoUrls().size() > 0) {
            albumImage.setVisibility(View.VISIBLE);
            albumImage.setImage(schoolView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            if (schoolView.getPhotoUrls().size() > 1) {
                albumGroup.setVisibility(View.VISIBLE);
                albumCountText.setText(getString(R.string.album_number_format, schoolView.getPhotoUrls().size()));
            } else {
                albumGroup.setVisibility(View.GONE);
            }
        } else {
            albumImage.setVisibility(View.GONE);
            albumGroup.setVisibility(View.GONE);
        }

        //标签
        tagLayout.removeAllViews();
        // Any non-null result, not only a true one, adds a tag, and its text comes from
        // getSchoolNational.
        if (schoolView.isNationalSchool() != null) {
            ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, schoolView.getSchoolNational(this), true);
        }
        if (!TextUtils.isEmpty(schoolView.getSupervisionUnit())) {
            ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, schoolView.getSupervisionUnit(), false);
        }
        if (!TextUtils.isEmpty(schoolView.getGrade())) {
            ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, schoolView.getGrade(), false);
        }

        // The selected-ranking list is shown only when it has at least one entry. Its adapter
        // receives the same 226 used in the behavior record.
        if (schoolView.getRankingSeqDisplayViews() != null && schoolView.getRankingSeqDisplayViews().size() > 0) {
            selectedRankingLayout.setVisibility(View.VISIBLE);
            selectedRankingAdapter.setData(schoolView.getRankingSeqDisplayViews(), 226);
        } else {
            selectedRankingLayout.setVisibility(View.GONE);
        }

        //评分指标
        if (schoolView.getGuideScore() != null && schoolView.getGuideScore().size() > 0) {
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorAdapter.setData(schoolView.getGuideScore());
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        // The overview is rendered as HTML with the same two numeric arguments used for every
        // rich-text section on this screen.
        if (!TextUtils.isEmpty(schoolView.getOverview())) {
            schoolEvaluationLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, schoolEvaluationText, schoolView.getOverview(), 4, 56);
        } else {
            schoolEvaluationLayout.setVisibility(View.GONE);
        }

        //中考成绩
        if (schoolView.getHighSchoolEntranceExamScore() != null) {
            studentScoreLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(schoolView.getHighSchoolEntranceExamScore().getSummary())) {
                studentScoreText.setVisibility(View.VISIBLE);
                ViewUtils.loadHtmlByTextView(this, studentScoreText, schoolView.getHighSchoolEntranceExamScore().getSummary(), 4, 56);
            } else {
                studentScoreText.setVisibility(View.GONE);
            }
            if (schoolView.getHighSchoolEntranceExamScore().getContents() != null && schoolView.getHighSchoolEntranceExamScore().getContents().size() > 0) {
                studentScoreRecycler.setVisibility(View.VISIBLE);
                studentScoreAdapter.setData(schoolView.getHighSchoolEntranceExamScore().getContents());
            } else {
                studentScoreRecycler.setVisibility(View.GONE);
            }
        } else {
            studentScoreLayout.setVisibility(View.GONE);
        }

        //招生信息
        if (schoolView.getAdmissionsInfo() != null) {
            admissionsLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(schoolView.getAdmissionsInfo().getSummary())) {
                admissionText.setVisibility(View.VISIBLE);
                ViewUtils.loadHtmlByTextView(this, admissionText, schoolView.getAdmissionsInfo().getSummary(), 4, 56);
            } else {
                admissionText.setVisibility(View.GONE);
            }
            if (schoolView.getAdmissionsInfo().getContents() != null && schoolView.getAdmissionsInfo().getContents().size() > 0) {
                admissionRecycler.setVisibility(View.VISIBLE);
                admissionAdapter.setData(schoolView.getAdmissionsInfo().getContents());
            } else {
                admissionRecycler.setVisibility(View.GONE);
            }
        } else {
            admissionsLayout.setVisibility(View.GONE);
        }

        //特色班级
        if (!TextUtils.isEmpty(schoolView.getFeaturedClass())) {
            gradeLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, gradeText, schoolView.getFeaturedClass(), 4, 56);
        } else {
            gradeLayout.setVisibility(View.GONE);
        }

        //设施环境
        if (!TextUtils.isEmpty(schoolView.getHardwareAndManagement())) {
            facilityLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, facilityText, schoolView.getHardwareAndManagement(), 4, 56);
        } else {
            facilityLayout.setVisibility(View.GONE);
        }

        //地址
        addressText.setText(schoolView.getAddress());
        navigateBgImage.setImage(schoolView.getStaticMapImgUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        if (!TextUtils.isEmpty(schoolView.getOfficialPage())) {
            officialSiteLayout.setVisibility(View.VISIBLE);
            officialSiteText.setText(schoolView.getOfficialPage());
            officialSiteText.setOnClickListener(clickListener);
        } else {
            officialSiteLayout.setVisibility(View.GONE);
        }
        // Rebuilds the phone row from scratch: one underlined, single-line, 15sp TextView per
        // number, each dialling its own number. The loop variable is captured per iteration, so
        // each tap dials the number it shows.
        if (schoolView.getTelephones() != null && schoolView.getTelephones().size() > 0) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneNumberLayout.removeAllViews();
            for (String phoneNumber : schoolView.getTelephones()) {
                TextView phoneTextView = new TextView(this);
                phoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                phoneTextView.setTextColor(ContextCompat.getColor(this, R.color.C_018FED));
                phoneTextView.setIncludeFontPadding(false);
                phoneTextView.setLines(1);
                phoneTextView.setPaintFlags(phoneTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                phoneTextView.setText(phoneNumber);
                phoneTextView.setOnClickListener(v -> PlatformUtil.dialPhone(MiddleSchoolDetailActivity.this, phoneNumber));
                phoneNumberLayout.addView(phoneTextView);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        // All sections are filled by now, so the handlers that read schoolView can safely be
        // enabled.
        shareImage.setEnabled(true);
        navigateImage.setEnabled(true);
        albumImage.setEnabled(true);
        navigateBgImage.setEnabled(true);

        // Showing the content and hiding the spinner here means the spinner lasts until the bind
        // completes.
        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // The header/title swap starts only after data is bound, so until then the layout's own
        // visibility settings apply.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }


}
