/*
 * Draws an animated progress bar from stacked bitmap layers. The layers are a background strip, a
 * golden bar inset by mBarOffset on each side, a black shape covering the bar from the current
 * position to its right end, and a flash image that marks the position. onMeasure stores the size
 * in mWidth and mHeight, and each onDraw rebuilds every layer from that size and the current
 * percent, so drawing depends on a prior measure. setCurrentValue clamps the value and
 * invalidates, and createValueChangeAnimation drives it from zero to a target.
 */
package com.brivavik.bizranking.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * Golden Progress
 */
public class GoldenProgressBar extends View {

    private Paint paint;
    private Bitmap bgBitmap;
    private Bitmap transBgBitmap;
    private Bitmap flashBitmap;
    private Bitmap rectBitmap;
    /**
     * Measured size in pixels, written only by onMeasure and read by every layer builder.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Pixel sizes computed once through PlatformUtil.dip2px; mFlashSize is also the desired height
     * in onMeasure.
     */
    private int mFlashSize = PlatformUtil.dip2px(24);
    private int mBgHeight = PlatformUtil.dip2px(14);
    private int mBarHeight = PlatformUtil.dip2px(7);
    private int mBarOffset = PlatformUtil.dip2px(4);

    /**
     * 最大值
     */
    private float maxValue = 100f;
    /**
     * 当前值
     */
    private float currentValue = 0f;

    /**
     * Fraction currentValue / maxValue, set at the start of each onDraw before the layers that use
     * it are built.
     */
    private float percent;

    public GoldenProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ff0000"));
    }

    public GoldenProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ff0000"));
    }

    private void drawBg() {
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.common_image_progress_golden_21).copy(Bitmap.Config.ARGB_8888, true);
        // The golden strip spans the width minus mBarOffset on each side and is mBarHeight tall.
        bgBitmap = Bitmap.createScaledBitmap(src, mWidth - mBarOffset * 2, mBarHeight, true);
        Canvas canvas = new Canvas(bgBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect desc = new Rect(0, 0, mWidth - mBarOffset * 2, mBarHeight);
        canvas.drawBitmap(src, desc, desc, paint);
    }

    private void drawTransBg() {
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.common_image_progress_bg_42).copy(Bitmap.Config.ARGB_8888, true);
        transBgBitmap = Bitmap.createScaledBitmap(src, mWidth, mBgHeight, true);
        Canvas canvas = new Canvas(transBgBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect desc = new Rect(0, 0, mWidth, mBgHeight);
        canvas.drawBitmap(src, desc, desc, paint);
    }

    private void drawFlash() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_image_progress_flash_72);
        // Only the top mFlashSize rows of the flash image are copied, into a bitmap as tall as the
        // view.
        flashBitmap = Bitmap.createBitmap(mWidth - mBarOffset, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(flashBitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), mFlashSize), new RectF(0, 0, bitmap.getWidth(), mFlashSize), p);
    }

    private void drawRect() {
        rectBitmap = Bitmap.createBitmap(mWidth - mBarOffset, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rectBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(getResources().getColor(R.color.black));
        p.setStyle(Paint.Style.FILL);

        Path path = new Path();
        // The covering shape begins at the progress x, (mWidth - 2 * mBarOffset) * percent +
        // mBarOffset; with mWidth 300, mBarOffset 12 and percent 0.5 that is 150. Arcs of
        // mBarHeight diameter round both ends, so the shape matches the bar's height.
        path.addArc(new RectF((mWidth - 2 * mBarOffset) * percent + mBarOffset - mBarHeight / 2, (mHeight - mBarHeight) / 2, (mWidth - 2 * mBarOffset) * percent + mBarOffset + mBarHeight / 2, (mHeight + mBarHeight) / 2), 90, -180); //半圆形弧线
        path.lineTo((float) (mWidth - 0.5 * mBarHeight) - mBarOffset, (mHeight - mBarHeight) / 2);
        path.addArc(new RectF(mWidth - mBarHeight - mBarOffset, (mHeight - mBarHeight) / 2, mWidth - mBarOffset, (mHeight + mBarHeight) / 2), 270, 180); //半圆形弧线
        path.lineTo((mWidth - 2 * mBarOffset) * percent + mBarOffset, (mHeight + mBarHeight) / 2);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawPath(path, p);
        p.setXfermode(null);
    }

    public ValueAnimator createValueChangeAnimation(int value) {
        // Resetting to zero first makes every animation start from empty; the caller must start
        // the returned animator, which runs 1000 ms with deceleration.
        setCurrentValue(0f);
        ValueAnimator animator = ValueAnimator.ofFloat(currentValue, value).setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
        return animator;
    }

    /**
     * Each animation frame passes its value through setCurrentValue, which clamps it and redraws.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setCurrentValue((float) animation.getAnimatedValue());
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        percent = currentValue / maxValue;
        drawTransBg();
        drawBg();
        drawRect();
        drawFlash();

        // Each layer is vertically centered by offsetting it half the difference between the view
        // height and the layer height.
        canvas.drawBitmap(transBgBitmap, 0, (mHeight - mBgHeight) / 2, paint);
        canvas.drawBitmap(bgBitmap, mBarOffset, (mHeight - mBarHeight) / 2, paint);
        canvas.drawColor(Color.TRANSPARENT);
        // The covering shape is drawn shifted right by PlatformUtil.dip2px(1) relative to the
        // view's left edge.
        canvas.drawBitmap(rectBitmap, PlatformUtil.dip2px(1), 0, paint);
        // Near the end the flash is pinned a fixed distance from the right edge instead of
        // following percent.
        if (percent < 0.98) {
            canvas.drawBitmap(flashBitmap, percent * (mWidth - 2 * mBarOffset) + mBarOffset - mBarHeight / 2 - PlatformUtil.dip2px(9), (mHeight - mFlashSize
                    ) / 2, paint);
        } else {
            canvas.drawBitmap(flashBitmap, mWidth - 2 * mBarOffset - PlatformUtil.dip2px(12), (mHeight - mFlashSize) / 2, paint);
        }
    }

    /**
     * The desired width is padding only, so a usable width comes from the parent's spec. The
     * desired height is the flash, the tallest layer, plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int desiredWidth = getPaddingLeft() + getPaddingRight();
        int desiredHeight = mFlashSize + getPaddingTop() + getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            mWidth = Math.min(desiredWidth, widthSize);
        } else {
            mWidth = desiredWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            mHeight = Math.min(desiredHeight, heightSize);
        } else {
            mHeight = desiredHeight;
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    public void setCurrentValue(float value) {
        // Values above maxValue become maxValue, so 130 becomes 100; values below zero are kept as
        // given.
        currentValue = value > maxValue ? maxValue : value;
        invalidate();
    }
}
