/*
 * Pager that sizes its height to its tallest child. After a normal measure, each child is measured
 * at the pager's width less horizontal padding with no height limit, and the pager is measured
 * again with the largest height as an exact size.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WrapHeightLoopViewPager extends LoopViewPager {
		public WrapHeightLoopViewPager(Context context) {
			super(context);
		}
		
		@SuppressWarnings("SuspiciousNameCombination")
		@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The superclass measure runs first; its result is replaced by the second call at the
			// end.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			final int width = MeasureSpec.getSize(widthMeasureSpec);
			final int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.getMode(widthMeasureSpec));
			int maxHeight = 0;
			for (int i = 0, len = getChildCount(); i < len; i++) {
				View view = getChildAt(i);
				// An unspecified height lets each child report its natural height.
				view.measure(widthSpec, MeasureSpec.UNSPECIFIED);
				
				int h = view.getMeasuredHeight();
				if (h > maxHeight) maxHeight = h;
			}
			
			// Children of 200 px and 340 px give exactly 340 px; when no child has height, the
			// parent's own height spec is kept.
			final int finalHeight = (maxHeight != 0) ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;
			super.onMeasure(widthMeasureSpec, finalHeight);
		}
		
		public WrapHeightLoopViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
