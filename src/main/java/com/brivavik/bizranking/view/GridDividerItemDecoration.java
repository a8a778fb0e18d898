/*
 * Computes the left, right and top gaps for RecyclerView grid items so that neighboring columns
 * split the horizontal divider and the outer columns touch the edges. The span count comes from a
 * grid or staggered grid layout manager, or is -1 for any other manager. Only the first row can
 * skip its top gap, and mFirstItemDividerEnable controls whether it does.
 */
package com.brivavik.bizranking.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mHorizontalDivider;
    private int mVerticalDivider;
    // 是否为第一个Item增加分割
    private boolean mFirstItemDividerEnable = true;


    public GridDividerItemDecoration(int dividerSize) {
        mHorizontalDivider = dividerSize;
        mVerticalDivider = dividerSize;
    }


    public GridDividerItemDecoration(int horizontalDivider_dp, int verticalDivider_dp,
                                     boolean firstItemDividerEnable) {

        mHorizontalDivider = horizontalDivider_dp;
        mVerticalDivider = verticalDivider_dp;
        mFirstItemDividerEnable = firstItemDividerEnable;
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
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
        // Holds the layout position; the column and row come from modulo and division by the span
        // count.
        int column = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int left;
        int right;

        if (column % spanCount == 0) {
            // A divider of 1 cannot be halved in integer arithmetic, so every column except the
            // first takes the full 1 on its left instead.
            if (mHorizontalDivider == 1) {
                left = 0;
                right = 0;
            } else {
                left = 0;
                right = mHorizontalDivider / 2;
            }

        } else if ((column + 1) % spanCount == 0) {
            if (mHorizontalDivider == 1) {
                left = mHorizontalDivider;
                right = 0;
            } else {
                left = mHorizontalDivider / 2;
                right = 0;
            }

        } else {

            if (mHorizontalDivider == 1) {
                left = mHorizontalDivider;
                right = 0;
            } else {
                left = mHorizontalDivider/2;
                right = mHorizontalDivider/2;
            }


        }


        // Example: position 1 in a three-column grid is in row 0 and gets top 0 only when
        // mFirstItemDividerEnable is false.
        int top = column / spanCount == 0 && !mFirstItemDividerEnable ? 0 : mVerticalDivider;
        int bottom = 0;

        outRect.set(left, top, right, bottom);
    }
}
