/*
 * Draws a six-step colour scale as overlapping rounded bars, with a caption centred under each
 * step and a ring marker over the selected step. The selected step's caption uses a darker text
 * colour. setColorTag picks the step by exact match against the face_color_tags array and redraws.
 * Both the bar colours and the captions are indexed 0 to 5, so that array needs at least six
 * entries.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class FaceColorView extends View {
    private Paint mPaint, mTextPaint;
    private RectF mLevelRectF;
    private float mCircleRadius;
    private int mStoreWidth;
    private int mCornerRadius;
    private int[] mFaceIntColors;
    private String[] mFaceColorTags;
    /**
     * Starts at 0, so the first step is marked until setColorTag finds a match.
     */
    private int mSelectedIndex;
    private int mTextNormalColor, mTextSelectorColor;
    private int mProgressHeight, mTextMargin;
    private float mTextBaseline, mTextHeight;

    public FaceColorView(Context context) {
        this(context, null);
    }

    public FaceColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context mContext) {
        // 色值数组
        mFaceIntColors = new int[6];
        mFaceIntColors[0] = ContextCompat.getColor(mContext, R.color.C_FFEDE2);
        mFaceIntColors[1] = ContextCompat.getColor(mContext, R.color.C_FFE0CE);
        mFaceIntColors[2] = ContextCompat.getColor(mContext, R.color.C_FDCDB2);
        mFaceIntColors[3] = ContextCompat.getColor(mContext, R.color.C_DCAF96);
        mFaceIntColors[4] = ContextCompat.getColor(mContext, R.color.C_AF8E7C);
        mFaceIntColors[5] = ContextCompat.getColor(mContext, R.color.C_82736A);

        // 色值文案数组
        mFaceColorTags = mContext.getResources().getStringArray(R.array.face_color_tags);

        // 尺寸
        mProgressHeight = PlatformUtil.dip2px(12);
        mCornerRadius = mProgressHeight / 2;
        mCircleRadius = PlatformUtil.dip2px(12);
        mStoreWidth = PlatformUtil.dip2px(4);

        mLevelRectF = new RectF();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // 色值文案
        mTextPaint = new Paint();
        mTextMargin = PlatformUtil.dip2px(8);
        int mTextSize = PlatformUtil.dip2px(14);
        mTextNormalColor = ContextCompat.getColor(mContext, R.color.C_666666);
        mTextSelectorColor = ContextCompat.getColor(mContext, R.color.C_222222);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The caption baseline sits below the marker's full diameter plus the margin. Subtracting
        // the negative ascent puts the top of the text at that line.
        mTextBaseline = mCircleRadius * 2 + mTextMargin - fm.ascent;
        mTextHeight = fm.descent - fm.ascent;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The bar is centred on the marker's centre line at y = mCircleRadius: with a 12 dp bar
        // and a 12 dp radius it spans 6 dp to 18 dp from the top.
        float progressTop = mCircleRadius - mProgressHeight / 2f,
                progressBottom = progressTop + mProgressHeight;

        // At 360 px wide each step is 60 px, so the caption and marker for step i centre at i·60 +
        // 30.
        float perlevelWidth = (float) getWidth() / mFaceIntColors.length;

        // 5 -> 4 -> 3 -> 2 -> 1 -> 0
        for (int i = mFaceIntColors.length - 1; i >= 0; i--) {

            // 进度条
            mLevelRectF.set(0, progressTop, (i + 1) * perlevelWidth, progressBottom);
            mPaint.setColor(mFaceIntColors[i]);
            canvas.drawRoundRect(mLevelRectF, mCornerRadius, mCornerRadius, mPaint);

            // 颜色提示文案
            float mColorTextStartX = i * perlevelWidth + perlevelWidth / 2 - mTextPaint.measureText(mFaceColorTags[i]) / 2;
            mTextPaint.setColor(i == mSelectedIndex ? mTextSelectorColor : mTextNormalColor);
            canvas.drawText(mFaceColorTags[i], mColorTextStartX, mTextBaseline, mTextPaint);
        }

        // 当前颜色原点
        float circleCx = mSelectedIndex * perlevelWidth + perlevelWidth / 2;
        float circleCy = mCircleRadius;

        mPaint.setStrokeWidth(mStoreWidth);
        // A full disc in the step's colour, then a white disc smaller by mStoreWidth on top,
        // leaves a coloured ring mStoreWidth wide around a white centre.
        mPaint.setColor(mFaceIntColors[mSelectedIndex]);
        canvas.drawCircle(circleCx, circleCy, mCircleRadius, mPaint);

        mPaint.setStrokeWidth(0);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(circleCx, circleCy, mCircleRadius - mStoreWidth, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The fallback width is the sum of the caption widths with no spacing between them. The
        // height matches the caption baseline set up in init.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = 0;
            for (String mFaceColorTag : mFaceColorTags) {
                width += mTextPaint.measureText(mFaceColorTag);
            }
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = (int) (mCircleRadius * 2 + mTextMargin + mTextHeight);
        }

        setMeasuredDimension(width, height);
    }

    public void setColorTag(String mTag) {
        for (int i = 0; i < mFaceColorTags.length; i++) {
            // A null or unmatched tag leaves mSelectedIndex unchanged, but the view still redraws.
            if (mFaceColorTags[i].equals(mTag)) {
                mSelectedIndex = i;
                break;
            }
        }
        invalidate();
    }
}
