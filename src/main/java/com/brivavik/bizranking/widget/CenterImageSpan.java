/*
 * An ImageSpan that draws its drawable centred vertically on the text line instead of resting on
 * the baseline.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @description: <p>TextView中内容居中的ImageSpan</p>
 */
public class CenterImageSpan extends ImageSpan {

	public CenterImageSpan(Context mContext, int mDrawableRes) {
		super(mContext, mDrawableRes);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {

		Drawable b = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// This is the text centre minus half the drawable height. With baseline y 100, ascent -30
		// and descent 10, the centre is 90, and a drawable whose bounds bottom is 40 is shifted to
		// 70, so it spans 70 to 110.
		int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
		canvas.save();
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
