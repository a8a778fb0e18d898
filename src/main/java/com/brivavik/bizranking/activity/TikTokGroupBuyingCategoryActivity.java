/*
 * Shows a two-column list of group-buying discounts for the category passed in the launch intent,
 * with distance, sub-category and sort tabs that open a shared filter panel. onCreate reads the
 * intent and builds the views, then initFilterAdapters fills in location and distance before the
 * first category and goods requests go out. Every filter choice resets the shared cursor to null
 * and calls loadGoods, which pages by cursor and uses loadGeneration to drop responses from
 * superseded queries. updateTabSelection opens and closes the panel, and all requests carry
 * requestTag so onDestroy can cancel them.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingRecyclerAdapter;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingSearchCategoryRecyclerAdapter;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingSearchDistanceRecyclerAdapter;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.bean.P25DouyinGroupbuyingCategoryVO;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DiscountViewListIntCursorResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TikTokGroupBuyingCategoryActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tags every request from this instance so onDestroy can cancel them together.
     */
    private final String requestTag = toString();
    /**
     * True until the first goods response that passes the generation check is handled; that
     * response decides whether to retry without a distance limit.
     */
    private boolean firstLoad = true;
    /**
     * Root category from the intent, 0 when absent; only loadCategories and the synthetic "all"
     * rows use it, while queries filter by selectedCategoryId.
     */
    private Integer categoryId;
    private String categoryName;
    private String cityCode;
    /**
     * Longitude and latitude stay null unless the saved location's city matches cityCode.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Distance limit sent with each query; null means no limit, and it starts at 5000 only when
     * coordinates are known.
     */
    private Integer distance;
    private Integer selectedCategoryId;
    private final int pageSize = 10;
    /**
     * Cursor returned by the last response; null requests page one, and the list is cleared when
     * that page arrives.
     */
    private Integer cursor;
    private Integer sortType = 1;
    /**
     * Bumped by each page-one request; responses tagged with an older value are discarded.
     */
    private int loadGeneration;

    private TextView nearbyTv;
    private TextView categoryTv;
    private TextView sortTv;
    private LoadMoreRecycleView goodsRecyclerView;
    private TikTokGroupBuyingRecyclerAdapter goodsAdapter;
    private TextView emptyTv;
    private ConstraintLayout filterLayout;
    private RecyclerView filterRecyclerView;
    private RecyclerView secondCategoryRecyclerView;
    private RecyclerView thirdCategoryRecyclerView;
    private TikTokGroupBuyingSearchDistanceRecyclerAdapter distanceAdapter;
    private TikTokGroupBuyingSearchDistanceRecyclerAdapter sortAdapter;
    private TikTokGroupBuyingSearchCategoryRecyclerAdapter secondCategoryAdapter;
    private TikTokGroupBuyingSearchCategoryRecyclerAdapter thirdCategoryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        categoryName = getIntent().getStringExtra("categoryName");
        cityCode = getIntent().getStringExtra("cityCode");
        selectedCategoryId = categoryId;
        setLightStatusBar(false);
        setContentView(R.layout.activity_tik_tok_group_buying_category);
        // initView must come first because initFilterAdapters reads nearbyTv's layout params;
        // initFilterAdapters must precede loadGoods so the coordinates and 5 km limit reach the
        // first query and distanceAdapter exists for the first-load retry.
        initView();
        initFilterAdapters();
        loadCategories(categoryId);
        loadGoods(cursor, cityCode, longitude, latitude, distance, selectedCategoryId, sortType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Requests the next page with the cursor left by the last response; since that cursor is
     * normally non-null, it joins the current generation instead of starting a new one.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> {
        loadGoods(cursor, cityCode, longitude, latitude, distance, selectedCategoryId, sortType);
    };

    /**
     * Nearby and sort share filterRecyclerView by swapping adapters, while the category tab only
     * toggles the panel whose columns loadCategories already filled; a tap on filter_layout, the
     * panel backdrop, deselects every tab and hides it.
     */
    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.nearby_tv) {
            updateTabSelection(id);
            filterRecyclerView.setAdapter(distanceAdapter);
        } else if (id == R.id.category_tv) {
            updateTabSelection(id);
        } else if (id == R.id.sort_tv) {
            updateTabSelection(id);
            filterRecyclerView.setAdapter(sortAdapter);
        } else if (id == R.id.search_layout) {
            TikTokGroupBuyingSearchActivity.startWithCategory(this, cityCode, selectedCategoryId, categoryName);
        } else if (id == R.id.filter_layout) {
            updateTabSelection(id);
        }
    };

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Pushes the toolbar down by the status bar height so it is not drawn underneath it.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        params.topMargin = statusBarHeight;
        toolbar.setLayoutParams(params);

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(categoryName);
        LinearLayout searchLayout = findViewById(R.id.search_layout);
        TextView searchTagTv = findViewById(R.id.search_tag_tv);
        searchTagTv.setText(getString(R.string.search_tik_tok_group_buying) + categoryName);
        nearbyTv = findViewById(R.id.nearby_tv);
        categoryTv = findViewById(R.id.category_tv);
        sortTv = findViewById(R.id.sort_tv);
        categoryTv.setText(getString(R.string.all_format, categoryName));
        goodsRecyclerView = findViewById(R.id.goods_rv);
        goodsAdapter = new TikTokGroupBuyingRecyclerAdapter();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        goodsRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new StaggeredDividerItemDecoration(this, 8, 8, 0, false);
        goodsRecyclerView.addItemDecoration(itemDecoration);
        // With GAP_HANDLING_NONE the grid does not rebalance itself, so when scrolling stops the
        // spans are reassigned and the decorations recomputed, closing gaps left by items of
        // uneven height.
        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.invalidateSpanAssignments();
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });
        filterLayout = findViewById(R.id.filter_layout);
        filterRecyclerView = findViewById(R.id.filter_rv);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        thirdCategoryRecyclerView = findViewById(R.id.third_category_rv);
        thirdCategoryAdapter = new TikTokGroupBuyingSearchCategoryRecyclerAdapter();
        thirdCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        thirdCategoryRecyclerView.setAdapter(thirdCategoryAdapter);
        // A third-column pick always ends the drill-down: it relabels the tab, restarts paging
        // with the new category and closes the panel through updateTabSelection.
        thirdCategoryAdapter.setClickListener((data) -> {
            P25DouyinGroupbuyingCategoryVO category = (P25DouyinGroupbuyingCategoryVO) data;
            categoryTv.setText(category.getTitle());
            cursor = null;
            selectedCategoryId = category.getCategoryId();
            updateTabSelection(R.id.category_tv);
            loadGoods(cursor, cityCode, longitude, latitude, distance, selectedCategoryId, sortType);
        });
        secondCategoryRecyclerView = findViewById(R.id.second_category_rv);
        secondCategoryAdapter = new TikTokGroupBuyingSearchCategoryRecyclerAdapter();
        secondCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        secondCategoryRecyclerView.setAdapter(secondCategoryAdapter);
        secondCategoryAdapter.setClickListener((data) -> {
            P25DouyinGroupbuyingCategoryVO category = (P25DouyinGroupbuyingCategoryVO) data;
            // Only a null sub-category list counts as a leaf; any non-null list, even an empty
            // one, is shown in the third column with no row selected.
            if (category.getSubCategories() == null) {
                categoryTv.setText(category.getTitle());
                cursor = null;
                // Filters by the clicked row's category.
                selectedCategoryId = category.getCategoryId();
                updateTabSelection(R.id.category_tv);
                loadGoods(cursor, cityCode, longitude, latitude, distance, selectedCategoryId, sortType);
            } else {
                thirdCategoryAdapter.setSelectedPosition(-1);
                thirdCategoryAdapter.setData(category.getSubCategories());
            }
        });
        goodsRecyclerView.setOnLoadMoreListener(loadMoreListener);
        goodsRecyclerView.setAdapter(goodsAdapter);
        emptyTv = findViewById(R.id.default_tv);
        nearbyTv.setOnClickListener(clickListener);
        categoryTv.setOnClickListener(clickListener);
        sortTv.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        filterLayout.setOnClickListener(clickListener);
    }

    /**
     * Each tab ends up selected only if it was the one passed in and was not already selected, so
     * tapping an open tab closes it and opening one closes the others. Example: nearby open, tap
     * sort gives nearby false and sort true with the panel visible; tap sort again and all are
     * false, so the panel goes GONE. Row listeners pass their own tab id, which closes the panel
     * after a choice.
     */
    private void updateTabSelection(int id) {
        nearbyTv.setSelected(id == R.id.nearby_tv && !nearbyTv.isSelected());
        categoryTv.setSelected(id == R.id.category_tv && !categoryTv.isSelected());
        sortTv.setSelected(id == R.id.sort_tv && !sortTv.isSelected());
        // The panel shows only while some tab remains selected and the call did not come from the
        // backdrop.
        filterLayout.setVisibility(id != R.id.filter_layout && (nearbyTv.isSelected() || categoryTv.isSelected() || sortTv.isSelected()) ? View.VISIBLE : View.GONE);
        secondCategoryRecyclerView.setVisibility(id == R.id.category_tv ? View.VISIBLE : View.GONE);
        thirdCategoryRecyclerView.setVisibility(id == R.id.category_tv ? View.VISIBLE : View.GONE);
        filterRecyclerView.setVisibility(id == R.id.nearby_tv || id == R.id.sort_tv ? View.VISIBLE : View.GONE);
    }

    private void loadCategories(Integer categoryId) {
        P25Service.getDouyinGroupbuyingCategories(categoryId, requestTag, new RetrofitCallBack<List<P25DouyinGroupbuyingCategoryVO>>() {
            @Override
            public void onSuccess(List<P25DouyinGroupbuyingCategoryVO> categories) {
                if (shouldCancelAsyncWorker()) return;
                // The first row is "all" for the root category and uses the field categoryId,
                // which the parameter of the same name shadows.
                P25DouyinGroupbuyingCategoryVO tempCategory = new P25DouyinGroupbuyingCategoryVO(TikTokGroupBuyingCategoryActivity.this.categoryId, getString(R.string.all_format, TikTokGroupBuyingCategoryActivity.this.categoryName));
                List<P25DouyinGroupbuyingCategoryVO> newCategories = new ArrayList<>();
                newCategories.add(tempCategory);
                if (categories != null) {
                    for (int i = 0; i < categories.size(); i++) {
                        P25DouyinGroupbuyingCategoryVO category = categories.get(i);
                        // Categories with several sub-categories get an "all" entry at the top
                        if (category.getSubCategories() != null && category.getSubCategories().size() > 1) {
                            // The synthetic row carries the parent's id, so picking it filters by
                            // the whole parent; a parent with exactly one sub-category gets none.
                            // It is inserted into the server's list itself, which the
                            // second-column click later hands to the third column.
                            P25DouyinGroupbuyingCategoryVO tempSubCategory = new P25DouyinGroupbuyingCategoryVO(category.getCategoryId(), getString(R.string.all_format, category.getTitle()));
                            category.getSubCategories().add(0, tempSubCategory);
                        }
                    }
                    newCategories.addAll(categories);
                }
                // When categories is null the second column holds only the root "all" row.
                secondCategoryAdapter.setData(newCategories);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                showToast2(e.getMessage());
            }
        });
    }

    private void loadGoods(Integer cursor, String cityCode, Double longitude, Double latitude, Integer distance, Integer categoryId, Integer sortType) {
        // A page-one query starts a new generation; older responses are then ignored.
        final int generation = cursor == null ? ++loadGeneration : loadGeneration;
        // Example: a page-two request leaves with generation 3, then the user changes sort, which
        // sends page one as generation 4; the late page-two response sees 3 != 4 and is dropped.
        P25Service.getDiscountViewsByCursor(null, cursor, pageSize, cityCode, longitude, latitude, distance, categoryId, sortType, requestTag, new RetrofitCallBack<DiscountViewListIntCursorResponse>() {
            @Override
            public void onSuccess(DiscountViewListIntCursorResponse baseBizViewListResponse) {
                if (shouldCancelAsyncWorker()) return;
                if (generation != loadGeneration) return;
                goodsRecyclerView.setLoadMoreComplete();
                if (baseBizViewListResponse != null) {
                    // This checks the field, not the parameter: it is still null only until the
                    // first response of this generation lands, so page one replaces the old list
                    // and later pages append.
                    if (TikTokGroupBuyingCategoryActivity.this.cursor == null) {
                        goodsAdapter.clearDiscounts();
                    }
                    // A non-empty page allows further loading; a null or empty list stops it,
                    // though the returned cursor is still stored below.
                    if (baseBizViewListResponse.getItemList() != null && baseBizViewListResponse.getItemList().size() > 0) {
                        goodsAdapter.addDiscounts(baseBizViewListResponse.getItemList());
                        goodsRecyclerView.setCanLoadMore(true);
                    } else {
                        goodsRecyclerView.setCanLoadMore(false);
                    }
                    TikTokGroupBuyingCategoryActivity.this.cursor = baseBizViewListResponse.getCursor();
                } else {
                    // A null response stops loading and leaves the cursor as it was.
                    goodsRecyclerView.setCanLoadMore(false);
                }

                // The empty view is not updated on this first pass; only later responses set it.
                if (firstLoad) {
                    firstLoad = false;
                    // Nothing found on the first load: retry without the distance limit
                    if (goodsAdapter.getDataItemCount() == 0) {
                        // The retry clears the distance, moves the distance list to its first row
                        // and reloads page one as a new generation. It runs whenever the first
                        // response leaves the list empty, whatever distance was; because firstLoad
                        // is already false, its response reaches the else branch and shows emptyTv
                        // if still empty.
                        nearbyTv.setText(R.string.no_distance);
                        TikTokGroupBuyingCategoryActivity.this.cursor = null;
                        TikTokGroupBuyingCategoryActivity.this.distance = null;
                        distanceAdapter.setSelectedPosition(0);
                        loadGoods(TikTokGroupBuyingCategoryActivity.this.cursor, TikTokGroupBuyingCategoryActivity.this.cityCode, TikTokGroupBuyingCategoryActivity.this.longitude, TikTokGroupBuyingCategoryActivity.this.latitude, TikTokGroupBuyingCategoryActivity.this.distance, TikTokGroupBuyingCategoryActivity.this.selectedCategoryId, TikTokGroupBuyingCategoryActivity.this.sortType);
                    }
                } else {
                    emptyTv.setVisibility(goodsAdapter.getDataItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                if (generation != loadGeneration) return;
                showToast2(e.getMessage());
                // Any failure stops further paging until a filter change sends a new page-one
                // query.
                goodsRecyclerView.setLoadMoreComplete();
                goodsRecyclerView.setCanLoadMore(false);
            }
        });
    }

    private void initFilterAdapters() {
        // The saved location is JSON parsed into Location; coordinates are used only when its
        // adCode equals cityCode, otherwise the nearby tab is hidden and no distance is sent.
        String myLocation = BizrankingPreHelper.getMyLocation();
        Location location = null;
        boolean sameAsMyLocation = false;
        if (!TextUtils.isEmpty(myLocation)) {
            location = new Gson().fromJson(myLocation, Location.class);
            sameAsMyLocation = cityCode != null && cityCode.equals(location.getAdCode());
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nearbyTv.getLayoutParams();
        if (sameAsMyLocation) {
            longitude = location.getLon();
            latitude = location.getLat();
            // Metres, matching the "5km" label set just below.
            distance = 5000;
            nearbyTv.setVisibility(View.VISIBLE);
            nearbyTv.setText("5km");
            // The extra constructor argument and the leading sort id 8 appear only in this branch,
            // where coordinates are available.
            distanceAdapter = new TikTokGroupBuyingSearchDistanceRecyclerAdapter(getResources().getStringArray(R.array.distance_titles), getResources().getIntArray(R.array.distance_sizes), 4);
            sortAdapter = new TikTokGroupBuyingSearchDistanceRecyclerAdapter(getResources().getStringArray(R.array.sort_titles), new int[]{8, 1, 3, 2}, 1);
            // With three visible tabs, spread-inside pins the outer tabs to the edges; with nearby
            // gone, the two remaining tabs spread evenly.
            params.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE;
        } else {
            nearbyTv.setVisibility(View.GONE);
            distanceAdapter = new TikTokGroupBuyingSearchDistanceRecyclerAdapter(getResources().getStringArray(R.array.distance_titles), getResources().getIntArray(R.array.distance_sizes));
            sortAdapter = new TikTokGroupBuyingSearchDistanceRecyclerAdapter(getResources().getStringArray(R.array.sort_titles_no_distance), new int[]{1, 3, 2});
            params.horizontalChainStyle = ConstraintSet.CHAIN_SPREAD;
        }
        nearbyTv.setLayoutParams(params);
        distanceAdapter.setClickListener((data1, data2) -> {
            String title = (String) data1;
            Integer id = (Integer) data2;
            nearbyTv.setText(title);
            cursor = null;
            // A row id of 0 means no distance limit and is sent as null.
            distance = id == 0 ? null : id;
            updateTabSelection(R.id.nearby_tv);
            loadGoods(cursor, cityCode, longitude, latitude, distance, selectedCategoryId, sortType);
        });
        sortAdapter.setClickListener((data1, data2) -> {
            String title = (String) data1;
            Integer id = (Integer) data2;
            sortTv.setText(title);
            cursor = null;
            // The row id is sent unchanged as the server's sort type.
            sortType = id;
            updateTabSelection(R.id.sort_tv);
            loadGoods(cursor, cityCode, longitude, latitude, distance, selectedCategoryId, sortType);
        });
    }

    /**
     * categoryId is unboxed by putInt, so it must be non-null; onCreate reads it back with a
     * default of 0.
     */
    public static void start(Context context, Integer categoryId, String categoryName, String cityCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putString("categoryName", categoryName);
        bundle.putString("cityCode", cityCode);
        BaseActivity.startActivity(context, bundle, TikTokGroupBuyingCategoryActivity.class);
    }
}
