/*
 * Fills whatever size the parent offers and stretches the texture content through a centered scale
 * transform toward the content size given to setAspectRatio. Each setAspectRatio call requests
 * layout, and onMeasure then recomputes the transform from the new size.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class FullScreenTextureView extends TextureView {

    /**
     * Content size from setAspectRatio; zero in either one means no scaling.
     */
    private float mRatioWidth = 0f;
    private float mRatioHeight = 0f;

    public FullScreenTextureView(Context context) {
        this(context, null);
    }

    public FullScreenTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        float scaleX = 1;
        float scaleY = 1;

        // Example: a 1000 by 2000 view with 1000 by 1000 content reaches the height branch, so
        // scaleX is 2000/1000 divided by 1000/1000, which is 2, and scaleY is 1.
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            scaleX = 1;
            scaleY = 1;
        } else if (mRatioWidth > width && mRatioHeight > height) {
            scaleX = mRatioWidth / width;
            scaleY = mRatioHeight / height;
        } else if (mRatioWidth < width && mRatioHeight < height) {
            scaleX = height / mRatioHeight;
            scaleY = width / mRatioWidth;
        } else if (width > mRatioWidth) {
            scaleX = 1;
            scaleY = width / mRatioWidth / (height / mRatioHeight);
        } else if (height > mRatioHeight) {
            scaleX = height / mRatioHeight / (width / mRatioWidth);
            scaleY = 1;
        }
        // Scaling around the center keeps the stretched content centered in the view.
        float pivotPointX = width / 2.0f;
        float pivotPointY = height / 2.0f;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
        setTransform(matrix);
    }

    /**
     * Sets the content size that is compared with the measured size to scale this view's transform.
     *
     * @param width  Content width
     * @param height Content height
     */
    public void setAspectRatio(int width, int height) {
        // Zero is accepted and switches scaling off.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }
}
