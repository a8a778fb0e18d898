/*
 * Shows the ranking results for one search, split into filter tabs by ranking type. A tab query
 * (searchTabs) returns which ranking types have results. Its callback builds the parallel
 * mIndexes/mTabs lists and picks mIndex, then starts a paged query (searchRankings) for that type.
 * That query's callback fills the adapter through setData, or merges every type for the "all" tab.
 * mIndex and mPage are the shared state that tab clicks, load-more, setSearchIndex and late
 * responses are all checked against. Expanding a brand item fetches ranking details on demand and
 * caches one MultiRankingView.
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
import com.brivavik.bizranking.adapter.SearchResultRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchResultSingleBrandRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.SearchResultFilterTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.bean.CarRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.CityRanking;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingConfig;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingView;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.MedicineRankingSearchDisplayView;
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

/**
 * Lazy-loading fragment whose network calls and video playback are all keyed by TAG, so they can
 * be cancelled or paused together.
 */
public class SearchResultRankingFragment extends LazyLoadFragment {
    /**
     * Built from this instance's toString(). It is passed as the request tag, to the ranking
     * adapter, and compared with the video player's play tag.
     */
    private final String TAG = this.toString();
    /**
     * Read from the arguments in onCreate and sent unchanged with every search request.
     */
    private SearchBean mSearchBean;
    /**
     * Ranking type codes, kept in parallel with mTabs: entry i of one list matches entry i of the
     * other. Tab clicks and getIndexPosition rely on this to map a tab position to a type code.
     */
    private List<Long> mIndexes = new ArrayList<>();
    // tab中显示的名称
    private List<String> mTabs = new ArrayList<>();
    // 当前的榜单类型 1.品牌 8.车型 8192.药品 4194304.城市 16384.车 4294967296.618榜单 4294991881.全部
    private long mIndex;
    // 当前指定榜单类型的页码
    private int mPage;

    /**
     * Empty-state text, shown in place of mRankingRv when a query returns nothing for the first
     * page.
     */
    private TextView mDefaultTv;
    private RecyclerView mFilterTabRv;
    private LoadMoreRecycleView mRankingRv;
    private SearchResultFilterTabRecyclerAdapter mFilterTabAdapter;

    /**
     * Header inflated once in initView and added to the ranking adapter. It is shown only while
     * the event ranking tab is selected.
     */
    private View mHeaderView;
    private CImageView mHeaderCoverIv;

    /**
     * Cached ranking page for the last expanded brand ranking id. The expand listener refetches it
     * only when the id changes.
     */
    private MultiRankingView mMultiRankingView;

    private SearchResultRankingRecyclerAdapter mRankingAdapter;

    /**
     * Linear search for a type code. It returns 0 when the code is absent, so callers fall back to
     * the first tab. Example: index 8 in [4294991881, 1, 8] gives 2.
     */
    private int getIndexPosition(long index, List<Long> indexes) {
        int position = 0;

        for (int i = 0, count = indexes.size(); i < count; i++) {
            if (index == indexes.get(i)) {
                position = i;

                break;
            }
        }

        return position;
    }

    /**
     * Passes the search bean through the fragment arguments, so it is restored with the fragment.
     * onCreate reads it back under the same key.
     */
    public static SearchResultRankingFragment newInstance(SearchBean bean) {
        SearchResultRankingFragment fragment = new SearchResultRankingFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_search_bean", bean);
        fragment.setArguments(bundle);

        return fragment;
    }

