/*
 * Shows a list of large-coupon goods for a search, optionally headed by one promoted item.
 * onCreate reads the item id and SearchBean from the launch extras. When an id is present, it
 * first fetches that item's promotion, converts it into topItem and only then starts the paged
 * search; otherwise it searches straight away. Each page goes through searchCallback, which feeds
 * the adapter, advances pageIndex and decides whether load-more stays on. The pending flags record
 * which request is in flight so onRestart can send it again after onStop cancels every request
 * tagged TAG.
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
import com.brivavik.bizranking.adapter.GuideRankSpecialCouponsAdapter;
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
 * 大额优惠券
 */
public class GuideRankSpecialCouponsActivity extends BizrankingBaseNoToolbarActivity {

    private static final int PAGE_SIZE = 10;

    private final String TAG = GuideRankSpecialCouponsActivity.class.getSimpleName();
    private LoadMoreRecycleView itemsView;
    private GuideRankSpecialCouponsAdapter adapter;

    private ComparisonPlatformGoodsItemView topItem;
    /**
     * Zero-based index of the next search page to request. It is advanced only after a page with
     * data, so a failed or cancelled request asks for the same page again. A value of 0 also marks
     * the first page, where topItem is inserted and shareImageUrl is captured.
     */
    private int pageIndex = 0;
    private String shareImageUrl;
    /**
     * Set just before the promotion request and cleared in either callback; a request cancelled in
     * onStop leaves it true, which onRestart reads.
     */
    private boolean topItemPending;
    /**
     * Same scheme as topItemPending, but for the paged search request.
     */
    private boolean searchPending;


    /**
     * Holds the tapped item across the asynchronous login check, because openPlatformGoods reads
     * it only after login succeeds.
     */
    private ComparisonPlatformGoodsItemView selectedItem;

    private Long topItemId;
    private SearchBean searchBean;
    private String input;
    private String brandId;
    private String categoryId;

