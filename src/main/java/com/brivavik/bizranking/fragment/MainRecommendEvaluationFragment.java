/*
 * Shows a paged feed of evaluations, fetching LIMIT items at a time by offset. loadData resets the
 * offset and increments requestGeneration, so a request started before a refresh has its result
 * dropped before it reaches pageEvaluationCb. That shared callback clears the adapter on the first
 * page, appends each page, advances the offset and switches load-more on or off. A scroll listener
 * saves an exposure record for each visible item, and onStop cancels pending requests sent under
 * TAG.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.MainPageEvaluationsAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MultiEvaluationRequests;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MultiEvaluationResponse;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainRecommendEvaluationFragment extends LazyLoadFragment {
    private final String TAG = MainRecommendEvaluationFragment.class.getSimpleName();

    private LoadMoreRecycleView itemsRv;//评价流展示

    private MainPageEvaluationsAdapter mAdapter;//评价流适配器

    private static final int LIMIT = 10;
    private int offset;
    /**
     * Each request captures this value; if it has changed by callback time, a refresh happened
     * since and the result is stale.
     */
    private int requestGeneration;//每次刷新递增

    public static MainRecommendEvaluationFragment newInstance() {
        return new MainRecommendEvaluationFragment();
    }

    /**
     * 首页评价流接口
     */
    private void pageFreshMultiEvaluation() {
        final int generation = requestGeneration;
        MultiEvaluationRequests.listMultiEvaluationsByOffset(LIMIT, offset, TAG, new ResponseCallBack<MultiEvaluationResponse>() {
            @Override
            public void onSuccess(MultiEvaluationResponse response) {
                // For example, a page request is sent with generation 3 and the user refreshes,
                // making it 4; the old response arrives with 3 != 4 and is ignored, so an old page
                // is never appended onto the freshly cleared list.
                if (generation == requestGeneration) {
                    pageEvaluationCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (generation == requestGeneration) {
                    pageEvaluationCb.onError(e);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_recommend_evaluation;
    }

    @Override
    protected void initView(View v) {
        itemsRv = (LoadMoreRecycleView) v.findViewById(R.id.items_rv);
        itemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size(PlatformUtil.dip2px(12.0F)).colorResId(R.color.transparent).build());
        mAdapter = new MainPageEvaluationsAdapter(getActivity());
        itemsRv.setAdapter(mAdapter);
        itemsRv.setOnLoadMoreListener(onLoadMoreListener);
        itemsRv.setLoadMoreComplete();
        itemsRv.addOnScrollListener(onExposureScrollListener);
    }

    @Override
    protected void loadData() {
        mProgressBar.setVisibility(View.GONE);
        // Offset must be zero before the request, because the success callback uses offset == 0 to
        // clear the adapter and restart exposure tracking.
        offset = 0;
        requestGeneration++;
        pageFreshMultiEvaluation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bFirstLoadDone = true;
    }

    /**
     * 加载更多
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Load-more neither resets the offset nor bumps the generation, so it continues from
            // the last page within the current refresh.
            pageFreshMultiEvaluation();
        }
    };

    public void onRefresh() {
        loadData();
    }

    //曝光处理
    private final RecyclerOnExposureScrollListener onExposureScrollListener=new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> positionsVisible) {
            List<MultiEvaluationDisplayView> evas=mAdapter.getEvaluations();
            // Skips the work when nothing is visible or the adapter holds no evaluations.
            if(null!=positionsVisible&&null!=evas&&!positionsVisible.isEmpty()&&!evas.isEmpty()) {
                List<ExposeRecord> exposeRecords = new ArrayList<>();
                // One timestamp is shared by every record in this batch.
                long currentTime = System.currentTimeMillis();
                for (Integer it : positionsVisible) {
                    // Positions outside the adapter's list are skipped rather than indexed.
                    if (it >= 0 && it < evas.size()) {
                        MultiEvaluationDisplayView multiEvaluationDisplayView = evas.get(it);
                        // Type "VIDEO" maps to 84 and anything else to 66; a null type also gives
                        // 66, since Objects.equals accepts null.
                        int type = Objects.equals(multiEvaluationDisplayView.getType(), "VIDEO") ? 84 : 66;
                        ExposeRecord exposeRecord = new ExposeRecord(currentTime, type, multiEvaluationDisplayView.getEvaluationId());
                        exposeRecords.add(exposeRecord);
                    }
                }
                ExposeRecordManager.saveRecords(getActivity(), exposeRecords);
            }
        }
    };

    private final ResponseCallBack<MultiEvaluationResponse> pageEvaluationCb = new ResponseCallBack<MultiEvaluationResponse>() {
        @Override
        public void onSuccess(MultiEvaluationResponse response) {
            // When shouldCancelAsyncWorker() is true, nothing is touched, not even the load-more
            // state.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            itemsRv.setLoadMoreComplete();
            if (response != null) {
                // Offset zero marks the first page after a refresh.
                if (offset == 0) {
                    mAdapter.clearData();//每次刷新清空
                }
                mAdapter.setData(response.getEvaluations());
                if (offset == 0)
                    onExposureScrollListener.initExposure(itemsRv);
                // Offset grows by LIMIT whatever the page size, so after the first page the next
                // request asks from 10.
                offset += LIMIT;
                // Load-more stays enabled while pages return items and turns off on an empty page.
                itemsRv.setCanLoadMore(!response.getEvaluations().isEmpty());
            } else {
                // A null response also ends load-more.
                itemsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            itemsRv.setLoadMoreComplete();
            // After an error, load-more remains off until a later successful page with items turns
            // it back on.
            itemsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every request sent with this fragment's TAG, covering both refreshes and
        // load-more.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    public void scrollToTop() {
        // itemsRv is null until initView has run, so this call may come earlier.
        if(itemsRv!=null)
            itemsRv.scrollToPosition(0);
    }
}
