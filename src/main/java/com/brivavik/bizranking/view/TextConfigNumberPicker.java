package com.brivavik.bizranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;

/**
 * NumberPicker whose text is set to the app's own size and colour, and which cannot be edited by
 * typing.
 */
public class TextConfigNumberPicker extends NumberPicker {

    /**
     * 文字大小，单位sp
     */
    private static final float TEXT_SIZE_SP = 16.0F;

    public TextConfigNumberPicker(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public TextConfigNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public TextConfigNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    // The picker adds its input field while it is being built, so the text is set up as the
    // field is added.
    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    private void updateView(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(ContextCompat.getColor(getContext(), R.color.C_333333));
            ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        }
    }
}
