/*
 * Shows a detail page for one hospital, or for one department of it when a nonzero department id
 * is passed. onCreate reads both ids from the launching intent, wires every view in initView, then
 * starts the detail and promotion requests. Both requests share requestTag, so onDestroy can
 * cancel them together. A successful detail response stores the HospitalDetailView and hands it to
 * bindDetail, which shows or hides each section according to which fields the response filled.
 * Clicks on the share, phone and ranking views are handled in clickListener, which reads the
 * stored detail and the values bindDetail put into view tags.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.HospitalAddressRecyclerAdapter;
import com.brivavik.bizranking.adapter.HospitalDepartmentSeqRecyclerAdapter;
import com.brivavik.bizranking.adapter.HospitalDoctorRecyclerAdapter;
import com.brivavik.bizranking.adapter.HospitalStrengthGridAdapter;
import com.brivavik.bizranking.adapter.ScoreIndicatorRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.dialog.RichTextDescriptionDialog;
import com.brivavik.bizranking.dialog.PhoneDialog;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalDepartmentSeqDisplayView;
import com.brivavik.bizranking.network.bean.HospitalDetailView;
import com.brivavik.bizranking.network.bean.NameScoreView;
import com.brivavik.bizranking.network.bean.RankingSeqDisplayView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.HospitalDetailViewResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.webview.HtmlContentHelper;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HospitalActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Positional template for the share link's path; for hospitalId 12 and departmentId 0 it gives
     * "/cityService/hospital/detail?hospitalId=12&departmentId=0".
     */
    public static final String HOSPITAL_DETAIL_URL_FORMAT = "/cityService/hospital/detail?hospitalId=%1$d&departmentId=%2$d";
    // views
    private AppBarLayout appBarLayout;
    private LinearLayout headerLayout;
    private TextView titleTv;
    private ImageView shareIv;
    private TextView nameTv;
    private FlexboxLayout tagLayout;
    private TextView nationSeqTv;
    private TextView addressTv;
    private HospitalAddressRecyclerAdapter addressAdapter;
    private TextView phoneTv;
    private LinearLayout containerLayout;

    private WeworkEntranceView weworkEntranceView;
    // 评估指标
    private ConstraintLayout indicatorLayout;
    private TextView indicatorDescTv;
    private ScoreIndicatorRecyclerAdapter indicatorAdapter;
    // 科室介绍
    private ConstraintLayout departmentIntroductionLayout;
    private TextView departmentIntroductionTitleTv;
    private TextView departmentIntroductionTv;
    private TextView departmentNationSeqTv;
    private TextView departmentCitySeqTv;
    // 科室专家
    private ConstraintLayout doctorLayout;
    private TextView doctorTitleTv;
    private TextView viewMoreDoctorTv;
    private HospitalDoctorRecyclerAdapter doctorAdapter;
    // 医院简介
    private ConstraintLayout hospitalIntroductionLayout;
    private TextView hospitalIntroductionTv;
    private TextView hospitalIntroductionExpandTv;
    private ImageView hospitalIntroductionExpandIv;
    // 重点专科榜
    private ConstraintLayout clinicalSpecialtyLayout;
    private LinearLayout clinicalNationLevelLayout;
    private TextView clinicalNationLevelTv;
    private LinearLayout clinicalProvinceLevelLayout;
    private TextView clinicalProvinceLevelTv;
    private LinearLayout clinicalCityLevelLayout;
    private TextView clinicalCityLevelTv;
    // 特色服务
    private ConstraintLayout specialServiceLayout;
    private TextView specialServiceTv;
    // 医院实力
    private ConstraintLayout hospitalStrengthLayout;
    private HospitalStrengthGridAdapter strengthAdapter;
    // 科室排名
    private ConstraintLayout departmentRankingLayout;
    private HospitalDepartmentSeqRecyclerAdapter departmentRankingAdapter;

    // params
    private int hospitalId;
    /**
     * Zero selects the hospital-wide request in loadDetail and is the only case in which
     * bindDetail shows the evaluation indicators; any other value selects the department request.
     */
    private int departmentId;

    // data
    private HospitalDetailView hospitalDetail;
    /**
     * Set from each non-null detail response and handed to the indicator description dialog the
     * first time that dialog is built.
     */
    private String scoreStatement;

    // dialogs
    private RichTextDescriptionDialog indicatorDescDialog;

    // variables
    private final String requestTag = this.toString();

    /**
     * Puts both ids into the extras under the same keys onCreate reads back, so those key strings
     * must stay in step.
     */
    public static void startWithDepartment(Context context, int hospitalId, int departmentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_hospital_id", hospitalId);
        bundle.putInt("extra_department_id", departmentId);
        BaseActivity.startActivity(context, bundle, HospitalActivity.class);
    }

    /**
     * Passes department id 0, which the rest of the class treats as "no department": the
     * hospital-wide request and the indicator section.
     */
    public static void start(Context context, int hospitalId) {
        startWithDepartment(context, hospitalId, 0);
    }

    /**
     * The order matters: initView must run before loadDetail and loadPromotion, because their
     * callbacks write to the views and progress bar that initView looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_hospital);

        // A missing extra falls back to 0; for departmentId that is the hospital-wide case, and
        // hospitalId 0 is passed on to the request unchanged.
        hospitalId = getIntent().getIntExtra("extra_hospital_id", 0);
        departmentId = getIntent().getIntExtra("extra_department_id", 0);

        initView();
        loadDetail(hospitalId, departmentId);

        // 上报行为
        RankingApiClient.addBehaviorRecord(String.valueOf(hospitalId), 223, "read");

        // Runs independently of the detail request; its callback only touches the promotion
        // entrance view, so the two responses may arrive in either order.
        loadPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestTag is this activity's own toString(), so only requests started by this instance
        // are cancelled, and late callbacks are not delivered to a destroyed screen.
        ApiClient.getInstance().cancelByTag(requestTag);
        // Safe to call even when bindDetail never ran and the listener was never added.
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Looks up and configures every view once; the section layouts stay as the layout file defines
     * them until bindDetail sets their visibility.
     */
    private void initView() {
        appBarLayout = findViewById(R.id.appbar_layout);
        headerLayout = findViewById(R.id.header_layout);

        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleTv = findViewById(R.id.title_tv);
        shareIv = findViewById(R.id.share_iv);
        // 重新设置marginTop
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // The activity has no stock toolbar and lays out under the status bar, so the custom
        // toolbar is pushed down by the measured status bar height.
        params.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params);

        nameTv = findViewById(R.id.name_tv);
        final ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) nameTv.getLayoutParams();
        // The hospital name is pushed below the status bar plus a further 44 dp, so it starts
        // beneath the toolbar row instead of behind it.
        params1.topMargin = statusBarHeight + PlatformUtil.dip2px(44);
        nameTv.setLayoutParams(params1);

        tagLayout = findViewById(R.id.tag_layout);
        nationSeqTv = findViewById(R.id.nation_seq_tv);
        addressTv = findViewById(R.id.address_tv);
        RecyclerView addressRecyclerView = findViewById(R.id.address_rv);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6)));
        // Nested scrolling is turned off on each list here so the lists move with the surrounding
        // page rather than scrolling on their own.
        addressRecyclerView.setNestedScrollingEnabled(false);
        addressRecyclerView.setAdapter(addressAdapter = new HospitalAddressRecyclerAdapter());
        phoneTv = findViewById(R.id.phone_tv);

        containerLayout = findViewById(R.id.container_layout);

        weworkEntranceView = findViewById(R.id.wework_entrance_view);

        indicatorLayout = findViewById(R.id.indicator_layout);
        indicatorDescTv = findViewById(R.id.indicator_desc_tv);
        RecyclerView indicatorRecyclerView = findViewById(R.id.indicator_rv);
        indicatorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        indicatorRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        indicatorRecyclerView.setNestedScrollingEnabled(false);
        indicatorRecyclerView.setAdapter(indicatorAdapter = new ScoreIndicatorRecyclerAdapter());
        departmentIntroductionLayout = findViewById(R.id.department_introduction_layout);
        departmentIntroductionTitleTv = findViewById(R.id.department_introduction_title_tv);
        departmentIntroductionTv = findViewById(R.id.department_introduction_tv);
        departmentNationSeqTv = findViewById(R.id.department_nation_seq_tv);
        departmentCitySeqTv = findViewById(R.id.department_city_seq_tv);
        doctorLayout = findViewById(R.id.doctor_layout);
        doctorTitleTv = findViewById(R.id.doctor_title_tv);
        viewMoreDoctorTv = findViewById(R.id.view_more_doctor_tv);
        RecyclerView doctorRecyclerView = findViewById(R.id.doctor_rv);
        doctorAdapter = new HospitalDoctorRecyclerAdapter();
        doctorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        doctorRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        doctorRecyclerView.setNestedScrollingEnabled(false);
        doctorRecyclerView.setAdapter(doctorAdapter);

        hospitalIntroductionLayout = findViewById(R.id.hospital_introduction_layout);
        hospitalIntroductionTv = findViewById(R.id.hospital_introduction_tv);
        hospitalIntroductionExpandTv = findViewById(R.id.hospital_introduction_expand_tv);
        hospitalIntroductionExpandIv = findViewById(R.id.hospital_introduction_expand_iv);
        clinicalSpecialtyLayout = findViewById(R.id.clinical_specialty_layout);
        clinicalNationLevelLayout = findViewById(R.id.clinical_nation_level_layout);
        clinicalNationLevelTv = findViewById(R.id.clinical_nation_level_tv);
        clinicalProvinceLevelLayout = findViewById(R.id.clinical_province_level_layout);
        clinicalProvinceLevelTv = findViewById(R.id.clinical_province_level_tv);
        clinicalCityLevelLayout = findViewById(R.id.clinical_city_level_layout);
        clinicalCityLevelTv = findViewById(R.id.clinical_city_level_tv);
        specialServiceLayout = findViewById(R.id.special_service_layout);
        specialServiceTv = findViewById(R.id.special_service_tv);
        hospitalStrengthLayout = findViewById(R.id.hospital_strength_layout);
        RecyclerView strengthRecyclerView = findViewById(R.id.hospital_strength_rv);
        // Hospital strength items are laid out as a two-column grid, so for example five entries
        // fill three rows.
        strengthRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        strengthRecyclerView.setNestedScrollingEnabled(false);
        strengthRecyclerView.setAdapter(strengthAdapter = new HospitalStrengthGridAdapter());
        departmentRankingLayout = findViewById(R.id.department_ranking_layout);
        RecyclerView departmentRankingRecyclerView = findViewById(R.id.department_ranking_rv);
        departmentRankingAdapter = new HospitalDepartmentSeqRecyclerAdapter();
        departmentRankingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        departmentRankingRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16)));
        departmentRankingRecyclerView.setNestedScrollingEnabled(false);
        departmentRankingRecyclerView.setAdapter(departmentRankingAdapter);

        shareIv.setOnClickListener(clickListener);
        indicatorDescTv.setOnClickListener(clickListener);

        // Both are disabled until data exists: sharing reads hospitalDetail and the indicator
        // dialog reads scoreStatement, and both are null before the first response.
        shareIv.setEnabled(false);
        indicatorDescTv.setEnabled(false);

        // progressBar comes from the base class. It is tinted here and stays visible until the
        // detail is bound, a response without one comes, or an error arrives.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.C_00A9A8), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one callback and sends it through one of two request methods, chosen by whether a
     * department was given; the callback is the only place hospitalDetail and scoreStatement are
     * assigned.
     */
    private void loadDetail(int hospitalId, int departmentId) {
        RetrofitCallBack<HospitalDetailViewResponse> callBack = new RetrofitCallBack<HospitalDetailViewResponse>() {
            @Override
            public void onSuccess(HospitalDetailViewResponse result) {
                // Skips all view work when the base class's shouldCancelAsyncWorker reports true,
                // so nothing runs against a screen that is going away.
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // A response without a detail leaves the header hidden and stops the progress bar,
                // as bindDetail and onError do.
                if (result == null || result.getDetail() == null) {
                    progressBar.setVisibility(View.GONE);
                }
                // The score statement is taken even when the detail itself is missing, so the
                // indicator description can still be enabled without a bound detail.
                if (result != null) {
                    if (result.getDetail() != null) {
                        hospitalDetail = result.getDetail();
                        bindDetail(hospitalDetail);
                    }

                    scoreStatement = result.getScoreStatement();
                    // From here on the description button works, even if getScoreStatement
                    // returned null.
                    indicatorDescTv.setEnabled(true);
                }
            }

            @Override
            public void onError(CustomException ce) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast2(ce.getMessage());
                // On failure the screen keeps whatever visibility the layout gave it, and only the
                // spinner is removed after the toast.
                progressBar.setVisibility(View.GONE);
            }
        };
        // For example startWithDepartment(ctx, 7, 3) goes to getHospitalDetailByDepartment(7, 3,
        // ...), while start(ctx, 7) goes to getHospitalDetail(7, ...).
        if (departmentId == 0) {
            HospitalRequests.getHospitalDetail(hospitalId, requestTag, callBack);
        } else {
            HospitalRequests.getHospitalDetailByDepartment(hospitalId, departmentId, requestTag, callBack);
        }
    }

    /**
     * Held as a field so one callback instance serves the promotion request; it shows or hides the
     * promotion entrance.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallBack = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse result) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // The entrance is shown only when there is a promotion with a non-empty banner image
            // URL; a missing promotion, a missing or empty URL, or an error all hide it.
            if (result != null && result.getPromotion() != null && !TextUtils.isEmpty(result.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotion = result.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
                // The click passes the same fixed code 25 that loadPromotion requests with.
                weworkEntranceView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(25));
            } else {
                weworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException ce) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            weworkEntranceView.setVisibility(View.GONE);
        }
    };

    /**
     * Tagged with requestTag like the detail request, so it is cancelled in onDestroy as well.
     */
    private void loadPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(25, requestTag, promotionCallBack);
    }

    /**
     * Turns one detail into the whole page: each section is made VISIBLE or GONE from its own
     * fields, so a section hidden on one bind can reappear on another. It finishes by revealing
     * the header and content, stopping the spinner and adding the collapse listener.
     */
    private void bindDetail(HospitalDetailView hospital) {
        titleTv.setText(hospital.getTitle());
        nameTv.setText(hospital.getTitle());
        // Tags are cleared before re-adding, so binding again does not duplicate the city and
        // medical-center chips.
        tagLayout.removeAllViews();
        if (!TextUtils.isEmpty(hospital.getCityName())) {
            ViewUtils.initFlexboxView(this, R.layout.flexbox_white_a20_bg_radius_4_28, tagLayout, hospital.getCityName(), false);
        }
        if (hospital.getNationalMedicalCenter() != null) {
            for (String s : hospital.getNationalMedicalCenter()) {
                ViewUtils.initFlexboxView(this, R.layout.flexbox_white_a20_bg_radius_4_28, tagLayout, s, false);
            }
        }
        // A national rank of 0 hides the rank label; any other value is shown and also stored as
        // the view's tag for the click handler.
        if (hospital.getNationalGeneralRankingSeq() != 0) {
            nationSeqTv.setVisibility(View.VISIBLE);
            nationSeqTv.setText(getString(R.string.nation_hospital_ranking_seq_format, hospital.getNationalGeneralRankingSeq()));
            // Stored as a boxed Integer; the nation_seq_tv branch of clickListener unboxes it with
            // an int cast.
            nationSeqTv.setTag(hospital.getNationalGeneralRankingSeq());
            nationSeqTv.setOnClickListener(clickListener);
        } else {
            nationSeqTv.setVisibility(View.GONE);
        }
        // The phone click listener is attached only when a telephone is present, so the phone_tv
        // branch of clickListener only runs with a non-empty number.
        if (!TextUtils.isEmpty(hospital.getTelephone())) {
            phoneTv.setVisibility(View.VISIBLE);
            phoneTv.setOnClickListener(clickListener);
        } else {
            phoneTv.setVisibility(View.GONE);
        }
        // The label's bottom constraint depends on the address count: exactly one address anchors
        // it to the address layout's bottom and caps that address at two lines.
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) addressTv.getLayoutParams();
        // Zero, several, or a null list all take the second branch, which unsets the bottom
        // constraint and passes the list to setData as it is.
        if (hospital.getAddresses() != null && hospital.getAddresses().size() == 1) {
            // 只有一条地址，显示地址内容，左下角定位到地址布局
            params.bottomToBottom = R.id.address_layout;
            addressAdapter.setDataAndMaxLines(hospital.getAddresses(), 2);    // 设置最大显示行数为2
        } else {
            // 最左侧文字默认垂直居中对齐
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            addressAdapter.setData(hospital.getAddresses());
        }
        addressTv.setLayoutParams(params);
        // Shows the indicator section only for a hospital-wide page (departmentId 0) whose detail
        // carries score info.
        if (departmentId == 0 && hospital.getScoreInfo() != null) {
            // 针对医院才需要绑定评估指标
            indicatorLayout.setVisibility(View.VISIBLE);
            final HospitalDetailView.ScoreInfo scoreInfo = hospital.getScoreInfo();
            // The three rows are always clinical level, research level and reputation in that
            // order, each paired with its score from ScoreInfo.
            final List<NameScoreView> indicators = new ArrayList<>();
            indicators.add(new NameScoreView(getString(R.string.clinical_level), scoreInfo.getClinicalLevel()));
            indicators.add(new NameScoreView(getString(R.string.research_level), scoreInfo.getResearchLevel()));
            indicators.add(new NameScoreView(getString(R.string.reputation), scoreInfo.getFame()));
            indicatorAdapter.setDataWithBackground(indicators, R.drawable.shape_round_rect_01b6a4_008b99_horizontal_gradient_radius_8);
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(hospital.getDepartmentSummary())) {
            // 科室简介部分
            departmentIntroductionLayout.setVisibility(View.VISIBLE);
            // The 4 and 56 given to loadHtmlByTextView here also appear in the hospital summary
            // branch below, where 56 dp is subtracted from the screen width; the summary
            // measurement depends on those values matching.
            ViewUtils.loadHtmlByTextView(this, departmentIntroductionTv, hospital.getDepartmentSummary(), 4, 56);
            if (hospital.getDepartmentSeqDisplayView() != null) {
                final HospitalDepartmentSeqDisplayView displayView = hospital.getDepartmentSeqDisplayView();
                departmentIntroductionTitleTv.setText(getString(R.string.format_introduction, displayView.getDepartmentName()));
                if (displayView.getNationalRankingSeqInfo() != null) {
                    final RankingSeqDisplayView rankingSeqView = displayView.getNationalRankingSeqInfo();
                    departmentNationSeqTv.setVisibility(View.VISIBLE);
                    departmentNationSeqTv.setText(getString(R.string.selected_ranking_title_format, rankingSeqView.getTitle(), rankingSeqView.getSeq()));
                    // The whole ranking view goes into the tag so the click can open that ranking
                    // at this seq without another lookup.
                    departmentNationSeqTv.setTag(rankingSeqView);
                    departmentNationSeqTv.setOnClickListener(clickListener);
                } else {
                    departmentNationSeqTv.setVisibility(View.GONE);
                }
                if (displayView.getCityRankingSeqInfo() != null) {
                    final RankingSeqDisplayView rankingSeqView = displayView.getCityRankingSeqInfo();
                    departmentCitySeqTv.setVisibility(View.VISIBLE);
                    departmentCitySeqTv.setText(getString(R.string.selected_ranking_title_format, rankingSeqView.getTitle(), rankingSeqView.getSeq()));
                    departmentCitySeqTv.setTag(rankingSeqView);
                    departmentCitySeqTv.setOnClickListener(clickListener);
                } else {
                    departmentCitySeqTv.setVisibility(View.GONE);
                }
            } else {
                departmentNationSeqTv.setVisibility(View.GONE);
                departmentCitySeqTv.setVisibility(View.GONE);
            }
        } else {
            departmentIntroductionLayout.setVisibility(View.GONE);
        }

        if (hospital.getDoctors() != null && hospital.getDoctors().size() > 0) {
            // 科室医生部分
            doctorLayout.setVisibility(View.VISIBLE);
            if (hospital.getDepartmentSeqDisplayView() != null) {
                doctorTitleTv.setText(getString(R.string.format_main_doctor, hospital.getDepartmentSeqDisplayView().getDepartmentName()));
            } else {
                doctorTitleTv.setText(R.string.main_doctor);
            }
            // 最多显示3条医生信息
            if (hospital.getDoctors().size() > 3) {
                doctorAdapter.setData(hospital.getDoctors().subList(0, 3));
                viewMoreDoctorTv.setVisibility(View.VISIBLE);
                viewMoreDoctorTv.setOnClickListener(clickListener);
            } else {
                doctorAdapter.setData(hospital.getDoctors());
                viewMoreDoctorTv.setVisibility(View.GONE);
            }
        } else {
            doctorLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(hospital.getHospitalSummary())) {
            // 医院简介部分
            hospitalIntroductionLayout.setVisibility(View.VISIBLE);
            // The summary is converted to a Spanned once so its single-line width can be measured
            // before deciding whether to truncate.
            Spanned spanned = BizrankingTextUtil.getHtmlTextParagraphSpanned(HtmlContentHelper.formatHtml(hospital.getHospitalSummary()), 4);
            // 通过measureText来计算判断是否全部显示
            final int screenContentWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(56);
            // measureText gives the width of the text as one unbroken line, which is compared
            // against the width that maxLines full lines would offer.
            float measureWidth = hospitalIntroductionTv.getPaint().measureText(spanned, 0, spanned.length());
            // For example, if the content width were 912 px and maxLines 4, text wider than 3648
            // px is treated as overflowing and gets the expand button.
            if (measureWidth > screenContentWidth * hospitalIntroductionTv.getMaxLines()) {
                // The ellipsis budget leaves a further 70 dp below the full line width, room that
                // the expand label and icon appear to use; in the example above that is 3648 px
                // minus 70 dp.
                hospitalIntroductionTv.setText(TextUtils.ellipsize(spanned, hospitalIntroductionTv.getPaint(), screenContentWidth * hospitalIntroductionTv.getMaxLines() - PlatformUtil.dip2px(70), TextUtils.TruncateAt.END));
                hospitalIntroductionTv.setMovementMethod(LinkMovementMethod.getInstance());
                // 显示展开按钮
                hospitalIntroductionExpandTv.setVisibility(View.VISIBLE);
                hospitalIntroductionExpandIv.setVisibility(View.VISIBLE);
                // The raw HTML summary, not the truncated text, is kept in the tag so the expand
                // click can render it in full.
                hospitalIntroductionExpandTv.setTag(hospital.getHospitalSummary());
                hospitalIntroductionExpandTv.setOnClickListener(clickListener);
            } else {
                // 全部显示
                ViewUtils.loadHtmlByTextView(this, hospitalIntroductionTv, hospital.getHospitalSummary(), 4, 56);
                hospitalIntroductionExpandTv.setVisibility(View.GONE);
                hospitalIntroductionExpandIv.setVisibility(View.GONE);
            }
        } else {
            hospitalIntroductionLayout.setVisibility(View.GONE);
        }

        // Each level row is shown only when its list is non-empty; the outer section shows
        // whenever specialty info exists, even if all three rows end up hidden.
        if (hospital.getSpecialtyInfo() != null) {
            // 重点专科榜
            clinicalSpecialtyLayout.setVisibility(View.VISIBLE);
            final HospitalDetailView.KeyClinicalSpecialtyInfo clinicalSpecialtyInfo = hospital.getSpecialtyInfo();
            if (clinicalSpecialtyInfo.getNation() != null && clinicalSpecialtyInfo.getNation().size() > 0) {
                // 国家级重点专科
                clinicalNationLevelLayout.setVisibility(View.VISIBLE);
                // The first flag keeps the separator off the front; for example ["A", "B", "C"]
                // becomes "A、B、C". The same join repeats for the province and city lists.
                StringBuilder stringBuilder = new StringBuilder();
                boolean first = true;
                for (String s : clinicalSpecialtyInfo.getNation()) {
                    if (!first) {
                        stringBuilder.append("、");
                    }
                    stringBuilder.append(s);
                    first = false;
                }
                clinicalNationLevelTv.setText(stringBuilder);
            } else {
                clinicalNationLevelLayout.setVisibility(View.GONE);
            }
            if (clinicalSpecialtyInfo.getProvince() != null && clinicalSpecialtyInfo.getProvince().size() > 0) {
                // 省级重点专科
                clinicalProvinceLevelLayout.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                boolean first = true;
                for (String s : clinicalSpecialtyInfo.getProvince()) {
                    if (!first) {
                        stringBuilder.append("、");
                    }
                    stringBuilder.append(s);
                    first = false;
                }
                clinicalProvinceLevelTv.setText(stringBuilder);
            } else {
                clinicalProvinceLevelLayout.setVisibility(View.GONE);
            }
            if (clinicalSpecialtyInfo.getCity() != null && clinicalSpecialtyInfo.getCity().size() > 0) {
                // 市级重点专科
                clinicalCityLevelLayout.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                boolean first = true;
                for (String s : clinicalSpecialtyInfo.getCity()) {
                    if (!first) {
                        stringBuilder.append("、");
                    }
                    stringBuilder.append(s);
                    first = false;
                }
                clinicalCityLevelTv.setText(stringBuilder);
            } else {
                clinicalCityLevelLayout.setVisibility(View.GONE);
            }
        } else {
            clinicalSpecialtyLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(hospital.getSpecialService())) {
            // 特色服务
            specialServiceLayout.setVisibility(View.VISIBLE);
            ViewUtils.loadHtmlByTextView(this, specialServiceTv, hospital.getSpecialService(), 4, 56);
        } else {
            specialServiceLayout.setVisibility(View.GONE);
        }
        if (hospital.getCapacityInfo() != null) {
            // 医院实力
            hospitalStrengthLayout.setVisibility(View.VISIBLE);
            // The strength pairs come from getHospitalStrengths using this context; an empty list
            // hides the section even though capacity info is present.
            final List<Pair<String, String>> strengths = hospital.getCapacityInfo().getHospitalStrengths(this);
            if (! strengths.isEmpty()) {
                hospitalStrengthLayout.setVisibility(View.VISIBLE);
                strengthAdapter.setData(strengths);
            } else {
                hospitalStrengthLayout.setVisibility(View.GONE);
            }
        } else {
            hospitalStrengthLayout.setVisibility(View.GONE);
        }
        // A null list and an empty list are handled the same way: the department ranking section
        // is hidden.
        if (hospital.getDepartmentSeqDisplayViews() != null && hospital.getDepartmentSeqDisplayViews().size() > 0) {
            // 科室排名
            departmentRankingLayout.setVisibility(View.VISIBLE);
            departmentRankingAdapter.setData(hospital.getDepartmentSeqDisplayViews());
        } else {
            departmentRankingLayout.setVisibility(View.GONE);
        }

        // Sharing is enabled only once hospitalDetail is bound, because the share click reads its
        // title.
        shareIv.setEnabled(true);
        headerLayout.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The listener is added only after the header is visible, so the collapse toggling never
        // hides a header that has not been populated yet.
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * AppBarLayout reports offsets from 0 down to minus the total scroll range; only at the fully
     * collapsed end does the small toolbar title replace the large header.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, offset) -> {
        // For example, with a total scroll range of 300 px, offset -300 shows the title, while
        // -299 or 0 show the header.
        if (appBarLayout.getTotalScrollRange() == Math.abs(offset)) {
            // 已收缩
            titleTv.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            // 展开
            titleTv.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * One listener serves every clickable view and dispatches on the view id; the tags and fields
     * it reads are set in bindDetail or by the detail callback before the matching view can be
     * clicked.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.share_iv:
                // The host is formatted from the stored share link into the base URL, and the
                // detail path built from the current ids is appended to it.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(String.format("https://h5.%s/rankings-wx/#", BizrankingPreHelper.getShareLink()) + String.format(HOSPITAL_DETAIL_URL_FORMAT, hospitalId, departmentId))
                        .setTitle(hospitalDetail.getTitle());

                new SharePopupDialog(this, builder.create());
                break;
            case R.id.indicator_desc_tv:
                // The dialog is built once, so it keeps the scoreStatement present at the first
                // click; later responses do not change an already built dialog.
                if (indicatorDescDialog == null) {
                    indicatorDescDialog = new RichTextDescriptionDialog(this, getString(R.string.evaluation_indicator_desc), scoreStatement, " https://h5.rankings.example/richText-css/city-service.css");
                }
                indicatorDescDialog.show();
                break;
            case R.id.phone_tv:
                // The dialog receives a list holding just the single telephone number.
                PhoneDialog phoneDialog = new PhoneDialog(this, Collections.singletonList(hospitalDetail.getTelephone()));
                phoneDialog.show();
                break;
            case R.id.nation_seq_tv:
                // Opens the general ranking at the stored national rank.
                HospitalGeneralRankingActivity.startWithSeq(this, (int) v.getTag());
                break;
            case R.id.department_nation_seq_tv:
                // The boolean passed on is true for the national ranking and false for the city
                // ranking in the next branch; both pass on the stored ranking id and seq.
                RankingSeqDisplayView nationSeqDisplayView = (RankingSeqDisplayView) v.getTag();
                HospitalDepartmentRankingActivity.startWithSeq(this, nationSeqDisplayView.getRankingId(), true, nationSeqDisplayView.getSeq());
                break;
            case R.id.department_city_seq_tv:
                RankingSeqDisplayView citySeqDisplayView = (RankingSeqDisplayView) v.getTag();
                HospitalDepartmentRankingActivity.startWithSeq(this, citySeqDisplayView.getRankingId(), false, citySeqDisplayView.getSeq());
                break;
            case R.id.hospital_introduction_expand_tv:
                hospitalIntroductionExpandTv.setVisibility(View.GONE);
                hospitalIntroductionExpandIv.setVisibility(View.GONE);
                // The line limit is lifted before reloading the full HTML, otherwise the complete
                // text would still be clipped to the layout's maxLines.
                hospitalIntroductionTv.setMaxLines(Integer.MAX_VALUE);
                ViewUtils.loadHtmlByTextView(this, hospitalIntroductionTv, (String) v.getTag(), 4, 56);
                break;
            case R.id.view_more_doctor_tv:
                // 展开所有医生
                doctorAdapter.setData(hospitalDetail.getDoctors());
                viewMoreDoctorTv.setVisibility(View.GONE);
                break;
        }
    };
}
