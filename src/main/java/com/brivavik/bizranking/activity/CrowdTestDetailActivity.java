/*
 * Shows one crowd test fetched by id: a photo carousel with a page counter, price and count
 * fields, a countdown, an action button whose look and click depend on the test's state, and a
 * tabbed detail list. onCreate binds views and logs a read, and onResume calls loadDetail, whose
 * detailCallback fills the views and the share fields. The tab strip and the RecyclerView keep
 * each other in step: tapping a tab scrolls the list, and scrolling the list selects a tab. The
 * app bar's collapse offset fades the toolbar in, and an EventBus event of type 12 posts a share
 * record whose result shows a toast.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CrowdTestDetailAdapter;
import com.brivavik.bizranking.adapter.ImageAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.dialog.AwardListDialogFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CrowdTestService;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetCrowdTestByIdResponse;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;
import com.brivavik.bizranking.widget.CrowdTestTimeLayout;
import com.brivavik.bizranking.widget.LoopViewPager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CrowdTestDetailActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Serves as the request tag in loadDetail, so that onPause can cancel those same requests by
     * tag.
     */
    private final String TAG = CrowdTestDetailActivity.class.getSimpleName();
    /**
     * Added between the share link prefix and the test id when shareUrl is built.
     */
    private static final String crowdTestPath = "/crowdTest/";
    /**
     * Positional "current/total" pattern; for example, arguments 2 and 5 give "2/5".
     */
    private static final String pageIndicatorFormat = "%1$d/%2$d";

    private AppBarLayout appBarLayout;

    private RelativeLayout toolbarLayout;
    private Toolbar toolbar;
    private TextView toolbarTitleTv;
    private RelativeLayout shareBtnLayout;
    private TextView shareTv;

    private TextView buyTv;
    private TextView stateTv;
    private LoopViewPager picPager;
    private TextView indicatorTv;
    private JustifyCustomFontTextView titleTv;
    private TextView depositTv;
    private TextView productPriceTv;
    private TextView amountTv;
    private TextView applyUsersAmountTv;

    private CrowdTestTimeLayout timeLayout;

    private TabLayout tabLayout;
    private List<String> tabTitles;
    /**
     * Set by onTabSelected and cleared when the user starts dragging, so onScrolled does not move
     * tabs during a scroll that a tab tap started.
     */
    private boolean tabClickScrolling = false;
    private RecyclerView detailRecyclerView;
    private CrowdTestDetailAdapter detailAdapter;
    /**
     * Index of the tab whose scroll was last requested; onTabSelected scrolls only when a tap
     * changes it, and updateTabs resets it to 0.
     */
    private int selectedTabPosition;
    /**
     * Most recent RecyclerView scroll state, recorded by onScrollStateChanged and read in
     * onScrolled.
     */
    private int scrollState;

    /**
     * Filled from the loaded test in detailCallback and used for the share record, so it is null
     * until the first load succeeds.
     */
    private String crowdTestId;
    private String sharePhotoUrl;
    private String shareUrl;
    private String shareTitle;
    /**
     * testId comes from the launching intent and drives loadDetail; clickUrl is the buy link,
     * filled on each successful load.
     */
    private String testId, clickUrl;
    private String readSrc;

    /**
     * The last loaded test, kept so the apply screen and the award list can use it after the load.
     */
    private CrowdTest crowdTest;
    /**
     * Taken from the loaded test; clickListener reads it to decide what a tap on stateTv does.
     */
    private CrowdTest.CrowdTestState detailState;

    //添加阅读行为记录
    private void addReadRecord(String testId, String readSrc) {
        // Sends the record without a callback, so its result and any failure are not seen here.
        RankingApiClient.addBehaviorRecordFromSource(testId, 49, readSrc, "read");
    }

    private void loadDetail() {
        // Results arrive in detailCallback; the TAG lets onPause cancel the request if the screen
        // is left before it returns.
        CrowdTestService.getCrowdTestById(testId, TAG, detailCallback);
    }

    /**
     * Fills every view from the fetched test and also sets the share fields, crowdTestId and the
     * click listeners that depend on them.
     */
    private ResponseCallBack<GetCrowdTestByIdResponse> detailCallback = new ResponseCallBack<GetCrowdTestByIdResponse>() {
        @Override
        public void onSuccess(GetCrowdTestByIdResponse response) {
            // A null response or a response without a test leaves the screen unchanged and shows
            // no message.
            if (response != null && null != response.getCrowdTest()) {
                crowdTest = response.getCrowdTest();
                clickUrl = crowdTest.getClickUrl();
                // The fade listener is attached here, once data exists, rather than in initView.
                appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                ImageAdapter adapter = new ImageAdapter(getSupportFragmentManager(), crowdTest.getPhotoUrls());
                picPager.setAdapter(adapter);

                // The counter shows only with two or more photos; one photo or none hides it.
                if (null != crowdTest.getPhotoUrls() && crowdTest.getPhotoUrls().size() >= 2) {
                    final int pageCount = picPager.getAdapter().getCount();
                    indicatorTv.setVisibility(View.VISIBLE);
                    // Starts at 1 because the carousel opens on its first page, so three photos
                    // show "1/3".
                    indicatorTv.setText(String.format(pageIndicatorFormat, 1, pageCount));
                    picPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // LoopViewPager.toRealPosition maps the pager position back to an
                            // index below pageCount, and adding 1 makes it one-based for display.
                            indicatorTv.setText(String.format(pageIndicatorFormat, LoopViewPager.toRealPosition(position, pageCount) + 1, pageCount));
                        }
                    });
                } else {
                    indicatorTv.setVisibility(View.GONE);
                }
                titleTv.setText(crowdTest.getTitle());
                // Deposit is divided by 100 before display, so 9900 becomes the string "99.0",
                // which goes through PlatformUtil.subZeroAndDot before it is formatted into the
                // label.
                depositTv.setText(getString(R.string.crowd_test_deposit, PlatformUtil.subZeroAndDot(String.valueOf(crowdTest.getDeposit() / 100.0F))));
                // Unlike the deposit, the price is shown as it comes, without division.
                productPriceTv.setText(getString(R.string.crowd_test_product_price, PlatformUtil.subZeroAndDot(String.valueOf(crowdTest.getPrice()))));
                applyUsersAmountTv.setText(String.valueOf(crowdTest.getRequestCount()));
                amountTv.setText(String.valueOf(crowdTest.getAmount()));
                // timeTickCallback is passed along, so a state change in the countdown brings a
                // reload through loadDetail.
                timeLayout.setTime(crowdTest.getEndTime(), crowdTest.getState(), timeTickCallback);
                // Tabs are rebuilt on each load because their order depends on the test state.
                updateTabs(crowdTest.getTestState());
                detailAdapter.setData(crowdTest, response.getReports());

                // The switch has no default branch, so a state not listed leaves stateTv as it
                // was.
                detailState = crowdTest.getDetailState();
                switch (detailState) {
                    case STATE_CAN_APPLY:
                        stateTv.setOnClickListener(clickListener);
                        stateTv.setBackgroundColor(ContextCompat.getColor(CrowdTestDetailActivity.this, R.color.primary_yellow));
                        stateTv.setText(R.string.apply_crowd_test_now);
                        stateTv.setTextColor(ContextCompat.getColor(CrowdTestDetailActivity.this, R.color.white));
                        break;
                    case STATE_APPLIED:
                        stateTv.setOnClickListener(null);
                        stateTv.setBackgroundColor(ContextCompat.getColor(CrowdTestDetailActivity.this, R.color.primary_yellow_300));
                        stateTv.setText(R.string.have_apply);
                        stateTv.setTextColor(ContextCompat.getColor(CrowdTestDetailActivity.this, R.color.primary_yellow));
                        break;
                    case STATE_WAIT_FOR_LIST:
                        stateTv.setOnClickListener(null);
                        stateTv.setBackgroundColor(ContextCompat.getColor(CrowdTestDetailActivity.this, R.color.C_BBBBBB));
                        stateTv.setText(R.string.wait_for_test_users_list);
                        stateTv.setTextColor(ContextCompat.getColor(CrowdTestDetailActivity.this, R.color.white));
                        break;
                    case STATE_USERS_LIST:
                        stateTv.setOnClickListener(clickListener);
                        stateTv.setBackgroundColor(ContextCompat.getColor(CrowdTestDetailActivity.this, R.color.primary_yellow));
                        stateTv.setText(R.string.check_the_test_users_list);
                        stateTv.setTextColor(ContextCompat.getColor(CrowdTestDetailActivity.this, R.color.white));
                        break;
                }
                // The share link is built from the prefix from BizrankingPreHelper.getShareLink,
                // crowdTestPath and the test id.
                shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + crowdTestPath + crowdTest.getTestId();
                shareTitle = crowdTest.getTitle();
                // With no photos, sharePhotoUrl is not reassigned and keeps whatever value it held
                // before.
                if (null != crowdTest.getPhotoUrls() && !crowdTest.getPhotoUrls().isEmpty()) {
                    sharePhotoUrl = crowdTest.getPhotoUrls().get(0);
                }
                // The share and buy buttons get their listener only here, so taps before the first
                // successful load do nothing.
                crowdTestId = crowdTest.getTestId();
                shareTv.setOnClickListener(clickListener);
                buyTv.setOnClickListener(clickListener);
            }
        }

        @Override
        public void onError(CustomException exception) {
            // Shows the exception message in a toast and leaves earlier content in place.
            showToast2(exception.getMessage());
        }
    };


    /**
     * Handles the result of the share record posted in onLoopBack.
     */
    private ResponseCallBack<AddBehaviorRecordResponse> shareRecordCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            // An awarded share shows the coin toast with the amount 10; otherwise a plain success
            // toast is shown.
            if (null != response && response.isAward()) {
                showCoinToast(R.string.share_get_coin, 10);
            } else {
                showToastRes(R.string.share_success);
            }
        }

        @Override
        public void onError(CustomException exception) {
            // A failed record call still shows the plain share success toast.
            showToastRes(R.string.share_success);
        }
    };

    /**
     * Maps how far the app bar has collapsed to toolbar opacity and to the icon and text style.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            //图片高度一半的时候字色变
            float bannerHeight = PlatformUtil.getScreenDisplayMetrics()[0] * 175 / 375.0f;//轮播高宽比175:375
            // Worked example: a first metric of 1080 gives a banner height of 504, and a status
            // bar of 72 leaves 432 as the collapse distance.
            float other = bannerHeight - PlatformUtil.getStatusBarHeight(CrowdTestDetailActivity.this);//减去状态栏高度
            // With the example above, an offset of -216 gives 0.5 and an offset of -432 gives 1.0.
            float convertDp = Math.abs(verticalOffset) / other;
            // Alpha grows linearly, so 0.5 gives 127; at 1 and beyond, the background stays fully
            // opaque white.
            if (convertDp <= 1) {
                toolbarLayout.setBackgroundColor(Color.argb((int) (255 * convertDp), 255, 255, 255));
            } else {
                toolbarLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }
            // Up to halfway the toolbar keeps white icons on a dark chip over the photo; past
            // halfway it switches to black icons, shows the title and sets a light status bar.
            if (convertDp <= 0.5) {
                setLightStatusBar(false);
                toolbar.setNavigationIcon(R.drawable.common_white_return_arrow_with_bg);
                toolbarTitleTv.setText(" ");
                shareBtnLayout.setBackgroundResource(R.drawable.shape_round_rect_black_a40_bg_16_corners);
                shareTv.setTextColor(ContextCompat.getColorStateList(CrowdTestDetailActivity.this, R.color.white));
                shareTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_top_share_white_72, 0, 0, 0);
            } else {
                setLightStatusBar(true);
                toolbar.setNavigationIcon(R.drawable.icon_back_black);
                toolbarTitleTv.setText(R.string.crowd_test_title);
                shareBtnLayout.setBackgroundResource(0);
                shareTv.setTextColor(ContextCompat.getColorStateList(CrowdTestDetailActivity.this, R.color.black));
                shareTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_top_share_black_72, 0, 0, 0);
            }
        }
    };
    /**
     * The tab index is used directly as a RecyclerView position, so tab i scrolls to row i.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The flag is set before the scroll so that the settling scroll that follows does not
            // make onScrolled pick another tab.
            tabClickScrolling = true;
            if (null != tab.getCustomView()) {
                TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                titleTv.setTypeface(null, Typeface.BOLD);
            }
            // Tapping the tab that is already selected does not scroll, and neither does a
            // selection on the same position; a change also collapses the app bar.
            if (selectedTabPosition != tab.getPosition()) {
                detailRecyclerView.smoothScrollToPosition(tab.getPosition());
                appBarLayout.setExpanded(false, true);
                selectedTabPosition = tab.getPosition();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (null != tab.getCustomView()) {
                TextView titleTv = (TextView) tab.getCustomView().findViewById(R.id.tab_title_tv);
                titleTv.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Picks the tab that matches the list position, but only while the user drags or during a
     * fling that the user started.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging clears tabClickScrolling, so after a tab tap the next swipe of the finger
            // makes the list drive the tabs again.
            scrollState = newState;
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {//手指拖动时，复位
                tabClickScrolling = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When settling comes from a tab tap, tabClickScrolling is true and the check is
            // skipped.
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || (scrollState == RecyclerView.SCROLL_STATE_SETTLING && !tabClickScrolling)) {
                LinearLayoutManagerWithSmoothScroller layoutManager = (LinearLayoutManagerWithSmoothScroller) recyclerView.getLayoutManager();
                int lastLy = 0;
                // Going down follows the last visible row and going up follows the first, so the
                // tab changes as soon as a section enters or leaves the view.
                if (dy > 0) {//向下滑动
                    lastLy = layoutManager.findLastVisibleItemPosition();//最后一个item
                } else {//向上滑动
                    lastLy = layoutManager.findFirstVisibleItemPosition();//首个item
                }
                // Rows past the last tab map to the last tab; with three tabs, a visible row 5
                // selects tab 2.
                lastLy = Math.min(lastLy, tabLayout.getTabCount() - 1);//不超过tab数量
                if (tabLayout.getSelectedTabPosition() != lastLy) {
                    // Calling select() runs tabSelectedListener in the same way a tap does.
                    tabLayout.getTabAt(lastLy).select();
                }
            }
        }
    };

    /**
     * Rebuilds the three tabs and sizes each one to its title width.
     */
    private void updateTabs(CrowdTest.CrowdTestState testState) {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        } else {
            tabTitles.clear();
        }
        // A closed test lists the report first; any other state lists the rule first.
        if (testState == CrowdTest.CrowdTestState.STATE_CLOSED) {
            tabTitles.add(getString(R.string.crowd_test_report));
            tabTitles.add(getString(R.string.crowd_test_product_detail));
            tabTitles.add(getString(R.string.crowd_test_rule));
        } else {
            tabTitles.add(getString(R.string.crowd_test_rule));
            tabTitles.add(getString(R.string.crowd_test_product_detail));
            tabTitles.add(getString(R.string.crowd_test_report));
        }
        // The listener is detached while tabs are removed and added, so rebuilding does not scroll
        // the list or collapse the app bar.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.removeAllTabs();
        // TabLayout selects the first tab it is given, which is why index 0 starts bold.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View itemView = LayoutInflater.from(this).inflate(R.layout.custom_tab_yellow_small, null);
            TextView titleTv = itemView.findViewById(R.id.tab_title_tv);
            titleTv.setText(tabTitles.get(i));
            if (i == 0) {
                titleTv.setTypeface(null, Typeface.BOLD);
            } else {
                titleTv.setTypeface(null, Typeface.NORMAL);
            }
            tab.setCustomView(itemView);
            tabLayout.addTab(tab);
            selectedTabPosition = 0;
        }

        // A second pass, because the tab views exist only after every tab has been added.
        for (int i = 0; i < tabTitles.size(); i++) {
            // Child 0 of the TabLayout is taken to be the strip that holds one view per tab, in
            // order.
            ViewGroup tabItemContainer = (ViewGroup) tabLayout.getChildAt(0);
            View tabItem = tabItemContainer.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabItem.getLayoutParams();
            TextView titleTv = tabItem.findViewById(R.id.tab_title_tv);
            int width = PlatformUtil.getViewWidth(titleTv);
            // Each tab view is as wide as its measured title, with 20dp of margin on each side,
            // not an even share of the strip.
            params.width = width;
            //左右空20dp
            params.setMargins(PlatformUtil.dip2px(20), 0, PlatformUtil.dip2px(20), 0);
            tabItem.setLayoutParams(params);
        }
        // Attached again only after the rebuild, so later taps and scroll syncs reach
        // onTabSelected.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * When the countdown reports a state change, the header is expanded and the test is fetched
     * again, which also rebuilds the state button and the tabs.
     */
    private CrowdTestTimeLayout.OnTickCallback timeTickCallback = new CrowdTestTimeLayout.OnTickCallback() {
        @Override
        public void testStateChange() {
            appBarLayout.setExpanded(true, true);
            loadDetail();
        }
    };

    /**
     * One listener serves the buy, state and share views, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buy_tv:
                    LinkClickUtil.click(CrowdTestDetailActivity.this, clickUrl);
                    break;
                case R.id.state_tv:
                    // Applying requires login first; the apply screen opens only from onLogin, and
                    // a failed login does nothing.
                    if (detailState == CrowdTest.CrowdTestState.STATE_CAN_APPLY) {
                        LoginManager.startLogin(CrowdTestDetailActivity.this, new LoginManager.LoginCallback() {
                            @Override
                            public void onLogin() {
                                ApplyPublicTestActivity.launch(CrowdTestDetailActivity.this, crowdTest, readSrc);
                            }

                            @Override
                            public void onLoginFailed() {
                            }
                        });
                    } else if (detailState == CrowdTest.CrowdTestState.STATE_USERS_LIST) {
                        // A listed users state opens the award list for this test; the other
                        // states set no listener on this view.
                        AwardListDialogFragment.newInstance(crowdTest.getTestId()).show(getSupportFragmentManager(), "AwardListDialogFragment");
                    }
                    break;
                case R.id.share_tv:
                    ShareParams.Builder shareParamsBuilder = new ShareParams.Builder()
                            .setTargetUrl(shareUrl)
                            .setTitle(shareTitle)
                            .setPhotoUrl(sharePhotoUrl);
                    // Uses the share fields from the last successful load.
                    new SharePopupDialog(CrowdTestDetailActivity.this, shareParamsBuilder.create());
                    break;
            }
        }
    };

    /**
     * The "test_id" and "read_src" keys must match the extras that onCreate reads.
     */
    public static void start(Context context, String crowdTestId, String fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("test_id", crowdTestId);
        bundle.putString("read_src", fromSource);
        startActivity(context, bundle, CrowdTestDetailActivity.class);
    }

    /**
     * Same as the other start, with isSingleTask passed on to the base startActivity.
     */
    public static void start(Context context, String crowdTestId, String fromSource, boolean isSingleTask) {
        Bundle bundle = new Bundle();
        bundle.putString("test_id", crowdTestId);
        bundle.putString("read_src", fromSource);
        startActivity(context, bundle, CrowdTestDetailActivity.class, isSingleTask);
    }

    private void initToolbar() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        shareBtnLayout = (RelativeLayout) findViewById(R.id.share_btn_rl);
        shareTv = (TextView) findViewById(R.id.share_tv);

        // Padding by the status bar height keeps the toolbar content below the status bar area.
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        appBarLayout = findViewById(R.id.app_bar_layout);
        buyTv = findViewById(R.id.buy_tv);
        stateTv = findViewById(R.id.state_tv);
        picPager = findViewById(R.id.pic_lvp);
        indicatorTv = findViewById(R.id.indicator_tv);
        titleTv = findViewById(R.id.title_tv);
        depositTv = findViewById(R.id.deposit_tv);
        productPriceTv = findViewById(R.id.product_price_tv);
        amountTv = findViewById(R.id.crowd_test_amount_tv);
        applyUsersAmountTv = findViewById(R.id.crowd_test_apply_users_amount_tv);
        timeLayout = findViewById(R.id.time_layout);
        tabLayout = findViewById(R.id.tabLayout);

        detailRecyclerView = findViewById(R.id.crowd_test_detail_rv);
        detailRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.C_F8F8F8)
                        .size(PlatformUtil.dip2px(8))
                        .build());
        // This layout manager type is the one onScrolled casts to when it finds visible rows.
        detailRecyclerView.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(this, LinearLayoutManager.VERTICAL, false));
        detailAdapter = new CrowdTestDetailAdapter(this);
        detailRecyclerView.setAdapter(detailAdapter);
        // This is the listener that keeps the tabs in step with the list.
        detailRecyclerView.setOnScrollListener(recyclerScrollListener);

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_tool_bar);
        // The header stays this tall when fully collapsed; at 3x density with a 72px status bar
        // that is 168 + 72 + 135 = 375px.
        toolbarLayout.setMinimumHeight(PlatformUtil.dip2px(56) + PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(45));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLoopBack receives events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_crowd_test_detail);
        setLightStatusBar(false);
        testId = getIntent().getStringExtra("test_id");
        readSrc = getIntent().getStringExtra("read_src");
        initToolbar();
        initView();
        // The read is logged once per creation, while details are fetched in onResume on each
        // return to the foreground.
        addReadRecord(testId, readSrc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch views and start requests directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        switch (event.getEventType()) {
            case 12:
                // Uses crowdTestId, which is set only after a successful detail load.
                RankingApiClient.addBehaviorRecordForResult(crowdTestId, 49, "share", shareRecordCallback);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending requests tagged TAG, so detailCallback does not fire while the screen is
        // paused.
        ApiClient.getInstance().cancelByTag(TAG);
        if (null != detailRecyclerView) {
            detailRecyclerView.removeOnScrollListener(recyclerScrollListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here refreshes the state, counts and tabs each time the screen comes back, for
        // example after returning from the apply screen.
        loadDetail();
    }

}
