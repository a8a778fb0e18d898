/*
 * Extends ExpandableListView to measure at its full content height, so it can sit inside a
 * scrolling parent and show every row without scrolling itself.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandableListViewInScrollView extends ExpandableListView {

    public ExpandableListViewInScrollView(Context context) {
        super(context);
    }

    public ExpandableListViewInScrollView(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public ExpandableListViewInScrollView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
    }

    /**
     * MeasureSpec keeps its mode in the top two bits, so the size must fit in the lower bits;
     * Integer.MAX_VALUE >> 2, which is 536870911, does, and AT_MOST lets the list take the height
     * its rows need.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so all items are laid out
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
