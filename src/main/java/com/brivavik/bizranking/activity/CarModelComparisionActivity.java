/*
 * Lets the user pick up to 10 car editions to compare from two lists on one screen. The upper list
 * shows editions from CarEditionComparisionCacheUtil, which can be edited or have entries deleted.
 * The lower list holds either server recommendations for a ranking id or the editions passed in as
 * JSON, minus those already cached. Listeners on both lists add and remove edition ids in the
 * shared selectedIds list, refuse an eleventh pick, and refresh the count label and start button
 * through updateSelectionState. Results from screens it opens reload the cache, and a
 * recommendation request cut off by onStop is sent again in onRestart.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CarEditionCacheAdapter;
import com.brivavik.bizranking.adapter.CarRankingSeriesEditionsAdapter;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.bean.CarEdition;
import com.brivavik.bizranking.network.bean.CarEditionCacheBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCarSeriesEditionViewResponse;
import com.brivavik.bizranking.utils.CarEditionComparisionCacheUtil;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 车型对比栏
 */

public class CarModelComparisionActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Class-name tag: recommendation requests carry it, and onStop cancels by it.
     */
    private final String tag = CarModelComparisionActivity.class.getSimpleName();

    /**
     * 车型缓存列表
     */
    private List<CarEditionCacheBean> cacheBeans;

    private ListViewInScrollView recommendListView;

    private CarRankingSeriesEditionsAdapter recommendAdapter;

    private CarEditionCacheAdapter cacheAdapter;
    private CarEditionCacheAdapter cacheSearchAdapter;

    private TextView recommendedTitleTv;
    private TextView editTv;
    private TextView selectedCountTv;
    private TextView startComparisionTv;

    /**
     * 当前已选车型Id列表
     */
    private List<Integer> selectedIds;
    /**
     * rankingId and carEditionJson choose the lower list's source in onCreate; rankingId wins when
     * both are present.
     */
    private String rankingId;

    /**
     * True while a recommendation request is outstanding.
     */
    private boolean recommendPending;
    /**
     * True when onStop cancelled an outstanding recommendation request.
     */
    private boolean reloadRecommendOnRestart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model_comparision);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rankingId = bundle.getString("ranking_id", null);
            carEditionJson = bundle.getString("car_edition_json_str", null);
        }
        // selectedIds and cacheBeans must exist before initView, which shows the cache and calls
        // updateSelectionState on selectedIds.size().
        selectedIds = new ArrayList<>();
        cacheBeans = CarEditionComparisionCacheUtil.getCarModelCache();
        initView();

        if (!TextUtils.isEmpty(rankingId)) {
            loadRecommend(rankingId);
        } else if (!TextUtils.isEmpty(carEditionJson)) {
            // The JSON-sourced lower list reuses the cache adapter type. cacheSearchAdapter is
            // created only in this branch, so it stays null on the ranking path.
            cacheSearchAdapter = new CarEditionCacheAdapter(false, true);
            recommendListView.setAdapter(cacheSearchAdapter);
            cacheSearchAdapter.setOnCacheUpdateListener(cacheSearchListener);
            cacheSearchAdapter.setEditions(buildUnselectedBeans());
            // The section title is hidden when every passed edition is already cached. For
            // example, JSON holding editions 3 and 4 with a cache holding 3 and 4 leaves nothing
            // to show.
            if (cacheSearchAdapter.getCount() == 0) {
                recommendedTitleTv.setVisibility(View.GONE);
            } else {
                recommendedTitleTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载后台推荐对比的车型
     *
     * @param rankingId 榜单ID
     */
    private void loadRecommend(String rankingId) {
        // Marked pending before the call. Both callback branches clear the flag, and onStop reads
        // it to decide whether to reload.
        recommendPending = true;
        CarService.listCarSeriesEditionViews(rankingId, tag, recommendCallback);
    }

    private ResponseCallBack<ListCarSeriesEditionViewResponse> recommendCallback = new ResponseCallBack<ListCarSeriesEditionViewResponse>() {
        @Override
        public void onSuccess(ListCarSeriesEditionViewResponse data) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            recommendPending = false;

            // A null response or a null info list leaves the lower list as it was. An empty list
            // still gets the adapter but hides the title.
            if (data != null && data.getInfos() != null) {
                recommendAdapter = new CarRankingSeriesEditionsAdapter(data.getInfos(), selectionListener);
                recommendListView.setAdapter(recommendAdapter);
                if (recommendAdapter.getCount() == 0) {
                    recommendedTitleTv.setVisibility(View.GONE);
                } else {
                    recommendedTitleTv.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            recommendPending = false;
            showToast2(e.getMessage());
        }
    };

    /**
     * Handles the cached list. Selecting an item while 10 ids are already chosen reverts that
     * position through deselectItem and shows the limit toast, so the adapter's checked items
     * match selectedIds.
     */
    private CarEditionCacheAdapter.OnCacheUpdateListener cacheUpdateListener =
            new CarEditionCacheAdapter.OnCacheUpdateListener() {
                @Override
                public void onEditionSelected(int position, int editionId) {
                    if (selectedIds.size() >= 10) {
                        cacheAdapter.deselectItem(position);
                        showToast2(getString(R.string.max_comparision, 10));
                    } else {
                        selectedIds.add(editionId);
                        updateSelectionState();
                    }
                }

                @Override
                public void onEditionDeselected(int editionId) {
                    // The Integer cast makes this remove(Object), which drops the id value.
                    // Without it the int would be taken as a list index, so id 42 would remove the
                    // element at index 42 or throw.
                    selectedIds.remove((Integer) editionId);
                    updateSelectionState();
                }

                @Override
                public void onDelete(int editionId) {
                    if (selectedIds.contains(editionId)) {
                        selectedIds.remove((Integer) editionId);
                        updateSelectionState();
                    }
                    // Deletes the matching bean from the in-memory list and from the stored cache,
                    // then breaks, so the loop never continues over shifted indices. The edit
                    // button hides once nothing is left.
                    for (int index = 0; index < cacheBeans.size(); index++) {
                        CarEditionCacheBean bean = cacheBeans.get(index);
                        if (bean.getEditionId() == editionId) {
                            cacheBeans.remove(bean);
                            CarEditionComparisionCacheUtil.removeCarModelCache(bean);
                            if (cacheBeans.isEmpty()) {
                                editTv.setVisibility(View.GONE);
                            } else {
                                editTv.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    // With JSON input, the deleted edition is no longer cached, so rebuilding the
                    // lower list can bring it back there.
                    if (!TextUtils.isEmpty(carEditionJson)) {
                        cacheSearchAdapter.setEditions(buildUnselectedBeans());
                        if (cacheSearchAdapter.getCount() == 0) {
                            recommendedTitleTv.setVisibility(View.GONE);
                        } else {
                            recommendedTitleTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };

    /**
     * Same selection rules for the JSON-sourced list; deletes do nothing here.
     */
    private CarEditionCacheAdapter.OnCacheUpdateListener cacheSearchListener = new CarEditionCacheAdapter.OnCacheUpdateListener() {
        @Override
        public void onEditionSelected(int position, int editionId) {
            if (selectedIds.size() >= 10) {
                cacheSearchAdapter.deselectItem(position);
                showToast2(getString(R.string.max_comparision, 10));
            } else {
                selectedIds.add(editionId);
                updateSelectionState();
            }
        }

        @Override
        public void onEditionDeselected(int editionId) {
            selectedIds.remove((Integer) editionId);
            updateSelectionState();
        }

        @Override
        public void onDelete(int editionId) {

        }
    };

    /**
     * Recommendation-list variant: over the limit, the adapter is told to revert the pick by the
     * series id and position it reported.
     */
    private CarRankingSeriesEditionsAdapter.OnSelectionUpdateListener selectionListener = new CarRankingSeriesEditionsAdapter.OnSelectionUpdateListener() {

        @Override
        public void onEditionSelected(int seriesId, int position, int editionId) {

            if (selectedIds.size() >= 10) {
                recommendAdapter.deselectEdition(seriesId, position);
                showToast2(getString(R.string.max_comparision, 10));
            } else {
                selectedIds.add(editionId);
                updateSelectionState();
            }
        }

        @Override
        public void onEditionUnselected(int editionId) {
            selectedIds.remove((Integer) editionId);
            updateSelectionState();
        }
    };

    private void updateSelectionState() {
        // Start stays disabled while no id is selected. The label formats the current count, so
        // three picks pass 3 into the string.
        startComparisionTv.setEnabled(!(selectedIds == null || selectedIds.isEmpty()));
        selectedCountTv.setText(getString(R.string.car_model_selected_count, selectedIds.size()));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit_tv:
                    EditCarModelComparisionActivity.start(CarModelComparisionActivity.this);
                    break;

                case R.id.add_car_model_btn_rl:
                    // Adding is blocked at the same 10-id limit before the series picker opens.
                    if (selectedIds.size() >= 10) {
                        showToast2(getString(R.string.max_comparision, 10));
                    } else {
                        ChooseCarSeriesActivity.start(
                                CarModelComparisionActivity.this
                        );
                    }
                    break;
                case R.id.start_comparision_tv:
                    CarEditionComparisionActivity.startWithEditionIds(
                            CarModelComparisionActivity.this,
                            selectedIds
                    );
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        editTv = (TextView) findViewById(R.id.edit_tv);
        RelativeLayout addCarModelBtnRl = (RelativeLayout) findViewById(R.id.add_car_model_btn_rl);

        ListViewInScrollView carModelListView = (ListViewInScrollView) findViewById(R.id.cache_car_model_lv);
        recommendListView = (ListViewInScrollView) findViewById(R.id.recommend_car_series_lv);

        selectedCountTv = (TextView) findViewById(R.id.selected_count_tv);
        startComparisionTv = (TextView) findViewById(R.id.start_comparision_tv);
        recommendedTitleTv = (TextView) findViewById(R.id.recommended_title_tv);

        cacheAdapter = new CarEditionCacheAdapter(true, true);
        carModelListView.setAdapter(cacheAdapter);
        cacheAdapter.setOnCacheUpdateListener(cacheUpdateListener);
        // The edit button shows only when the cache has entries. The updateSelectionState call
        // that follows sets the initial count of 0 and disables start.
        if (cacheBeans == null || cacheBeans.isEmpty()) {
            editTv.setVisibility(View.GONE);
        } else {
            editTv.setVisibility(View.VISIBLE);
            cacheAdapter.setEditions(cacheBeans);
        }

        updateSelectionState();

        editTv.setOnClickListener(clickListener);
        addCarModelBtnRl.setOnClickListener(clickListener);
        startComparisionTv.setOnClickListener(clickListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A recommendation response still pending when the activity stops is requested again in
        // onRestart.
        reloadRecommendOnRestart = recommendPending;
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before reloading, so a later restart refetches only if another
        // request is cut off.
        if (reloadRecommendOnRestart && !TextUtils.isEmpty(rankingId)) {
            reloadRecommendOnRestart = false;
            loadRecommend(rankingId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 refills the existing list in place, so the adapter keeps the same list
        // object. The edit button is shown without an emptiness check.
        if (requestCode == 20
                && resultCode == Activity.RESULT_OK) {
            if (cacheBeans == null) {
                cacheBeans = new ArrayList<>();
            } else {
                cacheBeans.clear();
            }
            cacheBeans.addAll(CarEditionComparisionCacheUtil.getCarModelCache());
            editTv.setVisibility(View.VISIBLE);
            cacheAdapter.setEditions(cacheBeans);
        }
        // Request code 25 swaps in a fresh cache list, clears every selection, and rebuilds the
        // JSON-sourced list so editions no longer cached appear there again.
        if (requestCode == 25
                && resultCode == Activity.RESULT_OK) {
            cacheBeans = CarEditionComparisionCacheUtil.getCarModelCache();
            cacheAdapter.setEditions(cacheBeans);

            if (cacheBeans != null && !cacheBeans.isEmpty()) {
                editTv.setVisibility(View.VISIBLE);
            } else {
                editTv.setVisibility(View.GONE);
            }
            if (selectedIds == null) {
                selectedIds = new ArrayList<>();
            } else {
                selectedIds.clear();
            }
            updateSelectionState();
            if (!TextUtils.isEmpty(carEditionJson)) {
                cacheSearchAdapter.setEditions(buildUnselectedBeans());
                if (cacheSearchAdapter.getCount() == 0) {
                    recommendedTitleTv.setVisibility(View.GONE);
                } else {
                    recommendedTitleTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 组装未匹配到本地缓存的EDITION列表
     */
    private List<CarEditionCacheBean> buildUnselectedBeans() {
        // The local selectedIds and cacheBeans shadow the fields: here selectedIds holds the
        // cached edition ids, not the user's picks, and the returned list is new. It is called
        // only when carEditionJson is non-empty. Gson parses that string back into CarEdition
        // objects, and the TypeToken supplies the element type that the erased List lacks.
        List<Integer> selectedIds = new ArrayList<>();
        if (cacheBeans != null && !cacheBeans.isEmpty()) {
            for (CarEditionCacheBean editionCacheBean : cacheBeans) {
                selectedIds.add(editionCacheBean.getEditionId());
            }
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<List<CarEdition>>() {
        }.getType();
        List<CarEdition> editions = gson.fromJson(carEditionJson, listType);

        List<CarEditionCacheBean> cacheBeans = new ArrayList<>();

        // Keeps editions whose id isn't cached. A cache of {3, 5} and JSON editions 3, 4 and 5
        // give one bean, for 4, built from its title, series title and id.
        for (CarEdition edition : editions) {
            if (selectedIds.isEmpty() || !selectedIds.contains(edition.getEditionId())) {
                CarEditionCacheBean cacheBean = new CarEditionCacheBean.Builder()
                        .title(edition.getTitle())
                        .seriesTitle(edition.getSeriesTitle())
                        .editionId(edition.getEditionId())
                        .build();
                cacheBeans.add(cacheBean);
            }
        }
        return cacheBeans;
    }

    private String carEditionJson;

    /**
     * Starts the screen in recommendation mode, keyed by the ranking id.
     */
    public static void startWithRanking(Context context,
                                        String rankingId) {
        Bundle bundle = new Bundle();
        bundle.putString("ranking_id", rankingId);
        bundle.putBoolean("from_comparision", false);
        startActivity(context, bundle, CarModelComparisionActivity.class);
    }

    public static void startWithEditions(Context context,
                                         List<CarEdition> editions) {
        // Editions travel as a JSON string in the extras, which onCreate stores and
        // buildUnselectedBeans parses again.
        Gson gson = new Gson();
        String carEditionJson = gson.toJson(editions);
        Bundle bundle = new Bundle();
        bundle.putString("car_edition_json_str", carEditionJson);
        bundle.putBoolean("from_comparision", false);
        startActivity(context, bundle, CarModelComparisionActivity.class);
    }
}
