/*
 * Hosts an invite page in a full-screen WebView and bridges it to native screens. onCreate appends
 * a height value to the page address, then initView moves the close icon below the status bar,
 * enables JavaScript, registers JsInterface as "guiderankNative", wires the share buttons and
 * loads the page. The native share buttons and the page's shareToWx call both open
 * ListSharePageTemplatesActivity with an integer. The page's other bridge calls open the
 * subordinate list or a text screen. The WebViewClient turns down every later navigation, so the
 * WebView stays on the first address.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.BaseWebView;

public class InviteFriendsWebviewActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The initializer reads the stored token when the activity object is constructed. The value
     * after "height=" is appended later in onCreate.
     */
    private String url = "https://h5.app.example/wx/#/inviteFriend?token=" + BizrankingPreHelper.getToken() + "&height=";

    public static void launch(Context context) {
        startActivity(context, InviteFriendsWebviewActivity.class);
    }

    private void initView() {
        ImageView closeIv = findViewById(R.id.close_iv);
        RelativeLayout.LayoutParams virtualParams = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
        // Pushes the close icon down by the status bar height so it sits below the bar on this
        // screen without a toolbar.
        virtualParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        BaseWebView webView = findViewById(R.id.content_wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " GuideRank/android_4.15.8");
        // Page scripts can call the public @JavascriptInterface methods of JsInterface through
        // this name.
        webView.addJavascriptInterface(new JsInterface(), "guiderankNative");
        LinearLayout wxShareLL = findViewById(R.id.wx_share_ll);
        LinearLayout circleShareLL = findViewById(R.id.circle_share_ll);
        LinearLayout qqShareLL = findViewById(R.id.qq_share_ll);
        LinearLayout weiboShareLL = findViewById(R.id.weibo_share_ll);
        closeIv.setOnClickListener(clickListener);
        wxShareLL.setOnClickListener(clickListener);
        circleShareLL.setOnClickListener(clickListener);
        qqShareLL.setOnClickListener(clickListener);
        weiboShareLL.setOnClickListener(clickListener);
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each share button passes its own integer to ListSharePageTemplatesActivity: 0,
                // 1, 2 or 4.
                case R.id.wx_share_ll:
                    ListSharePageTemplatesActivity.launch(InviteFriendsWebviewActivity.this, 0);
                    break;
                case R.id.circle_share_ll:
                    ListSharePageTemplatesActivity.launch(InviteFriendsWebviewActivity.this, 1);
                    break;
                case R.id.qq_share_ll:
                    ListSharePageTemplatesActivity.launch(InviteFriendsWebviewActivity.this, 2);
                    break;
                case R.id.weibo_share_ll:
                    ListSharePageTemplatesActivity.launch(InviteFriendsWebviewActivity.this, 4);
                    break;
                case R.id.close_iv:
                    finish();
                    break;
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true tells the WebView the app handled the request. Nothing here opens it,
            // so clicked links and redirects are dropped.
            return true;
        }

        // Android versions that use this older overload get the same behavior: every navigation is
        // turned down.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_invite_friends_webview);
        // Adds 12 to the status bar height converted to dp. For example, if px2dip gives 24, the
        // address ends with "height=36".
        url = url + String.valueOf(PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(this))+12);
        initView();
    }


    /**
     * The WebView calls bridge methods on a background thread, not the main thread. Each method
     * therefore posts its work through runOnUiThread before showing a toast or starting an
     * activity.
     */
    private class JsInterface {

        @JavascriptInterface
        public void showToast(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast2(text);
                }
            });
        }

        @JavascriptInterface
        public void shareToWx() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the same argument 0 as the native wx_share_ll button, so both open the
                    // same template list.
                    ListSharePageTemplatesActivity.launch(InviteFriendsWebviewActivity.this, 0);
                }
            });
        }

        @JavascriptInterface
        public void listSubordinates() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ListSubordinateActivity.launch(InviteFriendsWebviewActivity.this);
                }
            });
        }

        @JavascriptInterface
        public void invitationDetail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The key string picks the text that DynamicTextActivity shows;
                    // invitationGuide passes a different key.
                    DynamicTextActivity.start(InviteFriendsWebviewActivity.this, "InviteRewardIllustrate");
                }
            });
        }

        @JavascriptInterface
        public void invitationGuide() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DynamicTextActivity.start(InviteFriendsWebviewActivity.this, "InvitationSkills");
                }
            });
        }
    }
}
