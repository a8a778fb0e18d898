/*
 * Fills the whole view with a vertical three-color gradient whose middle color sits at a
 * configurable fraction of the height. The constructor keeps color resource IDs from XML or
 * defaults. On every draw, onDraw resolves them through ContextCompat and builds a new gradient
 * sized to the current height.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;

import javax.annotation.Nullable;

public class GradientBgView extends View {


    public GradientBgView(Context context) {
        this(context,null);
    }

    public GradientBgView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    private Context mContext;
    /**
     * These hold color resource IDs, not color values.
     */
    private int startColor;
    private int centerColor;
    private int endColor;
    /**
     * Position of centerColor between the 0 and 1 gradient stops, so it belongs between 0 and 1;
     * the default is 0.5.
     */
    private float centerColorRatio;

    public GradientBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        if(attrs!=null) {
            // Styleable indices: 0 is the center color, 1 the center ratio, 2 the end color and 3
            // the start color.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientBgView);
            startColor=typedArray.getResourceId(3,R.color.black);
            centerColor=typedArray.getResourceId(0,R.color.white);
            endColor=typedArray.getResourceId(2,R.color.white);
            centerColorRatio=typedArray.getFloat(1,.5f);
            typedArray.recycle();
        }else{
            startColor=R.color.black;
            endColor=R.color.white;
            centerColor=R.color.white;
            centerColorRatio=.5f;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint();
        int width = getWidth();
        int height = getHeight();
        Rect rectContent = new Rect(0, 0, width, height);
        // The gradient runs from top to bottom; with height 200 and ratio 0.5 the center color
        // lands at y 100. MIRROR tiling has no visible effect because the rectangle covers exactly
        // that span.
        LinearGradient linearGradient = new LinearGradient(
                0, 0,
                0, height,
                new int[]{
                        ContextCompat.getColor(mContext,startColor),
                        ContextCompat.getColor(mContext,centerColor),
                        ContextCompat.getColor(mContext,endColor),
                }
                , new float[]{
                0,
                centerColorRatio, 1
        }, Shader.TileMode.MIRROR);
        p.setShader(linearGradient);
        canvas.drawRect(rectContent, p);
    }
}
