/*
 * Lets the user pick car editions from the locally cached comparison list and delete them from the
 * cache. Selection is kept as a list of edition ids, filled by the adapter's select callbacks and
 * by the select-all toggle. updateSelectionState derives the delete button's enabled state and the
 * select-all state by comparing the selected count with the cached count. Deleting everything
 * clears the whole cache and closes the screen shortly after, while a partial delete removes only
 * those entries and stays open.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CarEditionCacheAdapter;
import com.brivavik.bizranking.network.bean.CarEditionCacheBean;
import com.brivavik.bizranking.utils.CarEditionComparisionCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class EditCarModelComparisionActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Cached editions shown in the list; when the cache util returns null, the adapter gets
     * neither data nor the listener.
     */
    private List<CarEditionCacheBean> cacheList;
    private TextView selectAllTv;
    private TextView deleteTv;
    /**
     * Edition ids currently selected, matched against cacheList through getEditionId.
     */
    private List<Integer> selectedIds;
    private CarEditionCacheAdapter adapter;
    /**
     * Whether every cached edition is selected; updateSelectionState recomputes it after each
     * change.
     */
    private boolean allSelected;

    private CarEditionCacheAdapter.OnCacheUpdateListener cacheUpdateListener = new CarEditionCacheAdapter.OnCacheUpdateListener() {

        @Override
        public void onDelete(int position) {

        }

        @Override
        public void onEditionSelected(int position, int editionId) {
            selectedIds.add(editionId);
            updateSelectionState();
        }

        @Override
        public void onEditionDeselected(int editionId) {
            // The Integer cast makes this List.remove(Object), so for id 7 it removes the value 7
            // rather than the element at index 7.
            selectedIds.remove((Integer)editionId);
            updateSelectionState();
        }
    };

    /**
     * 点击事件统一响应监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.complete_tv:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case R.id.selected_all_tv:
                    allSelected = !allSelected;
                    if (allSelected) {
                        for (int i = 0; i < cacheList.size(); i++) {
                            // The contains check skips ids that are already selected, so no id is
                            // added twice.
                            if (!selectedIds.contains(cacheList.get(i).getEditionId())) {
                                selectedIds.add(cacheList.get(i).getEditionId());
                            }
                        }
                        adapter.selectAll();
                    } else {
                        selectedIds.clear();
                        adapter.clearSelection();
                    }
                    updateSelectionState();
                    selectAllTv.setSelected(allSelected);
                    break;
                case R.id.delete_tv:
                    // allSelected is also true when every item was picked one by one, so that case
                    // clears the whole cache as well.
                    if (allSelected) {
                        CarEditionComparisionCacheUtil.clear();
                        selectedIds.clear();
                        cacheList.clear();
                        adapter.setEditions(cacheList);
                        // Result and finish are posted 150 ms later on a Handler for this thread,
                        // after the emptied list has been handed to the adapter.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 150);
                    } else {
                        // Walks backward so that removing index i does not shift entries still to
                        // be checked: for [A, B, C] with A and C selected, i=2 removes C and i=0
                        // removes A, leaving [B].
                        for (int i = cacheList.size() - 1; i >= 0; i--) {
                            if (selectedIds.contains(cacheList.get(i).getEditionId())) {
                                CarEditionComparisionCacheUtil.removeCarModelCache(cacheList.get(i));
                                cacheList.remove(i);
                            }
                        }
                        adapter.setEditions(cacheList);
                        selectedIds.clear();
                        updateSelectionState();
                    }
                    break;
            }
        }
    };

    public static void start(Activity activity) {
        // Started for a result with request code 25; the caller gets RESULT_OK from the complete
        // button or from delete-all.
        BaseActivity.startActivityForResult(activity, 25, EditCarModelComparisionActivity.class);
    }

    private void updateSelectionState() {
        // Delete is enabled only while at least one id is selected.
        deleteTv.setEnabled(selectedIds.size() > 0);
        int total = cacheList == null ? 0 : cacheList.size();
        // With an empty or null cache both counts are 0, so select-all shows as selected.
        selectAllTv.setSelected(selectedIds.size() == total);
        allSelected = selectedIds.size() == total;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car_model_comparision);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        selectedIds = new ArrayList<>();
        cacheList = CarEditionComparisionCacheUtil.getCarModelCache();
        allSelected = false;

        TextView completeTv = findViewById(R.id.complete_tv);
        selectAllTv = findViewById(R.id.selected_all_tv);
        deleteTv = findViewById(R.id.delete_tv);

        ListView listView = findViewById(R.id.car_models_lv);
        adapter = new CarEditionCacheAdapter(false, true);
        listView.setAdapter(adapter);
        if (null != cacheList) {
            adapter.setEditions(cacheList);
            adapter.setOnCacheUpdateListener(cacheUpdateListener);
        }
        selectAllTv.setSelected(false);
        completeTv.setOnClickListener(clickListener);
        selectAllTv.setOnClickListener(clickListener);
        deleteTv.setOnClickListener(clickListener);
        // Sets the initial delete and select-all state from the empty selection.
        updateSelectionState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
