/*
 * Shows live-room subsidy categories as tabs over a ViewPager of LiveRoomListFragment pages under
 * a collapsing header. onCreate sizes the header views for the status bar and calls
 * loadCategories. categoriesCallback passes the list to setupTabs, which prepends a catch-all
 * entry, builds the pager adapter and custom tab views, and fixes tab widths. The callback then
 * sets the collapsing toolbar's minimum height and attaches the offset listener, which switches
 * the toolbar between a transparent and a white style at full collapse. onStop cancels the
 * request, and onRestart reloads only while the pager still has no adapter.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.LiveRoomListFragment;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.bean.LiveRoomSubsidyCategoryView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListLiveRoomSubsidyCategoryResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;

import java.util.List;

public class LiveRoomListActivity extends BizrankingBaseNoToolbarActivity {
    private final String requestTag = LiveRoomListActivity.class.getSimpleName();

    /**
     * TextView.setTextSize(float) treats these values as sp; the selected tab uses the large size
     * and bold, the others the small size.
     */
    private static final int TAB_TEXT_SIZE_SMALL = 17;
    private static final int TAB_TEXT_SIZE_LARGE = 20;

    /**
     * Appended after the share-link host template to form the shared page URL.
     */
    private static final String SHARE_URL_PATH = "/stockTaking/liveRoomSubsidy";

    private RelativeLayout toolbarLayout, bgLayout;
    private TextView toolbarTitleTv, tiktokNoticeTv;
    private ImageView backIv, shareIv;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private TabLayout categoriesTabLayout;
    private ViewPager viewPager;

    private final ResponseCallBack<ListLiveRoomSubsidyCategoryResponse> categoriesCallback = new ResponseCallBack<ListLiveRoomSubsidyCategoryResponse>() {
        @Override
        public void onSuccess(ListLiveRoomSubsidyCategoryResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                // Computed before setupTabs because setupTabs inserts an entry, which would make
                // the list non-empty; getCategories must not be null here.
                boolean noCategories = response.getCategories().isEmpty();
                setupTabs(response.getCategories());
                if (noCategories) {
                    categoriesTabLayout.setVisibility(View.GONE);
                    // Without tabs the collapsed height is status bar + 44dp + 32dp. With tabs a
                    // further 40dp keeps the tab row visible, e.g. at density 2 with a 48px status
                    // bar: 48+88+64 = 200px, or 280px with tabs.
                    collapsingToolbar.setMinimumHeight(PlatformUtil.getStatusBarHeight(LiveRoomListActivity.this) +
                            PlatformUtil.dip2px(44) + PlatformUtil.dip2px(32));
                } else {
                    collapsingToolbar.setMinimumHeight(PlatformUtil.getStatusBarHeight(LiveRoomListActivity.this) +
                            PlatformUtil.dip2px(44) + PlatformUtil.dip2px(32) + PlatformUtil.dip2px(40));
                }
                // Attached only after a successful response. Since onRestart reloads only while no
                // adapter is set, this normally runs once.
                appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Catches tabs whose custom view or title view is absent, so styling is skipped for
            // them instead of crashing.
            try {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                textView.setTextSize(TAB_TEXT_SIZE_LARGE);
                textView.setTypeface(null, Typeface.BOLD);
            } catch (NullPointerException ignored) {
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            try {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                textView.setTextSize(TAB_TEXT_SIZE_SMALL);
                textView.setTypeface(null, Typeface.NORMAL);
            } catch (NullPointerException ignored) {
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = ((appBarLayout, verticalOffset) -> {
        // verticalOffset is 0 when expanded and grows negative while collapsing; reaching the
        // total scroll range means fully collapsed, which gets the white toolbar, dark icons and a
        // light status bar.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            backIv.setImageResource(R.drawable.icon_back_black);
            shareIv.setImageResource(R.drawable.common_icon_share_black_60x60);
            toolbarTitleTv.setVisibility(View.VISIBLE);
            tiktokNoticeTv.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.INVISIBLE);
            setLightStatusBar(true);
        } else {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            backIv.setImageResource(R.drawable.icon_back_white);
            shareIv.setImageResource(R.drawable.common_icon_share_white_60x60);
            toolbarTitleTv.setVisibility(View.GONE);
            tiktokNoticeTv.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
            setLightStatusBar(false);
        }
    });

    private final View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.share_iv) {
            // The host comes from the share-link preference and the fixed path is appended after
            // the '#'.
            String url = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + SHARE_URL_PATH;
            ShareParams.Builder suBuilder = new ShareParams.Builder()
                    .setTitle(getString(R.string.tiktok_live_cashback))
                    .setTargetUrl(url)
                    .setContent(getString(R.string.live_room_cashback_title));
            new SharePopupDialog(this, suBuilder.create());
        }
    };

    private void initView() {
        View bgView = findViewById(R.id.gradient_bg_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        // The gradient spans 260dp plus the status bar, so it also fills the area behind the
        // translucent status bar.
        layoutParams.height = PlatformUtil.dip2px(260) + PlatformUtil.getStatusBarHeight(this);

        ImageView headerIv = (ImageView) findViewById(R.id.header_iv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerIv.getLayoutParams();
        lp.topMargin = PlatformUtil.dip2px(26) + PlatformUtil.getStatusBarHeight(this);

        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        // Top padding keeps the toolbar's content below the status bar while its background still
        // extends under it.
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_title_tv);

        backIv = (ImageView) findViewById(R.id.back_iv);
        shareIv = (ImageView) findViewById(R.id.share_iv);
        tiktokNoticeTv = (TextView) findViewById(R.id.tiktok_notice_tv);
        bgLayout = (RelativeLayout) findViewById(R.id.bg_rl);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        categoriesTabLayout = (TabLayout) findViewById(R.id.categories_tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
    }

    public static void launch(Context context) {
        BaseActivity.startActivity(context, LiveRoomListActivity.class);
    }

    private void loadCategories() {
        StockTakingRequests.loadSubsidyCategories(requestTag, categoriesCallback);
    }

    private void setupTabs(List<LiveRoomSubsidyCategoryView> categories) {
        // Mutates the response's list in place; index 0 becomes a catch-all entry with an empty
        // cid, so tab i matches page i matches categories.get(i).
        categories.add(0, new LiveRoomSubsidyCategoryView("全部", ""));
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        // Keeping every page offscreen means fragments are not recreated while switching tabs.
        viewPager.setOffscreenPageLimit(categories.size());
        viewPager.setCurrentItem(0);
        categoriesTabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates tabs from the adapter's empty titles; these are removed and
        // replaced by custom views below.
        categoriesTabLayout.removeAllTabs();

        for (int i = 0; i < categories.size(); i++) {
            TabLayout.Tab tab = categoriesTabLayout.newTab();
            View tabItem = LayoutInflater.from(this).inflate(R.layout.tab_item_live_stock_taking_list, null);
            TextView titleTv = (TextView) tabItem.findViewById(R.id.tab_title_tv);
            titleTv.setText(categories.get(i).getTitle());
            // Tab 0 is styled as selected up front because tabSelectedListener is added only after
            // the tabs exist and would not fire for it.
            titleTv.setTextSize(i == 0 ? TAB_TEXT_SIZE_LARGE : TAB_TEXT_SIZE_SMALL);
            titleTv.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            tab.setCustomView(tabItem);
            categoriesTabLayout.addTab(tab);
        }

        // Widths are measured at the large bold size, so a title keeps room when its tab is
        // selected and grows.
        TextPaint tp = new TextPaint();
        tp.setTypeface(Typeface.DEFAULT_BOLD);
        tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_LARGE,
                getResources().getDisplayMetrics()));

        for (int i = 0; i < categoriesTabLayout.getTabCount(); i++) {
            // The TabLayout's first child is the strip holding the tab views, whose order matches
            // categories.
            ViewGroup tabs = (ViewGroup) categoriesTabLayout.getChildAt(0);
            View tab = tabs.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            // Each tab is exactly as wide as its bold title, with 16dp margins on both sides.
            layoutParams.width = (int) tp.measureText(categories.get(i).getTitle());
            layoutParams.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
            tab.setLayoutParams(layoutParams);
        }

        categoriesTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_live_room_list);
        initView();
        loadCategories();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // No adapter means the categories never arrived: the request failed, was cancelled in
        // onStop or returned null.
        if (viewPager.getAdapter() == null) {
            loadCategories();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A load cancelled here is requested again in onRestart if the tabs were not yet set up.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    /**
     * Creates one LiveRoomListFragment per category, keyed by its cid; position 0 gets the empty
     * cid of the catch-all entry.
     */
    private static class CategoryPagerAdapter extends FragmentPagerAdapter {
        List<LiveRoomSubsidyCategoryView> categories;

        CategoryPagerAdapter(FragmentManager fm, List<LiveRoomSubsidyCategoryView> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            return LiveRoomListFragment.newInstance(categories.get(position).getCid());
        }

        @Override
        public Parcelable saveState() {
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null)
                // 不保存parcelable状态
                bundle.putParcelableArray("states", null);
            return bundle;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because visible tab text comes from the custom tab views built in
            // setupTabs.
            return "";
        }
    }
}
