/*
 * Draws an animated vertical bar chart with one bar per data value. Data reaches the view through
 * init, either directly or from the data-taking constructor, and onDraw paints nothing until init
 * has run. The animator from createValueChangeAnimation grows every bar from zero to its target by
 * rewriting mCurrentData on each frame and then redrawing. onDraw uses the size that onMeasure
 * recorded to lay out the bars, the horizontal grid lines with percent labels, and the scaled
 * x-axis labels.
 */
package com.brivavik.bizranking.view.percentBarChart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class PrecentChartView extends View {

    private final int DURATION = 500;
    private final int BAR_WIDTH = 4;

    /**
     * Colours for the bars at top3Index[0], [1] and [2], in that order; the last entry colours
     * every other bar.
     */
    private static final int[] BAR_COLORS = new int[]{-756425, -2120914, -11550831, -10576958};
    private int mWidth;
    private int mHeight;
    private int mLayerCount;
    private int finalData[];
    private float mCurrentData[];
    private int[] mTop3Index;
    private int mMinXArea;
    private int mMaxXArea;
    private int mMaxYArea;
    private boolean hasInit;
    private Paint mPaint;

    /**
     * Each animation frame scales the bars by the animated fraction and then requests a redraw.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            setCurrentValue(value);
            invalidate();
        }
    };


    public PrecentChartView(Context context) {
        super(context);
    }

    public PrecentChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrecentChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrecentChartView(Context context, int[] finalData, int[] top3Index, int minXArea, int maxXArea, int maxYArea, int layerCount) {
        super(context);
        this.init(finalData, top3Index, minXArea, maxXArea, maxYArea, layerCount);
    }

    /**
     * Scales every target by the fraction, so a target of 80 becomes 40 at a fraction of 0.5.
     */
    private void setCurrentValue(float value) {
        for (int i = 0; i < mCurrentData.length; i++) {
            this.mCurrentData[i] = finalData[i] * value;
        }
    }

    /**
     * Returns an animator that has not been started. It runs a fraction from 0 to 1 over DURATION
     * milliseconds, slowing as it nears the end.
     */
    public ValueAnimator createValueChangeAnimation() {
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.addUpdateListener(animatorUpdateListener);
        return mValueAnimator;
    }

    public void init(int[] finalData, int[] top3Index, int minXArea, int maxXArea, int maxYArea, int layerCount) {
        this.finalData = finalData;
        // Starts all zero, so the bars have no height until the animation runs.
        this.mCurrentData = new float[finalData.length];
        // onDraw reads entries 0 to 2, so this array needs at least three entries.
        this.mTop3Index = top3Index;
        this.mMaxYArea = maxYArea;
        this.mMaxXArea = maxXArea;
        this.mMinXArea = minXArea;
        this.mLayerCount = layerCount;
        this.hasInit = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasInit) return;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        canvas.save();
        // Moves the origin 32dp right and 8dp down, which leaves room for the percent labels on
        // the left.
        canvas.translate(PlatformUtil.dip2px(32f), PlatformUtil.dip2px(8f));
        int barWidth = PlatformUtil.dip2px(4f);
        int viewWidth = mWidth - PlatformUtil.dip2px(62f);
        int viewHeight = mHeight - PlatformUtil.dip2px(44f);
        float max_height[] = new float[mCurrentData.length];

        // The division is done in ints before the result becomes a float. With a width of 500 and
        // 4 bars, unit is 62, and bar i is centred at unit*(2i+1), so at 62, 186 and so on.
        float unit = viewWidth / (mCurrentData.length * 2);
        for (int i = 0; i < mCurrentData.length; i++) {
            if (i == mTop3Index[0]) {
                mPaint.setColor(BAR_COLORS[0]);
            } else if (i == mTop3Index[1]) {
                mPaint.setColor(BAR_COLORS[1]);
            } else if (i == mTop3Index[2]) {
                mPaint.setColor(BAR_COLORS[2]);
            } else {
                mPaint.setColor(BAR_COLORS[3]);
            }
            // Bar height is in proportion to mMaxYArea. A value of 50 with a maximum of 100 and a
            // plot height of 400 gives a height of 200.
            max_height[i] = (mCurrentData[i] / mMaxYArea) * viewHeight;
            // y grows downward, so each bar rises from the bottom line at viewHeight.
            RectF rectF = new RectF(unit + unit * 2 * i - barWidth / 2, viewHeight - max_height[i], unit + unit * 2 * i + barWidth / 2, viewHeight);
            canvas.drawRect(rectF, mPaint);
        }
        float layerHeight = (float) viewHeight / mLayerCount;
        mPaint.setColor(getResources().getColor(R.color.black_100));
        // The loop uses <=, so it draws mLayerCount+1 lines, each 1px thick, covering both the top
        // and the bottom edge.
        for (int i = 0; i <= mLayerCount; i++) {
            canvas.drawRect(0, layerHeight * i, mWidth - PlatformUtil.dip2px(32f), layerHeight * i + 1, mPaint);
        }
        // Restores the translation so the labels below are placed from the view's own origin.
        canvas.restore();

        canvas.save();
        mPaint.setTextSize(PlatformUtil.dip2px(16f));
        mPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ChaletComprime-CologneEighty.otf"));
        mPaint.setColor(getResources().getColor(R.color.black_300));
        for (int i = 0; i <= mLayerCount; i++) {
            // Each label is the remaining share of the layers as a rounded percent. With 10 layers,
            // the top line reads 100% and the bottom reads 0%.
            canvas.drawText(Math.round((mLayerCount - i) * 100f / mLayerCount) + "%", 0, i * layerHeight + PlatformUtil.dip2px(14f), mPaint);
        }

        // The digit count of mMaxXArea picks the label scale: 999 has no divisor, 5000 is divided
        // by 1000, and 25000 is divided by 10000.
        int digit = String.valueOf(mMaxXArea).length();
        String unit_show = "元";
        int multiNum = 0;
        if (digit < 4) {
            multiNum = 0;
            unit_show = "元";
        } else if (digit == 4) {
            multiNum = 1000;
            unit_show = "千";
        } else if (digit > 4) {
            multiNum = 1_0000;
            unit_show = "万";
        }
        mPaint.setTextSize(PlatformUtil.dip2px(12f));
        // The scale suffix sits at the bottom-right corner of the view.
        canvas.drawText(unit_show, mWidth - PlatformUtil.dip2px(12f), mHeight - PlatformUtil.dip2px(1f), mPaint);

        // Matches the bars' horizontal offset, so label i lands at x = 2*unit*i, on the boundaries
        // between bars.
        canvas.translate(PlatformUtil.dip2px(32f), 0);
        // Spreads the x range evenly over the bar slots. With a range of 0 to 8000 over 4 bars,
        // each step is 2000, giving labels 0.0 to 8.0.
        float lastUnit = (float) (mMaxXArea - mMinXArea) / (finalData.length);
        mPaint.setTextSize(PlatformUtil.dip2px(16f));
        // The loop uses <=, so there is one more label than there are bars.
        for (int i = 0; i <= finalData.length; i++) {
            String showText = "";
            if (multiNum == 0) {
                showText = String.format("%.0f", mMinXArea + i * lastUnit);
            } else {
                showText = String.format("%.1f", (mMinXArea + i * lastUnit) / multiNum);
            }

            // Subtracting half the text width centres each label on its tick.
            float desiredWidth = Layout.getDesiredWidth(showText, new TextPaint(mPaint));
            canvas.drawText(showText, 2 * unit * i - desiredWidth / 2, mHeight, mPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED width gives 0. Height is fixed at 300dp unless the parent gives an EXACTLY
        // size.
        if (specModeWidth == MeasureSpec.EXACTLY || specModeWidth == MeasureSpec.AT_MOST) {
            mWidth = specSizeWidth;
        } else {
            mWidth = 0;
        }
        if (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == MeasureSpec.UNSPECIFIED) {
            mHeight = PlatformUtil.dip2px(300f);
        } else {
            mHeight = specSizeHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
    }
}
