/*
 * Draws a horizontal pill-shaped score bar: a full-width rounded track, plus a filled part whose
 * width is currentValue / maxValue of the view width, clipped to the same pill outline. Values
 * arrive through setCurrentValue, which clamps them to maxValue (100 by default), or through
 * createValueChangeAnimation, whose update listener feeds each animated frame back into
 * setCurrentValue. Every onDraw recomputes the fraction and rebuilds both bitmaps at the mWidth x
 * mHeight size that onMeasure stores, so a measure pass must come before drawing. The bar
 * thickness comes from a styled attribute and defaults to 8dp.
 */
package com.brivavik.bizranking.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class RoundCornerScoreBar extends View {

    /**
     * item bar height
     */
    private final static float DEFAULT_BAR_HEIGHT = 8f; //default bar height in dp

    /**
     * Bar thickness in pixels; the track is centred vertically inside mHeight.
     */
    private int mBarHeight;
    private float maxValue;
    /**
     * Clamped to at most maxValue by setCurrentValue, with no lower bound.
     */
    private float currentValue;
    private Paint paint;
    /**
     * Set by onMeasure and used as bitmap sizes, so both must be positive when onDraw runs, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    private int mWidth;
    private int mHeight;

    private Bitmap boundBitmap;
    private Bitmap rectBitmap;
    /**
     * Filled fraction of the width, for example currentValue 45 of maxValue 100 gives 0.45.
     */
    private float percent;

    public RoundCornerScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = PlatformUtil.dip2px(DEFAULT_BAR_HEIGHT);
        maxValue = 100f;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ff0000"));

        // Replaces the default bar height with the styled dimension when the attribute is set.
        getAttrs(context, attrs, 0);
    }

    public RoundCornerScoreBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = PlatformUtil.dip2px(DEFAULT_BAR_HEIGHT);
        maxValue = 100f;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ff0000"));

        getAttrs(context, attrs, defStyleAttr);
    }

    private void getAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RoundCornerScoreBar, defStyleAttr, 0);
        try {
            // Index 0 is the first attribute of the RoundCornerScoreBar styleable; without it the
            // 8dp default, converted to pixels, is kept.
            mBarHeight = a.getDimensionPixelSize(0, PlatformUtil.dip2px(DEFAULT_BAR_HEIGHT));
        } finally {
            a.recycle();
        }
    }

    /**
     * Builds the pill outline: a semicircle sweeping 180 degrees from 90 (bottom, through the left
     * side, to the top) in a square of side mBarHeight, a line along the top to the right cap, a
     * right semicircle from 270 degrees, and a line back along the bottom; the outline is then
     * filled with the track colour.
     */
    private void makeBound() {
        boundBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(boundBitmap);
        c.drawColor(0);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        p.setStyle(Paint.Style.FILL);
        p.setColor(getResources().getColor(R.color.white_150));
        Path path = new Path();
        // Integer division centres the track, for example mHeight 21 and mBarHeight 8 give top 6
        // and bottom 14.
        path.addArc(new RectF(0, (mHeight - mBarHeight) / 2, mBarHeight, (mHeight + mBarHeight) / 2), 90, 180);
        path.lineTo((float) (mWidth - 0.5 * mBarHeight), (mHeight - mBarHeight) / 2);
        path.addArc(new RectF(mWidth - mBarHeight, (mHeight - mBarHeight) / 2, mWidth, (mHeight + mBarHeight) / 2), 270, 180);
        path.lineTo(0.5f * mBarHeight, (mHeight + mBarHeight) / 2);
        c.drawPath(path, p);
    }

    /**
     * Uses the same outline as makeBound, intersected with a rectangle from x = 0 to percent *
     * mWidth, so the fill always has a rounded left cap and only gets the rounded right end when
     * it nears full width.
     */
    private void makeRect() {
        rectBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(rectBitmap);
        c.drawColor(0);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(getResources().getColor(R.color.C_50D36D));
        p.setStyle(Paint.Style.FILL);

        Path path = new Path();
        path.addArc(new RectF(0, (mHeight - mBarHeight) / 2, mBarHeight, (mHeight + mBarHeight) / 2), 90, 180);
        path.lineTo((float) (mWidth - 0.5 * mBarHeight), (mHeight - mBarHeight) / 2);
        path.addArc(new RectF(mWidth - mBarHeight, (mHeight - mBarHeight) / 2, mWidth, (mHeight + mBarHeight) / 2), 270, 180);
        path.lineTo(0.5f * mBarHeight, (mHeight + mBarHeight) / 2);

        Path progressPath = new Path();
        // For example mWidth 200 and percent 0.45 put the right edge at 90.
        progressPath.addRect(new RectF(0, (mHeight - mBarHeight) / 2, percent * mWidth, (mHeight + mBarHeight) / 2), Path.Direction.CCW);
        progressPath.close();

        // Above API 19 the intersection is computed on the path itself; otherwise the canvas is
        // clipped to the progress rectangle, which gives the same visible shape.
        if (Build.VERSION.SDK_INT > 19) {
            path.op(progressPath, Path.Op.INTERSECT);
        } else {
            c.clipPath(progressPath, Region.Op.INTERSECT);
        }

        c.drawPath(path, p);
    }

    /**
     * Resets the value to 0 first, so the animator always runs from 0 to targetValue over 500 ms
     * with deceleration; targets above maxValue are clamped frame by frame. The animator is
     * returned unstarted, and the caller must start it.
     */
    public ValueAnimator createValueChangeAnimation(int targetValue) {
        setCurrentValue(0);
        ValueAnimator animator = ValueAnimator.ofFloat(currentValue, targetValue).setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
        return animator;
    }

    /**
     * One listener instance is shared by every animator this view creates.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setCurrentValue((Float) animation.getAnimatedValue());
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        percent = currentValue / maxValue;
        // Both bitmaps are allocated again on every draw, including each animation frame.
        makeRect();
        makeBound();
        canvas.drawColor(0);
        // The track goes down first, and the fill is drawn over it with SRC_OVER, so the track
        // stays visible to the right of the fill.
        canvas.drawBitmap(boundBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawColor(0);
        canvas.drawBitmap(rectBitmap, 0, 0, paint);

        // Clears the transfer mode so the next draw starts with the default paint.
        paint.setXfermode(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY takes the given size, AT_MOST caps the desired size at the limit, and
        // UNSPECIFIED takes the desired size; for example an AT_MOST height of 100 with an 8px bar
        // and no padding gives 8.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired width is padding only, so a wrap_content width yields a padding-sized view;
        // the desired height is the bar thickness plus padding.
        final int desiredWidth = getPaddingLeft() + getPaddingRight();
        final int desiredHeight = mBarHeight + getPaddingTop() + getPaddingBottom();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                mWidth = Math.min(desiredWidth, widthSize);
            } else {
                mWidth = desiredWidth;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                mHeight = Math.min(desiredHeight, heightSize);
            } else {
                mHeight = desiredHeight;
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * For example, with maxValue 100 an input of 130 becomes 100, while negative values are kept
     * unchanged.
     */
    public void setCurrentValue(float value) {
        currentValue = value > maxValue ? maxValue : value;
        invalidate();
    }
}
