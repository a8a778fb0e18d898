/*
 * Shows every discounted product for one ranking, split into up to four product types that the
 * user switches between from a dropdown under the title. start() packs the ranking id, the initial
 * type, the hottest products and three availability flags into intent extras. onCreate reads them
 * back before initViews builds the tabs and starts the first fetch. The hottest type is drawn from
 * the passed list in a two-column grid. The other three types are fetched from ApiClient, cached
 * per type in cachedLists and shown in a single-column list that the sort bar reorders in place.
 * Every request carries the activity's tag so onDestroy can cancel them together.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.PurchasingAdapter;
import com.brivavik.bizranking.adapter.RecommendedAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.network.request.ResponseCallback;
import com.brivavik.bizranking.network.request.ApiClient;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.bean.PurchasingView;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.network.response.GetRankingCullingProductsResponse;
import com.brivavik.bizranking.network.response.ListPageV2RecommendedCouponResponse;
import com.brivavik.bizranking.network.response.ListPageV2RecommendedSpecialOfferResponse;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreferentialInfosAllActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Initial product type read from the intent: 1 opens history, 2 recent and 3 recommend, and
     * any other value opens the hottest tab without fetching anything.
     */
    private int type;
    private String rankingId;
    private RecyclerView recyclerView;
    private PurchasingAdapter purchasingAdapter;
    private RecommendedAdapter recommendedAdapter;
    private RecyclerView.LayoutManager gridLayoutManager;
    private RecyclerView.LayoutManager linearLayoutManager;
    private GridDividerItemDecoration dividerDecoration;
    /**
     * Parsed from the JSON extra that start() writes; it stays null when that extra is empty, and
     * then the hottest tab is hidden.
     */
    private List<PurchasingView> hottestProducts;
    /**
     * These three flags only decide whether their tabs are shown; the lists themselves are fetched
     * when a tab is first selected.
     */
    private boolean hasHistoryProducts;
    private boolean hasRecentProducts;
    private boolean hasRecommendProducts;
    private LinearLayout sortTypeLayout;
    private LinearLayout productTypeLayout;
    private CircleProgressBar progressBar;
    /**
     * The list the sort bar reorders. It is the same object held in cachedLists, so sorting it
     * also changes the order a later cache hit shows.
     */
    private List<RecommendedPurchasingView> currentList;
    /**
     * Shared request tag for every ApiClient call here, which lets onDestroy cancel all of them at
     * once.
     */
    private final String tag = PreferentialInfosAllActivity.this.getClass().getSimpleName();
    private TextView titleView;
    private TextView hottestProductTv;
    private TextView historyProductTv;
    private TextView recentProductTv;
    private TextView recommendProductTv;
    private TextView rankHighestTv;
    private TextView offerTv;
    private TextView salesVolumeTv;
    private FrameLayout priceOrderLayout;
    private TextView priceOrderTv;
    /**
     * Direction of the price sort. selectTab resets it to true for each list tab, and it is
     * flipped only by tapping price while price is already the selected sort.
     */
    private boolean ascending = true;
    /**
     * Results per tab under key_history, key_recent and key_recommend. A null result is stored as
     * well, so containsKey keeps a tab from fetching again even when its list came back empty.
     */
    private Map<String, List<RecommendedPurchasingView>> cachedLists = new HashMap<>();

    /**
     * Binds views and listeners, shows only the tabs that have data and selects the tab for type.
     * It must run after setContentView and after the extras are read, because tab visibility
     * depends on hottestProducts and the three flags.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        recyclerView = (RecyclerView) findViewById(R.id.set_rv);
        // The adapters, layout managers and divider are built once here and swapped in and out by
        // selectTab rather than recreated.
        recommendedAdapter = new RecommendedAdapter(true);
        linearLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager = new GridLayoutManager(this, 2);
        dividerDecoration = new GridDividerItemDecoration(1);
        purchasingAdapter = new PurchasingAdapter(this, 0, 0);

        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        sortTypeLayout = (LinearLayout) findViewById(R.id.sort_type_layout);
        productTypeLayout = (LinearLayout) findViewById(R.id.product_type_layout);
        findViewById(R.id.product_type_mask_view).setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.title_tv);
        hottestProductTv = (TextView) findViewById(R.id.hottest_product_tv);
        historyProductTv = (TextView) findViewById(R.id.history_product_tv);
        recentProductTv = (TextView) findViewById(R.id.recent_product_tv);
        recommendProductTv = (TextView) findViewById(R.id.recommend_product_tv);

        sortTypeLayout.setVisibility(View.VISIBLE);
        rankHighestTv = (TextView) findViewById(R.id.rank_highest_tv);
        offerTv = (TextView) findViewById(R.id.offer_tv);
        salesVolumeTv = (TextView) findViewById(R.id.sales_volume_tv);
        priceOrderLayout = (FrameLayout) findViewById(R.id.price_order_layout);
        priceOrderTv = (TextView) findViewById(R.id.price_order_tv);

        View hottestDivider = findViewById(R.id.hottest_divider);
        View historyDivider = findViewById(R.id.history_divider);
        View recentDivider = findViewById(R.id.recent_divider);
        View recommendDivider = findViewById(R.id.recommend_divider);

        hottestProductTv.setOnClickListener(clickListener);
        historyProductTv.setOnClickListener(clickListener);
        recentProductTv.setOnClickListener(clickListener);
        recommendProductTv.setOnClickListener(clickListener);
        rankHighestTv.setOnClickListener(clickListener);
        offerTv.setOnClickListener(clickListener);
        salesVolumeTv.setOnClickListener(clickListener);
        priceOrderLayout.setOnClickListener(clickListener);

        // Counts the visible tabs. For example, a non-empty hottest list plus hasHistoryProducts
        // true gives 2, which enables the title dropdown below.
        int itemCount = 0;
        if (hottestProducts != null && hottestProducts.size() > 0) {
            ++itemCount;
            hottestDivider.setVisibility(View.VISIBLE);
            hottestProductTv.setVisibility(View.VISIBLE);
        } else {
            hottestDivider.setVisibility(View.GONE);
            hottestProductTv.setVisibility(View.GONE);
        }

        if (hasHistoryProducts) {
            ++itemCount;
            historyDivider.setVisibility(View.VISIBLE);
            historyProductTv.setVisibility(View.VISIBLE);
        } else {
            historyDivider.setVisibility(View.GONE);
            historyProductTv.setVisibility(View.GONE);
        }

        if (hasRecentProducts) {
            ++itemCount;
            recentDivider.setVisibility(View.VISIBLE);
            recentProductTv.setVisibility(View.VISIBLE);
        } else {
            recentDivider.setVisibility(View.GONE);
            recentProductTv.setVisibility(View.GONE);
        }

        if (hasRecommendProducts) {
            ++itemCount;
            recommendDivider.setVisibility(View.VISIBLE);
            recommendProductTv.setVisibility(View.VISIBLE);
        } else {
            recommendDivider.setVisibility(View.GONE);
            recommendProductTv.setVisibility(View.GONE);
        }

        // This only sets up the tab's UI and sort highlight; the matching fetch is started by
        // onCreate after this returns.
        if (type == 1) {
            selectTab(R.id.history_product_tv);
        } else if (type == 2) {
            selectTab(R.id.recent_product_tv);
        } else if (type == 3) {
            selectTab(R.id.recommend_product_tv);
        } else {
            selectTab(R.id.hottest_product_tv);
        }

        // The product type dropdown is only offered when there is more than one type to choose from
        if (itemCount > 1) {
            titleView.setOnClickListener(clickListener);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_down_arrow_gray_stroke, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Marks exactly one sort option as selected. The price layout and its text both compare
     * against the layout's id, so they highlight together.
     */
    private void selectSortTab(int selectedId) {
        rankHighestTv.setSelected(selectedId == R.id.rank_highest_tv);
        offerTv.setSelected(selectedId == R.id.offer_tv);
        salesVolumeTv.setSelected(selectedId == R.id.sales_volume_tv);
        priceOrderLayout.setSelected(selectedId == R.id.price_order_layout);
        priceOrderTv.setSelected(selectedId == R.id.price_order_layout);
    }

    /**
     * The product list goes into the bundle as a Gson string, and onCreate parses it back with a
     * TypeToken for List<PurchasingView>.
     */
    public static void start(Context context, String rankListId, int type, List<PurchasingView> hottestProducts,
                             boolean hasHistoryProducts, boolean hasRecentProducts, boolean hasRecommendProducts) {
        Bundle extras = new Bundle();
        extras.putString("extra_ranking_id", rankListId);
        extras.putInt("extra_type", type);
        extras.putString("extra_hottest_products", new Gson().toJson(hottestProducts));
        extras.putBoolean("extra_has_history_products", hasHistoryProducts);
        extras.putBoolean("extra_has_recent_products", hasRecentProducts);
        extras.putBoolean("extra_has_recommend_products", hasRecommendProducts);
        launch(context, extras, PreferentialInfosAllActivity.class, new int[0]);
    }

    /**
     * Fetches the recommend tab. The result arrives in rankingCallback, which hides the progress
     * bar again on success or error.
     */
    private void loadCullingProducts(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getRankingCullingProducts(rankingId, tag, rankingCallback);
    }

    /**
     * Walks with the iterator so items can be removed while iterating. Any item whose final price
     * is exactly 0 is dropped from the list itself, and null or empty lists are left untouched.
     */
    private void removeZeroPriceItems(List<RecommendedPurchasingView> list) {
        if (list == null || list.size() == 0) return;
        Iterator<RecommendedPurchasingView> iterator = list.iterator();
        RecommendedPurchasingView purchasingView;
        while (iterator.hasNext()) {
            purchasingView = iterator.next();
            if (purchasingView.getFloatFinalPrice() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Sorts in place with the given sort id, hands the same list to the shared RecommendedAdapter,
     * then scrolls to the top so the new order is seen from its first item.
     */
    private void showProducts(List<RecommendedPurchasingView> list, int selectedId) {
        sortProducts(list, selectedId);
        recommendedAdapter.setData(list);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Fetches the history tab; the result arrives in offerCallback.
     */
    private void loadHistoryProducts(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().listPageV2RecommendedCoupons(rankingId, tag, offerCallback);
    }

    /**
     * Picks a comparator from the sort id and sorts the list in place. An id of 0, or any id not
     * in the switch, leaves the order unchanged. For example, price_order_layout with ascending
     * false sorts with PriceDescComparator.
     */
    private void sortProducts(List<RecommendedPurchasingView> list, int selectedId) {
        if (list == null || list.size() == 0) return;

        if (selectedId == 0) return;

        Comparator<RecommendedPurchasingView> comparator = null;
        switch (selectedId) {
            case R.id.rank_highest_tv:
                comparator = new RecommendedPurchasingView.RankingComparator();
                break;
            case R.id.offer_tv:
                comparator = new RecommendedPurchasingView.OfferDescComparator();
                break;
            case R.id.sales_volume_tv:
                comparator = new RecommendedPurchasingView.SalesVolumeDescComparator();
                break;
            case R.id.price_order_layout:
                // The direction comes from the shared ascending flag, which the click handler
                // updates before calling showProducts.
                if (ascending) {
                    comparator = new RecommendedPurchasingView.PriceAscComparator();
                } else {
                    comparator = new RecommendedPurchasingView.PriceDescComparator();
                }
            default:
                break;
        }

        if (comparator != null) {
            // Collections.sort is stable, so items equal under the comparator keep their previous
            // relative order.
            Collections.sort(list, comparator);
        }
    }

    /**
     * Fetches the recent tab; the result arrives in recentCallback.
     */
    private void loadRecentProducts(String rankingId) {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().listPageV2RecommendedSpecialOffers(rankingId, tag, recentCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankingId = getIntent().getStringExtra("extra_ranking_id");
        // A missing extra falls back to 1, the history type.
        type = getIntent().getIntExtra("extra_type", 1);
        String hottestProductsJson = getIntent().getStringExtra("extra_hottest_products");
        // Parses only when the extra is non-empty; otherwise hottestProducts stays null and the
        // hottest tab is hidden.
        if (!TextUtils.isEmpty(hottestProductsJson)) {
            hottestProducts = new Gson().fromJson(hottestProductsJson, new TypeToken<List<PurchasingView>>() {
            }.getType());
        }
        hasHistoryProducts = getIntent().getBooleanExtra("extra_has_history_products", false);
        hasRecentProducts = getIntent().getBooleanExtra("extra_has_recent_products", false);
        hasRecommendProducts = getIntent().getBooleanExtra("extra_has_recommend_products", false);
        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.activity_preferential_infos_all);
        initViews();
        // Any type other than 1, 2 or 3 fetches nothing here, since the hottest list already came
        // with the intent.
        if (type == 1) {
            loadHistoryProducts(rankingId);
        } else if (type == 2) {
            loadRecentProducts(rankingId);
        } else if (type == 3) {
            loadCullingProducts(rankingId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests that carry this activity's tag.
        ApiClient.getInstance().cancelRequests(tag);
    }

    /**
     * Handles the recommend tab's result. It keeps only items with a non-zero price, caches the
     * list even when it is null, and shows it sorted by ranking, the same sort selectTab
     * highlights for this tab.
     */
    private ResponseCallback<GetRankingCullingProductsResponse> rankingCallback = new ResponseCallback<GetRankingCullingProductsResponse>() {
        @Override
        public void onSuccess(GetRankingCullingProductsResponse response) {
            // The callback can arrive after the activity is gone, so it stops before touching any
            // views.
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            if (response != null && response.getCullingProducts() != null && response.getCullingProducts().size() > 0) {
                currentList = response.getCullingProducts();
                removeZeroPriceItems(currentList);
            } else {
                currentList = null;
            }
            cachedLists.put("key_recommend", currentList);
            showProducts(currentList, R.id.rank_highest_tv);
        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
        }
    };

    /**
     * Handles the history tab's result. It drops zero-price items, caches the list under
     * key_history and sorts by offer, matching the offer highlight selectTab sets for this tab.
     */
    private ResponseCallback<ListPageV2RecommendedCouponResponse> offerCallback = new ResponseCallback<ListPageV2RecommendedCouponResponse>() {
        @Override
        public void onSuccess(ListPageV2RecommendedCouponResponse response) {
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            if (response != null && response.getCoupons() != null && response.getCoupons().size() > 0) {
                currentList = response.getCoupons();
                removeZeroPriceItems(currentList);
            } else {
                currentList = null;
            }
            cachedLists.put("key_history", currentList);
            showProducts(currentList, R.id.offer_tv);
        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
        }
    };

    /**
     * Handles the recent tab's result. It stores the special offers as received, caches them under
     * key_recent and sorts by ranking.
     */
    private ResponseCallback<ListPageV2RecommendedSpecialOfferResponse> recentCallback = new ResponseCallback<ListPageV2RecommendedSpecialOfferResponse>() {
        @Override
        public void onSuccess(ListPageV2RecommendedSpecialOfferResponse response) {
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            if (response != null && response.getSpecialOffers() != null && response.getSpecialOffers().size() > 0) {
                currentList = response.getSpecialOffers();
            } else {
                currentList = null;
            }
            cachedLists.put("key_recent", currentList);
            showProducts(currentList, R.id.rank_highest_tv);
        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) return;
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
        }
    };

    /**
     * A single listener for the title, the four tabs, the four sort options and the dropdown mask,
     * dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.title_tv:
                    // Tapping the title toggles the dropdown and swaps the title arrow between
                    // down and up.
                    if (productTypeLayout.getVisibility() == View.VISIBLE) {
                        productTypeLayout.setVisibility(View.GONE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_down_arrow_gray_stroke, 0);
                    } else {
                        productTypeLayout.setVisibility(View.VISIBLE);
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_up_arrow_gray_stroke, 0);
                    }
                    break;
                // The hottest tab needs no fetch, because selectTab fills its grid from the passed
                // list.
                case R.id.hottest_product_tv:
                    selectTab(view.getId());
                    break;
                case R.id.history_product_tv:
                    selectTab(view.getId());
                    // A cache hit reuses the stored list, even when it is null, and sorts by
                    // offer. A miss fetches, and offerCallback then fills the cache.
                    if (cachedLists.containsKey("key_history")) {
                        currentList = cachedLists.get("key_history");
                        showProducts(currentList, R.id.offer_tv);
                    } else {
                        loadHistoryProducts(rankingId);
                    }
                    break;
                case R.id.recent_product_tv:
                    selectTab(view.getId());
                    if (cachedLists.containsKey("key_recent")) {
                        currentList = cachedLists.get("key_recent");
                        showProducts(currentList, R.id.rank_highest_tv);
                    } else {
                        loadRecentProducts(rankingId);
                    }
                    break;
                case R.id.recommend_product_tv:
                    selectTab(view.getId());
                    if (cachedLists.containsKey("key_recommend")) {
                        currentList = cachedLists.get("key_recommend");
                        showProducts(currentList, R.id.rank_highest_tv);
                    } else {
                        loadCullingProducts(rankingId);
                    }
                    break;
                // All four sort options share one path: update the price arrow, highlight the
                // chosen option, then re-sort currentList.
                case R.id.rank_highest_tv:
                case R.id.offer_tv:
                case R.id.sales_volume_tv:
                case R.id.price_order_layout:
                    int selectedId = view.getId();
                    if (selectedId == R.id.price_order_layout) {
                        // Tapping the already selected price sort flips its direction
                        if (view.isSelected()) {
                            ascending = !ascending;
                        }
                        if (ascending) {
                            priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_blue_down_grey_20x30, 0);
                        } else {
                            priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_blue_20x30, 0);
                        }
                    } else {
                        // Any non-price sort shows the neutral arrow, but ascending keeps its
                        // value for the next time price is picked.
                        priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
                    }
                    selectSortTab(selectedId);
                    showProducts(currentList, selectedId);
                    break;
                // Tapping the mask outside the dropdown closes it and restores the down arrow.
                case R.id.product_type_mask_view:
                    productTypeLayout.setVisibility(View.GONE);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_down_arrow_gray_stroke, 0);
                    break;
            }
        }
    };

    /**
     * Highlights the chosen tab, closes the dropdown and sets the title. For hottest it uses a
     * grid with PurchasingAdapter; for the other tabs it uses a linear list with
     * RecommendedAdapter. It does not load data for the list tabs, which is left to the callers.
     */
    private void selectTab(int selectedId) {
        hottestProductTv.setSelected(selectedId == R.id.hottest_product_tv);
        historyProductTv.setSelected(selectedId == R.id.history_product_tv);
        recentProductTv.setSelected(selectedId == R.id.recent_product_tv);
        recommendProductTv.setSelected(selectedId == R.id.recommend_product_tv);

        productTypeLayout.setVisibility(View.GONE);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_down_arrow_gray_stroke, 0);

        switch (selectedId) {
            case R.id.hottest_product_tv:
                titleView.setText(R.string.hottest_product);
                sortTypeLayout.setVisibility(View.GONE);
                // The adapter is swapped only when its type changes, so the divider decoration is
                // added once on entering hottest and is never stacked. The first call finds no
                // adapter and always takes this branch.
                if (!(recyclerView.getAdapter() instanceof PurchasingAdapter)) {
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(purchasingAdapter);
                    recyclerView.addItemDecoration(dividerDecoration);
                    // The grid gets a divider-coloured background. The list tabs clear it back to
                    // 0, which is transparent.
                    recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_divider_line_bg));
                    purchasingAdapter.setData(hottestProducts);
                }
                break;
            case R.id.history_product_tv:
                titleView.setText(R.string.history_discounts);
                offerTv.setVisibility(View.VISIBLE);
                salesVolumeTv.setVisibility(View.VISIBLE);
                sortTypeLayout.setVisibility(View.VISIBLE);
                // Each list tab starts with price ascending and a neutral price arrow, whatever
                // the previous tab left behind.
                ascending = true;
                priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
                selectSortTab(R.id.offer_tv);
                if (!(recyclerView.getAdapter() instanceof RecommendedAdapter)) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.removeItemDecoration(dividerDecoration);
                    recyclerView.setBackgroundColor(0);
                    recyclerView.setAdapter(recommendedAdapter);
                }
                break;
            case R.id.recent_product_tv:
                titleView.setText(R.string.recent_discounts);
                // Recent offers no offer sort, so only ranking, sales volume and price remain.
                offerTv.setVisibility(View.GONE);
                salesVolumeTv.setVisibility(View.VISIBLE);
                sortTypeLayout.setVisibility(View.VISIBLE);
                ascending = true;
                priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
                selectSortTab(R.id.rank_highest_tv);
                if (!(recyclerView.getAdapter() instanceof RecommendedAdapter)) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.removeItemDecoration(dividerDecoration);
                    recyclerView.setBackgroundColor(0);
                    recyclerView.setAdapter(recommendedAdapter);
                }
                break;
            case R.id.recommend_product_tv:
                titleView.setText(R.string.recommended_good_price);
                offerTv.setVisibility(View.GONE);
                // Recommend keeps only the ranking and price sorts.
                salesVolumeTv.setVisibility(View.GONE);
                sortTypeLayout.setVisibility(View.VISIBLE);
                ascending = true;
                priceOrderTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_grey_20x30, 0);
                selectSortTab(R.id.rank_highest_tv);
                if (!(recyclerView.getAdapter() instanceof RecommendedAdapter)) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.removeItemDecoration(dividerDecoration);
                    recyclerView.setBackgroundColor(0);
                    recyclerView.setAdapter(recommendedAdapter);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open dropdown and only leaves the screen when the dropdown is
        // already hidden.
        if (productTypeLayout.getVisibility() == View.VISIBLE) {
            productTypeLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen directly.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
