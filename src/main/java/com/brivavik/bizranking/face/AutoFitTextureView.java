/*
 * A TextureView that, once given an aspect ratio, measures itself to keep that ratio while
 * covering the space offered; with no ratio set it takes the offered size.
 */
package com.brivavik.bizranking.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 界预览界面
 */
public class AutoFitTextureView extends TextureView {
    private int aspectWidth = 0;
    private int aspectHeight = 0;

    public AutoFitTextureView(final Context context) {
        this(context, null);
    }

    public AutoFitTextureView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Enlarges whichever side is short for the ratio, so the result never falls below the offered
     * size; e.g. offered 1080x1920 at 4:3 gives 1920*4/3 = 2560, and since 1080 <= 2560 it
     * measures 2560x1920.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == aspectWidth || 0 == aspectHeight) {
            setMeasuredDimension(width, height);
        } else {
            if (width <= height * aspectWidth / aspectHeight) {
                setMeasuredDimension(height * aspectWidth / aspectHeight, height);
            } else {
                setMeasuredDimension(width, width * aspectHeight / aspectWidth);
            }
        }
    }

    /**
     * Zero in either value is allowed and makes onMeasure fall back to the offered size; negatives
     * throw.
     */
    public void setAspectRatio(final int width, final int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }
}
