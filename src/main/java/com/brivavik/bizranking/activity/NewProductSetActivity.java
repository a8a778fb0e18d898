/*
 * Lists discounts for one ranking, followed by filtered global products, with a side drawer for
 * filtering by price range and brand. onCreate calls loadData, whose purchasing-info reply fills
 * the overseas banner, collects global items, builds brand chips and shows the first discounts.
 * Later pages and every filter change go through loadProducts, which records the applied filters
 * and numbers each request so that only the latest reply reaches discountCallback. When discount
 * pages run out, products picked from the stored global items by brand and price are appended.
 * Every request carries the tag "NewProductSetActivity", which onDestroy uses to cancel them.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.ProductListAdapter;
import com.brivavik.bizranking.image.config.ImageConfig;
import com.brivavik.bizranking.network.api.ApiCallback;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.Culling;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.PurchasingChannel;
import com.brivavik.bizranking.network.error.ApiException;
import com.brivavik.bizranking.network.response.GetGlobalPurchasingInfoResponse;
import com.brivavik.bizranking.network.response.ListGlobalDiscountsResponse;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @desc (新品荟)
 */
public class NewProductSetActivity extends BaseActivity {
    private TextView screenView;
    private LinearLayout overseasLayout;
    private CircleProgressBar progressBar;
    private DrawerLayout drawerLayout;
    private TextView overseasCountView;
    private CImageView overseasPhotoView;
    private LoadMoreRecycleView productListView;
    private EditText lowestPriceInput;
    private EditText highestPriceInput;
    private FlexboxLayout brandLayout;

    private ProductListAdapter productAdapter;
    /**
     * Page size for discount requests; after each full page the next offset grows by this amount.
     */
    private final int pageSize = 10;
    /**
     * Offset of the next discount page; a filter change resets it to 0, which makes
     * discountCallback clear the list before adding rows.
     */
    private int pageOffset;
    /**
     * Incremented for every discount request. Only the reply to the latest request is handled.
     */
    private int discountRequestSerial;
    private String rankingId;
    private int fromPage;
    /**
     * Brands sent with the last request; compared with pendingBrandIds when the drawer closes to
     * decide on a reload, and used by getFilteredProducts.
     */
    private List<String> appliedBrandIds = new ArrayList<>();
    /**
     * Brands currently ticked in the drawer; chip taps and Reset change it, but it only takes
     * effect when the drawer closes.
     */
    private List<String> pendingBrandIds = new ArrayList<>();
    /**
     * Price strings of the last request, compared with the inputs when the drawer closes; null
     * until the first loadProducts call.
     */
    private String lowestPrice;
    private String highestPrice;
    /**
     * Global items that have a culling list and pass checkHaveCulling, taken from the
     * purchasing-info reply; they feed the brand chips and the appended products.
     */
    private List<GlobalItem> globalItems = new ArrayList<>();

    /**
     * Passes the three values as extras that onCreate reads back; an empty brandId means no brand
     * is preselected.
     */
    public static void start(Context context, String rankingId, String brandId, int fromPage) {
        Bundle extras = new Bundle();
        extras.putString("extra_ranking_id", rankingId);
        extras.putString("extra_brand_id", brandId);
        extras.putInt("extra_from_page", fromPage);
        launch(context, extras, NewProductSetActivity.class);
    }

