/*
 * Draws a TextView's text line by line itself, painting a rounded solid or gradient bar behind the
 * lower part of each line. init reads bar size, corner radius, colours, alpha and an optional end
 * character index from the view's styled attributes. onDraw takes the line breaks from getLayout
 * and measures each line to size its bar. It ellipsizes the last line when the text needs more
 * lines than the layout shows, and draws spanned text run by run so colour, absolute size and
 * style spans are honoured.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannedString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class CrossColorBgTextView extends AppCompatTextView {

    /**
     * Bar thickness in pixels; the bar is skipped when this is zero or less, which is the value
     * kept when no attributes are given.
     */
    private float mColorBgHeight = 0;
    private float mColorBgRadius = 0;
    private Paint mColorBgPaint;
    private Context mContext;
    /**
     * solidColor, gradientStartColor and gradientEndColor hold colour resource ids, resolved
     * through ContextCompat at draw time.
     */
    private int solidColor = R.color.C_ECC083_a50;
    private boolean isGradient = false;
    private int gradientStartColor = R.color.C_FFC805;
    private int gradientEndColor = R.color.C_FE9702;
    private int bgAlpha = 255;
    /**
     * Character index at which the bar stops; zero or less lets the bar cover every whole line.
     */
    private int crossBgEndIndex = -1;

    public CrossColorBgTextView(final Context context) {
        super(context);
        init(context, null);
    }

    public CrossColorBgTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CrossColorBgTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        // In the layout editor nothing is read, and bar height stays zero, so the unset paint and
        // context are never reached in onDraw.
        if (isInEditMode()) {
            return;
        }
        mContext = context;
        mColorBgPaint = new Paint();
        mColorBgPaint.setAntiAlias(true);
        mColorBgPaint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            // Attributes are read by styleable index; bar height and radius default to 8dp and 4dp
            // here, the rest to the fields' initial values.
            TypedArray typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.CrossColorBgTextView);
            solidColor = typedAttrs.getResourceId(3, R.color.C_ECC083_a50);
            mColorBgHeight = typedAttrs.getDimensionPixelSize(1, PlatformUtil.dip2px(8));
            mColorBgRadius = typedAttrs.getDimensionPixelSize(2, PlatformUtil.dip2px(4));
            isGradient = typedAttrs.getBoolean(7, false);
            gradientStartColor = typedAttrs.getResourceId(6, R.color.C_FFC805);
            gradientEndColor = typedAttrs.getResourceId(5, R.color.C_FE9702);
            bgAlpha = typedAttrs.getInt(0, 255);
            crossBgEndIndex = typedAttrs.getInt(4, -1);
            typedAttrs.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SpannedString spannedString = null;
        boolean hasSpan = getText() instanceof SpannedString;
        if (hasSpan) {
            spannedString = (SpannedString) getText();
        }
        float y;
        float singleLineHeight;
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        y = fm.descent - fm.ascent;
        // Reduces to -ascent, placing the first baseline so the glyph tops sit at y 0; with ascent
        // -30 and descent 8 this gives 38/2 + 19 - 8 = 30.
        y = y / 2 + (fm.descent - fm.ascent) / 2 - fm.descent;
        // Line pitch including the view's line spacing, e.g. 38 * 1.2 + 4 = 49.6 for a multiplier
        // of 1.2 and extra of 4.
        singleLineHeight = (fm.descent - fm.ascent) * getLineSpacingMultiplier() + getLineSpacingExtra();
        Layout layout = getLayout();
        if (layout != null) {
            // Lays the full text out without a line limit at the same content width; more lines
            // here than in the view's layout means text was cut off.
            StaticLayout staticLayout = new StaticLayout(getText().toString(), textPaint, getMeasuredWidth() - getCompoundPaddingStart() - getCompoundPaddingEnd(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            boolean tooShort = staticLayout.getLineCount() > layout.getLineCount();
            int count = layout.getLineCount();
            float height;
            for (int i = 0; i < count; i++) {
                int start = layout.getLineStart(i);
                int end = layout.getLineEnd(i);
                // Lines are cut from the view's own layout offsets, so the wrapping matches what
                // TextView measured.
                String line = getText().toString().substring(start, end);
                int deleteCount = 0;
                if (i == count - 1 && tooShort) {
                    // Drops characters from the end until the rest plus "..." fits the content
                    // width; deleteCount counts the dropped ones, e.g. if "abcdef..." is too wide
                    // and "abcde..." fits, the loop stops at j 5 with deleteCount 1.
                    for (int j = line.length(); j >= 0; j--) {
                        float textWidth = textPaint.measureText(line.substring(0, j) + "...");
                        if (textWidth <= getMeasuredWidth() - getCompoundPaddingStart() - getCompoundPaddingEnd()) {
                            line = line.substring(0, j) + "...";
                            break;
                        }
                        deleteCount++;
                    }
                }
                // height is the bar's right edge in pixels, padded by the start and end compound
                // padding.
                if (crossBgEndIndex > 0) {
                    int offset = 0;
                    // With start 10, end 20 and an end index of 15, only the first 5 characters
                    // are measured; a line starting at or after the index gets 0 and no bar, and a
                    // line ending before it gets full width.
                    if (crossBgEndIndex > start && crossBgEndIndex <= end) {
                        offset = crossBgEndIndex - start;
                        height = textPaint.measureText(line.substring(0, offset)) + getCompoundPaddingStart() + getCompoundPaddingEnd();
                    } else if (crossBgEndIndex <= end) {
                        height = 0;
                    } else {
                        height = textPaint.measureText(line) + getCompoundPaddingStart() + getCompoundPaddingEnd();
                    }
                } else {
                    height = textPaint.measureText(line) + getCompoundPaddingStart() + getCompoundPaddingEnd();
                }
                if (mColorBgHeight > 0 && height > 0) {
                    // The bar's bottom sits bottom padding below the baseline and it rises
                    // mColorBgHeight from there.
                    RectF rect = new RectF(0, y - mColorBgHeight + getCompoundPaddingBottom(), height, y + getCompoundPaddingBottom());
                    if (isGradient) {
                        // The gradient runs left to right across exactly the bar's width and is
                        // clamped beyond it.
                        LinearGradient linearGradient = new LinearGradient(0, 0, rect.width(), 0,
                                ContextCompat.getColor(mContext, gradientStartColor),
                                ContextCompat.getColor(mContext, gradientEndColor),
                                Shader.TileMode.CLAMP);
                        mColorBgPaint.setShader(linearGradient);
                    } else {
                        mColorBgPaint.setColor(ContextCompat.getColor(mContext, solidColor));
                    }
                    // Applied after setColor, because setColor replaces the paint's alpha with the
                    // colour's own.
                    mColorBgPaint.setAlpha(bgAlpha);
                    canvas.drawRoundRect(rect, mColorBgRadius, mColorBgRadius, mColorBgPaint);
                }
                if (hasSpan && spannedString != null) {
                    float offset = getPaddingStart();
                    float nextOffset = 0;
                    // Walks runs between CharacterStyle transitions, stopping before characters
                    // dropped for the ellipsis.
                    while (start < end - deleteCount) {
                        int nextMeetIndex = spannedString.nextSpanTransition(start, end - deleteCount, CharacterStyle.class);
                        nextOffset = offset + textPaint.measureText(spannedString, start, nextMeetIndex);
                        ForegroundColorSpan[] foregroundColorSpanArray = spannedString.getSpans(start, nextMeetIndex, ForegroundColorSpan.class);
                        AbsoluteSizeSpan[] absoluteSizeSpans = spannedString.getSpans(start, nextMeetIndex, AbsoluteSizeSpan.class);
                        StyleSpan[] styleSpans = spannedString.getSpans(start, nextMeetIndex, StyleSpan.class);
                        if (foregroundColorSpanArray.length <= 0 && absoluteSizeSpans.length <= 0 && styleSpans.length <= 0) {
                            canvas.drawText(spannedString, start, nextMeetIndex, offset, y, textPaint);
                        } else {
                            // Only the first span of each kind per run is applied, and each
                            // original paint value is saved so the next run starts from the view's
                            // default paint.
                            int originalTextColor = -1;
                            float originalTextSize = -1;
                            Typeface originalTypeFace = null;
                            if (foregroundColorSpanArray.length > 0) {
                                originalTextColor = textPaint.getColor();
                                foregroundColorSpanArray[0].updateDrawState(textPaint);
                            }
                            if (absoluteSizeSpans.length > 0) {
                                originalTextSize = textPaint.getTextSize();
                                absoluteSizeSpans[0].updateMeasureState(textPaint);
                            }
                            if (styleSpans.length > 0) {
                                originalTypeFace = textPaint.getTypeface();
                                styleSpans[0].updateDrawState(textPaint);
                            }
                            // Measured again after the spans changed size or typeface, so the next
                            // run starts where this one ends.
                            nextOffset = offset + textPaint.measureText(spannedString, start, nextMeetIndex);
                            canvas.drawText(spannedString, start, nextMeetIndex, offset, y, textPaint);
                            if (foregroundColorSpanArray.length > 0) {
                                textPaint.setColor(originalTextColor);
                            }
                            if (absoluteSizeSpans.length > 0) {
                                textPaint.setTextSize(originalTextSize);
                            }
                            if (styleSpans.length > 0) {
                                textPaint.setTypeface(originalTypeFace);
                            }
                        }
                        offset = nextOffset;
                        start = nextMeetIndex;
                    }
                    // 最后一行被截断时补上省略号
                    if (i == count - 1 && tooShort && deleteCount != 0 && nextOffset != 0) {
                        canvas.drawText("...", nextOffset, y, textPaint);
                    }
                } else {
                    canvas.drawText(line, getCompoundPaddingStart(), y, textPaint);
                }
                // Advances by the fixed line pitch, so lines with larger span sizes get no extra
                // room.
                y = y + singleLineHeight;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
