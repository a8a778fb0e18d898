/*
 * Draws a playback progress bar: a filled rectangle from the left edge to percent of the width,
 * with a 2dp white line at its right end marking the current position. setCurrentValue stores the
 * fraction directly and triggers a redraw. onMeasure stores mWidth and mHeight for onDraw, and the
 * height falls back to 32dp unless it is given exactly.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;

public class VideoPlayProgressBar extends View {
    private Paint bgPaint;
    private Paint frontLinePaint;
    private RectF progressRect;
    private RectF frontLineRect;
    /**
     * Filled fraction of the width, for example 0.25 on a 400px view ends the fill at 100.
     */
    private float percent;
    private int mWidth;
    private int mHeight;

    public VideoPlayProgressBar(Context context) {
        super(context);
        percent = 0f;
        initView();
    }

    public VideoPlayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        percent = 0f;
        initView();
    }

    public VideoPlayProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        percent = 0f;
        initView();
    }

    /**
     * Rounds to the nearest pixel, for example 2dp at density 2.75 gives 5.5 + 0.5 = 6.
     */
    private int dipToPx(float dipVal) {
        return (int) (dipVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initView(){
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // Colours are resolved through the application context.
        bgPaint.setColor(ContextCompat.getColor(BizrankingApp.getContext(), R.color.primary_blue));
        bgPaint.setStyle(Paint.Style.FILL);
        progressRect = new RectF();
        frontLinePaint = new Paint();
        frontLinePaint.setAntiAlias(true);
        frontLinePaint.setColor(ContextCompat.getColor(BizrankingApp.getContext(), R.color.white));
        frontLinePaint.setStyle(Paint.Style.FILL);
        frontLineRect = new RectF();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        progressRect.set(0f, 0f, mWidth*percent, mHeight);
        canvas.drawRect(progressRect, bgPaint);
        // The marker spans the last 2dp before the fill edge; at percent 0 it lies left of x = 0,
        // outside the view.
        frontLineRect.set(mWidth*percent-dipToPx(2), 0f, mWidth*percent, mHeight);
        canvas.drawRect(frontLineRect, frontLinePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED width yields 0, so nothing is visible.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }

        // Only an EXACTLY height is honoured; the other modes take 32dp.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(32);
        } else {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth,mHeight);
    }

    /**
     * The value is stored unclamped as the filled fraction.
     */
    public void setCurrentValue(float value) {
        percent = value;
        invalidate();
    }
}
