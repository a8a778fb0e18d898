/*
 * Shows one platform's search results for a keyword in a paged list, with sort tabs, filter
 * toggles that differ by platform, and a header, and turns a tapped item into a purchase link. The
 * userType argument picks the header in initView, the request in doSearch and the sort codes in
 * updateSortType. setSearchKey and the tab and filter clicks reset paging and call doSearch, or
 * defer it through isSearchKeyChanged until setUserVisibleHint reports the page visible. Each
 * response callback feeds displayData, which clears on the first page and advances the page number
 * or cursor that load-more reuses.
 */
package com.brivavik.bizranking.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.PddManager;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.SearchAllPlatformsAdapterV2;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.SpecialSaleRequests;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.PlatformGoodsService;
import com.brivavik.bizranking.network.bean.BaichuanPidFlRates;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.response.DataPageDiscountViewResponse;
import com.brivavik.bizranking.network.response.DiscountViewListResponse;
import com.brivavik.bizranking.network.response.DiscountViewListStringCursorResponse;
import com.brivavik.bizranking.network.response.GenerateKuaiShouPromotionGoodsUrlResponse;
import com.brivavik.bizranking.network.response.GenerateSuningAppletLinkInfoResponse;
import com.brivavik.bizranking.network.response.GenerateVipPromotionResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.network.response.QueryPddGoodsResponse;
import com.brivavik.bizranking.network.response.QuerySuningGoodsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances should come from newInstance, because onCreate reads user_type and from_page from the
 * argument bundle without a null check. The views are built in onCreateView through initView, and
 * searches only run once resultsRv exists.
 */
public class SearchAllPlatformGoodsResultsFragment extends BaseFragment {

    private LoadMoreRecycleView resultsRv;
    private ProgressBar         mProgressBar;

    private LinearLayout emptyLl;

    // baichuan需要的参数
    private boolean isOpenBaichuanDetail = false;

    private TextView comprehensiveSearchTv;
    private TextView salesSearchTv;
    private TextView priceSearchTv;
    private TextView discountSearchTv;

    private TextView suningSelfFilterTv; // 用于筛选苏宁自营
    private TextView jdSelfFilterTv; // 用于筛选京东自营
    private TextView tmallFilterTv; // 用于筛选天猫商品
    private TextView baiyibutieFilterTv; // 用于筛选百亿补贴

    private TextView mJdBybtFilterTv;//用于筛选京东百亿补贴
    private TextView mTbBybtFilterTv;//用于筛选淘宝百亿补贴

    private TextView tbEventFilterTv;//用于筛选淘宝活动
    private TextView couponFilterTv;//用于筛选优惠券
    private TextView tbHeaderTextTv;

    /**
     * These four are filled from the event search condition JSON in initView. The two texts swap
     * on the event button as it toggles, and materialId is sent with the type 0 search only while
     * that filter is on.
     */
    private String eventFilterNormalText = "";
    private String eventFilterSelectedText = "";
    private String eventFilterBtnBgColor = "";
    private Long materialId = null;

    private boolean isBaiyibutieFiltered;
    private boolean mIsJdBybtFiltered;//是否用于筛选京东百亿补贴
    private boolean mIsTbBybtFiltered;//是否用于筛选淘宝百亿补贴

    /**
     * Stays -1 until initView sets 0 for every type. The meaning of a value depends on userType: 4
     * is the sales tab for type 101 but the discount tab for type 103, and 2 and 3 are the two
     * price directions.
     */
    private int          sortType      = -1;// 排序方式，排序规则具体查看接口
    /**
     * Remembers the last price direction (2 or 3), so that coming back to the price tab from
     * another tab restores it. initView starts it at 2.
     */
    private int          prePriceSortType;// 上一次使用的价格排序规则
    private boolean      onGlobal;// 搜索是否来自全网搜索

    private SearchAllPlatformsAdapterV2 adapter;
    private RecyclerView.ItemDecoration     gridItemDecoration;
    private RecyclerView.ItemDecoration     horizonItemDecoration;
    private LinearLayoutManager             linearLayoutManager;// 商品上下显示的管理器
    private StaggeredGridLayoutManager      staggeredGridLayoutManager;// 商品双列显示的管理器

    /**
     * Set to true only at the end of initView. A showGrid call made before that only stores
     * isShowGrid, which initView then uses to pick the first layout manager.
     */
    private boolean  bInited;// 用户窗体是否加载完毕
    private int      mPageSize = 20;// 接口的分页大小
    /**
     * Holds the next page to request, not the last one loaded. It is reset to 0 by every new
     * search and incremented by displayData after each page arrives.
     */
    private int      mPageNo;// 接口分页页数，当前的页数
    private String   searchKey;// 搜索关键字
    private final String TAG = SearchAllPlatformGoodsResultsFragment.class.getSimpleName();
    private String   pid;
    private double   flRate;
    /**
     * Set when a search is asked for while the page is hidden. setUserVisibleHint runs the pending
     * search when the page shows, and doSearch clears the flag.
     */
    private boolean  isSearchKeyChanged = false;
    private boolean  isShowGrid;

    private TextView pddHeaderTextTv;
    private LinearLayout pddNotAuthLl;
    private TextView pddAuthTv;

    private int userType;

    /**
     * Read by generatePlatformGoodsUrl and by the three link callbacks without null checks, so it
     * must hold the tapped item before any of them run.
     */
    DiscountView mClickItem;//点击购买的商品

    private int mFromPageType;
    private static final String DEFAULT_SEARCH_RECORD_TYPE = "特价_搜索";

    // 快手接口会用到的参数
    private String               mCursor;
    /**
     * Mirrors the last setUserVisibleHint value; searches run at once only while it is true.
     */
    private boolean              isPageVisible         = false; // 用于判断Fragment是否是可見

    private boolean isSuningSelfFiltered = false;
    private boolean isJdSelfFiltered     = false;
    private boolean isTmallFiltered      = false;
    private boolean isTbEventFiltered    = false;

    private boolean isCouponFiltered     = false;

    // vip接口会用到的参数
    private String deviceType;
    private String deviceValue;

    // pdd接口会用到的参数
    private String listId;

    /**
     * Sent with every request of every type; setSearchKey replaces it with the caller's value.
     */
    private String searchRecordType = DEFAULT_SEARCH_RECORD_TYPE;

