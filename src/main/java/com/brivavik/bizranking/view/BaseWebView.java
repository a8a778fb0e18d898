/*
 * WebView whose constructors all pass the context through getFixedContext first, so below API 23
 * the view is built on a context created from a new, empty Configuration.
 */
package com.brivavik.bizranking.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {


    /**
     * 低于 API 23 时改用新配置创建的 Context
     */
    public static Context getFixedContext(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // createConfigurationContext returns a new Context whose resources use the given
            // Configuration; the caller's context itself is left as it was.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public BaseWebView(Context context) {
        super(getFixedContext(context));
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Forwards privateBrowsing to the WebView constructor of the same shape.
     */
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

}
