/*
 * Draws text inside a rounded rectangle of fixed height, with a solid or left-to-right gradient
 * fill, an optional border and optional bold text. The constructors chain down to the full one,
 * filling in no border, regular weight and an end color equal to the start color. getSize reports
 * font metrics and width so layout makes room. draw centers the tag in the line and the text in
 * the tag.
 */
package com.brivavik.bizranking.view.span;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundCornerTextSpan extends ReplacementSpan {
    private int textColor;              //文字颜色
    private int textSize;            //文字大小
    private int textHorizontalPadding;               //文字左右padding
    private int textRightMargin;       //文字右边margin，一般为了和后边span保持间距
    private int bgStartColor;          //背景颜色
    private int bgEndColor;          //背景颜色 结束色
    private int height;          //高度
    private int radius;          //圆角
    private int strokeWidth;          //描边 宽度
    private int strokeColor;          //描边 颜色
    private boolean isTextBold;             //文字是否粗体

    public RoundCornerTextSpan(int textColor, int textSize, int textHorizontalPadding, int textRightMargin, int bgColor, int height, int radius) {
        this(textColor, textSize, textHorizontalPadding, textRightMargin, bgColor, height, radius, 0, 0);
    }

    public RoundCornerTextSpan(int textColor, int textSize, int textHorizontalPadding, int textRightMargin, int bgColor, int height, int radius, int strokeWidth, int strokeColor) {
        this(textColor, textSize, textHorizontalPadding, textRightMargin, bgColor, height, radius, strokeWidth, strokeColor, false);
    }

    public RoundCornerTextSpan(int textColor, int textSize, int textHorizontalPadding, int textRightMargin, int bgColor, int height, int radius, int strokeWidth, int strokeColor, boolean isTextBold) {
        this(textColor, textSize, textHorizontalPadding, textRightMargin, bgColor, bgColor, height, radius, strokeWidth, strokeColor, isTextBold);
    }

    public RoundCornerTextSpan(int textColor, int textSize, int textHorizontalPadding, int textRightMargin, int bgStartColor, int bgEndColor, int height, int radius, int strokeWidth, int strokeColor, boolean isTextBold) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.textHorizontalPadding = textHorizontalPadding;
        this.textRightMargin = textRightMargin;
        this.bgStartColor = bgStartColor;
        this.bgEndColor = bgEndColor;
        this.height = height;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.isTextBold = isTextBold;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Copying the metrics for textSize into fm makes the line tall enough for this span's
        // text, even when it differs from the surrounding text size.
        paint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.bottom = fontMetricsInt.bottom;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
        }
        // The right margin is counted here but not painted in draw, leaving a gap before the next
        // span.
        return (int) paint.measureText(text, start, end) + textHorizontalPadding * 2 + textRightMargin;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int bgWidth = (int) paint.measureText(text, start, end) + textHorizontalPadding * 2;
        // Centers the tag vertically in the line: top 0, bottom 50 and height 30 give 10. A tag
        // taller than the line is clamped to 0 and aligns with the line top.
        float tranY = (bottom - top - height) / 2f;
        tranY = tranY > 0 ? tranY : 0;
        canvas.save();
        canvas.translate(x, tranY + top);
        RectF rectF = new RectF(0, 0, bgWidth, height);
        // Equal colors, as the shorter constructors pass, use a plain fill. Otherwise a gradient
        // spans the tag width.
        if (bgStartColor == bgEndColor) {
            paint.setColor(bgStartColor);
        } else {
            Shader shader = new LinearGradient(0, 0, bgWidth, 0, bgStartColor, bgEndColor, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        if (strokeWidth != 0) {
            // Inset by half the stroke so the border stays inside the filled shape. The shader is
            // cleared so that strokeColor applies.
            RectF rectStrokeF = new RectF(strokeWidth / 2f, strokeWidth / 2f, bgWidth - strokeWidth / 2f, height - strokeWidth / 2f);
            paint.setShader(null);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rectStrokeF, radius, radius, paint);
        }

        // Reset drops the shader, stroke style and width from the shared paint before the text is
        // drawn.
        paint.reset();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        if (isTextBold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        float offsetTxt = bgWidth / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline that centers the ascent-to-descent box at half height. Height 30, ascent -20
        // and descent 5 give 15 + 12.5 - 5 = 22.5, so the box runs from 2.5 to 27.5.
        float offsetY = (height / 2f) + ((fm.descent - fm.ascent) / 2) - fm.descent;
        canvas.drawText(text.subSequence(start, end).toString(), offsetTxt, offsetY, paint);
        // Undoes the translate so later spans draw at their own positions.
        canvas.restore();
    }


}
