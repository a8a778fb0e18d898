/*
 * Clips a FrameLayout's children to a rounded rectangle whose four corner radii come from XML
 * attributes. onSizeChanged rebuilds one shared Path from the padded bounds. drawChild clips each
 * child to that path, and dispatchDraw then paints the same path over the result with a DST_IN
 * paint. In layout preview the constructor skips init, so the path and paint are never created;
 * that is why every drawing hook checks edit mode first.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class RoundRectFrameLayout extends FrameLayout {
    private Path mPath;
    private Paint mPaint;
    private RectF mRoundRectF;

    private int mTopLeftRadius;
    private int mTopRightRadius;
    private int mBottomRightRadius;
    private int mBottomLeftRadius;

    public RoundRectFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (this.isInEditMode()) {
            return;
        }
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Any corner not set in XML falls back to 12dp, converted to pixels.
        int defaultRadius = PlatformUtil.dip2px(12.0f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectFrameLayout);

        if (typedArray != null) {
            mTopLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RoundRectFrameLayout_topLeftRadius, defaultRadius);
            mTopRightRadius = typedArray.getDimensionPixelSize(R.styleable.RoundRectFrameLayout_topRightRadius, defaultRadius);
            mBottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RoundRectFrameLayout_bottomRightRadius, defaultRadius);
            mBottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RoundRectFrameLayout_bottomLeftRadius, defaultRadius);

            typedArray.recycle();
        } else {
            mTopLeftRadius = defaultRadius;
            mTopRightRadius = defaultRadius;
            mBottomRightRadius = defaultRadius;
            mBottomLeftRadius = defaultRadius;
        }

        mPath = new Path();
        mPaint = new Paint();
        mRoundRectF = new RectF();

        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        mPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the pixels already drawn, scaled by the paint's alpha. An opaque
        // antialiased fill therefore changes only the partly covered edge of the path, softening
        // the hard clip from drawChild.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Runs after the children have drawn, so the path paint lands on top of their output.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.isInEditMode()) {
            return;
        }

        canvas.drawPath(mPath, mPaint);
    }

    /**
     * The clip is set on the canvas before each child draws, so nothing of a child outside the
     * rounded path appears.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!this.isInEditMode()) {
            canvas.clipPath(mPath);
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.isInEditMode()) {
            return;
        }

        // The rectangle is inset by the padding; for example, a 300x200 view with 10px padding on
        // every side gives (10,10)-(290,190). The radii array holds an x and a y radius per
        // corner, clockwise from top-left, in the order Path.addRoundRect expects.
        mRoundRectF.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        mPath.reset();
        mPath.addRoundRect(mRoundRectF, new float[]{mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius}, Path.Direction.CW);
    }
}
