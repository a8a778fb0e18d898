/*
 * ScrollView whose height never exceeds maxHeight, whatever room its parent offers. The cap comes
 * from the maxHeightLayout attribute, with a 336dp fallback, or from setMaxHeight.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        //这个属性就是我们自己声明的属性
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeightLayout, PlatformUtil.dip2px(336));
        //注意：typedArray用完需要立即recycle
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced outright by AT_MOST maxHeight: under an EXACTLY 800
        // px spec with a 336 px cap the view measures at most 336 px, and shorter content gives a
        // shorter view.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
        // The new cap is read at the next onMeasure; postInvalidate only requests a redraw.
        postInvalidate();
    }
}
