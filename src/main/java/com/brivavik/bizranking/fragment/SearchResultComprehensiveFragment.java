/*
 * Runs the comprehensive tab of a search result screen. It chains network calls and places their
 * results into a draggable landing page, a top promotion list, a sectioned result list and a paged
 * per-platform goods list. Loading is a relay: the wework entrance request and searchExtra start
 * together, then come the calendar permission check, the promotion list, the comprehensive search
 * and the first goods page, each started from the previous success or error callback. Shared
 * fields mUserType, mSortType, mPage, mCursor and the filter flags describe the current goods
 * query: doSearchDiscountViews resets paging and setData advances it. Every request carries TAG so
 * onDestroy can cancel them as a group, and every callback first checks shouldCancelAsyncWorker.
 * Drag, fling and scroll handlers move mSearchDragLayout between translation 0 and a collapsed
 * offset and tell the parent fragment which view state to show, while an app bar offset listener
 * records newly visible items as exposure records.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FlingAnimation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.PddManager;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.adapter.SearchResultCategoryNavigationRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchResultComprehensiveResultRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchResultComprehensiveTopRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchResultDiscountViewRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchResultLandingPageRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchResultPlatformRecycylerAdapter;
import com.brivavik.bizranking.adapter.SearchResultProductLandingRecyclerAdapter;
import com.brivavik.bizranking.adapter.SearchResultSingleBrandRankingRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.SearchResultProductLandingTabRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.fragment.dialog.ShopRedEnvelopeDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.ClothesSearchRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.API.PlatformGoodsService;
import com.brivavik.bizranking.network.bean.ClothesSpecialGoodsItemView;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SearchLandingPageGoodsSetCatalogueHeaderView;
import com.brivavik.bizranking.network.bean.SearchLandingPageGoodsSetCatalogueItemsView;
import com.brivavik.bizranking.network.bean.SearchLandingPageItemView;
import com.brivavik.bizranking.network.bean.SearchLandingPageNounExplainView;
import com.brivavik.bizranking.network.bean.SearchLandingPageView;
import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.network.bean.ShopRewardSimpleView;
import com.brivavik.bizranking.network.bean.SpecialTopic;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetWeworkCategoryPromotionInfoRequest;
import com.brivavik.bizranking.network.response.DataPageDiscountViewResponse;
import com.brivavik.bizranking.network.response.DiscountViewDataListResponse;
import com.brivavik.bizranking.network.response.DiscountViewListResponse;
import com.brivavik.bizranking.network.response.DiscountViewListStringCursorResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.GetSearchLandingPageGoodsSetItemInfoResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.network.response.MatchExtraResponse;
import com.brivavik.bizranking.network.response.MultiRankingPageResponse;
import com.brivavik.bizranking.network.response.QueryPddGoodsResponse;
import com.brivavik.bizranking.network.response.QuerySuningGoodsResponse;
import com.brivavik.bizranking.network.response.SearchPromotionViewListResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.network.response.SubRankingGlobalViewResponse;
import com.brivavik.bizranking.utils.CalendarHelperManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.SearchUtils;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CustomRecyclerView;
import com.brivavik.bizranking.view.HeaderGridDividerItemDecoration;
import com.brivavik.bizranking.view.LandingDragLayout;
import com.brivavik.bizranking.view.RoundRectFrameLayout;
import com.brivavik.bizranking.view.SearchVideoPlayer;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.MultiCountdownBannerDisplayView;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.eventbus.EventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ObjIntConsumer;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * getLayoutResId, initView and loadData are overridden hooks of LazyLoadFragment. The views bound
 * in initView must exist before any callback started by loadData runs, because those callbacks
 * write straight into them.
 */
public class SearchResultComprehensiveFragment extends LazyLoadFragment {

    /**
     * Set by the host through setOnSearchMoreListener; mOnItemMoreListener.onViewMore forwards a
     * section's flag and page here and does nothing when no listener was set.
     */
    public interface OnSearchMoreListener {
        void onSearchMore(long sectionFlag, int page);
    }

    /**
     * Per-instance string taken from toString() at construction. It is passed with every request
     * so ApiClient.cancelByTag in onDestroy cancels only this instance's calls. It is also the
     * video play tag that decides whether the shared player belongs to this fragment, and the
     * payload of posted event 51 that onLoopBack compares against.
     */
    private final String TAG = toString();
    /**
     * 60dp in pixels, the offset kept between the largest translation of mSearchDragLayout and the
     * landing list height. At density 3 it is 180px, so a 1600px landing list gives a largest
     * translation of 1600 - 180 = 1420px.
     */
    private final int COLLAPSE_HEIGHT = PlatformUtil.dip2px(60);
    /**
     * 400dp in pixels, the cap on the translation used when a landing page first appears:
     * min(height - COLLAPSE_HEIGHT, INIT_COLLAPSE_HEIGHT). At density 3 with a 1600px list that is
     * min(1420, 1200) = 1200px.
     */
    private final int INIT_COLLAPSE_HEIGHT = PlatformUtil.dip2px(400);

    private SearchBean mSearchBean;
    private MultiRankingView mMultiRankingView;
    private SearchResultProductLandingTabRecyclerAdapter mProductLandingTabAdapter;
    private SearchResultLandingPageRecyclerAdapter mLandingAdapter;
    private SearchResultProductLandingRecyclerAdapter mProductLandingAdapter;
    private SearchResultCategoryNavigationRecyclerAdapter mCategoryNavigationAdapter;
    private SearchResultComprehensiveTopRecyclerAdapter mTopAdapter;
    private SearchResultComprehensiveResultRecyclerAdapter mResultAdapter;
    private SearchResultDiscountViewRecyclerAdapter mSklAdapter;
    /**
     * True while an animate() or fling of mSearchDragLayout is running. The load, scroll and fling
     * handlers check it so that a second animation never starts on top of the first.
     */
    private boolean mIsLandingAnimating;
    private LandingDragLayout mSearchDragLayout;
    private AppBarLayout mAppBarLayout;
    private CImageView mProductLandingSpecialTopicIv;
    private RecyclerView mLandingCategoryNavigationRv;
    private TextView mLandingNounExplanationTitleTv;
    private TextView mLandingNounExplanationSummaryTv;
    private ConstraintLayout mLandingNounExplanationLayout;
    private TextView mLandingTitleTv;
    private TextView mLandingSummaryTv;
    private CustomRecyclerView mLandingRv;
    private RoundRectFrameLayout mLandingNounExplanationVideoLayout;
    private CImageView mLandingNounExplanationPhotoIv;
    private SearchVideoPlayer mLandingNounExplanationVideoPlayer;
    private ConstraintLayout mLandingPrimaryLayout;
    private ImageView mLandingPrimaryPlayIv;
    private CImageView mLandingPrimaryPhotoIv;
    private TextView mLandingPrimaryTitleTv;
    private TextView mLandingPrimarySummaryTv;
    private LinearLayout mProductLandingLayout;
    private RecyclerView mProductLandingTabRv;
    private TextView mProductLandingSpecialTopicTv;
    private RecyclerView mProductLandingRv;
    private RecyclerView mCategoryNavigationRv;
    private TextView mSelfFilterTv;
    private TextView mCouponFilterTv;
    private TextView mHeaderTextTv;
    private LoadMoreRecycleView mSklRv;
    private RecyclerView mTopRv;
    private RecyclerView mResultRv;
    private RecyclerView mSklPlatformRv;
    private LinearLayout mSelfFilterLayout;
    private LinearLayout mLandingLayout;
    private ConstraintLayout mSklFilterLayout;
    private TextView mComprehensiveTv;
    private TextView mSalesTv;
    private TextView mPriceTv;
    private TextView mDiscountTv;
    private LinearLayout mDefaultLayout;
    /**
     * Next page index for page-based goods sources. doSearchDiscountViews resets it to 0, and
     * setData increments it only when a non-empty page arrives, so an empty reply leaves it
     * unchanged.
     */
    private int mPage;
    /**
     * Sort code sent with every goods query. setSklFilterSelected sets it, and the same button
     * maps to different codes depending on mUserType. Switching platform resets it to 0 through
     * setUserTypeSelected.
     */
    private int mSortType;
    /**
     * Selected platform code from the platform tab list; null selects the default
     * searchByGuiderankScene source. Each goods callback applies its data only when mUserType is
     * null or equals its own code, so a late reply for a tab the user has left is dropped.
     */
    private Integer mUserType;
    /**
     * Goods set id from the match-extra header; it is paired with a catalogue id to load the
     * product landing items for the first tab and for later tab clicks.
     */
    private Integer mGoodsSetId;
    /**
     * Cursor for the cursor-paged sources (null mUserType and code 110). doSearchDiscountViews
     * sets it to null, and setData overwrites it with the cursor of each non-empty reply.
     * Page-based replies pass null, so it stays null for them.
     */
    private String mCursor;
    /**
     * Read from the arguments in onCreate; chooses ClothesSearchRequests over
     * AccurateSearchService and selects the clothes section-flag mapping in onLoadPage.
     */
    private boolean mIsClothes;
    /**
     * Taken in onCreate from the pair returned by getPhoneIdentifyCode, index 0 here and index 1
     * for mDeviceType; only queryVipGoods sends them.
     */
    private String mDeviceValue;
    private String mDeviceType;
    /**
     * The six filter flags are kept separately per platform code, so returning to a tab restores
     * its toggles in setUserTypeSelected. setSelfFilterSelected flips exactly one of them, chosen
     * by mUserType.
     */
    private boolean mIsTmallFiltered;
    private boolean mIsTbCouponFiltered;
    private boolean mIsPddCouponFiltered;
    private boolean mIsPddSubsidyFilter;
    private boolean mIsJdCouponFiltered;
    private boolean mIsJdSelfFiltered;
    /**
     * List id from the last queryPddGoods reply, sent back with the next queryPddGoods request.
     * doSearchDiscountViews does not clear it.
     */
    private String mPddListId;
    private LinearLayout mPddAuthLayout;
    private OnSearchMoreListener mOnSearchMoreListener;
    /**
     * Promotions still active now, kept between mListSearchPromotionRcb and
     * mSearchComprehensivesRcb, which shows them through initTopViews together with the result
     * list.
     */
    private List<SearchPromotionView> mPromotionViews;
    private MultiCountdownBannerDisplayView mMultiCountdownBdv;
    private WeworkEntranceView mWeworkEntranceView;
    /**
     * Page size for every goods request, both on the first page and on load-more.
     */
    private static final int SIZE = 10;

