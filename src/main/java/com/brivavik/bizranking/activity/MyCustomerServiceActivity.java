/*
 * Hosts a customer-service web page in a WebView under a toolbar and lets that page call back into
 * the app. onCreate reads the optional target extras and sets the status bar and layout. initView
 * then wires the toolbar, the WebView clients, JavaScript and the native bridge, and loads the
 * page. Back and the toolbar's up button first step back through the page history before leaving
 * the screen.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.view.BaseWebView;

public class MyCustomerServiceActivity extends BizrankingBaseNoToolbarActivity {

    private final String TAG = toString();

    private int targetType;

    private String targetId;

    public static final String EXTRA_TARGET_TYPE = "extra_target_type";

    public static final String EXTRA_TARGET_ID = "extra_target_id";

    private BaseWebView webView;

    private void initView(){
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (BaseWebView) findViewById(R.id.customer_service_wv);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Used only to copy each page title into the screen title.
        webView.setWebChromeClient(new CustomWebChromeClient());

        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        // Keeps the default user agent and appends an app-client marker after it.
        localWebSettings.setUserAgentString(localWebSettings.getUserAgentString() + " AppClient/android_4.15.8");
        // Add interaction interface
        webView.addJavascriptInterface(new JsBridge(), "guiderankNative");

        webView.loadUrl("https://zone.service.example/app-wx/#/inApp/customerService");
    }

    public static void start(Context context){
        BaseActivity.startActivity(context, MyCustomerServiceActivity.class);
    }

    public static void startWithTarget(Context context, int targetType, String targetId){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TARGET_TYPE, targetType);
        bundle.putString(EXTRA_TARGET_ID, targetId);
        // onCreate reads the extras back under the same keys.
        BaseActivity.startActivity(context, bundle, MyCustomerServiceActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first, so the screen closes only when the WebView
        // has no earlier page.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extras are missing, the type defaults to 52 and the id is null.
        targetType = getIntent().getIntExtra(EXTRA_TARGET_TYPE, 52);
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        updateStatusBar(true, R.color.window_background);
        setContentView(R.layout.activity_my_customer_service);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The up button goes through onBackPressed, so it also steps back in the web history
            // first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }
    }

    /**
     * Exposed to the page as guiderankNative. WebView calls these methods on a background thread,
     * so each one posts its work to the UI thread before starting an activity.
     */
    private class JsBridge {

        @JavascriptInterface
        public void uploadOrder() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Signed-in users go to UploadOrderNoActivity with 0; everyone else is sent to
                    // the login flow instead.
                    if(checkLogin()) {
                        UploadOrderNoActivity.start(MyCustomerServiceActivity.this, 0);
                    } else {
                        LoginManager.startLoginFresh(MyCustomerServiceActivity.this);
                    }
                }
            });
        }

        @JavascriptInterface
        public void contactCustomerService() {
            // Opens the native customer-service screen on the UI thread, with no login check.
            runOnUiThread(() -> NewCustomerServiceActivity.start(MyCustomerServiceActivity.this));
        }

    }

}
