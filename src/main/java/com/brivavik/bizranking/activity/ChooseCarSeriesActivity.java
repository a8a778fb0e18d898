/*
 * Lets the user browse nation categories, their brands and each brand's series, and passes the
 * edition chosen on the next screen back to the caller. The categories request fills the nation
 * list and selects the first nation. Brand lists are fetched per national id and kept in
 * brandsCache. The same brand list feeds both the horizontal brand strip and the vertical series
 * list, so their positions line up: brand taps scroll the series list, and dragging the series
 * list moves the brand highlight. Tapping a series opens ChooseCarModelInSeriesActivity with
 * request code 1, and onActivityResult forwards its result.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CarBrandsAdapter;
import com.brivavik.bizranking.adapter.CarCategoryBrandSeriesAdapter;
import com.brivavik.bizranking.adapter.CarFirstCategoryAdapter;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.bean.CarBrand;
import com.brivavik.bizranking.network.bean.CarNational;
import com.brivavik.bizranking.network.bean.CarSeries;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CarBrandListResponse;
import com.brivavik.bizranking.network.response.ListCarCategoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;

import java.util.HashMap;

public class ChooseCarSeriesActivity extends BizrankingBaseNoToolbarActivity {
    private final String tag = ChooseCarSeriesActivity.class.getSimpleName();

    public static final String EDITION_ID_EXTRA = "edition_id";

    private ListView nationListView;

    private RecyclerView seriesRecyclerView;
    private RecyclerView brandsRecyclerView;

    private CarFirstCategoryAdapter nationalAdapter;
    private CarCategoryBrandSeriesAdapter seriesAdapter;
    private CarBrandsAdapter brandsAdapter;

    /**
     * Id of the nation whose brands should be displayed; loadBrands compares responses against it
     * to drop results for a nation the user has already left.
     */
    private String selectedNationalId;
    /**
     * Brand responses keyed by national id, so returning to a nation already loaded shows its
     * brands without another request. This class only ever adds entries.
     */
    private HashMap<String, CarBrandListResponse> brandsCache;

    /**
     * Index of the highlighted nation; it starts at 0 to match the first nation selected
     * automatically after categories load.
     */
    private int selectedNationPosition;
    /**
     * Index shared by the brand strip and the series list; loadBrandsForNational resets it to 0
     * whenever a nation's brands are shown.
     */
    private int selectedBrandPosition;

    /**
     * 汽车分类回调
     */
    private ResponseCallBack<ListCarCategoriesResponse> categoriesCallBack = new ResponseCallBack<ListCarCategoriesResponse>() {
        @Override
        public void onSuccess(ListCarCategoriesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (null != response) {
                nationalAdapter = new CarFirstCategoryAdapter(ChooseCarSeriesActivity.this, response.getNationals());
                nationListView.setOnItemClickListener(nationClickListener);
                nationListView.setAdapter(nationalAdapter);

                // With a non-empty nation list, the first nation becomes the selection and its
                // brands are loaded. An empty or null list leaves the brand and series lists
                // blank.
                if (null != response.getNationals() && !response.getNationals().isEmpty()) {
                    selectedNationalId = ((CarNational) response.getNationals().get(0)).getNationalId();
                    loadBrandsForNational(selectedNationalId);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    /**
     * 获取品牌回调
     */
    private ResponseCallBack<CarBrandListResponse> brandsCallBack = new ResponseCallBack<CarBrandListResponse>() {
        @Override
        public void onSuccess(CarBrandListResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (null != response) {
                brandsAdapter.setData(response.getBrands());
                // The highlight comes from selectedBrandPosition, which is 0 after a nation switch
                // but keeps its value when onRestart refetches the same nation.
                brandsAdapter.setSelectedIndex(selectedBrandPosition);

                // Cached under the current selection; when reached through loadBrands, this is the
                // same id the response was requested for, because loadBrands forwards only
                // responses for the selected nation.
                brandsCache.put(selectedNationalId, response);

                seriesAdapter.setData(response.getBrands());
            }
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    private AdapterView.OnItemClickListener nationClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the nation that is already selected does nothing: no lists are cleared and
            // no request is made.
            if (selectedNationPosition == position) {
                return;
            }

            selectedNationPosition = position;
            selectedNationalId = nationalAdapter.getItem(position).getNationalId();
            nationalAdapter.setSelectedPosition(position);

            // Both lists are emptied together so the previous nation's brands disappear while the
            // new ones load or are posted from the cache.
            brandsAdapter.clear();
            seriesAdapter.clear();

            loadBrandsForNational(selectedNationalId);
        }
    };

    private CarCategoryBrandSeriesAdapter.OnCarSeriesClick seriesClickListener = new CarCategoryBrandSeriesAdapter.OnCarSeriesClick() {
        @Override
        public void onSeriesClick(CarSeries series) {
            ChooseCarModelInSeriesActivity.start(ChooseCarSeriesActivity.this, series.getSeriesId());
        }
    };

    private CarBrandsAdapter.OnBrandClick brandClickListener = new CarBrandsAdapter.OnBrandClick() {
        @Override
        public void onBrandClick(int position, CarBrand brand) {
            // The series list holds one entry per brand in the same order, so the brand index is
            // used directly as the series position and scrolled to the top with offset 0.
            selectedBrandPosition = position;
            ((LinearLayoutManager)seriesRecyclerView.getLayoutManager()).scrollToPositionWithOffset(selectedBrandPosition, 0);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only finger drags update the brand strip. Programmatic scrolls, such as the one from
            // a brand tap, and the settling after release leave the highlight alone.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                LinearLayoutManager linearLayoutManager =
                        (LinearLayoutManager) seriesRecyclerView.getLayoutManager();

                // Moving down selects the last visible row, otherwise the first. For example, with
                // rows 3 to 7 visible, dy of 12 selects brand 7, and dy of -12 or 0 selects brand
                // 3.
                if (dy > 0) {
                    selectedBrandPosition = linearLayoutManager.findLastVisibleItemPosition();

                    brandsRecyclerView.scrollToPosition(linearLayoutManager.findLastVisibleItemPosition());
                } else {
                    selectedBrandPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    brandsRecyclerView.scrollToPosition(linearLayoutManager.findFirstVisibleItemPosition());
                }
                brandsAdapter.setSelectedIndex(selectedBrandPosition);
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar(false);
        setContentView(R.layout.activity_choose_car_series);
        setTitle(R.string.add_car_model);
        selectedNationPosition = 0;

        brandsCache = new HashMap<>();

        initView();

        loadCategories();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code ChooseCarModelInSeriesActivity.start uses; other codes and
        // non-OK results leave this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (null != data && data.getExtras() != null) {
                // If the extra is missing, the Bundle reads it as 0, and that 0 is forwarded.
                Integer modelId = data.getExtras().getInt(EDITION_ID_EXTRA);

                Intent intent = new Intent();
                intent.putExtra(EDITION_ID_EXTRA, modelId);

                setResult(RESULT_OK, intent);
                ChooseCarSeriesActivity.this.finish();
            } else {
                // Without extras the caller still receives RESULT_OK, but with no edition id.
                setResult(RESULT_OK);
                ChooseCarSeriesActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the addOnScrollListener call in initView.
        seriesRecyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onStop cancels every request under this tag, so a restart re-requests whatever had not
        // arrived. That means the categories if the nation adapter was never built, otherwise the
        // selected nation's brands if they are not cached yet. loadBrands is used instead of
        // loadBrandsForNational, so the brand position is not reset.
        if (null == nationalAdapter) {
            loadCategories();
        } else if (null != selectedNationalId && !brandsCache.containsKey(selectedNationalId)) {
            loadBrands(selectedNationalId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        ApiClient.getInstance().cancelByTag(tag);
    }

    public static void start(Activity activity) {
        // The caller receives the forwarded edition id under request code 20.
        BaseActivity.startActivityForResult(activity, 20, ChooseCarSeriesActivity.class);
    }

    private void loadBrands(final String nationalId) {
        // The national id must be a numeric string, because Integer.parseInt throws
        // NumberFormatException otherwise.
        CarService.listCarBrands(Integer.parseInt(nationalId), tag, new ResponseCallBack<CarBrandListResponse>() {
            @Override
            public void onSuccess(CarBrandListResponse response) {
                // The response is cached under the id it was requested for, even if the user has
                // since picked another nation, so that nation later opens from the cache.
                if (!shouldCancelAsyncWorker() && null != response) {
                    brandsCache.put(nationalId, response);
                }
                // Only a response for the nation that is still selected reaches the views.
                if (nationalId.equals(selectedNationalId)) {
                    brandsCallBack.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                // Errors are shown whichever nation the request was for.
                brandsCallBack.onError(e);
            }
        });
    }

    private void loadCategories() {
        CarService.listCarCategories(tag, categoriesCallBack);
    }

    private void loadBrandsForNational(final String nationalId) {
        selectedBrandPosition = 0;

        // A cache hit updates the adapters through a Handler post on the current thread's looper.
        // The update therefore runs after the current click handler or callback returns, not
        // inside it.
        if (brandsCache.containsKey(nationalId)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    brandsAdapter.setData(brandsCache.get(nationalId).getBrands());
                    brandsAdapter.setSelectedIndex(selectedBrandPosition);

                    seriesAdapter.setData(brandsCache.get(nationalId).getBrands());
                }
            });
        } else {
            loadBrands(nationalId);
        }
    }


    private void initView() {
        RelativeLayout toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar.
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        nationListView = (ListView) findViewById(R.id.nations_categories_lv);

        seriesRecyclerView = (RecyclerView) findViewById(R.id.car_sub_brands_rv);
        // The brand click and scroll listeners cast this manager to LinearLayoutManager, so any
        // replacement must remain one.
        LinearLayoutManagerWithSmoothScroller linearLayoutManagerWithSmoothScroller
                = new LinearLayoutManagerWithSmoothScroller
                (this, LinearLayoutManager.VERTICAL, false);
        seriesRecyclerView.setLayoutManager(linearLayoutManagerWithSmoothScroller);
        seriesAdapter = new CarCategoryBrandSeriesAdapter(this);
        seriesRecyclerView.setAdapter(seriesAdapter);
        seriesAdapter.setOnCarSeriesClickListener(seriesClickListener);

        seriesRecyclerView.addOnScrollListener(scrollListener);

        brandsRecyclerView = (RecyclerView) findViewById(R.id.brands_rv);
        brandsRecyclerView.setClipToPadding(false);
        brandsRecyclerView.setLayoutManager(new LinearLayoutManager
                (this, LinearLayoutManager.HORIZONTAL, false));
        brandsAdapter = new CarBrandsAdapter(this);
        brandsRecyclerView.setAdapter(brandsAdapter);
        brandsRecyclerView.setVisibility(View.VISIBLE);
        brandsAdapter.setOnBrandClickListener(brandClickListener);

    }

}