    // 搜索tab回调
    private ResponseCallBack<SearchWithParamsResponse> mSearchTabsRcb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            // Drops the result when the base fragment reports that async work should be cancelled.
            // This keeps a late response from touching views.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Both lists are rebuilt from scratch. The order of the checks below fixes the tab
            // order: brand, model, drug, city, car, then event.
            if (response != null) {
                mIndexes.clear();
                mTabs.clear();

                if (response.getBrandRanking() != null && !response.getBrandRanking().isEmpty()) {
                    mIndexes.add(1L);
                    mTabs.add(getString(R.string.brand_list));
                }
                if (response.getProductSets() != null && !response.getProductSets().isEmpty()) {
                    mIndexes.add(8L);
                    mTabs.add(getString(R.string.model_ranking));
                }
                if (response.getMedicineRanking() != null && !response.getMedicineRanking().isEmpty()) {
                    mIndexes.add(8192L);
                    mTabs.add(getString(R.string.drug_list));
                }
                if (response.getCityRankings() != null && !response.getCityRankings().isEmpty()) {
                    mIndexes.add(4194304L);
                    mTabs.add(getString(R.string.city_ranking));
                }
                if (response.getCarRanking() != null && !response.getCarRanking().isEmpty()) {
                    mIndexes.add(16384L);
                    mTabs.add(getString(R.string.car_ranking));
                }

                // The event tab needs both a config cached with the init data and a non-empty
                // event list in this response.
                Event220618GoodsRankingConfig eventGoodsRankingConfig = null;
                GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
                if (getInitDataResponse != null && getInitDataResponse.getEvent220618GoodsRankingConfig() != null) {
                    eventGoodsRankingConfig = getInitDataResponse.getEvent220618GoodsRankingConfig();
                }

                if (eventGoodsRankingConfig != null && eventGoodsRankingConfig.isValid()
                        && response.getEvent20220618GoodsRankings() != null && !response.getEvent20220618GoodsRankings().isEmpty()) {
                    // The banner image is set here, even though the header only becomes visible
                    // once the event tab's rankings load.
                    mHeaderCoverIv.setImage(eventGoodsRankingConfig.getTopBannerImageUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);

                    mIndexes.add(4294967296L);
                    // The event tab has no text label. Its entry holds the clicked and unclicked
                    // image URLs joined by "@", and onTabClick tests for that "@".
                    mTabs.add(eventGoodsRankingConfig.getBtnClickedImageUrl() + "@" + eventGoodsRankingConfig.getBtnUnClickedImageUrl());
                }

                // all只在大于1时才显示
                if (mIndexes.size() > 1) {
                    // Example: if only brand and city have results, mIndexes becomes [4294991881,
                    // 1, 4194304] and the tabs become [all, brand, city]. With a single type no
                    // "all" tab is added and the filter row is hidden.
                    mIndexes.add(0, 4294991881L);
                    mTabs.add(0, getString(R.string.all));
                }
            }

            if (mIndexes.size() > 0) {
                // Keeps an index chosen earlier through setSearchIndex when that type still has a
                // tab. Otherwise the first tab is used, which is "all" whenever there are two or
                // more tabs.
                if (mIndex == 0 || !mIndexes.contains(mIndex)) {
                    mIndex = mIndexes.get(0);
                }

                if (mIndexes.size() > 1) {
                    mFilterTabAdapter.setData(mTabs);
                    mFilterTabRv.setVisibility(View.VISIBLE);

                    int position = getIndexPosition(mIndex, mIndexes);
                    mFilterTabAdapter.setSelectedPosition(position);
                    // The scroll is not animated, because this is the first placement rather than
                    // a user tap.
                    ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);
                } else {
                    mFilterTabRv.setVisibility(View.GONE);
                }

