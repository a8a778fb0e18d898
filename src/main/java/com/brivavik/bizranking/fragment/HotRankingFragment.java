/*
 * Shows a paged, endlessly loading list of simple rankings and records page-read, click and
 * exposure events for it. The fragment expects the arguments bundle built by newInstance, which
 * initView reads for the background and the event page name. loadData and the load-more listener
 * both call listTopRankingsByType with the shared mOffset and mLimit. mSimpleRankingsCb hands each
 * page to the adapter, advances mOffset and switches further loading on or off. Requests carry TAG
 * so that onPause can cancel them.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CategoryActivity;
import com.brivavik.bizranking.adapter.HotRankingsAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListSimpleRankingsResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HotRankingFragment extends LazyLoadFragment {
    /**
     * Page name used in event records when no "event_prefix" argument was stored.
     */
    private static final String DEFAULT_PAGE_NAME = "热门榜单页";
    /**
     * Set in initView from the arguments and used as the page name for every trace and page-read
     * record.
     */
    private String PAGE_NAME;

    /**
     * A value of -1 means no background resource, so initView falls back to a flat colour.
     */
    private int bgResId;
    /**
     * Serves both as the request tag and as the key passed to cancelByTag in onPause.
     */
    private String TAG = HotRankingFragment.class.getName();

    private LoadMoreRecycleView mRankingsRv;

    /**
     * Offset of the next page to request, so a value of 0 marks the first load. It grows by mLimit
     * after each successful response: 0, then 10, then 20.
     */
    private int mOffset = 0;
    private int mLimit = 10;

    private LinearLayoutManager linearLayoutManager;

    private HotRankingsAdapter adapter;

    /**
     * Load-more reuses the current mOffset, which the success callback has already advanced past
     * the last page.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener =
            () -> listTopRankingsByType(mOffset, mLimit);

    private final HotRankingsAdapter.OnRankingClickListener onRankingClickListener = new HotRankingsAdapter.OnRankingClickListener() {
        @Override
        public void onRankingClick(SimpleTargetView targetView) {
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, String.format("%s-点击榜单", HotRankingFragment.this.PAGE_NAME), getString(R.string.target_format, targetView.getTargetType(), targetView.getTargetId()), null, "品牌榜页");
            OpenTargetManager.startPage(HotRankingFragment.this.getActivity(), targetView.getTargetType(), targetView.getTargetId(), null, "app");
        }
    };

    private final ResponseCallBack<ListSimpleRankingsResponse> mSimpleRankingsCb = new ResponseCallBack<ListSimpleRankingsResponse>() {
        @Override
        public void onSuccess(ListSimpleRankingsResponse response) {
            // Returns early, touching no views, when shouldCancelAsyncWorker() reports true.
            if (shouldCancelAsyncWorker()) return;
            mRankingsRv.setLoadMoreComplete();
            // The first-load flag is set whether or not the response is null.
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }
            if (response != null) {
                adapter.setData(response.getRankings());
                if (mOffset == 0) {
                    // Exposure tracking is started only once, after the first page is in the
                    // adapter.
                    onScrollListener.initExposure(mRankingsRv);
                }
                // The offset grows by the full mLimit, whatever number of rankings came back.
                mOffset += mLimit;
                // An empty page ends load-more; a null response ends it too.
                mRankingsRv.setCanLoadMore(!response.getRankings().isEmpty());
            } else {
                mRankingsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }
            showToast(e.getMessage());
            mRankingsRv.setLoadMoreComplete();
            // After an error, load-more stays off.
            mRankingsRv.setCanLoadMore(false);
        }
    };

    private void listTopRankingsByType(int offset, int limit) {
        // Every page comes from the same call with fixed first two arguments; only offset and
        // limit change.
        RankingApiClient2.listSimpleRankings(3, "", offset, limit, TAG, mSimpleRankingsCb);
    }

    private final RecyclerOnExposureScrollListener onScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> exposureRange) {
            List<SimpleTargetView> list = adapter.getRankings();
            if (exposureRange == null || list == null || exposureRange.isEmpty() || list.isEmpty()) {
                return;
            }
            List<ExposeRecord> records = new ArrayList<>();
            // All records in one batch share a single timestamp.
            long exposeTime = System.currentTimeMillis();
            SimpleTargetView item;
            for (Integer index : exposureRange) {
                // Positions outside the current list are skipped, so a stale range cannot index
                // past the data.
                if (index < 0 || index >= list.size()) continue;
                item = list.get(index);
                records.add(new ExposeRecord(exposeTime, item.getTargetType(), item.getTargetId()));
            }
            ExposeRecordManager.saveRecords(getActivity(), records);
        }
    };

    public HotRankingFragment() {
    }

    public static HotRankingFragment newInstance() {
        // A -1 background and a null name mean the fallback colour and DEFAULT_PAGE_NAME are used.
        return newInstance(-1, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hot_ranking;
    }

    @Override
    protected void initView(View view) {
        mRankingsRv = view.findViewById(R.id.rankings_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRankingsRv.setLayoutManager(linearLayoutManager);
        mRankingsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.transparent)
                .size(PlatformUtil.dip2px(12))
                .build());
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        bgResId = getArguments().getInt("bg_res", -1);
        PAGE_NAME = getArguments().getString("event_prefix", DEFAULT_PAGE_NAME);

        if (bgResId > -1) {
            mRankingsRv.setBackgroundResource(bgResId);
        } else {
            mRankingsRv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_F6F6F6));
        }

        final View footer = LayoutInflater.from(getActivity())
                .inflate(R.layout.component_view_show_all_categoies_footer, null);
        footer.setOnClickListener(v -> CategoryActivity.startWithIndex(getActivity(), 0));

        adapter = new HotRankingsAdapter(getActivity(), onRankingClickListener);
        // The footer opens CategoryActivity at index 0 when tapped.
        adapter.addFooterView(footer);
        mRankingsRv.setAdapter(adapter);
        mRankingsRv.setOnLoadMoreListener(onLoadMoreListener);
        mRankingsRv.addOnScrollListener(onScrollListener);
    }

    @Override
    protected void loadData() {
        // On the first load mOffset is still 0, so the first page is requested.
        listTopRankingsByType(mOffset, mLimit);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Shown again through hide/show, so a page-read record is written. onResume covers the
            // case of resuming while visible.
            PageReadRecordManager.putRecordToDB(PAGE_NAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending requests tagged with TAG when the fragment leaves the foreground.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            PageReadRecordManager.putRecordToDB(PAGE_NAME);
        }
    }

    public void scrollToTop() {
        if (mRankingsRv != null && linearLayoutManager != null) {
            // Integer.MIN_VALUE equals LinearLayoutManager.INVALID_OFFSET, so this acts like
            // scrollToPosition(0). The null check makes the call a no-op before initView has run.
            linearLayoutManager.scrollToPositionWithOffset(0, Integer.MIN_VALUE);
        }
    }

    public static HotRankingFragment newInstance(int bgRes, String pageName) {
        HotRankingFragment fragment = new HotRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bg_res", bgRes);
        // A null or empty name leaves the key unset, so initView falls back to DEFAULT_PAGE_NAME.
        if (!TextUtils.isEmpty(pageName)) {
            bundle.putString("event_prefix", pageName);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
