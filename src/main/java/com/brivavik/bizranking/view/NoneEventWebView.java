/*
 * WebView that reports every touch as unhandled, so it never scrolls or clicks from touch itself
 * and the event returns to its parent.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NoneEventWebView extends WebView {

    public NoneEventWebView(Context context) {
        super(context);
    }

    public NoneEventWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoneEventWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false marks the event unconsumed.
        return false;
    }
}
