/*
 * Hosts a web tutorial page in a WebView. onCreate pushes the toolbar down by the status bar
 * height, configures the WebView, and loads the page with that height in dp and a toolbar height
 * of 44 as query parameters. The page can call the NativeBridge exposed as guiderankNative to
 * switch the status bar and icon colours. The chrome client drives the progress bar and
 * full-screen custom views, and the share icon opens a ShareDialog for the page. Back and up both
 * walk the WebView history before closing, and while started the activity listens on EventBus for
 * share-success events.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.ShareDialog;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.ListenScrollWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyerTutorialActivity extends BizrankingBaseNoToolbarActivity {
    private ListenScrollWebView webView;
    private FrameLayout container;
    private ProgressBar webProgressBar;
    private ImageView shareImage;
    private Toolbar toolbar;

    public static void start(Context context) {
        BaseActivity.startActivity(context, BuyerTutorialActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the QQ share manager along with
        // this activity and the returned Intent.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same history check as the toolbar's up arrow.
        goBackOrFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_buyer_tutorial);
        // Read once and used twice: in pixels as the toolbar's top margin, and converted to dp as
        // the statusBarHeight parameter of the page URL.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        // An empty title means no text title is drawn in the toolbar.
        setTitle("");
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)toolbar.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        toolbar.setLayoutParams(layoutParams);

        container = ((FrameLayout) findViewById(R.id.container));
        webProgressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
        webView = (ListenScrollWebView) findViewById(R.id.webview);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        // Page scripts reach NativeBridge under the name guiderankNative; JavaScript must be
        // enabled, as above, for the bridge to be callable.
        webView.addJavascriptInterface(new NativeBridge(), "guiderankNative");
        String userAgent = webViewSettings.getUserAgentString();
        // Appends an app marker to the default user agent rather than replacing it.
        userAgent += " GuideRank/android_4.10.0";
        webViewSettings.setUserAgentString(userAgent);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webViewSettings.setBlockNetworkImage(false);
        // Secure pages load no resources over plain HTTP.
        webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webViewSettings.setLoadsImagesAutomatically(true);
        webViewSettings.setSupportZoom(false);
        webViewSettings.setBuiltInZoomControls(false);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        // The page receives both bar sizes in dp, so it can lay itself out around the native
        // status bar and toolbar.
        webView.loadUrl("https://h5.app.example/comparisonCourse/index.html?statusBarHeight=" + PlatformUtil.px2dip(statusBarHeight) + "&toolBarHeight=44");

        shareImage = (ImageView)findViewById(R.id.share_iv);
        shareImage.setOnClickListener(shareClickListener);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detach the clients and clear the loaded content before the activity goes away.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadDataWithBaseURL(null, "", "text/html", null, null);
            webView.clearHistory();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread, and only while registered between onStart and onStop, so events
     * posted while the screen is stopped produce no toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        // Only events of type 12 show the share-success toast. All other types are
        // ignored.
        if (event.getEventType() == 12) {
            showToastRes(R.string.share_success);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBackOrFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void goBackOrFinish() {
        // Each press undoes one page of WebView history; the activity closes only once no history
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private class NativeBridge {
        @JavascriptInterface
        public void setStatusBarIconColor(final boolean isDark) {
            // Bridge methods are called on a WebView thread, not the UI thread, so the view
            // changes are posted to the UI thread. When isDark is true, it passes true to
            // setLightStatusBar and picks the black back and share icons; when false, it picks the
            // white ones.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLightStatusBar(isDark);
                    toolbar.setNavigationIcon(isDark ? R.drawable.icon_back_black : R.drawable.icon_back_white);
                    shareImage.setImageResource(isDark ? R.drawable.common_icon_share_black_60x60 : R.drawable.common_icon_share_white_60x60);
                }
            });

        }

        @JavascriptInterface
        public void doSomething(String content) {

        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        // The full-screen view currently attached to container, or null; at most one is held at a
        // time.
        private View customView = null;

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returns when no custom view is attached, so a second hide call changes nothing.
            if (customView == null) {
                return;
            }
            container.removeView(customView);
            customView = null;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is made visible on any progress update and hidden 500 ms after a report of
            // 100. The Handler created here posts to the looper of the thread running this
            // callback.
            if (webProgressBar.getVisibility() == View.GONE) {
                webProgressBar.setVisibility(View.VISIBLE);
            }
            webProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webProgressBar.setVisibility(View.GONE);
                    }
                }, 500);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while a view is shown is refused at once through its callback.
            // Otherwise the view is added to container, and the window stays full screen until
            // onHideCustomView.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                customView = view;
                container.addView(view);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.share_iv) {
                // The shared link is the tutorial page without the status bar and toolbar
                // parameters that the WebView load adds.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTitle(getString(R.string.guide_professional_buyer_consultation_tutorial))
                        .setContent(getString(R.string.from_guide_rank_app))
                        .setTargetUrl("https://h5.app.example/comparisonCourse/index.html");

                // The dialog is created with the built parameters, and no reference to it is kept
                // here.
                new ShareDialog(BuyerTutorialActivity.this, builder.create());
            }
        }
    };

}
