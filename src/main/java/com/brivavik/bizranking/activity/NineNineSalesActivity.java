/*
 * Shows a set of sale pages in tabs, with the tabs taken from a category list fetched from the
 * server. onCreate sizes the header, wires the back button, seeds a fixed first tab title and
 * requests the categories. The success callback appends each category name, attaches the pager
 * adapter, and then setupTabs rebuilds the tabs with custom views. tabTitles and categories are
 * shared by the callback, setupTabs and the adapter, and categories must stay one position behind
 * tabTitles.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.n;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.SaleCategoryFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListRecommendedSaleDiscountWithCategoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class NineNineSalesActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * onDestroy passes this tag to cancelRequests, so it must match the tag used for the category
     * request.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Titles in display order: the fixed title at index 0, then one name per category.
     */
    private List<String> tabTitles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager pagesViewPager;
    private List<Category> categories = new ArrayList<>();
    private ResponseCallback<ListRecommendedSaleDiscountWithCategoriesResponse> categoryCallback = new ResponseCallback<ListRecommendedSaleDiscountWithCategoriesResponse>() {
        @Override
        public void onSuccess(ListRecommendedSaleDiscountWithCategoriesResponse listRecommendedSaleDiscountWithCategoriesResponse) {
            // A null response or a null category list leaves no adapter attached, so the pager
            // stays empty.
            if (listRecommendedSaleDiscountWithCategoriesResponse == null ||
                    listRecommendedSaleDiscountWithCategoriesResponse.getCategories() == null) {
                return;
            }
            categories.addAll(listRecommendedSaleDiscountWithCategoriesResponse.getCategories());
            // Names are appended after the fixed title, so categories A and B give [fixed, A, B]
            // and three pages.
            for (int i = 0; i < listRecommendedSaleDiscountWithCategoriesResponse.getCategories().size(); i++) {
                tabTitles.add(listRecommendedSaleDiscountWithCategoriesResponse.getCategories().get(i).getName());
            }

            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            pagesViewPager.setAdapter(adapter);
            // The adapter copies the titles and notifies, so its count goes from zero to
            // tabTitles.size() after setAdapter.
            adapter.setTitles(tabTitles);
            // With three titles the limit is 3, which keeps every page alive rather than only the
            // neighbours of the current page.
            pagesViewPager.setOffscreenPageLimit(tabTitles.size());

            // setupTabs must run after this, since setupWithViewPager fills the tabs from the
            // adapter and would replace custom tabs added earlier.
            tabLayout.setupWithViewPager(pagesViewPager);
            setupTabs();
            pagesViewPager.setCurrentItem(0);
            pagesViewPager.setBackground(null);
        }

        @Override
        public void onError(ApiError error) {
            showErrorMessage(error.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFitsSystemWindows(false);
        setContentView(R.layout.activity_nine_nine_sales);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pagesViewPager = (ViewPager) findViewById(R.id.pages_vp);

        ImageView backImageView = (ImageView) findViewById(R.id.back_iv);

        RelativeLayout topRL = (RelativeLayout) findViewById(R.id.top_rl);
        // The header is 108dp tall, plus the status-bar height from API 21 on. The params are
        // edited in place before the first layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topRL.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.height = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(108);
        } else {
            layoutParams.height = PlatformUtil.dip2px(108);
        }
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Seeded before the request, so this fixed page sits at index 0 and the category names
        // appended in onSuccess start at index 1.
        tabTitles.add("精选");
        ApiClient.getInstance().listRecommendedSaleDiscountWithCategories("3", "", 0, 10, tag, categoryCallback);
    }

    private void setupTabs() {
        // Drops the default tabs and adds one custom-view tab per title in the same order, so tab
        // i still maps to page i.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            View customView = LayoutInflater.from(this).inflate(R.layout.nine_nine_sale_page_tab_item, null);
            tab.setCustomView(customView);
            ((TextView) customView.findViewById(R.id.tab_title_tv)).setText(title);
            tabLayout.addTab(tab);
        }

        // Size each tab to its title and give the outer tabs a wider edge margin
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Child 0 of the TabLayout is taken as the strip that holds the tab views, and each
            // tab is made as wide as its title view.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tab.getLayoutParams();
            View tabTitleTv = tab.findViewById(R.id.tab_title_tv);
            p.width = PlatformUtil.getViewWidth(tabTitleTv);
            // With three tabs the margins are (16,12), (12,12) and (12,16) dp. A lone tab matches
            // i == 0 first and gets (16,12).
            if (i == 0) {
                p.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(12), 0);
            } else if (i == tabLayout.getTabCount() - 1) {
                p.setMargins(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(16), 0);
            } else {
                p.setMargins(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), 0);
            }
            tab.setLayoutParams(p);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(tag);
    }

    private class TabPagerAdapter extends n {
        /**
         * The adapter's own copy of the titles, separate from tabTitles; getCount and getPageTitle
         * read only this list.
         */
        List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Replaces the contents of the list rather than the reference, then notifies so the pager
         * rereads the count.
         */
        public void setTitles(List<String> titles) {
            if (this.titles == null) {
                this.titles = new ArrayList<String>();
            } else {
                this.titles.clear();
            }
            this.titles.addAll(titles);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The first tab is the fixed one added before the categories, so category pages are shifted by one
            if (position == 0) {
                return SaleCategoryFragment.newInstance("");
            }
            // For example, position 2 maps to categories.get(1), the second category.
            return SaleCategoryFragment.newInstance(categories.get(position - 1).getCategoryId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    public static void start(Context from) {
        launch(from, NineNineSalesActivity.class, new int[0]);
    }
}
