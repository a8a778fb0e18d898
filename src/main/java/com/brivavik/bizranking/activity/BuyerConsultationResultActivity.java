/*
 * Shows the progress of one comparison request as a timeline. onCreate reads the request id from
 * the launching extras, initView binds the views, and loadRequest fetches the request through
 * ComparisonApi under this activity's tag. The response callback hands the request to showRequest.
 * showRequest fills the wait-time line, shows or hides each stage row by whether its timestamp is
 * positive, and passes the latest stage reached to highlightGroup, which selects that stage and
 * clears the others through setGroupSelected. onDestroy cancels by the same tag, and the report
 * link opens the report screen for the same id.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.API.ComparisonApi;
import com.brivavik.bizranking.network.bean.ComparisonRequestView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ComparisonRequestViewResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BuyerConsultationResultActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Key shared by start() and onCreate, so the id written into the Bundle is the one read back.
     */
    private static String EXTRA_REQUEST_ID = "extra_request_id";

    private long requestId;
    /**
     * The instance's toString() serves as the network tag; the same value goes to the fetch and to
     * cancelByTag in onDestroy.
     */
    private final String requestTag = toString();

    private TextView waitTimeText;
    private ConstraintLayout progressLayout;
    private Group submitGroup;
    private TextView submitTimeText;
    private Group dispatchGroup;
    private TextView dispatchTimeText;
    private Group takeOrderGroup;
    private TextView takeOrderTimeText;
    private TextView takeOrderDescText;
    private Group comparisonGroup;
    private TextView comparisonTimeText;
    private Group finishGroup;
    private TextView finishTimeText;


    private ResponseCallBack<ComparisonRequestViewResponse> responseCallback =
            new ResponseCallBack<ComparisonRequestViewResponse>() {
                @Override
                public void onSuccess(ComparisonRequestViewResponse response) {
                    // Returns before touching any view when shouldCancelAsyncWorker reports true;
                    // a null response or null request also leaves the views as laid out.
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (response != null && response.getRequest() != null) {
                        showRequest(response.getRequest());
                    }
                }

                @Override
                public void onError(CustomException exception) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // A failure shows only a toast of the exception message; the timeline keeps
                    // its layout state and no retry is made.
                    showToast2(exception.getMessage());
                }
            };

    private View.OnClickListener viewReportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_report_tv) {
                // Opens the report screen for the same requestId this screen loaded.
                BuyerConsultationReportActivity.start(BuyerConsultationResultActivity.this, requestId);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_consultation_result);
        setLightStatusBar(true);
        // initView must run before loadRequest, so the fields that showRequest writes to are bound
        // before any callback can arrive.
        initView();
        // Expects the extras written by start(); Bundle.getLong returns 0 when the key is absent,
        // and that id is then fetched as is.
        requestId = getIntent().getExtras().getLong(EXTRA_REQUEST_ID);
        loadRequest(requestId);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView stateImage = (ImageView) findViewById(R.id.state_iv);
        // The state animation is loaded as a GIF, cropped to fill the image view, with disk
        // caching turned off.
        Glide.with(this).asGif()
                .apply(new RequestOptions().centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(R.drawable.gif_buyer_consultation_result_state)
                .into(stateImage);

        waitTimeText = (TextView) findViewById(R.id.wait_time_tv);
        progressLayout = (ConstraintLayout) findViewById(R.id.progress_layout);
        submitGroup = (Group) findViewById(R.id.submit_group);
        submitTimeText = (TextView) findViewById(R.id.submit_time_tv);
        dispatchGroup = (Group) findViewById(R.id.dispatch_group);
        dispatchTimeText = (TextView) findViewById(R.id.dispatch_time_tv);
        takeOrderGroup = (Group) findViewById(R.id.take_order_group);
        takeOrderTimeText = (TextView) findViewById(R.id.take_order_time_tv);
        takeOrderDescText = (TextView) findViewById(R.id.take_order_desc_tv);
        comparisonGroup = (Group) findViewById(R.id.comparison_group);
        comparisonTimeText = (TextView) findViewById(R.id.comparison_time_tv);
        finishGroup = (Group) findViewById(R.id.finish_group);
        finishTimeText = (TextView) findViewById(R.id.finish_time_tv);

        TextView viewReportText = (TextView) findViewById(R.id.view_report_tv);
        viewReportText.setOnClickListener(viewReportClickListener);
    }

    private void loadRequest(long id) {
        ComparisonApi.getComparisonRequest(id, requestTag, responseCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initView closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the id under EXTRA_REQUEST_ID so onCreate can read it back.
     */
    public static void start(Context context, long requestId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_REQUEST_ID, requestId);
        startActivity(context, bundle, BuyerConsultationResultActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whatever was queued under requestTag when the screen is destroyed.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    private void showRequest(ComparisonRequestView request) {
        // Outside working time a fixed notice replaces the estimate. During working time the line
        // is hidden when no average cost is known.
        if (request.isWorkTime()) {
            if (request.getAvgTimeCost() == null) {
                waitTimeText.setVisibility(View.GONE);
            } else {
                waitTimeText.setVisibility(View.VISIBLE);
                String prefix = getString(R.string.buyer_consultation_result_wait_time);
                String text;
                // Values above 60 are split into hours and minutes; 125 gives 2 and 5. A value of
                // 60 or less is shown as minutes, so 60 stays 60 minutes.
                if (request.getAvgTimeCost() > 60) {
                    text = getString(R.string.integer_format_hour_and_minute,
                            request.getAvgTimeCost() / 60, request.getAvgTimeCost() % 60);
                } else {
                    text = getString(R.string.integer_format_minute, request.getAvgTimeCost());
                }
                // Only the prefix gets the grey colour and normal style; the number part keeps the
                // TextView's own look.
                SpannableString span = new SpannableString(prefix + text);
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.C_666666)),
                        0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.NORMAL), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                waitTimeText.setText(span);
            }
        } else {
            waitTimeText.setVisibility(View.VISIBLE);
            waitTimeText.setText(R.string.buyer_consultation_result_not_work_time_desc);
        }

        // The pattern puts two spaces between date and time and formats in the device's default
        // time zone. The delayed runnable below captures this formatter.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
        if (request.getCreateTime() > 0) {
            submitGroup.setVisibility(View.VISIBLE);
            submitTimeText.setText(dateFormat.format(new Date(request.getCreateTime())));
            // The dispatch time is always shown as creation plus 3 seconds. If the request is over
            // 8 seconds old, that row appears at once. Otherwise it is revealed 3 seconds after
            // this call, so a request 2 seconds old shows its dispatch row 3 seconds later.
            if (System.currentTimeMillis() - request.getCreateTime() > 8000) {
                dispatchGroup.setVisibility(View.VISIBLE);
                dispatchTimeText.setText(dateFormat.format(new Date(request.getCreateTime() + 3000)));
            } else {
                // Posting on the time text view runs the reveal on the UI thread; the runnable
                // keeps the request and the formatter until it fires.
                dispatchTimeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchGroup.setVisibility(View.VISIBLE);
                        dispatchTimeText.setText(dateFormat.format(new Date(request.getCreateTime() + 3000)));
                    }
                }, 3000);
            }
        } else {
            // Without a creation time, neither the submit row nor the dispatch row is shown.
            submitGroup.setVisibility(View.GONE);
            dispatchGroup.setVisibility(View.GONE);
        }
        if (request.getWaitProcessTime() > 0) {
            takeOrderGroup.setVisibility(View.VISIBLE);
            takeOrderTimeText.setText(dateFormat.format(new Date(request.getWaitProcessTime())));
            StringBuilder descBuilder = new StringBuilder();
            // The text is the staff tag, or the generic buyer label when the tag is empty. It is
            // followed by the named took-order text when a user name exists, or the plain one
            // otherwise. A null staff gives both fallbacks.
            if (request.getStaff() != null) {
                if (!TextUtils.isEmpty(request.getStaff().getTag())) {
                    descBuilder.append(request.getStaff().getTag());
                } else {
                    descBuilder.append(getString(R.string.guide_professional_buyer));
                }
                if (!TextUtils.isEmpty(request.getStaff().getUserName())) {
                    descBuilder.append(getString(R.string.took_order_format, request.getStaff().getUserName()));
                } else {
                    descBuilder.append(getString(R.string.took_order));
                }
            } else {
                descBuilder.append(getString(R.string.guide_professional_buyer));
                descBuilder.append(getString(R.string.took_order));
            }
            takeOrderDescText.setText(descBuilder);
        } else {
            takeOrderGroup.setVisibility(View.GONE);
        }
        if (request.getStartDealTime() > 0) {
            comparisonGroup.setVisibility(View.VISIBLE);
            comparisonTimeText.setText(dateFormat.format(new Date(request.getStartDealTime())));
        } else {
            comparisonGroup.setVisibility(View.GONE);
        }
        if (request.getFinishTime() > 0) {
            finishGroup.setVisibility(View.VISIBLE);
            finishTimeText.setText(dateFormat.format(new Date(request.getFinishTime())));
        } else {
            finishGroup.setVisibility(View.GONE);
        }
        // The latest stage with a positive timestamp wins, checked from finish back to creation. A
        // creation time alone highlights the dispatch row, even while that row waits on its
        // delayed reveal. With no timestamps the whole progress block is hidden.
        if (request.getFinishTime() > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            highlightGroup(finishGroup);
        } else if (request.getStartDealTime() > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            highlightGroup(comparisonGroup);
        } else if (request.getWaitProcessTime() > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            highlightGroup(takeOrderGroup);
        } else if (request.getCreateTime() > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            highlightGroup(dispatchGroup);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the selected state to every view the Group references, looking each up by id in this
     * activity's layout; the Group itself holds only the list of ids.
     */
    private void setGroupSelected(Group group, boolean isSelected) {
        int[] ids = group.getReferencedIds();
        for (int id : ids) {
            findViewById(id).setSelected(isSelected);
        }
    }

    /**
     * One of the five rows is selected with a bold time, and all others are unselected and normal.
     * Since showRequest never passes submitGroup, the submit row always ends up unselected.
     */
    private void highlightGroup(Group targetGroup) {
        setGroupSelected(submitGroup, targetGroup == submitGroup);
        submitTimeText.setTypeface(null, targetGroup == submitGroup
                ? Typeface.BOLD : Typeface.NORMAL);
        setGroupSelected(dispatchGroup, targetGroup == dispatchGroup);
        dispatchTimeText.setTypeface(null, targetGroup == dispatchGroup
                ? Typeface.BOLD : Typeface.NORMAL);
        setGroupSelected(takeOrderGroup, targetGroup == takeOrderGroup);
        takeOrderTimeText.setTypeface(null, targetGroup == takeOrderGroup
                ? Typeface.BOLD : Typeface.NORMAL);
        setGroupSelected(comparisonGroup, targetGroup == comparisonGroup);
        comparisonTimeText.setTypeface(null, targetGroup == comparisonGroup
                ? Typeface.BOLD : Typeface.NORMAL);
        setGroupSelected(finishGroup, targetGroup == finishGroup);
        finishTimeText.setTypeface(null, targetGroup == finishGroup
                ? Typeface.BOLD : Typeface.NORMAL);
    }
}
