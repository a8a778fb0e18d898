/*
 * Loads a text value from the server by the key passed in the launching Intent and shows it as
 * styled HTML in a web view. A few known keys also get a fixed title. A request still pending when
 * the screen pauses is cancelled and sent again on the next resume, tracked by the two flags and
 * the stored key. An empty key leaves the screen blank and sends nothing.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.StringValueResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.view.BaseWebView;

/**
 * 从服务器获取动态文本内容并展示的界面
 */
public class DynamicTextActivity extends BizrankingBaseToolbarActivity {
    private BaseWebView webView;
    /**
     * Built from the class, so the tag is the same for every instance of this screen; cancelByTag
     * in onPause matches on it.
     */
    private String requestTag = DynamicTextActivity.class.toString();
    private String contentKey;
    /**
     * True from loadContent until a callback runs or onPause cancels the request; onPause reads it
     * to decide whether to reload on resume.
     */
    private boolean requestPending;
    private boolean reloadOnResume;

    private ResponseCallBack<StringValueResponse> contentCallback = new ResponseCallBack<StringValueResponse>() {
        @Override
        public void onSuccess(StringValueResponse response) {
            // Cleared before the cancel check, so onResume never resends a request that has
            // already finished.
            requestPending = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response or an empty value leaves the web view as it was.
            if (null != response && !TextUtils.isEmpty(response.getValue())) {
                webView.loadDataWithBaseURL(null,
                        BuildHtmlUtil.getCommonDynamicTextStyle(response.getValue()),
                        "text/html", "utf-8", null);
            }
        }

        @Override
        public void onError(CustomException e) {
            requestPending = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    private void loadContent(String key) {
        contentKey = key;
        requestPending = true;
        RankingApiClient.fetchStringValueAsync(key, requestTag, contentCallback);
    }

    public static void start(Context context, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        BaseActivity.startActivity(context, bundle, DynamicTextActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_text);
        webView = findViewById(R.id.webview);
        String key = getIntent().getStringExtra("key");
        // Without a key nothing loads, so contentKey stays null and onResume never reloads.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        switch (key) {
            case "InvitationSkills":
                setTitle("邀请技巧");
                break;
            case "InviteRewardIllustrate":
                setTitle("详细活动说明");
                break;
            case "DoubleElevenEventRewardRules":
                setTitle("红包使用规则");
                break;
            default:
                break;
        }

        loadContent(key);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onPause sets this flag, so the first onResume after onCreate finds it false and the
        // initial request is not sent twice.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadContent(contentKey);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests are cancelled on pause and requested again on resume.
        if (requestPending) {
            reloadOnResume = true;
            requestPending = false;
        }
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
