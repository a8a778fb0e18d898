/*
 * A ScrollView that grows to its content's full height and ignores touches itself, leaving drags
 * to whatever encloses it.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoneScrollView extends ScrollView {
	public NoneScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST bound replaces the parent's limit so the content is measured at full
		// height; the shift by two keeps the size within the 30 bits a MeasureSpec leaves for
		// size.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public NoneScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoneScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not consuming the event lets it go back up to the parent's onTouchEvent.
		return false;
	}
	
}