    /**
     * topItemId may be null, and then the screen skips the promotion step and searches directly.
     */
    public static void launch(Context context, Long topItemId, SearchBean searchBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("top_item_id", topItemId);
        bundle.putSerializable("search_bean", searchBean);
        BaseActivity.startActivity(context, bundle, GuideRankSpecialCouponsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_guiderank_special_coupons);
        if (getIntent() != null) {
            searchBean = (SearchBean) getIntent().getSerializableExtra("search_bean");
            topItemId = (Long) getIntent().getSerializableExtra("top_item_id");
            // Without a SearchBean, input, brandId and categoryId stay null and are used that way
            // by the share link.
            if (searchBean != null) {
                input = searchBean.getInput();
                brandId = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
            }
        }
        RelativeLayout topRl = findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams topLp = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        // Pushes the header row down by the status bar height so it sits below the status bar.
        topLp.topMargin = PlatformUtil.getStatusBarHeight(this);
        final TextView pageTitleTv = findViewById(R.id.page_title_tv);
        ViewGroup.MarginLayoutParams pageTitleLp = (ViewGroup.MarginLayoutParams) pageTitleTv.getLayoutParams();
        pageTitleLp.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(6f);
        final TextView scrollPageTitleTv = findViewById(R.id.scroll_page_title_tv);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Any nonzero offset means the app bar has begun to collapse, so the compact title
                // replaces the large one; at offset 0, fully expanded, they swap back.
                if (verticalOffset != 0) {
                    scrollPageTitleTv.setVisibility(View.VISIBLE);
                    pageTitleTv.setVisibility(View.INVISIBLE);
                } else {
                    scrollPageTitleTv.setVisibility(View.INVISIBLE);
                    pageTitleTv.setVisibility(View.VISIBLE);
                }
            }
        });
        CollapsingToolbarLayout collapseToolbar = findViewById(R.id.collapse_toolbar);
        // When collapsed, the toolbar keeps at least the status bar height plus 52dp, so the
        // compact title row stays visible.
        collapseToolbar.setMinimumHeight(PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(52f));
        ImageView backView = findViewById(R.id.back_iv);
        ImageView shareView = findViewById(R.id.share_iv);
        backView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
        itemsView = findViewById(R.id.items_rv);
        itemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A 12dp transparent divider only adds spacing between cards.
        itemsView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12f)).colorResId(R.color.transparent).build());
        adapter = new GuideRankSpecialCouponsAdapter(this);
        adapter.setOnItemClickListener(itemClickListener);
        itemsView.setAdapter(adapter);
        itemsView.setOnLoadMoreListener(loadMoreListener);

        // The promotion must come first because its callback starts the search and the first page
        // places topItem at the head of the list.
        if (topItemId != null) {
            trackItemClick(String.valueOf(topItemId));
            loadTopItemPromotion();
        } else {
            loadSearchResults();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here means the callbacks never run, so the pending flags stay set for
        // onRestart.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends again the request that was dropped in onStop.
        if (topItemPending) {
            loadTopItemPromotion();
        } else if (searchPending) {
            loadSearchResults();
        }
    }

    private void loadTopItemPromotion() {
        topItemPending = true;
        AccurateSearchService.searchTargetToPromotion(17, String.valueOf(topItemId), TAG, topItemCallback);
    }

    private void loadSearchResults() {
        searchPending = true;
        // Requests page pageIndex with 10 items per page; the same call serves the first load and
        // every load-more.
        AccurateSearchService.searchWithParams(searchBean, 65536L, pageIndex, 10,
                TAG, searchCallback);
    }

    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadSearchResults();
        }
    };

    private final ResponseCallBack<SearchTargetToPromotionResponse> topItemCallback = new ResponseCallBack<SearchTargetToPromotionResponse>() {
        @Override
        public void onSuccess(SearchTargetToPromotionResponse response) {
            if (shouldCancelAsyncWorker()) return;
            topItemPending = false;
            if (response != null && response.getPromotionView() != null) {
                Gson gson = new Gson();
                // The Gson round trip copies the promotion target into a
                // ComparisonPlatformGoodsItemView by matching JSON field names; fields it lacks
                // keep their defaults.
                topItem = gson.fromJson(gson.toJson(response.getPromotionView().getTarget()), ComparisonPlatformGoodsItemView.class);

            }
            // The search runs whether or not the promotion returned anything, so the list still
            // loads without a top item.
            loadSearchResults();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            topItemPending = false;
            loadSearchResults();
        }
    };

    private final ResponseCallBack<SearchWithParamsResponse> searchCallback = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) return;
            searchPending = false;
            itemsView.setLoadMoreComplete();
            // On the first page, topItem is added before the results so it heads the list; later
            // pages skip this.
            if (pageIndex == 0 && topItem != null) {
                adapter.addItem(topItem);
            }
            // A missing or empty result turns off load-more and leaves pageIndex unchanged.
            if (response == null || response.getLargeCouponGoods() == null || response.getLargeCouponGoods().isDataEmpty()) {
                itemsView.setCanLoadMore(false);
                return;
            }
            if (pageIndex == 0) {
                // The first result of the first page supplies the share image.
                shareImageUrl = ((ComparisonPlatformGoodsItemView) response.getLargeCouponGoods().getDataList().get(0)).getPhotoUrl();
            }
            // Passes topItem's id, or 0 when there is no top item, to
            // getLargeCouponGoodsWithFilterId.
            adapter.setData(response.getLargeCouponGoodsWithFilterId(topItem == null ? 0L : topItem.getItemId().longValue()));
            pageIndex++;
            // With totalPage 3: after page 0, pageIndex is 1 and 3 > 1 keeps loading; after page
            // 2, pageIndex is 3 and 3 > 3 stops it.
            itemsView.setCanLoadMore(response.getLargeCouponGoods().getTotalPage() > pageIndex);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            searchPending = false;
            itemsView.setLoadMoreComplete();
            // On error, the first page still shows topItem, load-more is turned off and the
            // message appears as a toast.
            if (pageIndex == 0 && topItem != null) {
                adapter.addItem(topItem);
            }
            itemsView.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };

    private final GuideRankSpecialCouponsAdapter.OnItemClickListener itemClickListener = new GuideRankSpecialCouponsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ComparisonPlatformGoodsItemView itemView) {
            if (itemView != null) {
                trackItemClick(String.valueOf(itemView.getItemId()));
            }
            selectedItem = itemView;
            // onLoginFailed is empty, so a tap without a completed login does nothing further.
            LoginManager.checkLogin(GuideRankSpecialCouponsActivity.this, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    openPlatformGoods();
                }

                @Override
                public void onLoginFailed() {
                }
            });

        }
    };

    private void openPlatformGoods() {
        GeneralUrlParams generalUrlParams = new GeneralUrlParams.Builder()
                .userType(selectedItem.getUserType())
                .link(selectedItem.getLink())
                .couponUrl(selectedItem.getDiscountInfo() == null ? null : selectedItem.getDiscountInfo().getCouponUrl())
                .spuId(selectedItem.getSpuId())
                .cashback(selectedItem.getMemberCashback())
                .tbAdzoneId(0L)
                .jdPositionId(0L)
                .pddAdzoneId("YOUR_PDD_ADZONE_ID")
                .suningPositionId("YOUR_SUNING_POSITION_ID")
                .wphChanTag("YOUR_WPH_CHAN_TAG")
                .build();
        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, generalUrlParams,TAG);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.share_iv:
                    // With input "shoes" and brandId "7", the path becomes
                    // /search/largeCoupon?input=shoes&brandId=7. Only input is URL-encoded;
                    // brandId, categoryId and the item id are appended as they are.
                    String targetUrl = String.format("https://h5.%s/guiderank-wx/#",
                            BizrankingPreHelper.getShareLink());
                    targetUrl += "/search/largeCoupon?input=" + BizrankingTextUtil.getEncodedString(input, "utf-8");
                    if (!TextUtils.isEmpty(brandId)) {
                        targetUrl += "&brandId=" + brandId;
                    }
                    if (!TextUtils.isEmpty(categoryId)) {
                        targetUrl += "&categoryId=" + categoryId;
                    }
                    if (topItem != null) {
                        targetUrl += "&id=" + topItem.getItemId();
                    }
                    String title = input + "大额优惠券";
                    ShareParams.Builder shareParamsBuilder = new ShareParams.Builder()
                            .setTitle(title)
                            .setTargetUrl(targetUrl)
                            .setContent("快来看看我给你分享的好价。")
                            .setPhotoUrl(shareImageUrl);
                    new SharePopupDialog(GuideRankSpecialCouponsActivity.this,
                            shareParamsBuilder.create());
                    break;
                default:
                    break;
            }
        }
    };

    private void trackItemClick(String itemId) {
        // Records a "read" behaviour for the given item id; it is called for the top item on open
        // and for each tapped item.
        RankingApiClient.addBehaviorRecord(itemId, 416, "read");
    }
}
