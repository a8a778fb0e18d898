/*
 * Shows a full-screen dialog whose web view loads a fixed page that performs an SMS security
 * check. The page reports back through a JavaScript bridge object. closeVerify just dismisses the
 * dialog. finishVerify parses a JSON reply, passes ticket and randStr to the OnVerifyListener and
 * then dismisses. The listener has to be set through setOnVerifyListener before the page finishes,
 * or the result is dropped.
 */
package com.brivavik.bizranking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.view.BaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSSecurityVerificationDialog extends DialogFragment {

    private OnVerifyListener mOnVerifyListener;

    private void initView(View parent) {
        BaseWebView verificationWv = parent.findViewById(R.id.verification_wv);
        WebSettings webSettings = verificationWv.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Loads the page fresh each time instead of from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Loads every navigated link in this same web view and returns true, so no external
        // browser is opened.
        verificationWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Appends an app marker to the default user agent, so the page receives it with its
        // requests.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " GuideRank/android_4.15.8");
        webSettings.setJavaScriptEnabled(true);
        // Only the bridge's @JavascriptInterface methods are callable from page script, under this
        // object name.
        verificationWv.addJavascriptInterface(new JsBridge(), "guiderankNative");
        verificationWv.loadUrl("https://zone.app.example/app-wx/#/inApp/smsVerTentcent");
    }

    public static SMSSecurityVerificationDialog newInstance() {
        return new SMSSecurityVerificationDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View parent = inflater.inflate(R.layout.dialog_sms_security_verification, container, false);
        initView(parent);
        return parent;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Stretches the window to full screen; this is done in onStart because the dialog window
        // exists by then.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    public void setOnVerifyListener(OnVerifyListener listener) {
        mOnVerifyListener = listener;
    }

    public interface OnVerifyListener {
        void onVerified(String ticket, String randStr);
    }

    private class JsBridge  {

        @JavascriptInterface
        public void closeVerify() {
            dismiss();
        }

        @JavascriptInterface
        public void finishVerify(String response) {
            // A reply such as {"ticket":"t","randStr":"r"} leads to onVerified("t", "r").
            // Malformed JSON or a missing key throws JSONException, which is only printed, so the
            // listener is not called and the dialog stays open.
            try {
                JSONObject json = new JSONObject(response);
                String ticket = json.getString("ticket");
                String randStr = json.getString("randStr");
                if(mOnVerifyListener != null) {
                    mOnVerifyListener.onVerified(ticket, randStr);
                }
                dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
