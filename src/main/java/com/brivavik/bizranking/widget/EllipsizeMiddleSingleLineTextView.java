/*
 * Draws a single line of text itself instead of relying on TextView drawing. Text that fits is
 * centered in the padded width. Overflowing text that contains the marker substring keeps the
 * marker and all that follows, shortens the part before it, puts "... " in front of the marker,
 * and is drawn centered. Overflowing text without the marker falls back to TextView drawing, which
 * is set up here for one line with an end ellipsis. Text drawn by this class sits on a baseline 13
 * px above the bottom padding.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizeMiddleSingleLineTextView extends AppCompatTextView {
    private Paint mPaint;

    public EllipsizeMiddleSingleLineTextView(Context context) {
        super(context);
        init();
    }

    public EllipsizeMiddleSingleLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsizeMiddleSingleLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);
        // This is the TextView's own paint, so alignment changes made in drawText also affect
        // super.onDraw; that is why the fallback resets the alignment to LEFT.
        mPaint = getPaint();
        mPaint.setTextSize(this.getTextSize());
        mPaint.setColor(this.getCurrentTextColor());
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is called only for overflowing text without the marker, which then
        // uses the ellipsize and max-lines settings.
        drawText(canvas);
    }

    // 绘制文本控制范围的文本内容
    private void drawText(Canvas canvas) {
        float textSize;
        String text = getText().toString();

        // The available width is the measured width minus the left and right padding.
        int viewWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        textSize = mPaint.measureText(text);
        // Overflowing text without the marker is drawn by the TextView with an end ellipsis.
        if (textSize > viewWidth) {
            int midEllipsisStartIndex;
            String endStr = null;
            // indexOf finds the first occurrence of the marker, so everything from that point on
            // is kept whole.
            if ((midEllipsisStartIndex = text.indexOf("等打赏了")) != -1) {
                endStr = "... " + text.substring(midEllipsisStartIndex);
            }
            if (endStr != null) {
                // This is the width left for the leading part after the ellipsis and the marker
                // tail have been measured.
                float canUseWidth = viewWidth - mPaint.measureText(endStr);
                // 去掉省略号部分之后还可以占用的字符宽度

                for (int i = 0; i < text.length(); i++) {
                    if (mPaint.measureText(text.substring(0, i + 1)) > canUseWidth) {
                        text = text.substring(0, i) + endStr;
                        break;
                    }
                }

                final int center = this.getPaddingLeft() + viewWidth / 2; // 控件宽度的中间位置
                final int bottomY = this.getMeasuredHeight() - this.getPaddingBottom() - 13; // 控件右下角的Y坐标
                // CENTER alignment places the text's middle at x, so center serves as the drawing
                // x.
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, center, bottomY, mPaint);
            } else {
                mPaint.setTextAlign(Paint.Align.LEFT);
                super.onDraw(canvas);
            }
        } else {
            final int bottomY = this.getMeasuredHeight() - this.getPaddingBottom() - 13; // 控件右下角的Y坐标
            // Example: with a width of 300, text 200 wide and a left padding of 10, the text
            // starts at x = 60.
            mPaint.setTextAlign(Paint.Align.LEFT);
            // Text that fits is centered in the padded width; the offset includes the left
            // padding.
            canvas.drawText(text, this.getPaddingLeft() + (viewWidth - textSize) / 2, bottomY, mPaint);
        }
    }
}
