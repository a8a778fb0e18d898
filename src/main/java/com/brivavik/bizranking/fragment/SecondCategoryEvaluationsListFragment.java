/*
 * Shows the evaluations of one second-level category as an endlessly paged list, records which
 * items scroll into view, and opens the matching detail screen on click. The arguments from
 * newInstance give the category id, a page name for event tracing, and an optional pinned
 * evaluation whose type and id are sent with every page request. onCreateView builds the list and
 * requests the first page at once; the load-more listener requests the later pages, and the
 * callback advances offset by LIMIT. isLoading and loadCancelled work with onPause and onResume so
 * that a request cut off by a pause is sent again with the same offset.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.adapter.EvaluationsRecycAdapterRoundCorner;
import com.brivavik.bizranking.app.OnEvaluationsListClickListener;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.MultiEvaluationRequests;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.bean.MultiEvaluationHomeDisplayView;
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

public class SecondCategoryEvaluationsListFragment extends BaseFragment {

    private static final String EXTRA_SECOND_CATEGORY_ID = "second_category_id";
    private static final String EXTRA_PAGE_NAME = "page_name";
    private static final String EXTRA_TOP_EVALUATION = "top_evaluation";

    private String mSecondCategoryId;
    private String pageName;
    private LoadMoreRecycleView evaluationsRv;
    private EvaluationsRecycAdapterRoundCorner adapter;
    /**
     * Starts empty and becomes the category id in onCreate. Fragments created without an id all
     * send and cancel their requests under the same empty tag.
     */
    private String TAG = "";
    /**
     * Both stay null when no pinned evaluation was given. They are sent unchanged with every page,
     * not only the first.
     */
    private String topEvaluationType = null;
    private String topEvaluationId = null;

    /**
     * Serves both as the page size and as the step added to offset after each successful page.
     */
    private final int LIMIT = 10;
    private LinearLayoutManager linearLayoutManager;

    public static SecondCategoryEvaluationsListFragment newInstance(String secondCategoryId, String pageName, @Nullable MultiEvaluationHomeDisplayView top) {
        SecondCategoryEvaluationsListFragment fragment = new SecondCategoryEvaluationsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SECOND_CATEGORY_ID, secondCategoryId);
        bundle.putString(EXTRA_PAGE_NAME, pageName);
        bundle.putSerializable(EXTRA_TOP_EVALUATION, top);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取数据，下拉加载更多
     */
    private void pageMultiEvaluationBySecondCategoryId() {
        // Set before sending, so onPause can tell that a request is still outstanding.
        isLoading = true;
        MultiEvaluationRequests.pageMultiEvaluationBySecondCategoryId(mSecondCategoryId, LIMIT, offset, topEvaluationType, topEvaluationId, TAG, pageMultiEvaluationsCb);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageName = getArguments().getString(EXTRA_PAGE_NAME);
            // Uses an explicit null default. Only a non-empty id is appended to TAG below.
            mSecondCategoryId = getArguments().getString(EXTRA_SECOND_CATEGORY_ID, null);
            MultiEvaluationHomeDisplayView top = (MultiEvaluationHomeDisplayView) getArguments().getSerializable(EXTRA_TOP_EVALUATION);
            if (top != null) {
                topEvaluationType = top.getType();
                topEvaluationId = top.getEvaluationId();
            }
            if (!TextUtils.isEmpty(mSecondCategoryId)) {
                TAG = TAG + mSecondCategoryId;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_second_category_evaluasionts_list, container, false);
        evaluationsRv = (LoadMoreRecycleView) rootView.findViewById(R.id.evaluations_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        evaluationsRv.setLayoutManager(linearLayoutManager);
        evaluationsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12.0F))
                .colorResId(R.color.transparent)
                .build());
        adapter = new EvaluationsRecycAdapterRoundCorner(getActivity());
        adapter.setOnEvaluationsListClickListener(onEvaluationsListClickListener);
        evaluationsRv.setAdapter(adapter);
        evaluationsRv.setOnLoadMoreListener(onLoadMoreListener);

        /* 曝光 */
        evaluationsRv.addOnScrollListener(onExposureScrollListener);

        // Reset on every view creation, so a rebuilt view starts again from the first page and
        // drops any pending resume reload.
        offset = 0;
        loadCancelled = false;
        pageMultiEvaluationBySecondCategoryId();
        return rootView;
    }

    private int offset;
    private boolean isLoading = false;
    private boolean loadCancelled = false;
    private final ResponseCallBack<MultiEvaluationResponse> pageMultiEvaluationsCb = new ResponseCallBack<MultiEvaluationResponse>() {
        @Override
        public void onSuccess(MultiEvaluationResponse response) {
            // Cleared before the cancel check, so a dropped reply does not leave the fragment
            // looking busy to onPause.
            isLoading = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            evaluationsRv.setLoadMoreComplete();
            if (response != null) {
                // The first page replaces whatever the adapter holds instead of adding to it.
                if (offset == 0) {
                    adapter.clearData();
                }
                evaluationsRv.setLoadMoreComplete();
                adapter.setData(response.getEvaluations());
                if (offset == 0) {
                    // Exposure tracking is initialised against the list only once the first page
                    // is in the adapter.
                    onExposureScrollListener.initExposure(evaluationsRv);
                }
                // Offset counts items, not pages: 0, then 10, then 20.
                offset += LIMIT;
                // Paging ends only after an empty page. With 25 items the requests return 10, 10,
                // 5 and then 0 items, and only the fourth request switches loading off.
                evaluationsRv.setCanLoadMore(!response.getEvaluations().isEmpty());
            } else {
                // A null response also stops paging, without clearing what is already shown.
                evaluationsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            isLoading = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            evaluationsRv.setLoadMoreComplete();
            // On error, offset stays where it is and loading is disabled before the message is
            // shown.
            evaluationsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> pageMultiEvaluationBySecondCategoryId();

    /**
     * Items typed "VIDEO" open the video detail screen and all others open the report screen. The
     * trace record uses the same 84/66 code choice as the exposure records.
     */
    private final OnEvaluationsListClickListener onEvaluationsListClickListener = view -> {
        //点击新的测评界面
        boolean isVideo = Objects.equals(view.getType(), "VIDEO");
        // Logs the page name, an action label built from it, a target string from target_format
        // holding the code and the evaluation id, and the destination page label.
        EventTraceRecordManager.putRecordToDB(pageName,
                String.format("%s-点击测评", pageName),
                getString(R.string.target_format, isVideo ? 84 : 66, view.getEvaluationId()),
                null,
                isVideo ? "视频测评详情页" : "测评详情页");
        if (isVideo) {
            EvaluationVideoDetailActivity.start(getActivity(), view.getEvaluationId());
        } else {
            EvaluationReportActivity.start(getActivity(), view.getEvaluationId());
        }
    };

    private final RecyclerOnExposureScrollListener onExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> exposeRange) {
            // Receives the adapter positions now exposed. Nothing is saved when either the range
            // or the data is null or empty.
            List<MultiEvaluationDisplayView> exList = adapter.getData();
            if (exposeRange == null || exList == null || exposeRange.isEmpty() || exList.isEmpty()) {
                return;
            }
            List<ExposeRecord> records = new ArrayList<>();
            // Every record in this batch shares one timestamp.
            long currentTime = System.currentTimeMillis();
            for (Integer index : exposeRange) {
                // Positions outside the data list are skipped rather than failing.
                if (index >= 0 && index < exList.size()) {
                    MultiEvaluationDisplayView view = exList.get(index);
                    boolean isVideo = Objects.equals(view.getType(), "VIDEO");
                    records.add(new ExposeRecord(currentTime, isVideo ? 84 : 66, view.getEvaluationId()));
                }
            }
            // The records are saved as one batch, even when every position was skipped and the
            // list is empty.
            ExposeRecordManager.saveRecords(getActivity(), records);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests are cancelled on every pause, not only when the fragment is destroyed;
        // a page cancelled here is requested again on resume.
        if (isLoading) {
            // Only a request that was actually in flight is marked for resending.
            loadCancelled = true;
        }
        ApiClient.getInstance().cancelByTag(TAG);
        // Cleared so that a later pause does not mark the cancelled request again unless a new one
        // has been sent.
        isLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadCancelled) {
            loadCancelled = false;
            // Requests the same offset again, since offset advances only on success.
            pageMultiEvaluationBySecondCategoryId();
        }
    }

    public void scrollToTop() {
        // Guards against calls that arrive before onCreateView has built the list.
        if (evaluationsRv != null && linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }
}
