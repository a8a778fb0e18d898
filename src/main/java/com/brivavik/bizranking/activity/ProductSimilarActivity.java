/*
 * Shows one discount passed in through the intent, plus a two-column grid of related discounts
 * fetched page by page. Each page is requested by offset and page size, and the results go through
 * discountCallback. Only the first page also fills the horizontal product-set strip above the
 * grid. Cached init data decides whether the cart path is enabled; if it is, the adapter and the
 * add-to-cart listener get a pid and cashback rate. Requests carry this instance's tag and are
 * cancelled in onDestroy, and each callback also returns early once async work should stop.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.SalePageListDataAdapter;
import com.brivavik.bizranking.app.OnAddShoppingCartListener;
import com.brivavik.bizranking.network.API.DiscountApi;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PidFlRate;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.ProductSet;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetDiscountRelatedInfoResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.AddShoppingCartAnimationManager;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProductSimilarActivity extends BizrankingBaseToolbarActivity {
    /**
     * The same string tags every request from loadDiscounts and is what onDestroy cancels by.
     */
    private final String tag = toString();

    private TextView discountNameTv;
    private TextView priceTv;
    private TextView couponInfoTv;
    private TextView buyTv;
    private LinearLayout productSetLayout;
    private TextView productSetTitleTv;
    private LinearLayout productSetContainer;
    private LoadMoreRecycleView discountsRv;


    private DiscountView discount;
    /**
     * offset counts requested items: 0 means the first page, and each successful page adds
     * pageSize, giving 0, 10, 20.
     */
    private int pageSize = 10;
    private int offset;
    private SalePageListDataAdapter adapter;

    /**
     * True only when the init data's cart path list contains 7; otherwise pid stays null and
     * cashbackRate stays 0.0.
     */
    private boolean cartPathEnabled = false;
    private String pid;
    private double cashbackRate;

    private ResponseCallBack<GetDiscountRelatedInfoResponse> discountCallback = new ResponseCallBack<GetDiscountRelatedInfoResponse>() {
        @Override
        public void onSuccess(GetDiscountRelatedInfoResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            discountsRv.setLoadMoreComplete();
            // A null response or a null discount list ends paging without touching the adapter or
            // the product set.
            if (response == null || response.getDiscounts() == null) {
                discountsRv.setCanLoadMore(false);
                return;
            }
            // The first page clears any old rows and redraws the product set; later pages leave
            // both alone.
            if (offset == 0) {
                adapter.clearAll();
                showProductSet(response.getProductSet());
            }
            // Advances by the full page size whatever count came back, so a page of 7 items still
            // moves offset from 0 to 10.
            offset += pageSize;
            // Copies the discounts into a List of Object, the type the adapter takes.
            List<Object> data = new ArrayList<>();
            for (int i = 0; i < response.getDiscounts().size(); i++) {
                data.add(response.getDiscounts().get(i));
            }
            adapter.setData(data);
            // Paging continues while a page has items; the first empty page turns load-more off.
            discountsRv.setCanLoadMore(response.getDiscounts().size() > 0);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            discountsRv.setLoadMoreComplete();
            // Any error stops further paging and shows the error message.
            discountsRv.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };


    /**
     * Handles only DiscountView items. A logged-out user is sent to login instead of adding to the
     * cart. pid and cashbackRate are null and 0.0 here when the cart path is disabled.
     */
    private OnAddShoppingCartListener addToCartListener = new OnAddShoppingCartListener() {
        @Override
        public void onAddShoppingCart(View addBtn, Object data) {
            if (data instanceof DiscountView) {
                DiscountView discountView = (DiscountView) data;
                if (checkLogin()) {
                    AddShoppingCartAnimationManager.getInstance(ProductSimilarActivity.this).addToPlatformShoppingCart(addBtn, 0,
                            null, discountView.getUserType(), discountView.getTitle(), discountView.getPhotoUrl(), pid, cashbackRate, discountView.getLink(),
                            discountView.getItemId(), "00", discountView.getCashback() > 0,
                            false);
                } else {
                    LoginManager.startLoginFresh(ProductSimilarActivity.this);
                }
            }
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Uses the current offset field, which the success callback has already advanced past
            // the last page.
            loadDiscounts(offset, pageSize);
        }
    };

    private void loadDiscounts(int offset, int pageSize) {
        // Dereferences discount, so it must be non-null; onCreate only starts loading after
        // checking that.
        DiscountApi.getDiscountRelatedInfo(discount.getFilterItemId(), discount.getTargetId(), discount.getRankingId(), discount.getBrandId(),
                offset, pageSize, tag, discountCallback);
    }

    public static void launchWithDiscount(Context activity, DiscountView discountView) {
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads back with getSerializableExtra.
        bundle.putSerializable("discount_view", discountView);
        BaseActivity.startActivity(activity, bundle, ProductSimilarActivity.class);
    }

    private void bindDiscount() {
        discountNameTv.setText(discount.getTitle());
        priceTv.setText(getString(R.string.rmb_space_string_format, discount.getActPriceAfterCashback()));
        // target type 39 is a coupon discount
        if (discount.getTargetType() == 39) {
            couponInfoTv.setVisibility(View.VISIBLE);
            couponInfoTv.setText(getString(R.string.discount_coupon_threshold, discount.getThreshold(), discount.getOff()));
        } else {
            couponInfoTv.setVisibility(View.GONE);
        }
        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying uses the main discount's own fields and always passes "app" as the
                // source.
                PurchasingClickUtil.click(ProductSimilarActivity.this, discount.getUserType(), discount.getLink(), discount.getTargetId(),
                        "app", discount.getCashback());
            }
        });
    }

    private void showProductSet(ProductSet productSet) {
        // A null set, a null list or an empty list hides the whole strip.
        if (productSet == null || productSet.getProductInfos() == null || productSet.getProductInfos().isEmpty()) {
            productSetLayout.setVisibility(View.GONE);
            return;
        } else {
            productSetLayout.setVisibility(View.VISIBLE);
        }
        productSetTitleTv.setText(productSet.getTitle());
        final List<ProductInfo> productInfos = productSet.getProductInfos();
        // Clears earlier items so a later first-page load does not add the same products twice.
        productSetContainer.removeAllViews();
        for (int i = 0; i < productInfos.size(); i++) {
            View productItemView = LayoutInflater.from(this).inflate(R.layout.item_view_product_similar_product_set, productSetContainer, false);
            CImageView photoIv = (CImageView) productItemView.findViewById(R.id.product_photo_iv);
            TextView nameTv = (TextView) productItemView.findViewById(R.id.product_name_tv);
            TextView priceTv = (TextView) productItemView.findViewById(R.id.product_price_tv);
            final ProductInfo productInfo = productInfos.get(i);
            // Only the first picture is shown; with no pictures the image view keeps its default.
            if (productInfo.getPictures() != null && !productInfo.getPictures().isEmpty()) {
                photoIv.setImage((String) productInfo.getPictures().get(0));
            }
            nameTv.setText(productInfo.getName());
            priceTv.setText(BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(productInfo.getSuggestPrice()));
            // Inflating with the container as parent but not attaching gives LinearLayout params,
            // which makes this cast valid.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productItemView.getLayoutParams();
            // Outer edges get 16dp and inner gaps 6dp on each side. A single-item set takes the
            // first branch only, getting 16dp left and 6dp right.
            if (i == 0) {
                layoutParams.setMargins(PlatformUtil.dip2px(16), 0,
                        PlatformUtil.dip2px(6), 0);
            } else if (i == productInfos.size() - 1) {
                layoutParams.setMargins(PlatformUtil.dip2px(6), 0,
                        PlatformUtil.dip2px(16), 0);
            } else {
                layoutParams.setMargins(PlatformUtil.dip2px(6), 0,
                        PlatformUtil.dip2px(6), 0);
            }
            productSetContainer.addView(productItemView, layoutParams);
            productItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductInfoDetailActivity.start(ProductSimilarActivity.this, productInfo.getProductId(), "app");
                }
            });
        }
    }

    private void initView() {
        discountNameTv = (TextView) findViewById(R.id.discount_name_tv);
        priceTv = (TextView) findViewById(R.id.product_price_tv);
        couponInfoTv = (TextView) findViewById(R.id.coupon_info_tv);
        buyTv = (TextView) findViewById(R.id.buy_tv);
        productSetLayout = (LinearLayout) findViewById(R.id.product_set_ll);
        productSetTitleTv = (TextView) findViewById(R.id.product_set_title_tv);
        productSetContainer = (LinearLayout) findViewById(R.id.product_set_container_ll);
        discountsRv = (LoadMoreRecycleView) findViewById(R.id.discounts_rv);
        // Two columns that scroll vertically, with staggered item heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        discountsRv.setLayoutManager(layoutManager);
        discountsRv.addItemDecoration(new StaggeredDividerItemDecoration(this, 8, 8, 12, false));
        adapter = new SalePageListDataAdapter(this, false, false);
        adapter.setAddShoppingCartListener(addToCartListener);
        // Reads cartPathEnabled, pid and cashbackRate, so onCreate must set them before calling
        // initView.
        if (cartPathEnabled) {
            adapter.enableLogin(pid, cashbackRate);
        }
        discountsRv.setAdapter(adapter);
        discountsRv.setOnLoadMoreListener(loadMoreListener);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.product_similar_title);
        setContentView(R.layout.activity_product_similar);
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        if (initData != null) {
            // Expects the cart path list to be non-null whenever init data exists.
            cartPathEnabled = initData.getBaiChuanMediaCartPath().contains(7);
            // pid and cashbackRate are filled only when the cart path is enabled and the
            // other-page rate exists.
            if (cartPathEnabled && initData.getBaichuanPagePidFlRate() != null && initData.getBaichuanPagePidFlRate().getOtherPage() != null) {
                PidFlRate pidFlRate = initData.getBaichuanPagePidFlRate().getOtherPage();
                pid = pidFlRate.getPid();
                cashbackRate = pidFlRate.getCashbackRate();
            }
        }
        // Must use the same extra key as launchWithDiscount.
        discount = (DiscountView) getIntent().getSerializableExtra("discount_view");
        offset = 0;
        initView();
        // With no discount extra, the views and adapter are still set up, but nothing is bound and
        // no page is requested.
        if (discount != null) {
            bindDiscount();
            loadDiscounts(offset, pageSize);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops new results for this tag, and shouldCancelAsyncWorker guards any
        // callback that still arrives.
        super.onDestroy();
        // Cancels in-flight requests tagged by this instance, so late callbacks do not arrive
        // after destroy.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
