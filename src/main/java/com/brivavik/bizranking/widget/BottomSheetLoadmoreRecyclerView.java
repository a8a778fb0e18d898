/*
 * While the content can still scroll upward, as canScrollVertically(-1) reports, each touch asks
 * the parent not to intercept, so the list scrolls instead of the parent.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BottomSheetLoadmoreRecyclerView extends LoadMoreRecycleView {

    public BottomSheetLoadmoreRecyclerView(Context context) {
        super(context);
    }

    public BottomSheetLoadmoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(-1)) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
