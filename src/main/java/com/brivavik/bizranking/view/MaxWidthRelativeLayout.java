/*
 * RelativeLayout that caps its measured width at maxWidth, read from the first attribute of the
 * MaxWidthRelativeLayout styleable with a 40dp default. In edit mode nothing is read and maxWidth
 * stays 0.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class MaxWidthRelativeLayout extends RelativeLayout {

    private int maxWidth;

    public MaxWidthRelativeLayout(Context context) {
        this(context, null);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthRelativeLayout);
                try {
                    // Index 0 is the first attribute declared in the styleable; the 40dp default
                    // applies when it is absent.
                    maxWidth = a.getDimensionPixelSize(0, PlatformUtil.dip2px(40));
                } finally {
                    a.recycle();
                }
            } else {
                maxWidth = PlatformUtil.dip2px(40);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // Only the size is clamped and the mode is kept: EXACTLY 600 with maxWidth 120 becomes
        // EXACTLY 120, while AT_MOST 80 stays 80.
        widthSize = widthSize > maxWidth ? maxWidth : widthSize;

        super.onMeasure(View.MeasureSpec.makeMeasureSpec(widthSize, widthMode), heightMeasureSpec);
    }

    /**
     * The new cap takes effect at the next measure pass.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        invalidate();
    }
}
