/*
 * Draws a span's text as a tag: a filled rounded rectangle, an optional rounded border, and the
 * text centered inside it. getSize measures the text and stores the width in spanSize, and draw
 * reads that width, so draw relies on getSize running first; until then spanSize is 0. The box
 * height comes from spanHeight, and a nonzero centerY moves the baseline so the box is centered on
 * that Y rather than on the line's baseline.
 */
package com.brivavik.bizranking.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundCornerTagStringSpan extends ReplacementSpan {
    /**
     * Tag width in pixels, padding on both sides plus rightMargin, written by getSize and read by
     * draw.
     */
    private int spanSize;
    private int bgColor;
    private int textColor;
    private int radius;
    private int spanHeight;
    private int padding;
    private int textSize;
    private int rightMargin;

    // strokeWidth 矩形边框单线宽度，strokeColor 边框颜色
    // centerY Span绘制中心点 Y坐标
    private int strokeWidth;
    private int strokeColor;
    private int centerY;


    /**
     * Leaves strokeWidth and centerY at 0, so draw paints no border and keeps the baseline it is
     * given.
     */
    public RoundCornerTagStringSpan(int bgColor,
                                    int textColor,
                                    int radius,
                                    int spanHeight,
                                    int padding,
                                    int textSize,
                                    int rightMargin) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.spanHeight = spanHeight;
        this.padding = padding;
        this.textSize = textSize;
        this.rightMargin = rightMargin;
    }

    public RoundCornerTagStringSpan(int bgColor,
                                    int textColor,
                                    int radius,
                                    int spanHeight,
                                    int padding,
                                    int textSize,
                                    int rightMargin,
                                    int strokeWidth,
                                    int strokeColor,
                                    int centerY) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.spanHeight = spanHeight;
        this.padding = padding;
        this.textSize = textSize;
        this.rightMargin = rightMargin;

        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.centerY = centerY;
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        paint.setAntiAlias(true);

        //bgRect的高度要大于text的高度
        int h = spanHeight - (fm.descent - fm.ascent);


        //如果需要span垂直居中，重新计算 Y
        if (centerY != 0) {

            //y是文字基线位置坐标算上了 ascent 原来的中心没算
            // 实际文字高度 = fm.descent - fm.ascent 那么文字视觉中心（如果按文字实际高度计算）= 文字实际高度/2
            // 文字视觉中心（文字中心到baseline距离）= 文字视觉中心 - descent(中心到bottom距离) 如果为正在中心下方 ，为负在中心上方
            //计算centerY与文字中心点 偏移侧高度，以调整文字实现视觉居中，此处视觉中心=（文字实际高度）/2，要修改视觉中线就修改此处
            y = centerY + (fm.descent - fm.ascent) / 2 - fm.descent;
        }

        RectF bgRect = new RectF(x, y + fm.ascent - h / 2, x + spanSize - rightMargin, y + fm.descent + h / 2);

        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bgRect, radius, radius, paint);

        //描边
        if (strokeWidth != 0) {
            // Inset by half the stroke width on each side so the stroke, which straddles its path,
            // stays inside the filled box; a 2 px stroke is inset 1 px.
            RectF storkRect = new RectF(x + strokeWidth / 2.0f, y + fm.ascent - h / 2 + strokeWidth / 2.0f, x + spanSize - rightMargin - strokeWidth / 2.0f, y + fm.descent + h / 2 - strokeWidth / 2.0f);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(storkRect, radius, radius, paint);
        }

        // Clears the fill and stroke settings before the text settings. The font metrics used
        // above were read from the incoming paint before textSize is applied here.
        paint.reset();

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // Horizontal center of the box: x 100, spanSize 80 and rightMargin 10 give 135, and
        // Align.CENTER centers the text there.
        int fontTop =  (int) x + (spanSize - rightMargin) / 2;

        canvas.drawText(text.subSequence(start, end).toString(), fontTop, y, paint);

    }

    @Override
    public int getSize(Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {

        paint.setTextSize(textSize);
        // A text width of 50 with padding 8 and rightMargin 10 gives 76; the box drawn is 66 wide,
        // and the margin stays blank.
        spanSize = (int) paint.measureText(text, start, end) + rightMargin + padding * 2;
        return spanSize;
    }
}
