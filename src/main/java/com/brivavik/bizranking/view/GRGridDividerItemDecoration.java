/*
 * Sets the gaps around RecyclerView grid items and adds outer padding only when the grid has two
 * columns. The span count comes from the layout manager and falls back to two for any other kind
 * of manager.
 */
package com.brivavik.bizranking.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GRGridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mHorizontalDivider;
    private int mVerticalDivider;
    private int mPadding;


    public GRGridDividerItemDecoration(int itemDecoration) {
        // One value serves as both gaps, with no outer padding.
        this(itemDecoration, itemDecoration, 0);
    }

    public GRGridDividerItemDecoration(int horizontalDivider,int verticalDivider, int padding) {

        mHorizontalDivider = horizontalDivider;
        mVerticalDivider = verticalDivider;
        mPadding = padding;
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = 2;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Holds the item's layout position; the column and row come from modulo and division by
        // the span count.
        int column = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int left;
        int right;

        // Example with divider 20, padding 16 and two columns: position 3 is odd, so it gets left
        // 10 and right 16, while position 2 gets left 16 and right 10.
        if (spanCount == 2) {
            if (column % spanCount == 0) {
                left = mPadding;
                right = mHorizontalDivider / 2;
            } else {
                left = mHorizontalDivider / 2;
                right = mPadding;
            }
        } else {
            left = mHorizontalDivider / 2;
            right = mHorizontalDivider / 2;
        }

        // Items in the first row get no top gap, so the grid starts flush.
        int top = column / spanCount == 0?0:mVerticalDivider;
        int bottom = 0;

        outRect.set(left, top, right, bottom);
    }
}
