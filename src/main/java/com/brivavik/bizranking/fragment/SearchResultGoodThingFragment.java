/*
 * Shows the "good things" results of one search in a lazily loaded fragment, with a row of filter
 * tabs above a paged, load-more list. loadData first asks the search service which result groups
 * are non-empty, and turns each one into a tab index and a label; if there is more than one group,
 * a combined tab is put first. The chosen index then drives searchGoodThings, whose reply either
 * merges all groups newest first or appends one page of a single group. Each request goes to the
 * clothes or the general endpoint, each with its own index values and callbacks, and the shared
 * fields mIndex and mPage decide which reply is still wanted. Items scrolled into view are stored
 * as exposure records.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchResultGoodThingRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.SearchResultFilterTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.ClothesSearchRequests;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.HotProductExpertReviewView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;

import java.util.function.ObjIntConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchResultGoodThingFragment extends LazyLoadFragment {

    /**
     * Used as the request tag, so onDestroy can cancel the requests this instance sent.
     */
    private final String TAG = toString();
    private SearchBean mSearchBean;
    /**
     * Selected tab index, as sent to the search call. 0 means none is chosen yet, so the tabs
     * reply picks the first available one.
     */
    private long mIndex;
    /**
     * Chooses between the clothes and the general search endpoints, each with its own index
     * values. It is read from the arguments in onCreate.
     */
    private boolean mIsClothes;
    /**
     * mIndexes and mTabs are parallel lists: the tab at position i sends mIndexes.get(i). Both are
     * rebuilt on each non-null tabs reply.
     */
    private List<Long> mIndexes = new ArrayList<>();
    private List<String> mTabs = new ArrayList<>();
    private RecyclerView mFilterTabRv;
    private SearchResultFilterTabRecyclerAdapter mFilterTabAdapter;
    private RoundRectFrameLayout mGoodThingLayout;
    private LoadMoreRecycleView mGoodThingRv;
    private SearchResultGoodThingRecyclerAdapter mGoodThingAdapter;
    /**
     * Zero-based page of the next request for a single-group tab. setData raises it after each
     * non-empty page, and a tab change resets it to 0.
     */
    private int mPage;
    private TextView mDefaultTv;

    /**
     * Handles the clothes tabs reply: it builds one tab per non-empty group in a fixed order, then
     * starts the first good-things request.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchClothesTabsRcb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            // Returns early when shouldCancelAsyncWorker reports that the result is no longer
            // wanted, so no views are touched.
            if (shouldCancelAsyncWorker()) return;

            if (response != null) {
                // The lists are cleared only when a response arrives. A null response keeps the
                // tabs from an earlier reply, and the size check below reuses them.
                mIndexes.clear();
                mTabs.clear();

                if (response.getCostEffectiveGoods() != null && !response.getCostEffectiveGoods().isEmpty()) {
                    mIndexes.add(8192L);
                    mTabs.add(getString(R.string.king_of_cost));
                }

                if (response.getRepresentativeWordGoods() != null && !response.getRepresentativeWordGoods().isEmpty()) {
                    mIndexes.add(16384L);
                    mTabs.add(getString(R.string.brand_masterpiece));
                }

                if (response.getNewOnSaleGoods() != null && !response.getNewOnSaleGoods().isEmpty()) {
                    mIndexes.add(1048576L);
                    mTabs.add(getString(R.string.new_arrival));
                }

                if (response.getHotProductExpertReviews() != null && !response.getHotProductExpertReviews().isEmpty()) {
                    mIndexes.add(2048L);
                    mTabs.add(getString(R.string.expert_review));
                }

                // The combined tab is added only when there are two or more groups. Its value
                // 1075200 is the sum 8192 + 16384 + 1048576 + 2048 of the single-group values.
                // Example: if only the cost and new-arrival groups have data, the indexes are
                // [1075200, 8192, 1048576].
                if (mIndexes.size() > 1) {
                    mIndexes.add(0, 1075200L);
                    mTabs.add(0, getString(R.string.all));
                }
            }

            if (mIndexes.size() > 0) {
                // Keeps an index preset by setSearchIndex if it is among the available tabs.
                // Otherwise it falls back to the first tab, which is the combined one whenever
                // that tab exists.
                if (mIndex == 0 || !mIndexes.contains(mIndex)) {
                    mIndex = mIndexes.get(0);
                }

                // With one group the tab row is hidden, since there is nothing to switch to.
                if (mIndexes.size() > 1) {
                    mFilterTabAdapter.setData(mTabs);
                    mFilterTabRv.setVisibility(View.VISIBLE);
                    // Centres the selected tab without animation when the tabs first appear.
                    int position = getIndexPosition(mIndex, mIndexes);
                    mFilterTabAdapter.setSelectedPosition(position);
                    ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);
                } else {
                    mFilterTabRv.setVisibility(View.GONE);
                }

                // The list request is sent only after the tabs reply, so mIndex is set from real
                // groups before any list data is requested.
                searchGoodThings(mSearchBean, mIndex, mPage, mIsClothes);
            } else {
                // No group has data. The first load is marked done so setSearchIndex can request
                // directly later, load-more is stopped and the empty-state text is shown.
                bFirstLoadDone = true;
                mGoodThingRv.setLoadMoreComplete();
                mGoodThingRv.setCanLoadMore(false);
                mFilterTabRv.setVisibility(View.GONE);
                mGoodThingLayout.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            // On error the first load still counts as done and load-more is switched off, but the
            // list and the empty text keep their current visibility.
            showToast(e.getMessage());
            bFirstLoadDone = true;
            mGoodThingRv.setLoadMoreComplete();
            mGoodThingRv.setCanLoadMore(false);
        }
    };
    /**
     * Same flow as the clothes tabs callback, but with the general index values. Here the combined
     * value 33554880 is 64 + 256 + 128 + 33554432.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchTabsRcb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) return;

            if (response != null) {
                mIndexes.clear();
                mTabs.clear();

                if (response.getCostEffectiveGoods() != null && !response.getCostEffectiveGoods().isEmpty()) {
                    mIndexes.add(64L);
                    mTabs.add(getString(R.string.king_of_cost));
                }

                if (response.getRepresentativeWordGoods() != null && !response.getRepresentativeWordGoods().isEmpty()) {
                    mIndexes.add(256L);
                    mTabs.add(getString(R.string.brand_masterpiece));
                }

                if (response.getNewOnSaleGoods() != null && !response.getNewOnSaleGoods().isEmpty()) {
                    mIndexes.add(128L);
                    mTabs.add(getString(R.string.new_arrival));
                }

                if (response.getHotProductExpertReviews() != null && !response.getHotProductExpertReviews().isEmpty()) {
                    mIndexes.add(33554432L);
                    mTabs.add(getString(R.string.expert_review));
                }

                if (mIndexes.size() > 1) {
                    mIndexes.add(0, 33554880L);
                    mTabs.add(0, getString(R.string.all));
                }
            }

            if (mIndexes.size() > 0) {
                if (mIndex == 0 || !mIndexes.contains(mIndex)) {
                    mIndex = mIndexes.get(0);
                }

                if (mIndexes.size() > 1) {
                    mFilterTabAdapter.setData(mTabs);
                    mFilterTabRv.setVisibility(View.VISIBLE);
                    int position = getIndexPosition(mIndex, mIndexes);
                    mFilterTabAdapter.setSelectedPosition(position);
                    ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);
                } else {
                    mFilterTabRv.setVisibility(View.GONE);
                }

                searchGoodThings(mSearchBean, mIndex, mPage, mIsClothes);
            } else {
                bFirstLoadDone = true;
                mGoodThingRv.setLoadMoreComplete();
                mGoodThingRv.setCanLoadMore(false);
                mFilterTabRv.setVisibility(View.GONE);
                mGoodThingLayout.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            showToast(e.getMessage());
            bFirstLoadDone = true;
            mGoodThingRv.setLoadMoreComplete();
            mGoodThingRv.setCanLoadMore(false);
        }
    };

    /**
     * Handles a clothes good-things reply. forRequest has already filtered it, so it matches the
     * current index and page.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchClothesGoodThingsRcb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) return;

            // Set before the null check, so any reply, even an empty one, ends the first load and
            // stops the load-more spinner.
            bFirstLoadDone = true;
            mGoodThingRv.setLoadMoreComplete();

            if (response != null) {
                // The combined tab requests one page of up to 50 items and shows it merged. It
                // never loads more pages and does not advance mPage.
                if (mIndex == 1075200L) {
                    mGoodThingRv.setCanLoadMore(false);
                    List<Object> list = new ArrayList<>();
                    addData(list, response.getCostEffectiveGoods());
                    addData(list, response.getRepresentativeWordGoods());
                    addData(list, response.getNewOnSaleGoods());
                    addData(list, response.getHotProductExpertReviews());
                    // Groups are appended in a fixed order, and the sort then mixes them newest
                    // first by creation time.
                    Collections.sort(list, mTimeComparator);

                    if (list.size() > 0) {
                        mDefaultTv.setVisibility(View.GONE);
                        mGoodThingLayout.setVisibility(View.VISIBLE);
                        // Clearing before setting replaces any list left from a previous tab.
                        mGoodThingAdapter.clearData();
                        mGoodThingAdapter.setData(list);
                        mGoodThingRv.scrollToPosition(0);
                    } else {
                        mDefaultTv.setVisibility(View.VISIBLE);
                        mGoodThingLayout.setVisibility(View.GONE);
                    }

                    // Asks the exposure listener to start over on the replaced list.
                    mOnExposureScrollListener.initExposure(mGoodThingRv);
                } else if (mIndex == 2048L) {
                    setData(response.getHotProductExpertReviews());
                } else if (mIndex == 8192L) {
                    setData(response.getCostEffectiveGoods());
                } else if (mIndex == 16384L) {
                    setData(response.getRepresentativeWordGoods());
                } else if (mIndex == 1048576L) {
                    setData(response.getNewOnSaleGoods());
                }
            } else {
                // A null reply ends paging. On the first page it also shows the empty text; on
                // later pages the items already loaded stay visible.
                mGoodThingRv.setCanLoadMore(false);
                if (mPage == 0) {
                    mDefaultTv.setVisibility(View.VISIBLE);
                    mGoodThingLayout.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            showToast(e.getMessage());
            bFirstLoadDone = true;
            mGoodThingRv.setLoadMoreComplete();
            mGoodThingRv.setCanLoadMore(false);
        }
    };
    /**
     * General-search counterpart of the clothes good-things callback, using the general index
     * values.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchGoodThingsRCb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) return;

            bFirstLoadDone = true;
            mGoodThingRv.setLoadMoreComplete();

            if (response != null) {
                if (mIndex == 33554880L) {
                    mGoodThingRv.setCanLoadMore(false);
                    List<Object> list = new ArrayList<>();
                    addData(list, response.getCostEffectiveGoods());
                    addData(list, response.getRepresentativeWordGoods());
                    addData(list, response.getNewOnSaleGoods());
                    addData(list, response.getHotProductExpertReviews());
                    Collections.sort(list, mTimeComparator);

                    if (list.size() > 0) {
                        mDefaultTv.setVisibility(View.GONE);
                        mGoodThingLayout.setVisibility(View.VISIBLE);
                        mGoodThingAdapter.clearData();
                        mGoodThingAdapter.setData(list);
                        mGoodThingRv.scrollToPosition(0);
                    } else {
                        mDefaultTv.setVisibility(View.VISIBLE);
                        mGoodThingLayout.setVisibility(View.GONE);
                    }

                    mOnExposureScrollListener.initExposure(mGoodThingRv);
                } else if (mIndex == 33554432L) {
                    setData(response.getHotProductExpertReviews());
                } else if (mIndex == 64L) {
                    setData(response.getCostEffectiveGoods());
                } else if (mIndex == 256L) {
                    setData(response.getRepresentativeWordGoods());
                } else if (mIndex == 128L) {
                    setData(response.getNewOnSaleGoods());
                }
            } else {
                mGoodThingRv.setCanLoadMore(false);
                if (mPage == 0) {
                    mDefaultTv.setVisibility(View.VISIBLE);
                    mGoodThingLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;

            showToast(e.getMessage());
            bFirstLoadDone = true;
            mGoodThingRv.setLoadMoreComplete();
            mGoodThingRv.setCanLoadMore(false);
        }
    };
    /**
     * Used only by the combined tab, to sort the merged groups.
     */
    private Comparator<Object> mTimeComparator = (first, second) -> compareByCreateTimeDesc(first, second);
    /**
     * Turns the positions the listener reports as exposed into exposure records for four item
     * classes, then stores them.
     */
    private RecyclerOnExposureScrollListener mOnExposureScrollListener = new RecyclerOnExposureScrollListener() {

        @Override
        protected void onExposureRange(List<Integer> positionList) {
            // Positions refer to the adapter's current list, so each one is range-checked. A
            // position beyond the end of a shorter, replaced list is skipped.
            List<Object> list = mGoodThingAdapter.getData();
            if (list == null) return;

            List<ExposeRecord> records = new ArrayList<>();
            // All records from one callback share one timestamp.
            long now = System.currentTimeMillis();
            for (Integer position : positionList) {
                if (position >= 0 && position < list.size()) {
                    Object data = list.get(position);

                    // type stays 0 for any other item class, and those items produce no record.
                    int type = 0;
                    String id = null;

                    if (data instanceof HotProductExpertReviewView) {
                        type = 421;
                        // Review ids are used as strings directly. The other three classes convert
                        // their ids with String.valueOf.
                        id = ((HotProductExpertReviewView) data).getId();
                    } else if (data instanceof SpecCostEffectiveRecordDisplayView) {
                        type = 410;
                        id = String.valueOf(((SpecCostEffectiveRecordDisplayView) data).getId());
                    } else if (data instanceof SpecRepresentativeWorkRecordDisplayView) {
                        type = 411;
                        id = String.valueOf(((SpecRepresentativeWorkRecordDisplayView) data).getId());
                    } else if (data instanceof SpecNewOnSaleRecordDisplayView) {
                        type = 412;
                        id = String.valueOf(((SpecNewOnSaleRecordDisplayView) data).getId());
                    }

                    if (type != 0) {
                        records.add(new ExposeRecord(now, type, id));
                    }
                }
            }

            ExposeRecordManager.saveRecords(getContext(), records);
        }
    };

    // Orders items newest first by their creation time; unknown types count as 0.
    static int compareByCreateTimeDesc(Object first, Object second) {
        long secondTime = 0L;
        // This conditional chain and the if chain below map the same four classes to their
        // creation time.
        long firstTime = first instanceof HotProductExpertReviewView ? ((HotProductExpertReviewView) first).getCreateTime()
                : first instanceof SpecCostEffectiveRecordDisplayView
                ? ((SpecCostEffectiveRecordDisplayView) first).getCreateTime()
                : first instanceof SpecRepresentativeWorkRecordDisplayView
                ? ((SpecRepresentativeWorkRecordDisplayView) first).getCreateTime()
                : first instanceof SpecNewOnSaleRecordDisplayView ? ((SpecNewOnSaleRecordDisplayView) first).getCreateTime()
                : 0L;
        if (second instanceof HotProductExpertReviewView) {
            secondTime = ((HotProductExpertReviewView) second).getCreateTime();
        } else if (second instanceof SpecCostEffectiveRecordDisplayView) {
            secondTime = ((SpecCostEffectiveRecordDisplayView) second).getCreateTime();
        } else if (second instanceof SpecRepresentativeWorkRecordDisplayView) {
            secondTime = ((SpecRepresentativeWorkRecordDisplayView) second).getCreateTime();
        } else if (second instanceof SpecNewOnSaleRecordDisplayView) {
            secondTime = ((SpecNewOnSaleRecordDisplayView) second).getCreateTime();
        }
        // The arguments are swapped to sort in descending order. Example: first at 100 and second
        // at 200 gives a positive result, so second, the newer item, sorts first. Items of other
        // classes get 0 and come after any item with a positive time.
        return Long.compare(secondTime, firstTime);
    }

    /**
     * Appends all items of a non-empty page. A null list, or a null or empty page, is ignored.
     */
    private <T> void addData(List<Object> list, DataPage<T> page) {
        if (list == null) return;

        if (page != null && !page.isEmpty()) list.addAll(page.getDataList());
    }

    /**
     * Linear search for the tab position of an index. It returns 0 when the index is absent, so
     * the first tab is then selected.
     */
    private int getIndexPosition(long index, List<Long> indexes) {
        int position = 0;
        for (int i = 0; i < indexes.size(); i++) {
            if (index == indexes.get(i).longValue()) {
                position = i;
                break;
            }
        }
        return position;
    }

    private ObjIntConsumer<String> mOnTabClickConsumer = (tabName, position) -> onTabClick(tabName,position);

    /**
     * The bean goes into the arguments bundle as a Serializable. onCreate reads both values back
     * under the same keys.
     */
    public static SearchResultGoodThingFragment newInstance(SearchBean bean, boolean isClothes) {

        Bundle args = new Bundle();
        args.putSerializable("extra_search_bean", bean);
        args.putBoolean("extra_is_clothes", isClothes);
        SearchResultGoodThingFragment fragment = new SearchResultGoodThingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the endpoint and page size by the clothes flag: 50 for the combined index and 10 for a
     * single group. Each reply is wrapped by forRequest with the index and page that were sent,
     * and TAG lets onDestroy cancel the request.
     */
    private void searchGoodThings(SearchBean bean, Long index, int page, boolean isClothes) {
        if (isClothes) {
            int pageSize = index.longValue() == 1075200L ? 50 : 10;
            ClothesSearchRequests.searchBatchWithParams(bean, index, page, pageSize, false, true, TAG, forRequest(index.longValue(), page, mSearchClothesGoodThingsRcb));
        } else {
            int pageSize = index.longValue() == 33554880L ? 50 : 10;
            AccurateSearchService.searchWithParamsAndPage(bean, index, page, pageSize, true, false, TAG, forRequest(index.longValue(), page, mSearchGoodThingsRCb));
        }
    }

    /**
     * Passes a reply on only while the index and page it was requested for are still current.
     */
    private ResponseCallBack<SearchWithParamsResponse> forRequest(long index, int page, ResponseCallBack<SearchWithParamsResponse> target) {
        return new ResponseCallBack<SearchWithParamsResponse>() {
            @Override
            public void onSuccess(SearchWithParamsResponse response) {
                // Example: the user opens tab B while page 0 of tab A is loading. mIndex is now B,
                // so A's reply is dropped instead of filling B's list. After setData raises mPage,
                // a repeated reply for the old page is dropped as well.
                if (index != mIndex || page != mPage) return;
                target.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                if (index != mIndex || page != mPage) return;
                target.onError(e);
            }
        };
    }

    /**
     * Requests the combined index with no paging, so one reply shows which groups have data. These
     * replies are not wrapped by forRequest.
     */
    private void searchTabs(SearchBean bean, boolean isClothes) {
        if (isClothes) {
            ClothesSearchRequests.searchWithParams(bean, 1075200L, null, null, TAG, mSearchClothesTabsRcb);
        } else {
            AccurateSearchService.searchWithParams(bean, 33554880L, null, null, TAG, mSearchTabsRcb);
        }
    }

    /**
     * Shows one page of a single group. Page 0 replaces the list and resets scroll and exposure
     * tracking; later pages are appended.
     */
    private <T> void setData(DataPage<T> page) {
        if (page != null && !page.isEmpty()) {
            if (mPage == 0) {
                mDefaultTv.setVisibility(View.GONE);
                mGoodThingLayout.setVisibility(View.VISIBLE);
                mGoodThingAdapter.clearData();
            }
            mGoodThingAdapter.addData(page.getDataList());
            if (mPage == 0) {
                mGoodThingRv.scrollToPosition(0);
                mOnExposureScrollListener.initExposure(mGoodThingRv);
            }
            // mPage advances only after data arrives. Example: with totalPage 3, load-more stays
            // on after pages 0 and 1, and turns off after page 2, when mPage becomes 3.
            mPage++;
            mGoodThingRv.setCanLoadMore(mPage < page.getTotalPage());
        } else {
            // An empty page stops paging. If it is the first page, the empty text replaces the
            // list.
            mGoodThingRv.setCanLoadMore(false);
            if (mPage == 0) {
                mDefaultTv.setVisibility(View.VISIBLE);
                mGoodThingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Logs the tap, then switches tab only if the tap selects a different index, restarting at
     * page 0.
     */
    public void onTabClick(String tabName, int position) {

        EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好物页_" + tabName + "按钮", null, null, null);

        // position must lie within mIndexes. A tap on the already selected tab is only logged.
        if (mIndex == mIndexes.get(position).longValue()) return;

        mPage = 0;
        mIndex = mIndexes.get(position).longValue();
        // Uses animated centring, unlike the unanimated centring used when the tabs first appear.
        ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, true);
        searchGoodThings(mSearchBean, mIndex, mPage, mIsClothes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_good_thing;
    }

    /**
     * Sets up the horizontal tab row with 12dp gaps and the vertical good-things list with its
     * load-more and exposure listeners. The list adapter receives mSearchBean, so this must run
     * after onCreate has read the arguments.
     */
    @Override
    protected void initView(View rootView) {
        mFilterTabRv = rootView.findViewById(R.id.filter_tab_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mFilterTabRv.setLayoutManager(layoutManager);
        mFilterTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F), 0));
        mFilterTabAdapter = new SearchResultFilterTabRecyclerAdapter();
        mFilterTabAdapter.setOnItemClickListener(mOnTabClickConsumer);
        mFilterTabRv.setAdapter(mFilterTabAdapter);

        mGoodThingLayout = rootView.findViewById(R.id.good_thing_layout);
        mGoodThingRv = rootView.findViewById(R.id.good_thing_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mGoodThingRv.setLayoutManager(linearLayoutManager);
        mGoodThingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        // mOnLoadMoreListener is declared further down, but instance field initializers have
        // already run when the fragment was constructed, so it is set here.
        mGoodThingRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mGoodThingAdapter = new SearchResultGoodThingRecyclerAdapter(mSearchBean);
        mGoodThingRv.setAdapter(mGoodThingAdapter);
        mGoodThingRv.addOnScrollListener(mOnExposureScrollListener);

        mDefaultTv = rootView.findViewById(R.id.default_tv);
    }

    /**
     * Requests the next page of the current tab, using mPage as setData last left it.
     */
    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            searchGoodThings(mSearchBean, mIndex, mPage, mIsClothes);
        }
    };

    /**
     * The first data load fetches only the tabs; the list request follows from the tabs callback.
     */
    @Override
    protected void loadData() {
        searchTabs(mSearchBean, mIsClothes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance; a fragment created any other way has no arguments
        // to read here.
        mSearchBean = (SearchBean) getArguments().getSerializable("extra_search_bean");
        mIsClothes = getArguments().getBoolean("extra_is_clothes");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests that were sent with this fragment's tag.
        ApiClient.getInstance().cancelByTag(TAG);
        mGoodThingRv.removeOnScrollListener(mOnExposureScrollListener);
    }

    /**
     * Lets the host preselect a tab. Before the first load it only stores the index, which the
     * tabs reply keeps if that tab is available. After the first load it checks the index and
     * loads page 0 at once.
     */
    public void setSearchIndex(long index) {
        if (mIndex == index) return;

        mIndex = index;
        mPage = 0;

        if (bFirstLoadDone) {
            // An unknown index falls back to the first tab. With no tabs at all, the index is kept
            // and the request is still sent.
            if (!mIndexes.isEmpty() && !mIndexes.contains(mIndex)) {
                mIndex = mIndexes.get(0);
            }
            int position = getIndexPosition(mIndex, mIndexes);
            mFilterTabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);
            searchGoodThings(mSearchBean, mIndex, mPage, mIsClothes);
        }
    }
}
