/*
 * Sets the spacing around items of a staggered grid whose two columns are told apart by span
 * parity. Sizes are stored in dp and converted to pixels on every call. An optional header at
 * adapter position 0 gets only edgeSpace below it. Other items get edgeSpace on their outer side,
 * half of hSpace on the side facing the other column, and vSpace below.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int hSpace;
    private int vSpace;
    private int edgeSpace;
    private boolean hasHeader;

    public StaggeredDividerItemDecoration(Context context, int hSpace, int vSpace, int edgeSpace, boolean hasHeader) {
        this.context = context;
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        this.edgeSpace = edgeSpace;
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The stored spacing values are in dp and are converted to pixels with the current display
        // metrics.
        int hSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.hSpace, context.getResources().getDisplayMetrics());
        int vSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.vSpace, context.getResources().getDisplayMetrics());
        int edgeSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.edgeSpace, context.getResources().getDisplayMetrics());
        int position = parent.getChildAdapterPosition(view);
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = params.getSpanIndex();
        outRect.left = edgeSpace;
        if (position == 0 && hasHeader) {
            outRect.set(0, 0, 0, edgeSpace);
        } else if ((spanIndex % 2) == 0) {
            outRect.set(edgeSpace, 0, hSpace / 2, vSpace);
        } else {
            outRect.set(hSpace / 2, 0, edgeSpace, vSpace);
        }
    }
}
