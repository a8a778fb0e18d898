/*
 * Lets a ListView inside a scrolling parent keep vertical drags once it is scrolled away from its
 * top. The list intercepts every touch, and onTouchEvent asks the parent to stop intercepting
 * while canScrollVertically reports that the list is not at its top.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {
    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true only when the list has children and is not at its very top, meaning it is not
     * the case that the first visible position is 0 with its child's top at 0. A null or empty
     * list returns false.
     */
    public boolean canScrollVertically(AbsListView listView) {
        int list_first_pos = 0;
        int list_last_pos = 0;
        boolean visible = true;
        boolean notInTop;
        boolean inBottom;
        boolean canScroll;
        if (listView != null && listView.getChildCount() > 0) {
            list_first_pos = listView.getFirstVisiblePosition();
            list_last_pos = listView.getLastVisiblePosition();
            notInTop = !(list_first_pos == 0 && listView.getChildAt(0).getTop() == 0);
            inBottom = notInTop && list_last_pos == listView.getChildCount();
            canScroll = notInTop || inBottom;
            if (!canScroll) {
                visible = false;
            }
        } else {
            visible = false;
        }

        return visible;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(this)) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
