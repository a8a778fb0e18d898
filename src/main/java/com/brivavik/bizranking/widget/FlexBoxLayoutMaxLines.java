/*
 * Extends FlexboxLayout so that its max-line setting caps the total number of flex lines laid out.
 * The value is kept in a field of its own, the parent's setting is switched off, and the line list
 * the parent computes is cut down to that many lines.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexLine;

import java.util.List;

/*
 * flexboxLayout 的 maxLine是会应用到所有 child FlexLine 的，导致每个 FlexLine 最多只有
 * maxLine 个 child，并不是 flexboxLayout 最多只有 maxLine 的 FlexLine
 * 该类修复了该问题，使 flexboxLayout 最多只有 maxLine 的 FlexLine
 */
public class FlexBoxLayoutMaxLines extends FlexboxLayout {

    private int maxLines=-1;

    public FlexBoxLayoutMaxLines(Context context) {
        this(context, null);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Moves any max line the parent read from XML into maxLines, then sets the parent's own
        // value to -1.
        setMaxLine(super.getMaxLine());
        super.setMaxLine(-1);
    }


    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLines= super.getFlexLinesInternal();
        int flexLineSize=flexLines.size();

        if (maxLines>0 && flexLineSize>maxLines) {
            flexLines.subList(maxLines,flexLineSize).clear();
        }
        return flexLines;
    }

    @Override
    @Deprecated
    public int getMaxLine() {
        // Always reports -1; getMaxLines returns the stored limit.
        return -1;
    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setMaxLine(int maxLine) {
        // Only stores the value, which takes effect when the line list is next read during layout.
        this.maxLines = maxLine;
    }
}
