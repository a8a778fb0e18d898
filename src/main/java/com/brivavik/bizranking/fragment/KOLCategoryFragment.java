/*
 * Shows KOL rankings under a grid of platforms, loading both once the lazy-load base calls
 * loadData. loadData requests the platform list, and its callback, on success or error, then
 * requests the first rankings page, so platforms are always requested first. Further ranking pages
 * come from the list's load-more callback with mPage, which advances on each non-null response.
 * topMargin from the arguments pushes the root layout down and is added to the height of a
 * background view behind the app bar. onStop cancels every request tagged TAG.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.KOLPlatformsAdapter;
import com.brivavik.bizranking.adapter.KOLRankingsListAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.KolRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListValidKolPlatformResponse;
import com.brivavik.bizranking.network.response.PageAllKolRankingsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 网红排行
 */
public class KOLCategoryFragment extends LazyLoadFragment {

    public static String PAGE_RECORD_NAME = "分类页_网红榜";

    private static final String EXTRA_TOP_MARGIN = "top_margin";
    private static final int SIZE = 10;

    /**
     * The class's simple name, the same for every instance of this class.
     */
    private final String TAG = KOLCategoryFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate; stays 0 when the fragment was made without them.
     */
    private int topMargin;

    private AppBarLayout appBarLayout;
    private KOLRankingsListAdapter kolRankingsListAdapter;
    private KOLPlatformsAdapter kolPlatformsAdapter;
    /**
     *   第一页从 0 开始
     * */
    private int mPage = 0;

    private View kolPageBgView;

    private LoadMoreRecycleView kolRankingsRv;

    /**
     * Both the success and the error path end by requesting rankings, so a failed platform load
     * still fills the ranking list.
     */
    private final ResponseCallBack<ListValidKolPlatformResponse> listValidKolPlatformCb = new ResponseCallBack<ListValidKolPlatformResponse>() {
        @Override
        public void onSuccess(ListValidKolPlatformResponse listValidKolPlatformResponse) {
            if(shouldCancelAsyncWorker()) {
                return;
            }
            if (listValidKolPlatformResponse != null) {
                kolPlatformsAdapter.setData(listValidKolPlatformResponse.getDataList());

                // Posted to run after the app bar's pending layout so getHeight() reflects its
                // size. Example: topMargin 100 and an app bar 400 high give a background 500 high,
                // covering the offset plus the bar.
                appBarLayout.post(() -> {
                    kolPageBgView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = kolPageBgView.getLayoutParams();
                    params.height = topMargin + appBarLayout.getHeight();
                    kolPageBgView.setLayoutParams(params);
                });
            }
            pageAllRankings();
        }

        @Override
        public void onError(CustomException customException) {
            if(shouldCancelAsyncWorker()) {
                return;
            }
            showToast(customException.getMessage());
            pageAllRankings();
        }
    };

    private final ResponseCallBack<PageAllKolRankingsResponse> pageAllKolRankingsCb = new ResponseCallBack<PageAllKolRankingsResponse>() {
        @Override
        public void onSuccess(PageAllKolRankingsResponse pageAllKolRankingsResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            kolRankingsRv.setLoadMoreComplete();
            if (pageAllKolRankingsResponse != null) {
                // Each page's list goes to setData, then mPage moves to the next page.
                kolRankingsListAdapter.setData(pageAllKolRankingsResponse.getDataList());
                mPage++;
                // An empty page turns paging off.
                kolRankingsRv.setCanLoadMore(!pageAllKolRankingsResponse.getDataList().isEmpty());
            } else {
                kolRankingsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(customException.getMessage());
            kolRankingsRv.setLoadMoreComplete();
            // After an error paging stays off for this list.
            kolRankingsRv.setCanLoadMore(false);
        }
    };

    /**
     * Each load-more request uses the current mPage.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> pageAllRankings();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_kol_category;
    }

    @Override
    protected void initView(View rootView) {
        RoundRectFrameLayout viewGroup = rootView.findViewById(R.id.root_layout);
        ((ViewGroup.MarginLayoutParams)viewGroup.getLayoutParams()).topMargin=topMargin;
        kolPageBgView = rootView.findViewById(R.id.kol_page_bg);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        //网红榜列表
        kolRankingsRv = rootView.findViewById(R.id.kol_rankings_rv);
        kolRankingsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        kolRankingsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size(PlatformUtil.dip2px(12f))
                .colorResId(R.color.transparent)
                .build());
        kolRankingsListAdapter = new KOLRankingsListAdapter(getActivity());
        kolRankingsRv.setAdapter(kolRankingsListAdapter);
        kolRankingsRv.setOnLoadMoreListener(onLoadMoreListener);
        //网红平台列表
        RecyclerView kolPlatformRv = rootView.findViewById(R.id.platforms_rv);
        // Three-column platform grid with 8dp gaps converted to pixels.
        kolPlatformRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        kolPlatformRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8),
                PlatformUtil.dip2px(8),
                false));
        kolPlatformsAdapter = new KOLPlatformsAdapter(getActivity());
        kolPlatformRv.setAdapter(kolPlatformsAdapter);
    }

    @Override
    protected void loadData() {
        // Hides the progress bar and sets bFirstLoadDone before any request has returned.
        mProgressBar.setVisibility(View.GONE);
        bFirstLoadDone = true;
        listValidPlatform();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }
    }

    public static KOLCategoryFragment newInstance(int topMargin) {
        KOLCategoryFragment fragment = new KOLCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels requests with the shared tag each time the fragment stops.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void listValidPlatform() {
        KolRequests.listValidKolPlatforms(TAG, listValidKolPlatformCb);
    }

    private void pageAllRankings() {
        KolRequests.pageAllKolRankings(mPage, SIZE, TAG, pageAllKolRankingsCb);
    }
}
