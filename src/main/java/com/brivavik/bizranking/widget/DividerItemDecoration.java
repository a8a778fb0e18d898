/*
 * Adds spacing between RecyclerView items by setting offsets only, without drawing anything. In
 * vertical mode each item except the last gets a bottom gap of mDividerSize, and the first item
 * also gets none when mHasHeader is set. In any other mode each item except the first gets a gap
 * on its left. The setters change the size and the mode used by later offset calculations.
 */
package com.brivavik.bizranking.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    private int mDividerSize;
    private int mOrientation;
    private boolean mHasHeader;

    public DividerItemDecoration(int dividerHeight) {
        this(dividerHeight, VERTICAL);
    }

    public DividerItemDecoration(int dividerSize, int orientation) {
        this(dividerSize, orientation, false);
    }

    public DividerItemDecoration(int dividerSize, int orientation, boolean hasHeader) {
        mDividerSize = dividerSize;
        mOrientation = orientation;
        mHasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The adapter position and the adapter's item count together decide whether this item is
        // first or last.
        final int layoutPosition = parent.getChildAdapterPosition(view);
        final int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();

        // Only VERTICAL selects the bottom-gap branch; any other orientation value, not just
        // HORIZONTAL, uses the left-gap branch.
        if (mOrientation == VERTICAL) {
            // Example with 5 items and size 8: positions 0 to 3 get a bottom offset of 8 and
            // position 4 gets 0; with a header, position 0 also gets 0.
            if (layoutPosition == itemCount - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                int top;
                if (mHasHeader && layoutPosition == 0) {
                    top = 0;
                } else {
                    top = mDividerSize;
                }
                // Although the variable is called top, it fills the bottom slot, so the gap sits
                // below the item.
                outRect.set(0, 0, 0, top);
            }
        } else {
            if (layoutPosition == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                // The gap goes on the left of every item after the first; the last item gets no
                // special treatment here.
                outRect.set(mDividerSize, 0, 0, 0);
            }
        }
    }

    public void setDividerOrientation(int dividerOrientation) {
        this.mOrientation = dividerOrientation;
    }

    public void setDividerSize(int dividerSize) {
        this.mDividerSize = dividerSize;
    }

}
