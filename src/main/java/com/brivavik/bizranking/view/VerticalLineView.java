/*
 * Draws a dashed vertical line down the center of the view, as wide as the view itself. initView
 * reads the color, dash length and gap length from attributes into one Paint with a dash effect.
 * onMeasure sets the width to the exact size or to 1px and takes the height offered. onDraw
 * strokes a single line using that width.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 垂直虚线
 */
public class VerticalLineView extends View {

    private Paint mPaint;

    public VerticalLineView(Context context) {
        this(context, null);
    }

    public VerticalLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.VerticalLineView);
        int colorId = ContextCompat.getColor(context, R.color.C_008FED_a20);
        // Attribute index 0 is the color, index 2 the dash length and index 1 the gap; unset ones
        // fall back to the color resource, 2dp and 6dp.
        int lineColor = typedArray.getColor(0, colorId);
        int lineLength = typedArray.getDimensionPixelSize(2, PlatformUtil.dip2px(2f));
        int gapLength = typedArray.getDimensionPixelSize(1, PlatformUtil.dip2px(6f));
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);

        // The pattern repeats every dash plus gap, e.g. 2dp on and 6dp off gives one dash every
        // 8dp; phase 0 starts the line with a dash at the top.
        PathEffect pathEffect = new DashPathEffect(new float[] {lineLength, gapLength}, 0);
        mPaint.setPathEffect(pathEffect);

        //设置禁用硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width equals the view width and the line runs through the horizontal center,
        // so each dash fills the full width from top 0 down to getHeight().
        mPaint.setStrokeWidth(getWidth());
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = 0;
        int measureHeight;

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parnetHeight = MeasureSpec.getSize(heightMeasureSpec);

        int mode = MeasureSpec.getMode(widthMeasureSpec);

        // Only an exact width is honored; any other mode, such as AT_MOST from wrap_content, gives
        // 1px.
        if (mode == MeasureSpec.EXACTLY) {
            measureWidth = parentWidth;
        } else {
            measureWidth = 1;
        }

        // The height takes the offered size whatever the mode, so with wrap_content the line fills
        // all the height the parent allows.
        measureHeight = parnetHeight;

        setMeasuredDimension(measureWidth, measureHeight);
    }

}
