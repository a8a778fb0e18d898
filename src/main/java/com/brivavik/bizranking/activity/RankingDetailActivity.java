/*
 * Shows one ranking on a screen of four tabbed pages held in a pager that the tabs drive, with a
 * toolbar, a bottom bar for share, collect and feedback, a category-explain overlay and an inline
 * video player. Static launchers pack rankingId, brandId or categoryId and an enter type into the
 * intent extras. onCreate binds the views, hands those same extras to every page as arguments, and
 * sizes the player. When ranking data arrives through the public bindGlobalPage or bindVotePage,
 * the fields that sharing and collecting read are filled and one read is recorded. Event-bus
 * loop-back events trigger share recording and video playback, and onPause cancels requests tagged
 * with this class name and releases video.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.x;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.fragment.ComprehensiveFragment;
import com.brivavik.bizranking.fragment.PopularListFragment;
import com.brivavik.bizranking.fragment.SpecialListFragment;
import com.brivavik.bizranking.fragment.WikiFragment;
import com.brivavik.bizranking.fragment.CategoryExplainFragment;
import com.brivavik.bizranking.handler.ActivityResultDispatcher;
import com.brivavik.bizranking.event.LoopBackEvent;
import com.brivavik.bizranking.network.api.ApiCallback;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.exception.ApiException;
import com.brivavik.bizranking.network.bean.RankingCategoryExplain;
import com.brivavik.bizranking.network.bean.RankingGlobalPage;
import com.brivavik.bizranking.network.bean.RankingVotePage;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetCategoryExplainResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.MemoryDataCenter;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.NotScrollViewPager;
import com.brivavik.bizranking.widget.videoPlayer.BizrankingVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ranking Detail Screen
 *
 */
public class RankingDetailActivity extends BaseActivity {

    /**
     * The class name serves as the request tag, so loadCategoryExplain requests can be cancelled
     * in bulk by onPause.
     */
    private final String tag = this.getClass().getName();
    /**
     * The pager holds these fragments in a fixed order: 0 comprehensive, 1 special, 2 popular, 3
     * wiki. Every tab handler and onPageSelected relies on these indexes.
     */
    private Fragment comprehensiveFragment, specialFragment, popularFragment, wikiFragment;
    private TextView comprehensiveTabView, specialTabView, popularTabView, wikiTabView, titleView;
    private NotScrollViewPager viewPager;
    private RankingGlobalPage rankingPage;
    private TextView topShareView,collectBtn;
    private RelativeLayout explainView;
    private ImageView explainBtn,actionButton;
    /**
     * comprehensiveSelected lets a second tap on tab 0 scroll it to the top. backToTopVisible
     * mirrors showBackToTop and hideBackToTop. hasProductSets is cached by updateActionButton so
     * onPageSelected can redo the same decision without the page object.
     */
    private boolean comprehensiveSelected, backToTopVisible, hasProductSets;
    private Bundle extras;
    private AppBarLayout appBarLayout;
    private RelativeLayout backToTopLayout;
    private LinearLayout bottomClickLayout;
    private FrameLayout bottomLayout;
    private FrameLayout shareLayout, collectLayout, feedbackLayout;
    private RelativeLayout playerLayout;
    private BizrankingVideoPlayer videoPlayer;
    /**
     * rankingId starts from the extras and is overwritten by either bind method. categoryPicUrl,
     * summary and rankingTitle stay null until a bind call, and the share handler reads them.
     */
    private String brandId, rankingId, categoryId, categoryPicUrl, summary, rankingTitle;
    /**
     * 1 opens on tab 0 and 2 opens on tab 2. A missing key falls back to 1 in bindViews.
     */
    private int enterType;
    /**
     * Guards recordReadOnce so that repeated bind calls send the "read" behaviour only once per
     * activity instance.
     */
    private boolean readRecorded = false;

