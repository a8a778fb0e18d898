/*
 * Draws solid-color divider bars between RecyclerView items. getItemOffsets reserves a gap of
 * mDividerSize pixels next to each item, and onDraw paints a bar of the same size into that gap.
 * For VERTICAL_LIST the gap goes below every item except the last. Any other orientation value is
 * treated as horizontal, where the gap is on the left of every item except the first. Both draw
 * methods skip the child at the last adapter position, so no bar follows the final item.
 */
package com.brivavik.bizranking.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL_LIST = 0;
    private static final int VERTICAL_LIST = 1;

    /**
     * Divider thickness in pixels; it stays 1 when the constructor is given zero or a negative
     * size.
     */
    private int mDividerSize = 1;
    /**
     * Reused for every bar on every frame, so drawing allocates nothing per child.
     */
    private Rect mRect = new Rect(0, 0, 0, 0);
    private Paint mPaint = new Paint();
    private int mOrientation;

    /**
     * orientation is compared only with VERTICAL_LIST (1); any other value, including 0, selects
     * the horizontal layout.
     */
    public ColorDividerItemDecoration(int orientation, @ColorInt int color, int dividerSize) {
        mOrientation = orientation;
        if (dividerSize > 0) {
            mDividerSize = dividerSize;
        }
        mPaint.setColor(color);
    }

    /**
     * Each bar sits just right of a child other than the last item. That is the gap getItemOffsets reserves on the left of
     * the following item.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        final int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue;
            }
            // The bar starts past the child's right margin. For example, right = 200, rightMargin
            // = 8 and size 2 give a bar from x = 208 to 210.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerSize;
            mRect.set(left, top, right, bottom);
            c.drawRect(mRect, mPaint);
        }
    }

    /**
     * Each bar sits just below a child other than the last item, inside that child's bottom offset.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        final int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue;
            }
            // For example, bottom = 300, bottomMargin = 0 and size 1 give a bar from y = 300 to
            // 301, inside the offset that getItemOffsets added below this item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerSize;
            mRect.set(left, top, right, bottom);
            c.drawRect(mRect, mPaint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Vertical lists reserve space below each item except the last. Horizontal lists instead
        // reserve space on the left of each item except the first, so the bar drawn to the right
        // of item i lands in item i+1's left gap.
        if (mOrientation == VERTICAL_LIST) {
            if (position == count - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, mDividerSize);
            }
        } else {
            if (position == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(mDividerSize, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Bars are drawn under the children, into the gaps that getItemOffsets left empty.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

}
