/*
 * Shows an instruction page in a WebView, titled from the launching intent. start packs the inline
 * text, an optional request key and the title into extras. onCreate reads them and renders any
 * inline text at once through BuildHtmlUtil. When a request key is present, it also fetches the
 * text from RankingApiClient, and responseCallback replaces the page with the fetched value or
 * shows a toast on error.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.StringValueResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.view.BaseWebView;

/**
 * 说明详情页
 */
public class InstructionActivity extends BizrankingBaseToolbarActivity {
    private static final String EXTRA_INSTRUCTION = "extra_instruction";
    private static final String EXTRA_INSTRUCTION_REQUEST_KEY = "extra_instruction_request_key";
    private static final String EXTRA_TITLE = "extra_title";

    /**
     * Per-instance tag passed along with the fetch, built from this instance's toString rather
     * than from the class name.
     */
    private final String requestTag = InstructionActivity.this.toString();

    private BaseWebView webView;
    private String instructionTitle;
    private String instruction;

    /**
     * Results are dropped once shouldCancelAsyncWorker reports true. A null response or an empty
     * value leaves whatever initView loaded, so the inline instruction stays as the fallback.
     */
    private ResponseCallBack<StringValueResponse> responseCallback = new ResponseCallBack<StringValueResponse>() {
        @Override
        public void onSuccess(StringValueResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != response && !TextUtils.isEmpty(response.getValue())) {
                webView.loadDataWithBaseURL(null, BuildHtmlUtil.getMyIncomeUseInstruction(response.getValue()), "text/html", "utf-8", null);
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

    private void initView() {
        setTitle(instructionTitle);
        webView = (BaseWebView) findViewById(R.id.withdraw_instruction_wv);
        // With a plain WebViewClient set, links in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Inline text is rendered before any fetch starts. With no inline text and a request key,
        // the page stays blank until the fetch returns.
        if (!TextUtils.isEmpty(instruction)) {
            webView.loadDataWithBaseURL(null, BuildHtmlUtil.getMyIncomeUseInstruction(instruction), "text/html", "utf-8", null);
        }
    }

    /**
     * 请求说明信息
     */
    private void requestInstruction(String instructionRequestKey) {
        RankingApiClient.fetchStringValueAsync(instructionRequestKey, requestTag, responseCallback);
    }

    /**
     * Any of the three values may be null. A null key skips the fetch, and a null title leaves the
     * title unset.
     */
    public static void start(final Context context, String instruction, String requestKey, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INSTRUCTION, instruction);
        bundle.putString(EXTRA_INSTRUCTION_REQUEST_KEY, requestKey);
        bundle.putString(EXTRA_TITLE, title);
        BaseActivity.startActivity(context, bundle, InstructionActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instruction = getIntent().getStringExtra(EXTRA_INSTRUCTION);
        instructionTitle = getIntent().getStringExtra(EXTRA_TITLE);
        String instructionRequestKey = getIntent().getStringExtra(EXTRA_INSTRUCTION_REQUEST_KEY);
        setContentView(R.layout.activity_instruction);
        // initView must run before requestInstruction, because responseCallback writes into
        // webView, which initView assigns.
        initView();
        if (!TextUtils.isEmpty(instructionRequestKey)) {
            requestInstruction(instructionRequestKey);
        }
    }
}
