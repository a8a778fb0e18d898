package com.brivavik.bizranking.app;

import android.view.View;

/**
 * Lets a host that scrolls a header ask a page which of its views scrolls for a touch at y.
 */
public interface ScrollableViewProvider {
    View getScrollableView(float y);
}
