/*
 * Concrete indicator whose normal and highlight drawable ids come from the BizrankingIndicator XML
 * attributes, falling back to two circle shapes, or from setPagerIndicator. It keeps its own
 * count, which backs getCount and so decides where BaseIndicator.setCurrentItem clamps. Changing
 * the drawables rebuilds the row through setCount with the stored count.
 */
package com.brivavik.bizranking.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.brivavik.bizranking.R;

public class BizrankingIndicator extends BaseIndicator {

    private int mIndResId;
    private int mHighlightResId;

    /**
     * Kept apart from the base class's private count; getCount returns this value.
     */
    private int mCount;

    /**
     * Reads no attributes, so both drawable ids stay 0 until setPagerIndicator is called.
     */
    public BizrankingIndicator(Context context) {
        super(context);
    }

    public BizrankingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BizrankingIndicator, 0, 0);

        try{
            // styleable index 1: normal indicator drawable, index 0: highlight drawable
            mIndResId = array.getResourceId(1, R.drawable.shape_circle_80ffffff_bg_12x12);
            // Both getResourceId calls take the styleable index directly: 1 for the normal dot and
            // 0 for the highlight.
            mHighlightResId = array.getResourceId(0, R.drawable.shape_circle_ffffff_bg_12x12);
        } catch(NullPointerException ne){
            ne.printStackTrace();
        } finally {
            array.recycle();
        }
    }

    @Override
    public void clear() {
        // After this, getCount returns 0, so setCurrentItem clamps any position to -1 and touches
        // no view.
        mIndResId = -1;
        mHighlightResId = -1;
        mCount = 0;
        super.clear();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public int getHighlight() {
        return mHighlightResId;
    }

    @Override
    public int getIndicator() {
        return mIndResId;
    }

    @Override
    public void setCount(int count) {
        // Stored before the base call so getCount already matches the new row when the base
        // rebuilds.
        this.mCount = count;
        super.setCount(count);
    }

    /**
     * 同时设置Indicator的Highlight和普通的Drawable样式
     * @param indidatorDrawable
     * @param highlightDrawable
     */
    public void setPagerIndicator(@DrawableRes int indidatorDrawable, @DrawableRes int highlightDrawable) {
        this.mIndResId = indidatorDrawable;
        this.mHighlightResId = highlightDrawable;
        // refresh count
        setCount(mCount);
    }
}
