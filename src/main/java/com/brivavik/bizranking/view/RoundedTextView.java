/*
 * Paints a solid rounded-rectangle background behind the TextView content, with a corner radius of
 * half the shorter side, so a square view turns into a circle and a wide one into a pill. The
 * colour comes from setSolidColor and is 0, fully transparent, until it is set.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundedTextView extends TextView {

    int solidColor;

    public RoundedTextView(Context context) {
        super(context);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(solidColor);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int height = getHeight();
        int width = getWidth();

        // Holds the shorter side despite its name; for example a 40 x 120 view gets radius 20.
        int max = height < width ? height : width;
        int min = max / 2;

        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(new RectF(rect), min, min, paint);
        // The background is drawn before super.draw so the text renders on top of it.
        super.draw(canvas);
    }

    public void setSolidColor(int solidColor){
        // Does not invalidate, so the new colour appears only on the next redraw.
        this.solidColor = solidColor;
    }

}