    /**
     * Always uses enter type 1, so the screen opens on the comprehensive tab with the brand id
     * passed along to every page.
     */
    public static void openByRanking(Activity activity, String rankingId, String brandId){
        Bundle extras = new Bundle();
        extras.putSerializable("rankingId", rankingId);
        extras.putSerializable("brandId", brandId);
        extras.putInt("enter_type", 1);
        startPage(activity, extras, RankingDetailActivity.class);
    }

    /**
     * Passes the caller's enter type through unchanged. bindViews and setupPager react only to 1
     * and 2.
     */
    public static void openByCategory(Activity activity, String rankingId, String categoryId, int enterType){
        Bundle extras = new Bundle();
        extras.putSerializable("rankingId", rankingId);
        extras.putSerializable("categoryId", categoryId);
        extras.putInt("enter_type",enterType);
        startPage(activity, extras, RankingDetailActivity.class);
    }

    /**
     * Puts no enter_type key, so bindViews reads its default of 1 and the comprehensive tab opens.
     */
    public static void launch(Context context, String rankingId, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rankingId", rankingId);
        bundle.putSerializable("categoryId", categoryId);
        startPage(context, bundle, RankingDetailActivity.class);
    }

    /**
     * Fixes the enter type at 1 and forwards the request code, so the caller can receive a result.
     */
    public static void launchWithType(Context context, String rankingId, String categoryId,int requestCode) {
        launchWithTypeAndRequest(context,rankingId,categoryId, 1,requestCode);
    }

    public static void launchWithTypeAndRequest(Context context, String rankingId, String categoryId,int enterType,int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rankingId", rankingId);
        bundle.putSerializable("categoryId", categoryId);
        bundle.putInt("enter_type",enterType);
        startPage(context, bundle, RankingDetailActivity.class,requestCode);
    }

