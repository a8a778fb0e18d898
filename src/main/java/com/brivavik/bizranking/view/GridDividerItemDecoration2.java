/*
 * Gives RecyclerView grid items equal halves of the horizontal divider on both sides and a top gap
 * on every row except the first, with no special handling for edge columns. The span count comes
 * from a grid or staggered grid layout manager, or is -1 otherwise.
 */
package com.brivavik.bizranking.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private int mHorizontalDivider;
    private int mVerticalDivider;


    public GridDividerItemDecoration2(int dividerSize) {
        mHorizontalDivider = dividerSize;
        mVerticalDivider = dividerSize;
    }



    public GridDividerItemDecoration2(int horizontalDivider_dp, int verticalDivider_dp) {

        mHorizontalDivider = horizontalDivider_dp;
        mVerticalDivider = verticalDivider_dp;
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
        int column = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int left;
        int right;

            // A divider of 1 cannot be split, so each item outside the first column takes it whole
            // on the left; with two columns, position 3 gives 3 % 2 = 1, so left is 1.
            if (mHorizontalDivider == 1) {
                left = column % spanCount == 0 ? 0 : 1;
                right = 0;
            } else {
                left = mHorizontalDivider / 2;
                right = mHorizontalDivider / 2;
            }


        // Position 3 in two columns is in row 1, so it gets the vertical divider on top.
        int top = column / spanCount == 0  ? 0 :  mVerticalDivider;

        int bottom = 0;

        outRect.set(left, top, right, bottom);
    }
}
