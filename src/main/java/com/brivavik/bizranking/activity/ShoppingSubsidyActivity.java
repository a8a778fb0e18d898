/*
 * Shows the user's shopping and local-life subsidy figures as two swipeable pages under a tab
 * header. onCreate reads the requested start tab, builds a pager with no pages, then requests
 * income info. Only when a non-null info object arrives does the adapter report two pages, build
 * each page's fragment from that object, and jump to the requested tab. Clicking a tab's text
 * moves the pager, and each page change swaps which indicator view is visible.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.LocalLifeSubsidyPagerFragment;
import com.brivavik.bizranking.fragment.ShoppingSubsidyPagerFragment;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.TbkUserInfoView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;

public class ShoppingSubsidyActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Object.toString() gives the class name plus a hash code, so each instance passes its own tag
     * with the income request.
     */
    private final String tag = toString();
    /**
     * Valid values for the tab extra; they match pager positions 0 and 1 as used by getItem and
     * both listeners.
     */
    public static final int SHOPPING_TAB = 0;
    public static final int LOCAL_LIFE_TAB = 1;

    /**
     * Tab to show once data arrives; it is set from the intent in onCreate and applied only in
     * incomeCallback.onSuccess.
     */
    private int currentTab;
    /**
     * Null until the first usable response; getCount keys off it, so getItem is never asked for a
     * page while it is null.
     */
    private TbkUserInfoView subsidyInfo;

    private ViewPager viewPager;
    private SubsidyPagerAdapter pagerAdapter;
    private View shoppingTabView;
    private View localLifeTabView;

    private void initView() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(view -> {
            finish();
        });

        viewPager = (ViewPager) findViewById(R.id.subsidy_vp);
        pagerAdapter = new SubsidyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 covers both pages, so the second fragment is kept alive while the user is
        // on the first.
        viewPager.setOffscreenPageLimit(2);

        TextView shoppingTabTv = (TextView) findViewById(R.id.shopping_subsidy_tv);
        TextView localLifeTabTv = (TextView) findViewById(R.id.local_life_subsidy_tv);
        shoppingTabView = findViewById(R.id.shopping_tab_view);
        localLifeTabView = findViewById(R.id.local_life_tab_view);

        viewPager.addOnPageChangeListener(pageChangeListener);
        shoppingTabTv.setOnClickListener(tabClickListener);
        localLifeTabTv.setOnClickListener(tabClickListener);
    }

    private void loadIncomeInfo() {
        MemberOrderService.getMyIncomeInfo(tag, incomeCallback);
    }

    private ResponseCallBack<GetMyIncomeInfoResponse> incomeCallback =
            new ResponseCallBack<GetMyIncomeInfoResponse>() {
                @Override
                public void onSuccess(GetMyIncomeInfoResponse response) {
                    // Checked first on both paths, so neither the adapter, the pager nor a toast
                    // is touched once the base class reports that async work should be cancelled.
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    // A missing body or info leaves the pager empty and shows no message.
                    if (response == null || response.getInfo() == null) {
                        return;
                    }
                    subsidyInfo = response.getInfo();
                    // Turns the page count from 0 to 2, and because getItemPosition returns
                    // POSITION_NONE every existing page is also treated as changed.
                    pagerAdapter.notifyDataSetChanged();
                    // Jumps without animation; for example, launchWithTab(ctx, LOCAL_LIFE_TAB,
                    // code) lands straight on page 1 here. It must come after
                    // notifyDataSetChanged, because before that the adapter has no pages to
                    // select.
                    viewPager.setCurrentItem(currentTab, false);
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    showToast2(e.getMessage());
                }
            };


    private class SubsidyPagerAdapter extends FragmentPagerAdapter {

        public SubsidyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero pages until income info is loaded, and exactly two after that.
            return subsidyInfo == null ? 0 : 2;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the shopping page and any other position is the local-life page; both
            // read subsidyInfo, which getCount guarantees is set.
            if (position == 0) {
                return ShoppingSubsidyPagerFragment.newInstance(subsidyInfo.getPendingCashback(),
                        subsidyInfo.getCumulativeCashback(), subsidyInfo.getSpecialId(),
                        subsidyInfo.isAccountException());
            } else {
                return LocalLifeSubsidyPagerFragment.newInstance(subsidyInfo.getPendingLifeActivityCashback(),
                        subsidyInfo.getCumulativeLifeActivityCashback());
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes notifyDataSetChanged invalidate every page instead of keeping each in place.
            return POSITION_NONE;
        }
    }


    private ViewPager.SimpleOnPageChangeListener pageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Exactly one of the two indicator views is visible, following the selected
                    // page.
                    if (position == 0) {
                        shoppingTabView.setVisibility(View.VISIBLE);
                        localLifeTabView.setVisibility(View.GONE);
                    } else {
                        shoppingTabView.setVisibility(View.GONE);
                        localLifeTabView.setVisibility(View.VISIBLE);
                    }
                }
            };

    private View.OnClickListener tabClickListener = view -> {
        // Clicks pick the page by view id; the page-change listener then updates the indicators.
        switch (view.getId()) {
            case R.id.shopping_subsidy_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.local_life_subsidy_tv:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    };


    public static void launch(Context context) {
        // Starts without extras, so onCreate falls back to tab 0, the shopping page.
        BaseActivity.startActivity(context, ShoppingSubsidyActivity.class);
    }

    public static void launchWithTab(Context context, int tab, int requestCode) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate; tab is expected to be SHOPPING_TAB or
        // LOCAL_LIFE_TAB.
        bundle.putInt("extra_tab_type", tab);
        BaseActivity.startActivity(context, bundle, ShoppingSubsidyActivity.class, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 将结果转发给各个 Fragment
        if (requestCode == 39) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and loadIncomeInfo, so the tab is ready whenever the callback
        // fires; it defaults to 0.
        currentTab = getIntent().getIntExtra("extra_tab_type", 0);
        setLightStatusBar(false);
        setContentView(R.layout.activity_shopping_subsidy);
        initView();
        loadIncomeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener that initView registered.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

}
