/*
 * Draws a regular polygon with rounded corners: a solid fill and, when the stroke width is
 * positive, a border painted with a vertical two-color gradient. Side count, stroke width, corner
 * radius, colors and rotation are read once in initView, each with a default. onDraw builds the
 * vertex path twice, once inset by the full stroke width for the fill and once by half of it for
 * the border, so the border's outer edge meets the view bounds.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class PolygonView extends View {

    private int mSideCount;
    private Path mPath;
    private Paint mPaint;
    private int mStrokeWidth;
    private int mStrokeStartColor;
    private int mStrokeEndColor;
    private PathEffect mCornerPathEffect;
    private int mBackgroundColor;
    private Matrix mRotateMatrix;
    /**
     * Clockwise rotation about the polygon's center, applied after the vertices are placed; the
     * default 90 turns the first vertex, which starts to the right of center, straight down.
     */
    private int mRotateDegrees;
    private int mDefaultSize;


    public PolygonView(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PolygonView);
        //边数量
        mSideCount = ta.getInteger(R.styleable.PolygonView_sideCount, 6);
        // 边框宽度
        mStrokeWidth = ta.getDimensionPixelSize(R.styleable.PolygonView_strokeWidth, PlatformUtil.dip2px(2));
        //圆角半径
        int cornerRadius = ta.getDimensionPixelSize(R.styleable.PolygonView_cornerRadius, PlatformUtil.dip2px(8));
        //边框开始颜色
        mStrokeStartColor = ta.getColor(R.styleable.PolygonView_strokeStartColor, ContextCompat.getColor(context, R.color.C_0089DE));
        // 边框结束颜色
        mStrokeEndColor = ta.getColor(R.styleable.PolygonView_strokeEndColor, ContextCompat.getColor(context, R.color.C_81EEFF));
        //背景颜色
        mBackgroundColor = ta.getColor(R.styleable.PolygonView_backgroundColor, ContextCompat.getColor(context, R.color.transparent));
        // 旋转角度
        mRotateDegrees = ta.getInteger(R.styleable.PolygonView_rotateDegrees, 90);
        ta.recycle();
        mDefaultSize = PlatformUtil.dip2px(76);
        mPath = new Path();
        mPaint = new Paint();
        // The corner effect rounds every joint of the path, so the fill and the border get the
        // same radius.
        mCornerPathEffect = new CornerPathEffect(cornerRadius);
        mRotateMatrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angle between neighbouring vertices; for the default six sides this is 2π/6, which is 60
        // degrees.
        final double degree = 2 * Math.PI / mSideCount;
        canvas.save();
        // Shifting by the stroke width and shrinking the box by twice that puts the fill's edge on
        // the border's inner edge.
        canvas.translate(mStrokeWidth, mStrokeWidth);
        // Both passes share this paint, so it is fully reset before each one is configured.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackgroundColor);
        mPaint.setPathEffect(mCornerPathEffect);
        float viewWidth = getWidth() - mStrokeWidth * 2;
        float viewHeight = getHeight() - mStrokeWidth * 2;
        float centerX = viewWidth / 2;
        float centerY = viewHeight / 2;
        // The shorter side keeps the polygon inside a non-square view; a 100x100 view with a 4px
        // stroke gives a 92px box, center (46,46) and radius 46, which the translation moves to
        // (50,50).
        float radius = Math.min(viewWidth, viewHeight) / 2;
        mPath.reset();
        for (int i = 0; i < mSideCount; i++) {
            // Vertex i sits at angle i times degree; with y pointing down, growing angles run
            // clockwise on screen.
            float pointX = (float) (centerX + radius * Math.cos(degree * i));
            float pointY = (float) (centerY + radius * Math.sin(degree * i));
            if (i == 0) {
                mPath.moveTo(pointX, pointY);
            } else {
                mPath.lineTo(pointX, pointY);
            }
        }
        mPath.close();
        // 旋转,以中心点为圆心,顺时针旋转
        mRotateMatrix.setRotate(mRotateDegrees, centerX, centerY);
        mPath.transform(mRotateMatrix);
        canvas.drawPath(mPath, mPaint);
        canvas.restore();

        if (mStrokeWidth > 0) {
            // 画边框
            canvas.save();
            // The stroke is centered on the path, so insetting by half its width lets the outer
            // half reach the edges; in the 100px example the box is 96px with radius 48, and 48
            // plus 2 gives the 50px half-width.
            canvas.translate(mStrokeWidth / 2f, mStrokeWidth / 2f);
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setPathEffect(mCornerPathEffect);
            // Rebuilt each draw to span the view's height, blending the start color at the top
            // into the end color at the bottom.
            Shader storkeShader = new LinearGradient(0, 0, 0, getHeight(), mStrokeStartColor, mStrokeEndColor, Shader.TileMode.CLAMP);
            mPaint.setShader(storkeShader);
            viewWidth = getWidth() - mStrokeWidth;
            viewHeight = getHeight() - mStrokeWidth;
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;
            radius = Math.min(viewWidth, viewHeight) / 2;
            mPath.reset();
            for (int i = 0; i < mSideCount; i++) {
                float pointX = (float) (centerX + radius * Math.cos(degree * i));
                float pointY = (float) (centerY + radius * Math.sin(degree * i));
                if (i == 0) {
                    mPath.moveTo(pointX, pointY);
                } else {
                    mPath.lineTo(pointX, pointY);
                }
            }
            mPath.close();
            mRotateMatrix.setRotate(mRotateDegrees, centerX, centerY);
            mPath.transform(mRotateMatrix);
            canvas.drawPath(mPath, mPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // AT_MOST and UNSPECIFIED, as from wrap_content, both use the 76dp default even when an
        // AT_MOST bound is smaller; each side is chosen on its own, so the view can end up
        // non-square.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = mDefaultSize;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            height = mDefaultSize;
        }
        setMeasuredDimension(width, height);
    }

    public PolygonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolygonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
