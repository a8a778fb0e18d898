/*
 * ScrollView that forwards every scroll change, with both new and old offsets, to a single
 * optional listener.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ListenScrollView extends ScrollView {

    public ListenScrollView(Context context) {
        super(context);
    }

    public ListenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnScrollChangedListener mListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are handled only by the ScrollView itself; each
        // setter call replaces the previous listener.
        if (mListener != null){
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener){
        this.mListener = listener;
    }

    /**
     * Receives the new horizontal and vertical offsets followed by the previous ones.
     */
    public interface OnScrollChangedListener {
        /**
         * Called when the scroll position of the view changes.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
