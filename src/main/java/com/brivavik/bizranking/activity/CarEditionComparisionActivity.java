/*
 * Shows a side-by-side table of car editions, started either with a series id or with an explicit
 * list of edition ids. A series id first fetches that series' editions, whose ids replace
 * editionIds before the comparison request. An id list goes straight to the comparison request.
 * The table's column callbacks add, delete and ask for prices, and onActivityResult folds a newly
 * chosen edition into editionIds and reloads. editionIds and response are kept index-aligned with
 * the table columns.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.bean.CarEdition;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListCarEditionsResponse;
import com.brivavik.bizranking.widget.VerticalHorizontalScrollTableView;

import java.util.ArrayList;
import java.util.List;

public class CarEditionComparisionActivity extends BizrankingBaseToolbarActivity {
    private String seriesId;
    private List<Integer> editionIds;
    private ListCarEditionsResponse response;

    private ProgressBar progressBar3;
    private VerticalHorizontalScrollTableView tableView;

    /**
     * Uses the class name, so every instance of this screen shares it. onDestroy passes it to
     * cancelByTag.
     */
    private final String tag = CarEditionComparisionActivity.class.getSimpleName();

    public static void startForSeries(Context context, String seriesId) {
        Bundle bundle = new Bundle();
        bundle.putString("series_id", seriesId);
        BaseActivity.startActivity(context, bundle, CarEditionComparisionActivity.class);
    }

    /**
     * Callers must pass an ArrayList, because the list is cast before being stored with
     * putIntegerArrayList.
     */
    public static void startWithEditionIds(Context context, List<Integer> editionIds) {
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("edition_ids", (ArrayList<Integer>) editionIds);
        BaseActivity.startActivity(context, bundle, CarEditionComparisionActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edition_comparision);
        setTitle(R.string.car_edition);
        if (getIntent().getExtras() != null) {
            seriesId = getIntent().getExtras().getString("series_id", null);
            editionIds = getIntent().getExtras().getIntegerArrayList("edition_ids");
        }
        tableView = findViewById(R.id.vht_table);
        tableView.setOnColumnClickListener(columnClickListener);
        progressBar3 = findViewById(R.id.progress_bar);

        // A non-empty series id wins when both extras are present. With neither extra, no request
        // is made.
        if (!TextUtils.isEmpty(seriesId)) {
            loadEditions(seriesId);
        } else if (editionIds != null && !editionIds.isEmpty()) {
            loadComparison();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 carries the chosen edition under "edition_id". An id already in the list
        // is ignored, with no reload.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getExtras() != null) {
                    Integer newEditionId = data.getExtras().getInt("edition_id");
                    if (!editionIds.contains(newEditionId)) {
                        if (tableView != null) {
                            tableView.resume();
                        }
                        editionIds.add(newEditionId);
                        progressBar3.setVisibility(View.VISIBLE);
                        loadComparison();
                    }
                }
            }
        }
    }

    private void loadComparison() {
        // At most 10 editions are compared at once.
        if (editionIds.size() >= 10) {
            // For example, twelve ids become a view of the first ten. The check also matches
            // exactly ten, where subList returns all of them.
            editionIds = editionIds.subList(0, 10);
        }
        CarService.listCarEditionsByIds(editionIds, tag, comparisonCallback);
    }

    private void loadEditions(String seriesId) {
        CarService.listCarEditionsBySeries(seriesId, tag, editionsCallback);
    }

    private VerticalHorizontalScrollTableView.OnColumnClickListener columnClickListener = new VerticalHorizontalScrollTableView.OnColumnClickListener() {

        @Override
        public void onAddComparision() {
            // Adding is refused once ten editions are listed, matching the cap in loadComparison.
            if (editionIds.size() >= 10) {
                showToast2(getString(R.string.max_comparision, 10));
            } else {
                ChooseCarSeriesActivity.start(CarEditionComparisionActivity.this);
            }
        }

        @Override
        public void onAskForPrice(int position) {
            // position is a table column index, relied on to match the order of response's
            // editions.
            CarEdition edition = response.getEditions().get(position);
            if (edition != null) {
                CarInquiryPriceActivity.start(CarEditionComparisionActivity.this, edition.getSeriesPhotoUrl(), edition.getSeriesTitle(), edition.getTitle(), edition.getCrdId(), edition.getCmdId());
            }
        }

        @Override
        public void onDelete(int position) {
            // Removes the same index from editions and editionIds to keep them aligned.
            // remove(position) removes by index, because position is a primitive int.
            List<CarEdition> newList = response.getEditions();
            newList.remove(position);
            response.setEditions(newList);
            editionIds.remove(position);
            tableView.setData(response);
        }
    };

    private ResponseCallBack<ListCarEditionsResponse> editionsCallback = new ResponseCallBack<ListCarEditionsResponse>() {
        @Override
        public void onSuccess(ListCarEditionsResponse listCarEditionsResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // If the response or its editions are null, no comparison request follows.
            if (listCarEditionsResponse != null && listCarEditionsResponse.getEditions() != null) {
                // The list is created or cleared in place, then refilled with the ids the series
                // response reports.
                if (editionIds == null) {
                    editionIds = new ArrayList<>();
                } else {
                    editionIds.clear();
                }
                editionIds.addAll(listCarEditionsResponse.getEditionIds());
                loadComparison();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            progressBar3.setVisibility(View.GONE);
        }
    };

    private ResponseCallBack<ListCarEditionsResponse> comparisonCallback = new ResponseCallBack<ListCarEditionsResponse>() {
        @Override
        public void onSuccess(ListCarEditionsResponse listCarEditionsResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null or empty result leaves the table and the previous response unchanged.
            if (listCarEditionsResponse != null && listCarEditionsResponse.getEditions() != null && !listCarEditionsResponse.getEditions().isEmpty()) {
                response = listCarEditionsResponse;
                tableView.setData(response);
                // The progress bar is hidden 500ms after setData rather than immediately.
                tableView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar3.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            progressBar3.setVisibility(View.GONE);
        }
    };
}
