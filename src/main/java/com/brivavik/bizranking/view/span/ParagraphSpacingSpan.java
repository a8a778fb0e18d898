/*
 * Pads the bottom of the span's last line by growing that line's descent.
 */
package com.brivavik.bizranking.view.span;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

//控制指定段落的间距。
public class ParagraphSpacingSpan implements LineHeightSpan
{
    private int mSpacing;

    /**
     * @param spacing 间距
     */
    public ParagraphSpacingSpan(int spacing)
    {
        this.mSpacing = spacing;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm)
    {

        // Only the line ending where the span ends gets the extra space. The text must be a
        // Spanned for this cast.
        if (end == ((Spanned) text).getSpanEnd(this))
        {
            fm.descent += mSpacing;
        }

    }

}
