/*
 * Draws a rounded horizontal bar whose length follows currentVal relative to maxVal, with a number
 * or a letter grade near the bar's right end and an optional title at its left, trimmed with "..."
 * to fit. onMeasure sets mWidth and mBarHeight, and onDraw positions everything from them.
 * createValueChangeAnimation records finalVal and returns an animator whose updates go through
 * setCurrentVal, which redraws the view. Mode 0 shows the current number, mode 1 shows a grade
 * derived from finalVal, and any other mode draws no score.
 */
package com.brivavik.bizranking.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class CityRankingScoreBarView extends View {

    private static final int DEFAULT_BG_COLOR_ID = R.color.primary_yellow;
    private static final int DEFAULT_TEXT_COLOR_ID = R.color.white;

    /**
     * Length of each value animation, in milliseconds.
     */
    private static final long DURATION = 500;

    private Paint bgPaint;
    private RectF progressRectF;
    private TextPaint textPaint;

    private int mTextSize;
    private int mWidth;
    private int mBarHeight;
    private float currentVal;
    private float maxVal;

    private int mode; // mode = 1 显示等级；mode = 0 显示具体分数
    private float finalVal;

    private String barTitle;

    private int bgColor;
    private int textColor;

    /**
     * Shared by every animator that createValueChangeAnimation creates; each animated value is
     * clamped to maxVal and triggers a redraw.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setCurrentVal((float) animation.getAnimatedValue());
        }
    };

    public CityRankingScoreBarView(Context context) {
        this(context, DEFAULT_BG_COLOR_ID, DEFAULT_TEXT_COLOR_ID);
    }

    /**
     * Takes color resource IDs rather than color values; they are resolved once here, before init
     * builds the paints from them.
     */
    public CityRankingScoreBarView(Context context, int bgColorId, int textColorId) {
        super(context);
        this.bgColor = ContextCompat.getColor(context, bgColorId);
        this.textColor = ContextCompat.getColor(context, textColorId);
        init(context);
    }

    public CityRankingScoreBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.bgColor = ContextCompat.getColor(context, DEFAULT_BG_COLOR_ID);
        this.textColor = ContextCompat.getColor(context, DEFAULT_TEXT_COLOR_ID);
        init(context);
    }

    public CityRankingScoreBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bgColor = ContextCompat.getColor(context, DEFAULT_BG_COLOR_ID);
        this.textColor = ContextCompat.getColor(context, DEFAULT_TEXT_COLOR_ID);
        init(context);
    }

    /**
     * The value is cast to int before dividing by 10, so 65.7 becomes 65 / 10 = 6, which gives
     * "A". Any value below 30, and any above 109, falls to "C".
     */
    private String getStringGrade(float value) {
        String score;
        switch ((int) value / 10) {
            case 3:
            case 4:
                score = "B";
                break;
            case 5:
            case 6:
                score = "A";
                break;
            case 7:
            case 8:
                score = "A+";
                break;
            case 9:
            case 10:
                score = "A++";
                break;
            case 0:
            case 1:
            case 2:
            default:
                score = "C";
                break;
        }
        return score;
    }

    private void init(Context context) {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);

        progressRectF = new RectF();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        // The text is drawn 14 dp high with the paint built here.
        mTextSize = PlatformUtil.dip2px(14);
        textPaint.setTextSize(mTextSize);

        this.currentVal = 0;
        // The default maximum is 100, so without setMaxVal the values are on a 0 to 100 scale.
        this.maxVal = 100;

        this.mode = 0;
    }

    public void setBarTitle(String title) {
        this.barTitle = title;
    }

    /**
     * Only values above maxVal are clamped; negative values pass through unchanged.
     */
    public void setCurrentVal(float currentVal) {
        this.currentVal = currentVal > maxVal ? maxVal : currentVal;
        invalidate();
    }

    /**
     * finalVal is only used for the grade text in mode 1.
     */
    public void setFinalVal(float finalVal) {
        this.finalVal = finalVal;
    }

    /**
     * Does not redraw the bar or re-clamp currentVal; the new maximum applies on the next
     * setCurrentVal or draw.
     */
    public void setMaxVal(float maxVal) {
        this.maxVal = maxVal;
    }

    public void setScoreStyle(int style) {
        this.mode = style;
    }

    public ValueAnimator createValueChangeAnimation(int scoreValue) {
        // In mode 1 the score is converted before animating: 1 becomes 100 and 5 becomes 20, which
        // later show as "A++" and "C".
        float targetValue = (float) (mode == 1 ? (6 - scoreValue) * 20 : scoreValue);
        this.finalVal = targetValue;
        // The animation starts from the value currently drawn, so repeated calls continue from
        // where the bar is; the caller must start the returned animator.
        ValueAnimator mAnimator = ValueAnimator.ofFloat(currentVal, targetValue).setDuration(DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animatorUpdateListener);
        return mAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float percent = currentVal / maxVal;
        float radius = mBarHeight / 2f;
        // Maps the fraction onto 20%–100% of the width, so an empty bar still shows. For example,
        // 50 of 100 on a 500 px view gives 0.6, so the bar is 300 px long.
        percent = 0.2f + 0.8f * percent;
        progressRectF.set(0, 0, mWidth * percent, mBarHeight);
        canvas.drawRoundRect(progressRectF, radius, radius, bgPaint);

        // 测量文字高度，使文字居中
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offsets the baseline by half the text height from the bar's middle, so the text is
        // vertically centred in the bar.
        float baseLine = mBarHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;

        float scoreX = mWidth * percent;
        if (mode == 0) {
            // The integer part of the animated value is shown, so the number counts up while the
            // bar grows.
            String leftText = String.valueOf((int) currentVal);
            float scoreLen = Layout.getDesiredWidth(leftText, textPaint);
            // The score text ends half a bar height before the bar's right edge; the 24 dp taken
            // off afterwards is the gap kept free before the title.
            scoreX = progressRectF.width() - mBarHeight / 2f - scoreLen;
            canvas.drawText(leftText, scoreX, baseLine, textPaint);
            scoreX -= PlatformUtil.dip2px(24);
        } else if (mode == 1) {
            // Uses finalVal rather than currentVal, so the letter stays the same throughout the
            // animation.
            String rightText = getStringGrade(finalVal);
            float rightTextLen = Layout.getDesiredWidth(rightText, textPaint);
            scoreX = progressRectF.width() - mBarHeight / 2f - rightTextLen;
            canvas.drawText(rightText, scoreX, baseLine, textPaint);
            scoreX -= PlatformUtil.dip2px(24);
        }

        if (TextUtils.isEmpty(barTitle)) {
            return;
        }

        float titleX = mBarHeight/2f;
        float titlePositiveStartPosition = titleX + Layout.getDesiredWidth(barTitle, textPaint);
        String tempTitle = barTitle;
        String displayTitle = barTitle;
        // Removes one character at a time from the end and appends "..." until the title ends
        // before scoreX.
        while (titlePositiveStartPosition > scoreX) {
            // 从后往前一位一位的减少
            if (tempTitle.length() == 0) {
                return;
            }
            tempTitle = tempTitle.substring(0, tempTitle.length()-1);
            displayTitle = tempTitle + "...";
            titlePositiveStartPosition = titleX+Layout.getDesiredWidth(displayTitle, textPaint);
        }
        canvas.drawText(displayTitle, titleX, baseLine, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the offered width for EXACTLY and AT_MOST; with UNSPECIFIED the width is 0, so
        // nothing visible is drawn.
        if (wMode == MeasureSpec.EXACTLY || wMode == MeasureSpec.AT_MOST) {
            mWidth = wSize;
        }else{
            mWidth = 0;
        }

        // The height is fixed at 36 dp unless the parent gives an exact height.
        if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
            mBarHeight = PlatformUtil.dip2px(36);
        }else{
            mBarHeight = hSize;
        }
        setMeasuredDimension(mWidth, mBarHeight);
    }
}
