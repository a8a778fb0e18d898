/*
 * Shows a national scenic-area ranking as two lists: a guide-level list and a main list of ranked
 * and unreleased areas. On the first resume, loadData may add a promotion header and then requests
 * the ranking. A successful ranking response fills both adapters and starts paging unreleased
 * areas, and the main list's load-more fetches further pages, with mPage counting the pages
 * received. Tapping a level scrolls the main list to it, and when scrolling stops, the first fully
 * visible row selects its level. Every request carries TAG so onStop can cancel it, and two
 * loading flags let onStart resend whichever request was in flight.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ScenicAreaGuideLevelAdapter;
import com.brivavik.bizranking.adapter.ScenicAreaNationalAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.ScenicAreaApiClient;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingItemView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListScenicAreaNationalRankingItemResponse;
import com.brivavik.bizranking.network.response.PageUnReleasedScenicAreaResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ScenicAreaNationalRankingFragment extends BaseFragment
        implements ScrollableViewProvider {

    /**
     * Every request sent here is tagged with this value so onStop can cancel them together; all
     * instances of this class share the same string.
     */
    private final String TAG = ScenicAreaNationalRankingFragment.class.getSimpleName();
    private static final int PAGE_SIZE = 20;

    /**
     * Makes loadData run once per instance, on the first onResume, so the promotion header is
     * never added twice.
     */
    private boolean isFirstLoad = true;
    private LoadMoreRecycleView guideLevelRv;
    private ScenicAreaGuideLevelAdapter guideLevelAdapter;

    private LoadMoreRecycleView scenicAreaRv;
    private ScenicAreaNationalAdapter scenicAreaNationalAdapter;
    private LinearLayoutManager scenicAreaRvLayoutManager;
    /**
     * Index of the next unreleased page to request; starts at 0 and advances only after a page
     * with a positive total arrives.
     */
    private int mPage = 0;
    /**
     * Each flag is set just before its request is sent and cleared in that request's callback, so
     * a request cancelled by onStop leaves its flag true for onStart to see.
     */
    private boolean isRankingLoading;
    private boolean isPageLoading;

    private WeworkPromotionView weworkPromotionView;

    private OnLayoutChangeListener onLayoutChangeListener;
    /**
     * Kept to map main-list positions back to guide levels; stays null until the first ranking
     * response, and the scroll listener ignores scrolls until then.
     */
    private List<CityServiceScenicAreaRankingItemView> rankingItems;

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener =
            ScenicAreaNationalRankingFragment.this::pageUnReleasedScenicArea;

    private final ResponseCallBack<ListScenicAreaNationalRankingItemResponse>
            listScenicAreaNationalRankingItemCb =
            new ResponseCallBack<ListScenicAreaNationalRankingItemResponse>() {
                @Override
                public void onSuccess(ListScenicAreaNationalRankingItemResponse response) {

                    // When shouldCancelAsyncWorker returns true, the callback returns before
                    // clearing isRankingLoading or touching any view.
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    isRankingLoading = false;
                    if (response != null) {
                        rankingItems = response.getRankingItems();
                        // Both adapters get the ranking before paging starts, so unreleased areas
                        // are added only after the ranking is in place; a null response means
                        // paging never begins.
                        guideLevelAdapter.setLevelCounts(response.getRankingItemsGroupByLevel());
                        scenicAreaNationalAdapter.setRankingData(
                                response.getRankingItems(), response.getRankingItemsGroupByLevel());
                        pageUnReleasedScenicArea();
                    }
                }

                @Override
                public void onError(CustomException e) {

                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    isRankingLoading = false;
                    // No retry follows, and because the flag is already cleared, onStart will not
                    // resend the request either.
                    showToast(e.getMessage());
                }
            };
    private final ResponseCallBack<PageUnReleasedScenicAreaResponse> pageUnReleasedScenicAreaCb =
            new ResponseCallBack<PageUnReleasedScenicAreaResponse>() {
                @Override
                public void onSuccess(PageUnReleasedScenicAreaResponse response) {

                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    isPageLoading = false;
                    // The load-more state is reset on every success, before deciding whether more
                    // pages exist.
                    scenicAreaRv.setLoadMoreComplete();
                    // A missing page or a total of zero turns load-more off.
                    if (response != null
                            && response.getUnReleasedScenicAreaDataPage() != null
                            && response.getUnReleasedScenicAreaDataPage().getTotal() > 0) {
                        guideLevelAdapter.setUnlistedCount(
                                response.getUnReleasedScenicAreaDataPage().getTotal());
                        // Example: with getTotalPage() of 3, the first page moves mPage to 1 and 3
                        // > 1 keeps load-more on; the third moves it to 3, and 3 > 3 turns it off.
                        mPage++;
                        scenicAreaNationalAdapter.addUnreleasedAreas(
                                response.getUnReleasedScenicAreas());
                        scenicAreaRv.setCanLoadMore(
                                response.getUnReleasedScenicAreaDataPage().getTotalPage() > mPage);
                    } else {
                        scenicAreaRv.setCanLoadMore(false);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    isPageLoading = false;
                    scenicAreaRv.setLoadMoreComplete();
                    // An error stops paging; since isPageLoading is cleared, onStart will not
                    // resend the page request.
                    scenicAreaRv.setCanLoadMore(false);
                }
            };

    private final ScenicAreaGuideLevelAdapter.OnGuideLevelSelectionCallback
            onGuideLevelSelectionCallback =
                    new ScenicAreaGuideLevelAdapter.OnGuideLevelSelectionCallback() {
                        @Override
                        public void onGuideLevelSelected(int position) {
                            // The position is shifted by one to match the scroll listener, which
                            // reads adapter position p as rankingItems entry p - 1; the negative
                            // offset places the row's top 10 dp above the list's top edge.
                            scenicAreaRvLayoutManager.scrollToPositionWithOffset(
                                    position + 1, -PlatformUtil.dip2px(10.0F));
                            if (onLayoutChangeListener != null) {
                                onLayoutChangeListener.onLayoutChanged();
                            }
                        }
                    };

    private final RecyclerView.OnScrollListener onScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Acts only once scrolling has settled and ranking data exists.
                    if (rankingItems == null || rankingItems.isEmpty()
                            || newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }

                    int firstVisibleItemPos =
                            scenicAreaRvLayoutManager.findFirstCompletelyVisibleItemPosition();

                    // Example: first fully visible position 3 selects the level of
                    // rankingItems[2], and position 0 selects the first item's level; -1 (no row
                    // fully visible) or a position past the ranking rows clears the selection.
                    if (firstVisibleItemPos > 0 && firstVisibleItemPos <= rankingItems.size()) {
                        guideLevelAdapter.setSelectedLevel(
                                rankingItems.get(firstVisibleItemPos - 1).getGuideLevel());
                    } else if (firstVisibleItemPos == 0) {
                        guideLevelAdapter.setSelectedLevel(rankingItems.get(0).getGuideLevel());
                    } else {
                        guideLevelAdapter.setSelectedLevel(null);
                    }
                }
            };

    public ScenicAreaNationalRankingFragment() {}

    public static ScenicAreaNationalRankingFragment newInstance(
            WeworkPromotionView weworkPromotionView) {
        ScenicAreaNationalRankingFragment fragment = new ScenicAreaNationalRankingFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putSerializable("extra_wework_promotion", weworkPromotionView);
        fragment.setArguments(args);
        return fragment;
    }

    /* ------------------------------------------------------------------------------
     * Lifecycle Methods
     * ------------------------------------------------------------------------------- */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weworkPromotionView =
                    (WeworkPromotionView) getArguments().getSerializable("extra_wework_promotion");
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_scenic_area_national_ranking, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests cancelled by onStop are sent again.
        if (isRankingLoading) {
            // Only one request is resent, because a resent ranking request starts paging itself
            // when it succeeds.
            listScenicAreaNationalRankingItem();
        } else if (isPageLoading) {
            pageUnReleasedScenicArea();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only requests are cancelled; the loading flags keep their values so onStart can tell
        // what to resend.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void initView(View rootView) {
        guideLevelRv = rootView.findViewById(R.id.guide_level_rv);
        guideLevelAdapter = new ScenicAreaGuideLevelAdapter(getActivity());
        guideLevelRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        guideLevelRv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size(PlatformUtil.dip2px(16.0F))
                        .colorResId(R.color.white)
                        .build());
        // Inflated without a parent, so the header's root layout parameters are not applied.
        View headerView =
                LayoutInflater.from(getActivity()).inflate(R.layout.view_header_scenic_area_guide_level, null);
        guideLevelRv.setAdapter(guideLevelAdapter);
        guideLevelRv.addHeaderView(headerView);
        guideLevelAdapter.setOnGuideLevelSelectionCallback(onGuideLevelSelectionCallback);
        // The guide-level list has no paging, so load-more is switched off at once.
        guideLevelRv.setLoadMoreComplete();
        guideLevelRv.setCanLoadMore(false);

        scenicAreaRv = rootView.findViewById(R.id.scenic_area_rv);
        scenicAreaNationalAdapter = new ScenicAreaNationalAdapter(getActivity());
        scenicAreaRvLayoutManager = new LinearLayoutManager(getActivity());
        scenicAreaRv.setLayoutManager(scenicAreaRvLayoutManager);
        scenicAreaRv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size(PlatformUtil.dip2px(10.0F))
                        .colorResId(R.color.transparent)
                        .build());
        scenicAreaRv.setAdapter(scenicAreaNationalAdapter);
        scenicAreaRv.setOnLoadMoreListener(onLoadMoreListener);
        ((SimpleItemAnimator) scenicAreaRv.getItemAnimator()).setSupportsChangeAnimations(false);
        scenicAreaRv.setLoadMoreComplete();
        scenicAreaRv.addOnScrollListener(onScrollListener);
    }

    private void listScenicAreaNationalRankingItem() {
        // The flag is set before sending, so a cancel in onStop before the reply causes onStart to
        // resend.
        isRankingLoading = true;
        ScenicAreaApiClient.listScenicAreaNationalRankingItem(TAG, this.listScenicAreaNationalRankingItemCb);
    }

    private void loadData() {
        // The promotion header is added only when a banner image URL is present, and only once
        // because loadData runs once.
        if (weworkPromotionView != null
                && !TextUtils.isEmpty(weworkPromotionView.getBannerImageUrl())) {
            View headerView =
                    LayoutInflater.from(getActivity())
                            .inflate(R.layout.header_view_scenic_area_national_ranking, null);
            WeworkEntranceView weworkEntranceView =
                    headerView.findViewById(R.id.wework_entrance_view);
            weworkEntranceView.setDisplayData(weworkPromotionView, 0);
            headerView.setOnClickListener(
                    v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(13));
            scenicAreaRv.addHeaderView(headerView);
        }
        listScenicAreaNationalRankingItem();
    }

    private void pageUnReleasedScenicArea() {
        isPageLoading = true;
        // Repeated calls for the same mPage can happen, since nothing here blocks a load-more
        // while a page is already loading.
        ScenicAreaApiClient.pageUnReleasedScenicArea(mPage, PAGE_SIZE, TAG, pageUnReleasedScenicAreaCb);
    }

    @Override
    public View getScrollableView(float x) {
        // Picks the list under horizontal position x: up to the guide list's width it is the guide
        // list, beyond that the main list. The chosen list is returned only if it can still scroll
        // up, that is, it is not at its top; otherwise the result is null.
        if (x <= guideLevelRv.getWidth() && guideLevelRv.canScrollVertically(-1)) {
            return guideLevelRv;
        } else if (x > guideLevelRv.getWidth() && scenicAreaRv.canScrollVertically(-1)) {
            return scenicAreaRv;
        } else {
            return null;
        }
    }

    /**
     * This listener is notified after a guide-level tap scrolls the main list; passing null stops
     * the notifications.
     */
    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    public interface OnLayoutChangeListener {
        void onLayoutChanged();
    }
}
