/*
 * Shrinks a TextView's font one pixel at a time until its text fits on one line within the
 * measured width, stopping at a minimum size. It also measures itself around the text at the
 * maximum size. A private Paint mirrors the text size to measure candidate widths. onMeasure
 * stores the width that onDraw passes to autoTextSize before normal drawing.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 当文字长度超过textview宽度时会自动缩小文字
 */
public class AutoSizeTextView extends AppCompatTextView {

  /**
   * Width chosen in onMeasure and used by onDraw as the space the text must fit into.
   */
  private int mWidth;

  private Paint mPaint;
  private int mMaxTextSize;
  private int mMinTextSize;

  public AutoSizeTextView(Context context) {
    super(context);
    init(context, null);
  }

  public AutoSizeTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public AutoSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (isInEditMode()) {
      return;
    }
    // Takes the typeface current at construction for all later measuring.
    mPaint = new Paint();
    mPaint.setTypeface(getTypeface());
    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.AutoSizeTextView);
    // 下标 1 为最小字号，下标 0 为最大字号
    mMinTextSize = a.getDimensionPixelSize(1, PlatformUtil.dip2px(8.0F));
    mMaxTextSize = a.getDimensionPixelSize(0, PlatformUtil.dip2px(15.0F));
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    mWidth = getWidth(widthMeasureSpec);
    int height = getHeight(heightMeasureSpec);
    setMeasuredDimension(mWidth, height);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    autoTextSize(mWidth);
    super.onDraw(canvas);
  }

  private void autoTextSize(int measuredWidth) {
    // With empty text the size stays at the maximum. Example: max 30 px, text 240 px wide at 30
    // px, 200 px available; each step removes 8 px of width, so at 25 px the text is 200 px wide,
    // no longer exceeds the space, and 25 px is kept.
    float textSize = mMaxTextSize;
    if (!TextUtils.isEmpty(getText())) {
      mPaint.setTextSize(textSize);
      float textRealWidth = measuredWidth - getCompoundPaddingStart()
          - getCompoundPaddingEnd();
      float textAllWidth = mPaint.measureText(getText().toString());
      while (textAllWidth > textRealWidth) {
        textSize -= 1;
        // Reaching the minimum ends the loop without remeasuring, so the text may still be wider
        // than the space.
        if (textSize <= mMinTextSize) {
          textSize = mMinTextSize;
          break;
        }
        mPaint.setTextSize(textSize);
        textAllWidth = mPaint.measureText(getText().toString());
      }
    }
    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  private int getWidth(int length) {
    int mode = MeasureSpec.getMode(length);
    int size = MeasureSpec.getSize(length);
    // EXACTLY takes the parent's size as is; other modes size to the text at the maximum font size
    // plus compound padding.
    if (mode == MeasureSpec.EXACTLY) {
      return size;
    }
    int realWidth;
    if (TextUtils.isEmpty(getText())) {
      realWidth = 0;
    } else {
      mPaint.setTextSize(mMaxTextSize);
      realWidth = (int) mPaint.measureText(getText().toString());
    }
    // 当widthMode == AT_MOST，使用text的实际长度，但不超过layout给出的大小.
    return Math.min(realWidth + getCompoundPaddingStart() + getCompoundPaddingEnd(), size);
  }

  private int getHeight(int length) {
    int mode = MeasureSpec.getMode(length);
    int size = MeasureSpec.getSize(length);
    if (mode == MeasureSpec.EXACTLY) {// 如果是EXACTLY则使用给出的大小
      return size;
    }
    int realHeight;
    if (TextUtils.isEmpty(getText())) {
      realHeight = 0;
    } else {
      mPaint.setTextSize(mMaxTextSize);
      // Line height from the top to the bottom of the font metrics at the maximum size, so the
      // measured height leaves room for the largest font.
      realHeight = mPaint.getFontMetricsInt().bottom - mPaint.getFontMetricsInt().top;
    }
    // 如果heightMode == AT_MOST，则使用text的实际高度，但不超过layout给出的大小.
    int wantedHeight = realHeight + getCompoundPaddingTop() + getCompoundPaddingBottom();
    // UNSPECIFIED gives no limit to cap against, so the wanted height is returned unchanged.
    return mode == MeasureSpec.UNSPECIFIED ? wantedHeight : Math.min(wantedHeight, size);
  }

}
