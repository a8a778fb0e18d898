/*
 * Builds an ImageSpan whose image is a drawable that draws the marked text itself over a
 * translucent colour band along its bottom edge. The drawable takes its width from the measured
 * text and its height from the given line height. The span is bottom-aligned, so the band sits on
 * the bottom of the line.
 */
package com.brivavik.bizranking.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 带粗下划线的文字：文字下方画一条半透明的色带，像荧光笔标记一样
 */
public class UnderlineImageSpan extends ImageSpan {

    /**
     * @param textPaint       文字所在TextView的画笔
     * @param text            被标记的文字
     * @param underlineHeight 色带高度，单位px
     * @param height          行高，单位px
     * @param color           文字和色带的颜色
     */
    public UnderlineImageSpan(TextPaint textPaint, String text, int underlineHeight, int height, int color) {
        // ALIGN_BOTTOM puts the drawable's bottom on the line's bottom, where draw places the band
        // and the text's baseline.
        super(new UnderlineTextDrawable(textPaint, text, underlineHeight, height, color), ImageSpan.ALIGN_BOTTOM);
    }

    private static class UnderlineTextDrawable extends Drawable {
        private final Paint mTextPaint;
        private final Paint mLinePaint;
        private final String mText;
        private final int mUnderlineHeight;

        UnderlineTextDrawable(TextPaint textPaint, String text, int underlineHeight, int height, int color) {
            // A copy of the paint, so setting the colour here leaves the TextView's own paint
            // unchanged.
            mTextPaint = new Paint(textPaint);
            mTextPaint.setColor(color);
            mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLinePaint.setColor(color);
            // The band is drawn at 30 % of the colour's opacity, so the text stays readable.
            mLinePaint.setAlpha((int) (Color.alpha(color) * 0.3f));
            mText = text;
            mUnderlineHeight = underlineHeight;
            // Width is the text's measured width rounded up, so the last glyph is not clipped; for
            // example, 53.2 px becomes 54.
            setBounds(0, 0, (int) Math.ceil(mTextPaint.measureText(text)), height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            // The band fills the full width and the lowest mUnderlineHeight pixels of the bounds.
            canvas.drawRect(bounds.left, bounds.bottom - mUnderlineHeight, bounds.right, bounds.bottom, mLinePaint);
            // The baseline sits one descent above the bottom, as in the surrounding line.
            canvas.drawText(mText, bounds.left, bounds.bottom - mTextPaint.descent(), mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Only the text follows the alpha and colour filter; the band keeps its own fixed 30 %
            // alpha.
            mTextPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mTextPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
