/*
 * Draws a pill-shaped bar: an optional full-width light track, a gradient bar covering a fraction
 * of the width, the score right-aligned at the bar's end, the ranking text at the left cut with an
 * ellipsis to fit, and an optional editor-recommend badge after it. The code constructors supply
 * the track flag, text size and padding; the XML constructors leave them false and zero. Only
 * setPercent calls invalidate, so text, color and badge setters show on the next redraw, such as
 * the one setPercent triggers.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class RankingScoreView extends View {
    /**
     * Fraction of the width the bar covers until setPercent is called.
     */
    private final float INIT_PERCENT = 0.2F;
    private Paint mFirstBgPaint;
    private Paint mSecondBgPaint;
    private TextPaint mTextPaint;
    private String mScore;
    private String mRanking;
    private RectF mBgRectF;
    /**
     * When false, mFirstBgPaint is never created and onDraw skips the track.
     */
    private boolean mIsDrawFirstBg;
    //字体大小
    private int mTextSize;
    //左右间距
    private int mHorizontalPadding;
    //渐变颜色
    private int mStartColorInt;
    private int mEndColorInt;
    // 编辑推荐
    private String mEditorRecommend;
    //编辑推荐 view
    private RectF editorRectF;
    private Bitmap editorBitmap;
    private TextPaint editorPaint;
    private Paint editorRectPaint;
    //编辑推荐与排名之间的左右间距
    private int editorRectMargin;
    //编辑推荐与矩形外边框的间距
    private int editorRectPadding;
    //编辑推荐矩形的高度
    private int editorRectHeight;
    //编辑推荐矩形的圆角半径
    private int editorRectRoundRadius;
    //编辑推荐矩形文字与图片的间距
    private int editorBitmapDrawableMargin;

    /**
     * The bar width is this times the view width: 0.5 on a 300px view gives 150px.
     */
    private float mCurrentPercent = INIT_PERCENT;

    public RankingScoreView(Context context, boolean isDrawFirstBg, int textSize, int horizontalPadding) {
        this(context, isDrawFirstBg, textSize, horizontalPadding, null);
    }

    public RankingScoreView(Context context, boolean isDrawFirstBg, int textSize, int horizontalPadding, String editorRecommend) {
        super(context);
        mIsDrawFirstBg = isDrawFirstBg;
        mTextSize = textSize;
        mHorizontalPadding = horizontalPadding;
        mEditorRecommend = editorRecommend;
        init(context);
    }

    private void init(Context context) {
        if (mIsDrawFirstBg) {
            mFirstBgPaint = new Paint();
            mFirstBgPaint.setAntiAlias(true);
            mFirstBgPaint.setColor(ContextCompat.getColor(context, R.color.primary_blue_100));
        }
        mSecondBgPaint = new Paint();
        mSecondBgPaint.setAntiAlias(true);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mBgRectF = new RectF();
        mStartColorInt = ContextCompat.getColor(context, R.color.C_3B97EC);
        mEndColorInt = ContextCompat.getColor(context, R.color.C_57B0EB);
        // Badge resources exist only once a non-empty editor text was given, at construction or
        // through setEditorRecommend. onDraw checks the same condition before using them.
        if (!TextUtils.isEmpty(mEditorRecommend)) {
            editorRectHeight = PlatformUtil.dip2px(14);
            editorRectRoundRadius = PlatformUtil.dip2px(2);
            editorRectMargin = PlatformUtil.dip2px(8);
            editorRectPadding = PlatformUtil.dip2px(3);
            editorBitmapDrawableMargin = PlatformUtil.dip2px(1.66f);
            editorRectF = new RectF();
            editorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ranking_icon_comrephensive_recommed_30);
            editorPaint = new TextPaint();
            editorPaint.setAntiAlias(true);
            editorPaint.setColor(ContextCompat.getColor(getContext(), R.color.C_C8AE34));
            editorPaint.setTextSize(PlatformUtil.dip2px(10));
            editorRectPaint = new Paint();
            editorRectPaint.setColor(ContextCompat.getColor(getContext(), R.color.C_FDEEB5));
            editorRectPaint.setAntiAlias(true);
        }
    }

    public float getPercent() {
        return mCurrentPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Half the height as corner radius makes both ends fully round; it is also the vertical
        // center used for text baselines.
        float rectRoundRadius = ((float) viewHeight) / 2;
        if (mIsDrawFirstBg) {
            mBgRectF.set(0, 0, viewWidth, viewHeight);
            canvas.drawRoundRect(mBgRectF, rectRoundRadius, rectRoundRadius, mFirstBgPaint);
        }
        float currentBgWidth = mCurrentPercent * viewWidth;
        // Built each draw so the gradient spans exactly the bar, not the whole view.
        Shader gradientShader = new LinearGradient(0, 0, currentBgWidth, 0, mStartColorInt, mEndColorInt, Shader.TileMode.CLAMP);
        mSecondBgPaint.setShader(gradientShader);
        mBgRectF.set(0, 0, currentBgWidth, viewHeight);
        canvas.drawRoundRect(mBgRectF, rectRoundRadius, rectRoundRadius, mSecondBgPaint);
        Paint.FontMetrics mTextPaintFontMetrics = mTextPaint.getFontMetrics();
        // Centers text vertically: e.g. height 60, ascent -30, descent 8 gives 30 + 19 - 8 = 41,
        // so glyphs run from 11 to 49 around center 30.
        float rankingBaseline = rectRoundRadius + (mTextPaintFontMetrics.descent - mTextPaintFontMetrics.ascent) / 2 - mTextPaintFontMetrics.descent;

        float textWidth = 0;
        if (!TextUtils.isEmpty(mScore)) {
            textWidth = mTextPaint.measureText(mScore);
            // The score's right edge sits one padding inside the bar's end, so the score moves
            // with the percent.
            canvas.drawText(mScore, currentBgWidth - textWidth - mHorizontalPadding, rankingBaseline, mTextPaint);
        }

        // Room for the ranking: bar width less the score and one padding each side; a 200px bar,
        // 40px score and 10px padding leave 140px.
        float maxRankingWidth = currentBgWidth - textWidth - 2 * mHorizontalPadding;
        float editorWidth = 0;
        if (!TextUtils.isEmpty(mEditorRecommend)) {
            // Badge width is its inner padding on both sides, the icon, the icon-to-text gap and
            // the text; a margin on each side also comes out of the ranking's room.
            editorWidth = editorRectPadding * 2 + editorBitmap.getWidth() + editorBitmapDrawableMargin + Layout.getDesiredWidth(mEditorRecommend, editorPaint);
            maxRankingWidth = maxRankingWidth - editorWidth - 2 * editorRectMargin;
        }
        float rankingX = mHorizontalPadding;
        if (!TextUtils.isEmpty(mRanking)) {
            float tempRankingWidth = mTextPaint.measureText(mRanking);
            String tempRanking = mRanking;
            if (tempRankingWidth > maxRankingWidth) {
                // 逐字截短排名文字并追加省略号,直到宽度放得下
                String cutRanking = mRanking;
                // Drops one character at a time from the original text and measures it with a
                // trailing ellipsis; if nothing fits, the loop stops at an empty prefix and only
                // the ellipsis is drawn.
                while (tempRankingWidth > maxRankingWidth && cutRanking.length() > 0) {
                    cutRanking = mRanking.substring(0, cutRanking.length() - 1);
                    tempRanking = cutRanking + "\u2026";
                    tempRankingWidth = mTextPaint.measureText(tempRanking);
                }
            }
            // rankingX ends at the drawn text's right edge, so the badge follows shortened text;
            // with no ranking the badge starts right after the left padding.
            rankingX += tempRankingWidth;
            canvas.drawText(tempRanking, mHorizontalPadding, rankingBaseline, mTextPaint);
        }
        if (!TextUtils.isEmpty(mEditorRecommend)) {
            float editorRectX = rankingX + editorRectMargin;
            // The badge is 14dp tall and centered vertically; the icon is centered on its own
            // height.
            editorRectF.set(editorRectX, (viewHeight - editorRectHeight) / 2f, editorRectX + editorWidth, (viewHeight + editorRectHeight) / 2f);
            canvas.drawRoundRect(editorRectF, editorRectRoundRadius, editorRectRoundRadius, editorRectPaint);
            canvas.drawBitmap(editorBitmap, editorRectX + editorRectPadding, (viewHeight - editorBitmap.getHeight()) / 2f, null);
            Paint.FontMetrics editorPaintFontMetrics = editorPaint.getFontMetrics();
            // Same centering as the ranking baseline, with the badge text's metrics.
            float editorBaseline = rectRoundRadius + (editorPaintFontMetrics.descent - editorPaintFontMetrics.ascent) / 2 - editorPaintFontMetrics.descent;
            canvas.drawText(mEditorRecommend, editorRectX + editorRectPadding + editorBitmap.getWidth() + editorBitmapDrawableMargin, editorBaseline, editorPaint);
        }
    }

    public void setGradientColor(@ColorInt int startColor, @ColorInt int endColor) {
        // The colors take effect when onDraw next builds the shader.
        mStartColorInt = startColor;
        mEndColorInt = endColor;
    }

    public void setPercent(float percent) {
        mCurrentPercent = percent;
        invalidate();
    }

    public void setRanking(String ranking) {
        mRanking = ranking;
    }

    public void setScore(String score) {
        mScore = score;
    }

    /**
     * Gives a reused row the editor recommendation of the item it now shows; null or empty shows
     * none.
     */
    public void setEditorRecommend(String editorRecommend) {
        mEditorRecommend = editorRecommend;
        // init also rebuilds the bar and text paints and resets the gradient colors, so for a
        // setGradientColor call to last it must come after this one.
        if (editorBitmap == null && !TextUtils.isEmpty(editorRecommend)) {
            init(getContext());
        }
    }

    public RankingScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankingScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
