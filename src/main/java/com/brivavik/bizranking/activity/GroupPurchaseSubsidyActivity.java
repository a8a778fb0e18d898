/*
 * Shows the group-buying cashback screen: a toolbar, two money totals, four tab labels with an
 * animated underline strip, and a ViewPager of fragments. onCreate inflates the layout, wires the
 * views in initView, then requests income info. The adapter gets its page types and special id
 * only when that response succeeds, so the pager shows no pages until then. Tab clicks move the
 * pager, and the pager's page-change callback restyles the tabs and slides the strip, so both
 * paths end in updateTabSelection.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.GroupPurchaseSubsidyFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.TbkUserInfoView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;

/**
 * @ClassName: GroupPurchaseSubsidyActivity.java
 * @Description: {拼团返现页}
 */

public class GroupPurchaseSubsidyActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Page type codes passed to each fragment. Each value also equals its index in pageTypes,
     * which the tab click listener relies on when it uses the literal positions 0 to 3.
     */
    public static final int PAGE_ALL = 0;
    public static final int PAGE_ACCOUNTING = 1;
    public static final int PAGE_ACCOUNTED = 2;
    public static final int PAGE_INVALID_ORDER = 3;

    private TextView accountingMoneyText;
    private TextView accountedMoneyText;
    private TextView allTab;
    private TextView accountingTab;
    private TextView accountedTab;
    private TextView invalidOrderTab;
    private View stripView;
    private ViewPager incomeViewPager;
    private SubsidyPagerAdapter pagerAdapter;
    private int[] pageTypes;

    /**
     * Tag sent with the income request, taken from this activity's toString() when the instance is
     * built.
     */
    private final String requestTag = toString();
    private ResponseCallBack<GetMyIncomeInfoResponse> incomeCallback = new ResponseCallBack<GetMyIncomeInfoResponse>() {
        @Override
        public void onSuccess(GetMyIncomeInfoResponse response) {
            // Returns early when shouldCancelAsyncWorker() reports true, so a late response does
            // not touch the views.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response or null info leaves the totals as laid out and the pager empty,
            // because setData is the only place the adapter receives pages.
            if (response != null && response.getInfo() != null) {
                TbkUserInfoView info = response.getInfo();
                accountingMoneyText.setText(getString(R.string.rmb_float_format_two_decimal, info.getPendingGroupBuyingCashback()));
                accountedMoneyText.setText(getString(R.string.rmb_float_format_two_decimal, info.getCumulativeGroupBuyingReward()));
                // Hands over the activity's four-entry pageTypes array; the adapter's
                // notifyDataSetChanged then builds one fragment per entry with this specialId.
                pagerAdapter.setData(pageTypes, info.getSpecialId());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On failure only a toast appears, and the pager keeps zero pages.
            showToast2(e.getMessage());
        }
    };

    private void requestIncomeInfo() {
        MemberOrderService.getMyIncomeInfo(requestTag, incomeCallback);
    }

    public static void start4(Context ctx) {
        BaseActivity.startActivity(ctx, GroupPurchaseSubsidyActivity.class);
    }

    /**
     * A null tab returns without changes. Otherwise each tab is selected and bolded only when its
     * id matches the given tab, so exactly one of the four is highlighted.
     */
    private void updateTabSelection(View tab) {
        if (null == tab) {
            return;
        }
        int id = tab.getId();
        allTab.setSelected(id == R.id.all_tv);
        allTab.setTypeface(id == R.id.all_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        accountingTab.setSelected(id == R.id.accounting_tv);
        accountingTab.setTypeface(id == R.id.accounting_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        accountedTab.setSelected(id == R.id.accounted_tv);
        accountedTab.setTypeface(id == R.id.accounted_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        invalidOrderTab.setSelected(id == R.id.invalid_order_tv);
        invalidOrderTab.setTypeface(id == R.id.invalid_order_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The strip moves to the tab's left edge over 300 ms and is stretched by tab: 1x for all,
        // 1.5x for accounted, and 2x for accounting and invalid order, which share the else
        // branch.
        if (id == R.id.all_tv) {
            stripView.animate().scaleX(1f).x(tab.getX()).setDuration(300).start();
        } else if (id == R.id.accounted_tv) {
            stripView.animate().scaleX(1.5f).x(tab.getX()).setDuration(300).start();
        } else {
            stripView.animate().scaleX(2f).x(tab.getX()).setDuration(300).start();
        }
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.group_purchase_subsidy);
        toolbar.setNavigationOnClickListener(view -> finish());

        accountingMoneyText = findViewById(R.id.accounting_money_tv);
        accountedMoneyText = findViewById(R.id.accounted_money_tv);
        allTab = findViewById(R.id.all_tv);
        accountingTab = findViewById(R.id.accounting_tv);
        accountedTab = findViewById(R.id.accounted_tv);
        invalidOrderTab = findViewById(R.id.invalid_order_tv);
        stripView = findViewById(R.id.strip_view);

        // A pivot at 0 makes scaleX stretch the strip rightward from its left edge, so its left
        // edge stays at the x set in updateTabSelection.
        stripView.setPivotX(0);
        stripView.setPivotY(0);
        // Sets the first tab's style directly, because no page-change callback arrives for the
        // pager's starting page 0.
        allTab.setSelected(true);
        allTab.setTypeface(Typeface.DEFAULT_BOLD);
        incomeViewPager = findViewById(R.id.income_vp);
        pageTypes = new int[]{PAGE_ALL, PAGE_ACCOUNTING, PAGE_ACCOUNTED, PAGE_INVALID_ORDER};
        // A limit of 4 covers every page on either side of the current one, so no page is
        // destroyed when the user switches tabs.
        incomeViewPager.setOffscreenPageLimit(pageTypes.length);
        incomeViewPager.addOnPageChangeListener(pageChangeListener);
        // The adapter starts with null page types, so getCount returns 0 until the income response
        // arrives.
        pagerAdapter = new SubsidyPagerAdapter(getSupportFragmentManager());
        incomeViewPager.setAdapter(pagerAdapter);
        allTab.setOnClickListener(tabClickListener);
        accountingTab.setOnClickListener(tabClickListener);
        accountedTab.setOnClickListener(tabClickListener);
        invalidOrderTab.setOnClickListener(tabClickListener);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_common_subsidy);
        initView();
        requestIncomeInfo();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.all_tv:
                    // The literal positions follow the order of pageTypes built in initView;
                    // reordering that array without updating these cases would select the wrong
                    // page.
                    incomeViewPager.setCurrentItem(0);
                    break;
                case R.id.accounting_tv:
                    incomeViewPager.setCurrentItem(1);
                    break;
                case R.id.accounted_tv:
                    incomeViewPager.setCurrentItem(2);
                    break;
                case R.id.invalid_order_tv:
                    incomeViewPager.setCurrentItem(3);
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The position indexes pageTypes, which is valid because the adapter's page count is
            // the length of this same array.
            int pageType = pageTypes[position];
            switch (pageType) {
                case PAGE_ALL:
                    updateTabSelection(allTab);
                    break;
                case PAGE_ACCOUNTING:
                    updateTabSelection(accountingTab);
                    break;
                case PAGE_ACCOUNTED:
                    updateTabSelection(accountedTab);
                    break;
                case PAGE_INVALID_ORDER:
                    updateTabSelection(invalidOrderTab);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        incomeViewPager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * Holds its own references to the page types and the special id, both set together by setData.
     * Each position yields a new GroupPurchaseSubsidyFragment.
     */
    private class SubsidyPagerAdapter extends FragmentStatePagerAdapter {

        private int[] pageTypes;
        private long specialId;

        SubsidyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(int[] pageTypes, long specialId) {
            this.pageTypes = pageTypes;
            this.specialId = specialId;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before setData runs, pageTypes is null and the pager has no pages.
            return pageTypes == null ? 0 : pageTypes.length;
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            // Creates a new fragment each time with the stored specialId and the page type at this
            // position; the order of the array decides which tab shows which list.
            return GroupPurchaseSubsidyFragment.newInstance(specialId, pageTypes[position]);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every existing fragment as removed on
            // notifyDataSetChanged, so the pages are rebuilt with the new specialId instead of
            // being reused.
            return POSITION_NONE;
        }
    }
}
