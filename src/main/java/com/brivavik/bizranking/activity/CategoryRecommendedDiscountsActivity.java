/*
 * Shows one category's discounts as two swipeable pages, history first and recent second, under a
 * tab strip with custom tab views. The category title and id arrive as extras from start. onCreate
 * builds the tab titles before initViews, because the pager adapter's count and the off-screen
 * limit both read that list.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.fragment.HistoryDiscountsFragment;
import com.brivavik.bizranking.fragment.RecentDiscountsFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryRecommendedDiscountsActivity extends BaseActivity3 {

    private String groupTitle;
    private String groupId;

    private ViewPager pagesViewPager;
    private TabLayout tabLayout;

    private List<String> tabTitles;

    class ChannelPagerAdapter extends FragmentPagerAdapter {

        ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the history page and any other position is the recent page, both built
            // for the same groupId.
            return position == 0 ? HistoryDiscountsFragment.newInstance(groupId) : RecentDiscountsFragment.newInstance(groupId);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }

    /**
     * @param from       context
     * @param groupTitle Category title
     * @param groupId    Category Id
     */
    public static void start(Context from, String groupTitle, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("group_title", groupTitle);
        bundle.putString("group_id", groupId);
        launchWithExtras(from, bundle, CategoryRecommendedDiscountsActivity.class, new int[0]);
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.toolbar)).setBackgroundColor(ContextCompat.getColor(this, R.color.C_F8F8F8));

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pagesViewPager = (ViewPager) findViewById(R.id.pages_vp);
        ChannelPagerAdapter adapter = new ChannelPagerAdapter(getSupportFragmentManager());
        pagesViewPager.setAdapter(adapter);
        pagesViewPager.setCurrentItem(0);
        // Keeps every page alive, here both, so switching tabs does not rebuild them.
        pagesViewPager.setOffscreenPageLimit(tabTitles.size());
        tabLayout.setupWithViewPager(pagesViewPager);
        setupTabs();
    }

    private void setupTabs() {
        // Replaces the tabs that setupWithViewPager created with custom-view tabs in the same
        // order.
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.view_custom_tab, null);
            tab.setCustomView(view);
            TextView titleTV = (TextView) view.findViewById(R.id.tab_title_tv);
            titleTV.setText(title);
            tabLayout.addTab(tab);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The tab views sit in TabLayout's first child, and each must have LinearLayout params
            // for the cast below.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            int fixedWidth = PlatformUtil.dip2px(16);
            // Width grows with title length at 16 dp per character: a four-character title gets 64
            // dp, plus a 32 dp margin on each side.
            int tabWidth = tabTitles.get(i).length() * fixedWidth;
            layoutParams.width = tabWidth;
            layoutParams.setMargins(PlatformUtil.dip2px(32), 0, PlatformUtil.dip2px(32), 0);
            tab.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Extras are read without a null check, so the activity must be launched through start or
        // with both keys set.
        groupTitle = bundle.getString("group_title");
        groupId = bundle.getString("group_id");
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.history_discounts));
        tabTitles.add(getString(R.string.recent_discounts));

        setTitle(groupTitle);
        setContentView(R.layout.activity_category_recommended_discounts);

        initViews();
    }
}
