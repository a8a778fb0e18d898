/*
 * Hosts a web page in a WebView and lets a parent ask whether that page can still scroll up.
 * onCreateView configures the settings and user agent, then posts the page load.
 * SupervisorWebViewClient pads the page body after each load and routes navigation. http and ftp
 * links stay in the WebView, one deep-link prefix is swallowed, and other schemes are handed to
 * the system as intents. getScrollableView reads contentWv, so it relies on onCreateView having
 * run.
 */
package com.brivavik.bizranking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.view.BaseWebView;

public class DecorationSupervisorFragment extends BaseFragment implements ScrollableViewProvider {

    /**
     * Set in onCreateView; the web view client and getScrollableView both use it.
     */
    private BaseWebView contentWv;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoration_supervisor, container, false);
        contentWv = view.findViewById(R.id.content_wv);
        // Color 0 is fully transparent, so the fragment's background shows through the page.
        contentWv.setBackgroundColor(0);
        contentWv.setWebViewClient(new SupervisorWebViewClient());

        WebSettings settings = contentWv.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBlockNetworkImage(false);
        // With this mode an https page does not load http sub-resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        String userAgent = settings.getUserAgentString();
        // The default agent string is kept and an app suffix appended, so the server sees both.
        String newUserAgent = userAgent + " GuideRank/android_4.15.8";
        settings.setUserAgentString(newUserAgent);
        // Queued on the view's message queue, so the load runs after onCreateView has returned.
        contentWv.post(() -> contentWv.loadUrl("https://h5.app.example/applet/#/furnish/supervisor"));

        return view;
    }

    /**
     * Returns true when the URL was handled or swallowed here; false lets the client's own logic
     * continue. Any URL beginning with http, which also covers https, or ftp returns false.
     */
    private boolean shouldOverrideUrlLoadingByApp(WebView view, String url){
        if(url.startsWith("http")||url.startsWith("https")||url.startsWith("ftp")) {
            return false;
        } else{
            // This deep-link prefix returns true with no action, so the WebView neither loads nor
            // forwards it.
            if(url.startsWith("guiderank://detail?")){
                return true;
            }
            try {
                // Other schemes are parsed as intent URIs; the browsable category and the cleared
                // component and selector limit the launch to activities that accept browsable
                // links.
                Intent intent = Intent.parseUri(url,  Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
            }
        }
        // If parsing or starting fails, the exception is dropped and the URL is still reported as
        // handled, so the WebView does not try to load it.
        return true;
    }

    private class SupervisorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page finishes and sets 8px top and 112px bottom body padding; void 0
            // keeps the javascript: load from replacing the page with a result.
            contentWv.loadUrl("javascript:document.body.style.paddingTop=\"8px\"; void 0");
            contentWv.loadUrl("javascript:document.body.style.paddingBottom=\"112px\"; void 0");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,  String url) {
            if (shouldOverrideUrlLoadingByApp(view, url)) {
                return true;
            }

            // The URL is loaded explicitly in this WebView only when it is non-empty and
            // getHitTestResult returns null; otherwise the default client decides.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public View getScrollableView(float actionDownY) {
        if (contentWv.canScrollVertically(-1)) {
            return contentWv;
        } else {
            return null;
        }
    }
}
