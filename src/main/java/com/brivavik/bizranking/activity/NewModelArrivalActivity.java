/*
 * Shows a landing page of newly launched goods under a collapsing header, with a paged list, an
 * optional pinned promotion item, a promotion footer and a share action. onCreate reads the search
 * extras, builds the header and list, and requests the footer promotion. If a top item id was
 * passed, it records a read and fetches that item's promotion target first; the first goods page
 * is requested only after that call succeeds or fails. Later pages come from load-more, and
 * pageIndex is the shared counter across these callbacks. Every request carries the same tag, so
 * onDestroy can cancel them together.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brivavik.bizranking.adapter.NewModelArrivalAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.PlatformGoodsService;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.SearchTargetToPromotionResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerOnExposureScrollListener;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NewModelArrivalActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Used both as the request tag for every API call here and as the key that onDestroy cancels,
     * so the two must stay the same value.
     */
    private final String tag = NewModelArrivalActivity.class.getSimpleName();
    private static final String PAGE_NAME = "新款上市落地页";
    private static final int PAGE_SIZE = 10;

    /**
     * Stays 0 when the intent has no "top_item_id" extra, and onCreate then skips the
     * promotion-target request entirely.
     */
    private int topItemId;
    private SearchBean searchBean;
    private LoadMoreRecycleView itemsRecyclerView;
    private NewModelArrivalAdapter adapter;
    /**
     * Zero-based page to request next; it is advanced only after a successful, non-empty page.
     */
    private int pageIndex = 0;
    private String input;
    private String brandId;
    private String categoryId;
    //头部标题
    private String title1;
    private String title2;
    private String content;
    private String photoUrl;
    Integer    platformType;
    /**
     * Filled only by promotionCallback; when non-null it is pinned at the head of the first page
     * and its id goes into the share link.
     */
    private SpecNewOnSaleRecordDisplayView promotionTarget;
    private WeworkEntranceView weworkEntranceView;
    private View footerView;

    /**
     * The same 412 code is also used for exposure records and the search-setting request.
     */
    private void reportRead(String id) {
        RankingApiClient.addBehaviorRecord(id, 412, "read");
    }

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(2, tag, weworkPromotionCallback);
    }

    /**
     * The footer is attached only when the promotion has a non-empty banner image URL, so a
     * missing or empty promotion leaves the list with no footer. Errors are ignored for the same
     * reason.
     */
    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                itemsRecyclerView.addFooterView(footerView);
                WeworkPromotionView promotion = response.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
            }
        }

        @Override
        public void onError(CustomException e) {

        }
    };

    /**
     * The bundle keys here must match the ones onCreate reads. Passing 0 or a negative id makes
     * the page load goods directly, with no pinned target.
     */
    public static void launch(Context context,int searchResultItemId,SearchBean bean){
        Bundle bundle = new Bundle();
        bundle.putInt("top_item_id",searchResultItemId);
        bundle.putSerializable("search_bean",bean);
        BaseActivity.startActivity(context,bundle,NewModelArrivalActivity.class);
    }
    private final View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.share_iv) {
                //弹出分享
                String shareLink = BizrankingPreHelper.getShareLink();
                // Builds the share link from the fixed host pattern plus encoded input and titles.
                // Brand, category and target id are appended only when present and are not
                // encoded. For example, brandId "5", an empty categoryId and a target with id 7
                // end the URL with "&brandId=5&id=7".
                String targetUrl = String.format("https://h5.%s/guiderank-wx/#", shareLink)
                        + "/search/newArrivals?input="
                        + BizrankingTextUtil.getEncodedString(input,"utf-8")
                        + "&title1="+BizrankingTextUtil.getEncodedString(title1,"utf-8")
                        + "&title2="+BizrankingTextUtil.getEncodedString(title2,"utf-8");
                if (!TextUtils.isEmpty(brandId)){
                    targetUrl +=  "&brandId="+brandId;
                }
                if (!TextUtils.isEmpty(categoryId)){
                    targetUrl +=  "&categoryId="+categoryId;
                }
                if(promotionTarget!=null) {
                    targetUrl += "&id=" + promotionTarget.getId();
                }
                String title = input+"新款上市";
                ShareParams.Builder params = new ShareParams.Builder()
                        .setTitle(title)
                        .setTargetUrl(targetUrl)
                        .setContent("快来看看我给你分享的好物。")
                        .setPhotoUrl(photoUrl);
                // The dialog is only constructed here; any display it performs happens inside
                // SharePopupDialog.
                new SharePopupDialog(NewModelArrivalActivity.this, params.create());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_new_model_arrival);
        // When search_bean is missing, input, brandId, categoryId and content stay null, so the
        // header falls back to the fixed heading.
        if (getIntent()!=null) {
            topItemId = getIntent().getIntExtra("top_item_id",0);
            SearchBean searchBean = (SearchBean) getIntent().getSerializableExtra("search_bean");
            if(searchBean != null) {
                this.searchBean = searchBean;
                input = searchBean.getInput();
                brandId  = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
                content = searchBean.getContent();
            }
        }
        RelativeLayout topRl = findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams  topRlParams = (ViewGroup.MarginLayoutParams)topRl.getLayoutParams();
        // Pushes the top bar below the status bar, since this page has no toolbar and draws under
        // it.
        topRlParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        ImageView backView = findViewById(R.id.back_iv);
        ImageView shareView = findViewById(R.id.share_iv);
        backView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);

        //标题
        final LinearLayout titleLayout = findViewById(R.id.page_title_ll);
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        titleParams.topMargin = PlatformUtil.getStatusBarHeight(this)+PlatformUtil.dip2px(6.0F);
        final TextView title1TextView = findViewById(R.id.page_title_tv1);
        final TextView title2TextView = findViewById(R.id.page_title_tv2);
        // A non-empty content becomes the main title with the fixed heading as a second line.
        // Otherwise the fixed heading stands alone and title2 is the empty string, so the
        // title1+title2 concatenation and the share URL never see null.
        if(!TextUtils.isEmpty(content)){
            title1TextView.setText(content);
            title2TextView.setText("新款上市");
            title1 = content;
            title2 = "新款上市";
        }else{
            title1TextView.setText("新款上市");
            title2TextView.setVisibility(View.GONE);
            title1 = "新款上市";
            title2= "";
        }

        //按TV长度设置padding
        title1TextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = title1TextView.getLayout();
                if (layout!=null && layout.getEllipsisCount(layout.getLineCount() - 1) <= 0) {
                    title1TextView.setPadding(0, PlatformUtil.dip2px(4.0F), 0, 0);
                }
                // Removing the listener makes the padding check run once, instead of on every
                // later layout pass.
                title1TextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        final TextView scrollTitleTextView = findViewById(R.id.scroll_page_title_tv);
        scrollTitleTextView.setText(title1+title2);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // An offset of 0 means the app bar is fully expanded and shows the large title. Any other
        // offset swaps in the one-line scroll title. INVISIBLE, rather than GONE, keeps each
        // view's space so the layout does not jump.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar, verticalOffset) -> {
            if (verticalOffset != 0) {
                scrollTitleTextView.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.INVISIBLE);
            } else {
                // 展开状态
                scrollTitleTextView.setVisibility(View.INVISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
            }
        });
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // Keeps the collapsed header at status bar height plus 52dp, so the top bar stays visible
        // when the header is fully collapsed.
        collapsingToolbarLayout.setMinimumHeight(PlatformUtil.getStatusBarHeight(this)+PlatformUtil.dip2px(52.0F));
        itemsRecyclerView = findViewById(R.id.items_rv);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A transparent 16dp divider serves only as vertical spacing between cards.
        itemsRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(16.0F))
                .colorResId(R.color.transparent)
                .build());
        adapter = new NewModelArrivalAdapter(this);
        itemsRecyclerView.setOnLoadMoreListener(loadMoreListener);
        itemsRecyclerView.addOnScrollListener(exposureListener);
        adapter.setOnItemClickListener(itemClickConsumer);
        itemsRecyclerView.setAdapter(adapter);

        // Inflated without a parent and kept unattached. weworkPromotionCallback adds it as a
        // footer only when a banner exists.
        footerView =  LayoutInflater.from(this).inflate(R.layout.footer_view_new_model_arrival,null);
        weworkEntranceView = footerView.findViewById(R.id.wework_entrance_view);
        footerView.setOnClickListener(view ->
                WXManager.getInstance(BizrankingApp.getContext()).openPromotion(2)
        );
        // Runs in parallel with the goods request; neither waits on the other.
        loadWeworkPromotion();

        // With a top item, the goods load is chained behind loadTargetPromotion, so the pinned
        // item is known before page 0 arrives.
        if (topItemId > 0) {
            reportRead(String.valueOf(topItemId));
            //搜落地页 目标
            loadTargetPromotion();
        } else {
            loadNewOnSaleGoods();
        }
    }

    private void loadTargetPromotion() {
        AccurateSearchService.searchTargetToPromotion(8, String.valueOf(topItemId), tag, promotionCallback);
    }

    /**
     * Both outcomes continue to loadNewOnSaleGoods, so a failed target request still shows the
     * list, just without a pinned item.
     */
    private final ResponseCallBack<SearchTargetToPromotionResponse> promotionCallback = new ResponseCallBack<SearchTargetToPromotionResponse>() {
        @Override
        public void onSuccess(SearchTargetToPromotionResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && response.getPromotionView() != null) {
                Gson gson = new Gson();
                // The Gson round trip turns the response's target object into a
                // SpecNewOnSaleRecordDisplayView, whatever type getTarget returns.
                promotionTarget = gson.fromJson(gson.toJson(response.getPromotionView().getTarget()), SpecNewOnSaleRecordDisplayView.class);
            }
            loadNewOnSaleGoods();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loadNewOnSaleGoods();
        }
    };

    private void loadNewOnSaleGoods() {
        // Shared by the first load and load-more. Which page it fetches depends entirely on the
        // current pageIndex.
        AccurateSearchService.searchWithParams(searchBean, 128L, pageIndex, PAGE_SIZE, tag, searchCallback);
    }

    private final ResponseCallBack<SearchWithParamsResponse> searchCallback = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Clears the loading state before any early branch, so the list is never left stuck
            // loading.
            itemsRecyclerView.setLoadMoreComplete();
            // The pinned target is added only before the first page. The same step in onError
            // keeps it visible when page 0 fails.
            if (pageIndex == 0 && promotionTarget != null) {
                adapter.addItem(promotionTarget);
            }
            if (response != null && response.getNewOnSaleGoods() != null && !response.getNewOnSaleGoods().isDataEmpty()) {
                //第一条数据的图片用作分享图
                if (pageIndex == 0) {
                    // Casts the first entry of the first page and takes its first photo as the
                    // share image, or an empty string when it has none.
                    List<String> photoList = ((SpecNewOnSaleRecordDisplayView) response.getNewOnSaleGoods().getDataList().get(0)).getPhotoUrls();
                    if (photoList != null && !photoList.isEmpty()) {
                        photoUrl = photoList.get(0);
                    }else {
                        photoUrl = "";
                    }
                }

                // Passes the pinned target's id, or 0 when there is none, as the filter id for the
                // returned list.
                adapter.setData(response.getNewOnSaleDataListWithFilterId(promotionTarget == null ? 0 : promotionTarget.getId()));
                if (pageIndex == 0) {
                    // Exposure tracking is primed once, after the first page is in the adapter.
                    exposureListener.initExposure(itemsRecyclerView);
                }
                pageIndex++;
                // Example: with totalPage 3, the first success makes pageIndex 1 and allows more
                // (3 > 1). The third success makes it 3 and stops (3 > 3 is false).
                itemsRecyclerView.setCanLoadMore(response.getNewOnSaleGoods().getTotalPage() > pageIndex);
            } else {
                // An empty or missing page stops paging without advancing pageIndex.
                itemsRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            itemsRecyclerView.setLoadMoreComplete();
            if (pageIndex == 0 && promotionTarget != null) {
                adapter.addItem(promotionTarget);
            }
            // After a failure, load-more stays off, so a failed page is not retried by scrolling.
            itemsRecyclerView.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };
    /**
     * The lambda reads pageIndex at call time, so each trigger requests the page after the last
     * successful one.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> loadNewOnSaleGoods();

    /**
     * Turns each set of visible adapter positions into exposure records. All records in one batch
     * share a single timestamp.
     */
    private final RecyclerOnExposureScrollListener exposureListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> currentRange) {
            List<SpecNewOnSaleRecordDisplayView> arrivalList = adapter.getArrivalList();
            if (currentRange == null || arrivalList == null) {
                return;
            }
            if (currentRange.isEmpty() || arrivalList.isEmpty()) {
                return;
            }
            List<ExposeRecord> exposeRecordList = new ArrayList<>();
            long timeStamp = System.currentTimeMillis();
            for (Integer pos : currentRange) {
                // Skips positions outside the adapter's list, such as a footer row, so only real
                // goods are recorded.
                if (pos >= 0 && pos < arrivalList.size()) {
                    SpecNewOnSaleRecordDisplayView test = arrivalList.get(pos);
                    ExposeRecord exposeRecord = new ExposeRecord(timeStamp, 412, String.valueOf(test.getId()));
                    exposeRecordList.add(exposeRecord);
                }
            }
            ExposeRecordManager.saveRecords(NewModelArrivalActivity.this, exposeRecordList);
        }
    };

    /**
     * When platformType is set, the click opens the all-platform search with the item's keyword
     * and sends no request. Otherwise it asks for the item's search setting, and the callback
     * receives both the activity and the clicked item.
     */
    private Consumer<SpecNewOnSaleRecordDisplayView> itemClickConsumer = item -> {
        if (platformType!=null) {
            // 跳转到聚合页,Int类型
            SearchAllPlatformsActivity.launch(this, item.getSearchKeyword(), SearchAllPlatformsActivity.codeToPlatform(platformType));
            return;
        }

        PlatformGoodsService.getSearchSettingByScene(3,
                412,String.valueOf(item.getId()), tag,
                new NewModelArrivalSearchCallback(NewModelArrivalActivity.this,item));
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request that carries this page's tag.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page name again on every resume, not only on first creation.
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
    }
}
