/*
 * Lists insurance categories in a ListView and shows one content fragment for the chosen category
 * in page_container_fl. onCreate wires the adapter and requests the categories; on success the
 * adapter gets the list and the first category is selected. Taps and that default both go through
 * selectCategory, which records a trace event and swaps fragments tagged by the category id.
 * onStop cancels requests under the class-name tag, and onRestart asks again only if no category
 * was ever selected.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.InsuranceCategoryAdapter;
import com.brivavik.bizranking.fragment.InsuranceCategoryContentFragment;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceCategoryDisplayView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListInsuranceCategoriesResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

/**
 * 保险分类页
 */
public class InsuranceCategoryActivity extends BizrankingBaseNoToolbarActivity {

    public static final String PAGE_NAME = "保险分类页";

    private final String tag = InsuranceCategoryActivity.class.getSimpleName();

    /**
     * Null until the first selection. It is used both to ignore repeat selections and, in
     * onRestart, as the sign that categories never loaded.
     */
    private Integer selectedCategoryId;

    private InsuranceCategoryAdapter categoryAdapter;

    /**
     * Fragment currently visible. Fragments of earlier categories stay added but hidden, so they
     * keep their content.
     */
    private InsuranceCategoryContentFragment contentFragment;

    private final ResponseCallBack<ListInsuranceCategoriesResponse> categoriesCallback = new ResponseCallBack<ListInsuranceCategoriesResponse>() {
        @Override
        public void onSuccess(ListInsuranceCategoriesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != response) {
                categoryAdapter.setCategories(response.getCategories());
                // The first category in the response becomes the default selection, so the page
                // never opens with an empty content area when the list has entries.
                if (!response.getCategories().isEmpty()) {
                    InsuranceCategoryDisplayView defaultCategory = response.getCategories().get(0);
                    selectCategory(defaultCategory.getCategoryId());
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast2(exception.getMessage());
        }
    };

    /**
     * Maps the clicked row back to its category through the adapter and reuses the same selection
     * path as the default.
     */
    private final AdapterView.OnItemClickListener itemClickListener = (parent, clickedView, position, id) -> {
        InsuranceCategoryDisplayView category = categoryAdapter.getItem(position);
        selectCategory(category.getCategoryId());
    };

    public static void start(Context context) {
        BaseActivity.startActivity(context, InsuranceCategoryActivity.class);
    }

    private void requestCategories() {
        InsuranceRequests.listInsuranceCategories(tag, categoriesCallback);
    }

    /**
     * Example: selecting 3, then 5, then 3 first adds a fragment tagged "3", then hides it and
     * adds a new one tagged "5", then hides "5" and shows the existing "3" again. A null id is
     * ignored.
     */
    private void selectCategory(Integer categoryId) {
        if (null != categoryId) {
            // Re-selecting the current id does nothing: no trace record, no transaction, no
            // adapter update.
            if (null == selectedCategoryId || !selectedCategoryId.equals(categoryId)) {
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME+"_一级分类按钮", String.valueOf(categoryId), BizrankingPreHelper.getInsuranceRankingScheme(), null);
                selectedCategoryId = categoryId;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                if (null == contentFragment) {
                    contentFragment = InsuranceCategoryContentFragment.newInstance(categoryId, PAGE_NAME, PAGE_NAME+"_专家答疑文章入口");
                    ft.add(R.id.page_container_fl, contentFragment, String.valueOf(categoryId));
                } else {
                    // The current fragment is hidden first, so only the target fragment is visible
                    // after the commit.
                    ft.hide(contentFragment);
                    // A tagged fragment is reused only if it is still added; otherwise a fresh one
                    // is created and added under the same tag.
                    if (fragmentManager.findFragmentByTag(String.valueOf(categoryId)) != null && fragmentManager.findFragmentByTag(String.valueOf(categoryId)).isAdded()) {
                        ft.show(fragmentManager.findFragmentByTag(String.valueOf(categoryId)));
                        contentFragment = (InsuranceCategoryContentFragment) fragmentManager.findFragmentByTag(String.valueOf(categoryId));
                    } else {
                        contentFragment = InsuranceCategoryContentFragment.newInstance(categoryId, PAGE_NAME, PAGE_NAME+"_专家答疑文章入口");
                        ft.add(R.id.page_container_fl, contentFragment, String.valueOf(categoryId));
                    }
                }
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved, accepting that this change is not kept in saved state.
                ft.commitAllowingStateLoss();
                // The adapter is told the new id only after the transaction is queued, so the list
                // highlight follows the content.
                categoryAdapter.setSelectedCategoryId(categoryId);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(false, R.color.C_0DB383);
        setContentView(R.layout.activity_insurance_category);
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener((clickedView) -> finish());
        ListView insuranceCategoryLv = (ListView) findViewById(R.id.insurance_category_lv);
        categoryAdapter = new InsuranceCategoryAdapter(this);
        insuranceCategoryLv.setAdapter(categoryAdapter);
        insuranceCategoryLv.setOnItemClickListener(itemClickListener);
        requestCategories();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A request cancelled in onStop, or one that failed, leaves selectedCategoryId null; only
        // then are categories fetched again.
        if (null == selectedCategoryId) {
            requestCategories();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any category request still in flight when the page leaves the screen.
        ApiClient.getInstance().cancelByTag(tag);
    }

    /**
     * Overridden without calling super, so nothing at all is written to outState.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
