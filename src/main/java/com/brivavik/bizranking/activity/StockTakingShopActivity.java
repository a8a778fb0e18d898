/*
 * Shows one stock-taking shop page. onCreate reads the page id from the intent, logs a read
 * record, then starts two independent requests: one for the page's main info and one for the first
 * page of shops. The main-info callback fills the collapsing header, stores the flags and rule
 * text that the header methods and click handler read, and enables the share and rule buttons,
 * which stay disabled until then. Shop pages are appended as they arrive; pageIndex advances after
 * each non-empty page, and load-more stops on an empty page or an error. Every request carries
 * requestTag, so onDestroy can cancel whatever is still in flight.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.StockTakingShopRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.dialog.RichTextDescriptionDialog;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetStockTakingPageMainInfoResponse;
import com.brivavik.bizranking.network.response.GetStockTakingShopPageItemListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class StockTakingShopActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The instance's toString value tags every request from this activity, so cancelByTag in
     * onDestroy drops only this screen's calls.
     */
    private final String requestTag = toString();

    private LoadMoreRecycleView shopRecyclerView;
    private StockTakingShopRecyclerAdapter shopAdapter;
    private ConstraintLayout headerLayout;
    private CImageView headerCoverIv;
    private View headerBgView;
    private ImageView headerImgIv1, headerImgIv2, headerNewIv;
    private TextView headerTitleTv, headerRuleTv;
    private TextView titleTv;
    private ImageView shareIv;

    /**
     * Both flags stay false until main info arrives, so header toggles before then take the
     * no-cover, no-badge branch.
     */
    private boolean hasCover, newItem;
    /**
     * May be null when the launcher passed no id; the share link then ends at "/stocktaking/shop/"
     * with nothing after it.
     */
    private Integer targetId = null;
    private String selectedRule;
    private RichTextDescriptionDialog ruleDialog;
    /**
     * Zero-based index of the next shop page to request; it advances only after a page that
     * returned at least one shop.
     */
    private int pageIndex = 0;
    /**
     * Set only by a successful main-info response. The share click reads it, and share is enabled
     * only by that same response.
     */
    private GetStockTakingPageMainInfoResponse mainInfo;

    /**
     * Stores the id as a Serializable extra under the key that onCreate reads back; a null id
     * travels as null.
     */
    public static void launch(Context context, Integer shopPageId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_target_id", shopPageId);
        BaseActivity.startActivity(context, bundle, StockTakingShopActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_taking_shop);
        setLightStatusBar(false);
        // Read before initView, which hands this id to the adapter; the load-more lambda set up
        // there reads this field when it fires, so later pages use this id.
        targetId = (Integer) getIntent().getSerializableExtra("extra_target_id");
        initView();
        // The same 99 is passed here and as the second argument to loadPageMainInfo.
        RankingApiClient.addBehaviorRecord(String.valueOf(targetId), 99, "read");
        requestMainInfo(targetId);
        // Runs alongside requestMainInfo with no ordering between their responses, so the list and
        // the header fill independently; pageIndex is 0 here.
        requestShopPage(targetId, pageIndex);
    }

    /**
     * Wires the views, listeners and list, then leaves rule and share disabled until main info is
     * loaded.
     */
    private void initView() {
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params);
        toolbar.setNavigationOnClickListener(v -> finish());

        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

        headerLayout = findViewById(R.id.header_layout);
        // The header's minimum height is the status bar plus 56dp, matching the toolbar area that
        // is pushed down by the same status-bar margin.
        headerLayout.setMinimumHeight(statusBarHeight + PlatformUtil.dip2px(56f));
        headerCoverIv = findViewById(R.id.header_cover_iv);
        headerBgView = findViewById(R.id.header_bg_view);
        headerTitleTv = findViewById(R.id.header_title_tv);
        headerNewIv = findViewById(R.id.header_new_iv);
        ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) headerNewIv.getLayoutParams();
        newParams.topMargin = statusBarHeight + PlatformUtil.dip2px(11f);
        headerNewIv.setLayoutParams(newParams);
        headerImgIv1 = findViewById(R.id.header_img_iv1);
        headerRuleTv = findViewById(R.id.header_rule_tv);
        headerImgIv2 = findViewById(R.id.header_img_iv2);
        ViewGroup.MarginLayoutParams ivParams = (ViewGroup.MarginLayoutParams) headerImgIv2.getLayoutParams();
        ivParams.topMargin = statusBarHeight;
        headerImgIv2.setLayoutParams(ivParams);

        titleTv = findViewById(R.id.title_tv);

        shareIv = findViewById(R.id.share_iv);
        shareIv.setOnClickListener(clickListener);
        headerRuleTv.setOnClickListener(clickListener);

        shopRecyclerView = findViewById(R.id.shop_rv);
        shopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shopRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f), 1));
        shopAdapter = new StockTakingShopRecyclerAdapter(targetId);
        // The lambda reads the pageIndex field each time it fires, so it requests the page that
        // the last successful load advanced to.
        shopRecyclerView.setOnLoadMoreListener(() -> requestShopPage(targetId, pageIndex));
        shopRecyclerView.setAdapter(shopAdapter);

        // These stay disabled until mainInfoCallback succeeds, which guarantees that mainInfo and
        // selectedRule are set when their clicks run.
        headerRuleTv.setEnabled(false);
        shareIv.setEnabled(false);
    }

    private void requestMainInfo(Integer shopPageId) {
        StockTakingRequests.loadPageMainInfo(shopPageId, 99, requestTag, mainInfoCallback);
    }

    /**
     * Requests 10 shops per page. The pageIndex parameter shadows the field, so the success path
     * increments the field through the outer-class reference. Example: page 0 returns 10 shops,
     * the field becomes 1, and the next load-more asks for page 1. If page 1 comes back empty,
     * load-more is switched off and the index stays 1.
     */
    private void requestShopPage(Integer shopPageId, Integer pageIndex) {
        StockTakingRequests.loadShopPageItemList(shopPageId, pageIndex, 10, requestTag, new RetrofitCallBack<GetStockTakingShopPageItemListResponse>() {
            @Override
            public void onSuccess(GetStockTakingShopPageItemListResponse data) {
                // Drops the response when shouldCancelAsyncWorker reports true, before any view is
                // touched.
                if (shouldCancelAsyncWorker()) return;
                // Ends the current load-more cycle before deciding whether another may start.
                shopRecyclerView.setLoadMoreComplete();
                if (data != null && data.getShopList() != null && data.getShopList().size() > 0) {
                    shopAdapter.addItems(data.getShopList());
                    shopRecyclerView.setCanLoadMore(true);
                    StockTakingShopActivity.this.pageIndex += 1;
                } else {
                    shopRecyclerView.setCanLoadMore(false);
                }

            }

            @Override
            public void onError(CustomException e) {
                // An error toasts the message and turns load-more off, so paging stops; nothing
                // retries the failed page.
                if (shouldCancelAsyncWorker()) return;
                showToast2(e.getMessage());
                shopRecyclerView.setLoadMoreComplete();
                shopRecyclerView.setCanLoadMore(false);
            }

        });
    }

    /**
     * Failures are ignored, which leaves the header unfilled and share and rule disabled.
     */
    private ResponseCallBack<GetStockTakingPageMainInfoResponse> mainInfoCallback = new ResponseCallBack<GetStockTakingPageMainInfoResponse>() {
        @Override
        public void onError(CustomException e) {

        }

        @Override
        public void onSuccess(GetStockTakingPageMainInfoResponse data) {
            if (shouldCancelAsyncWorker()) return;
            if (data != null) {
                mainInfo = data;
                // A null or empty cover string counts as no cover, which selects the
                // plain-background header layout.
                hasCover = !TextUtils.isEmpty(data.getCover());
                newItem = data.isNew();
                if (hasCover) {
                    headerCoverIv.setImage(data.getCover());
                }
                headerTitleTv.setText(data.getTitle());
                titleTv.setText(data.getTitle());
                selectedRule = data.getShopSelectedRule();
                headerRuleTv.setEnabled(true);
                shareIv.setEnabled(true);
            }
        }
    };

    /**
     * verticalOffset is 0 when fully expanded and turns negative while collapsing. The collapsed
     * look applies only once its magnitude reaches the full scroll range: with a range of 300px,
     * an offset of -300 collapses, while -299 still counts as expanded.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            showCollapsedHeader();
        } else {
            showExpandedHeader();
        }
    };

    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.share_iv:
                // The share link joins the stored share-link host, a fixed path and the page id.
                String pageUrl = String.format("https://h5.%s/app-wx/#", BizrankingPreHelper.getShareLink()) +
                        "/stocktaking/shop/" + (targetId == null ? "" : targetId);
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(pageUrl)
                        .setTitle(mainInfo.getTitle())
                        .setContent(mainInfo.getSummary())
                        .setPhotoUrl(mainInfo.getCover());
                new SharePopupDialog(this, builder.create());
                break;
            case R.id.header_rule_tv:
                // The dialog is built once and reused, so it keeps the rule text present at the
                // first click.
                if (ruleDialog == null) {
                    ruleDialog = new RichTextDescriptionDialog(this, getString(R.string.selected_shop), selectedRule, " https://h5.app-host.example/richText-css/index-1.css");
                }
                ruleDialog.show();
                break;
            default:
                break;
        }
    };

    /**
     * With a cover, the image replaces the plain background and decorative images, and the header
     * title is hidden but keeps its space. Without one, the background, both images and the header
     * title show. The toolbar title stays invisible while expanded.
     */
    private void showExpandedHeader() {
        if (hasCover) {
            headerCoverIv.setVisibility(View.VISIBLE);
            headerBgView.setVisibility(View.GONE);
            headerImgIv1.setVisibility(View.GONE);
            headerImgIv2.setVisibility(View.INVISIBLE);
            headerTitleTv.setVisibility(View.INVISIBLE);
        } else {
            headerCoverIv.setVisibility(View.GONE);
            headerBgView.setVisibility(View.VISIBLE);
            headerImgIv1.setVisibility(View.VISIBLE);
            headerImgIv2.setVisibility(View.VISIBLE);
            headerTitleTv.setVisibility(View.VISIBLE);
        }
        headerNewIv.setVisibility(newItem ? View.VISIBLE : View.GONE);
        titleTv.setVisibility(View.INVISIBLE);
        headerRuleTv.setVisibility(View.VISIBLE);
    }

    /**
     * The collapsed state always shows the plain background and the toolbar title. The cover and
     * the first image become invisible when they belong to this page's variant and gone otherwise.
     */
    private void showCollapsedHeader() {
        headerBgView.setVisibility(View.VISIBLE);
        if (hasCover) {
            headerCoverIv.setVisibility(View.INVISIBLE);
            headerImgIv1.setVisibility(View.GONE);
        } else {
            headerCoverIv.setVisibility(View.GONE);
            headerImgIv1.setVisibility(View.INVISIBLE);
        }
        headerImgIv2.setVisibility(View.INVISIBLE);
        headerTitleTv.setVisibility(View.INVISIBLE);
        headerNewIv.setVisibility(View.INVISIBLE);
        headerRuleTv.setVisibility(View.INVISIBLE);
        titleTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending main-info or shop-page call tagged by this activity.
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
