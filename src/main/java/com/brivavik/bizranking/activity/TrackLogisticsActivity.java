/*
 * Shows delivery tracking for one order, with one page per package. onCreate reads the order_id
 * extra and requests express info for index 0. On success it builds one title per package,
 * installs a pager adapter and custom-styled tabs, and hides the tab bar when there is a single
 * package. The first page receives the express info already fetched; later pages get only their
 * index and the order id. expressRequestPending and expressRequestCancelled carry a request cut
 * off by onPause over to onResume, which asks again.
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
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.fragment.TrackLogisticsFragment;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.ExpressInfo;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetExpressInfoByOrderIdResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackLogisticsActivity extends BizrankingBaseToolbarActivity {

    private final String tag = this.getClass().getSimpleName();

    private TabLayout tabLayout;
    private ViewPager packagesViewPager;

    private String orderId;
    /**
     * Package count from the latest response; one title is added per package.
     */
    private int packageNum;
    private List<String> tabTitles = new ArrayList<>();
    private ExpressInfo expressInfo;
    /**
     * True from loadExpressInfo until either callback runs; onPause reads it to decide whether a
     * request is being cut off.
     */
    private boolean expressRequestPending;
    /**
     * Set only when onPause cancels a request that is still pending; onResume clears it and
     * requests again.
     */
    private boolean expressRequestCancelled;


    private ResponseCallBack<GetExpressInfoByOrderIdResponse> expressCallback = new ResponseCallBack<GetExpressInfoByOrderIdResponse>() {
        @Override
        public void onSuccess(GetExpressInfoByOrderIdResponse response) {
            expressRequestPending = false;
            if (response != null) {
                packageNum = response.getPackageNum();
                expressInfo = response.getExpressInfo();
                // Titles are numbered from 1: a packageNum of 3 gives the prefix followed by 1, 2
                // and 3.
                for (int i = 0; i < packageNum; i++) {
                    tabTitles.add("包裹" + String.valueOf(i + 1));
                }
                PackagePagerAdapter adapter = new PackagePagerAdapter(getSupportFragmentManager());
                packagesViewPager.setAdapter(adapter);
                // The limit equals the page count, so every package page is kept once created.
                packagesViewPager.setOffscreenPageLimit(tabTitles.size());
                // setupWithViewPager creates plain tabs from the page titles; setupTabs then
                // replaces them with the custom layout.
                tabLayout.setupWithViewPager(packagesViewPager);
                setupTabs(tabLayout);
                if (packageNum == 1) {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(CustomException error) {
            expressRequestPending = false;
            showToast2(error.getMessage());
        }
    };

    /**
     * index selects which package to load; this class only ever requests 0.
     */
    private void loadExpressInfo(int index, String orderId) {
        expressRequestPending = true;
        YanXuanApi.getExpressInfoByOrderId(index, orderId, tag, expressCallback);
    }

    public static void start(Context ctx, String orderId) {
        Bundle args = new Bundle();
        args.putString("order_id", orderId);
        startActivity(ctx, args, TrackLogisticsActivity.class);
    }

    private void setupTabs(TabLayout tabLayout) {
        tabLayout.removeAllTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String title: tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.custom_tab_yellow, null);
            tab.setCustomView(view);
            ((TextView) view.findViewById(R.id.tab_title_tv)).setText(title);
            tabLayout.addTab(tab);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // TabLayout's first child is its strip of tab views. Their LinearLayout params fix
            // each tab at 56 dp wide with 8 dp side margins.
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            layoutParams.width = PlatformUtil.dip2px(56);
            layoutParams.setMargins(PlatformUtil.dip2px(8), 0, PlatformUtil.dip2px(8), 0);
            tab.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.track_logistics);
        setContentView(R.layout.activity_track_logistics);
        // getExtras() must be non-null here, so the screen has to be opened with the extras that
        // start builds.
        orderId = getIntent().getExtras().getString("order_id");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        packagesViewPager = (ViewPager) findViewById(R.id.packages_vp);
        loadExpressInfo(0, orderId); // 加载快递信息
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (expressRequestPending) {
            expressRequestCancelled = true;
        }
        // Pending requests under this tag are cancelled as soon as the screen is paused, not only
        // when it is destroyed. A cancelled express request is reissued in onResume.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (expressRequestCancelled) {
            expressRequestCancelled = false;
            // A fresh request restarts from index 0 with the same order id.
            loadExpressInfo(0, orderId);
        }
    }

    class PackagePagerAdapter extends FragmentStatePagerAdapter {

        PackagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 reuses expressInfo from the response, which was requested for index 0; other
            // pages get only their position and the order id.
            if (position == 0) {
                return TrackLogisticsFragment.newInstance(expressInfo, position, orderId);
            }
            return TrackLogisticsFragment.newInstance(position, orderId);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
