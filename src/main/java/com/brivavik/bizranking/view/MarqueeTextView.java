/*
 * Text view that reports itself as focused at all times, so TextView behaviour that depends on
 * focus, such as marquee scrolling, acts as if the view held focus.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this query is overridden; the view's real focus state is left as it is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
