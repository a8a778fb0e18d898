/*
 * Shows a search's good-price listings, split into category tabs. loadData first sends one
 * combined request to find which of six categories have results. That response fills the parallel
 * lists mIndexes and mTabs, adds an "all" entry when more than one category is present, and fixes
 * the selected index mIndex. The selected index then drives searchGoodPrices. Its reply either
 * merges every category into one list sorted newest first, or appends one category's page and
 * advances mPage for load-more. Calendar permissions gate the price-reduction-notice category and
 * the order and cancel actions on its items, and an EventBus message keeps other instances of this
 * fragment in step after those actions.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SearchResultGoodPriceRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.SearchResultFilterTabRecyclerAdapter;
import com.brivavik.bizranking.app.OnConvertLinkCallback;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.PurchasePriceReductionNoticeDisplayView;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.CalendarHelperManager;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.SearchUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultGoodPriceFragment extends LazyLoadFragment {

    /**
     * Built from toString, so each instance has its own tag. It labels this instance's network
     * requests so onDestroy can cancel them, and it is the payload of event 51 so onLoopBack can
     * ignore messages this instance posted.
     */
    private final String TAG = this.toString();

    private RecyclerView mFilterTabRv;
    private LoadMoreRecycleView mGoodPriceRv;
    private TextView mDefaultTv;
    private RoundRectFrameLayout mGoodPriceLayout;

    private SearchResultFilterTabRecyclerAdapter mFilterTabAdapter;
    private SearchResultGoodPriceRecyclerAdapter mGoodPriceAdapter;

    /**
     * Read from the arguments in onCreate and passed unchanged to every request.
     */
    private SearchBean mSearchBean;

    /**
     * Zero-based page of the selected category to request next. It is reset to 0 on every tab
     * change, and only setData advances it, so the combined "all" view always stays at 0.
     */
    private int mPage;
    /**
     * Selected category value; 0 means nothing has been chosen yet, and the tab response replaces
     * it with the first offered entry.
     */
    private long mIndex;
    /**
     * Parallel to mTabs: tab position i shows mTabs.get(i) and selects mIndexes.get(i). Both lists
     * are cleared and rebuilt together, so their sizes always match.
     */
    private List<Long> mIndexes = new ArrayList<>();
    private List<String> mTabs = new ArrayList<>();
    /**
     * Incremented by each searchGoodPrices call; a reply is passed on only while its captured
     * value still equals this field.
     */
    private int mSearchGoodPricesSeq;

    /**
     * Handles the tab-discovery reply. Categories are added in a fixed order, and only when their
     * list is non-empty. Example: if only large-coupon and promotion-shop lists have items,
     * mIndexes becomes [494592, 65536, 2048] and the tabs become [all, large coupon, promotion
     * shop]. With exactly one category there is no "all" entry and the tab bar is hidden.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchWithParamsRcb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse data) {
            // The reply is dropped when shouldCancelAsyncWorker reports true, before any view is
            // touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null reply leaves both lists as they were, so tabs from an earlier successful
            // reply stay in use.
            if (data != null) {
                mIndexes.clear();
                mTabs.clear();
                if (data.getHistoricalLowPriceGoods() != null && !data.getHistoricalLowPriceGoods().isEmpty()) {
                    mIndexes.add(32768L);
                    mTabs.add(getString(R.string.history_low_price));
                }
                if (data.getLargeCouponGoods() != null && !data.getLargeCouponGoods().isEmpty()) {
                    mIndexes.add(65536L);
                    mTabs.add(getString(R.string.large_coupon));
                }
                if (data.getHighSubsidyGoods() != null && !data.getHighSubsidyGoods().isEmpty()) {
                    mIndexes.add(131072L);
                    mTabs.add(getString(R.string.large_allowance));
                }
                if (data.getPromotionShops() != null && !data.getPromotionShops().isEmpty()) {
                    mIndexes.add(2048L);
                    mTabs.add(getString(R.string.promotion_shop));
                }
                if (data.getPriceReductionNotices() != null && !data.getPriceReductionNotices().isEmpty()) {
                    mIndexes.add(1024L);
                    mTabs.add(getString(R.string.price_reduction_notice));
                }
                if (data.getSuperLowPriceGoods() != null && !data.getSuperLowPriceGoods().isEmpty()) {
                    mIndexes.add(262144L);
                    mTabs.add(getString(R.string.low_price_pick_up));
                }
                if (mIndexes.size() > 1) {
                    // 494592 is the sum of the six single-category values
                    // (32768+65536+131072+2048+1024+262144). It is inserted at the front so "all"
                    // becomes the first tab and the default selection.
                    mIndexes.add(0, 494592L);
                    mTabs.add(0, getString(R.string.all));
                }
            }
            if (mIndexes.size() > 0) {
                // A selection made earlier through setSearchIndex is kept if this reply still
                // offers it. Otherwise the first entry is used, which is "all" whenever several
                // categories exist.
                if (mIndex == 0 || !mIndexes.contains(mIndex)) {
                    mIndex = mIndexes.get(0);
                }
                if (mIndexes.size() > 1) {
                    mFilterTabAdapter.setData(mTabs);
                    mFilterTabRv.setVisibility(View.VISIBLE);
                    // getIndexPosition maps the value back to its tab slot, and the bar scrolls
                    // there without animation so the first display does not visibly slide.
                    int position = getIndexPosition(mIndex, mIndexes);
                    mFilterTabAdapter.setSelectedPosition(position);
                    ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);
                } else {
                    mFilterTabRv.setVisibility(View.GONE);
                }
                // The first page is fetched only after the tabs and the selection exist, so the
                // page reply always has a valid mIndex to dispatch on.
                searchGoodPricesWithPermissionChecked();
            } else {
                // No category has results: mark the first load done so later setSearchIndex calls
                // do nothing but record the value, stop load-more, and show the default text
                // instead of the list.
                bFirstLoadDone = true;
                mGoodPriceRv.setLoadMoreComplete();
                mGoodPriceRv.setCanLoadMore(false);
                mFilterTabRv.setVisibility(View.GONE);
                mGoodPriceLayout.setVisibility(View.GONE);
                mDefaultTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());

            // Tabs and list keep their previous state; only the loading state is closed and
            // load-more is switched off.
            bFirstLoadDone = true;
            mGoodPriceRv.setLoadMoreComplete();
            mGoodPriceRv.setCanLoadMore(false);
        }
    };

    /**
     * Reached only through the sequence-checking wrapper in searchGoodPrices, so it never sees a
     * reply older than the latest request.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchGoodPricesRCb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            bFirstLoadDone = true;
            mGoodPriceRv.setLoadMoreComplete();
            if (data != null) {
                // Combined view: every category arrives in a single page of 50, so load-more is
                // turned off and the whole list is replaced rather than appended.
                if (mIndex == 494592L) {
                    mGoodPriceRv.setCanLoadMore(false);
                    List<Pair<Object, Integer>> pairs = new ArrayList<>();
                    addData(pairs, data.getHistoricalLowPriceGoods(), 16);
                    addData(pairs, data.getLargeCouponGoods(), 17);
                    addData(pairs, data.getHighSubsidyGoods(), 18);
                    addData(pairs, data.getPromotionShops(), 12);
                    addData(pairs, data.getPriceReductionNotices(), 11);
                    addData(pairs, data.getSuperLowPriceGoods(), 19);
                    // Collections.sort is stable, so items with equal create times keep the
                    // category order in which addData appended them.
                    Collections.sort(pairs, mTimeComparator);
                    if (pairs.size() > 0) {
                        mDefaultTv.setVisibility(View.GONE);
                        mGoodPriceLayout.setVisibility(View.VISIBLE);
                        mGoodPriceAdapter.clearData();
                        mGoodPriceAdapter.setData(pairs);
                        mGoodPriceRv.scrollToPosition(0);
                    } else {
                        mDefaultTv.setVisibility(View.VISIBLE);
                        mGoodPriceLayout.setVisibility(View.GONE);
                    }
                    // Exposure tracking is restarted because every adapter position now holds a
                    // different item.
                    mOnExposureScrollListener.initExposure(mGoodPriceRv);
                } else if (mIndex == 32768L) {
                    setData(data.getHistoricalLowPriceGoods(), 16);
                } else if (mIndex == 65536L) {
                    setData(data.getLargeCouponGoods(), 17);
                } else if (mIndex == 131072L) {
                    setData(data.getHighSubsidyGoods(), 18);
                } else if (mIndex == 2048L) {
                    setData(data.getPromotionShops(), 12);
                } else if (mIndex == 1024L) {
                    setData(data.getPriceReductionNotices(), 11);
                } else if (mIndex == 262144L) {
                    setData(data.getSuperLowPriceGoods(), 19);
                }
            } else {
                // Null reply: the default text appears only when nothing has been shown for this
                // category yet (page 0). Later pages keep the rows already loaded.
                if (mPage == 0) {
                    mDefaultTv.setVisibility(View.VISIBLE);
                    mGoodPriceLayout.setVisibility(View.GONE);
                }
                mGoodPriceRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast(e.getMessage());

            bFirstLoadDone = true;
            mGoodPriceRv.setLoadMoreComplete();
            mGoodPriceRv.setCanLoadMore(false);
        }
    };

    private Comparator<Pair<Object, Integer>> mTimeComparator = SearchResultGoodPriceFragment::compareByCreateTime;

    /**
     * Turns the visible adapter positions into ExposeRecords, stamping one timestamp on the whole
     * batch.
     */
    private RecyclerOnExposureScrollListener mOnExposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> exposureRange) {
            List<Pair<Object, Integer>> data = mGoodPriceAdapter.getData();
            if (data == null) {
                return;
            }
            List<ExposeRecord> records = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (Integer position : exposureRange) {
                // Positions outside the current data are skipped rather than indexed, so a range
                // computed before a list change cannot throw.
                if (position >= 0 && position < data.size()) {
                    Pair<Object, Integer> item = data.get(position);
                    Object itemBean = item.first;
                    int viewType = item.second;
                    // View types 16, 17 and 18 never produce an exposure record here.
                    if (viewType == 16
                            || viewType == 17
                            || viewType == 18) {
                        continue;
                    }
                    // A target type of 0 from SearchUtils means no record is written. For beans of
                    // other classes targetId stays null, but the record is still saved when the
                    // target type is nonzero.
                    int viewTypeToTargetType = SearchUtils.searchPromotionViewTypeToTargetType(viewType);
                    String targetId = null;
                    if (itemBean instanceof ComparisonPlatformGoodsItemView) {
                        targetId = String.valueOf(((ComparisonPlatformGoodsItemView) itemBean).getItemId());
                    } else if (itemBean instanceof PurchasePromotionShopDisplayView) {
                        targetId = String.valueOf(((PurchasePromotionShopDisplayView) itemBean).getId());
                    } else if (itemBean instanceof PurchasePriceReductionNoticeDisplayView) {
                        targetId = String.valueOf(((PurchasePriceReductionNoticeDisplayView) itemBean).getId());
                    }
                    if (viewTypeToTargetType != 0) {
                        records.add(new ExposeRecord(currentTime, viewTypeToTargetType, targetId));
                    }
                }
            }
            // Called even when records is empty, for example when every visible row was skipped.
            ExposeRecordManager.saveRecords(getContext(), records);
        }
    };

    private ObjIntConsumer<String> mOnTabClickConsumer = (String title, int position) -> onTabClick(title, position);

    /**
     * Handles ordering and cancelling a price-reduction notice from a row. Both actions need read
     * and write calendar permission. When either is missing, the request uses code 4098, and the
     * action itself is not run: the 4098 result only refreshes the list.
     */
    private OnOrderCalendarListener mOnOrderCalendarListener = new OnOrderCalendarListener() {
        @Override
        public void onOrderSelected(int position, String tradeId, String description, long beginTime, long endTime) {
            List<String> neededDangerousPermissions = getNeededDangerousPermissions();
            if (!neededDangerousPermissions.isEmpty()) {
                // Storing this flag makes searchGoodPricesWithPermissionChecked ask for
                // READ_CALENDAR on later visits to the notice tab, instead of quietly hiding the
                // reduction display.
                BizrankingPreHelper.putCalendarPermissionTriggered(true);
                requestPermissions(neededDangerousPermissions.toArray(new String[0]), 4098);
            } else {
                // A return of -1 from the insert is treated as failure. On success the rows are
                // redrawn, and event 51 is posted carrying TAG so other instances refresh while
                // this one ignores its own message.
                if (CalendarHelperManager.getInstance().insertPriceReductionNoticeEvent(beginTime, endTime, tradeId, description) != -1) {
                    mGoodPriceAdapter.notifyDataSetChanged();
                    showToast(R.string.order_price_reduction_notice_success);
                    EventBus.getDefault().post(new EventMessage(51, TAG));
                } else {
                    showToast(R.string.order_price_reduction_notice_failed);
                }
            }
        }

        @Override
        public void onOrderDismissed(int position, String tradeId) {
            List<String> neededDangerousPermissions = getNeededDangerousPermissions();
            if (!neededDangerousPermissions.isEmpty()) {
                BizrankingPreHelper.putCalendarPermissionTriggered(true);
                requestPermissions(neededDangerousPermissions.toArray(new String[0]), 4098);
            } else {
                // Any positive count of deleted events counts as success. Zero or a negative value
                // shows the failure toast.
                if (CalendarHelperManager.getInstance().deletePriceReductionNoticeEvent(tradeId) > 0) {
                    mGoodPriceAdapter.notifyDataSetChanged();
                    showToast(R.string.cancel_order_price_reduction_notice_success);
                    EventBus.getDefault().post(new EventMessage(51, TAG));
                } else {
                    showToast(R.string.cancel_order_price_reduction_notice_failed);
                }
            }
        }
    };

    /**
     * Asks for the next page of the selected category. mPage was already advanced by setData after
     * the previous page.
     */
    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            searchGoodPrices(mSearchBean, mIndex, mPage);
        }
    };

    /**
     * Builds link parameters when a row is opened. Each view type has its own set of platform
     * position ids and channel tag. The cast must match the view type (16 is
     * HistoricalLowPriceGoodsView, 17 and 18 are ComparisonPlatformGoodsItemView, 19 is
     * SuperLowPriceGoodsView), and view types 11 and 12 match no case, so they do nothing here.
     */
    private OnConvertLinkCallback<Pair<Object, Integer>> mOnConvertLinkCallback = (Pair<Object, Integer> data, String sig) -> {
        switch (data.second) {
            case 16:
                HistoricalLowPriceGoodsView item = (HistoricalLowPriceGoodsView) data.first;
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .userType(item.getUserType())
                        .link(item.getLink())
                        .couponUrl(item.getDiscountInfo() != null ? item.getDiscountInfo().getCouponUrl() : null)
                        .spuId(item.getSpuId())
                        .cashback(item.getMemberCashback())
                        .tbAdzoneId(110783150492L)
                        .jdPositionId(3003353315L)
                        .pddAdzoneId("5")
                        .suningPositionId("878686")
                        .wphChanTag("WPH_CHAN_TAG_PLACEHOLDER_1")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
            case 17:
                ComparisonPlatformGoodsItemView item1 = (ComparisonPlatformGoodsItemView) data.first;
                GeneralUrlParams params1 = new GeneralUrlParams.Builder()
                        .userType(item1.getUserType())
                        .link(item1.getLink())
                        .couponUrl(item1.getDiscountInfo() != null ? item1.getDiscountInfo().getCouponUrl() : null)
                        .spuId(item1.getSpuId())
                        .cashback(item1.getMemberCashback())
                        .tbAdzoneId(110783150492L)
                        .jdPositionId(3003358259L)
                        .pddAdzoneId("3")
                        .suningPositionId("878688")
                        .wphChanTag("WPH_CHAN_TAG_PLACEHOLDER_2")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params1, TAG);
                break;
            case 18:
                ComparisonPlatformGoodsItemView item2 = (ComparisonPlatformGoodsItemView) data.first;
                GeneralUrlParams params2 = new GeneralUrlParams.Builder()
                        .userType(item2.getUserType())
                        .link(item2.getLink())
                        .couponUrl(item2.getDiscountInfo() != null ? item2.getDiscountInfo().getCouponUrl() : null)
                        .spuId(item2.getSpuId())
                        .cashback(item2.getMemberCashback())
                        .tbAdzoneId(110783150492L)
                        .jdPositionId(3003359191L)
                        .pddAdzoneId("2")
                        .suningPositionId("878689")
                        .wphChanTag("WPH_CHAN_TAG_PLACEHOLDER_3")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params2, TAG);
                break;
            case 19:
                SuperLowPriceGoodsView item3 = (SuperLowPriceGoodsView) data.first;
                GeneralUrlParams params3 = new GeneralUrlParams.Builder()
                        .userType(item3.getUserType())
                        .link(item3.getLink())
                        .couponUrl(item3.getDiscountInfo() != null ? item3.getDiscountInfo().getCouponUrl() : null)
                        .spuId(item3.getSpuId())
                        .cashback(item3.getMemberCashback())
                        .tbAdzoneId(110783150492L)
                        .jdPositionId(3003348370L)
                        .pddAdzoneId("4")
                        .suningPositionId("878687")
                        .wphChanTag("WPH_CHAN_TAG_PLACEHOLDER_4")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params3, TAG);
                break;
        }
    };

    // Orders items by create time, newest first
    static int compareByCreateTime(Pair<Object, Integer> lhs, Pair<Object, Integer> rhs) {
        // A bean that is none of the three checked classes counts as time 0, so it sorts after any
        // item with a positive time.
        Object lhsBean = lhs.first;
        long lhsTime = 0L;
        if (lhsBean instanceof ComparisonPlatformGoodsItemView) {
            lhsTime = ((ComparisonPlatformGoodsItemView) lhsBean).getCreateTime();
        } else if (lhsBean instanceof PurchasePromotionShopDisplayView) {
            lhsTime = ((PurchasePromotionShopDisplayView) lhsBean).getCreateTime();
        } else if (lhsBean instanceof PurchasePriceReductionNoticeDisplayView) {
            lhsTime = ((PurchasePriceReductionNoticeDisplayView) lhsBean).getCreateTime();
        }
        Object rhsBean = rhs.first;
        long rhsTime = 0L;
        if (rhsBean instanceof ComparisonPlatformGoodsItemView) {
            rhsTime = ((ComparisonPlatformGoodsItemView) rhsBean).getCreateTime();
        } else if (rhsBean instanceof PurchasePromotionShopDisplayView) {
            rhsTime = ((PurchasePromotionShopDisplayView) rhsBean).getCreateTime();
        } else if (rhsBean instanceof PurchasePriceReductionNoticeDisplayView) {
            rhsTime = ((PurchasePriceReductionNoticeDisplayView) rhsBean).getCreateTime();
        }
        // The arguments are swapped to give descending order. Example: lhs 200, rhs 100 gives
        // Long.compare(100, 200) = -1, so lhs comes first.
        return Long.compare(rhsTime, lhsTime);
    }

    /**
     * The bean is stored under "extra_search_bean", which onCreate reads back. A fragment built
     * without this factory has no arguments, and getArguments() then returns null in onCreate.
     */
    public static SearchResultGoodPriceFragment newInstance(SearchBean searchBean) {
        Bundle args = new Bundle();
        args.putSerializable("extra_search_bean", searchBean);
        SearchResultGoodPriceFragment fragment = new SearchResultGoodPriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tags each item of a page with its view type and appends it. A null target list is ignored,
     * and a null or empty page adds nothing.
     */
    private <T> void addData(List<Pair<Object, Integer>> datas, DataPage<T> dataPage, Integer viewType) {
        if (datas == null) {
            return;
        }
        if (dataPage != null && !dataPage.isEmpty()) {
            for (T t : dataPage.getDataList()) {
                datas.add(new Pair<>(t, viewType));
            }
        }
    }

    /**
     * Linear search for the slot holding the value. It returns 0 when the value is absent, so an
     * unknown index selects the first tab. Example: 2048 in [494592, 65536, 2048] gives 2.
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
     * Lists the calendar permissions not yet granted, in read-then-write order. An empty list
     * means both are held.
     */
    private List<String> getNeededDangerousPermissions() {
        List<String> neededPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.READ_CALENDAR);
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.WRITE_CALENDAR);
        }
        return neededPermissions;
    }

    private void searchGoodPrices(SearchBean searchBean, Long searchIndex, int searchPage) {
        // Page size is 50 for the combined view, which is never paged further, and 10 for a single
        // category.
        int pageSize = searchIndex == 494592L ? 50 : 10;
        // Only the latest request's response is handed on; earlier ones are dropped.
        final int seq = ++mSearchGoodPricesSeq;
        // Example: switching tabs quickly issues sequence 3 and then 4. A late reply to 3 fails
        // the equality check and never reaches mSearchGoodPricesRCb.
        AccurateSearchService.searchWithParamsAndPage(searchBean, searchIndex, searchPage, pageSize, true, false, TAG, new ResponseCallBack<SearchWithParamsResponse>() {
            @Override
            public void onSuccess(SearchWithParamsResponse data) {
                if (seq == mSearchGoodPricesSeq) {
                    mSearchGoodPricesRCb.onSuccess(data);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (seq == mSearchGoodPricesSeq) {
                    mSearchGoodPricesRCb.onError(e);
                }
            }
        });
    }

    /**
     * Only the price-reduction-notice category (1024) checks READ_CALENDAR. If the permission is
     * missing and the prompt was triggered earlier, the fetch waits for the 4097 result in
     * onRequestPermissionsResult. Otherwise the fetch runs now, with the reduction display turned
     * on or off to match the permission.
     */
    private void searchGoodPricesWithPermissionChecked() {
        if (mIndex == 1024L) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                if (BizrankingPreHelper.getCalendarPermissionTriggered()) {
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 4097);
                } else {
                    mGoodPriceAdapter.setShowPriceReduction(false);
                    searchGoodPrices(mSearchBean, mIndex, mPage);
                }
            } else {
                mGoodPriceAdapter.setShowPriceReduction(true);
                searchGoodPrices(mSearchBean, mIndex, mPage);
            }
        } else {
            searchGoodPrices(mSearchBean, mIndex, mPage);
        }
    }

    /**
     * One request with the combined index and null paging arguments; its reply goes to
     * mSearchWithParamsRcb, which builds the tabs.
     */
    private void searchTabs(SearchBean searchBean) {
        AccurateSearchService.searchWithParams(searchBean, 494592L, null, null, TAG, mSearchWithParamsRcb);
    }

    /**
     * Page 0 replaces the list, and later pages append to it. Load-more stays on while mPage is
     * below the total page count. Example: with 3 pages, mPage becomes 1 after the first page
     * (load-more on) and 3 after the third (load-more off).
     */
    private <T> void setData(DataPage<T> dataPage, Integer viewType) {
        if (dataPage != null && !dataPage.isEmpty()) {
            if (mPage == 0) {
                mDefaultTv.setVisibility(View.GONE);
                mGoodPriceLayout.setVisibility(View.VISIBLE);
                mGoodPriceAdapter.clearData();
            }
            mGoodPriceAdapter.addData(dataPage.getDataList(), viewType);
            if (mPage == 0) {
                mGoodPriceRv.scrollToPosition(0);
                mOnExposureScrollListener.initExposure(mGoodPriceRv);
            }
            mPage++;
            mGoodPriceRv.setCanLoadMore(mPage < dataPage.getTotalPage());
        } else {
            mGoodPriceRv.setCanLoadMore(false);
            if (mPage == 0) {
                mDefaultTv.setVisibility(View.VISIBLE);
                mGoodPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The trace record is written even when the tab already selected is clicked again; only the
     * refetch is skipped. A different tab resets paging, scrolls the bar with animation and
     * fetches page 0.
     */
    public void onTabClick(String title, int position) {
        EventTraceRecordManager.putRecordToDB(
                "搜索结果页", "搜索结果页_好价页_" + title + "按钮",
                null, null, null);
        if (mIndex == mIndexes.get(position)) {
            return;
        }
        mPage = 0;
        mIndex = mIndexes.get(position);
        ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, true);
        searchGoodPricesWithPermissionChecked();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_good_price;
    }

    /**
     * Sets up the horizontal tab bar and the vertical load-more list, and wires the listeners
     * defined above into them. Every later callback relies on these views, so it must run before
     * any reply arrives.
     */
    @Override
    protected void initView(View view) {
        mFilterTabRv = (RecyclerView) view.findViewById(R.id.filter_tab_rv);
        mFilterTabRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mFilterTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F), 0));
        mFilterTabAdapter = new SearchResultFilterTabRecyclerAdapter();
        mFilterTabAdapter.setOnItemClickListener(mOnTabClickConsumer);
        mFilterTabRv.setAdapter(mFilterTabAdapter);

        mGoodPriceLayout = (RoundRectFrameLayout) view.findViewById(R.id.good_price_layout);
        mGoodPriceRv = (LoadMoreRecycleView) view.findViewById(R.id.good_price_rv);
        mGoodPriceRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mGoodPriceRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        mGoodPriceRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mGoodPriceAdapter = new SearchResultGoodPriceRecyclerAdapter();
        mGoodPriceAdapter.setOrderCalendarListener(mOnOrderCalendarListener);
        mGoodPriceAdapter.setConvertLinkCallback(mOnConvertLinkCallback);
        mGoodPriceRv.setAdapter(mGoodPriceAdapter);
        mGoodPriceRv.addOnScrollListener(mOnExposureScrollListener);

        mDefaultTv = (TextView) view.findViewById(R.id.default_tv);
    }

    /**
     * Only tab discovery starts here; the first page fetch follows from its callback.
     */
    @Override
    protected void loadData() {
        searchTabs(mSearchBean);
    }

    /**
     * EventBus registration spans onCreate to onDestroy, the fragment's lifetime rather than its
     * view's. That is why onLoopBack checks for a missing adapter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Must run before loadData, because every request reads mSearchBean.
        mSearchBean = (SearchBean) getArguments().getSerializable("extra_search_bean");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels every request still tagged with this instance's TAG.
        ApiClient.getInstance().cancelByTag(TAG);
        mGoodPriceRv.removeOnScrollListener(mOnExposureScrollListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage msg) {
        // Reacts only to event 51 whose payload is not this instance's own tag.
        if (msg.getEventType() == 51
                && msg.getPayload() != TAG) {
            if (mGoodPriceAdapter == null) {
                return;
            }
            // Re-reads READ_CALENDAR, because another instance may have just obtained or used it,
            // then redraws every row.
            mGoodPriceAdapter.setShowPriceReduction(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
            mGoodPriceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4097) {
            // Only the first result is checked because code 4097 requests a single permission. The
            // fetch deferred by searchGoodPricesWithPermissionChecked runs whether it was granted
            // or not.
            boolean hasReadCalendarPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            mGoodPriceAdapter.setShowPriceReduction(hasReadCalendarPermission);
            searchGoodPrices(mSearchBean, mIndex, mPage);
        } else if (requestCode == 4098) {
            // Every requested permission must be granted. An empty result array, as when the
            // dialog is dismissed, counts as denied.
            boolean hasCalendarPermissions = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasCalendarPermissions = false;
                    break;
                }
            }
            mGoodPriceAdapter.setShowPriceReduction(hasCalendarPermissions);
            mGoodPriceAdapter.notifyDataSetChanged();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Lets outside code pick a category. A value equal to the current one is ignored. Before the
     * first load finishes, the value is only stored, and the tab reply keeps it if offered (see
     * mSearchWithParamsRcb).
     */
    public void setSearchIndex(long index) {
        if (mIndex == index) {
            return;
        }
        mIndex = index;
        mPage = 0;
        if (bFirstLoadDone) {
            // A value that is not offered falls back to the first tab. When no tabs exist, the
            // value stays, position 0 is selected and the fetch still runs.
            if (!mIndexes.isEmpty() && !mIndexes.contains(mIndex)) {
                mIndex = mIndexes.get(0);
            }
            int position = getIndexPosition(mIndex, mIndexes);
            mFilterTabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(mFilterTabRv, position, false);
            searchGoodPricesWithPermissionChecked();
        }
    }
}
