/*
 * Shows a paged list of cost-effective goods for the search passed in through launch, optionally
 * headed by one promoted record, under a collapsing header with back and share buttons and an
 * optional promotion banner footer. onCreate reads the extras, wires the views and starts the
 * banner request. It then either fetches the promoted target first when topItemId is above 0, or
 * loads the first page directly; the target callback always continues into loadSearchPage, on
 * success or error. searchCallback advances pageIndex and turns load-more on or off, and the
 * load-more listener calls loadSearchPage again. Every request carries TAG so onDestroy can cancel
 * them together, and each callback returns early once shouldCancelAsyncWorker reports the page is
 * going away.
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
import com.brivavik.bizranking.adapter.HighCostEffectiveModelsAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.PlatformGoodsService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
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

public class HighCostEffectiveModelsActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Doubles as the request tag, so every request started here is cancelled in one call in
     * onDestroy.
     */
    private final String TAG = HighCostEffectiveModelsActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based page to request next; it only grows after a successful, non-empty page, so empty
     * or failed responses leave it where it was.
     */
    private int pageIndex = 0;

    private LoadMoreRecycleView itemsRecyclerView;
    private HighCostEffectiveModelsAdapter adapter;
    /**
     * 0 when the extra is missing; only values above 0 trigger the promoted-target lookup.
     */
    private int topItemId;
    private SearchBean searchBean;
    private WeworkEntranceView weworkEntranceView;
    private View footerView;
    private String input;
    private String brandId;
    private String categoryId;
    private String title1;
    private String title2;
    private String photoUrl;
    private String title;
    private int suggestType;
    /**
     * Promoted record fetched before the first page; it stays null if that lookup failed or
     * returned no promotion view.
     */
    private SpecCostEffectiveRecordDisplayView targetView;
    Integer platformId;
    private final String landingPageName = "性价比之王落地页";

    /**
     * Reports a "read" behavior for the id, using the same numeric code 410 that list exposure
     * records carry.
     */
    private void recordExposure(String id) {
        RankingApiClient.addBehaviorRecord(id, 410, "read");
    }

    private void loadWeworkPromotion() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(1, TAG, weworkPromotionCallback);
    }

    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> weworkPromotionCallback = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A banner needs a non-empty image URL; without one the footer is never attached, so
            // the list ends with no footer.
            if (response == null || response.getPromotion() == null || TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                return;
            }
            itemsRecyclerView.addFooterView(footerView);
            WeworkPromotionView weworkPromotionView = response.getPromotion();
            weworkEntranceView.setDisplayData(weworkPromotionView, 0);
        }

        @Override
        public void onError(CustomException e) {
        }
    };

    /**
     * The extra keys must match the ones onCreate reads back, and searchBean travels through the
     * Bundle as a Serializable.
     */
    public static void launch(Context context, int topItemId, SearchBean searchBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("top_item_id", topItemId);
        bundle.putSerializable("search_bean", searchBean);
        BaseActivity.startActivity(context, bundle, HighCostEffectiveModelsActivity.class);
    }

    private void loadSearchTargetToPromotion() {
        AccurateSearchService.searchTargetToPromotion(7, String.valueOf(topItemId),
                TAG, searchTargetCallback);
    }

    private void loadSearchPage() {
        AccurateSearchService.searchWithParams(searchBean, 64L,
                pageIndex, PAGE_SIZE, TAG, searchCallback);
    }

    private final ResponseCallBack<SearchTargetToPromotionResponse> searchTargetCallback = new ResponseCallBack<SearchTargetToPromotionResponse>() {
        @Override
        public void onSuccess(SearchTargetToPromotionResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The target is written to JSON and parsed back as SpecCostEffectiveRecordDisplayView,
            // turning whatever getTarget returns into the adapter's item type.
            if (response != null && response.getPromotionView() != null) {
                Gson gson = new Gson();
                targetView = gson.fromJson(gson.toJson(response.getPromotionView().getTarget()),
                        SpecCostEffectiveRecordDisplayView.class);
            }
            // Success and error both continue into the first page, so the list loads whether or
            // not a target was found.
            loadSearchPage();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            loadSearchPage();
        }
    };

    private final ResponseCallBack<SearchWithParamsResponse> searchCallback = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Ends the loading state first so that it is cleared on every path, including the
            // empty-result return below.
            itemsRecyclerView.setLoadMoreComplete();
            // The target goes in before the first page's data and is added even when the results
            // are empty, so the page still shows it.
            if (pageIndex == 0 && targetView != null) {
                adapter.addItem(targetView);
            }
            if (response == null || response.getCostEffectiveGoods() == null
                    || response.getCostEffectiveGoods().isDataEmpty()) {
                itemsRecyclerView.setCanLoadMore(false);
                return;
            }

            if (pageIndex == 0) {
                //获取分享图Url
                final List<String> photoUrls = response.getCostEffectiveGoods().getDataList().get(0).getPhotoUrls();
                if (photoUrls != null && !photoUrls.isEmpty()) {
                    photoUrl = photoUrls.get(0);
                } else {
                    photoUrl = "";
                }
            }

            // The target's id, or 0 when there is no target, is passed to the response's filtered
            // list accessor before the page reaches the adapter.
            adapter.setData(response.getCostEffectiveDataListWithFilterId(targetView == null ? 0 : targetView.getId()));
            if (pageIndex == 0) {
                // Exposure tracking starts only after the first page is set, so the rows visible
                // on arrival are reported without any scroll.
                exposureScrollListener.initExposure(itemsRecyclerView);
            }
            // Example: with totalPage 3, the first success makes pageIndex 1 and 3 > 1 keeps
            // load-more on; after the third page 3 > 3 is false and it stops.
            ++pageIndex;
            itemsRecyclerView.setCanLoadMore(response.getCostEffectiveGoods().getTotalPage() > pageIndex);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            itemsRecyclerView.setLoadMoreComplete();
            // On failure the target is still shown on the first page, and load-more is switched
            // off, so scrolling does not retry the failed page.
            if (pageIndex == 0 && targetView != null) {
                adapter.addItem(targetView);
            }
            itemsRecyclerView.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };

    /**
     * Load-more reuses the same request with the current pageIndex, which is why only successes
     * may advance it.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> loadSearchPage();

    private final RecyclerOnExposureScrollListener exposureScrollListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> exposurePositions) {
            List<SpecCostEffectiveRecordDisplayView> targetList = adapter.getData();
            // Positions index straight into adapter.getData(); positions outside its range are
            // skipped.
            if (exposurePositions == null || targetList == null || exposurePositions.isEmpty() || targetList.isEmpty()) {
                return;
            }
            List<ExposeRecord> exposeRecords = new ArrayList<>();
            // All records from one exposure pass share the same timestamp.
            long now = System.currentTimeMillis();
            for (int i : exposurePositions) {
                if (i >= 0 && i < targetList.size()) {
                    SpecCostEffectiveRecordDisplayView target = targetList.get(i);
                    exposeRecords.add(new ExposeRecord(
                            now, 410, String.valueOf(target.getId())));
                }
            }
            // Records are stored through ExposeRecordManager rather than sent from here.
            ExposeRecordManager.saveRecords(HighCostEffectiveModelsActivity.this, exposeRecords);
        }
    };

    /**
     * While platformId is null, a click asks the server for the search setting of the clicked
     * record and lets the callback, which holds this activity and the record, decide what to open;
     * otherwise it opens SearchAllPlatformsActivity with the record's keyword and the platform
     * mapped from the code.
     */
    private Consumer<SpecCostEffectiveRecordDisplayView> itemClickConsumer = costEffectiveRecordDisplayView -> {
        if (platformId == null) {
            PlatformGoodsService.getSearchSettingByScene(1, 410, String.valueOf(costEffectiveRecordDisplayView.getId()), TAG,
                    new HighCostEffectiveModelsSearchCallback(this, costEffectiveRecordDisplayView));
        } else {
            SearchAllPlatformsActivity.launch(this, costEffectiveRecordDisplayView.getSearchKeyword(),
                    SearchAllPlatformsActivity.codeToPlatform(platformId));
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.share_iv) {
                // input, title1 and title2 are UTF-8 encoded into the share URL, while brandId and
                // categoryId are appended unencoded and only when non-empty.
                String targetUrl = String.format("https://h5.%s/share-wx/#", BizrankingPreHelper.getShareLink())
                        + "/search/costEffectiveGoods?input="
                        + BizrankingTextUtil.getEncodedString(input, "utf-8")
                        + "&title1=" + BizrankingTextUtil.getEncodedString(title1, "utf-8")
                        + "&title2=" + BizrankingTextUtil.getEncodedString(title2, "utf-8");
                if (!TextUtils.isEmpty(brandId)) {
                    targetUrl += "&brandId=" + brandId;
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    targetUrl += "&categoryId=" + categoryId;
                }
                // With no target the id parameter is left out entirely.
                if (targetView != null) {
                    //有新内容推广才有这个参数
                    targetUrl += "&id=" + targetView.getId();
                }

                // If the share button is pressed before the first page arrives, photoUrl is still
                // null.
                String shareTitle = input + "性价比之王";
                ShareParams shareParams = new ShareParams.Builder()
                        .setTitle(shareTitle)
                        .setTargetUrl(targetUrl)
                        .setContent("快来看看我给你分享的好物。")
                        .setPhotoUrl(photoUrl)
                        .create();
                new SharePopupDialog(HighCostEffectiveModelsActivity.this, shareParams);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_high_cost_effective_models);

        // When search_bean is absent, input, brandId, categoryId and title stay null, so the title
        // falls to the single-line branch below.
        if (getIntent() != null) {
            topItemId = getIntent().getIntExtra("top_item_id", 0);
            searchBean = (SearchBean) getIntent().getSerializableExtra("search_bean");
            if (searchBean != null) {
                input = searchBean.getInput();
                brandId = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
                title = searchBean.getContent();
                suggestType = searchBean.getSuggestType();
            }
        }

        RelativeLayout topRelativeLayout = findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams topLayoutParams = (ViewGroup.MarginLayoutParams) topRelativeLayout.getLayoutParams();
        // Pushes the top bar down by the status bar height.
        topLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);

        ImageView backImageView = findViewById(R.id.back_iv);
        ImageView shareImageView = findViewById(R.id.share_iv);
        backImageView.setOnClickListener(clickListener);
        shareImageView.setOnClickListener(clickListener);

        LinearLayout titleLinearLayout = findViewById(R.id.page_title_ll);
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleLinearLayout.getLayoutParams();
        // The large title block sits 6dp below the status bar.
        titleLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(6);
        final TextView titleTextView1 = findViewById(R.id.page_title_tv1);
        final TextView titleTextView2 = findViewById(R.id.page_title_tv2);
        if (!TextUtils.isEmpty(title)) {
            titleTextView1.setText(title);
            title1 = title;
            // suggestType 1 and 3 share one second-line text, 2, 4 and 5 share the other; any
            // other value leaves title2 unset and the second TextView with its layout text.
            switch (suggestType) {
                case 1:
                    titleTextView2.setText("各品牌性价比之王");
                    title2 = "各品牌性价比之王";
                    break;
                case 2:
                    titleTextView2.setText("性价比之王");
                    title2 = "性价比之王";
                    break;
                case 3:
                    titleTextView2.setText("各品牌性价比之王");
                    title2 = "各品牌性价比之王";
                    break;
                case 4:
                case 5:
                    titleTextView2.setText("性价比之王");
                    title2 = "性价比之王";
                    break;
            }
        } else {
            // Without a title the second line is hidden and title2 is empty, so the share URL and
            // the collapsed title carry only title1.
            titleTextView1.setText("性价比之王");
            titleTextView2.setVisibility(View.GONE);
            title1 = "性价比之王";
            title2 = "";
        }
        // After the first layout, the 4dp top padding is added only when the last line of the
        // title is not ellipsized.
        titleTextView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = titleTextView1.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount <= 0) {
                        titleTextView1.setPadding(0, PlatformUtil.dip2px(4), 0, 0);
                    }
                }
                // Removed after the first call so the check runs once.
                titleTextView1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        final TextView scrollTitleTextView = findViewById(R.id.scroll_page_title_tv);
        // The collapsed title is the two lines joined.
        scrollTitleTextView.setText(title1 + title2);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout1, int i) -> {
            // An offset of 0 means the header is fully expanded; any other offset swaps in the
            // single-line collapsed title and hides the large one.
            if (i != 0) {
                scrollTitleTextView.setVisibility(View.VISIBLE);
                titleLinearLayout.setVisibility(View.INVISIBLE);
            } else {
                scrollTitleTextView.setVisibility(View.INVISIBLE);
                titleLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // The header collapses down to the status bar height plus 52dp.
        collapsingToolbarLayout.setMinimumHeight(PlatformUtil.getStatusBarHeight(this)
                + PlatformUtil.dip2px(52));

        itemsRecyclerView = findViewById(R.id.items_rv);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build();
        itemsRecyclerView.addItemDecoration(divider);
        adapter = new HighCostEffectiveModelsAdapter(this);
        itemsRecyclerView.setOnLoadMoreListener(loadMoreListener);
        itemsRecyclerView.addOnScrollListener(exposureScrollListener);
        adapter.setOnItemClickListener(itemClickConsumer);
        itemsRecyclerView.setAdapter(adapter);

        // Inflated with no parent because it is only attached to the list once a banner arrives.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view_high_cost_effect_models, null);
        weworkEntranceView = footerView.findViewById(R.id.wework_entrance_view);
        // The click opens the promotion with the same scene value 1 used to request the banner.
        footerView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext())
                .openPromotion(1));
        // Runs alongside the list requests; the footer is added whenever the banner returns.
        loadWeworkPromotion();

        // With a target, a read behavior is recorded and the target lookup chains into the first
        // page; otherwise the first page loads at once.
        if (topItemId > 0) {
            recordExposure(String.valueOf(topItemId));
            loadSearchTargetToPromotion();
        } else {
            loadSearchPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged here, so late responses don't reach the callbacks.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning to the page records another read under the landing
        // page name.
        PageReadRecordManager.putRecordToDB(landingPageName);
    }
}