    /**
     * Sums each product's channel volumes (a null channel list counts as 0) and sorts the larger
     * sum first. Example: channels of 3 and 5 give 8, which goes before a product whose total is
     * 6.
     */
    private Comparator<ProductInfo> priceComparator = new Comparator<ProductInfo>() {
        @Override
        public int compare(ProductInfo o1, ProductInfo o2) {
            return compareByVolume(o1,o2);
        }

        /**
         * 根据交易额降序排列
         */
        public int compareByVolume(ProductInfo o1, ProductInfo o2) {
            int o1Volume = 0;
            int o2Volume = 0;

            if (o1.getPurchasingChannels() != null) {
                for (PurchasingChannel item : o1.getPurchasingChannels()) {
                    o1Volume += item.getVolume();
                }
            }

            if (o2.getPurchasingChannels() != null) {
                for (PurchasingChannel item : o2.getPurchasingChannels()) {
                    o2Volume += item.getVolume();
                }
            }

            return o2Volume - o1Volume;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the filter drawer; this button stays disabled until showBrandFilters has
                // built the chips.
                case R.id.screen_tv:
                    drawerLayout.openDrawer(Gravity.END);
                    break;
                case R.id.overseas_products_layout:
                    OverseaProductsInProductSetActivity.start(NewProductSetActivity.this, rankingId);
                    break;
                // Reset clears the inputs and pending brands only; nothing reloads until the
                // drawer closes and drawerListener compares them with the applied filters.
                case R.id.reset_tv:
                    lowestPriceInput.setText("");
                    lowestPriceInput.clearFocus();
                    highestPriceInput.setText("");
                    highestPriceInput.clearFocus();
                    for (int i = 0 ; i < brandLayout.getChildCount() ; i++) {
                        TextView titleView =  (TextView)brandLayout.getChildAt(i).findViewById(R.id.title_tv);
                        titleView.setSelected(false);
                    }
                    pendingBrandIds.clear();
                    break;
                // Confirm just closes the drawer; any reload happens in onDrawerClosed.
                case R.id.confirm_tv:
                    drawerLayout.closeDrawer(Gravity.END);
                    break;
                // Each brand chip carries its brand id as tag; toggling the selection keeps
                // pendingBrandIds in step with the highlighted chips.
                case R.id.title_tv:
                    String brandId = (String)v.getTag();

                    if (v.isSelected()) {
                        v.setSelected(false);
                        pendingBrandIds.remove(brandId);
                    } else {
                        v.setSelected(true);
                        pendingBrandIds.add(brandId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            hideSoftInput();

            String lowestPriceStr = lowestPriceInput.getText().toString();
            String highestPriceStr = highestPriceInput.getText().toString();

            // When both bounds are filled and the lower one parses higher, the inputs swap texts,
            // e.g. 200 and 100 become 100 and 200. The strings are then reread so the request uses
            // the swapped order.
            if (!TextUtils.isEmpty(lowestPriceStr) && !TextUtils.isEmpty(highestPriceStr)) { //最低价 最高价都不为空
                int lowestPriceTmp = RecommendedGoodPriceActivity.parsePrice(lowestPriceStr);
                int highestPriceTmp = RecommendedGoodPriceActivity.parsePrice(highestPriceStr);

                if (lowestPriceTmp > highestPriceTmp) { //向上挤
                    lowestPriceInput.setText(highestPriceStr);
                    highestPriceInput.setText(lowestPriceStr);

                    //互转后再赋值一次
                    lowestPriceStr = lowestPriceInput.getText().toString();
                    highestPriceStr = highestPriceInput.getText().toString();
                }
            }

            //最低价 最高价 品牌 有一个值变化了
            if ((TextUtils.isEmpty(lowestPrice) && !TextUtils.isEmpty(lowestPriceStr)) || (!TextUtils.isEmpty(lowestPrice) && !lowestPrice.equals(lowestPriceStr))
                    || (TextUtils.isEmpty(highestPrice) && !TextUtils.isEmpty(highestPriceStr)) || (!TextUtils.isEmpty(highestPrice) && !highestPrice.equals(highestPriceStr))
                    || appliedBrandIds.size() != pendingBrandIds.size() || !appliedBrandIds.containsAll(pendingBrandIds)) {
                // Reached when either price text differs from the applied one, or the pending
                // brands differ from the applied ones in count or members. Example: applied
                // lowestPrice is null and the input reads "50". A new filter restarts paging at
                // offset 0.
                pageOffset = 0;
                progressBar.setVisibility(View.VISIBLE);
                loadProducts(rankingId, pendingBrandIds, pageOffset, pageSize, lowestPriceStr, highestPriceStr);
            }
        }
    };

    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Later pages take the brands and price text currently in the drawer.
            loadProducts(rankingId, pendingBrandIds, pageOffset, pageSize, lowestPriceInput.getText().toString(), highestPriceInput.getText().toString());
        }
    };

