/*
 * LinearLayout whose measured height is capped at maxHeight. The cap comes from the maxHeight
 * attribute, with a 496dp fallback, or is changed later through setMaxHeight.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class MaxHeightLinearLayout extends LinearLayout {

    private int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the attribute is not read, so maxHeight stays 0.
        if (isInEditMode()) {
            return;
        }
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);

            try {
                //这个属性就是我们自己声明的属性
                maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightLinearLayout_maxHeight, PlatformUtil.dip2px(496));
            } finally {
                //注意：typedArray用完需要立即recycle
                typedArray.recycle();
            }
        } else {
            maxHeight = PlatformUtil.dip2px(496);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is clamped and the parent's mode is kept: an AT_MOST 800 px spec with a
        // 600 px cap becomes AT_MOST 600.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(specSizeHeight, maxHeight), specModeHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
        // The new cap is read at the next onMeasure; postInvalidate only requests a redraw.
        postInvalidate();
    }
}
