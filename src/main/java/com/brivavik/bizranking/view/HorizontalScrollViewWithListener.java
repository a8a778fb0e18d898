/*
 * Extends HorizontalScrollView so that one caller-supplied listener hears every change of scroll
 * position, with the new and previous offsets, after the base class has handled the change.
 * setOnScrollChangeListener takes this class's own interface, so it is an overload beside View's
 * method of the same name rather than an override.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewWithListener extends HorizontalScrollView {

    private OnScrollChangeListener onScrollChangeListener;

    public HorizontalScrollViewWithListener(Context context) {
        super(context);
    }

    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);

        // With no listener registered, scroll changes are simply not reported.
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

}
