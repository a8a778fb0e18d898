/*
 * Shows a category's guide page in a WebView, with toolbar share and directory buttons whose data
 * comes from the page. The page calls native code through the JsBridge object registered as
 * guiderankNative. openTarget opens an in-app target, getNoRankingShareInfo fills the share
 * fields, and getReportDirectories fills the directory list. Native code calls back into the page
 * by loading a javascript: URL that scrolls to a chosen title. The page's document title becomes
 * the activity title.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.dialog.EvaluationReportDirectoryDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.bean.DirectoryBean;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.BaseWebView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideNoRankingActivity extends BizrankingBaseNoToolbarActivity {

    private BaseWebView webView;
    private String guideUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;

    private List<DirectoryBean> reportDirectories;

    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_iv:
                    // Sharing does nothing until the page has supplied a share title through the
                    // bridge.
                    if (TextUtils.isEmpty(shareTitle)) {
                        return;
                    }
                    ShareParams params = new ShareParams.Builder()
                            .setTargetUrl(guideUrl)
                            .setTitle(shareTitle)
                            .setContent(shareContent)
                            .setPhotoUrl(shareImageUrl)
                            .create();
                    new SharePopupDialog(GuideNoRankingActivity.this, params).show();
                    break;
                case R.id.directory_iv:
                    // reportDirectories stays null until the page sends it and is passed to the
                    // dialog as it is.
                    new EvaluationReportDirectoryDialog(GuideNoRankingActivity.this, reportDirectories, locateListener).show();
                    break;
            }
        }
    };

    private EvaluationReportDirectoryDialog.OnLocateListener locateListener = new EvaluationReportDirectoryDialog.OnLocateListener() {
        @Override
        public void onLocate(int titleIndex) {
            // Picking an entry in the directory dialog scrolls the page to that title's index.
            GuideNoRankingActivity.this.scrollToDirectory(titleIndex);
        }
    };

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = (BaseWebView) findViewById(R.id.no_ranking_wv);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // An app marker is appended to the default user agent that the page receives.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " GuideRank/android_4.15.8");
        // The page reaches JsBridge under this name; only its @JavascriptInterface methods are
        // visible to JavaScript.
        webView.addJavascriptInterface(new JsBridge(), "guiderankNative");
        webView.loadUrl(guideUrl);

        ImageView shareIv = (ImageView) findViewById(R.id.share_iv);
        ImageView directoryIv = (ImageView) findViewById(R.id.directory_iv);
        shareIv.setOnClickListener(toolbarClickListener);
        directoryIv.setOnClickListener(toolbarClickListener);
    }

    public static void start(Context context, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_category_id", categoryId);
        startActivity(context, bundle, GuideNoRankingActivity.class);
    }

    public static void startWithFlag(Context context, String categoryId, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_category_id", categoryId);
        // The extra flag is passed through to the base class's startActivity.
        startActivity(context, bundle, GuideNoRankingActivity.class, flag);
    }

    private class TitleChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's title replaces the activity title each time the WebView reports one.
            setTitle(title);
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void openTarget(final String json) {
            GuideNoRankingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        // targetId and targetType are required; if either is missing,
                        // JSONException is logged and nothing opens. targetJson is optional.
                        String targetId = jsonObj.getString("targetId");
                        int targetType = jsonObj.getInt("targetType");
                        String targetJson = jsonObj.has("targetJson") ? jsonObj.getString("targetJson") : "";
                        OpenTargetManager.startPage(GuideNoRankingActivity.this, targetType, targetId, targetJson, "app");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void getNoRankingShareInfo(String json){
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Fields are assigned one at a time. If photoUrl is missing, the title and content
                // are already set and the image keeps its earlier value.
                shareTitle = jsonObject.getString("title");
                shareContent = jsonObject.getString("content");
                shareImageUrl = jsonObject.getString("photoUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void getReportDirectories(String json) {
            // The anonymous TypeToken subclass records the generic List<DirectoryBean> type for
            // Gson. Each call replaces the whole list.
            Type type = new TypeToken<List<DirectoryBean>>() {
            }.getType();
            reportDirectories = new Gson().fromJson(json, type);
        }
    }

    private void scrollToDirectory(int index) {
        // loadUrl runs the javascript: URL in the current page; for example, index 2 runs
        // scrollToTitle(2).
        String js = "javascript:scrollToTitle(" + index + ")";
        webView.loadUrl(js);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page address is a fixed base with the category id extra appended.
        guideUrl = "https://zone.app.example/app-wx/#/inApp/noRanking/" + getIntent().getStringExtra("extra_category_id");
        updateStatusBar(false, R.color.primary_blue);
        setContentView(R.layout.activity_guide_no_ranking);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
