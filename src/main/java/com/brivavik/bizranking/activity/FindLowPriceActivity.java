/*
 * Shows a paged list of low-price goods for a SearchBean passed through launch, optionally headed
 * by a pinned item fetched by id. With an id, onCreate requests that item first. topItemCallback
 * converts it and then chains requestSearchPage. Without an id, the search starts at once.
 * searchCallback puts the pinned item first on page 0, hands each page to the adapter and advances
 * pageIndex, and the load-more listener asks for the next page. Every request shares requestTag.
 * onStop cancels them all, and onRestart reissues the interrupted step using firstPageLoaded,
 * searchPending and topItem. Item clicks record events and start a login with
 * FindLowPriceLoginCallback. Share builds a link from the search fields.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.FindLowPriceAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SuperLowPriceGoodsView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SearchTargetToPromotionResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class FindLowPriceActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * The page name keys the page-read record, is the event page in click records, and prefixes
     * the event name.
     */
    private static final String PAGE_NAME = "低价捡漏落地页";
    private static final int PAGE_SIZE = 10;

    private LoadMoreRecycleView recyclerView;
    /**
     * Top-item, search-page and URL-generation requests all carry this tag, so onStop's single
     * cancelByTag stops all of them.
     */
    private final String requestTag = FindLowPriceActivity.class.getSimpleName();
    private SearchBean searchBean;
    /**
     * A null value means no pinned item: onCreate skips requestTopItem and goes straight to the
     * search.
     */
    private Long topItemId;
    private String input, brandId, categoryId, photoUrl;
    /**
     * Zero-based index of the next page to request. It only advances after a non-empty page
     * arrives, so a failed or empty response re-requests the same index next time.
     */
    private int pageIndex = 0;
    /**
     * Set by the first search response, whether it succeeds or fails. onRestart uses it to tell an
     * interrupted initial load from a later one.
     */
    private boolean firstPageLoaded;
    /**
     * True from requestSearchPage until its callback runs. A page request cancelled in onStop
     * leaves it set for onRestart.
     */
    private boolean searchPending;
    private SuperLowPriceGoodsView topItem;
    private FindLowPriceAdapter adapter;

    /**
     * Set by the item click before login starts. generateItemUrl reads its fields without a null
     * check, so a click must come first.
     */
    private SuperLowPriceGoodsView clickedItem;

    /**
     * Builds the platform URL parameters from clickedItem plus fixed per-platform ids. The coupon
     * URL is null when the item has no discount info. The parameters go to
     * GeneratePlatformGoodsUrlManager under requestTag, so onStop can cancel that request too.
     */
    final void generateItemUrl(String goodsId) {
        GeneralUrlParams params = new GeneralUrlParams.Builder().userType(clickedItem.getUserType())
                .link(clickedItem.getLink()).cashback(clickedItem.getMemberCashback())
                .couponUrl(clickedItem.getDiscountInfo() != null ? clickedItem.getDiscountInfo().getCouponUrl() : null)
                .spuId(clickedItem.getSpuId()).tbAdzoneId(110783150492L).jdPositionId(3003348370L)
                .pddAdzoneId("YOUR_PDD_ADZONE_ID").suningPositionId("YOUR_SUNING_POSITION_ID")
                .wphChanTag("YOUR_WPH_CHAN_TAG").build();

        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(this, params, requestTag);
    }

    /**
     * Both values travel as serializable extras under the keys onCreate reads back. topItemId may
     * be null.
     */
    public static void launch(Context context, Long topItemId, SearchBean searchBean) {
        Bundle b = new Bundle();
        b.putSerializable("top_item_id", topItemId);
        b.putSerializable("search_bean", searchBean);
        BaseActivity.startActivity(context, b, FindLowPriceActivity.class);
    }

    private void requestTopItem() {
        AccurateSearchService.searchTargetToPromotion(19, String.valueOf(topItemId), requestTag, topItemCallback);
    }

    private final ResponseCallBack<SearchTargetToPromotionResponse> topItemCallback =
            new ResponseCallBack<SearchTargetToPromotionResponse>() {
                @Override
                public void onSuccess(SearchTargetToPromotionResponse response) {
                    // When shouldCancelAsyncWorker returns true the response is dropped, and no
                    // search request follows.
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (response != null && response.getPromotionView() != null) {
                        // Serializing the promotion target to JSON and parsing it back copies
                        // fields by name into a SuperLowPriceGoodsView. A missing response or
                        // promotion view leaves topItem null.
                        Gson gson = new Gson();
                        topItem = gson.fromJson(
                                gson.toJson(response.getPromotionView().getTarget()), SuperLowPriceGoodsView.class);
                    }
                    requestSearchPage();
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // A failed pinned-item request still loads the search list, just without a
                    // pinned item.
                    requestSearchPage();
                }
            };

    private void requestSearchPage() {
        searchPending = true;
        AccurateSearchService.searchWithParams(
                searchBean, 262144L, pageIndex, PAGE_SIZE, requestTag, searchCallback);
    }

    private final ResponseCallBack<SearchWithParamsResponse> searchCallback =
            new ResponseCallBack<SearchWithParamsResponse>() {
                @Override
                public void onSuccess(SearchWithParamsResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    searchPending = false;
                    recyclerView.setLoadMoreComplete();
                    // 置顶商品放在第一位
                    if (pageIndex == 0 && topItem != null) {
                        adapter.addItem(topItem);
                    }
                    firstPageLoaded = true;
                    if (response != null
                            && response.getSuperLowPriceGoods() != null
                            && !response.getSuperLowPriceGoods().isDataEmpty()) {
                        if (pageIndex == 0) {
                            // The first item of the first page supplies photoUrl, which the share
                            // dialog uses as its image.
                            photoUrl = ((SuperLowPriceGoodsView) response.getSuperLowPriceGoods().getDataList()
                                    .get(0)).getPhotoUrl();
                        }
                        // The data comes from getSuperLowPriceGoodstWithFilterId, given the pinned
                        // item's id or 0 when there is none.
                        adapter.setData(response.getSuperLowPriceGoodstWithFilterId(
                                topItem == null ? 0 : topItem.getItemId()));
                        ++pageIndex;
                        // Example with totalPage 3: after page 0, pageIndex is 1 and 3 > 1 keeps
                        // load-more on. After page 2, pageIndex is 3 and 3 > 3 turns it off.
                        recyclerView.setCanLoadMore(
                                response.getSuperLowPriceGoods().getTotalPage() > pageIndex);
                    } else {
                        // A missing or empty page turns load-more off and leaves pageIndex
                        // unchanged.
                        recyclerView.setCanLoadMore(false);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    searchPending = false;
                    recyclerView.setLoadMoreComplete();
                    // 置顶商品放在第一位
                    if (pageIndex == 0 && topItem != null) {
                        adapter.addItem(topItem);
                    }
                    firstPageLoaded = true;
                    recyclerView.setCanLoadMore(false);
                    // On error, load-more is turned off and the error message is shown as a toast.
                    showToast2(e.getMessage());
                }
            };

    /**
     * Null items are ignored. Otherwise the click records a purchase event and a read for the
     * item, stores it in clickedItem, and starts login with a callback holding this activity.
     */
    private final FindLowPriceAdapter.OnItemClickListener itemClickListener = item -> {
        if (item == null) {
            return;
        }
        EventTraceRecordManager.putRecordToDB(
                PAGE_NAME,
                PAGE_NAME + "_购买",
                getString(R.string.target_format, Integer.valueOf(418), String.valueOf(item.getItemId())),
                null,
                null);
        reportRead(String.valueOf(item.getItemId()));
        clickedItem = item;
        LoginManager.startLogin(this, new FindLowPriceLoginCallback(this));
    };

    /**
     * Each load-more simply requests the page at the current pageIndex.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> requestSearchPage();
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.share_iv:
                    // The share host comes from BizrankingPreHelper.getShareLink(), and the input
                    // is URL-encoded as UTF-8. brandId, categoryId and the pinned item id are
                    // appended only when present. photoUrl stays null if no non-empty first page
                    // has arrived.
                    String link = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                            + "/search/superLowPrice?input=" + BizrankingTextUtil.getEncodedString(input, "utf-8");
                    if (!TextUtils.isEmpty(brandId)) {
                        link += "&brandId=" + brandId;
                    }
                    if (!TextUtils.isEmpty(categoryId)) {
                        link += "&categoryId=" + categoryId;
                    }
                    if (topItem != null) {
                        link += "&id=" + topItem.getItemId();
                    }
                    String title = input + "全网超低价";
                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTitle(title)
                            .setTargetUrl(link)
                            .setContent("快来看看我给你分享的好价。")
                            .setPhotoUrl(photoUrl);
                    new SharePopupDialog(FindLowPriceActivity.this, builder.create());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_find_low_price);
        if (getIntent() != null) {
            // Without a SearchBean, input, brandId and categoryId stay null.
            searchBean = (SearchBean) getIntent().getSerializableExtra("search_bean");
            topItemId = (Long) getIntent().getSerializableExtra("top_item_id");
            if (searchBean != null) {
                input = searchBean.getInput();
                brandId = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
            }
        }
        RelativeLayout topRl = findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).topMargin = PlatformUtil.getStatusBarHeight(this);
        ImageView backBt = findViewById(R.id.back_iv);
        ImageView shareBt = findViewById(R.id.share_iv);
        backBt.setOnClickListener(clickListener);
        shareBt.setOnClickListener(clickListener);
        recyclerView = findViewById(R.id.items_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Transparent 12dp dividers act only as spacing between cards.
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build();
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new FindLowPriceAdapter(this);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        // With a pinned id, a read is reported and the pinned item is fetched first. Its callback
        // then starts the search, so the list always follows it.
        if (topItemId != null) {
            reportRead(String.valueOf(topItemId));
            requestTopItem();
        } else {
            requestSearchPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-read record is written on every resume, including returns from other screens.
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
    }

    private void reportRead(String itemId) {
        // Reports a "read" behavior record for the given item id.
        RankingApiClient.addBehaviorRecord(itemId, 418, "read");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reissues the initial load if onStop cancelled it before the first page arrived, or a
        // later page that onStop cancelled.
        if (!firstPageLoaded) {
            // If topItemId is set but topItem is null, the pinned-item step did not finish, so it
            // restarts from there. Example: stopped during page 1 loading leaves firstPageLoaded
            // true and searchPending true, so the else-if branch re-requests page 1.
            if (topItemId != null && topItem == null) {
                requestTopItem();
            } else {
                requestSearchPage();
            }
        } else if (searchPending) {
            requestSearchPage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Whatever state the cancelled requests leave behind, such as searchPending still true, is
        // what onRestart checks when the activity returns.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
