/*
 * Draws text one line at a time so that wrapped lines stretch to the full view width, optionally
 * using a font file from the app's assets named in XML. onDraw walks the lines the base TextView
 * has already laid out. For each line it asks needScale whether to justify it, then either spreads
 * the characters with drawScaledText or draws the line unchanged. mLineY and mViewWidth carry the
 * current baseline and the width between these helpers. The typeface is applied during
 * construction or built on a background thread and applied through TypefaceHandler.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brivavik.bizranking.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

/**
 * @description 支持自定义字体以及两端对齐的TextView
 */
public class JustifyCustomFontTextView extends AppCompatTextView {

    private float mLineY;
    private int mViewWidth;
    private Typeface mTypeface;
    private TypefaceHandler mHandler;

    public JustifyCustomFontTextView(Context context) {
        super(context);
        init(null);
    }

    public JustifyCustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public JustifyCustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
            final String fontName = a.getString(0);
            // When this flag is true the typeface is built and applied on the constructing thread;
            // when false it is built on a new single-thread executor.
            boolean asyc = a.getBoolean(1, false);
            if (fontName != null) {
                if (asyc) {
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
                } else {
                    // The handler is created on the constructing thread, so its looper is that
                    // thread's and the later setTypeface call runs there instead of on the worker.
                    mHandler = new TypefaceHandler(this);
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                            mHandler.sendMessage(Message.obtain());
                        }
                    });
                }
            }
            a.recycle();
        }
    }

    private boolean isFirstLineOfParagraph(String line) {
        // A line counts as a paragraph start only if it is longer than three characters and opens
        // with two spaces, which drawScaledText draws as a fixed indent.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * 是否需要两端对齐
     */
    private boolean needScale(String line, int lineIndex) {
        Layout layout = getLayout();
        // Single-line text, the last line and any line ending in a newline are drawn unchanged, so
        // paragraph ends stay ragged instead of being stretched.
        if (line.length() == 0 || layout.getLineCount() == 1) {
            return false;
        } else if (lineIndex == layout.getLineCount() - 1) {
            return false;
        } else if (line.charAt(line.length() - 1) == '\n') {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 两端对齐绘制文字
     */
    private void drawScaledText(Canvas canvas, String line, float lineWidth) {
        boolean firstLineOfParagraph = isFirstLineOfParagraph(line);
        String temp = "  ";
        float x = 0;
        if (firstLineOfParagraph) {
            canvas.drawText(temp, 0, mLineY, getPaint());
            float cw = StaticLayout.getDesiredWidth(temp, getPaint());
            x += cw;
            line = line.substring(2);
        }
        // The leftover width is split into equal gaps after each character; e.g. a 300 px view, a
        // 280 px line and 11 characters give 2 px gaps. For an indented line the two spaces stay
        // inside lineWidth, so the gaps share only the room that remains.
        float d = (mViewWidth - lineWidth) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, mLineY, getPaint());
            x += cw + d;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        mViewWidth = getMeasuredWidth();

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float textSpacingMultiplier = getLineSpacingMultiplier();
        float textSpacingExtra = getLineSpacingExtra();
        float lineSapcing = textHeight * textSpacingMultiplier + textSpacingExtra;
        mLineY = 0;
        // This reduces to -fm.ascent, which puts the first baseline so the tallest glyphs touch
        // the top; e.g. an ascent of -30 and a descent of 8 give 19 + 19 - 8 = 30.
        mLineY += textHeight / 2 + (fm.descent - fm.ascent) / 2 - fm.descent;

        Layout layout = getLayout();
        if (layout != null) {
            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                String line = text.substring(lineStart, lineEnd);

                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                if (needScale(line, i)) {
                    drawScaledText(canvas, line, width);
                } else {
                    canvas.drawText(line, 0, mLineY, textPaint);
                }
                // Baselines advance by the font height times the line-spacing multiplier plus the
                // extra spacing, not by the layout's own line positions.
                mLineY += lineSapcing;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private static class TypefaceHandler extends Handler {

        /**
         * The view is held weakly so a queued message does not keep it reachable; if the view is
         * gone, the typeface is not applied.
         */
        private WeakReference<JustifyCustomFontTextView> reference;

        public TypefaceHandler(JustifyCustomFontTextView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            JustifyCustomFontTextView view = reference.get();
            if (view != null) {
                view.setTypeface(view.mTypeface);
            }
        }

    }

}
