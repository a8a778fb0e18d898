/*
 * Draws a vertical index strip of 28 labels (a top entry, A to Z and "#") and maps touches on it
 * to labels. onMeasure and onDraw share one vertical grid in which each row lies mBaseLineHeight
 * plus mLetterVerticalMargin below the previous one. The first baseline is pushed down by the
 * measured width of the first label. onTouchEvent inverts that grid to find the touched row and
 * stores it in mSelectedLetterPosition, which onDraw marks with a filled circle. The listener gets
 * the label on press and move, then null on lift or cancel.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * @description 字母索引侧边栏
 */
public class LetterSlideView extends View {

    private Paint mPaint;
    private Paint mZoomedPaint;
    private float mBaseLineHeight;
    private float mFontHeight;
    private float mLetterVerticalMargin;
    private float mLetterHorizontalMargin;
    private OnLetterSelectedListener mListener;
    private int mSelectedLetterPosition = -1;
    private final String[] mLetters = { "顶部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public LetterSlideView(Context context) {
        super(context);
        initView();
    }

    public LetterSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LetterSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // 初始画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(PlatformUtil.dip2px(11.0F));
        // 字母放大画笔
        mZoomedPaint = new Paint();
        mZoomedPaint.setAntiAlias(true);
        mZoomedPaint.setTextSize(PlatformUtil.dip2px(24.0F));
        mZoomedPaint.setColor(Color.WHITE);
        // 根据矩形计算出基线的偏移量
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mFontHeight = fm.bottom - fm.top;
        // This is the distance from the top of a line box of height mFontHeight to a baseline that
        // centres the text vertically in that box.
        mBaseLineHeight = mFontHeight / 2 + (fm.descent - fm.ascent) / 2 - fm.descent;
        mLetterVerticalMargin = PlatformUtil.dip2px(6.0F);
        mLetterHorizontalMargin = PlatformUtil.dip2px(8.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float startX = mLetterHorizontalMargin;
        // The first label's text width doubles as the top offset for the first baseline; onMeasure
        // adds the same term to the height and onTouchEvent subtracts it.
        float startY = mPaint.measureText(mLetters[0]);
        String letter;
        for (int i = 0; i < mLetters.length; ++i) {
            letter = mLetters[i];
            // 求出该字母坐标位置，准备画
            float d  = mPaint.measureText(letter) / 2;
            // Centres each label in the space to the right of the horizontal margin.
            float px = startX + (width - startX) / 2 - d;
            float py = startY + i * (mBaseLineHeight + mLetterVerticalMargin);

            if (i == mSelectedLetterPosition) {
                // 当手指按到此字母，则需要在此字母下画圆
                float cy = py - (mBaseLineHeight - mFontHeight / 2);
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.primary_blue));
                canvas.drawCircle(px + d, cy, Math.max(d, mFontHeight / 2), mPaint);
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.C_999999));
            }
            canvas.drawText(mLetters[i], px, py, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = 0f;
        float h;
        for (String letter : mLetters) {
            float tempW = mPaint.measureText(letter);
            if (tempW > w) {
                w = tempW;
            }
        }
        // The width is the widest label, raised to at least the font height so the circle's
        // diameter fits, plus the horizontal margin.
        if (w < mFontHeight) {
            w = mFontHeight;
        }
        w += mLetterHorizontalMargin;
        int widthSpec = MeasureSpec.makeMeasureSpec((int) w, MeasureSpec.getMode(widthMeasureSpec));
        // The height is 28 row heights, plus 27 gaps, plus the top offset used in onDraw.
        h = mLetters.length * mBaseLineHeight + (mLetters.length - 1) * mLetterVerticalMargin + mPaint.measureText(mLetters[0]);
        int heightSpec = MeasureSpec.makeMeasureSpec((int) h, MeasureSpec.getMode(heightMeasureSpec));
        setMeasuredDimension(widthSpec, heightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取y坐标从而确定落在哪个字母坐标上
        // onDraw puts the first baseline at the top offset instead of at mBaseLineHeight, so the
        // touch takes off the difference.
        float y = event.getY() - mPaint.measureText(mLetters[0]) + mBaseLineHeight;
        // Adding half a gap before dividing by the row pitch splits each gap between neighbouring
        // rows. E.g. with mBaseLineHeight 20, a 10 px margin and a 22 px top offset, a touch at y
        // 90 becomes 88, and (88 + 5) / 30 truncates to 3, which is "C". The cast truncates toward
        // zero, so a touch slightly above the first row still maps to index 0.
        int letterSize = (int) ((y + mLetterVerticalMargin / 2) / (mBaseLineHeight + mLetterVerticalMargin));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Indices outside the 28 labels keep the previous selection and fire no callback.
                if (letterSize > -1 && letterSize < mLetters.length) {
                    // 按下处理
                    mSelectedLetterPosition = letterSize;
                    invalidate();
                    if (mListener != null) {
                        mListener.onLetterSelected(mLetters[mSelectedLetterPosition]);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动处理
                if (letterSize > -1 && letterSize < mLetters.length) {
                    mSelectedLetterPosition = letterSize;
                    invalidate();
                    if (mListener != null) {
                        mListener.onLetterSelected(mLetters[mSelectedLetterPosition]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 离开还原背景
                mSelectedLetterPosition = -1;
                invalidate();

                if (mListener != null) {
                    // Passing null tells the listener that no label is selected any more.
                    mListener.onLetterSelected(null);
                }
                break;
        }
        return true;
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        mListener = listener;
    }

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

}
