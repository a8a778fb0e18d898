/*
 * Shows one doctor's profile, fetched by the id passed in the launching intent, and lets the user
 * share a link to it. onCreate reads the id and binds views in initView, then starts the doctor
 * request and a promotion request under one request tag, and onDestroy cancels both by that tag.
 * The doctor response goes to showDoctor, which fills in the name, the tag chips and four optional
 * sections, stores the doctor and enables the share button, so the share handler can read the
 * doctor's name. The promotion response only shows or hides an entrance banner, independently of
 * the doctor data.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.HospitalRequests;
import com.brivavik.bizranking.network.bean.HospitalDoctor;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.HospitalDoctorResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

/**
 *  医生
 */
public class HospitalDoctorActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * 医生页面分享链接的路径
     */
    public static final String DOCTOR_PATH = "/cityService/hospital/doctor?doctorId=";
    /**
     * Intent extra key, used by launch to write the id and by onCreate to read it back.
     */
    private static final String EXTRA_DOCTOR_ID = "extra_doctor_id";

    /**
     * Read from the intent in onCreate, and 0 when the extra is absent; used both for the doctor
     * request and for the share link.
     */
    private int doctorId;
    /**
     * Null until the first successful doctor response; the share listener reads it, which is only
     * reachable once showDoctor has enabled the share icon.
     */
    private HospitalDoctor doctor;

    private ImageView shareIv;

    private TextView titleTv;
    private FlexboxLayout tagLayout;
    private LinearLayout positionLayout;
    private TextView positionTv;
    private LinearLayout curriculumVitaeLayout;
    private TextView curriculumVitaeTv;
    private LinearLayout diseaseLayout;
    private TextView diseaseTv;
    private LinearLayout gradeLayout;
    private TextView gradeTv;
    private WeworkEntranceView weworkEntranceView;

    /**
     * One tag for every request this screen starts, taken from this instance's toString(), so
     * onDestroy can cancel them all together.
     */
    private final String requestTag = toString();

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        shareIv = findViewById(R.id.share_iv);
        // Moves the toolbar down by the status bar height so it sits below the status bar in this
        // layout without a system toolbar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        titleTv = findViewById(R.id.title_tv);
        tagLayout = findViewById(R.id.tag_layout);
        positionLayout = findViewById(R.id.position_layout);
        positionTv = findViewById(R.id.position_tv);
        curriculumVitaeLayout = findViewById(R.id.curriculum_vitae_layout);
        curriculumVitaeTv = findViewById(R.id.curriculum_vitae_tv);
        diseaseLayout = findViewById(R.id.disease_layout);
        diseaseTv = findViewById(R.id.disease_tv);
        gradeLayout = findViewById(R.id.grade_layout);
        gradeTv = findViewById(R.id.grade_tv);
        weworkEntranceView = findViewById(R.id.wework_entrance_view);

        shareIv.setOnClickListener(shareClickListener);
        // Stays disabled until showDoctor runs, since sharing needs the doctor's name.
        shareIv.setEnabled(false);
    }

    /**
     * Fetches the doctor by id. A null response or a null doctor leaves the page unchanged with no
     * message, while an error shows its message as a toast.
     */
    private void loadDoctor(int doctorId) {
        HospitalRequests.getDoctorInfo(doctorId, requestTag, new RetrofitCallBack<HospitalDoctorResponse>() {
            @Override
            public void onSuccess(HospitalDoctorResponse response) {
                // When shouldCancelAsyncWorker() reports true, the response is dropped without
                // touching any view.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getDoctor() != null) {
                    showDoctor(response.getDoctor());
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

    /**
     * Scene type 26 is also passed to openPromotion in the click handler below, so the two values
     * must be changed together.
     */
    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(26, requestTag, weworkCallback);
    }

    /**
     * The banner is shown only when the promotion exists and has a non-empty banner image URL; any
     * other success, and any error, hide it.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotionView = response.getPromotion();
                weworkEntranceView.setDisplayData(promotionView, 0);
                weworkEntranceView.setOnClickListener(view-> WXManager.getInstance(BizrankingApp.getContext())
                        .openPromotion(26));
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
     * Rebuilds the page from the given doctor. Chips are cleared first so that repeated calls
     * don't stack duplicates. A chip is added for the professional title when it is non-empty and
     * for the practice time when it is nonzero; for example, a practiceTime of 12 is rendered
     * through practice_time_format. Each of the four sections is shown with its text, or hidden
     * when that text is empty.
     */
    private void showDoctor(HospitalDoctor doctor) {
        this.doctor = doctor;
        titleTv.setText(doctor.getName());
        tagLayout.removeAllViews();
        if (!TextUtils.isEmpty(doctor.getProfessionalTitle())) {
            ViewUtils.initFlexboxView(HospitalDoctorActivity.this, R.layout.flexbox_white_a20_bg_radius_4_28, tagLayout, doctor.getProfessionalTitle(), false);
        }
        final int practiceTime = doctor.getPracticeTime();
        // A practice time of 0 adds no chip.
        if (practiceTime != 0) {
            ViewUtils.initFlexboxView(HospitalDoctorActivity.this, R.layout.flexbox_white_a20_bg_radius_4_28, tagLayout, getString(R.string.practice_time_format, practiceTime), false);
        }
        if (!TextUtils.isEmpty(doctor.getPosition())) {
            positionLayout.setVisibility(View.VISIBLE);
            positionTv.setText(doctor.getPosition());
        } else {
            positionLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(doctor.getCurriculumVitae())) {
            curriculumVitaeLayout.setVisibility(View.VISIBLE);
            curriculumVitaeTv.setText(doctor.getCurriculumVitae());
        } else {
            curriculumVitaeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(doctor.getGoodAt())) {
            diseaseLayout.setVisibility(View.VISIBLE);
            diseaseTv.setText(doctor.getGoodAt());
        } else {
            diseaseLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(doctor.getAchievement())) {
            gradeLayout.setVisibility(View.VISIBLE);
            gradeTv.setText(doctor.getAchievement());
        } else {
            gradeLayout.setVisibility(View.GONE);
        }
        // Enabling sharing only here guarantees that doctor is set before shareClickListener can
        // run.
        shareIv.setEnabled(true);
    }

    /**
     * Builds the target URL from the host held in the share-link preference, followed by
     * DOCTOR_PATH and doctorId, so a doctorId of 305 ends the URL with DOCTOR_PATH then 305. The
     * share title is the doctor's name.
     */
    private View.OnClickListener shareClickListener = v -> {
        ShareParams.Builder builder = new ShareParams.Builder()
                .setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + DOCTOR_PATH + doctorId)
                .setTitle(doctor.getName());
        new SharePopupDialog(HospitalDoctorActivity.this, builder.create());
    };

    /**
     * Puts the id into the extras read by onCreate; if the id is missing there, the screen loads
     * doctorId 0.
     */
    public static void launch(Context context, int doctorId) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_DOCTOR_ID, doctorId);
        BaseActivity.startActivity(context, extras, HospitalDoctorActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_hospital_doctor);
        doctorId = getIntent().getIntExtra(EXTRA_DOCTOR_ID, 0);
        initView();
        // Both requests are started together, and their callbacks may arrive in either order,
        // since each one updates separate views.
        loadDoctor(doctorId);
        loadWeworkPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still pending under requestTag once the screen is destroyed.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
