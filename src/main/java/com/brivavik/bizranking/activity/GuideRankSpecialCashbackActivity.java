/*
 * Shows a paged list of high-subsidy goods for a search passed in through the intent, optionally
 * led by one promoted item. When a top item id is given, onCreate reports a click on it and first
 * fetches the promotion target; that callback, on success or error, then requests the first goods
 * page, so the promoted item is known before page zero arrives. Each goods response advances
 * pageIndex, which the load-more listener reuses for the next request. Tapping an item records it
 * and, after login, builds a platform link from it; the share button builds a web link from the
 * search fields. Every request carries the class tag so onDestroy can cancel them together.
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
import com.brivavik.bizranking.adapter.GuideRankSpecialCashbackAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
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
 * 大额补贴带货页面
 */

public class GuideRankSpecialCashbackActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Number of goods asked for per request.
     */
    private static final int PAGE_SIZE = 10;
    private final String tag = GuideRankSpecialCashbackActivity.class.getSimpleName();
    private LoadMoreRecycleView loadMoreRecyclerView;
    private SearchBean searchBean;
    /**
     * Read from the intent; when non-null, the promotion lookup runs before the first goods page
     * and the item is reported as read on open.
     */
    private Long topItemId;
    private GuideRankSpecialCashbackAdapter goodsAdapter;
    /**
     * Zero-based page to request next; it grows only after a non-empty goods response, and page
     * zero is where the promoted item and share photo are set.
     */
    private int pageIndex = 0;
    private String keyword;
    private String brandId;
    private String categoryId;
    /**
     * Share image, taken from the first goods item of page zero; stays null until a non-empty
     * first page arrives.
     */
    private String photoUrl;
    /**
     * Null when there is no top item id, the lookup failed, or the response held no promotion
     * view.
     */
    private ComparisonPlatformGoodsItemView promotionItem;
    /**
     * Kept across the asynchronous login so openGoodsUrl can read the tapped item once onLogin
     * fires.
     */
    private ComparisonPlatformGoodsItemView clickedItem;

    /**
     * Both the success and the error path end in loadGoodsPage, so the goods list still loads when
     * the promotion lookup fails.
     */
    private final ResponseCallBack<SearchTargetToPromotionResponse> promotionCallback = new ResponseCallBack<SearchTargetToPromotionResponse>() {
        @Override
        public void onSuccess(SearchTargetToPromotionResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotionView() != null) {
                Gson gson = new Gson();
                // Round-trips the target through JSON to copy it into the list item type, matching
                // fields by name; fields the target lacks keep their defaults.
                promotionItem = gson.fromJson(gson.toJson(response.getPromotionView().getTarget()), ComparisonPlatformGoodsItemView.class);
            }
            loadGoodsPage();
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loadGoodsPage();
        }
    };

    private final ResponseCallBack<SearchWithParamsResponse> goodsCallback = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loadMoreRecyclerView.setLoadMoreComplete();
            // Added before page zero's data so the promoted item is first in the list; the
            // pageIndex check stops it from being added again on later pages.
            if (pageIndex == 0 && promotionItem != null) {
                goodsAdapter.addItem(promotionItem);
            }
            if (response != null && response.getHighSubsidyGoods() != null && !response.getHighSubsidyGoods().isDataEmpty()) {
                if (pageIndex == 0) {
                    photoUrl = response.getHighSubsidyGoods().getDataList().get(0).getPhotoUrl();
                }
                // Passes the promoted item's id with the page, or 0 when there is no promoted
                // item.
                goodsAdapter.setData(response.getHighSubsidyGoodsListWithFilterId(promotionItem == null ? 0 : promotionItem.getItemId()));
                pageIndex++;
                // For example, with totalPage 3: after the first page pageIndex is 1 and 3 > 1
                // allows more; after the third page pageIndex is 3 and loading stops.
                loadMoreRecyclerView.setCanLoadMore(response.getHighSubsidyGoods().getTotalPage() > pageIndex);
            } else {
                // A missing or empty page ends paging without advancing pageIndex.
                loadMoreRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Clears the loading state, still adds the promoted item on page zero, and turns off
            // further loading so a failed page does not retrigger requests.
            loadMoreRecyclerView.setLoadMoreComplete();
            if (pageIndex == 0 && promotionItem != null) {
                goodsAdapter.addItem(promotionItem);
            }
            loadMoreRecyclerView.setCanLoadMore(false);
            showToast2(exception.getMessage());
        }
    };

    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Uses the pageIndex that the last successful response already advanced.
            loadGoodsPage();
        }
    };

    private final GuideRankSpecialCashbackAdapter.OnItemClickListener itemClickListener = new GuideRankSpecialCashbackAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ComparisonPlatformGoodsItemView item) {
            if (item != null)
                reportItemClick(String.valueOf(item.getItemId()));

            clickedItem = item;
            // The goods link is opened only after login succeeds; a failed login leaves the page
            // as it is.
            LoginManager.startLogin(GuideRankSpecialCashbackActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    openGoodsUrl();
                }

                @Override
                public void onLoginFailed() {
                }
            });
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.share_iv) {
                // The %s is filled with the share host stored in preferences, giving the base of
                // the shared web page.
                String preShareStr = "https://h5.%s/guiderank-wx/#";
                String shareLink = String.format(preShareStr, BizrankingPreHelper.getShareLink());
                // The keyword is UTF-8 encoded for the query; brandId and categoryId are appended
                // only when non-empty, and the promoted item's id is added as id when one exists.
                String url = shareLink + "/search/largeSubsidy?input=" + BizrankingTextUtil.getEncodedString(keyword, "utf-8");
                if (!TextUtils.isEmpty(brandId)) {
                    url = url + "&brandId=" + brandId;
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    url = url + "&categoryId=" + categoryId;
                }

                if(promotionItem != null){
                    url = url + "&id=" + promotionItem.getItemId();
                }

                String title = keyword + "大额补贴";
                // The share card reuses photoUrl, so it has no image when page zero was empty or
                // has not loaded yet.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTitle(title)
                        .setTargetUrl(url)
                        .setContent("快来看看我给你分享的好价。")
                        .setPhotoUrl(photoUrl);
                new SharePopupDialog(GuideRankSpecialCashbackActivity.this, builder.create());
            }
        }
    };

    private void reportItemClick(String itemId) {
        // Records a read behaviour for the item; used both for tapped list items and for the top
        // item when the page opens.
        RankingApiClient.addBehaviorRecord(itemId, 417, "read");
    }

    private void openGoodsUrl() {
        // Builds link parameters from the remembered item; couponUrl is null when the item has no
        // discount info, and the fixed ids and tags go along for each platform's link.
        GeneralUrlParams params = new GeneralUrlParams.Builder()
                .userType(clickedItem.getUserType())
                .link(clickedItem.getLink())
                .couponUrl(clickedItem.getDiscountInfo() != null ? clickedItem.getDiscountInfo().getCouponUrl() : null)
                .spuId(clickedItem.getSpuId())
                .cashback(clickedItem.getMemberCashback())
                .tbAdzoneId(110783150492L)
                .jdPositionId(3003359191L)
                .pddAdzoneId(String.valueOf(2))
                .suningPositionId(String.valueOf(878689))
                .wphChanTag("YOUR_WPH_CHAN_TAG")
                .build();
        // Hands the params and this activity's tag to the shared URL generator.
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, params, tag);
    }

    /**
     * Both extras are stored as Serializable under the keys onCreate reads back; a null topItemId
     * makes the page skip the promotion lookup.
     */
    public static void start(Context context, Long topItemId, SearchBean searchBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("top_item_id", topItemId);
        bundle.putSerializable("search_bean", searchBean);
        BaseActivity.startActivity(context, bundle, GuideRankSpecialCashbackActivity.class);
    }

    private void loadPromotionTarget() {
        // The top item id is sent as a string; the response lands in promotionCallback.
        AccurateSearchService.searchTargetToPromotion(18, String.valueOf(topItemId), tag, promotionCallback);
    }

    private void loadGoodsPage() {
        // Requests page pageIndex of PAGE_SIZE goods for the same search; results arrive in
        // goodsCallback.
        AccurateSearchService.searchWithParams(searchBean,
                131072L,
                pageIndex,
                PAGE_SIZE,
                tag,
                goodsCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_guiderank_special_cashback);

        // Without an intent or search bean, keyword, brandId and categoryId stay null.
        if (getIntent() != null) {
            searchBean = (SearchBean) getIntent().getSerializableExtra("search_bean");
            topItemId = (Long) getIntent().getSerializableExtra("top_item_id");
            if(searchBean != null){
                keyword = searchBean.getInput();
                brandId = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
            }
        }
        // top
        RelativeLayout topRl = (RelativeLayout) findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams topRlLayoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        // Pushes the top bar down by the status bar height so it sits below the status bar.
        topRlLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        // collapseTitle
        final TextView pageTitleTv = (TextView) findViewById(R.id.page_title_tv);
        ViewGroup.MarginLayoutParams pageTitleTvLayoutParams = (ViewGroup.MarginLayoutParams) pageTitleTv.getLayoutParams();
        // The collapsed title sits 6dp below the status bar.
        pageTitleTvLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(6);
        // scrollTitle
        final TextView scrollPageTitleTv = (TextView) findViewById(R.id.scroll_page_title_tv);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // An offset of 0 means the app bar is fully expanded; any scroll swaps in the
                // scrolling title, and INVISIBLE keeps each title's layout space.
                if (offset != 0) {
                    scrollPageTitleTv.setVisibility(View.VISIBLE);
                    pageTitleTv.setVisibility(View.INVISIBLE);
                } else {
                    scrollPageTitleTv.setVisibility(View.INVISIBLE);
                    pageTitleTv.setVisibility(View.VISIBLE);
                }
            }
        });
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        // When collapsed, the toolbar keeps the status bar plus 52dp visible.
        collapsingToolbarLayout.setMinimumHeight(PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(52));

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        ImageView shareIv = (ImageView) findViewById(R.id.share_iv);
        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);

        loadMoreRecyclerView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A transparent 12dp divider spaces the cards apart.
        loadMoreRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        goodsAdapter = new GuideRankSpecialCashbackAdapter(this);
        goodsAdapter.setOnItemClickListener(itemClickListener);
        loadMoreRecyclerView.setAdapter(goodsAdapter);
        loadMoreRecyclerView.setOnLoadMoreListener(loadMoreListener);

        // With a top item, goods loading is chained from the promotion callback; otherwise page
        // zero is requested at once.
        if (topItemId != null) {
            reportItemClick(String.valueOf(topItemId));
            loadPromotionTarget();
        } else {
            loadGoodsPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request sent under this tag so no late response reaches the destroyed
        // page; the callbacks also check shouldCancelAsyncWorker before touching views.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
