/*
 * Shows a paged list of shops on promotion for a search, optionally pinning one shop at the top.
 * onCreate reads the search filters and a top item id from the intent. With an id above zero it
 * reports a read and fetches that pinned shop first, and that callback (success or error) then
 * requests the first page of shops. Otherwise it requests shops directly. Each shops response adds
 * the pinned shop on page 0, filters it out of the list, advances pageIndex and toggles load-more.
 * onStop cancels every request under logTag, and onRestart resends whichever request the loading
 * flags show was in flight.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.ShopsOnSalesAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.PurchasePromotionShopDisplayView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchTargetToPromotionResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShopsOnSalesActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Page size sent with every shops request, including load-more pages.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Used as the tag on every request from this screen and as the cancel tag in onStop, so one
     * call cancels them all.
     */
    private final String logTag = ShopsOnSalesActivity.class.getSimpleName();

    private LoadMoreRecycleView shopsRecyclerView;
    private ShopsOnSalesAdapter shopsAdapter;

    /**
     * Filters for the shops search; onCreate clears the necessary word, domestic flag and price
     * bounds before any request uses it.
     */
    private SearchBean searchBean;
    /**
     * Zero when the intent lacks the extra; only a value above zero triggers the pinned-shop
     * fetch.
     */
    private int topItemId;
    /**
     * Zero-based page to request next; it rises only after a non-empty page arrives, so an empty
     * or failed response leaves it unchanged.
     */
    private int pageIndex = 0;

    private String input;
    private String brandId;
    private String categoryId;

    /**
     * Pinned shop; stays null when no top item id was given or its fetch failed or returned
     * nothing.
     */
    private PurchasePromotionShopDisplayView promotionView;
    /**
     * Photo of the first shop on the first page; null until that page arrives, and passed to the
     * share dialog as is.
     */
    private String shareImageUrl;

    // Set while a request is in flight, so one cancelled in onStop is sent again in onRestart.
    private boolean topItemLoading;
    private boolean shopsLoading;

    private final ResponseCallBack<SearchTargetToPromotionResponse> topItemCallback = new ResponseCallBack<SearchTargetToPromotionResponse>() {
        @Override
        public void onSuccess(SearchTargetToPromotionResponse response) {
            // Returns before clearing the loading flag, so the flag stays set and onRestart can
            // resend the request.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            topItemLoading = false;
            if(response!=null){
                if (response.getPromotionView() != null) {
                    Gson gson = new Gson();
                    // Serialising the target to JSON and parsing it back converts it into the
                    // display type, matching by field names whatever the target's runtime class.
                    promotionView = gson.fromJson(gson.toJson(response.getPromotionView().getTarget()), PurchasePromotionShopDisplayView.class);
                }
            }
            // Chained here so the pinned shop, if any, is known before the first page is shown.
            loadShops();
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            topItemLoading = false;
            // A failed pinned fetch still loads the list, just without a pinned shop.
            loadShops();
        }
    };

    private final ResponseCallBack<SearchWithParamsResponse> shopsCallback = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            shopsLoading = false;
            shopsRecyclerView.setLoadMoreComplete();
            // The pinned shop goes in only with the first page, ahead of the fetched data.
            if (pageIndex == 0 && promotionView != null) {
                shopsAdapter.addShop(promotionView);
            }
            if (response != null && response.getPromotionShops() != null && !response.getPromotionShops().isDataEmpty()) {
                if (pageIndex == 0) {
                    shareImageUrl = ((PurchasePromotionShopDisplayView) response.getPromotionShops().getDataList().get(0)).getPhotoUrl();
                }

                // The pinned top item is filtered out so it is not listed twice
                shopsAdapter.setData(response.getPromotionShopDataListWithFilterId(promotionView == null ? 0 : promotionView.getId()));
                // Exposure tracking starts once, after the first non-empty page is shown.
                if (pageIndex == 0) {
                    exposureScrollListener.initExposure(shopsRecyclerView);
                }

                pageIndex++;
                // With totalPage 3, after the first page pageIndex is 1 and 3 > 1 keeps load-more
                // on; after the third page pageIndex is 3 and 3 > 3 turns it off.
                shopsRecyclerView.setCanLoadMore(response.getPromotionShops().getTotalPage() > pageIndex);
            } else {
                // An empty or missing page stops further loading without advancing pageIndex.
                shopsRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            shopsLoading = false;
            shopsRecyclerView.setLoadMoreComplete();
            // The pinned shop is still shown when the first page fails, then load-more is disabled
            // and the error message shown.
            if (pageIndex == 0 && promotionView != null) {
                shopsAdapter.addShop(promotionView);
            }
            shopsRecyclerView.setCanLoadMore(false);
            showToast2(exception.getMessage());
        }
    };

    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> {
        // Requests the page at the current pageIndex with the same filters.
        loadShops();
    };

    private final ShopsOnSalesAdapter.OnItemClickListener itemClickListener = view -> {
        if (view != null) {
            reportShopRead(String.valueOf(view.getId()));
        }
        // The clicked shop's id and link are passed on with target type 414 and logTag to build
        // and open the target URL.
        GeneralUrlParams params = new GeneralUrlParams.Builder().targetType(414)
                .targetId(String.valueOf(view.getId()))
                .link(view.getShopLink())
                .build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(ShopsOnSalesActivity.this, params, logTag);
    };

    private final RecyclerOnExposureScrollListener exposureScrollListener = new RecyclerOnExposureScrollListener() {

        @Override
        protected void onExposureRange(List<Integer> exposeItemPositions) {
            List<PurchasePromotionShopDisplayView> adapterData = shopsAdapter.getShops();
            if (exposeItemPositions != null && adapterData != null && !exposeItemPositions.isEmpty() && !adapterData.isEmpty()) {
                List<ExposeRecord> records = new ArrayList<>();
                // One timestamp is shared by every record saved in a single pass.
                long timestamp = System.currentTimeMillis();
                for (Integer pp : exposeItemPositions) {
                    // Positions outside the adapter's current list are skipped rather than
                    // throwing.
                    if (pp >= 0 && pp < adapterData.size()) {
                        PurchasePromotionShopDisplayView shop = adapterData.get(pp);
                        records.add(new ExposeRecord(timestamp, 414, String.valueOf(shop.getId())));
                    }
                }
                ExposeRecordManager.saveRecords(ShopsOnSalesActivity.this, records);
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.share_iv) {
                // The search text is URL-encoded as UTF-8, while brandId and categoryId are
                // appended raw and only when non-empty.
                String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                        + "/search/todayPromotionShop?input=" + BizrankingTextUtil.getEncodedString(input, "utf-8");
                if (!TextUtils.isEmpty(brandId)) {
                    targetUrl = targetUrl + "&brandId=" + brandId;
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    targetUrl = targetUrl + "&categoryId=" + categoryId;
                }
                if (promotionView != null) {
                    // Adding the pinned shop's id lets the shared page pin the same shop.
                    targetUrl = targetUrl + "&id=" + promotionView.getId();
                }
                String shareTitle = input + "向光店铺促销";
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTitle(shareTitle)
                        .setTargetUrl(targetUrl)
                        .setContent("快来看看我给你分享的好价。")
                        .setPhotoUrl(shareImageUrl);
                new SharePopupDialog(ShopsOnSalesActivity.this, builder.create());
            }
        }
    };

    /**
     * The bundle keys must match those onCreate reads; searchBean goes in as a Serializable extra.
     */
    public static void open(Context context, int topItemId, SearchBean searchBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("top_item_id", topItemId);
        bundle.putSerializable("search_bean", searchBean);
        BaseActivity.startActivity(context, bundle, ShopsOnSalesActivity.class);
    }

    private void loadTopItem() {
        // Set before sending so onRestart can resend it if onStop cancels it.
        topItemLoading = true;
        AccurateSearchService.searchTargetToPromotion(12, String.valueOf(topItemId), logTag, topItemCallback);
    }

    private void loadShops() {
        // Set before sending so onRestart can resend it if onStop cancels it.
        shopsLoading = true;
        AccurateSearchService.searchWithParams(searchBean, 2048L, pageIndex, PAGE_SIZE, logTag, shopsCallback);
    }

    private void reportShopRead(String id) {
        RankingApiClient.addBehaviorRecord(id, 414, "read");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_shops_on_sales);
        if (getIntent() != null) {
            searchBean = (SearchBean) getIntent().getSerializableExtra("search_bean");
            topItemId = getIntent().getIntExtra("top_item_id", 0);
            if (searchBean != null) {
                input = searchBean.getInput();
                brandId = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
                // These filters are cleared before any request, so this screen's search ignores
                // them.
                searchBean.setNecessaryWord(null);
                searchBean.setNeedDomestic(null);
                searchBean.setMinPrice(null);
                searchBean.setMaxPrice(null);
            }
        }

        var mTopRl = (RelativeLayout) findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) mTopRl.getLayoutParams();
        // The layout draws under the status bar, so the top bar is pushed down by the status bar
        // height.
        topParams.topMargin = PlatformUtil.getStatusBarHeight(this);

        var mPageTitleTv = (TextView) findViewById(R.id.page_title_tv);
        ViewGroup.MarginLayoutParams titleTvParams = (ViewGroup.MarginLayoutParams) mPageTitleTv.getLayoutParams();
        // Status bar height plus 6dp keeps the expanded title clear of the status bar.
        titleTvParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(6.0F);

        var mScrollPageTitleTv = (TextView) findViewById(R.id.scroll_page_title_tv);
        var mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Any nonzero offset means the app bar is not fully expanded, so the scrolled
                // title replaces the expanded one.
                if (verticalOffset != 0) {
                    mScrollPageTitleTv.setVisibility(View.VISIBLE);
                    mPageTitleTv.setVisibility(View.INVISIBLE);
                } else {
                    mScrollPageTitleTv.setVisibility(View.INVISIBLE);
                    mPageTitleTv.setVisibility(View.VISIBLE);
                }
            }
        });

        var mCollapseToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        // The collapsed bar keeps the status bar height plus 52dp visible so the back and share
        // buttons stay reachable.
        mCollapseToolbar.setMinimumHeight(PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(52.0F));
        var backIv = (ImageView) findViewById(R.id.back_iv);
        var shareIv = (ImageView) findViewById(R.id.share_iv);
        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        shopsRecyclerView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        shopsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shopsRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .size(PlatformUtil.dip2px(12.0F))
                        .colorResId(R.color.transparent)
                        .build());
        shopsAdapter = new ShopsOnSalesAdapter(this);
        shopsAdapter.setOnItemClickListener(itemClickListener);
        shopsRecyclerView.setAdapter(shopsAdapter);
        shopsRecyclerView.setOnLoadMoreListener(loadMoreListener);
        shopsRecyclerView.addOnScrollListener(exposureScrollListener);
        // The pinned shop counts as read on opening, before its fetch returns.
        if (topItemId > 0) {
            reportShopRead(String.valueOf(topItemId));
            loadTopItem();
        } else {
            loadShops();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(logTag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only one request is resent. The top item goes first because its callback itself chains
        // into loadShops.
        if (topItemLoading) {
            loadTopItem();
        } else if (shopsLoading) {
            loadShops();
        }
    }
}
