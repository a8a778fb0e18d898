/*
 * Text view that fits text into a line limit and, when the text is longer, cuts it and appends
 * "... " plus a clickable label that calls a listener. setText lays the text out with a
 * StaticLayout at the given width minus padding to count its lines. On overflow it removes
 * characters from the end of the last allowed line until the removed run is at least as wide as
 * the suffix, then makes only the label clickable.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brivavik.bizranking.R;

public class ShowAllEllipseTextView extends AppCompatTextView {

    public ShowAllEllipseTextView(@NonNull Context context) {
        super(context);
    }

    public ShowAllEllipseTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllEllipseTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called when the appended label is tapped.
     */
    public interface OnShowAllTextClickListener {
        /**
         * 展开按钮被点击
         */
        void onShowAllBtnClick();
    }

    /**
     * viewWidth is supplied by the caller, so this works before the view has been measured. Line
     * breaks use the view's current paint.
     */
    public void setText(String text, int maxLines, String showAllText, @ColorRes int showAllTextColor, int viewWidth, final OnShowAllTextClickListener onShowAllTextClickListener) {
        TextPaint paint = getPaint();
        StaticLayout staticLayout = new StaticLayout(text, paint, viewWidth - getPaddingStart() - getPaddingEnd(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // Text that fits is set as is; the movement method and highlight color are left untouched
        // in this branch.
        if (staticLayout.getLineCount() <= maxLines) {
            setText(text);
        } else {
            // Offset of the first character past the allowed lines; with maxLines 2 this is where
            // the third line starts.
            int maxLineEnd = staticLayout.getLineStart(maxLines);
            float showAllTextWidth = paint.measureText("... " + showAllText);
            String textToShow;
            int i = 0;
            while (true) {
                // i counts characters cut from the end of the kept text. Example: a suffix 60 px
                // wide and trailing characters 15 px wide each stop the loop at i = 4. If the
                // whole prefix is used up (i == maxLineEnd), only the suffix remains.
                if (i >= maxLineEnd || paint.measureText(text.substring(maxLineEnd - i, maxLineEnd)) >= showAllTextWidth) {
                    textToShow = new StringBuilder(text.substring(0, maxLineEnd - i)).append("... ").append(showAllText).toString();
                    break;
                }
                i++;
            }
            SpannableString spannableString = new SpannableString(textToShow);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (onShowAllTextClickListener != null) {
                        onShowAllTextClickListener.onShowAllBtnClick();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colors the label from the resource and removes the underline and shadow.
                    ds.setColor(getResources().getColor(showAllTextColor));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };
            // The span covers only the label at the end; the "... " before it is not clickable.
            spannableString.setSpan(clickableSpan, textToShow.length() - showAllText.length(), textToShow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
            // LinkMovementMethod is what passes taps on to the ClickableSpan.
            setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the background that would otherwise appear on the
            // tapped span.
            setHighlightColor(getResources().getColor(R.color.transparent));
        }
    }

}
