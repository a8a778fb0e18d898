/*
 * WebView that caps its measured height at a value given through setMaxHeight, leaving the
 * measured width unchanged.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MaxHeightWebview extends WebView {
    /**
     * Cap in pixels; -1 means no cap.
     */
    private int mMaxHeight = -1;

    public MaxHeightWebview(Context context) {
        super(context);
    }

    public MaxHeightWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The normal measure runs first and only a taller result is clipped. Example: a measured
        // 1200 with a cap of 800 becomes 800. A cap of 0 clips any positive height to zero.
        if (mMaxHeight > -1 && getMeasuredHeight() > mMaxHeight) {
            setMeasuredDimension(getMeasuredWidth(), mMaxHeight);
        }

    }

        /**
         * The new cap applies from the next measure pass.
         */
        public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }
}
