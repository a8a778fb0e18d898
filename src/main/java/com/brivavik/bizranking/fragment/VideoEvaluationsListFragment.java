/*
 * Shows a paged list of evaluations, loaded ten at a time by offset. loadData asks for the page at
 * the current offset and each load-more event asks for the next, while one shared callback appends
 * results, advances offset and decides whether more can load. Clicks and exposures both use target
 * type 84 for entries whose type is VIDEO and 66 otherwise, together with the evaluation id.
 * onPause cancels requests tagged with TAG, and the page name from the arguments labels the click
 * records.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.adapter.VideoEvaluationsAdapter;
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

public class VideoEvaluationsListFragment extends LazyLoadFragment {
    private final String TAG = VideoEvaluationsListFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreate; a fragment made without newInstance has no arguments,
     * so onCreate throws NullPointerException.
     */
    private String PAGE_NAME;
    private final int LIMIT = 10;
    /**
     * The offset of the next page to request; it grows by LIMIT after every non-null response,
     * whatever its size.
     */
    private int offset = 0;
    private LinearLayoutManager linearLayoutManager;
    private LoadMoreRecycleView mVideoEvaluationsRv;
    private VideoEvaluationsAdapter mAdapter;

    public static VideoEvaluationsListFragment newInstance(String pageName) {
        VideoEvaluationsListFragment fragment = new VideoEvaluationsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_name", pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Trace: a first response of 10 items clears the adapter, sets bFirstLoadDone, adds the items,
     * starts exposure tracking and moves offset from 0 to 10. A later response of 4 items is added
     * and moves offset to 20 while still allowing more loads; only an empty page or a null
     * response stops loading.
     */
    private final ResponseCallBack<MultiEvaluationResponse> pageVideoEvaluationsCb = new ResponseCallBack<MultiEvaluationResponse>() {
        @Override
        public void onSuccess(MultiEvaluationResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Completed first, so the list's loading state resets on every response, including a
            // null one.
            mVideoEvaluationsRv.setLoadMoreComplete();
            if (response == null) {
                mVideoEvaluationsRv.setCanLoadMore(false);
            } else {
                // offset is 0 only for the first page, so the adapter is cleared just once, before
                // the first data arrives.
                if (offset == 0) {
                    bFirstLoadDone = true;
                    mAdapter.clearData();
                }
                mAdapter.setData(response.getEvaluations());
                if (offset == 0){
                    // Exposure starts only after the first page is in the adapter, so the items
                    // visible at that moment can be recorded.
                    onExposureScrollListener.initExposure(mVideoEvaluationsRv);
                }
                offset += LIMIT;
                mVideoEvaluationsRv.setCanLoadMore(!response.getEvaluations().isEmpty());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Any error also switches off loading more and leaves offset where it was.
            mVideoEvaluationsRv.setLoadMoreComplete();
            mVideoEvaluationsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> pageEvaluationVideo(offset);

    /**
     * Objects.equals treats a null or non-VIDEO type as a report. The trace target comes from
     * R.string.target_format with the type code and evaluation id, and the same choice picks which
     * detail activity starts.
     */
    private final OnEvaluationsListClickListener onEvaluationsListClickListener = view -> {
        boolean isVideo = Objects.equals(view.getType(), "VIDEO");
        EventTraceRecordManager.putRecordToDB(
                PAGE_NAME, String.format("%s-点击测评", PAGE_NAME),
                getString(R.string.target_format, isVideo ? 84 : 66, view.getEvaluationId()),
                null, isVideo ? "视频测评详情页" : "测评详情页");
        if (isVideo) {
            EvaluationVideoDetailActivity.start(getActivity(), view.getEvaluationId());
        } else {
            EvaluationReportActivity.start(getActivity(), view.getEvaluationId());
        }
    };

    /**
     * Turns the visible positions into one batch of ExposeRecord entries that share a single
     * timestamp. Positions outside the adapter's current data are skipped, and nothing is saved
     * when either list is null or empty.
     */
    private final RecyclerOnExposureScrollListener onExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> exposeIndexList) {
            List<MultiEvaluationDisplayView> datas = mAdapter.getData();
            if (exposeIndexList != null && datas != null && !exposeIndexList.isEmpty() && !datas.isEmpty()) {
                List<ExposeRecord> exposeRecords = new ArrayList<>();
                long exposeTime = System.currentTimeMillis();
                for (Integer pos : exposeIndexList) {
                    if (pos >= 0 && pos < datas.size()) {
                        MultiEvaluationDisplayView view = datas.get(pos);
                        // Uses the same VIDEO test as the click handler, so a tap and an exposure
                        // of one entry carry the same target type.
                        int targetType = Objects.equals(view.getType(), "VIDEO") ? 84 : 66;
                        exposeRecords.add(new ExposeRecord(exposeTime, targetType, view.getEvaluationId()));
                    }
                }
                ExposeRecordManager.saveRecords(getActivity(), exposeRecords);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_evaluations_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = getArguments().getString("page_name");
    }

    private void pageEvaluationVideo(int offset) {
        MultiEvaluationRequests.listMultiEvaluations(LIMIT, offset, TAG, pageVideoEvaluationsCb);
    }

    @Override
    protected void initView(View rootView) {
        mVideoEvaluationsRv = rootView.findViewById(R.id.video_evaluations_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mVideoEvaluationsRv.setLayoutManager(linearLayoutManager);
        mVideoEvaluationsRv.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());

        mAdapter = new VideoEvaluationsAdapter(getActivity());
        mAdapter.setClickListener(onEvaluationsListClickListener);
        mVideoEvaluationsRv.setAdapter(mAdapter);

        mVideoEvaluationsRv.setOnLoadMoreListener(onLoadMoreListener);
        mVideoEvaluationsRv.addOnScrollListener(onExposureScrollListener);
    }

    @Override
    protected void loadData() {
        // The progress bar is hidden before the request is sent, not when it returns.
        mProgressBar.setVisibility(View.GONE);
        pageEvaluationVideo(offset);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Requests are cancelled on every pause, not only when the fragment is destroyed.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    public void scrollToTop() {
        // Does nothing until initView has created the list and its layout manager.
        if (mVideoEvaluationsRv != null && linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }
}
