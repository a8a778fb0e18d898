/*
 * Shows a paged list of historical low-price goods for one search, optionally led by a pinned
 * item. onCreate reads the search parameters and an optional top item id from the intent. With a
 * positive id it records a view and requests that item's promotion first, and only after that
 * request succeeds or fails does it load page 0, so the pinned goods is known before the first
 * rows appear. Each search response is passed to the adapter with the pinned id filtered out,
 * advances page, and keeps load-more enabled while pages remain. Tapping an item records a view
 * and opens its goods link after login. Sharing builds a link from the keyword, brand, category
 * and pinned id, and every request uses logTag so onDestroy can cancel them together.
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
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.HistoricalLowPriceAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.HistoricalLowPriceGoodsView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchTargetToPromotionResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 精准搜索-历史低价展示页
 */
public class HistoricalLowPriceActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Used as the tag for all requests from this screen, so onDestroy() can cancel them together.
     */
    private final String logTag;

    /**
     * Sent as the page size on every search request.
     */
    private static final int PAGE_SIZE = 10;//每次加载页面的大小
    /**
     * Set only in promotionCallback; stays null when there is no top id or when the promotion
     * request fails or returns no view.
     */
    private HistoricalLowPriceGoodsView topGoods;//置顶的商品

    /**
     * 0 when the intent lacks the extra; only values above 0 start the two-step load.
     */
    private int topItemId;//置顶的商品Id
    private SearchBean searchBean;//搜索请求参数
    private String keyword;//关键字，分享的时候使用
    private String brandId;//如果参数携带品牌，分享的时候使用
    private String categoryId;//如果参数携带类目，分享的时候使用
    /**
     * Taken from the first result of page 0; stays null if page 0 comes back empty, and is then
     * passed to the share builder as null.
     */
    private String photoUrl;//分享商品使用的图片

    private LoadMoreRecycleView loadMoreRecycleView;
    private HistoricalLowPriceAdapter adapter;
    /**
     * Kept in a field because the login callback runs later, and openGoodsPage reads it from here.
     */
    private HistoricalLowPriceGoodsView selectedGoods;//即将打开的商品
    /**
     * Index of the next page to request. It is incremented only after a non-empty successful
     * response, so an empty or failed response leaves it unchanged and paging stops.
     */
    private int page = 0;//页面加载到的页数


    public HistoricalLowPriceActivity(){
        // Assigned in the constructor so the tag exists before onCreate issues any request.
        logTag = HistoricalLowPriceActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_historical_low_price);

        // If searchBean is missing, keyword, brandId and categoryId stay null.
        if(getIntent()!=null){
            searchBean = (SearchBean)getIntent().getSerializableExtra("search_bean");
            topItemId = getIntent().getIntExtra("top_item_id",0);
            if(searchBean!=null) {
                keyword = searchBean.getInput();
                brandId = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
            }
        }

        //状态栏高度适配
        RelativeLayout topRl = (RelativeLayout) findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).topMargin = PlatformUtil.getStatusBarHeight(this);
        // The large title sits 6dp below the status bar.
        final TextView titleTv = (TextView) findViewById(R.id.page_title_tv);
        ((ViewGroup.MarginLayoutParams) titleTv.getLayoutParams()).topMargin = PlatformUtil.getStatusBarHeight(this)+PlatformUtil.dip2px(6.0F);
        final TextView scrollTitleTv = (TextView)findViewById(R.id.scroll_page_title_tv);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // An offset of 0 means the app bar is fully expanded. Any collapse swaps to the
                // compact scroll title.
                if (offset != 0) {
                    scrollTitleTv.setVisibility(View.VISIBLE);
                    titleTv.setVisibility(View.INVISIBLE);
                } else {
                    scrollTitleTv.setVisibility(View.INVISIBLE);
                    titleTv.setVisibility(View.VISIBLE);
                }
            }
        });

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        // Keeps the collapsed bar at the status bar height plus 52dp, so the compact title stays
        // clear of the status bar.
        toolbarLayout.setMinimumHeight(PlatformUtil.getStatusBarHeight(this)+PlatformUtil.dip2px(52.0F));

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        ImageView shareIv = (ImageView) findViewById(R.id.share_iv);
        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);

        loadMoreRecycleView = (LoadMoreRecycleView)findViewById(R.id.items_rv);
        loadMoreRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A 12dp transparent divider is used only as spacing between cards.
        loadMoreRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12.0F))
                .colorResId(R.color.transparent)
                .build());
        adapter = new HistoricalLowPriceAdapter(this);
        adapter.setOnItemClickListener(itemClickListener);
        loadMoreRecycleView.setAdapter(adapter);
        // Each load-more trigger repeats loadSearchPage with the current page value.
        loadMoreRecycleView.setOnLoadMoreListener(loadMoreListener);

        //top商品处理，走两步请求
        if(topItemId>0){
            reportItemView(String.valueOf(topItemId));
            // The search request is not sent here; promotionCallback starts it once the promotion
            // request finishes.
            requestPromotion();
        }else{
            loadSearchPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with logTag, including the goods-link generation started in
        // openGoodsPage.
        ApiClient.getInstance().cancelByTag(logTag);
    }

    /**
     * 置顶商品请求回调Listener
     */
    private ResponseCallBack<SearchTargetToPromotionResponse> promotionCallback
            = new ResponseCallBack<SearchTargetToPromotionResponse>() {

        @Override
        public void onSuccess(SearchTargetToPromotionResponse response) {
            // Returns early when shouldCancelAsyncWorker reports true, so a late response does not
            // change the views.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if(response!=null && response.getPromotionView() !=null){
                Gson gson = new Gson();
                // A Gson round trip turns the promotion target into HistoricalLowPriceGoodsView by
                // matching JSON field names. Fields with no counterpart are dropped.
                topGoods = gson.fromJson(gson.toJson(response.getPromotionView().getTarget()),HistoricalLowPriceGoodsView.class);
            }

            // The first page is loaded whether or not a pinned item was found.
            loadSearchPage();
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On error the list still loads, just without a pinned item.
            loadSearchPage();
        }
    };

    /**
     * 搜索请求回调Listener
     */
    private ResponseCallBack<SearchWithParamsResponse> searchCallback
            = new ResponseCallBack<SearchWithParamsResponse>() {

        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // The loading footer is cleared before either branch runs.
            loadMoreRecycleView.setLoadMoreComplete();

            // The pinned item is added only while page is still 0, so it appears once at the top.
            // The error path does the same.
            if(page == 0 && topGoods!=null){
                adapter.addItem(topGoods);
            }

            if (response != null && response.getHistoricalLowPriceGoods()!=null && !response.getHistoricalLowPriceGoods().isDataEmpty()) {
                if(page == 0){
                    photoUrl = response.getHistoricalLowPriceGoods().getDataList().get(0).getPhotoUrl();
                }

                // The id is 0 when there is no pinned item; otherwise the pinned goods is removed
                // from the results so it is not listed twice.
                long topId = topGoods == null?0:topGoods.getItemId();
                adapter.setData(response.getHistoricalLowPriceGoodsWithFilterId(topId));

                ++page;

                // For example, with totalPage 3 the first success sets page to 1 and 3 > 1 keeps
                // paging on. After the third page, page is 3 and 3 > 3 turns it off.
                loadMoreRecycleView.setCanLoadMore(response.getHistoricalLowPriceGoods().getTotalPage()>page);
            } else {
                // A null or empty response ends paging but leaves page unchanged.
                loadMoreRecycleView.setCanLoadMore(false);
            }

        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loadMoreRecycleView.setLoadMoreComplete();

            if(page == 0 && topGoods!=null){
                adapter.addItem(topGoods);
            }

            // Paging is switched off after any error, so the user cannot retry by scrolling.
            loadMoreRecycleView.setCanLoadMore(false);
            showToast2(customException.getMessage());
        }
    };

    /**
     * 加载更多的Listener
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadSearchPage();
        }
    };

    /**
     * item点击的Listener
     */
    private HistoricalLowPriceAdapter.OnItemClickListener itemClickListener = new HistoricalLowPriceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final HistoricalLowPriceGoodsView item) {
            // A view is recorded only for a non-null item.
            if(item !=null){
                reportItemView(String.valueOf(item.getItemId()));
            }
            selectedGoods = item;
            LoginManager.startLogin(HistoricalLowPriceActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    // Goods are opened only after login succeeds. A failed login does nothing.
                    openGoodsPage();
                }

                @Override
                public void onLoginFailed() {

                }
            });

        }
    };

    /**
     * 点击事件的Listener
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.share_iv) {
                // The share host comes from a stored preference rather than a fixed domain.
                String replaceUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
                // Only the keyword is URL-encoded, as UTF-8. Brand and category ids are appended
                // as they are, and only when non-empty.
                String shareUrl = replaceUrl + "/search/historicallyLowPrice?input=" +BizrankingTextUtil.getEncodedString(keyword,"utf-8");
                if (!TextUtils.isEmpty(brandId)) {
                    shareUrl = shareUrl + "&brandId=" + brandId;
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    shareUrl = shareUrl + "&categoryId="+categoryId;
                }
                // Adding the pinned id lets the shared page pin the same item.
                if(topGoods!=null){
                    shareUrl += "&id=" + topGoods.getItemId();
                }

                String shareTitle = keyword+"历史低价";
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTitle(shareTitle)
                        .setTargetUrl(shareUrl)
                        .setContent("快来看看我给你分享的好价。")
                        .setPhotoUrl(photoUrl);
                new SharePopupDialog(HistoricalLowPriceActivity.this, builder.create());

            }
        }
    };

    /**
     * 上报进入商品详情行为
     * @param itemId
     */
    private void reportItemView(String itemId){
        // Every view is recorded under the same fixed code 415 with the action "read".
        RankingApiClient.addBehaviorRecord(itemId,415,"read");
    }

    /**
     * 打开商品详情
     */
    private void openGoodsPage() {
        // 各平台推广位id
        GeneralUrlParams params = new GeneralUrlParams.Builder()
                .userType(selectedGoods.getUserType())
                .link(selectedGoods.getLink())
                .couponUrl(selectedGoods.getDiscountInfo() != null ? selectedGoods.getDiscountInfo().getCouponUrl() : null)
                .spuId(selectedGoods.getSpuId())
                .cashback(selectedGoods.getMemberCashback())
                .tbAdzoneId(0L)
                .jdPositionId(0L)
                .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                .suningPositionId("YOUR_SUNING_POSITION_ID")
                .wphChanTag("YOUR_WPH_CHAN_TAG")
                .build();
        // Passing logTag ties link generation to this screen's lifetime.
        GeneratePlatformGoodsUrlManager.getInstance()
                .generateUrl(this, params, logTag);
    }

    /**
     * 页面入口
     * @param context
     * @param itemId top商品Id
     * @param searchBean 搜索请求参数
     */
    public static void launch(Context context,int itemId,SearchBean searchBean){
        // These keys must match the ones read in onCreate. An itemId of 0 or less skips the
        // pinned-item request.
        Bundle bundle = new Bundle();
        bundle.putInt("top_item_id",itemId);
        bundle.putSerializable("search_bean",searchBean);
        BaseActivity.startActivity(context, bundle, HistoricalLowPriceActivity.class);
    }

    /**
     * 请求置顶商品
     */
    private void requestPromotion(){
        // The top item id is sent as a string along with a fixed type value of 16.
        AccurateSearchService.searchTargetToPromotion(16,String.valueOf(topItemId),logTag,promotionCallback);
    }

    /**
     * 请求加载页面
     */
    private void loadSearchPage(){
        // Sends the current page index, PAGE_SIZE and a fixed 32768L flag. A null searchBean is
        // passed through unchanged.
        AccurateSearchService.searchWithParams(searchBean,32768L,page,PAGE_SIZE,logTag,searchCallback);
    }
}
