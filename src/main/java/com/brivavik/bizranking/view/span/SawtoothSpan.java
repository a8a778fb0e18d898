/*
 * Draws text on a gradient banner whose right edge has a V-shaped notch, with corners softened by
 * a path effect. The width and height arguments are used directly as canvas lengths. getSize and
 * draw both measure the text at mTextSize, so the reserved width and the drawn shape agree.
 */
package com.brivavik.bizranking.view.span;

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

public class SawtoothSpan extends ReplacementSpan {
    private int mBgStartColor;  //背景开始颜色
    private int mBgEndColor;    //背景结束颜色
    private int mTextColor;     //文字颜色
    private int mTextSize;      //文字Size
    private int mSawtooth;      //锯齿的宽度
    private int mSpanHeight;    //span的高度
    /**
     * Reused by every draw and reset before the shape is rebuilt.
     */
    private Path mPath;
    private PathEffect mPathEffect;
    private int mLeftPadding, mRightPadding;                      //左右padding
    /**
     * Counted in getSize but not drawn, so it leaves empty space after the banner.
     */
    private int mTextHorizontalMargin;

    public SawtoothSpan(int bgStartColor, int bgEndColor, int textColor, int textSize, int cornerDpWidth, int sawtoothDpWidth, int spanDpHeight, int leftPaddingDp, int rightPaddingDp, int textHorizontalMarginDp) {
        this.mBgStartColor = bgStartColor;
        this.mBgEndColor = bgEndColor;
        this.mTextColor = textColor;
        this.mTextSize = textSize;
        this.mSawtooth = sawtoothDpWidth;
        this.mSpanHeight = spanDpHeight;
        this.mLeftPadding = leftPaddingDp;
        this.mRightPadding = rightPaddingDp;
        this.mTextHorizontalMargin = textHorizontalMarginDp;
        mPath = new Path();
        mPathEffect = new CornerPathEffect(cornerDpWidth);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        paint.setTextSize(mTextSize);
        return (int) (paint.measureText(text, start, end) + mLeftPadding + mRightPadding + mTextHorizontalMargin);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setTextSize(mTextSize);
        int bgWidth = (int) (paint.measureText(text, start, end) + mLeftPadding + mRightPadding);
        // Centers the banner vertically in the line, clamped to 0 when the banner is taller than
        // the line.
        float tranY = (bottom - top - mSpanHeight) / 2f;
        tranY = tranY > 0 ? tranY : 0;
        canvas.save();
        canvas.translate(x, tranY + top);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        mPath.reset();
        // With bgWidth 100, mSawtooth 8 and height 20, the outline runs (0,0), (100,0), (92,10),
        // (100,20), (0,20). That is a rectangle notched inward at the middle of its right edge.
        mPath.moveTo(0, 0);
        mPath.lineTo(bgWidth, 0);
        mPath.lineTo(bgWidth - mSawtooth, mSpanHeight / 2f);
        mPath.lineTo(bgWidth, mSpanHeight);
        mPath.lineTo(0, mSpanHeight);
        mPath.close();

        // CornerPathEffect rounds each corner of the path, the notch included.
        paint.setPathEffect(mPathEffect);
        Shader shader = new LinearGradient(0, 0, bgWidth, 0, mBgStartColor, mBgEndColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        canvas.drawPath(mPath, paint);
        // Reset clears the path effect and shader so the text is drawn in plain mTextColor.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(mTextSize);
        paint.setColor(mTextColor);
        paint.setTextAlign(Paint.Align.CENTER);

        // The text is centered over the full bgWidth, notch included.
        float offsetX = bgWidth / 2f;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float offsetY = mSpanHeight / 2f + (fm.descent - fm.ascent) / 2f - fm.descent;
        canvas.drawText(text, start, end, offsetX, offsetY, paint);
        canvas.restore();
    }
}
