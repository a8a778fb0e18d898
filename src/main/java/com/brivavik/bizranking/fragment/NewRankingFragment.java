/*
 * Shows a paged list of rankings of type 3 that loads lazily, records which rows are seen and
 * which are tapped, and opens the tapped target. The first page comes from loadData, and later
 * pages come from the load-more listener. Both go through listNewRankingsByType into one callback,
 * which moves the shared mOffset forward and starts exposure tracking only after the first page.
 * Page views are recorded on resume and when the fragment is shown again. Requests still in flight
 * are cancelled by TAG on pause.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.NewRankingAdapter;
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

public class NewRankingFragment extends LazyLoadFragment {
    /**
     * Tags every request this fragment sends so that onPause can cancel them all with one
     * cancelByTag call.
     */
    private final String TAG = NewRankingFragment.class.getName();
    private static final String DEFAULT_PAGE_NAME = "新增榜单页";
    private LoadMoreRecycleView mRankingsRv;
    private NewRankingAdapter adapter;
    private Activity mActivity;
    // 上拉加载
    private int mOffset;
    private int mLimit = 10;
    /**
     * Set in onCreate from "event_prefix". It falls back to DEFAULT_PAGE_NAME when that key is
     * absent, which happens when newInstance got a null or empty prefix.
     */
    private String PAGE_NAME;
    private String mTDTag;

    private LinearLayoutManager linearLayoutManager;

    public static NewRankingFragment newInstance() {
        // A bgResId of -1 makes initView use the default background color instead of a resource.
        return newInstance(true, -1, null);
    }

    public static NewRankingFragment newInstance(boolean isNeedPaddingTop, int bgResId) {
        return newInstance(isNeedPaddingTop, bgResId, null, null);
    }

    public static NewRankingFragment newInstance(boolean isNeedPaddingTop, int bgResId, String tdTag) {
        return newInstance(isNeedPaddingTop, bgResId, tdTag, null);
    }

    /**
     * @param isNeedPaddingTop 是否需要设置顶部填充
     * @param bgResId          Recycle View背景图ID
     */
    public static NewRankingFragment newInstance(boolean isNeedPaddingTop, int bgResId, String tdTag, String eventPrefix) {
        NewRankingFragment fragment = new NewRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_need_padding_top", isNeedPaddingTop);
        bundle.putInt("bg_res_id", bgResId);
        if (!TextUtils.isEmpty(tdTag)) {
            bundle.putString("extra_td_tag", tdTag);
        }
        if (!TextUtils.isEmpty(eventPrefix)) {
            bundle.putString("event_prefix", eventPrefix);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_ranking;
    }

    @Override
    protected void initView(View rootView) {
        mRankingsRv = (LoadMoreRecycleView) rootView.findViewById(R.id.rankings_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRankingsRv.setLayoutManager(linearLayoutManager);
        // Adds a transparent 12dp divider, which acts only as spacing between rows.
        mRankingsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.transparent)
                .size(PlatformUtil.dip2px(12))
                .build());
        adapter = new NewRankingAdapter(getActivity(), onRankingClickListener);
        mRankingsRv.setAdapter(adapter);
        mRankingsRv.setOnLoadMoreListener(onLoadMoreListener);
        // When no top padding is wanted, this sets 12dp padding on the left, right and bottom with
        // 0 on top. Otherwise the layout's own padding is kept.
        if (!getArguments().getBoolean("is_need_padding_top")) {
            mRankingsRv.setPadding(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), PlatformUtil.dip2px(12));
        }
        int bgResId = getArguments().getInt("bg_res_id", -1);
        // -1 marks "no background resource". So newInstance() ends up with the C_F6F6F6 color,
        // while any id of 0 or more is set as the background.
        if (bgResId > -1) {
            mRankingsRv.setBackgroundResource(bgResId);
        } else {
            mRankingsRv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.C_F6F6F6));
        }
        mRankingsRv.addOnScrollListener(onScrollListener);
    }

    @Override
    protected void loadData() {
        // Resetting the offset first tells the callback that this response is the first page, so
        // it marks the first load done and starts exposure tracking.
        mOffset = 0;
        listNewRankingsByType(0, mLimit);
    }

    private void listNewRankingsByType(int offset, int size) {
        // bFirstLoadDone comes from the base class. It is cleared on every request, but the
        // callbacks set it back to true only when mOffset is 0.
        bFirstLoadDone = false;
        // Passes TAG so the request can be cancelled in onPause, and sends mSimpleRankingsCb for
        // both first-page and load-more responses.
        RankingApiClient2.listSimpleRankingsByType(3, "", offset, size, TAG, mSimpleRankingsCb);
    }

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Asks for the page at the current mOffset, which the last successful response already
            // moved forward.
            listNewRankingsByType(mOffset, mLimit);
        }
    };

    private final ResponseCallBack<ListSimpleRankingsResponse> mSimpleRankingsCb = new ResponseCallBack<ListSimpleRankingsResponse>() {
        @Override
        public void onSuccess(ListSimpleRankingsResponse response) {
            // Stops before any view or field is touched when the base class reports that async
            // results must be dropped.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mRankingsRv.setLoadMoreComplete();
            // Checked before mOffset is advanced below, so 0 here means this response answers the
            // first-page request.
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }
            if (response != null) {
                adapter.setData(response.getRankings());
                if (mOffset == 0) {
                    onScrollListener.initExposure(mRankingsRv);
                }
                // Moves forward by the requested size, not by the number of rows returned. A first
                // page of 10 leads to a next request at offset 10.
                mOffset += mLimit;
                // Load-more stays on as long as pages contain rows, and an empty page ends paging.
                mRankingsRv.setCanLoadMore(!response.getRankings().isEmpty());
            } else {
                mRankingsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A failed first request still sets bFirstLoadDone. mOffset is not advanced, and
            // load-more is turned off.
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }
            showToast(e.getMessage());
            mRankingsRv.setLoadMoreComplete();
            mRankingsRv.setCanLoadMore(false);
        }
    };

    private final RecyclerOnExposureScrollListener onScrollListener = new RecyclerOnExposureScrollListener() {

        @Override
        protected void onExposureRange(List<Integer> list) {
            // Maps the visible adapter positions to the current data. Positions outside the list
            // are skipped, and every record in one batch shares a single timestamp.
            List<SimpleTargetView> targetViews = adapter.getData();
            if (list == null || targetViews == null) {
                return;
            }
            if (list.isEmpty() || targetViews.isEmpty()) {
                return;
            }

            List<ExposeRecord> records = new ArrayList<>();
            long recordTime = System.currentTimeMillis();
            for (Integer position : list) {
                if (position < 0 || position >= targetViews.size()) {
                    continue;
                }
                SimpleTargetView targetView = targetViews.get(position);
                ExposeRecord exposeRecord = new ExposeRecord(recordTime, targetView.getTargetType(), targetView.getTargetId());
                records.add(exposeRecord);
            }
            // Saves the records through the activity captured in onAttach.
            ExposeRecordManager.saveRecords(mActivity, records);
        }
    };

    private final NewRankingAdapter.OnRankingClickListener onRankingClickListener = new NewRankingAdapter.OnRankingClickListener() {
        @Override
        public void onRankingClick(SimpleTargetView targetView) {
            // 记录事件发生到模块
            String ele = String.format("%s-点击榜单", PAGE_NAME);
            // Encodes the clicked target's type and id with the target_format string resource as
            // the event data.
            String data = getString(R.string.target_format, targetView.getTargetType(), targetView.getTargetId());
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, ele, data, null, "品牌榜页");

            // Opens the target's own page, passing "app" as the last argument.
            OpenTargetManager.startPage(getActivity(), targetView.getTargetType(),
                    targetView.getTargetId(), null, "app");

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires that the fragment be attached to an Activity. Any other Context throws
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the tag and page name before initView or any callback can use PAGE_NAME.
        if (getArguments() != null) {
            mTDTag = getArguments().getString("extra_td_tag");
            PAGE_NAME = getArguments().getString("event_prefix", DEFAULT_PAGE_NAME);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 记录浏览页面
            PageReadRecordManager.putRecordToDB(PAGE_NAME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels requests tagged with TAG. A cancelled load-more leaves mOffset unchanged, so the
        // same page is asked for again the next time.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            // 记录浏览页面
            PageReadRecordManager.putRecordToDB(PAGE_NAME);
        }
    }

    /**
     * Does nothing until initView has created the list and its layout manager. Integer.MIN_VALUE
     * is LinearLayoutManager's INVALID_OFFSET, so position 0 is scrolled to without an explicit
     * offset.
     */
    public void scrollToTop() {
        if (mRankingsRv != null) {
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPositionWithOffset(0, Integer.MIN_VALUE);
            }
        }
    }
}
