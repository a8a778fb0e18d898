/*
 * Shows the terms of use from a fixed web page in a WebView below a toolbar, with long press
 * turned off.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;

public class TermsOfUsageActivity extends BizrankingBaseToolbarActivity {

    public static void start(Activity scope) {
        startActivity(scope, TermsOfUsageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_usage);
        setTitle(R.string.terms_of_usage);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("https://h5.eula-host.example/eula/terms.html");
        // Swallow long clicks so no text selection or context menu appears
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Long press is also marked as not clickable and its haptic feedback is turned off, so
        // pressing gives no vibration.
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }
}
