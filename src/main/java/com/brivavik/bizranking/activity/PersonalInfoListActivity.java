/*
 * Shows a remote web page in an embedded WebView and lets that page talk to native code through a
 * bridge object named "guiderankNative". The page calls a bridge method with a JSON string that
 * holds a "callback" function name. The method moves to the UI thread, builds a Gson-serialized
 * result, and calls that callback by loading a javascript: URL into the same WebView. Other bridge
 * methods open native screens. Back presses and finish() step back through the web history before
 * the screen closes, ChromeClient drives the progress bar and toolbar title, and onDestroy
 * detaches the WebView and destroys it later.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.DeviceInfoResult;
import com.brivavik.bizranking.network.bean.LocationBean;
import com.brivavik.bizranking.network.bean.PersonalInfoResult;
import com.brivavik.bizranking.network.bean.UserLocationCollectBean;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.BaseWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoListActivity extends BizrankingBaseToolbarActivity {

    /**
     * Set by ChromeClient.onProgressChanged: shown while a page loads and hidden 500 ms after
     * progress reaches 100.
     */
    private ProgressBar progressBar4;
    private BaseWebView webView;
    private RelativeLayout webviewContainer;

    public static void start(Context context) {
        BaseActivity.startActivity(context, PersonalInfoListActivity.class);
    }

    /**
     * The two identifier values are the first and second entries of getPhoneIdentifyCode(), which
     * is called once for each. The Gson output is spliced in unquoted, so the page receives an
     * object argument, e.g. cb({...}). loadUrl must run on the UI thread, which JsBridge ensures.
     */
    private void callJsWithDeviceInfo(String callback) {
        DeviceInfoResult deviceInfoResult = new DeviceInfoResult(PlatformUtil.getMobileName(), "4.15.8",
                BizrankingPreHelper.getPhoneIdentifyCode()[0], BizrankingPreHelper.getPhoneIdentifyCode()[1]);
        String json = new Gson().toJson(deviceInfoResult);
        webView.loadUrl("javascript:" + callback + "(" + json + ");");
    }

    /**
     * Status 1 with the location serialized to a JSON string is sent only when the user is logged
     * in and a saved location exists for that user id; every other case sends status 0 with an
     * empty string.
     */
    private void callJsWithUserLocation(String callback) {
        PersonalInfoResult personalInfoResult;
        if (checkLogin()) {
            // getCurrentUser() is only reached after checkLogin() returned true.
            UserLocationCollectBean userLocationInfo = BizrankingPreHelper.getUserLocationInfoByUserId(UserRepository.getCurrentUser().getUserId());
            if (userLocationInfo == null) {
                personalInfoResult = new PersonalInfoResult(0, "");
            } else {
                LocationBean locationBean = new LocationBean(userLocationInfo.getLongitude(), userLocationInfo.getLatitude(),
                        userLocationInfo.getLastCollectTime());
                String json = new Gson().toJson(locationBean);
                personalInfoResult = new PersonalInfoResult(1, json);
            }
        } else {
            personalInfoResult = new PersonalInfoResult(0, "");
        }
        String json = new Gson().toJson(personalInfoResult);
        webView.loadUrl("javascript:" + callback + "(" + json + ");");
    }

    /**
     * While the page has history, this steps back and returns without closing, so every caller of
     * finish() goes back one page first.
     */
    @Override
    public void finish() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through finish() so it also walks the web history before closing.
        finish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_list);
        setTitle("个人信息收集清单");
        webviewContainer = findViewById(R.id.webview_container);
        webView = findViewById(R.id.content_wv);
        progressBar4 = findViewById(R.id.web_progress_bar);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge or to run the javascript:
        // callback URLs.
        webSettings.setJavaScriptEnabled(true);
        // The page looks the bridge up by this exact name, so renaming it breaks every call from
        // the page.
        webView.addJavascriptInterface(new JsBridge(), "guiderankNative");
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " GuideRank/android_4.15.8");
        webSettings.setDomStorageEnabled(true);  // 开启DOM storage API功能
        webSettings.setAppCacheEnabled(true);   //开启application Cache功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(false);         //不支持缩放
        webSettings.setBuiltInZoomControls(false); // 不显示内置的缩放控件
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.setWebChromeClient(new ChromeClient());
        // The token is added after the hash route; if getToken() returns null, string
        // concatenation inserts the text "null".
        webView.loadUrl("https://h5.app.example/activity/#/personalInformationCollectionList?token=" + BizrankingPreHelper.getToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webviewContainer.removeView(webView);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            // Destroy only after the zoom controls have timed out
            final long aMoment = ViewConfiguration.getZoomControlsTimeout();
            // new Handler() binds to the main thread's looper because onDestroy runs there.
            // JavaScript is turned off and history cleared before destroy(), which comes last
            // because the WebView cannot be used after it.
            new Handler().postDelayed(() -> {
                webView.stopLoading();
                WebSettings webSetting = webView.getSettings();
                webSetting.setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            }, aMoment);
        }
    }

    /**
     * WebView calls these methods on its own background thread, so each one posts its work to the
     * UI thread. If params is not valid JSON or has no "callback" key, the JSONException is only
     * printed and the page never gets a reply.
     */
    private class JsBridge {
        @JavascriptInterface
        public void getDeviceInfo(String params) {
            runOnUiThread(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String callback = jsonObject.getString("callback");
                    callJsWithDeviceInfo(callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void getUserLocation(String params) {
            runOnUiThread(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String callback = jsonObject.getString("callback");
                    callJsWithUserLocation(callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void toAlipayAccountPage() {
            // Opens the account-binding screen for a result, using request code 9.
            runOnUiThread(() -> BindAlipayAccountActivity.startForResult(PersonalInfoListActivity.this, 9));
        }

        @JavascriptInterface
        public void toEditProfilePage() {
            runOnUiThread(() -> EditProfileActivity.start(PersonalInfoListActivity.this));
        }

        @JavascriptInterface
        public void toFaceRecordPage() {
            runOnUiThread(() -> MyFaceAnalyzeRecordsActivity.start(PersonalInfoListActivity.this));
        }

        @JavascriptInterface
        public void toOrderListPage() {
            runOnUiThread(() -> ShoppingSubsidyActivity.launch(PersonalInfoListActivity.this));
        }

        @JavascriptInterface
        public void toWithdrawRecordPage() {
            runOnUiThread(() -> WithdrawRecordActivity.start(PersonalInfoListActivity.this));
        }
    }

    /**
     * onConsoleMessage, onHideCustomView and onShowCustomView only delegate to super; the
     * behaviour of this class is in the progress and title handlers.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The bar is shown again here, so a new load that starts during the pending 500 ms
            // hide shows it again on its next progress update.
            if (progressBar4.getVisibility() == View.GONE) {
                progressBar4.setVisibility(View.VISIBLE);
            }
            progressBar4.setProgress(newProgress);
            if (newProgress == 100) {
                new Handler().postDelayed(() -> progressBar4.setVisibility(View.GONE), 500);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // When the page title matches the unfound_page string resource, the fixed screen title
            // is kept instead.
            if (getString(R.string.unfound_page).equals(title)) {
                setTitle("个人信息收集清单");
            } else {
                setTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            super.onShowCustomView(view, customViewCallback);
        }
    }
}
