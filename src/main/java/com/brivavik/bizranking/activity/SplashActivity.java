/*
 * Runs the launch screen: it asks for privacy consent, checks for root, initializes app data and
 * push topics, then decides whether to show a splash ad before opening the main page. onCreate
 * shows the privacy dialog, the root warning, or calls initAppData directly; the dialogs reach
 * initAppData through onPrivacyAccepted. initAppData ends by scheduling decideSplashAd one second
 * later. decideSplashAd chooses a stored ad image with a countdown, the SplashAd SDK, or goes
 * straight to the main page. The countdown fields, adDismissed and splashAd are state shared
 * between the ad callbacks and onPause, onResume and onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.window.layout.WindowMetricsCalculator;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.entity.CategoryVersion;
import com.brivavik.bizranking.database.entity.ClickRecord;
import com.brivavik.bizranking.database.entity.PageReadRecord2;
import com.brivavik.bizranking.database.user.EventTracingClickRecordRepository;
import com.brivavik.bizranking.database.user.PageReadRecordRepository;
import com.brivavik.bizranking.database.user.ThirdCategoryRepository;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.PrivacyPolicyDialog;
import com.brivavik.bizranking.dialog.PrivacySecondConfirmDialog;
import com.brivavik.bizranking.dialog.RootWarningDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.AdRequests;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.API.PlatformGoodsService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RecommendationRequests;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    /**
     * Page name sent with the event record written when the stored ad image is clicked.
     */
    public static final String PAGE_NAME = "闪屏页";

    /**
     * Used both before decideSplashAd runs and again before a stored ad is shown, so a stored ad
     * is picked about two seconds after initAppData schedules the decision.
     */
    private static final int SPLASH_DELAY_MS = 1000;

    /**
     * Seconds left on the skip button. showLaunchAd replaces the default 3 with the ad's own
     * nonzero seconds, and CountdownHandler counts it down to 0.
     */
    int countdownSeconds = 3;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Shared by onResume, onPause and onAdClosed. While the activity is resumed it is true, so a
     * closing ad opens the main page at once. If the ad closes while the activity is paused, it is
     * only set true, and the next onResume opens the main page instead.
     */
    private boolean adDismissed;

    private SplashAd splashAd;

    private RelativeLayout adLayout;

    CImageView adImage;

    RelativeLayout skipAdLayout;

    TextView skipAdText;

    private CountdownHandler countdownHandler;

    private LinearLayout thirdPartyAdLayout;
    private FrameLayout thirdPartyAdContainer;

    /**
     * Receives one empty message per timer tick on the looper of the thread that created it in
     * startCountdown, so the views are updated there rather than on the Timer thread. Each tick
     * lowers countdownSeconds and refreshes the skip text. At 0 it stops the timer and opens the
     * main page: with 3 seconds the text shows 2, 1, 0, and the page opens on the third tick.
     */
    @SuppressLint("HandlerLeak")
    private class CountdownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            SplashActivity.this.countdownSeconds--;
            skipAdText.setText(getString(R.string.skip_ad, String.valueOf(countdownSeconds)));
            if (countdownSeconds == 0) {
                stopCountdown();
                openMainPage();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Callback for the stored ad's image load. On success it shows the skip button with the
     * current seconds, starts the countdown, and makes the image clickable. On failure it goes
     * straight to the main page. It keeps the activity and the ad so that AdClickListener can
     * reach both.
     */
    static class AdLoadListener implements ImageLoader.OnLoadListener {
        final SplashActivity activity;
        final AD ad;

        AdLoadListener(SplashActivity activity, AD ad) {
            this.activity = activity;
            this.ad = ad;
        }

        @Override
        public void onSuccess() {
            activity.skipAdText.setText(activity.getString(R.string.skip_ad, String.valueOf(activity.countdownSeconds)));
            activity.skipAdLayout.setVisibility(View.VISIBLE);

            activity.startCountdown();

            activity.adImage.setOnClickListener(new AdClickListener(this));
        }

        @Override
        public void onFail() {
            activity.openMainPage();
        }
    }

    /**
     * A click on the ad records an event carrying the ad's target type and id. It then posts the
     * AD as a sticky event, which EventBus keeps for subscribers that register later. Finally it
     * stops the countdown and opens the main page.
     */
    static class AdClickListener implements View.OnClickListener {
        final AdLoadListener adLoadListener;

        AdClickListener(AdLoadListener adLoadListener) {
            this.adLoadListener = adLoadListener;
        }

        @Override
        public void onClick(View view) {
            EventTraceRecordManager.putRecordToDB(SplashActivity.PAGE_NAME, "闪屏页链接点击", adLoadListener.activity.getString(R.string.target_format, adLoadListener.ad.getTargetType(), adLoadListener.ad.getTargetId()),
                    "V4.15.8", null);
            EventBus.getDefault().postSticky(adLoadListener.ad);

            adLoadListener.activity.stopCountdown();
            adLoadListener.activity.openMainPage();
        }
    }

    /**
     * Runs once the consent and root checks are through. It saves the screen size, syncs push
     * topics and the alias, and either migrates legacy database data or sends pending records. It
     * then fires a batch of sync requests, stores this version as the last one, and schedules the
     * splash decision.
     */
    private void initAppData() {
        BizrankingPreHelper.saveScreenSize(WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).getBounds());
        PlatformUtil.initPhoneIdentifyCode();

        // Male or Female tags that don't match the stored role (1 with Male, 2 with Female) are
        // passed to unsubscribe.
        List<String> allTags = MiPushClient.getAllTopic(BizrankingApp.getContext());
        // Ends true only when some Group tag was kept; then no new group tag is subscribed below.
        boolean groupFlag = false;
        if (!allTags.isEmpty()) {
            for (String tag : allTags) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                if (tag.equals("Male") || tag.equals("Female")) {
                    if (!(tag.equals("Male") && BizrankingPreHelper.getRole() == 1) && !(tag.equals("Female") && BizrankingPreHelper.getRole() == 2)) {
                        MiPushClient.unsubscribe(BizrankingApp.getInstance(), tag, null);
                    }
                }
                // A Group tag is kept unless the version code rose since the last launch. In that
                // case the tag goes to unsubscribe, and a new random tag from Group1 to Group10 is passed
                // to subscribe below. This must read getLastVersionCode before putLastVersionCode
                // overwrites it further down.
                if (tag.startsWith("Group")) {
                    groupFlag = true;
                    if (PlatformUtil.getCurrentVersionCode() > BizrankingPreHelper.getLastVersionCode()) {
                        groupFlag = false;
                        MiPushClient.unsubscribe(BizrankingApp.getInstance(), tag, null);
                    }
                }
            }
        }
        if (!groupFlag) {
            String tag = "Group" + (new Random().nextInt(10) + 1);
            MiPushClient.subscribe(BizrankingApp.getInstance(), tag, null);
        }

        // Role 1 subscribes Male; any other role value subscribes Female.
        if (BizrankingPreHelper.getRole() == 1) {
            MiPushClient.subscribe(BizrankingApp.getInstance(), "Male", null);
        } else {
            MiPushClient.subscribe(BizrankingApp.getInstance(), "Female", null);
        }

        User user = null;
        // A legacy database file means its logged-in user, category versions, page-read records
        // and click records are copied over, each only when non-empty. user stays null when the
        // file is absent or holds no logged-in user, and the alias and membership checks below
        // depend on that.
        if (getDatabasePath("bizranking.db").exists()) { // 老用户走这里
            user = new UserRepository().loadLoggedInUser();
            if (user != null) {
                UserRepository.saveUser(user);
            }
            List<CategoryVersion> versions = new ThirdCategoryRepository().loadLegacyCategories();
            if (!versions.isEmpty()) {
                new ThirdCategoryRepository().insertAll(versions);
            }
            List<PageReadRecord2> records = new PageReadRecordRepository().loadLegacyRecords();
            if (!records.isEmpty()) {
                new PageReadRecordRepository().insertAll(records);
            }
            List<ClickRecord> clickRecords = new EventTracingClickRecordRepository().loadLegacyRecords();
            if (!clickRecords.isEmpty()) {
                new EventTracingClickRecordRepository().insertAll(clickRecords);
            }
        } else { // 新用户走这里
            // With no legacy database, pending event and page-read records are sent instead.
            EventTraceRecordManager.sendRecords();
            PageReadRecordManager.sendRecords();
        }

        ExposeRecordManager.sendRecords(this);

        // The UnLogin alias is removed only for a logged-in session with no migrated user; in
        // every other case it is set.
        if (checkLogin() && user == null) {
            MiPushClient.unsetAlias(BizrankingApp.getInstance(), "UnLogin", "kAliasTypeGuideRank");
        } else {
            MiPushClient.setAlias(BizrankingApp.getInstance(), "UnLogin", "kAliasTypeGuideRank");
        }

        // Member status starts at 0 here and is queried again further down only for logged-in or
        // migrated users.
        BizrankingPreHelper.putCurrentUserTbkMemberStatus(0);
        RankingApiClient.resetNetworkState();

        RankingApiClient.syncCategoryPageIcons();
        RankingApiClient.syncSuperRewardData();
        MiscApi.getEventInitData();
        PlatformGoodsService.fetchGoodsLinkPlatforms();
        BizrankingPreHelper.putFirstLaunch(false);
        BizrankingPreHelper.putLastVersionCode(PlatformUtil.getCurrentVersionCode());

        MiscApi.getPlatformShiftInstruction();
        if (checkLogin()) {
            RankingApiClient.syncUserCommonSetting();
        }

        //初始化获取喜欢的最热商品
        if (BizrankingPreHelper.isNeedGetTop50FavoriteGoodsId()) {
            RecommendationRequests.fetchFavoriteCategoryIds(SplashActivity.class.getSimpleName(), null);
        }
        if (checkLogin() || user != null) {
            TbkMemberRequests.queryTbkMemberStatus(SplashActivity.class.getSimpleName(), null);
            RankingApiClient.updatePushSwitch(NotificationUtils.isNotificationEnabled(this));
        }

        scheduleSplashDecision();
    }

    @Override
    public void finish() {
        super.finish();
        // This exit animation applies to every finish, including those from openMainPage and
        // exitApp.
        overridePendingTransition(0, R.anim.left_out_300);
    }

    /**
     * For a logged-in user, accountAge is the milliseconds since the account was created. For a
     * guest it is 0 when the first launch was within two days, and the current time otherwise. The
     * two-day test passed to loadLaunchAds therefore marks new users: a guest first launched 1 day
     * ago gets 0 and counts as new, while a stored first-launch time of 0 counts as old.
     */
    private void decideSplashAd() {
        long accountAge;
        if (checkLogin()) {
            User user = UserRepository.getCurrentUser();
            accountAge = System.currentTimeMillis() - user.getCreateTime();
        } else {
            if (BizrankingPreHelper.getFirstLaunchAppTimeMs() == 0
                    || System.currentTimeMillis() - BizrankingPreHelper.getFirstLaunchAppTimeMs() > 60 * 60 * 24 * 1000 * 2L) {
                accountAge = System.currentTimeMillis(); // 不是新用户
            } else {
                accountAge = 0L; // 是新用户
            }
        }
        AdRequests.loadLaunchAds("", accountAge <= 1000 * 60 * 60 * 24 * 2);
        GetInitDataResponse initData = BizrankingPreHelper.getInitData();
        // 评审版本不展示广告，直接跳转主APP
        if (!BizrankingPreHelper.getNeedPopPrivacyDialog() && (initData == null || TextUtils.isEmpty(initData.getAndroidReviewVersion()) || PlatformUtil.getCurrentVersionCode() != Integer.parseInt(initData.getAndroidReviewVersion()))) {
            final List<AD> launchAds = BizrankingPreHelper.getLaunchAds();
            if (launchAds != null && launchAds.size() > 0) {//本地广告
                // 展示
                adLayout.setVisibility(View.VISIBLE);
                // The ad layout becomes visible first; the image is chosen and loaded one delay
                // later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLaunchAd(launchAds);
                    }
                }, SPLASH_DELAY_MS);
            } else if (initData != null && initData.getAdScopeConfig() != null) {
                if (initData.getAdScopeConfig().isEnable()) {
                    loadSplashAd();
                } else {
                    openMainPage();
                }
            } else { // 得不到开屏广告配置，默认直接跳转
                openMainPage();
            }
        } else {
            openMainPage();
        }
    }

    /**
     * Starts the main page and finishes this activity, so the splash screen does not stay behind
     * it.
     */
    final void openMainPage() {
        MainPageActivity.startMainPage(this);
        finish();
    }

    /**
     * Records the show time, then creates the SDK ad and loads it at the full screen width and the
     * screen height minus dip2px(104f). onAdLoaded reveals the ad layout and shows the ad in its
     * container. A failed load opens the main page, and closing is routed through adDismissed.
     */
    private void loadSplashAd() {
        BizrankingPreHelper.putLastShowSplashAdTime(System.currentTimeMillis());
        splashAd = new SplashAd(this, null, "YOUR_SPLASH_AD_SPACE_ID", new AdListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                openMainPage();
            }

            @Override
            public void onAdClosed() {
                if (adDismissed) {
                    openMainPage();
                } else {
                    adDismissed = true;
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdTick(long l) {
            }

            @Override
            public void onAdLoaded() {
                thirdPartyAdLayout.setVisibility(View.VISIBLE);
                splashAd.show(thirdPartyAdContainer);
            }
        }, 5000);

        int[] displayMetrics = PlatformUtil.getScreenDisplayMetrics();
        splashAd.loadAd(displayMetrics[0], displayMetrics[1] - PlatformUtil.dip2px(104f));
        splashAd.setSupportRegionClick(true);
    }

    /**
     * Accepting checks for root before onPrivacyAccepted; rejecting opens a second confirmation.
     * The dialog is shown only while the activity is not stopped.
     */
    private void showPrivacyPolicyDialog() {
        Dialog dialog = new PrivacyPolicyDialog(this, confirmed -> {
            if (confirmed) {
                if (PlatformUtil.checkRoot()) {
                    showRootWarningDialog();
                } else {
                    onPrivacyAccepted();
                }
            } else {
                showPrivacyRejectDialog();
            }
        });
        if (!isStopped) {
            dialog.show();
        }
    }

    /**
     * The second chance: accepting goes through the same root check as the first dialog, and
     * rejecting exits the app.
     */
    private void showPrivacyRejectDialog() {
        Dialog dialog = new PrivacySecondConfirmDialog(this, confirmed -> {
            if (confirmed) {
                if (PlatformUtil.checkRoot()) {
                    showRootWarningDialog();
                } else {
                    onPrivacyAccepted();
                }
            } else {
                exitApp();
            }
        });
        if (!isStopped) {
            dialog.show();
        }
    }

    /**
     * Continuing proceeds as accepted consent and declining exits. This dialog is reached both
     * from the privacy dialogs and directly from onCreate when consent was already given.
     */
    private void showRootWarningDialog() {
        Dialog dialog = new RootWarningDialog(this, isContinue -> {
            if (isContinue) {
                onPrivacyAccepted();
            } else {
                exitApp();
            }
        });
        if (!isStopped) {
            dialog.show();
        }
    }

    /**
     * Clears the stored "my_location" entry, finishes and resets the user state; this is the one
     * path here that opens no main page.
     */
    private void exitApp() {
        BizrankingPreHelper.clean("my_location");
        finish();
        BizrankingApp.getInstance().resetUserStateOnLogout();
    }

    /**
     * Math.random() times the list size floors to an index from 0 to size minus 1; with 3 ads, 0.7
     * gives index 2. A non-null ad records the show time, writes an exposure record for target
     * type 90, takes its own countdown length when that is nonzero, and loads its image. The
     * countdown starts only when that load succeeds.
     */
    private void showLaunchAd(List<AD> ads) {
        // 随机抽取一张广告图片展示
        int index = (int) (Math.random() * ads.size());
        AD ad = ads.get(index);
        if (ad != null) {
            // 展示并保存时间
            BizrankingPreHelper.putLastShowSplashAdTime(System.currentTimeMillis());
            if (ad.getTargetType() == 90) {
                ExposeRecordManager.saveRecords(this, Collections.singletonList(new ExposeRecord(System.currentTimeMillis(), ad.getTargetType(), ad.getTargetId())));
            }
            // 设置图片停留时间
            if (ad.getAdSecond() != 0 )
                countdownSeconds = ad.getAdSecond();
            // 展示图片逻辑
            adImage.setImage(ad.getPicture(), ImageLoader.ImageShape.NORMAL, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER, new AdLoadListener(this, ad));
        } else {
            // 广告为空时直接进入主页
            openMainPage();
        }
    }

    /**
     * The first tick fires one second after scheduling and then every second. The Timer thread
     * only sends a message, and CountdownHandler does the view work.
     */
    final void startCountdown() {
        countdownHandler = new CountdownHandler();
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        };
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Can be called more than once, because the timer is nulled after it is cancelled and
     * cancelling a cancelled task has no effect. It is called from the skip button, the ad click,
     * the last tick and onDestroy.
     */
    final void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
    }

    /**
     * Stores the consent time and turns off the privacy prompt first, so that decideSplashAd's
     * getNeedPopPrivacyDialog check later passes. SDK setup and initAppData then run 100 ms later
     * on the main looper.
     */
    private void onPrivacyAccepted() {
        BizrankingPreHelper.saveLastPrivacyPolicyUpdateTime(System.currentTimeMillis());
        BizrankingPreHelper.setNeedPopPrivacyDialog(false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            BizrankingApp.getInstance().initThirdPartySdks();
            initAppData();
        }, 100L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        disableClipboardCheck();
        setEnterAnimationEnabled(false);
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        overridePendingTransition(R.anim.fab_in, 0);
        setContentView(R.layout.activity_splash);

        BizrankingApp.getInstance().setLoggedOut(true);
        BizrankingPreHelper.setBackFromHome(false);

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adImage = (CImageView) findViewById(R.id.ad_iv);

        skipAdLayout = (RelativeLayout) findViewById(R.id.skip_ad_layout);
        skipAdText = (TextView) findViewById(R.id.skip_ad_tv);
        ((RelativeLayout.LayoutParams) skipAdLayout.getLayoutParams())
                .setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        skipAdLayout.setOnClickListener(view -> {
            stopCountdown();
            openMainPage();
        });

        thirdPartyAdLayout = (LinearLayout) findViewById(R.id.third_party_ad_layout);
        thirdPartyAdContainer = (FrameLayout) findViewById(R.id.third_party_ad_container_layout);

        // Consent is checked first, then root. Only a device that has consented and is not rooted
        // calls initAppData here; the others reach it through the dialogs.
        if (BizrankingPreHelper.getNeedPopPrivacyDialog()) {
            showPrivacyPolicyDialog();
        } else if (PlatformUtil.checkRoot()) {
            showRootWarningDialog();
        } else {
            int lastVersionCode = BizrankingPreHelper.getLastVersionCode();
            // Refreshes the privacy update time only when the version rose from below 34203. For
            // example, going from 34100 to 34300 refreshes it, while going from 34203 to 34300
            // does not.
            if (PlatformUtil.getCurrentVersionCode() > lastVersionCode && lastVersionCode < 34203) {
                BizrankingPreHelper.saveLastPrivacyPolicyUpdateTime(System.currentTimeMillis());
            }
            initAppData();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the SDK ad, the timer and any tick messages still queued, so no pending tick can
        // run openMainPage after destruction.
        if (splashAd != null) {
            splashAd.cancel(this);
        }
        stopCountdown();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键点击事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adDismissed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adDismissed) {
            openMainPage();
        }
        adDismissed = true;
    }

    /**
     * Defers decideSplashAd by SPLASH_DELAY_MS on the calling thread's looper; it is called only
     * at the end of initAppData.
     */
    private void scheduleSplashDecision() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                decideSplashAd();
            }
        }, SPLASH_DELAY_MS);
    }
}