    /**
     * Handles the single first load started by loadData.
     */
    private ApiCallback<GetGlobalPurchasingInfoResponse> purchasingCallback = new ApiCallback<GetGlobalPurchasingInfoResponse>() {
        @Override
        public void onSuccess(GetGlobalPurchasingInfoResponse response) {
            handleResponse(response);
        }

        @Override
        public void onError(ApiException error) {
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
            productListView.setLoadMoreComplete();
            productListView.setCanLoadMore(false);
        }

        void handleResponse(GetGlobalPurchasingInfoResponse response) {
            productListView.setLoadMoreComplete();
            progressBar.setVisibility(View.GONE);

            List<DiscountView> discountViews;
            if (response != null) {
                // The overseas banner appears only when launched with fromPage 0 and the reply
                // reports overseas products. Without a photo the image is made INVISIBLE, so it
                // keeps its space.
                if (fromPage == 0
                        && response.getOverseasProductSize() > 0) {
                    overseasLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(response.getOverseasProductPhoto())) {
                        overseasPhotoView.setVisibility(View.INVISIBLE);
                        overseasCountView.setText(getString(R.string.overseas_product_count, response.getOverseasProductSize()));
                    } else {
                        overseasPhotoView.setVisibility(View.VISIBLE);
                        overseasPhotoView.setImage(response.getOverseasProductPhoto(), ImageConfig.CornerStyle.ROUNDED_CORNER_3DP);
                        overseasCountView.setText(getString(R.string.overseas_product_count, response.getOverseasProductSize()));
                    }
                } else {
                    overseasLayout.setVisibility(View.GONE);
                }
                // Items are kept only with a non-null culling list that passes checkHaveCulling,
                // so getFilteredProducts can walk the cullings without a null check.
                if (response.getGlobals() != null && response.getGlobals().size() > 0) {
                    for (GlobalItem discountView : response.getGlobals()) {
                        if (discountView != null) {
                            if (discountView.getCullings() != null) {
                                if (discountView.checkHaveCulling()) {
                                    globalItems.add(discountView);
                                }
                            }
                        }
                    }
                    showBrandFilters(globalItems);
                }
                discountViews = response.getDiscounts();

                productAdapter.addDiscounts(discountViews);
                // Here the first page counts as full at 20 or more discounts: loading more is
                // enabled and the next offset is 20. With fewer, the filtered global products are
                // appended at once.
                if (null != discountViews && discountViews.size() >= 20) {
                    productListView.setCanLoadMore(true);
                    pageOffset = 20;
                } else {
                    productListView.setCanLoadMore(false);
                    productAdapter.addProducts(getFilteredProducts());
                }
            }
        }
    };

    private ApiCallback<ListGlobalDiscountsResponse> discountCallback = new ApiCallback<ListGlobalDiscountsResponse>() {
        @Override
        public void onSuccess(ListGlobalDiscountsResponse response) {
            handleResponse(response);
        }

        @Override
        public void onError(ApiException error) {
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
            productListView.setLoadMoreComplete();
            productListView.setCanLoadMore(false);
        }

        void handleResponse(ListGlobalDiscountsResponse response) {
            progressBar.setVisibility(View.GONE);
            productListView.setLoadMoreComplete();

            // Offset 0 marks a first page for a new filter, so earlier rows are cleared before
            // this page is added.
            if (pageOffset == 0) {
                productAdapter.clear();
            }
            if (response != null && (response.getDiscounts() != null && response.getDiscounts().size() > 0)) {
                productAdapter.addDiscounts(response.getDiscounts());

                // A page shorter than pageSize ends paging and appends the filtered global
                // products after the discounts. With pageSize 10, 7 discounts stop loading, while
                // 10 discounts move the offset from 0 to 10. An empty or missing list ends paging
                // the same way.
                if (response.getDiscounts().size() < pageSize) {
                    productListView.setCanLoadMore(false);
                    productAdapter.addProducts(getFilteredProducts());
                } else {
                    productListView.setCanLoadMore(true);
                    pageOffset += pageSize;
                }
            } else {
                productListView.setCanLoadMore(false);
                productAdapter.addProducts(getFilteredProducts());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        String brandId = getIntent().getStringExtra("extra_brand_id");
        fromPage = getIntent().getIntExtra("extra_from_page", 0);
        setContentView(R.layout.activity_new_product_set);
        initViews();
        loadData(rankingId, brandId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the drawer listener and cancels requests sent with this activity's tag.
        drawerLayout.removeDrawerListener(drawerListener);
        ApiClient.getInstance().cancelRequests("NewProductSetActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {// back arrow
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the given prices and brands as the applied filters before sending, so the next
     * drawer close compares against this request. Empty price strings are sent as null; others go
     * through RecommendedGoodPriceActivity.parsePrice.
     */
    private void loadProducts(String rankingId, List<String> brandIds, int pageOffset, int pageSize, String lowestPrice, String highestPrice) {
        this.lowestPrice = lowestPrice;
        this.highestPrice = highestPrice;

        appliedBrandIds.clear();
        appliedBrandIds.addAll(brandIds);

        Integer lowestPriceInt = null;
        Integer highestPriceInt = null;
        if (!TextUtils.isEmpty(lowestPrice)) {
            lowestPriceInt = RecommendedGoodPriceActivity.parsePrice(lowestPrice);
        }
        if (!TextUtils.isEmpty(highestPrice)) {
            highestPriceInt = RecommendedGoodPriceActivity.parsePrice(highestPrice);
        }
        // Each request captures its own serial. A reply whose serial no longer matches was
        // overtaken by a later request, and both its success and its error are dropped.
        final int serial = ++discountRequestSerial;
        ApiClient.getInstance().listGlobalDiscounts(rankingId, brandIds, pageOffset, pageSize, lowestPriceInt, highestPriceInt, "NewProductSetActivity", new ApiCallback<ListGlobalDiscountsResponse>() {
            @Override
            public void onSuccess(ListGlobalDiscountsResponse response) {
                if (serial == discountRequestSerial) {
                    discountCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(ApiException error) {
                if (serial == discountRequestSerial) {
                    discountCallback.onError(error);
                }
            }
        });
    }

    /**
     * Inflates one chip per item that has a brand; items without a brand get none. Chips whose
     * brand is in appliedBrandIds start selected. Once the list is walked, the filter button is
     * enabled.
     */
    private void showBrandFilters(List<GlobalItem> discountViews) {
        if (discountViews != null) {
            for (GlobalItem discountView : discountViews) {
                View brandView = LayoutInflater.from(this).inflate(R.layout.common_item_view_flex_box, brandLayout, false);
                TextView titleView = (TextView)brandView.findViewById(R.id.title_tv);
                Brand brand = discountView.getBrand();
                if (brand != null) {
                    if (appliedBrandIds.contains(brand.getBrandId())) {
                        titleView.setSelected(true);
                    } else {
                        titleView.setSelected(false);
                    }
                    titleView.setTag(brand.getBrandId());
                    titleView.setText(brand.getName());
                    titleView.setOnClickListener(clickListener);
                    brandLayout.addView(brandView);
                }
            }
            screenView.setEnabled(true);
        }
    }

    /**
     * A preselected brand goes into both lists, so the drawer opens with it ticked and closing it
     * unchanged triggers no reload.
     */
    private void loadData(String rankingId, String brandId) {
        progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(brandId)) {
            pendingBrandIds.add(brandId);
            appliedBrandIds.add(brandId);
        }
        ApiClient.getInstance().getGlobalPurchasingInfo(rankingId, brandId, "NewProductSetActivity", purchasingCallback);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.new_product_set_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = (CircleProgressBar)findViewById(R.id.progress_bar);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(drawerListener);

        screenView = (TextView)findViewById(R.id.screen_tv);
        // Disabled until showBrandFilters has added the brand chips.
        screenView.setEnabled(false);

        TextView resetView = (TextView)findViewById(R.id.reset_tv);
        TextView confirmView = (TextView)findViewById(R.id.confirm_tv);

        lowestPriceInput = (EditText)findViewById(R.id.lowest_price_input);
        highestPriceInput = (EditText)findViewById(R.id.highest_price_input);
        brandLayout = (FlexboxLayout)findViewById(R.id.brand_layout);

        overseasLayout = (LinearLayout)findViewById(R.id.overseas_products_layout);
        overseasPhotoView = (CImageView)findViewById(R.id.overseas_photo_iv);
        overseasCountView = (TextView)findViewById(R.id.overseas_count_tv);

        productListView = (LoadMoreRecycleView)findViewById(R.id.product_rv);

        productAdapter = new ProductListAdapter();
        productListView.setOnLoadMoreListener(loadMoreListener);
        productListView.setLayoutManager(new LinearLayoutManager(this));
        productListView.setAdapter(productAdapter);

        overseasLayout.setOnClickListener(clickListener);
        screenView.setOnClickListener(clickListener);
        resetView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    /**
     * Builds the products appended after the discounts. From each culling with target type 15 it
     * keeps products whose brand is applied, or all of them when no brand is. Each kept product's
     * min price must fall within the inputs, and the result is sorted with priceComparator. Empty
     * inputs mean 0 and Integer.MAX_VALUE.
     */
    private List<ProductInfo> getFilteredProducts(){
        List<ProductInfo> globalInfo = new ArrayList<>();
        if(globalItems != null) {
            String lowestStr = lowestPriceInput.getText().toString();
            String highestStr = highestPriceInput.getText().toString();
            int lowestPrice = 0;
            int highestPrice = Integer.MAX_VALUE;
            if (!TextUtils.isEmpty(lowestStr)) {
                lowestPrice = RecommendedGoodPriceActivity.parsePrice(lowestStr);
            }
            if (!TextUtils.isEmpty(highestStr)) {
                highestPrice = RecommendedGoodPriceActivity.parsePrice(highestStr);
            }

            for (GlobalItem globalItem : globalItems) {
                if (globalItem != null) {
                    List<Culling> cullings = globalItem.getCullings();
                    for (Culling culling : cullings) {
                        int type = culling.getTargetType();
                        if (type == 15) {
                            ProductInfo product = culling.getProductInfo();
                            if (appliedBrandIds.isEmpty() || appliedBrandIds.contains(product.getBrandId())) {
                                float price = Float.parseFloat(product.getMinPrice());
                                // Both bounds are inclusive: with inputs 100 and 200, min prices
                                // of exactly 100 or 200 are kept.
                                if (price >= lowestPrice && price <= highestPrice) {
                                    globalInfo.add(product);
                                }
                            }
                        }
                    }
                }
            }
            Collections.sort(globalInfo, priceComparator);
        }
        return globalInfo;
    }
}
