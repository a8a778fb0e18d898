/*
 * Shows the pending and cumulative cashback amounts passed in as extras above a four-page
 * ViewPager of ExposureSubsidyFragment lists for one specialId, one page per tab type in
 * pageTypes. Tab clicks only move the pager, and after the first page is set up in initView the
 * pager's onPageSelected is the one place that restyles the tabs and moves the indicator strip, so
 * swipes and clicks end in the same state. A result with request code 39 and RESULT_OK rebuilds
 * every page through notifyDataSetChanged.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.ExposureSubsidyFragment;

public class ExposureSubsidyActivity extends BizrankingBaseNoToolbarActivity {
    private TextView allTv;
    private TextView accountingTv;
    private TextView accountedTv;
    private TextView invalidOrderTv;
    private View stripView;
    private ViewPager incomeViewPager;
    private long specialId;
    private float pendingCashback;
    private float cumulativeCashback;
    /**
     * The same array is handed to the pager adapter, so page position i shows type pageTypes[i]
     * and onPageSelected maps positions back through it.
     */
    private int[] pageTypes;

    public static final int TAB_ALL = 0;
    public static final int TAB_ACCOUNTING = 1;
    public static final int TAB_ACCOUNTED = 2;
    public static final int TAB_INVALID_ORDER = 3;

    /**
     * The amounts are shown on the header only, while specialId goes to every page fragment;
     * missing extras read back as 0.
     */
    public static void start(Context context, float pendingCashback, float cumulativeCashback, long specialId) {
        Bundle bundle = new Bundle();
        bundle.putFloat("extra_pending_cashback", pendingCashback);
        bundle.putFloat("extra_cumulative_cashback", cumulativeCashback);
        bundle.putLong("extra_special_id", specialId);
        BaseActivity.startActivity(context, bundle, ExposureSubsidyActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingCashback = getIntent().getFloatExtra("extra_pending_cashback", 0);
        cumulativeCashback = getIntent().getFloatExtra("extra_cumulative_cashback", 0);
        specialId = getIntent().getLongExtra("extra_special_id", 0);
        setLightStatusBar(false);
        setContentView(R.layout.activity_common_subsidy);
        initView();
    }

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.evaluation_good_things_exposure);
        ((TextView) findViewById(R.id.accounting_money_tv)).setText(getString(R.string.rmb_float_format_two_decimal, pendingCashback));
        ((TextView) findViewById(R.id.accounted_money_tv)).setText(getString(R.string.rmb_float_format_two_decimal, cumulativeCashback));
        allTv = (TextView) findViewById(R.id.all_tv);
        accountingTv = (TextView) findViewById(R.id.accounting_tv);
        accountedTv = (TextView) findViewById(R.id.accounted_tv);
        invalidOrderTv = (TextView) findViewById(R.id.invalid_order_tv);
        stripView = findViewById(R.id.strip_view);
        // A left-top pivot makes scaleX stretch the strip rightward from its left edge, so setting
        // x to a tab's x lines the strip up with that tab's left side.
        stripView.setPivotX(0f);
        stripView.setPivotY(0f);
        // The first tab is styled by hand here, because onPageSelected does not fire for the page
        // the pager opens on.
        allTv.setSelected(true);
        allTv.setTypeface(Typeface.DEFAULT_BOLD);
        pageTypes = new int[]{TAB_ALL, TAB_ACCOUNTING, TAB_ACCOUNTED, TAB_INVALID_ORDER};
        incomeViewPager = (ViewPager) findViewById(R.id.income_vp);
        // A limit equal to the page count keeps all four fragments alive beside the current one,
        // so switching tabs does not reload them.
        incomeViewPager.setOffscreenPageLimit(pageTypes.length);
        incomeViewPager.addOnPageChangeListener(pageChangeListener);
        IncomeFragmentAdapter incomeFragmentAdapter = new IncomeFragmentAdapter(getSupportFragmentManager(), pageTypes, specialId);
        incomeViewPager.setAdapter(incomeFragmentAdapter);

        allTv.setOnClickListener(tabClickListener);
        accountingTv.setOnClickListener(tabClickListener);
        accountedTv.setOnClickListener(tabClickListener);
        invalidOrderTv.setOnClickListener(tabClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener so the pager no longer calls back into this activity once it
        // is destroyed.
        incomeViewPager.removeOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Maps the page's tab type to its TextView; with pageTypes in order 0 to 3 this is the
            // same as mapping the position.
            switch (pageTypes[position]) {
                case TAB_ALL:
                    selectTab(allTv);
                    break;
                case TAB_ACCOUNTING:
                    selectTab(accountingTv);
                    break;
                case TAB_ACCOUNTED:
                    selectTab(accountedTv);
                    break;
                case TAB_INVALID_ORDER:
                    selectTab(invalidOrderTv);
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Positions 0 to 3 line up with the order in pageTypes; the tab restyling follows from
            // onPageSelected, not from here.
            switch (v.getId()) {
                case R.id.all_tv:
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

    /**
     * Bolds and selects only the tab whose id matches and resets the other three, then slides the
     * strip under it over 300 ms.
     */
    private void selectTab(View tab) {
        if (tab == null) {
            return;
        }
        int id = tab.getId();
        allTv.setSelected(id == R.id.all_tv);
        allTv.setTypeface(id == R.id.all_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        accountingTv.setSelected(id == R.id.accounting_tv);
        accountingTv.setTypeface(id == R.id.accounting_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        accountedTv.setSelected(id == R.id.accounted_tv);
        accountedTv.setTypeface(id == R.id.accounted_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        invalidOrderTv.setSelected(id == R.id.invalid_order_tv);
        invalidOrderTv.setTypeface(id == R.id.invalid_order_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Move and stretch the indicator strip under the selected tab
        if (id == R.id.all_tv) {
            stripView.animate().scaleX(1f).x(tab.getX()).setDuration(300).start();
        } else if (id == R.id.accounted_tv) {
            stripView.animate().scaleX(1.5f).x(tab.getX()).setDuration(300).start();
        } else {
            stripView.animate().scaleX(2f).x(tab.getX()).setDuration(300).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes go to the base class; code 39 with any result but RESULT_OK is
        // dropped.
        if (requestCode == 39) {
            if (resultCode == RESULT_OK) {
                if (incomeViewPager.getAdapter() != null) {
                    // Because getItemPosition returns POSITION_NONE, this call makes the pager
                    // drop and rebuild every fragment rather than keep the old ones.
                    incomeViewPager.getAdapter().notifyDataSetChanged();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new ExposureSubsidyFragment for each position from specialId and that position's
     * tab type.
     */
    private class IncomeFragmentAdapter extends FragmentStatePagerAdapter {
        private int[] pageTypes;
        private long specialId;

        IncomeFragmentAdapter(FragmentManager fm, int[] pageTypes, long specialId) {
            super(fm);
            this.pageTypes = pageTypes;
            this.specialId = specialId;
        }

        @Override
        public int getCount() {
            // With a null array the pager shows no pages.
            return pageTypes == null ? 0 : pageTypes.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return ExposureSubsidyFragment.newInstance(specialId, pageTypes[position]);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every fragment as gone makes notifyDataSetChanged recreate all pages,
            // which is how onActivityResult refreshes them.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
