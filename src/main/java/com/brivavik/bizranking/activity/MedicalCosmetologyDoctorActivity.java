/*
 * Shows a detail page for one doctor passed in through the launching Intent, plus an optional
 * promotion banner loaded from the network. start packs the doctor into the extras, and onCreate
 * reads it back. onCreate then fills the static views through bindDoctorView and requests the
 * promotion, whose callback shows or hides the entrance view. bindDoctorView must run before
 * loadWeworkPromotion because it assigns weworkEntranceView, which both callback branches use. The
 * doctor field is shared by binding and by the share listener, which builds its link from the
 * doctor's id and name.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

public class MedicalCosmetologyDoctorActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Appended after the share host prefix and followed directly by the doctor id, so id 42 makes
     * the shared URL end in doctorId=42.
     */
    public static final String DOCTOR_PAGE_PATH = "/cityService/aestheticMedicine/doctor?doctorId=";

    /**
     * Instance-specific request tag from Object.toString, passed with the promotion request so the
     * request is labelled per activity instance.
     */
    private final String tag = this.toString();

    /**
     * Set once in onCreate from the Intent extra and read later by the share listener, so shares
     * depend on it being non-null.
     */
    private MedicalCosmetologyInstitutionView.DoctorView doctor;

    /**
     * Assigned at the end of bindDoctorView and null until then, which is why the promotion
     * request is sent only after binding.
     */
    private WeworkEntranceView weworkEntranceView;

    /**
     * Each branch ends with the entrance view either visible with data or GONE, so a failed or
     * empty response leaves no stale banner.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {

        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Stops before touching any view when shouldCancelAsyncWorker returns true.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // A banner is shown only when the response, its promotion and a non-empty banner image
            // URL are all present; anything else falls to GONE.
            if (null != response && null != response.getPromotion()
                    && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                weworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView weworkPromotionView = response.getPromotion();
                weworkEntranceView.setDisplayData(weworkPromotionView, 0);
                weworkEntranceView.setOnClickListener(view -> {
                    // Uses the same scene value 31 as the request in loadWeworkPromotion.
                    WXManager.getInstance(BizrankingApp.getContext()).openPromotion(31);
                });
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
     * Builds the share target from the stored doctor: the share host fills the %s, then
     * DOCTOR_PAGE_PATH and the doctor id follow, and the doctor's name becomes the title.
     */
    private View.OnClickListener shareClickListener = view -> {
        ShareParams.Builder shareParamBuilder = new ShareParams.Builder()
                .setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + DOCTOR_PAGE_PATH + doctor.getDoctorId())
                .setTitle(doctor.getName());
        new SharePopupDialog(MedicalCosmetologyDoctorActivity.this, shareParamBuilder.create());
    };

    /**
     * Serializes the doctor under the key onCreate reads back; launching without it leaves doctor
     * null, and binding would then fail on getName.
     */
    public static void start(Context context, MedicalCosmetologyInstitutionView.DoctorView doctorView) {
        Bundle extras = new Bundle();
        extras.putSerializable("extra_doctor_view", doctorView);
        BaseActivity.startActivity(context, extras, MedicalCosmetologyDoctorActivity.class);
    }

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(31, tag, promotionCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_cosmetology_doctor);
        updateStatusBar(false, R.color.C_6E2CFC);
        // Must come before bindDoctorView and before any share click, since both read this doctor.
        doctor = (MedicalCosmetologyInstitutionView.DoctorView) getIntent().getSerializableExtra("extra_doctor_view");
        bindDoctorView(doctor);
        // Runs after binding so weworkEntranceView is already assigned when the callback fires.
        loadWeworkPromotion();
    }

    private void bindDoctorView(MedicalCosmetologyInstitutionView.DoctorView doctorView) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(doctorView.getName());


        ImageView shareIv = findViewById(R.id.share_iv);
        shareIv.setOnClickListener(shareClickListener);

        FlexboxLayout tagLayout = findViewById(R.id.tag_layout);

        LinearLayout academicLayout = findViewById(R.id.academic_layout);
        TextView academicTv = findViewById(R.id.academic_tv);

        LinearLayout aestheticLayout = findViewById(R.id.aesthetic_layout);
        TextView aestheticTv = findViewById(R.id.aesthetic_tv);

        LinearLayout expertiseLayout = findViewById(R.id.expertise_layout);
        TextView expertiseTv = findViewById(R.id.expertise_tv);

        LinearLayout projectLayout = findViewById(R.id.project_layout);
        TextView projectTv = findViewById(R.id.project_tv);

        LinearLayout commentLayout = findViewById(R.id.comment_layout);
        TextView commentTv = findViewById(R.id.comment_tv);

        // Each optional section is shown with its text only when its field is non-empty; otherwise
        // it is collapsed with GONE so no empty heading remains.
        if (!TextUtils.isEmpty(doctorView.getEducation())) {
            academicLayout.setVisibility(View.VISIBLE);
            academicTv.setText(doctorView.getEducation());
        } else {
            academicLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(doctorView.getStyle())) {
            aestheticLayout.setVisibility(View.VISIBLE);
            aestheticTv.setText(doctorView.getStyle());
        } else {
            aestheticLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(doctorView.getExpertise())) {
            expertiseLayout.setVisibility(View.VISIBLE);
            expertiseTv.setText(doctorView.getExpertise());
        } else {
            expertiseLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(doctorView.getGoodCommentProject())) {
            projectLayout.setVisibility(View.VISIBLE);
            projectTv.setText(doctorView.getGoodCommentProject());
        } else {
            projectLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(doctorView.getOverallComment())) {
            commentLayout.setVisibility(View.VISIBLE);
            commentTv.setText(doctorView.getOverallComment());
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // Clears old tags so rebinding never duplicates them; the grade tag is added before the
        // practice time tag, which fixes their order.
        tagLayout.removeAllViews();
        if (!TextUtils.isEmpty(doctorView.getGrade())) {
            ViewUtils.initFlexboxView(this, R.layout.flexbox_white_a20_bg_radius_4_28, tagLayout, doctorView.getGrade(), false);
        }
        int practiceTime = doctorView.getPracticeTime();
        // A practice time of zero adds no tag; a value such as 8 is formatted through
        // practice_time_format into a single tag.
        if (practiceTime != 0) {
            ViewUtils.initFlexboxView(this, R.layout.flexbox_white_a20_bg_radius_4_28, tagLayout, getString(R.string.practice_time_format, practiceTime), false);
        }

        weworkEntranceView= findViewById(R.id.wework_entrance_view);

    }


}
