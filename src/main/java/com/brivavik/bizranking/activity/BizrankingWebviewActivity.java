/*
 * Shows a web page inside the app, under either an opaque native toolbar or a transparent overlay
 * toolbar chosen from intent extras. When an extra says login is needed and nobody is logged in,
 * login starts first, and the page loads later when an EventBus message of type 4 arrives. Page
 * script reaches native features through a JsBridge object registered under the name
 * "guiderankNative". Each bridge call is moved to the UI thread and only runs while the WebView's
 * current URL has the same host as the URL the activity was opened with. Results go back to the
 * page by loading "javascript:name(json)" URLs, using function names the page passed in earlier.
 * Network requests carry the activity tag and are cancelled in onStop, and their callbacks first
 * check shouldCancelAsyncWorker before touching the UI.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BindMobileManager;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.LifeActivityRequests;
import com.brivavik.bizranking.network.bean.BindMobileResult;
import com.brivavik.bizranking.network.bean.BrowseImageBean;
import com.brivavik.bizranking.network.bean.LifeActivityView;
import com.brivavik.bizranking.network.bean.LoginResult;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GenerateActivityUrlResponse;
import com.brivavik.bizranking.network.response.GenerateMeituanUrlResponse;
import com.brivavik.bizranking.network.response.GenerateProductUrlResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.TBUtil;
import com.brivavik.bizranking.view.ListenScrollWebView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.brivavik.bizranking.eventbus.EventMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BizrankingWebviewActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The tag is passed to LifeActivityRequests and GeneratePlatformGoodsUrlManager, and onStop
     * cancels every request filed under it through ApiClient.cancelByTag.
     */
    private final String tag = BizrankingWebviewActivity.class.getSimpleName();

    /**
     * These keys are written by openWebPage and openTransparentWebPage and read back in
     * readIntentExtras. If a key changes on only one side, the reader silently falls back to its
     * default value.
     */
    private final static String EXTRA_PAGE_URL = "extra_page_url";
    private final static String EXTRA_NEED_LOGIN = "extra_need_login";
    private final static String EXTRA_SHARE_PIC_URL = "extra_share_pic_url";
    private static final String EXTRA_PAGE_TITLE = "extra_page_title";
    private static final String EXTRA_ATTACHMENT = "extra_attachment";
    private static final String EXTRA_SHARE_ENABLE = "extra_share_enable";
    private static final String EXTRA_TRANS_TOOL_BAR = "extra_trans_tool_bar";
    private static final String EXTRA_DARK_STATUS_BAR_TEXT = "extra_dark_status_bar_text";

    /**
     * These fields are refilled from the current intent each time readIntentExtras runs, so
     * onNewIntent replaces all of them.
     */
    private boolean shareEnabled;
    private boolean transparentToolBar;
    private boolean darkStatusBarText;
    private boolean needLogin;
    private String pageUrl;
    private String attachment;
    private String pageTitle;
    /**
     * Starts as the extra passed to openWebPage, but setShareParams can replace it with a photoUrl
     * sent by the page.
     */
    private String sharePicUrl;

    /**
     * There are two parallel toolbar view sets. initView shows one of them according to
     * transparentToolBar and hides the other, and only the shown set gets click listeners.
     */
    private ImageView shareImageView;
    private ImageView backImageView;
    private TextView pageTitleView;
    private RelativeLayout toolbarLayout;
    private ImageView transBackImageView;
    private ImageView transShareImageView;
    private TextView transPageTitleView;
    private RelativeLayout transToolbarLayout;
    private ListenScrollWebView webView;
    private FrameLayout webViewContainer;
    private ProgressBar progressBar2;

    /**
     * shareTitle comes from onReceivedTitle (opaque toolbar only) or from setShareParams.
     * shareDesc comes only from setShareParams. Both stay null until then and are handed to
     * ShareParams as they are.
     */
    private String shareTitle;
    private String shareDesc;
    /**
     * Holds the name of the page function that receives login results. getUser sets it, and the
     * type 4 branch of onLoopBack reads it. It is never cleared, so later type 4 events call the
     * same function again.
     */
    String loginCallback;
    /**
     * Holds the page function name for the bound mobile number. bindingMobile sets it, and both
     * the bind completion lambda and the type 39 event branch use it.
     */
    private String bindMobileCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before setLightStatusBar and initView, because both depend on
        // darkStatusBarText, transparentToolBar, pageTitle and shareEnabled.
        readIntentExtras();
        setLightStatusBar(darkStatusBarText);
        setContentView(R.layout.activity_bizranking_webview);
        initView();
        // When login is required and missing, the page is not loaded here. It loads in onLoopBack
        // once checkLogin passes, and onRestart closes the activity if the user comes back still
        // logged out.
        if (needLogin && !checkLogin()) {
            LoginManager.startLoginFresh(this);
            return;
        }
        loadWebPage(pageUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that readIntentExtras sees the new extras. initView is not
        // run again, so the toolbar views keep the state set for the first intent, while later
        // reads of transparentToolBar use the new value.
        setIntent(intent);
        readIntentExtras();
        if (needLogin && !checkLogin()) {
            LoginManager.startLoginFresh(this);
            return;
        }
        loadWebPage(pageUrl);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back to the foreground still without a login on a login-only
        // page, it closes instead of staying on a page that was never loaded.
        if (needLogin && !checkLogin()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume of the principle page, matched by a fixed path in pageUrl, writes one
        // page-read record.
        if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("/insurance/principle7125")) {
            PageReadRecordManager.putRecordToDB("7125原则页");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription is active only between onStart and onStop. onLoopBack therefore only
        // runs for messages posted while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Requests made with this activity's tag are cancelled here, whichever helper started
        // them.
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its container right away. Its teardown (stop, disable
            // script, clear history, destroy) runs later on a Handler bound to the main looper.
            webViewContainer.removeView(webView);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            // 等缩放控件超时隐藏后再销毁 WebView
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // The delay equals the platform's zoom controls timeout, in milliseconds, matching the
            // existing note about waiting for the zoom controls to hide.
            new Handler().postDelayed(() -> {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            }, zoomControlsTimeout);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage msg) {
        switch (msg.getEventType()) {
            case 4:
                if (checkLogin()) {
                    User user = UserRepository.getCurrentUser();
                    String userInfoJson = new Gson().toJson(user);
                    if(!TextUtils.isEmpty(loginCallback)) {
                        sendLoginResult(userInfoJson, loginCallback);
                    }
                    // For a login-only page whose first load was skipped in onCreate, this reload
                    // is also the first load.
                    loadWebPage(pageUrl);
                }
                break;
            case 12:
                showToastRes(R.string.share_success);
                break;
            case 39:
                if (checkLogin()) {
                    sendBindMobileResult(UserRepository.getCurrentUser().getMobile(), bindMobileCallback);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the share manager, whatever its request code or
        // result code.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    /**
     * If the response has weAppInfo, a mini program is launched with the original id and page
     * path, and the link is ignored. Otherwise a non-empty link opens in a new instance of this
     * activity, with no login, no title and sharing disabled.
     */
    private final ResponseCallBack<GenerateActivityUrlResponse> activityUrlCallback = new ResponseCallBack<GenerateActivityUrlResponse>() {
        @Override
        public void onSuccess(GenerateActivityUrlResponse response) {
            // Returns early when the base activity reports that async work should be dropped, so
            // no dialog or navigation starts after that point.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                boolean shouldOpenInternalBrowser = true;
                if (response.getWeAppInfo() != null) {
                    WXManager.getInstance(BizrankingWebviewActivity.this).launchMiniProgram(response.getOriginal_id(),
                            response.getWeAppInfo().getPage_path());
                    shouldOpenInternalBrowser = false;
                }
                if (shouldOpenInternalBrowser && !TextUtils.isEmpty(response.getLink())) {
                    openWebPage(BizrankingWebviewActivity.this, response.getLink(), false, null, null, null, false);
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * The request runs under this activity's tag, and activityUrlCallback handles its result.
     */
    final void requestActivityUrl(int apiType, Integer activityId, int actId) {
        LifeActivityRequests.loadActivityUrl(apiType, activityId, actId, tag, activityUrlCallback);
    }

    /**
     * A deeplink takes priority. The H5 URL is only opened when the deeplink is empty, and nothing
     * happens when both are empty or the response is null.
     */
    final void requestMeituanUrl(String merchantId, int meituanType) {
        LifeActivityRequests.loadMeituanUrl(merchantId, meituanType, tag, new RetrofitCallBack<GenerateMeituanUrlResponse>() {
            @Override
            public void onSuccess(GenerateMeituanUrlResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null) {
                    if (!TextUtils.isEmpty(response.getDeeplink())) {
                        PlatformUtil.launchDeepLinkTransition(getSupportFragmentManager(), BizrankingWebviewActivity.this, 108,
                                response.getDeeplink(), R.string.meituan_not_installed);
                    } else if (!TextUtils.isEmpty(response.getH5())) {
                        openWebPage(BizrankingWebviewActivity.this, response.getH5(), false, null, null, null, false);
                    }
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
            }
        });
    }

    /**
     * Opens app_url in a new instance of this activity. A null response or an empty app_url is
     * ignored.
     */
    private final ResponseCallBack<GenerateProductUrlResponse> productUrlCallback = new ResponseCallBack<GenerateProductUrlResponse>() {
        @Override
        public void onSuccess(GenerateProductUrlResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null && !TextUtils.isEmpty(response.getApp_url())) {
                openWebPage(BizrankingWebviewActivity.this, response.getApp_url(), false, null, null, null, false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * The request runs under this activity's tag, and productUrlCallback handles its result.
     */
    final void requestProductUrl(int productClass, Integer productType) {
        LifeActivityRequests.loadProductUrl(productClass, productType, tag, productUrlCallback);
    }

    /**
     * Defaults when an extra is missing: opaque toolbar, dark status bar text, sharing on, no
     * login.
     */
    private void readIntentExtras() {
        transparentToolBar = getIntent().getBooleanExtra(EXTRA_TRANS_TOOL_BAR, false);
        darkStatusBarText = getIntent().getBooleanExtra(EXTRA_DARK_STATUS_BAR_TEXT, true);
        shareEnabled = getIntent().getBooleanExtra(EXTRA_SHARE_ENABLE, true);
        needLogin = getIntent().getBooleanExtra(EXTRA_NEED_LOGIN, false);
        pageUrl = getIntent().getStringExtra(EXTRA_PAGE_URL);
        // Bundle.getString with a default returns that empty default both when the key is missing
        // and when it maps to null. The null attachment passed by openWebPage therefore adds
        // nothing when the URL is built.
        attachment = getIntent().getExtras().getString(EXTRA_ATTACHMENT, "");
        pageTitle = getIntent().getStringExtra(EXTRA_PAGE_TITLE);
        sharePicUrl = getIntent().getStringExtra(EXTRA_SHARE_PIC_URL);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        backImageView = (ImageView) findViewById(R.id.back_iv);
        shareImageView = (ImageView) findViewById(R.id.share_iv);
        pageTitleView = (TextView) findViewById(R.id.page_title_tv);
        transToolbarLayout = (RelativeLayout) findViewById(R.id.trans_toolbar_layout);
        transToolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        transBackImageView = (ImageView) findViewById(R.id.trans_toolbar_back_iv);
        transShareImageView = (ImageView) findViewById(R.id.trans_toolbar_share_iv);
        transPageTitleView = (TextView) findViewById(R.id.trans_toolbar_page_title_tv);
        transBackImageView.setImageResource(darkStatusBarText ? R.drawable.icon_back_black : R.drawable.icon_back_white);
        transShareImageView.setImageResource(darkStatusBarText ? R.drawable.common_icon_share_black_60x60 : R.drawable.common_icon_share_white_60x60);
        transPageTitleView.setTextColor(ContextCompat.getColor(this, darkStatusBarText ? R.color.C_333333 : R.color.white));
        progressBar2 = (ProgressBar) findViewById(R.id.web_progress_bar);
        webViewContainer = (FrameLayout) findViewById(R.id.webView_container);
        webView = (ListenScrollWebView) findViewById(R.id.content_wv);
        WebSettings setting = webView.getSettings();
        // JavaScript must be on for the page to call the bridge registered on the next line. Only
        // JsBridge methods annotated with JavascriptInterface can be called from the page.
        setting.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "guiderankNative");
        // The suffix is added to the default user agent so pages can tell they are running inside
        // this app.
        setting.setUserAgentString(setting.getUserAgentString() + " GuideRank/android_4.15.8");
        //开启 DOM storage API 功能
        setting.setDomStorageEnabled(true);

        setting.setAppCacheEnabled(true);
        // LOAD_DEFAULT lets normal HTTP cache headers decide whether cached responses are used.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 允许加载网络图片
        setting.setBlockNetworkImage(false);
        // 允许 https 页面加载 http 图片等资源，不加载 http 脚本
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //支持自动加载图片
        setting.setLoadsImagesAutomatically(true);
        //设置是否允许缩放
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        // A wide viewport with overview mode lays the page out at its declared viewport width and
        // zooms it out to fit the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // Only back buttons get listeners here. Share listeners are attached in onPageFinished, so
        // a share tap does nothing until the first page has finished loading.
        if (transparentToolBar) {
            toolbarLayout.setVisibility(View.GONE);
            transToolbarLayout.setVisibility(View.VISIBLE);
            transPageTitleView.setText(pageTitle);
            transBackImageView.setOnClickListener(toolbarClickListener);
            if (shareEnabled) {
                transShareImageView.setVisibility(View.VISIBLE);
            } else {
                transShareImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            transToolbarLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            pageTitleView.setText(pageTitle);
            backImageView.setOnClickListener(toolbarClickListener);
            if (shareEnabled) {
                shareImageView.setVisibility(View.VISIBLE);
            } else {
                shareImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * One listener serves the back and share buttons of both toolbars and tells them apart by view
     * id.
     */
    private final View.OnClickListener toolbarClickListener = view -> {
        switch (view.getId()) {
            case R.id.back_iv:
            case R.id.trans_toolbar_back_iv:
                goBackOrFinish();
                break;
            case R.id.share_iv:
            case R.id.trans_toolbar_share_iv:
                // The share URL is built from pageUrl, not from the WebView's current URL, so
                // links followed inside the page do not change it, and it never contains userId or
                // token. Example: pageUrl "/p?a=1" with attachment "&x=2" gives "/p?a=1&x=2".
                String shareUrl = TextUtils.isEmpty(attachment) ? pageUrl : pageUrl + attachment;
                if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("/insurance/principle7125")) {
                    // For the principle page, the saved insurance ranking scheme is appended as a
                    // plan parameter. If the URL has no '?', "?plan=S" is added; if it already has
                    // one, "&plan=S" is added.
                    shareUrl = shareUrl + (shareUrl.contains("?") ? "&" : "?") + "plan=" + BizrankingPreHelper.getInsuranceRankingScheme();
                }
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(shareUrl)
                        .setTitle(shareTitle)
                        .setContent(shareDesc)
                        .setPhotoUrl(sharePicUrl);
                // The dialog is created and not kept; constructing it is all that happens here.
                new SharePopupDialog(BizrankingWebviewActivity.this, builder.create());
                break;
            default:
                break;
        }
    };

    /**
     * Web history is walked back first, and the activity only closes once the WebView cannot go
     * back any further. On a login-only page, grUserCancel() is evaluated in the page just before
     * finishing.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (needLogin) {
                webView.loadUrl("javascript:grUserCancel();");
            }
            finish();
        }
    }

    private void loadWebPage(String url) {
        // New client objects are installed on every load, so each load gets a CustomChromeClient
        // with no custom view recorded.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient());
        final String finalUrl;
        // Without login the URL is url + attachment. With a login, userId and token are added
        // before the attachment. Example: url "/p", userId 5, token "t", attachment "&x=1" gives
        // "/p?userId=5&token=t&x=1". For "/p?a=1" the first separator is '&' instead of '?'.
        if (!needLogin || !checkLogin()) {
            finalUrl = url + attachment;
        } else {
            User user = UserRepository.getCurrentUser();
            finalUrl = url + (url.contains("?") ? "&" : "?") + "userId=" + user.getUserId() + "&token=" + user.getToken() + attachment;
        }
        // The load is posted to the view's message queue instead of running right away in the
        // caller.
        webView.post(() -> webView.loadUrl(finalUrl));
    }

    /**
     * Opens the opaque-toolbar variant. The transparent-toolbar and dark-text extras are not set,
     * so readIntentExtras uses false and true for them.
     */
    public static void openWebPage(Context context, String url, boolean needLogin, String picUrl,
                                   String pageTitle, String attachment, boolean shareEnabled) {
        final Bundle arguments = new Bundle();
        arguments.putString(EXTRA_PAGE_URL, url);
        arguments.putBoolean(EXTRA_NEED_LOGIN, needLogin);
        arguments.putString(EXTRA_SHARE_PIC_URL, picUrl);
        arguments.putString(EXTRA_PAGE_TITLE, pageTitle);
        arguments.putString(EXTRA_ATTACHMENT, attachment);
        arguments.putBoolean(EXTRA_SHARE_ENABLE, shareEnabled);
        BaseActivity.startActivity(context, arguments, BizrankingWebviewActivity.class);
    }

    /**
     * Despite its name, this opens the transparent-toolbar variant, with login turned off.
     */
    public static void openWebPageSimple(Context context, String url, String attachment, String pageTitle,
                                                boolean shareEnabled, boolean darkStatusBarText) {
        openTransparentWebPage(context, url, attachment, pageTitle, shareEnabled, darkStatusBarText, false);
    }

    /**
     * Always sets the transparent-toolbar extra to true. No share picture extra is passed, so
     * sharePicUrl starts as null.
     */
    public static void openTransparentWebPage(Context context, String url, String attachment, String pageTitle,
                                                boolean shareEnabled, boolean darkStatusBarText, boolean needLogin) {
        final Bundle arguments = new Bundle();
        arguments.putString(EXTRA_PAGE_URL, url);
        arguments.putString(EXTRA_ATTACHMENT, attachment);
        arguments.putString(EXTRA_PAGE_TITLE, pageTitle);
        arguments.putBoolean(EXTRA_SHARE_ENABLE, shareEnabled);
        arguments.putBoolean(EXTRA_DARK_STATUS_BAR_TEXT, darkStatusBarText);
        arguments.putBoolean(EXTRA_TRANS_TOOL_BAR, true);
        arguments.putBoolean(EXTRA_NEED_LOGIN, needLogin);
        BaseActivity.startActivity(context, arguments, BizrankingWebviewActivity.class);
    }

    /**
     * 返回登录用户信息
     */
    final void sendLoginResult(String userInfoJson, String method) {
        // Returns without doing anything when the WebView has moved to another host, so the user
        // data only reaches pages on the opening host.
        if (!isSameHost(webView.getUrl(), pageUrl)) {
            return;
        }
        // resultCode is 1 for non-empty user JSON and 0 otherwise. The serialized LoginResult is
        // inserted as the call argument, so a method named "cb" becomes "javascript:cb({...});".
        int resultCode = 0;
        if (!TextUtils.isEmpty(userInfoJson)) {
            resultCode = 1;
        }
        LoginResult loginResult = new LoginResult(resultCode, userInfoJson);
        String json = new Gson().toJson(loginResult);
        webView.loadUrl("javascript:" + method + "(" + json + ");");
    }

    /**
     * 返回用户绑定的Mobile
     */
    private void sendBindMobileResult(String mobile, String method) {
        // Uses the same host check, result code rule and javascript URL call as sendLoginResult,
        // but carries the mobile number.
        if (!isSameHost(webView.getUrl(), pageUrl)) {
            return;
        }
        int resultCode = 0;
        if (!TextUtils.isEmpty(mobile)) {
            resultCode = 1;
        }
        BindMobileResult loginResult = new BindMobileResult(resultCode, mobile);
        String json = new Gson().toJson(loginResult);
        webView.loadUrl("javascript:" + method + "(" + json + ");");
    }

    /**
     * The WebView is hidden from page start to page finish, and the share listener for the active
     * toolbar is attached once a page finishes.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(View.VISIBLE);
            // 判断页面是否可分享
            if (shareEnabled) {
                if (transparentToolBar) {
                    transShareImageView.setOnClickListener(toolbarClickListener);
                } else {
                    shareImageView.setOnClickListener(toolbarClickListener);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap view1) {
            super.onPageStarted(view, url, view1);
            // onPageStarted fires for every navigation, so each new page hides the WebView until
            // its onPageFinished shows it again.
            view.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleCustomScheme(view, url)) {
                return true;
            }
            WebView.HitTestResult result = view.getHitTestResult();
            if (!TextUtils.isEmpty(url) && result == null) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    /**
     * Shows full-screen custom views from page content by adding them to the same container that
     * holds the WebView, and hides the toolbar while one is shown.
     */
    private class CustomChromeClient extends WebChromeClient {

        /**
         * Holds the custom view currently shown. It is non-null only between onShowCustomView and
         * onHideCustomView.
         */
        private View customView;

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            webViewContainer.removeView(customView);
            customView = null;
            setFullScreen(false);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The bar is made visible again on the first progress callback of a new load. When
            // progress reaches 100, it is hidden 500 ms later.
            if (progressBar2.getVisibility() == View.GONE) {
                progressBar2.setVisibility(View.VISIBLE);
            }
            progressBar2.setProgress(newProgress);
            if (newProgress == 100) {
                new Handler().postDelayed(() -> progressBar2.setVisibility(View.GONE), 500);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Page titles only update the opaque toolbar, and only there does shareTitle follow
            // the page title. When the title equals the app's unfound_page string, the toolbar
            // shows the app name and shareTitle is left as it was.
            if (!transparentToolBar) {
                if (getString(R.string.unfound_page).equals(title)) {
                    pageTitleView.setText(R.string.app_name);
                } else {
                    pageTitleView.setText(title);
                    shareTitle = title;
                }
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second custom view request while one is already showing is declined at once
            // through callback.onCustomViewHidden, and the first view stays.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            webViewContainer.addView(view);
            setFullScreen(true);
        }
    }

    private void setFullScreen(boolean isFull) {// 设置当前显示模式
        // Returns early when initView has not bound the toolbars yet. Otherwise it hides the
        // toolbar in use while full screen is on and toggles FLAG_FULLSCREEN on the window.
        if (toolbarLayout == null || transToolbarLayout == null) {
            return;
        }
        if (transparentToolBar) {
            transToolbarLayout.setVisibility(isFull ? View.GONE : View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(isFull ? View.GONE : View.VISIBLE);
        }
        if (isFull) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 处理非http协议的请求, 比如打开电话app, 自定义协议交给系统中可浏览的应用处理
     *
     * @return 如果url处理成功,返回true,否则返回false
     */
    private boolean handleCustomScheme(WebView view, String url) {
        // The "http" prefix also matches "https", so every web and ftp URL goes back to the
        // WebView. Other schemes, such as "tel:", continue below.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            return false;
        }
        /*
         * 自定义跳转uri
         */
        if (url.startsWith("guiderank://detail?")) {
            // URLs with this app's detail prefix are consumed with no further action.
            return true;
        }
        try {
            // URI_INTENT_SCHEME parses both "intent:" URIs and plain scheme URIs. Adding the
            // browsable category and clearing component and selector means the URI cannot choose a
            // specific component; only browsable handlers are matched.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            // Any parse or launch failure, for example no app handling the scheme, returns false,
            // and the WebView then handles the URL itself.
            return false;
        }
        return true;
    }

    /**
     * Only hosts are compared, ignoring letter case, so scheme, port and path do not matter. An
     * empty input, or a URL that parses to no host, gives false, and a different subdomain does
     * not match.
     */
    private static boolean isSameHost(String url, String baseUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    /**
     * 只有与打开的页面同一域名的页面能调用客户端方法
     */
    private void runBridgeTask(Runnable task) {
        // JavascriptInterface methods are called on a WebView background thread. The task is moved
        // to the UI thread, where webView.getUrl can be read and the host check happens at the
        // moment the task runs.
        runOnUiThread(() -> {
            if (isSameHost(webView.getUrl(), pageUrl)) {
                task.run();
            }
        });
    }

    /**
     * Every public method of JsBridge is annotated with JavascriptInterface and wraps its work in
     * runBridgeTask. Argument parsing therefore runs on the UI thread, and parse errors are caught
     * there by the method's own try block.
     */
    class JsBridge {

        @JavascriptInterface
        public void openJDApp() {
            // Opens a fixed third-party app by its package name. PlatformUtil receives a string
            // resource alongside the package name.
            runBridgeTask(new Runnable() {
                @Override
                public void run() {
                    PlatformUtil.openAppByPackageName(BizrankingWebviewActivity.this, "com.jingdong.app.mall", R.string.jd_not_installed);
                }
            });
        }

        @JavascriptInterface
        public void openPrizeRecord() {
            runBridgeTask(new Runnable() {
                @Override
                public void run() {
                    MyPrizesActivity.start(BizrankingWebviewActivity.this);
                }
            });
        }

        /**
         * 打开淘宝
         */
        @JavascriptInterface
        public void openTBUrl(String arg) {
            // Expects JSON with a "url" key. A missing key or malformed JSON throws JSONException,
            // which is swallowed without a log.
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    String url = jsonObject.getString("url");
                    TBUtil.directOpenDetailPage(BizrankingWebviewActivity.this, url);
                } catch (JSONException ignore) {
                }
            });
        }

        @JavascriptInterface
        public void getUser(String arg) {
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    // The page's callback name is saved before login starts, so onLoopBack can
                    // later deliver the user JSON to it.
                    loginCallback = jsonObject.getString("callback");
                    LoginManager.startLogin(BizrankingWebviewActivity.this, new WebviewUserLoginCallback(BizrankingWebviewActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void bindingMobile(String arg) throws JSONException {
            runBridgeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(arg);
                        bindMobileCallback = jsonObject.getString("callback");
                        // When binding completes, the current user's mobile number goes to the
                        // saved callback through sendBindMobileResult, which applies the same host
                        // check.
                        BindMobileManager.startBindMobile(BizrankingWebviewActivity.this, () -> {
                            User user = UserRepository.getCurrentUser();
                            sendBindMobileResult(user.getMobile(), bindMobileCallback);
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 客户端分享方法
         *
         * @param json 直接分享的参数
         */
        @JavascriptInterface
        public void share(String json) {
            // All four keys (url, photoUrl, desc, title) are required. If any is missing,
            // getString throws, the error is only printed and no dialog opens.
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String targetUrl = jsonObject.getString("url");
                    String photoUrl = jsonObject.getString("photoUrl");
                    String content = jsonObject.getString("desc");
                    String title = jsonObject.getString("title");
                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTitle(title)
                            .setTargetUrl(targetUrl)
                            .setPhotoUrl(photoUrl)
                            .setContent(content);
                    new SharePopupDialog(BizrankingWebviewActivity.this, builder.create());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 客户端搜索方法
         *
         * @param json 直接搜索的参数
         */
        @JavascriptInterface
        public void doSearch(String json) {
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "input" key throws JSONException and no search page opens.
                    String input = jsonObject.getString("input");
                    SearchActivity.startWithInput(BizrankingWebviewActivity.this, input);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 客户端分享方法
         *
         * @param json 直接分享的参数
         */
        @JavascriptInterface
        public void wechatShare(String json) {
            // Takes the same four required keys as share and differs only in passing the int 1 to
            // the SharePopupDialog constructor.
            runBridgeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String targetUrl = jsonObject.getString("url");
                        String photoUrl = jsonObject.getString("photoUrl");
                        String content = jsonObject.getString("desc");
                        String title = jsonObject.getString("title");
                        ShareParams.Builder builder = new ShareParams.Builder()
                                .setTitle(title)
                                .setTargetUrl(targetUrl)
                                .setPhotoUrl(photoUrl)
                                .setContent(content);
                        new SharePopupDialog(BizrankingWebviewActivity.this, 1, builder.create());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 预览图片请求
         */
        @JavascriptInterface
        public void showImageBrowser(String params) {
            runBridgeTask(() -> {
                // Gson returns null for empty input, and that case is skipped. Gson builds List
                // fields as ArrayList, which the cast on photo URLs relies on.
                BrowseImageBean browseImageBean = new Gson().fromJson(params,
                        new TypeToken<BrowseImageBean>() {
                        }.getType());
                if (browseImageBean != null) {
                    BrowseImageActivity.startActivity(BizrankingWebviewActivity.this,
                            "", (ArrayList<String>) browseImageBean.getPhotoUrls(),
                            browseImageBean.getCurrentIndex());
                }
            });
        }

        /**
         * 调用系统浏览器
         */
        @JavascriptInterface
        public void openNativeBrowser(String json) {
            // Expects a required "url" key and hands it to PlatformUtil.openBrowser.
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String url = jsonObject.getString("url");
                    PlatformUtil.openBrowser(BizrankingWebviewActivity.this, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 登录后生成生活服务活动链接
         *
         * @param json 活动参数
         */
        @JavascriptInterface
        public void generateLifeActivityUrl(String json) {
            // apiType and act_id are required. product_id, activity_id and meituanType are
            // optional, and isNull treats a missing key and a JSON null the same way, leaving -1,
            // null and -1. Example: {"apiType":2,"act_id":7} gives target -1, actType null,
            // meituan -1. Unsupported api types only show a toast.
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int apiType = jsonObject.getInt("apiType");
                    int actId = jsonObject.getInt("act_id");
                    int target = -1;
                    if (!jsonObject.isNull("product_id")) {
                        target = jsonObject.getInt("product_id");
                    }
                    Integer actType = null;
                    if (!jsonObject.isNull("activity_id")) {
                        actType = jsonObject.getInt("activity_id");
                    }
                    int meituan = -1;
                    if (!jsonObject.isNull("meituanType")) {
                        meituan = jsonObject.getInt("meituanType");
                    }
                    if (LifeActivityView.isSupportApi(apiType)) {
                        // The parsed values go to the login callback object. Note that activity_id
                        // is passed as actType and product_id as target.
                        LoginManager.startLogin(BizrankingWebviewActivity.this,
                                new WebviewLoginCallback(BizrankingWebviewActivity.this, apiType, actId, actType, target, meituan));
                    } else {
                        showToastRes(R.string.unsupport_life_service);
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 生成通用跳转链接
         *
         * @param json 跳转json
         */
        @JavascriptInterface
        public void generatePlatformGoodsUrl(String json) {
            // isEventGoodsRanking defaults to true when missing. targetId, link, couponUrl and
            // itemIdText default to null, targetType to 0 and userType to -1. The flag only
            // chooses which of two fixed sets of platform ad and position ids is sent; all other
            // parameters are the same in both branches.
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean isWaistcoat = true;
                    if (jsonObject.has("isEventGoodsRanking")) {
                        isWaistcoat = jsonObject.getBoolean("isEventGoodsRanking");
                    }
                    String targetId = null;
                    if (jsonObject.has("targetId")) {
                        targetId = jsonObject.getString("targetId");
                    }
                    int targetType = 0;
                    if (jsonObject.has("targetType")) {
                        targetType = jsonObject.getInt("targetType");
                    }
                    int userType = -1;
                    if (jsonObject.has("userType")) {
                        userType = jsonObject.getInt("userType");
                    }
                    String link = null;
                    if (jsonObject.has("link")) {
                        link = jsonObject.getString("link");
                    }
                    String couponUrl = null;
                    if (jsonObject.has("couponUrl")) {
                        couponUrl = jsonObject.getString("couponUrl");
                    }
                    String spuId = null;
                    if (jsonObject.has("itemIdText")) {
                        spuId = jsonObject.getString("itemIdText");
                    }
                    if (isWaistcoat) {
                        GeneralUrlParams params = new GeneralUrlParams.Builder()
                                .targetType(targetType)
                                .targetId(targetId)
                                .userType(userType)
                                .link(link)
                                .couponUrl(couponUrl)
                                .spuId(spuId)
                                .tbAdzoneId(20953650341L)
                                .jdPositionId(3100748169L)
                                .pddAdzoneId("YOUR_PDD_ADZONE_ID_1")
                                .suningPositionId("YOUR_SUNING_POSITION_ID_1")
                                .wphChanTag("YOUR_WPH_CHANNEL_TAG_1")
                                .build();
                        // URL generation runs under this activity's tag, so onStop cancels its
                        // request as well.
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(BizrankingWebviewActivity.this,
                                params, tag);
                    } else {
                        GeneralUrlParams params = new GeneralUrlParams.Builder()
                                .targetType(targetType)
                                .targetId(targetId)
                                .userType(userType)
                                .link(link)
                                .couponUrl(couponUrl)
                                .spuId(spuId)
                                .tbAdzoneId(110670150085L)
                                .jdPositionId(3004817180L)
                                .pddAdzoneId("YOUR_PDD_ADZONE_ID_2")
                                .suningPositionId("YOUR_SUNING_POSITION_ID_2")
                                .wphChanTag("YOUR_WPH_CHANNEL_TAG_2")
                                .build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(BizrankingWebviewActivity.this,
                                params, tag);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 跳转目标页面
         *
         * @param arg 目标参数
         */
        @JavascriptInterface
        public void openTarget(String arg) {
            // targetId and targetType are required. targetJson defaults to an empty string, and
            // "app" is passed as the final argument to OpenTargetManager.startPage.
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    String target = jsonObject.getString("targetId");
                    int targetClass = jsonObject.getInt("targetType");
                    String data = jsonObject.has("targetJson") ? jsonObject.getString("targetJson") : "";
                    OpenTargetManager.startPage(BizrankingWebviewActivity.this, targetClass, target, data, "app");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 设置分享参数
         *
         * @param arg 分享参数
         */
        @JavascriptInterface
        public void setShareParams(String arg) {
            // Only keys present in the JSON overwrite their fields, so a page can change the title
            // alone. Values set here win over the intent's picture until a later onReceivedTitle
            // changes shareTitle again on the opaque toolbar.
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    if (jsonObject.has("title")) {
                        shareTitle = jsonObject.getString("title");
                    }
                    if (jsonObject.has("desc")) {
                        shareDesc = jsonObject.getString("desc");
                    }
                    if (jsonObject.has("photoUrl")) {
                        sharePicUrl = jsonObject.getString("photoUrl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * 设置状态栏文字及透明标题栏图标的深浅
         *
         * @param darkStatusBarText 是否使用深色
         */
        @JavascriptInterface
        public void setThemeStyle(boolean darkStatusBarText) {
            // Changes the status bar text and the transparent toolbar's back and share icons. The
            // transparent title colour set in initView and the opaque toolbar stay as they are.
            runBridgeTask(() -> {
                setLightStatusBar(darkStatusBarText);
                transBackImageView.setImageResource(darkStatusBarText ? R.drawable.icon_back_black : R.drawable.icon_back_white);
                transShareImageView.setImageResource(darkStatusBarText ? R.drawable.common_icon_share_black_60x60 : R.drawable.common_icon_share_white_60x60);
            });
        }

        /**
         * 咨询IM页面
         *
         * @param arg 含 isVip 字段的 json
         */
        @JavascriptInterface
        public void insuranceConsult(String arg) {
            // isVip is required. One of two button labels is chosen from it, an event trace is
            // recorded with that label and the current ranking scheme, and the consult screen
            // opens with the same flag.
            runBridgeTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(arg);
                    boolean isVip = jsonObject.getBoolean("isVip");
                    String buttonTitle = "7125原则页_" + (isVip ? "VIP咨询" : "免费咨询");
                    EventTraceRecordManager.putRecordToDB("7125原则页",
                            buttonTitle, null, BizrankingPreHelper.getInsuranceRankingScheme(), "咨询IM页");
                    InsuranceCustomServiceActivity.startVip(BizrankingWebviewActivity.this, isVip);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

}
