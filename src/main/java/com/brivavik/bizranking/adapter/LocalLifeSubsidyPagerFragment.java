/*
 * Shows two cashback totals above four tabs (all, accounting, accounted, invalid) that control a
 * ViewPager of LocalLifeSubsidyFragment pages. A tap on a tab only moves the pager. The pager's
 * page-change callback then highlights the tab and animates the strip beneath it, so swipes and
 * taps follow one path. The amounts travel in the arguments bundle from newInstance and are read
 * in onCreate, before onCreateView formats them. Activity results reaching this fragment are
 * passed on to every child page.
 */
package com.brivavik.bizranking.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.LocalLifeSubsidyFragment;
import com.brivavik.bizranking.fragment.base.BaseFragment;

import java.util.List;

public class LocalLifeSubsidyPagerFragment extends BaseFragment {

    /**
     * Each code is passed to its page. The codes also equal pager positions, because mIncomeTypes
     * lists them in order 0 to 3.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ACCOUNTING = 1;
    public static final int TYPE_ACCOUNTED = 2;
    public static final int TYPE_INVALID_ORDER = 3;

    private static final String EXTRA_PENDING_CASHBACK = "extra_pending_cashback";
    private static final String EXTRA_CUMULATIVE_CASHBACK = "extra_cumulative_cashback";

    /**
     * Maps pager position to income type. Filled in initView, and read by both the adapter and the
     * page listener.
     */
    private int[] mIncomeTypes;
    private float mPendingCashback;
    private float mCumulativeCashback;

    private TextView mAllTv;
    private TextView mAccountingTv;
    private TextView mAccountedTv;
    private TextView mInvalidOrderTv;
    private View mStripView;

    private ViewPager mIncomeVp;

