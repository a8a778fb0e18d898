/*
 * Shows a paged list of evaluations under a header image that opens an intro web page, fetching
 * ten items per request from EvaluationApi. newInstance stores a page name and an optional pinned
 * evaluation in the arguments, and onCreate copies them into fields. Every page request sends the
 * pinned type and id along. loadData fetches the first page and the list's load-more listener
 * fetches later ones; one shared callback adds the results, advances offset and decides whether
 * more can be loaded. Taps write a trace record and open a video or report detail screen, and
 * scrolling turns the rows that came into view into exposure records.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.adapter.EvaluationsRecycAdapterRoundCorner;
import com.brivavik.bizranking.app.OnEvaluationsListClickListener;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.EvaluationApi;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.bean.MultiEvaluationHomeDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.MultiEvaluationResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @Description 90测评列表的tab
 */
public class Guide90EvaluationsListFragment extends LazyLoadFragment {
    /**
     * Also the cancellation tag: every request sent by pageGuide90Evaluation carries it, and
     * onPause cancels all requests under it.
     */
    private final String TAG = Guide90EvaluationsListFragment.class.getSimpleName();

    private LoadMoreRecycleView evaluationsRv;

    private EvaluationsRecycAdapterRoundCorner mAdapter;
    private LinearLayoutManager linearLayoutManager;

    private final int LIMIT = 10;
    /**
     * Index of the next item to request; it starts at 0 and moves only in onSuccess, where offset
     * 0 marks the first page.
     */
    private int offset = 0;

    private String PAGE_NAME;
    /**
     * Both stay null unless newInstance was given a pinned evaluation, and both are sent unchanged
     * with every page request.
     */
    private String topEvaluationType = null;
    private String topEvaluationId = null;

