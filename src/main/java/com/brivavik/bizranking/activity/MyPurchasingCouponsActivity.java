/*
 * Shows the user's group-buying coupons in three swipeable pages (valid, used, expired), each a
 * CouponListFragment, under a TabLayout whose tabs use custom title views. onCreate fills
 * pageTitles with zero counts before it attaches the pager, because the adapter reads its page
 * count and titles from that list. setupWithViewPager first builds plain tabs, and setupTabs then
 * rebuilds them with the custom views and resizes them. updateTabTitle edits one title and repeats
 * that rebuild, which keeps the list and the visible tabs in step.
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
import com.brivavik.bizranking.adapter.CouponStatus2;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.fragment.CouponListFragment;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description : 我的团购券</p>
 */
public class MyPurchasingCouponsActivity extends BaseActivity3 {

    public static void start(Context context) {
        launch(context, MyPurchasingCouponsActivity.class);
    }

    public static void startWithFlag(Context context, boolean isSuccess) {
        launchWithFlag(context, null, MyPurchasingCouponsActivity.class, isSuccess);
    }

    /**
     * Titles in page order: 0 valid, 1 used, 2 expired. The size of this list also sets the
     * pager's page count and its offscreen limit.
     */
    private List<String> pageTitles = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Holds one entry per tab and is rebuilt alongside the tabs on every setupTabs call.
     */
    private List<TabTitleHolder> tabTitleHolders = new ArrayList<>();

    /**
     * Rebuilds every tab from pageTitles, keeps the selected index, and then sets each tab view's
     * margins and width.
     */
    private void setupTabs(TabLayout tabLayout) {
        // getSelectedTabPosition returns -1 when no tab is selected, so the value is clamped to 0.
        // For example, if tab 2 was selected, the rebuilt tab 2 is selected again.
        int selectedPosition = Math.max(tabLayout.getSelectedTabPosition(), 0);
        // Old tabs and holders are cleared first, so repeated calls do not append duplicates.
        tabLayout.removeAllTabs();
        tabTitleHolders.clear();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < pageTitles.size(); i++) {
            String title = pageTitles.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            View customView = inflater.inflate(R.layout.custom_tab_text, null);
            tab.setCustomView(customView);
            TextView titleTV = (TextView) customView.findViewById(R.id.tab_title_tv);
            titleTV.setText(title);
            // The second argument selects only the tab at the remembered index.
            tabLayout.addTab(tab, i == selectedPosition);
            TabTitleHolder titleHolder = new TabTitleHolder(titleTV);
            tabTitleHolders.add(titleHolder);
        }

        // 为了适应两边留边距，所以有了此逻辑。
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The tab layout's first child holds the tab views in order, so index i here matches
            // tab i.
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Each tab gets 14dp of margin on the left and on the right.
            layoutParams.setMargins(PlatformUtil.dip2px(14), 0, PlatformUtil.dip2px(14), 0);
            // The tab's width is taken from the title view's width as given by
            // PlatformUtil.getViewWidth, in place of the default tab width.
            layoutParams.width = PlatformUtil.getViewWidth(tabView.findViewById(R.id.tab_title_tv));
            tabView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replaces one title with a string that carries a count, then rebuilds the tabs. For example,
     * updateTabTitle(1, 5) formats coupon_used with 5 into the second title. Any position other
     * than 0 or 1 uses the expired string, and a position outside 0..2 makes pageTitles.set throw.
     */
    public void updateTabTitle(int position, int num) {
        String title = "";
        if (position == 0) {
            title = getString(R.string.coupon_valid, num);
        } else if (position == 1) {
            title = getString(R.string.coupon_used, num);
        } else {
            title = getString(R.string.coupon_expire, num);
        }
        pageTitles.set(position, title);
        // A custom tab view gets its text only when it is built, so this rebuild is what makes the
        // new title appear.
        setupTabs(tabLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_coupons);
        setContentView(R.layout.activity_my_purchasing_coupons);
        // The initial titles use a count of 0. They must exist before the adapter is set, because
        // getCount reads this list.
        pageTitles.add(getString(R.string.coupon_valid, 0));
        pageTitles.add(getString(R.string.coupon_used, 0));
        pageTitles.add(getString(R.string.coupon_expire, 0));
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.coupons_vp);
        viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // Setting the limit to the page count (3) keeps all three fragments alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(pageTitles.size());
        // setupWithViewPager creates plain tabs from getPageTitle, and the setupTabs call right
        // after replaces them with custom views.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs(tabLayout);
    }

    private class CouponPagerAdapter extends FragmentPagerAdapter {

        CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = CouponListFragment.newInstance(CouponStatus2.VALID);
                    break;
                case 1:
                    fragment = CouponListFragment.newInstance(CouponStatus2.USED);
                    break;
                case 2:
                    fragment = CouponListFragment.newInstance(CouponStatus2.EXPIRED);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    private class TabTitleHolder {
        TextView titleView;

        public TabTitleHolder(TextView titleView) {
            this.titleView = titleView;
        }
    }
}
