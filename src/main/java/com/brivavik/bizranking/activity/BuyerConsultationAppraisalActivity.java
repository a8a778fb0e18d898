/*
 * Lets the buyer rate a consultation request as satisfied or not satisfied. onCreate reads the
 * request from a Serializable intent extra, and initView shows its photo, title and creation time
 * and wires two mutually exclusive options plus a submit button. Submit sends the request id and
 * choice; success shows a toast and closes the screen, failure shows the error and leaves it open.
 * The request is tagged with logTag and cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.bean.ComparisonRequestView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyerConsultationAppraisalActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Tag taken from this instance's toString(); submitAppraisal and onDestroy use the same value.
     */
    private final String logTag = toString();
    /**
     * Falls back to 0 when the request has no id.
     */
    private long requestId;
    private ComparisonRequestView comparisonRequest;

    private FrameLayout satisfiedLayout;
    private FrameLayout notSatisfiedLayout;

    private ImageView satisfiedIcon;
    private ImageView notSatisfiedIcon;

    /**
     * The selected state of the two option layouts is the only record of the choice; selecting one
     * clears the other, and submit reads it back.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.satisfied_layout:
                    satisfiedLayout.setSelected(true);
                    satisfiedIcon.setVisibility(View.VISIBLE);
                    notSatisfiedLayout.setSelected(false);
                    notSatisfiedIcon.setVisibility(View.GONE);
                    break;

                case R.id.not_satisfied_layout:
                    satisfiedLayout.setSelected(false);
                    satisfiedIcon.setVisibility(View.GONE);
                    notSatisfiedLayout.setSelected(true);
                    notSatisfiedIcon.setVisibility(View.VISIBLE);
                    break;

                case R.id.submit_tv:
                    // With neither option chosen, a hint toast is shown and nothing is sent.
                    if (satisfiedLayout.isSelected() || notSatisfiedLayout.isSelected()) {
                        // The choice is true only when the satisfied option is selected.
                        boolean satisfied = satisfiedLayout.isSelected();
                        submitAppraisal(requestId, satisfied);

                    } else {
                        showToastRes(R.string.buyer_appraisal_choose_tips);
                    }
                    break;

                default:
            }
        }
    };

    /**
     * Needs comparisonRequest already set, which is why onCreate calls it last.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Moves the toolbar below the status bar; setLayoutParams reapplies the changed margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        toolbar.setLayoutParams(layoutParams);

        CImageView productPhoto = (CImageView) findViewById(R.id.appraise_photo_iv);
        productPhoto.setImage(comparisonRequest.getGoodsImage(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);

        TextView productName = (TextView) findViewById(R.id.appraise_name_tv);
        TextView productTime = (TextView) findViewById(R.id.appraise_time_tv);
        productName.setText(comparisonRequest.getGoodsTitle());
        // createTime is read as epoch milliseconds and shown as "yyyy.MM.dd  HH:mm:ss", with two
        // spaces, in the default locale and time zone.
        productTime.setText(getString(R.string.consultation_time_format,
                new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss").format(new Date(comparisonRequest.getCreateTime()))));

        satisfiedLayout = (FrameLayout) findViewById(R.id.satisfied_layout);
        notSatisfiedLayout = (FrameLayout) findViewById(R.id.not_satisfied_layout);
        satisfiedIcon = (ImageView) findViewById(R.id.satisfied_iv);
        notSatisfiedIcon = (ImageView) findViewById(R.id.not_satisfied_iv);
        TextView submitBtn = (TextView) findViewById(R.id.submit_tv);

        satisfiedLayout.setOnClickListener(clickListener);
        notSatisfiedLayout.setOnClickListener(clickListener);
        submitBtn.setOnClickListener(clickListener);
    }

    private void submitAppraisal(long requestId, boolean satisfied) {
        ComparisonApi.submitAppraisal(requestId, satisfied, logTag, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse voidResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // The application context keeps the toast showing after finish closes this screen
                // on the next line.
                ToastUtils.showToast(getApplicationContext(), R.string.appraise_success, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // The screen stays open after an error, so the user can submit again.
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * The request travels as a Serializable extra under the key onCreate reads.
     */
    public static void start(Context context, ComparisonRequestView comparisonRequest) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_request_view", comparisonRequest);
        startActivity(context, bundle, BuyerConsultationAppraisalActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_consultation_appraisal);
        setLightStatusBar(false);

        // The request must be in the intent; initView reads its image, title and time straight
        // away.
        comparisonRequest = (ComparisonRequestView) getIntent().getSerializableExtra("extra_request_view");
        requestId = comparisonRequest.getId() == null ? 0 : comparisonRequest.getId();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a submission still in flight so its callback does not run for this closed
        // screen.
        ApiClient.getInstance().cancelByTag(logTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
