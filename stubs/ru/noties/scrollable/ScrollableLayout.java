// Stand-in for Scrollable's ScrollableLayout (ru.noties:scrollable, not served by the registry): a layout
// whose header scrolls away until the draggable view reaches the top, then the content scrolls.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ScrollableLayout extends FrameLayout {

    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;
    private View draggableView;
    private float lastY;

    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public void setDraggableView(View view) {
        this.draggableView = view;
    }

    /** How far the header can scroll away: until the draggable view touches the top. */
    private int getMaxScrollY() {
        // In this stub the upper bound comes from the draggable view's top, while the library
        // takes it from setMaxScrollY or its maxScroll attribute.
        return draggableView == null ? 0 : Math.max(0, draggableView.getTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = lastY - ev.getY();
            boolean up = dy > 0;
            if (up && getScrollY() < getMaxScrollY()) {
                return true;
            }
            boolean contentCanScroll = canScrollVerticallyDelegate != null && canScrollVerticallyDelegate.canScrollVertically(-1);
            return !up && getScrollY() > 0 && !contentCanScroll;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dy = (int) (lastY - ev.getY());
            lastY = ev.getY();
            // Here the header moves only while the finger moves and stops on release, unlike the
            // library, which carries on with a fling.
            scrollTo(0, Math.max(0, Math.min(getMaxScrollY(), getScrollY() + dy)));
            return true;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt, getMaxScrollY());
        }
    }
}
