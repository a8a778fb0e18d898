/*
 * Shows one ImageView dot per item in a centered horizontal row, with the current item drawn with
 * the highlight drawable and the others with the normal drawable; subclasses supply the count and
 * both drawable ids. setCount rebuilds every dot and tags each with its index, and setCurrentItem
 * later finds the old and new dots by those tags to swap their backgrounds. The gap is read only
 * while setCount builds the dots, so setGap must be called before setCount for a new gap to show.
 * setCurrentItem relies on setCount having built the dots first.
 */
package com.brivavik.bizranking.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class BaseIndicator extends LinearLayout {

    private Context mContext;

    private int mCount;

    /**
     * -1 means no dot has been built yet; setCount and clear both reset these to 0.
     */
    private int mCurrentItem = -1;
    private int mPreviousItem = -1;

    /**
     * Gap in pixels, converted from dp by setGap and applied as the start margin of every dot
     * after the first.
     */
    private int mGapWidth;

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // default set gap to 10
        setGap(10);
    }

    public abstract int getCount();

    public abstract int getHighlight();

    public abstract int getIndicator();

    /**
     * Resets both indices to 0, not -1, while removing every dot.
     */
    public void clear() {
        mCurrentItem = 0;
        mPreviousItem = 0;
        removeAllViews();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Rebuilds the whole row, so any earlier highlight is lost and dot 0 becomes current again.
     */
    public void setCount(int count) {
        this.mCount = count;

        mCurrentItem = 0;
        mPreviousItem = 0;

        removeAllViews();

        for (int i = 0; i < count; i ++) {
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // if it's first item , set left margin to 0
            if (i == 0) {
                // Only the spaces between dots get a margin: three dots with a 20px gap take 40px
                // of spacing in total.
                params.setMarginStart(0);
            } else {
                params.setMarginStart(mGapWidth);
            }

            ImageView indicator = new ImageView(mContext);

            // mCurrentItem was just reset to 0, so only the first dot starts highlighted.
            if (i == mCurrentItem) {
                indicator.setBackgroundResource(getHighlight());
            } else {
                indicator.setBackgroundResource(getIndicator());
            }

            // set tag to indicate the index in parent view of this indicator
            indicator.setTag(i);

            addView(indicator, params);
        }
    }

    public void setCurrentItem(int position) {
        // This runs before clamping, so a position that clamps to the current index still
        // re-applies both drawables.
        if (position == mCurrentItem) {
            return;
        }

        // check the position
        if (position < 0) {
            position = 0;
        } else if (position >= getCount()) {
            position = getCount() - 1;
        }

        mCurrentItem = position;

        // dark previous view
        if (mCurrentItem >= 0) {
            // The previous dot is dimmed before the current one is lit; when clamping yields the
            // same index (current 2 of 3, request 5), the highlight wins because it is applied
            // last.
            ImageView indicatorPre = findViewWithTag(mPreviousItem);
            indicatorPre.setBackgroundResource(getIndicator());

            ImageView indicatorCur = findViewWithTag(mCurrentItem);
            indicatorCur.setBackgroundResource(getHighlight());

            mPreviousItem = mCurrentItem;
        }
    }

    /**
     * 设置Indicator间的距离
     * @param gapDP dp为单位
     */
    public void setGap(int gapDP) {
        // dp to px, truncated: 10dp at density 2.0 gives 20px, and 3dp at density 1.5 gives 4px.
        mGapWidth = (int) (gapDP * (mContext.getResources().getDisplayMetrics().density));
    }
}
