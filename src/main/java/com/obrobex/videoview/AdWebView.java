/*
 * A WebView for ad pages that turns on JavaScript, DOM storage, script-opened windows and the app
 * cache, then fits content to the device. Only the two-argument constructor, the one used when
 * inflating from XML, calls init; the other constructors leave the platform defaults. On tablets
 * it picks a default zoom from screen density. On other devices it enables a wide viewport with
 * overview mode so pages fit the screen width.
 */
package com.obrobex.videoview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;

class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        WebSettings webSettings = this.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);// 关闭前先保存数据，下次开启默认恢复数据
        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript
        webSettings.setAppCacheEnabled(true);// 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        // The tablet branch casts context to Activity to read the display metrics, so it needs an
        // Activity context.
        if (Utils.isTabletDevice(context)) {
            // 调整图片至适合webview的大小
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(outMetrics);
            int densityDpi = outMetrics.densityDpi;
            // Any unlisted density falls back to MEDIUM.
            if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
                webSettings.setDefaultZoom(ZoomDensity.FAR);
            } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
            } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
                webSettings.setDefaultZoom(ZoomDensity.CLOSE);
            } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                webSettings.setDefaultZoom(ZoomDensity.FAR);
            } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
                webSettings.setDefaultZoom(ZoomDensity.FAR);
            } else {
                webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
            }
        } else {
            // 调整图片至适合webview的大小
            webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
            webSettings.setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题
        }
    }
}
