/*
 * Turns vertical scroll-position changes into direction callbacks, ignoring steps no larger than
 * the system touch slop. It also stops the view from scrolling on its own to bring a focused or
 * requested child into view. The slop is read once at construction, and the listener can be
 * replaced or cleared at any time.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义滚动监听
 */
public class CustomScrollView extends ScrollView {
    /**
     * A single scroll step must change the vertical offset by more than this many pixels before a
     * direction is reported; init sets it from the scaled touch slop.
     */
    private int SCROLLLIMIT;

    public interface ScrollListener {
        void scrollOrientation(int orientation);
    }

    public static final int SCROLL_UP = 0x01;
    public static final int SCROLL_DOWN = 0x10;

    private ScrollListener mListener;

    public CustomScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attribute) {
        super(context, attribute);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
        init(context);
    }

    private void init(Context context) {
        SCROLLLIMIT = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returning zero turns the ScrollView's own scrolls to reveal a focused child or requested
     * rectangle into no-ops, so focus changes keep the current position.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A falling offset reports SCROLL_DOWN and a rising one reports SCROLL_UP. With a slop of
        // 8, a step from 300 to 290 reports SCROLL_DOWN, a step from 300 to 295 reports nothing,
        // and equal offsets report nothing.
        if (oldt > t && oldt - t > SCROLLLIMIT) {
            if (null != mListener) {
                mListener.scrollOrientation(SCROLL_DOWN);
            }
        } else if (oldt < t && t - oldt > SCROLLLIMIT) {
            if (null != mListener) {
                mListener.scrollOrientation(SCROLL_UP);
            }
        }
    }

    public void removeScrollListener() {
        mListener = null;
    }

    public void setScrollListener(ScrollListener listener) {
        mListener = listener;
    }
}
