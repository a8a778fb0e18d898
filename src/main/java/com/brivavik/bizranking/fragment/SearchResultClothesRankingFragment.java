/*
 * Shows clothes search results as rankings, with filter tabs for brand rankings, product sets and
 * event rankings, plus an "all" tab when more than one kind has results. Loading runs in two
 * steps. loadData asks for the combined index once to learn which kinds exist and to build the
 * tabs. searchRankings then fetches pages for the selected tab, and its wrapper hands a result to
 * mSearchRankingsRCb only while that tab and page still match mIndex and mPage. Tab clicks,
 * setSearchIndex, load-more and both callbacks share mIndex and mPage. Expanding a brand ranking
 * row loads and caches the ranking's multi-ranking view, then loads brand detail into that row.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchResultClothesRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchResultSingleBrandRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.SearchResultFilterTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.ClothesSearchRequests;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingConfig;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingView;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.MultiRankingPageResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalViewResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.function.ObjIntConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchResultClothesRankingFragment extends LazyLoadFragment {

    /**
     * The instance's own string form serves as the request tag, so onDestroy can cancel this
     * fragment's calls. It is also compared with the video player's play tag and given to the
     * ranking adapter.
     */
    private final String TAG = toString();

    private View mHeaderView;
    private CImageView mHeaderCoverIv;
    private TextView mDefaultTv;

    /**
     * Search index flag of the selected tab. Zero means none is chosen yet, and the tab callback
     * then picks the first tab.
     */
    private long mIndex;
    /**
     * Next page to request for the selected tab. Zero means the first page, which replaces the
     * list; setData increments it after each non-empty page.
     */
    private int mPage;
    /**
     * mIndexes and mTabs are parallel lists: the same position holds one tab's index flag and its
     * label. Tab clicks map a position back to an index through them.
     */
    private List<Long> mIndexes = new ArrayList<>();
    private List<String> mTabs = new ArrayList<>();

    /**
     * Multi-ranking view of the ranking last expanded. An expand on the same ranking id reuses it
     * without refetching.
     */
    private MultiRankingView mMultiRankingView;
    private SearchBean mSearchBean;
    private SearchResultFilterTabRecyclerAdapter mFilterTabAdapter;
    private RecyclerView mFilterTabRv;
    private LoadMoreRecycleView mRankingRv;
    private SearchResultClothesRankingRecyclerAdapter mRankingAdapter;

    /**
     * Handles the tab probe sent by searchTabs. It rebuilds the tabs from which kinds came back
     * non-empty, then starts loading the selected tab.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchTabsRcb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse data) {
            // When the base class reports that async work should be dropped, the response is
            // ignored and no view is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (null != data) {
                // Both lists are cleared before rebuilding, so a repeated load does not duplicate
                // tabs.
                mIndexes.clear();
                mTabs.clear();

                if (null != data.getBrandRanking() && !data.getBrandRanking().isEmpty()) {
                    mIndexes.add(Long.valueOf(64L));
                    mTabs.add(getString(R.string.brand_list));
                }

                if (null != data.getProductSets() && !data.getProductSets().isEmpty()) {
                    mIndexes.add(Long.valueOf(4096L));
                    mTabs.add(getString(R.string.model_ranking));
                }

                // The event tab needs two things: a valid config from the stored init data and a
                // non-empty list of event rankings in this response.
                Event220618GoodsRankingConfig rankingConfig = null;
                GetInitDataResponse initData = BizrankingPreHelper.getInitData();
                if (initData != null && initData.getEvent220618GoodsRankingConfig() != null) {
                    rankingConfig = initData.getEvent220618GoodsRankingConfig();
                }

                if (rankingConfig != null && rankingConfig.isValid() && data.getEvent20220618GoodsRankings() != null
                        && !data.getEvent20220618GoodsRankings().isEmpty()) {
                    // The banner goes into the list header now. The header is made visible only
                    // while the event tab is selected.
                    mHeaderCoverIv.setImage(rankingConfig.getTopBannerImageUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
                    mIndexes.add(Long.valueOf(33554432L));
                    // the event tab carries its clicked and unclicked image urls joined by "@"
                    mTabs.add(rankingConfig.getBtnClickedImageUrl() + "@" + rankingConfig.getBtnUnClickedImageUrl());
                }

                // The "all" tab appears only when at least two kinds are present. Inserting it at
                // position 0 in both lists keeps them aligned and makes it the default.
                if (mIndexes.size() > 1) {
                    // the "all" tab combines the brand (64), product set (4096) and event (33554432) indexes
                    mIndexes.add(0, Long.valueOf(33558592L));
                    mTabs.add(0, getString(R.string.all));
                }
            }

            if (mIndexes.size() > 0) {
                // A preselected mIndex, for example one set by setSearchIndex before the first
                // load, is kept only if it names an existing tab. Example: with brands and product
                // sets only, the indexes are [33558592, 64, 4096], so a preset 33554432 is not
                // found and becomes 33558592.
                if (mIndex == 0 || !mIndexes.contains(mIndex)) {
                    mIndex = mIndexes.get(0);
                }

                // With a single kind there is no tab strip; that kind is loaded directly.
                if (mIndexes.size() > 1) {
                    mFilterTabAdapter.setData(mTabs);
                    mFilterTabRv.setVisibility(View.VISIBLE);
                    int position = getIndexPosition(mIndex, mIndexes);
                    mFilterTabAdapter.setSelectedPosition(position);
                    ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);
                } else {
                    mFilterTabRv.setVisibility(View.GONE);
                }

                searchRankings(mSearchBean, mIndex, mPage);
            } else {
                // No kind has results: the first load is marked done, paging stops, and only the
                // empty-state text is shown.
                bFirstLoadDone = true;
                mRankingRv.setLoadMoreComplete();
                mRankingRv.setCanLoadMore(false);
                mFilterTabRv.setVisibility(View.GONE);
                mRankingRv.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException error) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // On failure paging is stopped, but the visibility of the list and of the empty text
            // is left unchanged.
            showToast(error.getMessage());
            bFirstLoadDone = true;
            mRankingRv.setLoadMoreComplete();
            mRankingRv.setCanLoadMore(false);
        }
    };

    /**
     * Applies ranking results for the selected tab. It is reached only through the wrapper in
     * searchRankings, which drops stale responses.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchRankingsRCb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            bFirstLoadDone = true;
            mRankingRv.setLoadMoreComplete();
            if (null != data) {
                // The "all" tab puts brands first and product sets after them, each group sorted
                // newest first. It is a single request of page size 50, so loading more is turned
                // off.
                if (mIndex == 33558592L) {
                    mRankingRv.setCanLoadMore(false);
                    List<Object> allItems = new ArrayList<>();
                    if (null != data.getBrandRanking() && !data.getBrandRanking().isEmpty()) {
                        // This sorts the response's own list in place before its items are copied
                        // into allItems.
                        Collections.sort(data.getBrandRanking().getDataList(), mRankingTimeComparator);
                        addData(allItems, data.getBrandRanking());
                    }

                    if (null != data.getProductSets() && !data.getProductSets().isEmpty()) {
                        Collections.sort(data.getProductSets().getDataList(), mProductSetTimeComparator);
                        addData(allItems, data.getProductSets());
                    }

                    if (allItems.size() > 0) {
                        mDefaultTv.setVisibility(View.GONE);
                        mRankingRv.setVisibility(View.VISIBLE);
                        mRankingAdapter.clearItems();
                        mRankingAdapter.setData(allItems);
                        mRankingRv.scrollToPosition(0);
                    } else {
                        mDefaultTv.setVisibility(View.VISIBLE);
                        mRankingRv.setVisibility(View.GONE);
                    }

                    // Exposure tracking restarts because the whole list was just replaced.
                    mOnExposureScrollListener.initExposure(mRankingRv);
                } else if (mIndex == 64L) {
                    setData(data.getBrandRanking());
                } else if (mIndex == 4096L) {
                    setData(data.getProductSets());
                } else if (mIndex == 33554432L) {
                    setData(data.getEvent20220618GoodsRankings());
                }

                // The event tab uses a transparent list with only bottom padding and shows the
                // banner header. Every other tab gets the rounded white background with padding
                // all round, and the header is hidden.
                if (mIndex == 33554432L) {
                    mRankingRv.setBackgroundColor(Color.TRANSPARENT);
                    mRankingRv.setPaddingRelative(0, 0, 0, PlatformUtil.dip2px(10f));
                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mRankingRv.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
                    mRankingRv.setPaddingRelative(PlatformUtil.dip2px(6f), PlatformUtil.dip2px(10f), PlatformUtil.dip2px(6f), PlatformUtil.dip2px(10f));
                    mHeaderView.setVisibility(View.GONE);
                }
            } else {
                // A null response stops paging. The empty text replaces the list only on the first
                // page, so pages already shown stay visible.
                mRankingRv.setCanLoadMore(false);
                if (mPage == 0) {
                    mDefaultTv.setVisibility(View.VISIBLE);
                    mRankingRv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException error) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast(error.getMessage());
            bFirstLoadDone = true;
            mRankingRv.setLoadMoreComplete();
            mRankingRv.setCanLoadMore(false);
        }
    };

    // newest first
    private Comparator<MultiRankingSearchDisplayView> mRankingTimeComparator =
            (view, other) -> Long.compare(other.getCreateTime(), view.getCreateTime());
    /**
     * Long.compare is called with its arguments swapped, which sorts in descending createTime.
     * Example: for times 100 and 200, compare(200, 100) is positive, so 200 comes first.
     */
    private Comparator<ProductSetSimpleView> mProductSetTimeComparator =
            (view, other) -> Long.compare(other.getCreateTime(), view.getCreateTime());

    /**
     * Turns list positions reported as exposed into exposure records for the item kinds it
     * recognises.
     */
    private RecyclerOnExposureScrollListener mOnExposureScrollListener = new RecyclerOnExposureScrollListener() {

        @Override
        protected void onExposureRange(List<Integer> exposureRange) {
            List<Object> items = mRankingAdapter.getItems();
            if (items == null) {
                return;
            }

            List<ExposeRecord> records = new ArrayList<>();
            // Every record from one callback shares the same timestamp.
            final long currentTime = System.currentTimeMillis();
            for (Integer position : exposureRange) {
                // Positions outside the adapter's item list are skipped instead of throwing.
                if (position < 0 || position >= items.size()) {
                    continue;
                }

                final Object object = items.get(position);
                // Each recognised item class gets its own fixed type code and id. Any other object
                // keeps type 0 and is not recorded.
                int exposureType = 0;
                String exposureId = null;
                if (object instanceof MultiRankingSearchDisplayView) {
                    exposureType = 3;
                    exposureId = ((MultiRankingSearchDisplayView) object).getRankingId();
                } else if (object instanceof ProductSetSimpleView) {
                    exposureType = 62;
                    exposureId = ((ProductSetSimpleView) object).getSrId();
                } else if (object instanceof Event220618GoodsRankingView) {
                    exposureType = 302;
                    exposureId = ((Event220618GoodsRankingView) object).getGoodsRankingId();
                }

                if (exposureType != 0) {
                    ExposeRecord record = new ExposeRecord(currentTime, exposureType, exposureId);
                    records.add(record);
                }
            }

            // The records of this range are saved in one call, even when the list is empty.
            ExposeRecordManager.saveRecords(getContext(), records);
        }
    };

    /**
     * The tab adapter reports the clicked tab's label and position.
     */
    private ObjIntConsumer<String> mOnTabClickConsumer = (tabName, position) -> onTabClicked(tabName, position);

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests mPage, which setData has already moved past the last loaded page.
            searchRankings(mSearchBean, mIndex, mPage);
        }
    };

    /**
     * Called when a brand ranking row is expanded or collapsed. Before the brand detail can be
     * placed in the row, the multi-ranking view for that ranking must be present.
     */
    private SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener mOnExpandBrandRankingListener = (
                                                                                                            adapter,
                                                                                                            rankingId,
                                                                                                            sourcePage,
                                                                                                            subRankingId,
                                                                                                            sourceId,
                                                                                                            position,
                                                                                                            expand) -> {
            // The view is refetched when nothing is cached or when the cached view belongs to
            // another ranking. getMultiRankingPage then makes the same expand choice once the view
            // has arrived.
            if (mMultiRankingView == null || !mMultiRankingView.getRankingId().equals(rankingId)) {
                getMultiRankingPage(adapter, rankingId, sourcePage, subRankingId, sourceId, position, expand);
            } else {
                // An expand request loads sub-ranking brand detail; otherwise the brand detail
                // without a sub-ranking is loaded.
                if (expand) {
                    getSubRankingBrandDetail(adapter, rankingId, sourcePage, subRankingId, sourceId, position);
                } else {
                    getNonRankingBrandDetail(adapter, rankingId, sourcePage, subRankingId, sourceId, position);
                }
            }
        };

    /**
     * The bean is stored in the arguments under the key that onCreate reads back. The fragment
     * must therefore be built here, or onCreate finds no arguments.
     */
    public static SearchResultClothesRankingFragment newInstance(SearchBean searchBean) {
        SearchResultClothesRankingFragment fragment = new SearchResultClothesRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_search_bean", searchBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_clothes_ranking;
    }

    @Override
    protected void initView(View rootView) {
        mFilterTabRv = rootView.findViewById(R.id.filter_tab_rv);
        // A horizontal strip with 12dp gaps between the tabs.
        mFilterTabRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFilterTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f), 0));
        mFilterTabAdapter = new SearchResultFilterTabRecyclerAdapter();
        mFilterTabAdapter.setOnItemClickListener(mOnTabClickConsumer);
        mFilterTabRv.setAdapter(mFilterTabAdapter);

        mRankingRv = rootView.findViewById(R.id.ranking_rv);

        mRankingAdapter = new SearchResultClothesRankingRecyclerAdapter(TAG);
        mRankingAdapter.setOnExpandListener(mOnExpandBrandRankingListener);
        mRankingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4f)));
        mRankingRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mRankingRv.setAdapter(mRankingAdapter);
        // The exposure listener is added here and removed in onDestroy.
        mRankingRv.addOnScrollListener(mOnExposureScrollListener);

        // The header is inflated once with no parent and added to the adapter. Later tab results
        // only toggle its visibility.
        mHeaderView = getLayoutInflater().inflate(R.layout.item_view_search_result_event_ranking_header, null);
        mHeaderCoverIv = mHeaderView.findViewById(R.id.cover_iv);
        mRankingAdapter.addHeaderView(mHeaderView);

        mDefaultTv = rootView.findViewById(R.id.default_tv);
    }

    @Override
    protected void loadData() {
        // Only the tab probe starts here; loading rankings follows from its callback.
        searchTabs(mSearchBean);
    }

    public void onTabClicked(final String tabName, final int position) {
        String name;
        // Event tab labels hold image urls joined by "@", so a string resource stands in for them
        // in the trace text.
        if (tabName.contains("@")) {
            name = getString(R.string.event_618_ranking);
        } else {
            name = tabName;
        }

        // 上报事件追踪
        final String info = "服装搜索结果页_榜单页_" + name + "按钮";
        // The trace record is written before the check below, so clicking the selected tab again
        // is still recorded.
        EventTraceRecordManager.putRecordToDB("服装搜索结果页", info, null, null, null);

        // Clicking the selected tab again does not reload.
        if (mIndex == mIndexes.get(position)) {
            return;
        }

        // A new tab restarts at page 0. The strip scrolls the clicked tab to the centre with
        // animation, then the first page is requested.
        mPage = 0;
        mIndex = mIndexes.get(position);
        ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, true);
        searchRankings(mSearchBean, mIndex, mPage);
    }

    /**
     * Loads brand detail without a sub-ranking and hands it to the row at position, together with
     * the cached multi-ranking view.
     */
    private void getNonRankingBrandDetail(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId,
            String type, Integer subRankingId,
            String brandId, int position) {
        RankingApi.getNonRankingBrandDetail(rankingId, type, subRankingId, brandId, TAG,
                new RetrofitCallBack<SubRankingGlobalViewResponse>() {

                    @Override
                    public void onSuccess(SubRankingGlobalViewResponse data) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }

                        if (null != data && null != data.getBrandDetail()) {
                            adapter.updateExpandedItem(position, mMultiRankingView, null, data.getBrandDetail());
                        }
                    }

                    @Override
                    public void onError(CustomException error) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }

                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Fetches the ranking's multi-ranking page and caches its view before the detail call, because
     * both detail callbacks read mMultiRankingView. If the page info or the view is missing,
     * nothing further happens.
     */
    private void getMultiRankingPage(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId,
            String type, Integer subRankingId,
            String brandId, int position, boolean expand) {
        RankingApi.getMultiRankingPage(rankingId, type, TAG, new ResponseCallBack<MultiRankingPageResponse>() {
            @Override
            public void onSuccess(MultiRankingPageResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (null != data) {
                    if (null != data.getPageInfo() && null != data.getPageInfo().getMultiRankingView()) {
                        mMultiRankingView = data.getPageInfo().getMultiRankingView();

                        if (expand) {
                            getSubRankingBrandDetail(adapter, rankingId, type, subRankingId, brandId, position);
                        } else {
                            getNonRankingBrandDetail(adapter, rankingId, type, subRankingId, brandId, position);
                        }
                    }
                }
            }

            @Override
            public void onError(CustomException error) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast(error.getMessage());
            }
        });
    }

    /**
     * Loads brand detail for one sub-ranking and looks that sub-ranking up by id in the cached
     * multi-ranking view before updating the row.
     */
    private void getSubRankingBrandDetail(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId,
            String type, Integer subRankingId,
            String brandId, int position) {
        RankingApi.getSubRankingBrandDetail(rankingId, type, subRankingId, brandId, TAG,
                new RetrofitCallBack<SubRankingGlobalViewResponse>() {

                    @Override
                    public void onSuccess(SubRankingGlobalViewResponse data) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }

                        if (null != data && null != data.getBrandDetail()) {
                            adapter.updateExpandedItem(position, mMultiRankingView, mMultiRankingView.getSubRankingById(subRankingId), data.getBrandDetail());
                        }
                    }

                    @Override
                    public void onError(CustomException error) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }

                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * A linear search that returns the first match, or 0 when the index is absent or the list is
     * empty. Example: 4096 in [33558592, 64, 4096] gives 2.
     */
    private int getIndexPosition(long index, List<Long> indexes) {
        int position = 0;
        for (int i = 0; i < indexes.size(); i++) {
            if (index == indexes.get(i)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Switches the tab from outside. Before the first load it only stores the index, which the tab
     * callback validates later. Afterwards the index is mapped to a position, and an unknown index
     * selects the first tab.
     */
    public void setSearchIndex(long index) {
        if (mIndex == index) {
            return;
        }

        mIndex = index;
        mPage = 0;

        if (bFirstLoadDone) {
            int position = getIndexPosition(index, mIndexes);
            // The empty check guards get(0). With no tabs, mIndex keeps the requested value and
            // position 0 is still selected.
            if (!mIndexes.isEmpty()) {
                mIndex = mIndexes.get(position);
            }
            mFilterTabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);
            searchRankings(mSearchBean, mIndex, mPage);
        }
    }

    private void searchTabs(SearchBean searchBean) {
        // The tab probe asks for the combined index, passing null for page and page size.
        ClothesSearchRequests.searchWithParams(searchBean, 33558592L, null, null, TAG, mSearchTabsRcb);
    }

    private void searchRankings(SearchBean searchBean, Long index, int page) {
        // The "all" tab loads 50 items in one go, while a single kind pages in steps of 10.
        final int pageSize = index == 33558592L ? 50 : 10;
        // Each request gets its own callback, which captures the index and page it asked for.
        ClothesSearchRequests.searchBatchWithParams(searchBean, index, page, pageSize, Boolean.FALSE, Boolean.TRUE, TAG, new ResponseCallBack<SearchWithParamsResponse>() {
            @Override
            public void onSuccess(SearchWithParamsResponse data) {
                // Only the response for the tab and page currently wanted is applied.
                if (index == mIndex && page == mPage) {
                    mSearchRankingsRCb.onSuccess(data);
                }
            }

            @Override
            public void onError(CustomException error) {
                // A failure from an outdated request is dropped in the same way as a stale
                // success.
                if (index == mIndex && page == mPage) {
                    mSearchRankingsRCb.onError(error);
                }
            }
        });
    }

    /**
     * Appends a page's items to the combined list. A null target, or a null or empty page, adds
     * nothing.
     */
    private <T> void addData(List<Object> items, DataPage<T> data) {
        if (items == null) {
            return;
        }

        if (null != data && !data.isEmpty()) {
            items.addAll(data.getDataList());
        }
    }

    /**
     * The first page replaces the list, scrolls to the top and restarts exposure tracking; later
     * pages append. Paging stays on while pages remain. Example: with totalPage 3, page 0 sets
     * mPage to 1 (1 < 3, more pages), and page 2 sets it to 3 (no more).
     */
    private <T> void setData(DataPage<T> data) {
        if (null != data && !data.isEmpty()) {
            if (mPage == 0) {
                mDefaultTv.setVisibility(View.GONE);
                mRankingRv.setVisibility(View.VISIBLE);
                mRankingAdapter.clearItems();
            }

            mRankingAdapter.addItems(data.getDataList());

            if (mPage == 0) {
                mRankingRv.scrollToPosition(0);
                mOnExposureScrollListener.initExposure(mRankingRv);
            }

            mRankingRv.setCanLoadMore(++mPage < data.getTotalPage());
        } else {
            mRankingRv.setCanLoadMore(false);
            if (mPage == 0) {
                mDefaultTv.setVisibility(View.VISIBLE);
                mRankingRv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance must have set the arguments, because getArguments returns null otherwise.
        mSearchBean = (SearchBean) getArguments().getSerializable("extra_search_bean");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with TAG, releases all videos and detaches the exposure
        // listener.
        ApiClient.getInstance().cancelByTag(TAG);
        GSYVideoManager.releaseAllVideos();
        mRankingRv.removeOnScrollListener(mOnExposureScrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is resumed only when the player's current play tag is this fragment's TAG, and
        // onPause pauses it under the same check.
        if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            GSYVideoManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            if (isVisibleToUser) {
                GSYVideoManager.onResume();
            } else {
                GSYVideoManager.onPause();
            }
        }
    }
}
