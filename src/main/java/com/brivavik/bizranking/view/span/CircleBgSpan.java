/*
 * Replaces its text with a filled circle of fixed radius and draws the text centered on it. The
 * width reported to layout ignores the text and depends only on the radius and margin.
 */
package com.brivavik.bizranking.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.utils.PlatformUtil;

public class CircleBgSpan extends ReplacementSpan {
    private int mCircleBgColor;
    private int mTextColor;
    private int mRadius;
    private int mTextSize;

    private int mMargin = PlatformUtil.dip2px(2.0F);

    public CircleBgSpan(int circleBgColor, int textColor, int textSize, int radius) {
        mCircleBgColor = circleBgColor;
        mTextColor = textColor;
        mTextSize = textSize;
        mRadius = radius;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Circle diameter plus the margin on each side; radius 10 gives twice the margin plus 20.
        return (mMargin + mRadius) * 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        paint.setTextSize(mTextSize);
        paint.setColor(mCircleBgColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this is the vertical middle of text at the span's own size.
        float centerY = y + (metrics.ascent + metrics.descent) / 2f;
        canvas.drawCircle(x + mMargin + mRadius, centerY, mRadius, paint);
        paint.setColor(mTextColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // Algebraically this equals y, so the text sits on the line's baseline while the circle is
        // centered on the text.
        float baseline = centerY + (metrics.descent - metrics.ascent) / 2f - metrics.descent;
        canvas.drawText(text, start, end, x + mMargin + mRadius, baseline, paint);
    }
}
