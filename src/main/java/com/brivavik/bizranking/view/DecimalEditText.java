/*
 * An EditText that sets decimal number input and installs one filter. For each edit, the filter
 * builds the text that would result and refuses the edit if that text has more than one point or
 * more than DECIMAL_DIGITS digits after the point. All three constructors call init, so the rules
 * apply however the view is created.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 金额输入框：只能输入数字和小数点，最多两位小数
 */
public class DecimalEditText extends AppCompatEditText {

    /**
     * 小数位数
     */
    private static final int DECIMAL_DIGITS = 2;

    public DecimalEditText(Context context) {
        super(context);
        init();
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces the whole filter array, so a maxLength set in XML no longer applies
        // after init.
        setFilters(new InputFilter[]{new DecimalInputFilter()});
    }

    private static class DecimalInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The would-be text joins the kept head of dest, the inserted slice of source and the
            // kept tail; e.g. dest "1.2" with "5" typed at the end gives "1.25".
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // A leading point becomes "0.", so the text always parses as a number.
            if (result.startsWith(".")) {
                // Typing "." into the start of the field returns "0." in its place, so the field
                // shows "0." rather than a bare point.
                return dstart == 0 && source.toString().startsWith(".") ? "0" + source.subSequence(start, end) : "";
            }
            // e.g. "3.14" plus a typed "1" has three decimals, and "3.1" plus "." has a second
            // point; both are refused by returning an empty replacement.
            int point = result.indexOf('.');
            if (point >= 0 && (result.indexOf('.', point + 1) >= 0 || result.length() - point - 1 > DECIMAL_DIGITS)) {
                // A second point or a third decimal is refused.
                return "";
            }
            // Null tells the framework to accept the input unchanged.
            return null;
        }
    }
}
