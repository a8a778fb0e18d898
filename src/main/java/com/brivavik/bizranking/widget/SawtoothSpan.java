/*
 * Draws text on a horizontal gradient background whose right edge is cut by an inward V notch,
 * with corners rounded by the path effect. getSize reserves the text width plus both paddings and
 * a trailing margin. draw fills only the text width plus paddings, so the margin stays empty, then
 * draws the text centred in the shape.
 */
package com.brivavik.bizranking.widget;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 锯齿状TextView背景
 *
 */

public class SawtoothSpan extends ReplacementSpan {
    private int mBgStartColor;
    private int mBgEndColor;
    private int mTextColor;
    private int mTextSize;
    private int mSawtooth;
    private int mSpanHeight;
    private int mLeftPadding;
    private int mRightPadding;
    private int mTextHorizontalMargin;
    private Path mPath;
    private PathEffect mPathEffect;

    public SawtoothSpan(int bgStartColor, int bgEndColor, int textColor, int textSize, int cornerRadius, int sawtooth, int spanHeight, int leftPadding, int rightPadding, int textHorizontalMargin) {
        mBgStartColor = bgStartColor;
        mBgEndColor = bgEndColor;
        mTextColor = textColor;
        mTextSize = textSize;
        mSawtooth = sawtooth;
        mSpanHeight = spanHeight;
        mLeftPadding = leftPadding;
        mRightPadding = rightPadding;
        mTextHorizontalMargin = textHorizontalMargin;
        mPath = new Path();
        mPathEffect = new CornerPathEffect(cornerRadius);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setTextSize(mTextSize);
        // Shape width leaves out the horizontal margin: text 100 px wide with paddings 12 and 12
        // gives 124.
        int measureWidth = (int) (paint.measureText(text, start, end) + mLeftPadding + mRightPadding);
        float top2 = Math.max((float) (bottom - top - mSpanHeight) / 2, 0);

        canvas.save();
        canvas.translate(x, top + top2);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(measureWidth, 0);
        // Inward tip of the notch, mSawtooth in from the right edge at half height.
        mPath.lineTo(measureWidth - mSawtooth, mSpanHeight / 2f);
        mPath.lineTo(measureWidth, mSpanHeight);
        mPath.lineTo(0, mSpanHeight);
        mPath.close();
        paint.setPathEffect(mPathEffect);
        paint.setShader(new LinearGradient(0, 0, measureWidth, 0, mBgStartColor, mBgEndColor, Shader.TileMode.CLAMP));
        canvas.drawPath(mPath, paint);
        // Clears the gradient shader and path effect from the shared paint so the text is not
        // drawn with them.
        paint.reset();
        // 使用FontMetricsInt来计算文字高度
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSize);
        paint.setColor(mTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The baseline centres the glyph box: with ascent -30 and descent 8 the offset is 19 - 8 =
        // 11, so a 40 tall span draws at baseline 31. The x value is the shape's middle because
        // the paint is centre-aligned.
        canvas.drawText(text, start, end, measureWidth / (float) 2, mSpanHeight / (float) 2 + (float) (fm.descent - fm.ascent) / 2 - fm.descent, paint);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        paint.setTextSize(mTextSize);
        // Adds the margin that draw leaves unfilled; fm is left untouched, so the span does not
        // change the line height.
        return (int) (paint.measureText(text, start, end) + mLeftPadding + mRightPadding + mTextHorizontalMargin);
    }
}
