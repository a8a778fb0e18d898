/*
 * Draws one rounded horizontal score bar with a label inside it and an optional line of text below
 * it, and animates the bar's length. The setters only store state and ask for a redraw or layout.
 * createValueChangeAnimation returns an animator that the caller must start; each of its updates
 * goes through setCurrentValue, which caps the value at maxValue and redraws. onMeasure sets the
 * width, bar height and extra line height that onDraw reads, so a draw relies on an earlier
 * measure pass.
 */
package com.brivavik.bizranking.view.scoreBarChart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 评分图层的一行：圆角横条，条内左边是名称，右边是分数或等级，条下可带一行编辑推荐
 */
public class ScoreBarView extends View {

    /**
     * 颜色样式：0 黄色，1 蓝色，2 红色，其他值按黄色
     */
    private static final int[] BAR_COLOR_IDS = {R.color.primary_yellow, R.color.primary_blue, R.color.sub_red};

    /**
     * Length in milliseconds of each animator returned by createValueChangeAnimation.
     */
    private static final long DURATION = 500;

    private Paint barPaint;
    private RectF barRectF;
    private TextPaint textPaint;
    private TextPaint recommendPaint;

    /**
     * mWidth, mBarHeight and mRecommendHeight are written only in onMeasure and read in onDraw.
     */
    private int mWidth;
    private int mBarHeight;
    private int mRecommendHeight;
    /**
     * currentValue is the animated value that sets the bar length and the mode 0 score; finalValue
     * is the animation target, so the mode 1 grade stays fixed while the bar moves.
     */
    private float currentValue;
    private float finalValue;
    private float maxValue;

    private int mode; // mode = 0 显示具体分数；mode = 1 显示等级；其他值只显示名称
    private String name;
    private String editorRecommend;

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setCurrentValue((float) animation.getAnimatedValue());
        }
    };

    public ScoreBarView(Context context) {
        this(context, false);
    }

    /**
     * 高亮的一行名称和分数用粗体
     */
    public ScoreBarView(Context context, boolean highlight) {
        super(context);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barRectF = new RectF();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setTextSize(PlatformUtil.dip2px(14));
        textPaint.setFakeBoldText(highlight);

        recommendPaint = new TextPaint();
        recommendPaint.setAntiAlias(true);
        recommendPaint.setColor(ContextCompat.getColor(context, R.color.black_secondary));
        recommendPaint.setTextSize(PlatformUtil.dip2px(12));

        this.maxValue = 100;
        setColorStyle(0);
    }

    public void setName(String name) {
        this.name = name;
        invalidate();
    }

    public void setEditorRecommend(String editorRecommend) {
        this.editorRecommend = editorRecommend;
        // The recommend line changes the measured height, so a new layout is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setColorStyle(int style) {
        int colorId = (style >= 0 && style < BAR_COLOR_IDS.length) ? BAR_COLOR_IDS[style] : BAR_COLOR_IDS[0];
        barPaint.setColor(ContextCompat.getColor(getContext(), colorId));
        invalidate();
    }

    public void setScoreStyle(int style) {
        this.mode = style;
        invalidate();
    }

    public void setCurrentValue(float currentValue) {
        // Only the upper bound is enforced; a negative value is stored as given.
        this.currentValue = currentValue > maxValue ? maxValue : currentValue;
        invalidate();
    }

    /**
     * mode = 1 时传入的是等级：1 级 100 分（A++），2 级 80（A+），3 级 60（A），4 级 40（B），5 级 20（C）
     */
    public ValueAnimator createValueChangeAnimation(int scoreValue) {
        // The mode must be set before this call. In mode 1, level 2 gives (6 - 2) * 20 = 80; in
        // other modes the score is used as it is.
        float targetValue = (float) (mode == 1 ? (6 - scoreValue) * 20 : scoreValue);
        this.finalValue = targetValue;
        // The animator starts from the current value, so a second animation continues from where
        // the bar is now.
        ValueAnimator animator = ValueAnimator.ofFloat(currentValue, targetValue).setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
        return animator;
    }

    private String getGrade(float value) {
        // For example, 85 gives tens 8, which is A+. Levels 1 to 5 map to 100, 80, 60, 40 and 20,
        // and these come back as A++, A+, A, B and C.
        int tens = (int) value / 10;
        if (tens >= 9) {
            return "A++";
        } else if (tens >= 7) {
            return "A+";
        } else if (tens >= 5) {
            return "A";
        } else if (tens >= 3) {
            return "B";
        }
        return "C";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 横条至少占 20% 的宽度，给文字留出位置
        float percent = 0.2f + 0.8f * (currentValue / maxValue);
        float radius = mBarHeight / 2f;
        barRectF.set(0, 0, mWidth * percent, mBarHeight);
        canvas.drawRoundRect(barRectF, radius, radius, barPaint);

        // 文字在条内垂直居中
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline is the bar's centre plus half the text height, minus the descent.
        float baseLine = mBarHeight / 2f + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;

        float nameEnd = barRectF.width() - radius;
        // Mode 0 shows the whole part of the animated value, so the number counts up during the
        // animation.
        String rightText = mode == 0 ? String.valueOf((int) currentValue) : (mode == 1 ? getGrade(finalValue) : null);
        if (rightText != null) {
            float rightX = barRectF.width() - radius - Layout.getDesiredWidth(rightText, textPaint);
            canvas.drawText(rightText, rightX, baseLine, textPaint);
            // The name must end 24 dp before the right-hand text.
            nameEnd = rightX - PlatformUtil.dip2px(24);
        }

        if (!TextUtils.isEmpty(name)) {
            // 名称放不下时末尾省略
            CharSequence displayName = TextUtils.ellipsize(name, textPaint, nameEnd - radius, TextUtils.TruncateAt.END);
            canvas.drawText(displayName, 0, displayName.length(), radius, baseLine, textPaint);
        }

        if (mRecommendHeight > 0) {
            Paint.FontMetrics recommendMetrics = recommendPaint.getFontMetrics();
            CharSequence displayRecommend = TextUtils.ellipsize(editorRecommend, recommendPaint, mWidth, TextUtils.TruncateAt.END);
            // The ascent is negative, so the top of the text sits 4 dp below the bar.
            canvas.drawText(displayRecommend, 0, displayRecommend.length(), 0, mBarHeight + PlatformUtil.dip2px(4) - recommendMetrics.ascent, recommendPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width spec gives a width of 0.
        mWidth = wMode == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        mBarHeight = PlatformUtil.dip2px(36);
        // 有编辑推荐时条下多一行字
        if (TextUtils.isEmpty(editorRecommend)) {
            mRecommendHeight = 0;
        } else {
            Paint.FontMetrics recommendMetrics = recommendPaint.getFontMetrics();
            // The extra height is a 4 dp gap plus the recommend line height, rounded up.
            mRecommendHeight = PlatformUtil.dip2px(4) + (int) Math.ceil(recommendMetrics.descent - recommendMetrics.ascent);
        }
        setMeasuredDimension(mWidth, mBarHeight + mRecommendHeight);
    }
}
