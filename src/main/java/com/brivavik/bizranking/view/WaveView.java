/*
 * Draws a filled cosine wave that keeps scrolling. The constructors read styled attributes into
 * initParams, and onMeasure stores width and height. onDraw builds a path from the bottom-left,
 * along the wave, down to the bottom-right, and fills it with a solid colour or a vertical
 * gradient. It then schedules another draw after 20ms and shifts the phase by delta degrees.
 * setPercent and setSpeed change the wave height fraction and the phase step, and the next frame
 * reads the new values.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brivavik.bizranking.R;

public class WaveView extends View {

    public WaveView(Context context) {
        this(context, null, 0);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        initParams(context, a);
        a.recycle();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        initParams(context, a);
        a.recycle();
    }

    /**
     * These are the gradient colours, paired with the positions 0, 0.4, 0.55, 0.7 and 1 in onDraw.
     */
    private final static int[] SECTION_COLOR = new int[]{0x21001951, 0x4D001951, 0x33001951, 0x14001951, 0x1951};

    //wave view widget
    private Path shapePath;

    private Paint fillPaint;  //wave color
    private int width = 0;
    private int height = 0;

    //parameters of wave
    private int step = 20;
    private double phi;
    private int delta = -2;
    private double omega;
    private boolean bSetShader;
    private int waveColor;

    private float waveHeightPercent;//初始的高度百分比

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shapePath = new Path();
        shapePath.moveTo(0, height);
        // y below equals cos(...)·top/2 + top/2, so the crest runs between 0 and top. With height
        // 200 and percent 0.5, top is 100 and the wave moves within y 0 to 100 with the fill
        // beneath it. top/2 uses integer division.
        int top = (int) (height * waveHeightPercent);
        shapePath.lineTo(0, top);
        // The width > 0 guard skips the wave until a width is stored. If width is not a multiple
        // of step, the last sample falls short of width, and lineTo(width, height) closes the
        // shape.
        for (int i = 0; width > 0 && i <= width; i += step) {
            // rad spans 0 to 4π across the width, so omega 0.75 gives 3π, which is 1.5 periods.
            double rad = i * 1.0F / width * 4.0F * Math.PI;
            double y = Math.cos(rad * omega + phi) * (top / 2);
            shapePath.lineTo(i, (float) y + top / 2);
        }
        shapePath.lineTo(width, height);
        if (bSetShader) {
            // A new gradient is created on each frame, spanning the full height.
            fillPaint.setShader(new LinearGradient(0, 0,
                    0, height, SECTION_COLOR, new float[]{0f, 0.4f, 0.55f, 0.7f, 1f}, Shader.TileMode.MIRROR));
        }
        canvas.drawPath(shapePath, fillPaint);
        // The view redraws itself about every 20ms, and the phase advances once per draw.
        postInvalidateDelayed(20);
        addPhi();
    }

    private void addPhi() {
        // delta is in degrees. The default -2 moves phi by -π/90 per frame, and the wrap keeps phi
        // within roughly ±2π.
        phi += ((double) delta * Math.PI / 180);
        if (phi > Math.PI * 2) {
            phi -= Math.PI * 2;
        } else if (phi < -Math.PI * 2) {
            phi += Math.PI * 2;
        }
    }

    /**
     * 初始化参数
     * @param a 属性
     */
    private void initParams(Context context, TypedArray a) {

        // Indices 0–5 are positions in the WaveView styleable array, so they depend on the order
        // of that array.
        waveColor = a.getColor(0, getResources().getColor(R.color.transparent));
        delta = a.getInt(1, -2);
        omega = a.getFloat(3, 0.75f);   //波的个数
        // The starting phase is -π/2 plus an offset in degrees. With offset 0, cos(-π/2) is 0, so
        // the wave starts at mid-height at x = 0.
        phi = (-0.5 * Math.PI + a.getInt(2, 0) * Math.PI / 180);
        bSetShader = a.getBoolean(4, false);
        waveHeightPercent = a.getFloat(5, 0.5f);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeWidth(1);
        fillPaint.setStyle(Paint.Style.FILL);
        // A solid colour is set only when no shader will replace it.
        if (!bSetShader)
            fillPaint.setColor(waveColor);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = 0;
        // EXACTLY stores the spec size. AT_MOST reports the last stored width, which is 0 before
        // any EXACTLY pass, and UNSPECIFIED reports 0. The same holds for height.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                measuredWidth = width;
                break;
            case MeasureSpec.AT_MOST:
                measuredWidth = width;
                break;
        }

        int measuredHeight = 0;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                measuredHeight = height;
                break;
            case MeasureSpec.AT_MOST:
                measuredHeight = height;
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setPercent(float percent) {
        waveHeightPercent = percent;
    }

    public void setSpeed(int speed) {
        delta = speed;
    }


}