    /**
     * Handles the promotion list, the step between the permission check and searchComprehensives.
     * Success and error both end in searchComprehensives, so a failed promotion call never stops
     * the result list from loading; on error mPromotionViews keeps whatever it held before.
     */
    private ResponseCallBack<SearchPromotionViewListResponse> mListSearchPromotionRcb = new ResponseCallBack<SearchPromotionViewListResponse>() {
        @Override
        public void onSuccess(SearchPromotionViewListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                mPromotionViews = response.getDataList();
                if (mPromotionViews != null) {
                    // Removes null entries and those outside the half-open window [startTime,
                    // endTime). For example, startTime 1000 and endTime 2000 keep the item at 1000
                    // through 1999 and drop it at 2000. removeIf edits the list taken from the
                    // response in place.
                    mPromotionViews.removeIf(item -> {
                        long systemTime = System.currentTimeMillis();
                        return item == null || systemTime < item.getStartTime() || systemTime >= item.getEndTime();
                    });
                }
            }
            searchComprehensives(mSearchBean);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            searchComprehensives(mSearchBean);
        }
    };

    /**
     * Handles the comprehensive search and then starts the first goods page. The error path hides
     * the banner and result list but still shows the app bar, marks the first load done and
     * requests goods, so the goods list loads whatever happens here.
     */
    private ResponseCallBack<SearchWithParamsResponse> mSearchComprehensivesRcb = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                // The countdown banner is shown only while the landing list is gone, so it does
                // not appear under an open landing page. An invalid or missing banner hides it.
                if (mLandingRv.getVisibility() == View.GONE &&
                        response.getMultiCountdownBanner() != null && response.getMultiCountdownBanner().isValid()) {
                    mMultiCountdownBdv.setVisibility(View.VISIBLE);
                    mMultiCountdownBdv.setData(response.getMultiCountdownBanner());
                } else {
                    mMultiCountdownBdv.setVisibility(View.GONE);
                }
                showShopRedEnvelopedDialog(response.getShopRewards());
                // Top promotions are shown here, not in the promotion callback, so promotions and
                // results appear in the same pass.
                initTopViews(mPromotionViews);
                mResultAdapter.setSearchResponse(response);
                mResultRv.setVisibility(mResultAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                // Calls the offset listener by hand with offset 0, so the items visible after this
                // first layout are recorded as exposed without waiting for a scroll. The listener
                // posts the work 500ms later, which lets the new rows lay out first. When the app
                // bar's scroll range is 0 it posts nothing.
                mOnOffsetChangedListener.onOffsetChanged(mAppBarLayout, 0);
            } else {
                mMultiCountdownBdv.setVisibility(View.GONE);
                initTopViews(mPromotionViews);
                mResultRv.setVisibility(View.GONE);
            }
            // The landing load and scroll listeners animate only when the app bar is not GONE, so
            // dragging the landing page is tied to this point being reached.
            mAppBarLayout.setVisibility(View.VISIBLE);
            // Inherited flag, set once the comprehensive search has finished, on success and on
            // error alike.
            bFirstLoadDone = true;
            // First goods request using the current mPage and mCursor, which are 0 and null unless
            // a platform tab was already picked and paged.
            searchDiscountViews(mSearchBean.getInput(), mUserType, mPage, mCursor, SIZE);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mMultiCountdownBdv.setVisibility(View.GONE);
            initTopViews(mPromotionViews);
            mResultRv.setVisibility(View.GONE);
            mAppBarLayout.setVisibility(View.VISIBLE);
            bFirstLoadDone = true;
            searchDiscountViews(mSearchBean.getInput(), mUserType, mPage, mCursor, SIZE);
        }
    };

    /**
     * Callback for searchTBKCoupon; it applies data only when mUserType is null or 0. A null
     * response or a null coupon list goes to setData(null), which on a first page shows the empty
     * layout and in every case turns load-more off.
     */
    private ResponseCallBack<ListDiscountViewResponse> searchTBKCoupnCb = new ResponseCallBack<ListDiscountViewResponse>() {
        @Override
        public void onSuccess(ListDiscountViewResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 0) {
                if (response != null && response.getCoupons() != null) {
                    setData(response.getCoupons());
                } else {
                    setData(null);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 0) {
                setData(null);
                showToast(e.getMessage());
            }
        }
    };

    /**
     * Callback for queryJDGoods, applied only when mUserType is null or 101; on error it clears
     * through setData(null) and shows the message.
     */
    private final ResponseCallBack<DiscountViewListResponse> queryJDGoodsCb = new ResponseCallBack<DiscountViewListResponse>() {

        @Override
        public void onSuccess(DiscountViewListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 101) {
                if (response != null) {
                    setData(response.getDiscounts());
                } else {
                    setData(null);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 101) {
                setData(null);
                showToast(e.getMessage());
            }
        }
    };

    /**
     * Callback for queryPddGoods, applied only when mUserType is null or 106. The list id is
     * stored before setData, so the next page request carries it.
     */
    private final ResponseCallBack<QueryPddGoodsResponse> queryPddGoodsCb = new ResponseCallBack<QueryPddGoodsResponse>() {

        @Override
        public void onSuccess(QueryPddGoodsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 106) {
                if (response != null) {
                    mPddListId = response.getListId();
                    setData(response.getDiscountViews());
                } else {
                    setData(null);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 106) {
                setData(null);
                showToast(e.getMessage());
            }
        }
    };

    /**
     * Callback for querySuningGoods, applied only when mUserType is null or 102.
     */
    private final ResponseCallBack<QuerySuningGoodsResponse> querySuningGoodsCb = new ResponseCallBack<QuerySuningGoodsResponse>() {

        @Override
        public void onSuccess(QuerySuningGoodsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 102) {
                if (response != null) {
                    setData(response.getDataList());
                } else {
                    setData(null);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 102) {
                setData(null);
                showToast(e.getMessage());
            }
        }
    };

    /**
     * Callback for queryVipGoods, applied only when mUserType is null or 103.
     */
    private final ResponseCallBack<DataPageDiscountViewResponse> queryVipKaolaGoodsCb = new ResponseCallBack<DataPageDiscountViewResponse>() {

        @Override
        public void onSuccess(DataPageDiscountViewResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 103) {
                if (response != null) {
                    setData(response.getDiscountViews());
                } else {
                    setData(null);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mUserType == null || mUserType == 103) {
                setData(null);
                showToast(e.getMessage());
            }
        }
    };

    /**
     * Load-more uses the same dispatcher as a fresh search. Only mPage and mCursor, already
     * advanced by setData, make it fetch the next page instead of the first.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            searchDiscountViews(mSearchBean.getInput(), mUserType, mPage, mCursor, SIZE);
        }
    };

    /**
     * When no ranking view is cached, or the cached one has another ranking id,
     * getMultiRankingPage first loads and caches the view and then issues the same detail call
     * from its callback. This way getSubRankingBrandDetail finds mMultiRankingView set for the
     * requested ranking.
     */
    private SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener mOnExpandBrandRankingListener = (adapter, rankingId, sourceId, subRankingId, sourcePage, position, isSubRanking) -> {
        if (mMultiRankingView == null || !mMultiRankingView.getRankingId().equals(rankingId)) {
            getMultiRankingPage(adapter, rankingId, sourceId, subRankingId, sourcePage, position, isSubRanking);
        } else {
            if (isSubRanking) {
                getSubRankingBrandDetail(adapter, rankingId, sourceId, subRankingId, sourcePage, position);
            } else {
                getNonRankingBrandDetail(adapter, rankingId, sourceId, subRankingId, sourcePage, position);
            }
        }
    };

    /**
     * Connects the result adapter's per-section paging (onLoadPage) and its jump to a full list
     * (onViewMore) to this fragment.
     */
    private SearchResultComprehensiveResultRecyclerAdapter.OnItemMoreListener mOnItemMoreListener = new SearchResultComprehensiveResultRecyclerAdapter.OnItemMoreListener() {

        @Override
        public void onLoadPage(long sectionFlag, int page, int position) {
            // Search type chosen from the section flag, defaulting to 3. In clothes mode 131072
            // maps to 4 and 64 to 5. Otherwise 4 maps to 1, 8 to 2, and 1, 8192, 16384 and 4194304
            // map to 5. For example, flag 8 gives 2 in normal mode but stays 3 in clothes mode.
            int searchType = 3;
            if (mIsClothes) {
                if (sectionFlag == 131072L) {
                    searchType = 4;
                } else if (sectionFlag == 64L) {
                    searchType = 5;
                }
            } else {
                if (sectionFlag == 4L) {
                    searchType = 1;
                } else if (sectionFlag == 8L) {
                    searchType = 2;
                } else if (sectionFlag == 1L
                        || sectionFlag == 8192L
                        || sectionFlag == 16384L
                        || sectionFlag == 4194304L) {
                    searchType = 5;
                }
            }
            // Position is passed through so the reply is appended into the row that asked for it.
            searchComprehensivesExpandMore(mSearchBean, sectionFlag, page, searchType, position);
        }

        @Override
        public void onViewMore(long sectionFlag, int page) {
            if (mOnSearchMoreListener != null) {
                mOnSearchMoreListener.onSearchMore(sectionFlag, page);
            }
        }
    };

    /**
     * Exposure tracking. The four fields hold the last recorded visible range of the top and
     * result lists, -1 before anything is recorded, so each pass records only positions that have
     * newly come on screen.
     */
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        private int topFirst = -1;
        private int topLast = -1;
        private int resultFirst = -1;
        private int resultLast = -1;
        // Top items are recorded before result items; the two lists keep separate ranges and
        // neither depends on the other.
        private Runnable offsetRunnable = () -> {
            exposeTopItems();//曝光顶部区域和结果区域
            exposeResultItems();
        };

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Skips offsets where the bar is fully collapsed, that is where |offset| equals the
            // total scroll range. Each other change removes the pending run and posts it again, so
            // recording happens once, 500ms after the offset stops changing.
            if (appBarLayout.getTotalScrollRange() != Math.abs(verticalOffset)) {
                appBarLayout.removeCallbacks(offsetRunnable);
                appBarLayout.postDelayed(offsetRunnable, 500);
            }
        }

        /**
         * 固定当前第一项并追加其他项的位置
         */
        private List<Integer> computeRange(int first, int last, int oldFirst, int oldLast) {
            // Returns the positions in [first, last] that are not in [oldFirst, oldLast]. If the
            // ranges do not overlap, all of the new range is returned; otherwise it returns those
            // below oldFirst in ascending order and then those above oldLast in descending order.
            // For example, new 3..7 with old 5..9 gives 3, 4, and new 3..7 with old 1..4 gives 7,
            // 6, 5. On the first pass the old range is -1..-1, so new 0..2 gives 0, 1, 2.
            List<Integer> range = new ArrayList<>();
            if (first > oldLast || last < oldFirst) {  //两个区间不相交，added
                while (first <= last) {
                    range.add(first++);
                }
            } else {//两个区间相交，追加不相交的元素
                if (first < oldFirst) {
                    while (first < oldFirst) {
                        range.add(first++);
                    }
                }
                if (last > oldLast) {
                    while (last > oldLast) {
                        range.add(last--);
                    }
                }
            }
            return range;
        }

        // The layout manager's first and last visible positions are narrowed to the views for
        // which getLocalVisibleRect reports some part actually on screen. Only that range is
        // compared with the stored one.
        private void exposeResultItems() {
            LinearLayoutManager lm = (LinearLayoutManager) mResultRv.getLayoutManager();
            int newFirstPos = lm.findFirstVisibleItemPosition();
            int newLastPos = lm.findLastVisibleItemPosition();
            // Both -1 means the list has no laid-out items; the stored range is then left as it
            // is.
            if (newFirstPos == -1 && newLastPos == -1) {
                return;
            }
            Rect rect = new Rect();
            int firstPos = -1;
            int lastPos = -1;
            for (int i = newFirstPos; i <= newLastPos; i++) {
                View view = lm.findViewByPosition(i);
                if (view != null && view.getLocalVisibleRect(rect)) {
                    if (firstPos == -1) {
                        firstPos = i;
                    }
                    lastPos = i;
                }
            }
            // An unchanged range returns early, so holding the screen still never records the same
            // items twice.
            if (firstPos == resultFirst && lastPos == resultLast) {
                return;
            }
            List<Integer> range = computeRange(firstPos, lastPos, resultFirst, resultLast);
            SearchWithParamsResponse response =  mResultAdapter.getSearchResponse();
            // Each newly visible row calls addResponseToRecords for its view type, which adds one
            // record per item in that row's whole section list, not just one record per row.
            if (!range.isEmpty() && response != null) {
                List<ExposeRecord> records = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (Integer pos : range) {
                    // Positions outside the adapter's current count are skipped, since the adapter
                    // can hold fewer rows than the range suggests.
                    if (pos >= 0 && pos < mResultAdapter.getItemCount()) {
                        int viewType = mResultAdapter.getItemViewType(pos);
                        addResponseToRecords(response, records, viewType, now);
                    }
                }
                ExposeRecordManager.saveRecords(getContext(), records);
            }
            // The range is stored even when no records were written, so the next pass compares
            // against what is on screen now.
            resultFirst = firstPos;
            resultLast = lastPos;
        }

        // Same narrowing as exposeResultItems, but each new position adds exactly one record built
        // from that promotion's view type (mapped through SearchUtils) and its target id.
        private void exposeTopItems() {
            LinearLayoutManager lm = (LinearLayoutManager) mTopRv.getLayoutManager();
            int newFirstPos = lm.findFirstVisibleItemPosition();
            int newLastPos = lm.findLastVisibleItemPosition();
            if (newFirstPos == -1 && newLastPos == -1) {
                return;
            }
            Rect rect = new Rect();
            int firstPos = -1;
            int lastPos = -1;
            for (int i = newFirstPos; i <= newLastPos; i++) {
                View view = lm.findViewByPosition(i);
                if (view != null && view.getLocalVisibleRect(rect)) {
                    if (firstPos == -1) {
                        firstPos = i;
                    }
                    lastPos = i;
                }
            }
            if (firstPos == topFirst && lastPos == topLast) {
                return;
            }
            List<Integer> range = computeRange(firstPos, lastPos, topFirst, topLast);
            List<SearchPromotionView> views = mTopAdapter.getSearchPromotionViews();
            if (!range.isEmpty() && views != null) {
                List<ExposeRecord> records = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (Integer pos : range) {
                    if (pos >= 0 && pos < views.size()) {
                        SearchPromotionView view = views.get(pos);
                        ExposeRecord record = new ExposeRecord(now, SearchUtils.searchPromotionViewTypeToTargetType(view.getSearchPromotionViewType()), view.getTargetId());
                        records.add(record);
                    }
                }
                ExposeRecordManager.saveRecords(getContext(), records);
            }
            topFirst = firstPos;
            topLast = lastPos;
        }

    };

    /**
     * Handles the landing list's loading callbacks; only onDownLoading acts.
     */
    private CustomRecyclerView.OnLoadingListener mOnLandingLoadingListener = new CustomRecyclerView.OnLoadingListener() {
        @Override
        public void onUpLoading() {
        }

        @Override
        public void onDownLoading() {
            // Needs the app bar shown (the first search finished) and no animation running. It
            // then slides mSearchDragLayout back to translation 0 over 300ms.
            if (mAppBarLayout.getVisibility() != View.GONE && !mIsLandingAnimating) {
                mSearchDragLayout.animate().translationY(0).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The flag is raised when the animation starts and cleared when it ends,
                        // so the scroll and fling handlers stay idle meanwhile.
                        mIsLandingAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The landing list is hidden only after the slide ends, so it stays
                        // visible while the layout moves over it; then the parent switches to its
                        // normal state.
                        mLandingRv.setVisibility(View.GONE);
                        changeToNormalViewState();
                        mIsLandingAnimating = false;
                    }
                }).start();
            }
        }
    };

    /**
     * Any vertical scroll of the landing list pushes mSearchDragLayout to its largest translation,
     * landing height minus COLLAPSE_HEIGHT. With a 1600px list and a 180px offset the target is
     * 1420; a layout already at 1420 is not below it, so no new animation starts.
     */
    private RecyclerView.OnScrollListener mOnLandingScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy != 0 ignores the scroll callbacks with no vertical movement, such as those after
            // a layout pass.
            if (mAppBarLayout.getVisibility() != View.GONE && !mIsLandingAnimating && dy != 0 && mSearchDragLayout.getTranslationY() < ((float) mLandingRv.getHeight() - COLLAPSE_HEIGHT)) {
                mSearchDragLayout.animate().translationY(mLandingRv.getHeight() - COLLAPSE_HEIGHT).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIsLandingAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIsLandingAnimating = false;
                    }
                }).start();
            }
        }
    };

    /**
     * Drag callbacks from LandingDragLayout, registered in setExtraData only when a landing page
     * is shown. flingAnimation holds the last fling so cancelFling can stop it.
     */
    private LandingDragLayout.OnActionCallback mOnDragAction = new LandingDragLayout.OnActionCallback() {
        FlingAnimation flingAnimation;

        @Override
        public boolean needIntercept(boolean upScroll, float offset) {
            // Takes over the gesture only while the app bar's top is at 0 and either the layout is
            // already moved down or upScroll is true. With the layout at 0 and upScroll false, the
            // lists below get the gesture.
            return (mAppBarLayout != null && mAppBarLayout.getTop() == 0 && (mSearchDragLayout.getTranslationY() > 0 || upScroll));
        }

        @Override
        public void onTranslate(float offset) {
            // The landing list is made visible on every drag step so it is there as soon as the
            // layout starts moving.
            mLandingRv.setVisibility(View.VISIBLE);
            // Clamps the translation to [0, height - COLLAPSE_HEIGHT]. With height 1600 and offset
            // 180: at 1400, +50 gives min(1450, 1420) = 1420; at 30, -50 gives max(-20, 0) = 0.
            if (offset > 0) {
                float maxTranslateY = mLandingRv.getHeight() - COLLAPSE_HEIGHT;
                mSearchDragLayout.setTranslationY(Math.min(mSearchDragLayout.getTranslationY() + offset, maxTranslateY));
            } else {
                mSearchDragLayout.setTranslationY(Math.max(mSearchDragLayout.getTranslationY() + offset, 0));
            }
            // Only an exact 0 counts as normal; any other translation, however small, keeps the
            // parent in landing state.
            if (mSearchDragLayout.getTranslationY() == 0) {
                changeToNormalViewState();
            } else {
                changeToLandingViewState();
            }
        }

        @Override
        public void onFling(float velocityY) {
            if (mIsLandingAnimating) {
                return;
            }
            flingAnimation = new FlingAnimation(mSearchDragLayout, DynamicAnimation.TRANSLATION_Y);
            // The upper bound is the larger of height - COLLAPSE_HEIGHT and COLLAPSE_HEIGHT, so a
            // short landing list still gets a positive range. For example, height 100 with offset
            // 180 gives max(-80, 180) = 180. A fling that ends at 0 switches the parent to normal;
            // any other end position leaves the current state.
            flingAnimation.setStartVelocity(velocityY).setMinValue(0).setMaxValue(Math.max(mLandingRv.getHeight() - COLLAPSE_HEIGHT, COLLAPSE_HEIGHT)).addEndListener((animation, canceled, value, velocity) -> {
                mIsLandingAnimating = false;
                if (mSearchDragLayout.getTranslationY() == 0) {
                    changeToNormalViewState();
                }
            }).start();
            // The flag is raised after start(), and the end listener clears it. DynamicAnimation
            // also calls end listeners when the fling is cancelled.
            mIsLandingAnimating = true;
        }

        @Override
        public boolean cancelFling() {
            if (flingAnimation != null && flingAnimation.isRunning()) {
                flingAnimation.cancel();
                return true;
            }
            return false;
        }
    };

    /**
     * Product landing tab click: centres the tab and loads that catalogue's items within
     * mGoodsSetId. The lambda's first argument is passed on as the catalogue id.
     */
    private ObjIntConsumer<Integer> mProductLandingTabConsumer = (goodsSetId, position) -> {
        ViewUtils.scrollToPositionWithHorizontalCenter(mProductLandingTabRv, position, true);
        getSearchLandingPageGoodsSetItemInfo(mGoodsSetId, goodsSetId);
    };

    /**
     * Click handler shared by the top and result adapters. The int chooses which bean class the
     * object is cast to and which pddAdzoneId is sent; the other builder values are the same for
     * every type. Callers must pass the bean class that matches the type. Types not listed do
     * nothing.
     */
    private ObjIntConsumer<Object> mOnConvertLinkConsumer = (object, searchType) -> {
        switch (searchType) {
            case 10 :
                // Type 10 is the only case that also sets targetType 87 and a targetId built from
                // the goods id.
                ComparisonPlatformGoodsItemView comparisonPlatformGoodsItemView = (ComparisonPlatformGoodsItemView) object;
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(87)
                        .targetId(String.valueOf(comparisonPlatformGoodsItemView.getGoodsId()))
                        .userType(comparisonPlatformGoodsItemView.getUserType())
                        .link(comparisonPlatformGoodsItemView.getLink())
                        .couponUrl(comparisonPlatformGoodsItemView.getDiscountInfo() != null ? comparisonPlatformGoodsItemView.getDiscountInfo().getCouponUrl() : null)
                        .spuId(comparisonPlatformGoodsItemView.getSpuId())
                        .cashback(comparisonPlatformGoodsItemView.getMemberCashback())
                        .tbAdzoneId(0L)
                        .jdPositionId(0L)
                        .pddAdzoneId("9")
                        .suningPositionId("YOUR_SUNING_POSITION_ID")
                        .wphChanTag("YOUR_WPH_CHAN_TAG")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
            case 19 :
                // The cases from here on set no target type or id; they differ only in the bean
                // read and the pddAdzoneId string.
                SuperLowPriceGoodsView superLowPriceGoodsView = (SuperLowPriceGoodsView) object;
                params = new GeneralUrlParams.Builder()
                        .userType(superLowPriceGoodsView.getUserType())
                        .link(superLowPriceGoodsView.getLink())
                        .couponUrl(superLowPriceGoodsView.getDiscountInfo() != null ? superLowPriceGoodsView.getDiscountInfo().getCouponUrl() : null)
                        .spuId(superLowPriceGoodsView.getSpuId())
                        .cashback(superLowPriceGoodsView.getMemberCashback())
                        .tbAdzoneId(0L)
                        .jdPositionId(0L)
                        .pddAdzoneId("4")
                        .suningPositionId("YOUR_SUNING_POSITION_ID")
                        .wphChanTag("YOUR_WPH_CHAN_TAG")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
            case 17 :
                comparisonPlatformGoodsItemView = (ComparisonPlatformGoodsItemView) object;
                params = new GeneralUrlParams.Builder()
                        .userType(comparisonPlatformGoodsItemView.getUserType())
                        .link(comparisonPlatformGoodsItemView.getLink())
                        .couponUrl(comparisonPlatformGoodsItemView.getDiscountInfo() != null ? comparisonPlatformGoodsItemView.getDiscountInfo().getCouponUrl() : null)
                        .spuId(comparisonPlatformGoodsItemView.getSpuId())
                        .cashback(comparisonPlatformGoodsItemView.getMemberCashback())
                        .tbAdzoneId(0L)
                        .jdPositionId(0L)
                        .pddAdzoneId("3")
                        .suningPositionId("YOUR_SUNING_POSITION_ID")
                        .wphChanTag("YOUR_WPH_CHAN_TAG")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
            case 18 :
                comparisonPlatformGoodsItemView = (ComparisonPlatformGoodsItemView) object;
                params = new GeneralUrlParams.Builder()
                        .userType(comparisonPlatformGoodsItemView.getUserType())
                        .link(comparisonPlatformGoodsItemView.getLink())
                        .couponUrl(comparisonPlatformGoodsItemView.getDiscountInfo() != null ? comparisonPlatformGoodsItemView.getDiscountInfo().getCouponUrl() : null)
                        .spuId(comparisonPlatformGoodsItemView.getSpuId())
                        .cashback(comparisonPlatformGoodsItemView.getMemberCashback())
                        .tbAdzoneId(0L)
                        .jdPositionId(0L)
                        .pddAdzoneId("2")
                        .suningPositionId("YOUR_SUNING_POSITION_ID")
                        .wphChanTag("YOUR_WPH_CHAN_TAG")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
            case 16 :
                HistoricalLowPriceGoodsView historicalLowPriceGoodsView = (HistoricalLowPriceGoodsView) object;
                params = new GeneralUrlParams.Builder()
                        .userType(historicalLowPriceGoodsView.getUserType())
                        .link(historicalLowPriceGoodsView.getLink())
                        .couponUrl(historicalLowPriceGoodsView.getDiscountInfo() != null ? historicalLowPriceGoodsView.getDiscountInfo().getCouponUrl() : null)
                        .spuId(historicalLowPriceGoodsView.getSpuId())
                        .cashback(historicalLowPriceGoodsView.getMemberCashback())
                        .tbAdzoneId(0L)
                        .jdPositionId(0L)
                        .pddAdzoneId("5")
                        .suningPositionId("YOUR_SUNING_POSITION_ID")
                        .wphChanTag("YOUR_WPH_CHAN_TAG")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
            case 28 :
                // Types 28, 29 and 30 read the clothes bean and differ only in pddAdzoneId.
                ClothesSpecialGoodsItemView clothesSpecialGoodsItemView = (ClothesSpecialGoodsItemView) object;
                params = new GeneralUrlParams.Builder()
                        .userType(clothesSpecialGoodsItemView.getUserType())
                        .link(clothesSpecialGoodsItemView.getLink())
                        .couponUrl(clothesSpecialGoodsItemView.getDiscountInfo() != null ? clothesSpecialGoodsItemView.getDiscountInfo().getCouponUrl() : null)
                        .spuId(clothesSpecialGoodsItemView.getSpuId())
                        .cashback(clothesSpecialGoodsItemView.getMemberCashback())
                        .tbAdzoneId(0L)
                        .jdPositionId(0L)
                        .pddAdzoneId("26")
                        .suningPositionId("YOUR_SUNING_POSITION_ID")
                        .wphChanTag("YOUR_WPH_CHAN_TAG")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
            case 29 :
                clothesSpecialGoodsItemView = (ClothesSpecialGoodsItemView) object;
                params = new GeneralUrlParams.Builder()
                        .userType(clothesSpecialGoodsItemView.getUserType())
                        .link(clothesSpecialGoodsItemView.getLink())
                        .couponUrl(clothesSpecialGoodsItemView.getDiscountInfo() != null ? clothesSpecialGoodsItemView.getDiscountInfo().getCouponUrl() : null)
                        .spuId(clothesSpecialGoodsItemView.getSpuId())
                        .cashback(clothesSpecialGoodsItemView.getMemberCashback())
                        .tbAdzoneId(0L)
                        .jdPositionId(0L)
                        .pddAdzoneId("28")
                        .suningPositionId("YOUR_SUNING_POSITION_ID")
                        .wphChanTag("YOUR_WPH_CHAN_TAG")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
            case 30 :
                clothesSpecialGoodsItemView = (ClothesSpecialGoodsItemView) object;
                params = new GeneralUrlParams.Builder()
                        .userType(clothesSpecialGoodsItemView.getUserType())
                        .link(clothesSpecialGoodsItemView.getLink())
                        .couponUrl(clothesSpecialGoodsItemView.getDiscountInfo() != null ? clothesSpecialGoodsItemView.getDiscountInfo().getCouponUrl() : null)
                        .spuId(clothesSpecialGoodsItemView.getSpuId())
                        .cashback(clothesSpecialGoodsItemView.getMemberCashback())
                        .tbAdzoneId(0L)
                        .jdPositionId(0L)
                        .pddAdzoneId("27")
                        .suningPositionId("YOUR_SUNING_POSITION_ID")
                        .wphChanTag("YOUR_WPH_CHAN_TAG")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(getContext(), params, TAG);
                break;
        }
    };

    /**
     * Reminder toggles from both adapters. Both calendar permissions are needed: when either is
     * missing, the request is sent with code 4098 and nothing is inserted or deleted, so the user
     * has to tap again after granting.
     */
    private OnOrderCalendarListener mOnOrderCalendarListener = new OnOrderCalendarListener() {
        @Override
        public void onOrderSelected(int type, String title, String content, long startTime, long endTime) {
            List<String> neededPermissions = getNeededDangerousPermissions();
            if (!neededPermissions.isEmpty()) {
                // Storing this flag makes searchPromotionWithPermissionChecked request
                // READ_CALENDAR on later loads instead of silently showing the collapsed layout.
                BizrankingPreHelper.putCalendarPermissionTriggered(true);
                requestPermissions(neededPermissions.toArray(new String[0]), 4098);
            } else {
                // The insert result is compared with -1 to detect failure. On success both
                // adapters redraw their reminder state, and event 51 is posted with TAG so other
                // instances refresh while this one skips its own event in onLoopBack.
                if (CalendarHelperManager.getInstance().insertPriceReductionNoticeEvent(startTime, endTime, title, content) != -1) {
                    mTopAdapter.notifyDataSetChanged();
                    mResultAdapter.notifyDataSetChanged();
                    showToast(R.string.order_price_reduction_notice_success);
                    EventBus.getDefault().post(new EventMessage(51, TAG));
                } else {
                    showToast(R.string.order_price_reduction_notice_failed);
                }
            }
        }

        @Override
        public void onOrderDismissed(int type, String eventId) {
            List<String> neededPermissions = getNeededDangerousPermissions();
            if (!neededPermissions.isEmpty()) {
                BizrankingPreHelper.putCalendarPermissionTriggered(true);
                requestPermissions(neededPermissions.toArray(new String[0]), 4098);
            } else {
                // The delete count must be above 0 to count as success; 0 rows deleted shows the
                // failure toast.
                if (CalendarHelperManager.getInstance().deletePriceReductionNoticeEvent(eventId) > 0) {
                    mTopAdapter.notifyDataSetChanged();
                    mResultAdapter.notifyDataSetChanged();
                    showToast(R.string.cancel_order_price_reduction_notice_success);
                    EventBus.getDefault().post(new EventMessage(51, TAG));
                } else {
                    showToast(R.string.cancel_order_price_reduction_notice_failed);
                }
            }
        }
    };

    /**
     * Sort and filter taps update state and reload from page 0. The auth tap only starts
     * PddManager.startAuthOnly; the reload after auth comes through event 54 in onLoopBack and the
     * header refresh in onResume.
     */
    private View.OnClickListener mOnClickListener = view -> {
        int id = view.getId();
        if (id == R.id.comprehensive_search_tv || id == R.id.sales_search_tv
                || id == R.id.discount_search_tv || id == R.id.price_search_tv) {
            setSklFilterSelected(id);
            doSearchDiscountViews();
        } else if (id == R.id.self_filter_tv || id == R.id.coupon_filter_tv) {
            setSelfFilterSelected(id);
            doSearchDiscountViews();
        } else if (id == R.id.pdd_auth_tv) {
            PddManager.startAuthOnly(getActivity());
        }
    };

    /**
     * mUserType is assigned before setUserTypeSelected because that method and
     * setSklFilterSelected read the field, not the argument, to choose labels and sort codes.
     */
    private SearchResultPlatformRecycylerAdapter.OnPlatformSelectedListener mOnPlatformSelectedListener = (pos, userType) -> {
        ViewUtils.scrollToPositionWithHorizontalCenter(mSklPlatformRv, pos, true);
        mUserType = userType;
        setUserTypeSelected(userType);
        doSearchDiscountViews();
    };

    /**
     * The two argument keys written here are read back in onCreate, before initView needs
     * mSearchBean and mIsClothes.
     */
    public static SearchResultComprehensiveFragment newInstance(SearchBean searchBean, boolean isClothes) {
        SearchResultComprehensiveFragment fragment = new SearchResultComprehensiveFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_search_bean", searchBean);
        args.putBoolean("extra_is_clothes", isClothes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_comprehensive;
    }

    @Override
    protected void initView(View view) {
        mLandingRv = (CustomRecyclerView) view.findViewById(R.id.landing_rv);
        // mSearchBean is already set because onCreate runs before the view is built.
        mLandingAdapter = new SearchResultLandingPageRecyclerAdapter(mSearchBean);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // Negative view types, such as the header added below, span both grid columns; every other
        // item takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mLandingAdapter.getItemViewType(position) < 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        mLandingRv.setLayoutManager(gridLayoutManager);
        mLandingRv.addItemDecoration(new HeaderGridDividerItemDecoration(PlatformUtil.dip2px(8), PlatformUtil.dip2px(12), PlatformUtil.dip2px(8)));
        mLandingRv.setOnLoadingListener(mOnLandingLoadingListener);
        mLandingRv.addOnScrollListener(mOnLandingScrollListener);
        mLandingRv.setAdapter(mLandingAdapter);

        // Inflated without a parent and added as the landing adapter's header at the end of this
        // block, so these header views scroll with the landing grid.
        View landingHeaderView = getLayoutInflater().inflate(R.layout.item_view_search_result_landing_page_header, null);
        mLandingLayout = (LinearLayout) landingHeaderView.findViewById(R.id.landing_layout);
        mLandingCategoryNavigationRv = (RecyclerView) landingHeaderView.findViewById(R.id.landing_category_navigation_rv);
        mLandingCategoryNavigationRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mLandingCategoryNavigationRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8), 0));
        mLandingNounExplanationLayout = (ConstraintLayout) landingHeaderView.findViewById(R.id.landing_noun_explanation_layout);
        mLandingNounExplanationTitleTv = (TextView) landingHeaderView.findViewById(R.id.landing_noun_explanation_title_tv);
        mLandingNounExplanationSummaryTv = (TextView) landingHeaderView.findViewById(R.id.landing_noun_explanation_summary_tv);
        mLandingNounExplanationPhotoIv = (CImageView) landingHeaderView.findViewById(R.id.landing_noun_explanation_photo_iv);
        mLandingNounExplanationVideoLayout = (RoundRectFrameLayout) landingHeaderView.findViewById(R.id.landing_noun_explanation_video_layout);
        mLandingNounExplanationVideoPlayer = (SearchVideoPlayer) landingHeaderView.findViewById(R.id.landing_noun_explanation_video_player);
        mLandingTitleTv = (TextView) landingHeaderView.findViewById(R.id.landing_title_tv);
        mLandingSummaryTv = (TextView) landingHeaderView.findViewById(R.id.landing_summary_tv);
        mLandingPrimaryLayout = (ConstraintLayout) landingHeaderView.findViewById(R.id.landing_primary_layout);
        mLandingPrimaryPlayIv = (ImageView) landingHeaderView.findViewById(R.id.landing_primary_play_iv);
        mLandingPrimaryPhotoIv = (CImageView) landingHeaderView.findViewById(R.id.landing_primary_photo_iv);
        mLandingPrimaryTitleTv = (TextView) landingHeaderView.findViewById(R.id.landing_primary_title_tv);
        mLandingPrimarySummaryTv = (TextView) landingHeaderView.findViewById(R.id.landing_primary_summary_tv);
        mProductLandingLayout = (LinearLayout) landingHeaderView.findViewById(R.id.product_landing_layout);
        mProductLandingTabRv = (RecyclerView) landingHeaderView.findViewById(R.id.product_landing_tab_rv);
        mProductLandingTabAdapter = new SearchResultProductLandingTabRecyclerAdapter();
        // The same listener is set again in setExtraData when more than one tab exists; setting it
        // twice has the same effect.
        mProductLandingTabAdapter.setOnItemClickListener(mProductLandingTabConsumer);
        mProductLandingTabRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mProductLandingTabRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8), 0));
        mProductLandingTabRv.setAdapter(mProductLandingTabAdapter);
        mProductLandingSpecialTopicTv = (TextView) landingHeaderView.findViewById(R.id.product_landing_special_topic_tv);
        mProductLandingSpecialTopicIv = (CImageView) landingHeaderView.findViewById(R.id.product_landing_special_topic_iv);
        mProductLandingRv = (RecyclerView) landingHeaderView.findViewById(R.id.product_landing_rv);
        mProductLandingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mProductLandingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));
        mProductLandingAdapter = new SearchResultProductLandingRecyclerAdapter();
        mProductLandingRv.setAdapter(mProductLandingAdapter);
        mLandingAdapter.addHeaderView(landingHeaderView);
        mSearchDragLayout = (LandingDragLayout) view.findViewById(R.id.search_drag_layout);

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        mCategoryNavigationRv = (RecyclerView) view.findViewById(R.id.category_navigation_rv);
        mCategoryNavigationAdapter = new SearchResultCategoryNavigationRecyclerAdapter();
        mCategoryNavigationRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mCategoryNavigationRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8), 0));
        mCategoryNavigationRv.setAdapter(mCategoryNavigationAdapter);
        // One navigation adapter feeds two lists, one inside the landing header and one in the app
        // bar. setExtraData shows at most one of them.
        mLandingCategoryNavigationRv.setAdapter(mCategoryNavigationAdapter);
        mWeworkEntranceView = (WeworkEntranceView) view.findViewById(R.id.wework_entrance_view);
        mMultiCountdownBdv = (MultiCountdownBannerDisplayView) view.findViewById(R.id.multi_count_down_bdv);
        mTopRv = (RecyclerView) view.findViewById(R.id.top_rv);
        // Top adapter for promotions; clicks, reminder toggles and ranking expansion all come back
        // to the fields above.
        mTopAdapter = new SearchResultComprehensiveTopRecyclerAdapter(mSearchBean, "搜索结果页", TAG);
        mTopAdapter.setItemClickListener(mOnConvertLinkConsumer);
        mTopAdapter.setOrderCalendarListener(mOnOrderCalendarListener);
        mTopAdapter.setExpandListener(mOnExpandBrandRankingListener);
        mTopRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mTopRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mTopRv.setAdapter(mTopAdapter);
        mResultRv = (RecyclerView) view.findViewById(R.id.result_rv);
        mResultAdapter = new SearchResultComprehensiveResultRecyclerAdapter(mSearchBean, mIsClothes, TAG);
        mResultAdapter.setItemMoreListener(mOnItemMoreListener);
        mResultAdapter.setClickConsumer(mOnConvertLinkConsumer);
        mResultAdapter.setOrderCalendarListener(mOnOrderCalendarListener);
        mResultAdapter.setExpandListener(mOnExpandBrandRankingListener);
        mResultRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mResultRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mResultRv.setAdapter(mResultAdapter);
        mSklPlatformRv = (RecyclerView) view.findViewById(R.id.skl_platform_rv);
        mSklPlatformRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSklPlatformRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 0));
        // The platform tab list is built from two parallel resource arrays, codes and names,
        // matched by index; the chosen code arrives in mOnPlatformSelectedListener.
        SearchResultPlatformRecycylerAdapter adapter = new SearchResultPlatformRecycylerAdapter(getResources().getIntArray(R.array.search_result_platform_types), getResources().getStringArray(R.array.search_result_platform_names));
        adapter.setOnPlatformSelectedListener(mOnPlatformSelectedListener);
        mSklPlatformRv.setAdapter(adapter);
        mSklRv = (LoadMoreRecycleView) view.findViewById(R.id.skl_rv);
        mSklRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSklRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20), RecyclerView.VERTICAL, true));
        mSklRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mSklAdapter = new SearchResultDiscountViewRecyclerAdapter();
        mSklRv.setAdapter(mSklAdapter);
        mSklFilterLayout = (ConstraintLayout) view.findViewById(R.id.skl_filter_layout);
        mComprehensiveTv = (TextView) view.findViewById(R.id.comprehensive_search_tv);
        mSalesTv = (TextView) view.findViewById(R.id.sales_search_tv);
        mPriceTv = (TextView) view.findViewById(R.id.price_search_tv);
        mDiscountTv = (TextView) view.findViewById(R.id.discount_search_tv);
        mComprehensiveTv.setOnClickListener(mOnClickListener);
        mSalesTv.setOnClickListener(mOnClickListener);
        mPriceTv.setOnClickListener(mOnClickListener);
        mDiscountTv.setOnClickListener(mOnClickListener);

        // Header of the goods list holding the filter toggles, the instruction text, the
        // authorization prompt and the empty layout that setData shows.
        View sklHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_search_result_comprehensive_skl_header, null);
        mSelfFilterLayout = (LinearLayout) sklHeaderView.findViewById(R.id.self_filter_layout);
        mSelfFilterTv = (TextView) sklHeaderView.findViewById(R.id.self_filter_tv);
        mCouponFilterTv = (TextView) sklHeaderView.findViewById(R.id.coupon_filter_tv);
        mHeaderTextTv = (TextView) sklHeaderView.findViewById(R.id.header_text_tv);
        mPddAuthLayout = (LinearLayout) sklHeaderView.findViewById(R.id.pdd_auth_layout);
        TextView pddAuthTv = (TextView) sklHeaderView.findViewById(R.id.pdd_auth_tv);
        mDefaultLayout = (LinearLayout) sklHeaderView.findViewById(R.id.default_layout);
        mSelfFilterTv.setOnClickListener(mOnClickListener);
        mCouponFilterTv.setOnClickListener(mOnClickListener);
        pddAuthTv.setOnClickListener(mOnClickListener);
        mSklRv.addHeaderView(sklHeaderView);

        // Registered here and removed in onDestroy.
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);

        // mUserType is still null at this point, so this hides the sort bar, the filters, the
        // header text and the auth prompt without touching the sort state.
        setUserTypeSelected(mUserType);
    }

    /**
     * The two requests are independent. The wework call only sets the entrance view, and
     * searchExtra starts the chain that ends in the first goods page.
     */
    @Override
    protected void loadData() {
        getWeworkCategoryPromotionInfo(mSearchBean.getCategoryId());
        searchExtra(mSearchBean.getInput());
    }

    /**
     * First step of the chain. Success or failure both go on to
     * searchPromotionWithPermissionChecked; a null reply or an error hides the landing list.
     */
    private void searchExtra(String keyword) {
        AccurateSearchService.getMatchExtra(keyword, TAG, new RetrofitCallBack<MatchExtraResponse>() {
            @Override
            public void onSuccess(MatchExtraResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null) {
                    setExtraData(response);
                } else {
                    mLandingRv.setVisibility(View.GONE);
                }
                searchPromotionWithPermissionChecked();
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                mLandingRv.setVisibility(View.GONE);
                searchPromotionWithPermissionChecked();
            }
        });
    }

    /**
     * Chooses one of three layouts. A goods set with catalogues shows the product landing;
     * otherwise a landing page shows the article landing; otherwise both are hidden and the parent
     * returns to normal state. Navigation items and the decoration data are handled after that
     * choice.
     */
    private void setExtraData(MatchExtraResponse extraResponse) {
        SearchLandingPageGoodsSetCatalogueHeaderView headerView = extraResponse.getLandingPageGoodsSet();
        SearchLandingPageView landingPageView = extraResponse.getLandingPage();
        if (headerView != null && headerView.getCatalogues() != null && headerView.getCatalogues().size() > 0) {
            mLandingRv.setVisibility(View.VISIBLE);
            mProductLandingLayout.setVisibility(View.VISIBLE);
            mLandingLayout.setVisibility(View.GONE);
            mGoodsSetId = headerView.getGoodsSetId();
            mProductLandingTabAdapter.setData(headerView.getCatalogues());
            // The tab strip is shown only when there are at least two catalogues; with one
            // catalogue its items load directly.
            if (mProductLandingTabAdapter.getItemCount() > 1) {
                mProductLandingTabRv.setVisibility(View.VISIBLE);
                mProductLandingTabAdapter.setOnItemClickListener(mProductLandingTabConsumer);
            } else {
                mProductLandingTabRv.setVisibility(View.GONE);
            }
            changeToLandingViewState();
            // Loads the first catalogue's items; the translation of mSearchDragLayout is set in
            // that request's callback.
            getSearchLandingPageGoodsSetItemInfo(mGoodsSetId, headerView.getCatalogues().get(0).getCatalogueId());
            mSearchDragLayout.setOnDragListener(mOnDragAction);
        } else {
            if (landingPageView != null) {
                mLandingRv.setVisibility(View.VISIBLE);
                mProductLandingLayout.setVisibility(View.GONE);
                mLandingLayout.setVisibility(View.VISIBLE);
                SearchLandingPageNounExplainView nounExplain = landingPageView.getNounExplain();
                if (nounExplain != null) {
                    mLandingNounExplanationLayout.setVisibility(View.VISIBLE);
                    mLandingNounExplanationTitleTv.setText(nounExplain.getNoun());
                    // The leading "@" is a placeholder character that the span at index 0..1 draws
                    // as the quote icon, followed by a space and the explanation text.
                    SpannableString spannableString = new SpannableString("@ " + nounExplain.getNounExplain());
                    spannableString.setSpan(new CenterImageSpan(getContext(), R.drawable.icon_search_quote), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mLandingNounExplanationSummaryTv.setText(spannableString);
                    if (nounExplain.isVideo()) {
                        mLandingNounExplanationVideoLayout.setVisibility(View.VISIBLE);
                        mLandingNounExplanationPhotoIv.setVisibility(View.GONE);
                        // Video shown with the GSYVideoPlayer builder: no caching while playing,
                        // touch disabled, play tag TAG so onPause, onResume and setUserVisibleHint
                        // act only on this player. Restarting in onAutoComplete makes it loop.
                        // Playback starts in setData on Wi-Fi.
                        com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder builder = new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder();
                        builder.setUrl(nounExplain.getVideoUrl()).setCacheWithPlay(false)
                                .setIsTouchWiget(false)
                                .setPlayTag(TAG)
                                .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                                    @Override
                                    public void onAutoComplete(String url, Object... objects) {
                                        super.onAutoComplete(url, objects);
                                        mLandingNounExplanationVideoPlayer.startPlayLogic();
                                    }
                                }).build(mLandingNounExplanationVideoPlayer);
                        mLandingNounExplanationVideoPlayer.getCoverImageView().setImage(nounExplain.getVideoCoverUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                    } else {
                        mLandingNounExplanationVideoLayout.setVisibility(View.GONE);
                        mLandingNounExplanationPhotoIv.setVisibility(View.VISIBLE);
                        mLandingNounExplanationPhotoIv.setImage(nounExplain.getImageUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                    }
                } else {
                    mLandingNounExplanationLayout.setVisibility(View.GONE);
                }
                mLandingTitleTv.setText(landingPageView.getTitle());
                mLandingSummaryTv.setText(landingPageView.getSummary());
                List<SearchLandingPageItemView> itemViews = landingPageView.getItems();
                if (itemViews != null && itemViews.size() > 0) {
                    // The first non-null item with isPrimary is shown in the large primary card,
                    // and removing it from the list keeps it out of the grid. When none is
                    // primary, remove(null) drops the first null entry, if any. The response's own
                    // list is edited.
                    SearchLandingPageItemView primaryViews = null;
                    for (SearchLandingPageItemView itemView : itemViews) {
                        if (itemView != null && itemView.isPrimary()) {
                            primaryViews = itemView;
                            break;
                        }
                    }
                    itemViews.remove(primaryViews);
                    if (primaryViews != null) {
                        mLandingPrimaryLayout.setVisibility(View.VISIBLE);
                        // View type 33 shows the play icon over the primary photo; any other type
                        // hides it.
                        if (primaryViews.getSearchPromotionViewType() == 33) {
                            mLandingPrimaryPlayIv.setVisibility(View.VISIBLE);
                        } else {
                            mLandingPrimaryPlayIv.setVisibility(View.GONE);
                        }
                        mLandingPrimaryPhotoIv.setImage(primaryViews.getPhotoUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER_LARGE);
                        mLandingPrimaryTitleTv.setText(primaryViews.getTitle());
                        if (TextUtils.isEmpty(primaryViews.getSummary())) {
                            mLandingPrimarySummaryTv.setVisibility(View.GONE);
                        } else {
                            mLandingPrimarySummaryTv.setVisibility(View.VISIBLE);
                            mLandingPrimarySummaryTv.setText(primaryViews.getSummary());
                        }
                        // Effectively final copy needed by the click lambda below.
                        SearchLandingPageItemView finalPrimaryViews = primaryViews;
                        mLandingPrimaryLayout.setOnClickListener(view -> SearchUtils.clickSearchPromotionView(getContext(), finalPrimaryViews.getSearchPromotionViewType(),
                                finalPrimaryViews.getTargetId(), finalPrimaryViews.getLink(), mSearchBean));
                    } else {
                        mLandingPrimaryLayout.setVisibility(View.GONE);
                    }
                } else {
                    mLandingPrimaryLayout.setVisibility(View.GONE);
                }
                mLandingAdapter.setData(itemViews);
                ((LinearLayoutManager) mLandingRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                // Posted so the landing list has been measured when its height is read. For
                // example, height 1600, offset 180 and cap 1200 give min(1420, 1200) = 1200.
                mLandingRv.post(() -> {
                    float translateY = Math.min(mLandingRv.getHeight() - COLLAPSE_HEIGHT, INIT_COLLAPSE_HEIGHT);
                    mSearchDragLayout.setTranslationY(translateY);
                });
                mSearchDragLayout.setOnDragListener(mOnDragAction);
                changeToLandingViewState();
            } else {
                mProductLandingLayout.setVisibility(View.GONE);
                mLandingLayout.setVisibility(View.GONE);
                mLandingRv.setVisibility(View.GONE);
                changeToNormalViewState();
            }
        }
        if (extraResponse.getNavigationItems() != null && extraResponse.getNavigationItems().size() > 0) {
            // Navigation goes inside the landing header only when the article landing is shown and
            // the product landing is not; in every other case it goes to the app bar list.
            if (mLandingLayout.getVisibility() == View.VISIBLE && mProductLandingLayout.getVisibility() == View.GONE) {
                mLandingCategoryNavigationRv.setVisibility(View.VISIBLE);
                mCategoryNavigationRv.setVisibility(View.GONE);
            } else {
                mLandingCategoryNavigationRv.setVisibility(View.GONE);
                mCategoryNavigationRv.setVisibility(View.VISIBLE);
            }
            mCategoryNavigationAdapter.setData(extraResponse.getNavigationItems());
        } else {
            mLandingCategoryNavigationRv.setVisibility(View.GONE);
            mCategoryNavigationRv.setVisibility(View.GONE);
        }
        // Passed on even when null; the result adapter receives it whichever layout was chosen.
        mResultAdapter.setDecorationIntelligence(extraResponse.getDecorationIntelligence());
    }

    /**
     * Loads items for one catalogue, both for the first tab in setExtraData and for later tab
     * clicks. Errors only show a toast, leaving the previous items.
     */
    private void getSearchLandingPageGoodsSetItemInfo(Integer goodsSetId, Integer catalogueId) {
        AccurateSearchService.getSearchLandingPageGoodsSetItemInfo(goodsSetId, catalogueId, TAG, new RetrofitCallBack<GetSearchLandingPageGoodsSetItemInfoResponse>() {
            @Override
            public void onSuccess(GetSearchLandingPageGoodsSetItemInfoResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null) {
                    SpecialTopic specialTopic = response.getSpecialTopic();
                    if (specialTopic != null) {
                        mProductLandingSpecialTopicTv.setVisibility(View.VISIBLE);
                        mProductLandingSpecialTopicIv.setVisibility(View.VISIBLE);
                        mProductLandingSpecialTopicTv.setText(specialTopic.getTitle());
                        mProductLandingSpecialTopicIv.setImage(specialTopic.getPicUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                        mProductLandingSpecialTopicIv.setOnClickListener(view -> SpecialTopicActivity.start(getContext(), specialTopic.getSpecialTopicId(), "app", false));
                    } else {
                        mProductLandingSpecialTopicTv.setVisibility(View.GONE);
                        mProductLandingSpecialTopicIv.setVisibility(View.GONE);
                    }
                    List<SearchLandingPageGoodsSetCatalogueItemsView> itemsViews = response.getCatalogueItems();
                    if (itemsViews != null && itemsViews.size() > 0) {
                        mProductLandingRv.setVisibility(View.VISIBLE);
                        mProductLandingAdapter.setData(itemsViews);
                    } else {
                        mProductLandingRv.setVisibility(View.GONE);
                    }
                    ((LinearLayoutManager) mLandingRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    mLandingRv.post(() -> {
                        // At translation 0 it starts from the initial position min(height -
                        // offset, 400dp); otherwise it moves to the largest translation,
                        // max(height - offset, offset). With height 1600, offset 180 and cap 1200:
                        // 0 gives 1200, and 500 gives 1420.
                        float translateY = mSearchDragLayout.getTranslationY() == 0 ? Math.min(mLandingRv.getHeight() - COLLAPSE_HEIGHT, INIT_COLLAPSE_HEIGHT) :
                                Math.max(mLandingRv.getHeight() - COLLAPSE_HEIGHT, COLLAPSE_HEIGHT);
                        mSearchDragLayout.setTranslationY(translateY);
                    });
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    private void getWeworkCategoryPromotionInfo(String categoryId) {
        // Without a category id no request is made and the entrance stays hidden.
        if (TextUtils.isEmpty(categoryId)) {
            mWeworkEntranceView.setVisibility(View.GONE);
            return;
        }
        RankingApiClient.getWeworkCategoryPromotionInfo(GetWeworkCategoryPromotionInfoRequest.SceneType.COMMODITY_SEARCH, categoryId, TAG, new RetrofitCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
            @Override
            public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // The entrance is shown only when a promotion with a non-empty banner image url
                // arrives; the click opens the same scene and category through WXManager.
                if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                    mWeworkEntranceView.setVisibility(View.VISIBLE);
                    WeworkPromotionView promotionView = response.getPromotion();
                    mWeworkEntranceView.setDisplayData(promotionView, 0);
                    mWeworkEntranceView.setOnClickListener(view -> {
                        WXManager.getInstance(BizrankingApp.getContext()).openCategoryPromotion(GetWeworkCategoryPromotionInfoRequest.SceneType.COMMODITY_SEARCH, categoryId);
                    });
                } else {
                    mWeworkEntranceView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                mWeworkEntranceView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fixed section flag masks for clothes and normal mode; page and search type are null. The
     * shared callback field handles both modes.
     */
    private void searchComprehensives(SearchBean searchBean) {
        if (mIsClothes) {
            ClothesSearchRequests.searchBatchWithParams(searchBean, 62782536L, null,
                    null, true, true, TAG, mSearchComprehensivesRcb);
        } else {
            AccurateSearchService.searchWithParamsAndPage(searchBean, 23258459613L, null,
                    null, true, true, TAG, mSearchComprehensivesRcb);
        }
    }

    /**
     * Each call gets its own callback, which captures the row position and flags. On success it
     * records exposure for the appended reply under that row's current view type and then appends
     * the page into the row. On error it shows a toast and redraws the adapter.
     */
    private void searchComprehensivesExpandMore(SearchBean searchBean, Long sectionFlags, int page, int searchType, int position) {
        ResponseCallBack<SearchWithParamsResponse> rcb = new ResponseCallBack<SearchWithParamsResponse>() {
            @Override
            public void onSuccess(SearchWithParamsResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null) {
                    int viewType = mResultAdapter.getItemViewType(position);
                    List<ExposeRecord> records = new ArrayList<>();
                    addResponseToRecords(response, records, viewType, System.currentTimeMillis());
                    ExposeRecordManager.saveRecords(getContext(), records);
                    mResultAdapter.appendPageData(response, sectionFlags, position);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
                mResultAdapter.notifyDataSetChanged();
            }
        };
        // The two boolean arguments differ by mode: false, true for clothes and true, false
        // otherwise, while the flags, page and type are passed through unchanged.
        if (mIsClothes) {
            ClothesSearchRequests.searchBatchWithParams(searchBean, sectionFlags, page, searchType, false, true, TAG, rcb);
        } else {
            AccurateSearchService.searchWithParamsAndPage(searchBean, sectionFlags, page, searchType, true, false, TAG, rcb);
        }
    }

    private void searchPromotionWithPermissionChecked() {
        // Without READ_CALENDAR and with an earlier request recorded, the chain pauses here: a
        // 4097 request is sent and onRequestPermissionsResult resumes it. Without an earlier
        // request it goes on with both adapters set to false.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            if (BizrankingPreHelper.getCalendarPermissionTriggered()) {
                requestPermissions(new String[] {Manifest.permission.READ_CALENDAR}, 4097);
            } else {
                mTopAdapter.setExpanded(false);
                mResultAdapter.setCollapsed(false);
                listSearchPromotion(mSearchBean.getInput(), mSearchBean.getAdCode(), mSearchBean.getCategoryId());
            }
        } else {
            // Granted: the top adapter is set expanded and the result adapter collapsed before the
            // promotion list is fetched.
            mTopAdapter.setExpanded(true);
            mResultAdapter.setCollapsed(true);
            listSearchPromotion(mSearchBean.getInput(), mSearchBean.getAdCode(), mSearchBean.getCategoryId());
        }
    }

    private void listSearchPromotion(String input, String adCode, String categoryId) {
        // With a category id the category promotion call is used and the keyword is not sent;
        // otherwise the keyword call is used.
        if (TextUtils.isEmpty(categoryId)) {
            AccurateSearchService.listSearchPromotion(input, adCode, TAG, mListSearchPromotionRcb);
        } else {
            AccurateSearchService.listCategorySearchPromotion(categoryId, adCode, TAG, mListSearchPromotionRcb);
        }
    }

    /**
     * Caches the ranking view and then fetches the detail for the expanded row. If page info or
     * its view is missing, nothing happens and no message is shown.
     */
    private void getMultiRankingPage(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId, String sourceId, Integer subRankingId, String sourcePage, int position, boolean needSub) {
        RankingApi.getMultiRankingPage(rankingId, sourceId, TAG, new ResponseCallBack<MultiRankingPageResponse>() {
            @Override
            public void onSuccess(MultiRankingPageResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getPageInfo() != null && response.getPageInfo().getMultiRankingView() != null) {
                    mMultiRankingView = response.getPageInfo().getMultiRankingView();
                    if (needSub) {
                        getSubRankingBrandDetail(adapter, rankingId, sourceId, subRankingId, sourcePage, position);
                    } else {
                        getNonRankingBrandDetail(adapter, rankingId, sourceId, subRankingId, sourcePage, position);
                    }
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Reads mMultiRankingView and picks the sub-ranking by id for the adapter row, so it depends
     * on the cache being set through mOnExpandBrandRankingListener or getMultiRankingPage.
     */
    private void getSubRankingBrandDetail(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId, String sourceId, Integer subRankingId, String sourcePage, int position) {
        RankingApi.getSubRankingBrandDetail(rankingId, sourceId, subRankingId, sourcePage, TAG, new RetrofitCallBack<SubRankingGlobalViewResponse>() {
            @Override
            public void onSuccess(SubRankingGlobalViewResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getBrandDetail() != null) {
                    adapter.updateExpandedItem(position, mMultiRankingView, mMultiRankingView.getSubRankingById(subRankingId), response.getBrandDetail());
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Same as getSubRankingBrandDetail but passes null for the sub-ranking view.
     */
    private void getNonRankingBrandDetail(SearchResultSingleBrandRankingRecyclerAdapter adapter, String rankingId, String sourceId, Integer subRankingId, String sourcePage, int position) {
        RankingApi.getNonRankingBrandDetail(rankingId, sourceId, subRankingId, sourcePage, TAG, new RetrofitCallBack<SubRankingGlobalViewResponse>() {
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
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * An empty or null list hides the top list; otherwise the whole list replaces the adapter's
     * data.
     */
    private void initTopViews(List<SearchPromotionView> promotionViews) {
        if (promotionViews != null && promotionViews.size() > 0) {
            mTopRv.setVisibility(View.VISIBLE);
            mTopAdapter.setData(promotionViews);
        } else {
            mTopRv.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatch on platform code. Null uses searchByGuiderankScene with a cursor; 106 needs a
     * logged-in user whose id is in the stored authorized list; 101, 102 and 103 use pages; 110
     * uses a cursor; every other code, 0 included, goes to searchTBKCoupon.
     */
    private void searchDiscountViews(String input, Integer userType, int page, String cursor, int size) {
        if (userType == null) {
            searchByGuiderankScene(input, mSearchBean.getCategoryId(), cursor, size);
        } else if (userType == 106) {
            // checkLogin is tested first, so getCurrentUser is read only for a logged-in user.
            if (checkLogin() && BizrankingPreHelper.getPddAuthUserIds().contains(UserRepository.getCurrentUser().getUserId())) {
                queryPddGoods(input, page, size);
            } else {
                // Without authorization the list is emptied and load-more turned off; no request
                // is sent, and the auth prompt from setUserTypeSelected stays.
                mSklAdapter.clearData();
                mSklRv.setLoadMoreComplete();
                mSklRv.setCanLoadMore(false);
            }
        } else if (userType == 101) {
            queryJDGoods(input, page, size);
        } else if (userType == 102) {
            querySuningGoods(input, page, size);
        } else if (userType == 103) {
            queryVipGoods(input, page, size);
        } else if (userType == 110) {
            queryKwaiGoods(input, cursor, size);
        } else {
            searchTBKCoupon(input, page, size);
        }
    }

    private void searchByGuiderankScene(String input, String categoryId, String cursor, int size) {
        // Fixed scene arguments; the reply is applied only while mUserType is still null, and its
        // cursor goes to setData for the next page.
        PlatformGoodsService.searchByGuiderankScene(null, input, 4, 21, categoryId, null, cursor, size, TAG, new RetrofitCallBack<DiscountViewDataListResponse>() {
            @Override
            public void onSuccess(DiscountViewDataListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (mUserType == null) {
                    if (response != null) {
                        setData(response.getDataList(), response.getCursor());
                    } else {
                        setData(null);
                    }
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (mUserType == null) {
                    setData(null);
                    showToast(e.getMessage());
                }
            }
        });
    }

    private void searchTBKCoupon(String input, int page, int size) {
        // Sends the current sort code and the two filter flags for code 0.
        SpecialSaleRequests.searchTbkCouponAdvanced(input, page, size, mSortType, false, mIsTmallFiltered, null, mIsTbCouponFiltered, mSearchBean.getSearchRecordType(), null, TAG, searchTBKCoupnCb);
    }

    private void queryJDGoods(String input, int page, int size) {
        TbkMemberRequests.queryJdGoods(input, mSortType, page, size, mIsJdSelfFiltered, mIsJdCouponFiltered, mSearchBean.getSearchRecordType(), null, TAG, queryJDGoodsCb);
    }

    private void queryPddGoods(String input, int page, int size) {
        // Sends mPddListId from the previous reply together with the two filter flags for code
        // 106.
        PlatformGoodsService.queryPddGoods(input, page, size, mSortType, mPddListId, mIsPddCouponFiltered, mIsPddSubsidyFilter, mSearchBean.getSearchRecordType(), TAG, queryPddGoodsCb);
    }

    private void querySuningGoods(String input, int page, int size) {
        // This source receives no filter flags; both filter arguments are fixed false.
        PlatformGoodsService.querySuningGoods(input, page, size, mSortType, false, false, mSearchBean.getSearchRecordType(), TAG, querySuningGoodsCb);
    }

    private void queryVipGoods(String input, int page, int size) {
        PlatformGoodsService.queryPlatformGoodsPage(input, page, size, mSortType, mDeviceType, mDeviceValue, mSearchBean.getSearchRecordType(), TAG, queryVipKaolaGoodsCb);
    }

    private void queryKwaiGoods(String input, String cursor, int size) {
        // Cursor-paged source for code 110; its callback is built per call and applied only while
        // mUserType is null or 110.
        PlatformGoodsService.queryKuaishouGoods(input, cursor, size, mSortType, mSearchBean.getSearchRecordType(), TAG, new RetrofitCallBack<DiscountViewListStringCursorResponse>() {

            @Override
            public void onSuccess(DiscountViewListStringCursorResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (mUserType == null || mUserType == 110) {
                    if (response != null) {
                        setData(response.getItemList(), response.getCursor());
                    } else {
                        setData(null);
                    }
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (mUserType == null || mUserType == 110) {
                    setData(null);
                    showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Adds one record per item in the section that matches the view type, all with the same submit
     * time. The target type comes from SearchUtils, except for type 30, where each item supplies
     * its own. The section for the given type must be present in the response; types not listed
     * add nothing.
     */
    private void addResponseToRecords(SearchWithParamsResponse response, List<ExposeRecord> records, int viewType, long submitTime){
        int targetType = SearchUtils.searchComprehensiveViewTypeToTargetType(viewType);
        switch (viewType) {
            case 1 :
                records.addAll(response.getBrandRanking().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getRankingId())).collect(Collectors.toList()));
                break;
            case 3 :
                records.addAll(response.getGlobals().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getGlobalId())).collect(Collectors.toList()));
                break;
            case 14 :
                records.addAll(response.getMedicineRanking().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getRankingId())).collect(Collectors.toList()));
                break;
            case 5 :
                records.addAll(response.getProductBrandSets().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getId())).collect(Collectors.toList()));
                break;
            case 4 :
                records.addAll(response.getProductSets().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getSrId())).collect(Collectors.toList()));
                break;
            case 15:
                records.addAll(response.getCarRanking().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getRankingId())).collect(Collectors.toList()));
                break;
            case 7:
                records.addAll(response.getCostEffectiveGoods().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, String.valueOf(item.getId()))).collect(Collectors.toList()));
                break;
            case 8:
                records.addAll(response.getNewOnSaleGoods().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, String.valueOf(item.getId()))).collect(Collectors.toList()));
                break;
            case 9:
                records.addAll(response.getRepresentativeWordGoods().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, String.valueOf(item.getId()))).collect(Collectors.toList()));
                break;
            case 22:
                records.addAll(response.getExpertArticles().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, String.valueOf(item.getId()))).collect(Collectors.toList()));
                break;
            case 23:
                records.addAll(response.getCityRankings().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getRankingId())).collect(Collectors.toList()));
                break;
            case 19 :
                records.addAll(response.getSuperLowPriceGoods().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, String.valueOf(item.getItemId()))).collect(Collectors.toList()));
                break;
            case 26 :
                records.addAll(response.getHotProductExpertReviews().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getId())).collect(Collectors.toList()));
                break;
            case 27 :
                records.addAll(response.getEvaluationAndLightComments().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getTargetId())).collect(Collectors.toList()));
                break;
            case 28:
                records.addAll(response.getEvaluationVideos().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getEvaluationId())).collect(Collectors.toList()));
                break;
            case 12 :
                records.addAll(response.getPromotionShops().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, String.valueOf(item.getId()))).collect(Collectors.toList()));
                break;
            case 11 :
                records.addAll(response.getPriceReductionNotices().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, String.valueOf(item.getId()))).collect(Collectors.toList()));
                break;
            case 33:
                records.addAll(response.getEvent20220618GoodsRankings().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, item.getGoodsRankingId())).collect(Collectors.toList()));
                break;
            case 32:
                records.addAll(response.getDressMatchings().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, targetType, String.valueOf(item.getId()))).collect(Collectors.toList()));
                break;
            case 30:
                records.addAll(response.getStockTakings().getDataList().stream().map(item ->
                        new ExposeRecord(submitTime, item.getTargetType(), String.valueOf(item.getPageId()))).collect(Collectors.toList()));
                break;
        }
    }

    /**
     * For page-based sources; passing a null cursor also resets mCursor to null after each page.
     */
    private void setData(List<DiscountView> data) {
        setData(data, null);
    }

    /**
     * Appends or replaces goods and moves paging forward.
     */
    private void setData(List<DiscountView> data, String cursor) {
        mSklRv.setLoadMoreComplete();
        // Evaluates as ((mUserType null or 110) and mCursor null) or mPage == 0. For example, code
        // 101 at mPage 0 is a first page; null code with a null cursor is a first page; null code
        // with cursor "x" and mPage 2 appends.
        boolean minePullRefresh = (mUserType == null || mUserType == 110) && mCursor == null || mPage == 0;
        if (minePullRefresh) {
            mSklAdapter.clearData();
            if (data == null || data.isEmpty()) {
                mDefaultLayout.setVisibility(View.VISIBLE);
                // The 60dp bottom padding on the landing list is dropped only when goods exist and
                // the banner, top list and result list are all gone.
                mLandingRv.setPadding(0, 0, 0, PlatformUtil.dip2px(60));
            } else {
                mDefaultLayout.setVisibility(View.GONE);
                if (mMultiCountdownBdv.getVisibility() == View.GONE && mTopRv.getVisibility() == View.GONE
                        && mResultRv.getVisibility() == View.GONE) {
                    mLandingRv.setPadding(0, 0, 0, 0);
                } else {
                    mLandingRv.setPadding(0, 0, 0, PlatformUtil.dip2px(60));
                }
            }
            // Autoplay of the explanation video happens only on a first page and only on Wi-Fi.
            if (mLandingNounExplanationVideoLayout.getVisibility() == View.VISIBLE && PlatformUtil.isWifiNetWork()) {
                mLandingNounExplanationVideoPlayer.startPlayLogic();
            }
        }
        if (data != null && data.size() > 0) {
            mSklAdapter.addData(data);
            if (minePullRefresh) {
                mSklRv.scrollToPosition(0);
            }
            // mPage and mCursor move forward only on non-empty data, so an empty reply keeps them
            // for a later retry.
            mPage++;
            mCursor = cursor;
            mSklRv.setCanLoadMore(true);
        } else {
            // An empty or null page turns load-more off but leaves the items already loaded in
            // place, except on a first page where they were cleared above.
            mSklRv.setCanLoadMore(false);
        }
    }

    /**
     * Builds the goods header for the chosen platform code. Null hides the whole filter area. 103
     * swaps the sales button for the discount button (INVISIBLE keeps its space). 106 without
     * authorization shows the auth prompt instead of the text. Codes 0, 101 and 106 restore their
     * own filter flags. The method ends by selecting the comprehensive sort, so each tab change
     * resets mSortType to 0.
     */
    private void setUserTypeSelected(Integer userType) {
        if (userType == null) {
            mSklFilterLayout.setVisibility(View.GONE);
            mSelfFilterLayout.setVisibility(View.GONE);
            mHeaderTextTv.setVisibility(View.GONE);
            mPddAuthLayout.setVisibility(View.GONE);
        } else {
            mSklFilterLayout.setVisibility(View.VISIBLE);
            if (userType == 103) {
                mSalesTv.setVisibility(View.INVISIBLE);
                mDiscountTv.setVisibility(View.VISIBLE);
            } else {
                mSalesTv.setVisibility(View.VISIBLE);
                mDiscountTv.setVisibility(View.GONE);
            }
            if (userType == 106 && (!checkLogin() || !BizrankingPreHelper.getPddAuthUserIds().contains(UserRepository.getCurrentUser().getUserId()))) {
                mHeaderTextTv.setVisibility(View.GONE);
                mPddAuthLayout.setVisibility(View.VISIBLE);
            } else {
                mHeaderTextTv.setVisibility(View.VISIBLE);
                mPddAuthLayout.setVisibility(View.GONE);
            }
            if (userType == 0) {
                mSelfFilterLayout.setVisibility(View.VISIBLE);
                mSelfFilterTv.setText(R.string.tmall_filter_text);
                mHeaderTextTv.setText(getString(R.string.search_platform_goods_instruction, getString(R.string.tb_and_tmall)));
                mSelfFilterTv.setSelected(mIsTmallFiltered);
                mSelfFilterTv.setTypeface(null, mIsTmallFiltered ? Typeface.BOLD : Typeface.NORMAL);
                mCouponFilterTv.setSelected(mIsTbCouponFiltered);
                mCouponFilterTv.setTypeface(null, mIsTbCouponFiltered ? Typeface.BOLD : Typeface.NORMAL);
            } else if (userType == 101) {
                mSelfFilterLayout.setVisibility(View.VISIBLE);
                mSelfFilterTv.setText(R.string.jd_self_filter_text);
                mHeaderTextTv.setText(getString(R.string.search_platform_goods_instruction, getString(R.string.jd)));
                mSelfFilterTv.setSelected(mIsJdSelfFiltered);
                mSelfFilterTv.setTypeface(null, mIsJdSelfFiltered ? Typeface.BOLD : Typeface.NORMAL);
                mCouponFilterTv.setSelected(mIsJdCouponFiltered);
                mCouponFilterTv.setTypeface(null, mIsJdCouponFiltered ? Typeface.BOLD : Typeface.NORMAL);
            } else if (userType == 106) {
                mSelfFilterLayout.setVisibility(View.VISIBLE);
                mSelfFilterTv.setText(R.string.pdd_baiyibuite_filter_text);
                mHeaderTextTv.setText(getString(R.string.search_platform_goods_instruction, getString(R.string.pdd)));
                mSelfFilterTv.setSelected(mIsPddSubsidyFilter);
                mSelfFilterTv.setTypeface(null, mIsPddSubsidyFilter ? Typeface.BOLD : Typeface.NORMAL);
                mCouponFilterTv.setSelected(mIsPddCouponFiltered);
                mCouponFilterTv.setTypeface(null, mIsPddCouponFiltered ? Typeface.BOLD : Typeface.NORMAL);
            } else if (userType == 103) {
                mSelfFilterLayout.setVisibility(View.GONE);
                mHeaderTextTv.setText(getString(R.string.search_platform_goods_instruction, getString(R.string.wph)));
            } else if (userType == 102) {
                mSelfFilterLayout.setVisibility(View.GONE);
                mHeaderTextTv.setText(getString(R.string.search_platform_goods_instruction, getString(R.string.suning)));
            } else {
                mSelfFilterLayout.setVisibility(View.GONE);
                mHeaderTextTv.setText(getString(R.string.search_platform_goods_instruction, getString(R.string.kwai)));
            }
            setSklFilterSelected(R.id.comprehensive_search_tv);
        }
    }

    /**
     * Sort codes per platform code. For 0: comprehensive 0, sales 1, price 2 or 3. For 101:
     * comprehensive 0, sales 4, price 2 or 3. For others: comprehensive 0, discount 4, sales 1,
     * price 2 or 3. A price tap gives 3 only when the code is already 2, so repeated taps go 2, 3,
     * 2, 3, each with its matching arrow drawable.
     */
    private void setSklFilterSelected(int viewId) {
        if (mUserType == 0) {
            if (viewId == R.id.comprehensive_search_tv) {
                mSortType = 0;
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            } else if (viewId == R.id.sales_search_tv) {
                mSortType = 1;
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            } else {
                if (mSortType == 2) {
                    mSortType = 3;
                    mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_jiangxu_red, 0);
                } else {
                    mSortType = 2;
                    mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_shengxu_red, 0);
                }
            }
        } else if (mUserType == 101) {
            if (viewId == R.id.comprehensive_search_tv) {
                mSortType = 0;
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            } else if (viewId == R.id.sales_search_tv) {
                mSortType = 4;
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            } else {
                if (mSortType == 2) {
                    mSortType = 3;
                    mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_jiangxu_red, 0);
                } else {
                    mSortType = 2;
                    mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_shengxu_red, 0);
                }
            }
        } else {
            if (viewId == R.id.comprehensive_search_tv) {
                mSortType = 0;
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            } else if (viewId == R.id.discount_search_tv) {
                mSortType = 4;
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            } else if (viewId == R.id.sales_search_tv) {
                mSortType = 1;
                mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            } else {
                if (mSortType == 2) {
                    mSortType = 3;
                    mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_jiangxu_red, 0);
                } else {
                    mSortType = 2;
                    mPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_shengxu_red, 0);
                }
            }
        }
        // Exactly the tapped button is marked selected and bold; all four are updated each time.
        mComprehensiveTv.setSelected(viewId == R.id.comprehensive_search_tv);
        mComprehensiveTv.setTypeface(null, viewId == R.id.comprehensive_search_tv ? Typeface.BOLD : Typeface.NORMAL);
        mSalesTv.setSelected(viewId == R.id.sales_search_tv);
        mSalesTv.setTypeface(null, viewId == R.id.sales_search_tv ? Typeface.BOLD : Typeface.NORMAL);
        mPriceTv.setSelected(viewId == R.id.price_search_tv);
        mPriceTv.setTypeface(null, viewId == R.id.price_search_tv ? Typeface.BOLD : Typeface.NORMAL);
        mDiscountTv.setSelected(viewId == R.id.discount_search_tv);
        mDiscountTv.setTypeface(null, viewId == R.id.discount_search_tv ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Flips the filter that belongs to the current platform code. The self filter for 101 and the
     * else branch also pass the new state to the goods adapter. The coupon filter only changes the
     * flag that the next request sends.
     */
    private void setSelfFilterSelected(int viewId) {
        if (viewId == R.id.self_filter_tv) {
            boolean selected;
            if (mUserType == 0) {
                selected = mIsTmallFiltered = !mIsTmallFiltered;
            } else if (mUserType == 101) {
                mSklAdapter.setSelfSupportEnabled(mIsJdSelfFiltered = !mIsJdSelfFiltered);
                selected = mIsJdSelfFiltered;
            } else {
                mSklAdapter.setBaiyibutieEnabled(mIsPddSubsidyFilter = !mIsPddSubsidyFilter);
                selected = mIsPddSubsidyFilter;
            }
            mSelfFilterTv.setSelected(selected);
            mSelfFilterTv.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        } else {
            boolean selected;
            if (mUserType == 0) {
                selected = mIsTbCouponFiltered = !mIsTbCouponFiltered;
            } else if (mUserType == 101) {
                selected = mIsJdCouponFiltered = !mIsJdCouponFiltered;
            } else {
                selected = mIsPddCouponFiltered = !mIsPddCouponFiltered;
            }
            mCouponFilterTv.setSelected(selected);
            mCouponFilterTv.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Lists whichever of the two calendar permissions are not granted; an empty list means both
     * are granted.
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

    /**
     * Resets paging and requests a first page. It is used by sort and filter taps, platform
     * changes and event 54.
     */
    private void doSearchDiscountViews() {
        mPage = 0;
        mCursor = null;
        searchDiscountViews(mSearchBean.getInput(), mUserType, mPage, mCursor, SIZE);
    }

    private void showShopRedEnvelopedDialog(DataPage<ShopRewardSimpleView> shopRewards) {
        // Skipped after the activity has saved its state, since showing a dialog fragment after
        // that point fails in FragmentManager.
        if (shopRewards != null && !shopRewards.isEmpty() && !mActivityStateSaved) {
            GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
            long receiveShopRewardInterval = getInitDataResponse != null ? getInitDataResponse.getReceiveShopRewardInterval() : 0;
            long currentTimeInMillis = System.currentTimeMillis();
            // Rate limit: the first reward is shown only when more than the stored interval has
            // passed since the last dialog; the interval is 0 without init data. For example, an
            // interval of 3600000ms with the last dialog 1000000ms ago skips it. The time is
            // stored only when a dialog is actually shown.
            if (currentTimeInMillis - BizrankingPreHelper.getLastShopRedEnvelopeDialogTime() > receiveShopRewardInterval) {
                ShopRewardSimpleView shopRewardSimpleView = shopRewards.getDataList().get(0);
                if (shopRewardSimpleView.isValid()) {
                    ShopRedEnvelopeDialogFragment.newInstance(shopRewardSimpleView).show(getChildFragmentManager(), "ShopRedEnvelopeDialog");
                    BizrankingPreHelper.putLastShopRedEnvelopeDialogTime(currentTimeInMillis);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchBean = (SearchBean) getArguments().getSerializable("extra_search_bean");
        mIsClothes = getArguments().getBoolean("extra_is_clothes");
        // Index 0 becomes the value and index 1 the type, both used only by queryVipGoods.
        String[] deviceIdentifyPair = BizrankingPreHelper.getPhoneIdentifyCode();
        mDeviceValue = deviceIdentifyPair[0];
        mDeviceType = deviceIdentifyPair[1];
        // Registered here and unregistered in onDestroy; events arrive on the main thread in
        // onLoopBack.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels every pending request tagged with this instance's TAG. Callbacks that still
        // arrive are also stopped by shouldCancelAsyncWorker.
        ApiClient.getInstance().cancelByTag(TAG);
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        // GSYVideoManager is shared by the whole app, so this releases every video, not just this
        // fragment's.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when the shared player's current tag is this fragment's TAG, leaving other
        // screens' videos alone.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
        }

        // Refreshes the header after returning from another screen. For code 0 the text and colour
        // follow the member status, where status 1 gets the grey instruction. For 106 the auth
        // prompt or text follows the current authorization.
        if (mHeaderTextTv != null && mUserType != null) {
            if (mUserType == 0) {
                if (BizrankingPreHelper.getCurrentUserTbkMemberStatus() == 1) {
                    mHeaderTextTv.setText(R.string.search_tb_goods_instruction);
                    mHeaderTextTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_666666));
                } else {
                    mHeaderTextTv.setText(R.string.search_tb_goods_without_oauth_instruction);
                    mHeaderTextTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.sub_red));
                }
            } else if (mUserType == 106) {
                if (checkLogin() && BizrankingPreHelper.getPddAuthUserIds().contains(UserRepository.getCurrentUser().getUserId())) {
                    mHeaderTextTv.setVisibility(View.VISIBLE);
                    mPddAuthLayout.setVisibility(View.GONE);
                } else {
                    mHeaderTextTv.setVisibility(View.GONE);
                    mPddAuthLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isGrented;
        // Answer to the READ_CALENDAR request made in searchPromotionWithPermissionChecked; it
        // sets the adapter flags from the answer and resumes the load chain.
        if (requestCode == 4097) {
            isGrented = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            mTopAdapter.setExpanded(isGrented);
            mResultAdapter.setCollapsed(isGrented);
            listSearchPromotion(mSearchBean.getInput(), mSearchBean.getAdCode(), mSearchBean.getCategoryId());
        } else if (requestCode == 4098) {
            // Code 4098 counts as granted only if the answer array is not empty and every entry is
            // granted; it then only redraws the adapters and does not repeat the reminder action.
            isGrented = grantResults.length > 0;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isGrented = false;
                    break;
                }
            }
            mTopAdapter.setExpanded(isGrented);
            mTopAdapter.notifyDataSetChanged();
            mResultAdapter.setCollapsed(isGrented);
            mResultAdapter.notifyDataSetChanged();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage msg) {
        // Event 51 from another instance re-reads READ_CALENDAR and redraws both adapters. Event
        // 54 reloads goods only while code 106 is selected.
        if (msg.getEventType() == 51 && msg.getPayload() != TAG) {
            // The adapters are created in initView; an event that arrives before then is ignored.
            if (mTopAdapter == null || mResultAdapter == null) {
                return;
            }
            boolean isGrented = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
            mTopAdapter.setExpanded(isGrented);
            mTopAdapter.notifyDataSetChanged();
            mResultAdapter.setCollapsed(isGrented);
            mResultAdapter.notifyDataSetChanged();
        } else if (msg.getEventType() == 54 && mUserType != null && mUserType == 106) {
            doSearchDiscountViews();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when nested in a parent fragment: becoming visible with the landing list shown puts
        // the parent in landing state, and becoming hidden always puts it back to normal.
        if (getParentFragment() != null) {
            if (isVisibleToUser) {
                if (mLandingRv != null && mLandingRv.getVisibility() == View.VISIBLE) {
                    changeToLandingViewState();
                }
            } else {
                changeToNormalViewState();
            }
        }
        // Pauses or resumes the shared player only when it carries this fragment's TAG.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.instance().getPlayTag().equals(TAG)) {
            if (isVisibleToUser) {
                com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
            } else {
                com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
            }
        }
    }

    private void changeToNormalViewState() {
        // Forwards to whichever of the two parent fragment types hosts this fragment; with any
        // other parent it does nothing.
        if (getParentFragment() instanceof SearchResultCommonFragment) {
            ((SearchResultCommonFragment) getParentFragment()).changeToNormalViewState();
        } else if (getParentFragment() instanceof SearchResultClothesFragment) {
            ((SearchResultClothesFragment) getParentFragment()).changeToNormalViewState();
        }
    }

    private void changeToLandingViewState() {
        // Same forwarding as changeToNormalViewState, for landing state.
        if (getParentFragment() instanceof SearchResultCommonFragment) {
            ((SearchResultCommonFragment) getParentFragment()).changeToLandingViewState();
        } else if (getParentFragment() instanceof SearchResultClothesFragment) {
            ((SearchResultClothesFragment) getParentFragment()).changeToLandingViewState();
        }
    }

    /**
     * The listener is read each time onViewMore fires, so it can be set or replaced at any time.
     */
    public void setOnSearchMoreListener(OnSearchMoreListener onSearchMoreListener) {
        mOnSearchMoreListener = onSearchMoreListener;
    }
}
