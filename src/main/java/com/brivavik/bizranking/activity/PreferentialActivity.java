/*
 * Shows up to two tabbed pages: a brand-dynamics page and a coupon page, each present only when
 * MemoryDataCenter holds data under its key. onCreate fills parallel title and fragment lists,
 * hands the fragments to the pager adapter and links the TabLayout to the pager. When there is
 * more than one page, the tabs are rebuilt with custom title views. The ranking id from the
 * "ranking_id" extra is passed to the coupon page.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.x;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.fragment.BrandDynamicsFragment;
import com.brivavik.bizranking.fragment.CouponFragment;
import com.brivavik.bizranking.utils.MemoryDataCenter;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class PreferentialActivity extends BaseActivity {
    private TabLayout tabLayout;
    private String rankingId;

    public static void start(Activity activity, String rankingId) {
        Bundle extras = new Bundle();
        extras.putString("ranking_id", rankingId);
        launch(activity, extras, PreferentialActivity.class);
    }

    /**
     * Rebuilds the tabs with one inflated title view each, then sizes every tab view. Its width is
     * 14dp per title character plus 4dp, with an 18dp margin on each side. Example: a
     * four-character title gets dip2px(14)*4 + dip2px(4) pixels.
     */
    private void setupTabs(List<String> titles) {
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i=0;i<titles.size();i++) {
            View tab = inflater.inflate(R.layout.view_autosize_comprehensive_tab, null);
            AppCompatTextView title = (AppCompatTextView)tab.findViewById(R.id.tab_title_tv);
            title.setText(titles.get(i));

            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setCustomView(tab);
            tabLayout.addTab(newTab);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The TabLayout's first child holds the tab views, so index i here lines up with
            // titles index i.
            View view = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            int medium = PlatformUtil.dip2px(14.0F);
            int screenPadding = PlatformUtil.dip2px(18.0F);

            params.width = medium * titles.get(i).length() + PlatformUtil.dip2px(4.0F);
            params.setMargins(screenPadding, 0, screenPadding, 0);

            view.setLayoutParams(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List brandDynamics = (List)MemoryDataCenter.getInstance().getObject("key_brand_dynamics");
        List globalItems = (List)MemoryDataCenter.getInstance().getObject("key_global_items");
        if (getIntent() != null) {
            rankingId = getIntent().getStringExtra("ranking_id");
        }
        setContentView(R.layout.activity_preferential);
        tabLayout = (TabLayout)findViewById(R.id.product_set_tab_layout);
        List<String> titles = new ArrayList<>();
        List<Fragment> list = new ArrayList<>();
        // Titles and fragments are added in the same order, so tab i names page i.
        if (brandDynamics != null) {
            titles.add(getString(R.string.preferential_area));
            list.add(BrandDynamicsFragment.newInstance());
        }
        if (globalItems != null) {
            titles.add(getString(R.string.coupon_area));
            list.add(CouponFragment.newInstance(rankingId));
        }
        ViewPager viewPager = (ViewPager)findViewById(R.id.preferential_vp);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), list));
        tabLayout.setupWithViewPager(viewPager);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle("");

        // With one page or none, the tab bar is hidden and the tabs from setupWithViewPager are
        // left as they are.
        if (titles.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            setupTabs(titles);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {// back arrow
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves the fragments in list order; a null list counts as zero pages.
     */
    private class ViewPagerAdapter extends x {
        private List<Fragment> fragments;

        ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

}
