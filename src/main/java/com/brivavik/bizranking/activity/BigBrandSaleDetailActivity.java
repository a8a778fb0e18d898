/*
 * Shows one brand's sale page: a header with logo, title and up to two coupon amounts, followed by
 * a two-column staggered grid of discounts. Discounts load page by page, by category plus brand
 * when a category id was passed and by brand alone otherwise; both routes share one callback and
 * one running offset. A pid and cashback rate read from stored init data are passed along when an
 * item is added to the cart. The toolbar fades from transparent to opaque white as the list
 * scrolls through the header height. onCreate builds the adapter and listeners before
 * bindHeaderData issues the first request, and every request is tagged with logTag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.SalePageListDataAdapter;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.network.API.DiscountApi;
import com.brivavik.bizranking.network.bean.BaichuanPidFlRates;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.ListDiscountViewResponse;
import com.brivavik.bizranking.utils.AddShoppingCartAnimationManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BigBrandSaleDetailActivity extends BizrankingBaseNoToolbarActivity {
    private final String logTag = BigBrandSaleDetailActivity.class.getSimpleName();

    /**
     * Page size for every request; loadOffset advances by this amount after each non-null
     * response, whatever the actual item count.
     */
    private int pageSize = 10;
    /**
     * Zero-based offset of the next page; bindHeaderData resets it to 0, and a response arriving
     * while it is 0 clears the adapter first.
     */
    private int loadOffset;
    private String brandId;
    private String categoryId;
    private String titleText;

    private Toolbar toolbar;
    private CImageView logoView;
    private TextView titleView;
    private LinearLayout couponLayout;
    private TextView couponPriceTv1;
    private View couponInfoView2;
    private TextView couponPriceTv2;
    private LoadMoreRecycleView contentRecyclerView;
    private SalePageListDataAdapter salePageAdapter;

    /**
     * Scroll distance in pixels over which the toolbar fades in, set from 116dp in onCreate.
     */
    private int headerHeight;
    /**
     * Taken from the init data's other-page rate; stays null and 0 when init data, the rate set or
     * the other-page entry is missing.
     */
    private String pid;
    private double cashbackRate;
    /**
     * True when the init data's media cart path list contains 7; only then does the adapter get
     * enableLogin with pid and cashbackRate.
     */
    private boolean isBaichuanMediaCart = false;

    /**
     * Packs the extras under the keys bindHeaderData reads back; the cast means couponList must be
     * an ArrayList or null, or a ClassCastException is thrown.
     */
    public static void start(Context context, String name, String logo, String brandId,
                             List<String> couponList, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("logo", logo);
        bundle.putString("brand_id", brandId);
        bundle.putStringArrayList("coupons", (ArrayList<String>) couponList);
        bundle.putString("category_id", categoryId);
        startActivity(context, bundle, BigBrandSaleDetailActivity.class);
    }

    /**
     * Shared by the category and brand loaders, so paging state and empty-page handling are the
     * same on both routes.
     */
    private ResponseCallBack<ListDiscountViewResponse> discountCallback = new ResponseCallBack<ListDiscountViewResponse>() {

        @Override
        public void onSuccess(ListDiscountViewResponse listDiscountViewResponse) {
            // When shouldCancelAsyncWorker reports true, the views are left alone.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Ends the loading state on both branches below, so the list can trigger another load.
            contentRecyclerView.setLoadMoreComplete();
            if (listDiscountViewResponse != null && listDiscountViewResponse.getDiscounts() != null) {
                // A response at offset 0 is the first page, so the adapter is cleared and a reload
                // starts empty.
                if (loadOffset == 0) {
                    salePageAdapter.clearAll();
                }
                // Adds pageSize, not the received count: a page of 4 items still moves the offset
                // from 10 to 20.
                loadOffset = loadOffset + pageSize;

                // Copies the discounts into a List<Object>, the list type handed to the adapter.
                List<Object> objectList = new ArrayList<>();
                for (int i = 0; i < listDiscountViewResponse.getDiscounts().size(); i++) {
                    objectList.add(listDiscountViewResponse.getDiscounts().get(i));
                }
                salePageAdapter.setData(objectList);
                // Loading more stays enabled while pages come back non-empty; the first empty page
                // stops it.
                contentRecyclerView.setCanLoadMore(listDiscountViewResponse.getDiscounts().size() > 0);
            } else {
                // A null response or null discount list also stops further loading.
                contentRecyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On failure the loading state ends, further paging is disabled and the error message
            // is shown.
            contentRecyclerView.setLoadMoreComplete();
            contentRecyclerView.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };

    /**
     * The category route sends brandId too, so results are limited to this brand within the
     * category.
     */
    private void loadDiscountsByCategory(int offset, int size) {
        DiscountApi.getDiscountsByCategory(categoryId, brandId, offset, size, logTag, discountCallback);
    }

    private void loadDiscountsByBrand(int offset, int size) {
        DiscountApi.getDiscountsByBrand(brandId, offset, size, logTag, discountCallback);
    }

    /**
     * Handles only DiscountView items; a logged-out user is sent to login instead of adding to the
     * cart.
     */
    private OnAddShoppingCartListener addCartListener = new OnAddShoppingCartListener() {
        @Override
        public void onAddShoppingCart(View view, Object object) {
            if (object instanceof DiscountView) {
                DiscountView discountView = (DiscountView) object;
                if (checkLogin()) {
                    // Uses the pid and cashbackRate read in onCreate; the last-but-one flag is
                    // true only when the item's cashback is above 0.
                    AddShoppingCartAnimationManager.getInstance(BigBrandSaleDetailActivity.this).addToPlatformShoppingCart(view, 0,
                            null, discountView.getUserType(), discountView.getTitle(), discountView.getPhotoUrl(), pid, cashbackRate
                            , discountView.getLink(), discountView.getItemId(), "00", discountView.getCashback() > 0, false);
                } else {
                    LoginManager.startLoginFresh(BigBrandSaleDetailActivity.this);
                }
            }
        }
    };

    /**
     * Picks the same endpoint as the first load, based on categoryId, and continues from the
     * current loadOffset.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!TextUtils.isEmpty(categoryId)) {
                loadDiscountsByCategory(loadOffset, pageSize);

            } else {
                loadDiscountsByBrand(loadOffset, pageSize);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true, R.color.white);
        setContentView(R.layout.activity_big_brand_sale_detail);

        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        if (getInitDataResponse != null) {
            isBaichuanMediaCart = getInitDataResponse.getBaiChuanMediaCartPath().contains(7);
            BaichuanPidFlRates baichuanPidFlRates = getInitDataResponse.getBaichuanPagePidFlRate();
            if (baichuanPidFlRates != null) {
                PidFlRate otherPageRate = baichuanPidFlRates.getOtherPage();
                if (otherPageRate != null) {
                    pid = otherPageRate.getPid();
                    cashbackRate = otherPageRate.getCashbackRate();
                }
            }
        }
        // Header height in pixels; for example, 116dp at density 3 gives 348 px.
        headerHeight = PlatformUtil.dip2px(116f);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Inflated without a parent and added to the list as a header further down, so it scrolls
        // with the items.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_big_brand_sale_detail, null);
        logoView = (CImageView) headerView.findViewById(R.id.logo_iv);
        titleView = (TextView) headerView.findViewById(R.id.title_tv);
        couponLayout = (LinearLayout) headerView.findViewById(R.id.coupon_ll);
        couponPriceTv1 = (TextView) headerView.findViewById(R.id.coupon_price_tv1);
        couponInfoView2 = headerView.findViewById(R.id.coupon_info_view_2);
        couponPriceTv2 = (TextView) headerView.findViewById(R.id.coupon_price_tv2);
        contentRecyclerView = (LoadMoreRecycleView) findViewById(R.id.content_item_rv);

        // Two vertical columns of varying item height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        contentRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(this, 8, 8, 12, true));
        salePageAdapter = new SalePageListDataAdapter(this, true);
        salePageAdapter.setAddShoppingCartListener(addCartListener);
        if (isBaichuanMediaCart) {
            salePageAdapter.enableLogin(pid, cashbackRate);
        }
        contentRecyclerView.setAdapter(salePageAdapter);
        contentRecyclerView.setOnLoadMoreListener(loadMoreListener);
        contentRecyclerView.addHeaderView(headerView);
        // With gap handling off, the idle listener below recalculates span assignments itself.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once scrolling stops, spans are reassigned and decorations recomputed, so items
                // and dividers line up with their current columns.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.invalidateSpanAssignments();
                    recyclerView.invalidateItemDecorations();
                }
            }
        });

        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of every vertical scroll delta since creation; the fade below depends on
            // it matching the list's scroll position.
            private int totalDy = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Fraction of the header scrolled past: with headerHeight 348 and totalDy 174,
                // ratio is 0.5 and alpha is (int)(255 * 0.5) = 127.
                float ratio = (float) totalDy / (float) headerHeight;
                // Clamps to 0 so an overscroll total below zero never gives a negative alpha.
                ratio = Math.max(ratio, 0f);
                // Up to the full header height the title stays blank; past it the toolbar is
                // opaque white and shows titleText.
                if (ratio <= 1) {
                    toolbar.setBackgroundColor(Color.argb((int) (255 * ratio), 255, 255, 255));
                    toolbar.setTitle(" ");
                } else {
                    toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    toolbar.setTitle(titleText);
                }
            }
        });

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Runs last because it starts the first request, whose callback uses the adapter and list
        // set up above.
        bindHeaderData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns early without loading anything when the intent has no extras.
     */
    private void bindHeaderData() {
        if (getIntent().getExtras() == null) {
            return;
        }
        // Stored in a field because the scroll listener shows it once the header has scrolled
        // away.
        titleText = getString(R.string.big_brand_sale_detail_title, getIntent().getExtras().getString("name"));
        logoView.setImage(getIntent().getExtras().getString("logo"));
        titleView.setText(titleText);
        List<String> couponList = getIntent().getExtras().getStringArrayList("coupons");
        // Only the first two coupons are shown; the second row is hidden when there is just one,
        // and the whole block when there are none.
        if (couponList != null && !couponList.isEmpty()) {
            couponLayout.setVisibility(View.VISIBLE);
            couponPriceTv1.setText(PlatformUtil.subZeroAndDot(couponList.get(0)));
            if (couponList.size() > 1) {
                couponInfoView2.setVisibility(View.VISIBLE);
                couponPriceTv2.setText(PlatformUtil.subZeroAndDot(couponList.get(1)));
            } else {
                couponInfoView2.setVisibility(View.GONE);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        brandId = getIntent().getExtras().getString("brand_id");
        categoryId = getIntent().getExtras().getString("category_id");
        // Starting at 0 makes the first response clear the adapter.
        loadOffset = 0;
        // A non-empty categoryId selects the category endpoint, the same rule onLoadMore uses.
        if (!TextUtils.isEmpty(categoryId)) {
            loadDiscountsByCategory(loadOffset, pageSize);

        } else {
            loadDiscountsByBrand(loadOffset, pageSize);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by tag when the screen is destroyed.
        ApiClient.getInstance().cancelByTag(logTag);
    }
}
