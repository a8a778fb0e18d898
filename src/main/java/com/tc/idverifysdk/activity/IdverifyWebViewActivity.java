/*
 * Shows a fixed agreement page in a WebView under a title bar whose title text is hidden; the
 * return button closes the screen. onCreate only calls initViews, which sets the layout, loads the
 * page and then configures JavaScript and the WebView clients.
 */
package com.tc.idverifysdk.activity;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.base.framework.utils.e.a_2;

public class IdverifyWebViewActivity extends Activity {
    private WebView webView; // WebView对象

    private TextView titleText;
    private Button returnButton;


    private void initViews() {

        setContentView(a_2.a(this, "layout", "idverify_sdk_acitvity_webview"));
        webView = findViewById(a_2.a(this, "id", "idverify_sdk_webview"));
        titleText = findViewById(a_2.a(this, "id", "idverify_sdk_title_name_text"));
        returnButton = findViewById(a_2.a(this, "id", "idverify_sdk_title_return_button"));
        titleText.setVisibility(View.INVISIBLE);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The page address is fixed, with a hidetop flag in its query. JavaScript and both clients
        // are set only after loadUrl has been called.
        webView.loadUrl("https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // An SSL error of any kind cancels the load, so the page stays blank rather than showing
        // content whose certificate failed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
