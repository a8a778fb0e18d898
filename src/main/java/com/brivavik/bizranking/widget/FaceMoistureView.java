/*
 * Draws a labelled horizontal progress bar. The top row holds a percentage caption whose centre
 * follows the end of the filled part. Below it is a band as tall as the water-drop bitmap, holding
 * the optional area caption at the left and the bar, which starts at 16% of the width. The area
 * and ratio come either from the three-argument constructor or from setAreaAndRatio. The XML
 * constructors leave the area null and the ratio 0 until then.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class FaceMoistureView extends View {

    private Paint mPaint;
    private Paint mTextPaint;
    private Paint.FontMetrics mFm;
    private RectF mRectF;
    private int mProgressHeight;
    private @ColorInt
    int mProgressBgColor, mProgressFgStartColor, mProgressFgEndColor;
    private Bitmap mProgressBitmap;
    private String mArea;
    /**
     * A fraction of the bar's track: 0 leaves no fill, and 1 fills to the right edge.
     */
    private float mRatio;
    private float mTextHeight;

    public FaceMoistureView(Context mContext, String mArea, float mRatio) {
        super(mContext);

        this.mArea = mArea;
        this.mRatio = mRatio;

        init(mContext);
    }

    public FaceMoistureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FaceMoistureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context mContext) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRectF = new RectF();

        int mTextSize = PlatformUtil.dip2px(14);
        @ColorInt int mTextColor = ContextCompat.getColor(mContext, R.color.C_666666);

        mProgressHeight = PlatformUtil.dip2px(12);
        mProgressBgColor = ContextCompat.getColor(mContext, R.color.C_8385DC_A12);
        mProgressFgStartColor = ContextCompat.getColor(mContext, R.color.C_A9A9F2);
        mProgressFgEndColor = ContextCompat.getColor(mContext, R.color.C_8385DC);

        mProgressBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_face_moisture_water_drop);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);

        mFm = mTextPaint.getFontMetrics();
        mTextHeight = mFm.descent - mFm.ascent;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float maxWidth = getWidth();
        float startX = maxWidth * 0.16f;
        // At 400 px wide the track starts at 64 px; a ratio of 0.5 puts the fill end at 64 + 336 ×
        // 0.5 = 232 px.
        float endX = startX + (maxWidth - startX) * mRatio;

        // 进度文案
        String mPercentText = getContext().getString(R.string.percent_int_format, (int) (mRatio * 100f));
        float mPercentTextWidth = mTextPaint.measureText(mPercentText);
        // A baseline at −ascent puts the top of the caption at y = 0.
        float mPercentBaseLineY = -mFm.ascent;
        float mPercentStartX = endX - mPercentTextWidth / 2f;

        canvas.drawText(mPercentText, mPercentStartX,
                mPercentBaseLineY, mTextPaint);

        // 区域文案
        if (!TextUtils.isEmpty(mArea)) {

            // Centres the area text on the bar's centre line: progressCy plus half the text
            // height, less the descent, gives the baseline.
            float mAreaBaseLineY = mTextHeight + mProgressBitmap.getHeight() / 2f + mTextHeight / 2f - mFm.descent;
            canvas.drawText(mArea, 0, mAreaBaseLineY, mTextPaint);
        }

        float progressCy = mTextHeight + mProgressBitmap.getHeight() / 2f;
        float progressTop = progressCy - mProgressHeight / 2f;
        float progressBottom = progressTop + mProgressHeight;

        // 背景
        mRectF.set(startX, progressTop, maxWidth, progressBottom);
        // 清除上一次绘制留下的渐变
        mPaint.setShader(null);
        mPaint.setColor(mProgressBgColor);
        canvas.drawRoundRect(mRectF, mProgressHeight / 2f, mProgressHeight / 2f, mPaint);

        // 前景
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // The gradient spans only startX to endX, so the whole start-to-end colour range fits in
        // the filled part whatever the ratio.
        Shader mLinearGradiend = new LinearGradient(startX, progressTop, endX, progressTop,
                mProgressFgStartColor, mProgressFgEndColor, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradiend);

        mRectF.set(startX, progressTop, endX, progressBottom);
        canvas.drawRoundRect(mRectF, mProgressHeight / 2f, mProgressHeight / 2f, mPaint);

        // 水滴
        canvas.drawBitmap(mProgressBitmap, mPercentStartX, mTextHeight, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The fallback height is the caption row plus the bitmap height, the two bands onDraw
            // lays out.
            height = (int) (mTextHeight + mProgressBitmap.getHeight());
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = PlatformUtil.dip2px(200);
        }

        setMeasuredDimension(width, height);
    }

    public void setAreaAndRatio(String mArea, float mRatio) {
        this.mArea = mArea;
        this.mRatio = mRatio;

        invalidate();
    }
}
