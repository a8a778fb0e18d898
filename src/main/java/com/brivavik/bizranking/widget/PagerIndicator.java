/*
 * Draws a row of page dots and marks the current page's dot with a second drawable. Each setter
 * stores its value, then asks for a new layout, a redraw, or both. onMeasure and onDraw both read
 * dot sizes from each drawable's bounds, not its intrinsic size, so a drawable without bounds
 * takes up no space. Each dot gets a slot as wide and tall as the larger of the two drawables.
 * Slots are separated by the gap and centred inside the padding, and each drawable is centred in
 * its own slot.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;

/**
 * 页面指示器：一排圆点，当前页的圆点高亮
 */
public class PagerIndicator extends View {

    /**
     * Either drawable may be null; a null one measures as zero and is skipped when drawing.
     */
    private Drawable mIndicatorDrawable;
    private Drawable mIndicatorDrawableSelected;

    /**
     * mCurrentItem is the index of the highlighted dot; with mCount at zero nothing is drawn at
     * all.
     */
    private int mCount;
    private int mCurrentItem;
    /**
     * 圆点间距，单位px
     */
    private int mGapWidth;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The first resource is the plain dot and the second the highlighted one, matching the int
        // overload's parameter order.
        setPagerIndicator(R.drawable.shape_circle_80ffffff_bg_12x12, R.drawable.shape_circle_ffffff_bg_12x12);
        // default set gap to 10
        setGap(10);
    }

    /**
     * 同时设置选中和未选中的Drawable，Drawable需已设置bounds
     */
    public void setPagerIndicator(Drawable selectedDrawable, Drawable drawable) {
        this.mIndicatorDrawableSelected = selectedDrawable;
        this.mIndicatorDrawable = drawable;
        requestLayout();
        invalidate();
    }

    /**
     * 同时设置Indicator的Highlight和普通的Drawable样式
     * @param indicatorDrawable
     * @param highlightDrawable
     */
    public void setPagerIndicator(@DrawableRes int indicatorDrawable, @DrawableRes int highlightDrawable) {
        // The int overload takes the plain dot first, but the Drawable overload takes the selected
        // dot first, so the arguments are swapped here.
        setPagerIndicator(getBoundedDrawable(highlightDrawable), getBoundedDrawable(indicatorDrawable));
    }

    /**
     * Gives the drawable bounds equal to its intrinsic size, because measuring and drawing read
     * bounds only; returns null when the resource lookup yields nothing.
     */
    private Drawable getBoundedDrawable(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public void setCount(int count) {
        this.mCount = count;
        // A new count always moves the highlight back to the first dot.
        this.mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Positions outside 0..count - 1 are clamped to the nearest dot.
     */
    public void setCurrentItem(int position) {
        // With a count of zero, any position of zero or more becomes -1, so no dot is highlighted.
        if (position < 0) {
            position = 0;
        } else if (position >= mCount) {
            position = mCount - 1;
        }
        if (position != mCurrentItem) {
            mCurrentItem = position;
            invalidate();
        }
    }

    /**
     * 设置Indicator间的距离
     * @param gapDP dp为单位
     */
    public void setGap(int gapDP) {
        // The value is truncated to whole pixels, so 10 dp at density 2.75 gives 27 px, not 27.5.
        mGapWidth = (int) (gapDP * getResources().getDisplayMetrics().density);
        requestLayout();
        invalidate();
    }

    private int getDotWidth() {
        // Using the larger width keeps the slot size the same whichever dot is selected, so dots
        // do not shift when the selection moves.
        return Math.max(getWidth(mIndicatorDrawable), getWidth(mIndicatorDrawableSelected));
    }

    private int getDotHeight() {
        return Math.max(getHeight(mIndicatorDrawable), getHeight(mIndicatorDrawableSelected));
    }

    private static int getWidth(Drawable drawable) {
        return drawable == null ? 0 : drawable.getBounds().width();
    }

    private static int getHeight(Drawable drawable) {
        return drawable == null ? 0 : drawable.getBounds().height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots of 12 px with a gap of 10 px need 56 px.
        int contentWidth = mCount > 0 ? mCount * getDotWidth() + (mCount - 1) * mGapWidth : 0;
        // resolveSize applies the parent's limits: the content size is used unless an exact or
        // at-most size says otherwise.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(getDotHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No dots means nothing to lay out, which also avoids a negative (mCount - 1) gap term.
        if (mCount <= 0) {
            return;
        }
        int dotWidth = getDotWidth();
        int dotHeight = getDotHeight();
        int contentWidth = mCount * dotWidth + (mCount - 1) * mGapWidth;
        // The dots are centered in the view.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - dotHeight) / 2f;
        for (int i = 0; i < mCount; i++) {
            Drawable drawable = i == mCurrentItem ? mIndicatorDrawableSelected : mIndicatorDrawable;
            if (drawable == null) {
                continue;
            }
            canvas.save();
            // Smaller drawables are centred in their slot: a 12 px slot with an 8 px dot adds (12
            // - 8) / 2 = 2 px.
            canvas.translate(left + i * (dotWidth + mGapWidth) + (dotWidth - getWidth(drawable)) / 2f,
                    top + (dotHeight - getHeight(drawable)) / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
