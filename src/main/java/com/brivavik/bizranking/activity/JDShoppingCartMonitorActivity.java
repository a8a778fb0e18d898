/*
 * Shows a collapsing header above a horizontal tab strip and a ViewPager2 of five
 * JDShoppingCartMonitorFragment pages. initView links the tabs and the pager so each follows the
 * other, then onCreate sends one request to check for subscribed goods. Only when that request
 * returns rows does the pager get its adapter, the tabs appear and the header start to collapse on
 * scroll. Otherwise a default text shows and the app bar stays fixed. onResume shows a push banner
 * whenever notifications are off.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.tab.PlatformSubsidyTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.JDShoppingCartMonitorFragment;
import com.brivavik.bizranking.network.API.SubscribeGoodsRequests;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageSubscribedGoodsResponse;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.function.IntConsumer;

public class JDShoppingCartMonitorActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The activity's own toString value tags the request sent by this instance.
     */
    private final String requestTag = toString();
    private PlatformSubsidyTabRecyclerAdapter tabAdapter;
    private RecyclerView tabRecyclerView;
    private ViewPager2 viewPager;
    private TabPagerAdapter pagerAdapter;
    private TextView defaultTextView;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private LinearLayout pushLayout;
    private ConstraintLayout headerLayout;

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Offsets the toolbar by the status bar height so it starts below the status bar.
        layoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(layoutParams);
        toolbar.setNavigationOnClickListener(v -> finish());

        appBarLayout = findViewById(R.id.appbar_layout);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        headerLayout = findViewById(R.id.header_layout);
        pushLayout = findViewById(R.id.push_layout);

        tabAdapter = new PlatformSubsidyTabRecyclerAdapter();
        tabRecyclerView = findViewById(R.id.tab_rv);
        // The strip scrolls only sideways and does not pass nested scrolling to the collapsing app
        // bar.
        tabRecyclerView.setNestedScrollingEnabled(false);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setOnItemSelectedListener(tabSelectListener);
        // Tab position and page position are used interchangeably, so this title array must follow
        // the same order as pageIds.
        tabAdapter.setTitles(getResources().getStringArray(R.array.jd_monitor_tabs));

        viewPager = findViewById(R.id.goods_vp);
        // Each page id becomes the argument to JDShoppingCartMonitorFragment.newInstance for the
        // page at the same position.
        pagerAdapter = new TabPagerAdapter(this, new int[]{0, 1, 2, 3, 4});
        // The limit equals the page count (5), so every page stays attached once created and
        // switching tabs does not rebuild pages.
        viewPager.setOffscreenPageLimit(pagerAdapter.getItemCount());
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        defaultTextView = findViewById(R.id.default_tv);

        ((ImageView) findViewById(R.id.header_tutorial_iv)).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.push_tv)).setOnClickListener(clickListener);
    }

    public static void launch(Context context) {
        launchWithExtra(context, false);
    }

    public static void launchWithExtra(Context context, boolean isAddWay) {
        startActivity(context, null, JDShoppingCartMonitorActivity.class, isAddWay);
    }

    private View.OnClickListener clickListener = v -> {
        if (v.getId() == R.id.header_tutorial_iv) {
            BizrankingWebviewActivity.openWebPageSimple(this, "https://h5.app.example/somePage/jd/tutorial", null, null, false, false);
        } else if (v.getId() == R.id.push_tv) {
            NotificationUtils.openPush(this);
        }
    };

    /**
     * Tab taps move the pager. The pager callback then highlights and centers the tab, so the
     * highlight follows swipes as well as taps.
     */
    private IntConsumer tabSelectListener = position -> viewPager.setCurrentItem(position);

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(tabRecyclerView, position, true);
        }
    };

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        // Fully collapsed when the offset reaches the total range: with a range of 300, an offset
        // of -300 hides the header, while -150 keeps it visible.
        if (appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            // Collapsed
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            // Expanded
            headerLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_jd_shopping_cart_monitor);
        initView();
        loadSubscribedGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
    }

    private void loadSubscribedGoods() {
        // A probe request with fixed arguments; the code only checks whether the returned list is
        // non-empty.
        SubscribeGoodsRequests.loadSubscribedGoodsPage(0, 0, 1, requestTag, new RetrofitCallBack<PageSubscribedGoodsResponse>() {
            @Override
            public void onSuccess(PageSubscribedGoodsResponse pageSubscribedGoodsResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                if (pageSubscribedGoodsResponse != null && pageSubscribedGoodsResponse.getDataList() != null && pageSubscribedGoodsResponse.getDataList().size() > 0) {
                    tabRecyclerView.setVisibility(View.VISIBLE);
                    defaultTextView.setVisibility(View.GONE);
                    // The offset listener is added only here, so the header hides on collapse only
                    // when goods exist.
                    appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                    // The pager has no adapter until this point, so no fragments are created for
                    // an empty result or after an error.
                    viewPager.setAdapter(pagerAdapter);
                    // The header scrolls away until only the collapsed toolbar remains.
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                } else {
                    defaultTextView.setVisibility(View.VISIBLE);
                    tabRecyclerView.setVisibility(View.GONE);
                    // With no goods there is nothing to scroll, so the app bar stays fixed.
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);

                }
                // Sets the params back on the view so the changed scroll flags take effect.
                collapsingToolbarLayout.setLayoutParams(params);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // On error only a toast shows; the tabs, default text and pager keep the states
                // the layout gives them.
                showToast2(e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the banner updates when the user comes back after changing
        // notification settings.
        boolean enableNotification = NotificationUtils.isNotificationEnabled(this);
        pushLayout.setVisibility(enableNotification ? View.GONE : View.VISIBLE);
    }

    private class TabPagerAdapter extends FragmentStateAdapter {

        private int[] pageIds;

        public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity, int[] pageIds) {
            super(fragmentActivity);
            this.pageIds = pageIds;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // position indexes pageIds directly, so it must stay below getItemCount.
            return JDShoppingCartMonitorFragment.newInstance(pageIds[position]);
        }

        @Override
        public int getItemCount() {
            // A null pageIds array gives zero pages.
            return pageIds == null ? 0 : pageIds.length;
        }
    }
}
