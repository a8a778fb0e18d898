/*
 * Shows the user's face analysis reports as a score line chart plus a list, with an empty state
 * when there are none, and lets reports be opened or deleted. Reports reload on every onResume,
 * and onStop cancels tagged requests and clears any pending delete. A delete click stores the row
 * in selectedPosition, and a positive reply removes that index from both the adapter and the
 * chart. The analyse-again and start buttons both hand off to StartFaceAnalyzeUtil.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.FaceReportsAdapter;
import com.brivavik.bizranking.face.StartFaceAnalyzeUtil;
import com.brivavik.bizranking.network.API.FaceNetwork;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListMyReportInfoResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GradientBgView;
import com.brivavik.bizranking.view.LineChartView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.List;

// 我的测脸记录
public class MyFaceAnalyzeRecordsActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag for the report list and delete requests, so onStop can cancel both.
     */
    private final String TAG = MyFaceAnalyzeRecordsActivity.class.toString();

    private TextView analyzeAgainView;
    private RelativeLayout emptyRecordsLayout;
    private GradientBgView emptyBgView;
    private GradientBgView normalBgView;
    private ScrollView recordsScrollView;
    private HorizontalScrollView lineChartScrollView;
    private LineChartView lineChartView;
    /**
     * Position of the report whose delete is in flight, or -1 when none is. The same index is used
     * for the adapter and the line chart, so both must keep reports in the same order.
     */
    private int selectedPosition = -1;
    private FaceReportsAdapter reportsAdapter;

    private void initView() {
        ImageView backIv = findViewById(R.id.back_iv);
        analyzeAgainView = (TextView) findViewById(R.id.face_analyze_again_tv);
        emptyRecordsLayout = findViewById(R.id.empty_records_rl);
        emptyBgView = findViewById(R.id.empty_bg_view);
        TextView startAnalyzeView = findViewById(R.id.start_face_analyze_tv);

        backIv.setOnClickListener(clickListener);
        analyzeAgainView.setOnClickListener(clickListener);
        startAnalyzeView.setOnClickListener(clickListener);

        normalBgView = findViewById(R.id.normal_bg_view);
        recordsScrollView = findViewById(R.id.records_sv);

        lineChartScrollView = findViewById(R.id.line_chart_hsv);
        lineChartView = (LineChartView) findViewById(R.id.line_chart_View);

        ListViewInScrollView recordsLv = (ListViewInScrollView) findViewById(R.id.records_lv);
        // The adapter is created and stored in the same statement that attaches it to the list.
        recordsLv.setAdapter(reportsAdapter = new FaceReportsAdapter(this));
        reportsAdapter.setOnItemClickListener(itemClickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    MyFaceAnalyzeRecordsActivity.this.finish();
                    break;
                case R.id.face_analyze_again_tv:
                case R.id.start_face_analyze_tv:
                    // isFastClick drops repeated taps, so a quick double tap starts only one
                    // analysis.
                    if (!PlatformUtil.isFastClick()) {
                        StartFaceAnalyzeUtil.start(MyFaceAnalyzeRecordsActivity.this, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static void start(Context context) {
        BaseActivity.startActivity(context, MyFaceAnalyzeRecordsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(false, R.color.C_FE8186);
        setContentView(R.layout.activity_my_face_analyze_records);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, so the list and chart are
        // rebuilt from the server on every resume.
        loadReports();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any in-flight list or delete request. Clearing selectedPosition re-enables
        // delete clicks, because a cancelled delete will never reply.
        ApiClient.getInstance().cancelByTag(TAG);
        selectedPosition = -1;
    }

    private void loadReports() {
        FaceNetwork.getMyReportInfoList(TAG, reportsCallBack);
    }

    private ResponseCallBack<ListMyReportInfoResponse> reportsCallBack = new ResponseCallBack<ListMyReportInfoResponse>() {
        @Override
        public void onSuccess(ListMyReportInfoResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // A null response, a null list and an empty list all show the empty state, the same as
            // an error.
            if (response != null && response.getInfos() != null && !response.getInfos().isEmpty()) {

                emptyBgView.setVisibility(View.GONE);
                emptyRecordsLayout.setVisibility(View.GONE);
                normalBgView.setVisibility(View.VISIBLE);
                recordsScrollView.setVisibility(View.VISIBLE);
                analyzeAgainView.setVisibility(View.VISIBLE);

                final List createTimes = response.getCreateTimes();
                final List scores = response.getScores();
                // The chart gets the time and score lists, while the adapter below gets the report
                // infos; deletes index both by the same position.
                lineChartView.setData(createTimes, scores);
                // Disabled so the jump to the right end happens at once; it is turned back on only
                // after that jump.
                lineChartScrollView.setSmoothScrollingEnabled(false);
                // Posted so the width check runs after the chart has taken the new data and been
                // laid out.
                lineChartView.post(new Runnable() {
                    @Override
                    public void run() {
                        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
                        int contentWidth = screenWidth - PlatformUtil.dip2px(96);
                        // the padding on the left is 54, and the distance between each point is 68
                        int totalWidth = PlatformUtil.dip2px(54)
                                + (Math.min(createTimes.size(), scores.size()) - 1) * PlatformUtil.dip2px(68);
                        // For example, in dp, six points need 54 + 5 × 68 = 394; on a 360 dp
                        // screen the content width is 264, so the chart scrolls to its right end.
                        if (totalWidth > contentWidth) {
                            lineChartScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
                            lineChartScrollView.setSmoothScrollingEnabled(true);
                        }
                    }
                });
                reportsAdapter.setReports(response.getInfos());
            } else {
                emptyBgView.setVisibility(View.VISIBLE);
                emptyRecordsLayout.setVisibility(View.VISIBLE);
                normalBgView.setVisibility(View.GONE);
                recordsScrollView.setVisibility(View.GONE);
                analyzeAgainView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            emptyBgView.setVisibility(View.VISIBLE);
            emptyRecordsLayout.setVisibility(View.VISIBLE);
            normalBgView.setVisibility(View.GONE);
            recordsScrollView.setVisibility(View.GONE);
            analyzeAgainView.setVisibility(View.GONE);
        }
    };

    private void deleteReport(long reportId) {
        FaceNetwork.queryIntResultByReportId(reportId, TAG, deleteCallBack);
    }

    private ResponseCallBack<IntResultResponse> deleteCallBack = new ResponseCallBack<IntResultResponse>() {
        @Override
        public void onSuccess(IntResultResponse response) {
            if (shouldCancelAsyncWorker()) return;
            // Reads and clears the pending position first, so the next delete click is accepted
            // whatever the result.
            int position = selectedPosition;
            selectedPosition = -1;
            // Only a positive result removes the row; a zero or negative result, or a null
            // response, leaves the list and chart unchanged.
            if (response != null && response.getResult() > 0) {
                reportsAdapter.removeReport(position);
                lineChartView.deleteData(position);
                // Deleting the last report switches to the empty state without reloading.
                if (reportsAdapter.getCount() == 0) {
                    emptyBgView.setVisibility(View.VISIBLE);
                    emptyRecordsLayout.setVisibility(View.VISIBLE);
                    normalBgView.setVisibility(View.GONE);
                    recordsScrollView.setVisibility(View.GONE);
                    analyzeAgainView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            // Clearing the position lets the user try the delete again.
            selectedPosition = -1;
            showToast2(e.getMessage());
        }
    };

    private FaceReportsAdapter.OnItemClickListener itemClickListener = new FaceReportsAdapter.OnItemClickListener() {
        @Override
        public void onDeleteClick(long reportId, int position) {
            // Only one delete runs at a time; clicks are ignored while a reply is pending.
            if (selectedPosition >= 0) {
                return;
            }
            selectedPosition = position;
            deleteReport(reportId);
        }

        @Override
        public void onItemClick(long reportId) {
            // Opens the full report by its id; no position is needed.
            FaceReportActivity.startByReportId(MyFaceAnalyzeRecordsActivity.this, reportId);
        }
    };

}