    /**
     * List callbacks share one flow: return early when shouldCancelAsyncWorker() says so, hide the
     * spinner, hand the list to displayData, and on a missing list or an error end load-more so
     * the footer stops asking for pages. Errors also show the message as a toast. This one reads
     * getCoupons() from the searchTBKCoupon request.
     */
    private ResponseCallBack<ListDiscountViewResponse> searchTBKCoupnCb    = new ResponseCallBack<ListDiscountViewResponse>() {
        @Override
        public void onSuccess(ListDiscountViewResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (response != null && response.getCoupons() != null) {
                displayData(response.getCoupons());
            } else {
                resultsRv.setLoadMoreComplete();
                resultsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            resultsRv.setLoadMoreComplete();
            resultsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };
    /**
     * Same flow for queryJDGoods results, reading getDiscounts() and checking both the response
     * and the list for null.
     */
    private final ResponseCallBack<DiscountViewListResponse>           queryJDGoodsCb          = new ResponseCallBack<DiscountViewListResponse>() {

        @Override
        public void onSuccess(DiscountViewListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (response != null && response.getDiscounts() != null) {
                displayData(response.getDiscounts());
            } else {
                resultsRv.setLoadMoreComplete();
                resultsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            resultsRv.setLoadMoreComplete();
            resultsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }

    };
    /**
     * Besides showing the list, keeps the response's listId for the next queryPddGoods call. Only
     * the response itself is null-checked before the list goes to displayData.
     */
    private final ResponseCallBack<QueryPddGoodsResponse>           queryPddGoodsCb         = new ResponseCallBack<QueryPddGoodsResponse>() {
        @Override
        public void onSuccess(QueryPddGoodsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (response != null) {
                listId = response.getListId();
                displayData(response.getDiscountViews());
            } else {
                resultsRv.setLoadMoreComplete();
                resultsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            resultsRv.setLoadMoreComplete();
            resultsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };
    /**
     * Same flow for querySuningGoods results, reading getDataList() after checking only the
     * response for null.
     */
    private final ResponseCallBack<QuerySuningGoodsResponse>        querySuningGoodsCb      = new ResponseCallBack<QuerySuningGoodsResponse>() {
        @Override
        public void onSuccess(QuerySuningGoodsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (response != null) {
                displayData(response.getDataList());
            } else {
                resultsRv.setLoadMoreComplete();
                resultsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            resultsRv.setLoadMoreComplete();
            resultsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };
    /**
     * Same flow for queryPlatformGoodsPage results of type 103, reading getDiscountViews() after
     * checking only the response for null.
     */
    private final ResponseCallBack<DataPageDiscountViewResponse>          queryVipGoodsCb        = new ResponseCallBack<DataPageDiscountViewResponse>() {
        @Override
        public void onSuccess(DataPageDiscountViewResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (response != null) {
                displayData(response.getDiscountViews());
            } else {
                resultsRv.setLoadMoreComplete();
                resultsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            resultsRv.setLoadMoreComplete();
            resultsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    /**
     * Requests the page held in mPageNo with the current key. Because displayData has already
     * advanced mPageNo, after a first page of 20 items the next request asks for page 1. For type
     * 110 doSearch ignores the number and sends mCursor instead.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener      onLoadMoreListener      = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            doSearch(searchKey, mPageNo, mPageSize);
        }
    };
    /**
     * Each tapped item first goes through LoginManager.startLogin, with this fragment and the item
     * handed to SearchAllPlatformGoodsLoginCallback.
     */
    private final SearchAllPlatformsAdapterV2.OnGenerateUrlCallback onGenerateUrlCallback = item ->
            LoginManager.startLogin(getActivity(), new SearchAllPlatformGoodsLoginCallback(this, item));
    /**
     * Used for type 102 items. A response with a non-empty app id is serialized with Gson and
     * passed on with type 102 and the flag true; a null response, an empty app id or an error
     * falls back to the item's own type and link with the flag false.
     */
    private final ResponseCallBack<GenerateSuningAppletLinkInfoResponse>    generateSuningAppletLinkInfoCb        = new ResponseCallBack<GenerateSuningAppletLinkInfoResponse>() {
        //苏宁小程序成功
        @Override
        public void onSuccess(GenerateSuningAppletLinkInfoResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && !TextUtils.isEmpty(response.getAppId())) {

                String params = new Gson().toJson(response);
                PurchasingClickUtil.click(getActivity(), 102, params, mClickItem.getCashback(), true);

            } else {
                //response为空，或者长度为0，继续走标准流程
                PurchasingClickUtil.click(getActivity(), mClickItem.getUserType(), mClickItem.getLink(), mClickItem.getCashback(), false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            PurchasingClickUtil.click(getActivity(), mClickItem.getUserType(), mClickItem.getLink(), mClickItem.getCashback(), false);
        }
    };
    /**
     * Used for type 103 items. A successful response passes its deeplink and its second URL on
     * under type 103 with the flag true; otherwise, and on error, the item's own type and link are
     * used with the flag false.
     */
    private final ResponseCallBack<GenerateVipPromotionResponse>            generateVipUrlCb                      = new ResponseCallBack<GenerateVipPromotionResponse>() {
        //唯品会小程序成功
        @Override
        public void onSuccess(GenerateVipPromotionResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response!=null&&response.isSuccess()) {
                PurchasingClickUtil.click(getActivity(), 103, response.getDeeplinkUrl(),response.getUlUrl(), mClickItem.getCashback(), true);
            } else {
                PurchasingClickUtil.click(getActivity(), mClickItem.getUserType(), mClickItem.getLink(), mClickItem.getCashback(), false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            PurchasingClickUtil.click(getActivity(), mClickItem.getUserType(), mClickItem.getLink(), mClickItem.getCashback(), false);
        }
    };
    /**
     * Used for type 110 items. Either of the two returned URLs is enough to pass both on under the
     * item's own type with the flag true; with neither, or on error, the item's plain link is used
     * with the flag false.
     */
    private final ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse> generateKuaiShouUrlCb                 = new ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse>() {
        //快手小程序成功
        @Override
        public void onSuccess(GenerateKuaiShouPromotionGoodsUrlResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response!=null&&(!TextUtils.isEmpty(response.getKwaiUrl())||!TextUtils.isEmpty(response.getNebulaKwaiUrl()))) {
                PurchasingClickUtil.click(getActivity(), mClickItem.getUserType(), response.getKwaiUrl(),response.getNebulaKwaiUrl(), mClickItem.getCashback(), true);
            } else {
                //response为空，或者长度为0，继续走标准流程
                PurchasingClickUtil.click(getActivity(), mClickItem.getUserType(), mClickItem.getLink(), mClickItem.getCashback(), false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            PurchasingClickUtil.click(getActivity(), mClickItem.getUserType(), mClickItem.getLink(), mClickItem.getCashback(), false);
        }
    };
    /**
     * Sort tabs re-query only when isChangingSortType says the choice is new, while the price tab
     * always re-queries because each tap flips its direction. Filter toggles flip their flag,
     * redraw all tab and filter styles, and restart from page 0 through changeSearchKey with the
     * unchanged key.
     */
    private final View.OnClickListener                        onClickListener         = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.comprehensive_search_tv) {
                if (isChangingSortType(vId)) {
                    updateSortType(vId);
                    updateSortTypeView();
                    changeSearchKey(searchKey);
                }
            } else if (vId == R.id.sales_search_tv) {
                if (isChangingSortType(vId)) {
                    updateSortType(vId);
                    updateSortTypeView();
                    changeSearchKey(searchKey);
                }
            } else if (vId == R.id.price_search_tv) {
                updateSortType(vId);
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.discount_search_tv) {
                if (isChangingSortType(vId)) {
                    updateSortType(vId);
                    updateSortTypeView();
                    changeSearchKey(searchKey);
                }
            } else if (vId == R.id.baiyibutie_filter_tv) {
                isBaiyibutieFiltered = !isBaiyibutieFiltered;
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.suning_self_filter_tv) {//筛选苏宁自营
                isSuningSelfFiltered = !isSuningSelfFiltered;
                // The adapter also gets the new flag so it can hide those items, and
                // querySuningGoods sends the same flag with the request.
                if (adapter != null){
                    adapter.setHideSuningSelf(isSuningSelfFiltered);
                }
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.jd_self_filter_tv) {//筛选京东自营
                isJdSelfFiltered = !isJdSelfFiltered;
                // As above, the adapter gets the flag and queryJDGoods sends isJdSelfFiltered with
                // the request.
                if (adapter != null){
                    adapter.setHideJdSelf(isJdSelfFiltered);
                }
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.jd_bybt_filter_tv){//筛选京东百亿补贴
                mIsJdBybtFiltered = !mIsJdBybtFiltered;
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.tmall_filter_tv) {//筛选天猫商品
                isTmallFiltered = !isTmallFiltered;
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.tb_bybt_filter_tv) {//筛选淘宝百亿补贴
                mIsTbBybtFiltered = !mIsTbBybtFiltered;
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.event_filter_tv) {//筛选淘宝活动
                isTbEventFiltered = !isTbEventFiltered;
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.coupon_filter_tv) {//筛选优惠券
                isCouponFiltered = !isCouponFiltered;
                updateSortTypeView();
                changeSearchKey(searchKey);
            } else if (vId == R.id.pdd_auth_tv) {//拼多多授权
                // Only starts authorization; no search is started here.
                PddManager.startAuthOnly(getActivity());
            }
        }
    };

    /**
     * Returns true when the tapped tab would change sortType, using each type's codes: 103 maps
     * its discount tab to 4, 101 maps sales to 4, and the rest map sales to 1. Example: type 101
     * with sortType 4 tapping sales gives false, so no request is sent. The price tab matches no
     * condition and would give false, so the click handler does not call this for price.
     */
    private boolean isChangingSortType(int vId) {
        if (userType == 106 || userType == 102 || userType == 110) {
            if ((vId == R.id.comprehensive_search_tv && sortType != 0) || (vId == R.id.sales_search_tv && sortType != 1)) {
                return true;
            }
        } else if (userType == 103) {
            if ((vId == R.id.comprehensive_search_tv && sortType != 0) || (vId == R.id.discount_search_tv && sortType != 4)) {
                return true;
            }
        } else if (userType == 101) {
            if ((vId == R.id.comprehensive_search_tv && sortType != 0) || (vId == R.id.sales_search_tv && sortType != 4)) {
                return true;
            }
        } else {
            if ((vId == R.id.comprehensive_search_tv && sortType != 0) || (vId == R.id.sales_search_tv && sortType != 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts user_type and from_page into the argument bundle that onCreate reads.
     */
    public static SearchAllPlatformGoodsResultsFragment newInstance(int userType, int fromWhichPage) {
        SearchAllPlatformGoodsResultsFragment destFragment = new SearchAllPlatformGoodsResultsFragment();
        Bundle argBundle = new Bundle();
        argBundle.putInt("user_type", userType);
        argBundle.putInt("from_page", fromWhichPage);
        destFragment.setArguments(argBundle);
        return destFragment;
    }

    /**
     * Restarts paging for the given key at page 0 with no cursor, so displayData clears the old
     * rows when the result arrives. While the page is hidden it only marks the search as pending.
     */
    private void changeSearchKey(String searchKey) {
        this.searchKey = searchKey;
        mPageNo = 0;
        mCursor = null;
        if (isPageVisible) {
            resultsRv.scrollToPosition(0);
            doSearch(this.searchKey, mPageNo, mPageSize);
        } else {
            isSearchKeyChanged = true;
        }
    }

    /**
     * Dispatches by userType; any type not listed, 0 included, uses searchTBKCoupon. Type 106
     * searches only when logged in and the current user id is in the stored authorized id list;
     * otherwise it hides the spinner, clears the rows and disables load-more. Type 110 pages by
     * mCursor, the rest by page number.
     */
    private void doSearch(String searchKey, int mPageNo, int mPageSize) {
        isSearchKeyChanged = false;
        if (userType == 106) {
            if (checkLogin() && BizrankingPreHelper.getPddAuthUserIds().contains(UserRepository.getCurrentUser().getUserId())) {
                queryPddGoods(searchKey, mPageNo, mPageSize);
            } else {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
                adapter.clearData();
                resultsRv.setLoadMoreComplete();
                resultsRv.setCanLoadMore(false);
            }
        } else if (userType == 102) {
            querySuningGoods(searchKey, mPageNo, mPageSize);
        } else if (userType == 103) {
            queryVipGoods(searchKey, mPageNo, mPageSize);
        } else if (userType == 110) {
            queryKwaiGoods(searchKey, mCursor, mPageSize);
        } else if (userType == 101) {
            queryJDGoods(searchKey,mPageNo, mPageSize);
        } else {
            searchTBKCoupon(searchKey, mPageNo, mPageSize);
        }
    }


    /**
     * Branches on the tapped item's own user type, not the fragment's. Types 102, 103 and 110 ask
     * the server for a link and finish in their callbacks; 106 builds a request object and passes
     * it straight to PurchasingClickUtil.click; any other type clicks the item's link at once with
     * a cashback of 0.
     */
    final void generatePlatformGoodsUrl() {

        switch (mClickItem.getUserType()) {
            case 102:
                MemberOrderService.generateSuningAppletLinkInfo(mClickItem.getLink(),
                                                                  mClickItem.getCouponUrl(),
                                                                  "YOUR_SUNING_APP_ID",
                                                                  null,
                                                                  null,
                                                                  null,
                                                                  TAG,
                                                                  generateSuningAppletLinkInfoCb);
                break;
            case 103:
                MemberOrderService.generateVipPromotionUrl(mClickItem.getLink(),
                                                          mClickItem.getGoodsId(),
                                                          "YOUR_VIP_APP_KEY",
                                                          null,
                                                          null,
                                                          null,
                                                          TAG,
                                                          generateVipUrlCb);
                break;
            case 106:
                final GeneratePddPromotionGoodsUrlRequest pddRequest = new GeneratePddPromotionGoodsUrlRequest(mClickItem.getLink(),
                                                                                                               mClickItem.getItemId(),
                                                                                                               "YOUR_PDD_PID",
                                                                                                               "22",
                                                                                                               null,
                                                                                                               null);
                PurchasingClickUtil.click(getActivity(), 106, mClickItem.getLink(), mClickItem.getCashback(), true, pddRequest);
                break;
            case 110:
                MemberOrderService.generateKuaiShouPromotionGoodsUrl(mClickItem.getTargetType(),
                                                                       mClickItem.getTargetId(),
                                                                       mClickItem.getLongItemId(),
                                                                       "YOUR_KWAI_PID",
                                                                       TAG,
                                                                       generateKuaiShouUrlCb);
                break;
            default:
                PurchasingClickUtil.click(getActivity(), mClickItem.getUserType(), mClickItem.getLink(), 0f);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLoopBack can receive events for the
        // fragment's whole life, even while its view is gone.
        EventBus.getDefault().register(this);

        bInited = false;
        mPageNo = 0;
        mCursor = null;
        // getArguments() is used without a null check. from_page defaults to -1, which matches no
        // case in the switch below and is not 5.
        userType = getArguments().getInt("user_type");
        mFromPageType = getArguments().getInt("from_page", -1);
        GetInitDataResponse initDataResponse = BizrankingPreHelper.getInitData();
        // Runs only for type 0 with stored init data. The source page picks which pid and cashback
        // rate the adapter later receives; page 4 shares pageType 3 with page 3 but takes the
        // product page rate. When baiChuanRate is null, pageType stays -1.
        if (initDataResponse != null && userType == 0) {//淘宝采用百川直接跳转
            List<Integer> baiChuanPath = initDataResponse.getBaiChuanMediaCartPath();
            BaichuanPidFlRates baiChuanRate = initDataResponse.getBaichuanPagePidFlRate();
            int pageType = -1;
            PidFlRate pidFlRate = null;
            if (baiChuanRate != null) {
                switch (mFromPageType) {
                    case 1:
                        pageType = 1;
                        pidFlRate = baiChuanRate.getSpecialSalePage();
                        break;
                    case 2:
                        pageType = 2;
                        pidFlRate = baiChuanRate.getRankingPage();
                        break;
                    case 3:
                        pageType = 3;
                        pidFlRate = baiChuanRate.getDiscountPage();
                        break;
                    case 4:
                        pageType = 3;
                        pidFlRate = baiChuanRate.getProductPage();
                        break;
                    default:
                        break;
                }
                if (pidFlRate != null) {
                    pid = pidFlRate.getPid();
                    flRate = pidFlRate.getCashbackRate();
                }
            }
            // The flag is set when the configured path list contains the page type; for example
            // from page 4 with a list of [1, 3], pageType 3 is found and the flag becomes true. An
            // empty list leaves it false.
            if (!baiChuanPath.isEmpty()) {
                isOpenBaichuanDetail = baiChuanPath.contains(pageType);
            }
        }

        //来源页为5时，默认开启百亿补贴筛选
        if (mFromPageType == 5){
            // These presets are drawn as selected by updateSortTypeView at the end of initView and
            // are sent with the first request.
            mIsTbBybtFiltered = true;
            mIsJdBybtFiltered = true;
            isBaiyibutieFiltered = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all_platform_goods_results, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels every request tagged with TAG, so no response callback runs for the destroyed
        // fragment.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * Must run before any search: it creates resultsRv, the adapter and the sort tabs that
     * doSearch, displayData and updateSortTypeView use. Each branch inflates a different header,
     * finds only the filters that header has, and leaves the other filter fields null; every
     * branch starts at sortType 0 with price direction 2.
     */
    private void initView(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Stays visible until the first response callback, or the type 106 path in doSearch, hides
        // it.
        mProgressBar.setVisibility(View.VISIBLE);
        resultsRv = (LoadMoreRecycleView) view.findViewById(R.id.results_rv);
        String platformName = null;
        final TextView headerTextTv;
        View headerView;
        if (userType == 106) {
            sortType = 0;
            prePriceSortType = 2;
            // Inflated with no parent; it is attached to the list later in this method through
            // addHeaderView.
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_pdd_goods, null);
            pddHeaderTextTv = (TextView) headerView.findViewById(R.id.pdd_header_text_tv);
            pddNotAuthLl = (LinearLayout) headerView.findViewById(R.id.pdd_not_auth_ll);
            pddAuthTv = (TextView) headerView.findViewById(R.id.pdd_auth_tv);
            baiyibutieFilterTv = (TextView) headerView.findViewById(R.id.baiyibutie_filter_tv);
            couponFilterTv = (TextView) headerView.findViewById(R.id.coupon_filter_tv);
            emptyLl = (LinearLayout) headerView.findViewById(R.id.empty_ll);
            baiyibutieFilterTv.setOnClickListener(onClickListener);
            platformName = getString(R.string.pdd);
            headerTextTv = pddHeaderTextTv;
        } else if (userType == 102) {
            sortType = 0;
            prePriceSortType = 2;
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_suning_goods, null);
            suningSelfFilterTv = (TextView) headerView.findViewById(R.id.suning_self_filter_tv);
            couponFilterTv = (TextView) headerView.findViewById(R.id.coupon_filter_tv);
            emptyLl = (LinearLayout) headerView.findViewById(R.id.empty_ll);
            suningSelfFilterTv.setOnClickListener(onClickListener);
            platformName = getString(R.string.suning);
            headerTextTv = (TextView) headerView.findViewById(R.id.suning_header_text_tv);
        } else if (userType == 103) {
            sortType = 0;
            prePriceSortType = 2;
            // The device pair chosen here is sent with every queryVipGoods request.
            if (!TextUtils.isEmpty(BizrankingPreHelper.getOaid())) {
                deviceType = "OAID";
                deviceValue = BizrankingPreHelper.getOaid();
            } else if (!TextUtils.isEmpty(BizrankingPreHelper.getIMEI())) {
                deviceType = "IMEI";
                deviceValue = BizrankingPreHelper.getIMEI();
            } else {
                deviceType = null;
                deviceValue = null;
            }
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_all_platform_goods_instruction, null);
            emptyLl = (LinearLayout) headerView.findViewById(R.id.empty_ll);
            platformName = getString(R.string.wph);
            headerTextTv = (TextView) headerView.findViewById(R.id.header_text_tv);
        } else if (userType == 110) {
            sortType = 0;
            prePriceSortType = 2;
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_all_platform_goods_instruction, null);
            emptyLl = (LinearLayout) headerView.findViewById(R.id.empty_ll);
            platformName = getString(R.string.kwai);
            headerTextTv = (TextView) headerView.findViewById(R.id.header_text_tv);
        } else if (userType == 101){
            sortType = 0;
            prePriceSortType = 2;
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_jd_goods, null);
            jdSelfFilterTv = (TextView) headerView.findViewById(R.id.jd_self_filter_tv);
            couponFilterTv = (TextView) headerView.findViewById(R.id.coupon_filter_tv);
            mJdBybtFilterTv = (TextView)headerView.findViewById(R.id.jd_bybt_filter_tv);
            emptyLl = (LinearLayout) headerView.findViewById(R.id.empty_ll);
            jdSelfFilterTv.setOnClickListener(onClickListener);
            mJdBybtFilterTv.setOnClickListener(onClickListener);
            platformName = getString(R.string.jd);
            headerTextTv = (TextView) headerView.findViewById(R.id.jd_header_text_tv);
        } else {
            sortType = 0;
            prePriceSortType = 2;
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_search_tbk_goods, null);
            tmallFilterTv = (TextView) headerView.findViewById(R.id.tmall_filter_tv);
            tbEventFilterTv = (TextView) headerView.findViewById(R.id.event_filter_tv);
            couponFilterTv = (TextView) headerView.findViewById(R.id.coupon_filter_tv);
            mTbBybtFilterTv = (TextView) headerView.findViewById(R.id.tb_bybt_filter_tv);
            tbHeaderTextTv = (TextView) headerView.findViewById(R.id.header_text_tv);
            emptyLl = (LinearLayout) headerView.findViewById(R.id.empty_ll);
            platformName = getString(R.string.tb_and_tmall);
            headerTextTv = tbHeaderTextTv;

            // The event button is driven by a JSON string in the init data. A missing key or wrong
            // value type throws JSONException, an unparseable color throws
            // IllegalArgumentException, and both hide the button in the catch below.
            GetInitDataResponse initDataResponse = BizrankingPreHelper.getInitData();
            String eventSearchStr = initDataResponse!=null?initDataResponse.getEventSearchCondition():"";
            if (!TextUtils.isEmpty(eventSearchStr)){
                try {
                    JSONObject eventSearch = new JSONObject(eventSearchStr);
                    long curTime = System.currentTimeMillis();
                    long startTime = eventSearch.getLong("startTime");
                    long endTime = eventSearch.getLong("endTime");
                    materialId = eventSearch.getLong("materialId");
                    eventFilterNormalText = eventSearch.getString("buttonTextBeforeClick");
                    eventFilterSelectedText = eventSearch.getString("buttonTextAfterClick");
                    eventFilterBtnBgColor = eventSearch.getString("buttonColor");
                    //确保数据完整性，才显示按钮
                    if (startTime <= curTime && curTime <= endTime
                            && !TextUtils.isEmpty(eventFilterNormalText) && !TextUtils.isEmpty(eventFilterSelectedText)
                            && materialId != null){
                        tbEventFilterTv.setVisibility(View.VISIBLE);
                        //没有颜色值时，按钮继续沿用默认的样式
                        if (!TextUtils.isEmpty(eventFilterBtnBgColor)){
                            // Builds a background with 18dp corners: the unselected state is a 1dp
                            // outline in the configured color and the selected state is filled
                            // with it.
                            StateListDrawable bgDrawable = new StateListDrawable();

                            GradientDrawable nomalDrawable = new GradientDrawable();
                            nomalDrawable.setCornerRadius(PlatformUtil.dip2px(18f));
                            nomalDrawable.setStroke(PlatformUtil.dip2px(1f),Color.parseColor(eventFilterBtnBgColor));
                            bgDrawable.addState(new int[]{-android.R.attr.state_selected},nomalDrawable);

                            GradientDrawable selectedDrawable = new GradientDrawable();
                            selectedDrawable.setCornerRadius(PlatformUtil.dip2px(18f));
                            selectedDrawable.setColor(Color.parseColor(eventFilterBtnBgColor));
                            bgDrawable.addState(new int[]{android.R.attr.state_selected},selectedDrawable);

                            // The state rows line up with the colors array by index: unselected
                            // text uses the event color, selected text is white so it reads on the
                            // filled background.
                            int[][] state = new int[][]{
                                    // Unselected state
                                    new int[]{-android.R.attr.state_selected},

                                    // Selected state
                                    new int[]{android.R.attr.state_selected}
                            };
                            //Text colors per state
                            int[] colors = new int[]{
                                    Color.parseColor(eventFilterBtnBgColor),
                                    ContextCompat.getColor(getActivity(),R.color.white)
                            };
                            ColorStateList csl = new ColorStateList(state, colors);

                            tbEventFilterTv.setTextColor(csl);
                            tbEventFilterTv.setBackground(bgDrawable);
                        }

                        // Sets the starting state and text; later toggles are drawn by
                        // updateSortTypeView, which swaps in the selected text.
                        tbEventFilterTv.setSelected(isTbEventFiltered);
                        tbEventFilterTv.setText(eventFilterNormalText);
                        tbEventFilterTv.setOnClickListener(onClickListener);
                    }else {
                        tbEventFilterTv.setVisibility(View.GONE);
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    tbEventFilterTv.setVisibility(View.GONE);
                }
            }else {
                tbEventFilterTv.setVisibility(View.GONE);
            }

            tmallFilterTv.setOnClickListener(onClickListener);
            mTbBybtFilterTv.setOnClickListener(onClickListener);
        }
        // Source page 1 uses the _now variant of the instruction string, every other source the
        // plain one. For type 0, onResume may replace this text.
        if (mFromPageType == 1) {
            headerTextTv.setText(getString(R.string.search_platform_goods_instruction_now, platformName));
        } else {
            headerTextTv.setText(getString(R.string.search_platform_goods_instruction, platformName));
        }
        //优惠券筛选赋监听
        if (couponFilterTv!=null){
            couponFilterTv.setOnClickListener(onClickListener);
        }

        // Must come before the layout manager choice and updateSortTypeView, since it creates the
        // managers, decorations and sort tabs they use.
        initGridView(view);
        adapter = new SearchAllPlatformsAdapterV2(getActivity(), userType, isShowGrid);
        // The pid and rate found in onCreate reach the adapter only when the detail path is
        // enabled for type 0.
        if (isOpenBaichuanDetail && userType == 0) {
            adapter.setSearchParams(pid, flRate);
        }
        if (isShowGrid) {
            resultsRv.setLayoutManager(staggeredGridLayoutManager);
            resultsRv.addItemDecoration(gridItemDecoration);
        } else {
            resultsRv.setLayoutManager(linearLayoutManager);
            resultsRv.addItemDecoration(horizonItemDecoration);
        }
        resultsRv.setAdapter(adapter);
        resultsRv.setOnLoadMoreListener(onLoadMoreListener);
        resultsRv.addHeaderView(headerView);
        adapter.setUrlCallback(onGenerateUrlCallback);
        // With GAP_HANDLING_NONE the grid does not rebalance its columns on its own; the
        // idle-scroll listener below does that instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        // 滚动停止时，重新分配瀑布流的列并刷新分割线
        resultsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only acts while the grid manager is in use; in list mode nothing needs
                    // rebalancing.
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });

        // Draws the starting tab and filter state, including filters preset by source page 5.
        // bInited is set last so showGrid can act from then on.
        updateSortTypeView();
        bInited = true;
    }

    /**
     * Used by the page-numbered types; passing a null cursor also clears mCursor.
     */
    private void displayData(List<DiscountView> data) {
        displayData(data, null);
    }

    /**
     * Replaces the rows on a first page (mPageNo 0, or type 110 with no cursor yet) and shows the
     * empty view when that page has no items; later pages go to setData without clearing. The
     * adapter is told which subsidy flag to honour: types 0 and 1 use mIsTbBybtFiltered, 101
     * mIsJdBybtFiltered, 106 isBaiyibutieFiltered, others none. Example: a first page of 20 items
     * sets mPageNo to 1 and keeps load-more on.
     */
    private void displayData(List<DiscountView> data, String cursor) {
        if (mPageNo == 0 || (userType == 110 && mCursor == null)) {
            adapter.clearData();
            if (data.isEmpty()){
                emptyLl.setVisibility(View.VISIBLE);
            } else {
                emptyLl.setVisibility(View.GONE);
            }
        }
        resultsRv.setLoadMoreComplete();
        // 设置是否隐藏百亿补贴
        if (userType == 0 || userType == 1){
            adapter.setHideBaiyibutie(mIsTbBybtFiltered);
        } else if(userType == 101){
            adapter.setHideBaiyibutie(mIsJdBybtFiltered);
        } else if (userType == 106){
            adapter.setHideBaiyibutie(isBaiyibutieFiltered);
        } else {
            adapter.setHideBaiyibutie(false);
        }
        adapter.setData(data);

        mPageNo++;
        mCursor = cursor;
        // Only an empty page turns load-more off; a short but non-empty page still allows one more
        // request.
        resultsRv.setCanLoadMore(data.size() > 0);
    }

    /**
     * Can be called before the view exists; the flag is then applied by initView. Afterwards it
     * removes the current decoration before adding the other one, so repeated toggles do not stack
     * decorations.
     */
    public void showGrid(boolean isShowGrid) {
        this.isShowGrid = isShowGrid;
        if (!bInited) {
            return;
        }
        if (isShowGrid) {
            resultsRv.removeItemDecoration(horizonItemDecoration);
            resultsRv.setLayoutManager(staggeredGridLayoutManager);
            resultsRv.addItemDecoration(gridItemDecoration);
        } else {
            resultsRv.removeItemDecoration(gridItemDecoration);
            resultsRv.setLayoutManager(linearLayoutManager);
            resultsRv.addItemDecoration(horizonItemDecoration);
        }
        adapter.setGrid(isShowGrid);
    }

    /**
     * The 8 passed to StaggeredDividerItemDecoration is given as is, while the list divider
     * converts it with dip2px. Type 103 swaps the sales tab for a discount tab, matching its codes
     * in updateSortType.
     */
    private void initGridView(View view) {
        int dividerPadding = 8;
        gridItemDecoration = new StaggeredDividerItemDecoration(getActivity(), dividerPadding, dividerPadding, 0, true);
        horizonItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.transparent).size(PlatformUtil.dip2px(dividerPadding)).build();
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        comprehensiveSearchTv = (TextView) view.findViewById(R.id.comprehensive_search_tv);
        salesSearchTv = (TextView) view.findViewById(R.id.sales_search_tv);
        priceSearchTv = (TextView) view.findViewById(R.id.price_search_tv);
        discountSearchTv = (TextView) view.findViewById(R.id.discount_search_tv);
        if (userType == 103) {
            salesSearchTv.setVisibility(View.GONE);
            discountSearchTv.setVisibility(View.VISIBLE);
        } else {
            salesSearchTv.setVisibility(View.VISIBLE);
            discountSearchTv.setVisibility(View.GONE);
        }
        comprehensiveSearchTv.setOnClickListener(onClickListener);
        salesSearchTv.setOnClickListener(onClickListener);
        priceSearchTv.setOnClickListener(onClickListener);
        discountSearchTv.setOnClickListener(onClickListener);
    }

    /**
     * Refreshes the header each time the page resumes, since member status and authorization may
     * change while the user is away. tbHeaderTextTv is set only by the type 0 header and
     * pddHeaderTextTv only by type 106, so at most one branch runs. Status 1 restores the grey
     * instruction text; any other value shows the red prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tbHeaderTextTv != null) {
            if (BizrankingPreHelper.getCurrentUserTbkMemberStatus() == 1) {
                tbHeaderTextTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_666666));
                String platformName = getString(R.string.tb_and_tmall);
                if (mFromPageType == 1) {
                    tbHeaderTextTv.setText(getString(R.string.search_platform_goods_instruction_now, platformName));
                } else {
                    tbHeaderTextTv.setText(getString(R.string.search_platform_goods_instruction, platformName));
                }
            } else {
                tbHeaderTextTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.sub_red));
                tbHeaderTextTv.setText(R.string.search_tb_goods_without_oauth_instruction);
            }
        } else if (pddHeaderTextTv != null) {
            if (checkLogin() && BizrankingPreHelper.getPddAuthUserIds().contains(UserRepository.getCurrentUser().getUserId())) {
                pddHeaderTextTv.setVisibility(View.VISIBLE);
                pddNotAuthLl.setVisibility(View.GONE);
                // The auth button's listener is removed once authorized and attached only while
                // authorization is missing.
                pddAuthTv.setOnClickListener(null);
            } else {
                pddHeaderTextTv.setVisibility(View.GONE);
                pddNotAuthLl.setVisibility(View.VISIBLE);
                pddAuthTv.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Runs on the main thread. Event 54 only matters to type 106: it reloads the current key from
     * page 0 with the spinner shown, through setSearchKey, so a hidden page defers the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage msg) {
        if (msg.getEventType() == 54 && userType == 106) {//重新加载拼多多搜索结果
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            setSearchKey(searchKey,onGlobal,searchRecordType);
        }
    }

    /**
     * Entry point for a new search. Stores the record type and global flag used by every later
     * request, resets paging, and tells an existing adapter the source flag. Searches now when
     * visible, otherwise marks the search as pending.
     */
    public void setSearchKey(String searchKey, boolean onGlobal, String searchRecordType) {
        this.searchRecordType = searchRecordType;
        this.onGlobal = onGlobal;
        this.searchKey = searchKey;
        mPageNo = 0;
        mCursor = null;
        if (adapter != null) {
            adapter.setSpecialSource(onGlobal);
        }
        if (isPageVisible) {
            resultsRv.scrollToPosition(0);
            doSearch(this.searchKey, mPageNo, mPageSize);
        } else {
            isSearchKeyChanged = true;
        }
    }

    /**
     * May be called before onCreateView, so the pending search waits for resultsRv. The pending
     * flag stays set until doSearch clears it, so a later visible call retries.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isPageVisible = isVisibleToUser;
        if (isVisibleToUser && isSearchKeyChanged) {
            if (resultsRv != null) {
                resultsRv.scrollToPosition(0);
                doSearch(this.searchKey, mPageNo, mPageSize);
            }
        }
    }

    /**
     * 仅针对淘宝的搜索，同时设置是否筛选天猫商品
     */
    public void setSearchKey(String searchKey, boolean onGlobal, boolean isTmallFiltered, String searchRecordType) {
        // The flag and its button are updated before delegating, so the search that follows
        // already sends the new value.
        this.isTmallFiltered = isTmallFiltered;
        if (tmallFilterTv != null) {
            tmallFilterTv.setSelected(isTmallFiltered);
            tmallFilterTv.setTypeface(null, isTmallFiltered ? Typeface.BOLD : Typeface.NORMAL);
        }
        setSearchKey(searchKey, onGlobal, searchRecordType);
    }

    /**
     * Maps a tapped tab to a sortType code for the current user type. Tapping price flips between
     * 2 and 3 when price is already active, otherwise restores prePriceSortType. Example: from 0
     * with prePriceSortType 2, price gives 2; price again gives 3 and stores 3; sales gives 1;
     * price then gives 3 again.
     */
    private void updateSortType(int vId) {
        if (userType == 106 || userType == 102 || userType == 110) {
            if (vId == R.id.comprehensive_search_tv) {
                sortType = 0;// 综合
            } else if (vId == R.id.sales_search_tv) {
                sortType = 1;// 销量排序
            } else if (vId == R.id.price_search_tv) {
                if (sortType == 2 || sortType == 3) {
                    if (sortType == 3) {
                        sortType = 2;// 升序排列
                        prePriceSortType = 2;
                    } else {
                        sortType = 3;// 降序排列
                        prePriceSortType = 3;
                    }
                } else {
                    sortType = prePriceSortType;
                }
            }
        } else if (userType == 103) {
            if (vId == R.id.comprehensive_search_tv) {
                sortType = 0;// 综合
            } else if (vId == R.id.discount_search_tv) {
                sortType = 4;// 折扣
            } else if (vId == R.id.price_search_tv) {
                if (sortType == 2 || sortType == 3) {
                    if (sortType == 3) {
                        sortType = 2;// 升序排列
                        prePriceSortType = 2;
                    } else {
                        sortType = 3;// 降序排列
                        prePriceSortType = 3;
                    }
                } else {
                    sortType = prePriceSortType;
                }
            }
        } else if (userType == 101){
            if (vId == R.id.comprehensive_search_tv){
                sortType = 0;// 综合
            } else if (vId == R.id.sales_search_tv) {
                sortType = 4;// 销量排序
            } else if (vId == R.id.price_search_tv){
                if (sortType == 2 || sortType == 3) {
                    if (sortType == 3) {
                        sortType = 2;// 升序排列
                        prePriceSortType = 2;
                    } else {
                        sortType = 3;// 降序排列
                        prePriceSortType = 3;
                    }
                } else {
                    sortType = prePriceSortType;
                }
            }
        } else {
            if (vId == R.id.comprehensive_search_tv) {
                sortType = 0;// 综合
            } else if (vId == R.id.sales_search_tv) {
                sortType = 1;// 销量排序
            } else if (vId == R.id.price_search_tv) {
                if (sortType == 2 || sortType == 3) {
                    if (sortType == 3) {
                        sortType = 2;// 升序排列
                        prePriceSortType = 2;
                    } else {
                        sortType = 3;// 降序排列
                        prePriceSortType = 3;
                    }
                } else {
                    sortType = prePriceSortType;
                }
            }
        }
    }

    /**
     * Highlights the tab matching sortType and resets the others, then copies each filter flag
     * onto its button where that button exists. The branches end by testing sortType alone, so 4
     * with type 101 reaches the second branch and highlights sales, while 4 with 103 reaches the
     * last one and highlights discount. A sortType of -1 matches none.
     */
    private void updateSortTypeView() {
        if (sortType == 0 && userType == 0 || sortType == 0 && userType == 101 || sortType == 0) {
            comprehensiveSearchTv.setSelected(true);
            comprehensiveSearchTv.setTypeface(null, Typeface.BOLD);
            salesSearchTv.setSelected(false);
            salesSearchTv.setTypeface(null, Typeface.NORMAL);
            priceSearchTv.setSelected(false);
            priceSearchTv.setTypeface(null, Typeface.NORMAL);
            priceSearchTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            discountSearchTv.setSelected(false);
            discountSearchTv.setTypeface(null, Typeface.NORMAL);
        } else if (sortType == 1 && userType == 0 || sortType == 4 && userType == 101 || sortType == 1) {
            comprehensiveSearchTv.setSelected(false);
            comprehensiveSearchTv.setTypeface(null, Typeface.NORMAL);
            salesSearchTv.setSelected(true);
            salesSearchTv.setTypeface(null, Typeface.BOLD);
            priceSearchTv.setSelected(false);
            priceSearchTv.setTypeface(null, Typeface.NORMAL);
            priceSearchTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            discountSearchTv.setSelected(false);
            discountSearchTv.setTypeface(null, Typeface.NORMAL);
        } else if (sortType == 2 && userType == 0 || sortType == 2 && userType == 101 || sortType == 2) {
            comprehensiveSearchTv.setSelected(false);
            comprehensiveSearchTv.setTypeface(null, Typeface.NORMAL);
            salesSearchTv.setSelected(false);
            salesSearchTv.setTypeface(null, Typeface.NORMAL);
            priceSearchTv.setSelected(true);
            priceSearchTv.setTypeface(null, Typeface.BOLD);
            // The price tab's icon shows the active direction; the other branches set the neutral
            // icon.
            priceSearchTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_shengxu_red, 0);
            discountSearchTv.setSelected(false);
            discountSearchTv.setTypeface(null, Typeface.NORMAL);
        } else if (sortType == 3 && userType == 0 || sortType == 3 && userType == 101 || sortType == 3) {
            comprehensiveSearchTv.setSelected(false);
            comprehensiveSearchTv.setTypeface(null, Typeface.NORMAL);
            salesSearchTv.setSelected(false);
            salesSearchTv.setTypeface(null, Typeface.NORMAL);
            priceSearchTv.setSelected(true);
            priceSearchTv.setTypeface(null, Typeface.BOLD);
            priceSearchTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_jiangxu_red, 0);
            discountSearchTv.setSelected(false);
            discountSearchTv.setTypeface(null, Typeface.NORMAL);
        } else if (sortType == 4) {
            comprehensiveSearchTv.setSelected(false);
            comprehensiveSearchTv.setTypeface(null, Typeface.NORMAL);
            salesSearchTv.setSelected(false);
            salesSearchTv.setTypeface(null, Typeface.NORMAL);
            priceSearchTv.setSelected(false);
            priceSearchTv.setTypeface(null, Typeface.NORMAL);
            priceSearchTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_sort_normal, 0);
            discountSearchTv.setSelected(true);
            discountSearchTv.setTypeface(null, Typeface.BOLD);
        }
        if (baiyibutieFilterTv != null) {
            baiyibutieFilterTv.setSelected(isBaiyibutieFiltered);
            baiyibutieFilterTv.setTypeface(null, isBaiyibutieFiltered ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (suningSelfFilterTv != null) {
            suningSelfFilterTv.setSelected(isSuningSelfFiltered);
            suningSelfFilterTv.setTypeface(null, isSuningSelfFiltered ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (jdSelfFilterTv != null) {
            jdSelfFilterTv.setSelected(isJdSelfFiltered);
            jdSelfFilterTv.setTypeface(null, isJdSelfFiltered ? Typeface.BOLD : Typeface.NORMAL);
        }

        if (mJdBybtFilterTv != null){
            mJdBybtFilterTv.setSelected(mIsJdBybtFiltered);
            mJdBybtFilterTv.setTypeface(null,mIsJdBybtFiltered ? Typeface.BOLD : Typeface.NORMAL);
        }

        if (tmallFilterTv != null) {
            tmallFilterTv.setSelected(isTmallFiltered);
            tmallFilterTv.setTypeface(null, isTmallFiltered ? Typeface.BOLD : Typeface.NORMAL);
        }

        if (mTbBybtFilterTv != null){
            mTbBybtFilterTv.setSelected(mIsTbBybtFiltered);
            mTbBybtFilterTv.setTypeface(null,mIsTbBybtFiltered ? Typeface.BOLD : Typeface.NORMAL);
        }

        // Updated only while the button is visible; initView hides it when the event config is
        // absent, out of its time window or malformed.
        if (tbEventFilterTv != null) {
            if (tbEventFilterTv.getVisibility() == View.VISIBLE){
                tbEventFilterTv.setSelected(isTbEventFiltered);
                tbEventFilterTv.setText(isTbEventFiltered?eventFilterSelectedText:eventFilterNormalText);
                tbEventFilterTv.setTypeface(null,isTbEventFiltered ? Typeface.BOLD : Typeface.NORMAL);
            }
        }

        if (couponFilterTv !=null){
            couponFilterTv.setSelected(isCouponFiltered);
            couponFilterTv.setTypeface(null,isCouponFiltered ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Empties the list and shows the spinner while a new search is awaited. It neither resets
     * mPageNo nor starts a search, and resultsRv is used unchecked, so the view must exist.
     */
    public void clear(){
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.clearData();
        }
        resultsRv.setLoadMoreComplete();
        resultsRv.setCanLoadMore(false);
    }

    /* 淘宝商品接口调用 */
    private void searchTBKCoupon(String searchKey, int mPageNo, int mPageSize) {
        // materialId is sent only while the event filter is on, otherwise null.
        SpecialSaleRequests.searchTbkCouponAdvanced(searchKey, mPageNo, mPageSize,
                                                    sortType, onGlobal, isTmallFiltered,
                                                    isTbEventFiltered ? materialId : null, isCouponFiltered,
                                                    searchRecordType, mIsTbBybtFiltered,
                                                    TAG, searchTBKCoupnCb);
    }

    /* 拼多多商品接口调用 */
    private void queryPddGoods(String searchKey, int mPageNo, int mPageSize) {
        // listId is whatever the last response stored, null before any.
        PlatformGoodsService.queryPddGoods(searchKey, mPageNo, mPageSize,
                                           sortType, listId, isCouponFiltered,
                                           isBaiyibutieFiltered,searchRecordType,TAG, queryPddGoodsCb);
    }


    /* 京东商品接口调用 */
    private void queryJDGoods(String searchKey, int pageNo, int pageSize){
        // Here the sort type comes before the page number and size in the argument list.
        TbkMemberRequests.queryJdGoods(searchKey,sortType,pageNo,pageSize,
                isJdSelfFiltered,isCouponFiltered,searchRecordType,mIsJdBybtFiltered,
                TAG,queryJDGoodsCb);
    }

    /*
     * 唯品会商品接口调用
     * deviceType	设备类型（OAID ｜ IMEI）
     * deviceValue	设备类型对应的值
     */
    private void queryVipGoods(String searchKey, int pageNo, int pageSize) {
        // deviceType and deviceValue are the pair chosen in initView and may both be null.
        PlatformGoodsService.queryPlatformGoodsPage(searchKey, pageNo, pageSize, sortType, deviceType, deviceValue, searchRecordType, TAG, queryVipGoodsCb);
    }

    /* 苏宁商品接口调用 */
    private void querySuningGoods(String searchKey, int pageNo, int pageSize) {
        PlatformGoodsService.querySuningGoods(searchKey, pageNo, pageSize, sortType,
                                              isSuningSelfFiltered, isCouponFiltered,
                                              searchRecordType, TAG, querySuningGoodsCb);
    }


    /*
    * 搜索快手商品
    * String cursor  第一次请求，会话cursor参数置空
    * */
    private void queryKwaiGoods(String searchKey, String cursor, int count) {
        // Pages by cursor instead of page number: a null cursor asks for the first page, and each
        // response's cursor goes through displayData into mCursor for the next load-more. Unlike
        // the field callbacks, its error path also hides the spinner.
        PlatformGoodsService.queryKuaishouGoods(searchKey, cursor, count, sortType, searchRecordType, TAG, new RetrofitCallBack<DiscountViewListStringCursorResponse>() {
            @Override
            public void onSuccess(DiscountViewListStringCursorResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (response != null) {
                    displayData(response.getItemList(), response.getCursor());
                } else {
                    resultsRv.setLoadMoreComplete();
                    resultsRv.setCanLoadMore(false);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
                resultsRv.setLoadMoreComplete();
                resultsRv.setCanLoadMore(false);
                showToast(e.getMessage());
            }
        });
    }
}
