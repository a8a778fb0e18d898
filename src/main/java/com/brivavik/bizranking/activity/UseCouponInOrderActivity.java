/*
 * Shows the coupons that apply to an order's SKUs, split into a valid page and an invalid page.
 * start serializes the SKU list to JSON in the extras and passes 257 to openActivity; onCreate
 * parses it back and requests the coupons. On success it builds two titles with counts, stores the
 * response in MemoryDataCenter under "shopping_coupons", and installs the pager and custom tabs.
 * onDestroy cancels the request and removes that stored entry.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.CouponStatus;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.fragment.CouponListFragment;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.RequestOrderSku;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListMyShoppingCouponBySpuIdsResponse;
import com.brivavik.bizranking.utils.MemoryDataCenter;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class UseCouponInOrderActivity extends BaseActivity3 {

    private final String tag = this.getClass().getSimpleName();

    private ViewPager couponsViewPager;
    private TabLayout tabLayout;

    /**
     * Parsed from the JSON extra. It stays null when the intent carries no extras, and is passed
     * on to the request as is.
     */
    private List<RequestOrderSku> requestOrderSkus;
    private List<String> tabTitles = new ArrayList<>();


    /**
     * The list travels as a JSON string under extra_request_order_skus and is read back with a
     * TypeToken in onCreate.
     */
    public static void start(Activity activity, List<RequestOrderSku> skus) {
        Bundle args = new Bundle();
        args.putString("extra_request_order_skus", new Gson().toJson(skus));
        openActivity(activity, args, 257, UseCouponInOrderActivity.class);
    }

    private void setupTabs(TabLayout layout) {
        // Clears the tabs that setupWithViewPager created. At the one call site the layout
        // argument and the tabLayout field are the same object.
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);
            TabLayout.Tab tab = layout.newTab();
            View view = inflater.inflate(R.layout.custom_tab_text, null);
            tab.setCustomView(view);
            ((TextView) view.findViewById(R.id.tab_title_tv)).setText(title);
            tabLayout.addTab(tab);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            layoutParams.setMargins(PlatformUtil.dip2px(14), 0, PlatformUtil.dip2px(14), 0);
            // Width scales with title length: an 8-character title gets 8 × 14 dp = 112 dp, plus
            // 14 dp margins on each side.
            layoutParams.width = tabTitles.get(i).length() * PlatformUtil.dip2px(14);
            tab.setLayoutParams(layoutParams);
        }
    }

    private ResponseCallback<ListMyShoppingCouponBySpuIdsResponse> couponCallback = new ResponseCallback<ListMyShoppingCouponBySpuIdsResponse>() {
        @Override
        public void onSuccess(ListMyShoppingCouponBySpuIdsResponse response) {
            if (response != null) {
                // Both titles read as the label, a space and the count in parentheses. Here ")" is
                // joined to the count before valueOf, which gives the same text: a count of 3
                // yields " (3)".
                tabTitles.add(getString(R.string.valid_coupons) + " (" + String.valueOf(response.getValidCoupons().size() + ")"));
                tabTitles.add(getString(R.string.invalid_coupons) + " (" + String.valueOf(response.getInvalidCoupons().size()) + ")");
                // Stored before the adapter is set, so the data is in place when the pages are
                // first built. It is removed again in onDestroy.
                MemoryDataCenter.getInstance().put("shopping_coupons", response);
                CouponPagerAdapter couponPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
                couponsViewPager.setAdapter(couponPagerAdapter);
                couponsViewPager.setCurrentItem(0);
                // The limit equals the page count (2), so both coupon pages are kept.
                couponsViewPager.setOffscreenPageLimit(tabTitles.size());
                tabLayout.setupWithViewPager(couponsViewPager);
                setupTabs(tabLayout);
            }
        }

        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }
    };

    private void loadCoupons(List<RequestOrderSku> skus) {
        ApiClient.getInstance().listShoppingCouponsBySpuIds(skus, tag, couponCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.use_coupons);
        setContentView(R.layout.activity_use_coupon_in_order);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The TypeToken keeps the List element type, so Gson builds RequestOrderSku objects
            // rather than generic maps.
            requestOrderSkus = new Gson().fromJson(getIntent().getStringExtra("extra_request_order_skus"), new TypeToken<List<RequestOrderSku>>() {}.getType());
        }
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        couponsViewPager = (ViewPager) findViewById(R.id.coupons_vp);
        loadCoupons(requestOrderSkus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen is destroyed, pending requests are cancelled and the shared coupon data is
        // removed.
        ApiClient.getInstance().cancel(tag);
        MemoryDataCenter.getInstance().remove("shopping_coupons");
    }


    private class CouponPagerAdapter extends FragmentPagerAdapter {

        CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 is valid and 1 is invalid, in the same order as tabTitles. getCount is 2
            // after one load, so no other position is requested.
            switch (position) {
                case 0:
                    fragment = CouponListFragment.newInstance(CouponStatus.VALID);
                    break;
                case 1:
                    fragment = CouponListFragment.newInstance(CouponStatus.INVALID);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two entries after a successful load; zero before one, so the pager shows no pages.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
