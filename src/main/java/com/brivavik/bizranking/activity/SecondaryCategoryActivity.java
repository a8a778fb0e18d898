/*
 * Shows a category's ranking pages as tabs over a swipeable pager. onCreate reads a primary and a
 * secondary category id from the intent and requests the primary category by id. The callback then
 * builds the page list: the root itself, renamed to the "all" string, followed by each child
 * category that has children of its own. Each page's fragment comes from CategoryFragmentFactory,
 * and the generated tabs are replaced with auto-sized custom views. The pager opens on the page
 * whose id matches the secondary id, or on the first page when none matches, and onDestroy cancels
 * requests sent under the activity's tag.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.fragment.CategoryFragmentFactory;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.RootCategoryResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class SecondaryCategoryActivity extends BaseActivity3 {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Index of the page to open first; it stays 0 when no page id matches categoryId.
     */
    private int selectedIndex;

    /**
     * Holds the secondary category id from the intent, used only to pick the starting page.
     */
    private String categoryId;

    /**
     * Packs both ids into the extras that onCreate reads back under the same keys.
     */
    public static void start(Activity activity, String categoryId, String defaultSecondCategoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_primary_category_id", categoryId);
        bundle.putString("extra_secondary_category_id", defaultSecondCategoryId);
        openActivity(activity, bundle, SecondaryCategoryActivity.class);
    }
    private ResponseCallback<RootCategoryResponse> categoryCallback = new ResponseCallback<RootCategoryResponse>() {

        @Override
        public void onSuccess(RootCategoryResponse rootCategory) {
            handleRootCategory(rootCategory);
        }

        public void onError(ApiError error) {
        }
    };

    private void loadRootCategory(String rootCategoryId) {
        // The string tag is the same one onDestroy passes to cancelRequest, which ties this
        // request to the activity.
        ApiClient.getInstance().getRootCategory(rootCategoryId, "SecondaryCategoryActivity", categoryCallback);
    }

    private void setupTabs(List<Category> categories) {
        // Clears the tabs that setupWithViewPager created, so each page gets one custom tab added
        // in the same order as categories.
        tabLayout.removeAllTabs();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < categories.size(); i++) {
            View customTab = layoutInflater.inflate(R.layout.view_autosize_comprehensive_tab, null);
            AppCompatTextView titleTv = (AppCompatTextView) customTab.findViewById(R.id.tab_title_tv);
            titleTv.setText(categories.get(i).getName());
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(customTab);
            tabLayout.addTab(tab);
        }

        // The code takes the TabLayout's first child as the strip holding one view per tab, so
        // strip child i matches categories.get(i).
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            View tabView = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Width grows with title length: a four-character name gets 4 × 14dp + 4dp = 60dp,
            // converted to pixels, plus 16dp of margin on each side.
            layoutParams.width = categories.get(i).getName().length() * PlatformUtil.dip2px(14) + PlatformUtil.dip2px(4);
            layoutParams.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
            tabView.setLayoutParams(layoutParams);
        }
    }

    private void handleRootCategory(RootCategoryResponse rootCategoryResponse) {
        if (null == rootCategoryResponse || null == rootCategoryResponse.getRootCategory()) {
            return;
        }
        Category mRootCategory = rootCategoryResponse.getRootCategory();
        setTitle(mRootCategory.getName() + getString(R.string.ranking));
        // With no child categories, nothing after the title is set up and the pager is left
        // without an adapter.
        if (null != mRootCategory.getCategories() && mRootCategory.getCategories().size() > 0) {
            List<Category> categories = new ArrayList<>();
            // Renames the root object itself, so the first tab reads as the all-categories page.
            mRootCategory.setName(getString(R.string.all));
            categories.add(mRootCategory);
            List<Category> secondCategories = mRootCategory.getCategories();
            for (int i = 0; i < secondCategories.size(); i++) {
                // Only children that have their own subcategories get a page; leaf children are
                // skipped.
                if (null != secondCategories.get(i).getCategories() && secondCategories.get(i).getCategories().size() > 0) {
                    categories.add(secondCategories.get(i));
                }
            }

            CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
            viewPager.setAdapter(adapter);
            for (int i = 0; i < categories.size(); i++) {
                if (categoryId.equals(categories.get(i).getCategoryId())) {
                    selectedIndex = i;
                    break;
                }
            }
            // Runs before setupTabs because setupWithViewPager rebuilds the tabs from the adapter,
            // and the other order would drop the custom tab views.
            tabLayout.setupWithViewPager(viewPager);
            setupTabs(categories);
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.secondary_category_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.category_vp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // This local shadows the field: the primary id drives the request, while the field keeps
        // the secondary id for picking the starting tab.
        String categoryId = getIntent().getStringExtra("extra_primary_category_id");
        this.categoryId = getIntent().getStringExtra("extra_secondary_category_id");
        setContentView(R.layout.activity_secondary_category);
        bindViews();
        loadRootCategory(categoryId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequest("SecondaryCategoryActivity");
    }

    class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private List<Category> categories;

        CategoryPagerAdapter(FragmentManager fm, List<Category> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 passes the root as the first argument, and every other page passes its
            // category as the second, so the factory can tell the all page from a subcategory
            // page.
            return position == 0 ? CategoryFragmentFactory.newInstance(categories.get(position), null) : CategoryFragmentFactory.newInstance(null, categories.get(position));
        }
    }
}
