/*
 * Shows a shopping-subsidy income screen with two amount labels filled from the fragment
 * arguments, four tab labels over a ViewPager that holds one ShoppingSubsidyFragment page per
 * income type, and an announcement tip strip. Tabs and pages stay in step both ways: a tab click
 * sets the pager position, and each page selection calls setTabSelected, which restyles the tabs
 * and animates the underline strip. The order of mIncomeTypes decides which page each tab click
 * lands on. After the activity is created, an announcement request decides whether the tip strip
 * is shown, and tapping the strip opens the instruction screen with the loaded announcement.
 */
package com.brivavik.bizranking.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ShoppingSubsidyInstructionActivity;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.OrderPageAnnouncementView;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.OrderPageAnnouncementViewResponse;

import java.util.List;

/**
 * 审核收益页面Fragment
 */

public class ShoppingSubsidyPagerFragment extends BaseFragment {

    /**
     * Tag for this instance's announcement request to MemberOrderService.
     */
    private final String TAG = toString();

    /**
     * Income type codes. Each pager page is built for one of them, and the page-change listener
     * maps them back to tab labels.
     */
    public static final int TYPE_ALL = 0; //收益类型-全部
    public static final int TYPE_ACCOUNTING = 1; //收益类型-审核中
    public static final int TYPE_ACCOUNTED = 2; //收益类型-已到账
    public static final int TYPE_INVALID_ORDER = 3; //收益类型-失效

    private TextView mAllTv;
    private TextView mAccountingTv;
    private TextView mAccountedTv;
    private TextView mInvalidOrderTv;
    private View mStripView;
    private ViewPager mIncomeVp;

    private LinearLayout mTipsLayout;
    private TextView mTipsTv;

    /**
     * Read from the arguments in onCreate. The two amounts fill the labels at the top, and
     * mSpecialId and mIsAccountException are passed to every page fragment.
     */
    private float mPendingCashback;
    private float mCumulativeCashback;
    private long mSpecialId;
    private boolean mIsAccountException;
    private int[] mIncomeTypes;
    /**
     * Null until an announcement request succeeds with a usable announcement. A tip click passes
     * whatever this field holds at that moment.
     */
    private OrderPageAnnouncementView mAnnouncementView;