    /**
     * Builds the explain dialog with the server's explain object as its argument. The dialog is
     * shown only while the inherited isPaused flag is false; a response that arrives while paused
     * is simply dropped.
     */
    private void showCategoryExplain(RankingCategoryExplain explain) {
        CategoryExplainFragment explainFragment = new CategoryExplainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("explainContent",explain);
        explainFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!((BaseActivity) this).isPaused) {
            explainFragment.show(fragmentManager, "CategoryExplainFragment");
        }
    }

    /**
     * A null response and any error are both ignored, so a failed explain load shows nothing to
     * the user.
     */
    private ApiCallback<GetCategoryExplainResponse> explainCallback = new ApiCallback<GetCategoryExplainResponse>() {
        @Override
        public void onSuccess(GetCategoryExplainResponse response) {
            if (response!=null){
                showCategoryExplain(response.getCategoryExplain());
            }
        }

        @Override
        public void onError(ApiException e) {
        }
    };

    private void setTitle2(String title){
        titleView.setText(title);
    }

    /**
     * Forwards the type and ranking id to ApiClient.report. onLoopBack calls it with type 3 after
     * a share.
     */
    private void reportEvent(String rankingId,int type){
        ApiClient.getInstance().report(type,rankingId);
    }

    public static void openByRankingAndCategory(Activity activity,
                                                String rankingId,String categoryId){
        openByCategory(activity,rankingId,categoryId, 1);
    }

    /**
     * Makes the player area visible before loading the URL, so playback starts in an already shown
     * container.
     */
    private void playVideo(String videoUrl){
        playerLayout.setVisibility(View.VISIBLE);
        videoPlayer.setUp(videoUrl, 1, "");
        videoPlayer.startPlay();
    }

    /**
     * The toast depends on the outcome. An awarded "read" shows the read award with 5, and an
     * awarded "share" shows the share award with 10. A share without an award, or one whose
     * request fails, still shows plain share success. A read without an award, or one that fails,
     * shows nothing.
     */
    private void recordBehavior(String rankingId,final String action){
        ApiClient.getInstance().addBehaviorRecord(rankingId, 3, action, new ApiCallback<AddBehaviorRecordResponse>() {
            @Override
            public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
                if (addBehaviorRecordResponse != null && addBehaviorRecordResponse.isAward()) {
                    if (action.equals("read")){
                        showAwardToast(R.string.read_ranking, 5);
                    } else if (action.equals("share")) {
                        showAwardToast(R.string.share_get_coin, 10);
                    }
                } else if (action.equals("share")) {
                    showToast(R.string.share_success);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (action.equals("share")) {
                    showToast(R.string.share_success);
                }
            }
        });
    }

    /**
     * Releases every JCVideoPlayer instance before hiding the container, so audio stops along with
     * the view.
     */
    private View.OnClickListener playerBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.player_back_iv:
                    JCVideoPlayer.releaseAllVideos();
                    playerLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * The floating product button appears only when tab 0 is current and the ranking has product
     * sets. The bottom click row then gets a 104 dp right margin to leave room for it; otherwise
     * the margin returns to 0. The flag is stored so later page switches can repeat this check.
     */
    private void updateActionButton(boolean hasProductSets){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomClickLayout.getLayoutParams();
        this.hasProductSets = hasProductSets;
        if (viewPager.getCurrentItem() == 0 && hasProductSets) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setImageResource(R.drawable.ranking_icon_float_btn_product_264_selector);
            layoutParams.setMargins(0, 0, PlatformUtil.dip2px(104), 0);
        }else {
            actionButton.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * One listener serves every tab, bottom-bar, explain and action view, dispatching on the view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_share_tv:
                case R.id.share_layout:
                    // Sharing reads the fields filled by the bind methods. Both share views start
                    // disabled in bindViews and are enabled only by a bind call, so these fields
                    // are set before a share can be started.
                    String shareUrl = "https://zone.share.example/wx/#!/ranking-view/" + rankingId;
                    String shareTitle = "示例榜单: " + rankingTitle;
                    String shareDesc = summary;
                    String shareImageUrl = categoryPicUrl;
                    ShareParams shareParam = new ShareParams.Builder()
                            .setTitle(shareTitle)
                            .setTargetUrl(shareUrl)
                            .setContent(shareDesc)
                            .setPhotoUrl(shareImageUrl)
                            .create();
                    ShareDialog dialog = new ShareDialog(RankingDetailActivity.this, shareParam);
                    break;
                // Guests are sent to login. Otherwise collect or uncollect is chosen from the
                // page's stared flag. collect_layout is enabled only in bindGlobalPage, so
                // rankingPage is set whenever this branch can run.
                case R.id.collect_layout:
                    if (!isLoggedIn()) {
                        LoginActivity.start(RankingDetailActivity.this, v);
                    } else {
                        if (rankingPage.isStared()) {
                            uncollectRanking(rankingPage.getRankingId());
                        } else {
                            collectRanking(rankingPage.getRankingId());
                        }
                    }
                    break;
                // Like collect_layout, feedback_layout is enabled only by bindGlobalPage, so
                // rankingPage is available here.
                case R.id.feedback_layout:
                    RankingFeedbackActivity.start(RankingDetailActivity.this, rankingPage.getRankingId(), 3, v);
                    break;
                // There is no break after this case, so pressing the explain button also runs the
                // explain_view case below. The overlay hides and the "read" preference is saved in
                // the same tap.
                case R.id.explain_btn_iv:
                    if(!TextUtils.isEmpty(rankingId)){
                        loadCategoryExplain(rankingId);
                    }
                // Persisting the flag stops both bind methods from showing the overlay again on
                // later visits.
                case R.id.explain_view:
                    explainView.setVisibility(View.GONE);
                    BizrankingPreHelper.putReadCategoryExplain(true);
                    break;
                // On the first tap the selection moves to tab 0, and the back-to-top bar is
                // restored to its remembered visibility. A repeat tap while back-to-top is showing
                // instead expands the app bar and scrolls the comprehensive list up. Either way
                // page 0 becomes current.
                case R.id.comprehensive_list_item_layout:
                    if(!comprehensiveSelected){
                        setComprehensiveSelected(true);
                        setSpecialSelected(false);
                        setPopularSelected(false);
                        setWikiSelected(false);
                        if(!backToTopVisible) {
                            backToTopLayout.setVisibility(View.GONE);
                        }else{
                            backToTopLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(backToTopVisible) {
                            appBarLayout.setExpanded(true,true);
                            ((ComprehensiveFragment)comprehensiveFragment).scrollToTop();
                        }
                    }
                    viewPager.setCurrentItem(0);
                    break;
                // The other tabs always hide back-to-top, because that bar belongs only to the
                // comprehensive list.
                case R.id.special_list_item_iv:
                    setComprehensiveSelected(false);
                    setSpecialSelected(true);
                    setPopularSelected(false);
                    setWikiSelected(false);
                    backToTopLayout.setVisibility(View.GONE);
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.popular_list_item_iv:
                    setComprehensiveSelected(false);
                    setSpecialSelected(false);
                    setPopularSelected(true);
                    setWikiSelected(false);
                    backToTopLayout.setVisibility(View.GONE);
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.wiki_item_iv:
                    setComprehensiveSelected(false);
                    setSpecialSelected(false);
                    setPopularSelected(false);
                    setWikiSelected(true);
                    backToTopLayout.setVisibility(View.GONE);
                    viewPager.setCurrentItem(3);
                    break;
                // The action button opens product-set creation only when the comprehensive page is
                // current.
                case R.id.ranking_action_btn:
                   if (viewPager.getCurrentItem()==0){
                       NewProductSetActivity.start(RankingDetailActivity.this,rankingPage.getRankingId(),
                               "", 0);
                   }
                    break;
            }
        }
    };

    /**
     * Unlike the other three setters, this one leaves the enabled state alone and records the flag
     * that the tab handler reads. This is why a repeat tap on tab 0 still arrives and can trigger
     * scroll-to-top.
     */
    private void setComprehensiveSelected(boolean edit){
        comprehensiveTabView.setSelected(edit);
        comprehensiveSelected = edit;
    }

    /**
     * Disabling the selected tab makes a repeat tap on it do nothing; deselecting it enables it
     * again. The popular and wiki setters follow the same rule.
     */
    private void setSpecialSelected(boolean edit){
        specialTabView.setSelected(edit);
        specialTabView.setEnabled(!edit);
    }

    private void setPopularSelected(boolean edit){
        popularTabView.setSelected(edit);
        popularTabView.setEnabled(!edit);
    }

    private void setWikiSelected(boolean edit){
        wikiTabView.setSelected(edit);
        wikiTabView.setEnabled(!edit);
    }

    private void recordReadOnce(String rankingId){
        if(!readRecorded){
            readRecorded = true;
            recordBehavior(rankingId, "read");
        }
    }

    /**
     * The request carries the class-name tag, which lets onPause cancel it before explainCallback
     * could fire.
     */
    private void loadCategoryExplain(String rankingId) {
        ApiClient.getInstance().getCategoryExplain(rankingId,tag, explainCallback);
    }

    /**
     * On success the local page model and the button change together, so the next tap on
     * collect_layout picks uncollect. A failure shows the server's message and changes nothing.
     */
    private ApiCallback<VoidResponse> collectCallback = new ApiCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse voidResponse) {
            RankingDetailActivity.this.showToast(R.string.collect_success);
            rankingPage.setStared(true);
            collectBtn.setSelected(true);
            collectBtn.setText(R.string.have_collected);
        }

        @Override
        public void onError(ApiException e) {
            RankingDetailActivity.this.showToast(e.getMessage());
        }
    };

    /**
     * This mirrors collectCallback: on success the stared flag is cleared and the button goes back
     * to the "collection" label.
     */
    private ApiCallback<VoidResponse> uncollectCallback = new ApiCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse voidResponse) {
            RankingDetailActivity.this.showToast(R.string.uncollect_success);
            rankingPage.setStared(false);
            collectBtn.setSelected(false);
            collectBtn.setText(R.string.collection);
        }

        @Override
        public void onError(ApiException e) {
            RankingDetailActivity.this.showToast(e.getMessage());
        }
    };

    private void collectRanking(String rankingId) {
        ApiClient.getInstance().collectTarget(rankingId, 3, collectCallback);
    }

    private void uncollectRanking(String rankingId) {
        ApiClient.getInstance().uncollectTarget(rankingId, 3, uncollectCallback);
    }

    /**
     * bindViews must run before setupPager, because it reads the extras and ids that setupPager
     * hands to the fragments. setupPlayer must run before onResume, which hides playerLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ranking_detail);
        overridePendingTransition(R.anim.right_in,R.anim.hold);
        bindViews();
        setupPager();
        setupPlayer();
    }

    /**
     * Share, collect and feedback start disabled and stay that way until a bind method supplies
     * ranking data.
     */
    private void bindViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        RelativeLayout comprehensiveLayout = (RelativeLayout) findViewById(R.id.comprehensive_list_item_layout);
        backToTopLayout = (RelativeLayout) findViewById(R.id.back_to_top_layout);
        comprehensiveTabView = (TextView) findViewById(R.id.comprehensive_list_item_iv);
        specialTabView = (TextView) findViewById(R.id.special_list_item_iv);
        popularTabView = (TextView) findViewById(R.id.popular_list_item_iv);
        wikiTabView = (TextView) findViewById(R.id.wiki_item_iv);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(navBackListener);
        topShareView = (TextView) findViewById(R.id.top_share_tv);
        explainBtn = (ImageView) findViewById(R.id.explain_btn_iv);
        explainView = (RelativeLayout) findViewById(R.id.explain_view);
        topShareView.setOnClickListener(clickListener);
        explainBtn.setOnClickListener(clickListener);
        explainView.setOnClickListener(clickListener);
        topShareView.setEnabled(false);
        titleView = (TextView) findViewById(R.id.title_tv);
        comprehensiveLayout.setOnClickListener(clickListener);
        specialTabView.setOnClickListener(clickListener);
        popularTabView.setOnClickListener(clickListener);
        wikiTabView.setOnClickListener(clickListener);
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
        backToTopVisible = false;
        extras = getIntent().getExtras();
        if(extras != null){
            enterType = extras.getInt("enter_type", 1);
        }else{
            enterType = 1;
        }
        // Only enter types 1 and 2 change the tab selection here; any other value leaves every tab
        // as the layout defines it. setupPager repeats this choice once the pager exists.
        if(enterType == 1){
            setComprehensiveSelected(true);
            comprehensiveSelected = true;
        }else if(enterType == 2){
            setPopularSelected(true);
            comprehensiveSelected = false;
        }
        brandId = extras.getString("brandId");
        rankingId = extras.getString("rankingId");
        categoryId = extras.getString("categoryId");
        actionButton = (ImageView) findViewById(R.id.ranking_action_btn);
        actionButton.setOnClickListener(clickListener);
    }

    /**
     * All four fragments receive the same extras Bundle instance as their arguments. Freshly
     * created fragments have no arguments, so the setArguments branch runs each time.
     */
    private void setupPager() {
        comprehensiveFragment = new ComprehensiveFragment();
        specialFragment = new SpecialListFragment();
        wikiFragment = new WikiFragment();
        popularFragment = new PopularListFragment();
        // These values were read from this same bundle in bindViews, so writing back non-empty
        // ones leaves its contents unchanged.
        if(!TextUtils.isEmpty(brandId)) {
            extras.putString("brandId", brandId);
        }
        if(!TextUtils.isEmpty(rankingId)) {
            extras.putString("rankingId", rankingId);
        }
        if(!TextUtils.isEmpty(categoryId)) {
            extras.putString("categoryId", categoryId);
        }
        if(comprehensiveFragment.getArguments() == null) {
            comprehensiveFragment.setArguments(extras);
        }else{
            comprehensiveFragment.getArguments().putAll(extras);
        }
        if(specialFragment.getArguments() == null) {
            specialFragment.setArguments(extras);
        }else{
            specialFragment.getArguments().putAll(extras);
        }
        if(popularFragment.getArguments() == null) {
            popularFragment.setArguments(extras);
        }else{
            popularFragment.getArguments().putAll(extras);
        }
        if(wikiFragment.getArguments() == null) {
            wikiFragment.setArguments(extras);
        }else{
            wikiFragment.getArguments().putAll(extras);
        }
        viewPager = (NotScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(pageChangeListener);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(comprehensiveFragment);
        fragmentList.add(specialFragment);
        fragmentList.add(popularFragment);
        fragmentList.add(wikiFragment);
        // A limit of 4, the page count, keeps every page alive: from page 0, pages 1 to 3 all lie
        // within the limit, so switching tabs never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        RankingPagerAdapter adapter = new RankingPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // This picks the start page to match the tab highlight: enter type 1 opens page 0 and
        // enter type 2 opens page 2.
        if(enterType == 1) {
            setComprehensiveSelected(true);
            setSpecialSelected(false);
            setPopularSelected(false);
            setWikiSelected(false);
            viewPager.setCurrentItem(0);
        }else if(enterType == 2) {
            setPopularSelected(true);
            setComprehensiveSelected(false);
            setSpecialSelected(false);
            setWikiSelected(false);
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * The player height is 0.5625 of the first screen metric, which is a 16:9 box. For example,
     * 1080 gives (int) 607.5, which is 607.
     */
    private void setupPlayer(){
        playerLayout = (RelativeLayout) findViewById(R.id.player_layout);
        ImageView closeButton = (ImageView) findViewById(R.id.player_back_iv);
        closeButton.setOnClickListener(playerBackListener);
        int[] screenSize = PlatformUtil.getScreenDisplayMetrics();
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.
                LayoutParams(screenSize[0],(int)(screenSize[0] * 0.5625f));
        playerLayout.setLayoutParams(params);
        videoPlayer = (BizrankingVideoPlayer) findViewById(R.id.player);
    }

    /**
     * Stores the page for collect and feedback, shows the bottom bar only when page 0 is current,
     * and syncs the collect button with the stared flag. It then enables all four actions and
     * copies out the fields that sharing reads.
     */
    public void bindGlobalPage(RankingGlobalPage globalPage) {
        rankingPage = globalPage;
        setTitle2(globalPage.getTitle());
        updateActionButton(globalPage.isHasProductSets());
        if(viewPager.getCurrentItem()==0) {
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            bottomLayout.setVisibility(View.GONE);
        }
        if (globalPage.isStared()) {
            collectBtn.setSelected(true);
            collectBtn.setText(R.string.have_collected);
        } else {
            collectBtn.setSelected(false);
            collectBtn.setText(R.string.collection);
        }
        topShareView.setEnabled(true);
        shareLayout.setEnabled(true);
        collectLayout.setEnabled(true);
        feedbackLayout.setEnabled(true);
        // The server's ranking id replaces the one from the extras, so later share, explain and
        // behaviour calls use it.
        rankingId = rankingPage.getRankingId();
        categoryPicUrl = rankingPage.getCategoryPicUrl();
        summary = rankingPage.getSummary();
        rankingTitle = rankingPage.getTitle();
        // The button appears whenever the ranking has an explanation. The full overlay appears
        // only until the user has dismissed it once, as recorded by the preference.
        if (rankingPage.isHasCategoryExplain()) {
            explainBtn.setVisibility(View.VISIBLE);
            if (!BizrankingPreHelper.getReadCategoryExplain()) {
                explainView.setVisibility(View.VISIBLE);
            }
        } else {
            explainBtn.setVisibility(View.GONE);
            explainView.setVisibility(View.GONE);
        }
        // Only the first bind call, from either bind method, sends the read behaviour.
        recordReadOnce(rankingId);
    }

    /**
     * Unlike bindGlobalPage, this does not store a page model or enable the bottom-bar actions.
     * Only the top share view becomes usable, and collect and feedback stay as they were.
     */
    public void bindVotePage(RankingVotePage votePage){
        setTitle2(votePage.getTitle());
        topShareView.setEnabled(true);
        rankingId = votePage.getRankingId();
        categoryPicUrl = votePage.getCategoryPicUrl();
        summary = votePage.getSummary();
        rankingTitle = votePage.getTitle();
        if (votePage.isHasCategoryExplain()) {
            explainBtn.setVisibility(View.VISIBLE);
            if (!BizrankingPreHelper.getReadCategoryExplain()) {
                explainView.setVisibility(View.VISIBLE);
            }
        } else {
            explainBtn.setVisibility(View.GONE);
            explainView.setVisibility(View.GONE);
        }
        recordReadOnce(rankingId);
    }

    /**
     * When the inherited shouldOpenMainPage flag is set, the main page is started before this
     * screen finishes.
     */
    private View.OnClickListener navBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(shouldOpenMainPage){
                MainPageActivity.startMainPage(RankingDetailActivity.this);
            }
            finish();
        }
    };

    /**
     * Serves the pager from the fixed fragment list by position.
     */
    class RankingPagerAdapter extends x {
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
            // A null list reports zero pages rather than failing.
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * The exit transition is set after super.finish so that it replaces the default closing
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_out);
    }

    private ViewPager.f_2 pageChangeListener = new ViewPager.f_2() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Repeats the logic of updateActionButton using the cached hasProductSets. It also shows
        // the bottom bar only on page 0, which keeps both in step whenever a tab changes the
        // current item.
        @Override
        public void onPageSelected(int position) {
            if(position == 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }else{
                bottomLayout.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomClickLayout.getLayoutParams();
            if (position == 0&&hasProductSets) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setImageResource(R.drawable.ranking_icon_float_btn_product_264_selector);
                layoutParams.setMargins(0, 0, PlatformUtil.dip2px(104), 0);
            }else {
                actionButton.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The flag is kept so that returning to tab 0 restores the bar's visibility.
     */
    public void showBackToTop(){
        backToTopVisible = true;
        backToTopLayout.setVisibility(View.VISIBLE);
    }

    public void hideBackToTop(){
        backToTopVisible = false;
        backToTopLayout.setVisibility(View.GONE);
    }

    /**
     * The player area is hidden on every resume, because onPause has already released the video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        playerLayout.setVisibility(View.GONE);
    }

    /**
     * Every result goes to the dispatcher with its intent data, whatever the request or result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance(getApplicationContext()).handleResult(this, data);
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress() returns true the back press is consumed and the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Unregistering from the bus balances the register call in onCreate, so no event arrives after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    /**
     * Runs on the main thread, so the view changes inside playVideo and the dialog are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(LoopBackEvent loopBackEvent){
        int type = loopBackEvent.getType();
        // Type 26 records a share behaviour, which triggers the toast logic in recordBehavior, and
        // reports event type 3 for the current ranking id.
        if (type == 26) {
            recordBehavior(rankingId, "share");
            reportEvent(rankingId, 3);
        }else if(type == 32){
            // Type 32 carries a JSON string with a videoUrl key. Malformed JSON or a missing key
            // throws JSONException, which is printed, and nothing plays.
            String bodyStr = (String) loopBackEvent.getData();
            try {
                JSONObject jObject = new JSONObject(bodyStr);
                final String videoUrl = jObject.getString("videoUrl");
                // On a mobile network the user must confirm first, and only the positive button
                // starts playback. Other networks play at once.
                if (PlatformUtil.isMobileNetWork()){
                    DialogUtil.createBtnDialog(this,null,
                            getString(R.string.play_video_in_mobile_network),
                            getString(R.string.still_play),getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            playVideo(videoUrl);
                                            break;
                                    }
                                }
                            }).show();
                }else{
                    playVideo(videoUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling the tagged requests stops explainCallback from firing after the screen leaves the
     * foreground. The "RankingGlobalPage" entry is also dropped from the in-memory data centre on
     * each pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        ApiClient.getInstance().cancelRequests(tag);
        JCVideoPlayer.releaseAllVideos();
        MemoryDataCenter.getInstance().remove("RankingGlobalPage");
    }
}
