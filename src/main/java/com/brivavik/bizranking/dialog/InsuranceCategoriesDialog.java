/*
 * Shows a bottom sheet with a category list and a content area that holds one
 * InsuranceCategoryContentFragment per category. initView starts the category request, and the
 * reply fills the adapter and selects the first category. switchToPage adds each category's
 * fragment once, tagged with its id, and afterwards hides and shows these fragments, so pages
 * already opened keep their state. categoriesPending and reloadOnStart carry an interrupted load
 * across a stop: onStop cancels requests under TAG, and onStart fetches again if a load was still
 * in flight.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.InsuranceCategoryAdapter;
import com.brivavik.bizranking.fragment.InsuranceCategoryContentFragment;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceCategoryDisplayView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListInsuranceCategoriesResponse;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.widget.BottomSheetListView;

public class InsuranceCategoriesDialog extends BaseBottomSheetDialogFragment {

    /**
     * The simple class name is shared by every instance, so cancelByTag here cancels any request
     * made under this tag.
     */
    private final String TAG = InsuranceCategoriesDialog.class.getSimpleName();

    private InsuranceCategoryAdapter categoryAdapter;

    private Context mContext;
    private InsuranceCategoryContentFragment currentFragment;
    private Integer currentCategoryId;
    private boolean categoriesPending;
    private boolean reloadOnStart;

    private final ResponseCallBack<ListInsuranceCategoriesResponse> listInsuranceCategoriesCb = new ResponseCallBack<ListInsuranceCategoriesResponse>() {
        @Override
        public void onSuccess(ListInsuranceCategoriesResponse data) {
            // Returns before clearing categoriesPending, so a reply dropped while the sheet is not
            // visible still counts as pending.
            if(!isVisible()) return;
            categoriesPending = false;
            if(data != null) {
                // Calls isEmpty on getCategories() right away, so a reply needs a non-null
                // category list.
                categoryAdapter.setCategories(data.getCategories());
                if(!data.getCategories().isEmpty()) { // 默认选择第一个
                    switchToPage(data.getCategories().get(0).getCategoryId());
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if(!isVisible()) return;
            categoriesPending = false;
            ToastUtils.showToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
        }
    };

    /**
     * Tapping the category that is already selected does nothing, because switchToPage compares
     * ids first.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        InsuranceCategoryDisplayView categoryDisplayView = categoryAdapter.getItem(position);
        switchToPage(categoryDisplayView.getCategoryId());
    };

    // 加载所有分类
    private void listInsuranceCategoryDisplayView() {
        // Set before the request, so an onStop that arrives before the reply knows to reload.
        categoriesPending = true;
        InsuranceRequests.listInsuranceCategories(TAG, listInsuranceCategoriesCb);
    }

    // 切换页面
    private void switchToPage(Integer categoryId) {
        if(categoryId == null) return;
        // 当前选中的与需要切换的页面类型不同时才切换
        if(currentCategoryId == null || !currentCategoryId.equals(categoryId)) {
            currentCategoryId = categoryId;
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // On the first switch there is no page to hide, so the new fragment is simply added.
            if(currentFragment == null) {
                currentFragment = InsuranceCategoryContentFragment.newInstance(categoryId, true);
                fragmentTransaction.add(R.id.page_container_fl, currentFragment, String.valueOf(categoryId));
            } else {
                // Hides the current page, then reuses the fragment tagged with the target id or
                // creates one. For example, going 3 → 5 → 3 creates fragment "5" once and then
                // shows the existing fragment "3" again.
                fragmentTransaction.hide(currentFragment);
                Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(categoryId));
                if(fragment == null || !fragment.isAdded()) {
                    currentFragment = InsuranceCategoryContentFragment.newInstance(categoryId, true);
                    fragmentTransaction.add(R.id.page_container_fl, currentFragment, String.valueOf(categoryId));
                } else {
                    fragmentTransaction.show(fragment);
                    currentFragment = (InsuranceCategoryContentFragment) fragment;
                }
            }
            // The switch can come from an asynchronous reply after state is saved;
            // commitAllowingStateLoss then lets the commit go through rather than throw.
            fragmentTransaction.commitAllowingStateLoss();
            // 更新分类列表选中状态
            categoryAdapter.setSelectedCategoryId(categoryId);
        }
    }

    @Override
    protected void initView(View parent) {
        ImageView closeIv = parent.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(v -> dismiss());
        InsuranceCategoriesDialog.this.categoryAdapter = new InsuranceCategoryAdapter(mContext);
        ListView categoryLv = (BottomSheetListView) parent.findViewById(R.id.insurance_category_lv);
        categoryLv.setAdapter(InsuranceCategoriesDialog.this.categoryAdapter);
        categoryLv.setOnItemClickListener(onItemClickListener);
        // Starts the first load as soon as the views exist.
        listInsuranceCategoryDisplayView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_insurance_categories;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before fetching, so a second start does not request the list again.
        if(reloadOnStart) {
            reloadOnStart = false;
            listInsuranceCategoryDisplayView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records whether a load was still in flight before the cancel below aborts it, so onStart
        // can repeat it.
        reloadOnStart = categoriesPending;
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
