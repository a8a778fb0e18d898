/*
 * A loading spinner that AdVideoView stacks over itself for non-peacock ads. Only the
 * single-argument constructor, the one AdVideoView calls, swaps in the custom progressbar
 * drawable; instances inflated from XML keep their style's default look.
 */
package com.obrobex.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading 加载图
 */

public class AdVideoViewProgressBar extends ProgressBar {

    public AdVideoViewProgressBar(Context context) {
        super(context);
        setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar));
    }

    public AdVideoViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdVideoViewProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
