/*
 * Draws its text inside a rounded-rectangle tag, with an optional border and an optional fixed
 * vertical center. getSize measures the text and stores the total width in a field that draw then
 * reads. draw therefore relies on getSize having run first for the same text.
 */
package com.brivavik.bizranking.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

@Deprecated
public class RoundCornerTagStringSpan extends ReplacementSpan {
    private int bgColor;              //背景颜色
    private int textColor;            //文字颜色
    private int radius;               //半径
    private int spanHeight;           //span的高度
    private int padding;              //文字的左右padding
    private int textSize;             //文字的size
    private int spanSize;             //span的总宽度
    private int rightMargin;          //右侧间距
    private int strokeWidth;          //边框宽度
    private int strokeColor;          //边框颜色
    /**
     * Set from offsetY; 0 means the line's own baseline is used.
     */
    private int centerY;            //绘制到的中心Y

    /**
     * Leaves stroke width and center at 0, so no border is drawn and the baseline is not moved.
     */
    public RoundCornerTagStringSpan(int bgColor, int textColor, int radius, int spanHeight, int padding, int textSize, int rightMargin) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.spanHeight = spanHeight;
        this.padding = padding;
        this.textSize = textSize;
        this.rightMargin = rightMargin;
    }

    public RoundCornerTagStringSpan(int bgColor, int textColor, int radius, int spanHeight, int padding, int textSize, int rightMargin, int strokeWidth, int strokeColor,int offsetY) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.spanHeight = spanHeight;
        this.padding = padding;
        this.textSize = textSize;
        this.rightMargin = rightMargin;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.centerY = offsetY;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text, start, end);

        spanSize = (int) textWidth + rightMargin + padding * 2;
        return spanSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        paint.setAntiAlias(true);

        // Extra height beyond the font's top-to-bottom box, split above and below it. With
        // spanHeight 40 and a 30 px box, 5 px go on each side, giving a 40 px tag.
        int sctionHeight = (spanHeight - (fontMetrics.bottom - fontMetrics.top));
        //指定了中心Y时，以它为准重新计算文字基线
        if(centerY != 0){
            // Places the baseline so the midpoint between ascent and descent lands on centerY.
            y = centerY + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        }
        // The right edge stops before rightMargin, which stays empty.
        RectF rectF = new RectF(x, fontMetrics.top + y - sctionHeight / 2, spanSize + x - rightMargin, fontMetrics.bottom + y + sctionHeight / 2);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        if(strokeWidth != 0){
            // Inset by half the stroke width so the border's outer edge lines up with the filled
            // shape.
            RectF rectF1 = new RectF(x + strokeWidth / 2.0f, fontMetrics.top + y - sctionHeight / 2 + strokeWidth / 2.0f, spanSize + x - rightMargin - strokeWidth / 2.0f, fontMetrics.bottom + y + sctionHeight / 2 - strokeWidth / 2.0f);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rectF1, radius, radius, paint);
        }
        
        // Reset clears the STROKE style and width before the text is drawn.
        paint.reset();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // Middle of the tag without its margin. With CENTER alignment the text is centered there.
        int offsetTxt = ((int)x) + (spanSize - rightMargin) / 2;
        canvas.drawText(text.subSequence(start, end).toString(), offsetTxt, y, paint);
    }
}
