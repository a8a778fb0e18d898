/*
 * Hosts a ranking screen with three pages (a comprehensive list, a special list and a popular
 * list) in a pager that changes page through header tab taps, plus a bottom bar with share,
 * collect and feedback actions. The first page's RankingListFragment reports the loaded
 * RankingGlobalPage through rankingListListener. bindRankingPage then stores it, enables the
 * bottom actions and caches the id, title, summary and picture that sharing reads. The same
 * fragment's scroll callbacks flip headerHidden, which swaps the first tab's label for a
 * back-to-top label. Collect and uncollect responses update the stored page and the collect
 * button, and a bus event of type 19 records a completed share.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.fragment.PopularListFragment;
import com.brivavik.bizranking.fragment.RankingListFragment;
import com.brivavik.bizranking.fragment.SpecialListFragment;
import com.brivavik.bizranking.share.QqManager;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.RankingGlobalPage;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.MemoryDataCenter;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.NotScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandRankingCardActivity extends BaseActivity {

    /**
     * Unique per activity instance; onDestroy hands it to ApiClient.cancel.
     */
    private final String requestTag = toString();
    private String rankingId;
    private String categoryPicUrl;
    private String rankingSummary;
    private String rankingTitle;
    /**
     * True from the moment the first page's list reports scrolling down until it reports reaching
     * the top. It decides whether the first tab shows the back-to-top label and whether tapping
     * that tab scrolls the list up.
     */
    private boolean headerHidden;
    /**
     * Null until the first page's fragment reports a loaded page. Share, collect and feedback stay
     * disabled until then because their click branches dereference it.
     */
    private RankingGlobalPage rankingPage;

    private AppBarLayout appBarLayout;
    private RelativeLayout comprehensiveLayout;
    private TextView backToTopTv;
    private TextView comprehensiveTv;
    private TextView specialTv;
    private TextView popularTv;

    private NotScrollViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;
    private ImageView rankingActionBtn;

    private FrameLayout bottomLayout;
    private LinearLayout bottomClickLayout;
    private FrameLayout shareLayout;
    private FrameLayout collectLayout;
    private FrameLayout feedbackLayout;
    private TextView collectBtn;

    /**
     * On success it marks the stored page as starred, so the next collect tap goes to
     * uncollectRanking instead. Errors only show the server message and change nothing.
     */
    private ResponseCallback<VoidResponse> collectCallback = new ResponseCallback<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            showToast(R.string.collect_success);
            rankingPage.setStared(true);
            collectBtn.setSelected(true);
            collectBtn.setText(R.string.have_collected);
        }

        @Override
        public void onError(final ApiError apiError) {
            showMessage(apiError.getMessage());
        }
    };

    /**
     * Mirror of collectCallback: it clears the starred flag so the next tap collects again.
     */
    private ResponseCallback<VoidResponse> uncollectCallback = new ResponseCallback<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse response) {
            showToast(R.string.uncollect_success);
            rankingPage.setStared(false);
            collectBtn.setSelected(false);
            collectBtn.setText(R.string.collection);
        }

        @Override
        public void onError(final ApiError apiError) {
            showMessage(apiError.getMessage());
        }
    };

    /**
     * Every page change restyles the header tabs and shows or hides the bottom bar for the new
     * position, using whatever page is loaded so far.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabs(position);
            updateBottomBar(position, rankingPage);
        }
    };

    private RankingListFragment.RankingListListener rankingListListener = new RankingListFragment.RankingListListener() {
        @Override
        public void onGlobalPageLoaded(RankingGlobalPage rankingGlobalPage) {
            bindRankingPage(rankingGlobalPage);
        }

        @Override
        public void onScrollDown() {
            // Acts only on the transition, so a stream of scroll-down events toggles the labels
            // once rather than on every call.
            if (!headerHidden) {
                headerHidden = true;
                toggleBackToTop(true);
            }
        }

        @Override
        public void onScrollToTop() {
            if (headerHidden) {
                headerHidden = false;
                toggleBackToTop(false);
            }
        }
    };

    /**
     * Marks exactly one tab as selected and disables the selected text tab so it cannot be tapped
     * again. The comprehensive layout is never disabled, because tapping it while its page is
     * shown scrolls the list up. Case 0 restores the back-to-top label if the list was left
     * scrolled down.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 0:
                toggleBackToTop(headerHidden);
                comprehensiveLayout.setSelected(true);
                comprehensiveTv.setSelected(true);
                specialTv.setSelected(false);
                specialTv.setEnabled(true);
                popularTv.setSelected(false);
                popularTv.setEnabled(true);
                break;
            case 1:
                ((RankingListFragment) pagerAdapter.getItem(0)).stopScrolling();
                // The back-to-top label belongs only to the first tab, so it is hidden here.
                // headerHidden keeps its value, so case 0 can restore the label when the user
                // returns.
                toggleBackToTop(false);
                comprehensiveLayout.setSelected(false);
                comprehensiveTv.setSelected(false);
                specialTv.setSelected(true);
                specialTv.setEnabled(false);
                popularTv.setSelected(false);
                popularTv.setEnabled(true);
                break;
            case 2:
                ((RankingListFragment) pagerAdapter.getItem(0)).stopScrolling();
                toggleBackToTop(false);
                comprehensiveLayout.setSelected(false);
                comprehensiveTv.setSelected(false);
                specialTv.setSelected(false);
                specialTv.setEnabled(true);
                popularTv.setSelected(true);
                popularTv.setEnabled(false);
                break;
        }
    }

    /**
     * The bottom bar appears only on the first page, and only once a page is loaded; with a null
     * page its visibility is left as it was. If the page has product sets, the action button is
     * shown and the click row gets a 104 dp right margin, converted to pixels by
     * PlatformUtil.dip2px. Otherwise the button is hidden and the margin is reset to zero.
     */
    private void updateBottomBar(int position, RankingGlobalPage rankingPage) {
        if (position == 0) {
            if (rankingPage != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomClickLayout.getLayoutParams();
                if (rankingPage.isHasProductSets()) {
                    rankingActionBtn.setVisibility(View.VISIBLE);
                    lp.setMargins(0, 0, PlatformUtil.dip2px(104.0F), 0);
                } else {
                    rankingActionBtn.setVisibility(View.GONE);
                    lp.setMargins(0, 0, 0, 0);
                }
                // Setting the params back is what applies the changed margin to the layout.
                bottomClickLayout.setLayoutParams(lp);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            rankingActionBtn.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_tv:
                    finish();
                    break;
                case R.id.comprehensive_list_item_layout:
                    // On another page this just switches to the first one. If the first page is
                    // already showing and its list is scrolled down, the tap expands the app bar
                    // and scrolls the list to its top. If it is not scrolled down, the tap does
                    // nothing.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(0);
                    } else {
                        if (headerHidden) {
                            appBarLayout.setExpanded(true, true);
                            ((RankingListFragment) pagerAdapter.getItem(0)).scrollToTop();
                        }
                    }
                    break;
                case R.id.special_list_item_iv:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.popular_list_item_iv:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.share_layout:
                    // Uses the rankingId cached by bindRankingPage, so an id of abc produces the
                    // fragment path /rank3/abc/global after the fixed base.
                    String shareUrl = "https://web.app.example/share-wx/#" + String.format("/rank3/%s/global", rankingId);
                    String title = getString(R.string.app_name_colon_format, rankingTitle);
                    String content = rankingSummary;
                    String photoUrl = categoryPicUrl;

                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTitle(title)
                            .setTargetUrl(shareUrl)
                            .setContent(content)
                            .setPhotoUrl(photoUrl);
                    new ShareDialog(BrandRankingCardActivity.this, builder.create());
                    break;
                case R.id.collect_layout:
                    // A user who is not logged in is sent to LoginActivity with the tapped view,
                    // and no collect request is made.
                    if (!isLoggedIn()) {
                        LoginActivity.start(BrandRankingCardActivity.this, v);
                    } else {
                        // Chooses the request from the current starred flag, which the two
                        // callbacks keep in step after each successful call.
                        if (rankingPage.isStared()) {
                            uncollectRanking(rankingPage.getRankingId());
                        } else {
                            collectRanking(rankingPage.getRankingId());
                        }
                    }
                    break;
                case R.id.feedback_layout:
                    RankingFeedbackActivity.start(BrandRankingCardActivity.this, rankingPage.getRankingId(), 3);
                    break;
                case R.id.ranking_action_btn:
                    // Acts only on the first page. It gathers the brand of every global item in
                    // list order and passes null as the third argument.
                    if (viewPager.getCurrentItem() == 0) {
                        List<Brand> brands = new ArrayList<>();
                        for (GlobalItem item : rankingPage.getRankingGlobals()) {
                            brands.add(item.getBrand());
                        }
                        RecommendedGoodPriceActivity.start(BrandRankingCardActivity.this, rankingPage.getRankingId(), null, brands);
                    }
                    break;
            }
        }
    };


    /**
     * Serves a fixed list of fragments built in initPager; a null list reports zero pages.
     */
    class RankingPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        RankingPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * The bundle becomes the intent extras, and initPager hands that same bundle to all three
     * fragments as their arguments.
     */
    public static void start(Context context, String rankingId, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("rankingId", rankingId);
        bundle.putString("categoryId", categoryId);
        launch(context, bundle, BrandRankingCardActivity.class);
    }


    private void collectRanking(String rankingId) {
        ApiClient.getInstance().collect(rankingId, 3, collectCallback);
    }

    /**
     * Swaps which of the two header labels is visible, so exactly one of them shows at any time.
     */
    private void toggleBackToTop(boolean show) {
        if (show) {
            comprehensiveTv.setVisibility(View.GONE);
            backToTopTv.setVisibility(View.VISIBLE);
        } else {
            comprehensiveTv.setVisibility(View.VISIBLE);
            backToTopTv.setVisibility(View.GONE);
        }
    }

    private void uncollectRanking(String rankingId) {
        ApiClient.getInstance().uncollect(rankingId, 3, uncollectCallback);
    }

    /**
     * All clickable views share one listener that dispatches on view id. Share, collect and
     * feedback start disabled until bindRankingPage enables them.
     */
    private void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        comprehensiveLayout = (RelativeLayout) findViewById(R.id.comprehensive_list_item_layout);
        comprehensiveTv = (TextView) findViewById(R.id.comprehensive_list_item_iv);
        specialTv = (TextView) findViewById(R.id.special_list_item_iv);
        popularTv = (TextView) findViewById(R.id.popular_list_item_iv);
        backToTopTv = (TextView) findViewById(R.id.back_to_top_tv);

        comprehensiveLayout.setOnClickListener(clickListener);
        specialTv.setOnClickListener(clickListener);
        popularTv.setOnClickListener(clickListener);

        bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
        bottomClickLayout = (LinearLayout) findViewById(R.id.bottom_click_layout);
        shareLayout = (FrameLayout) findViewById(R.id.share_layout);
        collectLayout = (FrameLayout) findViewById(R.id.collect_layout);
        collectBtn = (TextView) findViewById(R.id.collect_btn);
        feedbackLayout = (FrameLayout) findViewById(R.id.feedback_layout);

        shareLayout.setOnClickListener(clickListener);
        collectLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        shareLayout.setEnabled(false);
        collectLayout.setEnabled(false);
        feedbackLayout.setEnabled(false);

        rankingActionBtn = (ImageView) findViewById(R.id.ranking_action_btn);
        rankingActionBtn.setOnClickListener(clickListener);

        TextView backTv = (TextView) findViewById(R.id.back_tv);
        backTv.setOnClickListener(clickListener);
    }

    /**
     * One extras Bundle object is shared as the arguments of all three fragments.
     */
    private void initPager() {
        Bundle bundle = getIntent().getExtras();

        RankingListFragment rankingListFragment = new RankingListFragment();
        SpecialListFragment specialListFragment = new SpecialListFragment();
        PopularListFragment popularListFragment = new PopularListFragment();

        rankingListFragment.setArguments(bundle);
        rankingListFragment.setRankingListListener(rankingListListener);
        specialListFragment.setArguments(bundle);
        popularListFragment.setArguments(bundle);

        viewPager = (NotScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(pageChangeListener);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(rankingListFragment);
        fragments.add(specialListFragment);
        fragments.add(popularListFragment);
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not recreate them or their loaded data.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Called directly to style the header for the initial page, rather than waiting for a
        // page-change event.
        updateTabs(0);
    }

    /**
     * 绑定榜单数据
     *
     * @param rankingPage
     */
    public void bindRankingPage(RankingGlobalPage rankingPage) {
        // Also drives the bottom bar for whichever tab is showing when the data arrives.
        this.rankingPage = rankingPage;
        updateBottomBar(viewPager.getCurrentItem(), rankingPage);
        if (rankingPage.isStared()) {
            collectBtn.setSelected(true);
            collectBtn.setText(R.string.have_collected);
        } else {
            collectBtn.setSelected(false);
            collectBtn.setText(R.string.collection);
        }
        shareLayout.setEnabled(true);
        collectLayout.setEnabled(true);
        feedbackLayout.setEnabled(true);

        // Cached into fields so the share branch builds its parameters from these values alone.
        rankingId = this.rankingPage.getRankingId();
        categoryPicUrl = this.rankingPage.getCategoryPicUrl();
        rankingSummary = this.rankingPage.getSummary();
        rankingTitle = this.rankingPage.getTitle();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation reverses the pair used in onCreate.
        overridePendingTransition(R.anim.scale_in_500, R.anim.bottom_out_500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to QqManager, whatever the request code.
        QqManager.getInstance(getApplicationContext()).handleActivityResult(this, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the opening animation applies to this launch.
        overridePendingTransition(R.anim.bottom_in_500, R.anim.scale_out_500);
        initStatusBar(false, R.color.C_001226);
        setContentView(R.layout.activity_brand_ranking_card);
        initViews();
        initPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests under this activity's tag, removes the RankingGlobalPage entry from
        // MemoryDataCenter and detaches the page listener.
        ApiClient.getInstance().cancel(requestTag);
        MemoryDataCenter.getInstance().remove("RankingGlobalPage");
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * Runs on the main thread. Type 19 sends a share behavior record and a share count for the
     * cached rankingId; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        switch (event.getType()) {
            case 19:
                ApiClient.getInstance().addBehaviorRecord(rankingId, 3, "share", shareCallback);
                ApiClient.getInstance().recordShare(3, rankingId);
                break;
            default:
                break;
        }
    }

    private ResponseCallback<AddBehaviorRecordResponse> shareCallback = new ResponseCallback<AddBehaviorRecordResponse>() {
        @Override
        public void onSuccess(AddBehaviorRecordResponse response) {
            // The toast is shown only while the page is alive. When the response reports an award,
            // 10 is passed as the format argument of the coin message.
            if (!isPageDestroyed()) {
                if (response != null && response.isAward()) {
                    showFormatToast(R.string.share_get_coin, 10);
                } else {
                    showToast(R.string.share_success);
                }
            }
        }

        @Override
        public void onError(ApiError apiError) {
            // 行为记录失败时仍提示分享成功
            showToast(R.string.share_success);
        }

    };
}