    public static Guide90EvaluationsListFragment newInstance(String pageName, MultiEvaluationHomeDisplayView topEvaluation) {
        Guide90EvaluationsListFragment fragment = new Guide90EvaluationsListFragment();
        Bundle args = new Bundle();
        args.putString("page_name", pageName);
        // The pinned evaluation is stored only when non-null, so onCreate then reads null and
        // leaves both top fields null.
        if (null != topEvaluation) {
            //置顶的测评记录
            args.putSerializable("top_evaluation", topEvaluation);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 网络请求：分页获取90测评列表
     */
    private ResponseCallBack<MultiEvaluationResponse> pageGuide90EvaluationCb = new ResponseCallBack<MultiEvaluationResponse>() {
        @Override
        public void onSuccess(MultiEvaluationResponse response) {
            // Returns before touching any view when the inherited shouldCancelAsyncWorker()
            // reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Ends the list's loading state before any branch, so both the null-response return
            // and the normal path leave it finished.
            evaluationsRv.setLoadMoreComplete();
            // A null response stops further paging without changing offset or the adapter data.
            if (response == null) {
                evaluationsRv.setCanLoadMore(false);
                return;
            }
            // For the first page the old rows are cleared and the inherited first-load flag is set
            // before the new rows go in.
            if (offset == 0) {
                bFirstLoadDone = true;
                mAdapter.clearData();
            }

            mAdapter.setData(response.getEvaluations());

            // Exposure tracking starts only after the first page's rows are in the adapter, so its
            // first pass sees them.
            if (offset == 0) {
                onExposureScrollListener.initExposure(evaluationsRv);
            }

            // Advances by the requested size, not the returned count: after pages at 0 and 10 the
            // next request uses offset 20, even if a page came back short.
            offset += LIMIT;
            // Paging continues until a page comes back empty; a short but non-empty page still
            // allows one more request.
            evaluationsRv.setCanLoadMore(!response.getEvaluations().isEmpty());
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On failure the list stops offering more pages and offset stays where it was.
            evaluationsRv.setLoadMoreComplete();
            evaluationsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    private void pageGuide90Evaluation() {
        // Reads offset at call time; between a request and its success the same offset would be
        // sent again.
        EvaluationApi.pageGuide90Evaluation(offset, LIMIT, topEvaluationType, topEvaluationId, TAG, pageGuide90EvaluationCb);
    }

    /**
     * Each load-more event from the list requests the page at the current offset.
     */
    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = this::pageGuide90Evaluation;

    private OnEvaluationsListClickListener onEvaluationsListClickListener = view -> {

        // Objects.equals lets a null type count as non-video instead of throwing.
        boolean isVideoEvaluation = Objects.equals(view.getType(), "VIDEO");

        // The trace target is built with R.string.target_format from code 84 for video evaluations
        // or 66 otherwise, plus the evaluation id; the exposure listener below uses the same two
        // codes.
        EventTraceRecordManager.putRecordToDB(PAGE_NAME, String.format("%s-点击测评", PAGE_NAME), getString(R.string.target_format, isVideoEvaluation ? 84 : 66, view.getEvaluationId()), null,
                isVideoEvaluation ? "视频测评详情页" : "测评详情页");

        if (isVideoEvaluation) {
            // 视频测评详情页
            EvaluationVideoDetailActivity.start(getActivity(), view.getEvaluationId());
        } else {
            // 测评详情页
            EvaluationReportActivity.start(getActivity(), view.getEvaluationId());
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_guide_90_evaluations_list;
    }

    @Override
    protected void initView(View view) {
        // Inflated with a null parent and later added to the adapter as its header view.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_guide_90_evaluations_list, null);
        CImageView introIv = headerView.findViewById(R.id.guide_90_intro_iv);

        // The cast requires the image's parent in the header layout to be a ConstraintLayout; the
        // ratios below are set through these params.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) introIv.getLayoutParams();
        GetInitDataResponse response = BizrankingPreHelper.getInitData();
        // Falls back to the default drawable and a 354:160 ratio when the init data, its config or
        // the photo URL is missing or empty.
        if (response != null &&
                response.getGuide90EvaluationConfig() != null &&
                !TextUtils.isEmpty(response.getGuide90EvaluationConfig().getPhotoUrl())) {
            String photoUrl = response.getGuide90EvaluationConfig().getPhotoUrl();

            // 图片宽高比跟在url的"#"之后
            if (photoUrl.lastIndexOf("#") >= 0) {
                String[] split = photoUrl.split("#");
                layoutParams.dimensionRatio = "H, 354:160";
                if (split.length > 1) {
                    try {
                        double ratio = Double.parseDouble(split[1]);
                        layoutParams.dimensionRatio = "H, 1:" + String.valueOf(ratio);
                    } catch (NumberFormatException e) {
                        // 比例无法解析时使用默认比例
                    }
                }
            } else {
                layoutParams.dimensionRatio = "H, 354:160";
            }
            // The full URL, including any '#' suffix, is passed to the image view.
            introIv.setImage(photoUrl);
        } else {
            layoutParams.dimensionRatio = "H, 354:160";
            introIv.setImage(R.drawable.common_bg_guide_90_default);
        }

        // Tapping the header opens the intro page in the in-app web view activity.
        introIv.setOnClickListener(v -> BizrankingWebviewActivity
                .openWebPage(getContext(), "https://h5.app.example/activity/#/90EvaltionLearnMore",
                        false, null, null, null, true));

        evaluationsRv = view.findViewById(R.id.guide_90_evaluations_rv);

        // Kept in a field so scrollToTop can use it.
        linearLayoutManager = new LinearLayoutManager(getActivity());

        evaluationsRv.setLayoutManager(linearLayoutManager);
        // A transparent 12dp divider only adds space between rows.
        evaluationsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12.0F))
                .colorResId(R.color.transparent).build());

        mAdapter = new EvaluationsRecycAdapterRoundCorner(getActivity());
        mAdapter.setOnEvaluationsListClickListener(onEvaluationsListClickListener);
        mAdapter.addHeaderView(headerView);

        evaluationsRv.setAdapter(mAdapter);
        evaluationsRv.setOnLoadMoreListener(onLoadMoreListener);
        // This is the same listener object whose initExposure the callback calls after the first
        // page arrives.
        evaluationsRv.addOnScrollListener(onExposureScrollListener);
    }

    @Override
    protected void loadData() {
        // The inherited progress bar is hidden before the first request is sent, not after it
        // returns.
        mProgressBar.setVisibility(View.GONE);

        // The callback uses evaluationsRv and mAdapter, so initView must have created them before
        // a response arrives.
        pageGuide90Evaluation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            PAGE_NAME = getArguments().getString("page_name");
            // Cast back from Serializable; null when newInstance received no pinned evaluation.
            MultiEvaluationHomeDisplayView topEvalation = (MultiEvaluationHomeDisplayView) getArguments().getSerializable("top_evaluation");
            if (null != topEvalation) {
                this.topEvaluationType = topEvalation.getType();
                this.topEvaluationId = topEvalation.getEvaluationId();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending page request tagged with TAG when the fragment pauses.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    public void scrollToTop() {
        // Does nothing until initView has created the list and its layout manager.
        if (evaluationsRv != null && linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    private RecyclerOnExposureScrollListener onExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> exposeIndexList) {
            // Exposed indices are looked up directly as positions in the adapter data, and any
            // index outside that range is skipped rather than throwing.
            List<MultiEvaluationDisplayView> shopRecommendAdapterData = mAdapter.getData();
            if (null != exposeIndexList && null != shopRecommendAdapterData && !exposeIndexList.isEmpty() && !shopRecommendAdapterData.isEmpty()) {

                List<ExposeRecord> exposeRecords = new ArrayList<>();
                // Every record built in one callback shares this single timestamp.
                long expoireTime = System.currentTimeMillis();
                MultiEvaluationDisplayView evaluationDisplayView;
                for (Integer index : exposeIndexList) {
                    if (index >= 0 && index < shopRecommendAdapterData.size()) {
                        evaluationDisplayView = shopRecommendAdapterData.get(index);

                        boolean isVideo = Objects.equals(evaluationDisplayView.getType(), "VIDEO");
                        int targetType = isVideo ? 84 : 66;

                        ExposeRecord record = new ExposeRecord(expoireTime, targetType, evaluationDisplayView.getEvaluationId());
                        exposeRecords.add(record);
                    }
                }
                // Saves even when every index was out of range, which leaves the list empty.
                ExposeRecordManager.saveRecords(getActivity(), exposeRecords);
            }
        }
    };
}
