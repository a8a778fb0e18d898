/*
 * Builds a row of star images from styled attributes and keeps a count of selected stars, drawing
 * each star's state through the selected flag of one selector drawable. Tapping a star (when not
 * read-only) selects it and every star before it through setCurStars, which then notifies the
 * listener. The double overload can also show a half-star image for a fractional value, but it
 * neither stores the count nor notifies.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

public class StarView extends LinearLayout
{
	private OnStarChangedListener mListener;
	/**
	 * Number of selected stars; starts equal to the star count, so the row shows full unless the
	 * attribute says otherwise.
	 */
	private int mCurStars;
	private int mProgressRes;
	private int mHalfStarRes;

	private OnClickListener mOnClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// The tag is the zero-based index set in init, so tapping the third star (tag 2) gives
			// 3; tapping the star that already ends the selection does nothing, so the listener is
			// not called.
			int stars = (Integer) v.getTag() + 1;
			if (stars != mCurStars)
			{
				setCurStars(stars);
			}

		}
	};

	public interface OnStarChangedListener
	{
		/** 星级变化回调
		 * @param curStar */
		void onStarChanged(int curStar);
	}

	public void setOnStarChangedListener(OnStarChangedListener listener)
	{
		mListener = listener;
	}

	private void init(Context context, AttributeSet attrs)
	{
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarView);
		// Attributes are read by their position in the StarView styleable array, with read-only
		// false and five stars as defaults.
		boolean readOnly = ta.getBoolean(2, false);
		int maxStars = ta.getInteger(3, 5);
		mCurStars = ta.getInteger(0, maxStars); // 默认显示满星
		mProgressRes = ta.getResourceId(4, R.drawable.common_icon_star_view_48_selector);
		mHalfStarRes = ta.getResourceId(1, R.drawable.icon_buyer_search_report_star_half);
		int padding = ta.getDimensionPixelOffset(5, 0);
		ta.recycle();
		// 控件点击属性控制
		boolean isClickable = true;
		if (readOnly)
		{
			isClickable = false;
		}
		// 添加星星
		for (int i = 0; i < maxStars; i++)
		{
			final ImageView imageView = new ImageView(getContext());
			imageView.setSelected(i < mCurStars);
			imageView.setImageResource(mProgressRes);
			if (isClickable)
			{
				// Only clickable stars get the index tag, which the click listener needs to work
				// out the count.
				imageView.setTag(i);
				imageView.setOnClickListener(mOnClickListener);
			}
			if (padding > 0)
			{
				// The padding is split evenly, so 10 px gives 5 px on each side of every star.
				imageView.setPadding(padding / 2, 0, padding / 2, 0);
			}
			addView(imageView);
		}
	}

	/** 设置星级
	 * @param curStars 星级 */
	public void setCurStars(int curStars)
	{
		// A count above the number of stars is ignored; zero clears every star and still notifies.
		if (getChildCount() < curStars)
		{
			return;
		}
		mCurStars = curStars;
		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			v.setSelected(i < mCurStars);
		}
		if (mListener != null)
		{
			mListener.onStarChanged(mCurStars);
		}
	}
	
	/**
	 * Example with five stars and 3.5: stars 0 to 2 stay selected, star 3 gets the half image and
	 * star 4 is unselected; a whole value such as 3.0 shows no half star.
	 */
	public void setCurStars(double curStars)
	{
		if (getChildCount() < curStars)
		{
			return;
		}
		
		for (int i = 0; i < getChildCount(); i++)
		{
			ImageView imageView = (ImageView) getChildAt(i);
			if (curStars > i && curStars < i + 1) {
				imageView.setImageResource(mHalfStarRes);
			} else {
				imageView.setImageResource(mProgressRes);
				imageView.setSelected(i < curStars);
			}
		}
	}
	
	public StarView(Context context)
	{
		super(context);
		init(context, null);
	}

	public StarView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
}
