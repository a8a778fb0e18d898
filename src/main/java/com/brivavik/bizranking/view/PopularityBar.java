/*
 * Draws a horizontal bar whose gradient fill covers currentValue/maxValue of the measured width,
 * with a thin white line marking the fill's end. Values arrive either directly or frame by frame
 * from the ValueAnimator built by createValueChangeAnimation; each value is clamped to maxValue
 * and forwarded to the listener. setMaxValue must come first because clamping and the fill
 * fraction both read maxValue. The fill height comes from the constructor argument or an XML
 * attribute with a 48dp default, apart from the measured height.
 */
package com.brivavik.bizranking.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class PopularityBar extends View {
    private OnValueChangedListener mValueChangedListener;
    private Paint shineLightPaint;//闪光灯笔
    private Paint endLinePaint;
    private Paint mTopPaint;//顶部颜色笔
    private int currentValue;
    private int maxValue;
    private int finalValue;
    private int mTopBarHeight;
    /**
     * Fully transparent white to half-transparent white, in ARGB.
     */
    private static final int[] SECTION_COLORS = {0x00FFFFFF, 0x80FFFFFF};
    private int mWidth;
    private int mHeight;
    private final int DURATION = 1000;

    public PopularityBar(Context context) {
        super(context);
    }

    public PopularityBar(Context context, int topBarHeight) {
        super(context);
        mTopBarHeight = topBarHeight;
    }

    public PopularityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs, 0);
    }

    public PopularityBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs, defStyleAttr);
    }

    /**
     * Rounds half away from zero: 3dp at density 1.5 gives 4.5 + 0.5, so 5; -3dp gives -4.5 - 0.5,
     * so -5.
     */
    private int dipToPx(int dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + (dip >= 0 ? 0.5f : -0.5f));
    }

    private void getAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // init attrs and get values from xml.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PopularityBar, defStyleAttr, 0);

        // Reads the bar height from styleable index 1. The finally block recycles the TypedArray
        // even if the read throws.
        try {
            mTopBarHeight = a.getDimensionPixelSize(1, PlatformUtil.dip2px(48f));// set the default bar height to 48dp.
        } finally {
            a.recycle();
        }

    }

    /**
     * Jumps straight to the value; the same clamp to maxValue applies.
     */
    public void changeValueWithOutAnimation(int value) {
        finalValue = value;
        setCurrentValue(value);
        invalidate();
    }

    /**
     * Resets the bar to empty and returns an animator that the caller must start. The animated
     * range is unclamped: with max 100 and final 150, the bar stays full from 100 on while the
     * listener keeps receiving values up to 150.
     */
    public ValueAnimator createValueChangeAnimation(int finalValue) {
        this.finalValue = finalValue;
        setCurrentValue(0);
        ValueAnimator animator = ValueAnimator.ofInt(0, finalValue).setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
        return animator;
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // ValueAnimator.ofInt yields Integer values, so the cast unboxes each frame's value.
            setCurrentValue((int) animation.getAnimatedValue());
            if (mValueChangedListener != null) {
                mValueChangedListener.onValueChanged((int) animation.getAnimatedValue());
            }
        }

    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: current 30 and max 120 give 0.25, so with mWidth 400 the fill is 100 px wide.
        float percent = ((float) currentValue) / ((float) maxValue);

        mTopPaint = new Paint();
        mTopPaint.setAntiAlias(true);
        RectF topRect = new RectF(0, 0, mWidth * percent, mTopBarHeight);
        // The gradient spans the whole width diagonally, not just the fill, so a short fill shows
        // only the transparent start of the gradient.
        LinearGradient linearGradient = new LinearGradient(0, 0, mWidth, mTopBarHeight, SECTION_COLORS, null,
                Shader.TileMode.MIRROR);
        mTopPaint.setShader(linearGradient);
        canvas.drawRect(topRect, mTopPaint);

        endLinePaint = new Paint();
        endLinePaint.setAntiAlias(true);
        endLinePaint.setColor(getResources().getColor(R.color.white_500));
        // A slanted 1 px stroke from fill end minus one at the top to fill end at the bottom.
        canvas.drawLine(mWidth * percent - 1, 0, mWidth * percent, mTopBarHeight, endLinePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;

        } else {
            mWidth = 0;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(48);
        } else {
            mHeight = heightSpecSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setCurrentValue(int value) {
        // Clamps only from above; negative values pass through unchanged.
        currentValue = value > maxValue ? maxValue : value;
        invalidate();
    }

    /**
     * Neither re-clamps currentValue nor redraws; the new maximum takes effect on the next draw or
     * value.
     */
    public void setMaxValue(int value) {
        maxValue = value;
    }

    public interface OnValueChangedListener {
        public void onValueChanged(int value);
    }

    public void setOnValueChangedListener(OnValueChangedListener l) {
        this.mValueChangedListener = l;
    }
}
