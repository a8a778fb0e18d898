/*
 * Runs app start-up only in the primary process: onCreate returns early anywhere else, then checks
 * the signature, loads a native library and calls initApp. initApp registers foreground and
 * background tracking, pre-warms and caches a Flutter engine, and calls initThirdPartySdks only
 * when no privacy dialog is pending and the device is not rooted. Static logout and
 * resetLocalState clear session data, and resetLocalState sets sessionEnded, which the background
 * listener reads. The download connection and the message-0 listener both read the "version_info"
 * object from MemoryDataCenter to build the download and install paths.
 */
package com.brivavik.bizranking.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.alibaba.alibclogin.AlibcLogin;
import com.alibaba.alibctriver.AlibcImageCenter;
import com.alibaba.alibctriver.AlibcNavigateCenter;
import com.alibaba.baichuan.trade.common.AlibcBaseTradeCommon;
import com.baichuan.nb_trade.callback.AlibcTradeInitCallback;
import com.baichuan.nb_trade.core.AlibcTradeBaseBiz;
import com.baichuan.nb_trade.core.AlibcTradeSDK;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.beizi.fusion.BeiZis;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.brivavik.bizranking.activity.FlashLaunchAdDisplayActivity;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.AuthRequests;
import com.brivavik.bizranking.network.API.MiscApi;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.AD;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.network.bean.VersionInfo;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.StringValueResponse;
import com.brivavik.bizranking.service.DownloadService;
import com.brivavik.bizranking.utils.Abi64WebViewCompat;
import com.brivavik.bizranking.utils.AccessTokenKeeper;
import com.brivavik.bizranking.utils.BizrankingEncryptUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.FileUtil;
import com.brivavik.bizranking.utils.JDUtil;
import com.brivavik.bizranking.utils.MemoryDataCenter;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.TBUtil;
import com.brivavik.bizranking.utils.im.XiaomiIMManager;
import com.brivavik.bizranking.wxapi.WXManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.MiPushClient;

