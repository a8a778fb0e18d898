/*
 * Shows the detail screen for one primary school, picked by an integer id from the launching
 * intent. onCreate sets the layout and initView finds and configures the views, leaving the
 * id-dependent controls disabled and the spinner showing. Two requests then run: the school
 * detail, whose success stores schoolView, fills each section through bindSchoolView and enables
 * those controls, and a promotion request that shows or hides the entrance view. Both requests
 * carry this instance's tag so onDestroy can cancel them. A shared click listener reads
 * schoolView, and an app bar offset listener swaps the collapsed title and the header.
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
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.PrimarySchoolService;
import com.brivavik.bizranking.network.bean.PrimarySchoolView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.PrimarySchoolViewResponse;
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

public class PrimarySchoolDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag built from this instance's toString and passed with both requests; onDestroy cancels by
     * the same tag, so the two must stay identical.
     */
    private final String tag = this.toString();
    /**
     * Path part of the share link; the share case appends the school id and a query, so id 42
     * gives "/cityService/school/dtlMultiSchool/42?schoolIndex=3".
     */
    public static final String DETAIL_PATH = "/cityService/school/dtlMultiSchool/";

    private AppBarLayout appBarLayout;
    private LinearLayout headerLayout;
    private LinearLayout containerLayout;
    private TextView titleText;
    private CImageView albumImage;
    private TextView albumText;
    private Group albumGroup;
    private TextView nameText;
    private FlexboxLayout tagLayout;
    private LinearLayout selectedRankingLayout;
    private SchoolSelectedRankingRecyclerAdapter selectedRankingAdapter;
    private ConstraintLayout indicatorLayout;
    private ScoreIndicatorRecyclerAdapter scoreIndicatorAdapter;
    private ConstraintLayout schoolEvaluationLayout;
    private TextView schoolEvaluationText;
    private ConstraintLayout furtherEducationLayout;
    private TextView furtherEducationText;
    private RecyclerView furtherEducationRecycler;
    private SchoolInfoGroupRecyclerAdapter infoGroupAdapter;
    private ConstraintLayout schoolFeatureLayout;
    private TextView schoolFeatureText;
    private ConstraintLayout admissionsInfoLayout;
    private TextView admissionInfoText;
    private TextView addressText;
    private ConstraintLayout officialSiteLayout;
    private TextView officialSiteText;
    private ConstraintLayout phoneLayout;
    private FlexboxLayout phoneNumberLayout;
    private CImageView navigateBgImage;
    private ImageView navigateButton;
    private ImageView shareButton;
    private WeworkEntranceView weworkEntranceView;

    /**
     * Stays null until a detail response with non-null detail info arrives; the click handlers
     * dereference it, which is why the controls that use it start disabled.
     */
    private PrimarySchoolView schoolView;
    /**
     * Read from the intent in onCreate; when the extra is missing it is 0 and that id is still
     * requested, shared and recorded.
     */
    private int schoolId;

    /**
     * Shows the entrance only when the response has a promotion whose banner image URL is
     * non-empty; any other response, and any error, hides it. The click opens the promotion for
     * scene 21, the same scene number the request uses.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse result) {
            // Returns before touching views once the base class reports async work should be
            // dropped, such as after teardown.
            if (shouldCancelAsyncWorker()) return;
            if (result != null && result.getPromotion()!= null && !TextUtils.isEmpty(result.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotionView = result.getPromotion();
                weworkEntranceView.setDisplayData(promotionView, 0);
                weworkEntranceView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(21));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Treats the bar as collapsed only when the absolute offset equals the total scroll range:
     * with a range of 300, offset -300 shows the title and hides the header, while -299 shows the
     * header again. INVISIBLE keeps the header's space in the layout.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)){
            titleText.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Dispatches by view id for every view this listener is attached to; all cases except the
     * indicator description read schoolView and so rely on the data having loaded.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.album_iv:
                // Opens the image viewer at index 0 with a new list copied from the photo URLs;
                // the album image is only shown when that list is non-empty.
                BigImageActivity.launch(PrimarySchoolDetailActivity.this, null, new ArrayList<String>(schoolView.getPhotoUrls()), 0);
                break;
            case R.id.navigate_iv:
                // Offers the navigation dialog when either map app is installed, passing the
                // school's title and coordinates; otherwise only a toast is shown.
                if (MapUtil.getInstance(this).isInstallAMap()||MapUtil.getInstance(this).isInstallBaiduMap()) {
                    new NavigationDialog(this,schoolView.getTitle(),schoolView.getLocation().getLatitude(),schoolView.getLocation().getLongitude()).show();
                }else{
                    showToastRes(R.string.navigation_software_not_install_toast);
                }
                break;
            case R.id.official_site_tv:
                PlatformUtil.openBrowser(this, schoolView.getOfficialPage());
                break;
            case R.id.share_iv:
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(String.format("https://h5.%s/portal-wx/#", BizrankingPreHelper.getShareLink())+DETAIL_PATH+schoolId+"?schoolIndex=3")
                        .setTitle(schoolView.getTitle())
                        .setPhotoUrl(schoolView.getFirstPhotoUrl());
                new SharePopupDialog(this, builder.create());
                break;
            case R.id.indicator_desc_tv:
                String url = "https://zone.portal.example/portal-wx/#/cityService/school/selectionMechanism?schoolIndex=3";
                // Passes the status bar height converted with px2dip and a toolbar height of 44,
                // the same 44 dp initView uses to offset the album image, so the web page can lay
                // itself out below both.
                String params = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(this)) + "&toolbarHeight=44&isAnchor=1"; //dp
                BizrankingWebviewActivity.openWebPageSimple(this, url, params,
                        getString(R.string.brand_ranking_selection_rule_title), true, false);
                break;
            // Opens the location screen with the school's title, address and location object.
            case R.id.navigate_bg_iv:
                CityServiceDetailLocationActivity.start(this, schoolView.getTitle(), schoolView.getAddress(), schoolView.getLocation());
                break;
        }
    };

    /**
     * Order matters: the layout must be set before initView looks up views, and initView must run
     * before the requests so their callbacks find the fields assigned.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schoolId = getIntent().getIntExtra("extra_school_id", 0);
        setContentView(R.layout.activity_primary_school_detail);
        setLightStatusBar(false);
        initView();
        loadSchoolDetail(schoolId);
        // Records a "read" behavior for this school under 227, the same number passed to the
        // selected-ranking adapter.
        RankingApiClient.addBehaviorRecord(String.valueOf(schoolId), 227, "read");
        loadWeworkPromotion();
    }

    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);

        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        containerLayout = findViewById(R.id.container_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        
        titleText = findViewById(R.id.title_tv);
        albumImage = findViewById(R.id.album_iv);
        albumText = findViewById(R.id.album_tv);
        albumGroup = findViewById(R.id.album_group);
        
        nameText = findViewById(R.id.name_tv);
        tagLayout = findViewById(R.id.tag_layout);
        selectedRankingLayout = findViewById(R.id.selected_ranking_layout);
        RecyclerView selectedRankingRv = findViewById(R.id.selected_ranking_rv);
        selectedRankingRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the list scrolls with the outer content instead of on
        // its own; the indicator and further-education lists do the same.
        selectedRankingRv.setNestedScrollingEnabled(false);
        selectedRankingAdapter = new SchoolSelectedRankingRecyclerAdapter();
        selectedRankingRv.setAdapter(selectedRankingAdapter);
        
        // Place the album image below the status bar and the toolbar
        ViewGroup.MarginLayoutParams albumImageLayoutParams = (ViewGroup.MarginLayoutParams) albumImage.getLayoutParams();
        albumImageLayoutParams.topMargin = PlatformUtil.dip2px(44) + statusBarHeight;
        albumImage.setLayoutParams(albumImageLayoutParams);

        ViewGroup.MarginLayoutParams toolbarLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Shifts the toolbar down by the status bar height; together with the album margin above,
        // the image ends up 44 dp below the toolbar's top.
        toolbarLayoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(toolbarLayoutParams);

        shareButton = findViewById(R.id.share_iv);

        indicatorLayout = findViewById(R.id.indicator_layout);
        TextView indicatorDesTv = findViewById(R.id.indicator_desc_tv);
        RecyclerView indicatorRecyclerView = findViewById(R.id.indicator_rv);
        indicatorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        indicatorRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 1));
        indicatorRecyclerView.setNestedScrollingEnabled(false);
        scoreIndicatorAdapter = new ScoreIndicatorRecyclerAdapter();
        indicatorRecyclerView.setAdapter(scoreIndicatorAdapter);
        
        schoolEvaluationLayout = findViewById(R.id.school_evaluation_layout);
        schoolEvaluationText = findViewById(R.id.school_evaluation_tv);
        furtherEducationLayout = findViewById(R.id.further_education_layout);
        furtherEducationText = findViewById(R.id.further_education_tv);
        furtherEducationRecycler = findViewById(R.id.further_education_rv);
        furtherEducationRecycler.setLayoutManager(new LinearLayoutManager(this));
        furtherEducationRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20), 1));
        furtherEducationRecycler.setNestedScrollingEnabled(false);
        infoGroupAdapter = new SchoolInfoGroupRecyclerAdapter();
        furtherEducationRecycler.setAdapter(infoGroupAdapter);
        
        schoolFeatureLayout = findViewById(R.id.school_feature_layout);
        schoolFeatureText = findViewById(R.id.school_feature_tv);
        admissionsInfoLayout = findViewById(R.id.admissions_info_layout);
        admissionInfoText = findViewById(R.id.admission_info_tv);
        addressText = findViewById(R.id.address_tv);
        officialSiteLayout = findViewById(R.id.official_site_layout);
        officialSiteText = findViewById(R.id.official_site_tv);
        // ORs in the underline flag so the existing paint flags are kept.
        officialSiteText.setPaintFlags(officialSiteText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        phoneLayout = findViewById(R.id.phone_layout);
        phoneNumberLayout = findViewById(R.id.phone_number_layout);
        navigateBgImage = findViewById(R.id.navigate_bg_iv);
        navigateButton = findViewById(R.id.navigate_iv);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);
        
        navigateButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        albumImage.setOnClickListener(clickListener);
        indicatorDesTv.setOnClickListener(clickListener);
        navigateBgImage.setOnClickListener(clickListener);

        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        
        // These four handlers need schoolView, so they stay disabled until bindSchoolView runs;
        // the indicator description stays enabled because its handler uses a fixed URL.
        shareButton.setEnabled(false);
        navigateButton.setEnabled(false);
        albumImage.setEnabled(false);
        navigateBgImage.setEnabled(false);

        // Tints the base class's progress bar and shows it; it is hidden again on success, on an
        // empty result or on error.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.C_008FED), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void loadSchoolDetail(int id) {
        PrimarySchoolService.getPrimarySchoolView(id, tag, new RetrofitCallBack<PrimarySchoolViewResponse>() {
            @Override
            public void onSuccess(PrimarySchoolViewResponse result) {
                if (shouldCancelAsyncWorker()) return;
                // A null result or null detail info binds nothing. The progress bar stops and the
                // buttons stay disabled.
                if (result != null && result.getDetailInfo() != null) {
                    // Stored before binding so that the click handlers, enabled at the end of
                    // bindSchoolView, see the data.
                    schoolView = result.getDetailInfo();
                    bindSchoolView(result.getDetailInfo());
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                // Shows the error message and stops the spinner; the content container is not made
                // visible and the controls stay disabled.
                showToast2(e.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(21, tag, weworkPromotionCallback);
    }

    /**
     * Fills each section from the response, showing a section only when its data is present and
     * hiding it otherwise, then enables the controls and reveals the content.
     */
    private void bindSchoolView(PrimarySchoolView data) {
        titleText.setText(data.getTitle());
        nameText.setText(data.getTitle());

        if (data.getPhotoUrls() != null && data.getPhotoUrls().size() > 0) {
            albumImage.setVisibility(View.VISIBLE);
            albumImage.setImage(data.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);

            // The album count appears only with more than one photo: three URLs show the group
            // with the format filled with 3, while a single photo shows the image without the
            // group.
            if (data.getPhotoUrls().size() > 1) {
                albumGroup.setVisibility(View.VISIBLE);
                albumText.setText(getString(R.string.album_number_format, data.getPhotoUrls().size()));
            } else {
                albumGroup.setVisibility(View.GONE);
            }
        } else {
            albumImage.setVisibility(View.GONE);
            albumGroup.setVisibility(View.GONE);
        }

        // Clears old tags first, then appends up to three in a fixed order: the national tag, the
        // supervision unit and the grade.
        tagLayout.removeAllViews();
        // A null flag means no national tag is added; a non-null value adds the text from
        // getSchoolNational.
        if(data.isNationalSchool()!=null) {
            ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, data.getSchoolNational(this), true);
        }
        if(data.getSupervisionUnit()!=null&&!data.getSupervisionUnit().isEmpty()) ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, data.getSupervisionUnit(), false);
        if(data.getGrade()!=null&&!data.getGrade().isEmpty()) ViewUtils.initFlexboxView(this, R.layout.view_school_detail_flex_box, tagLayout, data.getGrade(), false);

        if(data.getRankingSeqDisplayViews()!=null&&data.getRankingSeqDisplayViews().size()>0) {
            selectedRankingLayout.setVisibility(View.VISIBLE);
            // Shows the ranking list only when there is at least one entry, passing 227 as the
            // ranking adapter's second argument.
            selectedRankingAdapter.setData(data.getRankingSeqDisplayViews(), 227);
        }else{
            selectedRankingLayout.setVisibility(View.GONE);
        }

        if (data.getGuideScore()!=null&&data.getGuideScore().size()>0) {
            indicatorLayout.setVisibility(View.VISIBLE);
            scoreIndicatorAdapter.setData(data.getGuideScore());
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        
        // The overview, admissions info and school feature text are each rendered as HTML with the
        // same helper and arguments, and hidden when empty.
        if (!TextUtils.isEmpty(data.getOverview())) {
            schoolEvaluationLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, schoolEvaluationText, data.getOverview(), 4, 56);
        } else {
            schoolEvaluationLayout.setVisibility(View.GONE);
        }

        // The section shows whenever the object exists, even if both summary and contents are
        // empty; each part inside it is hidden on its own when empty.
        if(data.getFurtherEducation()!=null){
            furtherEducationLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(data.getFurtherEducation().getSummary())){
                furtherEducationText.setVisibility(View.VISIBLE);
                ViewUtils.loadHtmlByTextView(this,furtherEducationText,data.getFurtherEducation().getSummary(), 4, 56);
            }else{
                furtherEducationText.setVisibility(View.GONE);
            }
            if (data.getFurtherEducation().getContents()!=null&&data.getFurtherEducation().getContents().size()>0){
                furtherEducationRecycler.setVisibility(View.VISIBLE);
                infoGroupAdapter.setData(data.getFurtherEducation().getContents());
            }else{
                furtherEducationRecycler.setVisibility(View.GONE);
            }
        }else{
            furtherEducationLayout.setVisibility(View.GONE);
        }

        //招生信息
        if(!TextUtils.isEmpty(data.getAdmissionsInfo())){
            admissionsInfoLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this,admissionInfoText,data.getAdmissionsInfo(), 4, 56);
        }else{
            admissionsInfoLayout.setVisibility(View.GONE);
        }
        //学校特色
        if(!TextUtils.isEmpty(data.getSchoolFeature())){
            schoolFeatureLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this,schoolFeatureText,data.getSchoolFeature(), 4, 56);
        }else{
            schoolFeatureLayout.setVisibility(View.GONE);
        }

        // Address and static map image are set without checks, unlike the other sections.
        addressText.setText(data.getAddress());
        navigateBgImage.setImage(data.getStaticMapImgUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);

        if (!TextUtils.isEmpty(data.getOfficialPage())) {
            officialSiteLayout.setVisibility(View.VISIBLE);
            officialSiteText.setText(data.getOfficialPage());
            // The click listener is attached here only, and only with a non-empty URL, so the
            // browser case always receives a non-empty page.
            officialSiteText.setOnClickListener(clickListener);
        } else {
            officialSiteLayout.setVisibility(View.GONE);
        }

        if (data.getTelephones() != null && data.getTelephones().size() > 0) { 
            phoneLayout.setVisibility(View.VISIBLE);
            // Clears previous numbers before adding; each number gets a single-line underlined 15
            // sp TextView that dials that number on tap, captured per loop iteration.
            phoneNumberLayout.removeAllViews();
            for (String phone : data.getTelephones()) {
                TextView textView = new TextView(this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(ContextCompat.getColor(this, R.color.C_018FED));
                textView.setIncludeFontPadding(false);
                textView.setLines(1);
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView.setText(phone);
                textView.setOnClickListener(v -> PlatformUtil.dialPhone(PrimarySchoolDetailActivity.this, phone));
                phoneNumberLayout.addView(textView);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
        // Enabled only here, after schoolView has been set, so the handlers that read it cannot
        // run on null.
        shareButton.setEnabled(true);
        navigateButton.setEnabled(true);
        albumImage.setEnabled(true);
        navigateBgImage.setEnabled(true);

        // Shows the content only on this success path; an empty result or an error leaves the
        // container as the layout defines it.
        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Cancels this instance's pending requests by tag and detaches the offset listener from the
     * app bar.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(tag);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Puts the id under the same "extra_school_id" key onCreate reads; the two keys must match or
     * the screen loads id 0.
     */
    public static void launch(Context context, int schoolId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_school_id", schoolId);
        BaseActivity.startActivity(context, bundle, PrimarySchoolDetailActivity.class);
    }
}
