package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @description 两端对齐的TextView
 * <p>
 * Every line except the last one of a paragraph is stretched to the full width by spreading the
 * spare width over the gaps between its characters. Styled text (with spans) and a line cut by an
 * ellipsis are drawn as the TextView draws them.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), Object.class).length > 0)) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // The colour is refreshed on every draw so that state-dependent text colours show.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float left = getTotalPaddingLeft();
        float width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        int top = getTotalPaddingTop();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float baseline = top + layout.getLineBaseline(i);
            String line = text.subSequence(lineStart, lineEnd).toString();
            int ellipsisCount = layout.getEllipsisCount(i);
            if (ellipsisCount > 0) {
                // The hidden part is replaced by the ellipsis, as TextView shows it.
                int ellipsisStart = layout.getEllipsisStart(i);
                canvas.drawText(line.substring(0, Math.min(ellipsisStart, line.length())) + "\u2026", left, baseline, paint);
                continue;
            }
            boolean paragraphEnd = line.endsWith("\n") || i == lineCount - 1;
            String visible = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            int codePoints = visible.codePointCount(0, visible.length());
            if (paragraphEnd || codePoints < 2) {
                canvas.drawText(visible, left, baseline, paint);
                continue;
            }
            // For example, a 300 px wide view, a 280 px line and 11 characters give 2 px per gap.
            float gap = (width - paint.measureText(visible)) / (codePoints - 1);
            float x = left;
            for (int offset = 0; offset < visible.length(); ) {
                int next = visible.offsetByCodePoints(offset, 1);
                String c = visible.substring(offset, next);
                canvas.drawText(c, x, baseline, paint);
                x += paint.measureText(c) + gap;
                offset = next;
            }
        }
    }
}