import eu.inloop.localmessagemanager.LocalMessageManager;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BizrankingApp extends BizrankingBaseApplication implements GetOaidHelper.AppOaidUpdater {

    /**
     * Set only in onCreate of the primary process, so getInstance returns null and getContext
     * throws in any other process or before onCreate.
     */
    static BizrankingApp instance;

    /**
     * Set at the end of initThirdPartySdks, so later calls return at once; if a step throws before
     * the end, the flag stays false and the next call repeats every step.
     */
    private boolean sdkInitialized;

    private boolean privacyAccepted;

    private boolean appReady = false;

    /**
     * Written by the trading SDK init callback (true on success, false on failure) and by
     * setTradeSdkReady, and false until one of them runs.
     */
    private boolean tradeSdkReady = false;

    /**
     * Written through setLoggedOut and cleared by resetLocalState; in this class only isLoggedOut
     * reads it.
     */
    private boolean loggedOut = false;

    /**
     * Set by resetLocalState and cleared in onCreate and by the next onBackground; while it is
     * true, that onBackground stores backFromHome as false, so the following foreground skips the
     * server ping and the splash ad.
     */
    private boolean sessionEnded = false;

    /**
     * Non-null only from onServiceConnected until unbindDownloadService, and isDownloading reports
     * false while it is null.
     */
    private DownloadService.DownloadBinder downloadBinder;

    public FlutterEngine flutterEngine;

    /**
     * The update download starts as soon as the binder arrives, if version info is cached:
     * versionCode 120 gives the base URL plus "app_server/app-120.apk" and the local path
     * DOWNLOAD_APK_PATH formatted with 120. With no cached version info, the binder is kept but no
     * download starts.
     */
    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            downloadBinder = (DownloadService.DownloadBinder) iBinder;
            VersionInfo versionInfo = (VersionInfo) MemoryDataCenter.getInstance().getObject("version_info");
            if (versionInfo != null) {
                // The system property bizranking.downloadBaseUrl points the download at another server (runs and tests).
                downloadBinder.startDownload(String.format(System.getProperty("bizranking.downloadBaseUrl", "https://img.downloads.example/")
                                + "app_server/app-%d.apk", versionInfo.getVersionCode()),
                        String.format(BizrankingConstants.DOWNLOAD_APK_PATH, versionInfo.getVersionCode()));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * True when a running process has this pid and a name equal to the package name; an empty
     * process list gives false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Writes today's yyyy-MM-dd date only when it differs from the stored value, so the preference
     * changes at most once a day.
     */
    private void updateLastBootTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = format.format(new Date());
        String lastBootDateStr = BizrankingPreHelper.getLastBootTime();
        if (!dateStr.equals(lastBootDateStr)) {
            BizrankingPreHelper.putLastBootTime(dateStr);
        }
    }

    /**
     * Runs two reflection steps, each in its own try, so a missing class or member in the first
     * still lets the second run; both failures are only printed.
     */
    private void disableHiddenApiWarning() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static accessor and sets that object's
            // mHiddenApiWarningShown field to true.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reportToServer controls only the AuthRequests.logout call; every local clean-up step below
     * runs either way.
     */
    public static void logout(boolean reportToServer) {
        if (reportToServer) {
            AuthRequests.logout();
        }
        try {
            // The swallowed NullPointerException covers the case where no IM user exists.
            XiaomiIMManager.getInstance().getMIMCUser().logout();
        } catch (NullPointerException e) {}
        try {
            // The push alias for the user id is removed first, then the shared "UnLogin" alias is
            // set; with no current user, only the second step happens.
            if (UserRepository.getCurrentUser() != null) {
                MiPushClient.unsetAlias(BizrankingApp.getInstance(), UserRepository.getCurrentUser().getUserId(), "kAliasTypeGuideRank");
            }
        } catch (NullPointerException e) {}
        MiPushClient.setAlias(BizrankingApp.getInstance(), "UnLogin", "kAliasTypeGuideRank");
        UserRepository.logout2();
        // Token and session key are overwritten with empty strings, not removed.
        BizrankingPreHelper.putToken("");
        BizrankingPreHelper.saveEncSessionKey("");
        // Only the values 3 and 2 trigger extra work: 3 logs out through QqShareManager and 2
        // clears AccessTokenKeeper; 1 and any other value do nothing here.
        int fromApp = BizrankingPreHelper.getFromApp();
        if (fromApp == 3) {
            QqShareManager.getInstance(instance).logout(BizrankingApp.getInstance());
        } else if (fromApp != 1) {
            if (fromApp == 2) {
                AccessTokenKeeper.clear(BizrankingApp.getInstance());
            }
        }
        if (AlibcLogin.getInstance().isLogin()) {
            TBUtil.logout();
        }
        BizrankingPreHelper.putMainPageRecommendConsumeCount(0);
        EventBus.getDefault().post(new EventMessage(19));
        BizrankingPreHelper.putMyShoppingCartItemCount(0);
        BizrankingPreHelper.setCustomContentSwitch(true);
    }

    /**
     * Deleting the article cache and the IM logout share one try, so if the delete throws, the IM
     * logout is skipped; the failure is printed and ignored.
     */
    private void resetLocalState() {
        try {
            FileUtil.deleteFile(new File(BizrankingApp.getInstance().getFilesDir() + "/persistence/article/"));
            XiaomiIMManager.getInstance().getMIMCUser().logout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        BizrankingPreHelper.putCurrentUserTbkMemberStatus(0);
        // Closes every activity tracked by ActivityStackManager, then clears loggedOut and sets
        // sessionEnded for the next onBackground.
        ActivityStackManager.getInstance().finishAll();

        loggedOut = false;
        sessionEnded = true;
    }

    public static BizrankingApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed here so classes in secondary dex files can be loaded from onCreate onward.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every secondary process stops here, leaving instance null and skipping all setup below.
        if (!isPrimaryProcess()) {
            return;
        }
        instance = this;
        sessionEnded = false;
        // When PlatformUtil.checkSHA1 fails, the process kills itself, and System.exit follows as
        // a second exit path.
        if (!PlatformUtil.checkSHA1(this)) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        NotificationUtils.createNotificationChannel(this);
        // The library is loaded before initApp and any SDK setup it triggers.
        System.loadLibrary("msaoaidsec");
        initApp();
    }

    /**
     * The rest of onCreate, once the signature check has passed and the native library is loaded.
     */
    void initApp() {
        AppLifecycleTracker.registerLifecycleChangeListener(this, new AppLifecycleTracker.AppLifecycleChangeListener() {
            @Override
            public void onBackground() {
                // backFromHome becomes true for an ordinary move to the background and false for
                // the first one after resetLocalState; clearing sessionEnded makes later moves
                // count again.
                BizrankingPreHelper.setBackFromHome(!sessionEnded);
                if (sessionEnded) {
                    sessionEnded = false;
                }
                EventTraceRecordManager.putRecordToDB("系统", "系统_结束会话", null, null, null);
            }

            @Override
            public void onForeground(Activity activity) {
                if (BizrankingPreHelper.isBackFromHome()) {
                    // The server ping, like the splash ad below, happens only after a background
                    // move that counted.
                    RankingApiClient.pingServer();
                }

                // A new event session id, the current time in milliseconds, is stored on every
                // foreground.
                BizrankingPreHelper.putEventSessionId(System.currentTimeMillis());
                if (BizrankingPreHelper.isBackFromHome() && !(activity instanceof FlashLaunchAdDisplayActivity)) {
                    long lastShowSplashAdTime = BizrankingPreHelper.getLastShowSplashAdTime();
                    GetInitDataResponse initData = BizrankingPreHelper.getInitData();
                    int intervalMinutes = -1;
                    if (initData != null) {
                        intervalMinutes = initData.getSplashAdIntervalMinute();
                    }
                    // No ad shows unless one was shown before and an interval is known; with no
                    // init data, intervalMinutes stays -1. An interval of 30 gives 30*60*1000 =
                    // 1,800,000 ms, so returning 31 minutes after the last ad passes, and 0 passes
                    // at any later time.
                    if (lastShowSplashAdTime > 0 && intervalMinutes > -1) {
                        if (System.currentTimeMillis() - lastShowSplashAdTime > intervalMinutes * 60 * 1000L) {
                            List<AD> adList = BizrankingPreHelper.getLaunchAds();
                            // Also needs at least one cached launch ad or an enabled ad scope
                            // config.
                            if ((adList != null && adList.size() > 0) || (initData != null && initData.getAdScopeConfig() != null && initData.getAdScopeConfig().isEnable())) {
                                FlashLaunchAdDisplayActivity.start(activity);
                            }
                        }
                    }
                }

            }
        });
        disableHiddenApiWarning();
        Abi64WebViewCompat.obliterate();
        updateLastBootTime();
        FileDownloader.init(getApplicationContext());
        // Message 0: install the downloaded new version (its offer's 立即安装, or its download done with no screen open).
        LocalMessageManager.getInstance().addListener(0, msg -> getContext().startActivity(DownloadService.installIntent(String.format(BizrankingConstants.DOWNLOAD_APK_PATH,
                ((VersionInfo) MemoryDataCenter.getInstance().getObject("version_info")).getVersionCode()))));
        // Only pre-initialisation runs here; the full UMConfigure.init waits for
        // initThirdPartySdks, which sits behind the privacy and root checks.
        UMConfigure.preInit(BizrankingApp.this, PlatformUtil.getMetaData("UMENG_APPKEY"), null);

        // The engine is created and started on every primary-process launch, before the privacy
        // check.
        initFlutterEngine();

        BigImageViewer.initialize(GlideImageLoader.with(this));
        // If the privacy dialog still has to be shown or checkRoot returns true, SDK setup is
        // skipped here and needs a later initThirdPartySdks call.
        if (!BizrankingPreHelper.getNeedPopPrivacyDialog()) {
            if (!PlatformUtil.checkRoot()) {
                initThirdPartySdks();
            }
        }
    }

    /**
     * Returns the name of the running process with this pid (the last match if there are several),
     * or an empty string if none matches, which makes isPrimaryProcess false.
     */
    private String getCurrentProcessName() {
        final int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * The engine is cached under the key "000"; code that reads FlutterEngineCache must use the
     * same key to reuse it rather than start another.
     */
    private void initFlutterEngine() {
        // Instantiate a FlutterEngine.
        flutterEngine = new io.flutter.embedding.engine.FlutterEngine(this);
        // Start executing Dart code to pre-warm the FlutterEngine.
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        // Cache the FlutterEngine for later reuse.
        FlutterEngineCache.getInstance().put("000", flutterEngine);
    }

    /**
     * Compares the top activity of the first running task by exact class name, so a subclass of
     * activityClass gives false, and an empty task list makes get(0) throw.
     */
    public static boolean isTopActivity(Context context, Class activityClass) {
        String topActivityClassName = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
        if (topActivityClassName.equals(activityClass.getName())) {
            return true;
        }
        return false;
    }

    public boolean isAppReady() {
        return appReady;
    }

    /**
     * Public entry to resetLocalState, which reportCrash also reaches.
     */
    public void resetUserStateOnLogout() {
        resetLocalState();
    }

    public void setTradeSdkReady(boolean tradeSdkReady) {
        this.tradeSdkReady = tradeSdkReady;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    public void setAppReady(boolean appReady) {
        this.appReady = appReady;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * BIND_AUTO_CREATE starts DownloadService if needed; the download itself begins in
     * downloadConnection once the binder arrives.
     */
    public void bindDownloadService() {
        Intent downloadIntent = new Intent(getContext(), DownloadService.class);
        bindService(downloadIntent, downloadConnection, BIND_AUTO_CREATE);
    }

    /**
     * Debug output and error logs are turned off and the navigation and image hooks registered
     * before AlibcTradeSDK.init, which gets a "timeout" of 5000 and reports through callback.
     */
    public void initTradeSdk(AlibcTradeInitCallback callback) {
        AlibcBaseTradeCommon.turnOffDebug();
        AlibcBaseTradeCommon.closeErrorLog();
        AlibcTradeBaseBiz.turnOffDebug();
        AlibcNavigateCenter.registerNavigateUrl(new AppUrlNavigator());
        AlibcImageCenter.registerImage(new BaiChuanImageImpl(this));
        Map<String, Object> initCfg = new HashMap<>();
        initCfg.put("timeout", 5000);
        AlibcTradeSDK.init(this, initCfg, callback, AlibcTradeSDK.InitStrategy.INIT);
    }

    /**
     * Does nothing unless a binder was received; the download is cancelled before unbinding, and
     * the binder is cleared so isDownloading turns false.
     */
    public void unbindDownloadService() {
        if (downloadBinder != null) {
            downloadBinder.cancelDownload();
            unbindService(downloadConnection);
            downloadBinder = null;
        }
    }

    public void initThirdPartySdks() {
        if (sdkInitialized) {
            return;
        }

        // The OAID lookup result arrives later in onOaidResult.
        GetOaidHelper getOaidHelper = new GetOaidHelper(this);
        getOaidHelper.getDeviceIds(this);

        com.xiaomi.mimc.logger.LogManager.setFileLevel(Integer.MAX_VALUE);

        UMConfigure.init(instance, 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        // tradeSdkReady changes only when this callback fires; a failure is also sent to the
        // server through MiscApi.reportError with its code and message.
        initTradeSdk(new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int i, String s) {
                tradeSdkReady = false;
                String message = "阿里百川SDK初始化失败 code: " + i + " msg: " + s;
                MiscApi.reportError(new ErrorReport(message, true, "THIRD_SDK"));
            }

            @Override
            public void onSuccess() {
                tradeSdkReady = true;
            }
        });
        WXManager.getInstance(this).registerApp();
        WBAPIFactory.createWBAPI(this).registerApp(this, new AuthInfo(this,
                "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com/sina2/callback",
                "follow_app_official_microblog"), new SdkListener() {
                    @Override
                    public void onInitFailure(Exception e) {

                    }

                    @Override
                    public void onInitSuccess() {

                    }
                });
        // Push registration runs only in the process whose name matches the package name.
        if (isMainProcess()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        // Replaces the default uncaught-exception handler, so crashes from here on go to
        // reportCrash.
        BizrankingBaseApplication.CrashHandler.install(instance);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Privacy consent flags for the map and location SDKs are set before
        // SDKInitializer.initialize.
        SDKInitializer.setAgreePrivacy(this, true);
        SDKInitializer.initialize(this);
        LocationClient.setAgreePrivacy(true);

        // The server value is RSA-decrypted, passed to JDUtil and cached; an empty value or an
        // error falls back to the secret cached by an earlier success.
        RankingApiClient.fetchStringValue("JdApiSecret", new RetrofitCallBack<StringValueResponse>() {
            @Override
            public void onSuccess(StringValueResponse stringValueResponse) {
                String secret = "";
                if (stringValueResponse != null && !TextUtils.isEmpty(stringValueResponse.getValue())) {
                    secret = stringValueResponse.getValue();
                    secret = BizrankingEncryptUtil.decryptRsaText(secret);
                    JDUtil.init(instance, secret);
                    BizrankingPreHelper.putJdApiSecret(secret);
                } else {
                    JDUtil.init(instance, BizrankingPreHelper.getJdApiSecret());
                }
            }

            @Override
            public void onError(CustomException e) {
                JDUtil.init(instance, BizrankingPreHelper.getJdApiSecret());
            }
        });

        BeiZis.init(this, "YOUR_BEIZI_APP_ID");
        // Personalised ads follow the custom content switch, which logout sets back to true.
        BeiZis.setSupportPersonalized(BizrankingPreHelper.isCustomContentSwitchOn());
        // On Android 9 and later, each process using WebView needs its own data directory, so any
        // process whose name differs from the package name gets that name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = PlatformUtil.getProcessName(this);
            if (!TextUtils.isEmpty(processName)) {
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }

        // Reached only when every step above ran without throwing.
        sdkInitialized = true;
    }

    public boolean isPrimaryProcess() {
        return getPackageName().equals(getCurrentProcessName());
    }

    public boolean isTradeSdkReady() {
        return this.tradeSdkReady;
    }

    /**
     * Logged in means UserRepository has a current user; the loggedOut flag is not consulted.
     */
    public boolean isLoggedIn() {
        return UserRepository.getCurrentUser() != null;
    }

    public boolean isBaiduOrXiaomiChannel() {
        return PlatformUtil.isPlatformChannel("baidu") || PlatformUtil.isPlatformChannel("xiaomi");
    }

    public boolean isDownloading() {
        return downloadBinder != null && downloadBinder.isDownloading();
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    /**
     * CrashHandler calls this for uncaught exceptions; every call, with or without a throwable,
     * ends in resetLocalState.
     */
    @Override
    public void reportCrash(Throwable e) {
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
        }
        resetLocalState();
    }

    /**
     * Stores the id only when status is true and the id is non-empty; otherwise the stored OAID is
     * left as it is.
     */
    @Override
    public void onOaidResult(boolean status, String tmpid) {
        if (status) {
            if (!TextUtils.isEmpty(tmpid)) {
                BizrankingPreHelper.putOaid(tmpid);
            }

        }
    }
}
