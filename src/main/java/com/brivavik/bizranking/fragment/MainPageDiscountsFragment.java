/*
 * Shows discount items in a two-column staggered grid, loading them page by page and mixing
 * operation events among them. loadData clears the buffers and requests a first page, by topic
 * when a topic id and type came in the arguments. Its callback fills the item buffer, the event
 * list and the seen id list, then displayListData turns buffered items into rows. Later pages are
 * requested with the seen ids, mOffset and LIMIT, either on load-more or when fewer than LIMIT
 * items are buffered. onRefresh may first refresh favorite category ids, and onStop cancels
 * requests sent under TAG.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SalePageListDataAdapter;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.app.OnOuterAddShoppingCartCallback;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RecommendationRequests;
import com.brivavik.bizranking.network.API.DiscountApi;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.OperationEvent;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CategoryIdListResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.SpecialSaleResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MainPageDiscountsFragment extends LazyLoadFragment {

    private final String TAG = MainPageDiscountsFragment.class.getSimpleName();
    /**
     * Page size for later requests, the amount mOffset grows per non-empty page, and the 20 items
     * shown per batch as 4 groups of 5.
     */
    private static final int LIMIT = 20;

    private SalePageListDataAdapter salePageListDataAdapter;

    private List<Long> favoriteGoodsIds;
    /**
     * Buffer of fetched items not yet shown; displayListData removes from its front as it builds
     * rows, so leftovers wait for the next pass.
     */
    private List<DiscountView> allRankingsDiscountViews;
    private List<OperationEvent> allRankingsOperationEvents = new ArrayList<>();
    /**
     * Replaced by the first page response's list and sent with every later page request.
     */
    private List<Integer> firstPageSeenSpecialSaleIdSet;

    private LoadMoreRecycleView contentItemsRv;

    /**
     * Reset to 0 on each first page and raised by LIMIT for each non-empty later page.
     */
    private int mOffset;
    private double flRate;
    /**
     * Set in onCreate from the init data and passed to the adapter's enableLogin in initView,
     * which runs later.
     */
    private boolean isOpenBaichuanDetail = false;
    private String pid;

    private String topVolumeId; // 话题id
    private int topVolumeTargetType;  // 话题所属类型

    private OnOuterAddShoppingCartCallback onOuterAddShoppingCartCallback;

    private void displayListData() {
        List<Object> dataList = new ArrayList<>();

        // 处理置顶事件，使其在dataList的头部
        if (allRankingsOperationEvents != null && !allRankingsOperationEvents.isEmpty()) {
            // Walking backwards while inserting at index 0 keeps pinned events in their original
            // order: for events [A pinned, B, C pinned], C goes in first, then A ahead of it,
            // giving [A, C] and leaving [B].
            for (int i = allRankingsOperationEvents.size() - 1; i >= 0; i--) {
                if (allRankingsOperationEvents.get(i).getTop()) {
                    dataList.add(0, allRankingsOperationEvents.remove(i));
                }
            }
        }

        // While more pages may follow, only full batches of LIMIT items are shown; with fewer
        // buffered, another page is requested and this pass shows just the pinned events.
        if (contentItemsRv.canLoadMore()) {
            if (allRankingsDiscountViews.size() >= LIMIT) {
                // Takes 20 items as 4 groups of 5, each group followed by one event while any
                // remain; with 27 buffered, 20 go out and 7 stay for the next pass.
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 5; j++) {
                        dataList.add(allRankingsDiscountViews.remove(0));
                    }
                    if(!allRankingsOperationEvents.isEmpty()) {
                        dataList.add(allRankingsOperationEvents.remove(0));
                    }
                }
            } else {
                // The page callback calls back into this method, so pages keep coming until LIMIT
                // items are buffered or a page comes back empty.
                getOtherPageData(mOffset);
            }
        } else {
            // With no more pages, everything is drained: 12 items and 1 event give 5 items, the
            // event, 5 items, then 2 items, with any leftover events going at the end.
            while (!allRankingsDiscountViews.isEmpty()) {
                int loop = Math.min(5, allRankingsDiscountViews.size());
                for (int i = 0; i < loop; i++) {
                    dataList.add(allRankingsDiscountViews.remove(0));
                }
                if (!allRankingsOperationEvents.isEmpty()) {
                    dataList.add(allRankingsOperationEvents.remove(0));
                }
            }
            while (!allRankingsOperationEvents.isEmpty()) {
                dataList.add(allRankingsOperationEvents.remove(0));
            }
        }
        salePageListDataAdapter.setData(dataList);

    }

    /**
     * Clears all three buffers before the request so a refresh starts from nothing.
     */
    private void getFistPageData() {
        if (allRankingsDiscountViews == null) {
            allRankingsDiscountViews = new ArrayList<>();
        } else {
            allRankingsDiscountViews.clear();
        }
        if (allRankingsOperationEvents == null) {
            allRankingsOperationEvents = new ArrayList<>();
        } else {
            allRankingsOperationEvents.clear();
        }
        if (firstPageSeenSpecialSaleIdSet == null) {
            firstPageSeenSpecialSaleIdSet = new ArrayList<>();
        } else {
            firstPageSeenSpecialSaleIdSet.clear();
        }
        // 根据话题类型查找数据
        if (!TextUtils.isEmpty(topVolumeId) && topVolumeTargetType != -1) {
            DiscountApi.getTopVolumeSpecialSale(favoriteGoodsIds, topVolumeTargetType, topVolumeId, TAG, getFirstPageCb);
        } else {
            // Taken when no topic was given, including when onCreate fell back to an empty id or
            // -1.
            DiscountApi.getFirstPageSpecialSale(favoriteGoodsIds, TAG, getFirstPageCb);
        }
    }

    private void getOtherPageData(int offset) {
        DiscountApi.getOtherPageSpecialSale(firstPageSeenSpecialSaleIdSet, offset, LIMIT, TAG, getOtherPageCb);
    }

    private void listCategoryIdOfTopFiftyFavoriteGoods() {
        RecommendationRequests.fetchFavoriteCategoryIds(TAG, refreshTopFiftyFavoriteGoodsCb);
    }

    /**
     * The argument keys written here are read back under the same names in onCreate.
     */
    public static MainPageDiscountsFragment newInstance(String topVolumeId, int topVolumeTargetType) {

        MainPageDiscountsFragment mainPageDiscountsFragment = new MainPageDiscountsFragment();

        Bundle bundle = new Bundle();
        bundle.putString("top_volume_id", topVolumeId);
        bundle.putInt("top_volume_target_type", topVolumeTargetType);
        mainPageDiscountsFragment.setArguments(bundle);

        return mainPageDiscountsFragment;
    }

    @Override
    protected void initView(View view) {
        contentItemsRv = (LoadMoreRecycleView) view.findViewById(R.id.content_rv);
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        contentItemsRv.setLayoutManager(sglm);
        contentItemsRv.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 8, 8, 12, false));

        salePageListDataAdapter = new SalePageListDataAdapter(getActivity(), false, false);
        salePageListDataAdapter.setAddShoppingCartListener(onAddShoppingCartListener);
        salePageListDataAdapter.setHasStableIds(true);
        salePageListDataAdapter.setShowRankSeq(false);
        // onCreate has already run, so the Baichuan flag, pid and rate are set by now.
        if (isOpenBaichuanDetail) {
            salePageListDataAdapter.enableLogin(pid, flRate);
        }
        contentItemsRv.setAdapter(salePageListDataAdapter);
        contentItemsRv.setOnLoadMoreListener(onLoadMoreListener);

        // 不处理列间空隙
        sglm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // 滚动停止时重新分配列并刷新分割线
        contentItemsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getFistPageData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_page_discounts;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here and again after a successful favorite id refresh.
        favoriteGoodsIds = BizrankingPreHelper.getTop50FavoriteGoodsIds();
        firstPageSeenSpecialSaleIdSet = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            topVolumeId = bundle.getString("top_volume_id", "");
            topVolumeTargetType = bundle.getInt("top_volume_target_type", -1);
        }

        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        if (getInitDataResponse != null) {
            // The Baichuan settings apply only when the init data's cart path list contains 7; pid
            // and rate come from its other-page entry when present.
            if(getInitDataResponse.getBaiChuanMediaCartPath().contains(7)) {
                isOpenBaichuanDetail = true;
                if (getInitDataResponse.getBaichuanPagePidFlRate() != null) {
                    if (getInitDataResponse.getBaichuanPagePidFlRate().getOtherPage() != null) {
                        PidFlRate pidFlRate = getInitDataResponse.getBaichuanPagePidFlRate().getOtherPage();
                        pid = pidFlRate.getPid();
                        flRate = pidFlRate.getCashbackRate();
                    }
                }
            }
        }
    }

    public void onRefresh() {
        // When favorite ids need refreshing, that request runs first, and its callback calls
        // loadData whether it succeeds or fails.
        if (BizrankingPreHelper.isNeedGetTop50FavoriteGoodsId()) {
            listCategoryIdOfTopFiftyFavoriteGoods();
        } else {
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests tagged with TAG are dropped, and each callback checks
        // shouldCancelAsyncWorker before touching views.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    public void scrollToTop() {
        if (contentItemsRv != null) {
            contentItemsRv.scrollToPosition(0);
        }
    }

    private ResponseCallBack<SpecialSaleResponse> getFirstPageCb = new ResponseCallBack<SpecialSaleResponse>() {
        @Override
        public void onSuccess(SpecialSaleResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            contentItemsRv.setLoadMoreComplete();
            // An empty first page ends paging, and the list is then built from the buffers emptied
            // in getFistPageData; bFirstLoadDone is left as it was on this path.
            if (response == null || response.getSpecialSaleList().isEmpty()) {
                    contentItemsRv.setCanLoadMore(false);
                    displayListData();
            } else {
                bFirstLoadDone = true;
                salePageListDataAdapter.clearAll();
                // The event list is replaced rather than added to, while items are appended to the
                // emptied buffer.
                allRankingsOperationEvents = response.getOperationEvents();
                allRankingsDiscountViews.addAll(response.getSpecialSaleList());
                // Always true here since the list is non-empty; displayListData then requests the
                // next page at offset 0 if fewer than LIMIT items came.
                contentItemsRv.setCanLoadMore(response.getSpecialSaleList().size() > 0);
                mOffset = 0;
                firstPageSeenSpecialSaleIdSet = response.getSeenSpecialSaleIdSet();
                displayListData();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // An error still counts as a finished first load and stops further paging.
            bFirstLoadDone = true;
            contentItemsRv.setLoadMoreComplete();
            contentItemsRv.setCanLoadMore(false);
            showToast(e.getMessage());
            displayListData();
        }
    };

    private ResponseCallBack<SpecialSaleResponse> getOtherPageCb = new ResponseCallBack<SpecialSaleResponse>() {
        @Override
        public void onSuccess(SpecialSaleResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            contentItemsRv.setLoadMoreComplete();
            // An empty page stops paging, so displayListData drains every buffered item and event.
            if (response == null || response.getSpecialSaleList().isEmpty()) {
                contentItemsRv.setCanLoadMore(false);

                displayListData();
            } else {
                // The offset grows by LIMIT whatever the page size: after the request at offset 0
                // succeeds, the next one asks from 20.
                mOffset += LIMIT;
                allRankingsDiscountViews.addAll(response.getSpecialSaleList());
                contentItemsRv.setCanLoadMore((response.getSpecialSaleList().size() > 0) ? true : false);

                displayListData();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // An error stops paging and, as with an empty page, the buffers are drained into the
            // list.
            contentItemsRv.setLoadMoreComplete();
            contentItemsRv.setCanLoadMore(false);
            showToast(e.getMessage());

            displayListData();
        }
    };

    private ResponseCallBack<CategoryIdListResponse> refreshTopFiftyFavoriteGoodsCb = new ResponseCallBack<CategoryIdListResponse>() {
        @Override
        public void onSuccess(CategoryIdListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Re-reads the favorite goods ids from preferences before the first page request uses
            // them.
            favoriteGoodsIds = BizrankingPreHelper.getTop50FavoriteGoodsIds();
            loadData();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A failed refresh still loads the first page with the ids already held.
            loadData();
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests from the current offset; the page callback then adds the result to the
            // buffer and displays it.
            getOtherPageData(mOffset);
        }
    };

    private OnAddShoppingCartListener onAddShoppingCartListener = new OnAddShoppingCartListener() {

        @Override
        public void onAddShoppingCart(View view, Object obj) {
            // Add-to-cart taps are passed out only when an outer callback is set; otherwise they
            // are ignored.
            if (onOuterAddShoppingCartCallback != null) {
                onOuterAddShoppingCartCallback.onOuterAddShoppingCart(view, obj);
            }
        }
    };

}
