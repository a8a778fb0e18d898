/*
 * Keeps the rows of a table scrolling together sideways through one shared listener. A touch-down
 * makes the touched row the listener's current view, and from then on only that row forwards its
 * scroll changes. The listener then moves the other rows; their own scroll changes are not
 * reported, because they are not the current view.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 参数对比表中的一行：横向滚动时通知监听者，由监听者带动其它行一起滚动
 */
public class VerticalHorizontalScrollView extends HorizontalScrollView {

    /**
     * Usually one listener object shared by every row, so all rows agree on which one is current.
     */
    private ScrollChangedListener mScrollChangedListener;

    public VerticalHorizontalScrollView(Context context) {
        super(context);
    }

    public VerticalHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no listener set, the row scrolls alone and reports nothing.
     */
    public void setScrollChangedListener(ScrollChangedListener listener) {
        this.mScrollChangedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The row that a gesture starts on becomes the one whose scrolling the others follow.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mScrollChangedListener != null) {
            mScrollChangedListener.setCurrentTouchView(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the touched row reports, so rows that follow it do not report back in turn.
        if (mScrollChangedListener != null && mScrollChangedListener.getCurrentTouchView() == this) {
            mScrollChangedListener.onUIScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * The implementer stores the current row and moves the other rows in onUIScrollChanged.
     */
    public interface ScrollChangedListener {

        VerticalHorizontalScrollView getCurrentTouchView();

        void setCurrentTouchView(VerticalHorizontalScrollView touchView);

        void onUIScrollChanged(int l, int t, int oldl, int oldt);
    }
}
