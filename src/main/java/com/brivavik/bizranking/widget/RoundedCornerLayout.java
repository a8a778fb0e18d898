/*
 * Draws its children as usual, then paints a mask over them that covers the four corners in a
 * chosen color. Against a background of that color, the content looks rounded. The mask is a
 * full-size bitmap filled with the color, with a rounded rectangle cleared out of it. It is
 * rebuilt only when the canvas size changes and otherwise reused on each draw.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;

public class RoundedCornerLayout extends RelativeLayout {

    private Context mContext;
    private float cornerRadius;
    private Bitmap maskBitmap;
    private Paint paint;
    /**
     * A color resource id, resolved to an actual color only when the mask is built.
     */
    private int color;

    public RoundedCornerLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The whole bitmap is filled first, then the rounded rectangle is drawn in CLEAR mode to make
     * its inside transparent. That leaves opaque color only outside the curves at the corners.
     */
    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(ContextCompat.getColor(mContext, color));

        canvas.drawRect(0, 0, width, height, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, p);
        return mask;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Without this, a layout with no background may skip draw(Canvas), and the mask would
        // never be painted.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerLayout);
            // The default 4 is in pixels, because getDimension returns pixels and the fallback is
            // returned as is.
            cornerRadius = a.getDimension(R.styleable.RoundedCornerLayout_cornerRadius, 4);
            color = a.getResourceId(R.styleable.RoundedCornerLayout_cornerColor, R.color.white);
            a.recycle();
        } else {
            cornerRadius = 4;
            color = R.color.white;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first so that the mask lands on top of them.
        super.draw(canvas);

        // The mask is built from the canvas size and reused until that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight()) {
            if (maskBitmap != null) {
                maskBitmap.recycle();
            }
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
    }
}
