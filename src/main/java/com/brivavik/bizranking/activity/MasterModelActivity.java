/*
 * Shows a landing page of representative works, with a collapsing header, a paged list and an
 * optional promotion footer. onCreate reads a top item id and a SearchBean from the intent and
 * then fires two independent chains. One loads the promotion footer. The other either fetches a
 * pinned top work and then the first search page, or fetches the search page directly.
 * searchCallBack places the pinned work first on page zero and filters it out of the results. It
 * advances pageIndex and enables load-more while pages remain. Exposure tracking starts after the
 * first page arrives. All requests share one tag that onDestroy cancels.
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
import com.brivavik.bizranking.adapter.MasterModelAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.AccurateSearchService;
import com.brivavik.bizranking.network.API.PlatformGoodsService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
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

public class MasterModelActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Number of results requested per search page.
     */
    private static final int PAGE_SIZE = 10;
    private static final String REPRESENTATIVE_PAGE_NAME="代表作落地页";
    /**
     * Shared by every request from this screen so onDestroy can cancel them all with one call.
     */
    private final String tag = MasterModelActivity.class.getSimpleName();

    private int topItemId;
    /**
     * Zero-based index of the next page to request; it stays 0 until a non-empty page has been
     * received.
     */
    private int pageIndex = 0;
    /**
     * The pinned work fetched by loadTopWork; null when no top item was given or the lookup failed
     * or returned nothing.
     */
    private SpecRepresentativeWorkRecordDisplayView topWork;
    private LoadMoreRecycleView recyclerView;
    private MasterModelAdapter adapter;
    private SearchBean searchBean;
    private String input;
    private String brandId;
    private String categoryId;
    private String content;
    private String photoUrl;
    private String title1;
    private String title2;
    /**
     * Chooses the branch in workSelectListener: null makes it query search settings, and a value
     * opens the all-platforms search for that platform code.
     */
    Integer platformId;
    private View footerView;
    private WeworkEntranceView weworkEntranceView;

    private void reportRead(String clickId){
        // Reports a "read" behaviour for the given id under the scene code 411, the same code used
        // for exposure records.
        RankingApiClient.addBehaviorRecord(clickId,411,"read");
    }

    /**
     * Each load-more trigger fetches the page at the current pageIndex.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> loadSearchPage();

    private RecyclerOnExposureScrollListener exposureListener = new RecyclerOnExposureScrollListener() {
        @Override
        protected void onExposureRange(List<Integer> itemPositions) {
            // Visible positions are turned into exposure records only when they fall inside the
            // adapter's current list. All records in one batch share a single timestamp, and the
            // batch is saved in one call.
            List<SpecRepresentativeWorkRecordDisplayView> shopRecords = adapter.getData();
            if (itemPositions != null && shopRecords != null && !itemPositions.isEmpty() && !shopRecords.isEmpty()) {
                List<ExposeRecord> exposeRecords = new ArrayList<>();
                long exposeTime = System.currentTimeMillis();
                for (Integer p : itemPositions) {
                    if (p >= 0 && p < shopRecords.size()) {
                        SpecRepresentativeWorkRecordDisplayView record = shopRecords.get(p);
                        ExposeRecord exposeRecord = new ExposeRecord(exposeTime, 411, String.valueOf(record.getId()));
                        exposeRecords.add(exposeRecord);
                    }
                }
                ExposeRecordManager.saveRecords(MasterModelActivity.this, exposeRecords);
            }
        }
    };


    private final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> promotionCallBack = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // The footer is attached only when the promotion has a banner image; an empty or
            // failed response leaves the list without a footer.
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.getPromotion() != null &&
                    !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                recyclerView.addFooterView(footerView);
                WeworkPromotionView promotion = response.getPromotion();
                weworkEntranceView.setDisplayData(promotion, 0);
            }
        }

        @Override
        public void onError(CustomException e) {
        }
    };

    private void loadWeworkPromotion() {
        // Requests the promotion for scene type 3, the same value passed to openPromotion when the
        // footer is tapped.
        RankingApiClient.getWeworkPromotionInfoBySceneType(3, tag, promotionCallBack);
    }


    private final ResponseCallBack<SearchTargetToPromotionResponse> targetCallBack = new ResponseCallBack<SearchTargetToPromotionResponse>() {
        @Override
        public void onSuccess(SearchTargetToPromotionResponse response) {
            // Success and error both continue to loadSearchPage, so the list loads whether or not
            // the pinned work was found.
            if (shouldCancelAsyncWorker()) return;
            if (response != null && response.getPromotionView() != null) {
                Gson gson = new Gson();
                // Converts the response's generic target object into the display type by writing
                // it to JSON and parsing it back.
                topWork = gson.fromJson(gson.toJson(response.getPromotionView().getTarget()), SpecRepresentativeWorkRecordDisplayView.class);
            }
            loadSearchPage();
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            loadSearchPage();
        }
    };


    private void loadTopWork() {
        // Looks up the pinned work by its id under target type 9.
        AccurateSearchService.searchTargetToPromotion(9, String.valueOf(topItemId), tag, targetCallBack);
    }


    private void loadSearchPage() {
        // Searches with the intent's SearchBean, the fixed flag value 256 and the current page;
        // the reply goes to searchCallBack.
        AccurateSearchService.searchWithParams(searchBean, 256L, pageIndex, PAGE_SIZE, tag, searchCallBack);
    }

    private final ResponseCallBack<SearchWithParamsResponse> searchCallBack = new ResponseCallBack<SearchWithParamsResponse>() {
        @Override
        public void onSuccess(SearchWithParamsResponse response) {
            if (shouldCancelAsyncWorker()) return;
            // Clears the loading state before any branch so another load-more can be triggered
            // later.
            recyclerView.setLoadMoreComplete();
            // The pinned work is added before the page data, so on page zero it comes first.
            if (pageIndex == 0 && topWork != null) {
                adapter.addItem(topWork);
            }
            if (response != null && response.getRepresentativeWordGoods() != null && !response.getRepresentativeWordGoods().isDataEmpty()) {
                if (pageIndex == 0) {
                    // The first result's first photo becomes the share image; when it has no
                    // photos, photoUrl becomes an empty string.
                    List<String> photoUrls = ((SpecRepresentativeWorkRecordDisplayView) response.getRepresentativeWordGoods().getDataList().get(0)).getPhotoUrls();
                    photoUrlIfExist(photoUrls);
                }
                // the pinned top work is filtered out so it is not listed twice
                adapter.setData(response.getRepresentativeDataListWithFilterId(topWork == null ? 0 : topWork.getId()));
                if (pageIndex == 0) {
                    // Exposure tracking starts only once, after the first page is in the adapter.
                    exposureListener.initExposure(recyclerView);
                }
                pageIndex++;
                // Example: with 3 total pages, after the first page pageIndex is 1 and loading
                // continues because 3 > 1; after the third page pageIndex is 3 and loading stops.
                recyclerView.setCanLoadMore(response.getRepresentativeWordGoods().getTotalPage() > pageIndex);
            } else {
                // An empty or null page stops further loading but leaves pageIndex unchanged.
                recyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) return;
            recyclerView.setLoadMoreComplete();
            // On a first-page failure the pinned work is still shown, and paging stops for the
            // rest of this visit.
            if (pageIndex == 0 && topWork != null) {
                adapter.addItem(topWork);
            }
            recyclerView.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };

    private Consumer<SpecRepresentativeWorkRecordDisplayView> workSelectListener = view -> {
        if (platformId == null) {
            // Queries the search setting for scene 2, target type 411 and the tapped work's id;
            // MasterModelSearchCallback receives the reply with this activity and the work.
            PlatformGoodsService.getSearchSettingByScene(2, 411, String.valueOf(view.getId()), tag, new MasterModelSearchCallback(this, view));
        } else {
            SearchAllPlatformsActivity.launch(this, view.getSearchKeyword(), SearchAllPlatformsActivity.codeToPlatform(platformId));
        }
    };

    /**
     * Passes the top item id and the serializable SearchBean as extras; a top item id of 0 or less
     * skips the pinned-work lookup in onCreate.
     */
    public static void startWithBean(Context context, int topItemId, SearchBean searchBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("top_item_id", topItemId);
        bundle.putSerializable("search_bean", searchBean);
        BaseActivity.startActivity(context, bundle, MasterModelActivity.class);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_master_model);

        // Without a SearchBean, input, brandId, categoryId and content stay null, and the header
        // falls back to the generic heading.
        if (getIntent() != null) {
            topItemId = getIntent().getIntExtra("top_item_id", 0);
            searchBean = (SearchBean) getIntent().getSerializableExtra("search_bean");
            if (searchBean != null) {
                input = searchBean.getInput();
                brandId = searchBean.getBrandId();
                categoryId = searchBean.getCategoryId();
                content = searchBean.getContent();
            }
        }

        RelativeLayout topRl = findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        // Pushes the top bar below the status bar, because this activity has no toolbar.
        lp.topMargin = PlatformUtil.getStatusBarHeight(MasterModelActivity.this);

        ImageView backIv = findViewById(R.id.back_iv);
        ImageView shareIv = findViewById(R.id.share_iv);
        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        LinearLayout pageTitleLayout = (LinearLayout) findViewById(R.id.page_title_ll);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) pageTitleLayout.getLayoutParams();
        marginLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(MasterModelActivity.this) + PlatformUtil.dip2px(6);

        TextView pageTitleTv1 = (TextView) findViewById(R.id.page_title_tv1);
        TextView pageTitleTv2 = (TextView) findViewById(R.id.page_title_tv2);

        // Builds two header lines: the search content plus a heading that depends on brandId, or a
        // single generic heading with the second line hidden. title1 and title2 keep the same text
        // for the collapsed title and the share link.
        if (!TextUtils.isEmpty(content)) {
            pageTitleTv1.setText(content);
            title1 = content;
            if (!TextUtils.isEmpty(brandId)) {
                pageTitleTv2.setText("品牌代表作");
                title2 = "品牌代表作";
            } else {
                pageTitleTv2.setText("各品牌代表作");
                title2 = "各品牌代表作";
            }
        } else {
            pageTitleTv1.setText("各品牌代表作");
            pageTitleTv2.setVisibility(View.GONE);
            title1 = "各品牌代表作";
            title2 = "";
        }

        // Runs once after the first layout pass. If the last line of the first title is not
        // ellipsized, it adds 4dp of top padding. The listener removes itself even when the layout
        // is not ready yet.
        pageTitleTv1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = pageTitleTv1.getLayout();
                if (layout != null) {
                    int ellipsisCount = layout.getEllipsisCount(layout.getLineCount() - 1);
                    if (ellipsisCount <= 0) {
                        pageTitleTv1.setPadding(0, PlatformUtil.dip2px(4), 0, 0);
                    }
                }
                pageTitleTv1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        TextView scrollPageTitleTv = (TextView) findViewById(R.id.scroll_page_title_tv);
        scrollPageTitleTv.setText(title1 + title2);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Any non-zero offset means the header is at least partly collapsed: the single-line title
        // replaces the two-line block, and the block is returned only when the header is fully
        // expanded.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (v, verticalOffset) -> {
            if (verticalOffset != 0) {
                scrollPageTitleTv.setVisibility(View.VISIBLE);
                pageTitleLayout.setVisibility(View.INVISIBLE);
            } else {
                scrollPageTitleTv.setVisibility(View.INVISIBLE);
                pageTitleLayout.setVisibility(View.VISIBLE);
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        // Keeps the collapsed header tall enough for the status bar plus 52dp of bar.
        collapsingToolbarLayout.setMinimumHeight(PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(52));
        recyclerView = (LoadMoreRecycleView) findViewById(R.id.items_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this).size(PlatformUtil.dip2px(16)).colorResId(R.color.transparent).build();
        recyclerView.addItemDecoration(decoration);
        adapter = new MasterModelAdapter(this);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        recyclerView.addOnScrollListener(exposureListener);
        adapter.setClickListener(workSelectListener);
        recyclerView.setAdapter(adapter);

        // The footer is inflated here but added to the list only by promotionCallBack when a
        // banner exists.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view_master_model, null);
        weworkEntranceView = footerView.findViewById(R.id.wework_entrance_view);
        footerView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(3));
        loadWeworkPromotion();

        // With a top item, a read is reported and the pinned work is fetched first; loadTopWork's
        // callback then loads the first page.
        if (topItemId > 0) {
            reportRead(String.valueOf(topItemId));
            loadTopWork();
        } else {
            loadSearchPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request from this screen; callbacks also check
        // shouldCancelAsyncWorker for replies already in flight.
        ApiClient.getInstance().cancelByTag(tag);
    }


    private final View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            if(viewId == R.id.back_iv){
                finish();
            }else if(viewId == R.id.share_iv){
                // The share link is built from the preferred host plus the input and both titles,
                // each URL-encoded as UTF-8. brandId, categoryId and the pinned work's id are
                // added only when present.
                String shareLink = BizrankingPreHelper.getShareLink();
                String url = String.format("https://h5.%s/guiderank-wx/#", shareLink);
                url += "/search/brandMasterpiece?input=" + BizrankingTextUtil.getEncodedString(input, "utf-8") +
                        "&title1=" + BizrankingTextUtil.getEncodedString(title1, "utf-8") +
                        "&title2=" + BizrankingTextUtil.getEncodedString(title2, "utf-8");
                if (!TextUtils.isEmpty(brandId)) {
                    url += "&brandId=" + brandId;
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    url += "&categoryId=" + categoryId;
                }
                if (topWork != null) {
                    url += "&id=" + topWork.getId();
                }

                // The share title is the raw input followed by a fixed suffix; a null input is
                // written as the text "null".
                String title = input + "品牌代表作";
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTitle(title)
                        .setTargetUrl(url)
                        .setContent("快来看看我给你分享的好物。")
                        .setPhotoUrl(photoUrl);
                new SharePopupDialog(MasterModelActivity.this, builder.create());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Records a read of this page each time it resumes, including returns from other screens.
        PageReadRecordManager.putRecordToDB(REPRESENTATIVE_PAGE_NAME);
    }

    private void photoUrlIfExist(List<String> photoUrls) {
        if (photoUrls != null && !photoUrls.isEmpty()) {
            photoUrl = photoUrls.get(0);
        } else {
            photoUrl = "";
        }
    }
}
