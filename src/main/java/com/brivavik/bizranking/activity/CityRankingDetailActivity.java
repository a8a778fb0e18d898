/*
 * Shows one city ranking fetched by id. onCreate reads the id and read source from the intent,
 * then starts the ranking request and a "read" behavior record. The success callback passes the
 * ranking to bindRanking, which fills the header, tag tabs, business-name chips and list adapter
 * after a short delay. Scrolling links the pieces: the app bar offset switches the toolbar between
 * a transparent look and a white one, and list scroll swaps the tag tabs for the chips and keeps
 * the selected chip in step with the visible item. Chip and chart taps scroll the list to adapter
 * position index + 1, and the shared jumpingToBusiness flag keeps scroll-driven selection from
 * undoing that jump until the user drags.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CityRankingDetailAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.CityRankingAlertFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.CityService;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.CityRanking;
import com.brivavik.bizranking.network.bean.GlobalTag;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetCityRankingByIdResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CityRankingScoreBarLayout;
import com.brivavik.bizranking.view.LinearLayoutManagerWithSmoothScroller;
import com.brivavik.bizranking.widget.videoPlayer.BaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityRankingDetailActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Path segment placed between the share base URL and the ranking id when the share link is
     * built.
     */
    public static final String CITY_RANKING_PATH = "/cityRanking/";
    /**
     * Bundle key written by start and read back in onCreate; the read source travels beside it
     * under the literal "read_src" key.
     */
    private static final String EXTRA_CITY_RANKING_ID = "extra_city_ranking_id";
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private RelativeLayout toolbarLayout;
    private TextView toolbarTitleTv;
    private CImageView rankingPhotoIv;
    private TextView rankingTitleTv;
    private FrameLayout alphaTabLayout;
    private FrameLayout shareLayout;
    private FrameLayout collectLayout;
    private TextView collectTv;
    private FrameLayout feedbackLayout;
    private FrameLayout mapLayout;
    private TextView bookingTv;
    private RecyclerView recyclerView;
    private ImageView toTopIv;
    private TabLayout tabLayout;
    private TextView shareTv, selectedBusinessTv;
    private LinearLayout businessNamesLayout;
    private LinearLayout businessNameContainer;
    private HorizontalScrollView businessNameHsv;
    private String rankingId;
    private String title;
    /**
     * Set by the load callback and again in bindRanking. The click handlers that read it are
     * attached only in bindRanking, so they run only after a ranking has loaded.
     */
    private CityRanking cityRanking;
    private LinearLayoutManagerWithSmoothScroller layoutManager;
    private CityRankingDetailAdapter adapter;
    /**
     * Tab captions in tab order: index 0 is the comprehensive score and index i > 0 is global tag
     * i - 1, so a tab position can be passed straight to adapter.setSelectedIndex. It is created
     * in onCreate before the load starts because bindRanking appends to it.
     */
    private List<String> tabTitles;
    /**
     * Stays false until bindRanking has attached the adapter; it guards tab selections that arrive
     * before then.
     */
    private boolean adapterReady;
    /**
     * Mirrors the star state shown on collectTv and decides whether a collect tap stars or
     * unstars; the callbacks change it only when the server call succeeds.
     */
    private boolean collected = false;
    private String readSrc;
    /**
     * Type of the latest recordBehavior call, either "read" or "share". The single behavior
     * callback reads it when a response arrives, so it reflects the call made last, not
     * necessarily the one being answered.
     */
    private String behaviorType;
    /**
     * Expanded header height in pixels, set in initView; the toolbar fade measures its scroll
     * range from this value.
     */
    private int headerHeight;
    /**
     * Pixel height of the score rows at 48dp per city global; once the accumulated list scroll
     * reaches it, the back-to-top button appears.
     */
    private int totalListHeight;
    /**
     * True while a chip or chart tap is moving the list to a business. While it is set, scrolling
     * does not reselect chips, and the next user drag clears it.
     */
    private boolean jumpingToBusiness;
    /**
     * Fully qualified class name, attached as the request tag to the ranking load and to behavior
     * records.
     */
    private final String tag = CityRankingDetailActivity.class.getName();

    /**
     * Whether the ranking has global tags; it decides whether the tab strip is shown and whether
     * the list-scroll threshold adds 52dp or 8dp.
     */
    private boolean haveTags = true;

    /**
     * behaviorType must be set before the request goes out, because the shared callback reads it
     * only when the response arrives.
     */
    private void recordBehavior(String id, String src, String type) {
        behaviorType = type;
        RankingApiClient.addBehaviorRecordFromSourceForResult(id, 23, src, type, tag, behaviorRecordCallBack);
    }

    /**
     * Unstars the ranking; uncollectCallBack changes collected and the button only when the call
     * succeeds.
     */
    private void cancelCollect(String rankingId) {
        CommunityApi.cancelStar(rankingId, 23, uncollectCallBack);
    }

    /**
     * Stars the ranking; collectCallBack changes collected and the button only when the call
     * succeeds.
     */
    private void collect(String rankingId) {
        CommunityApi.star(rankingId, 23, collectCallBack);
    }

    private void loadRanking(String rankingId) {
        CityService.getCityRankingById(rankingId, tag, cityRankingCallBack);
    }

    /**
     * Builds the extras that onCreate expects and leaves the launch, including the handling of
     * needFlag, to BaseActivity.startActivity.
     */
    public static void start(Context context, String rankingId, String readSrc, boolean needFlag) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CITY_RANKING_ID, rankingId);
        bundle.putString("read_src", readSrc);
        BaseActivity.startActivity(context, bundle, CityRankingDetailActivity.class, needFlag);
    }

    /**
     * Does nothing for a null ranking. Otherwise all binding runs 300 ms later through a Handler
     * on the calling thread's looper, so every view update, listener registration and the alert
     * dialog come after that delay.
     */
    private void bindRanking(CityRanking cityRanking) {
        if (cityRanking != null) {
            this.cityRanking = cityRanking;
            new Handler().postDelayed(() -> {
                if (!TextUtils.isEmpty(cityRanking.getIcon())) {
                    rankingPhotoIv.setImage(cityRanking.getIcon(), ImageLoader.ImageShape.CIRCULAR);
                }
                if (!TextUtils.isEmpty(cityRanking.getTitle())) {
                    title = cityRanking.getTitle();
                    rankingTitleTv.setText(cityRanking.getTitle());
                }
                // Tabs exist only when the ranking has tags. The first caption is the
                // comprehensive score, followed by one caption per global tag in the order
                // getGlobalTags returns them.
                haveTags = cityRanking.isHaveTags();
                if (haveTags) {
                    alphaTabLayout.setVisibility(View.VISIBLE);
                    tabTitles.add(getString(R.string.comprehensive_score));
                    for (GlobalTag tag : cityRanking.getGlobalTags()) {
                        tabTitles.add(tag.getName());
                    }
                    addTabs(tabTitles);
                    tabLayout.addOnTabSelectedListener(tabSelectedListener);
                } else {
                    alphaTabLayout.setVisibility(View.GONE);
                }
                // These listeners are registered only here, so scroll handling and action taps do
                // nothing until a ranking has loaded.
                recyclerView.addOnScrollListener(recyclerScrollListener);
                shareLayout.setOnClickListener(viewClickListener);
                collectLayout.setOnClickListener(viewClickListener);
                feedbackLayout.setOnClickListener(viewClickListener);
                mapLayout.setOnClickListener(viewClickListener);
                if (!TextUtils.isEmpty(cityRanking.getButtonText())) {
                    bookingTv.setVisibility(View.VISIBLE);
                    bookingTv.setText(cityRanking.getButtonText());
                    bookingTv.setOnClickListener(viewClickListener);
                } else {
                    bookingTv.setVisibility(View.GONE);
                }
                // getStared returns a Boolean that may be null; null counts as not collected.
                if (this.cityRanking.getStared() != null && this.cityRanking.getStared()) {
                    collected = true;
                    collectTv.setSelected(true);
                    collectTv.setText(R.string.have_collected);
                } else {
                    collected = false;
                    collectTv.setSelected(false);
                    collectTv.setText(R.string.collection);
                }
                // Adds one chip per business name, with its index stored as the tag; click
                // handling maps that index to adapter position index + 1. Each chip is 24dp tall
                // with 12dp side padding and a 12dp right margin, except the last chip. Only the
                // first chip starts selected and bold, and it becomes selectedBusinessTv.
                if (cityRanking.getBusinessNames().size() > 0) {
                    List<String> businessNames = cityRanking.getBusinessNames();
                    for (int i = 0; i < businessNames.size(); i++) {
                        String businessName = businessNames.get(i);
                        TextView textView = new TextView(CityRankingDetailActivity.this);
                        textView.setTextColor(ContextCompat.getColorStateList(CityRankingDetailActivity.this,
                                R.color.txt_white_color_primary_yellow_selector));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView.setBackgroundResource(R.drawable.shape_round_rect_city_ranking_business_btn_selector);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(businessName);
                        textView.setPadding(
                                PlatformUtil.dip2px(12),
                                0,
                                PlatformUtil.dip2px(12),
                                0
                        );
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, PlatformUtil.dip2px(24));
                        if (i < businessNames.size() - 1)
                            layoutParams.setMargins(0, 0, PlatformUtil.dip2px(12), 0);
                        textView.setTag(i);
                        textView.setOnClickListener(businessNameClickListener);
                        if (i == 0) {
                            textView.setSelected(true);
                            selectedBusinessTv = textView;
                            textView.setTypeface(null, Typeface.BOLD);
                        } else {
                            textView.setSelected(false);
                            textView.setTypeface(null, Typeface.NORMAL);
                        }
                        businessNameContainer.addView(textView, layoutParams);
                    }
                }
                // The adapter is built from the whole ranking. adapterReady is raised only after
                // the adapter is attached, and from then on tab selections reach
                // adapter.setSelectedIndex.
                adapter = new CityRankingDetailAdapter(CityRankingDetailActivity.this, cityRanking);
                layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                adapter.setOnChartItemClickListener(chartItemClickListener);
                adapter.setOnRewardClickListener(rewardClickListener);
                adapterReady = true;
                shareTv.setOnClickListener(viewClickListener);
                appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                // The alert appears only when the ranking has one, the notice preference is on,
                // and this ranking id is not in the stored list of rankings that should not show
                // notices.
                if (cityRanking.getCityRankingAlert() != null && BizrankingPreHelper.getCityRankingNotice() &&
                        !BizrankingPreHelper.getCityRankingNotNoticeRankings().contains(cityRanking.getRankingId())) {
                    CityRankingAlertFragment.newInstance(cityRanking.getCityRankingAlert(), cityRanking.getRankingId())
                            .show(getSupportFragmentManager(), "CityRankingAlertFragment");
                }
            }, 300L);
        }
    }

    @SuppressLint("InflateParams")
    private void addTabs(List<String> tabTitles) {
        tabLayout.removeAllTabs();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = layoutInflater.inflate(R.layout.view_city_ranking_tab, null);
            tab.setCustomView(tabView);
            AppCompatTextView tabTitleTv = tabView.findViewById(R.id.tab_title_tv);
            tabTitleTv.setText(title);
            tabLayout.addTab(tab);
            if (i == 0) {
                tabTitleTv.setTypeface(null, Typeface.BOLD);
            } else {
                tabTitleTv.setTypeface(null, Typeface.NORMAL);
            }
        }
        // Size each tab to its title length
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Each tab view is reached through the TabLayout's first child, the strip that holds
            // the tabs. Its width is 14dp per character plus 4dp, with 16dp on each side, so a
            // four-character title gets 14 * 4 + 4 = 60dp.
            params.width = PlatformUtil.dip2px(14) * tabTitles.get(i).length() + PlatformUtil.dip2px(4);
            params.setMargins(PlatformUtil.dip2px(16), 0, PlatformUtil.dip2px(16), 0);
            tabView.setLayoutParams(params);
        }
    }

    /**
     * Finds the views, hides the business chip bar and empties its container, and sizes the header
     * around the status bar; the ranking itself is bound later by bindRanking.
     */
    private void initView() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        businessNamesLayout = findViewById(R.id.business_names_layout);
        businessNameHsv = findViewById(R.id.business_name_hsv);
        businessNameContainer = findViewById(R.id.business_name_container);
        businessNamesLayout.setVisibility(View.GONE);
        businessNameContainer.removeAllViews();
        tabLayout = findViewById(R.id.tag_tab_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv);
        shareTv = findViewById(R.id.share_tv);
        rankingPhotoIv = findViewById(R.id.ranking_photo_iv);
        rankingTitleTv = findViewById(R.id.ranking_title_tv);
        alphaTabLayout = findViewById(R.id.alpha_tab_layout);
        toTopIv = findViewById(R.id.to_top_iv);
        shareLayout = findViewById(R.id.share_layout);
        collectLayout = findViewById(R.id.collect_layout);
        collectTv = findViewById(R.id.collect_tv);
        feedbackLayout = findViewById(R.id.feedback_layout);
        mapLayout = findViewById(R.id.map_layout);
        bookingTv = findViewById(R.id.booking_tv);
        toTopIv.setOnClickListener(viewClickListener);
        recyclerView = findViewById(R.id.item_rv);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Scales the first display-metrics value by 208/375. For example, a value of 1080 gives
        // 1080 * 208 / 375 = 599.04, which truncates to 599 pixels.
        headerHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 208 / 375.0F);
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) rankingPhotoIv.getLayoutParams());
        // The collapsed bar is 56dp plus the status bar height, the toolbar row is padded down by
        // the status bar height, and the photo sits 24dp below the status bar. The photo margin is
        // changed on its existing LayoutParams object in place.
        collapsingToolbarLayout.setMinimumHeight(PlatformUtil.dip2px(56) + PlatformUtil.getStatusBarHeight(this));
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        layoutParams.setMargins(0, PlatformUtil.dip2px(24) + PlatformUtil.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Selects and bolds the chip at position. It returns early when no child exists at that index,
     * which is what happens for -1 when the scroll listener sees only the first item. When a
     * different chip was selected before, that chip is cleared and the scroller is centered on the
     * new one after layout.
     */
    public void selectBusinessTab(int position) {
        if (businessNameContainer != null && businessNameHsv != null) {
            TextView textView = (TextView) businessNameContainer.getChildAt(position);
            if (textView == null) return;
            textView.setSelected(true);
            textView.setTypeface(null, Typeface.BOLD);
            if (selectedBusinessTv != null && selectedBusinessTv != textView) {
                selectedBusinessTv.setSelected(false);
                selectedBusinessTv.setTypeface(null, Typeface.NORMAL);
                selectedBusinessTv = textView;
                // Center the newly selected name in the horizontal scroller
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The target x centers the chip. For a chip at x 300 that is 120 wide, in
                        // a scroller 1000 wide, the target is 300 + 60 - 500 = -140, and
                        // HorizontalScrollView limits that to its scroll range, here 0.
                        businessNameHsv.smoothScrollTo(
                                (int) textView.getX() + textView.getWidth() / 2 - businessNameHsv.getWidth() / 2, 0);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the data of every activity result to QqShareManager, whatever the request and
        // result codes are.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    public void onBackPressed() {
        // A true return means the video player consumed the back press, so the activity stays
        // open.
        if (BaseVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so onLoopBack receives events for the activity's whole
        // lifetime; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_city_ranking_detail);
        setLightStatusBar(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rankingId = bundle.getString(EXTRA_CITY_RANKING_ID);
            // Without extras, rankingId and readSrc stay null and are still passed to the load and
            // record calls. With extras but no "read_src" key, the source becomes "app".
            readSrc = bundle.getString("read_src", "app");
        }
        tabTitles = new ArrayList<>();
        adapterReady = false;
        initView();
        loadRanking(rankingId);
        // The read record starts alongside the ranking load; neither call waits for the other.
        recordBehavior(rankingId, readSrc, "read");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This cancels the ranking load and behavior records, which carry this tag. Star and
        // unstar calls are untagged and keep running.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        // Only event type 12 leads to a "share" behavior record for this ranking; other event
        // types are ignored.
        if (eventMessage.getEventType() == 12) {
            recordBehavior(rankingId, readSrc, "share");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all videos whenever the activity is paused.
        BaseVideoPlayer.releaseAllVideos();
    }

    private final ResponseCallBack<GetCityRankingByIdResponse> cityRankingCallBack =
            new ResponseCallBack<GetCityRankingByIdResponse>() {
                @Override
                public void onSuccess(GetCityRankingByIdResponse data) {
                    // A null response is ignored without a message. Otherwise totalListHeight is
                    // 48dp per city global; with 5 globals at a density where 48dp is 144 pixels,
                    // that gives 720.
                    if (data != null) {
                        cityRanking = data.getCityRanking();
                        totalListHeight = cityRanking.getCityGlobals().size() * PlatformUtil.dip2px(48);
                        bindRanking(cityRanking);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    showToast2(e.getMessage());
                }
            };

    /**
     * On failure the server message is shown and collected and the label stay as they were.
     */
    private final ResponseCallBack<VoidResponse> collectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse data) {
            showToastRes(R.string.collect_success);
            collected = true;
            collectTv.setSelected(true);
            collectTv.setText(R.string.have_collected);
        }
    };

    private final ResponseCallBack<VoidResponse> uncollectCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse data) {
            showToastRes(R.string.uncollect_success);
            collected = false;
            collectTv.setSelected(false);
            collectTv.setText(R.string.collection);
        }
    };

    private final ResponseCallBack<AddBehaviorRecordResponse> behaviorRecordCallBack =
            new ResponseCallBack<AddBehaviorRecordResponse>() {
                @Override
                public void onError(CustomException e) {
                    // A failed "share" record still shows the share success toast, while a failed
                    // "read" record shows nothing.
                    if (behaviorType.equals("share")) {
                        showToastRes(R.string.share_success);
                    }
                }

                @Override
                public void onSuccess(AddBehaviorRecordResponse data) {
                    // An awarded record shows a coin toast with 5 for reading and 10 for sharing.
                    // Without an award, only a share gets the plain success toast.
                    if (data != null && data.isAward()) {
                        if (behaviorType.equals("read")) {
                            showCoinToast(R.string.read_city_ranking, 5);
                        } else if (behaviorType.equals("share")) {
                            showCoinToast(R.string.share_get_coin, 10);
                        }
                    } else {
                        if (behaviorType.equals("share")) {
                            showToastRes(R.string.share_success);
                        }
                    }
                }
            };

    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab position i goes to the adapter as the selected index, matching the order of
            // tabTitles; before the adapter exists, a selection only changes the caption weight.
            if (adapterReady) adapter.setSelectedIndex(tab.getPosition());
            if (tab != null && tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_title_tv);
                textView.setTypeface(null, Typeface.BOLD);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab != null && tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_title_tv);
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    // Switches the toolbar to its collapsed look once the header is mostly scrolled away
    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout1, verticalOffset) -> {
        // Fraction of the collapsible range already scrolled, where the range is the header height
        // minus the 56dp bar and the status bar. With a 599-pixel header, a 168-pixel bar and a
        // 72-pixel status bar, the range is 359, so an offset of 72 (0.2006) already switches to
        // the white toolbar with dark icons and the title.
        float offset = (float) Math.abs(verticalOffset) /
                (float) (headerHeight - PlatformUtil.dip2px(56) - PlatformUtil.getStatusBarHeight(this));
        if (offset <= 0.2f) {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(CityRankingDetailActivity.this, R.color.transparent));
            toolbar.setNavigationIcon(R.drawable.icon_back_white);
            shareTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_share_white_60x60, 0, 0, 0);
            shareTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            toolbarTitleTv.setText(null);
            setLightStatusBar(false);
        } else {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(CityRankingDetailActivity.this, R.color.white));
            setLightStatusBar(true);
            toolbar.setNavigationIcon(R.drawable.icon_back_black);
            shareTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_share_black_60x60, 0, 0, 0);
            shareTv.setTextColor(ContextCompat.getColor(this, R.color.black));
            // The title is set only after bindRanking has stored a non-empty one, so a collapse
            // before loading leaves the toolbar title as it was.
            if (!TextUtils.isEmpty(title)) {
                toolbarTitleTv.setText(title);
            }
        }
    };

    private final View.OnClickListener businessNameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The jump is flagged first so that the scroll events it triggers do not override the
            // tapped chip. The app bar then collapses, and the list moves to pos + 1 because
            // adapter positions are one ahead of chip indexes.
            jumpingToBusiness = true;
            int pos = (int) view.getTag();
            appBarLayout.setExpanded(false, true);
            recyclerView.smoothScrollToPosition(pos + 1);
            selectBusinessTab(pos);
        }
    };

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        // Running sum of dy since the listener was added. It is never reset, so it tracks the
        // list's position only through the deltas this listener receives.
        private int scrolledDistance = 0;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Each time the list settles while a jump is active, the content is shifted back by
            // 24dp.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && jumpingToBusiness) {
                recyclerView.scrollBy(0, -PlatformUtil.dip2px(24));
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // A user drag ends jump mode, so the selected chip follows the list again from then
            // on.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                jumpingToBusiness = false;
            }
            if (!jumpingToBusiness) {
                LinearLayoutManager llm = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // Scrolling down picks the last visible item and scrolling up picks the first;
                // subtracting one turns the adapter position into a chip index.
                int pos = dy > 0 ? llm.findLastVisibleItemPosition() : llm.findFirstVisibleItemPosition();
                selectBusinessTab(pos - 1);
            }
            scrolledDistance = scrolledDistance + dy;
            // With 5 globals at 144 pixels each and tags present (52dp = 156 pixels), the
            // threshold is 720 + 156 = 876 pixels. Once the scroll passes it, and while the list
            // can still scroll up, the chip bar replaces the tag tabs.
            float offset = 1 - scrolledDistance / (float) (cityRanking.getCityGlobals().size() *
                    PlatformUtil.dip2px(48) + PlatformUtil.dip2px(haveTags ? 52 : 8));
            if (offset < 0 && recyclerView.canScrollVertically(-1)) {
                businessNamesLayout.setVisibility(View.VISIBLE);
                alphaTabLayout.setVisibility(View.GONE);
            } else {
                businessNamesLayout.setVisibility(View.GONE);
                // The tag tabs come back only for rankings that have tags.
                if (haveTags) alphaTabLayout.setVisibility(View.VISIBLE);
            }
            // Compares the running scroll sum with the score-row height computed in the load
            // callback.
            if (scrolledDistance >= totalListHeight) {
                toTopIv.setVisibility(View.VISIBLE);
            } else {
                toTopIv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Chart taps follow the same jump path as chip taps: position p scrolls to adapter item p + 1
     * and selects chip p.
     */
    private final CityRankingScoreBarLayout.OnChartItemClickListener chartItemClickListener = position -> {
        jumpingToBusiness = true;
        appBarLayout.setExpanded(false, true);
        recyclerView.smoothScrollToPosition(position + 1);
        selectBusinessTab(position);
    };

    private final CityRankingDetailAdapter.OnRewardClick rewardClickListener = new CityRankingDetailAdapter.OnRewardClick() {
        @Override
        public void onRewardClick() {
            // Both reward actions pass the ranking id taken from the intent, not the id of the
            // loaded ranking.
            RewardDialogFragment.newInstance(0, rankingId)
                    .show(getSupportFragmentManager(), "RewardDialogFragment");
        }

        @Override
        public void onRewardListClick() {
            // The reward list screen also receives the loaded ranking's icon and title for its
            // header.
            RewardTopListActivity.startActivityWithIcon(CityRankingDetailActivity.this, rankingId, 23,
                    cityRanking.getIcon(), cityRanking.getTitle());
        }
    };

    private final View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.to_top_iv:
                    // Scrolls back to the first item and expands the header again, which also lets
                    // the toolbar return to its transparent look.
                    recyclerView.smoothScrollToPosition(0);
                    appBarLayout.setExpanded(true, true);
                    break;
                case R.id.share_tv:
                case R.id.share_layout:
                    // The toolbar share text and the bottom share button build the same link: the
                    // share-link preference inserted into the fixed base format, followed by
                    // CITY_RANKING_PATH and the ranking id.
                    String targetUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) +
                            CITY_RANKING_PATH + cityRanking.getRankingId();
                    String title = cityRanking.getTitle();
                    String description = cityRanking.getDescription();
                    String photoUrl = cityRanking.getPhotoUrl();
                    ShareParams shareParams = new ShareParams.Builder()
                            .setTitle(title)
                            .setTargetUrl(targetUrl)
                            .setContent(description)
                            .setPhotoUrl(photoUrl).create();
                    new SharePopupDialog(CityRankingDetailActivity.this, shareParams);
                    break;
                case R.id.collect_layout:
                    // Collecting requires login first. After a successful login it unstars when
                    // collected is true and stars otherwise; a failed login does nothing.
                    LoginManager.startLogin(CityRankingDetailActivity.this, new LoginManager.LoginCallback() {
                        @Override
                        public void onLogin() {
                            if (collected) cancelCollect(cityRanking.getRankingId());
                            else collect(cityRanking.getRankingId());
                        }

                        @Override
                        public void onLoginFailed() {

                        }
                    });
                    break;
                case R.id.feedback_layout:
                    RankingFeedbackActivity.startActivity4(CityRankingDetailActivity.this,
                            cityRanking.getRankingId(), 23);
                    break;
                case R.id.map_layout:
                    CityRankingMapActivity.launch(CityRankingDetailActivity.this, cityRanking.getRankingId());
                    break;
                case R.id.booking_tv:
                    // Passes the ranking's booking URL and booking view to the booking screen
                    // unchanged.
                    CityServiceBookingActivity.launch(CityRankingDetailActivity.this,
                            cityRanking.getCtripUrl(), cityRanking.getCityBookingView());
                    break;
                default:
                    break;
            }
        }
    };
}
