/*
 * Draws grid lines over the children of a RecyclerView that uses a GridLayoutManager. Each cell
 * gets a vertical line on its right unless it ends a row, and a horizontal line under it unless it
 * is in the last row. The margins trim the outer ends of those lines. Row and column are derived
 * from the adapter position and span count, assuming every item takes one span. Lines are painted
 * in onDrawOver and take no space of their own, so they sit on top of the cell edges.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The horizontal divider drawn beneath each cell. Its thickness in pixels is
     * mHorizontalDividerSize.
     */
    private Drawable mHorizontalDivider;

    private int mHorizontalDividerSize;

    /**
     * This inset shortens horizontal lines at the grid's left edge, for first-column cells, and at
     * its right edge, for last-column cells.
     */
    private int mHorizontalMargin;

    private Drawable mVerticalDivider;

    private int mVerticalDividerSize;

    /**
     * This inset shortens vertical lines at the top of the first row and at the bottom of the last
     * row.
     */
    private int mVerticalMargin;

    /**
     * Builds the lines from drawables. The thickness comes from the drawables' intrinsic width
     * (vertical) and intrinsic height (horizontal). Note the argument order: the vertical resource
     * comes before the horizontal one.
     */
    public RecyclerGridItemDecoration(Context context, int drawableVerticalDividerRes,
                                      int drawableHorizontalDividerRes, int mVerticalMargin, int mHorizontalMargin) {
        mVerticalDivider = context.getResources().getDrawable(drawableVerticalDividerRes);
        this.mVerticalDividerSize = mVerticalDivider.getIntrinsicWidth();
        this.mVerticalMargin = mVerticalMargin;
        mHorizontalDivider = context.getResources().getDrawable(drawableHorizontalDividerRes);
        this.mHorizontalDividerSize = mHorizontalDivider.getIntrinsicHeight();
        this.mHorizontalMargin = mHorizontalMargin;
    }

    /**
     * Builds the lines from color resources, with the thickness given explicitly in pixels.
     */
    public RecyclerGridItemDecoration(Context context, int verticalDividerColor, int verticalDividerSize, int horizontalDividerColor,
                                      int horizontalDividerSize, int verticalMargin, int horizontalMargin) {
        mVerticalDivider = new ColorDrawable(ContextCompat.getColor(context, verticalDividerColor));
        this.mVerticalDividerSize = verticalDividerSize;
        this.mVerticalMargin = verticalMargin;
        mHorizontalDivider = new ColorDrawable(ContextCompat.getColor(context, horizontalDividerColor));
        this.mHorizontalDividerSize = horizontalDividerSize;
        this.mHorizontalMargin = horizontalMargin;
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Row and span checks use the child's adapter position. Return rather than continue,
            // because children run in order, so every child after the first last-row one is also
            // in the last row.
            if (isLastRow(pos, parent)) {
                return;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The line spans the cell including its side margins.
            int leftPadding = (child.getLeft() - params.leftMargin);
            if (isFirstSpan(pos, parent)) {
                leftPadding += mHorizontalMargin;
            }
            // The line starts just below the cell's bottom margin and extends down by the divider
            // thickness.
            int top = child.getBottom() + params.bottomMargin;
            int rightPadding = (child.getRight() + params.rightMargin);
            if (isLastSpan(pos, parent)) {
                rightPadding -= mHorizontalMargin;
            }
            int bottom = top + mHorizontalDividerSize;
            mHorizontalDivider.setBounds(leftPadding, top, rightPadding, bottom);
            mHorizontalDivider.draw(canvas);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // The last column gets no line on its right. Later children may be in other columns,
            // so the loop continues instead of returning.
            if (isLastSpan(pos, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The line starts right of the cell's right margin and runs the cell's full height,
            // margins included.
            int left = child.getRight() + params.rightMargin;
            int topPadding = (child.getTop() - params.topMargin);
            if (isFirstRow(pos, parent)) {
                topPadding += mVerticalMargin;
            }
            int right = left + mVerticalDividerSize;
            int bottomPadding = (child.getBottom() + params.bottomMargin);
            if (isLastRow(pos, parent)) {
                bottomPadding -= mVerticalMargin;
            }

            mVerticalDivider.setBounds(left, topPadding, right, bottomPadding);
            mVerticalDivider.draw(canvas);
        }
    }

    private boolean isFirstRow(int pos, RecyclerView parent) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager)mLayoutManager).getSpanCount();
            // With 3 spans, positions 0, 1 and 2 form the first row.
            return (pos < spanCount);
        }
        // Any other layout manager makes every row and span check false. Every cell then gets both
        // lines, and no margins are applied.
        return false;
    }

    private boolean isFirstSpan(int pos, RecyclerView parent) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager)mLayoutManager).getSpanCount();
            // With 3 spans, positions 0, 3 and 6 start a row.
            return (pos % spanCount == 0);
        }
        return false;
    }

    private boolean isLastRow(int pos, RecyclerView parent) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager)mLayoutManager).getSpanCount();
            // The adapter must be set, because its item count decides where the last row begins.
            int itemCount = parent.getAdapter().getItemCount();
            // With 7 items and 3 spans, lastRowCount is 1, so only position 6 is in the last row.
            // With 6 items the count is 0, so positions 3 to 5 form the last row.
            int lastRowCount = itemCount % spanCount;
            if (lastRowCount == 0) {
                return (pos >= itemCount - spanCount);
            } else {
                return (pos >= itemCount - lastRowCount);
            }
        }
        return false;
    }

    private boolean isLastSpan(int pos, RecyclerView parent) {
        RecyclerView.LayoutManager mLayoutManager = parent.getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager)mLayoutManager).getSpanCount();
            // With 3 spans, positions 2, 5 and 8 end a row. The final cell of a partial last row
            // is not one of them, so it still gets a vertical line.
            return ((pos + 1) % spanCount == 0);
        }
        return false;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Horizontal lines are drawn after the vertical ones, so they paint over the crossings.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }
}
