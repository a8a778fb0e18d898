/*
 * RecyclerView that reports every touch as unhandled, so it never scrolls from touch by itself and
 * the touch is passed back to its parent views.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoneTouchRecyclerView extends RecyclerView {

    public NoneTouchRecyclerView(Context context) {
        super(context);
    }

    public NoneTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoneTouchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips RecyclerView's own touch scrolling.
        return false;
    }
}
