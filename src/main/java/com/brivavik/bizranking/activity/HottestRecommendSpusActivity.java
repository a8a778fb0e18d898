/*
 * Shows two tabbed pages of hottest recommendations, one for 24 hours and one for the total, each
 * a HottestRecommendSpusFragment in a ViewPager. onCreate builds the tab titles, and
 * TabPagerAdapter reads the same list for its count and titles. The TabLayout is linked to the
 * pager and its tabs are then replaced by custom views sized to their title length.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.fragment.HottestRecommendSpusFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  最热推荐
 */
public class HottestRecommendSpusActivity extends BizrankingBaseToolbarActivity {

    /**
     * Its order matches pager positions: index 0 is the 24-hour title and index 1 is the total
     * title.
     */
    private List<String> tabTitles;

    public static void start(Context context){
        startActivity(context, HottestRecommendSpusActivity.class);
    }

    /**
     * Rebuilds every tab with the custom_tab_yellow view, then sets each tab's width from its
     * title length plus fixed 24dp side margins.
     */
    private void setupTabs(TabLayout tabLayout){
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for(int i=0;i<tabTitles.size();i++){
            String title = tabTitles.get(i);
            TabLayout.Tab tab = tabLayout.newTab();

            View customTabView = inflater.inflate(R.layout.custom_tab_yellow, null);
            tab.setCustomView(customTabView);
            TextView tabTitleTv = (TextView) customTabView.findViewById(R.id.tab_title_tv);
            tabTitleTv.setText(title);

            tabLayout.addTab(tab);
        }

        // The first child of the TabLayout is taken as the container of the tab views. Each width
        // is the character count times 16dp, so a 4-character title gets 64dp.
        for(int i=0;i<tabLayout.getTabCount();i++){
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            int wordWidth = PlatformUtil.dip2px(16);
            params.width = tabTitles.get(i).length() * wordWidth;
            params.setMargins(PlatformUtil.dip2px(24),0,PlatformUtil.dip2px(24),0);
            tab.setLayoutParams(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.yanxuan_hottest);
        setContentView(R.layout.activity_hottest_recommend_spus);

        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.yanxuan_hottest_24hour));
        tabTitles.add(getString(R.string.yanxuan_hottest_total));


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pages_vp);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager fills the tabs from the adapter's page titles, so setupTabs runs
        // after it to replace them with the custom views.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs(tabLayout);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 creates the fragment with argument 1, and every other position uses 2.
            if(position == 0){
                return HottestRecommendSpusFragment.newInstance(1);
            }else{
                return HottestRecommendSpusFragment.newInstance(2);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

}