    /**
     * Uses the page's income type rather than the raw position, so the tab that gets selected
     * follows the contents of mIncomeTypes. A type outside the four cases leaves the tabs
     * unchanged.
     */
    private ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            switch (mIncomeTypes[position]) {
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Positions 0 to 3 match the order of mIncomeTypes built in initView. If that array is
            // reordered without changing these numbers, a tab would open another type's page.
            switch (v.getId()) {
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
                case R.id.tips_layout:
                    // Passes the announcement stored by the last successful request.
                    ShoppingSubsidyInstructionActivity.launchInstruction(getContext(), mAnnouncementView);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the four values in the argument Bundle under the keys that onCreate reads back.
     * onCreate needs these arguments, so instances should be created here.
     */
    public static ShoppingSubsidyPagerFragment newInstance(float pendingCashback, float cumulativeCashback,
                                                           long specialId, boolean isAccountException) {
        ShoppingSubsidyPagerFragment fragment = new ShoppingSubsidyPagerFragment();
        Bundle args = new Bundle();
        args.putFloat("extra_pending_cashback", pendingCashback);
        args.putFloat("extra_cumulative_cashback", cumulativeCashback);
        args.putLong("extra_special_id", specialId);
        args.putBoolean("extra_is_account_exception", isAccountException);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPendingCashback = getArguments().getFloat("extra_pending_cashback");
        mCumulativeCashback = getArguments().getFloat("extra_cumulative_cashback");
        mSpecialId = getArguments().getLong("extra_special_id");
        mIsAccountException = getArguments().getBoolean("extra_is_account_exception");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subsidy_pager, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Runs once per onCreateView. It fills the two money labels with the amounts in the
     * two-decimal RMB format, binds the tabs, strip, pager and tip views, and then attaches the
     * adapter and listeners.
     */
    private void initView(View rootView) {

        ((TextView) rootView.findViewById(R.id.accounting_money_tv)).setText(getString(R.string.rmb_float_format_two_decimal, mPendingCashback));
        ((TextView) rootView.findViewById(R.id.accounted_money_tv)).setText(getString(R.string.rmb_float_format_two_decimal, mCumulativeCashback));

        mAllTv = rootView.findViewById(R.id.all_tv);
        mAccountingTv = rootView.findViewById(R.id.accounting_tv);
        mAccountedTv = rootView.findViewById(R.id.accounted_tv);
        mInvalidOrderTv = rootView.findViewById(R.id.invalid_order_tv);
        mStripView = rootView.findViewById(R.id.strip_view);
        // 横线动画必须设置此属性
        mStripView.setPivotX(0f);
        // With the pivot at the top-left corner, scaleX stretches the strip to the right from its
        // left edge. The x() set in setTabSelected therefore lines up the strip's left edge with
        // the chosen tab.
        mStripView.setPivotY(0f);

        // Gives the first tab its selected look up front, to match page 0, which the pager shows
        // first.
        mAllTv.setSelected(true);
        mAllTv.setTypeface(Typeface.DEFAULT_BOLD);

        mIncomeVp = (ViewPager) rootView.findViewById(R.id.income_vp);

        mIncomeTypes = new int[]{TYPE_ALL, TYPE_ACCOUNTING, TYPE_ACCOUNTED, TYPE_INVALID_ORDER};
        // A limit equal to the page count keeps all four page fragments alive, so switching tabs
        // does not rebuild them.
        mIncomeVp.setOffscreenPageLimit(mIncomeTypes.length);
        mIncomeVp.addOnPageChangeListener(mSimpleOnPageChangeListener);

        // The child fragment manager scopes the page fragments to this fragment. These are the
        // fragments that onActivityResult forwards results to.
        SubsidyPagerAdapter adapter = new SubsidyPagerAdapter(getChildFragmentManager(), mIncomeTypes, mSpecialId);
        mIncomeVp.setAdapter(adapter);

        mTipsLayout = rootView.findViewById(R.id.tips_layout);
        mTipsTv = rootView.findViewById(R.id.tips_tv);

        mAllTv.setOnClickListener(mOnClickListener);
        mAccountingTv.setOnClickListener(mOnClickListener);
        mAccountedTv.setOnClickListener(mOnClickListener);
        mInvalidOrderTv.setOnClickListener(mOnClickListener);
        mTipsLayout.setOnClickListener(mOnClickListener);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getOrderPageAnnouncement();
    }

    private void getOrderPageAnnouncement() {
        MemberOrderService.getOrderPageAnnouncementView(TAG, new RetrofitCallBack<OrderPageAnnouncementViewResponse>() {
            @Override
            public void onSuccess(OrderPageAnnouncementViewResponse response) {
                // Returns without touching any views when shouldCancelAsyncWorker() reports true,
                // because the reply arrives asynchronously.
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // The tip strip is shown only when the response and its announcement are non-null
                // and isInvalid() returns true. Any other success hides the strip and leaves
                // mAnnouncementView as it was.
                if (response != null && response.getAnnouncement() != null && response.getAnnouncement().isInvalid()) {
                    mAnnouncementView = response.getAnnouncement();
                    mTipsLayout.setVisibility(View.VISIBLE);
                    mTipsTv.setText(mAnnouncementView.getSummary());
                    // The focus request is posted so it runs after the visibility and text changes
                    // made just above.
                    mTipsTv.post(() -> mTipsTv.requestFocus());

                } else {
                    mTipsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                // On a failed request, shows the error message and hides the tip strip.
                showToast(e.getMessage());
                mTipsLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Hands the result to each non-null child fragment so the page fragments also receive it.
        // Null entries in the list are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 设置TAB选中状态
     *
     * @param view 要选中的TAB
     */
    private void setTabSelected(View view) {
        // Each tab is selected and bolded only when its id equals the chosen view's id. A view
        // from outside the four tabs therefore deselects them all, but the strip still animates.
        if (view == null) {
            return;
        }

        int viewId = view.getId();
        mAllTv.setSelected(viewId == R.id.all_tv);
        mAllTv.setTypeface(viewId == R.id.all_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        mAccountingTv.setSelected(viewId == R.id.accounting_tv);
        mAccountingTv.setTypeface(viewId == R.id.accounting_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        mAccountedTv.setSelected(viewId == R.id.accounted_tv);
        mAccountedTv.setTypeface(viewId == R.id.accounted_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        mInvalidOrderTv.setSelected(viewId == R.id.invalid_order_tv);
        mInvalidOrderTv.setTypeface(viewId == R.id.invalid_order_tv ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        //设置动画
        if (viewId == R.id.all_tv) {
            // The strip moves to the tab's x position over 300 ms and widens by a factor that
            // depends on the tab: 1.0 for all, 1.5 for accounted, and 2.0 for accounting and
            // invalid order.
            mStripView.animate().scaleX(1.0f).x(view.getX()).setDuration(300).start();

        } else if (viewId == R.id.accounted_tv) {
            mStripView.animate().scaleX(1.5f).x(view.getX()).setDuration(300).start();

        } else {
            mStripView.animate().scaleX(2.0f).x(view.getX()).setDuration(300).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mIncomeVp.removeOnPageChangeListener(mSimpleOnPageChangeListener);
    }

    /**
     * 审核收益页面滑动Adapter
     */
    private class SubsidyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the type array shared with the outer fragment and the special id. One
         * ShoppingSubsidyFragment is created per entry, and each also receives the outer
         * mIsAccountException.
         */
        private int[] incomeTypes; //收益类型
        private long specialId;

        SubsidyPagerAdapter(FragmentManager fm, int[] incomeTypes, long specialId) {
            super(fm);
            this.incomeTypes = incomeTypes;
            this.specialId = specialId;
        }

        @Override
        public int getCount() {
            // A null array yields an empty pager instead of an exception.
            return incomeTypes == null ? 0 : incomeTypes.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int index) {
            int type = incomeTypes[index];
            // An index outside the array would throw here, so getCount bounds the positions the
            // pager asks for.
            return ShoppingSubsidyFragment.newInstance(specialId, type, mIsAccountException);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so the pages are rebuilt through getItem.
            return POSITION_NONE;
        }
    }

}
