/*
 * Draws a text view's glyphs with a two-colour diagonal gradient by installing a LinearGradient
 * shader on the text paint during layout. The colours are held as colour resource IDs and resolved
 * only when the shader is built, and setColors and setMode store new values and then request a
 * layout so that onLayout rebuilds the shader.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;

import com.brivavik.bizranking.R;

public class GradientTextView extends AppCompatTextView {
    /**
     * Holds a colour resource ID, not a colour value, because onLayout passes it through
     * ContextCompat.getColor.
     */
    private int startColor = R.color.C_287BD4;
    private int endColor = R.color.C_BA8539;
    private Shader.TileMode mode = Shader.TileMode.CLAMP;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || isLayoutRequested()) {
            // The gradient runs diagonally from the top-left to the bottom-right corner, so it is
            // rebuilt when the bounds change or a layout was requested, as setColors and setMode do.
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), getHeight(), ContextCompat.getColor(getContext(), startColor), ContextCompat.getColor(getContext(), endColor), mode));
        }
    }

    /**
     * Both arguments must be colour resource IDs, because onLayout resolves them with
     * ContextCompat.getColor; raw ARGB integers are not accepted here.
     */
    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        requestLayout();
        invalidate();
    }

    /**
     * The new mode shows only after the next layout pass rebuilds the shader, which requestLayout
     * triggers.
     */
    public void setMode(Shader.TileMode mode) {
        this.mode = mode;
        requestLayout();
        invalidate();
    }
}
