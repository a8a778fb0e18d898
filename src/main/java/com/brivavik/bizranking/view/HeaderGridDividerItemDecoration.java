/*
 * Computes spacing around each item of a RecyclerView and treats adapter position 0 as a header
 * that gets no spacing at all. With two spans, which is also assumed for any layout manager that
 * is not a GridLayoutManager, the items after the header alternate between a left column and a
 * right column. The left column has the outer padding on its left, and the right column has it on
 * its right. Other span counts get half a divider on each side. Every item below the header gets
 * the vertical divider as bottom spacing, and no item gets top spacing.
 */
package com.brivavik.bizranking.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @description 列表分割线
 */
public class HeaderGridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mHorizontalDivider;
    private int mVerticalDivider;
    private int mPadding;

    public HeaderGridDividerItemDecoration(int divider) {
        this(divider, divider, 0);
    }

    public HeaderGridDividerItemDecoration(int horizontalDivider, int verticalDivider, int padding) {
        mHorizontalDivider = horizontalDivider;
        mVerticalDivider = verticalDivider;
        mPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = param.getViewLayoutPosition();

        int spanCount;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
        } else {
            spanCount = 2;
        }

        int left, right, bottom;
        if (position == 0) {
            left = 0;
            right = 0;
            bottom = 0;
        } else {
            if (spanCount != 2) {
                // Halving uses integer division, so a divider of 5 gives 2 on each side.
                left = mHorizontalDivider / 2;
                right = mHorizontalDivider / 2;
            } else {
                // Subtracting one skips the header so columns count from the first real item; e.g.
                // position 3 becomes 2, and 2 % 2 == 0, so it lands in the left column.
                position = position - 1;
                if (position % spanCount == 0) {
                    left = mPadding;
                    right = mHorizontalDivider / 2;
                } else {
                    left = mHorizontalDivider / 2;
                    right = mPadding;
                }
            }
            bottom = mVerticalDivider;
        }

        outRect.set(left, 0, right, bottom);
    }

}
