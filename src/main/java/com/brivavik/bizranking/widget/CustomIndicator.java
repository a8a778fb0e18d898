/*
 * A row of page indicator dots laid out in a RelativeLayout. The caller sets the count, the gap
 * and the two drawables, then calls setCurrentItem. That call needs the view to have a parent, and
 * it rebuilds every dot on the parent's next global layout, highlighting the dot at the current
 * index. Each dot after the first is placed to the right of the one before it.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * @detailed 自定义 Indicator
 */
public class CustomIndicator extends RelativeLayout {
	private int totalCount;
	private int mCurrentIndex;
	private int mNormalBmpRes;
	private int mHighlightBmpRes;
	private int mIndicatorGap;

	public CustomIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomIndicator(Context context) {
		super(context);
		init();
	}

	private void addTag(final int pre, final int cur, final int current_index) {

		final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_custum_indicator, null, false);
		ImageView image = (ImageView) view.findViewById(R.id.indicator);
		if (cur == current_index) {
			image.setBackgroundResource(mHighlightBmpRes);
		} else {
			image.setBackgroundResource(mNormalBmpRes);
		}
		// Ids start at 1 because RelativeLayout treats a rule subject of 0 as no rule, so dot 0
		// could not be used as an anchor otherwise.
		view.setId(cur + 1);
		if (cur != 0) {
			layoutParams.addRule(RelativeLayout.RIGHT_OF, pre + 1);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, pre + 1);
			layoutParams.setMargins(mIndicatorGap, 0, 0, 0);
		} else {
			layoutParams.setMargins(0, 0, 0, 0);
		}

		view.setLayoutParams(layoutParams);
		addView(view);
	}

	private void init() {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
		this.removeAllViews();
		mCurrentIndex = 0;
	}

	public void setCount(int count) {
		totalCount = count;
	}

	public void setCurrentItem(int current_index) {
		mCurrentIndex = current_index;
		this.removeAllViews();
		final View parent = (View) getParent();
		ViewTreeObserver vto = parent.getViewTreeObserver();

		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Clears the row again, so that several listeners queued by repeated
				// setCurrentItem calls still leave only one row of dots. mCurrentIndex is read at
				// this point, so the latest index wins.
				CustomIndicator.this.removeAllViews();
				// With count 3 and index 1, the dots get ids 1, 2 and 3. Dot 2 sits right of dot
				// 1, dot 3 sits right of dot 2, and only the middle one is highlighted.
				int pre = 0;
				for (int i = 0; i < totalCount; i++) {
					if (i != 0) {
						pre = i - 1;
					}
					addTag(pre, i, mCurrentIndex);
				}

				// The listener removes itself, so each setCurrentItem call rebuilds the row only
				// once.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}

		});
	}

	public void setGap(int gap) {
		mIndicatorGap = PlatformUtil.dip2px(gap);

	}

	public void setIndicator(int normal, int high) {
		mNormalBmpRes = normal;
		mHighlightBmpRes = high;
	}
}
