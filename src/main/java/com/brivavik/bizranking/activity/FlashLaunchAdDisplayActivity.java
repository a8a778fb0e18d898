/*
 * Shows one launch ad full-screen and then closes itself. decideLaunchAd picks the path. If launch
 * ads are cached, a random one is shown as an image with a skip button and a once-per-second
 * countdown. Otherwise, if the init data carries an enabled ad-scope config, a third-party
 * SplashAd is loaded into its own container. In every other case the activity finishes at once.
 * The countdown is split across threads: a Timer thread posts messages to CountdownHandler, which
 * lowers remainingSeconds, updates the skip label and closes the screen at zero. The back key is
 * swallowed, so the screen closes through its skip, countdown, tap, load-failure and SDK callback
 * paths instead.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ExposeRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlashLaunchAdDisplayActivity extends BaseActivity {

    private static final String TRACE_PAGE_NAME = "闪屏页";

    private RelativeLayout adLayout;
    private CImageView adImageView;
    private RelativeLayout skipAdLayout;
    private TextView skipAdText;

    private LinearLayout thirdPartyAdLayout;
    private FrameLayout thirdPartyAdContainer;

    private Timer countdownTimer;
    private TimerTask countdownTask;
    private CountdownHandler countdownHandler;

    /**
     * Seconds left on the custom ad, and the number shown on the skip label. It starts at 3 and is
     * replaced by the ad's adSecond when that is non-zero.
     */
    private int remainingSeconds = 3;

    private SplashAd splashAd;

    public static void start(Activity activity) {
        startActivity(activity, FlashLaunchAdDisplayActivity.class);
    }

    /**
     * Every close path of this screen ends here; passing 0, 0 after super.finish removes the exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigation bar is hidden in immersive mode before the base class's onCreate runs.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        disableClipboardCheck();
        setEnterAnimationEnabled(false);
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_flash_launch_ad_display);
        adLayout = findViewById(R.id.ad_layout);
        adImageView = findViewById(R.id.ad_iv);
        skipAdLayout = findViewById(R.id.skip_ad_layout);
        skipAdText = findViewById(R.id.skip_ad_tv);
        RelativeLayout.LayoutParams skipAdLayoutParams = (RelativeLayout.LayoutParams) skipAdLayout.getLayoutParams();
        // A top margin equal to the status bar height keeps the skip button below the status bar.
        skipAdLayoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        skipAdLayout.setOnClickListener(v -> {
            stopCountdown();
            finish();
        });

        thirdPartyAdLayout = findViewById(R.id.third_party_ad_layout);
        thirdPartyAdContainer = findViewById(R.id.third_party_ad_container_layout);

        decideLaunchAd();
        BizrankingPreHelper.setBackFromHome(false);
    }

    @Override
    protected void onDestroy() {
        // splashAd stays null unless the third-party path was taken, so only that path cancels the
        // SDK ad here.
        if (splashAd != null) {
            splashAd.cancel(this);
        }
        super.onDestroy();
    }

    /**
     * Cached custom ads take priority even when the third-party config is enabled. For example,
     * with an empty ad list and an enabled config the SDK ad loads; with an empty list and no
     * config the screen closes.
     */
    private void decideLaunchAd() {
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        List<AD> launchAds = BizrankingPreHelper.getLaunchAds();
        if (null != launchAds && launchAds.size() > 0) {
            showCustomLaunchAd(launchAds);
        } else if (getInitDataResponse != null && getInitDataResponse.getAdScopeConfig() != null) {
            if (getInitDataResponse.getAdScopeConfig().isEnable()) {
                loadThirdPartySplashAd();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void loadThirdPartySplashAd() {
        // Each callback that ends the ad (load failure, close, click) finishes the activity.
        // onAdLoaded records the show time, reveals the layout and defers show() by 100 ms through
        // a post on that layout.
        splashAd = new SplashAd(this, null, "104566", new AdListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failure is reported with the SDK error code before the screen closes.
                MiscApi.reportError(new ErrorReport("beizi广告SDK加载失败 code: " + errorCode, true, "THIRD_SDK"));
                finish();
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdClicked() {
                //开屏广告点击后关闭当前页面
                finish();
            }

            @Override
            public void onAdLoaded() {
                BizrankingPreHelper.putLastShowSplashAdTime(System.currentTimeMillis());
                thirdPartyAdLayout.setVisibility(View.VISIBLE);
                thirdPartyAdLayout.postDelayed(() -> splashAd.show(thirdPartyAdContainer), 100L);
            }
        }, 3000);
        int[] screenDisplayMetrics = PlatformUtil.getScreenDisplayMetrics();
        // The ad gets the full width and the screen height minus 104 dp. For example, on a
        // 1080×2340 screen where dip2px(104) gives 312, the ad is requested at 1080×2028.
        splashAd.loadAd(screenDisplayMetrics[0], screenDisplayMetrics[1] - PlatformUtil.dip2px(104));
        splashAd.setSupportRegionClick(true);//设置是否能点击屏幕跳转
    }

    private void showCustomLaunchAd(List<AD> launchAds) {
        // Math.random() is in [0, 1), so the truncated product is always a valid index. For
        // example, with 3 ads and 0.7 the product is 2.1, which picks index 2.
        AD ad = launchAds.get((int) (Math.random() * launchAds.size()));
        // An ad without a link closes the screen before anything is shown.
        if (ad == null || TextUtils.isEmpty(ad.getLink())) {
            finish();
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        BizrankingPreHelper.putLastShowSplashAdTime(System.currentTimeMillis());
        // Type-90 ads are logged as exposure records here. When clicked, they open through
        // GeneratePlatformGoodsUrlManager instead of LinkClickUtil.
        if (ad.getTargetType() == 90) {
            ExposeRecordManager.saveRecords(this, Collections.singletonList(new ExposeRecord(System.currentTimeMillis(), ad.getTargetType(), ad.getTargetId())));
        }
        // An adSecond of 0 keeps the default of 3 seconds.
        if (ad.getAdSecond() != 0) {
            remainingSeconds = ad.getAdSecond();
        }
        // The skip label, countdown and click handler are set up only after the picture loads; if
        // loading fails, the screen closes without a countdown.
        adImageView.setImage(ad.getPicture(), ImageLoader.ImageShape.NORMAL, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER, new ImageLoader.OnLoadListener() {
            @Override
            public void onSuccess() {
                skipAdText.setText(getString(R.string.skip_ad, String.valueOf(remainingSeconds)));
                skipAdLayout.setVisibility(View.VISIBLE);
                startCountdown();
                adImageView.setOnClickListener(v -> {
                    // Stopping the timer first means no later tick can change the label or call
                    // finish after the click has navigated away.
                    stopCountdown();
                    EventTraceRecordManager.putRecordToDB(TRACE_PAGE_NAME, "闪屏页链接点击", getString(R.string.target_format, ad.getTargetType(), ad.getTargetId()), "V4.15.8", null);
                    if (ad.getTargetType() == 90) {
                        GeneralUrlParams params = new GeneralUrlParams.Builder()
                                .targetType(ad.getTargetType())
                                .targetId(ad.getTargetId())
                                .link(ad.getLink())
                                .build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(FlashLaunchAdDisplayActivity.this, params, getClass().getName());
                    } else {
                        LinkClickUtil.click(FlashLaunchAdDisplayActivity.this, ad);
                    }
                    finish();
                });
            }

            @Override
            public void onFail() {
                finish();
            }
        });
    }

    /**
     * The TimerTask runs on the Timer's own thread, so it only sends a message. The Handler
     * created here belongs to the calling thread's looper, and the view updates happen there.
     */
    private void startCountdown() {
        countdownHandler = new CountdownHandler();
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                FlashLaunchAdDisplayActivity.this.countdownHandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after 1 s and then one per second. For example, with adSecond 5 the
        // label reads 4, 3, 2, 1, 0, and the screen closes at about 5 s.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    private void stopCountdown() {
        // If the countdown never started (skip pressed before the image loaded), both null checks
        // skip and nothing happens. Nulling the timer makes repeated calls do nothing for it.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        if (null != countdownTask) {
            countdownTask.cancel();
        }
    }

    @SuppressLint("HandlerLeak")
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            remainingSeconds--;
            skipAdText.setText(getString(R.string.skip_ad, String.valueOf(remainingSeconds)));
            // Three ticks take the default 3 down to 0, which stops the timer and closes the
            // screen.
            if (remainingSeconds == 0) {
                stopCountdown();
                finish();
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so back does not leave the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
