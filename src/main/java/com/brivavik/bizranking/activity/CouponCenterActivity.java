/*
 * Shows a coupon center with three pager tabs, each backed by a CouponListFragment2 made with its
 * position. The third tab is a sort tab: tapping it again while it is selected opens or closes a
 * category panel filled from getCategories, and confirm or reset apply the selected category ids
 * as a filter to the third page. The third tab's arrow shows the state: gray pointing down when
 * unselected, blue pointing down when selected and closed, blue pointing up when the panel is
 * open. Requests go under TAG and are cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.CategoryAdapter;
import com.brivavik.bizranking.fragment.CouponListFragment2;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListCategoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponCenterActivity extends BaseActivity2 {

    private final String TAG = getClass().getSimpleName();

    private TabLayout tabLayout;
    private LinearLayout sortLayout;
    private GridView categoriesGrid;

    /**
     * One holder per tab in order; index 2 is the sort tab's title view, whose arrow icon every
     * handler below updates.
     */
    private List<TabViewHolder> tabHolders = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Appended by getItem in creation order, so which page an index refers to depends on when the
     * pager built each page.
     */
    private List<CouponListFragment2> fragments = new ArrayList<>();

    /**
     * categoriesLoaded is set only by handleCategories; sortExpanded mirrors whether sortLayout is
     * visible.
     */
    private boolean categoriesLoaded = false, sortExpanded = false;

    private CategoryAdapter categoryAdapter;

    public static void start(Context context) {
        launch(context, CouponCenterActivity.class, new int[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        tabTitles.add(getString(R.string.selected_coupons));
        tabTitles.add(getString(R.string.hottest_coupons));
        tabTitles.add(getString(R.string.sort_coupons));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancel(TAG);
    }

    private void setupTabs(TabLayout tabLayout) {
        // Removes the plain tabs setupWithViewPager built from getPageTitle and replaces each with
        // a custom view using the same title.
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        String title;
        TabLayout.Tab tab;
        View tabView;
        TextView titleView;
        TabViewHolder holder;
        for (int i = 0; i < tabTitles.size(); i++) {
            title = tabTitles.get(i);
            tab = tabLayout.newTab();
            tabView = inflater.inflate(R.layout.custom_tab_text, null);
            tab.setCustomView(tabView);
            titleView = (TextView) tabView.findViewById(R.id.tab_title_tv);
            titleView.setText(title);
            tabLayout.addTab(tab);
            holder = new TabViewHolder(titleView);
            tabHolders.add(holder);
            // Page 0 is selected at first, so the sort tab starts with the gray arrow that
            // onTabUnselected also uses.
            if (i == 2) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.commone_icon_downarrow_gray, 0);
            }
        }

        /* Set left and right margins on every tab view.
         * getTabCount() counts the added tabs, so this runs only after all tabs are added.
         */
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The TabLayout's first child is taken as the container of the tab views, with child i
            // being tab i.
            View tabV = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tabV.getLayoutParams();
            // Each tab gets 36 dp on both sides, converted to pixels by PlatformUtil.dip2px.
            layoutParams.setMargins(PlatformUtil.dip2px(36), 0, PlatformUtil.dip2px(36), 0);
            tabV.setLayoutParams(layoutParams);
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }
    
    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        ImageView myCouponIV = (ImageView)findViewById(R.id.my_coupon_iv);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        ViewPager vp = (ViewPager)findViewById(R.id.vp);
        sortLayout = (LinearLayout)findViewById(R.id.sort_layout);
        categoriesGrid = (GridView)findViewById(R.id.categories_gv);
        TextView resetTV = (TextView)findViewById(R.id.reset_tv);
        TextView confirmTV = (TextView)findViewById(R.id.confirm_tv);
        View maskView = findViewById(R.id.mask_view);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
        // The first tab is selected at start.
        vp.setCurrentItem(0);
        // With the limit equal to the tab count (3), all pages stay alive. The fragments list then
        // holds one entry per page made by getItem, and index 2 is read as the sort page.
        vp.setOffscreenPageLimit(tabTitles.size());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        myCouponIV.setOnClickListener(clickListener);
        resetTV.setOnClickListener(clickListener);
        confirmTV.setOnClickListener(clickListener);
        maskView.setOnClickListener(clickListener);

        // Must come before setupTabs: setupWithViewPager creates tabs from the adapter, and
        // setupTabs then swaps them for the custom views; in the other order the custom tabs would
        // be replaced.
        tabLayout.setupWithViewPager(vp);
        setupTabs(tabLayout);

        // Requested at start so the panel can open on the first tap of the sort tab once the reply
        // has come back.
        loadCategories();
    }

    private void loadCategories() {
        ApiClient.getInstance().getCategories(TAG, categoriesCallback);
    }

    private ResponseCallback<ListCategoriesResponse> categoriesCallback = new ResponseCallback<ListCategoriesResponse>() {
        @Override
        public void onSuccess(ListCategoriesResponse response) {
            handleCategories(response);
        }

        @Override
        public void onError(ApiError error) {

        }
    };

    private void handleCategories(ListCategoriesResponse response) {
        // On a null response or an error, categoriesLoaded stays false and the sort panel stays
        // closed until a later tap on the sort tab loads the categories again.
        if (response != null) {
            categoryAdapter = new CategoryAdapter(response.getCategories());
            categoriesGrid.setAdapter(categoryAdapter);
            categoriesLoaded = true;
        }
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selecting another tab closes the panel; selecting the sort tab only turns its arrow
            // blue, and the panel opens on a second tap via onTabReselected.
            if (tab.getPosition() != 2) {
                sortLayout.setVisibility(View.GONE);
                sortExpanded = false;
            } else {
                tabHolders.get(2).titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_downarrow_blue, 0);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getPosition() == 2) {
                tabHolders.get(2).titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.commone_icon_downarrow_gray, 0);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // loadCategories answers later, so categoriesLoaded is still false at the next check
            // and this tap opens nothing.
            if (tab.getPosition() == 2 && !categoriesLoaded) {
                loadCategories();
            }
            if (tab.getPosition() == 2 && categoriesLoaded) {
                // Each tap on the already selected sort tab toggles the panel: open sets the up
                // arrow, closed sets the blue down arrow.
                if (sortExpanded) {
                    sortLayout.setVisibility(View.GONE);
                    sortExpanded = false;
                    tabHolders.get(2).titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_downarrow_blue, 0);
                } else {
                    sortLayout.setVisibility(View.VISIBLE);
                    sortExpanded = true;
                    tabHolders.get(2).titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_uparrow_blue, 0);
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_coupon_iv:
                    // A logged-out user goes to the login screen instead of their coupons.
                    if (isLoggedIn()) {
                        MyCouponsActivity.start(CouponCenterActivity.this);
                    } else {
                        LoginActivity.start(CouponCenterActivity.this);
                    }
                    break;
                case R.id.reset_tv:
                    categoryAdapter.clearSelection();
                    // falls through to apply the cleared selection like confirm
                case R.id.confirm_tv:
                    sortLayout.setVisibility(View.GONE);
                    sortExpanded = false;
                    // Applies the current category selection to the sort page, which is taken to
                    // be the third entry in fragments. Pages restored after a recreation skip
                    // getItem, so the sort page is then found by the pager's fragment tag.
                    CouponListFragment2 sortFragment = fragments.size() > 2 ? fragments.get(2)
                            : (CouponListFragment2) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":2");
                    // The filter is the set of category ids currently selected in the grid; after
                    // reset that is the cleared selection.
                    sortFragment.setFilter(categoryAdapter.getSelectedIds());
                    tabHolders.get(2).titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_downarrow_blue, 0);
                    break;
                // Tapping the mask closes the panel without applying the selection.
                case R.id.mask_view:
                    sortLayout.setVisibility(View.GONE);
                    sortExpanded = false;
                    tabHolders.get(2).titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_downarrow_blue, 0);
                    break;
            }
        }
    };

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 each make a new page with that index and record it; getCount is 3,
            // so no other position is asked for.
            CouponListFragment2 fragment = null;
            switch (position) {
                case 0:
                    fragment = CouponListFragment2.newInstance(0);
                    fragments.add(fragment);
                    break;
                case 1:
                    fragment = CouponListFragment2.newInstance(1);
                    fragments.add(fragment);
                    break;
                case 2:
                    fragment = CouponListFragment2.newInstance(2);
                    fragments.add(fragment);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages, one per title added in onCreate.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CouponCenterActivity.this.tabTitles.get(position);
        }
    }

    private class TabViewHolder {
        TextView titleView;

        TabViewHolder(TextView titleView) {
            this.titleView = titleView;
        }
    }
}
