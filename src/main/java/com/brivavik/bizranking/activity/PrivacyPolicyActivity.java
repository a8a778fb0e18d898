/*
 * Shows the privacy policy page in a WebView, under a toolbar titled from the privacy_policy
 * string.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;

public class PrivacyPolicyActivity  extends BizrankingBaseToolbarActivity {
    public static void start(Context context) {
        startActivity(context, PrivacyPolicyActivity.class, new int[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        setTitle(R.string.privacy_policy);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("https://h5.app.example/privacy/policy.html");
        // The handler returns true so that every long press is consumed. With long clicking and
        // haptic feedback also turned off, a press-and-hold does nothing in the page.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }
}
