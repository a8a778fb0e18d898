/*
 * Limits the drawing of each child to a horizontal band 120dp tall near the vertical middle of the
 * screen. The band comes from the screen metrics and the status bar height, not from this layout's
 * own size.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brivavik.bizranking.utils.PlatformUtil;

public class ClipFrameLayout extends FrameLayout {
    public ClipFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipFrameLayout(Context context) {
        super(context);
    }

    public ClipFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int[] dimensions = PlatformUtil.getScreenDisplayMetrics();
        int width = dimensions[0];
        int height = dimensions[1];
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this.getContext());
        // clip children to a 120dp band around the vertical center of the screen
        int centerY = height / 2 - statusBarHeight / 2;
        int offsetHeight = PlatformUtil.dip2px(60.0F);
        // For example, a 1920px screen with a 60px status bar gives centerY 930, so the band runs
        // from 930 minus the 60dp offset in pixels to 930 plus it, across the full screen width.
        canvas.clipRect(0, centerY - offsetHeight, width, centerY + offsetHeight);
        return super.drawChild(canvas, child, drawingTime);
    }
}
