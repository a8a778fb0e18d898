/*
 * Shows a paged list of recommended evaluations, ten per request, and records which rows come into
 * view. loadData starts from offset zero, and reaching the end of the list requests the next page
 * at the current offset. The shared callback replaces or appends rows and advances the offset.
 * onPause cancels the tagged requests and notes whether one was in flight, so onResume can ask for
 * that page again. Taps write a trace record and open the video or report detail screen, and the
 * exposure listener turns visible positions into expose records.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.adapter.SelectedEvaluationsAdapter;
import com.brivavik.bizranking.app.OnEvaluationsListClickListener;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MultiEvaluationRequests;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MultiEvaluationResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SelectionEvaluationsListFragment extends LazyLoadFragment {

    private final String TAG = SelectionEvaluationsListFragment.class.getSimpleName();
    private final int LIMIT = 10;
    /**
     * Read from the arguments in onCreate and used as the page name and event prefix of trace
     * records.
     */
    private String PAGE_NAME;

    private LoadMoreRecycleView evaluationsRv;
    private SelectedEvaluationsAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private int offset = 0;
    /**
     * isLoading is true only between sending a request and its reply or a pause. onPause uses it
     * to set loadCancelled, which onResume clears when it sends the request again.
     */
    private boolean isLoading = false;
    private boolean loadCancelled = false;

    private final ResponseCallBack<MultiEvaluationResponse> pageRecommendedEvaluationsCb = new ResponseCallBack<MultiEvaluationResponse>() {
        @Override
        public void onSuccess(MultiEvaluationResponse response) {
            isLoading = false;
            // isLoading is cleared first; the reply is then ignored when shouldCancelAsyncWorker
            // reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            evaluationsRv.setLoadMoreComplete();
            // A null response turns load-more off without touching the rows or the offset.
            if (response == null) {
                evaluationsRv.setCanLoadMore(false);
            } else {
                // The first page empties the adapter and marks the first load as done. Exposure is
                // set up only after the new rows are in, so it measures the fresh list.
                if (offset == 0) {
                    bFirstLoadDone = true;
                    adapter.clearData();
                }
                adapter.setData(response.getEvaluations());
                if (offset == 0) {
                    onExposureScrollListener.initExposure(evaluationsRv);
                }
                // For example, a reply for offset 0 moves it to 10. An empty page still advances
                // the offset but turns load-more off.
                offset += LIMIT;
                evaluationsRv.setCanLoadMore(!response.getEvaluations().isEmpty());
            }
        }

        @Override
        public void onError(CustomException exception) {
            isLoading = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            evaluationsRv.setLoadMoreComplete();
            // An error turns load-more off and leaves the offset unchanged.
            evaluationsRv.setCanLoadMore(false);
            showToast(exception.getMessage());
        }
    };

    /**
     * The page name stored here is read back in onCreate.
     */
    public static SelectionEvaluationsListFragment newInstance(String pageName) {
        SelectionEvaluationsListFragment recommendedEvaluationsFragment = new SelectionEvaluationsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        recommendedEvaluationsFragment.setArguments(bundle);
        return recommendedEvaluationsFragment;
    }

    /**
     * The offset passed in is the one sent; the field itself advances only in the success
     * callback.
     */
    private void pageRecommendedMultiEvaluation(int offset) {
        isLoading = true;
        MultiEvaluationRequests.listMultiEvaluationsByOffset(LIMIT, offset, TAG, pageRecommendedEvaluationsCb);
    }

    /**
     * Reads the offset field each time load-more fires, not when the listener is built.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> pageRecommendedMultiEvaluation(offset);

    // Target type 84 marks a video evaluation, 66 any other evaluation
    private final OnEvaluationsListClickListener onEvaluationsListClickListener = evaluation -> {
        boolean videoEvaluation = Objects.equals(evaluation.getType(), "VIDEO");
        // The trace record names the detail screen by evaluation kind, and the target string
        // formats the type code with the evaluation id.
        EventTraceRecordManager.putRecordToDB(PAGE_NAME, String.format("%s-点击测评", PAGE_NAME), getString(R.string.target_format, videoEvaluation ? 84 : 66, evaluation.getEvaluationId()),null,videoEvaluation ?"视频测评详情页":"测评详情页");
        if (videoEvaluation) {
            EvaluationVideoDetailActivity.start(getActivity(), evaluation.getEvaluationId());
        } else {
            EvaluationReportActivity.start(getActivity(), evaluation.getEvaluationId());
        }
    };

    private final RecyclerOnExposureScrollListener onExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> positions) {
            List<MultiEvaluationDisplayView> data = adapter.getData();
            // Nothing is recorded when there are no positions or no rows.
            if (positions == null || data == null || positions.isEmpty() || data.isEmpty()) {
                return;
            }
            List<ExposeRecord> exposeRecords = new ArrayList<>();
            // Every record in one batch shares a single timestamp.
            long addTimestamp = System.currentTimeMillis();
            for (Integer position : positions) {
                // Positions outside the current data are skipped, so a position can never index
                // past the list.
                if (position >= 0 && position < data.size()) {
                    MultiEvaluationDisplayView evaluation = data.get(position);
                    // Uses the same type rule as the click listener, so exposure and click records
                    // carry matching codes.
                    int targetType = Objects.equals(evaluation.getType(), "VIDEO") ? 84 : 66;
                    exposeRecords.add(new ExposeRecord(addTimestamp, targetType, evaluation.getEvaluationId()));
                }
            }
            ExposeRecordManager.saveRecords(getActivity(), exposeRecords);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_selection_evaluations_list;
    }

    @Override
    protected void initView(View fragmentView) {
        evaluationsRv = (LoadMoreRecycleView) fragmentView.findViewById(R.id.selected_evaluations_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        evaluationsRv.setLayoutManager(linearLayoutManager);

        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build();
        evaluationsRv.addItemDecoration(divider);

        adapter = new SelectedEvaluationsAdapter(getActivity());
        adapter.setClickListener(onEvaluationsListClickListener);
        evaluationsRv.setAdapter(adapter);

        evaluationsRv.setOnLoadMoreListener(onLoadMoreListener);
        // Scrolling drives exposure tracking, which the success callback sets up for each first
        // page.
        evaluationsRv.addOnScrollListener(onExposureScrollListener);
    }

    @Override
    protected void loadData() {
        // The progress bar from the base class is hidden before the first request goes out.
        mProgressBar.setVisibility(View.GONE);
        loadCancelled = false;
        // loadData runs for each new view, whose empty list starts again at the first page.
        offset = 0;
        pageRecommendedMultiEvaluation(offset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = getArguments().getString("page_name");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests still in flight are cancelled on every pause. The offset is advanced only on
        // success, so the dropped page is requested again on resume.
        if (isLoading) {
            loadCancelled = true;
        }
        ApiClient.getInstance().cancelByTag(TAG);
        isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadCancelled) {
            loadCancelled = false;
            // Sends the request that was cancelled at pause again, at the unchanged offset.
            pageRecommendedMultiEvaluation(offset);
        }
    }

    public void scrollToTop() {
        // Does nothing until initView has created the list and layout manager; otherwise it jumps
        // straight to the first row.
        if (evaluationsRv != null && linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

}