    /**
     * Use this factory rather than the constructor. onCreate reads both amounts from the
     * arguments, and without them getArguments() returns null and onCreate fails.
     */
    public static LocalLifeSubsidyPagerFragment newInstance(float pendingCashback, float cumulativeCashback) {
        LocalLifeSubsidyPagerFragment newFragment = new LocalLifeSubsidyPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat(EXTRA_PENDING_CASHBACK, pendingCashback);
        bundle.putFloat(EXTRA_CUMULATIVE_CASHBACK, cumulativeCashback);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Each non-null child page receives the same result. Pages are children of this fragment
     * because the pager adapter uses getChildFragmentManager().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPendingCashback = getArguments().getFloat(EXTRA_PENDING_CASHBACK);
        mCumulativeCashback = getArguments().getFloat(EXTRA_CUMULATIVE_CASHBACK);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_subsidy_pager, container, false);
        initView(root);
        return root;
    }

    private void initView(View rootView) {

        TextView mAccountingMoneyTv = rootView.findViewById(R.id.accounting_money_tv);
        // Both totals are formatted with two decimals through the same string resource.
        mAccountingMoneyTv.setText(getString(R.string.rmb_float_format_two_decimal, mPendingCashback));
        TextView mAccountedMoneyTv = rootView.findViewById(R.id.accounted_money_tv);
        mAccountedMoneyTv.setText(getString(R.string.rmb_float_format_two_decimal, mCumulativeCashback));
        mAllTv = rootView.findViewById(R.id.all_tv);
        mAccountingTv = rootView.findViewById(R.id.accounting_tv);
        mAccountedTv = rootView.findViewById(R.id.accounted_tv);
        mInvalidOrderTv = rootView.findViewById(R.id.invalid_order_tv);
        mStripView = rootView.findViewById(R.id.strip_view);
        // The pivot is set to the top-left, so scaleX stretches the strip to the right from its
        // left edge. Its x position then lines up with the left edge of the chosen tab.
        mStripView.setPivotX(0);
        mStripView.setPivotY(0);
        // Page 0 is shown first, so the All tab is marked selected and bold up front, without
        // waiting for a page change.
        mAllTv.setSelected(true);
        mAllTv.setTypeface(Typeface.DEFAULT_BOLD);

        mIncomeVp = rootView.findViewById(R.id.income_vp);
        mIncomeTypes = new int[]{TYPE_ALL, TYPE_ACCOUNTING, TYPE_ACCOUNTED, TYPE_INVALID_ORDER};
        // A limit of 4 per side covers all four pages, so switching tabs keeps existing pages
        // instead of recreating them.
        mIncomeVp.setOffscreenPageLimit(mIncomeTypes.length);
        mIncomeVp.addOnPageChangeListener(mSimpleOnPageChangeListener);
        IncomeTabPagerAdapter pagerAdapter = new IncomeTabPagerAdapter(getChildFragmentManager(), mIncomeTypes);
        mIncomeVp.setAdapter(pagerAdapter);

        mAllTv.setOnClickListener(mOnClickListener);
        mAccountingTv.setOnClickListener(mOnClickListener);
        mAccountedTv.setOnClickListener(mOnClickListener);
        mInvalidOrderTv.setOnClickListener(mOnClickListener);

    }

    private ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The position is converted to a type first, so the switch stays correct if
            // mIncomeTypes is reordered.
            int type = mIncomeTypes[position];
            switch (type) {
                case TYPE_ALL:
                    setTabSelected(mAllTv);
                    break;
                case TYPE_ACCOUNTING:
                    setTabSelected(mAccountingTv);
                    break;
                case TYPE_ACCOUNTED:
                    setTabSelected(mAccountedTv);
                    break;
                case TYPE_INVALID_ORDER:
                    setTabSelected(mInvalidOrderTv);
                    break;
            }
        }
    };

    private void setTabSelected(View selectedView) {
        if (null == selectedView) {
            return;
        }
        int viewId = selectedView.getId();
        // Each tab is selected and bold only when its id matches, so exactly one tab is
        // highlighted after every call.
        mAllTv.setSelected(viewId == R.id.all_tv);
        mAllTv.setTypeface(viewId == R.id.all_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mAccountingTv.setSelected(viewId == R.id.accounting_tv);
        mAccountingTv.setTypeface(viewId == R.id.accounting_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mAccountedTv.setSelected(viewId == R.id.accounted_tv);
        mAccountedTv.setTypeface(viewId == R.id.accounted_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mInvalidOrderTv.setSelected(viewId == R.id.invalid_order_tv);
        mInvalidOrderTv.setTypeface(viewId == R.id.invalid_order_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        // The strip keeps its width for All, grows 1.5x for Accounted, and grows 2x for Accounting
        // and Invalid. In each case it slides to the tab's x over 300ms.
        if (viewId == R.id.all_tv) {
            mStripView.animate().scaleX(1F).x(selectedView.getX()).setDuration(300).start();
        } else if (viewId == R.id.accounted_tv) {
            mStripView.animate().scaleX(1.5F).x(selectedView.getX()).setDuration(300).start();
        } else {
            mStripView.animate().scaleX(2F).x(selectedView.getX()).setDuration(300).start();
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the pager moves here. setCurrentItem fires onPageSelected, which updates the
            // tabs. Tapping the tab already shown fires nothing.
            switch (view.getId()) {
                case R.id.all_tv:
                    mIncomeVp.setCurrentItem(0);
                    break;
                case R.id.accounting_tv:
                    mIncomeVp.setCurrentItem(1);
                    break;
                case R.id.accounted_tv:
                    mIncomeVp.setCurrentItem(2);
                    break;
                case R.id.invalid_order_tv:
                    mIncomeVp.setCurrentItem(3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pages come from the child fragment manager, so they are owned by this fragment.
     */
    private class IncomeTabPagerAdapter extends FragmentStatePagerAdapter {

        private int[] incomeTypes;

        IncomeTabPagerAdapter(FragmentManager fm, int[] incomeTypes) {
            super(fm);
            this.incomeTypes = incomeTypes;
        }

        @Override
        public int getCount() {
            return incomeTypes == null ? 0 : incomeTypes.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page is created for the income type at its position.
            return LocalLifeSubsidyFragment.newInstance(incomeTypes[position]);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page rather than
            // keep the existing ones.
            return POSITION_NONE;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mIncomeVp is assigned in onCreateView, so this assumes the view was created.
        mIncomeVp.removeOnPageChangeListener(mSimpleOnPageChangeListener);
    }

}