                // mPage is 0 here on a first load, so this fetches the first page of the selected
                // type.
                searchRankings(mSearchBean, mIndex, mPage);
            } else {
                // No type has results, so the first load ends at once: load-more is stopped and
                // only the empty text is shown.
                bFirstLoadDone = true;

                mRankingRv.setLoadMoreComplete();
                mRankingRv.setCanLoadMore(false);

                mFilterTabRv.setVisibility(View.GONE);
                mRankingRv.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // A failed tab query still marks the first load as done. Later setSearchIndex calls
            // then query at once, against an empty tab list.
            showToast(exception.getMessage());

            bFirstLoadDone = true;

            mRankingRv.setLoadMoreComplete();
            mRankingRv.setCanLoadMore(false);
        }
    };

    /**
     * Applies one page of rankings. It is only called through searchRankings' wrapper, which has
     * already checked that the response matches the current mIndex and mPage.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchRankingsRCb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Set on every result, empty or not, so later setSearchIndex calls query directly
            // instead of waiting for the tab query.
            bFirstLoadDone = true;
            mRankingRv.setLoadMoreComplete();

            if (response != null) {
                // The "all" tab is fetched as a single page. Its lists are merged here, and mPage
                // is not advanced.
                if (mIndex == 4294991881L) {
                    // all不支持加载更多
                    mRankingRv.setCanLoadMore(false);

                    List<Object> data = new ArrayList<>();
                    addData(data, response.getProductSets());
                    addData(data, response.getMedicineRanking());
                    addData(data, response.getCityRankings());
                    addData(data, response.getCarRanking());

                    // Model, drug, city and car items are sorted together, newest first, by
                    // compareByCreateTime.
                    Collections.sort(data, mTimeComparator);

                    if (response.getBrandRanking() != null && !response.getBrandRanking().isEmpty()) {
                        Collections.sort(response.getBrandRanking().getDataList(), mTimeComparator);

                        // Brand rankings are sorted on their own and inserted at position 0, so
                        // all of them come before the other types whatever their times.
                        addData(data, response.getBrandRanking(), 0);
                    }

                    if (data.size() > 0) {
                        mDefaultTv.setVisibility(View.GONE);
                        mRankingRv.setVisibility(View.VISIBLE);

                        // Clearing first makes the merged list replace, rather than add to,
                        // anything shown for another tab.
                        mRankingAdapter.clearItems();
                        mRankingAdapter.setData(data);
                        mRankingRv.scrollToPosition(0);
                    } else {
                        mDefaultTv.setVisibility(View.VISIBLE);
                        mRankingRv.setVisibility(View.GONE);
                    }

                    // Exposure tracking is restarted for the new list. setData does the same only
                    // for a first page.
                    mOnExposureScrollListener.initExposure(mRankingRv);
                } else if (mIndex == 1) {
                    setData(response.getBrandRanking());
                } else if (mIndex == 8192) {
                    setData(response.getMedicineRanking());
                } else if (mIndex == 4194304) {
                    setData(response.getCityRankings());
                } else if (mIndex == 16384) {
                    setData(response.getCarRanking());
                } else if (mIndex == 8) {
                    setData(response.getProductSets());
                } else if (mIndex == 4294967296L) {
                    setData(response.getEvent20220618GoodsRankings());
                }

                // The event list sits on a transparent background below the banner header. Every
                // other type gets a rounded white card with padding on all sides, and the header
                // is hidden.
                if (mIndex == 4294967296L) {
                    mRankingRv.setBackgroundColor(Color.TRANSPARENT);
                    mRankingRv.setPaddingRelative(0, 0, 0, PlatformUtil.dip2px(10));

                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mRankingRv.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
                    mRankingRv.setPaddingRelative(PlatformUtil.dip2px(6), PlatformUtil.dip2px(10), PlatformUtil.dip2px(6), PlatformUtil.dip2px(10));

                    mHeaderView.setVisibility(View.GONE);
                }
            } else {
                // A null response ends paging. An earlier page that is already shown is kept, and
                // the empty state is shown only for page 0.
                mRankingRv.setCanLoadMore(false);

                if (mPage == 0) {
                    mDefaultTv.setVisibility(View.VISIBLE);
                    mRankingRv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast(exception.getMessage());

            bFirstLoadDone = true;

            mRankingRv.setLoadMoreComplete();
            mRankingRv.setCanLoadMore(false);
        }
    };

    /**
     * Shows one page of a single ranking type. Page 0 replaces the list and scrolls to the top;
     * later pages are appended. mPage is then advanced, so the next load-more requests the
     * following page.
     */
    private <T> void setData(DataPage<T> dataPage) {
        if (dataPage == null || dataPage.isEmpty()) {
            // An empty later page only stops paging. Items from earlier pages stay visible.
            mRankingRv.setCanLoadMore(false);

            if (mPage == 0) {
                mDefaultTv.setVisibility(View.VISIBLE);
                mRankingRv.setVisibility(View.GONE);
            }
        } else {
            if (mPage == 0) {
                mDefaultTv.setVisibility(View.GONE);
                mRankingRv.setVisibility(View.VISIBLE);

                mRankingAdapter.clearItems();
            }

            // Page 0 was cleared just above, so this append acts as a replace on the first page.
            mRankingAdapter.addItems(dataPage.getDataList());

            if (mPage == 0) {
                mRankingRv.scrollToPosition(0);

                mOnExposureScrollListener.initExposure(mRankingRv);
            }

            // The increment also makes any late response for the old page fail the page check in
            // searchRankings, so it is ignored.
            mPage++;

            // Example: with 3 total pages, after page 0 loads mPage is 1 and 1 < 3 keeps load-more
            // on. After page 2 loads mPage is 3 and load-more turns off.
            mRankingRv.setCanLoadMore(mPage < dataPage.getTotalPage());
        }
    }

    /**
     * Appends a page's items to the merged "all" list. A null list, or a null or empty page, adds
     * nothing.
     */
    private <T> void addData(List<Object> data, DataPage<T> dataPage) {
        if (data == null) {
            return;
        }

        if (dataPage == null || dataPage.isEmpty()) {
            return;
        }

        data.addAll(dataPage.getDataList());
    }

    /**
     * Same as the other addData, but inserts at the given position, which must be within
     * 0..data.size().
     */
    private <T> void addData(List<Object> data, DataPage<T> dataPage, int position) {
        if (data == null) {
            return;
        }

        if (dataPage == null || dataPage.isEmpty()) {
            return;
        }

        data.addAll(position, dataPage.getDataList());
    }

    /**
     * Every paged query goes through here. The wrapper callback compares the requested type and
     * page with the current ones before applying a result, so switching tabs or paging again
     * discards stale responses.
     */
    private void searchRankings(SearchBean bean, Long index, int page) {
        // all榜单每页50条，其余榜单每页10条
        int maxPerPage = index == 4294991881L ? 50 : 10;
        // 搜索多榜单分页
        AccurateSearchService.searchWithParamsAndPage(bean, index, page, maxPerPage, true, false, TAG, new ResponseCallBack<SearchWithParamsResponse>() {
            @Override
            public void onSuccess(SearchWithParamsResponse response) {
                // Only the response for the type and page currently wanted is applied.
                if (index == mIndex && page == mPage) {
                    mSearchRankingsRCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (index == mIndex && page == mPage) {
                    mSearchRankingsRCb.onError(exception);
                }
            }
        });
    }

    /**
     * Asks with the "all" type code and no page or size. Only which lists are non-empty in the
     * response is used, to build the tabs.
     */
    private void searchTabs(SearchBean bean) {
        // 搜索多榜单tab
        AccurateSearchService.searchWithParams(bean, 4294991881L, null, null, TAG, mSearchTabsRcb);
    }

    /**
     * Shared comparator, used for the merged list and for the brand list in the "all" tab.
     */
    private Comparator<Object> mTimeComparator = SearchResultRankingFragment::compareByCreateTime;

    /**
     * Reads a create time from each of the five supported item types. Any other type, or null,
     * counts as time 0, so it sorts after every item with a positive time. Example: times 100 and
     * 200 give Long.compare(200, 100) = 1, so the item at 200 comes first.
     */
    static int compareByCreateTime(Object o1, Object o2) {
        long time01 = 0L;
        long time02 = 0L;

        if (o1 instanceof MultiRankingSearchDisplayView) {
            time01 = ((MultiRankingSearchDisplayView) o1).getCreateTime();
        } else if (o1 instanceof ProductSetSimpleView) {
            time01 = ((ProductSetSimpleView) o1).getCreateTime();
        } else if (o1 instanceof MedicineRankingSearchDisplayView) {
            time01 = ((MedicineRankingSearchDisplayView) o1).getCreateTime();
        } else if (o1 instanceof CarRankingSearchDisplayView) {
            time01 = ((CarRankingSearchDisplayView) o1).getCreateTime();
        } else if (o1 instanceof CityRanking) {
            time01 = ((CityRanking) o1).getCreateTime();
        }

        if (o2 instanceof MultiRankingSearchDisplayView) {
            time02 = ((MultiRankingSearchDisplayView) o2).getCreateTime();
        } else if (o2 instanceof ProductSetSimpleView) {
            time02 = ((ProductSetSimpleView) o2).getCreateTime();
        } else if (o2 instanceof MedicineRankingSearchDisplayView) {
            time02 = ((MedicineRankingSearchDisplayView) o2).getCreateTime();
        } else if (o2 instanceof CarRankingSearchDisplayView) {
            time02 = ((CarRankingSearchDisplayView) o2).getCreateTime();
        } else if (o2 instanceof CityRanking) {
            time02 = ((CityRanking) o2).getCreateTime();
        }

        // 按创建时间降序排列
        return Long.compare(time02, time01);
    }

    /**
     * Load-more requests the current type's next page, since setData has already advanced mPage.
     */
    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            searchRankings(mSearchBean, mIndex, mPage);
        }
    };

    /**
     * Turns the adapter positions reported as exposed into ExposeRecord entries and saves them in
     * one batch.
     */
    private RecyclerOnExposureScrollListener mOnExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> positions) {
            List<Object> data = mRankingAdapter.getItems();

            if (data == null) {
                return;
            }

            List<ExposeRecord> records = new ArrayList<>();
            // Every record in one batch shares this timestamp.
            long timestamp = System.currentTimeMillis();

            for (Integer position : positions) {
                // Reported positions outside the item list are skipped instead of failing on
                // get().
                if (position < 0 || position >= data.size()) {
                    continue;
                }

                Object item = data.get(position);
                int displayType = 0;
                String id = null;

                if (item instanceof MultiRankingSearchDisplayView) {
                    displayType = 3;
                    id = ((MultiRankingSearchDisplayView) item).getRankingId();
                } else if (item instanceof ProductSetSimpleView) {
                    displayType = 62;
                    id = ((ProductSetSimpleView) item).getSrId();
                } else if (item instanceof MedicineRankingSearchDisplayView) {
                    displayType = 63;
                    id = ((MedicineRankingSearchDisplayView) item).getRankingId();
                } else if (item instanceof CarRankingSearchDisplayView) {
                    displayType = 64;
                    id = ((CarRankingSearchDisplayView) item).getRankingId();
                } else if (item instanceof CityRanking) {
                    displayType = 23;
                    id = ((CityRanking) item).getRankingId();
                } else if (item instanceof Event220618GoodsRankingView) {
                    displayType = 302;
                    id = ((Event220618GoodsRankingView) item).getGoodsRankingId();
                }

                // Items of any other type keep displayType 0 and are not recorded.
                if (displayType != 0) {
                    records.add(new ExposeRecord(timestamp, displayType, id));
                }
            }

            ExposeRecordManager.saveRecords(getContext(), records);
        }
    };

    /**
     * Wires both lists. Tab taps go to onTabClick, ranking load-more goes to mOnLoadMoreListener,
     * and scrolling goes to the exposure listener, which onDestroy removes again.
     */
    @Override
    protected void initView(View v) {
        mFilterTabRv = (RecyclerView) v.findViewById(R.id.filter_tab_rv);
        mFilterTabRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFilterTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 0));

        mFilterTabAdapter = new SearchResultFilterTabRecyclerAdapter();
        mFilterTabAdapter.setOnItemClickListener(mOnTabClickConsumer);
        mFilterTabRv.setAdapter(mFilterTabAdapter);

        mRankingRv = (LoadMoreRecycleView) v.findViewById(R.id.ranking_rv);

        mRankingAdapter = new SearchResultRankingRecyclerAdapter(TAG);
        // Brand items call back here to expand. The listener fetches details and then updates the
        // item through the adapter it is given.
        mRankingAdapter.setOnExpandListener(mOnExpandBrandRankingListener);

        mRankingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4)));
        mRankingRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mRankingRv.setAdapter(mRankingAdapter);
        mRankingRv.addOnScrollListener(mOnExposureScrollListener);

        // Inflated with no parent and attached only as an adapter header. Visibility is switched
        // per tab in mSearchRankingsRCb.
        mHeaderView = getLayoutInflater().inflate(R.layout.item_view_search_result_event_ranking_header, null);
        mHeaderCoverIv = mHeaderView.findViewById(R.id.cover_iv);

        mRankingAdapter.addHeaderView(mHeaderView);

        mDefaultTv = (TextView) v.findViewById(R.id.default_tv);
    }

    /**
     * Adapts the tab adapter's (label, position) click callback to onTabClick.
     */
    private ObjIntConsumer<String> mOnTabClickConsumer = (tab, position) -> onTabClick(tab, position);

    /**
     * The trace record is written before the same-tab check, so taps on the selected tab are
     * recorded too. An event tab's "@" URL pair is replaced by its text label in the record name.
     */
    public void onTabClick(String tab, int position) {
        // 埋点
        EventTraceRecordManager.putRecordToDB("搜索结果页"
                , "搜索结果页_榜单页_" +
                        (tab.contains("@") ? getString(R.string.event_618_ranking) : tab) + "按钮", null, null, null);

        // Tapping the tab that is already selected triggers no query.
        if (mIndex == mIndexes.get(position)) {
            return;
        }

        // Page and type are reset before the query, so its wrapper callback accepts only the first
        // page of the new type.
        mPage = 0;
        mIndex = mIndexes.get(position);

        // Animated scroll for a user tap. No setSelectedPosition call is made here.
        ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, true);

        searchRankings(mSearchBean, mIndex, mPage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_ranking;
    }

    /**
     * Data loading always starts from the tab query. The ranking query follows from its callback.
     */
    @Override
    protected void loadData() {
        searchTabs(mSearchBean);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold the bean set by newInstance, or getArguments() has no bundle to
        // read.
        mSearchBean = (SearchBean) getArguments().getSerializable("extra_search_bean");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the shared player's current play tag is checked, so playback started under another
        // tag is left alone.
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

    /**
     * Resumes or pauses this fragment's video as it becomes visible or hidden, for example inside
     * a pager.
     */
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

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every request made with this fragment's TAG. GSYVideoManager.releaseAllVideos()
        // releases the shared player.
        ApiClient.getInstance().cancelByTag(TAG);
        GSYVideoManager.releaseAllVideos();

        mRankingRv.removeOnScrollListener(mOnExposureScrollListener);
    }

    /**
     * Chooses which detail to fetch for a brand item. If no page is cached, or a different
     * ranking's page is cached, the page is fetched first. Expanded items then get sub-ranking
     * detail, and collapsed ones get non-ranking detail.
     */
    private SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener mOnExpandBrandRankingListener
            = (adapter, rankingId, sourcePage, subRankingId, sourceId, position, expanded) -> {
        if (mMultiRankingView == null || !mMultiRankingView.getRankingId().equals(rankingId)) {
            getMultiRankingPage(adapter, rankingId, sourcePage, subRankingId, sourceId, position, expanded);
        } else {
            if (expanded) {
                getSubRankingBrandDetail(adapter, rankingId, sourcePage, subRankingId, sourceId, position);
            } else {
                getNonRankingBrandDetail(adapter, rankingId, sourcePage, subRankingId, sourceId, position);
            }
        }
    };

    private void getMultiRankingPage(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId
            , String sourcePage, Integer subRankingId, String sourceId, int position, boolean expanded) {
        RankingApi.getMultiRankingPage(rankingId, sourcePage, TAG, new ResponseCallBack<MultiRankingPageResponse>() {
            @Override
            public void onSuccess(MultiRankingPageResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (response != null && response.getPageInfo() != null && response.getPageInfo().getMultiRankingView() != null) {
                    // The cache is replaced before the detail request, which reads
                    // mMultiRankingView when its own response arrives.
                    mMultiRankingView = response.getPageInfo().getMultiRankingView();

                    if (expanded) {
                        getSubRankingBrandDetail(adapter, rankingId, sourcePage, subRankingId, sourceId, position);
                    } else {
                        getNonRankingBrandDetail(adapter, rankingId, sourcePage, subRankingId, sourceId, position);
                    }
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // Nothing is cached on error, so the next expand of this ranking fetches the page
                // again.
                showToast(exception.getMessage());
            }
        });
    }

    /**
     * Fetches brand detail inside one sub-ranking and passes it to the adapter together with the
     * cached page and its sub-ranking for subRankingId.
     */
    private void getSubRankingBrandDetail(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId
            , String sourcePage, Integer subRankingId, String sourceId, int position) {
        RankingApi.getSubRankingBrandDetail(rankingId, sourcePage, subRankingId, sourceId, TAG, new RetrofitCallBack<SubRankingGlobalViewResponse>() {
            @Override
            public void onSuccess(SubRankingGlobalViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (response != null && response.getBrandDetail() != null) {
                    // Reads the cache when the response arrives, not when the request was made.
                    adapter.updateExpandedItem(position, mMultiRankingView, mMultiRankingView.getSubRankingById(subRankingId), response.getBrandDetail());
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast(exception.getMessage());
            }
        });
    }

    /**
     * Like getSubRankingBrandDetail, but passes no sub-ranking to the adapter.
     */
    private void getNonRankingBrandDetail(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId
            , String sourcePage, Integer subRankingId, String sourceId, int position) {
        RankingApi.getNonRankingBrandDetail(rankingId, sourcePage, subRankingId, sourceId, TAG, new RetrofitCallBack<SubRankingGlobalViewResponse>() {
            @Override
            public void onSuccess(SubRankingGlobalViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (response != null && response.getBrandDetail() != null) {
                    adapter.updateExpandedItem(position, mMultiRankingView, null, response.getBrandDetail());
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                showToast(exception.getMessage());
            }
        });
    }

    /**
     * Selects a ranking type from outside the tab row. The page is reset so the query starts at
     * the first page.
     */
    public void setSearchIndex(long index) {
        if (mIndex == index) {
            return;
        }

        // Before the first load finishes, only mIndex is stored. The tab query's callback then
        // keeps it if that type has a tab.
        mIndex = index;
        mPage = 0;

        // After the first load, select the matching tab and query at once. An index without a tab
        // falls back to the first tab.
        if (bFirstLoadDone) {
            // With an empty tab list, the unknown index is kept and position falls back to 0.
            if (!mIndexes.isEmpty() && !mIndexes.contains(mIndex)) {
                mIndex = mIndexes.get(0);
            }
            int position = getIndexPosition(mIndex, mIndexes);

            mFilterTabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);

            searchRankings(mSearchBean, mIndex, mPage);
        }
    }

}
