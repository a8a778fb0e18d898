/*
 * Lets the user reorder categories by dragging them in a four-column grid, then saves the new
 * order. The categories arrive as JSON from startForResult; onCreate parses them into
 * originalCategories and copies them into sortedCategories, and the rearrange listener then
 * reorders that copy as items are dragged. The complete button, the back key and the toolbar home
 * button all compare the two lists. A changed order is persisted under LOCAL_SORT_KEY; when
 * checkLogin() is true it is also uploaded, and the screen finishes with RESULT_OK once saved.
 * Pending requests tagged with TAG are cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DraggableRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述: 分类排序页
 */
public class RankingCategorySortActivity extends BizrankingBaseToolbarActivity {
    private static final String TAG = "RankingCategorySortActivity";
    /**
     * Key passed to PersistenceUtil.save when the reordered list is stored locally.
     */
    public static final String LOCAL_SORT_KEY = "local_sort";

    /**
     * Stays as parsed from the intent and is the baseline that isSortChanged compares against.
     */
    private List<Category> originalCategories;                 // 原先的排序列表
    /**
     * Holds the same elements as originalCategories and is only permuted afterwards, so both lists
     * keep the same size, which isSortChanged relies on.
     */
    private List<Category> sortedCategories = new ArrayList<>(); // 调整后的排序列表
    private AlertDialog saveDialog;                            // 保存或不保存修改

