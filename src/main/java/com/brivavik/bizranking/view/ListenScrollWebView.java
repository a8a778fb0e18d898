/*
 * BaseWebView that reports its new vertical scroll offset to a single optional OnScrollListener
 * after every scroll change.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;

public class ListenScrollWebView extends BaseWebView {

    public ListenScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListenScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenScrollWebView(Context context) {
        super(context);
    }

    private OnScrollListener mOnScrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null){
            // Only the new vertical offset t is passed on; the horizontal and previous offsets are
            // dropped.
            mOnScrollListener.onScroll(t);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener){
        this.mOnScrollListener = onScrollListener;
    }

    public interface OnScrollListener{
        void onScroll(int scrollY);
    }
}
