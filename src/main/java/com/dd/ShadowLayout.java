/*
 * Draws a filled rounded rectangle with a drop shadow as the background of a FrameLayout.
 * Constructors read corner radius, shadow radius, offsets and colours from XML attributes, with
 * resource defaults. They then pad the layout so children stay clear of the shadow. On each
 * non-zero size change a new bitmap of the full view size is drawn and set as the background.
 */
package com.dd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dd.shadow.layout.R;

public class ShadowLayout extends FrameLayout {

    private int shadowColor;
    private int fillColor;

    private float cornerRadius;
    private float shadowRadius;

    private float shadowDx;
    private float shadowDy;

    public ShadowLayout(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * Both style arguments are zero, so values come only from the given attributes or the defaults
     * passed to each getter.
     */
    private TypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {

        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The shape is inset by shadowRadius on every side so the blur stays inside the bitmap.
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        // An offset of either sign shrinks both opposite edges by its absolute value, leaving room
        // for the shadow shift. For example, height 100, shadowRadius 10 and dy -3 give top 13 and
        // bottom 87.
        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The shadow layer is skipped in the layout editor preview, which draws only the filled
        // shape.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        return output;
    }

    private void updateBackground(int width, int height) {
        Bitmap shadowBitmap = createShadowBitmap(
                width,
                height,
                cornerRadius,
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor,
                fillColor);

        BitmapDrawable drawable = new BitmapDrawable(getResources(), shadowBitmap);

        // API 16 and lower go through the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);

        // Padding is the blur radius plus the offset, cast down to an int. For example,
        // shadowRadius 10 and dx 4.5 give a horizontal padding of 14.
        int xPadding = (int) (shadowRadius + Math.abs(shadowDx));
        int yPadding = (int) (shadowRadius + Math.abs(shadowDy));

        setPadding(xPadding, yPadding, xPadding, yPadding);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = obtainStyledAttributes(context, attrs, R.styleable.ShadowLayout);

        // When no attributes are read, every field keeps its Java default of zero.
        if (attributes == null) {
            return;
        }

        try {
            cornerRadius = attributes.getDimension(
                    R.styleable.ShadowLayout_sl_cornerRadius,
                    getResources().getDimension(R.dimen.default_corner_radius));
            shadowRadius = attributes.getDimension(
                    R.styleable.ShadowLayout_sl_shadowRadius,
                    getResources().getDimension(R.dimen.default_shadow_radius));
            shadowDx = attributes.getDimension(R.styleable.ShadowLayout_sl_dx, 0);
            shadowDy = attributes.getDimension(R.styleable.ShadowLayout_sl_dy, 0);
            shadowColor = attributes.getColor(
                    R.styleable.ShadowLayout_sl_shadowColor,
                    getResources().getColor(R.color.default_shadow_color));
            fillColor = attributes.getColor(
                    R.styleable.ShadowLayout_sl_fillColor,
                    getResources().getColor(R.color.default_fill_color));
        } finally {
            // Recycled in finally so the TypedArray is released even if a getter throws.
            attributes.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Bitmap.createBitmap rejects a zero width or height, so a zero size skips the redraw.
        if (w > 0 && h > 0) {
            updateBackground(w, h);
        }
    }
}