    /**
     * Moves the dragged item from fromIndex to toIndex by swapping neighbours one step at a time,
     * so the items in between shift by one. Example: [A,B,C,D] with 0→2 becomes [B,A,C,D] after
     * swap(0,1), then [B,C,A,D] after swap(1,2).
     */
    private DraggableRelativeLayout.OnRearrangeListener rearrangeListener = new DraggableRelativeLayout.OnRearrangeListener() {
        @Override
        public void onRearrange(int fromIndex, int toIndex) {
            if (sortedCategories == null) return;

            while (fromIndex != toIndex) {
                if (fromIndex < toIndex) {
                    // Java evaluates arguments left to right, so the old index is passed first and
                    // the incremented index second.
                    Collections.swap(sortedCategories, fromIndex, ++fromIndex);
                } else if (fromIndex > toIndex) {
                    Collections.swap(sortedCategories, fromIndex, --fromIndex);
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.complete_btn) {
                saveSort();
            }
        }
    };

    private ResponseCallBack<IntResultResponse> uploadCallBack = new ResponseCallBack<IntResultResponse>() {
        @Override
        public void onSuccess(IntResultResponse response) {
            // A null response returns without finishing, so the screen stays open.
            if (response == null) return;

            onSortSaved();
        }

        @Override
        public void onError(CustomException e) {
            // The order is kept locally; the screen stays open so the user can try again.
            Toast.makeText(BizrankingApp.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    private void initView() {
        DraggableRelativeLayout drl = (DraggableRelativeLayout) findViewById(R.id.all_category_dgv);
        drl.setColCount(4);
        drl.setOnRearrangeListener(rearrangeListener);

        // 根据列数和设定的分隔距离计算item的宽度
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
        // The 68dp is taken from the screen width and the rest is split over 4 columns. For
        // example, a 1080 px wide screen where dip2px(68) gives 204 px yields items of (1080 -
        // 204) / 4 = 219 px.
        int itemWidth = (screenWidth - PlatformUtil.dip2px(68.0F)) / 4;

        drl.setChildDimension(itemWidth, PlatformUtil.dip2px(32.0F));

        if (originalCategories == null) return;

        // Views are added in list order, so a child's index equals its category's position in
        // sortedCategories, which is the index the rearrange listener swaps.
        for (Category category : originalCategories) {
            View v = getLayoutInflater().inflate(R.layout.item_view_ranking_category_sort_grid, drl, false);
            v.getLayoutParams().width = itemWidth;

            TextView tv = (TextView) v.findViewById(R.id.category_tv);
            tv.setText(category.getName());

            drl.addView(v);
        }

        Button completeBtn = (Button) findViewById(R.id.complete_btn);
        completeBtn.setOnClickListener(clickListener);
    }

    /**
     * Compares the lists position by position using Category.equals, and treats two nulls as
     * equal. When parsing failed, sortedCategories is empty, so the loop never runs and the result
     * is false.
     */
    private boolean isSortChanged() {
        if (sortedCategories == null) return false;

        // 检测排序是否有改动
        for (int i=0 ;i<sortedCategories.size(); i++) {
            Category category = sortedCategories.get(i);
            Category category2 = originalCategories.get(i);
            if ((category != null && !category.equals(category2)) || (category == null && category2 != null)) return true;
        }

        return false;
    }

    /**
     * Serialises the list to JSON under "extra_category_json", the key onCreate reads back.
     */
    public static void startForResult(Fragment fragment, List<Category> categories, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_category_json", new Gson().toJson(categories));
        BaseActivity.startActivityForResult(fragment, bundle, requestCode, RankingCategorySortActivity.class);
    }

    /**
     * The order is saved locally before any upload, so it is kept even if the upload fails. An
     * unchanged order finishes with RESULT_CANCELED.
     */
    private void saveSort() {
        // 检测是否有改动
        boolean isChanged = isSortChanged();
        if (isChanged) {
            // 保存到本地
            PersistenceUtil.save(sortedCategories, new TypeToken<List<Category>>() {}.getType(), LOCAL_SORT_KEY);

            // 判断是否登录
            if (checkLogin()) {
                // Joins the ids with commas and skips null entries; a comma goes in only once
                // something has been written. For example, ids 5, 9 and 2 give "5,9,2".
                StringBuilder sb = new StringBuilder();
                int size = sortedCategories.size();
                for (int i=0; i<size; i++) {
                    Category category = sortedCategories.get(i);
                    if (category == null) continue;

                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(category.getCategoryId());
                }

                String categoryQueue = sb.toString();
                uploadCategoryQueue(categoryQueue);
            } else {
                // When checkLogin() is false, only the local save happens and the screen finishes
                // at once.
                onSortSaved();
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // 没有点档保存或完成 点击返回键弹出对话框
    private void showSaveDialog() {
        saveDialog = DialogUtil.createCommonPositiveNegativeBtnDialog(RankingCategorySortActivity.this, getString(R.string.save_or_not), null, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // 取消
                    case DialogInterface.BUTTON_NEGATIVE:
                        // The cancel result is applied only while the dialog is still showing.
                        if (saveDialog != null && saveDialog.isShowing()) {
                            saveDialog.dismiss();
                            setResult(RESULT_CANCELED);
                            finish();
                        }

                        break;
                    // 保存
                    case DialogInterface.BUTTON_POSITIVE:
                        saveSort();
                        break;
                }
            }
        });
        saveDialog.show();
    }

    /**
     * Both save paths end here: after a successful upload, or right after the local save when
     * checkLogin() is false.
     */
    private void onSortSaved() {
        Toast.makeText(BizrankingApp.getContext(), R.string.sort_saved, Toast.LENGTH_SHORT).show();
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }

    private void uploadCategoryQueue(String categoryQueue) {
        RankingApiClient2.uploadFirstCategoryQueue(categoryQueue, TAG, uploadCallBack);
    }

    @Override
    public void onBackPressed() {
        // Prompts only when the order changed; otherwise default back handling runs.
        if (isSortChanged()) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String categoriesJson = getIntent().getStringExtra("extra_category_json");
        // Gson returns null for a missing extra, which leaves sortedCategories empty.
        originalCategories = new Gson().fromJson(categoriesJson, new TypeToken<List<Category>>(){}.getType());
        if (originalCategories != null) {
            sortedCategories.addAll(originalCategories);
        }

        // The layout is built after the lists are ready, because initView reads
        // originalCategories.
        setContentView(R.layout.activity_ranking_category_sort);
        setTitle(R.string.all_category);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under TAG, which is the tag the upload passes.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 左上角返回
            case android.R.id.home:
                // The toolbar home button follows the same rule as the back key.
                if (isSortChanged()) {
                    showSaveDialog();
                    return true;
                }

                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
