/*
 * Shows three fixed headline pages under custom tabs: a selection page built from two serialized
 * headline items, and two pages built from a city id. The launchers store both items, the city id
 * and a start page in the intent; onCreate fills the titles, wires the pager and tabs, then jumps
 * to the start page, while the adapter reads the items and the city id from the intent as each
 * page is created. Videos played through BaseVideoPlayer are released on pause and when a page
 * other than 0 is selected, and back press is offered to the player first.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.fragment.CityHeadLinesFragment;
import com.brivavik.bizranking.fragment.RankingFragment;
import com.brivavik.bizranking.fragment.HeadLinesFragment;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.ComponentItemView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.videoPlayer.BaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GuideHeadLinesActivity extends BaseActivity3 {
    private List<String> titles;
    private String cityId;
    private ViewPager viewPager;
    /**
     * Page to open first, read from the "page_index" extra; 0 when the intent has no extras.
     */
    private int pageIndex;

    /**
     * Same as startAtPage with a page index of 0.
     */
    public static void start(Context context, ComponentItemView hl1, ComponentItemView hl2, String cityId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("head_line_1", hl1);
        bundle.putSerializable("head_line_2", hl2);
        bundle.putString("city_id", cityId);
        bundle.putInt("page_index", 0);
        openActivity(context, bundle, GuideHeadLinesActivity.class);
    }

    public static void startAtPage(Context context, ComponentItemView hl1, ComponentItemView hl2, String cityId, int pageIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("head_line_1", hl1);
        bundle.putSerializable("head_line_2", hl2);
        bundle.putString("city_id", cityId);
        bundle.putInt("page_index", pageIndex);
        openActivity(context, bundle, GuideHeadLinesActivity.class);
    }

    /**
     * Replaces the tabs made by setupWithViewPager with custom views holding the same titles, then
     * gives each tab view a fixed size.
     */
    private void setupTabs(TabLayout tabLayout) {
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        String title;
        TabLayout.Tab tab;
        View view;
        for (int i = 0; i < titles.size(); i++) {
            title = titles.get(i);
            tab = tabLayout.newTab();

            view = inflater.inflate(R.layout.custom_tab_text, null);
            TextView tv = (TextView) view.findViewById(R.id.tab_title_tv);
            tv.setText(title);
            tab.setCustomView(view);

            tabLayout.addTab(tab);
        }

        // 手动设置每个tab的宽度和左右边距
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Child 0 of the TabLayout is its tab strip, whose children are the tab views in
            // order; the cast of their layout params assumes that strip is a LinearLayout.
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Example: each tab is 64dp wide with 16dp on each side, so the three tabs take 3 × 96
            // = 288dp, converted to pixels by dip2px.
            layoutParams.width = PlatformUtil.dip2px(64f);
            layoutParams.setMargins(PlatformUtil.dip2px(16f), 0, PlatformUtil.dip2px(16f), 0);
            tabView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onBackPressed() {
        // The activity closes only when backPress() returns false; when it returns true the press
        // is left to the player.
        if (!BaseVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_header_lines);
        setTitle(R.string.component_guide_head_lines);
        // The order of the titles fixes the page order, 0 selection, 1 hottest rankings, 2 new
        // rankings, and getItem's switch must follow it.
        titles = new ArrayList<>();
        titles.add(getString(R.string.selection));
        titles.add(getString(R.string.hottest_rankings));
        titles.add(getString(R.string.new_rankings));
        if (getIntent().getExtras() != null) {
            pageIndex = getIntent().getIntExtra("page_index", 0);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.titles_tab_layout);

        viewPager = (ViewPager) findViewById(R.id.headlines_vp);
        HeadLinesPagerAdapter adapter = new HeadLinesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps every page's fragment, and any player in it, alive when the user
        // swipes away, so videos are released explicitly on page change and on pause.
        viewPager.setOffscreenPageLimit(titles.size());

        viewPager.addOnPageChangeListener(pageChangeListener);

        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which rebuilds the tab list from the adapter's page
        // titles and would drop the custom tabs.
        setupTabs(tabLayout);

        // Called last so the tab row follows the jump; ViewPager clamps an index outside 0 to 2
        // into that range.
        viewPager.setCurrentItem(pageIndex);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video whenever the activity leaves the foreground.
        BaseVideoPlayer.releaseAllVideos();
    }

    class HeadLinesPagerAdapter extends FragmentPagerAdapter {

        HeadLinesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called only for positions that have no fragment yet; a position outside 0 to 2 would
         * return null, but getCount keeps positions within those three.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // With no extras an empty HeadLinesFragment is used instead of one built from
                    // the two items.
                    if (getIntent().getExtras() != null) {
                        ComponentItemView headLine1 = (ComponentItemView) getIntent().getSerializableExtra("head_line_1");
                        ComponentItemView headLine2 = (ComponentItemView) getIntent().getSerializableExtra("head_line_2");
                        fragment = HeadLinesFragment.newInstance(headLine1, headLine2);
                    } else {
                        fragment = new HeadLinesFragment();
                    }
                    break;
                case 1:
                    // The city id is read from the intent again for each page; the field keeps
                    // only the last value read.
                    cityId = getIntent().getStringExtra("city_id");
                    fragment = CityHeadLinesFragment.newInstance(cityId);
                    break;
                case 2:
                    cityId = getIntent().getStringExtra("city_id");
                    fragment = RankingFragment.newInstance(cityId);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Always 3, the number of fixed titles.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selecting page 1 or 2 releases all videos; returning to page 0 starts nothing here.
            if (position != 0) {
                BaseVideoPlayer.releaseAllVideos();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
